package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * A child.
 */
public class Children implements Serializable {
	private String Id;
	public String getId() {
		return Id;
	}
}

/*
 * Read-only id/name pair; YeyListActivity shows Name and returns the whole object as the result
 * extra.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * An id and its name: a kindergarten or a class picked from a list.
 */
public class Keys implements Serializable {
	private String Id;
	private String Name;
	public String getId() {
		return Id;
	}
	public String getName() {
		return Name;
	}
}

/*
 * Serializable holder of one int, CountId, which reads zero until it is set.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class Zan implements Serializable {
	private int CountId;

	public int getCountId() {
		return CountId;
	}

	public void setCountId(int countId) {
		CountId = countId;
	}
	
}

/*
 * Serializable wrapper around one list of Index items; the setter keeps the list reference it is
 * given.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;
import java.util.List;

public class IndexBean implements Serializable{
	private List<Index> data;

	public List<Index> getData() {
		return data;
	}

	public void setData(List<Index> data) {
		this.data = data;
	}
	
}

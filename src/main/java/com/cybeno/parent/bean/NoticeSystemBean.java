/*
 * Serializable wrapper around one list of NoticeSystem items; the setter keeps the list reference
 * it is given.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeSystemBean  implements Serializable{
	private List<NoticeSystem> data;

	public List<NoticeSystem> getData() {
		return data;
	}

	public void setData(List<NoticeSystem> data) {
		this.data = data;
	}
	
}

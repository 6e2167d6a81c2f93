/*
 * Only data is declared, so Gson skips the reply's status and message.
 */
package com.cybeno.parent.bean;

import java.util.List;

/**
 * The server's reply (status, message, data) whose data is a list; only the list is read.
 */
public class ResponseListBeanUtils<T> {
	private List<T> data;
	public List<T> getData() {
		return data;
	}
}

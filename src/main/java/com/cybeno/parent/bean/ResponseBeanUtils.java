/*
 * Read by Gson through a TypeToken, which gives data its type T; callers branch on isStatus.
 */
package com.cybeno.parent.bean;

/**
 * The server's reply: status, a message, and the data of one object.
 */
public class ResponseBeanUtils<T> {
	private boolean status;
	private String message;
	private T data;
	public boolean isStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
	public T getData() {
		return data;
	}
}

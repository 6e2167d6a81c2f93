/*
 * Callbacks that separate network failure (status and message) from received responses with a code
 * and result.
 */
package com.cybeno.parent.http;

public interface JsonResponseInter{
	/**
	 * 网络访问错误
	 * @param statusCode
	 * @param errmsg
	 */
	public void onFailure(int statusCode , String errmsg);
	
	/**
	 * 网络访问正确，数据请求失败
	 * @param code
	 * @param result
	 */
	public void onSuccess(int code , String result);
}

/*
 * Abstract base for request objects. Each subclass supplies the target URL, an HttpEntity body,
 * RequestParams, and the JSON string the body is built from.
 */
package com.cybeno.parent.bean;

import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;

public abstract class RequestBaseBean {
	
	/**
	 * 获取URL
	 */
	public abstract String getUrl();
	/**
	 * 获取请求的HttpEntity对象
	 * @return HttpEntity
	 */
	public abstract HttpEntity getEntity();
	/**
	 * 请求的内容
	 */
	public abstract RequestParams getParams();
	/**
	 * 获取请求的json字符串
	 */
	public abstract String getJson();
}

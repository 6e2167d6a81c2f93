/*
 * Request for a face picture change that holds an int user id and a URL string. It returns one
 * fixed endpoint, RequestParams that are always empty, and a body made from the JSON that JSONUtil
 * produces for this object. Getting the entity calls getJson, so any change to the fields alters
 * the body that is sent.
 */
package com.cybeno.parent.bean;

import com.loopj.android.http.RequestParams;
import com.cybeno.parent.util.JSONUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class RequestFace extends RequestBaseBean {
	private int UserId;
	private String UrlString;
	public RequestFace(int userId, String urlString) {
		super();
		UserId = userId;
		UrlString = urlString;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getUrlString() {
		return UrlString;
	}
	public void setUrlString(String urlString) {
		UrlString = urlString;
	}
	@Override
	public String getUrl() {
		return "http://203.0.113.1:200/api/PicModify";
	}
	@Override
	public HttpEntity getEntity() {
		HttpEntity entity = null;
		try {
			// The JSON from getJson is wrapped as a UTF-8 string entity. If the encoding is
			// rejected, the stack trace is printed and null is returned in place of an entity.
			entity = new StringEntity(getJson(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	@Override
	public RequestParams getParams() {
		// A new, empty RequestParams is returned on each call, so everything this request sends
		// travels in the entity body.
		return new RequestParams();
	}
	@Override
	public String getJson() {
		// The JSONUtil singleton turns this object into the string that getEntity wraps.
		return JSONUtil.getInstance().getString(this);
	}

}

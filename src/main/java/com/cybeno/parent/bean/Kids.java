/*
 * Builds the request that adds or modifies a child. getUrl picks the endpoint from Id, getJson
 * serializes the whole object through JSONUtil, and getEntity wraps that JSON as a UTF-8 string
 * body while getParams stays empty.
 */
package com.cybeno.parent.bean;

import com.loopj.android.http.RequestParams;
import com.cybeno.parent.util.JSONUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * A child to add (Id "0") or to change, sent as JSON like RequestFace.
 */
public class Kids extends RequestBaseBean {
	private String Id;
	private String Name;
	private String FaceUrl;
	private boolean Sex;
	private String BirthDate;
	public Kids(String id, String name, String faceUrl, boolean sex, String birthDate) {
		Id = id;
		Name = name;
		FaceUrl = faceUrl;
		Sex = sex;
		BirthDate = birthDate;
	}
	@Override
	public String getUrl() {
		// Only the exact string "0" means add; any other Id, including null, goes to modify.
		return "0".equals(Id) ? "http://203.0.113.1:200/api/ChildAdd" : "http://203.0.113.1:200/api/ChildModify";
	}
	@Override
	public HttpEntity getEntity() {
		try {
			return new StringEntity(getJson(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
	@Override
	public RequestParams getParams() {
		return new RequestParams();
	}
	@Override
	public String getJson() {
		return JSONUtil.getInstance().getString(this);
	}
}

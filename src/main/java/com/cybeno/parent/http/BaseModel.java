/*
 * Base of the request models: they read the user id from here, send JSON bodies with post, and
 * pass free text through encode for query strings.
 */
package com.cybeno.parent.http;

import android.content.Context;

import com.cybeno.parent.GApplication;
import com.cybeno.parent.bean.RequestBaseBean;
import com.cybeno.parent.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseModel {

	/**
	 * The logged-in user's id, which login keeps as the token.
	 */
	public String getId() {
		return GApplication.getInstance().getAuthConfig().getToken();
	}

	/**
	 * 以 JSON 提交请求对象
	 */
	public void post(Context context, RequestBaseBean bean, GsonHttpResponseHandler responseHandler) {
		// Both the URL and the body come from the bean, so each request type picks its own
		// endpoint.
		HttpUtil.getClient().post(context, bean.getUrl(), bean.getEntity(), "application/json", responseHandler);
	}

	/**
	 * User text for a URL of a POST, which the client sends as it is given.
	 */
	public String encode(String text) {
		try {
			// Spaces become + and non-ASCII text becomes percent-escaped UTF-8, e.g. "a b" gives
			// "a+b"; Java always supports UTF-8, so the catch is not reached.
			return URLEncoder.encode(text, "utf-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

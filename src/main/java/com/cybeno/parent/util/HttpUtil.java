/*
 * Holds one shared AsyncHttpClient, set up once in the static block, and hands it out after
 * refreshing its auth header from the current login state.
 */
package com.cybeno.parent.util;

import com.loopj.android.http.AsyncHttpClient;
import com.cybeno.parent.GApplication;

import java.util.Date;

public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// 设置链接超时
		client.setTimeout(20 * 1000);
		// 不进行重连定向
		client.setEnableRedirects(false);
		client.getHttpClient().getParams()
				.setParameter("http.protocol.allow-circular-redirects", true);
		client.setMaxConnections(20);
		// 标准代理设置 http.proxyHost/http.proxyPort
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && !"".equals(proxyHost)) {
			// The proxy port defaults to 80 when http.proxyPort is unset; a non-numeric value
			// makes parseInt throw during class initialisation.
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}
	private HttpUtil() {
		super();
	}

	/**
	 * Each call changes the shared client, and headers added here stay on it for all later
	 * requests. That is why the token header is removed explicitly when the token is absent or
	 * expired.
	 */
	public static AsyncHttpClient getClient() {
		client.addHeader("Accept","image/jpeg, image/png, image/gif, application/json, application/xml,audio/*,*/*");
		String token = GApplication.getInstance().getAuthConfig().getToken();
		if (token != null && !"".equals(token)) {
			client.addHeader("x-auth-token", GApplication.getInstance()
					.getAuthConfig().getToken());
		} else {
			client.removeHeader("x-auth-token");
		}
		if (GApplication.getInstance().getAuthConfig().getLoginTime() > 0) {
			long nowTime = new Date().getTime();
			// 14 days in milliseconds: 1000 * 3600 * 24 * 14 = 1,209,600,000, which still fits in
			// an int before it is widened to long.
			long limitTime = 1000 * 3600 * 24 * 14; // token失效的时间
			if (nowTime - GApplication.getInstance().getAuthConfig().getLoginTime() > limitTime) {
				// 清除登录信息
				GApplication.getInstance().getAuthConfig().removeLoginTime();
				GApplication.getInstance().getAuthConfig().removeToken();
				client.removeHeader("x-auth-token");
			}
		}
		// A missing network only shows a toast; the client is returned anyway.
		if (!NetworkUtils.isNetConnected(GApplication.getInstance())) {
			ToastUtil.getInstance().show(GApplication.getInstance(),"当前网络不可");
			}
		return client;
	}

}

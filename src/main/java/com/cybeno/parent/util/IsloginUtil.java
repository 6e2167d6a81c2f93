/*
 * Treats the user as logged in exactly when the stored auth token is non-null and non-empty, and
 * logs the token value when it is not.
 */
package com.cybeno.parent.util;

import com.cybeno.parent.GApplication;

public class IsloginUtil {
	
	private static IsloginUtil instance = null;

	private IsloginUtil() {
		super();
	}

	public static IsloginUtil getInstance() {
		if (instance == null) {
			instance = new IsloginUtil();
		}
		return instance;
	}
	public boolean isLogin(){
		String token = GApplication.getInstance().getAuthConfig().getToken();
		if (token != null && !"".equals(token)) {
			return true;
		} else {
			DevLog.e("token:" + token);
			return false;
		}
	}

}

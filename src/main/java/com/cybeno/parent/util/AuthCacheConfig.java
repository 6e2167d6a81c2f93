/*
 * Reads and writes the login state in the private preferences file "auth". Each setter uses
 * commit, so the value is written before the setter returns.
 */
package com.cybeno.parent.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login state kept across starts: token (the user's id) with the time it was set, the
 * password, and the time of the last daily sign-in.
 */
public class AuthCacheConfig {
	private SharedPreferences sp;

	public AuthCacheConfig(Context context) {
		sp = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
	}

	public String getToken() {
		return sp.getString("token", null);
	}

	public void setToken(String token) {
		// Token and loginTime go in one commit, so loginTime always follows the latest setToken.
		// removeToken leaves loginTime in place, and removeLoginTime clears it on its own.
		sp.edit().putString("token", token).putLong("loginTime", System.currentTimeMillis()).commit();
	}

	public void removeToken() {
		sp.edit().remove("token").commit();
	}

	public long getLoginTime() {
		// 0 means no token has ever been set.
		return sp.getLong("loginTime", 0);
	}

	public void removeLoginTime() {
		sp.edit().remove("loginTime").commit();
	}

	public void setPassword(String password) {
		sp.edit().putString("p", password).commit();
	}

	public long getLastTime() {
		return sp.getLong("lastTime", 0);
	}

	public void setLastTime(long time) {
		sp.edit().putLong("lastTime", time).commit();
	}
}

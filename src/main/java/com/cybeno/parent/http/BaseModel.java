package com.cybeno.parent.http;

import com.cybeno.parent.GApplication;

public class BaseModel {

	/**
	 * The logged-in user's id, which login keeps as the token.
	 */
	public String getId() {
		return GApplication.getInstance().getAuthConfig().getToken();
	}
}

/*
 * Keeps the chat user name in a lazily made singleton. init must run before getUserProfileManager,
 * which returns null until then.
 */
package com.cybeno.parent.im;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Chat helper: who is signed in to the chat service, and their chat profile.
 */
public class IMHelper {

	private static IMHelper instance = null;
	private String currentUserName;
	private UserProfileManager userProfileManager;

	private IMHelper() {
	}

	public static synchronized IMHelper getInstance() {
		if (instance == null) {
			instance = new IMHelper();
		}
		return instance;
	}

	public void init(Context context) {
		userProfileManager = new UserProfileManager();
	}

	public void setCurrentUserName(String username) {
		currentUserName = username;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	public class UserProfileManager {
		private EaseUser currentUser;

		/**
		 * Fills currentUser at once from the outer instance's name, so setCurrentUserName must
		 * come first or the user is built with null.
		 */
		public void asyncGetCurrentUserInfo() {
			currentUser = new EaseUser(currentUserName);
		}
	}
}

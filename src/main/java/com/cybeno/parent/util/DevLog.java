/*
 * Error-level logging behind a config flag, with a default tag.
 */
package com.cybeno.parent.util;

import android.util.Log;

import com.cybeno.parent.Config;

/**
 * Debug log, written only while Config.isDevLogDisplayOn.
 */
public class DevLog {

	private static final String TAG = "DevLog";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (Config.isDevLogDisplayOn) {
			// A null msg is logged as the text null.
			Log.e(tag, String.valueOf(msg));
		}
	}
}

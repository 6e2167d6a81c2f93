/*
 * Starts a screen or sets the transition for one that is leaving, both with the platform's
 * slide-in-from-left and slide-out-to-right animations. One shared instance is made on first use.
 */
package com.cybeno.parent.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens and closes screens with a slide.
 */
public class ActivityUtil {

	private static ActivityUtil instance = null;

	private ActivityUtil() {
	}

	public static ActivityUtil getInstance() {
		if (instance == null) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	public void leftToRightActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
		// The transition is set straight after startActivity so that it applies to this start.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public void rightToLeftFinished(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}

/*
 * Shows a long toast with a message only when the config flag, read once at class load, is set.
 */
package com.cybeno.parent.util;

import android.content.Context;
import android.widget.Toast;

import com.cybeno.parent.Config;

public class DevToast extends Toast {

	private static boolean display = Config.isDevToastDisplayOn;

	public DevToast(Context context) {
		super(context);
	}

	public static void show(Context context, String msg) {
		if (display) {
			 makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
}

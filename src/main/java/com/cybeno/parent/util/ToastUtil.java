/*
 * Shows short toasts through one shared instance: plain ones at the default place, and tips
 * centred on screen.
 */
package com.cybeno.parent.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	private static ToastUtil instance = null;

	private ToastUtil() {
	}

	public static ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A tip in the middle of the screen; every kind (type) shows the same way.
	 */
	public void showTips(Context context, int type, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// CENTER gravity with zero offsets puts the toast in the middle of the screen instead of
		// its default place near the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

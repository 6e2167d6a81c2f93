package com.cybeno.parent.util;

import android.content.Context;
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
}

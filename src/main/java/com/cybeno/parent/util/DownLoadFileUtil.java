/*
 * One shared helper that reports whether external storage is mounted for reading and writing. Any
 * other state, read-only included, gives false.
 */
package com.cybeno.parent.util;

import android.os.Environment;

public class DownLoadFileUtil {

	private static DownLoadFileUtil instance = null;

	private DownLoadFileUtil() {
	}

	public static DownLoadFileUtil getInstance() {
		if (instance == null) {
			instance = new DownLoadFileUtil();
		}
		return instance;
	}

	public boolean isExternalStorageExists() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}

/*
 * Asks the system to open an APK file for installation by firing an ACTION_VIEW intent with the
 * file's URI and the MIME type the platform maps to the apk extension.
 */
package com.cybeno.parent.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class InstallApkUtil {
	private static InstallApkUtil instance = null;

	private InstallApkUtil() {
		super();
	}

	public static synchronized InstallApkUtil getInstance() {
		if (instance == null) {
			instance = new InstallApkUtil();
		}
		return instance;
	}

	/**
	 * 安装apk
	 * @param mContext
	 */
	public void install(Context mContext,File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The MIME type comes from the platform's extension table rather than a hard-coded string.
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
		intent.setDataAndType(Uri.fromFile(file), type);
		mContext.startActivity(intent);
	}
}

/*
 * One shared helper for external-storage files: it clears the direct files of a folder and checks
 * whether a path exists.
 */
package com.cybeno.parent.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	private static FileUtil instance = null;

	private FileUtil() {
	}

	public static FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * Deletes the files in the folder of that name on external storage (the download folders).
	 */
	public void deleteAllFile(String dirName) {
		// listFiles gives null when the folder is missing or unreadable, and then nothing is
		// deleted. delete does not recurse, so a subfolder goes only if it is already empty.
		File[] files = new File(Environment.getExternalStorageDirectory(), dirName).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public boolean isFileExists(String path) {
		return new File(path).exists();
	}
}

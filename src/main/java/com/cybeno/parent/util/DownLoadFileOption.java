/*
 * Singleton that names a download after the last part of its URL and picks a save directory per
 * media type, creating the directory if it is missing. DownFileUtils combines getSavePath and
 * getFileName to build each target file.
 */
package com.cybeno.parent.util;

import android.os.Environment;

import java.io.File;

public class DownLoadFileOption {

	private static DownLoadFileOption instance;
	private String fileName;
	private String savePath;

	private DownLoadFileOption() {

	}

	public static synchronized DownLoadFileOption getInstance() {
		if (instance == null) {
			instance = new DownLoadFileOption();
		}
		return instance;
	}

	public String getFileName(String path) {

		return path.substring(path.lastIndexOf("/") + 1, path.length());
	}

	public DownLoadFileOption setFileName(String fileName) {
		this.fileName = fileName;
		return instance;

	}
	
	public String getSavePath(int type){
		String filePath = null;
		if(type==1){
			if(DownLoadFileUtil.getInstance().isExternalStorageExists()){
				filePath=Environment.getExternalStorageDirectory()+"/yeyaudio";
			}else{
				filePath=Environment.getRootDirectory()+"/yeyaudio";
			}
		}else if(type==2){
			if(DownLoadFileUtil.getInstance().isExternalStorageExists()){
				filePath=Environment.getExternalStorageDirectory()+"/yeyvideo";
			}else{
				filePath=Environment.getRootDirectory()+"/yeyvideo";
			}
		}
		
		// For a type other than 1 or 2, filePath stays null, new File throws, the catch swallows
		// it and null is returned.
		try {
			File file = new File(filePath);
			if(!file.exists()){
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public DownLoadFileOption setSavePath(String savePath) {
		this.savePath = savePath;
		return instance;

	}

}

/*
 * Extracts one frame from a video file as a preview bitmap using MediaMetadataRetriever.
 */
package com.cybeno.parent.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MediaUtil {
	
	public static MediaUtil instance;
	private MediaUtil(){}
	public static MediaUtil getInstance(){
		if (instance==null) {
			instance = new  MediaUtil();
		}
		return instance;
	}
	
	
	/**
	 * function：获取视频截图
	 * input：文件路径
	 * output：视频截图
	 */
	@SuppressLint("NewApi")
	public Bitmap getVideoThumbnail(String filePath) {
		// Stays null if the source cannot be opened or no frame is found, so callers get null
		// instead of an exception.
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				// Release runs in finally so that the retriever is freed after both success and
				// failure.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}


}

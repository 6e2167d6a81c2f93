/*
 * Decides whether a media URL needs a background download or can go straight to a player. The
 * local file path comes from DownLoadFileOption, using the media type for the folder and a file
 * name derived from the URL.
 */
package com.cybeno.parent.util;

import android.content.Context;
import android.content.Intent;

import com.cybeno.parent.bean.UrlType;
import com.cybeno.parent.comon.AudioPlayActivity;
import com.cybeno.parent.comon.VideoPlayActivity;

import java.io.File;

public class GlobalDownLoadFileUtil {
	
	/*
	 * function：首先判断当前文件是否存在
	 					1、如果当前文件不存在则转入后台下载
	 */
	public void downLoadOrPlay(Context context,UrlType urlType){
		File myfile = new File( DownLoadFileOption.getInstance().getSavePath(urlType.getType()) , DownLoadFileOption.getInstance().getFileName(urlType.getUrlString()));
		if (!myfile.exists()) {
			ToastUtil.getInstance().show(context, "文件已转入后台下载");
			new DownLoadToNotify(context, urlType).toDownLoad();
			 
		}else{
			
			// A file shorter than the expected length counts as a download still in progress, so
			// no player is opened.
			if (myfile.length()<urlType.getLength()) {
				ToastUtil.getInstance().show(context, "文件下载中，请稍后...");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("type", urlType);
			// Type 1 opens the audio player and type 2 the video player; the UrlType itself is
			// passed along as the type extra.
			if (urlType.getType()==1) {
				intent.setClass(context, AudioPlayActivity.class);
			}else if (urlType.getType()==2) {
				intent.setClass(context, VideoPlayActivity.class);
			}
			context.startActivity(intent);
		}
		
	}

}

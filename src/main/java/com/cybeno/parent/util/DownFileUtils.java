package com.cybeno.parent.util;

import android.os.Handler;
import android.os.Message;

import com.cybeno.parent.GApplication;
import com.cybeno.parent.bean.DownInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownFileUtils {

	public static final int NOTIFICATION_UPDATE = 1000;
	public static final int NOTIFICATION_SUCCESS = 2001;
	public static final int NOTIFICATION_FAILURE = 2002;

	/**
	 * Static, so every instance shares it; it turns true only after the first chunk is read.
	 */
	public static boolean isDownloading=false;
	public int downloaded = 0;

	/**
	 * Blocks until the whole body is read, and returns the saved file path, or null on a non-200
	 * reply, a body shorter than length or any exception; a file cut off midway is removed.
	 */
	public String download(final String path, final int length, Handler handler,
			int type) {

		String cachePath = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept-Charset", "utf-8");
			conn.setRequestProperty("contentType", "utf-8");
			if (conn.getResponseCode() == 200) {
				InputStream inStream = conn.getInputStream();
				File file = new File(DownLoadFileOption.getInstance()
						.getSavePath(type), DownLoadFileOption.getInstance()
						.getFileName(path));
				DevLog.e("-----------", file.getPath());
				DevLog.e("-----------", file.getAbsolutePath());
				FileOutputStream outStream = new FileOutputStream(file);

				byte buf[] = new byte[1024];
				int temp = -1;
				int times = 0;
				int i = 0;
				int len;
				while ((len = inStream.read(buf)) != -1) {
					DevLog.e("----------------- " + i);
					i++;
					isDownloading=true;
					// Uses the count before this chunk is added: 1024 of 4096 gives 25 while the
					// next bytes are being written.
					int progress = (int) (downloaded * 100.0 / length);

					outStream.write(buf, 0, len);
					downloaded += len;

					// report progress every 512 chunks and when finished
					if (times >= 512 || downloaded >= length) {
						times = 0;
						GApplication.getInstance().setMap(file.getPath(),
								downloaded + "");
						Message msg = new Message();
						DownInfo info = new DownInfo();
						info.setDownloaded(downloaded);
						info.setLength(length);
						info.setProgress(progress);
						info.setTempProgress(temp);
						msg.obj = info;
						msg.what = NOTIFICATION_UPDATE;
						handler.sendMessage(msg);

					}
					times++;
				}
				isDownloading=false;
				// Reset only when the stream ends normally; after an exception this instance keeps
				// its partial count.
				downloaded = 0;
				outStream.close();
				inStream.close();
				// A body that ends before length is a download cut off midway, not a saved file.
				if (file.length() < length) {
					throw new IOException("cut off at " + file.length() + " of " + length + " bytes");
				}
				cachePath = file.getPath();
			}

		} catch (Exception e) {
			e.printStackTrace();
			DevLog.e(e.getMessage());
			// A download cut off midway leaves no part of the file behind, so it can be fetched again.
			new File(DownLoadFileOption.getInstance().getSavePath(type),
					DownLoadFileOption.getInstance().getFileName(path)).delete();
		} finally {
			try {
				if (null != conn) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
				DevLog.e(e.getMessage());
			}
		}
		return cachePath;

	}

}

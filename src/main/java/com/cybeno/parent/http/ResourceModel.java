/*
 * Uploads local image files as a multipart POST to the picture endpoint. One overload takes a list
 * and the other a single path, and both report through the caller's JSON handler.
 */
package com.cybeno.parent.http;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cybeno.parent.util.DevLog;
import com.cybeno.parent.util.HttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class ResourceModel {

	/**
	 * 文件上传
	 * 
	 * @param context
	 * @param imagePath
	 * @param responseHandler
	 */
	public void uploadPropertyFiles(Context context, List<String> imagePath,
			JsonHttpResponseHandler responseHandler) {

		RequestParams params = new RequestParams();
		for (int i = 0; i < imagePath.size(); i++) {
			DevLog.e("------------------:" + i + ":--" + imagePath.get(i));
			try {
				// The field name is the current millis plus the loop index, so millis 1000 with
				// i=2 gives file10002. The index keeps names distinct when the millis value
				// repeats within the loop.
				String name = System.currentTimeMillis() + "" + i;

				params.put("file" + name, new File(imagePath.get(i)));
				DevLog.e("------------------:" + i + ":--" + imagePath.get(i));
			} catch (FileNotFoundException e1) {
				// A missing file is only logged and skipped, so the request still goes out with
				// whatever files were found, possibly none.
				e1.printStackTrace();
			}
		}
		String requestUrl = "http://203.0.113.1:200/api/PicturePost";
		HttpUtil.getClient().post(context, requestUrl, params, responseHandler);

	}

	/**
	 * 单文件上传
	 * 
	 * @param context
	 * @param imagePath
	 * @param responseHandler
	 */
	public void uploadPropertyFiles(Context context, String imagePath,
			JsonHttpResponseHandler responseHandler) {

		RequestParams params = new RequestParams();
		try {
			// The single-file variant uses the fixed field name file and catches any exception,
			// not just FileNotFoundException.
			params.put("file", new File(imagePath));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String requestUrl = "http://203.0.113.1:200/api/PicturePost";
		HttpUtil.getClient().post(context, requestUrl, params, responseHandler);

	}

}

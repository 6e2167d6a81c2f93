/*
 * Fetches the latest version through CommonModel, parses the reply as a ResponseBeanUtils of
 * Version and compares its versionCode with the installed one. A newer code opens a dialog.
 * Choosing update downloads on a worker thread through DownFileUtils. Back on the main thread, the
 * file is moved into the apk save folder under Constants.APK_NAME and handed to InstallApkUtil.
 * Request failures do nothing.
 */
package com.cybeno.parent.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybeno.parent.Constants;
import com.cybeno.parent.bean.ResponseBeanUtils;
import com.cybeno.parent.bean.Version;
import com.cybeno.parent.http.CommonModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;
import com.cybeno.parent.http.JsonResponseInter;

import java.io.File;

/**
 * Asks the server for the newest version; when it is newer than this app, offers to download and
 * install it. A manual check (1) that finds none says so; the automatic one (0) stays quiet.
 */
public class CheckVersionUpdateUtils {
	/**
	 * The save-folder type used with DownFileUtils and DownLoadFileOption for the apk, so the
	 * download and the rename look in the same place.
	 */
	private static final int APK_TYPE = 2;
	private Activity activity;

	public CheckVersionUpdateUtils(Activity activity) {
		this.activity = activity;
	}

	public void initVersion(final int type) {
		// The final boolean given to the handler is true only for a manual check (type 1).
		new CommonModel().getVersion(new GsonHttpResponseHandler(activity, new JsonResponseInter() {

			@Override
			public void onSuccess(int statusCode, String successJson) {
				ResponseBeanUtils<Version> bean = new Gson().fromJson(successJson,
						new TypeToken<ResponseBeanUtils<Version>>() {
						}.getType());
				Version version = bean.getData();
				// Null data or an equal code counts as up to date: a server code of 12 against an
				// installed 12 offers nothing.
				if (version != null && version.getVersionCode() > currentVersion()) {
					offer(version);
				} else if (type == 1) {
					ToastUtil.getInstance().show(activity, "已是最新版本");
				}
			}

			@Override
			public void onFailure(int statusCode, String errJson) {
			}
		}, type == 1));
	}

	private int currentVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the installed code counts as 0, so any server code
			// above 0 is offered.
			return 0;
		}
	}

	private void offer(final Version version) {
		new AlertDialog.Builder(activity).setTitle("发现新版本 " + version.getVersionName())
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ToastUtil.getInstance().show(activity, "正在下载新版本");
						download(version);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Downloads the apk beside the other downloads, under Constants.APK_NAME, then installs it.
	 */
	private void download(final Version version) {
		// A handler on the main looper. The download runs off the main thread, while the toast,
		// the rename and the install must run on it.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				// Runs on this worker thread until the download ends and also receives the
				// handler. A null path is then treated as a failed download.
				final String path = new DownFileUtils().download(version.getUrlString(), version.getLength(), handler,
						APK_TYPE);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							ToastUtil.getInstance().show(activity, "下载失败");
							return;
						}
						// The downloaded file is renamed to the fixed apk name in the type-2 save
						// folder, so the installer always gets that path, whatever name the
						// download used.
						File apk = new File(DownLoadFileOption.getInstance().getSavePath(APK_TYPE), Constants.APK_NAME);
						new File(path).renameTo(apk);
						InstallApkUtil.getInstance().install(activity, apk);
					}
				});
			}
		}.start();
	}
}

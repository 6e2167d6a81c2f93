/*
 * Application entry point. onCreate records the running instance for getInstance, then sets up IM,
 * the image loader, the auth cache, the local user database, saved settings and crash reporting,
 * in that order.
 */
package com.cybeno.parent;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.SharedPreferences;

import com.tencent.bugly.crashreport.CrashReport;
import com.cybeno.parent.db.UserInfoDB;
import com.cybeno.parent.im.IMHelper;
import com.cybeno.parent.util.AuthCacheConfig;
import com.cybeno.parent.util.ImageLoaderUtils;

import java.util.HashMap;
import java.util.Map;

public class GApplication extends Application {
	private static GApplication mInstance=null;

	public UserInfoDB userdb;
	private SharedPreferences mSettingsSharedPreferences;
	private boolean isDataTrafficSaveMode = false;
	private AuthCacheConfig authConfig = null;

	private boolean isRefresh = true;

	public void setRefresh(boolean t){
		this.isRefresh = t;
	}

	public boolean isRefresh(){
		return this.isRefresh;
	}

	/**
	 * Holds download URLs mapped to file names. getMap returns this live map itself, so callers
	 * share its contents.
	 */
	private Map<String, String> downloadMap = new HashMap<String, String>();


	/**
	 * Only after onCreate does this return the Context-backed application. Preferences and the
	 * database need onCreate to have run first.
	 */
	public static GApplication getInstance(){
		if(mInstance==null){
			mInstance = new GApplication();
		}
		return mInstance;
	}

	/**
	 * 过渡资源
	 * @param url
	 * @param fileName
	 */
	public void setMap(String url, String fileName){
		downloadMap.put(url, fileName);
	}
	/**
	 * 获取map集合
	 * @return
	 */
	public Map<String,String> getMap(){
		return downloadMap;
	}

	private void initSettings() {
		mSettingsSharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
		isDataTrafficSaveMode = mSettingsSharedPreferences.getBoolean("save_data_traffice_mode", false);

	}

	public boolean isDataTrafficSaveMode() {
		return isDataTrafficSaveMode;
	}

	public void setDataTrafficSaveMode(boolean isDataTrafficSaveMode) {
		this.isDataTrafficSaveMode = isDataTrafficSaveMode;
		mSettingsSharedPreferences.edit().putBoolean("save_data_traffice_mode", isDataTrafficSaveMode).commit();
	}

	@TargetApi(9)
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// If IM setup fails, the error is only printed and the rest of startup still runs.
		try {
			//环信IM初始化
			IMHelper.getInstance().init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//初始化imageloader
		ImageLoaderUtils.getInstance().initImageLoader(this);

		authConfig = new AuthCacheConfig(this);
		//本地用户信息数据库
		userdb = new UserInfoDB(this);
		// Must run before setDataTrafficSaveMode is used, because mSettingsSharedPreferences is
		// assigned here.
		initSettings();
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APPID", true);
	}

	public AuthCacheConfig getAuthConfig() {
		return authConfig;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}


}

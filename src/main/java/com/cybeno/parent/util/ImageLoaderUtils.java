/*
 * Sets up Universal Image Loader with its default configuration. It also builds the display
 * options used for pictures: the launcher icon while loading, for an empty uri and on failure,
 * in-memory caching, and rounded corners.
 */
package com.cybeno.parent.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cybeno.parent.R;

public class ImageLoaderUtils {

	private static ImageLoaderUtils instance = null;

	private ImageLoaderUtils() {
	}

	public static ImageLoaderUtils getInstance() {
		if (instance == null) {
			instance = new ImageLoaderUtils();
		}
		return instance;
	}

	/**
	 * Must run before ImageLoader displays anything, typically with the options that initOptions
	 * builds.
	 */
	public void initImageLoader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * Builds a new options object on each call. The 20 passed to RoundedBitmapDisplayer is the
	 * corner radius in pixels.
	 */
	public DisplayImageOptions initOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.build(); // 构建完成
	}
}

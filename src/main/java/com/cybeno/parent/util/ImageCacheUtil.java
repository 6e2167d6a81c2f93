/*
 * Builds Universal Image Loader display options for a given image category. Every listed category
 * uses the same placeholder for loading, empty URI and failure. All of them share RGB_565 bitmaps,
 * exact scaling, memory and disk caching and EXIF handling, and only BIG_DETAIL_OR_LIST differs by
 * rounding the corners. A type not listed in LoadType leaves the placeholder resource at 0 and the
 * displayer at null.
 */
package com.cybeno.parent.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cybeno.parent.R;

public class ImageCacheUtil {


	private static ImageCacheUtil instance = null;

	private ImageCacheUtil() {
	}

	/**
	 * Lazy singleton; synchronized so that two threads cannot create separate instances.
	 */
	public static synchronized ImageCacheUtil getInstance() {
		if (instance == null) {
			instance = new ImageCacheUtil();
		}
		return instance;
	}

	/**
	 * http请求图片缓存option配置
	 */
	public DisplayImageOptions initImageCacheOption(int type) {
		// These are the values kept for unknown types, because the default branch sets neither.
		int defaultImageResource = 0;
		BitmapDisplayer displayer = null;

		switch (type) {
		case LoadType.CITY_DEFAULT: // 同城 默认
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.XBIG:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.PLANNERLIST_DEFAULT:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.GUANGCHANG_DEFAULT:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.INDEX_DEFAULT:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.BAND_DETAIL:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.LITTLE_HEADER:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.BIG_HEADER:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.BIG_DETAIL_OR_LIST:
			defaultImageResource = R.drawable.ic_launcher;
			// The only case with a rounded displayer; 10 is the corner radius in pixels.
			displayer = new RoundedBitmapDisplayer(10);
			break;

		case LoadType.LITTLE_LIST:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.CONTENT:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.USER_BG_DEFAULT:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.INDEX_HOT:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.INDEX_DESCRIPTION:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;
		case LoadType.INDEX_PA:
			defaultImageResource = R.drawable.ic_launcher;
			displayer = new SimpleBitmapDisplayer();
			break;

		default:
			break;
		}
		// A new options object is built on every call, even for the same type.
		return new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 使用RGB_565，内存占用更小
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(defaultImageResource)
				.showImageForEmptyUri(defaultImageResource).showImageOnFail(defaultImageResource) // 显示图片设置
				.cacheInMemory(true) // 加载图片时会在内存中加载缓存
				.cacheOnDisc(true) // 加载图片时会在磁盘中加载缓存
				.considerExifParams(true)
				.displayer(displayer) // 是否设置为圆角，弧度为多少
				.build();
	}

	/**
	 * Category codes passed in as displayMode. They are matched by value in the switch above, so a
	 * duplicate value would not compile there.
	 */
	public interface LoadType {
		/** 同城首页 */
		int CITY_DEFAULT = 10;
		/** 广场 */
		int GUANGCHANG_DEFAULT = 11;
		/** 专栏列表 */
		int PLANNERLIST_DEFAULT = 12;
		/** 星际首页 */
		int INDEX_DEFAULT = 13;
		/** 小头像 */
		int LITTLE_HEADER = 10000;
		/** 大头像 */
		int BIG_HEADER = 10001;
		/** 内容频道首页，星球首页，个人中心list */
		int LITTLE_LIST = 10002;
		/** 同城siteDetail */
		int BIG_DETAIL_OR_LIST = 10003;
		/** 星球详情 */
		int BAND_DETAIL = 10004;
		/** 内容 */
		int CONTENT = 10005;
		/** xBig */
		int XBIG = 10006;
		/** 星际首页->首页->planner */
		int INDEX_PA = 10007;
		/** 星际首页->首页->hotList */
		int INDEX_HOT = 10008;
		/** 星际首页->首页->description */
		int INDEX_DESCRIPTION = 10009;
		/** 星际个人中心背景图 */
		int USER_BG_DEFAULT = 100010;
	}
}

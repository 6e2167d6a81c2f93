/*
 * Loads a remote image into an ImageView through Universal Image Loader, building a media URL that
 * asks the server for the image at a given pixel size. The caller's imageType says which of width
 * and height are given in dp, converted here with Dimension.dp2px, and which are already in
 * pixels. ORIGINAL_IMG requests the file with no size segment. Caching and placeholder options
 * come from ImageCacheUtil for the displayMode category.
 */
package com.cybeno.parent.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybeno.parent.GApplication;

public class ImageSizeUtil {

	private static ImageSizeUtil instance = null;

	private ImageSizeUtil() {
	}

	public static synchronized ImageSizeUtil getInstance() {
		if (instance == null) {
			instance = new ImageSizeUtil();
		}
		return instance;
	}

	/**
	 * Size modes for getImageUseSize: KNOWN means the dp argument is used, and UNKNOWN means the
	 * pixel argument is used.
	 */
	public static final int WH_KNOWN = 1;
	public static final int WH_UNKNOWN = 2;
	public static final int W_KNOWN_H_UNKNOWN = 3;
	public static final int W_UNKNOWN_H_KNOWN = 4;
	public static final int ORIGINAL_IMG = 5; // 上传的原始图片

	public void getImageUseSize(Context mContext, String iconId, 
			int displayMode, int imageType, int desWidth,
			int desHeight, int desWidthPx, int desHeightPx, ImageView imageView) {

		// In data-saving mode off Wi-Fi nothing is requested, so the ImageView keeps whatever it
		// already shows.
		if (GApplication.getInstance().isDataTrafficSaveMode() && !NetWork.isWifi(mContext)) {
			return;
		}
		int desWidthTempPx, desHeightTempPx;
		switch (imageType) {
		case WH_KNOWN:
			desWidthTempPx = Dimension.dp2px(mContext, desWidth);
			desHeightTempPx = Dimension.dp2px(mContext, desHeight);
			getImage(iconId, displayMode, imageView, desWidthTempPx,
					desHeightTempPx);
			break;
		case WH_UNKNOWN:
			getImage(iconId, displayMode, imageView, desWidthPx, desHeightPx);
			// Only this branch logs the URL it requests.
			DevLog.e("http://203.0.113.10/jeefw/api/public/media/"
								+ iconId
								+ "/1/" + desWidthPx + "/"
								+  desHeightPx);
			break;
		case W_KNOWN_H_UNKNOWN:
			desWidthTempPx = Dimension.dp2px(mContext, desWidth);
			getImage(iconId, displayMode, imageView, desWidthTempPx,
					desHeightPx);
			break;
		case W_UNKNOWN_H_KNOWN:
			desHeightTempPx = Dimension.dp2px(mContext, desHeight);
			getImage(iconId, displayMode, imageView, desWidthPx, desHeightTempPx);
			break;
		case ORIGINAL_IMG:
			ImageLoader.getInstance().displayImage("http://203.0.113.10/jeefw/api/public/media/" + iconId, imageView,
					ImageCacheUtil.getInstance().initImageCacheOption(displayMode));
		default:
			break;
		}
	}

	private void getImage(String iconId, int displayMode, ImageView imageView,
			int desWidthPx, int desHeightPx) {
		// The URL is the media base, then the id, then /1/, then width and height in pixels; for
		// example, id abc at 225 by 225 px ends in abc/1/225/225.
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10/jeefw/api/public/media/" + iconId
						+ "/1/" + desWidthPx + "/"
						+  desHeightPx,
				imageView,
				ImageCacheUtil.getInstance().initImageCacheOption(displayMode));
	}


}

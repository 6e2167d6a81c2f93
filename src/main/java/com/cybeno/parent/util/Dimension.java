package com.cybeno.parent.util;

import android.content.Context;

/**
 * 尺寸转换类
 * 
 */
public class Dimension {

	private Dimension() {

	}

	/**
	 * Convert Dp to Pixel
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = Screen.getDensity(context);
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Convert Pixel to Dp
	 */
	public static int px2dp(Context context, float pxValue) {
		float scale = Screen.getDensity(context);
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Convert Sp to Pixel
	 */
	public static int sp2px(Context context, float spValue) {
		float scale = Screen.getDensity(context);
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * Convert Pixel to Sp
	 */
	public static int px2sp(Context context, float pxValue) {
		float scale = Screen.getDensity(context);
		return (int) (pxValue / scale + 0.5f);
	}
}

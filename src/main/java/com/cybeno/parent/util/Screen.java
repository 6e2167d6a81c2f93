/*
 * Reads the display metrics of the context's resources: the density scale factor and the width in
 * pixels.
 */
package com.cybeno.parent.util;

import android.content.Context;

public class Screen {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

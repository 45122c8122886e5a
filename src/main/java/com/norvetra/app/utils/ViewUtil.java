/*
 * Converts between dip and pixels using the display density, rounding half up. dipToPx caches the
 * density, while pxToDip reads it again on every call.
 */
package com.norvetra.app.utils;

import android.content.Context;

public class ViewUtil {
	/**
	 * Filled on the first dipToPx call and never refreshed afterwards.
	 */
	private static Float displayDensity;

	public static int dipToPx(Context context, float dip) {
		return roundUp(getDisplayDensity(context) * dip);
	}

	public static int pxToDip(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	private static float getDisplayDensity(Context context) {
		if (null == displayDensity) {
			displayDensity = context.getResources().getDisplayMetrics().density;
		}
		return displayDensity;
	}

	/**
	 * Adds 0.5 and truncates, so 2.5 becomes 3, while -1.7 becomes -1.2 and then -1.
	 */
	public static int roundUp(float f) {
		return (int) (f + 0.5f);
	}
}

package com.pelrolin.noteitquick.base;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;

public class Util {

	/**
	 * Vibrates the device for the given number of milliseconds.
	 */
	public static void vibrate(long tnMilliSeconds, Context toContext) {
		Vibrator oVibrator = (Vibrator) toContext.getSystemService(Context.VIBRATOR_SERVICE);
		if (oVibrator != null) {
			oVibrator.vibrate(tnMilliSeconds);
		}
	}

	/**
	 * Height of the activity's display in pixels.
	 */
	public static int getMaxScreenHeight(Activity toActivity) {
		return getDisplayMetrics(toActivity).heightPixels;
	}

	/**
	 * Width of the activity's display in pixels.
	 */
	public static int getMaxScreenWidth(Activity toActivity) {
		return getDisplayMetrics(toActivity).widthPixels;
	}

	private static DisplayMetrics getDisplayMetrics(Activity toActivity) {
		DisplayMetrics oMetrics = new DisplayMetrics();
		toActivity.getWindowManager().getDefaultDisplay().getMetrics(oMetrics);
		return oMetrics;
	}
}

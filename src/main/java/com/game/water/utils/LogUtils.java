/*
 * Writes info, warning and error lines to the Android log under one tag.
 */
package com.game.water.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
	private static final String TAG = "WaterSdk";

	public static void i(String msg) {
		// Prefixing "" logs a null message as the text "null".
		Log.i(TAG, "" + msg);
	}

	public static void w(String msg) {
		Log.w(TAG, "" + msg);
	}

	public static void e(String msg) {
		Log.e(TAG, "" + msg);
	}
}

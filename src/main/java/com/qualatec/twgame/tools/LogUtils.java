/*
 * Logs under the tag TwGameSDK; String.valueOf makes a null message log as "null".
 */
package com.qualatec.twgame.tools;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "TwGameSDK";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}

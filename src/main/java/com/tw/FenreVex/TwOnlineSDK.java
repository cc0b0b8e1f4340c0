/*
 * Static facade: every method passes its arguments unchanged to one shared PayInterFace and
 * returns nothing itself, so results come only through the callbacks.
 */
package com.tw.FenreVex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.SdkHuawei.PayToolHuawei;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

/** The online SDK's calls, each handed to the channel's tool, Huawei's. */
public class TwOnlineSDK {
	/**
	 * Created once at class load and shared by all calls; this class, PayToolHuawei, fixes the
	 * channel.
	 */
	private static final PayInterFace payTool = new PayToolHuawei();

	public static void initSDK(Context context, String appId, boolean isLandScape, TWCallback callback,
			ChannelSpecialCallback specialCallback) {
		payTool.initSDK(context, appId, isLandScape, callback, specialCallback);
	}

	public static void loginSDK(Context context, TWCallback callback) {
		payTool.loginSDK(context, callback);
	}

	/**
	 * The Intent reaches the tool as the caller built it.
	 */
	public static void pay(Context context, Intent intent, TWCallback callback) {
		payTool.pay(context, intent, callback);
	}

	/** The result of an order paid at the given time ("yyyy-MM-dd HH:mm:ss"). */
	public static void queryOrderResutl(Context context, String orderId, String time, TWCallback callback) {
		payTool.queryOrderResult(context, orderId, time, callback);
	}

	/**
	 * The game's activity must call these and onActivityResult from its own callbacks, or the
	 * channel tool never sees them.
	 */
	public static void onResume(Activity activity) {
		payTool.onResume(activity);
	}

	public static void onPause(Activity activity) {
		payTool.onPause(activity);
	}

	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		payTool.onActivityResult(context, requestCode, resultCode, data);
	}
}

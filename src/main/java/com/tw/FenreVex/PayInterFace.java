/*
 * A channel subclass implements every abstract member; TwOnlineSDK keeps one instance and forwards
 * the game's calls and activity events to it.
 */
package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

/** What a channel's SDK tool does for the online SDK; each answer goes to its TWCallback. */
public abstract class PayInterFace {
	/**
	 * The six boolean queries let a caller check for an optional feature before calling it.
	 */
	public abstract boolean existSendUserInfo();
	public abstract boolean existUserCenter();
	public abstract boolean existBbs();
	public abstract boolean existFloatingWindow();
	public abstract boolean existLogoutAccount();
	public abstract boolean existDestroySDKWindow();
	/**
	 * Of the two initSDK forms, TwOnlineSDK calls only the one with a ChannelSpecialCallback.
	 */
	public abstract void initSDK(Context context, String appId, boolean isLandScape, TWCallback callback);
	public abstract void initSDK(Context context, String appId, boolean isLandScape, TWCallback callback, ChannelSpecialCallback specialCallback);
	public abstract void channelSpecialCallback(Context context, ChannelSpecialCallback specialCallback);
	public abstract void loginSDK(Context context, TWCallback callback);
	public abstract void openUserCenter(Context context, TWCallback callback);
	public abstract void openBbs(Context context, TWCallback callback);
	public abstract void openFloatingWindow(Context context, TWCallback callback);
	public abstract void logoutAccount(Context context, TWCallback callback);
	public abstract void destroySDK(Context context, TWCallback callback);
	/**
	 * sendUserInfo, pay and redeemGiftPack take their request data as an Intent.
	 */
	public abstract void sendUserInfo(Context context, Intent intent, TWCallback callback);
	public abstract void pay(Context context, Intent intent, TWCallback callback);
	public abstract void redeemGiftPack(Context context, Intent intent, TWCallback callback);
	public abstract void queryOrderResult(Context context, String orderId, String time, TWCallback callback);
	/**
	 * The lifecycle hooks take a Context; of these, TwOnlineSDK forwards only onResume and
	 * onPause.
	 */
	public abstract void onCreate(Context context);
	public abstract void onStart(Context context);
	public abstract void onRestart(Context context);
	public abstract void onResume(Context context);
	public abstract void onPause(Context context);
	public abstract void onStop(Context context);
	public abstract void onDestroy(Context context);
	/**
	 * The activity's request code, result code and data go through unchanged.
	 */
	public abstract void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
}

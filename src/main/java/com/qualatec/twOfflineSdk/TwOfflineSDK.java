/*
 * Static entry points for the game. Each one looks up the implementation again through getInstance
 * and forwards to it, so launch must have run first. Every call that takes a callback first stores
 * it in CallbackManager's slot for its kind. Pay and order share one slot, so the latest of the
 * two gets the answer.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

/**
 * The offline SDK's calls for the game. Each goes to the TwOfflineSDKImpl that launch chose
 * (SDKConfig); a callback given with a call gets that call's answers (CallbackManager).
 */
public class TwOfflineSDK {

	/**
	 * Gets the implementation for the game's Application context. Any failure there, including a
	 * context that is not an Application, becomes an IllegalStateException that carries the cause.
	 */
	public static TwOfflineSDKImpl getInstance() {
		try {
			return SDKConfig.getTwOfflineSDKInstance((Application) QualatecPayConfig.getGameContext());
		} catch (Exception e) {
			throw new IllegalStateException("the offline SDK was not launched", e);
		}
	}

	public static void init(Activity activity, String appId, TwOfflineCallback callback) {
		// The callback is set first so an answer given while doInit runs already reaches it. It is
		// also passed on to doInit.
		CallbackManager.setInitCallback(callback);
		getInstance().doInit(activity, appId, callback);
	}

	public static void login(Activity activity, TwOfflineCallback callback) {
		CallbackManager.setLoginCallback(callback);
		getInstance().loginQualatec(activity);
	}

	public static void pay(String payCode, String orderNumber, Activity activity, TwOfflineCallback callback) {
		// The callback is set before doPay because an implementation can answer at once:
		// BaseProxy.carrierPay calls onPayCallBack inside the call.
		CallbackManager.setPayCallback(callback);
		getInstance().doPay(payCode, orderNumber, activity);
	}

	/** A monthly order; the order type is not used. */
	public static void order(String payCode, String orderNumber, String orderType, Activity activity,
			TwOfflineCallback callback) {
		// Uses the pay slot too, so a pay started afterwards takes over this order's answer.
		CallbackManager.setPayCallback(callback);
		getInstance().doOrder(payCode, orderNumber, activity);
	}

	public static void checkOrder(Activity activity, TwOfflineCallback callback) {
		CallbackManager.setCheckOrderCallback(callback);
		getInstance().doCheckOrder(activity, callback);
	}

	public static void destory(Activity activity, TwOfflineCallback callback) {
		CallbackManager.setExitCallback(callback);
		getInstance().exit(activity);
	}

	public static String getDeclareMsg() {
		// The declare message comes from the implementation, given the game context kept in
		// QualatecPayConfig.
		return getInstance().getDeclareMsg(QualatecPayConfig.getGameContext());
	}

	public static void userInfo(Activity activity, String deviceId, String userId, String characterId) {
		getInstance().uploadUserInfo(activity, deviceId, userId, characterId);
	}

	/** Keeps the channel's user (the offline SDK's user id is empty). */
	public static void uploadUserInfo(Activity activity, String twUserId, String channelUserId) {
		// Forwards both ids to setUserInfoP; nothing is stored here.
		getInstance().setUserInfoP(activity, twUserId, channelUserId);
	}

	public static String getChannelId() {
		return QualatecPayConfig.getPayConfig().getChannelsId();
	}

	/** The carrier pay way's id (a CarrierType), or "" without one. */
	public static String getCarrierPayType() {
		// Empty when no SIM carrier was known at launch, or when twOfflinePay.xml has no pay way
		// whose id matches it.
		return QualatecPayConfig.getPayConfig().getCurCarrierPayWay() == null ? ""
				: QualatecPayConfig.getPayConfig().getCurCarrierPayWay().getId();
	}

	/**
	 * These lifecycle calls forward the game's Activity events, one for one, to the
	 * implementation's matching methods.
	 */
	public static void onCreate(Activity activity) {
		getInstance().onCreate(activity);
	}

	public static void onStart(Activity activity) {
		getInstance().onStart(activity);
	}

	public static void onRestart(Activity activity) {
		getInstance().onRestart(activity);
	}

	public static void onResume(Activity activity) {
		getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		getInstance().onPause(activity);
	}

	public static void onStop(Activity activity) {
		getInstance().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		getInstance().onDestroy(activity);
	}

	public static void onNewIntent(Intent intent) {
		getInstance().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		getInstance().onActivityResult(requestCode, resultCode, data);
	}
}

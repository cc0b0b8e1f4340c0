/*
 * Holds one callback per kind of call, filled by TwOfflineSDK before it forwards. It turns each
 * answer into its result bean, passed as JSON with a fixed event code. A callback stays until the
 * next setter of its kind replaces it, so a late answer goes to whichever callback is current
 * then.
 */
package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.Map;

/**
 * Hands each answer to the callback the game gave for that call, as the JSON of its *ResultBean,
 * with the call's event code (login 2 and check order 6 as their callers read them).
 */
public class CallbackManager {
	public static final int EVENT_INIT = 1;
	public static final int EVENT_LOGIN = 2;
	public static final int EVENT_PAY = 3;
	public static final int EVENT_EXIT = 4;
	public static final int EVENT_CHECK_ORDER = 6;

	/**
	 * These are static slots, so they outlive activities. Pay and query answers both read
	 * payCallback.
	 */
	private static TwOfflineCallback initCallback, loginCallback, payCallback, exitCallback, checkOrderCallback;

	public static void setInitCallback(TwOfflineCallback callback) {
		initCallback = callback;
	}

	public static void setLoginCallback(TwOfflineCallback callback) {
		loginCallback = callback;
	}

	public static void setPayCallback(TwOfflineCallback callback) {
		payCallback = callback;
	}

	public static void setExitCallback(TwOfflineCallback callback) {
		exitCallback = callback;
	}

	public static void setCheckOrderCallback(TwOfflineCallback callback) {
		checkOrderCallback = callback;
	}

	/**
	 * The JSON is built and logged even when no callback is set; the answer is then dropped
	 * without error.
	 */
	private static void send(TwOfflineCallback callback, int eventCode, Object bean) {
		String json = Tools.ToJson(bean);
		LogUtils.i("callback " + eventCode + ": " + json);
		if (callback != null) {
			callback.onResponse(eventCode, json);
		}
	}

	public static void onInitCallBack(int code, String channelId) {
		InitResultBean bean = new InitResultBean();
		bean.code = code;
		bean.channelId = channelId;
		send(initCallback, EVENT_INIT, bean);
	}

	/**
	 * Login, init, exit and check order leave the paying flag alone; only onPayCallBack clears it.
	 */
	public static void onLoginCallBack(int code, String userId, String nickName, String token) {
		LoginResultBean bean = new LoginResultBean();
		bean.code = code;
		bean.userId = userId;
		bean.nickName = nickName;
		bean.token = token;
		send(loginCallback, EVENT_LOGIN, bean);
	}

	/** Ends the pay in progress. */
	public static void onPayCallBack(int code, String msg, String orderId, String cOrderId, String price) {
		// Cleared before the callback runs, so isPaying already reads false inside the game's
		// onResponse.
		QualatecPayConfig.setPaying(false);
		PayResultBean bean = new PayResultBean();
		bean.code = code;
		bean.msg = msg;
		bean.orderId = orderId;
		bean.cOrderId = cOrderId;
		bean.price = price;
		send(payCallback, EVENT_PAY, bean);
	}

	/** An order query's state goes to the pay callback. */
	public static void onQueryCallBack(int code) {
		// Only the code is set: msg, ids and price stay null, and the paying flag is left as it
		// was.
		PayResultBean bean = new PayResultBean();
		bean.code = code;
		send(payCallback, EVENT_PAY, bean);
	}

	public static void onExitCallBack(int code) {
		ExitResultBean bean = new ExitResultBean();
		bean.code = code;
		send(exitCallback, EVENT_EXIT, bean);
	}

	public static void onCheckOrderCallBack(int code, Map<String, CheckOrderResult> checkOrderMap) {
		CheckOrderResultBean bean = new CheckOrderResultBean();
		bean.code = code;
		bean.checkOrderMap = checkOrderMap;
		send(checkOrderCallback, EVENT_CHECK_ORDER, bean);
	}
}

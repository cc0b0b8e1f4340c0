/*
 * Each public method here builds a flat JSON object from alternating key and value strings through
 * the private send helper. The helper logs the object and passes it, with the type constant, to
 * the callback. The constants are also the type values that the callback receives.
 */
package com.tw.FenreVex.tools;

import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.callback.TWCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each answer to its TWCallback as JSON, with the call's type. "code" is "01" done, "02"
 * failed, "03" not supported or error, "05" cancelled, "06" pay error; pay and order query share
 * type 3.
 */
public class CallBackUtil {
	public static final int INIT = 1;
	public static final int LOGIN = 2;
	public static final int PAY = 3;
	public static final int SEND_USER_INFO = 4;
	public static final int USER_CENTER = 5;
	public static final int BBS = 6;
	public static final int FLOAT_WINDOW = 7;
	public static final int LOGOUT = 8;
	public static final int DESTROY = 9;

	/**
	 * keysAndValues must hold whole pairs; with an odd count, the last pass reads one index past
	 * the end and throws ArrayIndexOutOfBoundsException.
	 */
	private static void send(TWCallback callback, int type, String... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			// Steps by two, so ("code","01","channelId","x") gives {"code":"01","channelId":"x"}.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put(keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			LogUtils.w("callback json error:" + e.getMessage());
		}
		LogUtils.i("TWCallback " + type + ": " + json);
		// With a null callback, the answer is logged but goes nowhere.
		if (callback != null) {
			callback.responseData(type, json.toString());
		}
	}

	public static void initCallBack(String code, String channelId, TWCallback callback) {
		send(callback, INIT, "code", code, "channelId", channelId);
	}

	public static void loginCallBack(String code, String userId, String channelId, String userName, String token,
			TWCallback callback) {
		send(callback, LOGIN, "code", code, "userId", userId, "channelId", channelId, "userName", userName,
				"token", token);
	}

	public static void payCallBack(String code, String userId, String channelId, String orderId, TWCallback callback) {
		send(callback, PAY, "code", code, "userId", userId, "channelId", channelId, "orderId", orderId);
	}

	/**
	 * Delegates to payCallBack, so a query result reaches the callback as type PAY (3) with the
	 * same four fields.
	 */
	public static void payQueryResultCallBack(String code, String userId, String channelId, String orderId,
			TWCallback callback) {
		payCallBack(code, userId, channelId, orderId, callback);
	}

	public static void sendUserInfoCallBack(String code, TWCallback callback) {
		send(callback, SEND_USER_INFO, "code", code);
	}

	public static void openUserCenterCallBack(String code, TWCallback callback) {
		send(callback, USER_CENTER, "code", code);
	}

	public static void openBbsCallBack(String code, TWCallback callback) {
		send(callback, BBS, "code", code);
	}

	public static void openFloatCallBack(String code, TWCallback callback) {
		send(callback, FLOAT_WINDOW, "code", code);
	}

	public static void logoutCallBack(String code, TWCallback callback) {
		send(callback, LOGOUT, "code", code);
	}

	public static void destroyCallBack(String code, TWCallback callback) {
		send(callback, DESTROY, "code", code);
	}
}

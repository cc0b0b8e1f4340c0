/*
 * Success gives a string code and JSON; an error gives an int code and a message.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwRedeemCallback {
	void onSuccess(String code, String json);

	void onError(int code, String msg);
}

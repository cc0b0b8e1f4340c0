/*
 * A store ends in success, an error, or a conflict that gives the key, its value and the server's
 * value.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwStorageSetCallBack {
	void onSuccess(String key);

	void onConflict(String key, String value, String serverValue);

	void onError(String msg, int code);
}

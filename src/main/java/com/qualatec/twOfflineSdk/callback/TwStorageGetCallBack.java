/*
 * Gets a stored key's value, or an error message with an int code.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwStorageGetCallBack {
	void onSuccess(String key, String value);

	void onError(String msg, int code);
}

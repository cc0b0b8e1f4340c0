package com.qualatec.twOfflineSdk.callback;

/** The game's callback: an event code and the JSON of the *ResultBean of the answer. */
public interface TwOfflineCallback {
	void onResponse(int eventCode, String json);
}

/*
 * Callbacks for account switch, logout and other channel events, each given a code and data
 * string.
 */
package com.tw.FenreVex.callback;

public interface ChannelSpecialCallback {
	void switchAccount(int code, String data);

	void otherHandler(int code, String data);

	void logoutAccount(int code, String data);
}

/*
 * Hears an interstitial or splash ad's failure, exposure, tap and close.
 */
package com.game.water.callback;

/**
 * 插屏/开屏广告的回调
 */
public interface ScreenCallback {
	void onScreenPreparedFailed(String code);

	void onScreenExposure();

	void onScreenClosed();

	void onScreenClicked();
}

/*
 * Receives WaterSdk's answer, on the UI thread, on whether an ad shows.
 */
package com.game.water.callback;

/**
 * 是否展示广告的回调
 */
public interface ShowCallback {
	void showStatus(boolean isShow);
}

package com.game.water.net;

/**
 * 网络请求的回调, on the UI thread; null when the request failed.
 */
public interface HttpTaskCallback {
	void responseData(String returnObject);
}

package com.qualatec.twgame.net;

/**
 * Receives a request's answer on the UI thread; null when the request failed.
 */
public interface HttpTaskCallback {
	void responseData(String response);
}

/*
 * Receives a request's response text; HttpAsyncTaskUtil passes null when the request cannot start.
 */
package com.qualatec.twOfflineSdk.callback;

public interface HttpTaskCallback {
	void responseData(String returnObject);
}

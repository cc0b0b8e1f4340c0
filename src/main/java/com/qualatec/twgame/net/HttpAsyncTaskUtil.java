/*
 * Starts an HttpAsyncTask on the shared pool so requests run in parallel; if it cannot start, the
 * callback gets null at once.
 */
package com.qualatec.twgame.net;

import android.os.AsyncTask;

import java.util.Map;

public class HttpAsyncTaskUtil {

	public static void doRequest(int requestFlag, Map<String, String> params, HttpTaskCallback callback) {
		try {
			new HttpAsyncTask(params, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
		} catch (Exception e) {
			System.err.println("doRequest failed " + requestFlag);
			callback.responseData(null);
		}
	}
}

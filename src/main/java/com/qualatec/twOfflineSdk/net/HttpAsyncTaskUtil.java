/*
 * Starts an HttpAsyncTask built from either a message string or a parameter map, with the request
 * flag as its argument.
 */
package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

/** Runs one HttpAsyncTask request, by its RequestConstant flag, on the thread pool. */
public class HttpAsyncTaskUtil {

	public static void doRequest(int requestFlag, String msg, HttpTaskCallback callback) {
		try {
			// THREAD_POOL_EXECUTOR lets requests run in parallel instead of queuing on AsyncTask's
			// serial default.
			new HttpAsyncTask(msg, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
		} catch (Exception e) {
			// If building or starting the task throws, the callback gets null at once on the
			// calling thread, so callers must accept a null response.
			LogUtils.w("doRequest failed " + requestFlag);
			callback.responseData(null);
		}
	}

	public static void doRequest(int requestFlag, HashMap<String, String> param, HttpTaskCallback callback) {
		try {
			new HttpAsyncTask(param, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
		} catch (Exception e) {
			LogUtils.w("doRequest failed " + requestFlag);
			callback.responseData(null);
		}
	}
}

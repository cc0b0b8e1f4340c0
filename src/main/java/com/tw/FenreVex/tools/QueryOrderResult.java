/*
 * Asks for the result of one order by sending its id as appOrderCode in a QueryResultrKey
 * HttpAsyncTask, whose result reaches callBack on the UI thread.
 */
package com.tw.FenreVex.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryOrderResult {
	@SuppressLint("NewApi")
	public static void getOrderInfo(Context context, String orderId, String price,
			MyCallBack callBack)
			throws JSONException {
		JSONObject payRequestData = new JSONObject();
		payRequestData.put("appOrderCode", orderId);
		try {
			HttpAsyncTask doRequest = new HttpAsyncTask(context,callBack,
					payRequestData);
			// Build.VERSION.SDK is parsed to an integer to compare with HONEYCOMB (11); a parse
			// failure would land in the catch below.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				doRequest.execute(PayKey.QueryResultrKey);
			} else {
				// 在3.0利用executeOnExecutor来支持多线程
				doRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						PayKey.QueryResultrKey);
			}
		} catch (Exception e) {
			System.out.println("doRequest failed " + PayKey.QueryResultrKey);
			// Any failure to start the task gives the callback null immediately.
			callBack.responseData(null);
		}
	}
}

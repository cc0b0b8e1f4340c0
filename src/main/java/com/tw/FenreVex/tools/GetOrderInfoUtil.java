/*
 * Builds a pay request from the intent's OrderSerial, goodId and gameBak extras plus the caller's
 * ids and memo, and runs it as a GetOrderKey HttpAsyncTask whose result goes to callBack.
 */
package com.tw.FenreVex.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfoUtil {
	@SuppressLint("NewApi")
	public static void getOrderInfo(Context context, Intent intent,
			String channelUserId, String userId,String memo,MyCallBack callBack)
			throws JSONException {
		// 从intent中去所有的信息

		String orderSerial = intent.getStringExtra(PayKey.OrderSerial);
		String goodId = intent.getStringExtra(PayKey.GoodId);
		// An extra missing from the intent comes back null, and org.json's put removes a key for a
		// null value, so absent fields are left out of the request rather than sent as null.
		JSONObject payRequestData = new JSONObject();
		payRequestData.put("goodId", goodId);
		payRequestData.put("channelUserId", channelUserId);
		payRequestData.put("userId", userId);
		payRequestData.put("appOrderCode", orderSerial);
		payRequestData.put("gameBak", intent.getStringExtra(PayKey.GameBak));
		payRequestData.put("memo", memo);
		try {
			HttpAsyncTask doRequest = new HttpAsyncTask(context,callBack,
					payRequestData);
			// Below API 11 plain execute() is used; from 11 on, the default execute runs tasks one
			// after another, which the thread pool executor avoids.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				doRequest.execute(PayKey.GetOrderKey);
			} else {
				// 在3.0利用executeOnExecutor来支持多线程
				doRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						PayKey.GetOrderKey);
			}
		} catch (Exception e) {
			System.out.println("doRequest failed " + PayKey.GetOrderKey);
			// If creating or starting the task throws, the callback gets null at once instead of a
			// later async result.
			callBack.responseData(null);
		}
	}
}

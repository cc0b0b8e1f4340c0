/*
 * Assembles a login payload from the channel user id, token and parameter plus values from Tools
 * and MoblieSignTools, then sends it as a SendLoginKey HttpAsyncTask whose result goes to
 * callBack.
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

public class SendLoginUtil {
	@SuppressLint("NewApi")
	public static void sendLoginInfo(Context context, String chanelUserId,
			String channelToken,String channelParam, MyCallBack callBack) throws JSONException {
		// A JSONException from any put is thrown to the caller before a task is created, so no
		// callback fires in that case.
		JSONObject login = new JSONObject();
		login.put("channelParam", channelParam);
		login.put("idfa", Tools.genarateUUID());
		login.put("imei", MoblieSignTools.getMoblieImei(context));
		login.put("userId", chanelUserId);
		login.put("requestIp", MoblieSignTools.getLocalIpAddress());
		login.put("oauthKey", channelToken);
		try {
			HttpAsyncTask doRequest = new HttpAsyncTask(context, callBack,
					login);
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				doRequest.execute(PayKey.SendLoginKey);
			} else {
				// 在3.0利用executeOnExecutor来支持多线程
				doRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						PayKey.SendLoginKey);
			}
		} catch (Exception e) {
			System.out.println("doRequest failed "+ PayKey.SendLoginKey);
			// Only failures while creating or starting the task reach here, and the callback then
			// gets null.
			callBack.responseData(null);
		}
	}
}

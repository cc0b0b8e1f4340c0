/*
 * Runs one request, chosen by the int flag, on a background thread and hands its string answer to
 * the callback on the UI thread.
 */
package com.qualatec.twgame.net;

import android.os.AsyncTask;

import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {

	private final Map<String, String> mapParam;
	private final HttpTaskCallback callback;

	public HttpAsyncTask(Map<String, String> param, HttpTaskCallback callback) {
		this.mapParam = param;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Integer... flag) {
		LogUtils.i("HttpAsyncTask is doInBackground:" + flag[0]);
		// Flag 9 is the only request; any other flag answers null, which callers treat as a
		// failure.
		switch (flag[0]) {
			// abtest
			case 9:
				return RequestHelper.getTwgameABTest(mapParam);
			default:
				LogUtils.w("没有此请求！");
				return null;
		}
	}

	@Override
	protected void onPostExecute(String response) {
		callback.responseData(response);
	}
}

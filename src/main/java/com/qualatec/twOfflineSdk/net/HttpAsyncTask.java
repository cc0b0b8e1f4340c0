/*
 * Runs one HTTP request on a background thread and gives the response string to a callback on the
 * UI thread. The constructor stores either a string or a map parameter. execute() is then called
 * with a RequestConstant code, and doInBackground uses that code to pick the
 * HttpUrlConnectionHelper method. The parameter kind must match the code: codes 4, 5, 6, 7 and 11
 * read the map, and the other codes read the string, so a mismatch passes null to the helper.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {

	/**
	 * Each instance sets only one of stringParam and mapParam, depending on which constructor was
	 * used.
	 */
	private HttpTaskCallback callback;
	private String stringParam;
	private HashMap<String, String> mapParam;

	public HttpAsyncTask(String param, HttpTaskCallback callback) {
		this.stringParam = param;
		this.callback = callback;
	}

	public HttpAsyncTask(HashMap<String, String> param, HttpTaskCallback callback) {
		this.mapParam = param;
		this.callback = callback;
	}

	/**
	 * Only the first code is read, so calling execute() with no arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected String doInBackground(Integer... requestFlags) {

		LogUtils.i("HttpAsyncTask is doInBackground:" + requestFlags[0]);
		String returnObject = null;
		switch (requestFlags[0]) {
			case RequestConstant.UPLOAD_RECORD:
				returnObject = HttpUrlConnectionHelper.uploadRecord(this.stringParam, RequestUrl.UPLOAD_RECORD_URL);
				break;
			case RequestConstant.GET_TWPAY_VERSION:
				returnObject = HttpUrlConnectionHelper.getTwpayVersion();
				break;

			case RequestConstant.GET_TWPAY_FILE:
				returnObject = HttpUrlConnectionHelper.getTwpayFile(this.stringParam);
				break;
			case RequestConstant.TwCache_Set_flag:
				returnObject = HttpUrlConnectionHelper.twCacheSet(this.mapParam);
				break;

			case RequestConstant.TwCache_Get_flag:
				returnObject = HttpUrlConnectionHelper.twCacheGet(this.mapParam);
				break;
			case RequestConstant.REDEEM_FLAG:
				returnObject = HttpUrlConnectionHelper.redeem(this.mapParam);
				break;
			case RequestConstant.MCCC_FLAG:
				returnObject = HttpUrlConnectionHelper.mccc(this.mapParam);
				break;
			// VERIFY_FLAG and VERIFY_INFO take the same path, and so do PAY_RECORD and
			// QUERY_PAY_RECORD. For each of them, stringParam must already be the complete URL.
			case RequestConstant.VERIFY_FLAG:
				returnObject = HttpUrlConnectionHelper.getVerify(this.stringParam);
				break;
			case RequestConstant.UPLOAD_USERINFO:
				returnObject = HttpUrlConnectionHelper.getUploadUInfo(this.stringParam);
				break;
			case RequestConstant.VERIFY_INFO:
				returnObject = HttpUrlConnectionHelper.getVerify(this.stringParam);
				break;
			case RequestConstant.UPLOAD_ABTEST:
				returnObject = HttpUrlConnectionHelper.uploadAbtest(this.mapParam, RequestUrl.UPLOAD_ABTEST_URL);
				break;
			case RequestConstant.APK_VERSIONCODE:
				returnObject = HttpUrlConnectionHelper.getApkVersionCode(this.stringParam);
				break;
			case RequestConstant.PAY_RECORD:
				returnObject = HttpUrlConnectionHelper.sendGetRequest(this.stringParam);
				break;
			case RequestConstant.QUERY_PAY_RECORD:
				returnObject = HttpUrlConnectionHelper.sendGetRequest(this.stringParam);
				break;
			// An unknown code leaves returnObject null, and that null goes to the callback.
			default:
				LogUtils.w("没有此请求！");
				break;
		}
		return returnObject;
	}

	protected void onPostExecute(String returnObject) {
		LogUtils.i("onPostExecute");
		// The callback must be non-null. It is also called with null when the request failed, so
		// callers must handle a null response.
		this.callback.responseData(returnObject);
	}

}

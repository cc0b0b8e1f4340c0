package com.tw.FenreVex.server;

import android.content.Context;

import com.qualatec.twOfflineSdk.net.HttpUrlConnectionHelper;

import org.json.JSONObject;

/**
 * The online SDK's server: each call posts its JSON and returns the server's JSON answer
 * (blocking; run it off the UI thread, as net.HttpAsyncTask does).
 */
public class QualatecServer {
	private static final String URL = "http://api.paygate.example/gameweb/";

	public Object loginQualatec(Context context, JSONObject data) {
		return HttpUrlConnectionHelper.sendPostRequest(URL + "login", data.toString());
	}

	public Object sendUserInfo(Context context, JSONObject data) {
		return HttpUrlConnectionHelper.sendPostRequest(URL + "userInfo", data.toString());
	}

	public Object pay(Context context, JSONObject data) {
		return HttpUrlConnectionHelper.sendPostRequest(URL + "order", data.toString());
	}

	public Object queryResultPay(Context context, JSONObject data) {
		return HttpUrlConnectionHelper.sendPostRequest(URL + "queryOrder", data.toString());
	}
}

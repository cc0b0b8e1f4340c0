/*
 * Runs one network request off the main thread and passes its string result to a callback on the
 * UI thread. The integer flag given to execute picks the request: 1001 posts the stored param to a
 * fixed hub endpoint, 1002 and 1003 issue a GET on the stored url, and 1005 looks up the public
 * IP. Any other flag only logs a warning and yields null.
 */
package com.game.water.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.game.water.utils.IntenetUtil;
import com.game.water.utils.LogUtils;

import java.util.Map;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer,Integer,String>{
	
	/**
	 * Receives the result in onPostExecute, including null when the flag matches no case.
	 */
	private HttpTaskCallback callback;
	private String param;
	private Map<String, String> mapParam;
	private String url;
	
	public HttpAsyncTask(String param,HttpTaskCallback callback){
		this.param = param;
		this.callback = callback;
	}
	
	public HttpAsyncTask(String param,String url,HttpTaskCallback callback){
		this.param = param;
		this.url = url;
		this.callback = callback;
	}
	
	public HttpAsyncTask(Map<String, String> param,HttpTaskCallback callback){
		this.mapParam = param;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Integer... requestFlags) {
		LogUtils.i("HttpAsyncTask is doInBackground:" + requestFlags[0]);
		String responseData = null;
		switch (requestFlags[0]) {
			//请求hub
			case 1001:
				responseData = RequestHelper.getHub(param,"http://api.adserver.example:45600/json/v1/sdk0");
				break;
			//GET请求
			case 1002:
				responseData = RequestHelper.sendGetRequest(url);
				break;
			//GET请求
			case 1003:
				responseData = RequestHelper.sendGetRequest(url);
				break;
			//获取公网IP
			case 1005:
				responseData = IntenetUtil.GetNetIp();
				break;
			default:
				LogUtils.w("没有此请求！");
				break;
		}
		return responseData; 
	}
	
	@Override
	protected void onPostExecute(String returnObject) {
		// Runs on the main thread after doInBackground returns; callback must be non-null here.
		callback.responseData(returnObject);
	}
	
}

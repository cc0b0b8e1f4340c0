/*
 * Runs one QualatecServer call on a background thread, picked by the PayKey code passed to execute
 * and given the context and JSON set at construction, then passes the result to MyCallBack on the
 * UI thread.
 */
package com.tw.FenreVex.net;

import android.content.Context;
import android.os.AsyncTask;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {
	private MyCallBack mCallBack;
	private JSONObject data;
	private Context context;
	public HttpAsyncTask(Context context, MyCallBack mCallBack,JSONObject data) {
		this.mCallBack = mCallBack;
		this.data=data; 
		this.context=context;
	}

	@Override
	protected Object doInBackground(Integer... keys) {
		Object returnObject = null;
		QualatecServer server=new QualatecServer();
		// Only keys[0] is used; an unknown code leaves returnObject null, and the callback then
		// receives null.
		switch (keys[0]) {
		case PayKey.SendLoginKey:
			 returnObject=server.loginQualatec(context, data);
			break;
		case PayKey.SendUserInfoKey:
			 returnObject=server.sendUserInfo(context, data);
			break;
		case PayKey.GetOrderKey:
			returnObject=server.pay(context, data);
		     break;	
		case PayKey.QueryResultrKey:
			returnObject=server.queryResultPay(context, data);
			 break;	
		default:
			break;
		}
		return returnObject;
	}

	@Override
	protected void onPostExecute(Object returnObject) {
		mCallBack.responseData(returnObject);
	}

}

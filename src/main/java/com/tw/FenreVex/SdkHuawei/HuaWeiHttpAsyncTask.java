/*
 * Sends one request to a fixed upload endpoint on a background thread and hands the response text
 * to an HttpTaskCallback on the UI thread. The constructor used picks the transport: a HashMap
 * makes doInBackground POST the pairs as a UTF-8 form, while a String is appended as a query
 * string and sent with GET. The static helpers postData and sendGetRequest each build their own
 * DefaultHttpClient per call and shut its connection manager down after reading the response.
 */
package com.tw.FenreVex.SdkHuawei;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class HuaWeiHttpAsyncTask extends AsyncTask<Integer, Integer, String>{
	/** 华为上传游戏登陆信息 */
	public static final int HUAWEI_UPLOADLOGIN=1001;
    /**
     * Both the GET and the POST path target this URL, and only request code HUAWEI_UPLOADLOGIN
     * reaches it.
     */
    public static final String HUAWEI_UPLOADLOGIN_URL="http://api.paygate.example/gameweb/sendHwUserInfo";
	private String param;
	private HttpTaskCallback callback;
	private HashMap<String, String> paramMap;
	
	/**
	 * Sets only param and leaves paramMap null, so doInBackground takes the GET path.
	 */
	public HuaWeiHttpAsyncTask(String param,
			HttpTaskCallback callback) {
		this.param = param;
		this.callback = callback;
		
	}
	/**
	 * Sets only paramMap, so with param null doInBackground POSTs the map.
	 */
	public HuaWeiHttpAsyncTask(HashMap<String, String> paramMap,
			HttpTaskCallback callback) {
		this.paramMap = paramMap;
		this.callback = callback;
		
	}	
	@Override
	protected String doInBackground(Integer... requestCodes) {
		LogUtils.i("HttpAsyncTask is doInBackground:" + requestCodes[0]);
		String returnObject = null;
		// Only the first request code is read; any code other than HUAWEI_UPLOADLOGIN logs a
		// warning and returns null.
		switch (requestCodes[0]) {
		case HUAWEI_UPLOADLOGIN:
			// The POST path is taken only when param is null and a map was given; the break inside
			// keeps it from falling through to the GET call.
			if (param == null && paramMap != null) {
				try {
					returnObject = postData(HUAWEI_UPLOADLOGIN_URL, paramMap);
				} catch (ConnectException e) {
					// postData wraps every failure in ConnectException, so a network error ends
					// here with returnObject still null.
					LogUtils.w("postData catched exceptions");
				}
				break;
			}
			returnObject=getOrderMsg(HUAWEI_UPLOADLOGIN_URL,param);
			break;
		
		default:
			LogUtils.w("没有此请求！");
			break;
		}
		return returnObject;
	}

	@Override
	protected void onPostExecute(String returnObject) {
		// Runs on the UI thread after doInBackground; the callback can receive null and must
		// handle it.
		callback.responseData(returnObject);
	}

	/**
	 * Joins url, "?" and getParams unchanged, so getParams must already be URL-encoded; e.g.
	 * "a=1&b=2" gives URL?a=1&b=2. The value returned is whatever sendGetRequest gives, null on a
	 * non-200 status or an error.
	 */
	public static String getOrderMsg(String httpUrl, String getParams) {
		String resutl = "";
		try {
			String urlName = httpUrl + "?" + getParams;
			resutl = sendGetRequest(urlName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resutl;
	}
	/**
	 * Each map entry becomes one form field encoded as application/x-www-form-urlencoded in UTF-8,
	 * with 5000 ms connect and read timeouts. A 200 response returns its body; any other status
	 * returns the code as text, e.g. 404 gives "404". Any exception, including one from a null
	 * map, is rethrown as a bare ConnectException.
	 */
	public static String postData(String httpUrl,HashMap<String, String> postParam) throws ConnectException{		
		System.out.println(httpUrl);
		HttpPost httpRequest =new HttpPost(httpUrl);  
		try{  
            List <NameValuePair> params=new ArrayList<NameValuePair>();  
            Set<Entry<String, String>> set=postParam.entrySet();
            Iterator<Entry<String, String>> iter=set.iterator();  
            while(iter.hasNext()){  
                Map.Entry<String, String> entry=iter.next();  
                params.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));  
             }  
            HttpEntity httpEntity=new UrlEncodedFormEntity(params,"utf-8");  
            httpRequest.setEntity(httpEntity);           
            HttpClient httpClient=new DefaultHttpClient();  
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
            HttpResponse httpResponse = httpClient.execute(httpRequest);  
            String strResult="";  
            System.out.println("(response.getStatusLine().getStatusCode() is"+ httpResponse.getStatusLine().getStatusCode());
            if(httpResponse.getStatusLine().getStatusCode() == 200){  
                HttpEntity entity = httpResponse.getEntity();    
                strResult = EntityUtils.toString(entity);     
            }else    {
            	strResult = String.valueOf(httpResponse.getStatusLine().getStatusCode());
            }
            httpClient.getConnectionManager().shutdown();
            return strResult;  
            }catch (Exception e) {
            	e.printStackTrace();
            	throw new ConnectException();
			}
   }
	/**
	 * Uses 10000 ms timeouts, twice those of postData, and decodes a 200 body as UTF-8; a non-200
	 * status or an exception is logged and yields null.
	 */
	public static String sendGetRequest(String url) {
		LogUtils.i("sendGetRequest url:"+url);
		String result = null;
		int statusCode = 0;
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String charset="UTF-8";
			statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity(),charset);
			} else {
				LogUtils.w("Http Response StatusCode Error,Code["
						+ statusCode + "]");
				result = null;
			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			LogUtils.w("sendGetRequest catched exceptions");
		}
		return result;
	}
	
}

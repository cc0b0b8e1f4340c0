/*
 * Blocking HTTP helpers over the Apache HttpClient, meant to run on a worker thread such as
 * HttpAsyncTask's doInBackground. Each call builds its own DefaultHttpClient with 5-second connect
 * and read timeouts, sends one request, and returns the body as a string only on status 200.
 * Failures are logged or swallowed and become a return value rather than an exception: null for
 * the GET and JSON-string POST, while the form POST and postJson give an empty string once past
 * their input checks. getHub and viewClick are thin names over the POST and GET paths.
 */
package com.game.water.net;

import android.text.TextUtils;

import com.game.water.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RequestHelper {

	/**
	 * Milliseconds, shared by every client these methods build, for both connecting and waiting on
	 * data.
	 */
	private static int CONNECTION_TIMEOUT_TIME = 5000;
	private static int SO_TIMEOUT_TIME = 5000;

	/*
	 * POST请求
	 * */
	public static String sendPostRequest(String httpUrl,String jsonString){
		LogUtils.i("sendPostRequest httpUrl:"+httpUrl);
		String responseData = null;
		
		// TextUtils.isEmpty treats null and "" alike, so either input being null or blank stops
		// before any network work.
		if(TextUtils.isEmpty(httpUrl) || TextUtils.isEmpty(jsonString)){
			LogUtils.e("sendPostRequest params is not correct");
			return responseData;
		}
		
		HttpPost httpPost = new HttpPost(httpUrl);
		StringEntity stringEntity;
		try {
			// The JSON goes as UTF-8; no content type is given, so the entity's default applies.
			stringEntity = new StringEntity(jsonString, "UTF-8");
			
			httpPost.setEntity(stringEntity);
			
			HttpClient client=new DefaultHttpClient();

	        //设置超时时间（毫秒）
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
	        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
			
			HttpResponse httpResponse = client.execute(httpPost);
			int statusCode=httpResponse.getStatusLine().getStatusCode();
			if(statusCode==HttpStatus.SC_OK){
				responseData = EntityUtils.toString(httpResponse.getEntity());
			}else{
				LogUtils.w("sendPostRequest statusCode:"+statusCode);
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			LogUtils.w("sendPostRequest catched exceptions");
		}
		return responseData;
		
	}

	/*
	 * POST请求
	 * */
	public static String sendPostRequest(String httpUrl,Map<String, String> postParam){
		LogUtils.i("sendPostRequest httpUrl:"+httpUrl);
		System.out.println("sendPostRequest httpUrl:"+httpUrl);
		String responseData = null;

		if(TextUtils.isEmpty(httpUrl) || postParam.isEmpty()){
			LogUtils.e("sendPostRequest params is not correct");
			return responseData;
		}

		// From here the result is "" rather than null, so callers see "" for a non-200 status or
		// an exception, and null only for bad input.
		responseData = "";
		HttpPost httpRequest = new HttpPost(httpUrl);

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Iterator<Map.Entry<String, String>>  iter = postParam.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String , String>  entry = iter.next();
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}

			HttpEntity httpentity = new UrlEncodedFormEntity(params, "utf-8");
			httpRequest.setEntity(httpentity);

			HttpClient httpclient=new DefaultHttpClient();

	        //设置超时时间（毫秒）
	        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
	        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int statusCode=httpResponse.getStatusLine().getStatusCode();
			if(statusCode==HttpStatus.SC_OK){
				responseData = EntityUtils.toString(httpResponse.getEntity());
			}else{
				LogUtils.w("sendPostRequest statusCode:"+statusCode);
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			LogUtils.w("sendPostRequest catched exceptions");
		}
		return responseData;

	}
	
	/*
	 * GET请求调用
	 * */
	public static String sendGetRequest(String httpUrl){
		// Returns the body on status 200; an empty or null url, any other status, or an exception
		// gives null.
		LogUtils.i("sendGetRequest url:"+httpUrl);
		String responseData = null;
		
		if(TextUtils.isEmpty(httpUrl)){
			LogUtils.e("sendGetRequest params is not correct");
			return responseData;
		}
		
		HttpGet httpGet = new HttpGet(httpUrl);
		try{
			HttpClient client=new DefaultHttpClient();
			
	        //设置超时时间（毫秒）
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
	        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
		
			HttpResponse httpResponse =client.execute(httpGet);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if(statusCode == HttpStatus.SC_OK){
				//获取相应内容:转为字符串
				responseData = EntityUtils.toString(httpResponse.getEntity());
			}else{
				LogUtils.w("Http Response StatusCode Error,Code["+statusCode+"]");
			}
			client.getConnectionManager().shutdown();
		}catch(Exception e){
			LogUtils.w("sendGetRequest catched exceptions");
		}
		
		return responseData;
		
	}
	
	/**
	 * Sends json with an explicit application/json Content-Type. Any failure, including a non-200
	 * status, returns "": that status is thrown and caught below, so it ends the same way as a
	 * network error. A null json throws inside the try and also returns "".
	 */
	public static String postJson(String urlSring,String json) {
		String rev = "";
		try {
			// Sets a process-wide system property, visible to any code in the app that later reads
			// http.keepAlive, not only this request.
			System.setProperty("http.keepAlive", "false");
			HttpParams parms = new BasicHttpParams();
			parms.setParameter("charset", "utf-8");
			HttpConnectionParams.setConnectionTimeout(parms, CONNECTION_TIMEOUT_TIME);
			HttpConnectionParams.setSoTimeout(parms, SO_TIMEOUT_TIME);
			HttpClient httpclient = new DefaultHttpClient(parms);
			HttpPost httppost = new HttpPost(urlSring);
			httppost.addHeader("Content-Type", "application/json");
			httppost.addHeader("charset", "utf-8");
			httppost.setEntity(new StringEntity(json.toString(), "utf-8"));
			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				rev = EntityUtils.toString(response.getEntity());
			} else {
				throw new Exception("Http Response StatusCode Error,Code["+statusCode+"]");
			}
		} catch (Exception e) {
		}
		return rev;
	}
	
	/**
	 * Sends param as the POST body to getHubUrl; HttpAsyncTask calls this for flag 1001 with its
	 * stored param and a fixed endpoint. The result follows sendPostRequest(String,String), so
	 * failures give null.
	 */
	public static String getHub(String param,String getHubUrl){
		return sendPostRequest(getHubUrl, param);
	}
	
	/**
	 * Plain GET on url, with the same results as sendGetRequest: the body on 200, otherwise null.
	 */
	public static String viewClick(String url){
		return sendGetRequest(url);
	}
}

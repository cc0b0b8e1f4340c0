/*
 * Sends the HTTP requests behind the device and behavior reports and keeps a few per-install
 * values in SharedPreferences. getQualatecUserBehavior starts a QualatecUserBehaviorTask, which on
 * a background thread adds an upload time, a persisted user id, the app version name and a channel
 * id to the caller's JSON, then POSTs it with sendPostRequest. getQualatecAdsParamTask starts a
 * task that fetches an ad_time value with sendGetRequest. Both request helpers use 5-second
 * connect and read timeouts, inflate gzip responses, and return whatever body text they read. The
 * user id and game level live in their own preference files, "imei" and "gamelevel".
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualatec.twOfflineSdk.TwOfflineSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Connect and read timeouts in milliseconds; sendGetRequest and sendPostRequest use the 5000
	 * pair.
	 */
	private static int CONNECTION_TIMEOUT_TIME=5000;
	private static int SO_TIMEOUT_TIME = 5000;
	private static int UPLOAD_CONNECTION_TIMEOUT_TIME=60000;
	private static int UPLOAD_SO_TIMEOUT_TIME = 60000;

	/*
	 *  -includes mobile and WiFi 
	*/
	public static boolean isNetworkAvailable(Context context) {  
	    // Reports a connection only when an active network exists and shows both isConnected and
	    // the CONNECTED state. A missing ConnectivityManager or no active network gives false.
	    ConnectivityManager connectivity = (ConnectivityManager) context  
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
	    if (connectivity != null) {  
	        NetworkInfo info = connectivity.getActiveNetworkInfo();  
	        if (info != null && info.isConnected()) {  
	            if (info.getState() == NetworkInfo.State.CONNECTED) {  
	                return true;  
	            }  
	        }  
	    }  
	    return false; 
	} 
	     
	/**
	 * Write a stream to string
	 * @param stream
	 * @param charsetName
	 * @return
	 * @throws IOException
	 */
	private static String getStreamAsString(InputStream stream, String charsetName) throws IOException{  
	    // Copies the whole stream into a string in 8192-char chunks, and the finally block closes
	    // the stream even when decoding or reading throws.
	    try {  
	        Reader reader = new BufferedReader(new InputStreamReader(stream, charsetName), 8192);  
	        StringWriter writer = new StringWriter();  
	
	        char[] buffer = new char[8192];  
	        int read;  
	
	        while ((read = reader.read(buffer)) > 0) {  
	            writer.write(buffer, 0, read);  
	        }  
	
	        return writer.toString();  
	    } finally {  
	        if (stream != null) stream.close();  
	    }  
	}
	
	/**
	 * Send Get request
	 * @param strUrl
	 * @return
	 */
	public static String sendGetRequest(String strUrl) {
		Log.i("http", "sendGetRequest url:" + strUrl);
		StringBuffer strBuf = new StringBuffer();

		URL url = null;
		HttpURLConnection con = null;
		BufferedReader in = null;
		GZIPInputStream gzipStream;

		// A MalformedURLException or IOException, such as a timeout or an error status whose
		// getInputStream throws, is printed, and the method returns what was read so far, usually
		// an empty string. The finally block closes the reader and disconnects on every path.
		try {
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
			con.setReadTimeout(SO_TIMEOUT_TIME);
			con.setRequestMethod("GET");
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("Accept-Charset", "UTF-8");
			con.setRequestProperty("contentType", "UTF-8");
			con.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
			con.connect();
			
			String contentEncoding = con.getContentEncoding();
			// A gzip Content-Encoding means the body must be inflated before it is read; any other
			// encoding is read as is. readLine drops line breaks, so a multi-line body comes back
			// joined into one line.
			if (contentEncoding != null && contentEncoding.equals("gzip")) {
				gzipStream = new GZIPInputStream(con.getInputStream());
				in = new BufferedReader(new InputStreamReader(gzipStream));

				String line;
				while ((line = in.readLine()) != null) {
					strBuf.append(new String(line.getBytes("UTF-8")));
				}
				in.close();
			} else {
				in = new BufferedReader(new InputStreamReader(con.getInputStream()));

				String line;
				while ((line = in.readLine()) != null) {
					strBuf.append(new String(line.getBytes("UTF-8")));
				}
				in.close();
			}

			con.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
			if (con != null) con.disconnect();
		}

		return strBuf.toString();
	}

	/**
	 * Send POST request
	 * 
	 * @param strUrl
	 * @param strParam
	 * @return
	 */
	public static String sendPostRequest(String strUrl, String strParam) {
		Log.i("http", "sendGetRequest url:" + strUrl);
		StringBuffer strBuf = new StringBuffer();

		URL url = null;
		HttpURLConnection con = null;
		BufferedReader in = null;
		OutputStreamWriter out = null;
		GZIPInputStream gzipStream;

		try {
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
			con.setReadTimeout(SO_TIMEOUT_TIME);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setInstanceFollowRedirects(true);
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("Accept-Charset", "UTF-8");
			con.setRequestProperty("contentType", "UTF-8");
			con.setRequestProperty("Content-type", "application/json;charset=UTF-8");

			// Getting the output stream opens the connection, so the JSON body is sent before
			// connect() is reached, and that later call does nothing more.
			out = new OutputStreamWriter(con.getOutputStream());
			out.write(strParam);
			out.flush();
			out.close();
			
			con.connect();
			
			String contentEncoding = con.getContentEncoding();
			if (contentEncoding != null && contentEncoding.equals("gzip")) {
				gzipStream = new GZIPInputStream(con.getInputStream());
				in = new BufferedReader(new InputStreamReader(gzipStream));

				String line;
				while ((line = in.readLine()) != null) {
					strBuf.append(new String(line.getBytes("UTF-8")));
				}
				in.close();
			} else {
				in = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					strBuf.append(new String(line.getBytes("UTF-8")));
				}
				in.close();
			}

			con.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try { if (out != null) out.close(); } catch (IOException e) { }
			try { if (in != null) in.close(); } catch (IOException e) { }
			if (con != null) con.disconnect();
		}

		return strBuf.toString();
	}
	
	/**
	 * Returns the id cached in the "imei" preference file. On first use it stores getUniqueId's
	 * value, or a random UUID if that value is empty or the call throws. Later calls then return
	 * the same id, even when getUniqueId would produce a new random one.
	 */
	public static String getUserId(Activity context) {
		String im = null;
		SharedPreferences sp = context.getSharedPreferences("imei", 0);
		im = sp.getString("imei", null); 
		
		if(im == null){
			Editor editor = context.getSharedPreferences("imei", 0).edit();
			
			String imei = "";
			try {
				imei = DeviceUtils.getUniqueId(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (imei == null || imei.equals("")) {
				imei = UUID.randomUUID().toString();
			}
			editor.putString("imei", imei);
			editor.commit();
			Log.e("debug", "dev getUserId 0 imei=======>" + imei);
			return imei;
		}else{
			Log.e("debug", "dev getUserId 1 im=======>" + im);
			return im;
		}
	}
	
	/**
	 * A stored 0, or no entry, is treated as unset: level 1 is written and returned. If reading
	 * throws before a value is read, the starting value 1 is returned.
	 */
	public static int getUserLevel(Activity context) {
		int level=1;
		try{
			SharedPreferences sp = context.getSharedPreferences("gamelevel", Context.MODE_PRIVATE);
			level = sp.getInt("gamelevel", 0); 
			if (level==0){
				Editor editor = context.getSharedPreferences("gamelevel", Context.MODE_PRIVATE).edit();
				editor.putInt("gamelevel", 1);
				editor.commit();
				return 1;
			}
		
			return level;
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return level;
	}
	
	public static void setUserLevel(Activity context, int level) {
		try{
			Editor editor = context.getSharedPreferences("gamelevel", Context.MODE_PRIVATE).edit();
			editor.putInt("gamelevel", level);
			editor.commit();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ;
	}
	
	/**
	 * Falls back to "1.0" when the package info cannot be read.
	 */
	private static String getVersionName(Activity context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "1.0";
		}
	}

	public static void getQualatecUserBehavior(Activity context, String op, JsonObject obj)
	{
		try{
			QualatecUserBehaviorTask task = new QualatecUserBehaviorTask(context, op);
			// Build.VERSION.SDK is a string, hence the parse. From Honeycomb on, plain execute
			// runs AsyncTasks one after another, so the thread-pool executor is chosen to let
			// several reports run at the same time.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
				task.execute(obj);			
			}else{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, obj);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getQualatecAdsParamTask(Activity context)
	{
		QualatecAdsParamTask task = new QualatecAdsParamTask(context);
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
			task.execute();			
		}else{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	/**
	 * Fetches the ad interval in the background. The result is "180" when the request, the JSON
	 * parse or the ad_time field fails, and onPostExecute only logs it.
	 */
	public static class QualatecAdsParamTask extends AsyncTask<String, String, String>{

		Activity context;
		public QualatecAdsParamTask(Activity context){
			this.context = context;
		}
		
		@Override
		protected String doInBackground(String... params) {
			String ad_time="180";
			try{
				String ret = sendGetRequest("http://203.0.113.10/gamelogs/ad_time");
				JSONObject resultObj = new JSONObject(ret);
				ad_time = ""+resultObj.getInt("ad_time");
			}catch (Exception e)
			{
				e.printStackTrace();
				Log.d("debug", "doInBackground RouletteTask=======>" + 9);
			}
			return ad_time;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("debug", "onPostExecute result=======>" + result);
		}
	}
	public static class QualatecUserBehaviorTask extends AsyncTask<JsonObject, String, String>{
		Activity context;
		
		String method="";
		/**
		 * Stays 0 when the channel id from TwOfflineSDK cannot be parsed as an integer.
		 */
		int channelId = 0;
		

		public QualatecUserBehaviorTask(Activity context, String method){
			this.context = context;
			this.method = method;
			try{
				channelId = Integer.parseInt(TwOfflineSDK.getChannelId());
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(JsonObject... params) {
			try{
				// Only the first argument is used, and the caller's JsonObject itself is changed.
				// It gets uptime in local yyyy-MM-dd HH:mm:ss form, userid, ver and channelid,
				// then is POSTed to the path named by method.
				JsonObject json = params[0];
				String url = "https://203.0.113.10/osslogs/"+method;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String userId = getUserId(context);
				json.addProperty("uptime", sdf.format(new Date(System.currentTimeMillis())));
				json.addProperty("userid", userId);
				json.addProperty("ver", getVersionName(context));
				json.addProperty("channelid", channelId);
				Log.d("oss", "dev=====>"+url+"===="+ json.toString());
				// The response body is discarded, and doInBackground returns an empty string
				// whether or not the POST succeeded.
				HttpUtil.sendPostRequest(url,json.toString());
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			Log.d("debug", "doInBackground RouletteTask=======>" + 9);
			return "";
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("debug", "onPostExecute result=======>" + result);
		}
	}
}

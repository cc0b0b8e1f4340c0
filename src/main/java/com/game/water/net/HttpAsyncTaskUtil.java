/*
 * Builds an HttpAsyncTask and starts it with the given flag. Below Honeycomb it uses plain
 * execute; from Honeycomb on it uses the shared thread pool so several requests can run at once.
 * If building or starting throws, the callback gets null at once on the calling thread instead of
 * later on the UI thread.
 */
package com.game.water.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public class HttpAsyncTaskUtil {
	
	public static void doRequest(int requestFlag,String msg,HttpTaskCallback callback){
		try{
			HttpAsyncTask ayncTask = new HttpAsyncTask(msg, callback);
			// Build.VERSION.SDK holds the API level as a string, so it is parsed before the
			// comparison.
			if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
				ayncTask.execute(requestFlag);
			}else{
				ayncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
			}
		}catch (Exception e) {
			System.err.println("doRequest failed "+requestFlag);
			callback.responseData(null);
		}
	}
	
	public static void doRequest(int requestFlag,String msg,String url,HttpTaskCallback callback){
		try{
			HttpAsyncTask ayncTask = new HttpAsyncTask(msg,url, callback);
			if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
				ayncTask.execute(requestFlag);
			}else{
				ayncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestFlag);
			}
		}catch (Exception e) {
			System.err.println("doRequest failed "+requestFlag);
			callback.responseData(null);
		}
	}
	
}

/*
 * Holds the Activity in a static field and shows one of the two ad dialogs, taking logo, label and
 * click URL from Pm's getters. init must run before any show or click call, since each of them
 * uses mContext. startWeb opens the URL with a VIEW intent only when it contains "snssdk"; any
 * other URL starts WaterActivity without passing the URL. Exceptions there, including one from a
 * null URL, are caught and printed.
 */
package com.game.water.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.game.water.bs.Pm;
import com.game.water.callback.ScreenCallback;
import com.game.water.utils.Tools;

public class WaterProxy {
	/**
	 * 上下文对象
	 */
	public static Context mContext;

	
	public WaterProxy() {
		super();
	}
	
	public void init(Activity activity) {
		mContext = activity;
	}

	public void showScreenView(ScreenCallback callback) {
		String  logo;
		String label;
		String url;
		logo = Pm.getLogo();
		label = Pm.getLabel();
		url = Pm.getUrl();
		//如果存在推广App DialogB 替换为推广App的图标和名称
		if(Tools.isAppExist(mContext, Pm.getdPackage()) && !TextUtils.isEmpty(Pm.getSns())){
			logo = Pm.getSnsLogo();
			label = Pm.getSnsLabel();
			url = Pm.getSns();
		} 
		DialogB mScreenDialog = new DialogB(mContext,logo,label,url,callback);
		// Because the dialog is not cancelable, the back key does not close it; it ends only
		// through the dialog's own close, skip or click paths.
		mScreenDialog.setCancelable(false);
		mScreenDialog.show();
		
	}
	
	
	public void showSplashView(ScreenCallback callback) {
		String  logo;
		String label;
		String url;
		logo = Pm.getLogo();
		label = Pm.getLabel();
		url = Pm.getUrl();
		//如果存在推广App DialogB 替换为推广App的图标和名称
		if(Tools.isAppExist(mContext, Pm.getdPackage()) && !TextUtils.isEmpty(Pm.getSns())){
			logo = Pm.getSnsLogo();
			label = Pm.getSnsLabel();
			url = Pm.getSns();
		} 
		DialogSplash mScreenDialog = new DialogSplash(mContext,logo,label,url,callback);
		mScreenDialog.setCancelable(false);
		mScreenDialog.show();
	}
	
	public static void clicked() {
		startWeb(Pm.getUrl());
	}

	public static void clicked(String url) {
		startWeb(url);
	}
	
	/**
	 * 启动网页
	 */
	public static void startWeb(String url){
		 try {
			 if(url.contains("snssdk")){
				Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW"); 
                intent.setData(Uri.parse(url));  
                mContext.startActivity(intent);
			 }else{ 
				 mContext.startActivity(new Intent(mContext, WaterActivity.class));
			 }
		 } catch (Exception e) {
			e.printStackTrace();
		 }
	}
	

}

/*
 * Declares the contract of an offline game SDK facade. The host calls launch from its Application,
 * then init with an Activity and app id, and forwards each Activity lifecycle callback and
 * onActivityResult to the matching method. Payment comes in two parallel flows, one for channels
 * and one for carriers, each taking a PayWay and an order id. In each flow the order step stores
 * order data before the pay step so a later success callback can find it, and a query step checks
 * state afterwards. Shared calls cover exit, batch order checks, consuming, certification and pay
 * icons.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;

import java.util.Map;

public interface ITwOfflineSDK {
	
	/*
	 * 初始化SDK
	 * 在application中 
	 */
	void launch(Application app);
	
	/*
	 * 初始化，传入appId
	 */
	public void init(final Activity activity,String appId);
	
	/**
	 * 所有activity中生命周期函数都要调用
	 */
	/*
	 * 在每个activity的onCreate中，调用此方法
	 */
	public void onCreate(Activity act);
	
	/*
	 * 在每个activity的onNewIntent中，调用此方法
	 */
	public void onNewIntent(Intent intent);
	
	/*
	 * 在每个activity的onRestart中，调用此方法
	 */
	public void onRestart(Activity act);
	
	/*
	 * 在每个activity的onStart中，调用此方法
	 */
	public void onStart(Activity act) ;
	
	/*
	 * 在每个activity的onResume中，调用此方法
	 */
	public void onResume(Activity act);
	
	/*
	 * 在每个activity的onPause中，调用此方法
	 */
	public void onPause(Activity act);
	
	/*
	 * 在每个activity的onStop中，调用此方法
	 */
	public void onStop(Activity act);
	
	/*
	 * 在每个activity的onDestroy中，调用此方法
	 */
	public void onDestroy(Activity act);
	
	/*
	 * 在任意一个activity的onActivityResult中，调用此方法
	 */
	void onActivityResult(int requestCode, int resultCode, Intent intent);

	
    /*********************** 渠道的商品支付、查询、支付取消**********************/
	/*
	 * 要确保渠道实现的是这个
	 * 先保存订单数据，供支付成功回调
	 */
	void channelOrder(PayWay type, String orderId,Activity act);
	
	/*
	 * 要确保渠道实现的是这个
	 * 商品支付的方法
	 */
	void channelPay(PayWay type, String orderId, Activity act);
	
	/*
	 * 要确保渠道实现的是这个
	 * 查询接口
	 */
	void channelQueryOrder(PayWay type,String orderId,Activity act);
	
	
    /*********************** 运营商的SSOID获取、商品支付、查询、支付取消**********************/
    
	
	/*
	 * 要确保运营商实现的是这个
	 * 运营商SSOID获取
	 */
	public UserInfo loginChannel(final Activity activity);
	
	public UserInfo loginChannelWithoutUi(final Activity activity);
	
	/*
	 * 要确保运营商实现的是这个
	 * 先保存订单数据，供支付成功回调
	 */
	void carrierOrder(PayWay type, String orderId,Activity act);
	
	/*
	 * 要确保运营商实现的是这个
	 * 商品支付的方法
	 */
	void carrierPay(PayWay type, String orderId, Activity act);

	/*
	 * 要确保运营商实现的是这个
	 * 运营商查询接口
	 */
	void carrierQueryOrder(PayWay type, String orderId,Activity act);

	/*
	 * 要确保运营商实现的是这个
	 * 取消包月接口
	 */
	void carrierCancelOrder(PayWay type, String orderId,Activity act);
	
	/*********************** 通用接口**********************/
	
	/*
	 * 退出
	 */
	public void exit(final Activity activity);
	
	/**
	 * 订单查询接口
	 * @param orderMap
	 * @param callback
	 */
	void checkOrder(Map<String ,CheckOrderResult> orderMap,CheckOrderCallback callback);
	public void consume(final String gameorderId, final String token, Activity activity);
	/*
	 * 社区
	 */
	public void openCommunity(Activity activity);
	void saveOrder(String payCode,String time, String orderNumber,Context ctx);
	void cleanOrder(String time, Context context);
	/**
	 * Takes the same parameters as CertificationUtil.showCertification, where the boolean is the
	 * isForce flag handed to the verify dialog.
	 */
	void showCertification(final Activity context,
			CertificationCallback callback, boolean b);
	int getPayIconByType(Context context, String typeString);
}

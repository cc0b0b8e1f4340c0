package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/** The base of a channel's proxy: a channel has no carrier pay and nothing to do at launch or init. */
public abstract class BaseProxy extends TwOfflineSDKImpl {
	@Override
	public void launch(Application application) {
		LogUtils.i("launch " + getClass().getSimpleName());
	}

	@Override
	public void init(Activity activity, String appId) {
		LogUtils.i("init " + getClass().getSimpleName() + " " + appId);
	}

	@Override
	public void carrierPay(PayWay payWay, String orderNumber, Activity activity) {
		CallbackManager.onPayCallBack(1000, "没有配置支付方式", orderNumber, orderNumber, null);
	}
}

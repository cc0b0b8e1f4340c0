package com.tw.FenreVex.tools;

import android.content.Context;

import com.tw.FenreVex.bean.AppSetBean;

/** The online SDK's helpers; asset settings and the device's uuid are the offline SDK's. */
public class Tools extends com.qualatec.twOfflineSdk.tools.Tools {
	/** The channel's id and its application id at the channel, from assets/twonlinepay.xml. */
	public static void getAppSetBean(Context context, String appId) {
		AppSetBean.set(getValueFromAssetsByParamName(context, "twonlinepay.xml", "channelId"),
				getValueFromAssetsByParamName(context, "twonlinepay.xml", "channelAppId"));
	}

	public static String getProgramName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}

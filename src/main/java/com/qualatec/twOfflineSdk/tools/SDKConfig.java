package com.qualatec.twOfflineSdk.tools;

import android.app.Application;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.carrier.CarrierManager.CarrierType;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the TwOfflineSDKImpl from what launch has just read: the SIM's carrier pay way of the
 * shipped config (China Telecom: EgameManager, China Unicom: UnicomManager), else the channel,
 * QualatecProxy. One instance per config read.
 */
public class SDKConfig {
	private static final String CHANNEL_CLASS = "com.qualatec.twOfflineSdk.QualatecProxy";
	private static final Map<String, String> classType = new HashMap<String, String>();

	static {
		classType.put(CarrierType.CT.toString(), "com.qualatec.twOfflineSdk.carrier.egame.EgameManager");
		classType.put(CarrierType.CU.toString(), "com.qualatec.twOfflineSdk.carrier.unicom.UnicomManager");
	}

	private static QualatecPayConfig config;
	private static TwOfflineSDKImpl instance;

	public static TwOfflineSDKImpl getTwOfflineSDKInstance(Application app) throws Exception {
		if (instance == null || config != QualatecPayConfig.getPayConfig()) {
			PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
			String className = carrierPayWay == null ? null : classType.get(carrierPayWay.getId());
			if (className == null) {
				className = CHANNEL_CLASS;
			}
			LogUtils.i("TwOfflineSDKImpl:" + className);
			instance = (TwOfflineSDKImpl) Class.forName(className).newInstance();
			config = QualatecPayConfig.getPayConfig();
		}
		return instance;
	}
}

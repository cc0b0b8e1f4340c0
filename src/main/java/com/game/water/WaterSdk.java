package com.game.water;

import android.app.Activity;

import com.game.water.bs.Pm;
import com.game.water.callback.ScreenCallback;
import com.game.water.callback.ShowCallback;
import com.game.water.h5.H5Proxy;
import com.game.water.hub.HubProxy;
import com.game.water.net.HttpAsyncTaskUtil;
import com.game.water.net.HttpTaskCallback;
import com.game.water.ui.WaterProxy;
import com.game.water.utils.LogUtils;

import org.json.JSONObject;

/**
 * SDK对外接口: asks the ad config whether a water ad shows (isStartShow for the start-up splash,
 * isShow for the interstitial), fills Pm from it, and shows the ad through the proxy the config
 * names. Answers on the UI thread.
 */
public class WaterSdk {

	/** 广告配置 (GET, flag 1003): Pm's values, the show rates in percent and the proxy type. */
	public static final String CONFIG_URL = "http://api.adserver.example:45600/json/v1/config";
	/** Config "type": the proxy that shows the interstitial. */
	public static final int TYPE_WATER = 1;
	public static final int TYPE_H5 = 2;
	public static final int TYPE_HUB = 3;

	private static int type = TYPE_WATER;

	public static void isStartShow(Activity activity, ShowCallback callback) {
		loadConfig(activity, "startRate", callback);
	}

	public static void showSplash(Activity activity, ScreenCallback callback) {
		WaterProxy proxy = new WaterProxy();
		proxy.init(activity);
		proxy.showSplashView(callback);
	}

	public static void isShow(Activity activity, ShowCallback callback) {
		loadConfig(activity, "rate", callback);
	}

	public static void show(Activity activity, ScreenCallback callback) {
		if (type == TYPE_HUB) {
			HubProxy proxy = new HubProxy();
			proxy.init(activity);
			proxy.showScreenView(callback);
		} else if (type == TYPE_H5) {
			H5Proxy proxy = new H5Proxy();
			proxy.init(activity);
			proxy.showScreenView(callback);
		} else {
			WaterProxy proxy = new WaterProxy();
			proxy.init(activity);
			proxy.showScreenView(callback);
		}
	}

	/**
	 * Reads the config and answers Pm.isShow(its rate under rateKey); no config answers false.
	 * The device's IP (flag 1005), which the hub request carries, is fetched alongside until known.
	 */
	private static void loadConfig(Activity activity, final String rateKey, final ShowCallback callback) {
		if (Pm.getIp() == null) {
			HttpAsyncTaskUtil.doRequest(1005, null, new HttpTaskCallback() {
				@Override
				public void responseData(String ip) {
					Pm.setIp(ip);
				}
			});
		}
		String url = CONFIG_URL + "?package=" + activity.getPackageName();
		HttpAsyncTaskUtil.doRequest(1003, null, url, new HttpTaskCallback() {
			@Override
			public void responseData(String returnObject) {
				LogUtils.i("config:" + returnObject);
				boolean isShow = false;
				try {
					if (returnObject != null) {
						JSONObject config = new JSONObject(returnObject);
						Pm.setAppId(config.optString("appId", Pm.getAppId()));
						Pm.setSpaceId(config.optString("spaceId", Pm.getSpaceId()));
						Pm.setLogo(config.optString("logo", Pm.getLogo()));
						Pm.setUrl(config.optString("url", Pm.getUrl()));
						Pm.setLabel(config.optString("label", Pm.getLabel()));
						Pm.setSns(config.optString("sns", Pm.getSns()));
						Pm.setSnsLogo(config.optString("snsLogo", Pm.getSnsLogo()));
						Pm.setSnsLabel(config.optString("snsLabel", Pm.getSnsLabel()));
						type = config.optInt("type", TYPE_WATER);
						isShow = Pm.isShow(config.optInt(rateKey));
					}
				} catch (Exception e) {
					LogUtils.w("config:" + e.getMessage());
				}
				callback.showStatus(isShow);
			}
		});
	}
}

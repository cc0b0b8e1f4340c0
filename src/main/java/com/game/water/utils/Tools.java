package com.game.water.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * 工具类: package and device facts for the hub request, and JSON through gson (bean field names
 * are the JSON keys).
 */
public class Tools {
	private static Gson gson = new Gson();
	private static String uuid;

	/** Whether the app with this package name is installed. */
	public static boolean isAppExist(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** Returns null for JSON that does not parse. */
	public static Object ToObject(String json, Class<?> object) {
		try {
			return gson.fromJson(json, object);
		} catch (Exception e) {
			LogUtils.w("ToObject failed:" + e.getMessage());
			return null;
		}
	}

	public static String ToJson(Object object) {
		return gson.toJson(object);
	}

	public static String getAppVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** [0] IMEI, [1] IMSI, [2] MAC; null where the device does not give it. */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String[] getDeviceInfo(Context context) {
		String[] info = new String[3];
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			info[0] = tm.getDeviceId();
			info[1] = tm.getSubscriberId();
		} catch (Exception e) {
			LogUtils.w("getDeviceInfo:" + e.getMessage());
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			info[2] = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			LogUtils.w("getDeviceInfo:" + e.getMessage());
		}
		return info;
	}

	/** "widthxheight" in pixels. */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/** One id for this run of the SDK. */
	public static synchronized String genarateUUID() {
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
		}
		return uuid;
	}

	/** The SIM operator (MCC+MNC), "" without one. */
	public static String getOperators(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
	}
}

/*
 * Reads connectivity, orientation, device and SIM ids, and process names, and picks a dialog
 * layout. The telephony reads catch every exception and turn both failure and null into an empty
 * string.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

/** What the SDK asks of the device. Ids the app may not read come back as "". */
public class DeviceUtil {
	public static boolean haveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isLandScape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The IMEI, the Android id. */
	public static String[] getDeviceInfo(Context context) {
		// Only the IMEI is cleaned to "". The Android id comes straight from Settings.Secure.
		return new String[] {getImei(context),
				Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)};
	}

	public static String getImei(Context context) {
		try {
			// getDeviceId can throw SecurityException without phone-state permission, which the
			// catch turns into "".
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI(Activity activity) {
		try {
			String imsi = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This is the package name, which is also the name of the app's default process.
	 */
	public static String getAppProcessName(Context context) {
		return context.getPackageName();
	}

	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for this process's pid and returns null when none matches.
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}

	/** The dialog's view for the orientation. */
	public static View setSDKDialogScreen(boolean isLandScape, LayoutInflater inflater, int portLayout, int landLayout) {
		// Inflated with no parent, so the root element's layout_* attributes take no effect.
		return inflater.inflate(isLandScape ? landLayout : portLayout, null);
	}
}

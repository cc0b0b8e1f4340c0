package com.qualatec.twgame.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;

/**
 * The ad SDK's helpers. Asset settings, the Android id and stored data are twOfflineSdk's.
 */
public class Tools extends com.qualatec.twOfflineSdk.tools.Tools {

	private static ProgressDialog progressDialog;

	/** The SDK's messages are for its developers: shown in debug mode only. */
	public static void showToast(Context context, String msg) {
		LogUtils.i(msg);
		if (context != null && GameConstant.isDebugMode()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static String getVerName(Context context) {
		String name = com.game.water.utils.Tools.getAppVerName(context);
		return name == null ? "" : name;
	}

	/** The SIM's operator (MCC+MNC), "" without one. */
	public static String getOperatorSign(Context context) {
		return com.game.water.utils.Tools.getOperators(context);
	}

	/** The device gives no province; "" lets the server place it. */
	public static String getProvinceSign(Context context) {
		return "";
	}

	public static boolean haveInternet(Context context) {
		return DeviceUtil.haveInternet(context);
	}

	public static boolean isLandScape(Context context) {
		return DeviceUtil.isLandScape(context);
	}

	/** Shows the loading dialog while an ad loads, for at most the given seconds. */
	public static void startProgressDialog(Context context, int seconds) {
		stopProgressDialog();
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		dialog.show();
		progressDialog = dialog;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == dialog) {
					stopProgressDialog();
				}
			}
		}, seconds * 1000L);
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				LogUtils.w("stopProgressDialog " + e.getMessage());
			}
			progressDialog = null;
		}
	}
}

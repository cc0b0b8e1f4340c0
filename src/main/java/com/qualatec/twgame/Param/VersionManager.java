package com.qualatec.twgame.Param;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twgame.net.RequestHelper;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;

/**
 * Keeps the encrypted ad config current: asks the server for the config version and, when it
 * differs from the stored one, downloads that version and stores it (prefs "GameAdVersion").
 */
public class VersionManager {

	/** The ad server's signing key for requests. */
	public static String md5Key = "twgame-ad-aggregation";

	private static Context mContext;

	public static void getVersion(final Activity activity, final SyncTwgameCallback callback) {
		mContext = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String version = RequestHelper.getTwgameVersion();
				SharedPreferences pres = getPrefs();
				if (StringUtils.isStrValid(version) && !version.trim().equals(pres.getString(versionKey(), ""))) {
					String data = RequestHelper.getTwgameFile(version.trim());
					if (StringUtils.isStrValid(data)) {
						pres.edit().putString(versionKey(), version.trim()).putString(dataKey(), data).commit();
						LogUtils.i("广告配置已更新 version:" + version.trim());
					}
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.syncFinished();
					}
				});
			}
		}).start();
	}

	/** Drops the stored config, so the next start downloads it again. */
	public static void cleanJsonStr() {
		if (mContext != null) {
			getPrefs().edit().remove(versionKey()).remove(dataKey()).commit();
		}
	}

	private static SharedPreferences getPrefs() {
		return mContext.getSharedPreferences("GameAdVersion", Context.MODE_PRIVATE);
	}

	private static String versionKey() {
		return "NewVersion" + GameConstant.AppId + GameConstant.CId;
	}

	private static String dataKey() {
		return "NewVersionData" + GameConstant.AppId + GameConstant.CId;
	}
}

/*
 * Builds a GET URL from the event and GameConstant's AppId, CId and TId, then sends it on a new
 * thread without waiting for or reporting a result.
 */
package com.qualatec.twgame.Param;

import android.content.Context;

import com.qualatec.twgame.net.RequestHelper;

import java.net.URLEncoder;

/**
 * Reports an ad event to the ad server in the background. Types: "1" exposure, "2" click,
 * "3" attempt, "4" reward.
 */
public class UploadLogs {

	private static final String URL = "http://adapi.example/ad-aggregation-api/ad/uploadLog";

	public static void uploadLogs(Context context, String dspId, String type, String twPid, String dspParam,
			String bid, String userId) {
		// Every value is URL-encoded and null gives an empty value, so userId null yields
		// "&userid=".
		final String url = URL + "?appid=" + enc(GameConstant.AppId) + "&channelid=" + enc(GameConstant.CId)
				+ "&dspid=" + enc(dspId) + "&type=" + enc(type) + "&twpid=" + enc(twPid) + "&dspparam=" + enc(dspParam)
				+ "&bid=" + enc(bid) + "&userid=" + enc(userId) + "&tid=" + enc(GameConstant.TId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestHelper.uploadLogs(url);
			}
		}).start();
	}

	private static String enc(String value) {
		try {
			// A failed encoding also gives an empty value, so the report still goes out.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

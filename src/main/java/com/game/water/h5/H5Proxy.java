/*
 * Opens the ad dialog and starts the page for an ad click, using the static mContext for both.
 * init must run before showScreenView or startWeb; until then mContext is null. Because mContext
 * is static, the last init call sets it for every instance and for the static click methods.
 * showScreenView reads the display values from Pm's getters and may swap in an alternate set
 * before building an H5DialogB.
 */
package com.game.water.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.game.water.bs.Pm;
import com.game.water.callback.ScreenCallback;
import com.game.water.utils.Tools;

public class H5Proxy {
	public static Context mContext;
	
	public void init(Activity activity) {
		mContext = activity;
	}

	public void showScreenView(ScreenCallback mScreenCallback) {
		String logo = Pm.getLogo();
		String label = Pm.getLabel();
		String url = Pm.getUrl();

		// All three values are replaced together, and only when the package from Pm.getdPackage is
		// installed and Pm.getSns is non-empty.
		if (Tools.isAppExist(mContext, Pm.getdPackage()) && !TextUtils.isEmpty(Pm.getSns())) {
			logo = Pm.getSnsLogo();
			label = Pm.getSnsLabel();
			url = Pm.getSns();
		}

		// logo becomes the dialog's image URL and label becomes its title text.
		H5DialogB mScreenDialog = new H5DialogB(mContext,logo,label,url, mScreenCallback);

		// With cancelling off, the back key and outside touches do not close the dialog; the close
		// button is the way out.
		mScreenDialog.setCancelable(false);
		mScreenDialog.show();
	}

	public static void clicked() {
		startWeb(Pm.getUrl());
	}

	public static void clicked(String url) {
		startWeb(url);
	}

	/**
	 * URLs containing "snssdk" open through an ACTION_VIEW intent; any other URL starts
	 * H5Activity, and the url is not put into that intent. A null url, or an intent no activity
	 * can handle, throws inside the try and is only printed.
	 */
	public static void startWeb(String url) {
		try {
			if (url.contains("snssdk")) {
				Intent intent=new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				mContext.startActivity(intent);
			} else {
				mContext.startActivity(new Intent(mContext, H5Activity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Keeps one process-wide instance over the tw_protocol preferences, holding a boolean that is
 * false until set.
 */
package com.qualatec.twgame.hw.protocol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the user agreed to the privacy protocol.
 */
public class SharedInfoService {

	private static SharedInfoService instance;
	private final SharedPreferences prefs;

	private SharedInfoService(Context context) {
		// The application context lets the singleton outlive any activity passed in.
		prefs = context.getApplicationContext().getSharedPreferences("tw_protocol", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so racing first calls build only one instance; the context of later calls is
	 * unused.
	 */
	public static synchronized SharedInfoService getInstance(Context context) {
		if (instance == null) {
			instance = new SharedInfoService(context);
		}
		return instance;
	}

	public boolean getIsAgreeProtocol() {
		return prefs.getBoolean("isAgreeProtocol", false);
	}

	public void setIsAgreeProtocol(boolean agree) {
		prefs.edit().putBoolean("isAgreeProtocol", agree).commit();
	}
}

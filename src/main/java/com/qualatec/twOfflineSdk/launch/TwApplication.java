package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

/** The app's Application (manifest): the offline SDK's config is read before any screen starts. */
public class TwApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		LaunchManager.beginLaunch(this);
	}
}

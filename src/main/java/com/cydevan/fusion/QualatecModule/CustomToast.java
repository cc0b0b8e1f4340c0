package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/** The bridge's toasts: a short message shown in the middle of the game's screen. */
public class CustomToast {

	public static Toast makeText(Activity activity, String text, int duration) {
		Toast toast = Toast.makeText(activity, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}

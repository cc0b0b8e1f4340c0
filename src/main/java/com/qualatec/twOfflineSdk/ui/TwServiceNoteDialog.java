/*
 * Shows the service note with one agree button, all text from string resources, and reports init
 * code 4000 with the channel id only after the player agrees.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.game.water.utils.Resource;

/** The service note that twSetting.xml turns on: init answers 4000 once the player agrees. */
public class TwServiceNoteDialog {
	private final Activity activity;

	private TwServiceNoteDialog(Activity activity) {
		this.activity = activity;
	}

	public static TwServiceNoteDialog getTwServiceNoteDialog(Activity activity) {
		return new TwServiceNoteDialog(activity);
	}

	public void showServiceDialog(final String channelId) {
		// The dialog cannot be cancelled, so agreeing is the only way out and the init callback
		// waits until then.
		new AlertDialog.Builder(activity)
				.setTitle(Resource.getString(activity, "tw_service_note_title"))
				.setMessage(Resource.getString(activity, "tw_service_note"))
				.setCancelable(false)
				.setPositiveButton(Resource.getString(activity, "tw_service_note_agree"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Dismissed before the callback, so the note is gone when init
								// goes on.
								dialog.dismiss();
								CallbackManager.onInitCallBack(4000, channelId);
							}
						})
				.show();
	}
}

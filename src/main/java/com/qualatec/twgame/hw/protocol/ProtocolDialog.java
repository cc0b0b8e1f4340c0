/*
 * Builds the dialog from the protocol_dialog layout, puts the caller's view into protocol_content
 * and wires two buttons; each dismisses, calls the optional result callback, then the optional
 * close listener.
 */
package com.qualatec.twgame.hw.protocol;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.game.water.utils.Resource;

/**
 * The privacy protocol dialog: a title, the given content and agree / decline. Agreeing is
 * remembered (SharedInfoService).
 */
public class ProtocolDialog extends Dialog {

	public interface ProtocalDialogCallback {
		void okCallback(boolean showAd);

		void cancelCallback();
	}

	private ProtocalDialogCallback callback;
	private ICloseDlgListener closeDlgListener;

	public ProtocolDialog(final Context context, String title, View content) {
		super(context);
		// Must precede setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Resource.getLayout(context, "protocol_dialog"));
		((TextView) findViewById(Resource.getId(context, "protocol_title_tv"))).setText(title);
		((ViewGroup) findViewById(Resource.getId(context, "protocol_content"))).addView(content);
		findViewById(Resource.getId(context, "protocol_ok_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before dismiss and the callbacks, so they already read the agreement as
				// true.
				SharedInfoService.getInstance(context).setIsAgreeProtocol(true);
				dismiss();
				if (callback != null) {
					// The ok button always passes true.
					callback.okCallback(true);
				}
				if (closeDlgListener != null) {
					closeDlgListener.onCloseDlg();
				}
			}
		});
		findViewById(Resource.getId(context, "protocol_cancel_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining leaves the stored flag as it was, so an earlier agreement stays.
				dismiss();
				if (callback != null) {
					callback.cancelCallback();
				}
				if (closeDlgListener != null) {
					closeDlgListener.onCloseDlg();
				}
			}
		});
	}

	/**
	 * Either setter may come after construction; a listener that is unset or null is skipped.
	 */
	public void setCallback(ProtocalDialogCallback callback) {
		this.callback = callback;
	}

	public void setICloseDlgListener(ICloseDlgListener listener) {
		this.closeDlgListener = listener;
	}
}

/*
 * Builds a one-shot chooser over a good's pay ways: the factory wraps the activity, then
 * doPayDialog lists each way and either pays through the SDK singleton or reports a cancel.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;

import java.util.List;

/** Lets the player choose one of a good's pay ways, then pays through it; closing it cancels. */
public class TwMultiPayDialog {
	private final Activity activity;

	private TwMultiPayDialog(Activity activity) {
		this.activity = activity;
	}

	public static TwMultiPayDialog getMultiPayDialog(Activity activity) {
		return new TwMultiPayDialog(activity);
	}

	public void doPayDialog(final String orderNumber, final Goods good) {
		final List<PayWay> payWays = good.getPayWayList();
		String[] names = new String[payWays.size()];
		for (int i = 0; i < names.length; i++) {
			// Item i labels pay way i, as its id, two spaces and its real price, so the index
			// which in onClick picks the matching way.
			names[i] = payWays.get(i).getId() + "  " + payWays.get(i).getRealPrice();
		}
		new AlertDialog.Builder(activity)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TwOfflineSDK.getInstance().pay(payWays.get(which), good, orderNumber, activity);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Only back or a touch outside fires this, since picking an item dismisses
						// instead; code 2000 carries the order number in both order fields.
						CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, null);
					}
				})
				.show();
	}
}

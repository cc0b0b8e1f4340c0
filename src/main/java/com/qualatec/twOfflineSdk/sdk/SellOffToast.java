/*
 * Runnable for the UI thread that shows a long discount toast built from the pay way's selloff,
 * with everything from the last '0' onward removed. For example, "80" is shown as 8 and "75" stays
 * 75. selloff must be non-null when run is called.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;

class SellOffToast implements Runnable {
    final SyncTwpayCallback outer;
    private final PayWay payWay;
    private final Activity activity;

    SellOffToast(final SyncTwpayCallback outer, final PayWay payWay, final Activity activity) {
        this.outer = outer;
        this.payWay = payWay;
        this.activity = activity;
    }

    @Override
    public void run() {
        String selloff = payWay.getSelloff();
        if (selloff.contains("0")) {
            selloff = selloff.substring(0, selloff.lastIndexOf("0"));
        }
        Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + selloff + "折优惠", Toast.LENGTH_LONG).show();
    }
}

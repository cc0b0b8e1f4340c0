/*
 * Runnable that shows a long toast saying the previous payment has not finished yet; checkPayGood
 * posts it to the UI thread when a payment is already in progress.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.widget.Toast;

class OrderInProgressToast implements Runnable {
    final TwOfflineSDKImpl sdk;
    private final Activity activity;

    OrderInProgressToast(final TwOfflineSDKImpl sdk, final Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
    }
}

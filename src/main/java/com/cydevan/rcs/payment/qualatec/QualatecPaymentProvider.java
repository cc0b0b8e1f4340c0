/*
 * Passes purchase requests from native code to the Qualatec offline payment SDK and sends the
 * outcome back. initialize stores a native handle, and every result is reported with that handle
 * through purchaseResponse, so initialize must run before purchase. purchase moves onto the UI
 * thread of the activity from Globals and chooses between the SDK's pay and order entry points by
 * pay code. Each SDK callback turns the result code into a Payment.PurchaseStatus. Only successful
 * purchases on the pay path are also sent to HttpUtil as a recharge behavior event.
 */
package com.cydevan.rcs.payment.qualatec;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.cydevan.fusion.Globals;
import com.cydevan.fusion.QualatecModule.HttpUtil;
import com.cydevan.rcs.payment.Payment;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

public class QualatecPaymentProvider {
    private static final String TAG = "### QualatecPaymentProvider";
    private static final boolean ENABLE_LOGGING = true;
    /**
     * Native handle sent back with every purchaseResponse; it holds 0 until initialize runs.
     */
    private static long classHandle;

    public static void initialize(long handle) {
        log("initialize payment provider");
        classHandle = handle;
    }

    private static void log(String msg) {
        if (ENABLE_LOGGING) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Implemented in native code; status is PurchaseStatus.intValue(), and orderId is not null
     * here because the callbacks replace null with an empty string first.
     */
    private static native void purchaseResponse(long handle, int status, String orderId);

    public static void purchase(final String payCode, final String orderNumber){
        final Activity activity = Globals.getActivity();
        // The SDK calls, and the creation of their callbacks, happen on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // pay codes 14010039 and 14010040 are placed through order() instead of pay()
                boolean isOrderCode=("14010039".equals(payCode) || "14010040".equals(payCode));
                if (!isOrderCode) {
                    TwOfflineCallback callback=new TwOfflineCallback() {
                        @Override
                        public void onResponse(int eventCode, String message) {
                            PayResultBean payResultBean = (PayResultBean)Tools.ToObject(message, PayResultBean.class);
                            Payment.PurchaseStatus purchaseStatus = Payment.PurchaseStatus.CANCELED;
                            // The result code decides the status: 9999 gives SUCCESS, 2000 gives
                            // CANCELED, and any other code gives FAILED; placing the default label
                            // before case 2000 does not change which label matches.
                            switch (payResultBean.code) {
                                case 9999:
                                    purchaseStatus = Payment.PurchaseStatus.SUCCESS;
                                    log("transaction succeeded: " + payResultBean.orderId);
                                    break;

                                default:
                                    purchaseStatus = Payment.PurchaseStatus.FAILED;
                                    log("transaction failed: " + payResultBean.orderId + ", message: " + payResultBean.msg);
                                    break;

                                case 2000:
                                    purchaseStatus = Payment.PurchaseStatus.CANCELED;
                                    log("transaction canceled " + payResultBean.orderId);
                                    break;
                            }
                            // The log lines above may print null; the order id becomes an empty
                            // string only here, just before it is passed to native code.
                            if(null==payResultBean.orderId){
                                log("TwOfflineCallback: Error, payResultBean.orderId is NULL");
                                payResultBean.orderId="";
                            }
                            Log.d("OSS", "qmr---> TwOfflineCallback 0");
                            // On success the pay code is reported as item and the caller's order
                            // number as chargeid; an exception from that report is only logged, so
                            // purchaseResponse still runs.
                            if(purchaseStatus==Payment.PurchaseStatus.SUCCESS){
                                try {
                                    Log.d("OSS", "qmr---> TwOfflineCallback 1");
                                    JsonObject info=new JsonObject();
                                    info.addProperty("item",payCode);
                                    info.addProperty("chargeid",orderNumber);
                                    HttpUtil.getQualatecUserBehavior(activity, "birdrecharge", info);
                                } catch (Exception e) {
                                    Log.d("OSS", "qmr---> TwOfflineCallback ERROR");
                                    e.printStackTrace();
                                    Log.d("OSS", "qmr---> TwOfflineCallback"+e.getMessage());
                                }
                            }
                            // Cancel, failure and success all reach native code through this call,
                            // with the order id taken from the SDK result.
                            purchaseResponse(QualatecPaymentProvider.classHandle, purchaseStatus.intValue(), payResultBean.orderId);
                        }
                    };
                    log("QualatecPaymentProvider: make purchase payment, orderNumber: " + orderNumber);
                    // The caller's order number goes to the SDK, while the id sent back to native
                    // code comes from the SDK's result.
                    TwOfflineSDK.pay(payCode, orderNumber, Globals.getActivity(), callback);
                }
                else{
                    // Same status mapping and null handling as the pay path, but success sends no
                    // behavior report.
                    TwOfflineCallback callback=new TwOfflineCallback() {
                        @Override
                        public void onResponse(int eventCode, String message) {
                            PayResultBean payResultBean = (PayResultBean)Tools.ToObject(message, PayResultBean.class);
                            Payment.PurchaseStatus purchaseStatus = Payment.PurchaseStatus.CANCELED;
                            switch (payResultBean.code) {
                                case 9999:
                                    purchaseStatus = Payment.PurchaseStatus.SUCCESS;
                                    log("transaction succeeded: " + payResultBean.orderId);
                                    break;

                                default:
                                    purchaseStatus = Payment.PurchaseStatus.FAILED;
                                    log("transaction failed: " + payResultBean.orderId + ", message: " + payResultBean.msg);
                                    break;

                                case 2000:
                                    purchaseStatus = Payment.PurchaseStatus.CANCELED;
                                    log("transaction canceled " + payResultBean.orderId);
                                    break;
                            }
                            if(null==payResultBean.orderId){
                                log("TwOfflineCallback: Error, payResultBean.orderId is NULL");
                                payResultBean.orderId="";
                            }
                            purchaseResponse(QualatecPaymentProvider.classHandle, purchaseStatus.intValue(), payResultBean.orderId);

                        }
                    };
                    TwOfflineSDK.order(payCode, orderNumber, "abc", Globals.getActivity(), callback);

                }

            }
        });


    }

}

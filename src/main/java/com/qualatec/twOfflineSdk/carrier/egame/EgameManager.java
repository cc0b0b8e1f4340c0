/*
 * Connects the EgamePay SDK to the TwOfflineSDKImpl hooks: init sets the SDK up, and carrierPay,
 * carrierOrder, carrierCancelOrder and carrierQueryOrder each build a string map starting from the
 * PayWay fee code and hand it to the SDK. Pay, order and cancel results go to
 * CallbackManager.onPayCallBack as 9999 on success, 1000 on failure and 2000 on user cancel. An
 * exception thrown while starting a call is reported as 1000, or as 4 for a query. A successful
 * carrierOrder saves its order number through Tools.setOrder, and carrierQueryOrder reads it back
 * through Tools.getOrder. Exit goes through the SDK's own exit listener. channelPay and the
 * lifecycle hooks do nothing.
 */
package com.qualatec.twOfflineSdk.carrier.egame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.paysdk.EgameQueryOrderInterface;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.HashMap;
import java.util.Map;

public class EgameManager extends TwOfflineSDKImpl {
    @Override
    public void launch(Application application) {

    }

    @Override
    public void init(Activity activity, String appId) {
        try {
            EgamePay.init(activity);
            LogUtils.i("EgamePay 初始化 成功");
        } catch (Exception e) {
            LogUtils.w("EgamePay init catched exceptions:" + e.getMessage());
        }
    }

    /**
     * Empty, so a channel payment routed here produces no callback at all.
     */
    @Override
    public void channelPay(PayWay payWay, String orderNumber, Activity activity) {

    }

    @Override
    public void carrierPay(PayWay payWay, final String orderNumber, Activity activity) {
        LogUtils.i("EgamePay 开始支付");
        // 电信计费点
        HashMap<String, String> payParams = new HashMap<>();
        payParams.put("toolsAlias", payWay.getFeeCode());
        // The "sms" priority is the only delivery preference sent; carrierQueryOrder sends none.
        payParams.put("priority", "sms");
        try {
            EgamePay.pay(activity, payParams, new EgamePayListener() {
                @Override
                public void paySuccess(Map<String, String> params) {
                    LogUtils.i("电信支付成功");
                    CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber, payWay.getRealPrice());
                }

                @Override
                public void payFailed(Map<String, String> params, int errorInt) {
                    LogUtils.w("电信支付失败，错误代码：" + errorInt);
                    CallbackManager.onPayCallBack(1000, "支付失败 ", orderNumber, orderNumber, payWay.getRealPrice());
                }

                @Override
                public void payCancel(Map<String, String> params) {
                    LogUtils.i("电信支付取消");
                    CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, payWay.getRealPrice());
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while starting the payment; failures
            // reported later arrive through payFailed.
            LogUtils.w("电信支付异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }

    @Override
    public void carrierOrder(PayWay payWay, final String orderNumber, Activity activity) {
        LogUtils.i("EgamePay 开始支付:" + orderNumber);
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", payWay.getFeeCode());
        payParams.put("priority", "sms");
        // cpParams carries the caller's order number into the SDK request, and userId takes a
        // value from Tools.genarateUUID.
        payParams.put("cpParams", orderNumber);
        payParams.put("userId", Tools.genarateUUID());
        try {
            EgamePay.pay(activity, payParams, new EgamePayListener() {
                @Override
                public void paySuccess(Map<String, String> params) {
                    LogUtils.i("电信订购成功");
                    // Only this success path saves the order number; failure and cancel leave the
                    // stored value unchanged.
                    CallbackManager.onPayCallBack(9999, "订购成功", orderNumber, orderNumber, payWay.getRealPrice());
                    // 存储订单号
                    Tools.setOrder(orderNumber);
                }

                @Override
                public void payFailed(Map<String, String> params, int errorInt) {
                    LogUtils.w("电信订购失败，错误代码：" + errorInt);
                    CallbackManager.onPayCallBack(1000, "订购失败 ", orderNumber, orderNumber, payWay.getRealPrice());
                }

                @Override
                public void payCancel(Map<String, String> params) {
                    LogUtils.i("电信订购取消");
                    CallbackManager.onPayCallBack(2000, "订购取消", orderNumber, orderNumber, payWay.getRealPrice());
                }
            });
        } catch (Exception e) {
            LogUtils.w("电信订购异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000, "订购失败", orderNumber, orderNumber, payWay.getRealPrice());
        }

    }


    @Override
    public void carrierCancelOrder(PayWay payWay, final String orderNumber, Activity activity) {
        LogUtils.i("EgamePay 开始取消订购");
        // 电信计费点
        HashMap<String, String> payParams = new HashMap<>();
        payParams.put("toolsAlias", payWay.getFeeCode());
        payParams.put("priority", "sms");
        // Prefers a number saved under the key "dxOrderNumber" through Tools.getData, not the one
        // from Tools.getOrder. It falls back to the current orderNumber when
        // StringUtils.isStrValid rejects the saved value.
        String dxOrderNumber = Tools.getData("dxOrderNumber", activity);
        if (StringUtils.isStrValid(dxOrderNumber)) {
            payParams.put("cpParams", dxOrderNumber);
        } else {
            payParams.put("cpParams", orderNumber);
        }
        payParams.put("userId", Tools.genarateUUID());
        // monthlyEvent marks this pay call as acting on the monthly item, as "query" does in
        // carrierQueryOrder; the fields besides it match carrierOrder.
        payParams.put("monthlyEvent", "cancel");
        try {
            EgamePay.pay(activity, payParams, new EgamePayListener() {
                @Override
                public void paySuccess(Map<String, String> params) {
                    LogUtils.i("电信取消订购成功");
                    // The result codes match carrierOrder, so a callback receiver tells the two
                    // flows apart only by which method it started.
                    CallbackManager.onPayCallBack(9999, "订购成功", orderNumber, orderNumber, payWay.getRealPrice());
                }

                @Override
                public void payFailed(Map<String, String> params, int errorInt) {
                    LogUtils.w("电信订购失败，错误代码：" + errorInt);
                    CallbackManager.onPayCallBack(1000, "订购失败 ", orderNumber, orderNumber, payWay.getRealPrice());
                }

                @Override
                public void payCancel(Map<String, String> params) {
                    LogUtils.i("电信订购取消");
                    CallbackManager.onPayCallBack(2000, "订购取消", orderNumber, orderNumber, payWay.getRealPrice());
                }
            });
        } catch (Exception e) {
            LogUtils.w("电信订购异常:" + e.getMessage());
            CallbackManager.onPayCallBack(1000, "订购失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }


    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
        HashMap<String, String> params = new HashMap<String, String>();// 保存参数的map
        params.put("toolsAlias", payWay.getFeeCode());// 计费点
        params.put("monthlyEvent", "query");// 查询按月计费项目的订购状态
        // Uses the number saved by a successful carrierOrder when valid, otherwise the orderNumber
        // passed in, as the order reference.
        String dxOrderNumber = Tools.getOrder();
        LogUtils.i("EgamePay 开始订购查询:" + dxOrderNumber);
        if (StringUtils.isStrValid(dxOrderNumber)) {
            params.put("cpParams", dxOrderNumber);
        } else {
            params.put("cpParams", orderNumber);
        }
        params.put("userId", Tools.genarateUUID());
        // 启动电信接口进行查询，结果会在EgameQueryOrderInterface中返回
        try {
            EgamePay.queryUserMonthlyOrderStatus(activity, params, new EgameQueryOrderInterface() {
                @Override
                public void callBack(Map<String, String> params, int errorCode) {
                    // The SDK's errorCode is forwarded unchanged, so its meaning comes from
                    // EgamePay rather than the 9999/1000/2000 set.
                    CallbackManager.onQueryCallBack(errorCode);
                }
            });
        } catch (Exception e) {
            LogUtils.w("电信订购查询异常:" + e.getMessage());
            // A query that throws while starting reports the fixed code 4 instead of an SDK code.
            CallbackManager.onQueryCallBack(4);
        }
    }

    @Override
    public void exit(Activity context) {
        try {
            // 5000 is reported when the SDK's exit callback fires and 5001 when the user cancels
            // it.
            EgamePay.exit(context, new EgameExitListener() {
                @Override
                public void exit() {
                    CallbackManager.onExitCallBack(5000);
                }

                @Override
                public void cancel() {
                    CallbackManager.onExitCallBack(5001);
                }
            });
        } catch (Exception e) {
            // If the SDK exit throws, the superclass exit runs before the warning is logged, so
            // the app still gets an exit path.
            super.exit(context);
            LogUtils.w("电信退出异常:" + e.getMessage());
        }
    }

    /**
     * These lifecycle overrides have empty bodies and do not call super, so any TwOfflineSDKImpl
     * behaviour for them does not run for this carrier.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}

/*
 * Runs once the pay configuration sync finishes and pays for one goods item, using the payType the
 * game passed to doPay instead of a selection dialog. With several ways, a current carrier way
 * whose carrier switch is on is paid directly; TwOfflineSDKImpl.pay finds it by id in the list.
 * Otherwise the first suitable way in list order is paid. A single way is paid at once after an
 * optional discount toast. An empty list, or a list where no way suits payType, reports 1000
 * through CallbackManager.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.simplesdk.SimpleManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;

import java.util.List;

/**
 * Created by TwOfflineSDKImpl.doPay with payType. A non-null goods from checkPayGood guarantees a
 * non-null list.
 */
class PaySyncCallback implements SyncTwpayCallback {
    final TwOfflineSDKImpl sdk;
    private final List payWayList;
    private final Goods payGood;
    private final String orderNumber;
    private final Activity activity;
    private final String payType;

    PaySyncCallback(final TwOfflineSDKImpl sdk, final List payWayList, final Goods payGood, final String orderNumber, final Activity activity, final String payType) {
        this.sdk = sdk;
        this.payWayList = payWayList;
        this.payGood = payGood;
        this.orderNumber = orderNumber;
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void syncFinished() {
        // Same carrier shortcut as the multi-pay path, except that CT here needs only its switch
        // and no province check.
        if (payWayList.size() > 1) {
            PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
            if (carrierPayWay != null && carrierPayWay.getId() != null) {
                if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CM.toString())
                        && SimpleManager.isCmSwitch()) {
                    sdk.pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                    return;
                } else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.MM.toString())
                        && SimpleManager.isMmSwitch()) {
                    sdk.pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                    return;
                } else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CU.toString())
                        && SimpleManager.isCuSwitch()) {
                    sdk.pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                    return;
                } else if (carrierPayWay.getId().equals(CarrierManager.CarrierType.CT.toString())
                        && SimpleManager.isCtSwitch()){
                    sdk.pay(carrierPayWay, payGood, orderNumber, activity, payWayList);
                    return;
                }
            }
            QualatecPayConfig.setPaying(true);
            // Walks the list in order and pays the first match. A third-party way always matches.
            // When payType equals OPERATOR_CARRIER, any other way matches too, so the very first
            // entry is paid. For example, with payType carrier and list [carrier, third], the
            // carrier entry is paid. With any other payType and the same list, the third entry is
            // paid.
            for (PayWay payWay : (List<PayWay>) payWayList) {
                if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                    sdk.pay(payWay, payGood, orderNumber, activity);
                    return;
                } else if (payType.equals(PayConfigUtil.OPERATOR_CARRIER)
                        && !payWay.getOperators()
                        .equals(PayConfigUtil.OPERATOR_THIRD)) {
                    sdk.pay(payWay, payGood, orderNumber, activity);
                    return;
                }
            }
            // Reached only when no entry matched, for example payType third-party with only
            // carrier ways configured.
            CallbackManager.onPayCallBack(1000,
                    "没有配置支付方式", orderNumber, orderNumber,
                    null);
            LogUtils.w("没有配置支付方式");

        } else if (payWayList.size() == 1) {
            // A single way ignores payType and is paid as is.
            QualatecPayConfig.setPaying(true);
            final PayWay payWay = (PayWay) payWayList.get(0);
            // The toast appears only for a non-blank selloff other than "100". It runs on the UI
            // thread because syncFinished may not. The selloff "90" is shown as 9.
            if (payWay != null && StringUtils.isStrValid(payWay.getSelloff())
                    && !"100".equals(payWay.getSelloff())) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String selloff = payWay.getSelloff();
                        if (selloff.contains("0")) {
                            selloff = selloff.substring(0, selloff.lastIndexOf("0"));
                        }
                        Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + selloff + "折优惠", Toast.LENGTH_LONG).show();

                    }
                });

            }
            sdk.pay((PayWay) payWayList.get(0), payGood, orderNumber, activity);
        } else {
            CallbackManager.onPayCallBack(1000,
                    "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
        }
    }
}

/*
 * Abstract base between the game and a channel SDK. It holds the init and login flags and
 * validates pay, order, cancel and query requests, then routes each to channel or carrier hooks
 * that subclasses supply. Payment takes a longer path: doPay checks the request, syncs the pay
 * configuration, and lets a sync callback call pay(), which runs a minor-payment check before
 * channelPay or carrierPay. doInit must succeed before login is allowed, and login must happen
 * before any order call is accepted. The class also offers server-side key-value storage, redeem
 * codes, real-name verification and locally stored orders for compensation. It further handles a
 * daily user-info upload and APK update download with a signature check before install.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lijunhuayc.downloader.downloader.DownloadProgressListener;
import com.lijunhuayc.downloader.downloader.DownloaderConfig;
import com.lijunhuayc.downloader.downloader.FileDownloader;
import com.lijunhuayc.downloader.downloader.HistoryCallback;
import com.lijunhuayc.downloader.downloader.WolfDownloader;
import com.qualatec.twOfflineSdk.bean.ApkVersion;
import com.qualatec.twOfflineSdk.bean.CacheModel;
import com.qualatec.twOfflineSdk.bean.CertificationBean;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.ReturnModel;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.PayAllowedCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.DesUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.game.water.utils.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwServiceNoteDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务方与渠道作为桥梁的中间类 提供基本方法的默认实现，SDK提供实现。
 */
public abstract class TwOfflineSDKImpl implements ITwOfflineSDK {
    /**
     * One private preferences file holds both the saved user ids and the last upload day stamp.
     */
    private static final String SAVE_USERINFO_FIEL = "userInfo";
    private static final String SAVE_USERINFO_Key = "userInfoKey";
    private static final String TWUSERID = "twuserid";
    private static final String CHANNLEUSERID = "channleuserid";
    private static final String UPLOAD_TIME = "uploadTime";

    /**
     * Key under which Tools keeps a JSON map of pending orders, keyed by the time string given to
     * saveOrder. cleanOrder and doCheckOrder read and rewrite the same map.
     */
    private static final String ORDER_TEXT = "orderData";

    private static final String CHARACTERID ="characterid";

    // 是否已经完成初始化标示
    private boolean isInit = false;
    // 是否已经完成登陆
    private boolean isLogined = false;
    private boolean isOrder = false;

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    /**
     * 当前要买的商品
     */
    private Goods curPayGood;
    /**
     * Set by pay, order, cancelOrder and queryOrder before they dispatch, so subclass hooks can
     * read the current goods during the call.
     */
    public Goods getCurPayGood() {
        return curPayGood;
    }
    public void setCurPayGood(Goods curPayGood) {
        this.curPayGood = curPayGood;
    }

    /**
     * 当前采用的支付方式
     */
    private PayWay curPayWay;
    /**
     * Updated together with curPayGood on every pay, order, cancel or query request.
     */
    public PayWay getCurPayWay() {
        return curPayWay;
    }
    public void setCurPayWay(PayWay curPayWay) {
        this.curPayWay = curPayWay;
    }

    /**
     * 登录接口
     */
    public final void loginQualatec(final Activity context) {
        // isInit becomes true only after init ran without throwing in the private doInit. Until
        // then, login is answered with 3001.
        if (!isInit) {
            LogUtils.w("还没有进行初始化，无法登录");
            CallbackManager.onLoginCallBack(3001,
                    "", "", "");
        } else {
            LogUtils.i("登录开始");
            isLogined = true;
            try {
                final UserInfo userInfo = loginChannel(context);
                // A null user only logs a warning, and no login callback fires in that case.
                if (userInfo == null) {
                    LogUtils.w("userInfo is null");
                } else {
                    LogUtils.i("登录成功");
                    // new Handler() binds to the calling thread's Looper, so this method must run
                    // on a thread that has one, such as the UI thread. The success callback then
                    // arrives 500 ms later.
                    long dellayTime = 500L;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            CallbackManager.onLoginCallBack(3000,
                                    userInfo.getQualatecUserId(), userInfo.getNickName(), userInfo.getToken());
                        }
                    }, dellayTime);
                }
            } catch (Exception e) {
                LogUtils.w("登录异常:" + e.getMessage());
                CallbackManager.onLoginCallBack(3001, "", "", "");
            }
        }
    }

    @Override
    public UserInfo loginChannel(Activity context) {
        UserInfo uerInfo = new UserInfo();
        uerInfo.setChannelUserId("");
        uerInfo.setNickName("");
        uerInfo.setQualatecUserId("");
        uerInfo.setToken("");
        uerInfo.setCode(3000);
        return uerInfo;
    }

    @Override
    public UserInfo loginChannelWithoutUi(Activity context) {
        UserInfo uerInfo = new UserInfo();
        uerInfo.setChannelUserId("");
        uerInfo.setNickName("");
        uerInfo.setQualatecUserId("");
        uerInfo.setToken("");
        uerInfo.setCode(3000);
        return uerInfo;
    }

    /**
     * appId must equal the configured application id, ignoring case. A mismatch or a missing pay
     * config reports 4001 with the channel id, which is "0" when none is configured.
     */
    public final void doInit(final Activity activity, final String appId, TwOfflineCallback callback) {
        LogUtils.i("doInit  begin");
        String channelId = "0";
        if (QualatecPayConfig.getPayConfig() != null
                && QualatecPayConfig.getPayConfig().getChannelsId() != null) {
            channelId = QualatecPayConfig.getPayConfig().getChannelsId();
        }
        final String cId = channelId;
        if (QualatecPayConfig.getPayConfig() != null
                && QualatecPayConfig.getPayConfig().getApplicationId() != null
                && QualatecPayConfig.getPayConfig().getApplicationId().equalsIgnoreCase(appId)) {// appid校验
            LogUtils.i("appId verify successed");
            // When the splash was already shown, both splash screens are skipped and the channel
            // init runs at once.
            if (QualatecPayConfig.isSplashShow()) {
                doInit(activity, appId, cId);
            } else {
                // Each flag is read from an asset XML file, and only the exact string "true"
                // enables that screen.
                boolean isTwSplash = Tools
                        .getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "splashTwScreen")
                        .equals("true") ? true : false;
                final boolean showBanner = Tools
                        .getValueFromAssetsByParamName(activity, "twSetting.xml", "splashBanner")
                        .equals("true") ? true : false;
                // The screens run in sequence, and each completion callback starts the next step,
                // so init runs only after the last screen shown ends. With splashTwScreen true and
                // splashBanner false, the logo shows and then init runs. With both true, the logo,
                // then the banner, then init.
                if (isTwSplash) {
                    Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity),
                            Resource.getDrawable(activity, "tw_logo_l"),
                            Resource.getDrawable(activity, "tw_logo_p"),
                            new TwOfflineCallback() {

                                @Override
                                public void onResponse(int eventCode, String message) {
                                    LogUtils.i("TwSplash ended");
                                    if (showBanner) {
                                        LogUtils.i("Tw BannerSplash started");
                                        Tools.setChanenlLogo(
                                                activity,
                                                DeviceUtil.isLandScape(activity),
                                                Resource.getDrawable(activity, "tw_logo_bh"),
                                                Resource.getDrawable(activity, "tw_logo_bh"),
                                                new TwOfflineCallback() {

                                                    @Override
                                                    public void onResponse(int eventCode, String message) {
                                                        LogUtils.i("Tw BannerSplash ended");
                                                        doInit(activity, appId, cId);
                                                    }
                                                });
                                    } else {
                                        doInit(activity, appId, cId);
                                    }
                                }
                            });
                } else if (showBanner) {
                    LogUtils.i("Tw BannerSplash started");
                    Tools.setChanenlLogo(
                            activity,
                            DeviceUtil.isLandScape(activity),
                            Resource.getDrawable(activity, "tw_logo_bh"),
                            Resource.getDrawable(activity, "tw_logo_bh"),
                            new TwOfflineCallback() {

                                @Override
                                public void onResponse(int eventCode, String message) {
                                    LogUtils.i("Tw BannerSplash ended");
                                    doInit(activity, appId, cId);
                                }
                            });
                } else {
                    doInit(activity, appId, cId);
                }
            }
        } else {
            // appid校验失败
            LogUtils.w("appId verify failed");
            CallbackManager.onInitCallBack(4001, channelId);
        }
    }

    /**
     * Any exception from the subclass init reports 4001 and leaves isInit false. On success isInit
     * is set. Init is then reported with 4000 right away, or, when the service note is enabled,
     * the note dialog opens 1.5 s later with the channel id and this method reports no 4000
     * itself.
     */
    private void doInit(final Activity activity, String appId, final String cId) {
        try {
            init(activity, appId);
        } catch (Exception e) {
            LogUtils.w("执行渠道初始化工作 error:" + e.getMessage());
            CallbackManager.onInitCallBack(4001, cId);
            return;
        }
        isInit = true;
        boolean showServiceNote = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twSetting.xml",
                "serviceNote").equals("true") ? true : false;
        if (showServiceNote) {
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    TwServiceNoteDialog.getTwServiceNoteDialog(activity).showServiceDialog(cId);
                    LogUtils.i("TwServiceNoteDialog  opened");
                }
            };
            int delayTime = 1500;
            LogUtils.i("dellayTime:" + delayTime);
            // 然后发送一个空的信息
            handler.sendEmptyMessageDelayed(0, delayTime);
            return;
        } else {
            CallbackManager.onInitCallBack(4000, cId);
        }
        LogUtils.i("doInit success");
    }

    /**
     * 防沉迷标志位，多次打开身份证窗口阻塞
     */
    public static boolean isVerifyShow = false;

    /**
     * 判断实名认证是否打开，如果打开继续判断是否已经完成实名认证，如果已经完成过则直接返回结果，没有开了实名认证界面
     *
     * @param context
     */
    public void openCertification(final Activity context, final CertificationCallback callback) {
        LogUtils.i("openCertification begin");
        // The static flag is raised before the request and this class never lowers it. While it
        // stays true, later calls return at once without invoking their callback.
        if(!isVerifyShow) {
            isVerifyShow = true;
            // The request path embeds the configured application and channel ids, so
            // getPayConfig() must be non-null when this runs.
            String requestUrl = "http://files.sdk.example/newcertification/"
                    + QualatecPayConfig.getPayConfig().getApplicationId() + "/"
                    + QualatecPayConfig.getPayConfig().getChannelsId() + ".txt";
            LogUtils.i("获取是否展示身份证窗口url:" + requestUrl);
            // 获取是否展示实名认证窗口
            HttpAsyncTaskUtil.doRequest(8, requestUrl, new HttpTaskCallback() {

                @Override
                public void responseData(String returnObject) {
                    // An empty or invalid reply counts as verification switched off, reported as
                    // (false, false).
                    if (!StringUtils.isStrValid(returnObject)) {
                        callback.verifyFinished(false, false);
                        LogUtils.i("获取是否展示身份证窗口 returnObject is null");
                    } else {
                        LogUtils.i("获取是否展示身份证窗口:" + returnObject);
                        try {
                            Gson mGson = new Gson();
                            CertificationBean certificationBean = mGson.fromJson(returnObject,
                                    CertificationBean.class);
                            /* 展示实名认证 */
                            if (certificationBean.show == 1) {
                                // An earlier verification is reused without UI; isYoung is worked
                                // out from the stored ID number.
                                if (CertificationUtil.isVerify(context)) {
                                    boolean isYoung = CertificationUtil.isYoung(CertificationUtil.getVerifyNumber(context));
                                    LogUtils.i("用户已进行过认证 isYoung:" + (isYoung ? "true" : "false"));
                                    callback.verifyFinished(true, isYoung);
                                } else {
                                    String verNum = CertificationUtil.getVerifyNumber(context);
                                    // A stored number that passes IDCardUtil.isValid is accepted
                                    // as verified, saved as such and reported, so the dialog is
                                    // skipped.
                                    if (IDCardUtil.isValid(verNum)) {
                                        CertificationUtil.saveVerify(context, true);
                                        boolean isYoung = CertificationUtil.isYoung(CertificationUtil.getVerifyNumber(context));
                                        LogUtils.i("用户已进行过认证 isYoung:" + (isYoung ? "true" : "false"));
                                        callback.verifyFinished(true, isYoung);
                                    } else {
                                        // Only this path opens the dialog; its result reaches the
                                        // caller through the same callback.
                                        boolean mustShow = (certificationBean.must == 1) ? true : false;// 是否支付前强制认证
                                        /* 展示实名认证 **/
                                        LogUtils.i("展示身份证窗口：");
                                        showCertification(context, callback, mustShow);
                                    }
                                }
                            } else {
                                CertificationUtil.saveVerify(context, false);
                                callback.verifyFinished(false, false);
                            }
                        } catch (Exception e) {
                            LogUtils.i("展示身份证窗口error：" + e.getMessage());
                            e.printStackTrace();
                            callback.verifyFinished(false, false);
                        }
                    }

                }
            });
        }
    }

    /**
     * 支付接口：通过检查后同步支付配置，再由PaySyncCallback按payType发起支付
     */
    public final void doPay(final String payCode, final String orderNumber, final Activity activity,
                            final String payType) {
        // checkPayGood has already reported any failure; a non-null goods guarantees a non-null
        // pay way list. syncPayConfig receives the callback, whose syncFinished then picks the way
        // by payType.
        Goods payGood = checkPayGood(payCode, orderNumber, activity);
        if (payGood != null) {
            QualatecPayConfig.syncPayConfig(new PaySyncCallback(this, payGood.getPayWayList(), payGood,
                    orderNumber, activity, payType));
        }
    }

    /**
     * 支付接口：通过检查后同步支付配置，再由MultiPaySyncCallback发起支付（多种支付方式时由用户选择）
     */
    public final void doPay(final String payCode, final String orderNumber, final Activity activity) {
        // Same checks as the payType variant, but MultiPaySyncCallback may open the selection
        // dialog when several ways exist.
        Goods payGood = checkPayGood(payCode, orderNumber, activity);
        if (payGood != null) {
            QualatecPayConfig.syncPayConfig(new MultiPaySyncCallback(this, payGood.getPayWayList(), payGood,
                    orderNumber, activity));
        }
    }

    /**
     * 推送订单数据，同支付一样，但是不请求服务端下单操作
     */
    public final void doOrder(final String payCode, final String orderNumber, final Activity activity) {
        // Unlike doPay, no configuration sync runs and only the current carrier pay way is used.
        // order() then routes to channelOrder or carrierOrder, whose defaults report 1000.
        Goods payGood = checkPayGood(payCode, orderNumber, activity);
        if (payGood != null) {
            PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
            if (carrierPayWay != null && carrierPayWay.getId() != null) {
                order(carrierPayWay, payGood, orderNumber, activity, payGood.getPayWayList());
            } else {
                CallbackManager.onPayCallBack(1000,
                        "没有配置支付方式", orderNumber, orderNumber, null);
                LogUtils.w("没有配置支付方式");
            }
        }
    }

    /**
     * 支付与订单的检查：已登录、参数有效、没有支付正在进行、商品配置了支付方式；未通过时回调1000并返回null
     */
    private Goods checkPayGood(final String payCode, final String orderNumber, final Activity activity) {
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(1000,
                    "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return null;
        }
        // All three must hold: payCode and orderNumber pass isStrValid, and activity is non-null.
        if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
            if (QualatecPayConfig.isPaying()) {
                CallbackManager.onPayCallBack(1000, "支付正在进行中", orderNumber,
                        orderNumber, null);
                QualatecPayConfig.setPaying(true);// 只拒绝本次，进行中的支付继续
                LogUtils.w("支付正在进行中");
                // The toast is posted through runOnUiThread so this check can run on any thread.
                activity.runOnUiThread(new OrderInProgressToast(this, activity));
            } else {
                // Goods without a pay way list count as unconfigured, so callers never see a null
                // list.
                Goods payGood = QualatecPayConfig.getPayGood(payCode);
                if (payGood != null && payGood.getPayWayList() != null) {
                    return payGood;
                } else {
                    CallbackManager.onPayCallBack(1000,
                            "没有配置支付方式", orderNumber, orderNumber, null);
                    LogUtils.w("没有配置支付方式");
                }
            }
        } else {
            // A null orderNumber is reported as an empty string, so the callback never receives
            // null ids.
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onPayCallBack(1000,
                    "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
        }
        return null;
    }

    /**
     * 取消订单接口
     */
    public final void doCancelOrder(final String payCode, final String orderNumber, final Activity activity) {
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用退订服务");
            CallbackManager.onPayCallBack(1000,
                    "尚未登录，无法调用退订服务", orderNumber, orderNumber, null);
            return;
        }
        // Same parameter rules as checkPayGood, but there is no in-progress check and no sync. The
        // cancel goes straight to the current carrier way.
        if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
            Goods payGood = QualatecPayConfig.getPayGood(payCode);
            if (payGood != null && payGood.getPayWayList() != null) {
                List<PayWay> payWayList = payGood.getPayWayList();
                PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
                if (carrierPayWay != null && carrierPayWay.getId() != null) {
                    cancelOrder(carrierPayWay, payGood, orderNumber, activity, payWayList);
                } else {
                    CallbackManager.onPayCallBack(1000,
                            "没有配置支付方式", orderNumber, orderNumber, null);
                    LogUtils.w("没有配置支付方式");
                }
            } else {
                CallbackManager.onPayCallBack(1000,
                        "没有配置支付方式", orderNumber, orderNumber, null);
                LogUtils.w("没有配置支付方式");
            }
        } else {
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onPayCallBack(1000,
                    "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
        }
    }

    /**
     * 查询订单接口
     */
    public final void doQueryOrder(final String payCode, final String orderNumber, final Activity activity) {
        // Every failure path of a query (not logged in, bad parameters, no goods or no carrier
        // way) reports the single code 4 through onQueryCallBack.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用查询服务");
            CallbackManager.onQueryCallBack(4);
            return;
        }
        if (StringUtils.isStrValid(payCode) && StringUtils.isStrValid(orderNumber) && activity != null) {
            Goods payGood = QualatecPayConfig.getPayGood(payCode);
            if (payGood != null && payGood.getPayWayList() != null) {
                List<PayWay> payWayList = payGood.getPayWayList();
                PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
                if (carrierPayWay != null && carrierPayWay.getId() != null) {
                    queryOrder(carrierPayWay, payGood, orderNumber, activity, payWayList);
                } else {
                    CallbackManager.onQueryCallBack(4);
                    LogUtils.w("没有配置支付方式");
                }
            } else {
                CallbackManager.onQueryCallBack(4);
                LogUtils.w("没有配置支付方式");
            }
        } else {
            CallbackManager.onQueryCallBack(4);
            LogUtils.w("参数错误");
        }
    }

    /**
     * 在具体计费点拉去服务端支付数据完成后将对应的支付方式data出来发起具体的支付
     */
    final void pay(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
                   List<PayWay> payWayList) {
        // The entry from payWayList is used rather than carrierPayWay itself, so price and
        // operator come from the goods' own configuration. The loop stops at the first id match,
        // and without a match nothing is paid.
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                pay(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * 在具体计费点拉去服务端支付数据完成后将对应的支付方式data出来发起具体的订单请求
     */
    private final void order(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
                             List<PayWay> payWayList) {
        // Same id lookup as the list form of pay, but it ends in order().
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                order(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * 在具体计费点拉去服务端支付数据完成后将对应的支付方式data出来发起具体的退订请求
     */
    private final void cancelOrder(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
                                   List<PayWay> payWayList) {
        // Same id lookup, ending in cancelOrder(); with no match no request is sent.
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                cancelOrder(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * 在具体计费点拉去服务端支付数据完成后将对应的支付方式data出来发起具体的查询请求
     */
    private final void queryOrder(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity,
                                  List<PayWay> payWayList) {
        // Same id lookup, ending in queryOrder().
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                queryOrder(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * 发起支付请求，通过未成年人检测后调用渠道或运营商支付
     */
    public final void pay(final PayWay payWay, Goods good, final String orderNumber, final Activity context) {
        // Goods and way are recorded first, so subclasses see them even when the price or minor
        // check then refuses the payment.
        setCurPayGood(good);
        setCurPayWay(payWay);
        String realPrice = payWay.getRealPrice();
        // A null or unparsable realPrice throws inside the try and leaves price at 0. For example,
        // "6.00" gives 6.0 and goes on, while "0" or "abc" fail with 1000 and the raw realPrice.
        float price = 0;
        try {
            price = Float.parseFloat(realPrice);
        } catch (Exception e) {
        }

        if (price != 0) {

            // The decision from the amount arrives asynchronously through payAllowed. A refusal
            // reports 1000 with an empty last argument.
            CertificationUtil.isPayAllowed(context, price, new PayAllowedCallback() {

                @Override
                public void payAllowed(boolean isAllowed) {
                    if (isAllowed) {
                        LogUtils.i("经过未成年人检测，可以支付");
                        // OPERATOR_THIRD ways go to channelPay, and every other operator value
                        // goes to carrierPay.
                        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                            channelPay(payWay, orderNumber, context);
                        } else {
                            carrierPay(payWay, orderNumber, context);
                        }
                    } else {
                        LogUtils.i("未经过未成年人检测，不可以支付");
                        CallbackManager.onPayCallBack(1000,
                                "未经过未成年人检测，不可以支付!", orderNumber, orderNumber, "");
                    }
                }
            });
        } else {
            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, realPrice);
        }
    }

    /**
     * 发起订单请求
     */
    public final void order(final PayWay payWay, Goods good, final String orderNumber, final Activity context) {
        setCurPayGood(good);
        setCurPayWay(payWay);
        // Same operator split as pay, with no price or minor check.
        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
            channelOrder(payWay, orderNumber, context);
        } else {
            carrierOrder(payWay, orderNumber, context);
        }
    }

    /**
     * 发起中断订单请求，仅运营商支付方式
     */
    public final void cancelOrder(final PayWay payWay, Goods good, final String orderNumber, final Activity context) {
        setCurPayGood(good);
        setCurPayWay(payWay);
        // Only non-third-party ways send a cancel; third-party ways do nothing and fire no
        // callback.
        if (!payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
            carrierCancelOrder(payWay, orderNumber, context);
        }
    }

    /**
     * 发起查询订单状态请求
     */
    public final void queryOrder(final PayWay payWay, Goods good, final String orderNumber, final Activity context) {
        setCurPayGood(good);
        setCurPayWay(payWay);
        // Same operator split as pay, for status queries.
        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
            channelQueryOrder(payWay, orderNumber, context);
        } else {
            carrierQueryOrder(payWay, orderNumber, context);
        }
    }

    @Override
    public int getPayIconByType(Context mContext, String id) {
        // The default ignores id and returns the same drawable for every pay type.
        return Resource.getDrawable(mContext, "tw_zxzf");
    }

    @Override
    public void consume(String gameorderId, String token, Activity activity) {
    }

    @Override
    public void openCommunity(Activity activity) {
    }

    /**
     * 退出游戏时的回调
     */
    @Override
    public void exit(final Activity activity) {
        // Confirming finishes the activity and reports 5000, and cancelling reports 5001; both
        // buttons dismiss the dialog first.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
                CallbackManager.onExitCallBack(5000);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CallbackManager.onExitCallBack(5001);
            }
        });
        builder.create().show();
    }

    /**
     * 获取声明信息
     * @param context
     * @return
     */
    public String getDeclareMsg(Context context) {
        // Returns a one-element array such as [{"type":"1","msg":"..."}]. A missing DeclareMsg
        // asset value becomes "", and a JSONException leaves the array empty.
        final JSONArray msgList = new JSONArray();
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "1");
            String declare = Tools.getValueFromAssetsByParamName(context, "twOfflinePay.xml", "DeclareMsg");
            if (declare == null) {
                declare = "";
            }
            msg.put("msg", declare);
            msgList.put(0, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgList.toString();
    }

    /**
     * 获取登录方式列表
     */
    public List<LoginTypeBean> getLoginTypeList() {
        // Only guest login (type 101) is offered by default, which matches the guest case handled
        // in doLoginWithoutUI.
        List<LoginTypeBean> typeList = new ArrayList<LoginTypeBean>();
        LoginTypeBean loginTypeBeanGuest = new LoginTypeBean();
        loginTypeBeanGuest.setLoginType(101);
        loginTypeBeanGuest.setLoginTypeName("游客登录");
        typeList.add(loginTypeBeanGuest);
        return typeList;
    }

    /**
     * 无界面化登录
     */
    public void doLoginWithoutUI(final Activity context, TwOfflineCallback loginCallback, int loginType) {
        LoginResultBean loginResultBean = new LoginResultBean();
        // Refusal before init goes through CallbackManager, not through loginCallback.
        if (!isInit) {
            LogUtils.w("还没有进行初始化，无法登录");
            CallbackManager.onLoginCallBack(3001, "", "", "");
            return;
        }
        switch (loginType) {
            case 100:
                // Type 100 handles only the offline case: without network it sends 3001 as JSON
                // through loginCallback and toasts on the UI thread. With network it does nothing
                // further.
                if (!DeviceUtil.haveInternet(context)) {//判断当前网络状态
                    loginResultBean.code = 3001;
                    loginCallback.onResponse(CallbackManager.EVENT_LOGIN, Tools.ToJson(loginResultBean));
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, Resource.getString(context, "tw_err_network"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // Like loginQualatec, except the callback is immediate instead of delayed; any other
            // type is silently ignored.
            case 101:// 游客登录
                LogUtils.i("登录开始 guestLogin");
                isLogined = true;
                try {
                    UserInfo userInfo = loginChannel(context);
                    if (userInfo != null) {
                        CallbackManager.onLoginCallBack(3000,
                                userInfo.getQualatecUserId(), userInfo.getNickName(), userInfo.getToken());
                    }
                } catch (Exception e) {
                    LogUtils.w("登录异常:" + e.getMessage());
                    CallbackManager.onLoginCallBack(3001, "", "", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单机存储set接口
     */
    public static void set(final String key, final String value, final TwStorageSetCallBack callback) {
        // Null keys, null values, and keys or values made only of whitespace are rejected with
        // 1002 before any network call.
        if (key == null || value == null || key.trim().equals("") || value.trim().equals("")) {
            callback.onError("key or value can not be null value", 1002);
            return;
        }
        CacheModel model = new CacheModel();
        Context context = QualatecPayConfig.getGameContext();
        // The stored key is the value from Tools.genarateUUID prefixed to the caller's key. get
        // builds the same prefix, so the two calls match.
        String uuid = Tools.genarateUUID(context);
        model.setKey(uuid + key);
        model.setData(value);
        Gson gson = new Gson();
        String json = gson.toJson(model);
        try {
            // 加密后提交缓存
            String data = DesUtil.encrypt3des(json, "REPLACE_WITH_24_CHAR_KEY");
            final HashMap<String, String> param = new HashMap<String, String>();
            param.put("data", data);
            HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Set_flag, param, new HttpTaskCallback() {
                @Override
                public void responseData(String returnObject) {
                    if (returnObject != null) {
                        try {
                            ReturnModel returnModel = new Gson().fromJson(returnObject, ReturnModel.class);
                            // Code "0000" with blank content means stored, and onSuccess receives
                            // the key. "0000" with content decrypts that content and passes it to
                            // onConflict with the key and the attempted value. Any other code
                            // reports the content with 1005.
                            if (returnModel.getCode().equals("0000")) {
                                if (returnModel.getContent() == null || returnModel.getContent().trim().equals("")) {
                                    callback.onSuccess(key);
                                } else {
                                    String decryptedString = DesUtil.decrypt3des(returnModel.getContent(),
                                            "REPLACE_WITH_24_CHAR_KEY");
                                    System.out.println("decryptedString is " + decryptedString);
                                    callback.onConflict(key, value, decryptedString);
                                }
                            } else {
                                callback.onError(returnModel.getContent(), 1005);
                            }
                        } catch (Exception ex) {
                            // A parse or decrypt failure and a null reply all report 1005 with the
                            // key as the message.
                            callback.onError(key, 1005);
                        }
                    } else {
                        callback.onError(key, 1005);
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(key, 1005);
        }
    }

    /**
     * 单机存储get接口
     */
    public static void get(final String key, final TwStorageGetCallBack callback) {
        // Blank or null keys are rejected with 1002 without a request.
        if (key == null || key.trim().equals("")) {
            callback.onError("key can not be null value", 1002);
            return;
        }
        try {
            final HashMap<String, String> param = new HashMap<String, String>();
            Context context = QualatecPayConfig.getGameContext();
            String uuid = Tools.genarateUUID(context);
            param.put("key", uuid + key);
            HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Get_flag, param, new HttpTaskCallback() {
                @Override
                public void responseData(String returnObject) {
                    if (returnObject != null) {
                        try {
                            ReturnModel returnModel = new Gson().fromJson(returnObject, ReturnModel.class);
                            // Success needs code "0000" and non-blank content. Otherwise the
                            // content, which may be null, is reported with 1001.
                            if (returnModel.getCode().equals("0000")
                                    && returnModel.getContent() != null && !returnModel.getContent().trim().equals("")) {
                                String decryptedString = DesUtil.decrypt3des(returnModel.getContent(),
                                        "REPLACE_WITH_24_CHAR_KEY");
                                System.out.println("decryptedString is " + decryptedString);
                                callback.onSuccess(key, decryptedString);
                            } else {
                                callback.onError(returnModel.getContent(), 1001);
                            }
                        } catch (Exception ex) {
                            // Parse or decrypt failures and a null reply report 1005 with the key.
                            callback.onError(key, 1005);
                        }
                    } else {
                        callback.onError(key, 1005);
                    }
                }
            });
        } catch (Exception ex) {
            callback.onError(key, 1005);
        }
    }

    /**
     * 兑换码接口
     */
    public static void redeemCode(final String code, final TwRedeemCallback callback) {
        // The request carries the application id, the first element of DeviceUtil.getDeviceInfo as
        // user id, and the code.
        final HashMap<String, String> param = new HashMap<String, String>();
        param.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
        param.put("userId", DeviceUtil.getDeviceInfo(QualatecPayConfig.getGameContext())[0]);
        param.put("activityCode", code);
        LogUtils.i("begin to do redeem");
        HttpAsyncTaskUtil.doRequest(RequestConstant.REDEEM_FLAG, param, new HttpTaskCallback() {
            @Override
            public void responseData(String returnObject) {
                if (returnObject != null) {
                    try {
                        System.out.println("redeem returns " + returnObject);
                        JSONObject returnModel = new JSONObject(returnObject);

                        // A reply lacking resultCode, or with a non-string resultCode, throws and
                        // ends in onError. Otherwise the whole reply reaches onSuccess, whatever
                        // resultCode holds.
                        String returnCode = (String) returnModel.get("resultCode");
                        System.out.println("redeem returnCode is " + returnCode);
                        callback.onSuccess(code, returnModel.toString());
                    } catch (Exception ex) {
                        callback.onError(10060, "ERROR_NETWORK_FAILURE");
                    }
                } else {
                    System.out.println("redeem returnObject is null");
                    // A null reply is reported as 10060 with the same message as a parse failure.
                    callback.onError(10060, "ERROR_NETWORK_FAILURE");
                }
            }
        });
    }

    public boolean isPayWayOpened(String payCode, String payType) {
        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood != null && payGood.getPayWayList() != null) {
            List<PayWay> payWayList = payGood.getPayWayList();
            // 只判断第一个支付方式
            Iterator<PayWay> iterator = payWayList.iterator();
            if (iterator.hasNext()) {
                PayWay payWay = iterator.next();
                // Returns true when that way is third-party, or when payType equals
                // OPERATOR_CARRIER, since a non-third way then passes the second test. For
                // example, payType third-party with a carrier way gives false, and an empty list
                // gives false.
                if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                    return true;
                } else if (payType.equals(PayConfigUtil.OPERATOR_CARRIER)
                        && !payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                    return true;
                }
            }
            return false;

        } else {
            LogUtils.w("没有配置支付方式");
            return false;
        }
    }

    @Override
    public void channelOrder(PayWay payWay, String orderNumber, Activity activity) {
        // Default for subclasses without order support: every order request fails with 1000.
        CallbackManager.onPayCallBack(1000,
                "参数错误", orderNumber, orderNumber, null);
    }

    @Override
    public void carrierOrder(PayWay payWay, String orderNumber, Activity activity) {
        CallbackManager.onPayCallBack(1000,
                "参数错误", orderNumber, orderNumber, null);
    }

    @Override
    public void channelQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
        // Default query result code 1 for both third-party and carrier ways.
        CallbackManager.onQueryCallBack(1);
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {
        CallbackManager.onQueryCallBack(1);
    }

    /**
     * Default does nothing and sends no callback.
     */
    @Override
    public void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity) {
    }

    public void doCheckOrder(final Activity activity, TwOfflineCallback callback) {
        // A stored map is loaded when present; otherwise an empty map goes to checkOrder.
        String orderData = Tools.getData(ORDER_TEXT, activity);
        Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
        try {
            if (StringUtils.isStrValid(orderData)) {
                checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
            }
            checkOrder(checkOrderMap, new CheckOrderCallback() {
                @Override
                public void checkOrderBack(Map<String, CheckOrderResult> resultMap) {
                    // A non-empty result reports 6000 with the map, and an empty one reports 6001.
                    if (resultMap.size() > 0) {
                        String orderJson = Tools.ToJson(resultMap);
                        LogUtils.i("需补偿的订单为：" +orderJson);
                        CallbackManager.onCheckOrderCallBack(6000,
                                resultMap);
                    } else {
                        LogUtils.i("需补偿的订单数量为0");
                        CallbackManager.onCheckOrderCallBack(6001, resultMap);
                    }
                    // Entries are removed only after the callback, so the game receives the orders
                    // first. Each cleanOrder call re-reads and rewrites storage. With the default
                    // checkOrder echoing the map, every stored order is reported and then cleared.
                    for (Map.Entry<String, CheckOrderResult> entry : resultMap.entrySet()) {
                        LogUtils.i("清除本地订单数据条数:" + resultMap.size() + ",Key:" + entry.getKey()); // 逐个清除已完成补偿清单
                        cleanOrder(entry.getKey(), activity);
                    }

                }
            });
        } catch (Exception e) {
            LogUtils.w("checkOrder error");
            e.printStackTrace();
            // A parse failure of the stored data reports 6001 with a null map.
            CallbackManager.onCheckOrderCallBack(6001, null);
        }
    }

    @Override
    public void saveOrder(String payCode, String time, String orderNumber, Context context) {
        // The entry is added under the key time, and an existing entry with the same time is
        // replaced. For example, stored {"t1":...} plus time "t2" keeps both. Unreadable stored
        // data is replaced by a map holding only the new entry.
        CheckOrderResult checkOrderResult = new CheckOrderResult();
        checkOrderResult.orderNumber = orderNumber;
        checkOrderResult.payCode = payCode;
        String orderData = Tools.getData(ORDER_TEXT, context);
        String orderJson = "";
        Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
        if (StringUtils.isStrValid(orderData)) {
            try {
                checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            } catch (Exception e) {
                checkOrderMap = new HashMap<String, CheckOrderResult>();
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            }
        } else {
            checkOrderMap.put(time, checkOrderResult);
            orderJson = Tools.ToJson(checkOrderMap);
        }
        if (StringUtils.isStrValid(orderJson)) {
            Tools.storeData(ORDER_TEXT, orderJson, context);
            LogUtils.i("保存订单数据成功：" + orderJson);
        }
    }

    /**
     * 保存订单数据，包含渠道订单号和金额
     *
     * @param payCode
     * @param time
     * @param orderNumber
     * @param cOrderNumber
     * @param amount
     * @param context
     */
    public void saveOrder(String payCode, String time, String orderNumber, String cOrderNumber, String amount,
                          Context context) {
        // Same storage rules as the three-argument form, but the entry also carries the amount and
        // cOrderNumber.
        CheckOrderResult checkOrderResult = new CheckOrderResult();
        checkOrderResult.orderNumber = orderNumber;
        checkOrderResult.payCode = payCode;
        checkOrderResult.amount = amount;
        checkOrderResult.cOrederNumber = cOrderNumber;
        String orderData = Tools.getData(ORDER_TEXT, context);
        String orderJson = "";
        Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
        if (StringUtils.isStrValid(orderData)) {
            try {
                checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            } catch (Exception e) {
                checkOrderMap = new HashMap<String, CheckOrderResult>();
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            }
        } else {
            checkOrderMap.put(time, checkOrderResult);
            orderJson = Tools.ToJson(checkOrderMap);
        }
        if (StringUtils.isStrValid(orderJson)) {
            Tools.storeData(ORDER_TEXT, orderJson, context);
            LogUtils.i("保存订单数据成功");
        }
    }

    @Override
    public void cleanOrder(String time, Context context) {
        LogUtils.i("清除订单数据开始：" + time);
        String orderData = Tools.getData(ORDER_TEXT, context);
        if (StringUtils.isStrValid(orderData)) {
            String orderJson = "";
            Map<String, String> checkOrderMap = new HashMap<String, String>();
            try {
                checkOrderMap = (Map) Tools.ToObject(orderData, Map.class);
                checkOrderMap.remove(time);
                orderJson = Tools.ToJson(checkOrderMap);
                if (StringUtils.isStrValid(orderJson)) {
                    Tools.storeData(ORDER_TEXT, orderJson, context);
                    LogUtils.i("清除订单数据成功：" + orderJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.w("删除订单数据出错");
            }
        } else {
            LogUtils.i("无订单数据");
        }
    }

    @Override
    public void checkOrder(Map<String, CheckOrderResult> resultMap, CheckOrderCallback callback) {
        // Default echoes the stored map synchronously, so doCheckOrder treats every stored order
        // as one to compensate.
        callback.checkOrderBack(resultMap);
    }

    /**
     * 存储渠道用户信息
     *
     * @param activity
     * @param twuserid
     * @param channeluserid
     */

    public void setUserInfoP(Activity activity, String twuserid, String channeluserid) {
        // Both ids are stored as one JSON string that getUploadUInfoP parses back. A JSONException
        // stores "". commit writes synchronously.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String userStr = "";
        JSONObject jObject = new JSONObject();
        try {
            jObject.put(TWUSERID, twuserid);
            jObject.put(CHANNLEUSERID, channeluserid);
            userStr = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.putString(SAVE_USERINFO_Key, userStr);
        editor.commit();
        LogUtils.i("保存用户信息成功!");
    }

    /**
     * 上传用户信息接口
     *
     * @param activity
     * @param deviceid
     * @param userid
     * @param characterid
     */
    public void uploadUserInfo(final Activity activity, String deviceid, String userid, String characterid) {
        long current = System.currentTimeMillis();
        // Day stamp: the current time is floored to a multiple of 86,400,000 ms, then the raw zone
        // offset is subtracted. For example, 90,000,000 ms at offset 28,800,000 gives 86,400,000 −
        // 28,800,000 = 57,600,000. The stamp changes only when a UTC day boundary passes.
        final long zero = current / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
        LogUtils.i("zero:" + zero + ",readUploadTime(activity):" + readUploadTime(activity));
        // A stored stamp equal to today's means an upload already succeeded in this period, so no
        // request is sent.
        if (zero == readUploadTime(activity)) {
            LogUtils.i("今天已经上传过植物大战僵尸的用户信息,不进行上传!");
        } else {
            // The query string from getUploadUInfoP is appended to the fixed endpoint path.
            String uploadUInfoPath = "http://api.sdk.example/gameweb/sendUserInfo"
                    + getUploadUInfoP(activity, deviceid, userid, characterid);
            LogUtils.i("uploadUserInfoPath:" + uploadUInfoPath);
            HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_USERINFO, uploadUInfoPath, new HttpTaskCallback() {
                @Override
                public void responseData(String returnObject) {
                    // Only the exact reply "0000" counts as success. saveUploadTiem then
                    // recomputes the stamp from the clock at that moment.
                    if (returnObject != null && returnObject.equals("0000")) {
                        LogUtils.i("上传植物大战僵尸用户信息成功!");
                        if (readUploadTime(activity) == 0 || readUploadTime(activity) != zero) {
                            saveUploadTiem(activity);
                        }
                    } else {
                        LogUtils.i("上传植物大战僵尸用户信息失败!");
                    }
                }
            });
        }
    }

    /**
     * 获取上传数据信息
     *
     * @param activity
     * @return
     */
    public String getUploadUInfoP(Activity activity, String deviceid, String userid, String characterid) {
        // Builds
        // "?appid=..&channleid=..&twuserid=..&channleuserid=..&imei=..&imsi=..&deviceid=..&userid=..&characterid=..",
        // where only the last three values are Uri-encoded. A JSONException, for example stored
        // JSON missing one of the id keys, returns "".
        String uInfoParams = "";
        try {
            String appid = QualatecPayConfig.getPayConfig().getApplicationId();
            String channleid = QualatecPayConfig.getPayConfig().getChannelsId();
            String imei = DeviceUtil.getImei(activity);
            String imsi = DeviceUtil.getIMSI(activity);
            String twuserid = "";
            String channleuserid = "";
            // Ids saved by setUserInfoP are used when present; otherwise both stay empty.
            if (getUserInfoP(activity) != null && !getUserInfoP(activity).equals("")) {
                JSONObject mJsonObject = new JSONObject(getUserInfoP(activity));
                if (mJsonObject.getString(TWUSERID) != null && !mJsonObject.getString(TWUSERID).equals("")) {
                    twuserid = mJsonObject.getString(TWUSERID);
                }
                if (mJsonObject.getString(CHANNLEUSERID) != null
                        && !mJsonObject.getString(CHANNLEUSERID).equals("")) {
                    channleuserid = mJsonObject.getString(CHANNLEUSERID);
                }
            }

            StringBuffer strBuff = new StringBuffer();
            strBuff.append("?appid=" + appid);
            strBuff.append("&channleid=" + channleid);
            strBuff.append("&twuserid=" + twuserid);
            strBuff.append("&channleuserid=" + channleuserid);
            strBuff.append("&imei=" + imei);
            strBuff.append("&imsi=" + imsi);
            strBuff.append("&deviceid=" + Uri.encode(deviceid));
            strBuff.append("&userid=" + Uri.encode(userid));
            strBuff.append("&characterid=" + Uri.encode(characterid));
            uInfoParams = strBuff.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uInfoParams;
    }

    /**
     * 读取存储的用户信息
     */
    public String getUserInfoP(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
        // Returns "" when setUserInfoP has never run.
        return sharedPreferences.getString(SAVE_USERINFO_Key, "");
    }

    /**
     * 保存上传数据时间
     */
    private void saveUploadTiem(Activity activity) {
        long current = System.currentTimeMillis();
        // Same day-stamp formula as uploadUserInfo, so the two values compare equal within one
        // period.
        final long zero = current / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(UPLOAD_TIME, zero);
        editor.commit();
    }

    /**
     * * 获取已上传的时间戳
     *
     * @param activity
     * @return
     */
    private long readUploadTime(Activity activity) {
        long uploadTime = 0;
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL,
                    Context.MODE_PRIVATE);
            // Returns 0 both when nothing is stored and on any error, and uploadUserInfo treats 0
            // as no earlier upload.
            uploadTime = sharedPreferences.getLong(UPLOAD_TIME, 0);
        } catch (Exception e) {
        }
        return uploadTime;

    }

    // 下载升级apk相关
    private static String apkSaveUrl;
    /**
     * Static UI state shared by downloaderApk, its listeners and getFormatStr; a new download call
     * overwrites these fields.
     */
    private static Dialog dialog = null;
    private static ProgressBar progressBar;
    private static TextView tv_progress;
    /**
     * Set from onDownloadTotalSize. While it is 0, progress updates move the bar but leave the
     * text unchanged.
     */
    private static int fileTotalSize = 0;

    /**
     * 获取游戏apk版本号
     */
    public static void getApkVersion(String appId, final Context context) {
        String url = "http://files.sdk.example";
        // Needs a loaded pay config; the version file path is built from appId and the channel id.
        String channelId = QualatecPayConfig.getPayConfig().getChannelsId();

        url += ("/" + appId + "/" + channelId + "/" + "version.txt");

        LogUtils.i("获取apk的url:" + url + ",开始请求获取版本号!");
        HttpAsyncTaskUtil.doRequest(RequestConstant.APK_VERSIONCODE, url, new HttpTaskCallback() {
            @Override
            public void responseData(String returnObject) {
                LogUtils.i("获取的apk版本数据returnObject:" + returnObject);
                if (returnObject != null && !returnObject.equals("")) {
                    try {
                        // 获取本地apk版本号
                        final int apkCode = Tools.getAPPLocalVersion(context);
                        ApkVersion mApkVersion = new Gson().fromJson(returnObject, ApkVersion.class);
                        LogUtils.i("apk本身code:" + apkCode + ",获取的服务器apk Code:" + mApkVersion.getVersion());
                        // A download starts only when the local version is known (non-zero) and
                        // the server version is higher. For example, local 12 with server 13
                        // downloads, while server 12 does nothing.
                        if (apkCode == 0 || mApkVersion.getVersion() <= apkCode) {
                            LogUtils.i("没有新版不进行下载!");
                        } else {
                            LogUtils.i("需要下载的apkurl:" + mApkVersion.getUrl());
                            downloaderApk(mApkVersion.getUrl(), context);
                        }
                    } catch (Exception e) {
                        LogUtils.i("解析出现异常,errMsg:" + e.getMessage());
                    }
                } else {
                    LogUtils.i("获取游戏apk版本失败!");
                }
            }
        });
    }

    /**
     * 下载APK并且进行安装
     *
     * @param apkurl
     */
    public static void downloaderApk(final String apkurl, final Context context) {
        LogUtils.i("apkurl1:" + apkurl);
        String mountState = Environment.getExternalStorageState();
        LogUtils.i(mountState + "------" + Environment.MEDIA_MOUNTED);
        // Without mounted external storage no dialog is built; a short toast is all the user sees.
        if (mountState.equals(Environment.MEDIA_MOUNTED)) {
            String packageName = DeviceUtil.getAppProcessName(context);
            // Files go under the external download folder, in a directory named from the process
            // name followed by the channel id.
            String path = Environment.getExternalStorageDirectory() + "/download/"
                    + packageName + QualatecPayConfig.getPayConfig().getChannelsId() + "/";
            LogUtils.i("保存的路径path:" + path);
            final File saveDir = new File(path);
            // One non-cancelable dialog holds three panels: the update prompt, the progress bar
            // and the install prompt. The click handlers and download listener switch between them
            // by visibility.
            dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(Resource.getLayout(context,"tw_offline_version_dialog"), null);

            final RelativeLayout rlayout_dialog = (RelativeLayout) view.findViewById(Resource.getId(context,"rlayout_dialog"));
            TextView tv_update = (TextView) view.findViewById(Resource.getId(context,"tv_update"));
            TextView tv_noupdate = (TextView) view.findViewById(Resource.getId(context,"tv_noupdate"));
            TextView tv_cancelupdate = (TextView) view.findViewById(Resource.getId(context,"tv_cancelupdate"));

            dialog.setContentView(view);

            final LinearLayout layout_progress = (LinearLayout) view.findViewById(Resource.getId(context,"layout_progress"));
            tv_progress = (TextView) view.findViewById(Resource.getId(context,"tv_progress"));
            progressBar = (ProgressBar) view.findViewById(Resource.getId(context,"pb_downloadbar"));

            final RelativeLayout rlayout_installdialog = (RelativeLayout) view
                    .findViewById(Resource.getId(context,"rlayout_installdialog"));
            TextView tv_install = (TextView) view.findViewById(Resource.getId(context,"tv_install"));
            TextView tv_noinstall = (TextView) view.findViewById(Resource.getId(context,"tv_noinstall"));
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialog.setCancelable(false);
            dialog.show();
            // Must stay equal to setSaveDir plus setFileName below, because the install and the
            // version check both read the file at this path.
            apkSaveUrl = saveDir + "/" + "pvz2cth.apk";
            final WolfDownloader wolfDownloader = new DownloaderConfig().setThreadNum(3).setDownloadUrl(apkurl)
                    .setSaveDir(saveDir).setFileName("pvz2cth.apk")
                    .setDownloadListener(new DownloadProgressListener() {
                        @Override
                        public void onDownloadFailed() {
                            Toast.makeText(context, "下载升级文件失败,请稍后尝试!", Toast.LENGTH_LONG).show();
                            LogUtils.i("下载升级文件失败,请稍后尝试!");
                        }

                        @Override
                        public void onDownloadSuccess(final String apkPath) {
                            LogUtils.i("onDownloadSuccess apkPath:" + apkPath);
                            LogUtils.i("下载完成,请进行安装!");
                            Toast.makeText(context, "下载完成,请进行安装!", Toast.LENGTH_LONG).show();
                            // On success the prompt and progress panels are hidden and the install
                            // panel is shown.
                            rlayout_installdialog.setVisibility(View.VISIBLE);
                            rlayout_dialog.setVisibility(View.GONE);
                            layout_progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownloadTotalSize(long totalSize) {
                            LogUtils.i("totalSize:" + totalSize);
                            fileTotalSize = (int) totalSize;
                            // The bar's maximum is the byte count, so setProgress below takes raw
                            // byte counts.
                            progressBar.setMax((int) totalSize);
                        }

                        @Override
                        public void onPauseDownload() {
                            LogUtils.i("onPauseDownload 下载暂停!");
                        }

                        @Override
                        public void onStopDownload() {
                            LogUtils.i("onStopDownload 停止下载!");
                        }

                        @Override
                        public void updateDownloadProgress(long size, float percent, float speed) {
                            // 更新进度

                            LogUtils.i("size:" + size);
                            progressBar.setProgress((int) size);
                            if (fileTotalSize != 0) {
                                LogUtils.i("FileDownloader.calculatePercent(size, fileTotalSize):"
                                        + FileDownloader.calculatePercent(size, fileTotalSize));
                                tv_progress.setText(getFormatStr((int) size,
                                        FileDownloader.calculatePercent(size, fileTotalSize), 0f));
                            }
                        }
                    }).buildWolf(context);
            // Reads any saved progress before the user chooses. A non-zero fileSize restores the
            // bar and text to the stored point.
            wolfDownloader.readHistory(new HistoryCallback() {

                @Override
                public void onReadHistory(long downloadLength, long fileSize) {
                    if (fileSize != 0) {
                        LogUtils.i("读取已下载的进度downloadLength:" + downloadLength + ",fileSize:" + fileSize);
                        progressBar.setMax((int) fileSize);
                        progressBar.setProgress((int) downloadLength);
                        LogUtils.i("FileDownloader.calculatePercent(downloadLength, fileSize):"
                                + FileDownloader.calculatePercent(downloadLength, fileSize));
                        tv_progress.setText(getFormatStr((int) downloadLength,
                                FileDownloader.calculatePercent(downloadLength, fileSize), 0f));
                    } else {
                        // When this branch applies, the apk already at apkSaveUrl is offered for
                        // install only if its version code is higher than the installed one. For
                        // example, file 13 with installed 12 shows the install panel.
                        if (downloadLength == fileSize) {
                            LogUtils.i("在本地已有下载好升级的apk.apkSaveUrl:" + apkSaveUrl);
                            int localApkVersionCode = Tools.getVersionCodeFromApk(context, apkSaveUrl);
                            int apkVerSionCode = Tools.getAPPLocalVersion(context);
                            LogUtils.i("本地下载好的apkversioncode:" + localApkVersionCode + ",安装好的apkVerSionCode:"
                                    + apkVerSionCode);
                            if (localApkVersionCode > apkVerSionCode) {
                                rlayout_installdialog.setVisibility(View.VISIBLE);
                                rlayout_dialog.setVisibility(View.GONE);
                                layout_progress.setVisibility(View.GONE);
                            } else {
                                LogUtils.i("本地下载好的版本过低,不进行安装!");
                            }

                        }

                    }

                }

            });
            // 点击进行下载
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The download starts only after the user taps update, and the prompt is
                    // swapped for the progress panel.
                    wolfDownloader.startDownload();
                    LogUtils.i("开始进行下载");
                    rlayout_dialog.setVisibility(View.GONE);
                    layout_progress.setVisibility(View.VISIBLE);
                }
            });
            tv_noupdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_cancelupdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancelling during download dismisses the dialog and stops the downloader.
                    wolfDownloader.exitDownload();
                }
            });
            tv_install.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // installApk checks the signature before launching the installer, and the
                    // dialog closes either way.
                    installApk(context, apkSaveUrl);
                    dialog.dismiss();
                }
            });
            tv_noinstall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(context, "SDCard不存在或者写保护", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Produces text such as "  45.0%  1.2M/2.6M", where the total is the bar's max. setMax must
     * therefore run before this is called.
     */
    private static String getFormatStr(int size, float percent, float speed) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("  ").append(percent + "%");
        sBuilder.append("  ").append(FileDownloader.formatSize(size)).append("/")
                .append(FileDownloader.formatSize(progressBar.getMax()));
        return sBuilder.toString();
    }

    /**
     * 安装apk
     *
     * @param context
     * @param apkPath
     */
    public static void installApk(Context context, String apkPath) {
        // Installation proceeds only when hasMatchingSignature passes; otherwise the user sees a
        // failure toast.
        if (!hasMatchingSignature(context, apkPath)) {
            LogUtils.w("安装包签名与当前应用不一致,不进行安装!");
            Toast.makeText(context, "安装包校验失败,请稍后尝试!", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = DeviceUtil.getAppProcessName(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FLAG_GRANT_READ_URI_PERMISSION 授予读取权
            // 需要配置fileprovider
            LogUtils.i("packageName:" + packageName);
            Uri apkUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 校验apk包名及签名与当前安装的应用一致
     */
    private static boolean hasMatchingSignature(Context context, String apkPath) {
        // Returns true only when the archive parses, its package name equals this app's, both
        // sides have at least one signature, and the two signature sets are equal. Order does not
        // matter in the set comparison. Any exception gives false.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || installedInfo == null
                    || !context.getPackageName().equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            LogUtils.w("校验apk签名出错:" + e.getMessage());
            return false;
        }
    }

    @Override
    public void showCertification(Activity activity, CertificationCallback callback, boolean must) {
        // The default delegates to CertificationUtil. openCertification reaches it only when
        // verification is on and no valid ID number is stored.
        CertificationUtil.showCertification(activity, callback, must);
    }

}

/*
 * Wraps the Huawei ads SDK behind static methods that a game calls to load and present rewarded
 * videos, native ad data, native splash ads and native interstitial dialogs. init stores the
 * Activity that later loaders and dialogs use, so it has to run first. Each load method builds a
 * fresh loader, and its listener either reports through the caller's callback or, after a short
 * Handler delay, builds a dialog in createNative or createNativeScreen. Static fields carry state
 * between these steps: the rewarded flag, the shared countdown value, the close label, the flash
 * type and the last media callback read by the countdown Handler.
 */
package com.qualatec.twgame.hw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.UploadLogs;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.game.water.utils.Resource;
import com.qualatec.twgame.tools.Tools;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 华为广告服务
 */
public class HWManager {




    /**
     * Context for the loaders and dialogs built here; init assigns it, so the load and show
     * methods need init to have run before them.
     */
    public static Activity mActivity;

    // 注册激励视频广告类
    private static IRewardAdLoader adRewardLoader;

    // 注册原生广告类
    private static INativeAdLoader adLoader;

    /**
     * Assigned only by oncreateDialog; the other dialog paths use sDialog instead.
     */
    private static AlertDialog mDialog;

    /**
     * Content view of the most recently built dialog, replaced by each of oncreateDialog,
     * createNativeScreen and createNative.
     */
    private static View view;

    /**
     * The latest dialog of createNative or createNativeScreen. Each dialog's own listeners and
     * countdown close that dialog, not a later one.
     */
    private static SplashDialog sDialog;

    // =======================执行倒计时的代码==============================
    private static int time = 4;

    // 激励视频广内容是否发放奖励的判断
    private static boolean isReward = false;

    // 原生开屏广告类型id
    private static String mNativeOneId;

    // 原生开屏广告类型
    private static final int NATIVE_FLASH = 1;

    /**
     * When nativeFlashType equals this value, mHandler shows a bare seconds count and, at zero,
     * reports reward and close through mMediaCallback.
     */
    private static final int NATIVE_MEDIA = 2;

    /**
     * Chooses the countdown label format in mHandler; showFalshNativeOne sets it to NATIVE_FLASH
     * before loading.
     */
    private static int nativeFlashType;

    // 展示原生开屏触屏视频或非触屏视频类型的right_time的textview
    private static TextView tv_close;

    /**
     * Callback of the latest showVideo call, kept so oncreateDialog and mHandler can report to it
     * after showVideo returns.
     */
    private static MediaCallback mMediaCallback;

    /**
     * 华为广告平台初始化
     */
    public static void init(Activity activity) {
        // Stored statically so every later static call reaches the same Activity.
        mActivity = activity;
        LogUtils.i("华为广告sdk init !");
        // Turns on SDK logging at INFO level; no other SDK setup happens here.
        HiAd.getInstance(mActivity).initLog(true, Log.INFO);
        LogUtils.i("同意协议!");
    }

    /**
     * 展示视频广告
     */
    public static void showVideo(final MediaCallback mediaCallback, String vedioId) {
        // Remembered for the native splash paths, which report exposure, reward and close to the
        // last video caller.
        mMediaCallback = mediaCallback;
        LogUtils.i("showVideo begin:" + vedioId);
        // A new loader replaces the previous one on each call, so adRewardLoader refers only to
        // the latest request's loader.
        adRewardLoader = new RewardAdLoader(mActivity, new String[]{vedioId});
        adRewardLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> ad) {
                LogUtils.i("showVideo onAdsLoaded, ad.size:" + ad.size());
                Collection<String> rewardAdIds = ad.keySet();
                // 展示第一条可用的激励广告
                loop:
                for (String adId : rewardAdIds) {

                    List<IRewardAd> rewardAdList = ad.get(adId);

                    // Keys whose list is null or empty are skipped, so the first key holding a
                    // non-null ad wins.
                    if (null == rewardAdList || rewardAdList.isEmpty()) {
                        continue;
                    }
                    // 弹出激励广告
                    for (IRewardAd reward : rewardAdList) {
                        if (null != reward) {

                            // Shows the first non-null ad in the current list; status events from
                            // playback are forwarded to mediaCallback.
                            reward.show(mActivity, new IRewardAdStatusListener() {
                                @Override
                                public void onRewarded() {
                                    LogUtils.i("激励广告任务完成，发放奖励");
                                    // Only sets a static flag; the reward is delivered later in
                                    // onAdClosed so it is reported just before the close event.
                                    isReward = true;
                                }

                                @Override
                                public void onAdShown() {
                                    LogUtils.i("激励广告展示成功");
                                    mediaCallback.onMediaExposure();
                                }


                                @Override
                                public void onAdClicked() {
                                    LogUtils.i("激励广告被点击");
                                    mediaCallback.onMediaClicked();
                                }

                                @Override
                                public void onAdCompleted() {
                                    LogUtils.i("激励广告视频播放结束");

                                }

                                @Override
                                public void onAdClosed() {
                                    LogUtils.i("激励广告关闭");
                                    // Example: onRewarded then onAdClosed yields onMediaIncentived
                                    // followed by onMediaClosed, and the flag is cleared so the
                                    // next ad starts unrewarded; closing without onRewarded yields
                                    // only onMediaClosed.
                                    if (isReward) {
                                        isReward = false;
                                        LogUtils.i("发放奖励");
                                        mediaCallback.onMediaIncentived();
                                    }
                                    mediaCallback.onMediaClosed();
                                }


                                @Override
                                public void onAdError(int errorCode, int detailedError) {
                                    LogUtils.i("在广告播放过程中出现异常：" + errorCode);
                                    // Playback errors use the same failure callback and message
                                    // format as load failures, for example code 5 becomes
                                    // "errorcode 5".
                                    mediaCallback.onMediaPreparedFailed("errorcode " + errorCode);
                                }
                            });

                            // Breaks out of both loops, so one load call shows at most one ad.
                            break loop;
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 广告获取失败
                LogUtils.i("fail to load ad, errorCode is:" + errorCode);
                mediaCallback.onMediaPreparedFailed("errorcode " + errorCode);
            }
        });

        // 广告请求
        adRewardLoader.loadAds(4, false);
    }

    //原生广告
    public static void nativeAd(String nativeId, final NativeCallback callback) {
        // 构建一个AdLoader对象
        adLoader = new NativeAdLoader(mActivity, new String[]{nativeId});
        // 设置一个回调监听
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // 广告获取成功
                LogUtils.i("onAdsLoaded, ad.size:" + ad.size());

                Collection<String> nativeAdIds = ad.keySet();
                // Answers with the first key whose ad list is non-empty; later keys are not
                // examined because the loop returns.
                for (String adId : nativeAdIds) {

                    List<INativeAd> nativeAdList = ad.get(adId);
                    if (null == nativeAdList || nativeAdList.isEmpty()) {
                        continue;
                    }

                    // Every ad in that list is logged, though only the first is sent to the
                    // caller.
                    for (INativeAd nativeAd : nativeAdList) {
                        LogUtils.i("onAdsLoaded, addAd, ad:" + nativeAd.getTitle() + "size" + nativeAd.getImageInfos().size());
                    }
                    // The first ad is answered with its first image.
                    INativeAd nativeAd = nativeAdList.get(0);
                    List<ImageInfo> list = nativeAd.getImageInfos();
                    NativeData data = new NativeData();
                    data.setCode(GameConstant.NATIVEDATA_CODE_TRUE);
                    data.setTitle(nativeAd.getTitle());
                    data.setConten(nativeAd.getDescription());
                    // Falls back to an empty URL when the ad has no images, so the image field is
                    // still a string.
                    data.setImgUrl(list != null && list.size() > 0 ? list.get(0).getUrl() : "");
                    // The result travels to the caller as NativeData serialized to JSON by Gson.
                    callback.resultData(new Gson().toJson(data));
                    return;
                }
                // Reached when the map is empty or every list is null or empty, answering with the
                // false code and no content.
                NativeData data = new NativeData();
                data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                callback.resultData(new Gson().toJson(data));
            }

            @Override
            public void onAdFailed(int failCode) {
                // 广告获取失败
                LogUtils.i("fail to load ad, errorCode is:" + failCode);
                NativeData data = new NativeData();
                data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                // On a load failure the content field carries the SDK error code as text instead
                // of ad copy.
                data.setConten("" + failCode);
                callback.resultData(new Gson().toJson(data));
            }
        });

        LogUtils.i("请求原生广告数据!");
        adLoader.loadAds(4, false);
    }

    //加载展示原生开屏
    public static void nativeFlashAd(String nativeId, PositionVo positionVo) {
        LogUtils.i("nativeFlashAd:" + nativeId);
        // Reports event "3" for this position through UploadLogs before the ad request starts,
        // whatever the load outcome.
        UploadLogs.uploadLogs(mActivity, positionVo.getDsp().getDsp_id(),
                "3",
                positionVo.getTw_pid(),
                positionVo.getDsp().getDsp_param(),
                positionVo.getBid(),
                GameConstant.getUserId());

        // 构建一个AdLoader对象
        adLoader = new NativeAdLoader(mActivity, new String[]{nativeId});
        // 设置一个回调监听
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // 广告获取成功
                LogUtils.i("onAdsLoaded, ad.size:" + ad.size());

                Collection<String> nativeAdIds = ad.keySet();
                // Unlike nativeAd, this loop does not stop, so every key with an ad and an image
                // schedules its own dialog, and sDialog ends up holding the last one built.
                for (String adId : nativeAdIds) {

                    List<INativeAd> nativeAdList = ad.get(adId);
                    if (null == nativeAdList || nativeAdList.isEmpty()) {
                        continue;
                    }

                    // Only the first ad of each key is used.
                    INativeAd nativeAd = nativeAdList.get(0);
                    LogUtils.i("onAdsLoaded, addAd, ad:" + nativeAd.getTitle() + "size" + nativeAd.getImageInfos().size());

                    List<ImageInfo> list = nativeAd.getImageInfos();

                    // An ad without images schedules nothing, and neither does a load failure, so
                    // no dialog appears in those cases.
                    if (list != null && list.size() > 0) {
                        final ImageInfo imgInfo = list.get(0);
                        LogUtils.i("size:" + imgInfo.getUrl());
                        if (imgInfo != null) {
                            imgInfo.getUrl();
                            // The Handler is bound to the Looper of the thread running this
                            // listener; after 200 ms createNative builds the splash dialog from
                            // the captured ad and position.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //延时200毫秒后展示广告
                                    createNative(mActivity, nativeAd, positionVo);
                                }
                            }, 200);
                        }
                    }
                }

            }

            @Override
            public void onAdFailed(int failCode) {
                // 广告获取失败
                LogUtils.i("fail to load ad, errorCode is:" + failCode);
            }
        });

        LogUtils.i("请求原生广告数据!");
        adLoader.loadAds(4, false);
    }


    //原生插屏 （标题、大图）
    public static void nativeScreenAd(String nativeId, final ScreenCallback callback, PositionVo positionVo) {

        LogUtils.i("nativeScreenAd:" + nativeId);
        // 构建一个AdLoader对象
        adLoader = new NativeAdLoader(mActivity, new String[]{nativeId});
        // 设置一个回调监听
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // 广告获取成功
                LogUtils.i("onAdsLoaded, ad.size:" + ad.size());
                Collection<String> nativeAdIds = ad.keySet();
                for (String adId : nativeAdIds) {

                    List<INativeAd> nativeAdList = ad.get(adId);
                    if (null == nativeAdList || nativeAdList.isEmpty()) {
                        // Each null or empty entry reports a failure and the loop moves on, so one
                        // response can report failure for one key and still show an ad from
                        // another.
                        callback.onScreenPreparedFailed("no ad");
                        continue;
                    }

                    INativeAd nativeAd = nativeAdList.get(0);
                    LogUtils.i("onAdsLoaded, addAd, ad:" + nativeAd.getTitle() + "size" + nativeAd.getImageInfos().size());

                    List<ImageInfo> list = nativeAd.getImageInfos();

                    if (list != null && list.size() > 0) {
                        final ImageInfo imgInfo = list.get(0);
                        LogUtils.i("size:" + imgInfo.getUrl());
                        if (imgInfo != null) {
                            imgInfo.getUrl();
                            // After 100 ms exposure is reported first and then the dialog is
                            // built, so the caller sees exposure before the view exists.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onScreenExposure();
                                    createNativeScreen(mActivity, nativeAd, callback, positionVo);
                                }
                            }, 100);
                        } else {
                            callback.onScreenPreparedFailed("no ad");
                        }
                    }
                }

            }

            @Override
            public void onAdFailed(int failCode) {
                // 广告获取失败
                LogUtils.i("fail to load ad, errorCode is:" + failCode);
                // The failure message carries the SDK code after the "no ad errorCode:" text.
                callback.onScreenPreparedFailed("no ad errorCode:" + failCode);
            }
        });

        LogUtils.i("请求原生广告数据!");
        adLoader.loadAds(4, false);
    }


    /**
     * 展示原生开屏非触屏视频或触屏视频类型的开屏类型（华为原生开屏广告）
     */
    public static void showFlashNative(String nativeOneId, PositionVo positionVo) {
        LogUtils.i("原生开屏nativeOneId:" + nativeOneId);
        // Kept in mNativeOneId and passed on; loading and display then follow the nativeFlashAd
        // path.
        mNativeOneId = nativeOneId;
        showFalshNativeOne(mActivity, mNativeOneId, positionVo);
    }

    //  原生开屏广告
    public static void showFalshNativeOne(Activity activity, String NativeOneId, PositionVo positionVo) {
        // Selects the skip-style countdown label for the dialog createNative will build.
        nativeFlashType = NATIVE_FLASH;

        nativeFlashAd(NativeOneId, positionVo);

    }


    @SuppressLint("NewApi")
    public static void oncreateDialog(Activity activity, String iconUrl,
                                      String title, String content, INativeAd nativeAd) {

        LogUtils.i("创建dialog!");

        // The dialog theme, like the layouts below, is obtained from Resource by a string name.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, Resource.getStyle(activity,"tw_ad_BaseDialog"));

        // Landscape and portrait use different layout names, with the portrait one ending in _p.
        if (Tools.isLandScape(activity)){
            view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash"), null);
        }else{
            view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_p"), null);
        }
        mDialog = builder.create();
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Not cancelable, so the back key and outside taps leave it open; nothing in this method
        // closes it.
        mDialog.setCancelable(false);


        // Requested before setContentView, which Android requires for window features to take
        // effect.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LogUtils.i("展示dialog!");
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Removing decor padding together with MATCH_PARENT width and height makes the content
        // fill the whole window.
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(layoutParams);
        mDialog.setContentView(view);
        mDialog.show();
        //展示华为原生广告开屏回调
        if (mMediaCallback != null){
            // Exposure goes to the callback of the latest showVideo; when showVideo has not run
            // yet, nothing is reported.
            LogUtils.i("展示原生开屏广告视频类型!");
            mMediaCallback.onMediaExposure();
        }

    }

    /**
     * 加载显示原生插屏
     */
    public static void createNativeScreen(final Activity activity,
                                          INativeAd nativeAd,
                                          final ScreenCallback callback,
                                          final PositionVo positionVo) {

        LogUtils.i("createNative：" + time);

        //隐藏状态栏
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //定义dialog
        sDialog = new SplashDialog(activity);
        // The listeners capture this local rather than reading sDialog when they fire.
        final SplashDialog dialog = sDialog;
        // Title removal must precede setContentView below.
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置dialog大小
        WindowManager.LayoutParams params = sDialog.getWindow().getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The dialog takes 80% of screen height and 60% of width; on a 1080 by 1920 portrait
        // display that is 1536 by 648 pixels.
        params.height = (int) (outMetrics.heightPixels * 0.8);
        params.width = (int) (outMetrics.widthPixels * 0.6);
        LogUtils.i("params.height：" + params.height + " params.width:" + params.width);
        sDialog.getWindow().setAttributes(params);
        // A transparent window background leaves only the inflated layout visible.
        sDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        sDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        view = View.inflate(activity, Resource.getLayout(activity, "hw_native_big_img"), null);
        sDialog.setContentView(view);
        sDialog.setCancelable(false);
        sDialog.show();

        PPSNativeView nativeView = view.findViewById(Resource.getId(activity, "ad_root_layout"));
        // Registering the ad with the PPSNativeView ties the SDK's click handling to this ad; the
        // download button is registered separately below.
        nativeView.register(nativeAd);
        TextView title = view.findViewById(Resource.getId(activity, "ad_title_tv"));
        ImageView imgView = view.findViewById(Resource.getId(activity, "ad_img_iv"));
        TextView label = view.findViewById(Resource.getId(activity, "ad_label_tv"));
        AppDownloadButton downBtn = view.findViewById(Resource.getId(activity, "ad_download_btn"));
        ImageView unlike = view.findViewById(Resource.getId(activity, "unlike_iv"));

        title.setText(nativeAd.getTitle());
        label.setText(nativeAd.getLabel());

        // 监听广告点击

        nativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {

                // A click reports to the caller before the dialog is dismissed; no close callback
                // follows on this path.
                callback.onScreenClicked();
                dialog.dismiss();


            }
        });

        // 注册下载按钮
        if (nativeView.register(downBtn)) {
            // The button is shown only when registering it with the native view succeeded, and
            // refreshStatus then updates its state.
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }

        unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unlike icon is the close path: dismiss first, then onScreenClosed.
                dialog.dismiss();
                callback.onScreenClosed();
            }
        });

        // 加载广告图片
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgView);
    }

    /**
     * 加载显示原生开屏
     */
    public static void createNative(final Activity activity,
                                    INativeAd pps_native_flash_one_nativead,
                                    final PositionVo positionVo) {

        LogUtils.i("createNative：" + time);

        //隐藏状态栏
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //定义dialog
        sDialog = new SplashDialog(activity);
        // Listeners and the countdown thread capture this local, so the countdown dismisses the
        // dialog it started with.
        final SplashDialog dialog = sDialog;
        sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash"), null);
        sDialog.setContentView(view);

        sDialog.show();

        // Event "1" is reported right after the dialog is shown, independent of whether the image
        // later loads.
        UploadLogs.uploadLogs(activity, positionVo.getDsp().getDsp_id(),
                "1",
                positionVo.getTw_pid(),
                positionVo.getDsp().getDsp_param(),
                positionVo.getBid(),
                GameConstant.getUserId());

        PPSNativeView nativeView = view.findViewById(Resource.getId(activity, "ad_root_layout"));
        nativeView.register(pps_native_flash_one_nativead);
        TextView title = view.findViewById(Resource.getId(activity, "ad_title_tv"));
        ImageView imgView = view.findViewById(Resource.getId(activity, "ad_img_iv"));
        TextView label = view.findViewById(Resource.getId(activity, "ad_label_tv"));
        AppDownloadButton downBtn = view.findViewById(Resource.getId(activity, "ad_download_btn"));
        // Stored statically because mHandler writes the countdown text into it; a later
        // createNative call redirects updates to its own label.
        tv_close = view.findViewById(Resource.getId(activity, "tv_close"));

        title.setText(pps_native_flash_one_nativead.getTitle());
        label.setText(pps_native_flash_one_nativead.getLabel());

        // 监听广告点击并上报

        nativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
            @Override
            public void onClick(View view) {

                // A click dismisses the dialog and reports event "2"; the countdown thread keeps
                // running and dismisses again when it ends.
                dialog.dismiss();
                UploadLogs.uploadLogs(activity, positionVo.getDsp().getDsp_id(),
                        "2",
                        positionVo.getTw_pid(),
                        positionVo.getDsp().getDsp_param(),
                        positionVo.getBid(),
                        GameConstant.getUserId());
            }
        });


        // 注册下载按钮
        if (nativeView.register(downBtn)) {
            downBtn.setVisibility(View.VISIBLE);
            downBtn.refreshStatus();
        } else {
            downBtn.setVisibility(View.GONE);
        }

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close label only dismisses; it neither stops the countdown nor resets time.
                dialog.dismiss();
            }
        });

        // 加载广告图片
        UiHelper.loadImg(pps_native_flash_one_nativead.getImageInfos().get(0), imgView);

        // The countdown runs on a plain thread and sends label updates through mHandler instead of
        // touching views itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Starting from time 4, messages go out at about 1, 2, 3 and 4 seconds with
                    // time at 3, 2, 1 and 0, then the loop ends.
                    while (time > 0) {
                        Thread.sleep(1000);
                        time--;
                        // The message what value is not read by mHandler, which takes time and
                        // nativeFlashType from the static fields.
                        mHandler.sendEmptyMessage(NATIVE_FLASH);
                    }
                    dialog.dismiss();
                    // After a finished countdown time becomes 8, so the next createNative counts
                    // from 8 instead of 4.
                    time = 8;
                } catch (Exception e) {
                    // On an exception time drops to 0 and one last update is sent; the dialog is
                    // not dismissed on this path.
                    time = 0;
                    mHandler.sendEmptyMessage(NATIVE_FLASH);
                }
            }
        }).start();


    }

    /**
     * 刷新倒计时显示
     */
    @SuppressLint("SetTextI18n")
    private static Handler mHandler = new Handler() {
        // The no-argument Handler created at class initialization is bound to the Looper of the
        // thread that first loads HWManager, and all label updates run there.
        @Override
        public void handleMessage(Message msg) {
            //按钮显示倒计时
            if (nativeFlashType == NATIVE_MEDIA) {//原生开屏非触屏视频
                // Example: with time 2 the label reads "2s" in media mode and "跳过2s" otherwise.
                tv_close.setText(time + "s");

            } else {
                tv_close.setText("跳过" + time + "s");
            }

            // Only media mode reacts to zero: the label becomes "关闭" and mMediaCallback gets
            // reward then close, in that order.
            if (time == 0 && nativeFlashType == NATIVE_MEDIA) {
                tv_close.setText("关闭");
                LogUtils.i("展示原生开屏广告视频类型:发放奖励!");
                mMediaCallback.onMediaIncentived();
                LogUtils.i("展示原生开屏广告视频类型:关闭!");
                mMediaCallback.onMediaClosed();
            }
        }
    };

    /**
     * Loads native ads with user info and direct video return enabled, and only logs the outcome;
     * nothing is shown or returned.
     */
    private void loadAd(final Activity activity, String curNativeAdId) {
        HiAd.getInstance(activity).enableUserInfo(true);
        // 构建一个AdLoader对象
        NativeAdLoader adLoader = new NativeAdLoader(activity, new String[]{curNativeAdId});
        // 开启直接返回视频广告
        adLoader.enableDirectReturnVideoAd(true);
        // 设置一个回调监听
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // 广告获取成功
                if (!checkAdMap(ad, activity)) {
                    // Logged as an error both when the activity is going away and when the map is
                    // null or empty; a null map prints its size as null.
                    LogUtils.e("NativeAdListener.onAdsLoaded, ad.size:" +
                            (ad == null ? null : ad.size()));
                    return;
                }
                LogUtils.i("onAdsLoaded");
            }

            @Override
            public void onAdFailed(int failCode) {
                // 广告获取失败
                LogUtils.w("NativeAdListener.onAdFailed, errorCode:" + failCode);
            }
        });

        adLoader.loadAds(4, false);
    }

    /**
     * Returns true only for a live activity and a non-null, non-empty map.
     */
    private boolean checkAdMap(Map<String, List<INativeAd>> ad, Activity activity) {
        // The activity state is checked first, so a destroyed or finishing activity fails even
        // when ads arrived.
        if (activity.isDestroyed() || activity.isFinishing()) {
            LogUtils.e("checkAdMap failed, activity.isDestoryed:" + activity.isDestroyed() +
                    ", activity.isFinishing:" + activity.isFinishing());
            return false;
        }

        if (ad != null && !ad.isEmpty()) {
            return true;
        }

        // Reached for a null or empty map; a null map logs the size as null rather than throwing.
        LogUtils.e("checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));

        return false;
    }
}

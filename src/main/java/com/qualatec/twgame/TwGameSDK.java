/*
 * Static entry point of the ad SDK. init stores the Activity in mContext, and the show methods
 * need it. Interstitial, video and native calls check mContext, and interstitial and video calls
 * are throttled through one shared timestamp. Most calls are handed to TwGameSDKImpl on the UI
 * thread. The newer interstitial call first offers the slot to WaterSdk and falls back to
 * TwGameSDKImpl only when WaterSdk cannot show or fails to prepare. Banner, query and lifecycle
 * calls pass straight through.
 */
package com.qualatec.twgame;

import android.app.Activity;
import android.view.View;

import com.game.water.WaterSdk;
import com.game.water.callback.ScreenCallback;
import com.game.water.callback.ShowCallback;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.LogUtils;

/**
 * SDK对外接口的类
 *
 */
public class TwGameSDK {

    /**
     * Shared by both interstitial paths and showMedia, so a video request within 500 ms of an
     * interstitial request is also skipped. With the last accepted call at t=1000, a call at
     * t=1400 gives 400 and is skipped; t=1501 gives 501 and is accepted. Exactly 500 is rejected
     * because the test is strict.
     */
    private static long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 500L;
    /**
     * Stays null until an init overload runs; the show methods then report or log a failure
     * instead of showing.
     */
    private static Activity mContext;

    /**
     * init recommend
     *
     * @param context
     */
    public static void init(final Activity context) {
        // Sets mContext as init(context, userId) does, so that the show calls work after it.
        LogUtils.i("调用老的init接口，无userId");
        // Passes an empty userId, and unlike the two-argument overload it does not run the
        // WaterSdk start-screen check.
        TwGameSDKImpl.initGame(context, "");
        mContext = context;

    }

    /**
     * init 参数传递
     *
     * @param context
     * @param userId
     */
    public static void init(final Activity context, final String userId) {
        TwGameSDKImpl.initGame(context, userId);
        mContext = context;
        // The splash is shown only when WaterSdk reports it should be, and all its events are
        // ignored.
        WaterSdk.isStartShow(context, new ShowCallback() {
            @Override
            public void showStatus(boolean isShow) {
                if (isShow) {
                    WaterSdk.showSplash(context, new ScreenCallback() {
                        @Override
                        public void onScreenPreparedFailed(String code) {

                        }

                        @Override
                        public void onScreenExposure() {

                        }

                        @Override
                        public void onScreenClosed() {

                        }

                        @Override
                        public void onScreenClicked() {

                        }
                    });
                }
            }
        });
    }


    /**
     * Uses slot 1 and goes straight to TwGameSDKImpl on the UI thread, without the WaterSdk
     * attempt or the click throttle.
     */
    public static void showScreenView(com.qualatec.twgame.callback.ScreenCallback callback) {//老接口
        LogUtils.w("调用老的插屏广告接口，默认广告位1");
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            // The failure is delivered synchronously on the calling thread, with the message text
            // as the code.
            callback.onScreenPreparedFailed("mContext is null ");
            return;
        } else {
            int screenViewPosition = 1;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwGameSDKImpl.showScreenView(callback, screenViewPosition);
                }
            });
        }
    }
    /**
     * Passes through with no mContext check.
     */
    public static String getDspParamByTwPid(String twPid){
        LogUtils.i("调用getDspParamByTwPid接口，twPid:"+twPid);
        return TwGameSDKImpl.getDspParamByTwPid(twPid);
    }
    /**
     * 展示插屏广告
     *
     * @param screenViewPosition 展示广告的位置(必填)
     */
    public static void showScreenView(final com.qualatec.twgame.callback.ScreenCallback callback, int screenViewPosition) {//新接口
        LogUtils.i("展示的广告位置:" + screenViewPosition);
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            callback.onScreenPreparedFailed("mContext is null ");
            return;
        }else if (mContext != null) {
            // WaterSdk decides which path runs. Exposure, close and click events are forwarded to
            // the caller, but its prepare failure is not; a throttled fallback to TwGameSDKImpl
            // replaces it.
            WaterSdk.isShow(mContext, new ShowCallback() {
                @Override
                public void showStatus(boolean isShow) {
                    if (isShow) {
                        WaterSdk.show(mContext, new ScreenCallback() {
                            @Override
                            public void onScreenPreparedFailed(String code) {
                                long now = System.currentTimeMillis();
                                // A failure inside the throttle window leaves the caller with no
                                // callback at all, only a log line.
                                if (now - mLastClickTime > TIME_INTERVAL) {
                                    mLastClickTime = now;
                                    // This fallback runs on whatever thread WaterSdk reports the
                                    // failure on, whereas the branch below posts to the UI thread.
                                    TwGameSDKImpl.showScreenView(callback, screenViewPosition);
                                } else {
                                    LogUtils.i("不要重复点击!");
                                }
                            }

                            @Override
                            public void onScreenExposure() {
                                callback.onScreenExposure();
                            }

                            @Override
                            public void onScreenClosed() {
                                callback.onScreenClosed();
                            }

                            @Override
                            public void onScreenClicked() {
                                callback.onScreenClicked();
                            }
                        });
                    } else {
                        // Reached when WaterSdk has nothing to show; the same throttle applies
                        // before TwGameSDKImpl is tried.
                        long now = System.currentTimeMillis();
                        if (now - mLastClickTime > TIME_INTERVAL) {
                            mLastClickTime = now;
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TwGameSDKImpl.showScreenView(callback, screenViewPosition);
                                }
                            });
                        } else {
                            LogUtils.i("不要重复点击!");
                        }

                    }
                }
            });
        } else {
            LogUtils.i("mContext is null");
        }
    }

    /**
     * Delegates with slot 7, so it goes through the same null check and throttle as the newer
     * overload.
     */
    public static void showMedia(final MediaCallback callback) {//老接口
        LogUtils.w("调用老的视频广告接口，默认广告位7");
        int mediaPostion=7;
        showMedia(callback, mediaPostion);
    }

    /**
     * Passes through with no mContext check and no throttle.
     */
    public static void queryMediaState(int mediaPostion, QueryMediaStateCallback queryMediaStateCallback) {
        TwGameSDKImpl.queryMediaState(mediaPostion, queryMediaStateCallback);
    }

    /**
     * 展示视频广告
     *
     * @param mediaPostion
     */
    public static void showMedia(final MediaCallback callback,final int mediaPostion) {//新接口
        LogUtils.i("调用视频广告接口!" + mediaPostion);
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            callback.onMediaPreparedFailed("mContext is null ");
            return;
        } else {
            // The timestamp is updated on the calling thread before posting, so a second call
            // arriving before the post runs is already throttled; a throttled call gets no
            // callback.
            long now = System.currentTimeMillis();
            if (now - mLastClickTime > TIME_INTERVAL) {
                mLastClickTime = now;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The wrapper logs each event and then forwards the same event to the
                        // caller's callback.
                        TwGameSDKImpl.showMedia(new MediaCallback() {
                            @Override
                            public void onMediaPreparedFailed(String code) {
                                LogUtils.i("TwGameSDKshowMedia onMediaPreparedFailed!");
                                callback.onMediaPreparedFailed(code);
                            }

                            @Override
                            public void onMediaIncentived() {
                                LogUtils.i("TwGameSDKshowMedia onMediaIncentived!");
                                callback.onMediaIncentived();
                            }

                            @Override
                            public void onMediaExposure() {
                                LogUtils.i("TwGameSDKshowMedia onMediaExposure!");
                                callback.onMediaExposure();
                            }

                            @Override
                            public void onMediaClosed() {
                                LogUtils.i("TwGameSDKshowMedia onMediaClosed!");
                                callback.onMediaClosed();
                            }

                            @Override
                            public void onMediaClicked() {
                                LogUtils.i("TwGameSDKshowMedia onMediaClicked!");
                                callback.onMediaClicked();
                            }
                        }, mediaPostion);
                    }
                });
            } else {
                LogUtils.i("不要重复点击!");
            }
        }
    }

    /**
     * Runs on the caller's thread with no mContext check; hideBanner below is the same.
     */
    public static void showBanner(BannerCallback callback, int bannerPosition, int gravity, boolean isCenterHorizontal, int marginLeft) {
        TwGameSDKImpl.showBanner(callback, bannerPosition, gravity, isCenterHorizontal, marginLeft);
    }

    public static void hideBanner(int bannerPosition) {
        TwGameSDKImpl.hideBanner(bannerPosition);
    }


    /**
     * Uses the Activity passed in, not mContext, so it works before init.
     */
    public static void adType(final Activity context, ADTypeCallback callback) {
        LogUtils.i("调用获取广告类型接口!");
        TwGameSDKImpl.getAdType(context, callback);
    }

    /**
     * Only logs; the callback is never called.
     */
    public static void showNativeAD(final NativeCallback callback) {
        LogUtils.i("已弃用接口");
        return;
    }


    /**
     * 获取原生广告数据
     * @param nativePosition 调用方的广告位置(必填)
     */
    public static void showNativeAD(final NativeCallback callback, final int nativePosition) {
        LogUtils.i("调用获取原生广告数据接口!"+nativePosition);
        // Unlike the interstitial and video calls, a missing mContext returns here without
        // notifying the callback.
        if (mContext == null) {
            LogUtils.w("mContext is null ");
            return;
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TwGameSDKImpl.showNativeAd(callback,nativePosition);
                }
            });
        }
    }

    /**
     * Exposure and click share one TwGameSDKImpl method, told apart by passing 1 here and 2 in the
     * click overloads.
     */
    public static void onExposuredNativeAD(View nativeView) {
        LogUtils.i("调用曝光原生广告数据接口!");
        TwGameSDKImpl.onClickNativeAD(nativeView, 1);
    }

    public static void onClickNativeAD(View nativeView) {//老接口
        TwGameSDKImpl.onClickNativeAD(nativeView,2);
    }
    /**
     *
     * @param nativeView native View
     * @param nativePosition 调用方的广告位置(必填)
     */
    public static void onClickNativeAD(View nativeView,int nativePosition) {//新接口
        // Same click code 2 as the older overload, plus the caller's slot.
        TwGameSDKImpl.onClickNativeAD(nativeView, 2, nativePosition);
    }

    /**
     * Only logs.
     */
    public static void onClickNativeAD() {//老接口
        LogUtils.i("已弃用接口 onClickNativeAD");
    }


    /**
     * These lifecycle hooks pass the Activity straight to TwGameSDKImpl without checking or
     * updating mContext.
     */
    public static void onResume(Activity activity) {
        TwGameSDKImpl.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TwGameSDKImpl.onPause(activity);
    }

    public static void onDestory(Activity activity) {
        TwGameSDKImpl.onDestory(activity);
    }

    /**
     * Forwards to TwGameSDKImpl with no Activity argument.
     */
    public static void onBackPressed() {
        TwGameSDKImpl.onBackPressed();
    }


}

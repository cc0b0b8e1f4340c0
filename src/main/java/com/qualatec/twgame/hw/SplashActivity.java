/*
 * Shows a Huawei PPS splash ad in its own screen and closes when done. The slot id comes from the
 * static splashId, which the caller sets before launching. init builds the slot parameters and
 * finishes at once if no ad is available. Otherwise it loads the ad and schedules a 10-second
 * timeout. Dismissal, the timeout (only when focused) and entering multi-window mode all go
 * through jump, which finishes the activity at most once.
 */
package com.qualatec.twgame.hw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.qualatec.twgame.tools.LogUtils;
import com.game.water.utils.Resource;
import com.qualatec.twgame.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity{
    /**
     * Must be set before the activity starts. A null value would be added to the slot's id list as
     * is.
     */
    public static String splashId;

    /**
     * Set in onCreate before init, which uses it for the orientation check and the Huawei calls.
     */
    private static Activity mActivity;

    /**
     * 广告超时消息
     */
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * 10 * 1000 = 10000 ms before the timeout handler tries to leave.
     */
    private static final int AD_TIMEOUT = 10 * 1000;        //广告超时时间

    private static final int DEVICE_TYPE = 4;

    /**
     * Set by jump so finish is called only once, however many exit paths fire.
     */
    private boolean hasPaused = false;
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Without focus the message is dropped and not re-sent, so the activity stays until
            // the ad is dismissed. Returning false lets the Handler's own handleMessage run as
            // well.
            if (hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resource.getLayout(this, "activity_nativeflash"));
        mActivity = SplashActivity.this;
        init();
    }

    public void init() {
        AdSlotParam.Builder slotParamBuilder = new AdSlotParam.Builder();
        List<String> adIds = new ArrayList<String>(1);
        LogUtils.i("SplashActivity splashId: " + splashId);
        adIds.add(splashId);
        // The requested orientation follows the current screen, so a landscape game gets a
        // landscape ad.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;// PORTRAIT(竖屏);LANDSCAPE(横屏)
        if(Tools.isLandScape(mActivity))
        {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// PORTRAIT(竖屏);LANDSCAPE(横屏)
        }
        slotParamBuilder.setAdIds(adIds)
                .setDeviceType(DEVICE_TYPE)
                .setOrientation(orientation)
                .setTest(false);
        // 设置开屏广告标语默认时长，该设置可选
        HiAdSplash.getInstance(mActivity).setSloganDefTime(2000);
        // Leaves immediately when the SDK reports no ad for these parameters; no view or timeout
        // is set up then.
        if (!HiAdSplash.getInstance(mActivity).isAvailable(slotParamBuilder.build())) {
            jump();
        } else {
            PPSSplashView splashAdView = findViewById(Resource.getId(mActivity, "pps_splash_view"));
            splashAdView.setAdSlotParam(slotParamBuilder.build());
            splashAdView.setSloganResId(Resource.getDrawable(mActivity, "ic_launcher"));
            splashAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogUtils.i("onAdFailedToLoad errorCode:" + errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        LogUtils.i("onAdLoaded ");
                    }

                    @Override
                    public void onAdDismissed() {
                        LogUtils.i("onAdDismissed ");
                        jump();
                    }
                }
            );
            splashAdView.loadAd();
            // Clears any pending timeout first, so calling init again leaves exactly one timeout
            // queued.
            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT,AD_TIMEOUT);//只发一次延时消息(超时广告)
        }
    }

    public void jump()
    {
        if (!hasPaused)
        {
            hasPaused = true;
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the ad whenever a configuration change finds the activity in split-screen.
        if(isMultiWin())
        {//分屏时跳过广告
            jump();
        }
    }
    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin(){
        // isInMultiWindowMode exists only from API 24 (N); older devices count as single-window.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
            return isInMultiWindowMode();
        }
        return false;
    }
}

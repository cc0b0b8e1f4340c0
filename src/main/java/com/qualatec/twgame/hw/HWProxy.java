/*
 * Connects the game SDK base to Huawei ad calls. Each show method reads the ad slot id from the
 * position's dsp param and either hands it to HWManager or reports failure through the callback.
 * init stores the context, shows the privacy-protocol dialog unless agreement is already saved,
 * and initialises HWManager. Flash-native and splash requests are kept in fields. They run at once
 * if agreement is saved; otherwise okCallback runs them after the user agrees. init must run
 * first, because every other method uses mContext.
 */
package com.qualatec.twgame.hw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.hw.protocol.ICloseDlgListener;
import com.qualatec.twgame.hw.protocol.ProtocolDialog;
import com.qualatec.twgame.hw.protocol.SharedInfoService;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;
import com.game.water.utils.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

public class HWProxy extends ITwGameSDKBase implements ProtocolDialog.ProtocalDialogCallback, ICloseDlgListener {

    /**
     * The Activity passed to init. It is used for network checks, preferences, starting
     * SplashActivity and, on decline, being finished.
     */
    private Context mContext;
    /**
     * The last flash-native request, kept so okCallback can replay it once the user agrees to the
     * protocol.
     */
    private PositionVo mPositionVo;
    /**
     * The last splash request, kept for the same replay in okCallback.
     */
    private PositionVo mSplashVo;
    private static Activity mActivity;

    @Override
    public void init(Activity context) {
        mContext=context;
        LogUtils.i( "HW  Init !-----------------");
        initProtocol(context);
        HWManager.init(context);
    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestory(Activity context) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showScreenView(ScreenCallback callback, PositionVo positionVo) {

        LogUtils.i( "hw showScreenView begin, screenViewPosition：" + positionVo.getTw_pid());
        // Fails fast without connectivity, before the position's dsp data is read.
        if (!Tools.haveInternet(mContext)) {
            LogUtils.i( "没有网络链接");
            callback.onScreenPreparedFailed("没有网络连接");
            return;
        }
        String InterstitialId = positionVo.getDsp().getDsp_param();
        LogUtils.i( "InterstitialId:" + InterstitialId);
        // An empty or invalid slot id is reported through onScreenPreparedFailed instead of
        // reaching HWManager.
        if (StringUtils.isStrValid(InterstitialId)) {
            HWManager.nativeScreenAd(InterstitialId, callback, positionVo);
        } else {
            callback.onScreenPreparedFailed("InterstitialId is null!");
        }
    }

    @Override
    public void showMedia(MediaCallback callback, PositionVo positionVo) {
        String vodieId = positionVo.getDsp().getDsp_param();
        LogUtils.i("vedioPosition:" + positionVo.getTw_pid() + ",vodieId:" + vodieId);
        if(StringUtils.isStrValid(vodieId))
        {
            HWManager.showVideo(callback,positionVo.getDsp().getDsp_param());
        }
        else
        {
            callback.onMediaPreparedFailed("视频广告位置不存在!");
        }
    }

    @Override
    public void showNativeAD(NativeCallback callback, PositionVo positionVo) {
        String nativeId = positionVo.getDsp().getDsp_param();
        LogUtils.i("showNativeAD nativePostion:" + positionVo.getTw_pid() + ",nativeId:" + nativeId);
        if (StringUtils.isStrValid(nativeId)) {
            HWManager.nativeAd(nativeId, callback);
        } else {
            // Falls back to the int overload. Integer.parseInt throws NumberFormatException if
            // tw_pid is not a decimal integer.
            showNativeAD(callback, Integer.parseInt(positionVo.getTw_pid()));
        }
    }


    /**
     * Since nativeId starts empty, the else branch runs and the callback receives a NativeData
     * JSON whose code is NATIVEDATA_CODE_FALSE.
     */
    public void showNativeAD(NativeCallback callback, int nativePostion) {
        String nativeId = "";
        LogUtils.i( "HuaWei showNativeAD begin, nativePostion:" + nativePostion  + "nativeId:" + nativeId);
        if (!nativeId.isEmpty()) {
            HWManager.nativeAd(nativeId, callback);
        } else {
            NativeData data = new NativeData();
            data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
            callback.resultData(new Gson().toJson(data));
        }
    }

    @Override
    public void flashNativeAD(PositionVo positionVo) {
        LogUtils.i("flashNativeAD");
        // Stored before the agreement check, so a request made while the dialog is open is not
        // lost.
        mPositionVo = positionVo;
        SharedInfoService shareInfoService = SharedInfoService
                .getInstance(mContext);
        if (shareInfoService.getIsAgreeProtocol()) {
            showflashNativeAD(mPositionVo);
        }
    }

    public void showflashNativeAD(PositionVo positionVo)
    {
        LogUtils.i("showflashNativeAD");
        if(positionVo==null)
        {
            LogUtils.i("showflashNativeAD positionVo is null");
            return;
        }
        // The id is passed on without a validity check, unlike the other show methods.
        String nativeOneId = positionVo.getDsp().getDsp_param();
        HWManager.showFlashNative(nativeOneId,positionVo);
    }

    @Override
    public void showSplash(PositionVo positionVo) {
        LogUtils.i("showSplash");
        // Stored so okCallback can start it if the user agrees later, as flashNativeAD does.
        mSplashVo = positionVo;
        if (SharedInfoService.getInstance(mContext).getIsAgreeProtocol()) {
            startSplash(mSplashVo);
        }
    }

    private void startSplash(PositionVo positionVo) {
        if (positionVo == null) {
            return;
        }
        // Set before startActivity because SplashActivity reads this static field in its own init.
        SplashActivity.splashId = positionVo.getDsp().getDsp_param();
        mContext.startActivity(new Intent(mContext, SplashActivity.class));
    }

    /**
     * 隐私协议初始化
     *
     * @param mContext
     */
    private void initProtocol(Context mContext) {
        SharedInfoService shareInfoService = SharedInfoService
                .getInstance(mContext);
        // The agreement flag is kept by SharedInfoService, so the dialog appears only until the
        // user agrees.
        if (!shareInfoService.getIsAgreeProtocol()) {
            showProtocol(mContext);
        } else {
            LogUtils.w("用户已同意协议");
            // At init time mPositionVo is null unless flashNativeAD already ran, in which case
            // this just logs and returns.
            showflashNativeAD(mPositionVo);
        }
    }

    /**
     * 显示协议
     *
     * @param mContext
     */
    private void showProtocol(Context mContext) {
        LogUtils.i("showProtocol");
        LayoutInflater inflate = LayoutInflater.from(mContext);
        View view = inflate.inflate(
                Resource.getLayout(mContext, "protocol_dialog_content"),null);
        ProtocolDialog dialog = new ProtocolDialog(mContext, Resource.getString(mContext,"protocol_title"), view);
        dialog.setCallback(this);
        dialog.setICloseDlgListener(this);
        // Neither touching outside nor Back closes the dialog, so it ends only through okCallback
        // or cancelCallback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCancelable(false);
    }

    @Override
    public void okCallback(boolean showAd) {
        LogUtils.w("用户同意协议");
        // Shows the ads stored by flashNativeAD and showSplash, or does nothing if none has been
        // requested yet.
        showflashNativeAD(mPositionVo);
        // Both calls return without effect when their stored position is null.
        startSplash(mSplashVo);
    }

    @Override
    public void cancelCallback() {
        LogUtils.w("用户不同意协议");
        ((Activity) mContext).finish();
    }

    @Override
    public void onCloseDlg() {

    }


}

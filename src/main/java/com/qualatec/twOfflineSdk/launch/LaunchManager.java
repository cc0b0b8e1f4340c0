/*
 * Starts the SDK once per app process and sets up crash reporting. beginLaunch reads the current
 * process name and runs doLaunch only when that name equals the package name. The crash reporter
 * is then initialized on every call, whether or not a launch happened. doLaunch saves the
 * Application in QualatecPayConfig and parses the SIM state and the assets pay config. It then
 * gets the channel SDK from SDKConfig and calls its launch. The static isLaunched flag is the
 * shared state that decides whether a later beginLaunch call skips the launch steps.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LaunchManager {
    /**
     * Set true by doLaunch and beginLaunch, and can be reset through setLaunched. While it is
     * true, beginLaunch skips the process check and doLaunch.
     */
    private static boolean isLaunched = false;

    public static boolean isLaunched() {
        return isLaunched;
    }

    public static void setLaunched(boolean isLaunched) {
        LaunchManager.isLaunched = isLaunched;
    }

    /**
     * Each try block stands alone, so a failure in the first does not stop the second. Exceptions
     * are only printed and never reach the caller.
     */
    private static void closeAndroidPDialog() {
        System.out.println("closeAndroidPDialog");
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("closeAndroidPDialog failed1");
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // The receiver is null because currentActivityThread is static. The returned object is
            // the instance whose mHiddenApiWarningShown field is set to true below.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
            System.out.println("closeAndroidPDialog successful");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("closeAndroidPDialog failed2");
        }
    }

    public static void beginLaunch(Application context) {
        System.out.println("beginLaunch");
        if (!isLaunched) {
            // The empty default makes the length check below skip the launch when the process-name
            // lookup throws.
            String curProcess = "";
            try {
                curProcess = DeviceUtil.getCurProcessName(context.getApplicationContext());
            }catch (Exception e){
                System.out.println("获取curProcess失败:"+e.getMessage());
            }
            System.out.println("getCurProcessName:"+curProcess);
            System.out.println("getPackageName:"+context.getPackageName());
            // Only the process whose name equals the package name, ignoring case, launches. For
            // example, "com.x.game:push" differs from "com.x.game", so that secondary process
            // skips doLaunch.
            if (curProcess != null && curProcess.length() > 0) {
                if (curProcess.equalsIgnoreCase(context.getPackageName())) {
                    doLaunch(context);
                    isLaunched = true;
                }
            }
        } else {
            System.out.println("已执行过launch操作了");
        }

        // This runs outside the isLaunched check, so every beginLaunch call initializes the crash
        // reporter again.
        String buglyAppid = Tools.getMetaData("buglyAppid", context);
        // Drops the first three characters of the meta-data value, so "abc1234" becomes "1234". A
        // value shorter than three characters makes substring throw
        // StringIndexOutOfBoundsException.
        buglyAppid = buglyAppid.substring(3,buglyAppid.length());
        LogUtils.i("buglyAppid:"+buglyAppid);
        CrashReport.initCrashReport(context, buglyAppid, false);
    }

    public static void doLaunch(Application context) {
        // The context is saved first so that later readers of QualatecPayConfig.getGameContext(),
        // such as the cache requests in HttpUrlConnectionHelper, find it set.
        closeAndroidPDialog();
        QualatecPayConfig.setGameContext(context);//保存context到全局变量；
        LogUtils.i("step1--解析sim卡信息");
        QualatecPayConfig.parseSimState(context);
        QualatecPayConfig.parseAssetsPayConfig(context);
        LogUtils.i("step2--解析twpay");
        LogUtils.i("step3--初始化渠道class");
        TwOfflineSDKImpl iTwOfflineSDK=null;
        try {
            // If this throws, the error is only logged and the channel launch is skipped.
            iTwOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e("iTwOfflineSDK is null");
        }
        if(iTwOfflineSDK!=null){
            iTwOfflineSDK.launch(context);
        }
        // Set even when the channel SDK could not be obtained, so a later beginLaunch does not try
        // again.
        isLaunched = true;
        LogUtils.i("latch.countDown");
    }
}

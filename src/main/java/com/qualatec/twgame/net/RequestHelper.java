/*
 * Static helpers for the backend requests. Each builds a URL, sends a GET or POST through
 * HttpUrlConnectionHelper, and returns the response body. Exceptions are caught and printed, so on
 * failure callers get null instead of an exception. The paramsStr overload of getTwgameVersion
 * returns an empty string instead. Path segments are joined with File.separator, which is "/" on
 * Android.
 */
package com.qualatec.twgame.net;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twOfflineSdk.net.HttpUrlConnectionHelper;
import com.qualatec.twgame.tools.LogUtils;

import java.io.File;
import java.util.Map;

public class RequestHelper {

    private static int CONNECTION_TIMEOUT_TIME = 5 * 1000;
    private static int SO_TIMEOUT_TIME = 5 * 1000;

    public static String getTwgameVersion() {
        String url = "http://adapi.example/ad-aggregation-api/ad/queryAdVersion";

        // For example, AppId "a", TwVersionCode "3" and CId "c" give
        // .../queryAdVersion/a/3/c/version.txt.
        url += File.separator + GameConstant.AppId + File.separator + GameConstant.TwVersionCode + File.separator + GameConstant.CId
                + File.separator + "version.txt";
        LogUtils.i("getTwpayVersion url is " + url);
        String str = null;
        try {
            str = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public static String getTwgameVersion(String paramsStr) {
        // paramsStr is appended as given, so it must already be an encoded query string.
        String url = "http://adapi.example/ad-aggregation-api/ad/queryAdVersion" + "?" + paramsStr;
        // Starts empty rather than null, so a failed request returns "".
        String str = "";
        try {
            str = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getTwgameFile(String versionCode) {
        String url = "http://filead.example";

        url += File.separator + GameConstant.AppId + File.separator + GameConstant.TwVersionCode + File.separator + GameConstant.CId
                + File.separator + versionCode + ".data";
        LogUtils.i("getTwpayFile url is " + url);
        String str = null;
        try {
            str = HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getTwgameInfo(Map<String, String> paramsMap) {
        String url = "https://gapi.example/api/apiv1/getInfo";
        LogUtils.i("getTwpayInfo url is " + url);
        String str = null;
        try {
            // The map is sent as the POST body, as it is in getTwgameABTest.
            str = HttpUrlConnectionHelper.sendPostRequest(url, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * The caller supplies the complete URL; nothing is added.
     */
    public static String getTwgameConfig(String url) {
        LogUtils.i("getTwpayConfig url is " + url);
        String str = null;
        try {
            str = HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getTwgameABTest(Map<String, String> paramsMap) {
        String url = "https://gapi.example/api/apiv1/getABTest";
        LogUtils.i("getTwgameABTest url is " + url);
        String str = null;
        try {
            str = HttpUrlConnectionHelper.sendPostRequest(url, paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Logs go out as a plain GET, so any data must already be encoded in the URL.
     */
    public static String uploadLogs(String url) {
        String str = null;
        try {
            str = HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }
}

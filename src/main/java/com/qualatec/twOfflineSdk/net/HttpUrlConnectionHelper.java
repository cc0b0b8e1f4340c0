/*
 * Static helpers that make blocking HttpURLConnection requests and return the response body as a
 * String. Two sendPostRequest overloads and sendGetRequest do the network work. The other methods
 * build a URL from RequestUrl prefixes, RequestConstant suffixes and values from
 * QualatecPayConfig.getPayConfig(), then call one of those three. Because every call blocks until
 * the response arrives or times out, callers such as HttpAsyncTask run them off the main thread. A
 * failed request usually returns null.
 */
package com.qualatec.twOfflineSdk.net;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlConnectionHelper {

    /**
     * Values are in milliseconds. The three request methods use the non-upload pair for both the
     * connect timeout and the read timeout.
     */
    private static int SO_TIMEOUT_TIME = 5000;
    private static int CONNECTION_TIMEOUT_TIME = 5000;
    private static int UPLOAD_SO_TIMEOUT_TIME = 60000;
    private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60000;

    public HttpUrlConnectionHelper() {
    }

    public static String sendPostRequest(String httpUrl, Map<String, String> param) {
        LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
        // This check only logs. The request still goes ahead.
        if (!StringUtils.isStrValid(httpUrl) || param.isEmpty()) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        StringBuilder builder = new StringBuilder();
        HttpURLConnection httpConnection = null;
        try {
            StringBuilder params = new StringBuilder();
            // Builds a form-style body from the map, writing keys and values as they are. For
            // example, {a=1, b=2} becomes "a=1&b=2", and the order follows the map's iteration
            // order.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.append(entry.getKey());
                params.append("=");
                params.append(entry.getValue().toString());
                params.append("&");
            }
            // Removes the trailing "&". An empty map leaves the body empty.
            if (params.length() > 0) {
                params.deleteCharAt(params.lastIndexOf("&"));
            }
            LogUtils.i("params:" + params);

            URL restServiceURL = new URL(httpUrl);
            httpConnection = (HttpURLConnection) restServiceURL.openConnection();
            httpConnection.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
            httpConnection.setReadTimeout(SO_TIMEOUT_TIME);
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Accept", "application/json");
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);

            OutputStream out = httpConnection.getOutputStream();
            // getBytes() uses the platform default charset.
            out.write(params.toString().getBytes());
            out.flush();
            out.close();

            // A non-200 code is only logged. For error codes, getInputStream then throws
            // IOException, and the catch below returns null.
            if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.i("Post方式请求失败 code:" + httpConnection.getResponseCode());
            }
            InputStream inStrm = httpConnection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inStrm);
            char[] b = new char[1024];
            int length;
            while ((length = reader.read(b)) != -1) {
                builder.append(new String(b, 0, length));
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnects on success and on failure alike.
            if (httpConnection != null) httpConnection.disconnect();
        }
        return builder.toString();
    }


    /**
     * Same flow as the map overload, but the string is sent as the body unchanged.
     */
    public static String sendPostRequest(String httpUrl, String param) {
        if (!StringUtils.isStrValid(httpUrl) || param.isEmpty()) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        StringBuilder builder = new StringBuilder();
        HttpURLConnection httpConnection = null;
        try {

            LogUtils.i("params:" + param);

            URL restServiceURL = new URL(httpUrl);
            httpConnection = (HttpURLConnection) restServiceURL.openConnection();
            httpConnection.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
            httpConnection.setReadTimeout(SO_TIMEOUT_TIME);
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Accept", "application/json");
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);

            OutputStream out = httpConnection.getOutputStream();
            out.write(param.toString().getBytes());
            out.flush();
            out.close();

            if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.i("Post方式请求失败 code:" + httpConnection.getResponseCode());
            }
            InputStream inStrm = httpConnection.getInputStream();
            InputStreamReader reader = new InputStreamReader(inStrm);
            char[] b = new char[1024];
            int length;
            while ((length = reader.read(b)) != -1) {
                builder.append(new String(b, 0, length));
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpConnection != null) httpConnection.disconnect();
        }
        return builder.toString();
    }

    /**
     * Reads the body only on HTTP 200. Any other code, and any exception, returns null.
     */
    public static String sendGetRequest(String requestUrl) {
        if (!StringUtils.isStrValid(requestUrl)) {
            LogUtils.e("sendPostRequest params is not correct");
        }
        String result = null;
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
            urlConn.setReadTimeout(SO_TIMEOUT_TIME);
            urlConn.setUseCaches(true);
            urlConn.setRequestMethod("GET");
            urlConn.setRequestProperty("Content-Type",
                    "application/json");
            urlConn.connect();
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 连接成功
                InputStream inputStream = urlConn.getInputStream();
                result = streamToString(inputStream); // 将流转换为字符串。
            } else {
                LogUtils.i("Get方式请求失败");
                urlConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Reads until end of stream and closes the caller's stream. The bytes are decoded with the
     * platform default charset.
     */
    public static String streamToString(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return new String(outStream.toByteArray());
    }


    public static String uploadRecord(String message, String url) {
        // The arguments are swapped to match sendPostRequest(url, body).
        return sendPostRequest(url, message);
    }

    public static String uploadAbtest(HashMap<String, String> postParam, String url) {
        return sendPostRequest(url, postParam);
    }

    public static String getTwpayVersion() {
        String url = RequestUrl.GET_TWPAY_VERSION_URL;
        // On Android, File.separator is "/". For example, appId 100, versionCode 3 and channelsId
        // 7 give prefix + "/100/3/7/version.txt".
        url += File.separator + QualatecPayConfig.getPayConfig().getApplicationId()
                + File.separator + QualatecPayConfig.getPayConfig().getVersionCode()
                + File.separator + QualatecPayConfig.getPayConfig().getChannelsId()
                + File.separator + RequestConstant.VERSION_POSTFIX;
        LogUtils.i("getTwpayVersion url is " + url);
        String result = null;
        try {
            result = sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


    /**
     * The caller passes the full URL. getVerify, uploadVerify, getUploadUInfo and
     * getApkVersionCode differ only in what they log.
     */
    public static String getVerify(String url) {
        String result = null;
        try {
            result = sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String uploadVerify(String url) {
        String result = null;
        try {
            result = sendGetRequest(url);
            LogUtils.i("uploadVerify :" + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getUploadUInfo(String url) {
        String result = null;
        try {
            result = sendGetRequest(url);
            LogUtils.i("getUploadUInfo :" + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getTwpayFile(String versionCode) {
        String url = RequestUrl.GET_TWPAY_FILE_URL;
        // Uses the same path as getTwpayVersion, but ends with the given versionCode plus ".data".
        // For example, versionCode "12" gives ".../100/3/7/12.data".
        url += File.separator + QualatecPayConfig.getPayConfig().getApplicationId()
                + File.separator + QualatecPayConfig.getPayConfig().getVersionCode()
                + File.separator + QualatecPayConfig.getPayConfig().getChannelsId()
                + File.separator + versionCode
                + RequestConstant.VERSION_FILE_POSTFIX;
        LogUtils.i("getTwpayFile url is " + url);
        String result = null;
        try {
            result = sendGetRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * A null map returns null without sending any request. The URL is TW_CACHE_URL + "/cache/add/"
     * + appId + "/" + date + "/" + uuid.
     */
    public static String twCacheSet(HashMap<String, String> param) {
        String result = null;
        if (param != null) {
            String uri = "/cache/add/";
            StringBuffer buff = new StringBuffer(RequestUrl.TW_CACHE_URL);
            buff.append(uri);
            // This runs outside the try block, so a non-numeric application id throws
            // NumberFormatException out to the caller.
            long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
            String uuid = Tools.genarateUUID(QualatecPayConfig.getGameContext());
            buff.append(appId)
                    .append("/")
                    .append(Tools.genarateDate())
                    .append("/")
                    .append(uuid);
            try {
                result = sendPostRequest(buff.toString(), param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds the same URL as twCacheSet, except the path is "/cache/get/". The same parse rule for
     * appId applies.
     */
    public static String twCacheGet(HashMap<String, String> param) {
        String result = null;
        if (param != null) {
            String uri = "/cache/get/";
            StringBuffer buff = new StringBuffer(RequestUrl.TW_CACHE_URL);
            buff.append(uri);
            long appId = Long.parseLong(QualatecPayConfig.getPayConfig().getApplicationId());
            String uuid = Tools.genarateUUID(QualatecPayConfig.getGameContext());
            buff.append(appId)
                    .append("/")
                    .append(Tools.genarateDate())
                    .append("/")
                    .append(uuid);
            try {
                result = sendPostRequest(buff.toString(), param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String redeem(HashMap<String, String> param) {
        String result = null;
        if (param != null) {
            try {
                String url = RequestUrl.REDEEM_URL;
                // userId and activityCode are URL-encoded as UTF-8, while appId is appended
                // unchanged. A missing userId or activityCode makes encode throw, and the catch
                // then leaves the result null.
                url += "?appId=" + param.get("appId")
                        + "&userId=" + URLEncoder.encode(param.get("userId"), "UTF-8")
                        + "&activityCode=" + URLEncoder.encode(param.get("activityCode"), "UTF-8");
                LogUtils.i("redeem url is " + url);
                result = sendGetRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String mccc(HashMap<String, String> param) {
        String result = null;
        if (param != null) {
            try {
                String url = RequestUrl.MCCC_URL;
                // A missing key becomes the literal text "null" in the path. For example, appId
                // "5" and channelId "9" give MCCC_URL + "/5/9/mccc.txt".
                url += "/" + param.get("appId")
                        + "/" + param.get("channelId")
                        + "/" + RequestConstant.MCCC_POSTFIX;
                LogUtils.i("mccc url is " + url);
                result = sendGetRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getApkVersionCode(String url) {
        String result = null;
        try {
            result = sendGetRequest(url);
            LogUtils.i("getApkVersionCode :" + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

}

/*
 * Fixed endpoint addresses for the network requests. HttpUrlConnectionHelper uses the version,
 * file, cache, redeem, mccc, upload-record and abtest prefixes. The remaining constants are
 * complete URLs that callers can pass as the string parameter of HttpAsyncTask.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestUrl {

	public final static String GET_TWPAY_VERSION_URL = "http://verpay.paycloud.example"; // 获取twpay版本信息的链接前缀

	public final static String GET_TWPAY_FILE_URL = "http://filepay.paycloud.example"; // 下载twpay信息的链接前缀

	public final static String TW_CACHE_URL = "http://cache1.paycloud.example/cachedb-provider/api"; // 云缓存链接前缀

	public final static String REDEEM_URL = "http://payment.paycloud.example/PayMobilePbs/servlet/JoinActivity";

	public final static String MCCC_URL = "http://filead.paycloud.example/mccc";
	
	public final static String VERIFY_URL = "http://filead.paycloud.example/newcertification";

	public final static String UPLOAD_USERINFO = "http://userinfo.paycloud.example/gameweb/sendPvzTwinfo";

	public final static String VERIFY_INFO = "https://adh5.paycloud.example/ad-aggregation-api/newad/certification";

	/**
	 * UPLOAD_RECORD_URL and UPLOAD_ABTEST_URL are not final, so they can be reassigned at runtime.
	 * HttpAsyncTask reads their current values each time a request runs.
	 */
	public static String UPLOAD_RECORD_URL = "http://ablog.paycloud.example/PayMobilePbs/servlet/SyncPaymentRecord";

	public static String UPLOAD_ABTEST_URL = "https://gapi.gamereport.example/api/apiv1/payLogReport";

	public final static String APK_VERSIONCODE = "http://filead.paycloud.example";

	public final static String PAY_RECORD = "http://adapi.paycloud.example/ad-aggregation-api/pvz/addpay";

	public final static String QUERY_PAY_RECORD = "http://adapi.paycloud.example/ad-aggregation-api/pvz/querrypay";
}

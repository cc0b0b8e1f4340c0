/*
 * Integer request codes and URL suffixes shared by the network classes. HttpAsyncTask switches on
 * the codes to choose a request, so each code must be distinct to serve as a case label.
 * HttpUrlConnectionHelper appends the suffixes when it builds URLs.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestConstant {

	public final static int UPLOAD_RECORD = 1; // 上传支付记录
	public final static int GET_TWPAY_VERSION = 2; // 获取twpay version信息
	public final static int GET_TWPAY_FILE = 3; // 下载twpay content信息
	public final static int TwCache_Set_flag = 4;
	public final static int TwCache_Get_flag = 5;
	public final static int REDEEM_FLAG = 6;
	public final static int MCCC_FLAG = 7;// mcc
	public final static int VERIFY_FLAG = 8;
	public final static int UPLOAD_USERINFO = 9;// 上传用户信息
	public final static int VERIFY_INFO = 10;
	public final static int UPLOAD_ABTEST = 11;// 上传到abtest平台
	public final static int APK_VERSIONCODE = 12;// 获取到apk当前versionCode
	public final static int PAY_RECORD = 13;
	public final static int QUERY_PAY_RECORD = 14;// 获取到该订单是否支付成功

	/**
	 * Appended after the last "/" of the version URL.
	 */
	public final static String VERSION_POSTFIX = "version.txt";  // 获取twpay version信息的链接后缀
	/**
	 * Appended directly after the version code, with no "/" before it.
	 */
	public final static String VERSION_FILE_POSTFIX = ".data"; // twpay content 的链接后缀
	public final static String MCCC_POSTFIX = "mccc.txt";     // mcc 的链接后缀

}

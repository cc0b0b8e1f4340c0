/*
 * Holds absolute paths under the external storage root, fixed when the class loads, for pay-type
 * logos, the user, third-party user, UUID, date and order text files, pay data, logs and crash
 * reports.
 */
package com.qualatec.twOfflineSdk.tools;

import android.os.Environment;

public class FilePath {

	/**
	 * Fields ending in a slash name directories and the others single text files. All are public
	 * and non-final, so any code can repoint them at runtime.
	 */
	public static String Pic_Path = Environment.getExternalStorageDirectory() + "/.qualatec/game/payTypeLogo/";
	public static String User_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twUserTxt.txt";
	public static String ThirdUser_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twThirdUserTxt.txt";
	public static String UUID_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twUuidTxt.txt";
	public static String DATE_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twDateTxt.txt";
	public static String ORDER_PATH = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twOrderTxt.txt";  //渠道订单号
	public static String TWPAY_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twpay/";
	public static String LOG_Path = Environment.getExternalStorageDirectory() +"/twgame/twLog/";
	public static String CRASH_Path = Environment.getExternalStorageDirectory() +"/twgame/twCrash/";
	
}

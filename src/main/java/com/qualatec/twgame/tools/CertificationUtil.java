/*
 * Stores a real-name verification flag and ID number in the VERIFY_FILE SharedPreferences, and
 * derives age and sex from an ID card number. Saves use commit; reads swallow any exception and
 * fall back to false or an empty string. Age and sex are parsed only after IDCardUtil.isValid
 * accepts the number; otherwise they return 0 or an empty string.
 */
package com.qualatec.twgame.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twOfflineSdk.tools.IDCardUtil;

import java.util.Calendar;

public class CertificationUtil {
	
	private static final String VERIFY_FILE = "VERIFY_FILE";
	private static final String VERIFY_NAME = "VERIFY_NAME";
	private static final String VERIFY_NUMBER = "VERIFY_NUMBER";
	private static final String VERIFY_STATUS = "VERIFY_STATUS";
	
	/** 实名认证活动 是否展示过*/
	public static boolean isVerifyShow = false;

	/**
	 *  保存实名认证状态
	 * @param context
	 */
	public static void saveVerify(Context context,boolean isVerify) {
		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, and its boolean result is
		// ignored.
		SharedPreferences settings = context.getSharedPreferences(VERIFY_FILE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(VERIFY_STATUS, isVerify);
		editor.commit();
		LogUtils.i("保存实名认证的状态!"+isVerify);
	}
	
	/**
	 * 保存实名认证号码
	 * @param context
	 * @param number
	 */
	public static void saveVerifyNumber(Context context,String number) {
		SharedPreferences settings = context.getSharedPreferences(VERIFY_FILE, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(VERIFY_NUMBER, number);
		editor.commit();
		LogUtils.i("保存实名认证的号码!");
	}
	
	public static String getVerifyNumber(Context context) {
		String number = "";
		try {
			number = context.getSharedPreferences(VERIFY_FILE, 0).getString(VERIFY_NUMBER, "");
		} catch (Exception e) {
		}
		return number;
	}
	
	public static boolean isVerify(Context context) {
		boolean isVerify = false;
		try {
			isVerify = context.getSharedPreferences(VERIFY_FILE, 0).getBoolean(VERIFY_STATUS, false);
		} catch (Exception e) {
		}
		return isVerify;
	}
	
	
	/**
	 * 由身份证号获取年龄
	 * @param certificateNo
	 * @return
	 */
	public static int getAgeByCertificateNo(String certificateNo) {
		String birthday = "";
		int age = 0;
		// Invalid input returns 0, which callers cannot tell apart from a real age of zero.
		if (!IDCardUtil.isValid(certificateNo)) {
			LogUtils.w("证件号码不规范!");
			return age;
		}
		
		// 这里是15为数字时的长度，生日格式为YYMMDD
		int length = 4; // YYYY格式
		// length is the width of the year field, which starts at index 6: 2 digits for a
		// 15-character number and 4 for an 18-character one.
		if (certificateNo.length() == 15)
			length = 2;
		// Builds "YYYY-MM-DD". Month starts at 6+length and day at 8+length. A 15-digit number's
		// two-digit year is prefixed with "19", so its characters 6-11 map to 19YY-MM-DD.
		birthday = (length == 2 ? "19" : "")
				+ certificateNo.substring(6, 6 + length) + "-"
				+ certificateNo.substring(6 + length, 6 + length + 2) + "-"
				+ certificateNo.substring(8 + length, 8 + length + 2);

		Calendar cal = Calendar.getInstance();
		Calendar born = Calendar.getInstance();

		// Calendar months are zero-based, hence the minus one.
		born.set(Integer.parseInt(birthday.substring(0, 4)),
				Integer.parseInt(birthday.substring(5, 7)) - 1,
				Integer.parseInt(birthday.substring(8, 10)));
		// First the raw year difference. Then born is moved to this year's birthday, and if that
		// date is still ahead, one year is taken off. For example, a February birthday checked in
		// January gives the difference minus one.
		age = cal.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		born.set(cal.get(Calendar.YEAR),
				Integer.parseInt(birthday.substring(5, 7)) - 1,
				Integer.parseInt(birthday.substring(8, 10)));
		if (cal.before(born)) {
			age -= 1;
		}
		
		return age;
	}

	/**
	 * 由身份证号获取性别 M-男 F-女
	 * @param certificateNo
	 * @return
	 */
	// 判断身份证的第17位（即倒数第二位），奇数为男，偶数为女
	public static String getSexByCertificateNo(String certificateNo) {
		if (!IDCardUtil.isValid(certificateNo)) {
			LogUtils.w("证件号码不规范!");
			return "";
		}
		
		// A 15-digit number has no check digit, so its last character, index 14, carries the sex.
		// For example, a digit of 7 gives M and 4 gives F.
		int length = 16;
		if (certificateNo.length() == 15)
			length = 14;
		String fChar = certificateNo.substring(length, length + 1);
		int intSex = Integer.parseInt(fChar);
		if (intSex % 2 == 1) {
			return "M";
		} else {
			return "F";
		}
	}
	
	
}

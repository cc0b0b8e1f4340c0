/*
 * Keeps a user's real-name verification state, ID number and age in the private VERIFY_FILE
 * preferences and uses them to gate payments by age. getAgeByCertificateNo derives an age from the
 * birth date inside a 15- or 18-character ID number. isPayAllowed re-derives and stores that age,
 * applies per-payment limits locally, then asks a server for the month's running total to apply
 * monthly limits. Each decision is delivered through PayAllowedCallback, and the getters swallow
 * errors and fall back to defaults that let payment through.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.PayAllowedCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.util.Calendar;

public class CertificationUtil {
	private static final String VERIFY_FILE="VERIFY_FILE";
	private static final String VERIFY_STATUS="VERIFY_STATUS";
	private static final String VERIFY_NUMBER="VERIFY_NUMBER";
	private static final String VERIFY_AGE="VERIFY_AGE";
	private static final String VERIFY_NAME="VERIFY_NAME";
	public static boolean isVerifyShow=false;
	/**
	 * 展示验证弹窗
	 */
	public static void showCertification(final Activity activity, CertificationCallback c, boolean isForce) {
		LogUtils.i("展示身份证窗口：");
		TwVerifyNoteDialog.getTwVerifyNoteDialog(activity).showVerifyDialog(isForce,  c);
	}
	
	
	/**
	 * commit writes synchronously, so a following isVerify call already sees the new value.
	 */
	public static void saveVerify(Context context,boolean isVerify) {
		SharedPreferences pre =context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean(VERIFY_STATUS, isVerify);
		edit.commit();
		LogUtils.i("保存实名认证的状态!"+isVerify);
		
	}
	
	public static void saveVerifyNumber(Context context,String number) {
		SharedPreferences pre =context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(VERIFY_NUMBER, number);
		edit.commit();
		LogUtils.i("保存实名认证的号码!"+number);
	}
	
	public static String getVerifyNumber(Context context) {
	    String number="";
		try {
			SharedPreferences pre =context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
			 number = pre.getString(VERIFY_NUMBER, "");
		} catch (Exception e) {
		}
		return number;
		
	}
	
	public static  void saveAge(Context context,int age) {
		SharedPreferences pre = context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putInt(VERIFY_AGE, age);
		edit.commit();
		LogUtils.i("保存实名认证的年龄!"+age);
	}
	
	
	/**
	 * Returns 100 when no age has been stored or reading fails, which the payment checks treat as
	 * an adult.
	 */
	public static int getAge(Context context) {
        int age=100;
		try {
			SharedPreferences pre =context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
			age = pre.getInt(VERIFY_AGE, 100);
		} catch (Exception e) {
		}
		return age;
		
	}
	
	public static boolean isVerify(Context context){
		boolean isVerify=false;
		try {
			SharedPreferences pre =context.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
			isVerify = pre.getBoolean(VERIFY_STATUS, false);
		} catch (Exception e) {
		}
		return isVerify;
		
	}
	
	/**
	 * An invalid number yields 100 from getAgeByCertificateNo and exceptions are swallowed, so
	 * only a readable number under 18 returns true.
	 */
	public static boolean isYoung(String numberStr) {
	   
		boolean isYoung=false;
		try {
			int age = getAgeByCertificateNo(numberStr);
			LogUtils.i("用户年龄是："+age);
			if(age<18){
				isYoung=true;
			}
		} catch (Exception e) {
			
		}
		
		return isYoung;
	}
	
	/**
	 * Returns 100 for any number IDCardUtil rejects, which callers treat as an adult.
	 */
	public static int getAgeByCertificateNo(String certificateNo) {
	     int age=100;
		 if (!IDCardUtil.isValid(certificateNo)) {
				LogUtils.w("证件号码不规范!");
			}else {
				String year;
				String month;
				String day;
				int length;
				int shortLength = 15;// 中国大陆的身份证号长度为15或18个字符
				if (shortLength == certificateNo.length())// 15位身份证号的年份只有两位
				{
					length = 2;
					year = "19";
				} else  {
					length = 4;
					year = "";
				}
				// For 15 characters the year is "19" plus indices 6-7, the month 8-9 and the day
				// 10-11; for 18 characters the year is 6-9, the month 10-11 and the day 12-13.
				year += certificateNo.substring(6, 6 + length);
				month = certificateNo.substring(6 + length, 6 + length + 2);
				day = certificateNo.substring(8 + length, 8 + length + 2);
				String dateOfBirth = year + '-' + month + '-' + day;
				
				Calendar calendar = Calendar.getInstance();
		        Calendar birthDay = Calendar.getInstance();
		        birthDay.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
		        // Starts from the plain year difference, so someone born ten years before the
		        // current year gets 10 here.
		        age = calendar.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
		        
		        // Moves the birthday into the current year so that, if it is still ahead, one is
		        // subtracted, turning the 10 above into 9.
		        birthDay.set(calendar.get(Calendar.YEAR), Integer.parseInt(month) - 1, Integer.parseInt(day));
		        age = age - (calendar.before(birthDay) ? 1 : 0);
		        
			}
		    
			return age;
	}
	
	/**
	 * 判断用户是否允许进行支付
	 */
	public static  void isPayAllowed(Context context,float money, final PayAllowedCallback callback) {
		
		// Unverified users are never limited. context must be an Activity, since each refusal
		// toast is posted through a cast to Activity.
		if(!isVerify(context)){
			//没有实名认证
		    callback.payAllowed(true);
		}else {
		try {
			String certificateNo = getVerifyNumber(context);
			String userId = Tools.getData("userid", context);
			LogUtils.i("money:"+money);
			LogUtils.i("certificateNo:"+certificateNo);
			LogUtils.i("userId:"+userId);
			
			// Recomputes the age from the stored ID number on every call and persists it, so
			// getAge below follows the current date; an invalid number stores 100.
			if(StringUtils.isStrValid(certificateNo)){
				LogUtils.i("certificateNo isStrValid:"+certificateNo);
				 saveAge(context, getAgeByCertificateNo(certificateNo));
			}
			int age0 = getAge(context);
			LogUtils.i("age0 :"+age0);
			
			// A stored age of 0 is treated as 99, an adult, before any limit applies.
			if(age0==0){
				age0=99;
			}
			final int age = age0;
			
			LogUtils.i("age :"+age);
			// Without a user id the server total cannot be queried, so payment is allowed
			// outright.
			if(!StringUtils.isStrValid(userId)){
				LogUtils.w("certificateNo or userid is wrong!");
				callback.payAllowed(true);
				return ;
			}
			LogUtils.i("isPayAllowed age:"+age);
			// Per-payment limits are checked locally: under 8 is always refused, 8-15 is refused
			// above 50 and 16-17 above 100. For example, age 12 paying 60 stops here without a
			// network call.
			if(age<8){
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "未满8周岁的用户，不允许付费！", Toast.LENGTH_LONG).show();
					}
				});
				callback.payAllowed(false);
				return ;
			}
			if(age>=8  && age<16 && money>50){
				callback.payAllowed(false);
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(context, "8周岁以上未满16周岁的用户，单笔充值不得超过50元人民币！", Toast.LENGTH_LONG).show();
					}
				});
				return ;
			}
			if(age>=16  && age<18 && money>100){
				callback.payAllowed(false);
				((Activity) context).runOnUiThread(new Runnable() {
					public void run() {
						
						Toast.makeText(context, "16周岁以上未满18周岁的用户，单笔不能超过100元人民币！", Toast.LENGTH_LONG).show();
					}
				});
				return ;
			}
			// Only minors within their single-payment limit and adults reach this query; adults
			// end up allowed whatever the response.
			String url = "http://adapi.example/ad-aggregation-api/pvz/querrypay?identityCard="+certificateNo+"&userId="+userId;
			LogUtils.i("查询用户月累积金额url:"+url);
			// The response body is read as the month's cumulative amount in plain numeric form.
			HttpAsyncTaskUtil.doRequest(14, url, new HttpTaskCallback() {
				
								
				@Override
				public void responseData(String returnObject) {
					if(!StringUtils.isStrValid(returnObject)){
						LogUtils.w("returnObject is null");
						callback.payAllowed(true);
						}else{
					      try {
					    	float moneyInMouth = Float.parseFloat(returnObject);
					    	LogUtils.i("用户此月累积付费金额为:"+moneyInMouth);
							// The monthly check adds this payment to the server total. Age 12
							// paying 30 with 180 already spent gives 210, which is above 200 and
							// refused; 16-17 year olds are capped at 400.
							if(age>=8  && age<16 && money+moneyInMouth>200){
								callback.payAllowed(false);
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(context, "8周岁以上未满16周岁的用户，每月累积不能超过200元人民币！", Toast.LENGTH_LONG).show();
									}
								});
							}else if(age>=16  && age<18 && money+moneyInMouth>400){
								callback.payAllowed(false);
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(context, "16周岁以上未满18周岁的用户，每月累积不能超过400元人民币！", Toast.LENGTH_LONG).show();
									}
								});
							}else {
								callback.payAllowed(true);
							}
						} catch (Exception e) {
							// An unparsable body allows payment, as does an empty one above.
							LogUtils.w("returnObject is null"+e.getMessage());
							callback.payAllowed(true);
						}
					}
		        }
			});
		} catch (Exception e) {
			// Any exception before the request is sent, such as a failed cast, reports payment as
			// allowed.
			LogUtils.w("certificateNo or userid is wrong!"+e.getMessage());
			callback.payAllowed(true);
		}
	}
    }
}

/*
 * Collects device identifiers and hardware facts and sends them as a report at most once per
 * calendar day. Most getters read one value from Build, Settings, TelephonyManager, WifiManager or
 * /proc/meminfo, and they return the string "-1" when the value is missing, blocked by a
 * permission, or throws. birddevice ties them together. It compares the day of the stored
 * last-report time with today. If the days differ, it builds a JSON object from the getters, hands
 * it to HttpUtil.getQualatecUserBehavior for an asynchronous POST, and stores the current time.
 * That time lives in the "loginTime" SharedPreferences file, which getUserLoginTime and
 * setUserLoginTime share.
 */
package com.cydevan.fusion.QualatecModule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

public class DeviceUtils {
	public static final String MEMTOTAL = "MemTotal";
	public static final String MEMFREE = "MemFree";
	private static final String MEM_INFO_PATH = "/proc/meminfo";
	private static final String TAG = "DeviceInfo";

	/**
	 * Hashes ANDROID_ID joined with Build.SERIAL into a 32-character MD5 hex string. When the
	 * serial is empty or "UNKNOWN", it returns a fresh random UUID instead, so each call then
	 * gives a different value; HttpUtil.getUserId stores the first one it gets. If hashing throws,
	 * the raw joined string is returned.
	 */
	public static String getUniqueId(Context context){
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
		try {
			Log.d("QualaTec", "dev---->getUniqueId..id=" + id);
			String uid = toMD5(id);
			
			if(Build.SERIAL.isEmpty() || Build.SERIAL.equalsIgnoreCase("UNKNOWN")){//如果没有SERIAL，id不足够唯一
				uid = UUID.randomUUID().toString();
			}
			Log.d("QualaTec", "dev---->getUniqueId..uid=" + uid);
			return uid;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	/**
	 * Each of the 16 digest bytes becomes two lowercase hex digits. Masking with 0xFF turns a
	 * negative byte such as -6 into 250, which prints as "fa". A byte of 10 prints as "a" and is
	 * padded to "0a".
	 */
	private static String toMD5(String text) throws NoSuchAlgorithmException {
		MessageDigest md = null;
		md = MessageDigest.getInstance("MD5");
		byte[] digestOfPassword = md.digest(text.getBytes());

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digestOfPassword.length; ++i) // 循环每个字符
		{
			String hexString = Integer.toHexString(0xFF & digestOfPassword[i]);
			if (hexString.length() < 2) // 十六进制不足两位
			{
				sb.append(0); // 补零
			}
			sb.append(hexString);// 拼装
		}

		return sb.toString();
	}
	
	@SuppressLint("MissingPermission")
	public static String getIMEI(Context context) {
		String imei = "-1";
		if (context == null) {
			return imei;
		}

		try {
			if (!isAllowPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				Log.e(TAG, "Get IMEI Failed. No READ_PHONE_STATE Permission.");
				return imei;
			}

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (isEmpty(imei)) {
				imei = "-1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

	public static String getSerial() {
		String serial = "-1";

		try {
			// Reads SERIAL by reflection. A failed lookup, or a null value whose toString throws,
			// leaves serial at "-1".
			serial = Build.class.getField("SERIAL").get(null).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isEmpty(serial)) {
			serial = "-1";
		}

		return serial;
	}

	public static String getBrand() {
		String brand = Build.BRAND;

		if (isEmpty(brand)) {
			brand = "-1";
		}

		return brand;
	}

	public static String getModel() {
		String model = Build.MODEL;

		if (isEmpty(model)) {
			model = "-1";
		}

		return model;
	}

	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
			androidId = "-1";
		}
		
		if (isEmpty(androidId)) {
			androidId = "-1";
		}
		
		return androidId;
	}

	@SuppressLint("MissingPermission")
	@SuppressWarnings("deprecation")
	public static String getMacAddress(Context context) {
        String macAddr = "-1";
        
        try {
        	if (!isAllowPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				Log.e(TAG, "Get MacAddress Failed. No ACCESS_WIFI_STATE Permission.");
				return macAddr;
			}
        	
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();

            macAddr = wifiInfo.getMacAddress();
            // A bare 12-digit address gets a colon before each later pair. Inserting at 2, 5, 8,
            // 11 and 14 turns "AABBCCDDEEFF" into "AA:BB:CC:DD:EE:FF", and the loop stops when the
            // index reaches the new length of 17.
            if (macAddr.length() == 12 && macAddr.indexOf(':') == -1) {
                StringBuilder builder = new StringBuilder(macAddr);
                 for(int index = 2; index < builder.length(); index += 3) {
                     builder.insert(index, ':');
                 }
                
                macAddr = builder.toString();
            }

            if (isEmpty(macAddr)) {
				macAddr = "-1";
			}

            macAddr = macAddr.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            macAddr = "-1";
        }

        return macAddr;
    }

	public static String getOSVersion() {
		String os = Build.VERSION.RELEASE;

		if (isEmpty(os)) {
			os = "-1";
		}

		return os;
	}

	/**
	 * Scans /proc/meminfo for the first line containing type, e.g. "MemTotal:  3882132 kB". It
	 * takes the second whitespace-separated token as kilobytes, multiplies it by 1024 to get
	 * bytes, and formats the result for display. If no line matches, line is null, the split
	 * throws, and "-1" is returned.
	 */
	public static String getMemInfoType(Context context, String type){
        try {  
            FileReader fr = new FileReader(MEM_INFO_PATH);  
            BufferedReader br = new BufferedReader(fr, 4096);  
            String line = null;
            while ((line = br.readLine()) != null){
                if (line.contains(type)){
                	break;
                }
            }
            br.close();
            
            long memSize = Long.valueOf(line.split("\\s+")[1]).longValue() * 1024;
			return Formatter.formatFileSize(context, memSize);
        } catch (Exception e){  
        	e.printStackTrace();
        } 
        
        return "-1"; 
	}
	
	/**
	 * Asks the package manager whether this app's own package holds the permission. A null context
	 * or an exception counts as not granted.
	 */
	public static boolean isAllowPermission(Context context, String permission){
		if (context == null) {
			return false;
		}

		boolean isAllow = false;
		try {
			int permType = context.getPackageManager().checkPermission(permission, context.getPackageName());
			if (permType == PackageManager.PERMISSION_GRANTED) {
				isAllow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isAllow;
	}	
	
	public static boolean isEmpty(String source){
		return source == null || source.isEmpty();
	}	
	
	/**
	 * The new time is stored as soon as the POST task is queued, not when it finishes, so a failed
	 * upload still counts as today's report.
	 */
	public static void birddevice(final Activity context){
		try{
			boolean canBird = CompUserLoginTime(getUserLoginTime(context), new Date());
			if (canBird){
				JsonObject obj = new JsonObject();
				obj.addProperty("devid", DeviceUtils.getSerial());
				obj.addProperty("devtype", "android");
				obj.addProperty("os", DeviceUtils.getOSVersion());
				obj.addProperty("mem", DeviceUtils.getMemInfoType(context, DeviceUtils.MEMTOTAL));
				obj.addProperty("IMEI", DeviceUtils.getIMEI(context));
				obj.addProperty("ANDROIDID", DeviceUtils.getAndroidId(context));
				obj.addProperty("Macaddress", DeviceUtils.getMacAddress(context));
				HttpUtil.getQualatecUserBehavior(context, "birddevice", obj);
				setUserLoginTime(context, System.currentTimeMillis());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * True when the two dates fall on different local calendar days, whichever is later. Times on
	 * the same day give false, and so does a null argument, whose exception is caught.
	 */
	public static boolean CompUserLoginTime(Date loginTime, Date now){
		try{
			if (loginTime.getYear() != now.getYear() || loginTime.getMonth()!=now.getMonth() || loginTime.getDate() != now.getDate()){
				return true;
			}
			return false;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	
	public static Date getUserLoginTime(Activity context){
		long loginTime=0;
		try {
			SharedPreferences sp = context.getSharedPreferences("loginTime", Context.MODE_PRIVATE);
			loginTime = sp.getLong("loginTime", 0);

			// A stored 0 means no report has been made yet. It is replaced, and persisted, with
			// half the current epoch milliseconds (e.g. 1,700,000,000,000 becomes
			// 850,000,000,000), a moment decades back, so the first comparison with today sees a
			// different day.
			if (loginTime == 0) {
				loginTime = System.currentTimeMillis() / 2;
				Editor editor = context.getSharedPreferences("loginTime", Context.MODE_PRIVATE).edit();
				editor.putLong("loginTime", loginTime);
				editor.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return new Date(loginTime);
	}
	
	public static void setUserLoginTime(Activity context,long loginTime){
		try {
			Editor editor = context.getSharedPreferences("loginTime", Context.MODE_PRIVATE).edit();
			editor.putLong("loginTime", loginTime);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

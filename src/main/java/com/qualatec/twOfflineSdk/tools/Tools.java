/*
 * Static helpers for the SDK: they read text files and XML tag values from the app assets, show a
 * full-screen splash dialog that calls back after a delay, and keep a device id, first-use date
 * and order string in files through FileUtil, with the "qualatec" SharedPreferences as a backup
 * for the id. They also compute discounted prices from PayWay percentages, switch the app locale
 * and read package metadata and version codes. The shared state is a lazily created Gson and an
 * optional ImageView that the splash methods reuse. genarateUUID() without arguments needs
 * QualatecPayConfig's game context to be set first.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qualatec.twgame.hw.SplashDialog;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
	/**
	 * Created on first use by getGsonObj and then shared by ToJson and ToObject.
	 */
	public static Gson gson;
	/**
	 * When set before a splash call, this view becomes the dialog content instead of a new
	 * ImageView, and setBackground replaces its background on each call.
	 */
	public static ImageView mImageView;
	public static boolean isVerifyShow=false;

	public static Gson getGsonObj() {

		if (gson == null) {
			gson = new Gson();
		}

		return gson;

	}

	/**
	 * @param baseActivity
	 * @param fileName
	 * @return		InputStream
	 * 通过文件名称从assets目录下获取文件
	 */
	public static InputStream getInputStreamFromAssetsByFileName(Context baseActivity, String fileName) {
		if (baseActivity==null || !StringUtils.isStrValid(fileName)) {
			LogUtils.e("getInputStreamFromAssetsByFileName方法参数不正确");
		}
		InputStream input = null;
		try {
			input = baseActivity.getAssets().open(fileName);
		} catch (Exception e) {
			LogUtils.e("打开assets目录下的" + fileName + "文件出错" + e.getMessage());
		}
		return input;
	}
	
	/**
	 * @param baseActivity
	 * @param fileName
	 * @return String
	 * 通过文件名称从assets目录下获取文件内容
	 */
	public static String getContentFromAssetsByFileName(Context baseActivity, String fileName) {
		if (baseActivity==null || !StringUtils.isStrValid(fileName)) {
			LogUtils.e("getContentFromAssetsByFileName方法参数不正确");
		}
		// Lines are joined without separators, so a file holding "a" and "b" on two lines yields
		// "ab". If reading fails, whatever was gathered before the failure is returned.
		String res = "";
		String text = "";
		try {
			InputStreamReader isr = new InputStreamReader(
					baseActivity.getAssets().open(fileName), "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			while ((text= br.readLine()) != null) {
				res += text;
			}
			isr.close();
			br.close();
		} catch (Exception e) {
			LogUtils.e("打开assets目录下的" + fileName + "文件出错:"+e.getMessage());
		}
		
		
		return res;
	}

	
	/**
	 * Walks the XML events and keeps the text of the last element whose tag equals paramName, so
	 * for <p>1</p><p>2</p> it returns "2". With no match, or if opening or parsing fails, the
	 * initial value is returned.
	 */
	public static String getValueFromAssetsByParamName(Context baseActivity, String fileName,String paramName) {		
		XmlPullParser xmlPullParser;
		String value = "";
		try (InputStream in = baseActivity.getAssets().open(fileName)) {
			xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(in, "UTF-8");

			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					if (paramName.equals(tagName)) {
						// nextText advances the parser to the element's end tag, so the following
						// next() resumes after this element.
						value = xmlPullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}

				event = xmlPullParser.next();
			}

			return value;

		} catch (Exception e) {
		}

		return value;
	}

	// /////啟動頁面
	@SuppressLint("NewApi")
	public static void setChanenlLogo(final Context baseActivity, float dellayTime, boolean isLandScape, int landLogo, int portLogo, final TwOfflineCallback callback) {
		try {

			((Activity)baseActivity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			final SplashDialog dialog = new SplashDialog(baseActivity);
			ImageView image = null;
			if (mImageView != null) {
				image = mImageView;
			} else {
				image = new ImageView(baseActivity);
			}
			if(isLandScape){
				setBackground(baseActivity,landLogo, image);
			}else{
				setBackground(baseActivity,portLogo, image);
			}
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			dialog.setContentView(image);
			dialog.show();

			// A Handler built without a Looper binds to the calling thread's Looper, so this must
			// run on a thread that has one, such as the main thread.
			Handler mHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					callback.onResponse(5, null);
					dialog.dismiss();
					LogUtils.i("TwSplash dialog dismissed");
				};
			};

			int time = 1000;

			// The delay is given in seconds: 1.5 becomes 1500 ms, while zero or a negative value
			// keeps the 1000 ms default.
			if (dellayTime != 0 && dellayTime > 0) {
				time = (int) (time * dellayTime);
			}

			LogUtils.i("dellayTime:" + time);

			mHandler.sendEmptyMessageDelayed(0, time);
		} catch (Exception e) {
			// On any failure the same code 5 response is sent at once, so the caller still moves
			// on past the splash.
			callback.onResponse(5, null);
		}
	}
	
	
	// /////啟動頁面
	public static void setChanenlLogo(final Context baseActivity, int dellayTime, boolean isLandScape, int landLogo, int portLogo, final TwOfflineCallback callback) {
		try {

			((Activity)baseActivity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			final SplashDialog dialog = new SplashDialog(baseActivity);
			ImageView image = null;
			if (mImageView != null) {
				image = mImageView;
			} else {
				image = new ImageView(baseActivity);
			}
			if(isLandScape){
				setBackground(baseActivity,landLogo, image);
			}else{
				setBackground(baseActivity,portLogo, image);
			}
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(image);
			dialog.show();

			Handler mHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					callback.onResponse(5, null);
					dialog.dismiss();
					LogUtils.i("TwSplash dialog dismissed");
				};
			};

			int time = 1000;

			if (dellayTime != 0 && dellayTime > 0) {
				time = dellayTime * time;
			}

			LogUtils.i("dellayTime:" + time);

			mHandler.sendEmptyMessageDelayed(0, time);
		} catch (Exception e) {
			callback.onResponse(5, null);
		}
	}
	
	
	/**
	 * Decodes the raw resource as RGB_565, which uses two bytes per pixel instead of the four of
	 * ARGB_8888, and installs it as the view's background.
	 */
	private static void setBackground(Context context, int rId, ImageView image){  
        BitmapFactory.Options opt = new BitmapFactory.Options();   
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inPurgeable = true;  
        opt.inScaled = true;
        opt.inInputShareable = true;  
          
        InputStream is = context.getResources().openRawResource(rId);  
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);     
        try { is.close(); } catch (IOException e) { }
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);   
          
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundDrawable(bd);      
    }

	/**
	 * Reads splashTwDelayTime from assets/twSetting.xml: "0.5" gives a 500 ms splash, while a
	 * missing or non-numeric value makes parsing throw, so the 1.0 second default stays.
	 */
	public static void setChanenlLogo(Context baseActivity, boolean isLandScape, int landLogo, int portLogo, final TwOfflineCallback callback) {
		float time = 1.0f;

		String delayTime = getValueFromAssetsByParamName(baseActivity, "twSetting.xml",
				"splashTwDelayTime");

		try {
			time = Float.parseFloat(delayTime);
		} catch (Exception e) {
		}

		// time is a float, so this call selects the fractional-seconds overload.
		setChanenlLogo(baseActivity, time, isLandScape, landLogo, portLogo, callback);
	}

	public static String ToJson(Object object) {

		return getGsonObj().toJson(object);

	}

	/**
	 * Takes a raw Class, so callers must cast the returned Object.
	 */
	public static Object ToObject(String json, Class type) {

		return getGsonObj().fromJson(json, type);

	}

	/**
	 * Same tag search as getValueFromAssetsByParamName: the last match wins, but the result is
	 * null when nothing matches or parsing fails.
	 */
	public static String getChannelFromAssets(Context baseActivity,String fileStr,String nodeStr) {

		XmlPullParser xmlPullParser;

		String channnelName = null;
		try (InputStream in = baseActivity.getResources().getAssets().open(fileStr)) {
			xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(in, "UTF-8");

			int event = xmlPullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					if (nodeStr.equals(tagName)) {
						channnelName = xmlPullParser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}

				event = xmlPullParser.next();
			}

			return channnelName;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return channnelName;
	}

	/**
	 * The id stored in the file at FilePath.UUID_Path wins. Only when none is read is ANDROID_ID
	 * fetched and written there, so later calls return the stored value.
	 */
	public static String genarateUUID(Context baseActivity) {

		String uuid = null;
		String path = FilePath.UUID_Path;

		uuid = FileUtil.readSDFile(path);

		if (uuid == null) {
			uuid = Settings.System.getString(baseActivity.getContentResolver(), Settings.System.ANDROID_ID);
			FileUtil.writeSDFile(path, uuid);
		}

		return uuid;

	}
	
	/**
	 * Same as the Context variant, but it takes its context from
	 * QualatecPayConfig.getGameContext().
	 */
	public static String genarateUUID() {

		String uuid = null;
		String path = FilePath.UUID_Path;

		uuid = FileUtil.readSDFile(path);

		if (uuid == null) {
			uuid = Settings.System.getString(QualatecPayConfig.getGameContext().getContentResolver(), Settings.System.ANDROID_ID);
			FileUtil.writeSDFile(path, uuid);
		}

		return uuid;

	}
	
	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(),
				Settings.System.ANDROID_ID);
	}

	/**
	 * Resolution order: the id file first, then the SharedPreferences entry keyed by ANDROID_ID,
	 * then ANDROID_ID itself. Whichever value is chosen when the file is absent gets written back
	 * to the file.
	 */
	public static String genarateDeviceIDnew(Context baseActivity) {
		String uuid = null;
		String path = FilePath.UUID_Path;
		uuid = FileUtil.readSDFile(path);
		String oldUuid;
		String android_id = getAndroidId(baseActivity);
		if (android_id != null) {
			LogUtils.i("Android_id:" + android_id);
		}
		if (uuid == null) { // 如果没找到uuid文件
			if (android_id != null) {
				oldUuid = getData(android_id, baseActivity);
				// A backup saved earlier by the else branch lets the previous id survive loss of
				// the file.
				if (StringUtils.isStrValid(oldUuid)) {
					uuid = oldUuid;
					LogUtils.i("oldUuid:" + uuid);
					FileUtil.writeSDFile(path, uuid);
					return uuid;
				}
			}
			uuid = android_id;
			LogUtils.i("uuid:" + uuid);
			FileUtil.writeSDFile(path, uuid);
		} else {
			if (android_id != null) {
				// Mirrors the file's id into preferences under the ANDROID_ID key, which the
				// branch above can restore from later.
				storeData(android_id, uuid, baseActivity);
			}
			LogUtils.i("uuid:" + uuid);
		}

		return uuid;
	}
	
	/**
	 * Returns the date of first use as eight yyyyMMdd digits. It is formatted and stored only when
	 * no file exists, so later calls return that stored date, not today's.
	 */
	public static String genarateDate() {
		String date = null;
		String path = FilePath.DATE_Path;
		
		date = FileUtil.readSDFile(path);
		
		if (date == null) {
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
			date=format.format(new Date());
			
			FileUtil.writeSDFile(path, date);
		}
		
		return date;
		
	}
	
	public static String getOrder() {
		String order = null;
		String path = FilePath.ORDER_PATH;

		order = FileUtil.readSDFile(path);
		return order;
	}
	
	/**
	 * Overwrites the order file that getOrder reads back.
	 */
	public static void setOrder(String order) {
		String path = FilePath.ORDER_PATH;
		FileUtil.writeSDFile(path, order);
	}
	
	/**
	 * sellOff is a percentage of price: 15 with "75" gives 11.25, or 11 when floored. Prices below
	 * 1 and a null sellOff leave the price unchanged, and a non-integer sellOff makes parseInt
	 * throw.
	 */
	public static float getPriceBySellOff(float price, String sellOff, boolean isFloor) {
		float noSellOffPrice = price;
		if (sellOff != null && !(price < 1.0f)) {
			int sellOffNum = Integer.parseInt(sellOff);
			noSellOffPrice = ((float) sellOffNum) * price / 100f;

			if (isFloor) {
				noSellOffPrice = (float) Math.floor(noSellOffPrice);
			}

		}
		return noSellOffPrice;
	}

	/**
	 * 根据支付方式获取该支付方式的资费折扣，每个支付方式都具有一个不参与打折的商品列表，
	 * 当商品存在于该列表时则不享有折扣，反之则原价*打折比例
	 * @param price
	 * @param payWay
	 * @param goodsId
	 * @param isFloor
	 * @return
	 */
	public static float getPriceByPayWay(float price, PayWay payWay, String goodsId, boolean isFloor) {
		float noSellOffPrice = price;
		if (payWay != null&&payWay.getSelloff()!=null && payWay.getNoselloffgoods()!=null) {

			// Goods listed in noselloffgoods keep their full price. Any null PayWay, selloff or
			// list also leaves the price as given.
			if (!payWay.getNoselloffgoods().contains(goodsId)) {
				if(!(price<1.0f)){
					int sellOffNum = Integer.parseInt(payWay.getSelloff());
					noSellOffPrice = ((float) sellOffNum) * price / 100f;

					if (isFloor) {
						noSellOffPrice = (float) Math.floor(noSellOffPrice);
					}	
				}
			}
		}
		return noSellOffPrice;

	}
	
	public static String getSellOffByGoodsId(PayWay payWay, String goodsId) {
		// "100" means full price, since 100 * price / 100 returns price unchanged in
		// getPriceBySellOff.
		String sellOff = "100";
		if (payWay != null&&payWay.getSelloff()!=null &&  payWay.getNoselloffgoods()!=null) {

			if (!payWay.getNoselloffgoods().contains(goodsId)) {
				sellOff = payWay.getSelloff();
			}
		}

		return sellOff;
	}

	public static String getPackageName(Context context) {
		return  context.getPackageName();
	}

	@SuppressLint("NewApi")
	public static void storeData(String key, String value, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("qualatec",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString(key, value);
		// apply() writes to disk asynchronously, while getData on the same file sees the new value
		// at once.
		editor.apply();
	}

	public static String getData(String key, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("qualatec",
				Context.MODE_PRIVATE);
		// Unknown keys yield an empty default rather than null.
		String uuid = sharedPreferences.getString(key, "");
		return uuid;
	}
	
	public static void setLocaleLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		LogUtils.i("language:" + language);
		// The current language is only logged; the app is always switched to simplified Chinese.
		changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE, true);
	}
	
	@SuppressLint("NewApi")
	public static void changeAppLanguage(Context context, Locale locale, boolean persistence) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		// Configuration.setLocale exists from API 17 on; older versions assign the public locale
		// field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			configuration.setLocale(locale);
		} else {
			configuration.locale = locale;
		}
		resources.updateConfiguration(configuration, metrics);
	}
	
	public static  String getMetaData(String value, Context context){
		 String msg = null;
		 try {
			 ApplicationInfo appInfo = context.getPackageManager()
					   .getApplicationInfo(context.getPackageName(),
					     PackageManager.GET_META_DATA);
			 // Returns null when the key is not among the manifest meta-data, or there is none.
			 msg = appInfo.metaData == null ? null : appInfo.metaData.getString(value);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return msg;
		 }
	
	public static int getAPPLocalVersion(Context context) {
		PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        int localVersionCode = 0;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			localVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 0 is returned when the package lookup fails.
		return localVersionCode;
	}
	
	public static int getVersionCodeFromApk(Context context,String archiveFilePath) {
		int versionCode = 0;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageArchiveInfo(
					archiveFilePath, PackageManager.GET_ACTIVITIES);//这里的versionCode是apk包版本
			// getPackageArchiveInfo returns null for an archive it cannot parse, and the resulting
			// NullPointerException is caught, so the result stays 0.
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}
  
}

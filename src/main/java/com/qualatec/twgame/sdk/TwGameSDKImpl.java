/*
 * Routes a game's requests for video, banner, interstitial, splash and native ads to ad-network
 * SDK objects chosen through a locally stored, decrypted ad config. initGame copies asset settings
 * into GameConstant, runs the version check, then requests the A/B test response; that callback
 * rebuilds sdkList and adConfig, lets PositionManager build the position map, and shows a launch
 * splash. Each show method looks up its slot by the position number as a string, checks the
 * weekday and daily time window, lets PositionManager.calcDsp pick the slot's platform entry, and
 * hands the request to the SDK whose game type equals that entry's dsp_id. The group helpers try
 * the entry's dsp_params one by one before the single-slot fallback, and every exposure starts
 * cooldowns in showMap and isTimeShow through setDisplayTime, which later show calls check. All
 * state is static and shared, so the show methods work only after initGame's asynchronous chain
 * has filled it.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.GameSetting;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.SyncTwgameCallback;
import com.qualatec.twgame.Param.UploadLogs;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspParamVo;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.Dsp_params;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.GroupCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.callback.SplashCallback;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.SDKConfig;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so one set of SDKs, one config and one set of cooldowns exists per
 * process and is shared by every caller.
 */
public class TwGameSDKImpl {
	
	private static GameSetting gameSetting = new GameSetting();
	/**
	 * SDK instances built by getSdkList, at most one per configured dsp_id. Every show method
	 * scans it for the instance whose getGameType equals the slot's chosen dsp_id. It stays null
	 * until the A/B test callback has run.
	 */
	private static List<ITwGameSDKBase> sdkList;
	/**
	 * Parsed local ad config, set by getSdkList. It supplies the weekday list for isShowDay and
	 * the default cooldown for setDisplayTime, and a null value makes most show methods fail at
	 * their first check.
	 */
	public static AggregationAdvertisingConfig adConfig ;
	/**
	 * A/B test response parsed in getAbtest; it is passed with adConfig to
	 * PositionManager.parsePosition to build the position map.
	 */
	public static AbTestResponseVo abTestVo ;
	/**
	 * Activity from initGame, used for toasts, progress dialogs, log uploads, runOnUiThread and
	 * SDK init, so it must be set before any of those run.
	 */
	private static Activity mContext;
	
	/**
	 * Set only when a native load succeeds, to the position that loaded. The two-argument
	 * onClickNativeAD reports against it, and it is 0 until the first success.
	 */
	private static int cur_nativePostion; //标识当前的原生广告位的标识
	/**
	 * Guard against overlapping interstitials: showScreenView sets it before its checks, and each
	 * failure path and terminal ad callback on the interstitial path clears it.
	 */
	public static boolean isScreenShow;
	/**用于判断是否第一次展示插屏*/
	public static boolean isFirstShowScreen = true;
	/**插屏展示的时间间隔如果小于该时间则不展示广告*/
	private static boolean isTimeShow = false;
	/**
	 * Delay in milliseconds before isTimeShow clears. setDisplayTime replaces it with
	 * displaytimeconfig's default seconds times 1000, so a default of "15" gives 15000.
	 */
	public static long showTime = 10*1000;
	
	/**插屏展示的时间间隔如果小于该时间则不展示广告*/
	public static long psetShowTime = 10*1000;
	/**
	 * Per-group cooldown flags keyed by a slot's Psets. A key is true from an exposure until
	 * psetShowTime milliseconds later, and a key with no entry counts as not on cooldown. HashMap
	 * lookups depend on Psets' equals and hashCode.
	 */
	private static Map<Psets, Boolean> showMap = new HashMap<Psets,Boolean>();
	
	public static Map<String,String> bannerMap = new HashMap<String,String>();
	
	/**
	 * Order matters here. mContext and GameConstant must be filled before the A/B request, because
	 * getAbtestParams reads mContext and the storage key in getAdData reads AppId and CId.
	 */
	public static void initGame(final Activity activity, final String userId) {
		mContext = activity;
		LogUtils.i("initGame 接口 userId:" + userId);
		Tools.showToast(activity, "initGame接口 userId:" + userId);
		
		// initData fills GameConstant synchronously, so the version check and the A/B request
		// below see the asset settings.
		initData(activity, userId);
		
		//调用版本更新
		VersionManager.getVersion(activity, new SyncTwgameCallback() {
			@Override
			public void syncFinished() {
				// The A/B request is chained after the version sync reports finished, so nothing
				// from it runs until that callback arrives.
				getAbtest(userId, activity);
			}
		});
	}
	
	/**
	 * 调用abtest接口
	 * @param userId
	 * @param activity
	 */
	private static void getAbtest(final String userId,final Activity activity ){

		// Sends the signed map from getAbtestParams through HttpAsyncTaskUtil with request code 9;
		// the reply comes back asynchronously in responseData.
		HttpAsyncTaskUtil.doRequest(9, getAbtestParams(userId), new HttpTaskCallback() {
			
			@Override
			public void responseData(String response) {
				LogUtils.i(response);
				
				try {
					// A parse failure leaves abTestVo with its previous value, which is null on
					// the first run, so the null check below catches a failed first parse but not
					// a failed later one.
					abTestVo = new Gson().fromJson(response, AbTestResponseVo.class);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.w("abtest解析失败");
				}
				if(abTestVo ==null){
					LogUtils.w("abtest配置获取失败");
				}else{
					LogUtils.i("abtest配置获取成功 code："+abTestVo.getCode());
					// Each parsed response rebuilds the SDK list from storage; getSdkList also
					// assigns sdkList itself, so this assignment stores the same list.
					sdkList = getSdkList(activity);
					// adConfig is set by getSdkList just above. If the stored config was empty or
					// failed to parse, adConfig is null here or still holds an earlier config.
					if (adConfig != null && abTestVo != null ) {
						// parsePosition combines the stored config and the A/B response into the
						// slot map that every show method reads through getPositionVoMap.
						PositionManager.parsePosition(adConfig,abTestVo);
						PositionManager.getPositionVoMap();
						LogUtils.i("parsePosition成功");
							
							try {
								
								// Launch slot ids append "02" or "01" to the app id, so AppId
								// "5000" gives "500002" and "500001". If "02" resolves to a valid
								// platform id, showSplash runs for it; otherwise showFlashNative
								// runs for "01".
								String landId = GameConstant.AppId + "02";
								String  flashId = GameConstant.AppId + "01";
								
								// A null or invalid result here means no platform id for the "02"
								// slot, which selects the native splash branch.
								String landFlashId = TwGameSDK.getDspParamByTwPid(landId);
								if (StringUtils.isStrValid(landFlashId)) {
									TwGameSDKImpl.showSplash(landId);
								} else {
									LogUtils.i("没有横版开屏则显示原生开屏");
									TwGameSDKImpl.showFlashNative(flashId);
								}
								
							} catch (Exception e) {
								LogUtils.w("splash ad error "  + e.getMessage());
							}
						
					}else {
						LogUtils.w("mag is null or abTestVo is null  ");
						return;
					}
					
				}
				
				
				
			}
		});
	}
	
	
	/**
	 * 获取abtest调用请求
	 * @param userId
	 * @return
	 */
	private static Map<String,String> getAbtestParams(String userId){
		// Builds the A/B request map. The sign is an MD5 keyed by VersionManager.md5Key over the
		// field values joined without separators in a fixed order. Changing a value or the order
		// of concatenation changes the sign.
		LogUtils.i("getAbtestParams userID:"+ userId);
		Map<String, String> map = new HashMap<String, String>();

		map.put("userid", userId);
		map.put("appid", GameConstant.AppId);
		map.put("channelid", GameConstant.CId);
		map.put("sdkver", GameConstant.SdkVerno);
		// Reads the version name through mContext, so initGame must have stored the activity
		// first.
		String gameVer = Tools.getVerName(mContext);
		map.put("gameVer", gameVer);
		
		// Order is userid, appid, channelid, sdkver, gameVer: "u1", "10", "3", "2" and "1.0" join
		// to "u110321.0".
		String str = userId + GameConstant.AppId + GameConstant.CId + GameConstant.SdkVerno + gameVer;
		LogUtils.i("getAbtestParams str:" + str);
		String sign = StringEncryptUtil.createMd5Sign(VersionManager.md5Key, str);
		map.put("sign", sign);
		
		return map;
	}
	
	
	/***************************** private method **************************************/
	private static void initData(Activity activity, String userId) {
		// Every setting comes from TwGameSetting.xml in assets and is copied into GameConstant's
		// static fields. Request signing, the storage key and log uploads read them there later.
		String twAppId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwAppId");
		String twChannelId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwChannelId");
		String twVersionCode = Tools.getValueFromAssetsByParamName(activity,"TwGameSetting.xml", "TwVersion");
		
		String SdkVerno = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "SdkVerno");
		String Type = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "Type");
		String DevId = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "DevId");
		String AdpId = Tools.getValueFromAssetsByParamName(activity,
				"TwGameSetting.xml", "AdpId");
		String debugMode = Tools.getValueFromAssetsByParamName(activity,"TwGameSetting.xml", "Debug");

		GameConstant.SdkVerno = SdkVerno;
		GameConstant.TwVersionCode = twVersionCode;
		GameConstant.Type = Type;
		GameConstant.DevId = DevId;
		GameConstant.TId = Tools.getAndroidId(activity);
		GameConstant.AdpId = AdpId;
		GameConstant.AppId = twAppId;
		GameConstant.CId = twChannelId;
		GameConstant.Mobileoper = Tools.getOperatorSign(activity);
		GameConstant.AreaCode = Tools.getProvinceSign(activity);
		// An invalid userId does not replace GameConstant's user id, yet the raw value is still
		// stored under "userid" below.
		if (StringUtils.isStrValid(userId)) {
			GameConstant.setUserId(userId);
		}
		// Only the exact lowercase text "true" turns debug mode on; "TRUE" or "1" leaves it off.
		GameConstant.setDebugMode(debugMode.equals("true"));
		
		Tools.storeData("userid", userId, activity);
		
		LogUtils.i("initData:Sdkverno:" + SdkVerno +
				",TwVersionCode:" + twVersionCode +
				",type:" + Type + 
				",DevId:" + DevId + 
				",AdpId:" + AdpId + 
				",AppId:" + twAppId + 
				",twChannelId" + twChannelId + 
				",TId:" + GameConstant.TId +
				",Mobileoper:" + GameConstant.Mobileoper +
				",AreaCode:" + GameConstant.AreaCode +
				",userId:" + GameConstant.getUserId() +
				",debugMode:" + (GameConstant.isDebugMode() ? "true" : "false"));
	}
	
	/**
	 * Rebuilds the SDK list from the locally stored ad config. The stored text is trimmed,
	 * decrypted and parsed into adConfig, and one SDK is created by reflection for each entry in
	 * adConfig's dsps map. Empty storage returns an empty list and leaves adConfig unchanged. A
	 * class that fails to load or initialise is skipped. Any other failure goes to cleanJsonStr,
	 * and SDKs added before it stay in the list.
	 */
	private static List<ITwGameSDKBase> getSdkList(Activity activity) {
		// The list is replaced before anything is parsed, so every return path yields the fresh
		// list: empty, partly filled or complete.
		sdkList = new ArrayList<ITwGameSDKBase>();
		String adDataStr = getAdData(activity);
		// Trimmed first so text that is only whitespace counts as empty storage and returns the
		// empty list.
		adDataStr = adDataStr.trim();
		if(!StringUtils.isStrValid(adDataStr)){
			return sdkList;
		}
		// StringEncryptUtil.decryptStr turns the stored text into config JSON. An empty result
		// skips parsing and leaves adConfig as it was.
		String configJson = StringEncryptUtil.decryptStr(adDataStr,"12345678123456781234567812345678");
		LogUtils.i("融合sdk:readScreenData:" + configJson);
		try {
			if (!configJson.equals("")) {
				// After parsing, getDspPlatform rebuilds the dsps map from the position lists, so
				// any dsps sent in the JSON are replaced when positions exist.
				adConfig = new Gson().fromJson(configJson, AggregationAdvertisingConfig.class);
				//解析新配置
				getDspPlatform();
				
				// The map holds at most one entry per dsp_id, so a platform used by several
				// positions still gets a single SDK instance.
				Map<String,DspParamVo> map = adConfig.getDsps();
				for (DspParamVo dspVo: map.values()) {
					System.out.println("key = " + dspVo.dsp_id);
					if (StringUtils.isStrValid(dspVo.getDsp_class())) {
						try {
							// The class needs a public no-argument constructor and must implement
							// ITwGameSDKBase. setGameType tags the instance with the dsp_id that
							// the show methods match on, and init hands it mContext before it
							// joins the list.
							ITwGameSDKBase mITwGameSDK = (ITwGameSDKBase) Class.forName(dspVo.getDsp_class()).newInstance();
							if (null != mITwGameSDK) {
								mITwGameSDK.setGameType(dspVo.getDsp_id());
								mITwGameSDK.init(mContext);
								sdkList.add(mITwGameSDK);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			VersionManager.cleanJsonStr();
			e.printStackTrace();
		}
		return sdkList;
	}
	
	/**
	 * Collects the dsp_ids used by all positions and maps each to an SDK class name through
	 * SDKConfig.getClassType. An id with no class name is dropped, so slots using it find no
	 * matching SDK. When two positions use dsp "a", both write the same key and one entry remains.
	 * A null or empty position map returns early and leaves dsps as parsed.
	 */
	private static void getDspPlatform() {
		if(adConfig ==null || adConfig.getPosition() == null || adConfig.getPosition().size()==0){
			return;
		}
		Map<String, List<DspVo>> posMap = adConfig.getPosition();
		Map<String,DspParamVo> dspMap = new HashMap<String, DspParamVo>();
		// The new map is installed first and then filled in place, so adConfig sees every entry
		// added by the loop.
		adConfig.setDsps(dspMap);
		Iterator<List<DspVo>> itr =  posMap.values().iterator();
		while(itr.hasNext()){
			List<DspVo> dsps = itr.next();
			for(DspVo dspVo:dsps){
				String className = SDKConfig.getClassType().get(dspVo.getDsp_id());
				if(className !=null){
					DspParamVo dspParamVo = new DspParamVo();
					dspParamVo.setDsp_id(dspVo.getDsp_id());
					dspParamVo.setDsp_class(className);
					dspMap.put(dspVo.getDsp_id(),dspParamVo);
				}
			}
		}
	}
	/**
	 * 读取本地广告配置信息
	 * @param context
	 * @return
	 */
	public static String getAdData(Context context) {
		// The key joins a fixed prefix with AppId and CId, so initData must have set both. A null
		// context or missing key yields "", which getSdkList treats as no config.
		String strAdData = "";
		if (context!=null) {
			SharedPreferences pres = context.getSharedPreferences("GameAdVersion", Context.MODE_PRIVATE);
			strAdData = pres.getString("NewVersionData" + GameConstant.AppId+GameConstant.CId, "");
		}
		return strAdData;
	}
	
	/**
	 * 是否在展示天数范围内
	 * @param adConfig
	 * @return
	 */
	private static boolean isShowDay(final AggregationAdvertisingConfig adConfig) {
		// Only the weekday list is checked here; each slot's daily window is checked separately
		// through isShowTime. An exception from isWeekDay, such as a non-numeric day, is caught
		// and gives false.
		boolean isShow = false;
		try {
			
			boolean isWeek = isWeekDay(adConfig.getWeekdays());
			if (isWeek) {
				LogUtils.i("在有效的日期内,展示广告!");
				isShow = true;
			}else{
				LogUtils.i("不在规定的星期不展示!");
				isShow = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isShow;
		
	}
	
	/**
	 * 判断是否在时间范围内
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private static boolean isShowTime(String startTime, String endTime){
		// Puts today's date in front of each configured time, converts both ends to epoch
		// milliseconds and accepts now only when start <= now <= end. A window crossing midnight,
		// such as 22:00:00 to 02:00:00, has end before start on the same day and never matches. A
		// ParseException inside getTime makes that end 0; any other exception returns false.
		boolean isShow = false;
		
		try {
			long startLastTime = getTime(getDate(startTime));
			long endLastTime = getTime(getDate(endTime));
			long nowTime = System.currentTimeMillis();
			if (nowTime >= startLastTime && nowTime <= endLastTime) {
				isShow = true;
			}else{
				LogUtils.i("不在当天规定的时间不展示!");
				isShow = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isShow;
		
		
	}
	
	/**
	 * 获取当前时间字符串
	 * @param str
	 * @return
	 */
	private static String getDate(String str) {
		// Prefixes str with today's date as yyyyMMdd, zero-padding month and day. On the 5th of
		// March with str "08:30:00" the result is the year followed by "0305" and "08:30:00".
		Calendar calendar = Calendar.getInstance();
		StringBuilder sb = new StringBuilder();
		int mYear = calendar.get(Calendar.YEAR);
		sb.append(mYear + "");
		String mMonth = "";
		// Calendar.MONTH counts from 0, hence the +1 before padding; March gives 2 + 1 = 3, padded
		// to "03".
		if (calendar.get(Calendar.MONTH) + 1 < 10) {
			mMonth = "0" + (calendar.get(Calendar.MONTH) + 1);
		}else{
			mMonth = (calendar.get(Calendar.MONTH) + 1)  +"";
		}
		sb.append(mMonth);
		String mDay = "";
		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			mDay = "0" + calendar.get(Calendar.DAY_OF_MONTH);
		}else{
			mDay = calendar.get(Calendar.DAY_OF_MONTH) +"";
		}
		sb.append(mDay);
		sb.append(str);
		
		String lastTime = sb.toString();
		
		LogUtils.i("yyyyMMddHHmmss" + lastTime);
		
		return lastTime;
		
	}
	
	/**
	 * 指定星期判断
	 * 是否在规定的日期内
	 * @return
	 */
	private static boolean isWeekDay(String weekStr) {
		// Compares today's day number against weekStr. One character is parsed as a single day,
		// longer text is split on commas, and an empty string means every day. For example
		// "1,2,3,4,5" matches Monday to Friday. A non-numeric part throws NumberFormatException,
		// which isShowDay turns into false.
		boolean isTrue = false;
		Date date = new Date(); 
		Calendar cal = Calendar.getInstance();
		cal.setTime(date); 
		// Calendar numbers Sunday as 1 and Saturday as 7, so subtracting 1 gives Sunday 0 through
		// Saturday 6, the numbering weekStr must use.
		int weekDay = cal.get(Calendar.DAY_OF_WEEK)-1;
		
		 if (weekStr.length() == 1 && Integer.parseInt(weekStr) ==weekDay) {
			 isTrue = true;
		}else if(weekStr.length() > 1){
			String[] str = weekStr.split(",");
			for (int i = 0; i < str.length; i++) {
				if (Integer.parseInt(str[i]) == weekDay) {
					isTrue = true;
					break;
				}
			}
		}else if(weekStr.equals("")){
			//如果为空则表明是每天
			isTrue = true;
		}
		
		return isTrue;
		
	}
	
	/**
	 * 把yyyyMMddHH:mm:ss形式的字符串转换为毫秒时间
	 * @param timeStr
	 * @return
	 */
	private static long getTime(String timeStr){
		// Expects getDate's form yyyyMMddHH:mm:ss and rebuilds it as yyyy-MM-dd HH:mm:ss for
		// SimpleDateFormat in the device's default time zone. The hour comes from offsets 8 to 10,
		// minutes from 11 to 13 and seconds from 14 to 16, skipping the colons at 10 and 13. A
		// string shorter than 16 characters throws StringIndexOutOfBoundsException to the caller,
		// and a ParseException yields 0.
		LogUtils.i("timeStr:"+timeStr);
		long time = 0;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置时间格式  
		
		StringBuilder sb = new StringBuilder();  
		sb.append(timeStr.substring(0, 4));
		sb.append("-");
		sb.append(timeStr.substring(4, 6));
		sb.append("-");
		sb.append(timeStr.substring(6, 8));
		sb.append(" ");
		sb.append(timeStr.substring(8, 10));
		sb.append(":");
		sb.append(timeStr.substring(11, 13));
		sb.append(":");
		sb.append(timeStr.substring(14, 16));
		
		String startTimeStr = sb.toString();
		try    
		{  
			//yyyy-MM-dd HH:mm:ss
			Date startdate = sdf.parse(startTimeStr);  
		    time = startdate.getTime();
		}  
		catch (ParseException e)    
		{    
			e.printStackTrace();   
		}  
		
		return time;
		
	}
	
	/**
	 * Reports whether a video slot is open without showing anything. The result is false with no
	 * SDKs loaded, an unknown slot or a time outside the slot's window; otherwise it is false only
	 * for a rate of "0". Unlike showMedia it skips the weekday check and both cooldowns.
	 */
	public static void queryMediaState(final int mediaPostion,final QueryMediaStateCallback queryMediaStateCallback) {
		LogUtils.i("调用查询视频广告状态!" + "queryMediaState:" + mediaPostion);
		
		if (sdkList ==null || sdkList.size() == 0) {
			LogUtils.i("gameSdkList == null");
			queryMediaStateCallback.isMedialState(false);
			return;
		} 

		Map<String,PositionVo> map = PositionManager.getPositionVoMap();
		// Slots are keyed by the decimal text of the position, so position 3 is looked up as "3".
		if( map == null || !map.containsKey(mediaPostion + "")){
			LogUtils.w("广告位无效 mediaPostion：" + mediaPostion);
			queryMediaStateCallback.isMedialState(false);
			return;
		}
		
		
		final PositionVo positionVo = map.get(mediaPostion + "");
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())){
			LogUtils.i("不在有效的时间范围!");
			queryMediaStateCallback.isMedialState(false);
			return;
		}
		
		// The rate is compared as text, so only the exact string "0" closes the slot; "0.0" or
		// "00" count as open.
		if (positionVo.getRate().equals("0")) {
			LogUtils.i("广告位id:"+ mediaPostion + "为关闭状态!");
			queryMediaStateCallback.isMedialState(false);
		}else{
			LogUtils.i("广告位id:" + mediaPostion + "为打开状态!");
			queryMediaStateCallback.isMedialState(true);
		}
	}
	
	/**
	 * 
	 * @param mediaPostion 视频广告位标识
	 * @param callback  视频广告回调
	 */
	public static void showMedia(final MediaCallback callback,final int mediaPostion) {
		// Checks run in order: weekday, slot exists, group cooldown, global cooldown, calcDsp,
		// time window. Each failure calls onMediaPreparedFailed and returns. Only after all of
		// them pass does the SDK work move to the UI thread.
		LogUtils.i("调用视频广告" + mediaPostion);
		
		if(adConfig == null || !isShowDay(adConfig)){
			LogUtils.w("不在有效的日期内：" + mediaPostion);
			Tools.showToast(mContext, "不在有效的日期内："+mediaPostion);
			callback.onMediaPreparedFailed("不在有效的日期内");
			return;
		}
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		
		if( map == null || !map.containsKey(mediaPostion + "")){
			LogUtils.w("广告位无效："  + mediaPostion);
			Tools.showToast(mContext, "广告位无效：" + mediaPostion);
			callback.onMediaPreparedFailed("广告位无效");
			return;
		}
		
		final PositionVo positionVo = map.get(mediaPostion + "");
		boolean isPsetShow = false;
		// A slot without Psets, or a Psets not yet in showMap, is not on group cooldown.
		if (showMap != null && positionVo.getPsets() != null && showMap.get(positionVo.getPsets()) != null) {
			isPsetShow = showMap.get(positionVo.getPsets());
		}
		// The group cooldown is tested first, so when both cooldowns are active the failure
		// message names psetShowTime rather than showTime.
		if (isPsetShow) {
			Tools.showToast(mContext, "调用时间少于"+(psetShowTime/1000) + "秒"+"isPsetShow:" + (isPsetShow ? "true":"false"));
			LogUtils.w("调用时间少于"+(psetShowTime/1000) + "秒");
			callback.onMediaPreparedFailed("调用间隔时间少于"+(psetShowTime/1000) + "秒");
			return;
		}else if(isTimeShow){
			Tools.showToast(mContext, "调用时间少于"+(showTime/1000) + "秒" + " isTimeShow:" + (isTimeShow ? "true":"false"));
			LogUtils.w("调用时间少于"+(showTime/1000) + "秒");
			callback.onMediaPreparedFailed("调用间隔时间少于"+(showTime/1000) + "秒");
			return;
		}
		
		
		// calcDsp picks the slot's current platform entry before the time check and before the
		// UI-thread loop reads getDsp().
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())){
			LogUtils.i("不在有效的时间范围："  + mediaPostion);
			Tools.showToast(mContext, "不在有效的时间范围：" + mediaPostion);
			callback.onMediaPreparedFailed("不在有效的时间范围");
			return;
		}
		
		mContext.runOnUiThread(new Runnable() {
			
			public void run() {
				// Looks for the SDK whose game type equals the slot's dsp_id. The first match
				// either starts the ad or reports the chance failure and then returns, so later
				// SDKs are not tried.
				for (int i = 0; i < sdkList.size(); i++) {
					ITwGameSDKBase iTwGameSDKBase = sdkList.get(i);
					
					if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
						// isShow decides whether this call falls within the slot's display chance;
						// false is reported to the caller as a chance failure.
						boolean isShow = PositionManager.isShow(positionVo);
						if (isShow) {

							try {
								Tools.showToast(mContext, "调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
								
								// The dialog opened here is stopped by the terminal callbacks of
								// the group walk or of the single-slot fallback.
								Tools.startProgressDialog(mContext, 15);
								
								// Log type "3" is uploaded before the show is attempted. The
								// callbacks later send "1" on exposure, "2" on click and "4" on
								// reward.
								UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "3", positionVo.getTw_pid(),
										positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
								// If the group has no entry, or meets one it can't show, the
								// single-slot showMedia runs with whatever dsp_param the group walk
								// left on the slot.
								showMediaByGroup(iTwGameSDKBase, positionVo, callback, new GroupCallback() {
									
									@Override
									public void onGroupCallback(boolean isShow) {
										if (isShow) {
											LogUtils.i("广告位组中已经有广告展示过了");
										}else{
											// Runs only when the group walk reports false, which
											// happens for an empty group, a null entry or an
											// unsupported ad type.
											showMedia(iTwGameSDKBase, positionVo, callback);
										}
									}
								},0);
								// Returning from run ends the loop, so a matched SDK is the only
								// one asked to show.
								return;

							} catch (Exception e) {
								LogUtils.w("视频展示异常:" + e.getMessage());
								callback.onMediaPreparedFailed("视频展示异常:"+e.getMessage());
								return;
							}

						}else{
							Tools.showToast(mContext, "不在展示的概率内!id:"+mediaPostion +" 当前展示概率：" + positionVo.getRate() + "%");
							LogUtils.i("不在展示的概率内!");
							callback.onMediaPreparedFailed("不在展示的概率内");
							return;
						}
						
					}else{
						// A non-matching SDK only logs and toasts. The failure callback fires when
						// the non-match is at the last list index.
						LogUtils.i("广告位无效!id:" + mediaPostion +" i:" + i + " sdkList.size():" + sdkList.size());
						Tools.showToast(mContext, "广告位无效!id:" + mediaPostion);
						if(i == sdkList.size() -1){
							callback.onMediaPreparedFailed("广告位无效");
						}
					}
				}
			}
		});
		
		
	}
	
	/**
	 * Same weekday, slot and time checks as showMedia but no cooldown checks and no group walk.
	 * The loop does not stop at a match, so every SDK whose game type matches is asked to show.
	 */
	public static void showBanner(final BannerCallback callback,final int bannerPosition,final int gravity,final boolean isCenterHorizontal,final int marginLeft) {
		LogUtils.i("调用banner广告" + bannerPosition);
		if(adConfig == null || !isShowDay(adConfig)){
			LogUtils.w("不在有效的日期内");
			callback.onAdFailed("不在有效的日期内");
			return;
		}
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map == null || !map.containsKey(bannerPosition + "")){
			LogUtils.w("广告位无效："  + bannerPosition);
			callback.onAdFailed("广告位无效："  + bannerPosition);
			return;
		}
		
		final PositionVo positionVo = map.get(bannerPosition+"");
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())){
			LogUtils.i("不在有效的时间范围!");
			callback.onAdFailed("不在有效的时间范围");
			return;
		}
		
		mContext.runOnUiThread(new Runnable() {
			
			public void run() {
				for (ITwGameSDKBase GamesdkInfo: sdkList) {
					if (GamesdkInfo.getGameType().equals(positionVo.getDsp().getDsp_id())) {
						if (PositionManager.isShow(positionVo)) {
							// gravity, isCenterHorizontal and marginLeft pass through unchanged;
							// placing the banner is left to the SDK.
							GamesdkInfo.showBanner(callback, bannerPosition, gravity, isCenterHorizontal, marginLeft);
						}else{
							LogUtils.i("不在展示的概率内!");
							callback.onAdFailed("不在展示的概率内");
						}
					}
				}
			}
		});
	}
	
	

	/**
	 * Resolves the slot's platform entry with calcDsp and asks each matching SDK to hide the
	 * banner for that position. Weekday, time window and chance are not checked, so a hide request
	 * reaches the SDK whenever the slot exists.
	 */
	public static void hideBanner(final int bannerPosition) {
		LogUtils.i("隐藏banner广告!" + "bannerPosition:" + bannerPosition);
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map == null || !map.containsKey(bannerPosition + "")){
			LogUtils.w("广告位无效："  + bannerPosition);
			return;
		}
		final PositionVo positionVo = map.get(bannerPosition+"");
		PositionManager.calcDsp(positionVo);
		for (ITwGameSDKBase GamesdkInfo: sdkList) {
			if (GamesdkInfo.getGameType().equals(positionVo.getDsp().getDsp_id())) {
				GamesdkInfo.hideBanner(bannerPosition);
			}
		}
	}
	
	/**
	 * 调用插屏广告
	 * @param callback
	 * @param screenViewPosition
	 */
	public static void showScreenView(final ScreenCallback callback,final int screenViewPosition) {
		
		LogUtils.i("调用插屏广告" + screenViewPosition + "isScreenShow："+ isScreenShow);
		// The flag is claimed before any other check, so a second call made while this one is
		// still waiting on its ad is refused. Every early return below clears it again.
		if (isScreenShow) {
			callback.onScreenPreparedFailed("上个广告还在展示中");
			return;
		}else{
			isScreenShow = true;
		}
		
		if(adConfig == null || !isShowDay(adConfig)){
			LogUtils.w("不在有效的日期内");
			Tools.showToast(mContext, "不在有效的日期内："+screenViewPosition);
			callback.onScreenPreparedFailed("不在有效的日期内");
			isScreenShow =false;
			return;
		}
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map == null || !map.containsKey(screenViewPosition + "")){
			Tools.showToast(mContext, "广告位无效："+screenViewPosition);
			LogUtils.w("广告位无效："  + screenViewPosition);
			callback.onScreenPreparedFailed("广告位无效："  + screenViewPosition);
			isScreenShow =false;
			return;
		}
		
		final PositionVo positionVo = map.get(screenViewPosition+"");
		boolean isPsetShow = false;
		// Same cooldown order as showMedia: the group flag first, then the global isTimeShow flag.
		if (showMap != null && positionVo.getPsets() != null && showMap.get(positionVo.getPsets()) != null) {
			isPsetShow = showMap.get(positionVo.getPsets());
		}
		if (isPsetShow) {
			Tools.showToast(mContext, "调用时间少于"+(psetShowTime/1000) + "秒"+"isPsetShow:" + (isPsetShow ? "true":"false"));
			LogUtils.w("调用时间少于"+(psetShowTime/1000) + "秒");
			callback.onScreenPreparedFailed("调用间隔时间少于"+(psetShowTime/1000) + "秒");
			isScreenShow =false;
			return;
		}else if(isTimeShow){
			Tools.showToast(mContext, "调用时间少于"+(showTime/1000) + "秒" + " isTimeShow:" + (isTimeShow ? "true":"false"));
			LogUtils.w("调用时间少于"+(showTime/1000) + "秒");
			callback.onScreenPreparedFailed("调用间隔时间少于"+(showTime/1000) + "秒");
			isScreenShow =false;
			return;
		}
		
		// calcDsp must run before the time check and before the UI-thread loop reads the slot's
		// platform entry.
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())){
			Tools.showToast(mContext, "不在有效的时间范围!");
			LogUtils.i("不在有效的时间范围!");
			callback.onScreenPreparedFailed("不在有效的时间范围");
			isScreenShow =false;
			return;
		}
		
		
		mContext.runOnUiThread(new Runnable() {
			
			public void run() {
				// A non-matching SDK only logs and toasts; the failure is reported, and isScreenShow
				// cleared, only when no SDK matches (an empty list included).
				boolean matched = false;
				for (ITwGameSDKBase GamesdkInfo: sdkList) {

					if (GamesdkInfo.getGameType().equals(positionVo.getDsp().getDsp_id())) {
						matched = true;
						boolean isShow = PositionManager.isShow(positionVo);
						if (isShow) {

							try {

								// The dialog opened here is stopped by whichever terminal callback
								// the group walk or the fallback receives.
								Tools.startProgressDialog(mContext, 5);
								// Log type "3" marks the request before the SDK is called.
								UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "3",
										positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
								
								// If the group has no entry, or meets one it can't show, the
								// single-slot showScreen runs with the dsp_param left by the group walk.
								showScreenByGroup(GamesdkInfo, positionVo, callback, new GroupCallback() {
									
									@Override
									public void onGroupCallback(boolean isShow) {
										if (isShow) {
											LogUtils.i("广告位组中已经有广告展示过了");
										}else{
											// Fallback when the group walk reports false; it shows
											// with the dsp_param the walk left on the slot, if it
											// changed it.
											showScreen(GamesdkInfo, positionVo, callback);
										}
									}
								},0);

							} catch (Exception e) {
								// Only an exception thrown while starting the show lands here;
								// asynchronous failures arrive through the ScreenCallback instead.
								LogUtils.w("插屏展示异常 " + e.getMessage());
								callback.onScreenPreparedFailed("插屏展示异常 "+ e.getMessage());
								isScreenShow =false;
							}
						}else{
							Tools.showToast(mContext, "不在展示的概率内!id:"+screenViewPosition +" 当前展示概率：" + positionVo.getRate() + "%");
							LogUtils.i("不在展示的概率内!");
							callback.onScreenPreparedFailed("不在展示的概率内");
							isScreenShow =false;
						}
						
						
					}else{
						Tools.showToast(mContext, "广告位无效!screenViewPosition:" + screenViewPosition);
						LogUtils.i("广告位无效!");
					}
					
				}
				if (!matched) {
					callback.onScreenPreparedFailed("广告位无效");
					isScreenShow =false;
				}
			}
		});
		
		
		
		
		
		
	}
	
	/**
	 * Single-slot interstitial used when the group walk has nothing to show. Every terminal callback
	 * clears isScreenShow, and an exposure starts the cooldown before it is forwarded.
	 */
	private static void showScreen(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final ScreenCallback callback) {
		Tools.showToast(mContext, "showScreen调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
		iTwGameSDKBase.showScreenView(new ScreenCallback() {
			
		    @Override
		    public void onScreenPreparedFailed(String errorCode) {
		    	// A null error code becomes "unknown" before it is shown and passed to the caller.
		    	if (errorCode == null) {
					errorCode = "unknown";
				}
		    	Tools.stopProgressDialog();
		    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
		    	callback.onScreenPreparedFailed(errorCode);
		    	isScreenShow = false;
		    }
		    
		    @Override
		    public void onScreenExposure() {
		    	LogUtils.i("展示广告成功上传日志!");
		    	// The cooldowns are started before the caller hears of the exposure, so a show
		    	// requested from inside onScreenExposure is already blocked.
		    	setDisplayTime(positionVo);
		    	Tools.stopProgressDialog();
		    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
						positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
		    	callback.onScreenExposure();
		    	isScreenShow = false;
		    }
		    
		    @Override
		    public void onScreenClicked() {
		    	Tools.stopProgressDialog();
				LogUtils.i("点击广告成功上传日志!");
		    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
						positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
		    	callback.onScreenClicked();
		    	isScreenShow = false;
		    }
		    
		    @Override
		    public void onScreenClosed() {
		    	// A close is forwarded to the caller before the progress dialog is stopped.
		    	callback.onScreenClosed();
		    	Tools.stopProgressDialog();
		    	isScreenShow = false;
		    }
		}, positionVo);
	}
	
	/**
	 * Single-slot video used when the group walk has nothing to show. A load failure shows a toast to
	 * the user in addition to the callback, and a reward is logged as type "4".
	 */
	private static void showMedia(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final MediaCallback callback) {

		Tools.showToast(mContext, "showMedia调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());

		iTwGameSDKBase.showMedia(new MediaCallback() {

			@Override
			public void onMediaPreparedFailed(String errorCode) {
				// Besides the callback, the user sees a fixed short toast telling them no ad was
				// available.
				LogUtils.i("视频广告加载失败!" + errorCode);
				Tools.stopProgressDialog();
				Tools.showToast(mContext, "视频广告加载失败! id:" + positionVo.getTw_pid() + " error：" + errorCode);
				callback.onMediaPreparedFailed(errorCode);
				Toast.makeText(mContext, "没有请求到广告资源，请稍后再试！", Toast.LENGTH_SHORT).show();

			}
		    @Override
		    public void onMediaIncentived() {
		    	LogUtils.i("showMedia 视频广告可发放奖励!");
		    	// The reward log "4" is uploaded before the caller is told it may grant the
		    	// reward.
		    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "4",
						positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
		    	callback.onMediaIncentived();
		    }
		    
		    @Override
		    public void onMediaExposure() {
		    	LogUtils.i("视频广告展示成功!");
		    	Tools.stopProgressDialog();
		    	// The cooldowns start at exposure, so the game cannot request another video until
		    	// they clear.
		    	setDisplayTime(positionVo);
		    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
						positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
		    	callback.onMediaExposure();
		    }
		    
		    @Override
		    public void onMediaClosed() {
		    	LogUtils.i("视频广告关闭!");
		    	Tools.stopProgressDialog();
		    	callback.onMediaClosed();
		    }
		    
		    @Override
		    public void onMediaClicked() {
		    	LogUtils.i("视频广告点击!");
		    	Tools.stopProgressDialog();
		    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
						positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				callback.onMediaClicked();
		    }
		    
		}, positionVo);

	}
	
	/**
	 * Tries the slot's dsp_params entries in order starting at index, which must be below the list
	 * size. Each entry overwrites the slot's dsp_param before it is shown, so afterwards the
	 * shared PositionVo keeps the last tried id until calcDsp runs again. A failure moves on to
	 * index+1. Only the last failure reaches the caller. A success ends with groupCallback(true).
	 * An entry with an unknown ad type goes to the fallback, as a null one does.
	 */
	private static void showScreenByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final ScreenCallback callback,final GroupCallback groupCallback, final int index) {	
		LogUtils.i("开始广告位组中广告展示 index:" + index);
		// An empty dsp_params list goes straight to the fallback through groupCallback(false).
		if (positionVo.getDsp().getDsp_params().size() > 0 ) {
			Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
			if (dsp_params == null || dsp_params.getAdType() == null || dsp_params.getDsp_param() == null) {
				groupCallback.onGroupCallback(false);
				return;
			}
			positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
			// Interstitial groups accept interstitial, splash and video entries, and each maps its
			// events onto the caller's ScreenCallback.
			if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {//插屏
				LogUtils.i("showScreenByGroup调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				iTwGameSDKBase.showScreenView(new ScreenCallback() {
					
				    @Override
				    public void onScreenPreparedFailed(String errorCode) {
				    	if (errorCode == null) {
							errorCode = "unknown";
						}
				    	// With three entries, a failure at index 1 tries index 2; a failure at
				    	// index 2 gives cur 3, not below size 3, so the error goes to the caller
				    	// and groupCallback is not called.
				    	int cur = index + 1;
						if (positionVo.getDsp().getDsp_params().size() > cur) {
							showScreenByGroup(iTwGameSDKBase, positionVo, callback,groupCallback, cur);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onScreenPreparedFailed(errorCode);
					    	isScreenShow = false;
						}
				    }
				    
				    @Override
				    public void onScreenExposure() {
				    	LogUtils.i("展示广告成功上传日志!");
				    	// On exposure the cooldowns and log come first, then the caller, then
				    	// groupCallback(true), which stops showScreenView from running the
				    	// fallback.
				    	setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	
				    	callback.onScreenExposure();
				    	isScreenShow = false;
				    	groupCallback.onGroupCallback(true);
				    }
				    
				    @Override
				    public void onScreenClicked() {
				    	Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onScreenClicked();
				    	isScreenShow = false;
				    }
				    
				    @Override
				    public void onScreenClosed() {
				    	callback.onScreenClosed();
				    	Tools.stopProgressDialog();
				    	isScreenShow = false;
				    }
				}, positionVo);
			}else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {//开屏
				
				LogUtils.i("showScreenByGroup调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				
				// A splash entry is shown through showSplash with the slot, and its events are
				// reported to the caller as interstitial events.
				iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
					
					@Override
					public void onSplashPreparedFailed(String errorCode) {
						if (errorCode == null) {
							errorCode = "unknown";
						}
						int cur = index + 1;
						if (positionVo.getDsp().getDsp_params().size() > cur) {
							showScreenByGroup(iTwGameSDKBase, positionVo, callback,groupCallback, cur);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onScreenPreparedFailed(errorCode);
					    	isScreenShow = false;
						}
					}
					
					@Override
					public void onSplashExposure() {
						LogUtils.i("展示广告成功上传日志!");
						setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onScreenExposure();
						groupCallback.onGroupCallback(true);
						isScreenShow = false;
					}
					
					@Override
					public void onSplashClosed() {
						callback.onScreenClosed();
				    	Tools.stopProgressDialog();
				    	isScreenShow = false;
					}
					
					@Override
					public void onSplashClicked() {
						Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onScreenClicked();
				    	isScreenShow = false;
					}
				});
				
			}else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {//视频
				
				LogUtils.i("showScreenByGroup调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				
				// A video entry's events are adapted to the caller's ScreenCallback, with the
				// video close reported as onScreenClosed.
				iTwGameSDKBase.showMedia(new MediaCallback() {
	
					@Override
					public void onMediaPreparedFailed(String errorCode) {
						if (errorCode == null) {
							errorCode = "unknown";
						}
						int cur = index + 1;
						if (positionVo.getDsp().getDsp_params().size() > cur) {
							showScreenByGroup(iTwGameSDKBase, positionVo, callback,groupCallback, cur);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onScreenPreparedFailed(errorCode);
					    	isScreenShow = false;
						}
						
					}
	
					@Override
					public void onMediaIncentived() {
						// A video reward inside an interstitial group is not passed to the caller;
						// it only clears isScreenShow.
						LogUtils.i("插屏视频广告可发放奖励，不回调!");
						isScreenShow = false;
					}
					
					@Override
					public void onMediaExposure() {
						LogUtils.i("展示广告成功上传日志!");
						setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onScreenExposure();
						groupCallback.onGroupCallback(true);
						isScreenShow = false;
					}
					
					@Override
					public void onMediaClosed() {
						callback.onScreenClosed();
				    	Tools.stopProgressDialog();
				    	isScreenShow = false;
					}

					@Override
					public void onMediaClicked() {
						Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onScreenClicked();
				    	isScreenShow = false;
				    	
					}
					
				}, positionVo);
				
			}else{
				LogUtils.i("not support dsp_params adtype:" + dsp_params.getAdType());
				// An unsupported ad type leaves the dsp_param already overwritten above when the
				// fallback runs.
				groupCallback.onGroupCallback(false);
			}
		}else{
			groupCallback.onGroupCallback(false);
		}
	   
	}
	
	/**
	 * Video counterpart of showScreenByGroup: it tries dsp_params from index in order, overwriting
	 * the slot's dsp_param, moves to index+1 on failure and reports only the last failure.
	 * Interstitial and splash entries are adapted to MediaCallback. It never touches isScreenShow.
	 */
	private static void showMediaByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final MediaCallback callback,final GroupCallback groupCallback,final int index) {
		
		LogUtils.i("showMediaByGroup 开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size() > 0 ) {
			Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
			if (dsp_params == null || dsp_params.getAdType() == null || dsp_params.getDsp_param() == null) {
				groupCallback.onGroupCallback(false);
				return;
			}
			positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
			if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {//插屏
				LogUtils.i("showMediaByGroup调用插屏 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				iTwGameSDKBase.showScreenView(new ScreenCallback() {
					
				    @Override
				    public void onScreenPreparedFailed(String errorCode) {
				    	if (errorCode == null) {
							errorCode = "unknown";
						}
				    	int i = index +1;
						if (positionVo.getDsp().getDsp_params().size() > i) {
							// The retry passes the same callbacks, so a later success still
							// reaches groupCallback(true) and the fallback does not run.
							showMediaByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onMediaPreparedFailed(errorCode);
						}
				    }
				    
				    @Override
				    public void onScreenExposure() {
				    	LogUtils.i("展示广告成功上传日志!");
				    	setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onMediaExposure();
				    	groupCallback.onGroupCallback(true);
				    }
				    
				    @Override
				    public void onScreenClicked() {
				    	Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onMediaClicked();
				    }
				    
				    @Override
				    public void onScreenClosed() {
				    	// An interstitial close counts as a completed video: onMediaIncentived
				    	// goes out before onMediaClosed and a type "4" reward log is uploaded, so
				    	// a game that rewards on onMediaIncentived rewards it as well.
				    	callback.onMediaIncentived();
				    	callback.onMediaClosed();
				    	Tools.stopProgressDialog();
				    	LogUtils.i("插屏关闭视为视频广告可发放奖励!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "4",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    }
				}, positionVo);
			}else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {//开屏
				
				LogUtils.i("showMediaByGroup调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				
				iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
					
					@Override
					public void onSplashPreparedFailed(String errorCode) {
						if (errorCode == null) {
							errorCode = "unknown";
						}
						int i = index +1;
						if (positionVo.getDsp().getDsp_params().size() > i) {
							showMediaByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onMediaPreparedFailed(errorCode);
						}
					}
					
					@Override
					public void onSplashExposure() {
						LogUtils.i("展示广告成功上传日志!");
						setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onMediaExposure();
						groupCallback.onGroupCallback(true);
					}
					
					@Override
					public void onSplashClosed() {
						// A splash close also counts as a completed video, with the same
						// reward-then-close order and log type "4" as the interstitial branch.
						callback.onMediaIncentived();
						callback.onMediaClosed();
				    	Tools.stopProgressDialog();
				    	LogUtils.i("开屏关闭视为视频广告可发放奖励!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "4",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
					}
					
					@Override
					public void onSplashClicked() {
						Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onMediaClicked();
					}
				});
				
			}else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {//视频
				
				LogUtils.i("showMediaByGroup调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				
				iTwGameSDKBase.showMedia(new MediaCallback() {

					@Override
					public void onMediaPreparedFailed(String errorCode) {
						if (errorCode == null) {
							errorCode = "unknown";
						}
						int i = index +1;
						if (positionVo.getDsp().getDsp_params().size() > i) {
							showMediaByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onMediaPreparedFailed(errorCode);
						}
					}

					@Override
					public void onMediaIncentived() {
						LogUtils.i("showMediaByGroup 视频广告可发放奖励!");
						// A real video reward uploads log type "4" before the caller hears of it.
						UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "4",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onMediaIncentived();
					}

					@Override
					public void onMediaExposure() {
						LogUtils.i("展示广告成功上传日志!");
						setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onMediaExposure();
						groupCallback.onGroupCallback(true);
					}

					@Override
					public void onMediaClosed() {
						// A video close only stops the dialog and forwards; the reward was already
						// sent through onMediaIncentived.
						Tools.stopProgressDialog();
						LogUtils.i("showMediaByGroup onMediaClosed!");
						callback.onMediaClosed();
					}

					@Override
					public void onMediaClicked() {
						Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onMediaClicked();
					}
					
				}, positionVo);
			}else{
				LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
				groupCallback.onGroupCallback(false);
			}
		}else{
			groupCallback.onGroupCallback(false);
		}
		
		
		
		
		
	}
	
	/**
	 * Native counterpart: only native entries are shown, and any other type or a null entry goes
	 * to the fallback. Success is judged by parsing the result JSON and comparing its code with
	 * NATIVEDATA_CODE_TRUE. A success records nativePositon in cur_nativePostion so the
	 * two-argument onClickNativeAD reports against this slot.
	 */
	private static void showNativeByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final NativeCallback callback,final GroupCallback groupCallback,final int index,final int nativePositon) {
		
		LogUtils.i("showNativeByGroup 开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size() > 0) {
			Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
			if (dsp_params == null || dsp_params.getAdType() == null || dsp_params.getDsp_param() == null) {
				groupCallback.onGroupCallback(false);
				return;
			}
			positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
			if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_NATIVE)) {//原生广告
				
				LogUtils.i("showNativeByGroup调用原生 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用原生广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				iTwGameSDKBase.showNativeAD(new NativeCallback() {		
					@Override
					public void resultData(String s) {
						NativeData data = null;
						try {
							// Unparseable JSON leaves data null, which takes the failure branch
							// and tries the next entry.
							data = new Gson().fromJson(s, NativeData.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (data != null && data.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)) {
							cur_nativePostion = nativePositon;
							Tools.showToast(mContext, "加载原生广告成功,cur_nativePostion："+cur_nativePostion);
							LogUtils.i("加载原生广告成功,cur_nativePostion："+cur_nativePostion);
							callback.resultData(s);
							groupCallback.onGroupCallback(true);
						} else {
							String conten = data != null ? data.getConten() : null;
							Tools.showToast(mContext, "加载原生广告失败,错误码："+conten);
							LogUtils.i("加载原生广告失败,错误码："+conten);
							int i = index +1;
							if (positionVo.getDsp().getDsp_params().size() > i) {
								showNativeByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i,nativePositon);
							} else {
								// On the last failure the raw result string goes to the caller
								// unchanged, and groupCallback is not called, so the single-slot
								// showNative does not run.
								callback.resultData(s);
							}
						}
					}
				}, positionVo);
			}else{
				LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
				groupCallback.onGroupCallback(false);
			}
		}else{
			groupCallback.onGroupCallback(false);
		}
		
		
		
		
	}
	
	/**
	 * Splash counterpart of the group walk: interstitial and video entries are adapted to
	 * SplashCallback, and each failure moves to index+1 until the last one is reported through
	 * onSplashPreparedFailed.
	 */
	private static void showSplashByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final SplashCallback callback,final GroupCallback groupCallback,final int index) {
		
		LogUtils.i("开始广告位组中广告展示 index:" + index);
		if (positionVo.getDsp().getDsp_params().size() > 0) {
			Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
			if (dsp_params == null || dsp_params.getAdType() == null || dsp_params.getDsp_param() == null) {
				groupCallback.onGroupCallback(false);
				return;
			}
			positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
			if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {//插屏
				LogUtils.i("showScreenByGroup调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				iTwGameSDKBase.showScreenView(new ScreenCallback() {
					
				    @Override
				    public void onScreenPreparedFailed(String errorCode) {
				    	if (errorCode == null) {
							errorCode = "unknown";
						}
				    	int i = index +1;
						if (positionVo.getDsp().getDsp_params().size() > i) {
							showSplashByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onSplashPreparedFailed(errorCode);
						}
				    }
				    
				    @Override
				    public void onScreenExposure() {
				    	LogUtils.i("展示广告成功上传日志!");
				    	setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onSplashExposure();
				    	groupCallback.onGroupCallback(true);
				    }
				    
				    @Override
				    public void onScreenClicked() {
				    	Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onSplashClicked();
				    }
				    
				    @Override
				    public void onScreenClosed() {
				    	callback.onSplashClosed();
				    	Tools.stopProgressDialog();
				    }
				}, positionVo);
			}else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {//开屏
				
				LogUtils.i("showScreenByGroup调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				
				iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
					
					@Override
					public void onSplashPreparedFailed(String errorCode) {
						if (errorCode == null) {
							errorCode = "unknown";
						}
						int i = index +1;
						if (positionVo.getDsp().getDsp_params().size() > i) {
							showSplashByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onSplashPreparedFailed(errorCode);
						}
					}
					
					@Override
					public void onSplashExposure() {
						LogUtils.i("展示广告成功上传日志!");
						setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onSplashExposure();
						groupCallback.onGroupCallback(true);
					}
					
					@Override
					public void onSplashClosed() {
						callback.onSplashClosed();
				    	Tools.stopProgressDialog();
					}
					
					@Override
					public void onSplashClicked() {
						Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				    	callback.onSplashClicked();
					}
				});
				
			}else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {//视频
				
				LogUtils.i("showScreenByGroup调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
				
				iTwGameSDKBase.showMedia(new MediaCallback() {

					@Override
					public void onMediaPreparedFailed(String errorCode) {
						if (errorCode == null) {
							errorCode = "unknown";
						}
						int i = index +1;
						if (positionVo.getDsp().getDsp_params().size() > i) {
							showSplashByGroup(iTwGameSDKBase, positionVo, callback, groupCallback, i);
						} else {
							Tools.stopProgressDialog();
					    	Tools.showToast(mContext, "展示失败!id:"+positionVo.getTw_pid() + " error：" + errorCode);
					    	callback.onSplashPreparedFailed(errorCode);
						}
					}

					@Override
					public void onMediaIncentived() {
					}

					@Override
					public void onMediaExposure() {
						LogUtils.i("展示广告成功上传日志!");
						setDisplayTime(positionVo);
				    	Tools.stopProgressDialog();
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onSplashExposure();
						groupCallback.onGroupCallback(true);
					}

					@Override
					public void onMediaClosed() {
						callback.onSplashClosed();
				    	Tools.stopProgressDialog();
					}

					@Override
					public void onMediaClicked() {
						Tools.stopProgressDialog();
						LogUtils.i("点击广告成功上传日志!");
				    	UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						callback.onSplashClicked();
					}
					
				}, positionVo);
				
			}else{
				LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
				groupCallback.onGroupCallback(false);
			}
		}else{
			groupCallback.onGroupCallback(false);
		}
		
		
		
		
	}
	
	/**
	 * Launch-time native splash. The weekday, slot and time checks match the other shows, but
	 * failures are only logged because there is no callback. The loop does not stop at a match:
	 * each matching SDK runs flashNativeAD followed by a type "3" log, and each non-matching one
	 * only toasts.
	 */
	public static void showFlashNative(final String  position) {
		LogUtils.i("调用原生开屏广告" + position);
		if(adConfig == null || !isShowDay(adConfig)){
			LogUtils.w("不在有效的日期内");
			return;
		}
				
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		
		// position is already a string, so appending "" leaves the key unchanged.
		if( map == null || !map.containsKey(position+"")){
			LogUtils.w("广告位无效 position：" + position);
			return;
		}
		
		final PositionVo positionVo = map.get(position+"");
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())){
			LogUtils.i("不在有效的时间范围!");
			return;
		}
		
		for (ITwGameSDKBase GamesdkInfo: sdkList) {
			
			if (GamesdkInfo.getGameType().equals(positionVo.getDsp().getDsp_id())) {
				
				boolean isShow = PositionManager.isShow(positionVo);
				if (isShow) {
					GamesdkInfo.flashNativeAD(positionVo);
					UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "3",
							positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(),
							positionVo.getBid(), GameConstant.getUserId());
				}else{
					LogUtils.i("不在展示的概率内!");
					Tools.showToast(mContext, "不在展示的概率内!nativePositon:"+position +" 当前展示概率：" + positionVo.getRate() + "%");
				}
				
			}else{
				LogUtils.i("广告位无效!position：" + position);
				Tools.showToast(mContext, "广告位无效!"+position);
			}
			
		}
	}
	
	/**
	 * Like showFlashNative but calls showSplash on each matching SDK. There is no group walk and
	 * no cooldown check, and the slot's chance decides through isShow.
	 */
	public static void showSplash(final String  position) {
		LogUtils.i("调用开屏广告" + position);
		if(adConfig == null || !isShowDay(adConfig)){
			LogUtils.w("不在有效的日期内");
			return;
		}
				
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		
		if( map == null || !map.containsKey(position+"")){
			LogUtils.w("广告位无效 position：" + position);
			return;
		}
		
		final PositionVo positionVo = map.get(position+"");
		PositionManager.calcDsp(positionVo);
		if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())){
			LogUtils.i("不在有效的时间范围!");
			return;
		}
		
		for (ITwGameSDKBase GamesdkInfo: sdkList) {
			
			if (GamesdkInfo.getGameType().equals(positionVo.getDsp().getDsp_id())) {
				
				boolean isShow = PositionManager.isShow(positionVo);
				if (isShow) {
					 GamesdkInfo.showSplash(positionVo);
					 UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "3",
							 positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(),
							 positionVo.getBid(), GameConstant.getUserId());
				}else{
					LogUtils.i("不在展示的概率内!");
					Tools.showToast(mContext, "不在展示的概率内!nativePositon:"+position +" 当前展示概率：" + positionVo.getRate() + "%");
				}
				
			}else{
				LogUtils.i("广告位无效!position：" +position);
				Tools.showToast(mContext, "广告位无效!"+position);
			}
			
		}
	}
	
	
	/**
	 * 根据广告位获取平台广告位id
	 * @param twPid
	 * @return
	 */
	public static String getDspParamByTwPid(String twPid) {
		// calcDsp runs before the read, so the result reflects the entry currently picked for the
		// slot. An unknown id or a missing map returns null.
		String ret = null;
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map != null && map.containsKey(twPid)){
			final PositionVo positionVo = map.get(twPid);
			PositionManager.calcDsp(positionVo);
			ret = positionVo.getDsp().getDsp_param();
		} else {
			LogUtils.w("getDspParamByTwPid 广告位无效 twPid：" + twPid);
		}
		
		return ret;
	}
	
	
	/**
	 * 调用原生广告
	 * @param callback
	 * @param nativePositon
	 */
	public static void showNativeAd(final NativeCallback callback,final int nativePositon) {
		
		// Every failure is reported through resultData as the JSON of a NativeData whose code is
		// NATIVEDATA_CODE_FALSE. Unlike video and interstitial, no time-window check is made here.
		LogUtils.i("调用原生广告!" + "nativePositon:" + nativePositon);
		
		if(adConfig == null || !isShowDay(adConfig)){
			LogUtils.w("不在有效的日期内");
			NativeData data = new NativeData();
			data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(data));
			return;
		}
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map == null || !map.containsKey(nativePositon + "")){
			LogUtils.w("广告位无效 nativePositon：" + nativePositon);
			NativeData data = new NativeData();
			data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(data));
			return;
		}
		
		final PositionVo positionVo = map.get(nativePositon+"");
		boolean isPsetShow = false;
		// Same cooldown order as the other shows: the group flag first, then isTimeShow.
		if (showMap != null && positionVo.getPsets() != null && showMap.get(positionVo.getPsets()) != null) {
			isPsetShow = showMap.get(positionVo.getPsets());
		}
		if (isPsetShow) {
			Tools.showToast(mContext, "调用时间少于"+(psetShowTime/1000) + "秒"+"isPsetShow:" + (isPsetShow ? "true":"false"));
			LogUtils.w("调用时间少于"+(psetShowTime/1000) + "秒");
			NativeData data = new NativeData();
			data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(data));
			return;
		}else if(isTimeShow){
			Tools.showToast(mContext, "调用时间少于"+(showTime/1000) + "秒" + " isTimeShow:" + (isTimeShow ? "true":"false"));
			LogUtils.w("调用时间少于"+(showTime/1000) + "秒");
			NativeData data = new NativeData();
			data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(data));
			return;
		}
		
		PositionManager.calcDsp(positionVo);
		
		// As with interstitials, a non-matching SDK only logs and toasts; a false result is sent
		// only when no SDK matches.
		boolean matched = false;
		for (ITwGameSDKBase GamesdkInfo: sdkList) {
			
			if (GamesdkInfo.getGameType().equals(positionVo.getDsp().getDsp_id())) {
				matched = true;
				boolean isShow = PositionManager.isShow(positionVo);
				if (isShow) {
					try {
						// Log type "3" is uploaded before the group walk starts.
						UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "3",
								positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
						
						showNativeByGroup(GamesdkInfo, positionVo, callback, new GroupCallback() {
							
							@Override
							public void onGroupCallback(boolean isShow) {
								if (isShow) {
									LogUtils.i("广告位组中已经有广告展示过了");
								}else{
									// Runs only when the group walk reports false, as for the
									// other ad kinds.
									showNative(GamesdkInfo, positionVo, callback, nativePositon);
								}
							}
						}, 0 , nativePositon);
					} catch (Exception e) {
						LogUtils.w("原生广告展示异常 " + e.getMessage());
						NativeData data = new NativeData();
						data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
						callback.resultData(new Gson().toJson(data));
					}
					
				}else{
					Tools.showToast(mContext, "不在展示的概率内!nativePositon:"+nativePositon +" 当前展示概率：" + positionVo.getRate() + "%");
					LogUtils.i("不在展示的概率内!");
					NativeData data = new NativeData();
					data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
					callback.resultData(new Gson().toJson(data));
				}
				
			}else{
				LogUtils.i("广告位无效!nativePositon:"+nativePositon);
				Tools.showToast(mContext, "广告位无效!nativePositon:"+nativePositon);
			}
			
		}
		if (!matched) {
			NativeData data = new NativeData();
			data.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
			callback.resultData(new Gson().toJson(data));
		}
	}
	
	/**
	 * Single-slot native load. It parses the SDK's result only to record cur_nativePostion and
	 * show a toast; the raw string is then handed to the caller, including an empty or unparseable
	 * one.
	 */
	private static void showNative(ITwGameSDKBase GamesdkInfo, PositionVo positionVo,final NativeCallback callback,final int nativePositon) {
		GamesdkInfo.showNativeAD(new NativeCallback() {		
			@Override
			public void resultData(String s) {
				if (StringUtils.isStrValid(s)) {
					NativeData data = null;
					try {
						data = new Gson().fromJson(s, NativeData.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (data != null && data.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)) {
						cur_nativePostion = nativePositon;
						Tools.showToast(mContext, "加载原生广告成功,cur_nativePostion："+cur_nativePostion);
						LogUtils.i("加载原生广告成功,cur_nativePostion："+cur_nativePostion);
					} else {
						String conten = data != null ? data.getConten() : null;
						Tools.showToast(mContext, "加载原生广告失败,错误码："+conten);
						LogUtils.i("加载原生广告失败,错误码："+conten);
					}
				}
				
				callback.resultData(s);
			}		
		}, positionVo);
	}
	
	
	/**
	 * 原生广告点击或曝光（typeId 2:点击 1:曝光）
	 * @param view
	 * @param typeId
	 * @param nativePostion
	 */
	public static void onClickNativeAD(View view, int typeId, int nativePostion) {
		// Forwards a native click (typeId 2) or exposure (typeId 1) on view to each SDK matching
		// the slot's current entry, and uploads log type "2" or "1". An exposure also starts the
		// cooldowns through setDisplayTime. Any other typeId does nothing beyond the lookup.
		if (2 == typeId) {
			LogUtils.i("点击原生广告!");
		} else if (1 == typeId) {
			LogUtils.i("原生广告曝光!");
		}
		
		LogUtils.i("调用原生广告!" + "nativePositon:" + nativePostion);
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map == null || !map.containsKey(nativePostion + "")){
			LogUtils.w("广告位无效 nativePositon：" + nativePostion);
			return;
		}
		
		final PositionVo positionVo = map.get(nativePostion+"");
		PositionManager.calcDsp(positionVo);
		
		for (ITwGameSDKBase iTwGameSDKBase: sdkList) {
			
			
			if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
				
				
				if (2 == typeId) {
					iTwGameSDKBase.onClickNativeAD(view);
					UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
							positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				} else if (1 == typeId) {
					iTwGameSDKBase.onExposuredNativeAD(view);
					UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
							positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
					setDisplayTime(positionVo);
				}
				
				
				
			}else{
				LogUtils.i("广告位无效!");
			}
		}
	}
	
	
	/**
	 * 当前原生广告位的点击或曝光（typeId 2:点击 1:曝光）
	 * @param view
	 * @param typeId
	 */
	public static void onClickNativeAD(View view, int typeId) {
		// Same as the three-argument form but for cur_nativePostion, the last native slot that
		// loaded. Before any load succeeds it is 0, so slot "0" is looked up.
		if (2 == typeId) {
			LogUtils.i("点击原生广告!");
		} else if (1 == typeId) {
			LogUtils.i("原生广告曝光!");
		}
		
		LogUtils.i("调用原生广告!" + "nativePositon:" + cur_nativePostion);
		
		Map<String,PositionVo> map= PositionManager.getPositionVoMap();
		if( map == null || !map.containsKey(cur_nativePostion + "")){
			LogUtils.w("广告位无效!nativePositon:" + cur_nativePostion);
			return;
		}
		
		final PositionVo positionVo = map.get(cur_nativePostion+"");
		PositionManager.calcDsp(positionVo);
		
		for (ITwGameSDKBase iTwGameSDKBase: sdkList) {
			
			
			if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
				
				
				
				if (2 == typeId) {
					iTwGameSDKBase.onClickNativeAD(view);
					UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "2",
							positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
				} else if (1 == typeId) {
					iTwGameSDKBase.onExposuredNativeAD(view);
					UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), "1",
							positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
					setDisplayTime(positionVo);
				}
				
				
				
			}else{
				LogUtils.i("广告位无效!");
			}
		}
		
	}
	
	/**
	 * Starts both cooldowns after an exposure. With a Psets, showMap marks the group true and a
	 * delayed task clears it after the slot's displayTime seconds; displayTime "30" sets
	 * psetShowTime to 30000. A parse failure keeps the previous value. Each Handler is created
	 * inside runOnUiThread, so its delayed task runs on the main thread.
	 */
	private static void setDisplayTime(final PositionVo positionVo) {
		if (showMap != null && positionVo.getPsets() != null) {
			showMap.put(positionVo.getPsets(), true);
			
			try {
				psetShowTime = (Long.parseLong(positionVo.getDisplayTime()))*1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					// psetShowTime is static and shared by all slots; the delay uses the value it
					// holds when this UI-thread task runs.
					new Handler().postDelayed(new Runnable() {
						
						public void run() {
							if (showMap != null && positionVo.getPsets() != null) {
								showMap.put(positionVo.getPsets(), false);
							}else{
								isTimeShow = false;
							}
							LogUtils.i("调用时间已经到"+ (psetShowTime/1000) + "秒");
							Tools.showToast(mContext, "调用时间已经到"+ (psetShowTime/1000) + "秒" + " " + positionVo.getTw_pid());
						}
					}, psetShowTime);
				}
			});
			
		}
		
		// The global flag is set for every exposure, whether or not the slot has a Psets.
		isTimeShow = true;
		try {
			// A missing or non-numeric default is caught and the previous showTime is kept, 10000
			// on the first exposure.
			showTime = (Long.parseLong(adConfig.getDisplaytimeconfig().getDefaultTime()))*1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				new Handler().postDelayed(new Runnable() {
					
					public void run() {
						isTimeShow = false;
						LogUtils.i("调用时间已经到"+ (showTime/1000) + "秒");
						Tools.showToast(mContext, "调用时间已经到"+ (showTime/1000) + "秒" + " " + positionVo.getTw_pid());
					}
				}, showTime);
			}
		});
		
	}
	
	/**
	 * Forwards the lifecycle call to each SDK in list order. An exception from one SDK ends the
	 * loop for the rest and is swallowed; the same holds for the three methods below.
	 */
	public static void onResume(final Activity activity) {
		try {
			if (sdkList != null) {
				for (int i = 0; i < sdkList.size(); i++) {
					sdkList.get(i).onResume(activity);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void onPause(final Activity activity) {
		try {
			if (sdkList != null) {
				for (int i = 0; i < sdkList.size(); i++) {
					sdkList.get(i).onPause(activity);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void onDestory(final Activity activity) {
		try {
			if (sdkList != null) {
				for (int i = 0; i < sdkList.size(); i++) {
					sdkList.get(i).onDestory(activity);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void onBackPressed() {
		try {
			if (sdkList != null) {
				for (int i = 0; i < sdkList.size(); i++) {
					sdkList.get(i).onBackPressed();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 获取广告类型
	 * @param activity
	 * @param callback
	 */
	public static void getAdType(final Activity activity, final ADTypeCallback callback) {
		// Reads AdType from TwGameSetting.xml and passes it as an int; a non-numeric value throws
		// NumberFormatException before the callback is reached.
		String typeId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "AdType");
		LogUtils.i("获取广告类型!:" + typeId);
		int id = Integer.parseInt(typeId);
		callback.resultAdType(id);
	}
	
}

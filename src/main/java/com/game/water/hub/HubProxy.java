/*
 * Requests an interstitial ad from a server, shows it in a dialog, and reports view and touch
 * tracking. init stores the activity in the static mContext, which every later step reads, so it
 * must run before showScreenView. showScreenView builds a JSON request with app, device and
 * network details and sends it. The reply is parsed, the space matching the local space ID is
 * picked, one ad is chosen at random, its view URLs are fired, one template image is loaded and a
 * dialog opens. The chosen ad is kept in the static adResponse so that the static clicked and
 * touched methods can later act on it.
 */
package com.game.water.hub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import com.game.water.bean.AdContentInfo;
import com.game.water.bean.AdReqInfo;
import com.game.water.bean.AdResponse;
import com.game.water.bean.DetectInfo;
import com.game.water.bean.DeviceInfo;
import com.game.water.bean.SdkRequest;
import com.game.water.bean.ServerResponse;
import com.game.water.bean.SpaceInfo;
import com.game.water.bean.Template;
import com.game.water.bean.UserEnvInfo;
import com.game.water.bs.DetectInfoConstant;
import com.game.water.bs.Pm;
import com.game.water.callback.MediaCallback;
import com.game.water.callback.ScreenCallback;
import com.game.water.imageutil.AsyncImageLoader;
import com.game.water.net.HttpAsyncTaskUtil;
import com.game.water.net.HttpTaskCallback;
import com.game.water.utils.IntenetUtil;
import com.game.water.utils.LogUtils;
import com.game.water.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HubProxy {

	/**
	 * Set only by init here. buildHubParams, the image loader, the dialogs and startWeb all read
	 * it; before init, buildHubParams throws inside its try and returns an empty string.
	 */
	public static Context mContext = null;
	/**
	 * Ad chosen by the latest showScreenDialog(SpaceInfo, ...). It is static, so a later request
	 * replaces the target of clicked and touched for every instance.
	 */
	private static AdResponse adResponse;

	/**
	 * Sends the request as type 1001. Status 0 with at least one space continues to
	 * showScreenDialog; any other reply ends in onScreenPreparedFailed.
	 */
	public void gethubJson(final ScreenCallback callback) {
		String hubParam = buildHubParams();
		// An empty string means buildHubParams threw, so no request is sent.
		if (TextUtils.isEmpty(hubParam)) {
			callback.onScreenPreparedFailed("无广告数据!");
			return;
		}
		HttpAsyncTaskUtil.doRequest(1001, hubParam, new HttpTaskCallback() {

			@Override
			@SuppressLint("NewApi")
			public void responseData(String returnObject) {
				try {
					LogUtils.i("hubResult:" + returnObject);
					// A null or empty response reports no ad data.
					if (returnObject != null && !returnObject.equals("")) {
						ServerResponse serverResponse = (ServerResponse) Tools
								.ToObject(returnObject, ServerResponse.class);
						if (serverResponse.getStatus() == 0
								&& serverResponse.getSpaceInfo().size() > 0) {
							showScreenDialog(serverResponse, callback);
						} else {
							callback.onScreenPreparedFailed("无广告数据!"); 
						}
					} else {
						callback.onScreenPreparedFailed("无广告数据!");
					}
				} catch (Exception e) {
					callback.onScreenPreparedFailed(e.getMessage());
				}
			}
		});
	}

	/**
	 * 获取广告位信息列表，筛选对应广告位
	 * 
	 * @param serverResponse
	 */
	private void showScreenDialog(ServerResponse serverResponse,
			ScreenCallback callback) {
		if (serverResponse == null || serverResponse.getSpaceInfo().size() == 0) {
			LogUtils.w("serverResponse 不正确");
			callback.onScreenPreparedFailed("serverResponse 不正确");
			return;
		}
		List<SpaceInfo> spaceInfo = serverResponse.getSpaceInfo();
		// Every space whose ID matches the local one is shown, so duplicate IDs would open several
		// dialogs; with none, no ad data is reported.
		boolean matched = false;
		for (SpaceInfo info : spaceInfo) {
			// A space with a null ID throws here, and gethubJson's catch reports it.
			if (info.getSpaceID().equals(Pm.getSpaceId())) {
				matched = true;
				showScreenDialog(info, callback);
			}
		}
		if (!matched) {
			callback.onScreenPreparedFailed("无广告数据!");
		}
	}
	
	/**
     * 选择打开网页
     * @param url
     */
    private static void startWeb(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		mContext.startActivity(intent);
    }
	
    /**
     * 弹框插屏
     * @param spaceInfo
     * @param callback
     */
	private void showScreenDialog(SpaceInfo spaceInfo,final ScreenCallback callback) {
		if (spaceInfo == null || spaceInfo.getAdResponse() == null
				|| spaceInfo.getAdResponse().size() == 0) {
			LogUtils.w("spaceInfo 不正确");
			callback.onScreenPreparedFailed("spaceInfo 不正确");
			return;
		}
		// Math.random() is in [0,1), so the index runs from 0 to size-1; with 3 ads, a draw of 0.7
		// gives (int) 2.1 = 2.
		int index = (int) (Math.random() * spaceInfo.getAdResponse().size());//如果多个广告，随机选中一个
		LogUtils.i("spaceInfo index:" + index);
		if (spaceInfo.getAdResponse().get(index) == null
				|| spaceInfo.getAdResponse().get(index).getContentInfo()
						.size() <= 0) {
			LogUtils.w("spaceInfo get AdResponse 不正确");
			callback.onScreenPreparedFailed("spaceInfo 不正确");
			return;
		}
		
		// Stored before the template is checked, so clicked and touched use this ad even if
		// rendering fails later.
		adResponse = spaceInfo.getAdResponse().get(index);
		//发送展示检测url
		for (DetectInfo detectInfo : adResponse.getInteractInfo().getThirdpartInfo()) {
			// View tracking fires once per third-party entry when the ad is selected, before any
			// image loads or dialog opens.
			viewDetect(detectInfo.getViewUrl());
		}		
		List<AdContentInfo> adContentInfo = spaceInfo.getAdResponse().get(index).getContentInfo();
		boolean rendered = false;
		// Each type-4 entry starts its own download, so an ad with two such entries can open two
		// dialogs.
		for (AdContentInfo contentInfo : adContentInfo) {
			// Only render type 4 is handled; other entries are skipped, and a failure is reported
			// when no entry is of that type.
			if (contentInfo.getRenderType() != 4) {
				LogUtils.i("contentInfo.getRenderType() != 4");
				continue;
			}
			rendered = true;
			LogUtils.i("contentInfo:" + contentInfo.getTemplate());
			final Template template = (Template) Tools.ToObject(contentInfo.getTemplate(),
					Template.class);
			// A bad template returns at once, so later type-4 entries are not tried.
			if(template == null || template.getImages() == null || template.getImages().length == 0){
				callback.onScreenPreparedFailed("template 不正确");
				return;
			}
			AsyncImageLoader mAsyncImageLoader = AsyncImageLoader
					.getInstance(mContext);
			// Only the last image URL is downloaded. The bitmap is not passed on; the dialog
			// receives the whole template.
			mAsyncImageLoader.downloadImage(template.getImages()[template.getImages().length - 1],
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							// Two specific host package names get HubDialogB, and every other app
							// gets HubDialogY. Both are non-cancelable, so the back key does not
							// dismiss them.
							if (Tools.getPackageName(mContext).equals(
									"com.popcap.pvz2cthd360")) {
								HubDialogB mScreenDialog = new HubDialogB(
										mContext, template, callback);
								mScreenDialog.setCancelable(false);
								mScreenDialog.show();
							} else if (Tools.getPackageName(mContext).equals(
									"com.cydevan.angrybirds.dl")) {
								HubDialogB mScreenDialog = new HubDialogB(
										mContext, template, callback);
								mScreenDialog.setCancelable(false);
								mScreenDialog.show();
							} else {
								HubDialogY mScreenDialog = new HubDialogY(
										mContext, template, callback);
								mScreenDialog.setCancelable(false);
								mScreenDialog.show();
							}
						}
					});
		}		
		if (!rendered) {
			callback.onScreenPreparedFailed("spaceInfo 不正确");
		}
	}
	
	/**
	 * Does nothing until an ad has been selected. The URL comes from the stored ad, not from the
	 * dialog.
	 */
	public static void clicked(){
		if (adResponse != null) {
			// The landing page opens through an ACTION_VIEW intent on the stored context.
			//打开落地页
			startWeb(adResponse.getInteractInfo().getLandingPageUrl());
		}	
	}
	
	/**
	 * Reports the press and release points to each third-party click URL of the stored ad.
	 */
	public static void touched(float beginX,float beginY,float endX,float endY){
		if (adResponse != null) {
			for (DetectInfo detectInfo : adResponse.getInteractInfo().getThirdpartInfo()) {
				touchDetect(detectInfo.getClickUrl(), beginX, beginY, endX, endY);
			}
		}
	}
	
	/**
	 * String.replace swaps every occurrence, and the screen and ad placeholders get the same
	 * values. Floats are appended in Java's default format, so 120 becomes "120.0". UTC_TS becomes
	 * whole seconds, e.g. 12345 ms gives 12.
	 */
	private static void touchDetect(String url, float beginX, float beginY, float endX, float endY) {
		if (url.contains(DetectInfoConstant.UTC_TS)) {
			url = url.replace(DetectInfoConstant.UTC_TS, System.currentTimeMillis() / 1000 + "");
		}
		if (url.contains(DetectInfoConstant.SCRN_CLK_PT_DOWN_X)) {
			url = url.replace(DetectInfoConstant.SCRN_CLK_PT_DOWN_X, beginX + "");
		}
		if (url.contains(DetectInfoConstant.SCRN_CLK_PT_DOWN_Y)) {
			url = url.replace(DetectInfoConstant.SCRN_CLK_PT_DOWN_Y, beginY + "");
		}
		if (url.contains(DetectInfoConstant.SCRN_CLK_PT_UP_X)) {
			url = url.replace(DetectInfoConstant.SCRN_CLK_PT_UP_X, endX + "");
		}
		if (url.contains(DetectInfoConstant.SCRN_CLK_PT_UP_Y)) {
			url = url.replace(DetectInfoConstant.SCRN_CLK_PT_UP_Y, endY + "");
		}
		if (url.contains(DetectInfoConstant.AD_CLK_PT_DOWN_X)) {
			url = url.replace(DetectInfoConstant.AD_CLK_PT_DOWN_X, beginX + "");
		}
		if (url.contains(DetectInfoConstant.AD_CLK_PT_DOWN_Y)) {
			url = url.replace(DetectInfoConstant.AD_CLK_PT_DOWN_Y, beginY + "");
		}
		if (url.contains(DetectInfoConstant.AD_CLK_PT_UP_X)) {
			url = url.replace(DetectInfoConstant.AD_CLK_PT_UP_X, endX + "");
		}
		if (url.contains(DetectInfoConstant.AD_CLK_PT_UP_Y)) {
			url = url.replace(DetectInfoConstant.AD_CLK_PT_UP_Y, endY + "");
		}
		// Uses type 1002 with a null body and the URL as target; the reply is only logged.
		HttpAsyncTaskUtil.doRequest(1002, null, url, new HttpTaskCallback() {
			
			@Override
			public void responseData(String returnObject) {
				LogUtils.i("clickDetect:" + returnObject);
			}
		});
	}
	
	/**
	 * Only the timestamp placeholder is filled, since no touch has happened when the ad is shown.
	 */
	private void viewDetect(String url) {
		// 包含时间戳占位符时替换后上报
		if (url.contains(DetectInfoConstant.UTC_TS)) {
			url = url.replace(DetectInfoConstant.UTC_TS, System.currentTimeMillis() / 1000 + "");			
		}
		// Fire-and-forget, like touchDetect.
		HttpAsyncTaskUtil.doRequest(1002, null, url, new HttpTaskCallback() {
			
			@Override
			public void responseData(String returnObject) {
				LogUtils.i("viewDetect:" + returnObject);
			}
		});
	}

	/**
	 * Assembles app, device, network and ad-slot details into an SdkRequest and serializes it with
	 * Tools.ToJson. Any exception is printed and leaves the empty string, which gethubJson treats
	 * as no ad data.
	 */
	public String buildHubParams() {
		String hubParams = "";
		try {
			SdkRequest sdkRequest = new SdkRequest();
			// 应用id
			sdkRequest.setAppid(Pm.getAppId());
			sdkRequest.setAppVersion(Tools.getAppVerName(mContext));
			sdkRequest.setReqType(1);
			sdkRequest.setSrcType(1);
			// Seconds since the epoch, not milliseconds.
			sdkRequest.setTimeStamp(System.currentTimeMillis() / 1000);
			sdkRequest.setVersion("1.8.7");
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setAndroidID(Settings.System.getString(
					mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
			deviceInfo.setBrand(Build.BRAND);
			deviceInfo.setDensity(Tools.getDensity(mContext));
			deviceInfo.setDevType(1);
			// Index 0 is used as the IMEI and index 2 as the MAC; index 1 is not read here.
			String[] deviceIds = Tools.getDeviceInfo(mContext);
			deviceInfo.setImei(deviceIds[0]);
			deviceInfo.setLanguage(Locale.getDefault().toString());
			deviceInfo.setMac(deviceIds[2]);
			deviceInfo.setModel(Build.MODEL);
			deviceInfo.setOs(Build.VERSION.RELEASE);
			deviceInfo.setPlatform(2);
			deviceInfo.setResolution(Tools.getResolution(mContext));
			deviceInfo.setSdkUID(Tools.genarateUUID());
			UserEnvInfo userEnvInfo = new UserEnvInfo();
			userEnvInfo.setIp(Pm.getIp());
			userEnvInfo.setIsp(Tools.getOperators(mContext));
			userEnvInfo.setNet(IntenetUtil.getNetworkState(mContext));
			// A WebView is created only to read its user agent, and WebView construction needs the
			// main thread.
			userEnvInfo.setUserAgent(new WebView(mContext).getSettings()
					.getUserAgentString());
			LogUtils.i("ua2:" + userEnvInfo.getUserAgent());
			AdReqInfo adReqInfo = new AdReqInfo();
			adReqInfo.setScreenStatus(2);
			adReqInfo.setSpaceID(Pm.getSpaceId());
			// The request always holds exactly one slot, for the configured space ID.
			List<AdReqInfo> adReqInfoList = new ArrayList<AdReqInfo>();
			adReqInfoList.add(adReqInfo);
			sdkRequest.setAdReqInfo(adReqInfoList);
			sdkRequest.setDevInfo(deviceInfo);
			sdkRequest.setEnvInfo(userEnvInfo);
			hubParams = Tools.ToJson(sdkRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hubParams;
	}

	/**
	 * Must run before showScreenView. The activity is kept in a static field, so it outlives this
	 * instance.
	 */
	public void init(Activity activity) {
		mContext = activity;
	}
	
	/**
	 * Results and failures arrive only through callback, asynchronously after the request
	 * completes.
	 */
	public void showScreenView(ScreenCallback callback) {		
		gethubJson(callback);
	}
	
	public void showMedia(MediaCallback callback){
		
	}
}

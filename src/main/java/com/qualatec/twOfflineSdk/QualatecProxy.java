/*
 * Connects the host's payment and login framework to an online game SDK, handling login, pay
 * calls, lifecycle forwarding and checks on pending orders. launch starts the HMS agent, and init
 * keeps the activity as mContext and starts the SDK. The SDK's init response starts a thread that
 * waits one second and then posts to handler, which logs in and sets isLogined and info.
 * channelPay checks the network and logs in if needed before pay, which saves the order, calls the
 * SDK and turns its result into a CallbackManager pay callback. Pay callbacks read the fields
 * oldNumber and goodPrice, so one pay is expected at a time.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.game.water.utils.Resource;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类负责实现渠道专有的方法，继承自BaseProxy类
 */
public class QualatecProxy extends BaseProxy {

	/**
	 * Set true only when a login response carries code "01". channelPay reads it to decide whether
	 * to log in before paying.
	 */
	private boolean isLogined = false;// 渠道登录标识
	/**
	 * Replaced on each successful handler login, and again by loginChannel with an empty UserInfo.
	 */
	private UserInfo info;
	private String splashUrl = "http://datacollect.vmall.com:28080/clickv1?sid=55621478056389&cid=55621478056365&url=http://gxb.mmstat.com/gxb.gif?t=https%3A%2F%2Fhuawei.m.tmall.com%2F%3Fmm_gxbid%3D1_1171792_22eb3c0e98d4ae35131711d19d0c3418%26v=6c54ce5046e2%26sid=55621478056389";
	private Context mContext;
	/**
	 * Full order number as the caller gave it. Pay callbacks report this number, while the SDK
	 * receives the truncated orderIdSub.
	 */
	private String oldNumber;
	private String orderIdSub;
	/**
	 * Price formatted to two decimals by channelPay and passed to every pay callback.
	 */
	private String goodPrice;
	/**
	 * Counts query responses in checkOrder and is reset to zero at the start of each call.
	 */
	private int index = 0;
	private Map<String, CheckOrderResult> returnMap;
	private CheckOrderResult checkOrderResult;
	private String checkPaycode;
	private String checkOrderNum;
	private boolean isCallback;
	/**
	 * Last truncated order number sent to the SDK. Because it starts empty, the first pay always
	 * goes through.
	 */
	private String orderId = "";
	private String saveOrderTime;
	private ChannelSpecialCallback channelSpecialCallback = new ChannelSpecialCallback() {
		
		@Override
		public void switchAccount(int code, String data) {
			
		}
		
		@Override
		public void otherHandler(int code, String data) {
			
		}
		
		@Override
		public void logoutAccount(int code, String data) {
			
		}
	};

	/************************* 安卓渠道的监听接口 ************************/
	Handler handler = new Handler(){
		// Logs in through mContext, which init sets before it posts the message.
		public void handleMessage(Message msg){
			LogUtils.i("开始调用华为登录接口");
			TwOnlineSDK.loginSDK(mContext, new TWCallback() {
				
				@Override
				public void responseData(int code, String data) {
					LogUtils.i("网游登录返回结果:"+data);
					HashMap<String, String> loginMap = (HashMap<String, String>) JsonStrTool.toMap(data);
					String loginsdkCode = loginMap.get("code");
					String usreId = loginMap.get("userId");
					String nickName = loginMap.get("userName");
					System.out.println("loginsdkCode:"+loginsdkCode +",usreId:"+usreId+",nickName:"+nickName);
					// Only "01" counts as success and just stores the user. Any other code reports
					// 3001 with the user id and name from the response.
					if(loginsdkCode.equals("01")){
						isLogined = true;
						
						info = new UserInfo();
						info.setNickName(nickName);
						info.setChannelUserId(usreId);
					}else{
						LogUtils.w("网游账号登录失败");
						isLogined = false;
						CallbackManager.onLoginCallBack(3001, usreId, nickName, null);
					}
				}
			});
		}
	};
    @Override
    public UserInfo loginChannel(Activity context) {
		// Returns a new empty UserInfo, which also overwrites any user stored by the handler
		// login.
		info = new UserInfo();
    	return info;
    }

    /************************* 支付相关的接口 ************************/
    @Override
	public void channelPay(final PayWay payWay, final String orderNumber,
			final Activity activity) {
    	LogUtils.i("进行渠道支付");
    	
		// Keeps the full number for the callbacks and truncates the copy that goes to the SDK.
		oldNumber = orderNumber;
		orderIdSub = subOrderNumber(orderNumber);
		
		goodPrice = payWay.getRealPrice();
		// A "0.00" pattern always gives two decimals: "6" becomes "6.00" and "0.5" becomes "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		goodPrice = df.format(new BigDecimal(goodPrice));

		// With no network, a toast is shown on the UI thread and code 1000 is reported, with the
		// full order number as both ids.
		if(!DeviceUtil.haveInternet(activity)) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(activity, Resource.getString(activity, "tw_err_network"),Toast.LENGTH_SHORT).show();
				}
			});
			LogUtils.w("没有网络连接");
			CallbackManager.onPayCallBack(1000, "没有网络连接", orderNumber, orderNumber, goodPrice);
			return;
		}
		else {
			// When not logged in, pay runs only from the login callback after code "01". Any other
			// code reports 1000 and does not pay.
			if (isLogined == false) {
				TwOnlineSDK.loginSDK(activity, new TWCallback() {
					
					@Override
					public void responseData(int code, String data) {
						LogUtils.i("网游初始化返回结果:"+data);
						HashMap<String, String> loginMap = (HashMap<String, String>) JsonStrTool.toMap(data);
						String loginsdkCode = (String) loginMap.get("code");
						if(loginsdkCode.equals("01")){
							isLogined = true;
							pay(activity, payWay.getFeeCode(),orderIdSub);
						}else{
							LogUtils.w("网游账号登录失败");
							CallbackManager.onPayCallBack(1000, "网游账号登录失败", orderNumber, orderNumber, goodPrice);
						}
					}
				});
			}
			else {
				pay(activity, payWay.getFeeCode(),orderIdSub);
			}
	    }
	}

	private void pay(Context context, String goodsCode, String orderNumber) {
		LogUtils.i("goodsCode----"+goodsCode+"---orderNumber---"+orderNumber);
		// Only the first pay call for a given truncated order number reaches the SDK. A repeat
		// with the same number gets no pay callback; it only ends the pay, so the next can start.
		if (!orderId.equals(orderNumber)) {
			orderId = orderNumber;
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// This timestamp is saved with the order and is later passed to cleanOrder when a code
			// 3 result arrives.
			saveOrderTime = sDateFormat.format(System.currentTimeMillis());
			LogUtils.i("saveOrderTime:"+saveOrderTime);
			// 计费点，时间，订单号
			saveOrder(goodsCode,saveOrderTime ,orderNumber, context);
			TwOnlineSDK.pay(context, getRechargeIntent(goodsCode, orderNumber, context), new TWCallback() {
				
				@Override
				public void responseData(int code, String data) {
					// Only response code 3 is handled. Other codes send no pay callback.
					if (code == 3) {
						isCallback = true;
						
						cleanOrder(saveOrderTime, context);
						try {
							JSONObject msgObject = new JSONObject(data);
							System.out.println("message "+data);
							
							// Inner code 1 maps to 9999 and code 5 to 2000. Any other code, or
							// JSON without a string "code", maps to 1000.
							int returnCode = Integer.parseInt(msgObject.getString("code"));
							switch (returnCode) {
							case 1:
								LogUtils.i("支付成功");
								CallbackManager.onPayCallBack(9999, "支付成功", oldNumber, oldNumber, goodPrice);
								break;
							case 5:
								LogUtils.i("支付取消");
								CallbackManager.onPayCallBack(2000, "支付取消", oldNumber, oldNumber, goodPrice);
								break;
							default:
								LogUtils.i("支付失败");
								CallbackManager.onPayCallBack(1000, "支付取消", oldNumber, oldNumber, goodPrice);
								break;
							}
						} catch (JSONException e) {
							LogUtils.i("支付失败:"+e.getMessage());
							CallbackManager.onPayCallBack(1000, "支付取消", oldNumber, oldNumber, goodPrice);
						}
					}
				}
			});
		} else {
			// A repeated order number only clears the paying flag and does not call the SDK.
			QualatecPayConfig.setPaying(false);
		}
	}

    /**
     * Numbers longer than 32 characters are cut to their first 32. A 40-character number becomes
     * 32 characters, while one of 32 or fewer passes unchanged.
     */
    private String subOrderNumber(String orderNumber) {
		String subOrderNumber = orderNumber; 
		if(orderNumber.length()>32) {
			subOrderNumber = orderNumber.substring(0, 32);
		}
		
		return subOrderNumber;
	}
    
    /**
     * 获取支付的Intent
     */
	private Intent getRechargeIntent(final String goodId,
			final String orderSerial, Context context) {

		// Carries the goods code and truncated serial under the SDK's PayKey names. The intent
		// targets the caller's own class.
		Bundle bundle = new Bundle();
		bundle.putString(PayKey.GoodId, goodId);
		bundle.putString(PayKey.OrderSerial, orderSerial);

		Intent intent = new Intent(context, context.getClass());
		intent.putExtras(bundle);
		return intent;
	}

	/************************* 其他杂项 ************************/
	@Override
	public int getPayIconByType(Context mContext,String id) {
		
		// The same drawable is returned whatever id is passed.
		return Resource.getDrawable(mContext,"tw_hwzf");
	}

	/*************************安卓 生命周期的处理接口*****************************/
	@Override
	public void onCreate(Activity activity) {
		
	}
	
	@Override
	public void launch(Application application) {
		super.launch(application);
		
		// Runs after the base launch, once per application start.
		HMSAgent.init(application);
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		TwOnlineSDK.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		TwOnlineSDK.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
    public void init(Activity context, String appId) {
        super.init(context, appId);
        try {
			// Set before initSDK so that the handler login and onActivityResult have a context.
			mContext = context;
			
			TwOnlineSDK.initSDK(context, appId, DeviceUtil.isLandScape(context), new TWCallback() {
				
				@Override
				public void responseData(int code, String initData) {
					LogUtils.i("网游初始化返回结果:"+initData);
					// 延迟一秒后通过handler发起登录
					new Thread (new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								handler.sendEmptyMessage(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}, channelSpecialCallback);
			LogUtils.i("网游SDK初始化成功！");
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("没有发现类com.tw.FenreVex.TwOnlineSDK");
		}
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the activity stored by init, not one passed in.
		TwOnlineSDK.onActivityResult(mContext, requestCode, resultCode, data);
	}

	@Override
	public void checkOrder(final Map<String, CheckOrderResult> payResults,
			final CheckOrderCallback callback) {
		// index and returnMap are fields reset here, so overlapping calls would share them.
		index = 0;
		LogUtils.i("开始查询订单有" + payResults.size() + "条订单需要查询!");
		Iterator<Map.Entry<String, CheckOrderResult>> it = payResults.entrySet()
				.iterator();
		returnMap = new HashMap<String, CheckOrderResult>();
		// An empty map gets the callback at once with an empty result, and the loop below does not
		// run.
		if (payResults.isEmpty()) {
			callback.checkOrderBack(returnMap);
		}
		while (it.hasNext()) {
			final Map.Entry<String, CheckOrderResult> entry = it.next();

			LogUtils.i("CheckOrderResult:" + entry.getValue());
			Gson gson = new Gson();
			// Parses the value's string form as JSON. entryResult keeps this entry's copy because
			// the checkOrderResult field is overwritten on each pass.
			checkOrderResult = gson.fromJson(entry.getValue() + "",
					CheckOrderResult.class);
			final CheckOrderResult entryResult = checkOrderResult;
			checkPaycode = checkOrderResult.payCode;
			checkOrderNum = checkOrderResult.orderNumber;
			LogUtils.i("checkPayCode:" + checkPaycode + ",checkOrderNum:"
					+ checkOrderNum);
			try {
				// Sleeps one second before each query on the calling thread, so three orders block
				// for at least three seconds.
				Thread.sleep(1000);
				TwOnlineSDK.queryOrderResutl(mContext, checkOrderNum, entry.getKey(), new TWCallback() {
					
					@Override
					public void responseData(int code, String data) {
						// Every response counts, whatever its code. For three entries, the third
						// response brings index to 3 and sends returnMap even if every check
						// failed.
						index++;
						if (code == 3) {
							isCallback = true;
							
							CheckOrderResult returnResult = new CheckOrderResult();
							try {
								JSONObject msgObject = new JSONObject(data);
								LogUtils.i("查询订单结果message "+data);
								
								int returnCode = Integer.parseInt(msgObject.getString("code"));
								switch (returnCode) {
								case 1:
									// Only inner code 1 adds the entry under its original key.
									// Other codes clean the saved order by that key, while parse
									// errors and non-3 codes leave it in place.
									returnMap.put(entry.getKey(),
											entryResult);
									LogUtils.i("支付成功size:" + returnMap.size());
									checkOrderResult = null;
									break;
									
								default:
									LogUtils.i("支付失败size:" + returnMap.size());
									cleanOrder(entry.getKey(), mContext);
									break;
								}
								
							} catch (JSONException e) {
								LogUtils.i("支付失败size:" + returnMap.size());
							}
						}else {
							LogUtils.i("支付失败size:" + returnMap.size());
						}
						LogUtils.i("index:" + index);
						// The callback fires once answers reach the number of entries.
						if (index >= payResults.size()) {
							callback.checkOrderBack(returnMap);
						}
					}
				});
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}

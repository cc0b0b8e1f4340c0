/*
 * Adapts the PayInterFace contract to the Huawei HMS agent. initSDK loads channel settings and
 * signing keys into static fields and connects to HMS. loginSDK signs the player in and uploads
 * login data at most once per local day. pay fetches order details from the backend before
 * starting a signed HMS payment, and checks the result's signature against PUBLIC_KEY. Some
 * payment return codes, and queryOrderResult, fall back to signed order lookups repeated every
 * thirty minutes on background threads; all of this reads mContext and the keys that initSDK sets,
 * so initSDK must run first.
 */
package com.tw.FenreVex.SdkHuawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.PayInterFace;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.GetOrderInfoUtil;
import com.tw.FenreVex.tools.RecordTerminalByUserInfo;
import com.tw.FenreVex.tools.Tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Most optional features only report a fixed status string through CallBackUtil, and of the
 * lifecycle hooks only onPause, onResume and onDestroy contain code.
 */
public class PayToolHuawei extends PayInterFace {
	private HuaweiApiClient mHuaweiApiClient;
	/**
	 * Static, so these callbacks, the keys below and mAppId are shared by every instance and
	 * overwritten by the latest initSDK, loginSDK or payment call.
	 */
	private static TWCallback mtwCallback;
	private Context mContext;
	private Intent payIntent;
	private String orderId, productName, price, userId, sign, channelId;
	/**
	 * Filled by setGlobalParam during initSDK; createPayReq, checkPay and queryPay sign with
	 * PRIVATE_KEY and verify HMS results with PUBLIC_KEY, so all four hold null until init has
	 * run.
	 */
	private static String APP_ID;
	private static String CP_ID;
	private static String PRIVATE_KEY;
	private static String PUBLIC_KEY;
	private HashMap<String, Object> params;
	private ChannelSpecialCallback specialCallback;
	private static TWCallback initCallback;
	private static TWCallback loginCallback;
	/**
	 * Preferences file and key holding the local-midnight timestamp of the last successful login
	 * upload.
	 */
	private final String UPLOADTIME = "uploadTime";
	private final String UPLOADTIME_PATH = "uploadTimeData";
	private static String mAppId;
	private final int REQ_CODE_PAY = 4001;

	@Override
	public void channelSpecialCallback(Context context, ChannelSpecialCallback specialCallback) {
		this.specialCallback = specialCallback;
	}

	@Override
	public void initSDK(Context context, String appId, boolean isLandScape, TWCallback callback, ChannelSpecialCallback channelSpecialCallback) {
		this.specialCallback = channelSpecialCallback;
		PayToolHuawei.initCallback = callback;
		PayToolHuawei.mAppId = appId;
		Tools.getAppSetBean(context, appId);
		// Read after Tools.getAppSetBean is called for appId; channelId then travels in every
		// later callback.
		channelId = AppSetBean.getChannelId();
		// Must be assigned before initHuaweiSdk, because setGlobalParam reads the asset files
		// through mContext rather than through its own context argument.
		mContext = context;
		initHuaweiSdk(mContext, isLandScape, callback);
	}

	@Override
	public void initSDK(Context context, String appId, boolean isLandScape, TWCallback callback) {

	}

	private void initHuaweiSdk(Context context, boolean isLandScape, final TWCallback callback) {
		LogUtils.i("initHuaweiSdk");
		try {
			setGlobalParam(context, isLandScape);
			// Reports '01' once connect returns, with rst only logged; an exception thrown while
			// starting the connect or the update check reports '03' instead.
			HMSAgent.connect((Activity) context, new ConnectHandler() {
				@Override
				public void onConnect(int rst) {
					LogUtils.i("HMS connect end:" + rst);
					CallBackUtil.initCallBack("01", channelId, callback);
				}
			});

			HMSAgent.checkUpdate((Activity) context, new CheckUpdateHandler() {
				@Override
				public void onResult(int rst) {
					LogUtils.i("check app update rst:" + rst);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			CallBackUtil.initCallBack("03", channelId, callback);
		}
	}

	/**
	 * APP_ID comes from AppSetBean, CP_ID and PUBLIC_KEY from huaweiParam.xml, and PRIVATE_KEY
	 * from twonlinepay.xml in the assets.
	 */
	private void setGlobalParam(Context context, Boolean isLandScape) {
		APP_ID = AppSetBean.getChannelAppId();
		CP_ID = Tools.getValueFromAssetsByParamName(mContext, "huaweiParam.xml", "CP_ID");
		PRIVATE_KEY = Tools.getValueFromAssetsByParamName(mContext, "twonlinepay.xml", "privatekey");
		PUBLIC_KEY = Tools.getValueFromAssetsByParamName(mContext, "huaweiParam.xml", "PAY_RSA_PUBLIC");
		LogUtils.i("APP_ID:" + APP_ID + ",CP_ID:" + CP_ID + ",PUBLIC_KEY:" + PUBLIC_KEY);
	}

	@Override
	public void loginSDK(final Context context, final TWCallback callback) {
		// Kept static so the UI-thread runnable below reports to the most recent login caller.
		loginCallback = callback;
		LogUtils.i("进行华为登录!");
		HMSAgent.Game.login(new LoginHandler() {

			@Override
			public void onResult(int retCode, final GameUserData userData) {
				// Success needs retCode 0 and non-null user data; any other case reports '02' at
				// once on the handler's own thread.
				if (retCode == 0 && userData != null) {
					LogUtils.i("game login: onResult: retCode=" + retCode + "  user=" + userData.getDisplayName() + "|" + userData.getPlayerId() + "|" + userData.getIsAuth() + "|"
							+ userData.getPlayerLevel());
					if (userData.getPlayerId() != null && !userData.equals("")) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Runs on the UI thread of mContext, the init context, not the
								// context passed to loginSDK; the form-style parameter string
								// pairs the player id with mAppId.
								String param = "userid=" + userData.getPlayerId() + "&appid=" + mAppId;
								uploadLoginData(param);// 上传登录信息
								TwOfflineSDK.uploadUserInfo((Activity) context, "", userData.getPlayerId());
								// '01' is reported right after the upload task is started, without
								// waiting for its reply, and the player id is not passed in the
								// callback.
								CallBackUtil.loginCallBack("01", null, channelId, null, null, loginCallback);
							}
						});
					}
				} else {
					LogUtils.i("登录失败");
					CallBackUtil.loginCallBack("02", null, channelId, null, null, loginCallback);
				}
			}

			@Override
			public void onChange() {

			}
		}, 1);
	}

	@Override
	public boolean existSendUserInfo() {
		return true;
	}

	@Override
	public void sendUserInfo(Context context, Intent intent, TWCallback callback) {
		// The delegate reports '03' whether or not the call throws.
		sendSDKUserInfo(context, intent, callback);
	}

	@Override
	public boolean existUserCenter() {
		return false;
	}

	@Override
	public void openUserCenter(Context context, TWCallback callback) {
		// Reports '03', matching existUserCenter returning false; openBbs below does the same for
		// existBbs.
		CallBackUtil.openUserCenterCallBack("03", callback);
	}

	@Override
	public boolean existBbs() {
		return false;
	}

	@Override
	public void openBbs(Context context, TWCallback callback) {
		CallBackUtil.openBbsCallBack("03", callback);
	}

	@Override
	public boolean existFloatingWindow() {
		return true;
	}

	@Override
	public void openFloatingWindow(Context context, TWCallback callback) {
		try {
			// Nothing is opened here; the float window is shown and hidden by onResume and
			// onPause, so this only reports '01'.
			CallBackUtil.openFloatCallBack("01", callback);
		} catch (Exception e) {
			e.printStackTrace();
			CallBackUtil.openFloatCallBack("03", callback);
		}
	}

	@Override
	public void pay(Context context, Intent intent, TWCallback callback) {
		payIntent = intent;
		huaweiPay(context, intent, callback);
	}

	@Override
	public void redeemGiftPack(Context context, Intent intent, TWCallback callback) {

	}

	@Override
	public boolean existLogoutAccount() {
		return true;
	}

	@Override
	public void logoutAccount(Context context, TWCallback callback) {
		try {
			// Logout, like destroySDK below, only reports '01', falling back to '03' if the
			// callback throws.
			CallBackUtil.logoutCallBack("01", callback);
		} catch (Exception e) {
			e.printStackTrace();
			CallBackUtil.logoutCallBack("03", callback);
		}
	}

	@Override
	public boolean existDestroySDKWindow() {
		return false;
	}

	@Override
	public void destroySDK(Context context, TWCallback callback) {
		try {
			CallBackUtil.destroyCallBack("01", callback);
		} catch (Exception e) {
			e.printStackTrace();
			CallBackUtil.destroyCallBack("03", callback);
		}
	}

	@Override
	public void onCreate(Context activity) {
	}
	
	@Override
	public void onStart(Context activity) {
		
	}

	@Override
	public void onRestart(Context activity) {
		
	}

	@Override
	public void onPause(Context activity) {
		// The cast requires an Activity; any other Context throws ClassCastException.
		HMSAgent.Game.hideFloatWindow((Activity) activity);
	}

	@Override
	public void onResume(Context activity) {
		HMSAgent.Game.showFloatWindow((Activity) activity);
	}

	@Override
	public void onStop(Context activity) {
		
	}

	@Override
	public void onDestroy(Context activity) {
		if (mHuaweiApiClient != null) {
			mHuaweiApiClient.disconnect();
		}
	}

	@Override
	public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {

	}

	public void RecordTerminal(Context context) {
		RecordTerminalByUserInfo recordTerminalByUserInfo = new RecordTerminalByUserInfo();
		recordTerminalByUserInfo.recordUserAttr(context, userId);
	}

	private void huaweiPay(final Context context, Intent intent, final TWCallback callback) {
		// Taken before the backend lookup; this is the id sent to HMS as requestId and reported in
		// every pay callback.
		orderId = intent.getStringExtra(PayKey.OrderSerial);
		try {
			// The backend reply must be JSON with code '0000' and a content string that is itself
			// JSON holding goodName, orderAmount and channelOrderParamStr. A null reply reports
			// '03', another code '02', and any parse error or missing key '06'.
			GetOrderInfoUtil.getOrderInfo(context, intent, "", userId, "", new MyCallBack() {
				@Override
				public void responseData(Object object) {
					if (object != null) {
						try {
							String jsonStr = object.toString();
							JSONObject jsonObject = new JSONObject(jsonStr);
							System.out.println(jsonStr);
							if (jsonObject.getString("code").equals("0000")) {
								JSONObject content = new JSONObject(jsonObject.getString("content"));
								productName = content.getString("goodName");
								// Normalizes orderAmount to two decimals for the HMS amount field,
								// e.g. '6' becomes '6.00' and '12.5' becomes '12.50'.
								DecimalFormat df = new DecimalFormat("0.00");
								price = df.format(new BigDecimal(content.getString("orderAmount")));
								sign = content.getString("channelOrderParamStr");
								System.out.println("sign:" + sign);

								// productName is passed as both name and description, and orderId
								// as requestId.
								huaweiSDKPay(context, price, productName, productName, orderId, sign, callback);
							} else {
								CallBackUtil.payCallBack("02", userId, channelId, orderId, callback);
							}
						} catch (Exception e) {
							e.printStackTrace();
							CallBackUtil.payCallBack("06", userId, channelId, orderId, callback);
						}
					} else {
						CallBackUtil.payCallBack("03", userId, channelId, orderId, callback);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			CallBackUtil.payCallBack("06", userId, channelId, orderId, callback);
		}
	}

	/*
	 * 华为支付
	 */
	private void huaweiSDKPay(final Context context, final String price, final String productName, final String productDesc, final String requestId, final String sign,final TWCallback callback) {
		try {
			mtwCallback = callback;
			LogUtils.i("启动支付");
			// Built and signed before the call, so an exception from signing is caught below and
			// reported as '06'.
			PayReq payReq = createPayReq(price, requestId, productName, productDesc);
			HMSAgent.Pay.pay(payReq, new PayHandler() {

				@Override
				public void onResult(int retCode, PayResultInfo payInfo) {
					// Only retCode 0 with a result is verified; the signature on payInfo must
					// check out against PUBLIC_KEY for '01', otherwise '02' is reported on the UI
					// thread of context.
					if (retCode == 0 && payInfo != null) {
						boolean checkRst = PaySignUtil.checkSign(payInfo, PUBLIC_KEY);
						LogUtils.i("game pay: onResult: pay success and checksign=" + checkRst);
						if (checkRst) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LogUtils.i("支付成功,发放物品!");
									CallBackUtil.payCallBack("01", userId, channelId, orderId, callback);
								}
							});
						} else {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CallBackUtil.payCallBack("02", userId, channelId, orderId, callback);
								}
							});
						}
					} else {
						// These three codes do not fail the payment; they pass requestId to
						// checkPay, which asks HMS for the order's actual state.
						if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
							checkPay(requestId, callback);
						} else {
							LogUtils.i("game pay: onResult: pay fail=" + retCode);
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CallBackUtil.payCallBack("02", userId, channelId, orderId, callback);
								}
							});
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("支付异常");
			// Reports requestId, the same value as orderId when reached from huaweiPay.
			CallBackUtil.payCallBack("06", userId, channelId, requestId, callback);
		}
	}

	private void checkPay(final String requestId, final TWCallback callback) {
		OrderRequest orderRequest = new OrderRequest();
		LogUtils.i("开始进行华为订单查询requestId:" + requestId);
		orderRequest.setRequestId(requestId);
		// Each lookup is stamped with the current time and signed after every field is set, so a
		// retry never reuses an earlier signature.
		orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
		orderRequest.setKeyType("1");
		orderRequest.setMerchantId(CP_ID);
		orderRequest.sign = PaySignUtil.calculateSignString(orderRequest, PRIVATE_KEY);
		HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
			@Override
			public void onResult(int retCode, OrderResult checkPayResult) {
				// A verified result reports '01' on the UI thread of mContext.
				if (retCode == 0 && checkPayResult != null) {
					boolean checkRst = PaySignUtil.checkSign(checkPayResult, PUBLIC_KEY);
					LogUtils.i("game checkPay: requId=" + checkPayResult.getRequestId() + "   onResult: checkPay success and checksign=" + checkRst);
					if (checkRst) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtils.i("支付成功,发放物品!");
								CallBackUtil.payCallBack("01", userId, channelId, orderId, callback);
							}
						});
					}
				} else if (retCode == 30012 || retCode == 30013 || retCode == 30002) {
					// Codes 30012, 30013 and 30002, and 30005 below, schedule the same lookup
					// again after 30 * 60 * 1000 = 1,800,000 ms, thirty minutes, on a new thread;
					// each retry is a fresh checkPay call and may schedule another.
					LogUtils.i("game checkPay: requId=" + requestId + " 支付查询结果：订单还未处理完，过段时间再次查询。如30分钟后再次查询");
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								LogUtils.i("继续查询调用查询接口查询间隔30分钟!");
								Thread.sleep(30 * 60 * 1000);
								checkPay(requestId, callback);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else if (retCode == 30005) {
					LogUtils.i("game checkPay: requId=" + requestId + " 支付查询结果：网络问题导致失败，请查询前确保网络是连接的");
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								LogUtils.i("继续查询调用查询接口查询间隔30分钟!");
								Thread.sleep(30 * 60 * 1000);
								checkPay(requestId, callback);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				} else {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogUtils.i("支付失败!");
							CallBackUtil.payCallBack("02", userId, channelId, orderId, callback);
						}
					});
				}
			}
		});
	}

	/**
	 * Fixes country CN, currency CNY, sdkChannel 1, urlVer '2' and serviceCatalog 'X6'; the order
	 * number fills both requestId and extReserved, and the merchant name comes from
	 * QualatecPayConfig.
	 */
	private PayReq createPayReq(String totalAmount, String orderNumber, String productName, String productDesc) {
		PayReq payReq = new PayReq();
		payReq.productName = productName;
		payReq.productDesc = productDesc;
		payReq.merchantId = CP_ID;
		payReq.applicationID = APP_ID;
		payReq.amount = totalAmount;
		payReq.requestId = orderNumber;
		payReq.country = "CN";
		payReq.currency = "CNY";
		payReq.sdkChannel = 1;
		payReq.urlVer = "2";
		payReq.merchantName = QualatecPayConfig.getPayConfig().getMerchantName();
		payReq.serviceCatalog = "X6";
		payReq.extReserved = orderNumber;
		// Computed last, once every other field is set.
		payReq.sign = PaySignUtil.calculateSignString(payReq, PRIVATE_KEY);
		return payReq;
	}

	private void sendSDKUserInfo(Context context, Intent intent, TWCallback callback) {
		try {
			CallBackUtil.sendUserInfoCallBack("03", callback);
		} catch (Exception e) {
			e.printStackTrace();
			CallBackUtil.sendUserInfoCallBack("03", callback);
		}
	}

	@Override
	public void queryOrderResult(Context context, String orderId, String time, TWCallback callback) {
		try {
			// time must match yyyy-MM-dd HH:mm:ss and is read in the device's default time zone; a
			// string that fails to parse only prints the stack trace, and neither queryPay nor the
			// callback runs.
			Calendar calendar = Calendar.getInstance();
			// 计算时间戳
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
			long millionseconds = calendar.getTimeInMillis();
			LogUtils.i("time:" + time + ",millionseconds:" + millionseconds);
			// The parsed millis mark the start of the 24-hour window in which queryPay keeps
			// retrying.
			queryPay(orderId, callback, millionseconds);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void queryPay(final String requestId, final TWCallback callback, final long time) {
		OrderRequest orderRequest = new OrderRequest();
		LogUtils.i("开始进行华为订单查询requestId:" + requestId);
		orderRequest.setRequestId(requestId);
		orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
		orderRequest.setKeyType("1");
		orderRequest.setMerchantId(CP_ID);
		orderRequest.sign = PaySignUtil.calculateSignString(orderRequest, PRIVATE_KEY);
		HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
			@Override
			public void onResult(int retCode, OrderResult checkPayResult) {
				// Both outcomes of the signature check produce a callback here, '01' or '02',
				// through payQueryResultCallBack.
				if (retCode == 0 && checkPayResult != null) {
					boolean checkRst = PaySignUtil.checkSign(checkPayResult, PUBLIC_KEY);
					LogUtils.i("game checkPay: requId=" + checkPayResult.getRequestId() + "   onResult: checkPay success and checksign=" + checkRst);
					if (checkRst) {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtils.i("发放对应商品");
								CallBackUtil.payQueryResultCallBack("01", userId, channelId, orderId, callback);
							}
						});
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								LogUtils.i("验签失败不发放物品!");
								CallBackUtil.payQueryResultCallBack("02", userId, channelId, orderId, callback);
							}
						});
					}
				} else if (retCode == 30012 || retCode == 30013 || retCode == 30002) {

					// Retries stop once more than 86,400,000 ms (24 hours) have passed since the
					// order time, not since the first query: with order time T and a check at T
					// plus 25 hours, the gap of 90,000,000 exceeds the limit and '02' is reported
					// with no further lookup. Otherwise a 30-minute retry is scheduled that
					// carries the same time.
					if ((System.currentTimeMillis() - time) > (1000 * 60 * 60 * 24)) {
						LogUtils.i(" 查询时间超过24小时返回失败!");
						CallBackUtil.payQueryResultCallBack("02", userId, channelId, orderId, callback);
					} else {
						LogUtils.i("game checkPay: requId=" + requestId + " 支付查询结果：订单还未处理完，过段时间再次查询。如30分钟后再次查询");
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									LogUtils.i("继续查询调用查询接口查询间隔30分钟!");
									Thread.sleep(30 * 60 * 1000);
									queryPay(requestId, callback, time);
								} catch (Exception e) {

								}
							}
						}).start();
					}
				} else if (retCode == 30005) {
					// Network code 30005 follows the same 24-hour cutoff and 30-minute retry.
					if ((System.currentTimeMillis() - time) > (1000 * 60 * 60 * 24)) {
						LogUtils.i(" 查询时间超过24小时返回失败!");
						CallBackUtil.payQueryResultCallBack("02", userId, channelId, orderId, callback);
					} else {
						LogUtils.i("game checkPay: requId=" + requestId + " 支付查询结果：网络问题导致失败，请查询前确保网络是连接的");
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									LogUtils.i("继续查询调用查询接口查询间隔30分钟!");
									Thread.sleep(30 * 60 * 1000);
									queryPay(requestId, callback, time);
								} catch (Exception e) {

								}
							}
						}).start();
					}

				} else {

					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CallBackUtil.payQueryResultCallBack("02", userId, channelId, orderId, callback);
						}
					});
				}
			}
		});
	}

	/**
	 * 上传登录信息，每天只上传一次
	 */
	private void uploadLoginData(String reqParams) {
		long current = System.currentTimeMillis();// 当前时间毫秒数
		// Rounds down to local midnight: with a raw offset of 28,800,000 and current 100,000,000,
		// the sum 128,800,000 divided by 86,400,000 gives 1, times 86,400,000 is 86,400,000, minus
		// the offset gives 57,600,000, which is midnight of that local day.
		final long zero = (current + TimeZone.getDefault().getRawOffset()) / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
		// A stored 0, meaning nothing saved yet, never matches a computed midnight, so the first
		// login uploads.
		if (zero == readUploadTime()) {
			LogUtils.i("今天已经上传过登录信息,不进行上传!");
			return;
		} else {
			LogUtils.i("今天没上传过登录信息,进行上传!");
			HuaWeiHttpAsyncTask httpAsyncTask = new HuaWeiHttpAsyncTask(reqParams, new HttpTaskCallback() {
				@Override
				public void responseData(String returnObject) {
					if (returnObject != null) {
						LogUtils.i("returnMsg:" + returnObject);
						// 上传成功
						if (returnObject.equals("0000")) {
							// 获取本地保存的上传时间跟当前时间相比，如果不相等进行保存；相等的话，不操作
							if (readUploadTime() == 0 || readUploadTime() != zero) {
								// Only a reply equal to '0000' marks the day as done; any other
								// reply leaves the stored time alone, so the next login that day
								// uploads again.
								saveUploadTiem();
							}
						}
					}
				}
			});

			// Build.VERSION.SDK is a string and is parsed to compare with HONEYCOMB; from
			// HONEYCOMB on, plain execute runs AsyncTasks one at a time, so the thread pool
			// executor lets the upload run alongside other tasks.
			int sdkInt = Integer.parseInt(Build.VERSION.SDK);
			if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {
				httpAsyncTask.execute(HuaWeiHttpAsyncTask.HUAWEI_UPLOADLOGIN);
			} else {
				httpAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HuaWeiHttpAsyncTask.HUAWEI_UPLOADLOGIN);
			}
		}
	}

	/**
	 * 保存上传时间
	 */
	private void saveUploadTiem() {
		long current = System.currentTimeMillis();// 当前时间毫秒数
		// Recomputes midnight at save time instead of reusing the value checked in
		// uploadLoginData, so a reply arriving after local midnight stores the new day.
		long zero = (current + TimeZone.getDefault().getRawOffset()) / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(UPLOADTIME_PATH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putLong(UPLOADTIME, zero);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 读取上传时间
	 */
	private long readUploadTime() {
		// Stays 0 when no time was saved or when reading the preferences throws, for example while
		// mContext is still null before initSDK.
		long uploadTimeMillis = 0;
		try {
			SharedPreferences sharedPreferences = mContext.getSharedPreferences(UPLOADTIME_PATH, Context.MODE_PRIVATE);
			uploadTimeMillis = sharedPreferences.getLong(UPLOADTIME, 0);
		} catch (Exception e) {

		}
		return uploadTimeMillis;
	}
}

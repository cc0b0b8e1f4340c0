/*
 * Routes carrier payments for the Unicom SDK exposed through com.unicom.dcLoader.Utils and turns
 * its results into calls to CallbackManager.onPayCallBack. carrierPay sends a plain fee code to
 * Utils.pay on the UI thread and hands the listener's flag to payResult. A fee code equal to
 * ORDER_PAYCODE goes to carrierOrder instead, which sends a JSON command through customCommand and
 * maps the returned "result" field itself. onPause and onResume reach Utils by reflection, and
 * most other lifecycle overrides are empty.
 */
package com.qualatec.twOfflineSdk.carrier.unicom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomManager extends TwOfflineSDKImpl {
	/**
	 * Fee code that selects the order path; String.equals matches it only when the fee code is the
	 * same three-character string.
	 */
	private static final Object ORDER_PAYCODE = "888";
	/**
	 * Flag values that payResult expects from the pay listener; any other flag produces no
	 * callback.
	 */
	private static int SUCCESS_SMS = 1;
	private static int FAILED = 2;
	private static int CANCEL = 3;

	public static String mApplicationName = "com.unicom.dcLoader.UnicomApplication";

	public static Application mApplication;

	public static void attachBaseContext(Application application, Context context) {
	}

	public static void loadApplication(Context context) {
	}

	/**
	 * Returns at once: the order path runs synchronously, while the pay path posts a Runnable and
	 * reports later through the listener.
	 */
	@Override
	public void carrierPay(final PayWay payWay, final String orderNumber,
			final Activity activity) {
		LogUtils.i("开始联通支付carrierPay FeeCode:" + payWay.getFeeCode());
		if (payWay.getFeeCode().equals(ORDER_PAYCODE)) {
			carrierOrder(payWay, orderNumber, activity);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.getInstances().pay(activity, payWay.getFeeCode(),
							new Utils.UnipayPayResultListener() {
								@Override
								public void PayResult(String paycode, int flag,
										int flag2, String error) {
									LogUtils.i("联通支付结果flag:" + flag + " flag2:"
											+ flag2 + " error:" + error);
									// flag2 is only logged; payResult decides using flag alone.
									UnicomManager.this.payResult(paycode, flag, error, orderNumber,
											payWay);
								}
							});
				}
			});
		}
	}

	/**
	 * Maps flag to a callback code: 1 gives 9999, 2 gives 1000 and 3 gives 2000, each with the
	 * order number and the PayWay's real price.
	 */
	public void payResult(String paycode, int flag, String error,
			String orderNumber, PayWay payWay) {
		if (SUCCESS_SMS == flag) {
			// 成功返回
			LogUtils.i("联通支付成功");
			// The same orderNumber fills both order-id arguments of the callback.
			CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber,
					payWay.getRealPrice());
		} else if (FAILED == flag) {
			// 失败
			LogUtils.i("联通支付失败，错误代码:" + error);
			CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber,
					payWay.getRealPrice());
		} else if (CANCEL == flag) {
			// 取消返回
			LogUtils.i("联通支付取消");
			CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber,
					payWay.getRealPrice());
		}
	}

	@Override
	public void channelPay(PayWay payWay, final String orderNumber,
			final Activity activity) {// 渠道支付
		// 暂不处理
	}

	@Override
	public void init(Activity context, String appId) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onCreate(Activity context) {

	}

	@Override
	public void onDestroy(Activity context) {

	}

	@Override
	public void launch(Application application) {
		// The body only logs, so this method starts no Unicom work at launch.
		try {
			LogUtils.i("联通launch开始");
		} catch (Exception e) {
			LogUtils.w("联通launch异常:" + e.getMessage());
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onPause(Activity context) {
		try {
			// The class is looked up by name at runtime; if it cannot be found or invoked, the
			// exception is printed and the pause hook does nothing.
			Class<?> utilsClass = Class.forName("com.unicom.dcLoader.Utils");
			if (utilsClass != null) {
				Method getInstances = utilsClass.getMethod("getInstances");
				getInstances.invoke(null);
				Method onPause = utilsClass.getMethod("onPause", Context.class);
				// The Utils class object is passed as the receiver, with the Activity as the
				// Context argument.
				onPause.invoke(utilsClass, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart(Activity context) {

	}

	@Override
	public void onResume(Activity context) {
		try {
			// Same reflective pattern as onPause, calling onResume with the Activity.
			Class<?> utilsClass = Class.forName("com.unicom.dcLoader.Utils");
			if (utilsClass != null) {
				Method getInstances = utilsClass.getMethod("getInstances");
				getInstances.invoke(null);
				Method onResume = utilsClass.getMethod("onResume", Context.class);
				onResume.invoke(utilsClass, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void carrierOrder(final PayWay payWay, final String orderNumber,
			Activity activity) {
		// Builds the command from the integer part of the real price, for example "6.00" becomes
		// "month_order_6"; the price must contain a dot.
		final String order = "month_order_"
				+ payWay.getRealPrice().substring(0,
						payWay.getRealPrice().indexOf("."));
		LogUtils.i("开始联通订购carrierOrder");
		JSONObject obj = new JSONObject();
		try {
			obj.put("command", order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The listener receives the outcome as a JSON string with a "result" field.
		Utils.getInstances().customCommand(activity, obj.toString(),
				new Utils.UnipayCommandResultListener() {

					@Override
					public void CommandResult(String info) {
						LogUtils.i("CommandResult:" + info);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(info);
							if (jsonObject != null) {
								// "result" is read as a string and then parsed as an int.
								int success = Integer.parseInt(jsonObject
										.getString("result"));
								switch (success) {
								case 1:// 成功
									LogUtils.i("联通订购成功");
									CallbackManager.onPayCallBack(9999, "支付成功",
											orderNumber, orderNumber,
											payWay.getRealPrice());
									break;
								case 2:// 失败
									LogUtils.i("联通订购失败");
									CallbackManager.onPayCallBack(1000, "支付失败",
											orderNumber, orderNumber,
											payWay.getRealPrice());
									break;
								case 3:// 取消
									LogUtils.i("联通订购取消");
									CallbackManager.onPayCallBack(2000, "支付取消",
											orderNumber, orderNumber,
											payWay.getRealPrice());
									break;
								// Any result code other than 1, 2 or 3 is reported as a failure.
								default:// 失败
									LogUtils.i("联通订购失败");
									CallbackManager.onPayCallBack(1000, "支付失败",
											orderNumber, orderNumber,
											payWay.getRealPrice());
									break;
								}
							} else {
								LogUtils.i("联通订购失败");
								CallbackManager.onPayCallBack(1000, "支付失败",
										orderNumber, orderNumber,
										payWay.getRealPrice());

							}
						} catch (JSONException e) {
							// A reply that is not valid JSON or has no "result" field is also
							// reported as a failure with code 1000.
							e.printStackTrace();
							LogUtils.i("联通订购失败");
							CallbackManager.onPayCallBack(1000, "支付失败",
									orderNumber, orderNumber,
									payWay.getRealPrice());
						}
					}
				});

	}

	@Override
	public void channelOrder(PayWay payWay, String orderNumber, Activity context) {

	}
}

/*
 * Test screen that drives the Qualatec offline SDK by hand: each button starts one SDK call (init,
 * user info upload, login, pay, declaration messages, exit) and shows the result as toasts or
 * console output. Results arrive through TwOfflineCallback as JSON strings, and Tools.ToObject
 * turns them into result beans whose code field picks the branch. The activity's onCreate,
 * onResume, onPause and onActivityResult are passed on to the SDK. A successful init is the only
 * place that triggers queryOrder.
 */
package com.qualatec.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cydevan.fusion.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private Button initBtn, declareBtn, btnPay, login, exitBtn, uploaduinfoBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.qualatec_test_main);
		// Runs after the layout is set and before any button can be pressed, so the SDK receives
		// the activity before init, login or pay can run.
		TwOfflineSDK.onCreate(this);
		initBtn = (Button) findViewById(R.id.initBtn);
		btnPay = (Button) findViewById(R.id.btnPay);
		login = (Button) findViewById(R.id.login);
		declareBtn = (Button) findViewById(R.id.declareBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		uploaduinfoBtn = (Button) findViewById(R.id.uploaduinfoBtn);

		initBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String appid = "210";
				TwOfflineSDK.init(MainActivity.this, appid, new TwOfflineCallback() {

					@Override
					public void onResponse(int eventCode, String result) {

						System.out.println("onResponse result is " + result);
						InitResultBean initResultBean = (InitResultBean) Tools.ToObject(result,
								InitResultBean.class);
						// 4000 shows success and then checks orders, 4001 shows failure, and any
						// other code is ignored.
						switch (initResultBean.code) {
						case 4000:
							Toast.makeText(MainActivity.this, "Init game successful",
									Toast.LENGTH_LONG).show();
							// Order checking starts only after a successful init.
							queryOrder();
							break;
						case 4001:
							Toast.makeText(MainActivity.this, "Init game failed ", Toast.LENGTH_LONG)
									.show();
							break;
						}
					}

				});
			}
		});

		uploaduinfoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uploads fixed literal device, user and character ids; no callback is given and
				// nothing is checked.
				TwOfflineSDK.userInfo(MainActivity.this, "deviceid", "userid", "characterid");
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用登录接口
				TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {

					@Override
					public void onResponse(int eventCode, String result) {
						// 根据result的值处理登录成功或者失败的逻辑
						System.out.println("onResponse result is " + result);
						LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(result,
								LoginResultBean.class);
						// 3000 and 3006 both count as success, but only 3000 shows the user id;
						// 3001 means failure, 3002 means cancel, and other codes show nothing.
						switch (loginResultBean.code) {
						case 3000:
							Toast.makeText(MainActivity.this,
									"login success--uid===" + loginResultBean.userId, Toast.LENGTH_SHORT)
									.show();
							break;
						case 3001:
							Toast.makeText(MainActivity.this, "login failed", Toast.LENGTH_SHORT)
									.show();
							break;
						case 3002:
							Toast.makeText(MainActivity.this, "login cancer", Toast.LENGTH_SHORT).show();
							break;
						case 3006:
							Toast.makeText(MainActivity.this, "login success", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String payCode = "40010935"; // 支付代码
				// A UUID string has hex groups of 8-4-4-4-12 characters, so its first 17
				// characters keep the first two groups and three characters of the third, e.g.
				// 123e4567-e89b-12d.
				String orderNumber = UUID.randomUUID().toString().substring(0, 17); // 订单号
				System.out.println("orderNumber is " + orderNumber);
				TwOfflineSDK.pay(payCode, orderNumber, MainActivity.this, new TwOfflineCallback() {

					@Override
					public void onResponse(int eventCode, String result) {

						System.out.println("onResponse result is " + result);
						PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result,
								PayResultBean.class);
						// 1000 and any unlisted code show the error message; 9999 shows the SDK's
						// order id as a success and 2000 shows it as a cancel.
						switch (payResultBean.code) {
						case 1000:
							Toast.makeText(MainActivity.this,
									"failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						case 9999:
							System.err.println("支付成功了----------------");
							Toast.makeText(MainActivity.this,
									"successful orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG)
									.show();
							break;
						case 2000:
							Toast.makeText(MainActivity.this,
									"cancer orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG)
									.show();
							break;
						default:
							Toast.makeText(MainActivity.this,
									"failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						}
					}
				});
			}
		});

		declareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Declaration messages come back as a JSON array string; only entries with type 1
				// are shown, one toast each, and a parse error only prints its stack trace.
				String msgList = TwOfflineSDK.getDeclareMsg();
				System.out.println(msgList);
				try {
					JSONArray msgArray = new JSONArray(msgList);
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject msgJson = (JSONObject) msgArray.get(i);
						System.out.println(msgJson.toString());
						int type = msgJson.getInt("type");
						if (type == 1) {
							Toast.makeText(MainActivity.this, "declareMsg is " + msgJson.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {

					@Override
					public void onResponse(int eventCode, String result) {

						System.out.println("onResponse result is " + result);
						ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result,
								ExitResultBean.class);
						// 5000 ends the whole process with System.exit(0); 5001 leaves the app
						// running.
						switch (exitResultBean.code) {
						case 5000:
							Toast.makeText(MainActivity.this, "User exited games", Toast.LENGTH_LONG)
									.show();
							System.exit(0);
							MainActivity.this.finish();
							break;
						case 5001:
							Toast.makeText(MainActivity.this, "User canceled exit ", Toast.LENGTH_LONG)
									.show();
							break;
						}

					}
				});
			}
		});

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Called after the superclass so the SDK follows the activity's resume and pause state.
		TwOfflineSDK.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		TwOfflineSDK.onPause(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Activity results go to the SDK after the superclass has handled them.
		TwOfflineSDK.onActivityResult(requestCode, resultCode, data);

	};

	// 查询订单
	public void queryOrder() {
		// 查询任务执行需要一点时间，最终是通过事件来完成
		TwOfflineSDK.checkOrder(this, new TwOfflineCallback() {
			@Override
			public void onResponse(int eventCode, String message) {
				System.out.println("查询订单结果：" + "eventCode:" + eventCode + ",message:" + message);
				// Events other than EVENT_CHECK_ORDER are printed but not parsed; 6000 counts as a
				// paid order and any other code as unpaid.
				if (eventCode == CallbackManager.EVENT_CHECK_ORDER) {
					CheckOrderResultBean resultBean = (CheckOrderResultBean) Tools.ToObject(message,
							CheckOrderResultBean.class);
					if (resultBean.code == 6000) {
						System.out.println("查询订单支付成功!");
					} else {
						System.out.println("查询订单支付失败!");
					}
				}
			}
		});
	}

}

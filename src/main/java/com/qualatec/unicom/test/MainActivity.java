/*
 * Drives the offline SDK from five buttons for init, login, pay, notice messages and exit.
 * TwOfflineSDK.onCreate runs once the layout is set, and each click calls one static TwOfflineSDK
 * method with a callback. Each callback parses the JSON result into a result bean with
 * Tools.ToObject and shows a toast for the codes it knows. Init must be pressed before the other
 * actions for the SDK to have its app id.
 */
package com.qualatec.unicom.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cydevan.fusion.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private Button initBtn;

	private Button btnPay;

	private Button login;

	private Button exitBtn;

	private Button declareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qualatec_unicom_test_main);
		// Runs after setContentView and before any button is wired, so the SDK is told about the
		// Activity before any click can reach it.
		TwOfflineSDK.onCreate(this);
		initBtn = (Button) findViewById(R.id.initBtn);
		btnPay = (Button) findViewById(R.id.btnPay);
		login = (Button) findViewById(R.id.login);
		declareBtn = (Button) findViewById(R.id.declareBtn);
		exitBtn = (Button) findViewById(R.id.exitBtn);
		initBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the Activity and the app id "210"; the callback may arrive later, outside
				// this click.
				TwOfflineSDK.init(MainActivity.this, "210",
						new TwOfflineCallback() {
							@Override
							public void onResponse(int eventCode, String result) {
								System.out.println("onResponse result is "
										+ result);
								InitResultBean initResultBean = (InitResultBean) Tools
										.ToObject(result, InitResultBean.class);
								// 4000 means init succeeded and 4001 means it failed; any other
								// code is ignored without a toast.
								switch (initResultBean.code) {
								case 4000:
									Toast.makeText(MainActivity.this,
											"Init game successful",
											Toast.LENGTH_LONG).show();
									break;
								case 4001:
									Toast.makeText(MainActivity.this,
											"Init game failed ",
											Toast.LENGTH_LONG).show();
									break;
								default:
									break;
								}
							}
						});
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						LoginResultBean loginResultBean = (LoginResultBean) Tools
								.ToObject(result, LoginResultBean.class);
						// 3000 shows the returned userId, 3006 shows success without it, and 3001
						// and 3002 report failure and cancel.
						switch (loginResultBean.code) {
						case 3001:
							// A duration of 0 is Toast.LENGTH_SHORT.
							Toast.makeText(MainActivity.this, "login failed", 0)
									.show();
							break;
						case 3000:
							Toast.makeText(
									MainActivity.this,
									"login success--uid==="
											+ loginResultBean.userId, 0).show();
							break;
						case 3006:
							Toast.makeText(MainActivity.this, "login success", 0)
									.show();
							break;
						case 3002:
							Toast.makeText(MainActivity.this, "login cancer", 0)
									.show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String payCode = "40010901";
				// Takes the first 17 characters of a random UUID, for example
				// "123e4567-e89b-12d3-a456-..." gives "123e4567-e89b-12d".
				String orderNumber = UUID.randomUUID().toString()
						.substring(0, 17);
				System.out.println("orderNumber is " + orderNumber);
				// The pay code is fixed, so each click requests the same item under a new order
				// number.
				TwOfflineSDK.pay(payCode, orderNumber, MainActivity.this,
						new TwOfflineCallback() {

							@Override
							public void onResponse(int eventCode, String result) {
								System.out
										.println("onResponse result is "
												+ result);
								PayResultBean payResultBean = (PayResultBean) Tools
										.ToObject(result, PayResultBean.class);
								// 9999 is success and 2000 is cancel, and both show orderId; 1000
								// and every other code show msg as a failure.
								switch (payResultBean.code) {
								case 1000:
									Toast.makeText(
											MainActivity.this,
											"failed error msg is "
													+ payResultBean.msg,
											Toast.LENGTH_LONG).show();
									break;
								case 9999:
									System.err
											.println("支付成功了----------------");
									Toast.makeText(
											MainActivity.this,
											"successful orderNumber is "
													+ payResultBean.orderId,
											Toast.LENGTH_LONG).show();
									break;
								case 2000:
									Toast.makeText(
											MainActivity.this,
											"cancer orderNumber is "
													+ payResultBean.orderId,
											Toast.LENGTH_LONG).show();
									break;
								default:
									Toast.makeText(
											MainActivity.this,
											"failed error msg is "
													+ payResultBean.msg,
											Toast.LENGTH_LONG).show();
									break;
								}
							}
						});
			}
		});

		declareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notice messages are expected as a JSON array of objects with "type" and
				// "msg".
				String msgList = TwOfflineSDK.getDeclareMsg();
				System.out.println(msgList);
				try {
					JSONArray msgArray = new JSONArray(msgList);
					for (int i = 0; i < msgArray.length(); i++) {
						JSONObject msgJson = (JSONObject) msgArray.get(i);
						System.out.println(msgJson.toString());
						// Only entries of type 1 are shown; a parse error stops the loop and is
						// printed, so later entries are skipped.
						if (msgJson.getInt("type") == 1) {
							Toast.makeText(MainActivity.this,
									"declareMsg is " + msgJson.getString("msg"),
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
				// The SDK answers 5000 if the user confirms exit and 5001 if they cancel.
				TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						ExitResultBean exitResultBean = (ExitResultBean) Tools
								.ToObject(result, ExitResultBean.class);
						switch (exitResultBean.code) {
						case 5000:
							Toast.makeText(MainActivity.this,
									"User exited games", Toast.LENGTH_LONG).show();

							// Ends the process right after the exit toast is queued.
							System.exit(0);
							MainActivity.this.finish();
							break;
						case 5001:
							Toast.makeText(MainActivity.this,
									"User canceled exit ", Toast.LENGTH_LONG)
									.show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
	}
}

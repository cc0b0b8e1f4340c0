/*
 * Builds and shows a modal real-name form with a name field and an ID-number field. On a valid
 * entry it reports the result to a CertificationCallback, stores the verified flag, ID number and
 * age through CertificationUtil, and sends the ID and name to a remote endpoint. The dialog, its
 * view and both EditText fields are instance state that each showVerifyDialog call replaces. The
 * click listeners therefore read whatever fields the latest call bound. Closing, success and
 * dismissDialog all act on the single dialog field.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.game.water.utils.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Real-name verification dialog. getTwVerifyNoteDialog shares one instance, and each
 * showVerifyDialog call dismisses the Dialog in the dialog field and builds a new one into it.
 */
public class TwVerifyNoteDialog{
	/**
	 * Activity used for inflating, resource lookups, window sizing, toasts and stored data;
	 * getTwVerifyNoteDialog replaces it on every call.
	 */
	private Activity context;
	private EditText et_name;
	private EditText et_sfz;
	private View dialogView;
	private Dialog dialog;

	/**关闭对话框*/
	public  void dismissDialog(){
		// Only a dialog that is still showing is dismissed, so calling this twice, or before any
		// dialog exists, does nothing; an exception from dismiss is printed and not rethrown.
		if(dialog!=null && dialog.isShowing()){
			try {
				dialog.dismiss();
			} catch (Exception e) {
				System.out.println("dialog.dismiss:"+e.getMessage());
			}
		}
	}

	public TwVerifyNoteDialog(Activity context) {
		this.context = context;
	}

	/**
	 * Holds the shared instance once getTwVerifyNoteDialog has run; it stays null before that.
	 */
	private static TwVerifyNoteDialog serviceNoteDialog = null;

	/**
	 * Returns the one shared instance, which builds its dialogs on the Activity of the latest call.
	 */
	public static TwVerifyNoteDialog getTwVerifyNoteDialog(Activity context) {
		if (serviceNoteDialog == null) {
			serviceNoteDialog = new TwVerifyNoteDialog(context);
		}
		// Reassigned even when the instance already exists, so a later call from another Activity
		// builds its dialog there.
		serviceNoteDialog.context = context;
		return serviceNoteDialog;
	}

	/**
	 * Percent-encodes user input for the query string; since every Java platform must support
	 * UTF-8, the fallback that returns the raw value is not reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Stores the new Dialog in the field as well as returning it, with the "MyDialog" style looked
	 * up by name.
	 */
	private Dialog getDialog(Context context) {
		dialog = new Dialog(context,
				Resource.getStyle(context, "MyDialog"));
		return dialog;
	}

	public void showVerifyDialog(final boolean isMust,
			final CertificationCallback callback) {
		LogUtils.i("打开实名认证界面");
		LayoutInflater inflater = LayoutInflater.from(context);

		// The previous dialog must be dismissed before the field is overwritten, or it would stay
		// on screen with no reference left to close it.
		dismissDialog();
		dialog = getDialog(context);

		// The returned view is where every id below is looked up, so both layouts must contain
		// verify_close, bt_verify, et_name and et_sfz.
		dialogView = DeviceUtil.setSDKDialogScreen(DeviceUtil.isLandScape(context), inflater,
				Resource.getLayout(context, "tw_offline_verify_view_prot"),
				Resource.getLayout(context, "tw_offline_verify_view_land"));

		ImageView closeBtn = (ImageView) dialogView
				.findViewById(Resource.getId(context, "verify_close")); // 关闭
		// INVISIBLE keeps the button's space in the layout; together with setCancelable(false)
		// below, the user can then leave only by passing verification.
		if (isMust) {
			closeBtn.setVisibility(View.INVISIBLE);
		}
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i("用户关闭了实名认证界面");

				// Reports "not verified" with false for the second flag as well, before
				// dismissing.
				callback.verifyFinished(false, false);
				dismissDialog();
			}
		});

		dialogView.findViewById(Resource.getId(context, "bt_verify"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both the ID number and the name must pass, or nothing is saved and the
						// dialog stays open; the ID text is read again at each use below.
						if(IDCardUtil.isValid(et_sfz.getText().toString())&&IDCardUtil.verifyName(et_name.getText().toString())){
						// 提示 用户 实名信息通过
						LogUtils.i("完成实名认证!");
						// The second flag comes from CertificationUtil.isYoung on the same ID
						// text.
						callback.verifyFinished(true,
								CertificationUtil.isYoung(et_sfz.getText().toString()));
						// 保存实名信息
						CertificationUtil.saveVerify(context, true);
						// 保存身份证号信息
						CertificationUtil.saveVerifyNumber(context, et_sfz.getText().toString());
						// 保存年龄
						String certificateNo = et_sfz.getText().toString();
						// Age is saved only when the ID string also passes StringUtils.isStrValid.
						if(StringUtils.isStrValid(certificateNo))
						CertificationUtil.saveAge(context, CertificationUtil.getAgeByCertificateNo(certificateNo));

						// Dismissing does not clear the EditText references, so the request below
						// can still read their text.
						dismissDialog();
							Toast.makeText(context, "认证成功!", Toast.LENGTH_SHORT).show();
							//发送身份证信息到服务器
							String requestUrl = "https://adh5.sdk-provider.example/ad-aggregation-api/newad/certification?appid=" +
									QualatecPayConfig.getPayConfig().getApplicationId() +
									"&channelid=" + QualatecPayConfig.getPayConfig().getChannelsId() +
									"&userid=" + Tools.getData("userid", context) +
									"/" + Tools.getData("characterid", context) +
									"&id=" + encodeParam(et_sfz.getText().toString()) +
									"&name=" + encodeParam(et_name.getText().toString());
							// The URL above joins the stored userid and characterid with "/" into
							// one userid value; only the ID and name are encoded.
							LogUtils.i("发送身份证信息到服务器");
							// The reply is only logged, so a failed request leaves the local
							// verification already saved and reported.
							HttpAsyncTaskUtil.doRequest(10,
									requestUrl,
									new HttpTaskCallback() {
										@Override
										public void responseData(
												String returnObject) {
											if(returnObject!=null){
												LogUtils.i("returnObject" + returnObject);
											}
										}
									});
						} else {
							//提示用户信息未通过
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Asks for a valid name or ID number, with nothing saved and
									// the form left open.
									Toast.makeText(context, "请输入正确的名字或身份证号码", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
		// Bound after the listeners are attached, which works because the listeners read these
		// fields only when clicked.
		et_name = (EditText) dialogView.findViewById(Resource.getId(context,
				"et_name"));
		et_sfz = (EditText) dialogView.findViewById(Resource.getId(context,
				"et_sfz"));
		dialog.setContentView(dialogView);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		WindowManager.LayoutParams params = dialogWindow.getAttributes();

		// For example, on a 1920x1080 landscape display the window becomes 756 tall and 960 wide;
		// a 1080x1920 portrait display gives 960 tall and 756 wide.
		if (DeviceUtil.isLandScape(context)) { // 横屏适配
			params.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
			params.width = (int) (display.getWidth() * 0.5); // 宽度设置为屏幕的0.5
		}else{ // 竖屏适配
			params.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
			params.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
		}
		dialogWindow.setAttributes(params);
		dialog.show();
		// From here the back key and outside touches no longer close the dialog, so only the close
		// button or a successful verification does.
		dialog.setCancelable(false);
	}
}

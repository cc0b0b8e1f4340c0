// Stand-in for China Unicom's pay SDK (not served by any registry). No carrier billing here: a pay
// answers failed (flag 2) and a monthly-order command answers result 2 (unpaid); pause and resume
// do nothing. Only tests may set `paid`.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public interface UnipayCommandResultListener {
		void CommandResult(String info);
	}

	/** Set by tests only: pays and orders answer success. */
	public static boolean paid = false;

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Activity activity, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, paid ? 1 : 2, 0, paid ? "" : "unpaid");
	}

	/** Takes {"command":"month_order_<price>"}; answers {"result":"1|2"}. */
	public void customCommand(Activity activity, String json, UnipayCommandResultListener listener) {
		String result;
		try {
			result = new JSONObject(json).getString("command").startsWith("month_order_") && paid ? "1" : "2";
		} catch (Exception e) {
			result = "2";
		}
		listener.CommandResult("{\"result\":\"" + result + "\"}");
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}

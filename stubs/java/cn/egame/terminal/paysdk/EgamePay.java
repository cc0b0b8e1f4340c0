// Stand-in for China Telecom's egame pay SDK (not served by any registry). No carrier billing here:
// every pay or monthly order answers failed (unpaid), a query answers "not ordered"; exit asks the
// player. Only tests may set `paid`.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

public class EgamePay {
	/** Failure code of an unpaid pay. */
	public static final int PAY_FAILED = -1;
	/** A monthly order's query: not ordered. */
	public static final int NOT_ORDERED = 0;
	/** Set by tests only: pays answer success. */
	public static boolean paid = false;

	private static boolean inited = false;

	public static void init(Activity activity) {
		inited = true;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (!inited) {
			throw new IllegalStateException("EgamePay.init was not called");
		}
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, PAY_FAILED);
		}
	}

	public static void queryUserMonthlyOrderStatus(Activity activity, Map<String, String> params,
			EgameQueryOrderInterface callback) {
		callback.callBack(params, NOT_ORDERED);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}
}

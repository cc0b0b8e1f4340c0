// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;

/**
 * No Huawei services here: connect succeeds, no update is found, game sign-in answers this device's
 * player (id from the Android id), the float window is a no-op; a pay answers failed and an order
 * query answers "no such order" (unpaid).
 */
public final class HMSAgent {
	/** Result codes: done; a pay that failed; an order that was not found. */
	public static final int OK = 0, PAY_FAILED = 30099, ORDER_NOT_FOUND = 30006, NO_UPDATE = 0;

	private static Application application;

	public static boolean init(Application app) {
		application = app;
		return true;
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		handler.onConnect(application == null ? -1 : OK);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		handler.onResult(NO_UPDATE);
	}

	public static final class Game {
		public static void login(LoginHandler handler, int forceLogin) {
			String androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
			handler.onResult(OK, new GameUserData("hw" + androidId, "Player " + androidId));
		}

		public static void showFloatWindow(Activity activity) {
		}

		public static void hideFloatWindow(Activity activity) {
		}
	}

	public static final class Pay {
		public static void pay(PayReq req, PayHandler handler) {
			handler.onResult(PAY_FAILED, null);
		}

		public static void getOrderDetail(OrderRequest req, GetOrderHandler handler) {
			handler.onResult(ORDER_NOT_FOUND, null);
		}
	}
}

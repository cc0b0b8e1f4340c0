package com.tw.FenreVex.tools;

import android.content.Context;

/** Keeps the user this terminal was last used by. */
public class RecordTerminalByUserInfo {
	public void recordUserAttr(Context context, String userId) {
		Tools.storeData("terminalUserId", userId, context);
	}
}

/*
 * Checks that the game has supplied role details and uploads them. CheckRoleInfo reports through
 * CallBackUtil and returns whether to go on; SendUserInfo then reads the same intent extras plus
 * app, channel and user ids into JSON and sends them as a SendUserInfoKey HttpAsyncTask whose
 * reply is ignored.
 */
package com.tw.FenreVex.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONObject;

public class SendUserInfoUtil {
	/**
	 * Reports "03" and returns false when the intent is null or lacks roleName, roleId or
	 * roleLevel; otherwise reports "01" and returns true. For example, roleName and roleId set but
	 * no roleLevel gives "03" and false.
	 */
	public boolean CheckRoleInfo(Context context, Intent intent,
			TWCallback callback) {
		boolean isGo = false;
		// 说明是新的项目，需要传递游戏角色相关的参数，此处判断参数是否存在
		if (intent == null) {
			CallBackUtil.sendUserInfoCallBack("03",
					callback);
		} else {
			String gameRoleName = intent.getStringExtra("roleName");
			String gameRoleID = intent.getStringExtra("roleId");
			String gameRoleLevel = intent.getStringExtra("roleLevel");
			if (gameRoleName == null || gameRoleID == null
					|| gameRoleLevel == null) {
				CallBackUtil.sendUserInfoCallBack("03",
						callback);
			} else {
				isGo = true;
				CallBackUtil.sendUserInfoCallBack("01",
						callback);
			}
		}
		return isGo;
	}

	/**
	 * Absent extras such as serverId or partyName are dropped from the JSON, since put removes a
	 * key for a null value; a null intent throws inside the outer try and is only printed.
	 */
	@SuppressLint("NewApi")
	public void SendUserInfo(final Context context, Intent intent,
			String appId, String userId) {
		try {
			JSONObject jsonObject = new JSONObject();
			// gosn:cp分配的唯一用户id
			jsonObject.put("userId", userId);
			jsonObject.put("appId", appId);
			jsonObject.put("channelId", AppSetBean.getChannelId());

			// 参数获取
			jsonObject.put("appName", Tools.getProgramName(context));
			jsonObject.put("roleId",
					intent.getStringExtra("roleId"));
			jsonObject.put("roleName",
					intent.getStringExtra("roleName"));
			jsonObject.put("roleLevel",
					intent.getStringExtra("roleLevel"));
			jsonObject.put("serverId",
					intent.getStringExtra("serverId"));
			jsonObject.put("serverName",
					intent.getStringExtra("serverName"));
			jsonObject.put("vipLevel",
					intent.getStringExtra("vipLevel"));
			jsonObject.put("balance",
					intent.getStringExtra("balance"));
			jsonObject.put("partyId",
					intent.getStringExtra("partyId"));
			jsonObject.put("partyName",
					intent.getStringExtra("partyName"));
			

			try {
				// This callback does nothing, so the server's reply is never reported to the
				// caller.
				HttpAsyncTask doRequest = new HttpAsyncTask(context,
						new MyCallBack() {

							@Override
							public void responseData(Object returnObject) {
							}
						}, jsonObject);
				if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
					doRequest.execute(PayKey.SendUserInfoKey);
				} else {
					// 在3.0利用executeOnExecutor来支持多线程
					doRequest.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							PayKey.SendUserInfoKey);
				}
			} catch (Exception e) {
				System.out.println("doRequest failed "
						+ PayKey.SendUserInfoKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

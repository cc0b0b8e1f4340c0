/*
 * Answers two network questions. getNetworkState reduces the active connection to none, Wi-Fi or
 * mobile, and GetNetIp returns the first IPv4 address of the device's interfaces that is not
 * loopback.
 */
package com.game.water.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具
 */
public class IntenetUtil {
	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;

	/** NETWORN_NONE, NETWORN_WIFI or NETWORN_MOBILE. */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, or one that is not yet connected all
		// count as none.
		if (info == null || !info.isConnected()) {
			return NETWORN_NONE;
		}
		// Any connected type that is not Wi-Fi, Ethernet included, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORN_WIFI : NETWORN_MOBILE;
	}

	/** The device's IPv4 address on its network (not loopback), or null without one. Blocking. */
	public static String GetNetIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// The first match in interface order wins. IPv6 addresses are skipped, so a
					// device with only IPv6 gets null.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtils.w("GetNetIp:" + e.getMessage());
		}
		return null;
	}
}

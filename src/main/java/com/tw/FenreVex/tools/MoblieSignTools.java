/*
 * Reads device identity: the IMEI through the offline SDK's DeviceUtil, and a local address by
 * walking every network interface.
 */
package com.tw.FenreVex.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.tools.DeviceUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MoblieSignTools {
	public static String getMoblieImei(Context context) {
		return DeviceUtil.getImei(context);
	}

	/** The first IPv4 address that is not a loopback one, or "". */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// A 4-byte address is IPv4, so IPv6 (16 bytes) and loopback addresses are
					// skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached when no interface qualifies or when enumeration throws.
		return "";
	}
}

/*
 * Holds the channel id and channel application id in static fields, so one set call replaces both
 * for every reader.
 */
package com.tw.FenreVex.bean;

/** The channel's settings that Tools.getAppSetBean reads. */
public class AppSetBean {
	private static String channelId;
	private static String channelAppId;

	public static String getChannelId() {
		return channelId;
	}

	public static String getChannelAppId() {
		return channelAppId;
	}

	public static void set(String channelId, String channelAppId) {
		AppSetBean.channelId = channelId;
		AppSetBean.channelAppId = channelAppId;
	}
}

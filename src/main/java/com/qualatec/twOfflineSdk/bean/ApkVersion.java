package com.qualatec.twOfflineSdk.bean;

/** version.txt of the app update: the newest version code and its download url. */
public class ApkVersion {
	private int version;
	private String url;

	public int getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}

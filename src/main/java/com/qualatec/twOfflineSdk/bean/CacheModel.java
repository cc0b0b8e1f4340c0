package com.qualatec.twOfflineSdk.bean;

/** What the cloud cache stores: a key and its data. */
public class CacheModel {
	private String key;
	private String data;

	public void setKey(String key) {
		this.key = key;
	}

	public void setData(String data) {
		this.data = data;
	}
}

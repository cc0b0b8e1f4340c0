package com.qualatec.twOfflineSdk.bean;

/** init's answer: 4000 done, 4001 wrong application id. */
public class InitResultBean {
	public int code;
	public String channelId;
}

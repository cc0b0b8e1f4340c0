package com.qualatec.twOfflineSdk.bean;

/** login's answer: 3000 logged in, 3001 failed. */
public class LoginResultBean {
	public int code;
	public String userId;
	public String nickName;
	public String token;
}

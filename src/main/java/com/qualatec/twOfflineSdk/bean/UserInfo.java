/*
 * Holds a login's result code, nickname, channel and qualatec user ids, and token. The code and
 * channel user id can only be set; the other three can be set and read.
 */
package com.qualatec.twOfflineSdk.bean;

public class UserInfo {
	private int code;
	private String nickName;
	private String channelUserId;
	private String qualatecUserId;
	private String token;

	public void setCode(int code) {
		this.code = code;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getQualatecUserId() {
		return qualatecUserId;
	}

	public void setQualatecUserId(String qualatecUserId) {
		this.qualatecUserId = qualatecUserId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

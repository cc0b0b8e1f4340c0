/*
 * A login type's number and name, kept in private fields that have setters but no getters.
 */
package com.qualatec.twOfflineSdk.bean;

public class LoginTypeBean {
	private int loginType;
	private String loginTypeName;

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setLoginTypeName(String loginTypeName) {
		this.loginTypeName = loginTypeName;
	}
}

/*
 * Code and content are strings with getters only; nothing here sets them.
 */
package com.qualatec.twOfflineSdk.bean;

/** The cloud cache's answer. */
public class ReturnModel {
	private String code;
	private String content;

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}

package com.qualatec.twOfflineSdk.bean;

/** exit's answer: 5000 exit, 5001 stay. */
public class ExitResultBean {
	public int code;
}

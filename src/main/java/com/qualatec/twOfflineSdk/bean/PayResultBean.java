package com.qualatec.twOfflineSdk.bean;

/** pay's answer: 9999 paid, 1000 failed, 2000 cancelled. */
public class PayResultBean {
	public int code;
	public String msg;
	public String orderId;
	public String cOrderId;
	public String price;
}

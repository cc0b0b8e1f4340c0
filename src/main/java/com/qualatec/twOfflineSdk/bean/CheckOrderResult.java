package com.qualatec.twOfflineSdk.bean;

/** An order kept until its result is known (prefs "qualatec"/orderData, by time). */
public class CheckOrderResult {
	public String payCode;
	public String orderNumber;
	public String amount;
	public String cOrederNumber;
}

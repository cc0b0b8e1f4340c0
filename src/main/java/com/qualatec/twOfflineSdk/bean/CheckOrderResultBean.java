package com.qualatec.twOfflineSdk.bean;

import java.util.Map;

/** checkOrder's answer: 6000 with the orders to deliver, 6001 with none. */
public class CheckOrderResultBean {
	public int code;
	public Map<String, CheckOrderResult> checkOrderMap;
}

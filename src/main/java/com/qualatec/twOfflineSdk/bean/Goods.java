package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/** A good of twOfflinePay.xml, by its pay code, with its pay ways. */
public class Goods {
	private final List<PayWay> payWayList = new ArrayList<PayWay>();

	public List<PayWay> getPayWayList() {
		return payWayList;
	}
}

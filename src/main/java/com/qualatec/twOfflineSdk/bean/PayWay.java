package com.qualatec.twOfflineSdk.bean;

/**
 * One pay way of a good, as twOfflinePay.xml gives it: its id (a CarrierType or a channel), fee
 * code, real price ("6.00"), operators (PayConfigUtil), sell-off percent ("100" = none) and the
 * goods excluded from the sell-off.
 */
public class PayWay {
	private String id;
	private String feeCode;
	private String realPrice;
	private String operators;
	private String selloff;
	private String noselloffgoods;

	public PayWay(String id, String feeCode, String realPrice, String operators, String selloff,
			String noselloffgoods) {
		this.id = id;
		this.feeCode = feeCode;
		this.realPrice = realPrice;
		this.operators = operators;
		this.selloff = selloff;
		this.noselloffgoods = noselloffgoods;
	}

	public String getId() {
		return id;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public String getOperators() {
		return operators;
	}

	public String getSelloff() {
		return selloff;
	}

	public String getNoselloffgoods() {
		return noselloffgoods;
	}
}

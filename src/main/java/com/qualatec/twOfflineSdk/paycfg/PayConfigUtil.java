package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.bean.PayWay;

/** The operators of a pay way, and the carrier's province check. */
public class PayConfigUtil {
	/** Paid through the channel (channelPay). */
	public static final String OPERATOR_THIRD = "third";
	/** Paid through the SIM's carrier (carrierPay). */
	public static final String OPERATOR_CARRIER = "carrier";

	/** The carrier pay way belongs to the carrier of the SIM in the device. */
	public static boolean checkMcccProvince(PayWay payWay) {
		return payWay != null && QualatecPayConfig.getSimCarrier() != null
				&& QualatecPayConfig.getSimCarrier().toString().equals(payWay.getId());
	}
}

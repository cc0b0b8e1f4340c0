// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
	public String sign;
	private String requestId, time, keyType, merchantId;

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getRequestId() {
		return requestId;
	}

	/** The signed content: the fields by name, sorted. */
	public String content() {
		return "keyType=" + keyType + "&merchantId=" + merchantId + "&requestId=" + requestId + "&time=" + time;
	}
}

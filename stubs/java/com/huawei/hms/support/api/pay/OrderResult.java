// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.hms.support.api.pay;

/** An order's state as the pay service signs it. */
public class OrderResult {
	public String requestId;
	public String content;
	public String sign;

	public String getRequestId() {
		return requestId;
	}
}

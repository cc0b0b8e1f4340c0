// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.hms.support.api.pay;

/** A pay's result as the pay service signs it. */
public class PayResultInfo {
	public String content;
	public String sign;
}

// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
	public String productName, productDesc, merchantId, applicationID, amount, requestId, country, currency,
			urlVer, merchantName, serviceCatalog, extReserved, sign;
	public int sdkChannel;
}

// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.hms.api;

public class HuaweiApiClient {
	public void disconnect() {
	}
}

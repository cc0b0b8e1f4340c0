// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int rst);
}

/*
 * Receives an order check's result as a map of CheckOrderResult values.
 */
package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;

import java.util.Map;

public interface CheckOrderCallback {
	void checkOrderBack(Map<String, CheckOrderResult> resultMap);
}

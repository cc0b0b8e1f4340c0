/*
 * Signals, with no data, that a sync such as syncPayConfig has finished, updated or not.
 */
package com.qualatec.twOfflineSdk.callback;

public interface SyncTwpayCallback {
	void syncFinished();
}

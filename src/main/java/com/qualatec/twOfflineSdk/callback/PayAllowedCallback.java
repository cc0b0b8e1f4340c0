/*
 * Answers with one boolean saying whether a pay may go ahead.
 */
package com.qualatec.twOfflineSdk.callback;

public interface PayAllowedCallback {
	void payAllowed(boolean isAllowed);
}

/*
 * One method reports that a verification ended, with verified and young flags.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CertificationCallback {
	void verifyFinished(boolean verified, boolean young);
}

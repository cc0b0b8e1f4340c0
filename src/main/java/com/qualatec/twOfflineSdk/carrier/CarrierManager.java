package com.qualatec.twOfflineSdk.carrier;

/** The carriers; a carrier pay way's id is its type's name. */
public class CarrierManager {
	public enum CarrierType {
		CM, MM, CU, CT
	}
}

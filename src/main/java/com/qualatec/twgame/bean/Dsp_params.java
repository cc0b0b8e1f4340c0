package com.qualatec.twgame.bean;

/**
 * One entry of a position's group: the ad type (TwGameSdkConstant.ADTYPE_*) and the platform's
 * slot id.
 */
public class Dsp_params {

	private String adType;
	private String dsp_param;

	public String getAdType() {
		return adType;
	}

	public String getDsp_param() {
		return dsp_param;
	}
}

package com.qualatec.twgame.bean;

import java.util.List;

/**
 * A platform serving a position: its id (TwGameSdkConstant), its slot id and the group of slots
 * tried in order.
 */
public class DspVo {

	private String dsp_id;
	private String dsp_param;
	private List<Dsp_params> dsp_params;

	public String getDsp_id() {
		return dsp_id;
	}

	public String getDsp_param() {
		return dsp_param;
	}

	public void setDsp_param(String dsp_param) {
		this.dsp_param = dsp_param;
	}

	public List<Dsp_params> getDsp_params() {
		return dsp_params;
	}
}

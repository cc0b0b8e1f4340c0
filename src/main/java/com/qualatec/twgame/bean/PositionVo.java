package com.qualatec.twgame.bean;

import java.util.List;

/**
 * A position (tw_pid) as the A/B test sets it: show rate in percent ("0" closed), daily window
 * (efftime/exptime, "HH:mm:ss"), cooldown group and its seconds, the test's batch id; dsps are
 * the config's platforms for it and dsp the one PositionManager.calcDsp picked.
 */
public class PositionVo {

	private String tw_pid;
	private String rate;
	private String efftime;
	private String exptime;
	private Psets psets;
	private String displayTime;
	private String bid;
	private List<DspVo> dsps;
	private DspVo dsp;

	public String getTw_pid() {
		return tw_pid;
	}

	public String getRate() {
		return rate;
	}

	public String getEfftime() {
		return efftime;
	}

	public String getExptime() {
		return exptime;
	}

	public Psets getPsets() {
		return psets;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public String getBid() {
		return bid;
	}

	public List<DspVo> getDsps() {
		return dsps;
	}

	public void setDsps(List<DspVo> dsps) {
		this.dsps = dsps;
	}

	public DspVo getDsp() {
		return dsp;
	}

	public void setDsp(DspVo dsp) {
		this.dsp = dsp;
	}
}

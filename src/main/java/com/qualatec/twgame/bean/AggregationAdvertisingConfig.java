package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/**
 * The decrypted ad config: platforms, the platforms of each position (by tw_pid), the weekdays
 * ads show on ("" every day, else "1,3" with 0 for Sunday) and the cooldown after any exposure.
 */
public class AggregationAdvertisingConfig {

	private Map<String, DspParamVo> dsps;
	private Map<String, List<DspVo>> position;
	private String weekdays;
	private DisplayTimeConfig displaytimeconfig;

	public Map<String, DspParamVo> getDsps() {
		return dsps;
	}

	public void setDsps(Map<String, DspParamVo> dsps) {
		this.dsps = dsps;
	}

	public Map<String, List<DspVo>> getPosition() {
		return position;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public DisplayTimeConfig getDisplaytimeconfig() {
		return displaytimeconfig;
	}

	/** defaultTime: seconds every position waits after an exposure. */
	public static class DisplayTimeConfig {
		private String defaultTime;

		public String getDefaultTime() {
			return defaultTime;
		}
	}
}

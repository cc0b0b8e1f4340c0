package com.qualatec.twgame.bean;

import java.util.List;

/**
 * The A/B test answer: code ("0" ok) and the settings of each position for this user's group.
 */
public class AbTestResponseVo {

	private String code;
	private List<PositionVo> positions;

	public String getCode() {
		return code;
	}

	public List<PositionVo> getPositions() {
		return positions;
	}
}

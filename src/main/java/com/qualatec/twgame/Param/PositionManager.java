package com.qualatec.twgame.Param;

import com.game.water.bs.Pm;
import com.google.gson.Gson;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.tools.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The positions (by tw_pid): each position the A/B test sets and the config serves.
 */
public class PositionManager {

	private static Map<String, PositionVo> positionVoMap;
	private static final Random random = new Random();

	public static void parsePosition(AggregationAdvertisingConfig adConfig, AbTestResponseVo abTestVo) {
		Map<String, PositionVo> map = new HashMap<String, PositionVo>();
		if (abTestVo.getPositions() != null && adConfig.getPosition() != null) {
			for (PositionVo positionVo : abTestVo.getPositions()) {
				List<DspVo> dsps = adConfig.getPosition().get(positionVo.getTw_pid());
				if (dsps != null && !dsps.isEmpty()) {
					positionVo.setDsps(dsps);
					map.put(positionVo.getTw_pid(), positionVo);
				}
			}
		}
		LogUtils.i("parsePosition:" + map.keySet());
		positionVoMap = map;
	}

	/** Null until the first parsePosition. */
	public static Map<String, PositionVo> getPositionVoMap() {
		return positionVoMap;
	}

	/**
	 * Picks one of the position's platforms at random into getDsp(), as a fresh copy, so the
	 * slot id a group walk leaves on it is reset.
	 */
	public static void calcDsp(PositionVo positionVo) {
		List<DspVo> dsps = positionVo.getDsps();
		DspVo dspVo = dsps.get(random.nextInt(dsps.size()));
		positionVo.setDsp(new Gson().fromJson(new Gson().toJson(dspVo), DspVo.class));
	}

	/** True with a chance of the position's rate in percent (Pm.isShow's draw). */
	public static boolean isShow(PositionVo positionVo) {
		try {
			return Pm.isShow(Integer.parseInt(positionVo.getRate().trim()));
		} catch (Exception e) {
			LogUtils.w("rate invalid:" + positionVo.getRate());
			return false;
		}
	}
}

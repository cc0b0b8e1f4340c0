package com.qualatec.twOfflineSdk.simplesdk;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Tools;

/**
 * The carrier switches of twOfflinePay.xml: where one is "true", a good with several pay ways is
 * paid straight through that carrier when the SIM is theirs.
 */
public class SimpleManager {
	private static boolean isSwitch(String tag) {
		return "true".equals(Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(),
				"twOfflinePay.xml", tag));
	}

	public static boolean isCmSwitch() {
		return isSwitch("cmSwitch");
	}

	public static boolean isMmSwitch() {
		return isSwitch("mmSwitch");
	}

	public static boolean isCuSwitch() {
		return isSwitch("cuSwitch");
	}

	public static boolean isCtSwitch() {
		return isSwitch("ctSwitch");
	}
}

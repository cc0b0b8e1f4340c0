package com.qualatec.twOfflineSdk.tools;

public class StringUtils {
	/** Not null and not blank. */
	public static boolean isStrValid(String str) {
		return str != null && str.trim().length() > 0;
	}
}

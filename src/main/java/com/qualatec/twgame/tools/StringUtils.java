package com.qualatec.twgame.tools;

public class StringUtils {

	/** True for a string with something besides blanks. */
	public static boolean isStrValid(String str) {
		return str != null && str.trim().length() > 0;
	}
}

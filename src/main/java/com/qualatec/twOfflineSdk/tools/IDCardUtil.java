package com.qualatec.twOfflineSdk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Checks of the real-name data: a Chinese ID number and a name. */
public class IDCardUtil {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 15 digits, or 17 digits and a check character (ISO 7064 MOD 11-2), with a real date of
	 * birth.
	 */
	public static boolean isValid(String number) {
		if (number == null || !number.matches("\\d{15}|\\d{17}[0-9Xx]")) {
			return false;
		}
		String birth = number.length() == 15 ? "19" + number.substring(6, 12) : number.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(birth);
		} catch (ParseException e) {
			return false;
		}
		if (number.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
	}

	/** Two or more Chinese characters, a middle dot allowed between them. */
	public static boolean verifyName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2;
	}
}

/*
 * Checks phone numbers entered by the user.
 */
package com.cybeno.parent.util;

public class TextStringUtils {

	/**
	 * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches tests the whole string: 13800000001 passes, while 12345 or a number with spaces
		// fails.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}

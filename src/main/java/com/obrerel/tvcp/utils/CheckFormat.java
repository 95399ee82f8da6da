package com.obrerel.tvcp.utils;

import java.util.regex.Pattern;

/**
 * Checks the format of the personal data a user enters: mobile number, e-mail and resident ID
 * card number.
 */
public class CheckFormat {

	/**
	 * Exactly 11 digits starting with 1; spaces or a +86 prefix fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** ISO 7064 MOD 11-2 weights of the first 17 digits. */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** Check character for each remainder 0..10. */
	private static final String CHECK_CHARS = "10X98765432";

	/** 11-digit mainland mobile number starting with 1. */
	public static boolean isPhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * Checks an 18-character resident ID card number: 17 digits and a check character (digit or
	 * X) computed with ISO 7064 MOD 11-2. Returns "" when it is valid, otherwise the message to
	 * show.
	 */
	public static String isIDSFCard(String id) {
		if (id == null || id.length() != 18) {
			return "身份证号码长度应该为18位！";
		}
		int sum = 0;
		// Only digits and the check character are tested, not the date or the region.
		for (int i = 0; i < 17; i++) {
			char c = id.charAt(i);
			if (c < '0' || c > '9') {
				return "身份证号码前17位都应为数字！";
			}
			sum += (c - '0') * WEIGHTS[i];
		}
		// A lower-case x is accepted.
		char check = Character.toUpperCase(id.charAt(17));
		// The remainder picks the check character. For example, a sum of 189 gives 189 % 11 = 2,
		// so the check character is 'X'.
		if (check != CHECK_CHARS.charAt(sum % 11)) {
			return "身份证号码无效，不是合法的身份证号码！";
		}
		return "";
	}
}

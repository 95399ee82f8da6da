package com.obrerel.tvcp.utils;

/**
 * Masks personal data (name, phone, ID card and bank card numbers) for display.
 */
public class DataEncryptionUtils {

	/**
	 * Replaces the characters from start (inclusive) to end (exclusive) with '*', like
	 * String.substring counts; e.g. ("13812345678", 3, 8) gives "138*****678". An end past the
	 * string is cut to its length, and a string not longer than start (or null) is returned as it
	 * is.
	 */
	public static String setStarHide(String str, int start, int end) {
		// start must not be negative. An end at or before start masks nothing.
		if (str == null || start >= str.length()) {
			return str;
		}
		if (end > str.length()) {
			end = str.length();
		}
		StringBuilder sb = new StringBuilder(str);
		// The length is unchanged, with one '*' per hidden character.
		for (int i = start; i < end; i++) {
			sb.setCharAt(i, '*');
		}
		return sb.toString();
	}
}

package com.obrerel.tvcp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes the msg_id of each request: the current time to the millisecond (yyyyMMddHHmmssSSS)
 * followed by a three-digit counter, so two requests made in the same millisecond still differ.
 */
public class GetMsgId {

	/**
	 * SimpleDateFormat is not thread-safe; only the synchronized get() uses this shared one.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
	private static int count = 0;

	public static synchronized String get() {
		// Goes 001..999 then 000, so a repeat needs 1000 calls in one millisecond.
		count = (count + 1) % 1000;
		String num = String.valueOf(count);
		while (num.length() < 3) {
			num = "0" + num;
		}
		return FORMAT.format(new Date()) + num;
	}
}

package com.obrerel.tvcp.tools;

/** The issuing bank of a card number, from its leading six digits (the issuer number). */
public class BankInfo {

	/**
	 * Only an exact six-digit match counts, and each prefix appears once.
	 */
	private static final String[][] BANKS = {
			{ "622202", "中国工商银行" }, { "622208", "中国工商银行" }, { "621226", "中国工商银行" },
			{ "622848", "中国农业银行" }, { "622845", "中国农业银行" }, { "622823", "中国农业银行" },
			{ "621700", "中国建设银行" }, { "436742", "中国建设银行" }, { "622280", "中国建设银行" },
			{ "621661", "中国银行" }, { "601382", "中国银行" }, { "456351", "中国银行" },
			{ "622588", "招商银行" }, { "622580", "招商银行" }, { "410062", "招商银行" },
			{ "622260", "交通银行" }, { "622262", "交通银行" },
			{ "621799", "中国邮政储蓄银行" }, { "622188", "中国邮政储蓄银行" },
			{ "622908", "兴业银行" }, { "622155", "中信银行" }, { "622521", "浦发银行" },
			{ "622622", "民生银行" }, { "622666", "光大银行" }, { "622630", "华夏银行" } };

	/** The bank of the card whose digits start at offset, or "" when the number is unknown. */
	public static String getNameOfBank(char[] cardNo, int offset) {
		// cardNo needs at least offset + 6 chars; a shorter one throws
		// StringIndexOutOfBoundsException.
		String prefix = new String(cardNo, offset, 6);
		for (String[] bank : BANKS) {
			if (bank[0].equals(prefix)) {
				return bank[1];
			}
		}
		return "";
	}
}

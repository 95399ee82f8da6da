package com.obrerel.tvcp.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * 机选号码：n 注随机投注，写法与各彩种选号器 getBetCheckString() 相同，注与注之间用 "&" 分隔。
 * Two-digit balls are zero padded ("01") and sorted within a bet; red and blue parts are split by
 * "|"; digit games write one digit per position, positions split by ",".
 */
public class RandomNumUtils {

	/**
	 * One generator shared by every game and every bet.
	 */
	private static final Random random = new Random();

	/** 双色球：红球 01-33 选 6 + 蓝球 01-16 选 1，如 "01,05,12,20,25,33|07" */
	public static String getShuangseqiuRandom(int n) {
		StringBuilder sb = new StringBuilder();
		// An n of 0 or less gives "".
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append("&");
			}
			// Red and blue are drawn apart, so the same number may appear on both sides.
			sb.append(balls(6, 33)).append("|").append(balls(1, 16));
		}
		return sb.toString();
	}

	/** 大乐透：前区 01-35 选 5 + 后区 01-12 选 2，如 "03,11,19,27,35|02,09" */
	public static String getDaletouRandom(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(balls(5, 35)).append("|").append(balls(2, 12));
		}
		return sb.toString();
	}

	/** 七乐彩：01-30 选 7 */
	public static String getQilecaiRandom(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(balls(7, 30));
		}
		return sb.toString();
	}

	/** 22选5：01-22 选 5 */
	public static String getT22xuan5Random(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(balls(5, 22));
		}
		return sb.toString();
	}

	/** 福彩3D 直选：百、十、个位各一个 0-9，如 "1,0,9" */
	public static String getFucai3dRandom(int n) {
		return digitBets(n, 3);
	}

	/** 排列3 直选：三位各一个 0-9 */
	public static String getPailie3Random(int n) {
		return digitBets(n, 3);
	}

	/** 排列5 直选：五位各一个 0-9，如 "1,3,0,5,9" */
	public static String getPailie5Random(int n) {
		return digitBets(n, 5);
	}

	/** count distinct balls of 01..max, sorted, "," between them. */
	private static String balls(int count, int max) {
		ArrayList<Integer> all = new ArrayList<Integer>();
		for (int i = 1; i <= max; i++) {
			all.add(i);
		}
		// Shuffling the whole range and taking the first count gives distinct balls. A count above
		// max makes subList throw IndexOutOfBoundsException.
		Collections.shuffle(all, random);
		ArrayList<Integer> pick = new ArrayList<Integer>(all.subList(0, count));
		// Sorted because the shuffle order is random and bets are written ascending.
		Collections.sort(pick);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pick.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			int ball = pick.get(i);
			// 7 becomes "07"; 10 and up stay as they are.
			sb.append(ball < 10 ? "0" + ball : "" + ball);
		}
		return sb.toString();
	}

	/** n bets of one digit 0-9 per position, positions split by ",". */
	private static String digitBets(int n, int positions) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) {
				sb.append("&");
			}
			for (int j = 0; j < positions; j++) {
				if (j > 0) {
					sb.append(",");
				}
				// Digits may repeat, e.g. "1,1,1", unlike balls.
				sb.append(random.nextInt(10));
			}
		}
		return sb.toString();
	}
}

package com.obrerel.tvcp.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryCGRecordRS.MyLotteryCGRecord;

import java.util.List;

/**
 * Switches the fragment shown in contentMiddleRightViews of a section activity. Each start*
 * method puts its values into the arguments under the keys the started fragment reads, then
 * replaces the current fragment with a fade. Nothing is put on the back stack: every screen
 * returns by starting the previous screen again.
 */
public class FragmentMangerUtils {

	/**
	 * Welfare lottery confirm screens (ShuangseqiuConfirm, Fucai3dConfirm, QilecaiConfirm). A
	 * note costs 2 yuan, so chooseBetMoney is betCount * 2.
	 */
	public static void startFragmentk(FragmentActivity activity, Fragment fragment, String method,
			int betCount, String issue, String checkString, LimitTimeBetUtils limitTimes) {
		// Same keys and money rule as startFragmentSport, both through startConfirm.
		startConfirm(activity, fragment, method, betCount, issue, checkString, limitTimes);
	}

	/** Sports lottery confirm screens (Daletou, Pailie3, Pailie5, T22xuan5); as startFragmentk. */
	public static void startFragmentSport(FragmentActivity activity, Fragment fragment, String method,
			int betCount, String issue, String checkString, LimitTimeBetUtils limitTimes) {
		startConfirm(activity, fragment, method, betCount, issue, checkString, limitTimes);
	}

	/** 11-in-5 play screens (Ren1..Ren8, Qian2, Qian3 and the Jx ones), which read "issue". */
	public static void startFragmentshiyiyun(FragmentActivity activity, Fragment fragment, String issue) {
		// This overload passes only "issue".
		Bundle bundle = new Bundle();
		bundle.putString("issue", issue);
		start(activity, fragment, bundle);
	}

	/** 11-in-5 confirm screens (ShiyiyunConfirm, JxShiyiyunConfirm). */
	public static void startFragmentshiyiyun(FragmentActivity activity, Fragment fragment, int play,
			String checkString, int betCount, String issue) {
		Bundle bundle = new Bundle();
		// These confirm screens read "betCount", not "chooseBetCount", and get no money value.
		bundle.putInt("play", play);
		bundle.putString("checkString", checkString);
		bundle.putInt("betCount", betCount);
		bundle.putString("issue", issue);
		start(activity, fragment, bundle);
	}

	/** Back to the 11-in-5 play menu (ShiyiyunPlay, JxShiyiyunPlay), which takes no arguments. */
	public static void startFragmentshiyiyun(FragmentActivity activity, Fragment fragment) {
		// No arguments are set, so the fragment keeps any it already has.
		start(activity, fragment, null);
	}

	/** Bet success screen of the 11-in-5 lotteries, and from it back to a play screen. */
	public static void startsuccessFragmentg(FragmentActivity activity, Fragment fragment, String method,
			String issue, String proNumber) {
		// All three success starters put the same keys: method, issue and proNumber.
		startSuccess(activity, fragment, method, issue, proNumber);
	}

	/** Bet success screen of the sports lotteries, and from it back to a bet screen. */
	public static void startsuccessFragmentj(FragmentActivity activity, Fragment fragment, String method,
			String issue, String proNumber) {
		startSuccess(activity, fragment, method, issue, proNumber);
	}

	/** Bet success screen of the welfare lotteries, and from it back to a bet screen. */
	public static void startsuccessFragmentk(FragmentActivity activity, Fragment fragment, String method,
			String issue, String proNumber) {
		startSuccess(activity, fragment, method, issue, proNumber);
	}

	/** System info screens that take no arguments. */
	public static void startsystemFragment(FragmentActivity activity, Fragment fragment) {
		start(activity, fragment, null);
	}

	/** IntroduceLotteryFragment and SystemHelpFragment, which read the page to show as "request". */
	public static void startsystemFragment(FragmentActivity activity, Fragment fragment, String request) {
		Bundle bundle = new Bundle();
		bundle.putString("request", request);
		start(activity, fragment, bundle);
	}

	/** Draw result lists; lot is the lottery code. */
	public static void startquerymoreFragment(FragmentActivity activity, String lot, Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("lot", lot);
		start(activity, fragment, bundle);
	}

	/** Prize details of one draw (QueryWinDetailFragment). */
	public static void startquerydetailsFragment(FragmentActivity activity, String lot, String issue,
			Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("lot", lot);
		bundle.putString("issue", issue);
		start(activity, fragment, bundle);
	}

	/**
	 * Details of the record at position of the list (BuyMoreInfoFragment, WinMoreInfoFragment).
	 * "index" carries currentPage, the list page the details screen goes back to. The record has
	 * no note count, so "lotNum" is worked out as money / (2 yuan * multiple).
	 */
	public static void startmoreFragment(FragmentActivity activity, int position,
			List<MyLotteryCGRecord> records, int currentPage, Fragment fragment) {
		MyLotteryCGRecord record = records.get(position);
		// position must be within records. A multiple or money that is not a number throws
		// NumberFormatException.
		int multiple = Integer.parseInt(record.getMultiple());
		// For example, money "60" at multiple "3" gives 60 / 6 = 10 notes. The cast truncates, so
		// "50" at "3" gives 8.
		int lotNum = (int) (Double.parseDouble(record.getMoney()) / (2 * multiple));
		Bundle bundle = new Bundle();
		bundle.putString("lot", record.getLot());
		bundle.putString("issue", record.getIssue());
		bundle.putString("schemeNumber", record.getSchemeNumber());
		bundle.putString("lotteryNumber", record.getLotteryNumber());
		bundle.putString("winLotteryNumber", record.getWinLotteryNumber());
		bundle.putString("lotNum", String.valueOf(lotNum));
		bundle.putString("multiple", record.getMultiple());
		bundle.putString("money", record.getMoney());
		bundle.putString("win", record.getWin());
		bundle.putInt("index", currentPage);
		start(activity, fragment, bundle);
	}

	/** Alipay recharge step two (ZFAlipayChargeFragment1), which reads the amount as "czmoney". */
	public static void startCZFragment(FragmentActivity activity, Fragment fragment, String czmoney) {
		Bundle bundle = new Bundle();
		bundle.putString("czmoney", czmoney);
		start(activity, fragment, bundle);
	}

	private static void startConfirm(FragmentActivity activity, Fragment fragment, String method,
			int betCount, String issue, String checkString, LimitTimeBetUtils limitTimes) {
		Bundle bundle = new Bundle();
		bundle.putString("method", method);
		bundle.putInt("chooseBetCount", betCount);
		// 2 yuan per note, so 7 notes give 14.
		bundle.putInt("chooseBetMoney", betCount * 2);
		bundle.putString("issue", issue);
		bundle.putString("checkString", checkString);
		// Kept as the same object while the Bundle stays in memory, so the confirm screen reads the
		// countdown the bet screen runs.
		bundle.putSerializable("limitTimes", limitTimes);
		start(activity, fragment, bundle);
	}

	private static void startSuccess(FragmentActivity activity, Fragment fragment, String method,
			String issue, String proNumber) {
		Bundle bundle = new Bundle();
		bundle.putString("method", method);
		bundle.putString("issue", issue);
		bundle.putString("proNumber", proNumber);
		start(activity, fragment, bundle);
	}

	private static void start(FragmentActivity activity, Fragment fragment, Bundle bundle) {
		// A null bundle leaves the fragment's arguments untouched.
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		// commit() throws IllegalStateException once the activity has saved its state, and it
		// applies the change later on the main thread.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Removes every fragment in contentMiddleRightViews. That view must be in the host
		// activity's layout.
		ft.replace(R.id.contentMiddleRightViews, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
}

/*
 * Drives the 11-in-5 betting screens end to end under Robolectric against a local platform that
 * setUp starts before each test. A test opens a play screen from the main screen, ticks balls,
 * checks the bet count and money the screen shows, then confirms and buys. It ends by reading the
 * balance the platform reports. The shared AppTestSupport helpers (click, content, shown,
 * waitUntil, player, platform) carry each step, and pick ticks balls by their label.
 * buyAndWaitForDialog and buyWithThePlatformAway turn a tap on the buy button into the message of
 * the dialog it raises. buildersCountBets instead builds the ball builders directly on bare
 * layouts to check their counting rules.
 */
package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.ball.ShiyiyunQian2BallBuilder;
import com.obrerel.tvcp.ball.ShiyiyunQian3BallBuilder;
import com.obrerel.tvcp.ball.ShiyiyunRen1BallBuilder;
import com.obrerel.tvcp.ball.ShiyiyunRenNBallBuilder;
import com.obrerel.tvcp.commonfragment.BetSuccessFragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunConfirm;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunConfirm;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunPlay;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen5Fragment;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;

/** The 11-in-5 lotteries (11运夺金 lot 12, 江西11选5 lot 13): pick, confirm and buy against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class GaopincaiBettingTest {

	@Before
	public void setUp() throws Exception {
		// Every test talks to this platform, so it is started before the clock check below.
		startPlatform();
		// The stand-in's 11-in-5 issues close every ten minutes; keep a test clear of a close.
		Calendar c = Calendar.getInstance();
		// Seconds into the current ten-minute block, from 0 to 599. For example, minute 37 and
		// second 50 give 7 * 60 + 50 = 470.
		int second = c.get(Calendar.MINUTE) % 10 * 60 + c.get(Calendar.SECOND);
		// Only the last 14 seconds of a block trigger a wait. At 590 the sleep is 601 - 590 = 11
		// seconds, which lands one second into the next block.
		if (second > 585) {
			Thread.sleep((601 - second) * 1000L);
		}
	}

	/** Ticks the balls with these labels in a row a ball builder filled (its first child may be a label). */
	static void pick(LinearLayout row, String... labels) {
		// Labels are ticked in the order given, so any refusal a builder makes for a clashing ball
		// depends on that order.
		for (String label : labels) {
			CheckBox found = null;
			// Scans every child and keeps the last CheckBox whose text matches. Other children,
			// such as a leading label TextView, are skipped.
			for (int i = 0; i < row.getChildCount(); i++) {
				View v = row.getChildAt(i);
				if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(label)) {
					found = (CheckBox) v;
				}
			}
			// A label with no ball fails the test at once instead of silently ticking nothing.
			if (found == null) {
				throw new AssertionError("no ball " + label);
			}
			// Clicking, rather than setting the checked state, runs the checkbox's click handling,
			// which is where the builder reacts to the tick.
			found.performClick();
		}
	}

	static void pick(View root, int row, String... labels) {
		// The cast assumes the view with this id is a LinearLayout, as the ball rows are.
		pick((LinearLayout) root.findViewById(row), labels);
	}

	/** The 11运夺金 play screen from the main screen's button, once it knows the current issue. */
	static Activity openShiyiyun(MainActivityGroup main) throws Exception {
		// Clicks are dispatched from the main activity's decor view; section(main) then returns
		// the activity now hosted for that section.
		click(main.getWindow().getDecorView(), R.id.btn_shiyiyunduojin);
		Activity section = section(main);
		// Waiting for the issue number means the issue reply has arrived and been shown before any
		// test reads the screen.
		waitForText(content(section), R.id.shiyiyun_qishu1);
		return section;
	}

	static Activity openJx(MainActivityGroup main) throws Exception {
		click(main.getWindow().getDecorView(), R.id.btn_gaopincai);
		Activity section = section(main);
		// 江西11选5 is reached in two steps: the 高频彩 section first, then its own button inside that
		// section.
		click(section.getWindow().getDecorView(), R.id.btn_jx11xuan51);
		waitForText(content(section), R.id.jxshiyiyun_qishu1);
		return section;
	}

	@Test
	public void shiyiyunRen5PickConfirmAndBuy() throws Exception {
		// Logs in a player whose balance on the platform is 100.
		MainActivityGroup main = player("gpcfan", "100");
		Activity section = openShiyiyun(main);
		View play = content(section);
		String issue = text(play, R.id.shiyiyun_qishu1);
		// The countdown to the issue close is shown as hh:mm:ss.
		assertTrue(waitForText(play, R.id.tv_shiyiyun_limit1).matches("\\d\\d:\\d\\d:\\d\\d"));

		click(play, R.id.btn_renxuan5);
		View bet = content(section);
		// Advances the main looper one second so the bet screen's countdown and issue fields get
		// their first update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(issue, text(bet, R.id.shiyiyun_ren5_qishu1));
		assertTrue(text(bet, R.id.tv_shiyiyun_ren5_limit1).matches("\\d\\d:\\d\\d:\\d\\d"));
		pick(bet, R.id.linear_renxuan5, "01", "03", "05", "07", "09", "11");
		// Six balls for 任选五 make C(6, 5) = 6 bets; the money of 12 is 6 bets at 2 each.
		assertEquals("6", text(bet, R.id.shiyiyunrenxuan5_notenumber));
		assertEquals("12", text(bet, R.id.shiyiyunrenxuan5_money));
		click(bet, R.id.btn_renxuan5_ok);

		View confirm = content(section);
		assertEquals(issue, text(confirm, R.id.shiyiyunconfirm_qishu1));
		assertEquals("任选五普通", text(confirm, R.id.tv_currentplay));
		assertEquals("01,03,05,07,09,11", text(confirm, R.id.tv_chooseNumber));
		click(confirm, R.id.btn_shiyiyunconfirm_increase);
		// One tap on increase doubles the multiple, so 12 becomes 24.
		assertEquals("24", text(confirm, R.id.tv_shiyiyunconfirm_choosemoney2));
		click(confirm, R.id.btn_shiyiyunconfirm_bet);
		waitUntil(() -> shown(section) instanceof BetSuccessFragment);
		View success = content(section);
		assertEquals("十一运夺金", text(success, R.id.tv_whichplay));
		assertEquals(issue, text(success, R.id.tv_whichissue));
		// The platform debited the 24 shown on the confirm screen: 100 - 24 = 76.
		assertEquals("76", platform.balance("gpcfan"));

		click(success, R.id.itn_whichok);
		// OK on the success screen returns to the same bet screen, still on the same issue.
		assertTrue(shown(section) instanceof ShiyiyunRen5Fragment);
		assertEquals(issue, text(content(section), R.id.shiyiyun_ren5_qishu1));
	}

	/** Leaving the app on a bet screen of 11运夺金 and coming back opens its play screen again. */
	@Test
	public void shiyiyunAfterLeavingTheApp() throws Exception {
		// Builds and starts the app without logging a player in; setup() carries the activity
		// through create, start and resume.
		ActivityController<MainActivityGroup> app = Robolectric.buildActivity(MainActivityGroup.class).setup();
		Activity section = openShiyiyun(app.get());
		click(content(section), R.id.btn_renxuan5);
		// Runs the whole leave-and-return lifecycle while the 任选五 bet screen is shown; afterwards
		// the section shows the play screen instead.
		app.pause().stop().restart().resume();
		assertTrue(shown(section) instanceof ShiyiyunPlay);
		waitForText(content(section), R.id.shiyiyun_qishu1);
	}

	/** Bet counts the builders show for 任选N, 前二/前三 直选/组选 and 胆拖 picks, and clearing. */
	@Test
	public void buildersCountBets() {
		// Each builder fills the layouts it is given with ball CheckBoxes and writes into the
		// shared count and money views. The layouts are therefore emptied with removeAllViews
		// before the next builder uses them.
		Context ctx = RuntimeEnvironment.getApplication();
		LinearLayout a = new LinearLayout(ctx), b = new LinearLayout(ctx), c = new LinearLayout(ctx);
		TextView count = new TextView(ctx), money = new TextView(ctx);

		// For 任选一 the bet count is simply the number of balls ticked.
		ShiyiyunRen1BallBuilder ren1 = new ShiyiyunRen1BallBuilder(ctx, a, count, money);
		pick(a, "02", "04", "11");
		assertEquals(3, ren1.getBetCount());
		assertEquals("02,04,11", ren1.getBetCheckString());

		// 任选N 普通: C(k, N); maxcount is N - 1
		a.removeAllViews();
		ShiyiyunRenNBallBuilder ren5 = new ShiyiyunRenNBallBuilder(ctx, 4, "putong", a, a, count, money);
		// 07 is ticked first, yet the check string comes back sorted. C(7, 5) = 21 bets, and 21 *
		// 2 = 42 money.
		pick(a, "07", "01", "02", "03", "04", "05", "06");
		assertEquals(21, ren5.getBetCount());
		assertEquals("21", count.getText().toString());
		assertEquals("42", money.getText().toString());
		assertEquals("01,02,03,04,05,06,07", ren5.getBetCheckString());
		ren5.clearKeyBoard();
		assertEquals(0, ren5.getBetCount());
		assertEquals("0", count.getText().toString());
		// Starts at 1 because the first child of the row is its label, not a ball.
		for (int i = 1; i < a.getChildCount(); i++) {
			assertFalse(((CheckBox) a.getChildAt(i)).isChecked());
		}
		a.removeAllViews();
		// A maxcount of 7 means 任选八: ten balls give C(10, 8) = 45.
		ShiyiyunRenNBallBuilder ren8 = new ShiyiyunRenNBallBuilder(ctx, 7, "putong", a, a, count, money);
		pick(a, "01", "02", "03", "04", "05", "06", "07", "08", "09", "10");
		assertEquals(45, ren8.getBetCount());

		// 任选N 胆拖: the 胆码 are in every bet, C(拖码, N - 胆码); at most N - 1 胆码, none also a 拖码
		a.removeAllViews();
		// Here the 胆码 go in row a and the 拖码 in row b.
		ShiyiyunRenNBallBuilder dt5 = new ShiyiyunRenNBallBuilder(ctx, 4, "dantuo", a, b, count, money);
		pick(a, "01", "02");
		// 02 is already a 胆码, so it is refused as a 拖码, as the check string shows. Five 拖码 remain:
		// C(5, 5 - 2) = 10.
		pick(b, "02", "03", "04", "05", "06", "07");
		assertEquals(10, dt5.getBetCount());
		assertEquals("01,02-03,04,05,06,07", dt5.getBetCheckString());
		a.removeAllViews();
		b.removeAllViews();
		// A maxcount of 1 means 任选二, so only one 胆码 is allowed and the second pick brings up the
		// toast.
		ShiyiyunRenNBallBuilder dt2 = new ShiyiyunRenNBallBuilder(ctx, 1, "dantuo", a, b, count, money);
		pick(a, "01", "02");
		assertEquals("最多选择1个胆码", toastText());
		pick(b, "03");
		// With one 胆码, a single 拖码 still counts no bet. After 04 and 05 there are three 拖码, giving
		// C(3, 1) = 3.
		assertEquals(0, dt2.getBetCount());
		pick(b, "04", "05");
		assertEquals(3, dt2.getBetCount());

		// 前二 直选: first times second position, a number in both refused
		a.removeAllViews();
		b.removeAllViews();
		// 02 is refused in the second row because it is in the first, leaving 03, 04 and 05. That
		// gives 2 * 3 = 6 bets.
		ShiyiyunQian2BallBuilder zx2 = new ShiyiyunQian2BallBuilder(ctx, 1, "zhixuan", a, b, count, money);
		pick(a, "01", "02");
		pick(b, "02", "03", "04", "05");
		assertEquals("第一位和第二位不能相同", toastText());
		assertEquals(6, zx2.getBetCount());
		assertEquals("01,02|03,04,05", zx2.getBetCheckString());
		a.removeAllViews();
		b.removeAllViews();
		// The putong form uses only the first row: four balls give C(4, 2) = 6.
		ShiyiyunQian2BallBuilder zu2 = new ShiyiyunQian2BallBuilder(ctx, 1, "putong", a, b, count, money);
		pick(a, "01", "02", "03", "04");
		assertEquals(6, zu2.getBetCount());
		a.removeAllViews();
		// One 胆码 with four 拖码 gives C(4, 2 - 1) = 4.
		ShiyiyunQian2BallBuilder dt = new ShiyiyunQian2BallBuilder(ctx, 1, "dantuo", a, b, count, money);
		pick(a, "05");
		pick(b, "01", "02", "03", "04");
		assertEquals(4, dt.getBetCount());
		assertEquals("05-01,02,03,04", dt.getBetCheckString());

		// 前三 直选, 组选 C(k, 3), 胆拖 C(拖码, 3 - 胆码)
		a.removeAllViews();
		b.removeAllViews();
		// Balls already in an earlier position are refused: 01 in row b and 04 in row c. Each row
		// keeps two balls, so 2 * 2 * 2 = 8 bets cost 16.
		ShiyiyunQian3BallBuilder zx3 = new ShiyiyunQian3BallBuilder(ctx, 2, "zhixuan", a, b, c, count, money);
		pick(a, "01", "02");
		pick(b, "03", "04", "01");
		pick(c, "06", "05", "04");
		assertEquals(8, zx3.getBetCount());
		assertEquals("16", money.getText().toString());
		assertEquals("01,02|03,04|05,06", zx3.getBetCheckString());
		a.removeAllViews();
		b.removeAllViews();
		c.removeAllViews();
		// 组选 uses only the first row: five balls give C(5, 3) = 10.
		ShiyiyunQian3BallBuilder zu3 = new ShiyiyunQian3BallBuilder(ctx, 2, "putong", a, b, c, count, money);
		pick(a, "01", "02", "03", "04", "05");
		assertEquals(10, zu3.getBetCount());
		a.removeAllViews();
		// One 胆码 with four 拖码 gives C(4, 3 - 1) = 6.
		ShiyiyunQian3BallBuilder dt3 = new ShiyiyunQian3BallBuilder(ctx, 2, "dantuo", a, b, c, count, money);
		pick(a, "01");
		pick(b, "02", "03", "04", "05");
		assertEquals(6, dt3.getBetCount());
		pick(a, "02", "06");
		// The expected 4 is C(4, 3 - 2), which is two 胆码 against the four 拖码 kept.
		assertEquals(4, dt3.getBetCount());
	}

	/** When the issue closes the bet screen refuses, asks the stand-in for the next one and bets on it. */
	@Test
	public void closedIssueAsksForTheNext() throws Exception {
		MainActivityGroup main = player("gpcfan", "100");
		Activity section = openShiyiyun(main);
		click(content(section), R.id.btn_renxuan2);
		Fragment bet = shown(section);
		View view = bet.getView();
		// Tapping OK with no balls ticked gives the minimum-balls toast and stays on the screen.
		click(view, R.id.btn_renxuan2_ok);
		assertEquals("您选的球数不能少于2个球", toastText());
		pick(view, R.id.linear_renxuan2, "01", "02");
		TextView limit = (TextView) view.findViewById(R.id.tv_shiyiyun_ren2_limit1);
		// The shared timer for lot 12. The test drives it directly with a close time already past,
		// so the screen reads 已截止 and refuses the buy.
		ShiyiYunLimitTimeBetUtils times = ShiyiYunLimitTimeBetUtils.get("12");

		// The bet fragment is passed as the NetHandler, so the next-issue reply is delivered to
		// the screen under test.
		times.getLimitTime(section, new GetIssueNumRS(section, "12", 10), (NetHandler) bet,
				new Handler(Looper.getMainLooper()), limit, "2026-12-12 10:00:00", "2026-12-12 10:00:00");
		assertEquals("已截止", limit.getText().toString());
		view.findViewById(R.id.btn_renxuan2_ok).performClick();
		assertEquals("当前期号已截止", toastText());

		// time_cp turns positive once the next issue's reply has come in and the countdown has
		// restarted.
		waitUntil(() -> times.time_cp > 0);
		assertTrue(limit.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		click(view, R.id.btn_renxuan2_ok);
		assertTrue(shown(section) instanceof ShiyiyunConfirm);
		// The confirm screen takes the issue number that the bet screen now shows, which is the
		// new one.
		assertEquals(text(view, R.id.shiyiyun_ren2_qishu1), text(content(section), R.id.shiyiyunconfirm_qishu1));
	}

	/** Refused buys: not enough money asks to recharge; a lapsed or missing login asks to log in; a failed connection says so; the screen still buys after. */
	@Test
	public void refusedBuys() throws Exception {
		// A balance of 3 is less than the 4 that two 任选一 balls cost at 2 each.
		MainActivityGroup main = player("gpcfan", "3");
		Activity section = openShiyiyun(main);
		click(content(section), R.id.btn_renxuan1);
		View bet = content(section);
		pick(bet, R.id.linear_qian1, "01", "02");
		click(bet, R.id.btn_play1_ok);
		View confirm = content(section);
		assertEquals("会员金额不够,是否现在去充值?", buyAndWaitForDialog(confirm));
		// A refused buy leaves the balance untouched.
		assertEquals("3", platform.balance("gpcfan"));

		// The real token is saved so it can be put back. A wrong token makes the platform refuse
		// the login.
		String token = GlobalData.getIns().getUserInfo().getTmppwd();
		GlobalData.getIns().getUserInfo().setTmppwd("lapsed");
		assertEquals("需登录才能操作，是否现在登录?", buyAndWaitForDialog(confirm));
		String uid = GlobalData.getIns().getUserInfo().getUid();
		// A missing uid brings up the same login prompt as a wrong token; the uid is restored
		// right after.
		GlobalData.getIns().getUserInfo().setUid(null);
		assertEquals("需登录才能操作，是否现在登录?", buyAndWaitForDialog(confirm));
		GlobalData.getIns().getUserInfo().setUid(uid);

		GlobalData.getIns().getUserInfo().setTmppwd(token);
		// With the token valid again, only an unreachable platform stands between the screen and a
		// buy.
		assertEquals("网络连接错误，请稍后再试", buyWithThePlatformAway(confirm, R.id.btn_shiyiyunconfirm_bet));
		// Crediting 1 makes the balance exactly the 4 the bets cost, so the buy succeeds and
		// leaves 0.
		platform.credit("gpcfan", "1");
		click(confirm, R.id.btn_shiyiyunconfirm_bet);
		waitUntil(() -> shown(section) instanceof BetSuccessFragment);
		assertEquals("0", platform.balance("gpcfan"));
	}

	/** 江西11选5: a lapsed login asks to log in, a failed connection says so, and the screen still buys after. */
	@Test
	public void jxRefusedBuys() throws Exception {
		// A balance of 2 covers exactly the one bet that a single 任选一 ball costs.
		Activity section = openJx(player("gpcfan", "2"));
		click(content(section), R.id.btn_jxrenxuan1);
		View bet = content(section);
		pick(bet, R.id.linear_jxqian1, "05");
		click(bet, R.id.btn_jxplay1_ok);
		View confirm = content(section);

		String token = GlobalData.getIns().getUserInfo().getTmppwd();
		GlobalData.getIns().getUserInfo().setTmppwd("lapsed");
		assertEquals("需登录才能操作，是否现在登录?", buyAndWaitForDialog(confirm, R.id.btn_jxshiyiyunconfirm_bet));
		GlobalData.getIns().getUserInfo().setTmppwd(token);
		assertEquals("网络连接错误，请稍后再试", buyWithThePlatformAway(confirm, R.id.btn_jxshiyiyunconfirm_bet));
		click(confirm, R.id.btn_jxshiyiyunconfirm_bet);
		waitUntil(() -> shown(section) instanceof BetSuccessFragment);
		assertEquals("0", platform.balance("gpcfan"));
	}

	/** buyAndWaitForDialog while the app posts to a port nobody answers on; the button takes taps again. */
	static String buyWithThePlatformAway(View confirm, int button) throws Exception {
		// Binds a free port, then closes it, so nothing listens on that port and connecting to it
		// fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The app reads the platform address from the tvcp.platform system property, so this
		// points its requests at the dead port.
		System.setProperty("tvcp.platform", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		try {
			String message = buyAndWaitForDialog(confirm, button);
			// Waits until the buy button is clickable again before the address is put back, so the
			// screen can buy afterwards.
			waitUntil(() -> confirm.findViewById(button).isClickable());
			return message;
		} finally {
			// Restores the address even when the wait fails, so later tests still reach the
			// platform.
			System.setProperty("tvcp.platform", platform.url());
		}
	}

	static String buyAndWaitForDialog(View confirm) throws Exception {
		return buyAndWaitForDialog(confirm, R.id.btn_shiyiyunconfirm_bet);
	}

	/** Taps 立即投注 and returns the message of the dialog it brings up, then closes the dialog. */
	static String buyAndWaitForDialog(View confirm, int button) throws Exception {
		// The previous dialog is remembered so that a new one can be detected by identity. Without
		// this, a dialog left over from an earlier call would end the wait at once.
		final Dialog before = ShadowDialog.getLatestDialog();
		click(confirm, button);
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Reads the message from the standard android.R.id.message view that AlertDialog uses.
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		// Dismissed so the dialog does not cover the screen for the next tap.
		dialog.dismiss();
		return message;
	}

	/** 江西11选5 前二: a refused draw reply leaves the screen betting; 直选 and 胆拖 picks reach the confirm screen. */
	@Test
	public void jxQian2FormsReachConfirm() throws Exception {
		Activity section = openJx(player("gpcfan", "100"));
		View play = content(section);
		String issue = text(play, R.id.jxshiyiyun_qishu1);
		click(play, R.id.btn_jxqian2);
		Fragment bet = shown(section);
		View view = bet.getView();

		// A draw reply built by hand with a non-zero code, handed to the bet fragment as if it had
		// come from the network.
		GetWinningNumRS refused = new GetWinningNumRS(section, "13", 10);
		refused.resCode_rev = "300";
		refused.msg_rev = "不支持的请求 1200";
		((NetHandler) bet).netResponse(refused);
		waitForToast("不支持的请求 1200");
		// The refused reply only raises a toast and leaves the last-draw field empty.
		assertEquals("", text(view, R.id.tv_jxkaijiangqian2number2));

		// One ball in each position makes a single 直选 bet.
		pick(view, R.id.linear_jxqianxuan2, "01");
		pick(view, R.id.linear_jxqianxuan3, "02");
		click(view, R.id.btn_jxqianxuan2_ok);
		assertTrue(shown(section) instanceof JxShiyiyunConfirm);
		assertEquals("前二直选定位", text(content(section), R.id.tv_jxcurrentplay));
		// Pressing again returns to the bet screen without buying, so this bet costs nothing.
		click(content(section), R.id.btn_jxshiyiyunconfirm_again);

		view = content(section);
		// Switches the screen to 胆拖: one 胆码 with three 拖码 gives C(3, 1) = 3 bets.
		click(view, R.id.jxqianxuan2_dantuo);
		pick(view, R.id.linear_jxqianxuan2, "03");
		pick(view, R.id.linear_jxqianxuan3, "01", "02", "04");
		assertEquals("3", text(view, R.id.jxshiyiyunqianxuan2_notenumber));
		click(view, R.id.btn_jxqianxuan2_ok);
		View confirm = content(section);
		assertEquals("前二胆拖", text(confirm, R.id.tv_jxcurrentplay));
		assertEquals("03-01,02,04", text(confirm, R.id.tv_chooseNumber));
		assertEquals(issue, text(confirm, R.id.jxshiyiyunconfirm_qishu1));
		click(confirm, R.id.btn_jxshiyiyunconfirm_bet);
		waitUntil(() -> shown(section) instanceof BetSuccessFragment);
		assertEquals("江西11选5", text(content(section), R.id.tv_whichplay));
		// Only the 胆拖 buy was paid: 3 bets at 2 each, so 100 - 6 = 94.
		assertEquals("94", platform.balance("gpcfan"));
	}
}

/*
 * Checks the draw-query and help sections. Draws seeded into the platform must appear on the
 * latest-draws, more and prize pages, and the return buttons must step back through them. Some
 * tests hand-build a GetWinningNumRS and pass it to a fragment's updateUI to test row limits and
 * the merging of 大乐透 prize lines. Each help page must show its title and text, and returning must
 * land on its menu with that page's request key. Back in help must ask before the app exits, and
 * the notice's OK must open its address in a browser intent.
 */
package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrerel.tvcp.lotteryqueryfragment.FucaiQueryFragment;
import com.obrerel.tvcp.lotteryqueryfragment.GaopincaiQueryFragment;
import com.obrerel.tvcp.lotteryqueryfragment.QueryLotteryMoreFragment;
import com.obrerel.tvcp.lotteryqueryfragment.QueryWinDetailFragment;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.systeminfofragment.IntroduceLotteryFragment;
import com.obrerel.tvcp.systeminfofragment.SystemHelpFragment;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Jobs 7 (draw results) and 13 (help and terms), and the notice's address of job 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class QueryAndHelpTest {

	@Before
	public void setUp() throws Exception {
		startPlatform();
	}

	/** Whether some text view under root reads text. */
	static boolean shows(View root, String text) {
		// Searches depth-first and compares the whole text of each TextView, so a partial match
		// does not count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets a reply that changes nothing come in. */
	static void settle() throws Exception {
		// A fixed wait, since no changed text exists to wait for.
		Thread.sleep(800);
		waitUntil(() -> true);
	}

	static Activity openSection(int button) {
		// Each call starts a fresh app before opening the section.
		MainActivityGroup main = startApp();
		click(main.getWindow().getDecorView(), button);
		return section(main);
	}

	@Test
	public void latestDrawsHistoryAndPrizeLinesOfOneIssue() throws Exception {
		// setDraw takes the lot, the issue and the drawn code. Lot 1 gets two issues so the more
		// page has two rows.
		platform.setDraw("1", "20260101", "01,02,03,04,05,06|07");
		platform.setDraw("1", "20260103", "03,08,13,21,27,33|16");
		platform.setDraw("2", "20260103", "1,2,3");
		platform.setDraw("3", "20260103", "01,02,03,04,05,06,07|08");
		Activity section = openSection(R.id.btn_search);
		click(section.getWindow().getDecorView(), R.id.btn_fucaiquery);
		View latest = content(section);
		// waitForText returns the field's text once it has been filled.
		assertEquals("20260103", waitForText(latest, R.id.fucai_issue3));
		assertEquals("03,08,13,21,27,33|16", text(latest, R.id.fucai_ocode1));
		assertEquals("1,2,3", text(latest, R.id.fucai_ocode2));
		assertEquals("七乐彩", text(latest, R.id.fucai_lot3));
		assertEquals("01,02,03,04,05,06,07|08", text(latest, R.id.fucai_ocode3));

		click(latest, R.id.fucai_more1);
		View more = content(section);
		// The more page lists lot 1 with the newer issue in row 1 and the older one in row 2.
		assertEquals("20260101", waitForText(more, R.id.fucai_more_issue2));
		assertEquals("20260103", text(more, R.id.fucai_more_issue1));
		assertEquals("双色球", text(more, R.id.fucai_more_lot2));
		assertEquals("01,02,03,04,05,06|07", text(more, R.id.fucai_more_ocode2));

		// Opens the prize lines for the issue in row 2, the older one.
		click(more, R.id.fucai_more_more2);
		View prizes = content(section);
		assertEquals("20260101", text(prizes, R.id.tv_win_issue));
		assertEquals("一等奖", waitForText(prizes, R.id.tv_win_prize1));
		assertEquals("0", text(prizes, R.id.tv_win_num1));
		assertEquals("5000000", text(prizes, R.id.tv_win_money1));
		click(prizes, R.id.btn_more_return2);
		assertTrue(shown(section) instanceof QueryLotteryMoreFragment);
		click(content(section), R.id.btn_fucaimore_return);
		assertTrue(shown(section) instanceof FucaiQueryFragment);
	}

	@Test
	public void eachHelpPageOpensWithItsTextAndReturnsWhereItCameFrom() throws Exception {
		Activity section = openSection(R.id.btn_systeminfo);
		View menu = section.getWindow().getDecorView();
		// button, the page's return button, its title, a text it shows, the key it returns with
		Object[][] pages = { { R.id.itn_help_fc1, R.id.btn_shuangseqiu_returndir, "双色球玩法介绍", R.string.shuangseqiu_help1, "fc1" },
				{ R.id.itn_help_fc2, R.id.btn_fucai3d_return, "福彩3D玩法介绍", R.string.fucai3d_1, "fc2" },
				{ R.id.itn_help_fc3, R.id.btn_qilecai_return, "七乐彩玩法介绍", R.string.qilecai_help1, "fc3" },
				{ R.id.itn_help_fc4, R.id.btn_daletou_return, "大乐透玩法介绍", R.string.daletou_help1, "fc4" },
				{ R.id.itn_help_fc5, R.id.btn_t22xuan5_return, "22选5玩法介绍", R.string.t22xuan5_1, "fc5" },
				{ R.id.itn_help_fc6, R.id.btn_pailie3_return, "排列三玩法介绍", R.string.pailie3_1, "fc6" },
				{ R.id.itn_help_fc7, R.id.btn_pailie5_return, "排列五玩法介绍", R.string.pailie5_1, "fc7" },
				{ R.id.itn_help_fc16, R.id.btn_shiyiyun_return, "十一运夺金玩法介绍", R.string.shiyiyun_help1, "fc16" },
				{ R.id.itn_help_fc15, R.id.btn_jxshiyiyun_return, "江西11选5玩法介绍", R.string.jxshiyiyun_help1, "fc15" },
				{ R.id.itn_help_pro1, R.id.btn_relative_return, "相关定义", R.string.relative_1, "pro1" },
				{ R.id.itn_help_pro2, R.id.btn_mianzhe_return, "免责条款", R.string.mianzhe1, "pro2" },
				{ R.id.itn_help_pro3, R.id.btn_falv_return, "适用法律", R.string.falv1, "pro3" },
				{ R.id.itn_help_pro4, R.id.btn_attention_return, "注意事项", R.string.attention1, "pro4" } };
		// Each intro page is opened from the intro menu, and its return must bring that menu back
		// with the page's request key.
		click(menu, R.id.btn_help1);
		for (Object[] p : pages) {
			click(content(section), (Integer) p[0]);
			View page = content(section);
			assertTrue((String) p[2], shows(page, (String) p[2]));
			assertTrue((String) p[2], shows(page, section.getString((Integer) p[3])));
			click(page, (Integer) p[1]);
			assertTrue(shown(section) instanceof IntroduceLotteryFragment);
			assertEquals(p[4], shown(section).getArguments().getString("request"));
		}
		// The intro menu's own return leads to the help menu with the request key help1.
		click(content(section), R.id.btn_intro_return);
		assertEquals("help1", shown(section).getArguments().getString("request"));

		Object[][] menuPages = { { R.id.btn_help2, R.id.btn_returndirectory, "购彩流程", "第一步：注册登录", "help2" },
				{ R.id.btn_help3, R.id.btn_returndirectory3, "常见问题", "问：如何购买彩票？", "help3" },
				{ R.id.btn_help4, R.id.btn_returndirectory4, "操作提示", section.getString(R.string.tishi1), "help4" } };
		for (Object[] p : menuPages) {
			click(menu, (Integer) p[0]);
			View page = content(section);
			assertTrue(shows(page, (String) p[2]) && shows(page, (String) p[3]));
			click(page, (Integer) p[1]);
			assertTrue(shown(section) instanceof SystemHelpFragment);
			assertEquals(p[4], shown(section).getArguments().getString("request"));
			// the help menu it returns to opens its pages too
			click(content(section), R.id.btn_help2);
			assertTrue(shows(content(section), "第一步：注册登录"));
		}
	}

	@Test
	public void backInTheHelpSectionAsksBeforeLeavingTheApp() {
		MainActivityGroup main = startApp();
		click(main.getWindow().getDecorView(), R.id.btn_systeminfo);
		// Both the down and up events go to the section activity, not to the main one.
		section(main).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		section(main).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) latestDialog();
		assertNotNull(exit);
		assertFalse(main.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the finish queued by the positive button take effect.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void withNoDrawsYetThePagesStayEmpty() throws Exception {
		Activity section = openSection(R.id.btn_search);
		click(section.getWindow().getDecorView(), R.id.btn_ticaiquery);
		// The 体彩 page stays empty because no draw was seeded.
		settle();
		assertEquals("", text(content(section), R.id.ticai_issue1));
		click(section.getWindow().getDecorView(), R.id.btn_fucaiquery);
		settle();
		View latest = content(section);
		assertEquals("", text(latest, R.id.fucai_issue1));
		click(latest, R.id.fucai_more2);
		settle();
		View more = content(section);
		assertEquals("", text(more, R.id.fucai_more_issue1));
		click(more, R.id.fucai_more_more1);
		settle();
		View prizes = content(section);
		assertTrue(shown(section) instanceof QueryWinDetailFragment);
		assertEquals("", text(prizes, R.id.tv_win_prize1));
		click(prizes, R.id.btn_more_return2);
		// Returning from the prize page restores the more page for lot 2, the row that was opened.
		assertEquals("2", shown(section).getArguments().getString("lot"));
	}

	@Test
	public void latestDrawsBeyondTheRowsAreNotShown() throws Exception {
		Activity section = openSection(R.id.btn_search);
		click(section.getWindow().getDecorView(), R.id.btn_gaopincaiquery);
		GaopincaiQueryFragment gaopincai = (GaopincaiQueryFragment) shown(section);
		// Three hand-built draws for lots 12, 13 and 12. Each issue ends with the index at which
		// it was added, 0 to 2.
		GetWinningNumRS reply = new GetWinningNumRS(section);
		reply.resCode_rev = "0";
		reply.mGetWinningNums = new ArrayList<GetWinningNumRS.WinningNumDetail>();
		for (String lot : new String[] { "12", "13", "12" }) {
			GetWinningNumRS.WinningNumDetail draw = reply.new WinningNumDetail();
			draw.setLot(lot);
			draw.setIssue("2026010" + reply.mGetWinningNums.size());
			reply.mGetWinningNums.add(draw);
		}
		gaopincai.updateUI(reply);
		// Row two shows the second draw, the lot 13 one.
		assertEquals("20260101", text(gaopincai.getView(), R.id.gaopincai_issue2));
	}

	@Test
	public void daletouPrizeLinesAreMergedInPairs() throws Exception {
		// From the stand-in: one basic and one added line, shown as one row.
		platform.setDraw("4", "20260103", "01,02,03,04,05|06,07");
		Activity section = openSection(R.id.btn_search);
		click(section.getWindow().getDecorView(), R.id.btn_ticaiquery);
		View latest = content(section);
		waitForText(latest, R.id.ticai_issue1);
		click(latest, R.id.ticai_more1);
		View more = content(section);
		waitForText(more, R.id.fucai_more_issue1);
		click(more, R.id.fucai_more_more1);
		View prizes = content(section);
		assertEquals("一等奖", waitForText(prizes, R.id.tv_win_prize1));
		assertEquals("5000000", text(prizes, R.id.tv_win_money1));
		// The basic and added lines merge into row one, so row two stays empty.
		assertEquals("", text(prizes, R.id.tv_win_prize2));

		// A full table: seven basic/added pairs, then two single lines, fills all nine rows.
		QueryWinDetailFragment detail = new QueryWinDetailFragment();
		// Opens the detail page directly so the hand-built reply can be fed to it.
		FragmentMangerUtils.startquerydetailsFragment((FragmentActivity) section, "4", "20260103", detail);
		content(section);
		String[] grades = { "一等奖", "二等奖", "三等奖", "四等奖", "五等奖", "六等奖", "七等奖" };
		GetWinningNumRS reply = new GetWinningNumRS(section);
		reply.resCode_rev = "0";
		reply.openafficheList = new ArrayList<GetWinningNumRS.OpenafficheDetail>();
		for (int i = 0; i < 16; i++) {
			GetWinningNumRS.OpenafficheDetail line = reply.new OpenafficheDetail();
			// Indexes 0 to 13 alternate 基本 and 追加 for the seven grades, giving grade i / 2. Index
			// 14 is 八等奖 and index 15 is 生肖乐.
			line.setOpenaffi(i < 14 ? grades[i / 2] + (i % 2 == 0 ? "基本" : "追加") : i == 14 ? "八等奖" : "生肖乐");
			line.setOpenquantity(String.valueOf(i + 1));
			line.setOpenmoney("1,000");
			reply.openafficheList.add(line);
		}
		detail.updateUI(reply);
		View rows = detail.getView();
		assertEquals("七等奖", text(rows, R.id.tv_win_prize7));
		// Row 7 merges indexes 12 and 13, whose quantities are 13 and 14, so 13 + 14 = 27. Their
		// moneys of "1,000" each sum to 2000.
		assertEquals("27", text(rows, R.id.tv_win_num7));
		assertEquals("2000", text(rows, R.id.tv_win_money7));
		assertEquals("八等奖", text(rows, R.id.tv_win_prize8));
		// Row 8 holds the single line at index 14, whose quantity is 15.
		assertEquals("15", text(rows, R.id.tv_win_num8));
		assertEquals("生肖乐", text(rows, R.id.tv_win_prize9));
	}

	@Test
	public void noticeOkOpensTheNoticeAddressInTheBrowser() throws Exception {
		platform.setNotice("双色球加奖", "本周双色球派送大奖", "http://127.0.0.1/notice");
		MainActivityGroup main = startApp();
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		click(latestDialog().getWindow().getDecorView(), R.id.dialog_show_oktash_btn_ok);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1/notice", browser.getDataString());
		// The intent names no component, so whichever browser the system picks can open it.
		assertNull("no stock browser here: any browser opens it", browser.getComponent());
		assertFalse(latestDialog().isShowing());
	}
}

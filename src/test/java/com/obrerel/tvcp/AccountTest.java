/*
 * Covers the account area end to end: the account data and password screens, the lists of bets and
 * wins, account history, the three ways to recharge and cash-out. Screens are reached through the
 * activity group: menu presses a button in the current section and returns its content view, which
 * tests read with text or waitForText when the data loads asynchronously. send posts a request
 * directly to ZMCommSendThread and waits for its answer, which lets a test set up bets, issue
 * numbers or a bound card without going through screens. The last checks are plain calls to
 * CheckFormat, DataEncryptionUtils and BankInfo. The DeviceWebView shadow records whether a
 * WebView page was loaded off the main looper.
 */
package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.ecodeTools.EcodeView;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.message.PersonInfoModifyRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.NetMessage;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.recharge.AlipayWebview;
import com.obrerel.tvcp.tools.BankInfo;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.CheckFormat;
import com.obrerel.tvcp.utils.DataEncryptionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Jobs 8 to 12: my account, my bets and wins, account history, recharge and cash-out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		startPlatform();
	}

	/** Posts a request as a screen would and waits for its answer. */
	private static <T extends NetMessage> T send(final T msg) throws Exception {
		// Only netResponse sets the flag. A reply that comes back through netError never sets it,
		// so waitUntil keeps waiting.
		final boolean[] answered = new boolean[1];
		msg.handler = new NetHandler() {
			public void netResponse(Object obj) {
				answered[0] = true;
			}

			public void netError(Object obj, String tip) {
			}
		};
		ZMCommSendThread.getInstance().postNetMsg(msg);
		waitUntil(() -> answered[0]);
		// Returns the same message so callers can read the reply fields, such as resCode_rev or
		// issue_rev.
		return msg;
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Returns the section's content view right after the click. Screens that fill in
	 * asynchronously still need waitForText before their values are read.
	 */
	private static View menu(MainActivityGroup main, int button) {
		Activity section = section(main);
		click(section.getWindow().getDecorView(), button);
		return content(section);
	}

	/**
	 * Binds personal data and a bank card in one request. "0" is the result code the tests treat
	 * as success, and cash-out to the card depends on this step.
	 */
	private static void bindBankCard(MainActivityGroup main) throws Exception {
		assertEquals("0", send(new PersonInfoModifyRS(main, "张三", "男", "13812345678", "zs@example.com",
				"11010519491231002X", "6222021234567890123", "中国工商银行", "广东省深圳市南山区", "secret88")).resCode_rev);
	}

	@Test
	public void myAccountEditsMaskedDataAndChangesThePassword() throws Exception {
		platform.addUser("acctuser", "secret88");
		MainActivityGroup main = startApp();
		click(main.getWindow().getDecorView(), R.id.btn_userinfo2);
		// Before login, the account button only raises an alert that offers to log in.
		assertEquals("需登录才能操作，是否现在登录?",
				shadowOf((AlertDialog) latestDialog()).getMessage().toString());
		logIn(main, "acctuser", "secret88");
		click(main.getWindow().getDecorView(), R.id.btn_userinfo1);
		View info = menu(main, R.id.btn_userinfo);
		assertEquals("acctuser", waitForText(info, R.id.tv_username2));

		click(info, R.id.btn_modifyinfo);
		View form = content(section(main));
		type(form, R.id.tv_zsname3, "张三丰");
		type(form, R.id.tv_phone3, "13812345678");
		type(form, R.id.tv_email1, "zs@example.com");
		type(form, R.id.tv_identity_card1, "11010519491231002X");
		EditText card = (EditText) form.findViewById(R.id.tv_bank_id1);
		// The digits are appended one at a time, as typing would add them. The bank name field
		// must then hold the bank looked up from the number, the same lookup bankFromTheCardNumber
		// checks.
		for (char digit : "6222021234567890123".toCharArray()) {
			card.append(String.valueOf(digit));
		}
		assertEquals("中国工商银行", text(form, R.id.tv_bank_name1));
		type(form, R.id.tv_bank_address1, "广东省深圳市南山区科技园");
		type(form, R.id.tv_uppwp3, "secret88");
		click(form, R.id.btn_personinfo_confirm);
		waitForToast("修改个人资料成功！");
		info = content(section(main));
		// After the save, the account screen shows masked values. For example, the 11-digit phone
		// is masked from 3 to 8, which keeps 3 characters at each end around 5 stars.
		assertEquals("138*****678", waitForText(info, R.id.tv_phone2));
		assertEquals("张**", text(info, R.id.tv_zsname2));
		assertEquals("110105*******1002X", text(info, R.id.tv_identity_card));
		assertEquals("62220212***********", text(info, R.id.tv_bank_id));
		assertEquals("中国工商银行", text(info, R.id.tv_bank_name));

		click(info, R.id.btn_modifypassword);
		View pw = content(section(main));
		type(pw, R.id.ev_old_password, "secret88");
		type(pw, R.id.ev_new_password1, "newpass99");
		type(pw, R.id.ev_new_password2, "newpass99");
		click(pw, R.id.btn_personinfo_confirm2);
		waitForToast("修改密码成功");
		// still logged in: the account screen reloads with the new token
		assertEquals("acctuser", waitForText(content(section(main)), R.id.tv_username2));

		// no answer from the platform: the form has no stored bank data to fall back on
		platform.stop();
		click(menu(main, R.id.btn_userinfo), R.id.btn_modifyinfo);
		form = content(section(main));
		type(form, R.id.tv_phone3, "13812345678");
		type(form, R.id.tv_email1, "zs@example.com");
		type(form, R.id.tv_identity_card1, "11010519491231002X");
		click(form, R.id.btn_personinfo_confirm);
		// The card-length check happens locally, so the toast is read at once without waiting.
		assertEquals("银行卡号码不能少于12位！", toastText());
	}

	@Test
	public void myBetsAndWinsPageAndShowOneRecord() throws Exception {
		MainActivityGroup main = player("betuser", "100");
		click(main.getWindow().getDecorView(), R.id.btn_userinfo1);
		View none = menu(main, R.id.btn_buylottery);
		// Empty bet and win lists each show a toast, and their view buttons are still pressed with
		// no record behind them.
		waitForToast("您还未购买过彩票");
		click(none, R.id.chakan1);
		View noWins = menu(main, R.id.btn_wonlottery);
		waitForToast("您暂无中奖信息");
		click(noWins, R.id.chakan6);

		// The current issue number comes from the platform, and the bets below are placed directly
		// on it.
		String issue = send(new GetIssueNumRS(main)).issue_rev;
		for (int i = 1; i <= 5; i++) {
			send(new LotteryBettingRS(main, "1", 502, issue, "01,02,03,04,05,06|01", 1, 1, "2"));
		}
		// Five records fill exactly one page, so the next-page button stays invisible.
		View five = menu(main, R.id.btn_buylottery);
		assertEquals("5", waitForText(five, R.id.tv_countnum));
		assertEquals(View.INVISIBLE, five.findViewById(R.id.btn_next1).getVisibility());
		// A sixth bet differs only in its last ball, and the draw matches the first five. With 5
		// rows a page, 6 records make 2 pages and newest come first: page 1 opens with the losing
		// bet, and page 2 has a single winning row and a blank second row.
		send(new LotteryBettingRS(main, "1", 502, issue, "01,02,03,04,05,06|06", 1, 1, "2"));
		platform.setDraw("1", issue, "01,02,03,04,05,06|01");
		View bought = menu(main, R.id.btn_buylottery);
		assertEquals("6", waitForText(bought, R.id.tv_countnum));
		assertEquals("2", text(bought, R.id.sumpage1));
		assertEquals("未中奖", text(bought, R.id.kaijiang1));
		click(bought, R.id.btn_next1);
		waitUntil(() -> text(bought, R.id.currentpage1).equals("2"));
		assertEquals("已中奖", text(bought, R.id.kaijiang1));
		assertEquals("", text(bought, R.id.qihao2));
		click(bought, R.id.chakan1);
		View more = content(section(main));
		assertEquals("01,02,03,04,05,06|01", text(more, R.id.tv_programtext));
		// Coming back from a record's detail view keeps the list on the page the user was viewing.
		click(more, R.id.btn_return);
		assertEquals("2", waitForText(content(section(main)), R.id.currentpage1));

		// Only the five matching bets count as wins, so they fit on one page. The prize shown is
		// whatever the platform pays for a full match.
		View won = menu(main, R.id.btn_wonlottery);
		assertEquals("5", waitForText(won, R.id.tv_countnum2));
		assertEquals(View.INVISIBLE, won.findViewById(R.id.btn_next2).getVisibility());
		assertEquals("5000000", text(won, R.id.jiangjin6));
		click(won, R.id.chakan6);
		assertEquals("01,02,03,04,05,06|01", text(content(section(main)), R.id.tv_programtext2));
	}

	@Test
	public void accountHistoryPagesThroughEveryMove() throws Exception {
		platform.addUser("histuser", "secret88");
		MainActivityGroup main = startApp();
		logIn(main, "histuser", "secret88");
		click(main.getWindow().getDecorView(), R.id.btn_userinfo1);
		click(menu(main, R.id.btn_financialcenter), R.id.btn_jiaoyidetails);
		waitForToast("还没有交易记录!");

		// Credits of 1 to 6 add up to 21, which the financial centre shows with two decimals as
		// "21.00".
		for (int i = 1; i <= 6; i++) {
			platform.credit("histuser", String.valueOf(i));
		}
		View centre = menu(main, R.id.btn_financialcenter);
		assertEquals("21.00", waitForText(centre, R.id.tv_mymoney1));
		click(centre, R.id.btn_jiaoyidetails);
		View moves = content(section(main));
		assertEquals("6", waitForText(moves, R.id.tv_jiaoyi_countnum));
		assertEquals("2", text(moves, R.id.jiaoyi_sumpage));
		// Moves are listed newest first, with amounts written like "6.0". Page 1 holds the credits
		// 6 down to 2, and page 2 holds only the credit of 1.
		assertEquals("6.0", text(moves, R.id.jiaoyimoney1));
		click(moves, R.id.btn_jiaoyi_next);
		waitUntil(() -> text(moves, R.id.jiaoyi_currentpage).equals("2"));
		assertEquals("1.0", text(moves, R.id.jiaoyimoney1));
		assertEquals("收入", text(moves, R.id.shouzhitype1));
		assertEquals("", text(moves, R.id.jiaoyimoney2));
	}

	/** A WebView that notes a page loaded off the main thread, which a device refuses. */
	@Implements(WebView.class)
	public static class DeviceWebView extends ShadowWebView {
		/**
		 * This flag is set by any load off the main looper and is never reset, so the recharge
		 * test's assertFalse covers every load made during that test.
		 */
		static boolean offMainThread;

		@Implementation
		protected void loadUrl(String url) {
			// Looper.myLooper() returns null on a thread without a looper, and that case also
			// counts as off the main thread.
			offMainThread |= Looper.myLooper() != Looper.getMainLooper();
			super.loadUrl(url);
		}
	}

	@Test
	@Config(shadows = DeviceWebView.class)
	public void rechargeByAlipayTvCardAndShenzhoufu() throws Exception {
		MainActivityGroup main = player("payuser", "20");
		click(main.getWindow().getDecorView(), R.id.btn_recharge);
		View alipay = menu(main, R.id.btn_zhifubao1);
		click(alipay, R.id.recharge_zfb_btn_submit);
		// An empty amount is refused locally, before any page is shown.
		assertEquals("充值金额不能为空", toastText());
		type(alipay, R.id.recharge_zfb_edt_num, "50");
		click(alipay, R.id.recharge_zfb_btn_submit);
		View pay = content(section(main));
		// The pay step shows a generated code view as the first child of R.id.ecode.
		assertTrue(((LinearLayout) pay.findViewById(R.id.ecode)).getChildAt(0) instanceof EcodeView);
		click(pay, R.id.recharge_zfb_btn_submit1);
		// Confirming starts AlipayWebview with the pay address as the alipay_url extra. The
		// address must end with the user's uid, the amount and the user name as query parameters.
		Intent web = shadowOf(main).getNextStartedActivity();
		String address = web.getStringExtra("alipay_url");
		assertTrue(address, address.endsWith("?userId=" + GlobalData.getIns().getUserInfo().getUid() + "&cash=50&userName=payuser"));
		AlipayWebview page = Robolectric.buildActivity(AlipayWebview.class, web).setup().get();
		// The page has to load exactly that address, and on the main looper.
		assertEquals(address, shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
		assertFalse(DeviceWebView.offMainThread);
		// the pay page reports its result through the methods a WebView exposes to it
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("android");
		Method result = bridge.getClass().getMethod("alipayresult", String.class);
		// Page script can reach only methods annotated with JavascriptInterface, so the annotation
		// is checked before the method is called reflectively.
		assertTrue(result.isAnnotationPresent(JavascriptInterface.class));
		result.setAccessible(true);
		// A result of "1" makes the page finish.
		result.invoke(bridge, "1");
		assertTrue(page.isFinishing());

		View tvCard = menu(main, R.id.btn_tvcard);
		type(tvCard, R.id.recharge_tvcard_edt_card, "12345");
		click(tvCard, R.id.recharge_tvcard_btn_submit);
		// Card numbers shorter than 6 digits are refused locally.
		assertEquals("充值卡号不能少于6位", toastText());
		type(tvCard, R.id.recharge_tvcard_edt_card, "1234567890");
		type(tvCard, R.id.recharge_tvcard_edt_password, "9999");
		type(tvCard, R.id.recharge_tvcard_money, "30");
		click(tvCard, R.id.recharge_tvcard_btn_submit);
		// Until setPaying(true), the platform refuses card payments and the balance stays at 20.
		// Once it pays, the 30 is added, giving 50.
		waitForToast("充值卡支付未成功");
		assertEquals("20", platform.balance("payuser"));
		platform.setPaying(true);
		click(tvCard, R.id.recharge_tvcard_btn_submit);
		waitForToast("充值成功");
		assertEquals("50", platform.balance("payuser"));

		View card = menu(main, R.id.btn_shenzhifu);
		type(card, R.id.recharge_szf_edt_money, "25");
		type(card, R.id.recharge_szf_edt_card, "1111222233334444");
		type(card, R.id.recharge_szf_edt_password, "5555");
		click(card, R.id.recharge_szf_btn_submit);
		// The reply tells the user to check again later, but the platform credits the 25 at once:
		// 50 + 25 = 75.
		waitForToast("充值请求已收到，请您1分钟后在查询您的余额");
		assertEquals("75", platform.balance("payuser"));
	}

	@Test
	public void cashOutToTheBoundCard() throws Exception {
		MainActivityGroup main = player("cashuser", "60");
		bindBankCard(main);
		click(main.getWindow().getDecorView(), R.id.btn_recharge);
		View cash = menu(main, R.id.tikuan1);
		// The available amount appears asynchronously and with two decimals.
		waitUntil(() -> "60.00".equals(text(cash, R.id.withdrawal_act_tv_avaliableMoney)));
		type(cash, R.id.withdrawal_act_money, "40");
		type(cash, R.id.withdrawal_act_login_pwd, "secret88");
		click(cash, R.id.withdrawal_act_btn_submit);
		// Submitting replaces the content with a confirmation view, so the test waits until
		// btn_cash_ok exists in it.
		waitUntil(() -> content(section(main)).findViewById(R.id.btn_cash_ok) != null);
		View confirm = content(section(main));
		assertEquals("中国工商银行", text(confirm, R.id.tv_take_bankname));
		assertEquals("40", text(confirm, R.id.tv_take_money));
		click(confirm, R.id.btn_cash_ok);
		waitForToast("提款申请成功");
		// 60 - 40 = 20 on the platform, and the cash-out screen then shows "20.00".
		assertEquals("20", platform.balance("cashuser"));
		waitUntil(() -> "20.00".equals(text(content(section(main)), R.id.withdrawal_act_tv_avaliableMoney)));
	}

	@Test
	public void idCardPhoneAndEmailChecks() {
		assertEquals("", CheckFormat.isIDSFCard("11010519491231002X"));
		// A lowercase final x is accepted the same as an uppercase one.
		assertEquals("", CheckFormat.isIDSFCard("11010519491231002x"));
		// Changing only the last character gives the invalid-number message, so the final
		// character is checked against the first 17.
		assertEquals("身份证号码无效，不是合法的身份证号码！", CheckFormat.isIDSFCard("110105194912310021"));
		assertEquals("身份证号码长度应该为18位！", CheckFormat.isIDSFCard("11010519491231002"));
		assertEquals("身份证号码前17位都应为数字！", CheckFormat.isIDSFCard("1101051949123100AX"));
		assertTrue(CheckFormat.isPhoneNum("13812345678"));
		// A phone number must start with 1 and have 11 digits.
		assertFalse(CheckFormat.isPhoneNum("23812345678"));
		assertFalse(CheckFormat.isPhoneNum("1381234567"));
		assertTrue(CheckFormat.isEmail("zs.li@mail.example.cn"));
		// An address is refused when its domain has no dot or when it contains a space.
		assertFalse(CheckFormat.isEmail("zs@example"));
		assertFalse(CheckFormat.isEmail("zs example@mail.cn"));
	}

	@Test
	public void maskingAsTheAccountScreenShowsIt() {
		// Characters from start up to but not including end become stars. Here indices 1 and 2 of
		// a 3-character name are starred, giving one kept character and two stars.
		assertEquals("张**", DataEncryptionUtils.setStarHide("张三丰", 1, 3));
		assertEquals("138*****678", DataEncryptionUtils.setStarHide("13812345678", 3, 8));
		assertEquals("110105*******1002X", DataEncryptionUtils.setStarHide("11010519491231002X", 6, 13));
		assertEquals("62220212****", DataEncryptionUtils.setStarHide("622202123456", 8, 12));
		// An end past the length is clipped: for "1381" with start 3 and end 8, only index 3 is
		// starred.
		assertEquals("138*", DataEncryptionUtils.setStarHide("1381", 3, 8));
		// An empty input gives "" even when end is less than start.
		assertEquals("", DataEncryptionUtils.setStarHide("", 1, 0));
	}

	@Test
	public void bankFromTheCardNumber() {
		// The second argument is the index where the number starts inside the array.
		assertEquals("中国工商银行", BankInfo.getNameOfBank("6222021234567890123".toCharArray(), 0));
		assertEquals("招商银行", BankInfo.getNameOfBank("622588".toCharArray(), 0));
		// An offset of 2 skips the two leading non-digit characters, so the lookup sees only the
		// digits.
		assertEquals("中国建设银行", BankInfo.getNameOfBank("卡号436742000".toCharArray(), 2));
		// An unknown prefix gives "" instead of a bank name.
		assertEquals("", BankInfo.getNameOfBank("999999123456".toCharArray(), 0));
	}

	@Test
	public void personInfoDialogBindsTheIdCardBeforeRecharge() throws Exception {
		platform.addUser("binduser", "secret88");
		MainActivityGroup main = startApp();
		logIn(main, "binduser", "secret88");
		click(main.getWindow().getDecorView(), R.id.btn_recharge);
		View menu = section(main).getWindow().getDecorView();
		// With no ID card bound, the recharge button asks first. Accepting that alert opens the
		// binding dialog only after the main looper has run its pending work.
		click(menu, R.id.btn_zhifubao1);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog ask = latestDialog();
		click(ask.getWindow().getDecorView(), R.id.btn_ok);
		// An empty ID number is refused locally, and the dialog stays open.
		assertEquals("身份证不能为空！", toastText());
		type(ask.getWindow().getDecorView(), R.id.ev_idcode, "11010519491231002X");
		type(ask.getWindow().getDecorView(), R.id.ev_mobile, "13812345678");
		click(ask.getWindow().getDecorView(), R.id.btn_ok);
		// A second dialog confirms the entered data, and pressing its btn_ok_tj sends the binding.
		click(latestDialog().getWindow().getDecorView(), R.id.btn_ok_tj);
		waitForToast("绑定身份信息成功！");
		// After binding, the ID number is stored in the global user info, and the same recharge
		// button now opens the amount form directly.
		assertEquals("11010519491231002X", GlobalData.getIns().getUserInfo().getIDCardNumber());
		click(menu, R.id.btn_zhifubao1);
		assertNotNull(content(section(main)).findViewById(R.id.recharge_zfb_edt_num));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		MainActivityGroup main = player("pwuser", "10");
		click(main.getWindow().getDecorView(), R.id.btn_userinfo1);
		click(menu(main, R.id.btn_userinfo), R.id.btn_modifypassword);
		View pw = content(section(main));
		type(pw, R.id.ev_old_password, "secret88");
		type(pw, R.id.ev_new_password1, "newpass99");
		type(pw, R.id.ev_new_password2, "newpass98");
		click(pw, R.id.btn_personinfo_confirm2);
		// Mismatched new passwords are refused locally, before the old one is sent anywhere.
		assertEquals("两次输入密码不一致", toastText());
		// This time the repeated password matches but the old one is wrong, which only the
		// platform can refuse. The password form stays in place afterwards.
		type(pw, R.id.ev_old_password, "wrongpass");
		type(pw, R.id.ev_new_password2, "newpass99");
		click(pw, R.id.btn_personinfo_confirm2);
		waitForToast("原始密码错误");
		assertNotNull(content(section(main)).findViewById(R.id.ev_old_password));
	}

	@Test
	public void cashOutBeyondTheBalanceOrWithoutACardIsRefused() throws Exception {
		MainActivityGroup main = player("pooruser", "30");
		click(main.getWindow().getDecorView(), R.id.btn_recharge);
		View cash = menu(main, R.id.tikuan1);
		waitForText(cash, R.id.withdrawal_act_tv_avaliableMoney);
		type(cash, R.id.withdrawal_act_money, "31");
		type(cash, R.id.withdrawal_act_login_pwd, "secret88");
		click(cash, R.id.withdrawal_act_btn_submit);
		// An amount above the 30 balance is refused locally, and the toast is read at once.
		assertEquals("提款金额超出！！", toastText());
		type(cash, R.id.withdrawal_act_money, "30");
		// An amount of exactly 30 passes the balance check, but the account has no bound card.
		click(cash, R.id.withdrawal_act_btn_submit);
		waitForToast("请先绑定银行卡");
		// No confirmation view opens, and the platform balance is unchanged.
		assertNull(content(section(main)).findViewById(R.id.btn_cash_ok));
		assertEquals("30", platform.balance("pooruser"));
	}
}

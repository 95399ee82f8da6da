/*
 * Drives registration and login through the main screen's dialogs under Robolectric in a 960x540
 * landscape configuration, checking the global user info, the saved preferences and the balances
 * that platform reports. Each test starts the platform in setUp, adds accounts with
 * platform.addUser, opens the app with startApp, then types and clicks as a user would. Replies
 * come back asynchronously, so assertions that depend on them come after waitUntil on a condition
 * such as loggedIn. The last two tests build request messages directly instead of going through a
 * screen.
 */
package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.message.MyLotteryCGRecordRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** Jobs 2 and 3: register and log in from the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class AccountEntryTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so a test can add its own users to platform before it starts the
		// app.
		startPlatform();
	}

	/**
	 * Login counts as done once the global user info holds a non-empty uid. Both null and "" mean
	 * logged out, which is why tests call setUid(null) to make loggedIn false before a second
	 * start.
	 */
	private static Callable<Boolean> loggedIn() {
		return new Callable<Boolean>() {
			public Boolean call() {
				String uid = GlobalData.getIns().getUserInfo().getUid();
				return uid != null && !uid.isEmpty();
			}
		};
	}

	/**
	 * latestDialog is read right after the click so that it returns the login dialog this click
	 * opened.
	 */
	private static Dialog openLogin(MainActivityGroup main) {
		click(main.getWindow().getDecorView(), R.id.btn_login_regist);
		return latestDialog();
	}

	/**
	 * Fills both fields first and then presses btn_start, which sends the login.
	 */
	private static void logIn(Dialog login, String name, String password) {
		((EditText) login.findViewById(R.id.ev_username)).setText(name);
		((EditText) login.findViewById(R.id.ev_password)).setText(password);
		click(login.getWindow().getDecorView(), R.id.btn_start);
	}

	/** Types both passwords, accepts the agreement and submits the registration form. */
	private static void register(Dialog regist, String password, String repeated) {
		((EditText) regist.findViewById(R.id.re_password)).setText(password);
		((EditText) regist.findViewById(R.id.re_password1)).setText(repeated);
		((CheckBox) regist.findViewById(R.id.btn_check_zhuchexieyi)).setChecked(true);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The registration form is submitted from its own dialog only after the most recent alert
		// has been accepted through its positive button.
		click(regist.getWindow().getDecorView(), R.id.btn_confirm);
	}

	/**
	 * Success means all of these hold: no error on the name field, a uid set, the user id in the
	 * global user info, a zero balance on the platform and the account button shown.
	 */
	@Test
	public void registerCreatesTheUserAndLogsIn() throws Exception {
		MainActivityGroup main = startApp();
		Dialog login = openLogin(main);
		click(login.getWindow().getDecorView(), R.id.btn_register);
		Dialog regist = latestDialog();
		((EditText) regist.findViewById(R.id.re_username)).setText("newplayer");
		regist.findViewById(R.id.re_password).requestFocus(); // asks whether the name is free
		register(regist, "secret88", "secret88");
		waitUntil(loggedIn());
		// A name the platform does not know passes the availability check that focusing the
		// password field triggers, so the field shows no error.
		assertNull(((EditText) regist.findViewById(R.id.re_username)).getError());
		assertEquals("newplayer", GlobalData.getIns().getUserInfo().getUserid());
		assertEquals("0", platform.balance("newplayer"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_userinfo1).getVisibility());
	}

	/**
	 * platform.addUser is called before the app starts, so the name is already taken when the
	 * availability check runs.
	 */
	@Test
	public void registerChecksTheNameAndThePasswords() throws Exception {
		platform.addUser("takenname", "secret88");
		MainActivityGroup main = startApp();
		click(openLogin(main).getWindow().getDecorView(), R.id.btn_register);
		final Dialog regist = latestDialog();
		final EditText name = (EditText) regist.findViewById(R.id.re_username);
		name.setText("takenname");
		regist.findViewById(R.id.re_password).requestFocus();
		// The availability answer arrives asynchronously, so the test waits for the field error to
		// appear instead of reading it at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return name.getError() != null;
			}
		});
		assertEquals("用户名已存在", name.getError().toString());

		// Even with a free name, mismatched passwords are refused at once. The error appears on
		// the repeated-password field without waiting for any reply.
		name.setText("freshname");
		register(regist, "secret88", "secret99");
		assertEquals("两次密码输入不一致！", ((EditText) regist.findViewById(R.id.re_password1)).getError().toString());
	}

	/**
	 * With remember-password and auto-login both ticked, the next start must log in with no click.
	 */
	@Test
	public void loginShowsTheAccountButtonsAndKeepsAutoLoginForTheNextStart() throws Exception {
		platform.addUser("player01", "secret01");
		MainActivityGroup main = startApp();
		Dialog login = openLogin(main);
		((CheckBox) login.findViewById(R.id.remmberpassword)).setChecked(true);
		((CheckBox) login.findViewById(R.id.autologin)).setChecked(true);
		logIn(login, "player01", "secret01");
		waitUntil(loggedIn());
		assertEquals(View.GONE, main.findViewById(R.id.btn_login_regist).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_recharge).getVisibility());

		// Clearing the uid makes loggedIn false again. The second startApp then has to log in by
		// itself from what the first login saved.
		GlobalData.getIns().getUserInfo().setUid(null);
		final MainActivityGroup next = startApp();
		waitUntil(loggedIn());
		assertEquals(View.VISIBLE, next.findViewById(R.id.btn_userinfo1).getVisibility());
	}

	@Test
	public void thePasswordIsKeptOnlyWhenTheUserAsksForIt() throws Exception {
		platform.addUser("player03", "secret03");
		MainActivityGroup main = startApp();
		Dialog login = openLogin(main);
		((CheckBox) login.findViewById(R.id.remmberpassword)).setChecked(false);
		((CheckBox) login.findViewById(R.id.autologin)).setChecked(false);
		logIn(login, "player03", "secret03");
		waitUntil(loggedIn());
		// The preferences file user_info keeps the user name but stores "" as the password when
		// remember-password is unticked.
		SharedPreferences prefs = main.getSharedPreferences("user_info", 0);
		assertEquals("player03", prefs.getString("usname", null));
		assertEquals("", prefs.getString("password", null));

		// Registering also writes the new name into the same preferences, again with an empty
		// password. Waiting until usname changes proves the write happened before the password is
		// read.
		GlobalData.getIns().getUserInfo().setUid(null);
		main = startApp();
		click(openLogin(main).getWindow().getDecorView(), R.id.btn_register);
		Dialog regist = latestDialog();
		((EditText) regist.findViewById(R.id.re_username)).setText("player04");
		register(regist, "secret04", "secret04");
		waitUntil(() -> "player04".equals(prefs.getString("usname", null)));
		assertEquals("", prefs.getString("password", null));
	}

	/**
	 * A refused login only shows a toast: the uid stays null and the login button stays visible.
	 */
	@Test
	public void wrongPasswordIsRefused() throws Exception {
		platform.addUser("player02", "secret02");
		MainActivityGroup main = startApp();
		logIn(openLogin(main), "player02", "wrongpass");
		waitForToast("密码错误");
		assertNull(GlobalData.getIns().getUserInfo().getUid());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_login_regist).getVisibility());
	}

	/**
	 * Both messages have no reply data and no handler. handleMessage must return without throwing,
	 * and that is the whole check.
	 */
	@Test
	public void aFailedRequestThatNobodyListensToIsDropped() {
		// Nothing came back (revData is null) and no handler was set.
		new GetIssueNumRS(RuntimeEnvironment.getApplication()).handleMessage();
		new MyLotteryCGRecordRS(RuntimeEnvironment.getApplication(), "1", "0").handleMessage();
	}

	/**
	 * Overwriting the temporary password after login makes the next request carry a token the
	 * platform does not know. The reply still reaches netResponse, and the refusal shows up only
	 * in resCode_rev.
	 */
	@Test
	public void requestWithoutTheLoginTokenIsRefused() throws Exception {
		platform.addUser("player03", "secret03");
		MainActivityGroup main = startApp();
		logIn(openLogin(main), "player03", "secret03");
		waitUntil(loggedIn());
		GlobalData.getIns().getUserInfo().setTmppwd("forged");
		final LotteryBettingRS bet = new LotteryBettingRS(main, "1", 502, "20260101", "01,02,03,04,05,06|07", 1, 1, "2");
		// A one-element array lets the anonymous handler flag the reply so the test can wait on
		// it.
		final boolean[] answered = new boolean[1];
		bet.handler = new NetHandler() {
			public void netResponse(Object obj) {
				answered[0] = true;
			}

			public void netError(Object obj, String tip) {
			}
		};
		ZMCommSendThread.getInstance().postNetMsg(bet);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answered[0];
			}
		});
		// The platform refuses the forged token with code "500".
		assertEquals("500", bet.resCode_rev);
	}
}

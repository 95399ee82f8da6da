package com.obrerel.tvcp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.platform.LotteryPlatformStub;
import com.obrerel.tvcp.tools.GlobalData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Starts the platform stand-in for a test and drives the app the way a remote control would. */
public class AppTestSupport {

	public static LotteryPlatformStub platform;

	/** A stand-in of its own for each test, with the app pointed at it and nobody logged in. */
	public static LotteryPlatformStub startPlatform() throws Exception {
		// Issues close on ten-minute marks (the 11-in-5 ones, and 20:00): a test starts clear of one.
		long left = 600000 - System.currentTimeMillis() % 600000;
		// left is the time to the next ten-minute mark. For example, 580000 ms past a mark gives
		// 20000, so the test sleeps 21000 ms and starts just after the mark.
		if (left < 30000) {
			Thread.sleep(left + 1000);
		}
		// Only one platform runs at a time, so the one from a previous test is stopped first.
		if (platform != null) {
			platform.stop();
		}
		platform = new LotteryPlatformStub(0).start();
		System.setProperty("tvcp.platform", platform.url());
		// GlobalData outlives a single test, so an earlier login is cleared here. logIn waits for
		// uid to turn non-null and would return at once otherwise.
		GlobalData.getIns().getUserInfo().setUid(null);
		GlobalData.getIns().getUserInfo().setTmppwd(null);
		return platform;
	}

	public static MainActivityGroup startApp() {
		return Robolectric.buildActivity(MainActivityGroup.class).setup().get();
	}

	/** Runs the main looper until the condition holds (replies come on the network thread). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the main-thread tasks the network thread posted before the condition is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// This is checked after the condition, so the condition gets one last try after the 15
			// s deadline.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toastText());
			}
		});
	}

	/** The latest toast's text, whether a plain toast or the app's own (MyToast). */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// A toast without a view of its own is a plain one. The app's own toasts carry a view with
		// a message TextView.
		if (toast == null || toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in through the main screen's login dialog and waits for the platform's answer. */
	public static void logIn(MainActivityGroup main, String name, String password) throws Exception {
		click(main.getWindow().getDecorView(), R.id.btn_login_regist);
		// Assumes the click has made the login dialog the latest dialog.
		Dialog login = latestDialog();
		((EditText) login.findViewById(R.id.ev_username)).setText(name);
		((EditText) login.findViewById(R.id.ev_password)).setText(password);
		click(login.getWindow().getDecorView(), R.id.btn_start);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalData.getIns().getUserInfo().getUid() != null;
			}
		});
	}

	/** A new user with money and a bound ID card, logged in on a fresh main screen. */
	public static MainActivityGroup player(String name, String money) throws Exception {
		platform.addUser(name, "secret88");
		platform.credit(name, money);
		MainActivityGroup main = startApp();
		logIn(main, name, "secret88");
		// This is set only on the app side after login; the platform is never told.
		GlobalData.getIns().getUserInfo().setIDCardNumber("11010519491231002X");
		return main;
	}

	/** The fragment shown in a section's content area. */
	public static Fragment shown(Activity section) {
		// Idles first so that pending fragment transactions have been committed.
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentActivity) section).getSupportFragmentManager()
				.findFragmentById(R.id.contentMiddleRightViews);
	}

	/** The view of the fragment shown in a section's content area. */
	public static View content(Activity section) {
		return shown(section).getView();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the view with this id shows some text. */
	public static String waitForText(final View root, final int id) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				TextView v = (TextView) root.findViewById(id);
				// The view may not exist yet while the fragment is still being built.
				return v != null && v.getText().length() > 0;
			}
		});
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The activity shown in the main screen's content area. */
	public static Activity section(MainActivityGroup main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	public static void click(View root, int id) {
		View v = root.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + id);
		}
		v.performClick();
		// Lets work the click posted run before the caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

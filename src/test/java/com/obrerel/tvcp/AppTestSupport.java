package com.obrerel.tvcp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
		if (platform != null) {
			platform.stop();
		}
		platform = new LotteryPlatformStub(0).start();
		System.setProperty("tvcp.platform", platform.url());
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
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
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
		if (toast == null || toast.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
	}

	public static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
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
		shadowOf(Looper.getMainLooper()).idle();
	}
}

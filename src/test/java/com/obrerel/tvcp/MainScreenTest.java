/*
 * Checks the main screen and what it opens. Each main button opens its section activity containing
 * a given view. A notice that the platform holds shows as a dialog on the first start of the day
 * and not on a second start. The back key brings up a three-item exit list whose first item
 * finishes the app.
 */
package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obrerel.tvcp.fucaifragment.FucaiActGroups;
import com.obrerel.tvcp.gaopincaifragment.GaopincaiActGroups;
import com.obrerel.tvcp.lotteryqueryfragment.LotteryQueryActGroups;
import com.obrerel.tvcp.personinfofragment.PersonalInfoActGroups;
import com.obrerel.tvcp.recharge.ZFChargeActs;
import com.obrerel.tvcp.systeminfofragment.SystemActGroups;
import com.obrerel.tvcp.ticaifragment.TicaiActGroups;
import com.obrerel.tvcp.tools.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Job 1 (start, daily notice, exit) and the main screen's way into every section. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		startPlatform();
	}

	@Test
	public void eachMainButtonOpensItsSectionWithItsMenu() {
		MainActivityGroup main = startApp();
		// Each row holds a button id, the section activity class it must open, and a view id that
		// must exist in that section.
		Object[][] buttons = { { R.id.btn_fucai, FucaiActGroups.class, R.id.btn_shuangseqiu1 },
				{ R.id.btn_shuangseqiu, FucaiActGroups.class, R.id.btn_qilelottery1 },
				{ R.id.btn_fucai3d, FucaiActGroups.class, R.id.btn_fucai3d1 },
				{ R.id.btn_ticai, TicaiActGroups.class, R.id.btn_daletou1 },
				{ R.id.btn_gaopincai, GaopincaiActGroups.class, R.id.contentMiddleRightViews },
				{ R.id.btn_shiyiyunduojin, GaopincaiActGroups.class, R.id.contentMiddleRightViews },
				{ R.id.btn_search, LotteryQueryActGroups.class, R.id.contentMiddleRightViews },
				{ R.id.btn_systeminfo, SystemActGroups.class, R.id.btn_help1 },
				{ R.id.btn_recharge, ZFChargeActs.class, R.id.contentMiddleRightViews },
				{ R.id.btn_userinfo1, PersonalInfoActGroups.class, R.id.contentMiddleRightViews } };
		for (Object[] b : buttons) {
			click(main.getWindow().getDecorView(), (Integer) b[0]);
			Activity section = section(main);
			assertEquals(b[1], section.getClass());
			assertNotNull(section.findViewById((Integer) b[2]));
		}
	}

	@Test
	public void noticeShowsOncePerDay() throws Exception {
		platform.setNotice("双色球加奖", "本周双色球派送大奖", "http://127.0.0.1/notice");
		startApp();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The notice arrives through a request, so the test waits until a dialog exists
				// and is showing.
				return latestDialog() != null && latestDialog().isShowing();
			}
		});
		Dialog notice = latestDialog();
		assertEquals("双色球加奖", ((TextView) notice.findViewById(R.id.cst_title_rev)).getText().toString());
		assertEquals("本周双色球派送大奖", ((TextView) notice.findViewById(R.id.cst_description_rev)).getText().toString());
		notice.dismiss();

		// A second start the same day sends no request, so the held notice is not shown again.
		ShadowDialog.reset();
		startApp();
		// Sleeping first gives any reply time to arrive before the dialog is checked.
		Thread.sleep(1000);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		assertNull(latestDialog());
	}

	@Test
	public void noNoticeIsShownWhenThePlatformHoldsNone() throws Exception {
		startApp();
		// Without a notice on the platform, no dialog appears even after waiting for replies.
		Thread.sleep(1000);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return true;
			}
		});
		assertNull(latestDialog());
	}

	@Test
	public void backAsksToExitAndExitClosesTheApp() {
		MainActivityGroup main = startApp();
		// Sends the back key straight to the activity's key handler.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) latestDialog();
		assertTrue(exit.isShowing());
		assertEquals(3, exit.getListView().getAdapter().getCount());
		// Item 0 of the exit list finishes the main activity.
		exit.getListView().performItemClick(null, 0, 0);
		assertTrue(main.isFinishing());
	}
}

package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.commonfragment.BetSuccessFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 4, 5 and 6: pick, confirm and buy in each section against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class BettingTest {

	@Before
	public void setUp() throws Exception {
		startPlatform();
	}

	/** Ticks the balls with these labels in the rows the ball builder filled. */
	static void pick(View root, int[] rows, String... labels) {
		// Rows are found by id under root on each call; the last CheckBox whose text matches wins,
		// and a label that isn't found fails the test.
		for (String label : labels) {
			CheckBox found = null;
			for (int row : rows) {
				LinearLayout balls = (LinearLayout) root.findViewById(row);
				for (int i = 0; i < balls.getChildCount(); i++) {
					if (((CheckBox) balls.getChildAt(i)).getText().toString().equals(label)) {
						found = (CheckBox) balls.getChildAt(i);
					}
				}
			}
			if (found == null) {
				throw new AssertionError("no ball " + label);
			}
			found.performClick();
		}
	}

	@Test
	public void shuangseqiuPickConfirmAndBuy() throws Exception {
		MainActivityGroup main = player("fucaifan", "100");
		click(main.getWindow().getDecorView(), R.id.btn_fucai);
		Activity section = section(main);
		click(section.getWindow().getDecorView(), R.id.btn_shuangseqiu1);
		View bet = content(section);
		// The issue shown on the pick screen is saved to check that the confirm screen shows the
		// same one.
		String issue = waitForText(bet, R.id.qishu1);
		// Picking starts only once the limit text has loaded too.
		waitForText(bet, R.id.tv_limit1);
		pick(bet, new int[] { R.id.linear_shuangseqiured_first, R.id.linear_shuangseqiured_secound,
				R.id.linear_shuangseqiured_third, R.id.linear_shuangseqiured_fourth }, "01", "05", "09", "13", "17", "21", "25");
		pick(bet, new int[] { R.id.linear_shuangseqiublue_first }, "03");
		// 7 reds and 1 blue make C(7,6) × 1 = 7 bets, or 14 yuan at 2 yuan each.
		assertEquals("7", ((TextView) bet.findViewById(R.id.shuangseqiuchooseact_tv_betNum)).getText().toString());
		assertEquals("14", ((TextView) bet.findViewById(R.id.shuangseqiuchooseact_tv_money)).getText().toString());
		click(bet, R.id.btn_ok1);

		View confirm = content(section);
		assertEquals(issue, ((TextView) confirm.findViewById(R.id.shuangseqiu_qishu)).getText().toString());
		click(confirm, R.id.btn_shuangseqiu_increase);
		// The increase button takes the amount from 14 to 28.
		assertEquals("28", ((TextView) confirm.findViewById(R.id.tv_shuangseqiu_choosemoney)).getText().toString());
		click(confirm, R.id.btn_shuangseqiu_immediatebe);
		waitUntil(() -> ((android.support.v4.app.FragmentActivity) section).getSupportFragmentManager()
				.findFragmentById(R.id.contentMiddleRightViews) instanceof BetSuccessFragment);
		// 100 minus the 28 charged leaves 72.
		assertEquals("72", platform.balance("fucaifan"));
	}

	/** Leaving the app on 双色球 and coming back opens its pick screen again. */
	@Test
	public void shuangseqiuAfterLeavingTheApp() throws Exception {
		ActivityController<MainActivityGroup> app = Robolectric.buildActivity(MainActivityGroup.class).setup();
		// Nobody logs in here; the main screen's button opens the section straight away.
		click(app.get().getWindow().getDecorView(), R.id.btn_shuangseqiu);
		Activity section = section(app.get());
		// Runs the full leave-and-return lifecycle on the main activity, after which the pick
		// screen must show its issue again.
		app.pause().stop().restart().resume();
		waitForText(content(section), R.id.qishu1);
	}
}

/*
 * A Robolectric test on a 960x540 landscape screen that buys a 大乐透 bet through the app's own
 * screens. It opens the sports-lottery section from the main screen, picks numbers, and checks the
 * bet count and cost. It then raises and lowers the multiple on the confirm screen, buys the bet,
 * and checks the success screen and the player's balance.
 */
package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obrerel.tvcp.commonfragment.BetSuccessFragment;
import com.obrerel.tvcp.ticaifragment.DaletouBetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: a sports-lottery (体彩) bet from the main screen to the success screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class TicaiBettingTest {

	@Before
	public void setUp() throws Exception {
		startPlatform();
	}

	@Test
	public void daletouMultiPickConfirmAndBuy() throws Exception {
		MainActivityGroup main = player("ticaifan", "100");
		click(main.getWindow().getDecorView(), R.id.btn_ticai);
		// Each later screen is read from this one section activity, so `section` is final and
		// reused throughout.
		final Activity section = section(main);
		click(section.getWindow().getDecorView(), R.id.btn_daletou1);
		View bet = content(section);
		// The issue is kept to check that the confirm screen and the success screen show the same
		// one.
		String issue = waitForText(bet, R.id.daletou_qishu1);
		waitForText(bet, R.id.tv_limit4);
		BettingTest.pick(bet, new int[] { R.id.linear_daletoured_first, R.id.linear_daletoured_secound,
				R.id.linear_daletoured_third, R.id.linear_daletoured_fourth }, "01", "05", "09", "13", "17", "21");
		BettingTest.pick(bet, new int[] { R.id.linear_daletoublue_first, R.id.linear_daletoublue_secound,
				R.id.linear_daletoublue_third }, "02", "11", "12");
		// C(6,5) front * C(3,2) back = 18 bets
		assertEquals("18", text(bet, R.id.daletou_tv_betNum));
		assertEquals("36", text(bet, R.id.daletou_tv_money));
		click(bet, R.id.btn_ok4);

		View confirm = content(section);
		assertEquals(issue, text(confirm, R.id.daletou_qishu2));
		// The chosen numbers are joined by commas, with "|" between the front and back areas.
		assertEquals("01,05,09,13,17,21|02,11,12", text(confirm, R.id.tv_chooseNumber));
		// Raising the multiple to 2 doubles the cost to 72; lowering it brings it back to 36.
		click(confirm, R.id.btn_daletou_increase);
		assertEquals("72", text(confirm, R.id.tv_daletou_choosemoney));
		click(confirm, R.id.btn_daletou_reduction);
		assertEquals("36", text(confirm, R.id.tv_daletou_choosemoney));
		click(confirm, R.id.btn_daletou_immediatebe);
		// The purchase finishes asynchronously, so this polls until the success fragment is shown.
		waitUntil(() -> shown(section) instanceof BetSuccessFragment);

		View done = content(section);
		assertEquals("大乐透", text(done, R.id.tv_whichplay));
		assertEquals(issue, text(done, R.id.tv_whichissue));
		assertTrue(text(done, R.id.tv_whichorder).startsWith("P"));
		// The test expects 64 left, the 100 given to `player` minus the 36 paid.
		assertEquals("64", platform.balance("ticaifan"));
		click(done, R.id.itn_whichok);
		// OK goes back to the 大乐透 bet fragment inside the same section.
		assertTrue(shown(section) instanceof DaletouBetFragment);
	}
}

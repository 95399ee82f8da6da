package com.obrerel.tvcp;

import static com.obrerel.tvcp.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.ball.DaletouBallBuilder;
import com.obrerel.tvcp.ball.FucaiPailie3BallBuilder;
import com.obrerel.tvcp.ball.Pailie5BallBuilder;
import com.obrerel.tvcp.ball.QileicaiBallBuilder;
import com.obrerel.tvcp.ball.ShuangseqiuBallBuilder;
import com.obrerel.tvcp.ball.T22xuan5BallBuilder;
import com.obrerel.tvcp.ticaifragment.Pailie5ConfirmFragment;
import com.obrerel.tvcp.utils.RandomNumUtils;

import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.commonfragment.BetSuccessFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Function;
import java.util.function.IntFunction;

/** The rules the 福彩 and 体彩 bets rest on: bet counts, limits, random bets, a refused buy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class BetRulesTest {

	private Activity activity;

	@Before
	public void setUp() {
		// A fresh host Activity for each test, so no rows or ticks carry over from one test to the
		// next.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The rows start empty, and the builder fills them with its balls; tick casts every child to
	 * CheckBox, so any other kind of child would throw.
	 */
	private LinearLayout[] rows(int n) {
		LinearLayout[] rows = new LinearLayout[n];
		for (int i = 0; i < n; i++) {
			rows[i] = new LinearLayout(activity);
		}
		return rows;
	}

	private TextView tv() {
		return new TextView(activity);
	}

	/** Ticks (or unticks) the balls named in csv among these rows. */
	static void tick(LinearLayout[] rows, String csv) {
		// Each label is looked up across all rows, and the last CheckBox with that text wins; a
		// label that isn't found fails the test. Clicking a ball that is already ticked unticks
		// it, which the limits test relies on.
		for (String label : csv.split(",")) {
			CheckBox found = null;
			for (LinearLayout row : rows) {
				for (int i = 0; i < row.getChildCount(); i++) {
					if (((CheckBox) row.getChildAt(i)).getText().toString().equals(label)) {
						found = (CheckBox) row.getChildAt(i);
					}
				}
			}
			assertNotNull("no ball " + label, found);
			found.performClick();
		}
	}

	/** Ticks a digit bet such as "12,0,59": each position's digits in its own row. */
	static void tickDigits(LinearLayout[] positions, String bet) {
		// The -1 limit keeps trailing empty parts, so a position with no digits still counts in
		// the length check.
		String[] parts = bet.split(",", -1);
		assertEquals(positions.length, parts.length);
		for (int i = 0; i < parts.length; i++) {
			// Each digit is ticked only in its own position's row, since the same digit label can
			// appear in every position's row.
			for (char c : parts[i].toCharArray()) {
				tick(new LinearLayout[] { positions[i] }, String.valueOf(c));
			}
		}
	}

	/**
	 * The row counts here must match what each builder's constructor takes; the trailing TextViews
	 * only receive the builder's output and are never read in these tests.
	 */
	private ShuangseqiuBallBuilder ssq(LinearLayout[] red, LinearLayout[] blue) {
		return new ShuangseqiuBallBuilder(activity, red[0], red[1], red[2], red[3], blue[0], blue[1], blue[2],
				blue[3], tv(), tv(), tv(), tv());
	}

	private DaletouBallBuilder dlt(LinearLayout[] red, LinearLayout[] blue) {
		return new DaletouBallBuilder(activity, red[0], red[1], red[2], red[3], blue[0], blue[1], blue[2], tv(), tv(),
				tv(), tv());
	}

	private QileicaiBallBuilder qlc(LinearLayout[] r) {
		return new QileicaiBallBuilder(activity, r[0], r[1], r[2], tv(), tv(), tv());
	}

	private T22xuan5BallBuilder t22(LinearLayout[] r) {
		return new T22xuan5BallBuilder(activity, r[0], r[1], tv(), tv(), tv());
	}

	private FucaiPailie3BallBuilder digits3(LinearLayout[] r) {
		return new FucaiPailie3BallBuilder(activity, r[0], r[1], r[2], tv(), tv());
	}

	private Pailie5BallBuilder digits5(LinearLayout[] r) {
		return new Pailie5BallBuilder(activity, r[0], r[1], r[2], r[3], r[4], tv(), tv());
	}

	@Test
	public void multiPickBetCounts() {
		LinearLayout[] red = rows(4), blue = rows(4);
		ShuangseqiuBallBuilder s = ssq(red, blue);
		tick(red, "01,05,09,13,17,21,25");
		tick(blue, "07,03");
		assertEquals(14, s.getBetCount()); // C(7,6) * 2
		// Balls come out sorted whatever the tick order, so blue 07,03 reads back as 03,07.
		assertEquals("01,05,09,13,17,21,25|03,07", s.getBetCheckString());

		LinearLayout[] front = rows(4), back = rows(3);
		DaletouBallBuilder d = dlt(front, back);
		// Front balls ticked out of order, with 21 first, still come out ascending in the check
		// string.
		tick(front, "21,01,05,09,13,17");
		tick(back, "02,11,12");
		assertEquals(18, d.getBetCount()); // C(6,5) * C(3,2)
		assertEquals("01,05,09,13,17,21|02,11,12", d.getBetCheckString());

		LinearLayout[] q = rows(3);
		QileicaiBallBuilder qb = qlc(q);
		tick(q, "01,05,09,13,17,21,25,30");
		assertEquals(8, qb.getBetCount()); // C(8,7)

		LinearLayout[] t = rows(2);
		T22xuan5BallBuilder tb = t22(t);
		tick(t, "01,05,09,13,17,22");
		assertEquals(6, tb.getBetCount()); // C(6,5)

		LinearLayout[] p3 = rows(3);
		FucaiPailie3BallBuilder b3 = digits3(p3);
		// Digits 2,1 then 0 then 9,5 give 2 × 1 × 2 = 4 bets, and each position's digits are
		// sorted in the check string.
		tickDigits(p3, "21,0,95");
		assertEquals(4, b3.getBetCount());
		assertEquals("12,0,59", b3.getBetCheckString());

		LinearLayout[] p5 = rows(5);
		Pailie5BallBuilder b5 = digits5(p5);
		tickDigits(p5, "1,2,34,5,678");
		// 1 × 1 × 2 × 1 × 3 = 6 bets.
		assertEquals(6, b5.getBetCount());
		assertEquals("1,2,34,5,678", b5.getBetCheckString());
	}

	@Test
	public void ballAndMoneyLimitsRefuseTheTickWithoutMiscounting() {
		LinearLayout[] q = rows(3);
		QileicaiBallBuilder qb = qlc(q);
		// The 16th red ball is refused with a toast and left unticked, so the count stops at 15.
		tick(q, "01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16");
		assertEquals("红球不能超过15个", toastText());
		assertEquals(15, qb.getRedBallCount());
		assertEquals(6435, qb.getBetCount()); // C(15,7)
		// Ticking 01 again unticks it, which leaves 14 reds.
		tick(q, "01");
		assertEquals(3432, qb.getBetCount()); // C(14,7)

		LinearLayout[] red = rows(4), blue = rows(4);
		ShuangseqiuBallBuilder s = ssq(red, blue);
		tick(red, "01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21");
		assertEquals("红球不能超过20个", toastText());
		assertEquals(20, s.getRedBallCount());
		tick(blue, "01");
		assertEquals(77520, s.getBetMoney()); // C(20,6) * 2 yuan
		// A second blue would double 77520 to 155040 yuan, which is over the cap, so the tick is
		// refused and the blue count stays at 1.
		tick(blue, "13");
		assertEquals("单注不能超过10万元", toastText());
		assertEquals(1, s.getBlueBallCount());
		assertEquals("01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20|01", s.getBetCheckString());

		LinearLayout[] front = rows(4), back = rows(3);
		DaletouBallBuilder d = dlt(front, back);
		tick(front, "01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19");
		assertEquals("红球不能超过18个", toastText());
		assertEquals(18, d.getRedBallCount());
		// With 01 and 02 ticked, the money is C(18,5) = 8568 × 2 yuan = 17136. Adding ball 12
		// would make C(3,2) = 3 and 51408 yuan, which is over the cap, so that tick is refused.
		tick(back, "01,02,12");
		assertEquals("单注不能超过2万元", toastText());
		assertEquals(17136, d.getBetMoney()); // C(18,5) * C(2,2) * 2 yuan
	}

	/** Each of n random bets, ticked on a fresh builder, is one valid bet written the same way. */
	private static void readsBack(IntFunction<String> random, Function<String, String> pick) {
		// Sizes 1, 2 and 5 check that the output splits on & into exactly n bets. Each bet must
		// tick to a count of 1 and read back identically, so the generator must already emit
		// sorted numbers in the builder's format.
		for (int n : new int[] { 1, 2, 5 }) {
			String[] bets = random.apply(n).split("&");
			assertEquals(n, bets.length);
			for (String bet : bets) {
				assertEquals("1 " + bet, pick.apply(bet));
			}
		}
	}

	@Test
	public void randomBetsReadBackAsPicks() {
		readsBack(RandomNumUtils::getShuangseqiuRandom, bet -> {
			LinearLayout[] red = rows(4), blue = rows(4);
			ShuangseqiuBallBuilder b = ssq(red, blue);
			// A random bet's two halves are split on | into the red rows and the blue rows.
			tick(red, bet.split("\\|")[0]);
			tick(blue, bet.split("\\|")[1]);
			return b.getBetCount() + " " + b.getBetCheckString();
		});
		readsBack(RandomNumUtils::getDaletouRandom, bet -> {
			LinearLayout[] front = rows(4), back = rows(3);
			DaletouBallBuilder b = dlt(front, back);
			tick(front, bet.split("\\|")[0]);
			tick(back, bet.split("\\|")[1]);
			return b.getBetCount() + " " + b.getBetCheckString();
		});
		readsBack(RandomNumUtils::getQilecaiRandom, bet -> {
			LinearLayout[] r = rows(3);
			QileicaiBallBuilder b = qlc(r);
			tick(r, bet);
			return b.getBetCount() + " " + b.getBetCheckString();
		});
		readsBack(RandomNumUtils::getT22xuan5Random, bet -> {
			LinearLayout[] r = rows(2);
			T22xuan5BallBuilder b = t22(r);
			tick(r, bet);
			return b.getBetCount() + " " + b.getBetCheckString();
		});
		// 3D and 排列3 share one three-position builder; the casts let both method references sit in
		// one generic array.
		for (IntFunction<String> three : new IntFunction[] { (IntFunction<String>) RandomNumUtils::getFucai3dRandom,
				(IntFunction<String>) RandomNumUtils::getPailie3Random }) {
			readsBack(three, bet -> {
				LinearLayout[] r = rows(3);
				FucaiPailie3BallBuilder b = digits3(r);
				tickDigits(r, bet);
				return b.getBetCount() + " " + b.getBetCheckString();
			});
		}
		readsBack(RandomNumUtils::getPailie5Random, bet -> {
			LinearLayout[] r = rows(5);
			Pailie5BallBuilder b = digits5(r);
			tickDigits(r, bet);
			return b.getBetCount() + " " + b.getBetCheckString();
		});
	}

	@Test
	public void buyRefusedForWantOfMoneyOrALapsedLogin() throws Exception {
		startPlatform();
		// The user starts with 1, too little for this buy, as the dialog text checked below shows.
		MainActivityGroup main = player("pooruser", "1");
		click(main.getWindow().getDecorView(), R.id.btn_ticai);
		final Activity section = section(main);
		click(section.getWindow().getDecorView(), R.id.btn_pailie5);
		View bet = content(section);
		// Waiting for the limit text first means the pick screen has finished filling itself
		// before any button is pressed.
		waitForText(bet, R.id.tv_limit7);
		click(bet, R.id.btn_onenote7);
		// content is looked up again because pressing the pick button puts the confirm fragment in
		// the content area.
		click(content(section), R.id.btn_pailie5_immediatebet1);
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
		Dialog ask = latestDialog();
		assertEquals("会员金额不够,是否现在去充值?",
				((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		// The refused buy leaves the balance untouched and the confirm screen still shown, so the
		// same screen can try again.
		assertEquals("1", platform.balance("pooruser"));
		assertTrue(shown(section) instanceof Pailie5ConfirmFragment);

		// A lapsed login asks to log in again; the same confirm screen buys once it is back.
		ask.dismiss();
		// The real token is saved so it can be restored once the lapsed-login path has been
		// checked.
		String token = GlobalData.getIns().getUserInfo().getTmppwd();
		GlobalData.getIns().getUserInfo().setTmppwd("lapsed");
		click(content(section), R.id.btn_pailie5_immediatebet1);
		// The condition needs a dialog other than the dismissed money dialog; otherwise the stale
		// reference would be tested.
		waitUntil(() -> latestDialog() != ask && latestDialog().isShowing());
		assertEquals("需登录才能操作，是否现在登录?",
				((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
		latestDialog().dismiss();
		GlobalData.getIns().getUserInfo().setTmppwd(token);
		// With the token restored and money added, the same confirm screen buys, and a balance of
		// 9 afterwards shows the buy was charged.
		platform.credit("pooruser", "10");
		click(content(section), R.id.btn_pailie5_immediatebet1);
		waitUntil(() -> shown(section) instanceof BetSuccessFragment);
		assertEquals("9", platform.balance("pooruser"));
	}
}

package com.obrerel.tvcp.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 限时投注：当前期的截止倒计时。
 * The bet screens start it with the platform's current time (xtm) and the close time
 * (etm) from GetIssueNumRS. It shows the time left in a TextView, ticking each second on the
 * caller's Handler, and keeps the seconds left in time_cp, which the bet and confirm screens
 * check before every click (0 = closed, or no issue known yet). One shared instance; starting it
 * again replaces the running countdown.
 */
public class LimitTimeBetUtils implements Serializable {

	private static final long serialVersionUID = 1L;

	private static LimitTimeBetUtils ins;

	/** 距截止的秒数，<=0 表示已截止 */
	public long time_cp;

	private transient Handler handler;
	private transient Runnable tick;

	public static synchronized LimitTimeBetUtils get() {
		if (ins == null) {
			ins = new LimitTimeBetUtils();
		}
		return ins;
	}

	/**
	 * Counts down from xtm (platform time) to etm (close time), both "yyyy-MM-dd HH:mm:ss",
	 * writing the time left into tv each second until it reaches 0.
	 */
	public void getLimitTime(Handler handler, final TextView tv, String xtm, String etm) {
		if (this.handler != null) {
			this.handler.removeCallbacks(tick);
		}
		this.handler = handler;
		final long end = SystemClock.elapsedRealtime() + millisBetween(xtm, etm);
		tick = new Runnable() {
			@Override
			public void run() {
				long left = end - SystemClock.elapsedRealtime();
				time_cp = seconds(left);
				tv.setText(format(time_cp));
				if (time_cp > 0) {
					// next tick when the shown second changes
					LimitTimeBetUtils.this.handler.postDelayed(this, left - (time_cp - 1) * 1000);
				}
			}
		};
		tick.run();
	}

	/** The confirm screens get this object back from their arguments; keep it the shared one. */
	private Object readResolve() {
		return get();
	}

	/** Milliseconds from one platform time to another; 0 when either can't be read. */
	static long millisBetween(String from, String to) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			return sdf.parse(to).getTime() - sdf.parse(from).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Whole seconds left, rounded up, never below 0. */
	static long seconds(long millis) {
		return millis > 0 ? (millis + 999) / 1000 : 0;
	}

	/** "1天 02:03:04", "00:09:59", or "已截止" at 0. */
	static String format(long seconds) {
		if (seconds <= 0) {
			return "已截止";
		}
		long day = seconds / 86400;
		String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600,
				seconds % 3600 / 60, seconds % 60);
		return day > 0 ? day + "天 " + time : time;
	}
}

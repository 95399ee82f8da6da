package com.obrerel.tvcp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;

import java.util.HashMap;

/**
 * 11选5 当前期截止倒计时，每个彩种一个（lot "12" 11运夺金，"13" 江西11选5）。
 * Counts down from the platform time (xtm) to the issue's close time (etm), shows it in the
 * label of whichever 11-in-5 screen is open (setLimit) and keeps the seconds left in time_cp.
 * When the issue closes it asks the platform for the next issue; the reply goes to the screen
 * set by setHandler, which restarts the countdown with it. switcher is true when a new request
 * may go out: it is cleared when a request is sent and the screens set it again on every issue
 * reply.
 */
public class ShiyiYunLimitTimeBetUtils {

	/** While the next issue is not open yet, ask again at most this often. */
	private static final long RETRY_MILLIS = 5000;

	/**
	 * One instance per lot; the map is only touched inside the synchronized get().
	 */
	private static HashMap<String, ShiyiYunLimitTimeBetUtils> map = new HashMap<String, ShiyiYunLimitTimeBetUtils>();

	public boolean switcher = true;

	/** 距截止的秒数，<=0 表示已截止 */
	public long time_cp;

	private TextView tv_limit;
	private NetHandler netHandler;
	private Handler handler;
	private Runnable tick;
	/**
	 * Starts one interval back, so the first close may ask at once, even while elapsedRealtime is
	 * still under 5000.
	 */
	private long lastAsk = -RETRY_MILLIS;

	public static synchronized ShiyiYunLimitTimeBetUtils get(String lot) {
		ShiyiYunLimitTimeBetUtils utils = map.get(lot);
		if (utils == null) {
			utils = new ShiyiYunLimitTimeBetUtils();
			map.put(lot, utils);
		}
		return utils;
	}

	/** The label the countdown writes into from the next tick on. */
	public void setLimit(TextView tv) {
		tv_limit = tv;
	}

	/** Gets the next issue's reply. */
	public void setHandler(NetHandler netHandler) {
		this.netHandler = netHandler;
	}

	/**
	 * (Re)starts the countdown for the issue in rs: xtm is the platform time, etm the close time,
	 * both "yyyy-MM-dd HH:mm:ss". The next issue is asked with rs's lot and type.
	 */
	public void getLimitTime(final Context context, final GetIssueNumRS rs, NetHandler netHandler,
			Handler handler, TextView tv, String xtm, String etm) {
		// Drops the running tick so a restart doesn't leave two loops going.
		if (this.handler != null) {
			this.handler.removeCallbacks(tick);
		}
		this.netHandler = netHandler;
		this.handler = handler;
		tv_limit = tv;
		final long end = SystemClock.elapsedRealtime() + LimitTimeBetUtils.millisBetween(xtm, etm);
		tick = new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.elapsedRealtime();
				long left = end - now;
				time_cp = LimitTimeBetUtils.seconds(left);
				// Read on every tick, so setLimit moves the countdown to another label.
				tv_limit.setText(LimitTimeBetUtils.format(time_cp));
				if (time_cp > 0) {
					ShiyiYunLimitTimeBetUtils.this.handler.postDelayed(this, left - (time_cp - 1) * 1000);
					return;
				}
				// 本期已截止，取下一期
				if (switcher && now - lastAsk >= RETRY_MILLIS) {
					switcher = false;
					lastAsk = now;
					GetIssueNumRS next = new GetIssueNumRS(context, rs.lot, rs.type);
					// Read at send time, so the reply goes to the screen that called setHandler
					// last.
					next.handler = ShiyiYunLimitTimeBetUtils.this.netHandler;
					ZMCommSendThread.getInstance().postNetMsg(next);
				}
				// Keeps ticking every second after the close; only a new getLimitTime removes it.
				ShiyiYunLimitTimeBetUtils.this.handler.postDelayed(this, 1000);
			}
		};
		tick.run();
	}
}

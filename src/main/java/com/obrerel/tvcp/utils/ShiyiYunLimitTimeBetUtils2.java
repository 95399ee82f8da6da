package com.obrerel.tvcp.utils;

import android.content.Context;
import android.os.Handler;

import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;

import java.util.HashMap;

/**
 * 11选5 开奖号码刷新，每个彩种一个（lot "12" 11运夺金，"13" 江西11选5）。
 * While an 11-in-5 screen is open it asks the platform for the latest draws every
 * REFRESH_MILLIS, so the shown last draw follows the new draws without leaving the screen.
 * The reply goes to the screen that started it. switcher1 is true when a new request may go
 * out: it is cleared when a request is sent and the screens set it again on every draw reply.
 */
public class ShiyiYunLimitTimeBetUtils2 {

	private static final long REFRESH_MILLIS = 30000;

	/**
	 * One instance per lot; the map is only touched inside the synchronized get().
	 */
	private static HashMap<String, ShiyiYunLimitTimeBetUtils2> map = new HashMap<String, ShiyiYunLimitTimeBetUtils2>();

	public boolean switcher1 = true;

	private final String lot;
	private Handler handler;
	private Runnable tick;

	private ShiyiYunLimitTimeBetUtils2(String lot) {
		this.lot = lot;
	}

	public static synchronized ShiyiYunLimitTimeBetUtils2 get(String lot) {
		ShiyiYunLimitTimeBetUtils2 utils = map.get(lot);
		if (utils == null) {
			utils = new ShiyiYunLimitTimeBetUtils2(lot);
			map.put(lot, utils);
		}
		return utils;
	}

	/** (Re)starts the refresh on handler, the replies going to netHandler. */
	public void getLimitTime(final Context context, final NetHandler netHandler, Handler handler) {
		// Drops the previous loop so that restarting doesn't double the request rate.
		if (this.handler != null) {
			this.handler.removeCallbacks(tick);
		}
		this.handler = handler;
		tick = new Runnable() {
			@Override
			public void run() {
				// Rounds are skipped while a request is out. Sending resumes only once a screen
				// sets switcher1 again.
				if (switcher1) {
					switcher1 = false;
					// type 10 as the screens ask: the list of recent draws
					GetWinningNumRS rs = new GetWinningNumRS(context, lot, 10);
					rs.handler = netHandler;
					ZMCommSendThread.getInstance().postNetMsg(rs);
				}
				// Repeats every 30 s until the next getLimitTime removes it.
				ShiyiYunLimitTimeBetUtils2.this.handler.postDelayed(this, REFRESH_MILLIS);
			}
		};
		// The first request goes out after 30 s, not at start.
		handler.postDelayed(tick, REFRESH_MILLIS);
	}
}

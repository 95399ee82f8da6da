/*
 * Screen for placing a bet on three digit positions, with hundreds, tens and units rows. On start
 * it sends an issue request through the shared send thread. The response comes back through
 * netResponse and is applied on the handler's thread by updateUI, which fills in the issue number,
 * end time and purchase flag and starts the countdown. Each click is checked first against the
 * countdown in the shared LimitTimeBetUtils and then against allowb, before the issue, note count
 * and selection string go to a confirm fragment. The ball builder created in initView owns the
 * manual selection.
 */
package com.obrerel.tvcp.fucaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.FucaiPailie3BallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.RandomNumUtils;

public class Fucai3dBetFragment extends Fragment implements View.OnClickListener,
		NetHandler {

	private static final long serialVersionUID = 1L;
	private View fucaiLayout;
	private FragmentActivity activity;
	private LinearLayout linear_fucai3dhundred, linear_fucai3dten,
			linear_fucai3dunit;
	private TextView fucai3d_notenumber, fucai3d_money;
	TextView qishu1, endtime1;
	private Button btn_ok2, btn_clear2;

	ImageButton btn_onenote, btn_twonote, btn_fivenote;
	private FucaiPailie3BallBuilder builder1;
	/**
	 * Purchase flag from the server. It stays 0 until a response with code 0 arrives, and 0 makes
	 * every buy button refuse, so nothing can be bought before the issue data loads.
	 */
	int allowb;
	// 倒计时
	TextView tv_limit;
    //限制投注时间
	LimitTimeBetUtils limitTimes;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the fragment, normally
	 * the main thread. Runnables posted to it therefore run where the views can be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	

	@Override
	public void onAttach(Activity activity) {
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	GetIssueNumRS mfucai3dRs;
	private String issue;
	private String etm_rev;
	String xtm_rev;

	@Override
	public void netResponse(final Object obj) {
		// The callback may arrive off the main thread. The work is posted to mHandler, so the
		// instanceof check and updateUI run on the handler's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (obj instanceof GetIssueNumRS) {
							mfucai3dRs = (GetIssueNumRS) obj;
							updateUI(mfucai3dRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();

	}

	public void updateUI(GetIssueNumRS mfucai3dRs) {
		// A null result code makes the whole response a no-op. A code that is not numeric makes
		// Integer.valueOf throw NumberFormatException.
		if (mfucai3dRs.resCode_rev != null) {
			int resCode = Integer.valueOf(mfucai3dRs.resCode_rev);
			switch (resCode) {
			case 0:

				issue = mfucai3dRs.issue_rev;
				etm_rev = mfucai3dRs.etm_rev;
				allowb = mfucai3dRs.allowb_rev;
				xtm_rev = mfucai3dRs.xtm_rev;
				qishu1.setText(issue);
				endtime1.setText(etm_rev);
				// Hands both server times, the handler and the label to the shared countdown
				// helper. onClick later reads time_cp from this same instance to decide whether
				// betting has closed.
				limitTimes.getLimitTime(mHandler, tv_limit, xtm_rev, etm_rev);
				break;

			case 300:
				// Code 300 shows the server's own message. Any other non-zero code falls to the
				// generic re-login toast below.
				MyToast.createToast(activity, mfucai3dRs.msg_rev, Toast.LENGTH_SHORT, 50, 10);
				break;

			default:
				MyToast.createToast(activity, "数据异常，请您重新登录", Toast.LENGTH_SHORT, 50, 10);
				break;
			}
		}
	}

	@Override
	public void onStart() {
		// A fresh request is built on every start, so returning to this screen reloads the issue
		// data. Setting handler to this routes the reply to netResponse or netError.
		mfucai3dRs = new GetIssueNumRS(activity, "2", 10);
		mfucai3dRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mfucai3dRs);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fucaiLayout = inflater.inflate(R.layout.fucai3dbet, null);
		// The same helper instance is passed on to each confirm fragment, so both screens share
		// one countdown.
		limitTimes = LimitTimeBetUtils.get();

		initView();
		addListener();
		return fucaiLayout;

	}

	private void initView() {
		linear_fucai3dhundred = (LinearLayout) fucaiLayout
				.findViewById(R.id.linear_fucai3dhundred);
		linear_fucai3dten = (LinearLayout) fucaiLayout
				.findViewById(R.id.linear_fucai3dten);
		linear_fucai3dunit = (LinearLayout) fucaiLayout
				.findViewById(R.id.linear_fucai3dunit);
		fucai3d_notenumber = (TextView) fucaiLayout
				.findViewById(R.id.fucai3d_notenumber);
		fucai3d_money = (TextView) fucaiLayout.findViewById(R.id.fucai3d_money);
		btn_ok2 = (Button) fucaiLayout.findViewById(R.id.btn_ok2);
		btn_clear2 = (Button) fucaiLayout.findViewById(R.id.btn_clear2);
		btn_onenote = (ImageButton) fucaiLayout.findViewById(R.id.btn_onenote2);
		btn_twonote = (ImageButton) fucaiLayout.findViewById(R.id.btn_twonote2);
		btn_fivenote = (ImageButton) fucaiLayout
				.findViewById(R.id.btn_fivenote2);
		qishu1 = (TextView) fucaiLayout.findViewById(R.id.fucai3d_qishu1);
		endtime1 = (TextView) fucaiLayout.findViewById(R.id.fucai3d_endtime1);
		tv_limit = (TextView) fucaiLayout.findViewById(R.id.tv_limit3);

		// The views must be found before this point, because the builder receives the three digit
		// rows and the note-count and money labels it updates.
		builder1 = new FucaiPailie3BallBuilder(activity,
				linear_fucai3dhundred, linear_fucai3dten, linear_fucai3dunit,
				fucai3d_notenumber, fucai3d_money);
	}

	private void addListener() {
		btn_ok2.setOnClickListener(this);
		btn_clear2.setOnClickListener(this);
		btn_onenote.setOnClickListener(this);
		btn_twonote.setOnClickListener(this);
		btn_fivenote.setOnClickListener(this);
		// On a D-pad up press, focusable is switched off and then at once restored to true.
		// Returning false leaves the key to normal focus handling. The other two quick-pick
		// buttons repeat this.
		btn_onenote.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_onenote.setFocusable(false);
				}
				btn_onenote.setFocusable(true);
				return false;
			}
		});

		btn_twonote.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_twonote.setFocusable(false);
				}
				btn_twonote.setFocusable(true);
				return false;
			}
		});

		btn_fivenote.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_fivenote.setFocusable(false);
				}
				btn_fivenote.setFocusable(true);
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// This deadline check comes before the switch, so once time_cp reaches 0 or below, every
		// button is blocked, including clear.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
			return;
		}

		switch (v.getId()) {
		case R.id.btn_onenote2:
			if (allowb == 0) {
				Toast.makeText(activity, "不允许购买", Toast.LENGTH_SHORT).show();
				return;
			}
			// Quick pick with 1, 2 or 5 random notes. The count matches the number given to
			// getFucai3dRandom, and the button id is passed as a tag string.
			String checkString1 = RandomNumUtils.getFucai3dRandom(1);
			FragmentMangerUtils.startFragmentk(activity,
					new Fucai3dConfirmFragment(), "btn_onenote2", 1, issue,
					checkString1, limitTimes);
			break;

		case R.id.btn_twonote2:
			if (allowb == 0) {
				Toast.makeText(activity, "不允许购买", Toast.LENGTH_SHORT).show();
				return;
			}
			String checkString2 = RandomNumUtils.getFucai3dRandom(2);
			FragmentMangerUtils.startFragmentk(activity,
					new Fucai3dConfirmFragment(), "btn_twonote2", 2, issue,
					checkString2, limitTimes);
			break;

		case R.id.btn_fivenote2:
			if (allowb == 0) {
				Toast.makeText(activity, "不允许购买", Toast.LENGTH_SHORT).show();
				return;
			}
			String checkString3 = RandomNumUtils.getFucai3dRandom(5);
			FragmentMangerUtils.startFragmentk(activity,
					new Fucai3dConfirmFragment(), "btn_fivenote2", 5, issue,
					checkString3, limitTimes);
			break;

		case R.id.btn_ok2:
			if (allowb == 0) {
				MyToast.createToast(activity, "不允许购买", Toast.LENGTH_SHORT, 50, 10);
				return;
			}
			// A manual bet needs at least one complete note from the builder. Its count and
			// selection string are then forwarded in place of a random pick.
			if (builder1.getBetCount() == 0) {
				MyToast.createToast(activity, "投注注数不能为0", Toast.LENGTH_SHORT, 50, 10);
				return;
			}
			FragmentMangerUtils.startFragmentk(activity,
					new Fucai3dConfirmFragment(), "btn_ok2",
					builder1.getBetCount(), issue, builder1.getBetCheckString(),
					limitTimes);

			break;

		case R.id.btn_clear2:
			// Clear skips the allowb check but still passes the deadline gate above.
			builder1.clearKeyBoard();
			break;

		default:
			break;
		}

	}

	@Override
	public void netError(Object object, String error) {
		// Any network failure goes to the shared error alert with an empty callback, so no retry
		// is made and the issue fields keep their previous values.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {
			}
		});

	}

}

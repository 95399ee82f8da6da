/*
 * Shows a three-digit betting screen with hundred, ten and unit rows, and hands chosen or random
 * numbers to a confirmation fragment. onStart sends an issue-number request, and the network layer
 * calls netResponse, which posts the reply to mHandler so updateUI can fill in the issue, the
 * closing time and the countdown. Every bet action checks the countdown in limitTimes, then the
 * allowb flag from the last good reply, before calling FragmentMangerUtils. builder1 owns the ball
 * rows and supplies the bet count and number string for a manual bet.
 */
package com.obrerel.tvcp.ticaifragment;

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

public class Pailie3BetFragment extends Fragment implements View.OnClickListener,NetHandler{
	private View pailie3Layout;
	private LinearLayout linear_pailie3hundred;
	private LinearLayout linear_pailie3ten;
	private LinearLayout linear_pailie3unit;
	private TextView pailie3_notenumber;
	private TextView pailie3_money;
	private Button btn_ok6;
	private Button btn_clear6;
	ImageButton btn_onenote6;
	ImageButton btn_twonote6;
	ImageButton btn_fivenote6;
	TextView pailie3_qishu1;
	TextView pailie3_endtime1;
	TextView tv_limit;
	/**
	 * Built in initView from the three digit rows and the two summary TextViews, so it only exists
	 * after onCreateView has run.
	 */
	private FucaiPailie3BallBuilder builder1;
	private FragmentActivity activity;
	private String issue;
	private String etm_rev;
	/**
	 * Zero blocks every bet button. It keeps the int default of 0 until a reply with result code 0
	 * sets it, so bets are refused until the issue data arrives.
	 */
	int allowb;
	GetIssueNumRS mpailie3Rs;
	LimitTimeBetUtils limitTimes;
	String xtm_rev;

	/**
	 * 绑定FragmentActivity
	 */
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is a plain Activity, so this fragment
		// must live in a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	@Override
	public void netResponse(final Object obj) {
		// The reply is posted to mHandler, so updateUI runs on the thread that owns mHandler,
		// which is the thread that built this fragment, and not on the network thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Replies of any other type are ignored.
						if (obj instanceof GetIssueNumRS) {
							mpailie3Rs = (GetIssueNumRS) obj;
							updateUI(mpailie3Rs);
						}
					}

				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	public void updateUI(GetIssueNumRS mpailie3Rs) {
		// A null result code changes nothing on screen.
		if (mpailie3Rs.resCode_rev != null) {
			// Integer.valueOf throws NumberFormatException if the result code is not a whole
			// number.
			int resControl = Integer.valueOf(mpailie3Rs.resCode_rev);
			switch (resControl) {
			// Code 0 is the only branch that stores issue, etm_rev, allowb and xtm_rev, so onClick
			// uses whatever the last successful reply set.
			case 0:
				issue = mpailie3Rs.issue_rev;
				etm_rev = mpailie3Rs.etm_rev;
				allowb=mpailie3Rs.allowb_rev;
				xtm_rev=mpailie3Rs.xtm_rev;
				// Starts the countdown shown in tv_limit from xtm_rev and etm_rev. onClick reads
				// limitTimes.time_cp to decide whether the issue has closed.
				limitTimes.getLimitTime(mHandler, tv_limit, xtm_rev, etm_rev);
				// 设置期号
				pailie3_qishu1.setText(issue);
				// 设置封单时间
				pailie3_endtime1.setText(etm_rev);
				break;
			// Code 300 shows the server's own message. Any other code shows a fixed re-login
			// prompt.
			case 300:
				MyToast.createToast(activity, mpailie3Rs.msg_rev, 1000, 50, 10);
				break;
			default:
				MyToast.createToast(activity, "数据异常，请您重新登录", 1000, 50, 10);
				break;
			}

		}

	}

	/**
	 * handleMessage does nothing. The handler is used only to post Runnables and is passed to
	 * limitTimes and CSTTool.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}

	};

	@Override
	public void onStart() {

		// The issue is requested again on every onStart, so returning to this fragment refreshes
		// the issue number and closing time. Setting handler to this routes the reply to
		// netResponse or netError.
		mpailie3Rs = new GetIssueNumRS(activity, "7", 10);
		mpailie3Rs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mpailie3Rs);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pailie3Layout = inflater.inflate(R.layout.pailie3bet, null);
		// Set before initView, so limitTimes is ready before any click or reply can use it.
		limitTimes = LimitTimeBetUtils.get();
		initView();
		addListener();
		return pailie3Layout;
	}

	/**
	 * 取得控件
	 */
	private void initView() {

		linear_pailie3hundred = (LinearLayout) pailie3Layout
				.findViewById(R.id.linear_pailie3hundred);
		linear_pailie3ten = (LinearLayout) pailie3Layout
				.findViewById(R.id.linear_pailie3ten);
		linear_pailie3unit = (LinearLayout) pailie3Layout
				.findViewById(R.id.linear_pailie3unit);
		pailie3_notenumber = (TextView) pailie3Layout
				.findViewById(R.id.pailie3_notenumber);
		pailie3_money = (TextView) pailie3Layout.findViewById(R.id.pailie3_money);
		btn_ok6 = (Button) pailie3Layout.findViewById(R.id.btn_ok6);
		btn_clear6 = (Button) pailie3Layout.findViewById(R.id.btn_clear6);
		btn_onenote6 = (ImageButton) pailie3Layout.findViewById(R.id.btn_onenote6);
		btn_twonote6= (ImageButton) pailie3Layout.findViewById(R.id.btn_twonote6);
		btn_fivenote6 = (ImageButton) pailie3Layout.findViewById(R.id.btn_fivenote6);
	
		pailie3_qishu1 = (TextView) pailie3Layout.findViewById(R.id.pailie3_qishu1);
		pailie3_endtime1 = (TextView) pailie3Layout.findViewById(R.id.pailie3_endtime1);
		tv_limit = (TextView) pailie3Layout.findViewById(R.id.tv_limit6);
		builder1 = new FucaiPailie3BallBuilder(activity, linear_pailie3hundred,
				linear_pailie3ten, linear_pailie3unit,
				pailie3_notenumber, pailie3_money);
	}

	/**
	 * 添加监听事件
	 */
	private void addListener() {
		btn_ok6.setOnClickListener(this);
		btn_clear6.setOnClickListener(this);
		btn_onenote6.setOnClickListener(this);
		btn_twonote6.setOnClickListener(this);
		btn_fivenote6.setOnClickListener(this);
		// When DPAD_UP is pressed, the button is made unfocusable and then focusable again within
		// the same call. Returning false lets normal key handling go on.
		btn_onenote6.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_onenote6.setFocusable(false);
				}
				btn_onenote6.setFocusable(true);
				return false;
			}
		});
		btn_twonote6.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_twonote6.setFocusable(false);
				}
				btn_twonote6.setFocusable(true);
				return false;
			}
		});
		btn_fivenote6.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_fivenote6.setFocusable(false);
				}
				btn_fivenote6.setFocusable(true);
				return false;
			}
		});

	}
	@Override
	public void onClick(View v) {
		// Every button, Clear included, only works while time_cp is above zero. Otherwise only the
		// closed-issue toast appears.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
		} else {
			switch (v.getId()) {
				
				case R.id.btn_onenote6:
					if (allowb== 0) {
						MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
						break;
					}
					// The quick-pick buttons pass 1, 2 or 5 both as the count of random bets and
					// as the bet count. For example, btn_fivenote6 asks for five random picks and
					// sends count 5 with the current issue.
					String checkString1=RandomNumUtils.getPailie3Random(1);
					FragmentMangerUtils.startFragmentSport(activity, new Pailie3ConfirmFragment(), "btn_onenote6",
							1, issue, checkString1,limitTimes);
					break;
				case R.id.btn_twonote6:
					if (allowb == 0) {
						MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
						break;
					}
					String checkString2=RandomNumUtils.getPailie3Random(2);
					FragmentMangerUtils.startFragmentSport(activity, new Pailie3ConfirmFragment(), "btn_twonote6",
							2, issue, checkString2,limitTimes);
					break;
				case R.id.btn_fivenote6:
					if (allowb == 0) {
						MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
						break;
					}
					String checkString3=RandomNumUtils.getPailie3Random(5);
					FragmentMangerUtils.startFragmentSport(activity, new Pailie3ConfirmFragment(), "btn_fivenote6",
							5, issue, checkString3,limitTimes);
					break;
		case R.id.btn_ok6:

				if (allowb== 0) {
					MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
					break;
				}
            // A manual bet needs at least one bet counted by builder1. If the count is zero, only
            // a toast is shown.
            if (builder1.getBetCount() == 0) {
                MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
            } else
            	FragmentMangerUtils.startFragmentSport(activity, new Pailie3ConfirmFragment(), "btn_ok6",
    					builder1.getBetCount(), issue, builder1.getBetCheckString(),limitTimes);
				break;
		// Clearing skips the allowb check but still needs an open issue.
		case R.id.btn_clear6:
			builder1.clearKeyBoard();
			break;
		default:
			break;
		}
	}
	} 

	@Override
	public void netError(Object object, String error) {
		// Error code 0 and mHandler go to CSTTool.AlertError. The callback does nothing, so no
		// retry is made from here.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});

		
	}
}

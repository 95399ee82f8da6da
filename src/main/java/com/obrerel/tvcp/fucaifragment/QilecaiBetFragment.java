/*
 * Runs the bet screen for one lottery game. onCreateView inflates the layout, binds the widgets
 * and hands the ball rows to a QileicaiBallBuilder. onStart sends an issue request whose replies
 * come back to this fragment; netResponse moves each reply onto mHandler's thread, and updateUI
 * stores the issue, times and purchase flag and starts the countdown. onClick checks the countdown
 * and that flag before opening QilecaiConfirmFragment with either random numbers or the builder's
 * picks.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.QileicaiBallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.RandomNumUtils;

public class QilecaiBetFragment extends Fragment implements OnClickListener,
		NetHandler {
	/**
	 * Root view from onCreateView; initView looks up every widget inside it, so it must run only
	 * after inflation.
	 */
	private View QilecaiLayout;
	// 七乐彩布局
	private LinearLayout linear_qilecaifirst;
	private LinearLayout linear_qilecaisecound;
	private LinearLayout linear_qilecaithird;
	private Button btn_ok3, btn_clear3;

	private TextView qilecai_notenumber, qilecai_money, tv_choosered3;
	private QileicaiBallBuilder builder1;
	ImageButton btn_onenote, btn_twonote, btn_fivenote;
	GetIssueNumRS qilecaiRs;
	private String issue;
	private FragmentActivity activity;
	TextView qilecai_qishu1;
	TextView qilecai_endtime1;
	TextView tv_limit;
	//更新剩余时间的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
		}
	};
	/**
	 * Shared countdown helper; onClick treats time_cp <= 0 as the issue being closed and blocks
	 * every button, including clear.
	 */
	LimitTimeBetUtils limitTimes;
	private String etm_rev;
	String xtm_rev;
	/**
	 * Purchase flag from the server reply; 0 rejects all purchase buttons, and since an int field
	 * starts at 0, purchases stay rejected until a successful reply sets it.
	 */
	int allowb;
	@Override
	public void netResponse(Object obj) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only GetIssueNumRS replies are applied; any other object is ignored.
						if (obj instanceof GetIssueNumRS) {
							qilecaiRs = (GetIssueNumRS) obj;
							updateUI(qilecaiRs);

						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	public void updateUI(GetIssueNumRS qilecaiRs) {
		int resCode;
		// A null result code leaves the screen unchanged; otherwise the string is parsed with
		// Integer.valueOf to choose a case.
		if (qilecaiRs.resCode_rev != null) {
			resCode = Integer.valueOf(qilecaiRs.resCode_rev);
			switch (resCode) {
			// Code 0 is success: the issue, both times and the flag are stored before the
			// countdown starts, because onClick reads them later.
			case 0:
				issue = qilecaiRs.issue_rev;
				etm_rev = qilecaiRs.etm_rev;
				xtm_rev = qilecaiRs.xtm_rev;
				allowb = qilecaiRs.allowb_rev;
				qilecai_qishu1.setText(issue);
				qilecai_endtime1.setText(etm_rev);

				limitTimes.getLimitTime(mHandler, tv_limit, xtm_rev, etm_rev);
			
				break;

			// Code 300 shows the server's own message; every other code shows a generic message
			// asking the user to log in again.
			case 300:
				MyToast.createToast(activity, qilecaiRs.msg_rev, 1000, 50, 10);
				break;
			default:
				MyToast.createToast(activity, "数据异常，请您重新登录", 1000, 50, 10);
			}

		}
	}

	@Override
	public void onStart() {
		// A new request is built and sent on each start, with this fragment as its handler, so
		// netResponse or netError is called back here.
		qilecaiRs = new GetIssueNumRS(activity, "3", 10);
		qilecaiRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(qilecaiRs);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		QilecaiLayout = inflater.inflate(R.layout.qileicaibet, null);
		limitTimes = LimitTimeBetUtils.get();
		initView();
		addListener();
		return QilecaiLayout;

	}

	public void initView() {
		// 七乐彩布局
		linear_qilecaifirst = (LinearLayout) QilecaiLayout
				.findViewById(R.id.linear_qilecaifirst);
		linear_qilecaisecound = (LinearLayout) QilecaiLayout
				.findViewById(R.id.linear_qilecaisecound);
		linear_qilecaithird = (LinearLayout) QilecaiLayout
				.findViewById(R.id.linear_qilecaithird);
		qilecai_notenumber = (TextView) QilecaiLayout
				.findViewById(R.id.qileicaichooseact_tv_betNum);
		qilecai_money = (TextView) QilecaiLayout
				.findViewById(R.id.qileicaichooseact_tv_money);
		tv_choosered3 = (TextView) QilecaiLayout
				.findViewById(R.id.tv_choosered3);
		btn_ok3 = (Button) QilecaiLayout.findViewById(R.id.btn_ok3);
		btn_clear3 = (Button) QilecaiLayout.findViewById(R.id.btn_clear3);
		btn_onenote = (ImageButton) QilecaiLayout
				.findViewById(R.id.btn_onenote3);
		btn_twonote = (ImageButton) QilecaiLayout
				.findViewById(R.id.btn_twonote3);
		btn_fivenote = (ImageButton) QilecaiLayout
				.findViewById(R.id.btn_fivenote3);
		qilecai_qishu1 = (TextView) QilecaiLayout
				.findViewById(R.id.qilecai_qishu1);
		qilecai_endtime1 = (TextView) QilecaiLayout
				.findViewById(R.id.qilecai_endtime1);
		tv_limit = (TextView) QilecaiLayout.findViewById(R.id.tv_limit2);
		// The builder gets the three ball rows plus the count, money and selection text views;
		// onClick relies on its getBetCount, getRedBallCount, getBetCheckString and clearKeyBoard.
		builder1 = new QileicaiBallBuilder(activity, linear_qilecaifirst,
				linear_qilecaisecound, linear_qilecaithird, qilecai_notenumber,
				qilecai_money, tv_choosered3);

	}

	public void addListener() {
		btn_ok3.setOnClickListener(this);
		btn_clear3.setOnClickListener(this);
		btn_onenote.setOnClickListener(this);
		btn_twonote.setOnClickListener(this);
		btn_fivenote.setOnClickListener(this);

		// On a DPAD_UP press the button is made non-focusable and then focusable again within the
		// same call; returning false lets the key event continue to normal handling.
		btn_onenote.setOnKeyListener(new OnKeyListener() {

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
		btn_twonote.setOnKeyListener(new OnKeyListener() {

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
		btn_fivenote.setOnKeyListener(new OnKeyListener() {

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
	public void onAttach(Activity activity) {
		// onAttach runs before onCreateView, so activity is already set when initView passes it to
		// the builder.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		if (limitTimes.time_cp<=0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);

		} else {
			switch (v.getId()) {
			case R.id.btn_onenote3:
				// Quick-pick buttons ask RandomNumUtils for 1, 2 or 5 bets and pass that count,
				// the button tag, the issue and the countdown to the confirm screen.
				if (allowb==0) {
					Toast.makeText(activity, "不允许购买", Toast.LENGTH_SHORT).show();
				}else {
					String checkString = RandomNumUtils.getQilecaiRandom(1);
					FragmentMangerUtils.startFragmentk(activity,
							new QilecaiConfirmFragment(), "btn_onenote3", 1,
							issue, checkString, limitTimes);
				}
				
				break;
			case R.id.btn_twonote3:
				if (allowb==0) {
					Toast.makeText(activity, "不允许购买", Toast.LENGTH_SHORT).show();
				}else {
					String checkString2 = RandomNumUtils.getQilecaiRandom(2);
					FragmentMangerUtils.startFragmentk(activity,
							new QilecaiConfirmFragment(), "btn_twonote3", 2,
							issue, checkString2, limitTimes);
				}
				
				break;
			case R.id.btn_fivenote3:
				if (allowb==0) {
					Toast.makeText(activity, "不允许购买", Toast.LENGTH_SHORT).show();
				}else {
					String checkString3 = RandomNumUtils.getQilecaiRandom(5);
					FragmentMangerUtils.startFragmentk(activity,
							new QilecaiConfirmFragment(), "btn_fivenote3", 5,
							issue, checkString3,limitTimes);
				}
				
				break;
			// A manual bet is refused if the flag is 0, the builder counts zero bets, or more than
			// 15 red balls are chosen (for example, 16 picks are rejected); otherwise the
			// builder's count and check string are sent on.
			case R.id.btn_ok3:
				if (allowb==0) {
					MyToast.createToast(activity, "不允许购买", Toast.LENGTH_SHORT, 50, 10);
				}else {
					if (builder1.getBetCount() == 0) {
						MyToast.createToast(activity, "投注注数不能为0", Toast.LENGTH_SHORT, 50, 10);
					} else if (builder1.getRedBallCount() > 15) {
						MyToast.createToast(activity, "您好，最多只能选择15个号码！", Toast.LENGTH_SHORT, 50,
								10);
					} else {
						FragmentMangerUtils.startFragmentk(activity,
								new QilecaiConfirmFragment(), "btn_ok3",
								builder1.getBetCount(), issue,
								builder1.getBetCheckString(), limitTimes);
					}
				}
				
				break;
			// Clearing resets the builder's selection, and like the other buttons it is reached
			// only while time_cp is above 0.
			case R.id.btn_clear3:
				builder1.clearKeyBoard();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void netError(Object object, String error) {
		// A network failure is reported through CSTTool.AlertError with a callback that does
		// nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}

}

/*
 * Shows a lottery betting screen. onStart asks for the current issue over the shared send thread.
 * The reply comes back through netResponse, which moves onto mHandler's thread and calls updateUI
 * to store the issue, end time and purchase flag, and to pass the times to limitTimes together
 * with tv_limit. Ball picking is done by T22xuan5BallBuilder, which initView builds over the two
 * ball rows and the count and money labels. Clicks are checked first against limitTimes.time_cp
 * and then against allowb; each buy path opens T22xuan5ConfirmFragment with the issue and
 * limitTimes.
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
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.T22xuan5BallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.RandomNumUtils;

/**
 * 22选5
 * 
 */
public class T22xuan5BetFragment extends Fragment implements View.OnClickListener,
		NetHandler {
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the fragment; it is used only to post Runnables and to pass to helpers, so handleMessage
	 * does nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
	private View T22xuan5Layout;
	private LinearLayout linear_t22xuan5first;
	private LinearLayout linear_t22xuan5secound;
	private T22xuan5BallBuilder builder1;
	private TextView t22xuan5_notenumber;
	private TextView t22xuan5_money;
	private Button btn_ok3;
	private Button btn_clear3;
	ImageButton btn_onenote5;
	ImageButton btn_twonote5;
	ImageButton btn_fivenote5;

	/**
	 * Purchase flag from the issue reply; 0 blocks every buy button. An int field starts at 0, so
	 * buying is refused until a successful reply arrives.
	 */
	int allowb;
	TextView tv_t22xuan5_qishu5;
	TextView tv_t22xuan5_endtime5;
	private String issue;
	private String etm_rev;
	private FragmentActivity activity;
	/**
	 * Holds the outgoing request built in onStart, and is then replaced by the reply object in
	 * netResponse.
	 */
	GetIssueNumRS t22xuan5Rs;
	LimitTimeBetUtils limitTimes;

	TextView tv_limit;
	private TextView tv_t22xuan5choosered3;
	String xtm_rev;

	@Override
	public void netResponse(Object obj) {
		// The reply may arrive on a network thread, so the UI update is posted to mHandler and
		// runs on its looper's thread instead.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Only GetIssueNumRS replies are handled; any other object is ignored.
						if (obj instanceof GetIssueNumRS) {
							t22xuan5Rs = (GetIssueNumRS) obj;
							// 更新UI
							updateUI(t22xuan5Rs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		});
		t.start();

	}

	// 更新UI
	public void updateUI(GetIssueNumRS t22xuan5Rs) {
		if (t22xuan5Rs.resCode_rev != null) {
			// The code arrives as a string; a non-numeric value makes Integer.valueOf throw. A
			// null code skips the whole update.
			int resCode = Integer.valueOf(t22xuan5Rs.resCode_rev);
			// 成功
			if (resCode == 0) {
				issue = t22xuan5Rs.issue_rev;
				etm_rev = t22xuan5Rs.etm_rev;
				allowb = t22xuan5Rs.allowb_rev;
				xtm_rev = t22xuan5Rs.xtm_rev;
				//限制投注的时间
				limitTimes.getLimitTime(mHandler, tv_limit, xtm_rev, etm_rev);
				// 显示期号和时间
				tv_t22xuan5_qishu5.setText(issue);
				tv_t22xuan5_endtime5.setText(etm_rev);
			} else if (resCode == 300) {
				// Code 300 shows the server's own message; every other non-zero code shows a
				// generic re-login prompt.
				Toast.makeText(activity, t22xuan5Rs.msg_rev, 1000).show();

			} else {
				Toast.makeText(activity, "数据异常，请您重新登录", 1000).show();
			}
		}
	}

	public void onStart() {
		// 刷新期号
		t22xuan5Rs = new GetIssueNumRS(activity, "8", 10);
		t22xuan5Rs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(t22xuan5Rs);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		T22xuan5Layout = inflater.inflate(R.layout.t22xuan5bet, null);
		// limitTimes must be fetched before any click, because onClick reads time_cp on every
		// press.
		limitTimes = LimitTimeBetUtils.get();
		initView();
		addListener();
		return T22xuan5Layout;
	}

	public void initView() {
		linear_t22xuan5first = (LinearLayout) T22xuan5Layout
				.findViewById(R.id.linear_22xuan5first);
		linear_t22xuan5secound = (LinearLayout) T22xuan5Layout
				.findViewById(R.id.linear_22xuan5secound);
		t22xuan5_notenumber = (TextView) T22xuan5Layout
				.findViewById(R.id.chooseact_22xuan5_betNum);
		t22xuan5_money = (TextView) T22xuan5Layout
				.findViewById(R.id.chooseact_22xuan5_money);
		tv_t22xuan5choosered3 = (TextView) T22xuan5Layout
				.findViewById(R.id.tv_22xuan5_choosered);
		btn_ok3 = (Button) T22xuan5Layout.findViewById(R.id.btn_ok5);
		btn_clear3 = (Button) T22xuan5Layout.findViewById(R.id.btn_clear5);
		btn_onenote5 = (ImageButton) T22xuan5Layout
				.findViewById(R.id.btn_onenote5);
		btn_twonote5 = (ImageButton) T22xuan5Layout
				.findViewById(R.id.btn_twonote5);
		btn_fivenote5 = (ImageButton) T22xuan5Layout
				.findViewById(R.id.btn_fivenote5);
		tv_t22xuan5_qishu5 = (TextView) T22xuan5Layout
				.findViewById(R.id.tv_22xuan5_qishu1);
		tv_t22xuan5_endtime5 = (TextView) T22xuan5Layout
				.findViewById(R.id.tv_22xuan5_endtime1);
		tv_limit = (TextView) T22xuan5Layout.findViewById(R.id.tv_limit5);

		// Needs activity, which onAttach sets before onCreateView runs.
		builder1 = new T22xuan5BallBuilder(activity, linear_t22xuan5first,
				linear_t22xuan5secound, tv_t22xuan5choosered3,
				t22xuan5_notenumber, t22xuan5_money);

	}

	public void addListener() {
		btn_ok3.setOnClickListener(this);
		btn_clear3.setOnClickListener(this);
		btn_onenote5.setOnClickListener(this);
		btn_twonote5.setOnClickListener(this);
		btn_fivenote5.setOnClickListener(this);

		btn_onenote5.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On a DPAD_UP press the button briefly turns non-focusable and then focusable
				// again. Returning false lets the key event continue to normal focus handling.
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_onenote5.setFocusable(false);
				}
				btn_onenote5.setFocusable(true);
				return false;
			}
		});

		btn_twonote5.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_twonote5.setFocusable(false);
				}
				btn_twonote5.setFocusable(true);
				return false;
			}
		});
		btn_fivenote5.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_fivenote5.setFocusable(false);
				}
				btn_fivenote5.setFocusable(true);
				return false;
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast assumes the fragment is hosted by a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		// The time check comes before the switch, so once time_cp reaches 0 even the clear button
		// only shows the closed-issue toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
		} else {
			switch (v.getId()) {
			case R.id.btn_onenote5:
				if (allowb == 0) {
					MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
				} else {

					// A quick pick of one random bet. The tag string, the bet count and the random
					// check string go to the confirm fragment.
					String checkString1 = RandomNumUtils.getT22xuan5Random(1);
					FragmentMangerUtils.startFragmentSport(activity,
							new T22xuan5ConfirmFragment(), "btn_onenote5", 1,
							issue, checkString1, limitTimes);
				}
				break;
			case R.id.btn_twonote5:

				if (allowb == 0) {
					MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
				} else {
					// Same as the single pick, but with 2 random bets.
					String checkString2 = RandomNumUtils.getT22xuan5Random(2);
					FragmentMangerUtils.startFragmentSport(activity,
							new T22xuan5ConfirmFragment(), "btn_twonote5", 2,
							issue, checkString2, limitTimes);
				}
				break;
			case R.id.btn_fivenote5:

				if (allowb == 0) {
					MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
				} else {
					// Same as the single pick, but with 5 random bets.
					String checkString3 = RandomNumUtils.getT22xuan5Random(5);
					FragmentMangerUtils.startFragmentSport(activity,
							new T22xuan5ConfirmFragment(), "btn_fivenote5", 5,
							issue, checkString3, limitTimes);
				}
				break;
			case R.id.btn_ok5:
				if (allowb == 0) {
					MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
				} else {
					// 获取投注注数
					int betCount = builder1.getBetCount();
					// An empty or incomplete selection gives a count of 0 and is refused before
					// the confirm screen opens.
					if (betCount == 0) {
						MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					} else {
						// Sends the builder's current count and check string. The count is read
						// again here, after the zero check.
						FragmentMangerUtils.startFragmentSport(activity,
								new T22xuan5ConfirmFragment(), "btn_ok5",
								builder1.getBetCount(), issue,
								builder1.getBetCheckString(), limitTimes);
					}
				}
				break;
			case R.id.btn_clear5:
				// 清除选择
				builder1.clearKeyBoard();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void netError(Object object, String errorMsg) {
		// Shows a generic error alert whose callback does nothing, so the screen stays as it was
		// and no request is retried.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {
			}

		});

	}

}

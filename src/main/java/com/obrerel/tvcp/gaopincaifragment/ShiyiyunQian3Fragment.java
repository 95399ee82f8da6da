/*
 * Lets the user pick balls for a three-position play in one of three modes, checks the pick, and
 * opens a confirmation screen with the play code, bet string, bet count and issue. Each radio mode
 * throws away the ball views and builds a new ShiyiyunQian3BallBuilder over the same three
 * containers, so builder and play1 always describe the current mode. onStart asks for recent
 * winning numbers, and issue-number responses reach the fragment through the shared limit-time
 * helper; both go through netResponse into the matching updateUI overload. A countdown value on
 * limitTimes gates every button, and onAttach must run before the views are built because every
 * builder and toast uses activity.
 */
package com.obrerel.tvcp.gaopincaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.ShiyiyunQian3BallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils2;

import java.util.ArrayList;

/**
 * Acts as the click listener for its three buttons and as the network callback for its own
 * requests.
 */
public class ShiyiyunQian3Fragment extends Fragment implements View.OnClickListener,
		NetHandler {

	View shiyiyunRen2Fragment;
	RadioGroup radioGroup;
	TextView tv_qian3_tishi_text;

	RadioButton radioButton_zhixuan;
	RadioButton radioButton_putong;
	RadioButton radioButton_dantuo;

	TextView shiyiyunplay1_notenumber, shiyiyunplay1_money;

	LinearLayout linear_qian1, linear_renxuan3, linear_renxuan4;

	Button btn_play1_ok, btn_play1_clear, btn_play1_return;

	/**
	 * Set by a cast in onAttach, so a host that is not a FragmentActivity fails with
	 * ClassCastException there.
	 */
	FragmentActivity activity;
	ShiyiyunQian3BallBuilder builder;
	/**
	 * Play code sent to the confirm screen; the radio listener changes it in step with the
	 * builder's mode.
	 */
	int play1;

	GetIssueNumRS mshiyiyunRs;
	TextView shiyiyun_qishu2;
	TextView tv_shiyiyun_limit2;
	TextView tv_kaijiangnumber2;
	TextView shiyiyun_kaijiang_qishu2;
	/**
	 * Starts as the "issue" argument and is replaced whenever a successful issue-number response
	 * arrives.
	 */
	String issue, play;
	String endTimeText, startTimeText;

	GetWinningNumRS mWinningNumRs;
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	int allowb;
	/**
	 * Stops limitTimes2.getLimitTime from starting again, because onStart requests winning numbers
	 * each time the fragment becomes visible.
	 */
	boolean FirstTime = true;
	LotteryBettingRS lotteryRs;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The response comes back through netResponse because the request's handler is this
		// fragment.
		mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunqian3, null);
		// Shared helper looked up by key; this fragment gives it its limit label and itself as
		// handler.
		limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
		// Fails with a NullPointerException if the fragment was created without an arguments
		// bundle.
		issue = getArguments().getString("issue");
		initView();
		// Must follow initView, because tv_shiyiyun_limit2 is still null until initView looks it
		// up.
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		this.shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}

	public void initView() {
		radioGroup = (RadioGroup) shiyiyunRen2Fragment
				.findViewById(R.id.qian3_radiogroup);
		radioButton_zhixuan = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.qianxuan3_zhixuan);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.qianxuan3_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.qianxuan3_dantuo);
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyun_qian3_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_shiyiyun_qian3_limit1);
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_kaijiangqian3number2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyun_kaijiangqian3_qishu2);

		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyunqianxuan3_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyunqianxuan3_money);

		tv_qian3_tishi_text = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.qian3_tishi_text);
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_qianxuan3_1);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_qianxuan3_2);
		linear_renxuan4 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_qianxuan3_3);

		btn_play1_ok = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_qianxuan3_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_qianxuan3_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_qianxuan3_return);

		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);

		// play codes: 6210 zhixuan, 6212 putong, 6213 dantuo
		play1 = 6210;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		// The first builder matches the default play code 6210, so the screen opens in direct
		// mode.
		builder = new ShiyiyunQian3BallBuilder(activity, 2, "zhixuan",
				linear_qian1, linear_renxuan3, linear_renxuan4,
				shiyiyunplay1_notenumber, shiyiyunplay1_money);
		radioGroup
				.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radioButton_zhixuan.getId()) {
							tv_qian3_tishi_text
									.setText(activity
											.getResources()
											.getText(
													R.string.str_11dj_qian3_zhizuxuan_tishi));
							play1 = 6210;

							// Each branch empties all three containers and zeroes the count and
							// amount labels before building anew, so no balls or totals from the
							// previous mode remain; the builder is given those labels to update as
							// balls are picked.
							linear_qian1.removeAllViews();
							linear_renxuan3.removeAllViews();
							linear_renxuan4.removeAllViews();

							shiyiyunplay1_notenumber.setText("0");
							shiyiyunplay1_money.setText("0");

							builder = new ShiyiyunQian3BallBuilder(activity,
									2, "zhixuan", linear_qian1,
									linear_renxuan3, linear_renxuan4,
									shiyiyunplay1_notenumber,
									shiyiyunplay1_money);
						} else if (checkedId == radioButton_putong.getId()) {
							tv_qian3_tishi_text
									.setText(activity
											.getResources()
											.getText(
													R.string.str_11dj_qian3_zuxuan_tishi));
							play1 = 6212;

							linear_qian1.removeAllViews();
							linear_renxuan3.removeAllViews();
							linear_renxuan4.removeAllViews();

							shiyiyunplay1_notenumber.setText("0");
							shiyiyunplay1_money.setText("0");

							builder = new ShiyiyunQian3BallBuilder(activity,
									2, "putong", linear_qian1,
									linear_renxuan3, linear_renxuan4,
									shiyiyunplay1_notenumber,
									shiyiyunplay1_money);
						} else if (checkedId == radioButton_dantuo.getId()) {
							tv_qian3_tishi_text
									.setText(activity
											.getResources()
											.getText(
													R.string.str_11dj_qian3_dantuo_tishi));
							play1 = 6213;

							linear_qian1.removeAllViews();
							linear_renxuan3.removeAllViews();
							linear_renxuan4.removeAllViews();

							shiyiyunplay1_notenumber.setText("0");
							shiyiyunplay1_money.setText("0");

							builder = new ShiyiyunQian3BallBuilder(activity,
									2, "dantuo", linear_qian1,
									linear_renxuan3, linear_renxuan4,
									shiyiyunplay1_notenumber,
									shiyiyunplay1_money);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Once the countdown reaches zero every button is refused, clear and return included.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_qianxuan3_ok:
			// The checks run in order: normal mode needs at least maxcount + 1 balls (with
			// maxcount 2, picking 2 fails and 3 passes), direct mode needs a ball in each of unit,
			// hundred and last, and any mode, drag mode included, must give a non-zero bet count.
			if (radioButton_putong.isChecked()
					&& builder.unit < builder.maxcount + 1) {
				MyToast.createToast(activity, "您选的球数不能少于"
						+ (builder.maxcount + 1) + "个球", 1000, 50, 10);
			} else if (radioButton_zhixuan.isChecked()
					&& (builder.unit < 1 || builder.hundred < 1 || builder.last < 1)) {
				MyToast.createToast(activity, "每位至少选择一个号码", 1000, 50, 10);
			} else if (builder.getBetCount() == 0) {
				MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
			} else {
				// Sends the current play code and issue with the builder's bet string and count;
				// the issue may already have been updated by an issue-number response.
				FragmentMangerUtils
						.startFragmentshiyiyun(activity,
								new ShiyiyunConfirm(), play1,
								builder.getBetCheckString(),
								builder.getBetCount(), issue);
			}
			break;
		case R.id.btn_qianxuan3_clear:

			builder.clearKeyBoard();
			break;
		case R.id.btn_qianxuan3_return:
			// Leaves this screen by replacing it with a new ShiyiyunPlay fragment.
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunPlay());
			break;

		}
	}

	/**
	 * Handles no messages itself; it only runs posted runnables and is passed to the limit-time
	 * helpers and the error alert.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void netResponse(final Object obj) {
		// hand the response over to the UI thread via mHandler
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posting the runnable to mHandler moves the type checks and UI updates onto the
				// thread whose looper mHandler is bound to.
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Two independent type checks; a response of any other type is ignored.
						if (obj instanceof GetIssueNumRS) {
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						if (obj instanceof GetWinningNumRS) {
							mWinningNumRs = (GetWinningNumRS) obj;
							updateUI(mWinningNumRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();

	}

	public void updateUI(GetWinningNumRS obj) {
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
		// switcher1 is set before the result code is checked, so it is set even when the request
		// failed.
		limitTimes2.switcher1 = true;
		if (obj.resCode_rev != null) {
			// A non-numeric code throws NumberFormatException, and codes other than 0 and 300
			// change nothing.
			int code = Integer.valueOf(obj.resCode_rev);
			switch (code) {
			case 0:
				mGetWinningNums = obj.mGetWinningNums;
				// Only the first entry is shown, so an empty list would throw
				// IndexOutOfBoundsException here.
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0)
						.getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
				if (FirstTime) {
					limitTimes2.getLimitTime(activity, this, mHandler);
					FirstTime = false;
				}
				break;
			case 300:
				MyToast.createToast(activity, obj.msg_rev, 1000, 50, 10);

				break;
			}
		}
	}

	public void updateUI(GetIssueNumRS mShiyiyunRs) {
		// The switcher is set before the result code is checked, just as in the winning-number
		// overload.
		limitTimes.switcher = true;
		if (mShiyiyunRs.resCode_rev != null) {
			int code = Integer.valueOf(mShiyiyunRs.resCode_rev);
			switch (code) {
			case 0:
				// On success the fields take the new issue and its times, then the countdown
				// restarts from the new start and end text.
				issue = mShiyiyunRs.issue_rev;
				endTimeText = mShiyiyunRs.etm_rev;
				allowb = mShiyiyunRs.allowb_rev;
				startTimeText = mShiyiyunRs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				limitTimes.getLimitTime(activity, mShiyiyunRs, this, mHandler,
						tv_shiyiyun_limit2, startTimeText, endTimeText);
				break;
			case 300:
				MyToast.createToast(activity, mShiyiyunRs.msg_rev, 1000, 50, 10);

				break;
			}
		}
	}

	@Override
	public void netError(Object object, String error) {
		// Shows an alert through mHandler whose callback does nothing, so closing it leaves the
		// screen as it is.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {
			}
		});
	}
}

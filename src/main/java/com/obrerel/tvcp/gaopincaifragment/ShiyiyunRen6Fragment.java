/*
 * Shows a ball-picking bet screen for one play, with two modes chosen by radio buttons, each
 * backed by a fresh ShiyiyunRenNBallBuilder that draws the balls and keeps the bet-count and money
 * labels. onStart posts a winning-number request. Its reply comes back through netResponse, which
 * also accepts GetIssueNumRS replies, and is replayed on mHandler before updateUI refreshes the
 * labels. Two countdown helpers, both fetched with key "12", share this fragment and mHandler.
 * Once the countdown reaches zero, every button is refused. The OK button hands the play code,
 * selection string, bet count and issue to ShiyiyunConfirm.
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
import com.obrerel.tvcp.ball.ShiyiyunRenNBallBuilder;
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

public class ShiyiyunRen6Fragment extends Fragment implements
		View.OnClickListener, NetHandler {

	/**
	 * Draw records from the latest successful winning-number reply; only element 0 is displayed.
	 */
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;

	
	GetIssueNumRS mshiyiyunRs;
	GetWinningNumRS mWinningNumRs;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;

	String issue;
	String etm_rev;
	String xtm_rev;
	int allowb;
	/**
	 * Lets updateUI start the ShiyiYunLimitTimeBetUtils2 countdown only on the first successful
	 * winning-number reply; later replies only refresh the labels.
	 */
	boolean FirstTime = true;

	View shiyiyunRen2Fragment;

	RadioGroup radioGroup;
	RadioButton radioButton_putong, radioButton_dantuo;
	TextView shiyiyun_qishu2, tv_shiyiyun_limit2,shiyiyun_kaijiang_qishu2,tv_kaijiangnumber2;
	TextView shiyiyunplay1_notenumber, shiyiyunplay1_money;
	LinearLayout linear_qian1, linear_renxuan3;
	Button btn_play1_ok, btn_play1_clear, btn_play1_return;

	/**
	 * Play code handed to ShiyiyunConfirm: 6206 while the putong button is checked, 6219 for
	 * dantuo.
	 */
	int play1;
	String play;

	ShiyiyunRenNBallBuilder builder;
	LotteryBettingRS lotteryRs;

	FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a FragmentActivity; the stored
		// reference is the Context for toasts, builders and requests.
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Each start posts a new request and replaces mWinningNumRs; the reply reaches netResponse
		// because handler is set to this fragment.
		mWinningNumRs = new GetWinningNumRS(activity, "12",10);
		mWinningNumRs.handler = ShiyiyunRen6Fragment.this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren6, null);
		// The shared countdown is fetched before initView, but it is bound to tv_shiyiyun_limit2
		// only after initView has found that view.
		limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
		// getArguments must be non-null here; the passed issue is shown until an issue-number
		// reply replaces it.
		issue = getArguments().getString("issue");
		initView();
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}

	public void initView() {
		radioGroup = (RadioGroup) shiyiyunRen2Fragment
				.findViewById(R.id.ren6_radiogroup);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.renxuan6_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.renxuan6_dantuo);
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyun_ren6_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_shiyiyun_ren6_limit1);
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_kaijiangren6number2);
		
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyun_kaijiangren6_qishu2);
	
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyunrenxuan6_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.shiyiyunrenxuan6_money);
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_renxuan6);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_renxuan6_2);
		btn_play1_ok = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_renxuan6_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_renxuan6_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_renxuan6_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// The initial state matches the putong branch of the listener below: code 6206, zero
		// counters and a putong builder.
		play1 = 6206;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		builder = new ShiyiyunRenNBallBuilder(activity, 5, "putong",
				linear_qian1, linear_qian1, shiyiyunplay1_notenumber,
				shiyiyunplay1_money);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radioButton_putong.getId()) {
							play1 = 6206;
							// Both containers and counters are emptied before the new builder is
							// made, so balls and totals from the previous mode do not remain; the
							// old builder is dropped.
							linear_qian1.removeAllViews();
							linear_renxuan3.removeAllViews();
							shiyiyunplay1_notenumber.setText("0");
							shiyiyunplay1_money.setText("0");
							builder = new ShiyiyunRenNBallBuilder(activity, 5,
									"putong", linear_qian1, linear_renxuan3,
									shiyiyunplay1_notenumber,
									shiyiyunplay1_money);
						} else if (checkedId == radioButton_dantuo.getId()) {
							play1 = 6219;
							linear_qian1.removeAllViews();
							linear_renxuan3.removeAllViews();
							shiyiyunplay1_notenumber.setText("0");
							shiyiyunplay1_money.setText("0");
							builder = new ShiyiyunRenNBallBuilder(activity, 5,
									"dantuo", linear_qian1, linear_renxuan3,
									shiyiyunplay1_notenumber,
									shiyiyunplay1_money);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// A time_cp at or below zero blocks every button, including clear and return, and shows a
		// closed-issue toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_renxuan6_ok:
			if (radioButton_putong.isChecked()) {
				// Putong needs at least maxcount + 1 selected balls; for example, with maxcount 5,
				// a unit of 5 is refused and 6 moves on to the bet-count check.
				if (builder.unit < builder.maxcount + 1) {
					MyToast.createToast(activity, "您选的球数不能少于"
							+ (builder.maxcount + 1) + "个球", 1000, 50, 10);
					return;
				}else if (builder.getBetCount()==0) {
					
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					return;
				}
				FragmentMangerUtils.startFragmentshiyiyun(activity,
						new ShiyiyunConfirm(), play1,
						builder.getBetCheckString(), builder.getBetCount(), issue);
			} else {
				// Dantuo mode only checks that the builder counts at least one bet.
				if (builder.getBetCount()==0) {
					
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					return;
				}
				FragmentMangerUtils.startFragmentshiyiyun(activity,
						new ShiyiyunConfirm(), play1,
						builder.getBetCheckString(), builder.getBetCount(), issue);
			}
			break;
		case R.id.btn_renxuan6_clear:
			builder.clearKeyBoard();
			break;
		case R.id.btn_renxuan6_return:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunPlay());
			break;
		}
	}

	@Override
	public void netResponse(final Object obj) {

		// The worker thread only posts a Runnable to mHandler, so the instanceof checks and
		// updateUI run on the looper mHandler was bound to.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (obj instanceof GetIssueNumRS) {
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						// Each branch matches one reply type; objects of any other type are
						// ignored.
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

	public void updateUI(GetWinningNumRS mWinningNumRs) {
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
		// switcher1 is set before the result code is read, so it becomes true even when the reply
		// carries no code.
		limitTimes2.switcher1 = true;
		if (mWinningNumRs.resCode_rev == null) {
			return;
		}

		// Integer.valueOf throws NumberFormatException on a non-numeric code; 0 is success, 300
		// shows the server message, and any other code is ignored.
		int resCode_rev = Integer.valueOf(mWinningNumRs.resCode_rev);
		if (resCode_rev == 0) {
			mGetWinningNums = mWinningNumRs.mGetWinningNums;
			// Assumes the list holds at least one record; element 0 supplies the issue and the
			// drawn numbers.
			shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
			tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
			// 获取彩种期号刷新时间，中奖信息刷新时间，当前系统时间以及是否刷新
			if (FirstTime) {

				limitTimes2.getLimitTime(activity,
						ShiyiyunRen6Fragment.this, mHandler);
				FirstTime = false;
			}
		} else if (resCode_rev == 300) {
			MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
		}
	}

	public void updateUI(GetIssueNumRS mshiyiyunRs) {
		// switcher is set to true before any check, whatever the reply holds.
		limitTimes.switcher = true;
		if (mshiyiyunRs.resCode_rev == null) {
			return;
		}

		int resCode_rev = Integer.valueOf(mshiyiyunRs.resCode_rev);
		if (resCode_rev == 0) {
			// 开售期号,截至时间，官方服务器时间
			issue = mshiyiyunRs.issue_rev;
			etm_rev = mshiyiyunRs.etm_rev;
			allowb = mshiyiyunRs.allowb_rev;
			xtm_rev = mshiyiyunRs.xtm_rev;
			shiyiyun_qishu2.setText(issue);
			// The countdown is restarted from the server time xtm_rev and the closing time etm_rev
			// of the new issue, and it writes into tv_shiyiyun_limit2.
			limitTimes.getLimitTime(activity, mshiyiyunRs,
					ShiyiyunRen6Fragment.this, mHandler, tv_shiyiyun_limit2,
					xtm_rev, etm_rev);
		} else if (resCode_rev == 300) {
			MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
		}
	}

	@Override
	public void netError(Object object, String error) {
		// A network error only raises an alert through CSTTool; the callback is empty, so nothing
		// is retried here.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {

			}
		});
	}

	/**
	 * Created when the fragment is constructed, so it is bound to that thread's looper.
	 * handleMessage ignores messages; the handler serves as a post target for netResponse and the
	 * countdown helpers.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

		}
	};
}

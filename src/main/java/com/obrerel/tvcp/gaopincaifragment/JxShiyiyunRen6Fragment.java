/*
 * Shows a bet-selection screen in a fragment and forwards the chosen balls, play code, bet count
 * and issue to a confirm fragment. A ShiyiyunRenNBallBuilder draws the balls into the layouts and
 * keeps the bet count and money views up to date, and the radio group rebuilds it when the play
 * mode changes. onStart requests winning numbers, and netResponse posts every network reply onto
 * mHandler, where one of the two updateUI overloads handles it. Issue replies restart the
 * limitTimes countdown, and the first successful winning-number reply starts the limitTimes2
 * countdown. onAttach must run before onCreateView, because initView hands activity to the
 * builder.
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

public class JxShiyiyunRen6Fragment extends Fragment implements View.OnClickListener,
		NetHandler {
	/**
	 * Root view inflated in onCreateView; every findViewById lookup in initView goes through it.
	 */
	View shiyiyunRen2Fragment;
	Button btn_play1_ok, btn_play1_clear, btn_play1_return;
	FragmentActivity activity;

	RadioButton radioButton_putong, radioButton_dantuo;
	RadioGroup radioGroup;
	/**
	 * Play code sent to the confirm fragment: 7006 when radioButton_putong is checked, 7017 when
	 * radioButton_dantuo is checked.
	 */
	int play1;

	TextView tv_shiyiyun_limit2, shiyiyun_qishu2, tv_kaijiangnumber2,
			shiyiyun_kaijiang_qishu2, shiyiyunplay1_notenumber,
			shiyiyunplay1_money;
	LinearLayout linear_qian1, linear_renxuan3;
	int allowb;
	String etm_rev, xtm_rev;
	ShiyiyunRenNBallBuilder builder;
	String play;
	LotteryBettingRS lotteryRs;
	GetIssueNumRS mshiyiyunRs;
	GetWinningNumRS mWinningNumRs;
	/**
	 * Starts from the "issue" argument and is replaced by each successful issue reply, so confirm
	 * always sends the latest issue shown.
	 */
	String issue;
	ShiyiYunLimitTimeBetUtils limitTimes; 
	ShiyiYunLimitTimeBetUtils2 limitTimes2;

	public  ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums ;
	/**
	 * Makes sure limitTimes2.getLimitTime runs only once per fragment instance, however many
	 * winning-number replies arrive.
	 */
	boolean FirstTime=true;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();

		// A new request is sent on every onStart, so returning to this fragment refreshes the
		// latest draw; the reply arrives in netResponse.
		mWinningNumRs= new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunren6, null);
		// Shared countdown helper fetched by the same key used for the request; it gets the limit
		// text view and this fragment as its handler.
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
		 // The fragment must be created with an arguments bundle, or getArguments() returns null
		 // and this line throws.
		 issue = getArguments().getString("issue");
		initView();
		 limitTimes.setLimit(tv_shiyiyun_limit2);
		 limitTimes.setHandler(this);
		 shiyiyun_qishu2.setText(issue);
		 return shiyiyunRen2Fragment;

	}

	public void initView() {

		// 玩法选择：普通、胆拖
		radioGroup = (RadioGroup) shiyiyunRen2Fragment
				.findViewById(R.id.jxren6_radiogroup);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.jxrenxuan6_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.jxrenxuan6_dantuo);

		// 奖期
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyun_ren6_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_jxshiyiyun_ren6_limit1);

		// 开奖号码
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_jxkaijiangren6number2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyun_kaijiangren6_qishu2);

		// 投注注数，金额
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyunrenxuan6_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyunrenxuan6_money);

		// 投注球号LINEARLAYOUT
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_jxrenxuan6);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_jxrenxuan6_2);

		// 下注功能按钮
		btn_play1_ok = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_jxrenxuan6_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_jxrenxuan6_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_jxrenxuan6_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// Default play code, matching the "putong" builder created below.
		play1 = 7006;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		// 默认显示普通玩法
		builder = new ShiyiyunRenNBallBuilder(activity, 5, "putong",
				linear_qian1, linear_qian1, shiyiyunplay1_notenumber,
				shiyiyunplay1_money);

		// 设置radiogroup改变事件：切换玩法值并重建builder
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Both layouts and both counters are cleared before a new builder is made,
						// so the previous selection is discarded on every mode switch.
						if (checkedId == radioButton_putong.getId()) {
							play1 = 7006;
							linear_qian1.removeAllViews();
							linear_renxuan3.removeAllViews();
							shiyiyunplay1_notenumber.setText("0");
							shiyiyunplay1_money.setText("0");
							builder = new ShiyiyunRenNBallBuilder(activity, 5,
									"putong", linear_qian1, linear_renxuan3,
									shiyiyunplay1_notenumber,
									shiyiyunplay1_money);

						} else if (checkedId == radioButton_dantuo.getId()) {
							play1 = 7017;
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
		// The deadline check comes before the switch, so after the cutoff every button, the return
		// button included, only shows the toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		} else {
			switch (v.getId()) {
			case R.id.btn_jxrenxuan6_ok:
				// In putong mode at least maxcount + 1 balls are required; for example, with
				// maxcount 5, picking 5 balls triggers the message and picking 6 passes.
				if (radioButton_putong.isChecked()
						&& builder.unit < builder.maxcount + 1) {
					MyToast.createToast(activity, "您选的球数不能少于"
							+ (builder.maxcount + 1) + "个球", 1000, 50, 10);
				} else if (builder.getBetCount() == 0) {
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
				} else {
					FragmentMangerUtils.startFragmentshiyiyun(activity,
							new JxShiyiyunConfirm(), play1,
							builder.getBetCheckString(), builder.getBetCount(),
							issue);
				}
				break;
			case R.id.btn_jxrenxuan6_clear:
				builder.clearKeyBoard();
				break;

			// 返回玩法界面
			case R.id.btn_jxrenxuan6_return:

				FragmentMangerUtils.startFragmentshiyiyun(activity,
						new JxShiyiyunPlay());

				break;
			}
		}

	}

	/**
	 * Bound to the thread that creates the fragment; it handles no messages and is only used for
	 * post and for the countdown helpers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void netResponse(final Object obj) {
		// The reply is handed to a worker thread that posts it to mHandler, so updateUI always
		// runs on mHandler's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Message msg = mHandler.obtainMessage();

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The two instanceof checks are independent; objects of any other type are
						// ignored.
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


	public void updateUI(GetWinningNumRS mWinningNumRs) {
		limitTimes2=ShiyiYunLimitTimeBetUtils2.get("13");
		// switcher1 is set before the result code is checked, so it is set even when the reply is
		// an error.
		limitTimes2.switcher1= true;
		
		if (mWinningNumRs.resCode_rev != null) {
			// Integer.valueOf throws NumberFormatException if the code is not numeric.
			int res = Integer.valueOf(mWinningNumRs.resCode_rev);
			switch (res) {
			case 0:
				mGetWinningNums = mWinningNumRs.mGetWinningNums;
				// On code 0 the list must hold at least one entry; the first one is shown as the
				// latest draw.
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0)
						.getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0)
						.getOcode());
			
                 
				if(FirstTime){			     
					limitTimes2.getLimitTime(activity, this, mHandler);
					
					FirstTime=false;
				
				}

				break;
			// Code 300 shows the server's message as a toast.
			case 300:
				MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
				break;

			default:
				break;
			
			}

		}
	}



	public void updateUI(GetIssueNumRS mshiyiyunRs) {
		// switcher is set before the result code is checked, as in the other overload.
		limitTimes.switcher = true;
		if (mshiyiyunRs.resCode_rev != null) {
			int res = Integer.valueOf(mshiyiyunRs.resCode_rev);
			switch (res) {
			case 0:
				issue = mshiyiyunRs.issue_rev;
				etm_rev = mshiyiyunRs.etm_rev;
				allowb = mshiyiyunRs.allowb_rev;
				xtm_rev = mshiyiyunRs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				// Restarts the countdown with the new issue's times, which also update
				// tv_shiyiyun_limit2.
				limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler,
						tv_shiyiyun_limit2, xtm_rev, etm_rev);

				break;
			case 300:
				MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
				break;

			}

		}
	}

	@Override
	public void netError(Object object, String error) {
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}

}

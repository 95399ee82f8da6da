/*
 * Works like the single-pick betting screen, with a switch between plain and dantuo modes. On
 * start it requests recent draw results. Replies come back through netResponse on the main thread
 * and fill the draw views, the issue and the countdowns. A radio group picks the mode: each change
 * clears both ball containers, resets count and money to "0" and builds a new
 * ShiyiyunRenNBallBuilder. It also sets play1, so the play code always matches the active builder.
 * Before the deadline, confirm checks bets in a set order. Plain mode also needs builder.unit to
 * be at least maxcount+1. The bet count must not be zero. Only then are play1, the bet string, the
 * count and the issue passed to the confirmation fragment.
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

public class JxShiyiyunRen2Fragment extends Fragment implements View.OnClickListener,NetHandler{
    View shiyiyunRen2Fragment;
	TextView shiyiyun_qishu2;
	TextView tv_shiyiyun_limit2;
	TextView tv_kaijiangnumber2;
	TextView shiyiyunplay1_notenumber;
	TextView shiyiyunplay1_money;
	String etm_rev;
	int allowb;
	String xtm_rev;
	TextView shiyiyun_kaijiang_qishu2;
	LinearLayout linear_qian1;
	LinearLayout linear_renxuan3;
	Button btn_play1_ok;
	Button btn_play1_clear;
	Button btn_play1_return;
	ShiyiyunRenNBallBuilder builder;
	GetIssueNumRS mshiyiyunRs;
	LotteryBettingRS lotteryRs;
	GetWinningNumRS mWinningNumRs;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	FragmentActivity activity;
	/**
	 * Lets only the first successful draw reply start the second countdown helper.
	 */
	boolean FirstTime = true;
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	String play;
	/**
	 * Play code sent with a confirmation; initView sets it to 7002, and the radio listener
	 * switches it between 7002 and 7013.
	 */
	int play1;
	String issue;
	RadioGroup radioGroup;
	RadioButton radioButton_putong;
	RadioButton radioButton_dantuo;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws.
		this.activity = (FragmentActivity) activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A new request is posted on every onStart, and its reply reaches netResponse because
		// handler is set to this.
		mWinningNumRs = new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunren2, null);
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
		// Requires arguments that carry an "issue" string; with no arguments this line throws.
		issue = getArguments().getString("issue");
		// Must come first, because the next lines use views that initView assigns.
		initView();
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}
	
	public void  initView() {
		// The radio buttons are looked up here because both the listener and onClick compare
		// against them.
		radioGroup= (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.jxren2_radiogroup);
		radioButton_putong=(RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxrenxuan2_putong);
	    radioButton_dantuo=(RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxrenxuan2_dantuo);
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_ren2_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_ren2_limit1);
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxkaijiangren2number2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_kaijiangren2_qishu2);
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan2_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan2_money);
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan2);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan3);
		btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan2_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan2_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan2_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		play1=7002;//默认普通任选二
		// Both counters start at "0" before any builder exists; the builder updates them as balls
		// are picked.
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		// The first builder uses mode "putong" and receives linear_qian1 in both container slots;
		// the rebuilds in the listener pass linear_renxuan3 as the second container.
		builder = new ShiyiyunRenNBallBuilder(activity,1,"putong",linear_qian1,linear_qian1, shiyiyunplay1_notenumber, shiyiyunplay1_money);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radioButton_putong.getId()) {
					play1=7002;
					// Both containers are emptied before the new builder fills them, so switching
					// modes throws away the current pick along with its counts.
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunRenNBallBuilder(activity,1,"putong",linear_qian1,linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
				} else if (checkedId == radioButton_dantuo.getId()) {
					// Mirrors the plain branch, but with play code 7013 and mode "dantuo".
					play1=7013;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunRenNBallBuilder(activity,1,"dantuo",linear_qian1,linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
				}
			}
		});
	}


	@Override
	public void onClick(View view) {
		// While time_cp is zero or below, every button only shows the closed toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		} else {
			switch (view.getId()) {
			case R.id.btn_jxrenxuan2_ok:
				// Only plain mode checks the ball count. For example, with maxcount 1 and a single
				// ball picked, the toast asks for at least 2 balls and nothing is sent. Dantuo
				// mode goes straight to the bet-count check.
				if (radioButton_putong.isChecked()&&builder.unit<builder.maxcount+1) {
					MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount+1)+"个球", 1000, 50, 10);
				}else if (builder.getBetCount() == 0) {
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					break;
				}else {
					// Because play1 follows the radio selection, the confirmation gets the code of
					// the mode whose builder produced the bet string.
					FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(),issue);
				}
				break;
			case R.id.btn_jxrenxuan2_clear:
				builder.clearKeyBoard();
				break;
			case R.id.btn_jxrenxuan2_return:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
				break;
			}
		}
	}

	
	@Override
	public void netResponse(final Object obj) {
		// The worker thread only posts a Runnable to mHandler, so the UI updates run on the looper
		// that Handler was created on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A reply of either type goes to the matching updateUI overload.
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

	
	public void updateUI(GetWinningNumRS rs) {
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("13");
		// Set on every draw reply, before the result code is checked.
		limitTimes2.switcher1=true;
		if (rs.resCode_rev != null) {
			// Codes other than 0 and 300 fall through without any effect.
			int resCode = Integer.valueOf(rs.resCode_rev);
			switch (resCode) {
			case 0:// 获取开奖号成功
				mGetWinningNums = rs.mGetWinningNums;
				// Reads only the first entry, so a success reply needs a non-empty list.
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
				if (FirstTime) {
					limitTimes2.getLimitTime(activity, this, mHandler);
					FirstTime = false;
				}
				break;
			case 300:// 获取开奖号失败
				MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}

	
	public void updateUI(GetIssueNumRS rs) {
		// Set before the result code is checked, even when resCode_rev is null.
		limitTimes.switcher=true;
		if (rs.resCode_rev != null) {
			int resCode = Integer.valueOf(rs.resCode_rev);
			switch (resCode) {
			case 0:// 获取当前期号成功
				// Replaces the argument's issue, and later confirmations send this one.
				issue = rs.issue_rev;
				etm_rev = rs.etm_rev;
				allowb = rs.allowb_rev;
				xtm_rev = rs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				// The helper gets the reply, this fragment, the handler, the limit view and both
				// times, and keeps time_cp up to date, which onClick reads.
				limitTimes.getLimitTime(activity, rs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);
				break;
			case 300:// 获取当前期号失败
				MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}

	/**
	 * An empty Handler that exists as the target for posts from netResponse and for the helpers
	 * and error alert.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

		};
	};

	

	@Override
	public void netError(Object object, String msg_rev) {
		// The callback is empty, so the alert is the only reaction to a network error here.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			
			@Override
			public void execute() {
			}
		});
	}

}

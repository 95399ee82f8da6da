/*
 * Lets the user pick balls for a pick-five play in either ordinary or dantuo mode, showing the
 * current issue, its betting countdown and the latest winning numbers. onStart posts a
 * winning-number request with this fragment as the handler, so replies come back through
 * netResponse or netError. netResponse moves each reply onto mHandler's looper and sends it by
 * type to one of the two updateUI overloads. The first successful winning-number reply starts
 * limitTimes2's limit-time lookup, and issue replies refresh the issue label and restart
 * limitTimes' countdown. Button clicks act only while limitTimes.time_cp is positive; the confirm
 * button checks the selection and then opens JxShiyiyunConfirm with the play code, bet string, bet
 * count and issue.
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

/**
 * 任选五的fragment
 */
public class JxShiyiyunRen5Fragment extends Fragment implements View.OnClickListener, NetHandler{

	FragmentActivity activity;
	View shiyiyunRen2Fragment;
	
	RadioButton radioButton_putong;
	RadioButton radioButton_dantuo;
	TextView    shiyiyun_qishu2;
	TextView    tv_shiyiyun_limit2;
	TextView    shiyiyunplay1_notenumber;
	TextView    shiyiyunplay1_money;
	TextView    shiyiyun_kaijiang_qishu2;
	TextView    tv_kaijiangnumber2;

	LinearLayout linear_qian1;
	LinearLayout linear_renxuan3;
	RadioGroup  radioGroup;
	Button btn_play1_clear;
	Button btn_play1_ok;
	Button btn_play1_return;
	
	String play; 
	/**
	 * Play code passed to the confirm screen: 7005 in ordinary mode and 7016 in dantuo mode, set
	 * in initView and again whenever the radio selection changes.
	 */
	int play1; 
	String issue;
	/**
	 * Used only to obtain a message and to post Runnables, so messages sent to it do nothing;
	 * posted work runs on the looper of the thread that built the fragment.
	 */
	private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};

		GetWinningNumRS mWinningNumRs;
		GetIssueNumRS mshiyiyunRs;
		/**
		 * Replaced with a fresh builder on every mode switch, so the ball selection and the count
		 * and money labels it drives start empty again.
		 */
		ShiyiyunRenNBallBuilder builder;
		LotteryBettingRS lotteryRs;
		ShiyiYunLimitTimeBetUtils limitTimes;
		ShiyiYunLimitTimeBetUtils2 limitTimes2;
		public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
		
		//第一次进入此页面的时候调用动态加载的上期开奖
		boolean FirstTime = true;

		/**
		 * Copied from the latest successful issue reply and passed to limitTimes.getLimitTime
		 * together with xtm_rev.
		 */
		String etm_rev;
		String xtm_rev;
		int allowb;
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			this.activity = (FragmentActivity) activity;
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// Runs on every start, so returning to this screen fetches the winning numbers again;
			// the reply comes back through this fragment's netResponse.
			mWinningNumRs = new GetWinningNumRS(activity, "13", 10);
			mWinningNumRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunren5, null);
			// Shared helper looked up by key; onClick reads its time_cp to decide whether betting
			// is still open.
			limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
			// 通过Bundle获取a页面传过来的值
			// Assumes the caller always sets arguments with an "issue" key; without arguments this
			// line throws.
			issue = getArguments().getString("issue");
			initView();
			// Needs initView to have run first, because the label handed over here is only found
			// there.
			limitTimes.setLimit(tv_shiyiyun_limit2);
			limitTimes.setHandler(this);
			shiyiyun_qishu2.setText(issue);

			return shiyiyunRen2Fragment;
		}

		public void initView() {
			radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.jxren5_radiogroup);
			radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxrenxuan5_putong);
			radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxrenxuan5_dantuo);
			shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_ren5_qishu1);
			tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_ren5_limit1);
			tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxkaijiangren5number2);
			shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_kaijiangren5_qishu2);
			shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan5_notenumber);
			shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan5_money);
			linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan5);
			linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan5_2);
			btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan5_ok);
			btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan5_clear);
			btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan5_return);
			btn_play1_ok.setOnClickListener(this);
			btn_play1_clear.setOnClickListener(this);
			btn_play1_return.setOnClickListener(this);
			play1=7005;
			shiyiyunplay1_notenumber.setText("0");
			shiyiyunplay1_money.setText("0");
			// The initial builder uses ordinary mode to match the default play code set above.
			builder = new ShiyiyunRenNBallBuilder(activity, 4, "putong", linear_qian1, linear_qian1,
					shiyiyunplay1_notenumber, shiyiyunplay1_money);

			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == radioButton_putong.getId()) {
						play1=7005;
						// Both ball containers are emptied before the new builder fills them, so
						// balls from the previous mode do not stay on screen.
						linear_qian1.removeAllViews();
						linear_renxuan3.removeAllViews();
						shiyiyunplay1_notenumber.setText("0");
						shiyiyunplay1_money.setText("0");
						builder = new ShiyiyunRenNBallBuilder(activity, 4, "putong", linear_qian1, linear_renxuan3,
								shiyiyunplay1_notenumber, shiyiyunplay1_money);
					} else if (checkedId == radioButton_dantuo.getId()) {
						play1=7016;
						linear_qian1.removeAllViews();
						linear_renxuan3.removeAllViews();
						shiyiyunplay1_notenumber.setText("0");
						shiyiyunplay1_money.setText("0");
						builder = new ShiyiyunRenNBallBuilder(activity, 4, "dantuo", linear_qian1, linear_renxuan3,
								shiyiyunplay1_notenumber, shiyiyunplay1_money);
					}
				}
			});
		}

		@Override
		public void onClick(View view) {
			// Once the countdown reaches zero, every button only shows the closed-issue toast,
			// including clear and return.
			if(limitTimes.time_cp<=0){
				MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
			}else{
				switch (view.getId()) {
				case R.id.btn_jxrenxuan5_ok:
					if (radioButton_putong.isChecked()){
					// Ordinary mode needs at least maxcount + 1 balls: for example, with maxcount
					// 4, a unit of 4 is rejected and the message asks for 5 balls.
					if (builder.unit < (builder.maxcount + 1)) {
						MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1) + "个球", 1000, 50, 10);
						return;
					}
				}
				// Checked in both modes, so a dantuo selection that forms no complete bet is also
				// stopped here.
				if (builder.getBetCount() == 0) {
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					return;
				}
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(), play1, builder.getBetCheckString(),
						builder.getBetCount(), issue);
				break;
				case R.id.btn_jxrenxuan5_clear:
					builder.clearKeyBoard();
					break;
				case R.id.btn_jxrenxuan5_return:
					FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
					break;

				default:
					break;
				}
			}			
		}

		@Override
		public void netResponse(final Object obj) {
			// The new thread only posts to mHandler, so the type checks and all UI updates run on
			// mHandler's looper and not on the network thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Message msg = mHandler.obtainMessage();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The two checks are separate ifs; any other reply type is ignored.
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
			// Sets switcher1 on the shared helper before the result code is read, so it is set
			// even when the reply carries an error.
			limitTimes2= ShiyiYunLimitTimeBetUtils2.get("13");
			limitTimes2.switcher1=true;
			if (mWinningNumRs.resCode_rev != null) {
				// A non-numeric code throws NumberFormatException; codes other than 0 and 300 are
				// ignored without a message.
				int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);
				if (resCode == 0) {
					mGetWinningNums = mWinningNumRs.mGetWinningNums;
					// Assumes the list holds at least one entry, and shows the issue and code of
					// the first one.
					shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue()); 
					tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
					// FirstTime keeps the limit-time lookup to the first successful reply seen by
					// this fragment instance; later replies only refresh the labels.
					if (FirstTime) {
						limitTimes2.getLimitTime(activity, this, mHandler);
						FirstTime = false;
					}
				} else if (resCode == 300) {
					// Code 300 shows the server's own message text to the user.
					MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
				}
			}
		}
		
		public void updateUI(GetIssueNumRS mshiyiyunRs) {
			limitTimes.switcher=true;
			if (mshiyiyunRs.resCode_rev != null) {
				int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
				if (resCode == 0) {
					// The issue from the reply replaces the one from the fragment arguments, so
					// later confirm clicks use this newer issue.
					issue = mshiyiyunRs.issue_rev;
					etm_rev = mshiyiyunRs.etm_rev;
					allowb = mshiyiyunRs.allowb_rev;
					xtm_rev = mshiyiyunRs.xtm_rev;
					shiyiyun_qishu2.setText(issue);
					// Restarts the countdown on tv_shiyiyun_limit2 with the times from this reply;
					// this fragment and mHandler are passed along with them.
					limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler, tv_shiyiyun_limit2, xtm_rev,etm_rev);
				} else if (resCode == 300) {
					MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
				}
			}
		}

		@Override
		public void netError(Object obj, String info) {
			// Shows an error alert for any failed request, whatever obj is; the callback does
			// nothing after the alert, so no request is sent again.
			CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
				@Override
				public void execute() {

				}
			});
		}
}

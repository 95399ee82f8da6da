/*
 * A lottery ball-picking screen for game code "13" that shows the current issue, a betting
 * countdown and the latest draw. onCreateView reads the "issue" argument, wires the views through
 * initView and binds the countdown helper. onStart then asks for recent winning numbers, and
 * netResponse hands each reply to the matching updateUI overload on mHandler's thread. The radio
 * group swaps the builder and play code, and the confirm button passes the builder's selection,
 * play code and issue to JxShiyiyunConfirm.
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

public class JxShiyiyunRen4Fragment extends Fragment implements View.OnClickListener,NetHandler{

	View shiyiyunRen2Fragment;
	RadioGroup radioGroup;
	RadioButton radioButton_putong,radioButton_dantuo;
	TextView shiyiyun_qishu2,tv_kaijiangnumber2,tv_shiyiyun_limit2;
	TextView shiyiyun_kaijiang_qishu2,shiyiyunplay1_notenumber,shiyiyunplay1_money;
	LinearLayout linear_qian1,linear_renxuan3;
	Button btn_play1_ok,btn_play1_clear,btn_play1_return;
	ShiyiyunRenNBallBuilder builder;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	FragmentActivity activity;
	String issue,etm_rev,xtm_rev,play;
	int allowb,play1;
	LotteryBettingRS lotteryRs;
	GetIssueNumRS mshiyiyunRs;
	GetWinningNumRS mWinningNumRs;
	/**
	 * Set to false after the first successful winning-number reply, so limitTimes2.getLimitTime is
	 * started at most once per fragment instance.
	 */
	boolean FirstTime = true;
	
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	/**
	 * Created without an explicit Looper, so it binds to the thread that constructs the fragment;
	 * work reaches it only through post and the countdown helpers, never through handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity)activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Every onStart sends a fresh request; because handler is this fragment, the reply comes
		// back through netResponse or netError.
		mWinningNumRs = new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunren4, null);
		
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
	
		// The arguments Bundle must be set before this fragment is shown, otherwise getArguments()
		// returns null and this line throws.
		issue = getArguments().getString("issue");
		
		initView();
		// Must run after initView, since tv_shiyiyun_limit2 is only assigned there.
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		
		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}
	
	public void initView(){
		radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.jxren4_radiogroup);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxrenxuan4_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxrenxuan4_dantuo);
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_ren4_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_ren4_limit1);
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxkaijiangren4number2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_kaijiangren4_qishu2);
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan4_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan4_money);
		linear_qian1 = (LinearLayout)shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan4);
		linear_renxuan3 =(LinearLayout)shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan4_2);
		btn_play1_ok = (Button)shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan4_ok);
		btn_play1_clear = (Button)shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan4_clear);
		btn_play1_return = (Button)shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan4_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		
		// 7004 is the play code for the default "putong" mode; it is the value sent to the confirm
		// screen unless the radio group switches it.
		play1 =7004;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		// This first builder gets linear_qian1 as both containers, while the builders made in the
		// listener get linear_renxuan3 as the second container.
		builder = new ShiyiyunRenNBallBuilder(activity, 3, "putong", linear_qian1, linear_qian1,shiyiyunplay1_notenumber, shiyiyunplay1_money);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both branches empty the two containers and reset the count and money to "0"
				// before building, so no balls or totals from the previous mode remain.
				if(checkedId == radioButton_putong.getId()){
					play1 = 7004;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunRenNBallBuilder(activity, 3, "putong", linear_qian1, linear_renxuan3,shiyiyunplay1_notenumber, shiyiyunplay1_money);
				}else if(checkedId == radioButton_dantuo.getId()){
					play1 = 7015;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunRenNBallBuilder(activity, 3, "dantuo", linear_qian1, linear_renxuan3,shiyiyunplay1_notenumber, shiyiyunplay1_money);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The deadline check covers every button, so clear and return are also refused once
		// time_cp reaches 0.
		if(limitTimes.time_cp <= 0){
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		}else{
			switch (v.getId()) {
			case R.id.btn_jxrenxuan4_ok:
				// Only the "putong" mode enforces a minimum pick; with a maxcount of 3, fewer than
				// 4 chosen balls are rejected here.
				if (radioButton_putong.isChecked() && builder.unit < builder.maxcount+1) {
					MyToast.createToast(activity, "您选的球数不能少于"+(builder.maxcount + 1)+"个球", 1000, 50, 10);
				}else if (builder.getBetCount() == 0) {
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
				}else {
					// The confirm fragment receives the play code, the bet string, the bet count
					// and the issue, which may since have been updated by updateUI(GetIssueNumRS).
					FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(), issue);
				}
				break;
			case R.id.btn_jxrenxuan4_clear:
				builder.clearKeyBoard();
				break;
			case R.id.btn_jxrenxuan4_return:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
				break;
			}
		}
	}
	
	@Override
	public void netResponse(final Object obj) {
		// The background thread only posts a Runnable, so the instanceof dispatch and all view
		// updates run on mHandler's thread; the two checks are independent.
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
						if (obj instanceof GetWinningNumRS) {
							mWinningNumRs = (GetWinningNumRS)obj;
							updateUI(mWinningNumRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	
	/**
	 * switcher1 is set even when the reply has no result code; a non-numeric code throws, and
	 * codes other than 0 and 300 are ignored.
	 */
	public void updateUI(GetWinningNumRS mWinningNumRs){
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("13");
		limitTimes2.switcher1 = true;
		if (mWinningNumRs.resCode_rev == null) {
			return;
		}
		else {
			int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);
			switch (resCode) {
			case 0:
				// Only the first entry is displayed, so an empty list would throw on get(0).
				mGetWinningNums = mWinningNumRs.mGetWinningNums;
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
				if(FirstTime){
					limitTimes2.getLimitTime(activity, this, mHandler);
					FirstTime = false;
				}
				break;
			case 300:
				MyToast.createToast(activity, mWinningNumRs.msg_rev,1000, 50, 10);
				break;
			}
		}
	}

	/**
	 * Replies to the issue request arrive when the countdown helper, which was given this fragment
	 * as handler, fetches the next issue.
	 */
	public void updateUI(GetIssueNumRS mshiyiyunRs){
		limitTimes.switcher = true;
		if (mshiyiyunRs.resCode_rev == null) {
			return;
		}
		else {
			int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
			switch (resCode) {
			case 0:
				// The new issue replaces the one from the arguments and is used by later
				// confirmations; xtm_rev and etm_rev restart the countdown for it.
				issue = mshiyiyunRs.issue_rev;
				etm_rev = mshiyiyunRs.etm_rev;
				allowb = mshiyiyunRs.allowb_rev;
				xtm_rev = mshiyiyunRs.xtm_rev;
				
				shiyiyun_qishu2.setText(issue);
				limitTimes.getLimitTime(activity,mshiyiyunRs, JxShiyiyunRen4Fragment.this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);
				break;
			case 300:
				MyToast.createToast(activity, mshiyiyunRs.msg_rev,1000, 50, 10);
				break;

			}
		}
	}

	@Override
	public void netError(Object object, String error) {
		// The error text is not displayed; CSTTool.AlertError receives code 0 and a callback that
		// does nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {
			}
		});
	}

}

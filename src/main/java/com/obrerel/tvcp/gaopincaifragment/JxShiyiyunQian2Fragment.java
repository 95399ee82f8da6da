/*
 * Drives a betting screen where the user picks balls in one of three modes, chosen by a radio
 * group. The confirm button hands the bet string, bet count and mode code to a confirmation
 * fragment. onStart requests recent winning numbers; replies reach netResponse, are moved onto
 * mHandler's thread and routed by type to one of the two updateUI overloads. A winning-number
 * reply fills the last-draw views and, on its first success only, starts the second countdown
 * helper. An issue-number reply refreshes the current issue and restarts the first countdown,
 * whose time_cp value gates every click that onClick handles.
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
import com.obrerel.tvcp.ball.ShiyiyunQian2BallBuilder;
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

public class JxShiyiyunQian2Fragment extends Fragment implements View.OnClickListener, NetHandler {
	
	View shiyiyunRen2Fragment;
	RadioGroup radioGroup;
	RadioButton radioButton_zhixuan;
	RadioButton radioButton_putong;
	RadioButton radioButton_dantuo;
	TextView shiyiyun_qishu2;
	TextView shiyiyun_kaijiang_qishu2;

	
	TextView tv_shiyiyun_limit2;
	TextView tv_kaijiangnumber2;
	
	TextView shiyiyunplay1_notenumber;
	TextView shiyiyunplay1_money;
	TextView tv_qian2_tishi_text;
	LinearLayout linear_qian1;
	LinearLayout linear_renxuan3;
	Button btn_play1_return;
	Button btn_play1_ok;
	Button btn_play1_clear;
	ShiyiyunQian2BallBuilder builder;
	LotteryBettingRS lotteryRs;
	String issue;
	/**
	 * 玩法
	 */
	String play;
	String xtm_rev;
	String etm_rev;
	int allowb;
	
	/**
	 * Mode code handed to the confirmation fragment. The radio listener sets it to 7009, 7011 or
	 * 7019 to match the checked mode, and it starts at 7009 for the default mode.
	 */
	int play1;
	
	GetIssueNumRS mshiyiyunRs;
	FragmentActivity activity;
	ShiyiYunLimitTimeBetUtils limitTimes; 
	ShiyiYunLimitTimeBetUtils2 limitTimes2; 
	GetWinningNumRS mWinningNumRs;//得到开奖号码
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	/**
	 * Guards the one-time start of limitTimes2 in updateUI(GetWinningNumRS); later successful
	 * winning-number replies only refresh the two labels.
	 */
	boolean FirstTime=true;
	/*
	 * 当activity与fragment绑定时调用此方法
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here.
		this.activity=(FragmentActivity) activity;
	}
	/*
	 * 
	 * 得到指定彩种的开奖记录
	 */
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to this fragment requests the records again. handler
		// is set before posting so that the reply is delivered to netResponse.
		mWinningNumRs=new GetWinningNumRS(activity,"13",10);
		mWinningNumRs.handler=this;
		ZMCommSendThread.getInstance().postNetMsg(
				mWinningNumRs);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunqian2, null);
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
		// The arguments must carry an "issue" string. If no arguments were set, getArguments()
		// returns null and this line throws.
		issue=getArguments().getString("issue");
		initView();
		// Called after initView so that tv_shiyiyun_limit2 is already looked up when the countdown
		// helper binds to it.
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}
	public void initView() {
		radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.jxqian2_radiogroup);
		radioButton_zhixuan = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxqianxuan2_zhixuan);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxqianxuan2_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxqianxuan2_dantuo);
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_qian2_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_qian2_limit1);
		tv_kaijiangnumber2=(TextView) shiyiyunRen2Fragment
				.findViewById(R.id.tv_jxkaijiangqian2number2);
		shiyiyun_kaijiang_qishu2=(TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyun_kaijiangqian2_qishu2);
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunqianxuan2_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunqianxuan2_money);
		tv_qian2_tishi_text = (TextView) shiyiyunRen2Fragment.findViewById(R.id.qian2_tishi_text);
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxqianxuan2);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxqianxuan3);
		btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxqianxuan2_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxqianxuan2_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxqianxuan2_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// Initial state matches the zhixuan branch of the radio listener, so the first screen
		// behaves as if that mode had just been chosen.
		play1=7009;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		builder = new ShiyiyunQian2BallBuilder(activity, 1, "zhixuan", linear_qian1,
				linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every branch clears both ball containers, resets count and money to "0" and
				// builds a fresh builder for the mode, so any balls chosen in the previous mode
				// are dropped. The three branches differ only in hint text, code and mode string.
				if (checkedId == radioButton_zhixuan.getId()) {
					tv_qian2_tishi_text.setText(activity.getResources().getText(R.string.str_jx11x5_qian2_zhizuxuan_tishi));
					play1 = 7009;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunQian2BallBuilder(activity, 1, "zhixuan", linear_qian1,
							linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
				} else if (checkedId == radioButton_putong.getId()) {
					tv_qian2_tishi_text.setText(activity.getResources().getText(R.string.str_jx11x5_qian2_zuxuan_tishi));
					play1 = 7011;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunQian2BallBuilder(activity, 1, "putong", linear_qian1,
							linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
				} else if (checkedId == radioButton_dantuo.getId()) {
					tv_qian2_tishi_text.setText(activity.getResources().getText(R.string.str_jx11x5_qian2_dantuo_tishi));
					play1 = 7019;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunQian2BallBuilder(activity, 1, "dantuo", linear_qian1,
							linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
				}
				}
		});
	}
	@Override
	public void onClick(View v) {
		// While the countdown is at or below zero, all three buttons are blocked, including clear
		// and return, and only the deadline toast shows.
		if(limitTimes.time_cp<=0){
		MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		}else{
			
		switch (v.getId()) {
		case R.id.btn_jxqianxuan2_ok:
			// 判断每位是否选一个以上号码
			if(radioButton_putong.isChecked()&&builder.unit<(builder.maxcount+1)){
				MyToast.createToast(activity, "您选的球数不能少于"+(builder.maxcount+1)+"个球", 1500, 50, 10);
			}else if(radioButton_zhixuan.isChecked()&&(builder.unit<1||builder.hundred<1)){
				MyToast.createToast(activity, "每位至少选择一个号码", 1500, 50, 10);
			}else if (builder.getBetCount() == 0) {
				MyToast.createToast(activity, "投注注数不能为0", 1500, 50, 10);
			} else {
				// Passes the builder's current bet string and count together with play1 and the
				// issue; the builder stays in place for when the user returns.
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(),play1,builder.getBetCheckString(), builder.getBetCount(),issue);
			}

			break;
		case R.id.btn_jxqianxuan2_clear:
			builder.clearKeyBoard();
			break;
		case R.id.btn_jxqianxuan2_return:
			FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
			break;
		default:
			break;
		}
		
	}
	
	
	}

	@Override
	public void netResponse(final Object obj) {
		// The worker thread only posts a Runnable, so the type routing and the updateUI calls run
		// on the looper mHandler was created on, where touching views is allowed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Each type is tested separately; an object of any other type is ignored.
						if(obj instanceof GetIssueNumRS){
							mshiyiyunRs = (GetIssueNumRS)obj;
							updateUI(mshiyiyunRs);
						}
						
						if(obj instanceof GetWinningNumRS){
							mWinningNumRs = (GetWinningNumRS)obj;
							updateUI(mWinningNumRs);
						}
						

					}
				});
				msg.setTarget(mHandler);
			}
		}).start();

	}
	
	/*
	 * 开奖信息
	 */
	public void updateUI(GetWinningNumRS mWinningNumRs){
		// switcher1 is set before the reply code is checked, so it turns true even for null or
		// failing replies.
		limitTimes2=ShiyiYunLimitTimeBetUtils2.get("13");
		limitTimes2.switcher1 = true;
	  	if (mWinningNumRs.resCode_rev != null) {
				// 转码
				int result = Integer.valueOf(mWinningNumRs.resCode_rev);
				if (result == 0) {
					mGetWinningNums=mWinningNumRs.mGetWinningNums;
					// Only the first record is shown, so a success reply is expected to hold at
					// least one entry.
					shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
					tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
					if(FirstTime){
						limitTimes2.getLimitTime(activity, this,mHandler);
						FirstTime=false;
					}
				} else if (result == 300) {
					MyToast.createToast(activity, mWinningNumRs.msg_rev, 1500, 50, 10);
				}
		 }
	}
	/*
	 * 倒计时
	 */
	
	public void updateUI(GetIssueNumRS mshiyiyunRs){
		// Set before the reply code is checked, so it turns true even when the reply failed.
		limitTimes.switcher = true;
		
	  if (mshiyiyunRs.resCode_rev != null) {
			// 转码
			int result = Integer.valueOf(mshiyiyunRs.resCode_rev);
			if (result == 0) {
				// Stores the new issue before restarting the countdown, so a later confirm click
				// sends this issue rather than the one from the arguments.
				issue = mshiyiyunRs.issue_rev;
				etm_rev  = mshiyiyunRs.etm_rev;
				allowb = mshiyiyunRs.allowb_rev;
				xtm_rev = mshiyiyunRs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				// Restarts the countdown from the reply's xtm_rev and etm_rev values, rewriting
				// tv_shiyiyun_limit2 and the time_cp value that onClick checks.
				limitTimes.getLimitTime(activity, mshiyiyunRs,this, mHandler, tv_shiyiyun_limit2,xtm_rev,etm_rev);
			} else if (result == 300) {
				MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1500, 50, 10);
			}
	 }
}

	@Override
	public void netError(Object object, String error) {
		// The callback body is empty, so the error produces only the alert, and the fragment's
		// state stays as it was.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			
			@Override
			public void execute() {
				
				
			}
		});
	}
	/**
	 * Has no message handling of its own; it is the target of the post in netResponse and is
	 * passed to both countdown helpers.
	 */
	private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		
    	}
    };
	
   
   
   }

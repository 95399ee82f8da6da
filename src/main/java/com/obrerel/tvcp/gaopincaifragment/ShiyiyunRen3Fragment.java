/*
 * Shows the betting screen for one lottery play type, keyed "12" throughout. It loads recent
 * winning numbers on start and shows the current issue with a countdown. Network replies reach
 * netResponse, which re-posts them onto mHandler and sends each one to the updateUI overload for
 * its response type. The winning-number reply shows the latest draw and, on its first success
 * only, starts limitTimes2. The issue reply refreshes the issue and passes its times to
 * limitTimes. The radio group swaps the ball builder between "putong" and "dantuo", and the OK
 * button validates the selection before opening ShiyiyunConfirm.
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

public class ShiyiyunRen3Fragment extends Fragment implements View.OnClickListener,NetHandler{

	/**
	 * Set in onAttach and used as the context for the builder, toasts, fragment navigation and the
	 * limit-time helpers.
	 */
	FragmentActivity activity;
	View shiyiyunRen2Fragment;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	TextView shiyiyun_qishu2;
	TextView shiyiyun_kaijiang_qishu2;
	TextView tv_shiyiyun_limit2;
	TextView tv_kaijiangnumber2;
	RadioGroup radioGroup;
	RadioButton radioButton_putong;
	RadioButton radioButton_dantuo;
	TextView shiyiyunplay1_notenumber;
	TextView shiyiyunplay1_money;
	LinearLayout linear_qian1;
	LinearLayout linear_renxuan3;
	Button btn_play1_ok;
	Button btn_play1_clear;
	Button btn_play1_return;
	/**
	 * Play code sent to the confirm screen: 6203 while putong is chosen, 6216 while dantuo is
	 * chosen.
	 */
	int play1;
	ShiyiyunRenNBallBuilder builder;
	String play;
	LotteryBettingRS lotteryRs;
	
	//取开奖号码所需的
	public  ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	GetWinningNumRS mWinningNumRs;
	GetIssueNumRS mshiyiyunRs;
	String issue;
	String etm_rev;
	String xtm_rev;
	int allowb;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public void onStart(){
		super.onStart();
		
		// Asks for winning numbers with the same "12" key as both limit-time helpers; because
		// handler is this fragment, the reply comes back through netResponse.
		mWinningNumRs = new GetWinningNumRS(activity,"12",10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren3, null);
		limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
		// Needs arguments that carry an "issue" string; if getArguments() returns null, this line
		// throws NullPointerException.
		issue = getArguments().getString("issue");
		initView();
		limitTimes.setLimit(tv_shiyiyun_limit2);
		// Hands this fragment to limitTimes as its NetHandler.
		limitTimes.setHandler(this);

		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}
	public void initView() {
		radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.ren3_radiogroup);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.renxuan3_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.renxuan3_dantuo);
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_ren3_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_shiyiyun_ren3_limit1);
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_kaijiangren3number2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_kaijiangren3_qishu2);
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan3_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan3_money);
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan3);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan3_2);
		btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan3_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan3_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan3_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// Starts in the same state as the putong branch of the listener, with bet count and money
		// both shown as 0.
		play1 = 6203;
		shiyiyunplay1_notenumber.setText(String.valueOf(0));
		shiyiyunplay1_money.setText(String.valueOf(0));
		builder = new ShiyiyunRenNBallBuilder(activity,2,"putong", linear_qian1,linear_qian1,shiyiyunplay1_notenumber,shiyiyunplay1_money);
		// Each switch clears both ball containers, resets the counters to 0 and builds a new
		// builder, so no selection carries over from the other mode.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==radioButton_putong.getId()){
					play1 = 6203;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText(String.valueOf(0));
					shiyiyunplay1_money.setText(String.valueOf(0));
					builder = new ShiyiyunRenNBallBuilder(activity,2,"putong", linear_qian1,linear_renxuan3, shiyiyunplay1_notenumber,shiyiyunplay1_money);
				}else if(checkedId==radioButton_dantuo.getId()){
					play1 = 6216;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText(String.valueOf(0));
					shiyiyunplay1_money.setText(String.valueOf(0));
					builder = new ShiyiyunRenNBallBuilder(activity,2,"dantuo", linear_qian1,linear_renxuan3, shiyiyunplay1_notenumber,shiyiyunplay1_money);
				}
			}
		});
	}
	@Override
	public void onClick(View view) {
		// Once time_cp reaches zero or less, all three buttons only show the closed-issue toast,
		// including clear and return.
		if(limitTimes.time_cp<=0){
			MyToast.createToast(activity, "当前期号已截止",1000,50, 10);
		}else{
		switch (view.getId()){
			case R.id.btn_renxuan3_ok:
				// In putong mode the player must pick more than maxcount balls. For example, with
				// maxcount 2, picking 2 balls is rejected with a request for at least 3.
				if(radioButton_putong.isChecked()&&builder.unit<(builder.maxcount+1)){
					MyToast.createToast(activity, "您选的球数不能少于"+(builder.maxcount+1)+"个球", 1000, 50, 10);
					break;
				}else if(builder.getBetCount()==0){
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					break;
				}
				FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(),play1,
						builder.getBetCheckString(),builder.getBetCount(),issue);
				break;
			case R.id.btn_renxuan3_clear:
				builder.clearKeyBoard();
				break;
			case R.id.btn_renxuan3_return:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
				break;
		}
	}
	}
	@Override
	public void netResponse(final Object obj) {

		// The spawned thread only posts a Runnable to mHandler, so the UI work runs on the looper
		// of the thread that built the fragment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// There are two separate type checks; a reply of any other type is
						// ignored.
						if(obj instanceof GetIssueNumRS){
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						if(obj instanceof GetWinningNumRS){
							mWinningNumRs = (GetWinningNumRS) obj;
							updateUI(mWinningNumRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	public void updateUI(GetWinningNumRS mWinningNumRs){
		// Fetched again on every reply, and switcher1 is set before the result code is checked, so
		// it is set even on error replies.
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
		limitTimes2.switcher1 = true;
		if (mWinningNumRs.resCode_rev != null) {
			// Integer.valueOf throws NumberFormatException if the code is not numeric.
			int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);// 服务器返回的结果码
			switch (resCode) {
				case 0:
					mGetWinningNums = mWinningNumRs.mGetWinningNums;
					// Takes entry 0 as the draw to show; an empty list makes get(0) throw
					// IndexOutOfBoundsException.
					shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
					tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
					// Starts limitTimes2 only once for each fragment instance, even though later
					// winning-number replies refresh the text.
					if(FirstTime){
						limitTimes2.getLimitTime(activity, this,mHandler);
						FirstTime = false;
					}
					break;
				default:
					// Only code 300 shows the server's message; any other non-zero code changes
					// nothing on screen.
					if(resCode==300){
						MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000,50,10);
					}
			}
		}
	}


	boolean FirstTime = true;
	/**
	 * Its handleMessage ignores every message. The handler is only a post target and is passed to
	 * the limit-time helpers and to CSTTool.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

		}
	};
	public void updateUI(GetIssueNumRS mshiyiyunRs){

		// Set before the result code is checked, so it is true even when the reply reports an
		// error.
		limitTimes.switcher = true;
		if (mshiyiyunRs.resCode_rev != null) {
			int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);// 服务器返回的结果码
			switch (resCode) {
				case 0:
					issue = mshiyiyunRs.issue_rev;
					etm_rev = mshiyiyunRs.etm_rev;
					allowb = mshiyiyunRs.allowb_rev;
					xtm_rev = mshiyiyunRs.xtm_rev;
					shiyiyun_qishu2.setText( issue);
					// Gives the helper the whole reply plus xtm_rev and etm_rev to drive the
					// countdown in tv_shiyiyun_limit2.
					limitTimes.getLimitTime(activity, mshiyiyunRs,this,mHandler,tv_shiyiyun_limit2,xtm_rev,etm_rev);
					break;

				default:
					if(resCode==300){
						MyToast.createToast(activity,  mshiyiyunRs.msg_rev, 1000,50,10);
					}
			}
		}
	}


	@Override
	public void netError(Object obj, String error) {
		// The callback is empty, so nothing further runs in this fragment after the error alert.
		CSTTool.AlertError(0,mHandler,activity,new  MCallBack(){
			@Override
			public void execute() {

			}
		});
	}

}

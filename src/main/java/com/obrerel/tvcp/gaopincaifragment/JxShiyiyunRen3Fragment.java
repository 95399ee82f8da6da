/*
 * Runs one betting screen where the user picks balls in ordinary or dantuo mode, and shows the
 * latest draw and a betting deadline. onCreateView inflates the layout, reads the issue argument
 * and ties the shared countdown helper for key "13" to the limit label. onStart requests recent
 * winning numbers. Each reply comes back through netResponse, moves onto mHandler and is sent by
 * its type to one of the updateUI overloads. onClick checks the countdown before acting on any
 * button, and the OK button passes the play code, bet string, count and issue on to the confirm
 * fragment.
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

public class JxShiyiyunRen3Fragment extends Fragment implements View.OnClickListener,NetHandler{
	View shiyiyunRen2Fragment;
	ShiyiyunRenNBallBuilder builder;
	
	FragmentActivity activity;
	//投注相关信息
	String issue;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	/**
	 * Makes limitTimes2.getLimitTime start only once per fragment instance, on the first
	 * successful winning-number reply.
	 */
	boolean FirstTime=true;
	
	LotteryBettingRS lotteryRs;
	
	GetIssueNumRS mshiyiyunRs;				//时时云号码信息
	GetWinningNumRS mWinningNumRs;			//上期开奖号码信息
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;			//上期开奖号码
	
	String etm_rev;		//回传结束时间
	String xtm_rev;		//回传系统时间
	int allowb;
	
	RadioGroup radioGroup;			//全局变量 ：radioGroup ：普通/胆拖按钮的组
	RadioButton radioButton_putong, radioButton_dantuo;
	
	LinearLayout linear_qian1;		//第一球界面  号码球
	LinearLayout linear_renxuan3;	//第二球界面
	
	TextView shiyiyun_qishu2;			//时时云（投注）期号
	TextView shiyiyunplay1_notenumber;	//注数
	TextView shiyiyunplay1_money;		//资金

	TextView tv_kaijiangnumber2;			//（投注）开奖号码
	TextView shiyiyun_kaijiang_qishu2;	//开奖期号

	TextView tv_shiyiyun_limit2;
	
	Button btn_play1_ok;
	Button btn_play1_clear;
	Button btn_play1_return;
	
	/**
	 * Play code sent with the bet: 7003 in ordinary mode and 7014 in dantuo mode. It is reset each
	 * time the radio selection changes.
	 */
	int play1;
	String play;//普通/单拖
	/**
	 * Here it only receives posts, since handleMessage does nothing. netResponse posts Runnables
	 * to it, and both countdown helpers are given it.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
		}};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new request is built on every start, so coming back to this screen fetches the last
		// draw again. The handler is set before posting so the reply reaches netResponse.
		mWinningNumRs=new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler=this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunRen2Fragment=inflater.inflate(R.layout.jxshiyiyunren3, null);
		
		// Shared helper looked up by key. onClick reads its time_cp, so it must be assigned before
		// any button can be pressed.
		limitTimes=ShiyiYunLimitTimeBetUtils.get("13");
		
		// Needs arguments that carry "issue"; if no arguments Bundle is set, this line fails.
		issue=getArguments().getString("issue");
		initView();
		
		// Comes after initView because tv_shiyiyun_limit2 is found there.
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(JxShiyiyunRen3Fragment.this);

		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}

	public void initView() {
		radioGroup = (RadioGroup) shiyiyunRen2Fragment
				.findViewById(R.id.jxren3_radiogroup);

		radioButton_putong = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.jxrenxuan3_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment
				.findViewById(R.id.jxrenxuan3_dantuo);

		//投注信息
		shiyiyun_qishu2=(TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_ren3_qishu1);
		tv_shiyiyun_limit2=(TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_ren3_limit1);
		
		//开奖信息
		tv_kaijiangnumber2=(TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxkaijiangren3number2);
		shiyiyun_kaijiang_qishu2=(TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_kaijiangren3_qishu2);
		
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyunrenxuan3_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment
				.findViewById(R.id.jxshiyiyunrenxuan3_money);
		
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment
				.findViewById(R.id.linear_jxrenxuan3_1);
		linear_renxuan3=(LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan3_2);
		
		btn_play1_ok = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_jxrenxuan3_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_jxrenxuan3_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment
				.findViewById(R.id.btn_jxrenxuan3_return);

		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);

		// The screen starts in ordinary mode with code 7003 and zero count and money, matching the
		// builder made just below.
		play1 = 7003;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		builder = new ShiyiyunRenNBallBuilder(activity, 2,"putong",
				linear_qian1, linear_qian1, shiyiyunplay1_notenumber,
				shiyiyunplay1_money);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if (checkedId == radioButton_putong.getId()) {
					play1 = 7003;
					// Both containers are emptied before a new builder fills them, so balls from
					// the old mode do not stay on screen. The old selection is dropped along with
					// the old builder.
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();

					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");

					builder = new ShiyiyunRenNBallBuilder(activity, 2,"putong",
							linear_qian1, linear_renxuan3,
							shiyiyunplay1_notenumber, shiyiyunplay1_money);

				} else if (checkedId == radioButton_dantuo.getId()) {
					play1 = 7014;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();

					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");

					builder = new ShiyiyunRenNBallBuilder(activity, 2,"dantuo",
							linear_qian1, linear_renxuan3,
							shiyiyunplay1_notenumber, shiyiyunplay1_money);
				}

			}
		});

	}

	@Override
	public void onClick(View view) {
		// When the countdown is at or below zero, every button shows only the closed toast,
		// including clear and return.
		if (limitTimes.time_cp<=0) {//判断是否进入截止状态
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		}else{
		switch (view.getId()) {
		case R.id.btn_jxrenxuan3_ok:
			// Ordinary mode needs at least maxcount + 1 balls. For example, with maxcount 2,
			// choosing 2 balls gives a toast asking for at least 3. Dantuo mode skips this check
			// and goes on to the zero-count check.
			if (radioButton_putong.isChecked()
					&& builder.unit < builder.maxcount + 1) {
				MyToast.createToast(activity, "您选的球数不能少于"
						+ (builder.maxcount + 1) + "个球", 1000, 50,
						10);
			} else if (builder.getBetCount() == 0) {
				MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
			} else {
				// issue may have changed since creation, because updateUI(GetIssueNumRS) replaces
				// it with the latest issue number.
				FragmentMangerUtils.startFragmentshiyiyun(activity,
						new JxShiyiyunConfirm(), play1,
						builder.getBetCheckString(), builder.getBetCount(),
						issue);
			}
			break;

		case R.id.btn_jxrenxuan3_clear:
			builder.clearKeyBoard();
			break;

		case R.id.btn_jxrenxuan3_return:
			FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
			break;
		default:
			break;
		}
		}
	}

	@Override
	public void netResponse(final Object obj) {
		// The reply handling is posted to mHandler, so the type checks and view updates run on the
		// handler's thread, not the calling thread.
		new Thread(new Runnable() { 
			@Override
	          public void run() {  
	        	  Message msg = mHandler.obtainMessage(); 
			         mHandler.post(new Runnable(){  
					@Override
					public void run() {

						// There are two separate checks by type. An object of any other type is
						// ignored.
						if(obj instanceof GetIssueNumRS){
							mshiyiyunRs=(GetIssueNumRS)obj;
							updateUI(mshiyiyunRs);
						}
						if (obj instanceof GetWinningNumRS) {
							mWinningNumRs=(GetWinningNumRS)obj;
							updateUI(mWinningNumRs);
						}
					}  
			 });  
			 msg.setTarget(mHandler);    
	          }  
	    }).start();
	}

	
	public void updateUI(GetWinningNumRS mWinningNumRs) {
		// Looks up the same keyed helper on every reply and turns on its switcher1 before the
		// result code is checked.
		limitTimes2=ShiyiYunLimitTimeBetUtils2.get("13");
		limitTimes2.switcher1=true;
		if (mWinningNumRs.resCode_rev != null) {
			// Integer.valueOf throws if the code is not numeric. Codes other than 0 and 300 cause
			// nothing to happen.
			int code = Integer.valueOf(mWinningNumRs.resCode_rev);	//code码 0 ，300
			switch (code) {
			case 0:
				mGetWinningNums = mWinningNumRs.mGetWinningNums;
				// Expects at least one entry, and shows entry 0's issue and drawn numbers.
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
				if (FirstTime) {
					limitTimes2.getLimitTime(activity, JxShiyiyunRen3Fragment.this,mHandler);
					FirstTime=false;
				}
				break;
			
			case 300:
				MyToast.createToast(activity,mWinningNumRs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}
	
	public void updateUI(GetIssueNumRS mshiyiyunRs){
		// The switcher is turned on for every reply, including failed ones.
		limitTimes.switcher=true;
		if (mshiyiyunRs.resCode_rev != null) {
			int code = Integer.valueOf(mshiyiyunRs.resCode_rev);
			switch (code) {
			case 0:
				// Replaces the issue, so the label and any later OK bet use the new issue.
				issue=mshiyiyunRs.issue_rev;//期号
				etm_rev=mshiyiyunRs.etm_rev;//结束时间
				allowb=mshiyiyunRs.allowb_rev;
				xtm_rev=mshiyiyunRs.xtm_rev;//系统时间
				shiyiyun_qishu2.setText(issue);
				// Restarts the countdown from the system time and end time just received, and
				// writes it into the limit label.
				limitTimes.getLimitTime(activity, mshiyiyunRs,
						JxShiyiyunRen3Fragment.this,	mHandler,tv_shiyiyun_limit2,xtm_rev,etm_rev);
				break;
			
			case 300:
				MyToast.createToast(activity,
						mshiyiyunRs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}
		@Override
		public void netError(Object object, String error) {
			// On a network error it only shows the alert. The callback is empty, so nothing is
			// retried here.
			CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
				@Override
				public void execute() {
				}
			});
		}
}

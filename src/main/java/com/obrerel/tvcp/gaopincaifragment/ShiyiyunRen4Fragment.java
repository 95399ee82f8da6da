/*
 * Shows a lottery number-picking screen and hands a finished selection to the confirmation screen.
 * On start it requests recent winning numbers. Network replies come back through netResponse,
 * which posts them to mHandler and passes them to one of the two updateUI overloads by their
 * runtime type. The shared ShiyiYunLimitTimeBetUtils countdown for "12" blocks every button once
 * its time runs out. The radio group switches between play codes 6204 and 6217 and rebuilds the
 * ball builder each time.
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
 * Implements both click and network callbacks, so one instance receives button presses and server
 * replies.
 */
public class ShiyiyunRen4Fragment extends Fragment implements View.OnClickListener,NetHandler{
	View shiyiyunRen2Fragment;
	FragmentActivity activity;
	TextView shiyiyun_qishu2,tv_shiyiyun_limit2,tv_kaijiangnumber2,shiyiyun_kaijiang_qishu2;
	LinearLayout linear_qian1,linear_renxuan3;
	RadioButton radioButton_putong,radioButton_dantuo;
	RadioGroup radioGroup;
	Button btn_play1_ok,btn_play1_clear,btn_play1_return;
	TextView shiyiyunplay1_notenumber,shiyiyunplay1_money;
	String play,issue,etm_rev,xtm_rev;
	/**
	 * play1 is the play code passed on at confirmation and always matches the checked radio
	 * button; allowb is copied from a successful issue reply.
	 */
	int play1,allowb;
	ShiyiyunRenNBallBuilder builder;
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	LotteryBettingRS lotteryRs;
	/**
	 * Lets limitTimes2.getLimitTime start only on the first successful winning-number reply, not
	 * on every later one.
	 */
	boolean FirstTime=true;
	GetWinningNumRS mWinningNumRs;
	GetIssueNumRS mshiyiyunRs;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		this.activity=(FragmentActivity)activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment starts, so every return to this screen sends a fresh
		// request; setting handler to this routes the reply to netResponse.
		mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
		mWinningNumRs.handler=this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren4,null);
		limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws.
        issue=getArguments().getString("issue");
		initView();
		// Must come after initView, because tv_shiyiyun_limit2 is only assigned there.
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		shiyiyun_qishu2.setText(issue);
		return	shiyiyunRen2Fragment;
	}
	public void initView(){
		radioGroup = (RadioGroup)shiyiyunRen2Fragment.findViewById(R.id.ren4_radiogroup);
		radioButton_putong = (RadioButton)shiyiyunRen2Fragment.findViewById(R.id.renxuan4_putong);
		radioButton_dantuo = (RadioButton)shiyiyunRen2Fragment.findViewById(R.id.renxuan4_dantuo);
		shiyiyun_qishu2 = (TextView)shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_ren4_qishu1);
		tv_shiyiyun_limit2 = (TextView)shiyiyunRen2Fragment.findViewById(R.id.tv_shiyiyun_ren4_limit1);
		tv_kaijiangnumber2 = (TextView)shiyiyunRen2Fragment.findViewById(R.id.tv_kaijiangren4number2);
		shiyiyun_kaijiang_qishu2 = (TextView)shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_kaijiangren4_qishu2);
		shiyiyunplay1_notenumber = (TextView)shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan4_notenumber);
		shiyiyunplay1_money = (TextView)shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan4_money);
		linear_qian1 = (LinearLayout)shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan4);
		linear_renxuan3 = (LinearLayout)shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan4_2);
		btn_play1_ok = (Button)shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan4_ok);
		btn_play1_clear = (Button)shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan4_clear);
		btn_play1_return = (Button)shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan4_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// Starts on 6204 to match the builder created below in "putong" mode.
		play1=6204;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		builder=new ShiyiyunRenNBallBuilder(activity,3,"putong",linear_qian1,linear_qian1,shiyiyunplay1_notenumber,shiyiyunplay1_money);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{

				// Both branches clear the two containers and zero the counters before building a
				// new builder, so no balls or totals carry over between modes.
				if(checkedId==radioButton_putong.getId()){
					play1=6204;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder=new ShiyiyunRenNBallBuilder(activity,3,"putong",linear_qian1,linear_renxuan3,shiyiyunplay1_notenumber,shiyiyunplay1_money);
				}else if(checkedId==radioButton_dantuo.getId()){
					play1=6217;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder=new ShiyiyunRenNBallBuilder(activity,3,"dantuo",linear_qian1,linear_renxuan3,shiyiyunplay1_notenumber,shiyiyunplay1_money);
				}

			}
		});
	}
	@Override
	public void onClick(View view)
	{
		// When the countdown is at or below zero, every button is blocked, including clear and
		// return.
		if(limitTimes.time_cp<=0){
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		}else{
			switch(view.getId())
			{
				case R.id.btn_renxuan4_ok:
					// Only "putong" mode checks the ball count: it needs at least maxcount+1
					// balls, so with maxcount 3, three picked balls are rejected and four pass;
					// "dantuo" relies only on the bet-count check.
					if(radioButton_putong.isChecked()&&builder.unit<(builder.maxcount+1))
					{
						MyToast.createToast(activity,"您选的球数不能少于"+(builder.maxcount+1)+"个球", 1000, 50,10);
					}
					else if(builder.getBetCount()==0)
					{
						MyToast.createToast(activity,"投注注数不能为0", 1000, 50, 10);
					}else{
						// issue may have been replaced by a later issue reply, so the confirmation
						// receives the current issue rather than the one from the arguments.
						FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(),issue);//确定
					}
					break;
				case R.id.btn_renxuan4_clear:
					builder.clearKeyBoard();//清空
					break;
				case R.id.btn_renxuan4_return:
					FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
					break;
			}
		}
	}
	/**
	 * Created with no Looper, so it binds to the thread that constructs the fragment; it is used
	 * for post() and handed to the countdown utilities.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

		}
	};
	@Override
	public void netResponse(final Object obj)
	{
		// The worker thread only posts a runnable, so the type checks and UI updates run on
		// mHandler's thread.
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Any reply type other than these two is ignored.
						if(obj instanceof GetIssueNumRS)
						{
							mshiyiyunRs=(GetIssueNumRS)obj;
							updateUI(mshiyiyunRs);
						}
						if(obj instanceof GetWinningNumRS){
							mWinningNumRs =(GetWinningNumRS)obj;
							updateUI(mWinningNumRs);
						}
					}

				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	public void updateUI(GetWinningNumRS mWinningNumRs){
		// Fetched again for "12" on every reply; switcher1 is set before the result code is looked
		// at.
		limitTimes2=ShiyiYunLimitTimeBetUtils2.get("12");
		limitTimes2.switcher1=true;
		if(mWinningNumRs.resCode_rev!=null){
			// Integer.valueOf throws NumberFormatException on a non-numeric code; codes other than
			// 0 and 300 change nothing on screen.
			int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);
			switch (resCode){
				case 0:
					mGetWinningNums = mWinningNumRs.mGetWinningNums;
					// Reads index 0, so a success reply with an empty list would throw
					// IndexOutOfBoundsException.
					shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
					tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
					if(FirstTime){
						limitTimes2.getLimitTime(activity,this, mHandler);
						FirstTime=false;
					}
					break;
				case 300:
					MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
					break;
			}
		}
	}
	public void updateUI(GetIssueNumRS mshiyiyunRs){
		// Set for every reply, whatever its result code.
		limitTimes.switcher=true;
		if(mshiyiyunRs.resCode_rev!=null){
			int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
			switch (resCode){
				case 0:
					issue=mshiyiyunRs.issue_rev;
					etm_rev=mshiyiyunRs.etm_rev;
					allowb=mshiyiyunRs.allowb_rev;
					xtm_rev=mshiyiyunRs.xtm_rev;
					shiyiyun_qishu2.setText(issue);
					// Restarts the countdown from the new xtm_rev and etm_rev, and its expiry is
					// what the time_cp check in onClick reads.
					limitTimes.getLimitTime(this.activity,mshiyiyunRs,this,mHandler,tv_shiyiyun_limit2,xtm_rev,etm_rev);
					break;
				case 300:
					MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
					break;
			}
		}
	}

	@Override
	public void netError(Object object, String networkError)
	{
		// Ignores both arguments and shows a generic error with code 0 and a callback that does
		// nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {

			}
		});
	}
}

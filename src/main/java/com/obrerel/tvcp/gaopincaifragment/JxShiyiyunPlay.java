/*
 * Shows the current and last-drawn issue of one game and lets the user open one of ten bet-type
 * screens for the current issue. Each onStart sends two requests, one for the issue number and one
 * for the winning number, both built with the code "13" and 10 and posted through
 * ZMCommSendThread. Responses come back to netResponse, which moves them onto mHandler's thread
 * and sends them to the matching updateUI overload. That overload fills the text views and starts
 * the countdown helpers. The bet buttons only open a screen once a successful issue response has
 * set issue, and until then they show a toast.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils2;

import java.util.ArrayList;

public class JxShiyiyunPlay extends Fragment implements View.OnClickListener,NetHandler{
	View shiyiyunPlayLayout;
	ImageButton btn_renxuan1,btn_renxuan2,btn_renxuan3,btn_renxuan4,btn_renxuan5,btn_renxuan6
						,btn_renxuan7,btn_renxuan8,btn_qian2,btn_qian3;
	
	TextView shiyiyun_qishu1,tv_kaijiangnumber1,shiyiyun_kaijiang_qishu1,tv_shiyiyun_limit1,shiyiyun_endtime1;
	
	FragmentActivity activity;
	int allowb;//允许投注选号码标识
	String etm_rev;//截止时间
	int chooseBetCount; //当前选中的投注项个数
	String kaijiangnumber;
	String xtm_rev;//销售时间
	String issue;
	
	GetIssueNumRS mshiyiyunRs;
	GetWinningNumRS mWinningNumRs;
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums; 
	
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	
	
	/**
	 * Makes limitTimes2.getLimitTime run only for the first successful winning-number response
	 * seen by this instance. Later responses, such as those from a second onStart, only refresh
	 * the text.
	 */
	boolean FirstTime=true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity, and any other host throws
		// ClassCastException here.
		this.activity = (FragmentActivity) activity;
	}
	
	@Override
	public void onStart() {//请求期号和开奖号码
		// The request objects are rebuilt on every onStart, so coming back to this screen fetches
		// both values again. Setting handler to this before posting is what routes the reply to
		// netResponse or netError.
		mshiyiyunRs=new GetIssueNumRS(activity, "13", 10);
		mshiyiyunRs.handler=this;
		ZMCommSendThread.getInstance().postNetMsg(mshiyiyunRs);
		
		mWinningNumRs=new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler=this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
		
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Because the view is inflated with a null parent, the layout_ attributes on the layout's
		// root are not applied. initView must run before addListener, which reads the button
		// fields, and before any response arrives, because updateUI writes to the text views.
		shiyiyunPlayLayout=inflater.inflate(R.layout.jxshiyiyunplay, null);
		initView();		
		addListener();
		return shiyiyunPlayLayout;
	}
	@Override
	public void netResponse(final Object obj) {
		// mHandler was created without a Looper, so it is bound to the thread that built this
		// fragment. Posting to it runs the UI update there instead of on the thread that delivered
		// the response.
		new Thread(new Runnable() {
			public void run() {
				final Message msg = mHandler.obtainMessage();
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only these two response types are handled, and any other object passed
						// in is ignored.
						if (obj instanceof GetIssueNumRS){
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						
						if (obj instanceof GetWinningNumRS){
							mWinningNumRs = (GetWinningNumRS) obj;
							updateUI(mWinningNumRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	
	/**
	 * Both code paths set switcher1 on the helper shared under key "13". resCode_rev must parse as
	 * an integer, otherwise Integer.valueOf throws NumberFormatException. Codes other than 0 and
	 * 300 change nothing.
	 */
	public void updateUI(GetWinningNumRS Rs) {
		limitTimes2=ShiyiYunLimitTimeBetUtils2.get("13");
		limitTimes2.switcher1=true;
		if (Rs.resCode_rev != null) {
		int code = Integer.valueOf(Rs.resCode_rev);
			switch (code) {//处理响应报文数据
				case 0:{
					mGetWinningNums = Rs.mGetWinningNums;
					// Only entry 0 of the list is shown, so a successful response must contain at
					// least one entry.
					shiyiyun_kaijiang_qishu1.setText(mGetWinningNums.get(0).getIssue());
					tv_kaijiangnumber1.setText(mGetWinningNums.get(0).getOcode());
					
					if(FirstTime){
						limitTimes2.getLimitTime(activity,JxShiyiyunPlay.this, mHandler);  //不需要传截止时间
						FirstTime=false;
					}
                  break;
                }
				case 300:{
					MyToast.createToast(activity, Rs.msg_rev, 1000, 50, 10);

                  break;
				}
			}
		}
	}
	/**
	 * A successful response stores issue, etm_rev, allowb and xtm_rev. Once issue is set, onClick
	 * starts opening the bet screens.
	 */
	public void updateUI(GetIssueNumRS Rs) {
		
		limitTimes=ShiyiYunLimitTimeBetUtils.get("13");
		limitTimes.switcher=true;
		if (Rs.resCode_rev != null) {
		int code = Integer.valueOf(Rs.resCode_rev);
			switch (code) {//处理响应报文数据
				case 0:{
					issue = Rs.issue_rev;
					etm_rev = Rs.etm_rev;
					allowb = Rs.allowb_rev;
					xtm_rev	= Rs.xtm_rev;		
					
					shiyiyun_qishu1.setText(issue);
					
					// Unlike the winning-number path, this call is not guarded, so it runs on
					// every successful issue response. It receives the sale and end times and the
					// limit TextView to display them.
					limitTimes.getLimitTime(activity,Rs,JxShiyiyunPlay.this,mHandler,tv_shiyiyun_limit1,xtm_rev,etm_rev);
					
                  break;
                }
				case 300:{
					MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);

                  break;
				}                
			}
		}

	}
	
	public void initView(){
		btn_renxuan1=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan1);
		btn_renxuan2=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan2);
		btn_renxuan3=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan3);
		btn_renxuan4=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan4);
		btn_renxuan5=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan5);
		btn_renxuan6=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan6);
		btn_renxuan7=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan7);
		btn_renxuan8=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxrenxuan8);
		btn_qian2=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxqian2);
		btn_qian3=(ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_jxqian3);

		
		shiyiyun_qishu1=(TextView) shiyiyunPlayLayout.findViewById(R.id.jxshiyiyun_qishu1);
		tv_kaijiangnumber1=(TextView) shiyiyunPlayLayout.findViewById(R.id.tv_jxkaijiangnumber1);
		shiyiyun_kaijiang_qishu1=(TextView) shiyiyunPlayLayout.findViewById(R.id.jxshiyiyun_kaijiang_qishu1);
		tv_shiyiyun_limit1=(TextView) shiyiyunPlayLayout.findViewById(R.id.tv_jxshiyiyun_limit1);

	}
	public void addListener(){
		btn_renxuan1.setOnClickListener(this);
		btn_renxuan2.setOnClickListener(this);
		btn_renxuan3.setOnClickListener(this);
		btn_renxuan4.setOnClickListener(this);
		btn_renxuan5.setOnClickListener(this);
		btn_renxuan6.setOnClickListener(this);
		btn_renxuan7.setOnClickListener(this);
		btn_renxuan8.setOnClickListener(this);
		btn_qian2.setOnClickListener(this);
		btn_qian3.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// issue stays null until the first issue response with code 0. For example, a tap before
		// that reply, or after a failed request, reaches the toast branch instead of opening a
		// screen.
		if(issue != null && !issue.isEmpty()){		
			switch (v.getId()) {
			case R.id.btn_jxrenxuan1:
				// Each tap builds a new fragment and hands it the issue held at that moment.
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen1Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan2:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen2Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan3:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen3Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan4:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen4Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan5:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen5Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan6:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen6Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan7:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen7Fragment(),issue);
				break;
			case R.id.btn_jxrenxuan8:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunRen8Fragment(),issue);
				break;
			case R.id.btn_jxqian2:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunQian2Fragment(),issue);
				break;
			case R.id.btn_jxqian3:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunQian3Fragment(),issue);
				break;
			default:
				break;
			}
		}else {
			MyToast .createToast(activity, "期号正在获取中...", 1000, 50, 10);
		}
	}
	@Override
	public void netError(Object object, String error) {
		// On a network error, CSTTool shows an alert with an empty callback. The fields keep their
		// previous values, so a failure on the first request leaves issue null.
		CSTTool.AlertError(0,mHandler, activity, new MCallBack() {			
			@Override
			public void execute() {
			}
		});
	}
	
	/**
	 * handleMessage does nothing. The handler is only used for post() and as the handler passed to
	 * the countdown helpers and the error alert.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

}

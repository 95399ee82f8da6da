/*
 * Daletou lottery betting screen. onStart posts an issue request through the shared send thread,
 * and the fragment receives the answer as its NetHandler. The response is passed back onto
 * mHandler's thread, where updateUI stores the issue, end time and purchase flag and starts the
 * limit countdown. Button clicks check that countdown and the flag. They then either generate 1, 2
 * or 5 random tickets or validate the manual pick held in DaletouBallBuilder, and open
 * DaletouConfirmFragment with the count, issue, ticket string and the shared LimitTimeBetUtils.
 * onAttach must set activity before onCreateView builds the builder, and updateUI depends on the
 * views and limitTimes that onCreateView prepares.
 */
package com.obrerel.tvcp.ticaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.DaletouBallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.RandomNumUtils;

public class DaletouBetFragment extends Fragment implements View.OnClickListener,NetHandler {
	FragmentActivity activity;
	private View daletouLayout;
	private DaletouBallBuilder builder;
	TextView dlt_tv_betNum,dlt_tv_money;
	ImageButton btn_onenote4,btn_twonote4,btn_fivenote4;
	Button btn_ok4,btn_clear4;
	TextView tv_choosered,tv_chooseblue,tv_limit;
	TextView daletou_qishu1,daletou_endtime1;
	LinearLayout linear_daletoured_first,linear_daletoured_secound,linear_daletoured_third,
	linear_daletoured_fourth,linear_daletoublue_first,linear_daletoublue_secound,linear_daletoublue_third;
	/**
	 * Purchase flag copied from a successful response; 0 blocks every buy button. It stays at the
	 * int default 0 until a response with code 0 arrives, so buys are refused before that.
	 */
	int allowb;
	GetIssueNumRS mdaletouRs;
	private String issue=null,etm_rev=null;
	String xtm_rev;
	LimitTimeBetUtils limitTimes;
	
	/**
	 * Bound to the thread that constructs the fragment. Its handleMessage is empty; it is used to
	 * post work back to that thread and is handed to the countdown helper and the error alert.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void netResponse(Object obj) {
		// The worker thread does no network work itself; it only posts a runnable, so the type
		// check and updateUI run on mHandler's thread.
		Thread networkTask = new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Responses of any other type are ignored.
						if (obj instanceof GetIssueNumRS) {
							mdaletouRs = (GetIssueNumRS) obj;
							updateUI(mdaletouRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		});
		networkTask.start();
	}
	public void updateUI(GetIssueNumRS mdaletouRs) {
		// A null result code leaves the screen unchanged. A non-numeric code makes Integer.valueOf
		// throw NumberFormatException.
		if (mdaletouRs.resCode_rev != null) {
			int code = Integer.valueOf(mdaletouRs.resCode_rev);
			// Code 0 stores the issue data, 300 shows the server's own message, and any other
			// value, such as 500, shows the generic re-login toast.
			if (code == 0) {
				issue = mdaletouRs.issue_rev;
				etm_rev = mdaletouRs.etm_rev;
				allowb = mdaletouRs.allowb_rev;
				xtm_rev = mdaletouRs.xtm_rev;
				// Gives the helper the handler, the limit label and both times. onClick later
				// reads this same object's time_cp.
				limitTimes.getLimitTime(mHandler , tv_limit, xtm_rev, etm_rev);
				daletou_qishu1.setText(issue);
				daletou_endtime1.setText(etm_rev);
			} else if (code == 300) {
				MyToast.createToast(activity, mdaletouRs.msg_rev,
						1000, 50, 10);
			} else {
				MyToast.createToast(activity, "数据异常，请您重新登录",
						1000, 50, 10);
			}
		}
	}
	@Override
	public void onStart() {
		// Rebuilt on every onStart, so the issue data is requested again each time the fragment
		// starts. Setting handler to this routes the reply to netResponse or netError.
		mdaletouRs = new GetIssueNumRS(activity, "4", 10);
		mdaletouRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mdaletouRs);

		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout is not attached to the container here.
		daletouLayout = inflater.inflate(R.layout.daletoubet, null);
		// The same object is passed to each DaletouConfirmFragment opened from this screen.
		limitTimes = LimitTimeBetUtils.get();
		initView();
		addListener();
		return daletouLayout;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	public void initView() {
		btn_ok4 = (Button) daletouLayout.findViewById(R.id.btn_ok4);
		btn_clear4 = (Button) daletouLayout.findViewById(R.id.btn_clear4);
		tv_choosered = (TextView) daletouLayout.findViewById(R.id.daletoured_notenumber);
		tv_chooseblue = (TextView) daletouLayout.findViewById(R.id.daletoublue_notenumber);
		dlt_tv_betNum = (TextView) daletouLayout.findViewById(R.id.daletou_tv_betNum);
		dlt_tv_money = (TextView) daletouLayout.findViewById(R.id.daletou_tv_money);
		linear_daletoured_first = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoured_first);
		linear_daletoured_secound = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoured_secound);
		linear_daletoured_third = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoured_third);
		linear_daletoured_fourth = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoured_fourth);
		linear_daletoublue_first = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoublue_first);
		linear_daletoublue_secound = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoublue_secound);
		linear_daletoublue_third = (LinearLayout) daletouLayout.findViewById(R.id.linear_daletoublue_third);
		btn_onenote4 = (ImageButton) daletouLayout.findViewById(R.id.btn_onenote4);
		btn_twonote4 = (ImageButton) daletouLayout.findViewById(R.id.btn_twonote4);
		btn_fivenote4 = (ImageButton) daletouLayout.findViewById(R.id.btn_fivenote4);
		daletou_qishu1 = (TextView) daletouLayout.findViewById(R.id.daletou_qishu1);
		daletou_endtime1 = (TextView) daletouLayout.findViewById(R.id.daletou_endtime1);
		tv_limit = (TextView) daletouLayout.findViewById(R.id.tv_limit4);
		// Must run after the lookups above, because the builder is constructed from these views.
		initBuilder();
	}
	
	public void initBuilder(){
			// The builder owns the seven ball rows and keeps the selection text, bet count and
			// money labels up to date.
			builder = new DaletouBallBuilder(activity, 
					linear_daletoured_first, linear_daletoured_secound, linear_daletoured_third, linear_daletoured_fourth, 
					linear_daletoublue_first, linear_daletoublue_secound, linear_daletoublue_third, tv_choosered, tv_chooseblue, 
					dlt_tv_betNum, dlt_tv_money);
	}
	
	public void addListener() {
		btn_ok4.setOnClickListener(this);
		btn_clear4.setOnClickListener(this);
		btn_onenote4.setOnClickListener(this);
		btn_twonote4.setOnClickListener(this);
		btn_fivenote4.setOnClickListener(this);
 
		btn_onenote4.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						btn_onenote4.setFocusable(false);
					}
				}
				btn_onenote4.setFocusable(true);

				return false;
			}
		});
		btn_twonote4.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						btn_twonote4.setFocusable(false);
					}
				}
				btn_twonote4.setFocusable(true);

				return false;
			}
		});
		btn_fivenote4.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						btn_fivenote4.setFocusable(false);
					}
				}
				btn_fivenote4.setFocusable(true);

				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checked before the button switch, so when time_cp is 0 or below every button, including
		// clear, only shows the closed-issue toast.
		if(limitTimes.time_cp<=0){//期号已截止
			Toast.makeText(activity, "期号已截止",
					1000).show();
			
		}else{//投注
		switch (v.getId()) {
		case R.id.btn_onenote4://一注机选
			// allowb of 0 blocks this random bet.
			if (allowb==0) {
				Toast.makeText(activity, "不允许购买",
						1000).show();
			}else{ 
			// The count passed to the generator equals the bet count passed on. The button name
			// serves as the tag.
			String dlt_betCheckString = RandomNumUtils.getDaletouRandom(1);
			FragmentMangerUtils.startFragmentSport(activity,
					new DaletouConfirmFragment(), "btn_onenote4", 1, issue,
					dlt_betCheckString, limitTimes);
			}
			break;
		case R.id.btn_twonote4://二注机选
			if (allowb==0) {
				Toast.makeText(activity, "不允许购买",
						1000).show();
			}else{ 
			String dlt_betCheckString = RandomNumUtils.getDaletouRandom(2);
			FragmentMangerUtils.startFragmentSport(activity,
					new DaletouConfirmFragment(),"btn_twonote4", 2, issue,
					dlt_betCheckString, limitTimes);
			}
			break;
		case R.id.btn_fivenote4://五注机选
			if (allowb==0) {
				Toast.makeText(activity, "不允许购买",
						1000).show();
			}else{ 
			String dlt_betCheckString = RandomNumUtils.getDaletouRandom(5);
			FragmentMangerUtils.startFragmentSport(activity,
					new DaletouConfirmFragment(), "btn_fivenote4", 5, issue,
					dlt_betCheckString, limitTimes);
			}
			break;
		case R.id.btn_ok4:
			if (allowb==0) {
				MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
			}else{ 
			// Checks run in order and the first failure wins. With 19 red balls the red-count
			// toast appears even if the money and count are valid. Money above 20000 is rejected
			// next, then a zero bet count.
			if (builder.getRedBallCount() > 18)
				MyToast.createToast(activity, "红球的数量不能超过18", 1000, 50, 10);
			else if(builder.getBetMoney()>20000)
				MyToast.createToast(activity, "单注金额不能超过2万", 1000, 50, 10);
			else if (builder.getBetCount() == 0)
				MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
			else 
				FragmentMangerUtils.startFragmentSport(activity,
						new DaletouConfirmFragment(), "btn_ok4",
						builder.getBetCount(), issue, builder.getBetCheckString(), limitTimes);
			}
			break;
		case R.id.btn_clear4:
			// Resets the manual selection kept by the builder.
			builder.clearKeyBoard();
			break;
		}
		}
	}
	@Override
	public void netError(Object object, String error) {
		
		// The alert uses code 0 and mHandler. Its callback is empty, so after it is shown the
		// screen keeps whatever issue data it already had.
		CSTTool.AlertError(0 , mHandler, activity , new MCallBack(){
			@Override
			public void execute() {
			}
		});
		
	}

	 
}

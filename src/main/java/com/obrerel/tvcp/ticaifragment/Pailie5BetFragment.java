/*
 * Shows a five-position number picker for betting, loads the current issue from the network and
 * passes finished bets to a confirm screen. onCreateView binds the views, hands the five digit
 * rows to a Pailie5BallBuilder and registers the listeners. onStart posts a GetIssueNumRS request
 * with this fragment as its handler. netResponse moves the reply onto mHandler's thread, and
 * updateUI then stores the issue, end time and allowb and starts the countdown in limitTimes.
 * onClick reads that shared state to decide whether a bet may open Pailie5ConfirmFragment.
 */
package com.obrerel.tvcp.ticaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.Pailie5BallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.RandomNumUtils;

public class Pailie5BetFragment extends Fragment  implements OnClickListener,NetHandler{
	private FragmentActivity activity;
	private View pailie5Layout;
	private LinearLayout linear_pailie5million,linear_pailie5thousand,linear_pailie5hundred,linear_pailie5ten,linear_pailie5unit;
	private TextView pailie5_notenumber,pailie5_money;
	private Button btn_ok7,btn_clear7;
	ImageButton btn_onenote7,btn_twonote7,btn_fivenote7;
	private String issue;
	LimitTimeBetUtils limitTimes;
	TextView pailie5_qishu1,pailie5_endtime1,tv_limit;
	private String etm_rev;
	private Pailie5BallBuilder builder1;
	/**
	 * Purchase flag from the server. It stays 0 until a successful reply arrives, so every bet
	 * button is refused with a toast before then.
	 */
	int allowb;
	String xtm_rev;
	
	/**
	 * Its handleMessage does nothing. The handler serves only to run posted Runnables on the
	 * thread that created the fragment, and it is the handler passed to the countdown and error
	 * helpers.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};
	
	/**
	 * Keeps the host as a FragmentActivity, because toasts and fragment navigation below need one.
	 */
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void netResponse(final Object obj) {
		// A worker thread posts the UI work back through mHandler, so updateUI and the view
		// updates run on the handler's thread rather than the network thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only GetIssueNumRS replies are handled. Any other response type is
						// dropped silently.
						if (obj instanceof GetIssueNumRS) {
							mpailie5Rs = (GetIssueNumRS) obj;
							updateUI(mpailie5Rs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	GetIssueNumRS mpailie5Rs;

	/**
	 * A null result code leaves the screen unchanged. The code is parsed with Integer.valueOf, so
	 * a non-numeric value throws NumberFormatException. Code 0 fills the issue fields, 300 shows
	 * the server's message, and any other code shows a generic re-login prompt.
	 */
	public void updateUI(GetIssueNumRS issueRS5){
		if (issueRS5.resCode_rev!=null) {
			int resCode=Integer.valueOf(issueRS5.resCode_rev);
			switch (resCode) {
			case 0:
				issue = issueRS5.issue_rev;
				etm_rev = issueRS5.etm_rev;
			    allowb = issueRS5.allowb_rev;
				xtm_rev = issueRS5.xtm_rev;
				// Starts the countdown from xtm_rev and etm_rev. onClick later reads
				// limitTimes.time_cp from it to block expired issues.
				limitTimes.getLimitTime(mHandler, tv_limit, xtm_rev, etm_rev);
				pailie5_qishu1.setText(issue);
				pailie5_endtime1.setText(etm_rev);
				break;
			case 300:
				MyToast.createToast(activity, issueRS5.msg_rev, 1000, 50, 10);
				break;

			default:
				MyToast.createToast(activity, "数据异常，请您重新登录", 1000, 50, 10);
				break;
			}
		}
	}
	
	/**
	 * Sends a fresh issue request every time the fragment starts. Because this runs after
	 * onCreateView, limitTimes and the text views already exist when the reply reaches updateUI.
	 */
	public void onStart() {
		mpailie5Rs = new GetIssueNumRS(activity,"5",10);
		mpailie5Rs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mpailie5Rs);
		super.onStart();
	}
		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pailie5Layout=inflater.inflate(R.layout.pailie5bet, null);
		
		// Must run before any network reply arrives, since updateUI calls limitTimes directly.
		limitTimes = LimitTimeBetUtils.get();
		
		initView();
		addListener();
		
		return pailie5Layout;
	}
	private void initView() {
		linear_pailie5million = (LinearLayout) pailie5Layout.findViewById(R.id.linear_pailie5million);
		linear_pailie5thousand = (LinearLayout) pailie5Layout.findViewById(R.id.linear_pailie5thousand);
		linear_pailie5hundred = (LinearLayout) pailie5Layout.findViewById(R.id.linear_pailie5hundred);
		linear_pailie5ten = (LinearLayout) pailie5Layout.findViewById(R.id.linear_pailie5ten);
		linear_pailie5unit = (LinearLayout) pailie5Layout.findViewById(R.id.linear_pailie5unit);
		pailie5_notenumber = (TextView) pailie5Layout.findViewById(R.id.pailie5_notenumber);
		pailie5_money = (TextView) pailie5Layout.findViewById(R.id.pailie5_money);
		btn_ok7 = (Button) pailie5Layout.findViewById(R.id.btn_ok7);
		btn_clear7 = (Button) pailie5Layout.findViewById(R.id.btn_clear7);
		btn_onenote7 = (ImageButton) pailie5Layout.findViewById(R.id.btn_onenote7);
		btn_twonote7 = (ImageButton) pailie5Layout.findViewById(R.id.btn_twonote7);
		btn_fivenote7 = (ImageButton) pailie5Layout.findViewById(R.id.btn_fivenote7);
		
		pailie5_qishu1 = (TextView) pailie5Layout.findViewById(R.id.pailie5_qishu1);
		pailie5_endtime1 = (TextView) pailie5Layout.findViewById(R.id.pailie5_endtime1);
		tv_limit = (TextView) pailie5Layout.findViewById(R.id.tv_limit7);
		// The builder owns the digit rows and writes the bet count and money into the two text
		// views. onClick reads getBetCount and getBetCheckString from it.
		builder1=new Pailie5BallBuilder(activity, linear_pailie5million, linear_pailie5thousand, 
				linear_pailie5hundred, linear_pailie5ten, linear_pailie5unit, pailie5_notenumber, pailie5_money);
		
	}
	private void addListener() {
		btn_ok7.setOnClickListener(this);
		btn_clear7.setOnClickListener(this);
		btn_onenote7.setOnClickListener(this);
		btn_twonote7.setOnClickListener(this);
		btn_fivenote7.setOnClickListener(this);
		
		// On a D-pad up key-down, focusability is switched off and then set back on within the
		// same call. Returning false leaves the key for normal focus handling. The other two
		// random buttons below repeat this.
		btn_onenote7.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_DPAD_UP && event.getAction()==KeyEvent.ACTION_DOWN) {
					btn_onenote7.setFocusable(false);
				}
				btn_onenote7.setFocusable(true);
				return false;
			}
		});
		btn_twonote7.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_DPAD_UP && event.getAction()==KeyEvent.ACTION_DOWN) {
					btn_twonote7.setFocusable(false);
				}
				btn_twonote7.setFocusable(true);
				return false;
			}
		});
		btn_fivenote7.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_DPAD_UP && event.getAction()==KeyEvent.ACTION_DOWN) {
					btn_fivenote7.setFocusable(false);
				}
				btn_fivenote7.setFocusable(true);
				return false; 
			}
		});
	}


	

	@Override
	public void onClick(View v) {
		// A countdown at or below zero blocks every button, including clear, and shows only the
		// "issue closed" toast.
		if (limitTimes.time_cp<=0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
		}else{

		switch (v.getId()) {
		case R.id.btn_ok7:
			if (allowb==0) {
				MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
			} else {
				// A manual bet needs at least one complete selection. The count and check string
				// both come from the builder's current picks.
				if (builder1.getBetCount()==0) {
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
				} else {
					Pailie5ConfirmFragment confirmFragment=new Pailie5ConfirmFragment();
					FragmentMangerUtils.startFragmentSport(activity, confirmFragment, 
							"btn_ok7", builder1.getBetCount(), issue, builder1.getBetCheckString(), limitTimes);
				}	
			}
		
			break;
		case R.id.btn_clear7:
			builder1.clearKeyBoard();
			break;
		case R.id.btn_onenote7:
			if (allowb==0) {
				MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
			} else {
				// Random bets skip the picker entirely. The count passed on always matches the
				// number generated: 1 here, then 2 and 5 in the next cases.
				String checkString1 = RandomNumUtils.getPailie5Random(1);
				Log.i("life", "chechkString1="+checkString1);
				FragmentMangerUtils.startFragmentSport(activity, new Pailie5ConfirmFragment(),
						"btn_onenote7", 1, issue,checkString1 , limitTimes);
			}
			
			break;
		case R.id.btn_twonote7:
			if (allowb==0) {
				MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
			} else {
				String checkString2 = RandomNumUtils.getPailie5Random(2);
				FragmentMangerUtils.startFragmentSport(activity, new Pailie5ConfirmFragment(),
						"btn_twonote7", 2, issue,checkString2 ,limitTimes);
			}
			
			break;
		case R.id.btn_fivenote7:
			if (allowb==0) {
				MyToast.createToast(activity, "不允许购买", 1000, 50, 10);
			} else {
			String checkString3 = RandomNumUtils.getPailie5Random(5);
				FragmentMangerUtils.startFragmentSport(activity, new Pailie5ConfirmFragment(),
						"btn_fivenote7", 5, issue,checkString3 , limitTimes);
			}
			
			break;

		default:
			break;
		}
		}
	}

	@Override
	public void netError(Object object,String error) {
		// Reports the failure through CSTTool with an empty callback, so the alert triggers no
		// follow-up action.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
		
	}

}

/*
 * Shows a confirmation screen for a five-position lottery bet and submits it. onCreateView reads
 * the play method, bet count, base money, issue and a LimitTimeBetUtils from the fragment
 * arguments. initView then wires the widgets, and addListener fills one to five number rows from
 * the selection string. onClick keeps a static multiple between 1 and 99 when the buttons are used
 * and redraws the amount. The bet button checks the user's login and ID card, builds a
 * LotteryBettingRS with this fragment as its handler and posts it through ZMCommSendThread.
 * netResponse hops onto mHandler, and updateUI maps the result code to the success screen, a
 * dialog or a toast.
 */
package com.obrerel.tvcp.ticaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.commonfragment.BetSuccessFragment;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.publicUtil.publicPersonInfoDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;

/**
 * 排列五确认框
 */
public class Pailie5ConfirmFragment extends Fragment implements View.OnClickListener, NetHandler {

	private View pailie5Layout;
	private LinearLayout linear_choosenumber_pailie51;
	/**
	 * Play method from the arguments; addListener compares it against "btn_ok7", "btn_onenote7",
	 * "btn_twonote7" and "btn_fivenote7", and any other value adds no number rows.
	 */
	private String method;
	private int chooseBetCount;
	/**
	 * Money for multiple 1; the shown amount is this times multiple, e.g. 4 with multiple 3 shows
	 * 12.
	 */
	private int chooseBetMoney;
	/**
	 * Shown in pailie5_qishu2, sent with the bet and passed on to the success screen.
	 */
	String issue;
	private TextView pailie5_qishu2;
	private TextView tv_which;
	/**
	 * Raw "checkString" argument; the bet sends it unchanged even where addListener displays it
	 * split on "&".
	 */
	private String chooseNumberString;
	private TextView tv_chooseNumber;
	private Button btn_increase; // 按钮，增加倍数
	private Button btn_reduction; // 按钮，减少倍数
	private TextView tv_choosenumber2; // 注数文本
	private TextView tv_choosemoney2; // 金额文本
	private Button btn_immediatebet; // 立即投注
	private Button btn_againbet; // 重新选择
	/**
	 * Static, so every instance shares it; onCreateView resets it to 1 so an earlier screen's
	 * value does not carry over.
	 */
	private static int multiple = 1; // 倍数
	EditText tv_multiple;

	private FragmentActivity activity;

	/**
	 * Its time_cp is checked at the start of every click, and a value of zero or less blocks all
	 * buttons.
	 */
	LimitTimeBetUtils limitTimes; // 限时投注
	
	// 注册Activity关联
	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a FragmentActivity, otherwise it throws
		// ClassCastException.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	LayoutInflater inflater;
	/**
	 * First number row, inflated once in initView and attached by whichever addListener branch
	 * matches.
	 */
	private View choosenumbertextView;

	/**
	 * handleMessage is empty; the handler is only used to post Runnables onto the Looper it was
	 * bound to when the fragment was built.
	 */
	private Handler mHandler  = new Handler() 
    { 
		public void handleMessage(android.os.Message msg) 
		{ 
			
		} 
    };
	
    /**
     * Holds the outgoing request and is then overwritten by the response object.
     */
    LotteryBettingRS mpailie5Rs;
	String etm_rev;
	
	@Override
	public void netResponse(final Object obj) {
		new Thread(new Runnable(){
			@Override
			public void run(){
				final Message msg =  mHandler.obtainMessage();
				mHandler.post(new Runnable(){
					@Override
					public void run() {
						// Responses of any other type are ignored.
						if (obj instanceof LotteryBettingRS) {
							mpailie5Rs =(LotteryBettingRS) obj;
							updateUI(mpailie5Rs);
						}
					}

					
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	/**
	 * The bet button is re-enabled before the code is inspected, so the user can bet again after
	 * any response; a null resCode_rev changes nothing else, and a non-numeric code throws
	 * NumberFormatException.
	 */
	public void updateUI(LotteryBettingRS res)
	{
		btn_immediatebet.setClickable(true);
		if (res.resCode_rev != null) {
			int intResCode = Integer.valueOf(res.resCode_rev);
			if (intResCode == 0) {
				
				// Code 0 opens BetSuccessFragment with the tag "pailie5", the issue and the
				// returned proNumber_rev.
				FragmentMangerUtils.startsuccessFragmentj(activity, new BetSuccessFragment(),
						"pailie5", issue, res.proNumber_rev);
				
			} else if (intResCode == 300) {
				// Code 300 opens the recharge dialog only for this exact balance message; any
				// other 300 message is shown as a toast.
				if ("会员系统金额不够,请充值!".equals(res.msg_rev)) {
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				} else {
					MyToast.createToast(activity, res.msg_rev, 1000, 50, 10);
				}
			} else if (intResCode == 500) {
				// Code 500 asks the user to log in again.
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			} else {
				MyToast.createToast(activity, "连接异常", 1000, 50, 10);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		pailie5Layout = inflater.inflate(R.layout.pailie5confirm, null);
		// getArguments must be set before the view is created, and a missing "method" makes
		// addListener fail on equals.
		method = getArguments().getString("method");
		chooseBetCount = getArguments().getInt("chooseBetCount");
		chooseBetMoney = getArguments().getInt("chooseBetMoney");
		issue = getArguments().getString("issue");
		limitTimes = (LimitTimeBetUtils) getArguments().getSerializable(
				"limitTimes");
		multiple = 1;
		// 初始化视图
		initView();
		// 得到传递过来的投注号码
		addListener();

		return pailie5Layout;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}
	
	// 初始化视图
	private void initView() {
		linear_choosenumber_pailie51 = (LinearLayout) pailie5Layout
				.findViewById(R.id.linear_choosenumber_pailie51);
		inflater = LayoutInflater.from(activity);
		choosenumbertextView = inflater.inflate(R.layout.choosenumbertext,
				null);
		btn_immediatebet = (Button) pailie5Layout
				.findViewById(R.id.btn_pailie5_immediatebet1);
		btn_againbet = (Button) pailie5Layout
				.findViewById(R.id.btn_pailie5_againbet1);
		btn_increase = (Button) pailie5Layout
				.findViewById(R.id.btn_pailie5_increase);
		btn_reduction = (Button) pailie5Layout
				.findViewById(R.id.btn_pailie5_reduction);
		tv_choosenumber2 = (TextView) pailie5Layout
				.findViewById(R.id.tv_pailie5_choosenumber2);
		tv_choosemoney2 = (TextView) pailie5Layout
				.findViewById(R.id.tv_pailie5_choosemoney2);
		tv_multiple = (EditText) pailie5Layout
				.findViewById(R.id.tv_pailie5_multiple);
		pailie5_qishu2 = (TextView) pailie5Layout
				.findViewById(R.id.pailie5_qishu2);
		// Shows the base count and money, which match multiple 1.
		tv_choosenumber2.setText(chooseBetCount + "");
		tv_choosemoney2.setText(chooseBetMoney + "");
		pailie5_qishu2.setText(issue);
		// 初始化监听
		btn_increase.setOnClickListener(this);
		btn_reduction.setOnClickListener(this);
		btn_immediatebet.setOnClickListener(this);
		btn_againbet.setOnClickListener(this);
		
		// Copies a typed multiple into the field, e.g. "5" with base money 4 shows 20; empty or
		// "0" text leaves both unchanged until onClick resets them, and typed values are not
		// capped at 99.
		tv_multiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(tv_multiple.getText().toString())==false && tv_multiple.getText().toString()!=null && "0".equals(tv_multiple.getText().toString())==false) {
					multiple= Integer.parseInt( tv_multiple.getText().toString());
					int money = chooseBetMoney * multiple;
					tv_choosemoney2.setText( money  + "");
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	// 得到传递过来的投注号码
	private void addListener() {

		// This method and "btn_onenote7" show the whole string as row 1.
		if (method.equals("btn_ok7")) {

			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber_pailie51.addView(choosenumbertextView);

		}

		if (method.equals("btn_onenote7")) {// 一星直选
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber_pailie51.addView(choosenumbertextView);
		}

		// Splits on "&" into rows 1 and 2; row 2 goes into linear_choosenumber_pailie52, and fewer
		// than two parts throws an index error.
		if (method.equals("btn_twonote7")) {// 二星直选
			chooseNumberString = getArguments().getString("checkString");
			String[] chooseNum = chooseNumberString.split("&");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber_pailie51.addView(choosenumbertextView);
			View choosenumbertextView1 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d2 = (RelativeLayout) pailie5Layout
					.findViewById(R.id.linear_choosenumber_pailie52);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber_fucai3d2.addView(choosenumbertextView1);
		}

		// Needs five "&"-separated parts, each shown in its own container pailie51 to pailie55;
		// e.g. "1&2&3&4&5" gives rows "1. 1" through "5. 5", and any extra parts are not shown.
		if (method.equals("btn_fivenote7")) {// 五星直选

			chooseNumberString = getArguments().getString("checkString");
			Log.i("life", chooseNumberString);
			String[] chooseNum = chooseNumberString.split("&");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber_pailie51.addView(choosenumbertextView);
			View choosenumbertextView1 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d2 = (RelativeLayout) pailie5Layout
					.findViewById(R.id.linear_choosenumber_pailie52);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber_fucai3d2.addView(choosenumbertextView1);
			View choosenumbertextView2 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d3 = (RelativeLayout) pailie5Layout
					.findViewById(R.id.linear_choosenumber_pailie53);
			TextView tv_chooseNumber2 = (TextView) choosenumbertextView2
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which2 = (TextView) choosenumbertextView2
					.findViewById(R.id.tv_which);
			tv_which2.setText("3. ");
			tv_chooseNumber2.setText(chooseNum[2]);
			linear_choosenumber_fucai3d3.addView(choosenumbertextView2);
			View choosenumbertextView3 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d4 = (RelativeLayout) pailie5Layout
					.findViewById(R.id.linear_choosenumber_pailie54);
			TextView tv_chooseNumber3 = (TextView) choosenumbertextView3
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which3 = (TextView) choosenumbertextView3
					.findViewById(R.id.tv_which);
			tv_which3.setText("4. ");
			tv_chooseNumber3.setText(chooseNum[3]);
			linear_choosenumber_fucai3d4.addView(choosenumbertextView3);
			View choosenumbertextView4 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d5 = (RelativeLayout) pailie5Layout
					.findViewById(R.id.linear_choosenumber_pailie55);
			TextView tv_chooseNumber4 = (TextView) choosenumbertextView4
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which4 = (TextView) choosenumbertextView4
					.findViewById(R.id.tv_which);
			tv_which4.setText("5. ");
			tv_chooseNumber4.setText(chooseNum[4]);
			linear_choosenumber_fucai3d5.addView(choosenumbertextView4);

		}
	}

	@Override
	public void onClick(View v) {
		
		// Before any button acts, empty or "0" text is reset to multiple 1 and the amount is
		// redrawn, so the bet never sends a zero or blank multiple.
		if ("".equals(tv_multiple.getText().toString())==true || tv_multiple.getText().toString()==null || "0".equals(tv_multiple.getText().toString())==true) {
			multiple= 1;
			tv_multiple.setText(multiple +"");
			int money = chooseBetMoney * multiple;
			tv_choosemoney2.setText(money + "");
		}
		
		Log.i("life", "limitTimes.time_cp="+limitTimes.time_cp);
		// The expiry check applies to every button, including reselect.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
			return;
		}

		FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
		// A transaction is begun on every click but is only committed in the reselect case.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_pailie5_increase:// 增加倍数
			// Going up from 99 reaches 100 and is set back to 99.
			multiple++;
			if (multiple == 100) {
				multiple = 99;
			}
			int money = chooseBetMoney * multiple;
			tv_multiple.setText(multiple + "");
			tv_choosemoney2.setText(money + "");
			break;
		case R.id.btn_pailie5_reduction:// 减少倍数
			// Going down from 1 reaches 0 and is set back to 1, which shows the base money.
			multiple--;
			if (multiple == 0) {
				multiple = 1;
				int money1 = chooseBetMoney;
				tv_multiple.setText(multiple + "");
				tv_choosemoney2.setText(money1 + "");
			} else {
				int money1 = chooseBetMoney * multiple;
				tv_multiple.setText(multiple + "");
				tv_choosemoney2.setText(money1 + "");
			}
			break;
		case R.id.btn_pailie5_immediatebet1: {// 立即投注
			String c_uid = GlobalData.getIns().getUserInfo()
					.getUid();
			// With a null or empty uid, the login dialog is shown; with an empty ID card number,
			// the personal info dialog is shown; in both cases no request is sent.
			if (c_uid == null || "".equals(c_uid)) {
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				return;
			} else {
				String c_idcode = GlobalData.getIns().getUserInfo()
						.getIDCardNumber();
				if ("".equals(c_idcode)) {
					publicPersonInfoDialog.getInsatnce().dialog(activity);
					return;
				}
			}
			
			int play = 6402;
			// The multiple and count are read back from the text fields, and the money is sent as
			// its displayed string.
			mpailie5Rs = new LotteryBettingRS(activity, "5", play, issue, chooseNumberString,
					Integer.valueOf(tv_multiple.getText().toString()),
					Integer.valueOf(tv_choosenumber2.getText().toString()),
					tv_choosemoney2.getText().toString());
			
			// Makes this fragment receive the reply through netResponse or netError.
			mpailie5Rs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mpailie5Rs);
			// Prevents repeat submissions while a request is in flight; updateUI makes the button
			// clickable again.
			btn_immediatebet.setClickable(false);
			
		}
			break;
		case R.id.btn_pailie5_againbet1:// 重新投注
			// Returns to a new selection screen in contentMiddleRightViews without adding to the
			// back stack.
			Fragment fragment = new Pailie5BetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
			
			break;

		default:
			break;
		}
	}
	@Override
	public void netError(Object object, String errorTip) {
		// Hands the error display to CSTTool.AlertError with code 0, mHandler and an empty
		// callback.
		CSTTool.AlertError(0 , mHandler , activity, new MCallBack() {
			public void execute() {
			}
		});
	}

}

/*
 * Displays a lottery bet confirmation screen and submits the bet. onCreateView reads the fragment
 * arguments: chosen numbers, bet count, base money, issue and a countdown object. initView then
 * binds the views, and addListener lays out the chosen-number rows according to the method
 * argument. The plus and minus buttons keep a bet multiple between 1 and 99. onClick sends a
 * LotteryBettingRS through ZMCommSendThread with this fragment as its handler. The reply arrives
 * in netResponse, is posted to mHandler, and updateUI routes on its result code to a success
 * screen, a dialog or a toast.
 */
package com.obrerel.tvcp.fucaifragment;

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

public class ShuangseqiuConfirmFragment extends Fragment implements View.OnClickListener,NetHandler {

	private View shuangseqiuLayout;
	private String method;
	private String chooseNumberString;
	private int chooseBetCount;
	private int chooseBetMoney;
	private String issue;
	private TextView tv_choosenumber3;
	private TextView tv_choosemoney3;
	/**
	 * Its handleMessage is empty; the handler is used only to post Runnables onto the looper of
	 * the thread that constructed the fragment, so updateUI touches views on that thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private FragmentActivity activity;
	LimitTimeBetUtils limitTimes;

	@Override
	public void onAttach(Activity activity) {
		// Kept as a FragmentActivity because onClick needs getSupportFragmentManager and the
		// dialogs and toasts need this as their context.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void netResponse(final Object obj) {
		// The reply may arrive off the UI thread, so the handling is wrapped in a Runnable and
		// posted to mHandler rather than run here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Replies of any other type are ignored, and in that case the bet button
						// stays unclickable.
						if (obj instanceof LotteryBettingRS) {
							mshuangseqiubetRs = (LotteryBettingRS) obj;
							updateUI(mshuangseqiubetRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	public void updateUI(LotteryBettingRS mshuangseqiuRs) {
		// Re-enables the bet button that onClick disabled when the request was sent, whatever the
		// result code turns out to be.
		btn_immediatebet1.setClickable(true);
		// A null result code does nothing beyond re-enabling the button; any non-null code must be
		// numeric or Integer.valueOf throws.
		if (mshuangseqiuRs.resCode_rev != null) {
			int resCode = Integer.valueOf(mshuangseqiuRs.resCode_rev);
			// Code 0 opens BetSuccessFragment with the issue and the server's proNumber_rev.
			if (resCode == 0) {
				FragmentMangerUtils.startsuccessFragmentk(activity,
						new BetSuccessFragment(), "shuangseqiu", issue,mshuangseqiuRs.proNumber_rev);
			} else if (resCode == 300) {
				// For code 300, one specific server message text opens the recharge dialog; any
				// other message is shown as a toast.
				if ("会员系统金额不够,请充值!".equals(mshuangseqiuRs.msg_rev)) {
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				}else{
					MyToast.createToast(activity, mshuangseqiuRs.msg_rev, 1000, 50, 10);
				}
			} else if (resCode == 500) {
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
		shuangseqiuLayout = inflater.inflate(R.layout.shuangseqiuconfirm, null);
		// All five arguments must be supplied by the fragment that opens this screen; a missing
		// method string makes addListener throw, and a missing limitTimes makes every onClick
		// throw.
		method = getArguments().getString("method");
		chooseBetCount = getArguments().getInt("chooseBetCount");
		chooseBetMoney = getArguments().getInt("chooseBetMoney");
		issue = getArguments().getString("issue");
		limitTimes=(LimitTimeBetUtils) getArguments().getSerializable("limitTimes");		
		// multiple is static, so it is reset here; otherwise a value left over from an earlier
		// instance would carry into this screen.
		multiple=1;
		// initView must run first because addListener uses the inflater and choosenumbertextView
		// that initView creates.
		initView();
		addListener();
		return shuangseqiuLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private LinearLayout linear_choosenumber2;
	private LayoutInflater inflater;
	private View choosenumbertextView;
	private TextView tv_chooseNumber;
	private TextView tv_which;
	/**
	 * Static, so it is shared by every instance of this fragment.
	 */
	private static int multiple = 1;
	private Button btn_immediatebet1;
	private Button btn_againbet1;
	private Button btn_increase1;
	private Button btn_reduction1;
	private EditText tv_multiple;
	TextView shuangseqiu_qishu;
	private LinearLayout linear_choosetext;
	private void initView() {
		linear_choosenumber2 = (LinearLayout) shuangseqiuLayout
				.findViewById(R.id.linear_choosenumber_shuangseqiu);
		inflater = LayoutInflater.from(activity);
		// Inflated once here; addListener fills it as row "1. " for every method it handles.
		choosenumbertextView = inflater.inflate(R.layout.choosenumbertext,
				null);
		btn_immediatebet1 = (Button) shuangseqiuLayout
				.findViewById(R.id.btn_shuangseqiu_immediatebe);
		btn_againbet1 = (Button) shuangseqiuLayout
				.findViewById(R.id.btn_shuangseqiu_againbet);
		btn_increase1 = (Button) shuangseqiuLayout
				.findViewById(R.id.btn_shuangseqiu_increase);
		btn_reduction1 = (Button) shuangseqiuLayout
				.findViewById(R.id.btn_shuangseqiu_reduction);
		tv_choosenumber3 = (TextView) shuangseqiuLayout
				.findViewById(R.id.tv_shuangseqiu_choosenumber);
		tv_choosemoney3 = (TextView) shuangseqiuLayout
				.findViewById(R.id.tv_shuangseqiu_choosemoney);
		tv_multiple = (EditText) shuangseqiuLayout
				.findViewById(R.id.tv_shuangseqiu_multiple);
		shuangseqiu_qishu=(TextView)shuangseqiuLayout.findViewById(R.id.shuangseqiu_qishu);
		shuangseqiu_qishu.setText(issue);
		// Shows the bet count and the base money for a multiple of 1; the money text is rescaled
		// whenever the multiple changes.
		tv_choosenumber3.setText(chooseBetCount + "");
		tv_choosemoney3.setText(chooseBetMoney+"");
		btn_increase1.setOnClickListener(this);
		btn_reduction1.setOnClickListener(this);
		btn_immediatebet1.setOnClickListener(this);
		btn_againbet1.setOnClickListener(this);
		tv_multiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or "0" input leaves both multiple and the money text unchanged; onClick
				// later turns such input back into 1.
				if (!"".equals(tv_multiple.getText().toString())&&tv_multiple.getText().toString()!=null&&!"0".equals(tv_multiple.getText().toString())) {
					
					multiple = Integer.parseInt(tv_multiple		
						.getText().toString());				
					// For example, base money 4 and typed "3" gives multiple 3 and money 12.
					int money = chooseBetMoney * multiple;
					tv_choosemoney3.setText(money + "");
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

	private void addListener() {
		// The method argument decides how checkString is shown. btn_ok1 and btn_onenote1 both
		// produce a single row holding the whole string. Any other value adds no rows and leaves
		// chooseNumberString null.
		if (method.equals("btn_ok1")) {
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber2.addView(choosenumbertextView);
		}
		if (method.equals("btn_onenote1")) {
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber2.addView(choosenumbertextView);
		}
		if (method.equals("btn_twonote1")) {
			chooseNumberString = getArguments().getString("checkString");
			// checkString holds one bet per "&"-separated part, so "a&b" gives rows "1. a" and "2.
			// b". It needs at least two parts or the index access throws. The unsplit string is
			// still what the bet request sends.
			String chooseNum[] = chooseNumberString.split("&");
			Log.i("life", chooseNum[0]);
			Log.i("life", chooseNum[1]);
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber2.addView(choosenumbertextView);
			View choosenumbertextView1 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber3 = (RelativeLayout) shuangseqiuLayout
					.findViewById(R.id.linear_choosenumber_shuangseqiu1);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber3.addView(choosenumbertextView1);
		}
		if (method.equals("btn_fivenote1")) {
			chooseNumberString = getArguments().getString("checkString");
			// Requires at least five "&"-separated parts, one per container from
			// linear_choosenumber_shuangseqiu to linear_choosenumber_shuangseqiu4, numbered 1 to
			// 5.
			String chooseNum[] = chooseNumberString.split("&");
			Log.i("life", chooseNum[0]);
			Log.i("life", chooseNum[1]);
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber2.addView(choosenumbertextView);
			View choosenumbertextView1 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber3 = (RelativeLayout) shuangseqiuLayout
					.findViewById(R.id.linear_choosenumber_shuangseqiu1);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber3.addView(choosenumbertextView1);
			View choosenumbertextView2 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber4 = (RelativeLayout) shuangseqiuLayout
					.findViewById(R.id.linear_choosenumber_shuangseqiu2);
			TextView tv_chooseNumber2 = (TextView) choosenumbertextView2
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which2 = (TextView) choosenumbertextView2
					.findViewById(R.id.tv_which);
			tv_which2.setText("3. ");
			tv_chooseNumber2.setText(chooseNum[2]);
			linear_choosenumber4.addView(choosenumbertextView2);
			View choosenumbertextView3 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber5 = (RelativeLayout) shuangseqiuLayout
					.findViewById(R.id.linear_choosenumber_shuangseqiu3);
			TextView tv_chooseNumber3 = (TextView) choosenumbertextView3
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which3 = (TextView) choosenumbertextView3
					.findViewById(R.id.tv_which);
			tv_which3.setText("4. ");
			tv_chooseNumber3.setText(chooseNum[3]);
			linear_choosenumber5.addView(choosenumbertextView3);
			View choosenumbertextView4 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber6 = (RelativeLayout) shuangseqiuLayout
					.findViewById(R.id.linear_choosenumber_shuangseqiu4);
			TextView tv_chooseNumber4 = (TextView) choosenumbertextView4
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which4 = (TextView) choosenumbertextView4
					.findViewById(R.id.tv_which);
			tv_which4.setText("5. ");
			tv_chooseNumber4.setText(chooseNum[4]);
			linear_choosenumber6.addView(choosenumbertextView4);
		}
	}

	private LotteryBettingRS mshuangseqiubetRs;
	private String etm_rev;
	@Override
	public void onClick(View v) {
		// Before any button acts, an empty or "0" multiple is reset to 1, and the money text is
		// reset to the base amount.
		if ("".equals(tv_multiple.getText().toString())||tv_multiple.getText().toString()==null||"0".equals(tv_multiple.getText().toString())) {
			multiple = 1;
			tv_multiple.setText(multiple + "");
			int money = chooseBetMoney * multiple;
			tv_choosemoney3.setText(money + "");
		}
		// Once the countdown in limitTimes reaches zero, every button only shows a closed-issue
		// toast, including the button that returns to number selection.
		if (limitTimes.time_cp<=0) {
		    MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
        }else{
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			// The transaction is only committed in the bet-again branch; the other branches drop
			// it.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			switch (v.getId()) {
			case R.id.btn_shuangseqiu_increase:
				multiple++;
				// Caps at 99. For example, 99 becomes 100 and falls back to 99, so the money stays
				// chooseBetMoney × 99.
				if (multiple == 100) {
					multiple = 99;
				}
				int money = chooseBetMoney * multiple;
				tv_multiple.setText(multiple + "");
				tv_choosemoney3.setText(money + "");
				break;
			case R.id.btn_shuangseqiu_reduction:
				multiple--;
				// Floors at 1. For example, 1 becomes 0 and is reset to 1, showing the base money.
				if (multiple == 0) {
					multiple = 1;
					money = chooseBetMoney;
					tv_multiple.setText(multiple + "");
					tv_choosemoney3.setText(money + "");
				} else {
					money = chooseBetMoney * multiple;
					tv_multiple.setText(multiple + "");
					tv_choosemoney3.setText(money + "");
				}
				break;
			case R.id.btn_shuangseqiu_immediatebe:
				String c_uid = GlobalData.getIns().getUserInfo().getUid();
				// Betting requires a non-empty user id; otherwise the login dialog is shown. It
				// also requires a non-empty ID card number; otherwise the personal-info dialog is
				// shown.
				if (c_uid != null && !"".equals(c_uid)) {
					String c_idcode = GlobalData.getIns().getUserInfo().getIDCardNumber();
					if ("".equals(c_idcode)) {
						publicPersonInfoDialog.getInsatnce().dialog(activity);
					} else {
						// play type code sent with the bet request
						int play = 502;
						// The multiple, count and money are read back from the displayed views, so
						// what is sent matches what the user sees.
						mshuangseqiubetRs = new LotteryBettingRS(
								activity, 
								"1", 
								play,
								issue,		
								chooseNumberString,								
								Integer.valueOf(tv_multiple.getText().toString()), 
								Integer.valueOf(tv_choosenumber3.getText().toString()),
								tv_choosemoney3.getText().toString());
						// Registering this fragment as the handler routes the reply to netResponse
						// or netError.
						mshuangseqiubetRs.handler = this;
						ZMCommSendThread.getInstance().postNetMsg(mshuangseqiubetRs);
						// Disabled so a second tap cannot send a duplicate bet; updateUI turns it
						// back on when a reply is handled.
						btn_immediatebet1.setClickable(false);
					}
				} else {
					publicLoginDialog.getInsatnce().dialogLogin(activity);
				}
				break;
			case R.id.btn_shuangseqiu_againbet:
				// Replaces this screen in contentMiddleRightViews with a new
				// ShuangseqiuBetFragment, using the close transition.
				Fragment fragment = new ShuangseqiuBetFragment();
				ft.replace(R.id.contentMiddleRightViews, fragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				ft.commit(); 
				break;
			default:
				break;
			}
		
        }
	}
	@Override
	public void netError(Object object, String error) {
		// Hands the failure to CSTTool.AlertError with mHandler and a callback that does nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {

			}
		});
	}

}

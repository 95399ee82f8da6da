/*
 * Shows the confirmation screen for a 3D lottery bet and submits it. onCreateView reads the
 * selection, bet count, base money, issue and a deadline object from the fragment arguments.
 * initView then fills the summary views, and addListener lays out one to five picked-number rows
 * according to the method argument. The multiplier field, the plus and minus buttons and the text
 * watcher all keep the static multiple and the shown total (base money times multiple) in step.
 * Placing a bet builds a LotteryBettingRS, hands it to ZMCommSendThread and disables the bet
 * button. The reply comes back through netResponse, which posts updateUI to mHandler to re-enable
 * the button and act on the result code.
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
import android.widget.Toast;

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

public class Fucai3dConfirmFragment extends Fragment implements View.OnClickListener,NetHandler{ 
	private View fucaiLayout;
	private Button btn_immediatebet,btn_againbet,btn_increase,btn_reduction;
	private TextView tv_choosenumber2,tv_choosemoney2,fucai3d_qishu2;
	private String method;
	/**
	 * Issue number of the draw: shown on screen, sent with the bet and passed on to the success
	 * fragment.
	 */
	String issue;
	/**
	 * Raw selection from the checkString argument; it is sent unchanged as the bet content and
	 * split on '&' only for display.
	 */
	private String chooseNumberString;
	EditText tv_multiple;
	private View choosenumbertextView;
	/**
	 * Holds the outgoing request built in onClick, then is replaced by the reply object in
	 * netResponse.
	 */
	LotteryBettingRS mfucai3dRs;
    /**
     * Base money and base count for a multiple of 1, both from the arguments; the total shown is
     * chooseBetMoney times multiple.
     */
    private int chooseBetMoney,chooseBetCount;
    private LinearLayout linear_choosetext;
    private TextView tv_chooseNumber,tv_which;
    private LinearLayout linear_choosenumber_fucai3d1;
    LayoutInflater inflater;
    /**
     * Deadline holder from the arguments; onClick refuses every button once its time_cp is zero or
     * below.
     */
    LimitTimeBetUtils limitTimes;
    private FragmentActivity activity;
    
    
    /**
     * Keeps the host as a FragmentActivity so toasts, dialogs and fragment transactions can use
     * it; the cast fails if the host is not one.
     */
    @Override
    public void onAttach(Activity activity) {
    	this.activity = (FragmentActivity) activity;
	    super.onAttach(activity);
    }
	
	/**
	 * The reply is posted to mHandler, so updateUI touches views on the thread that owns that
	 * handler, the one that built this fragment; a reply of any type other than LotteryBettingRS
	 * is ignored.
	 */
	@Override
	public void netResponse(final Object obj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(obj instanceof LotteryBettingRS){
							mfucai3dRs = (LotteryBettingRS) obj;
							updateUI(mfucai3dRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	/**
	 * Re-enables the bet button disabled in onClick, then acts on resCode_rev. A code of 0 opens
	 * BetSuccessFragment with the issue and the returned proNumber_rev. A code of 300 offers
	 * recharge when the message is exactly the insufficient-balance text, and otherwise shows that
	 * message. Any code other than 0, 300 or 500 reports a connection error. A null code only
	 * re-enables the button.
	 */
	public void updateUI(LotteryBettingRS mfucai3dRs){
		btn_immediatebet.setClickable(true);
		if(mfucai3dRs.resCode_rev!=null){
			int resCode=Integer.valueOf(mfucai3dRs.resCode_rev);
			if(resCode==0){
				FragmentMangerUtils.startsuccessFragmentk(activity, new BetSuccessFragment(), "fucai3d", issue, mfucai3dRs.proNumber_rev);
			}else if(resCode==300){
				if("会员系统金额不够,请充值!".equals(mfucai3dRs.msg_rev)){
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				}else{
					MyToast.createToast(activity,mfucai3dRs.msg_rev, 1000,50,10);
				}
			}else if(resCode==500){//需要重新登录
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			}else{
				Toast.makeText(activity, "连接异常", 1000).show();
			}
		}
	}
	
	/**
	 * Bound to the thread that constructs the fragment; it only runs posted Runnables, so
	 * handleMessage has nothing to do.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			
		}
		
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fucaiLayout = inflater.inflate(R.layout.fucai3dconfirm, null);
		method = getArguments().getString("method");
		chooseBetCount = getArguments().getInt("chooseBetCount");
		chooseBetMoney = getArguments().getInt("chooseBetMoney");
		issue = getArguments().getString("issue");
		limitTimes=(LimitTimeBetUtils)getArguments().getSerializable("limitTimes");
		// multiple is static and outlives earlier screens, so it is reset here and a new
		// confirmation starts at one times the base.
		multiple = 1;
		// initView must run first: it sets inflater and choosenumbertextView, which addListener
		// uses.
		initView();
		addListener();
		return fucaiLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void initView()
	{
		linear_choosenumber_fucai3d1 = (LinearLayout)fucaiLayout.findViewById(R.id.linear_choosenumber_fucai3d1);
		inflater = LayoutInflater.from(activity);
		choosenumbertextView = inflater.inflate(R.layout.choosenumbertext, null);
		btn_immediatebet = (Button)fucaiLayout.findViewById(R.id.btn_immediatebet1);
		btn_againbet = (Button)fucaiLayout.findViewById(R.id.btn_againbet1);
		btn_increase = (Button)fucaiLayout.findViewById(R.id.btn_increase);
		btn_reduction = (Button)fucaiLayout.findViewById(R.id.btn_reduction);
		tv_choosenumber2 = (TextView)fucaiLayout.findViewById(R.id.tv_choosenumber2);
		tv_choosemoney2 = (TextView)fucaiLayout.findViewById(R.id.tv_choosemoney2);
		tv_multiple = (EditText)fucaiLayout.findViewById(R.id.tv_multiple);
		fucai3d_qishu2 = (TextView)fucaiLayout.findViewById(R.id.fucai3d_qishu2);
		// Shows the base count and base money; the money text is later overwritten with base times
		// multiple.
		tv_choosenumber2.setText(new StringBuilder().append(chooseBetCount).toString());
		tv_choosemoney2.setText(new StringBuilder().append(chooseBetMoney).toString());
		fucai3d_qishu2.setText(issue);

		btn_increase.setOnClickListener(this);
		btn_reduction.setOnClickListener(this);
		btn_immediatebet.setOnClickListener(this);
		btn_againbet.setOnClickListener(this);
		// Typing a multiplier recomputes the total, e.g. base 2 and input 5 show 10; empty or '0'
		// input leaves multiple and the total unchanged until onClick resets them.
		tv_multiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(tv_multiple.getText().toString())
						&& tv_multiple.getText().toString() != null
						&& !"0".equals(tv_multiple.getText().toString())) {
					multiple = Integer.parseInt(tv_multiple.getText().toString());
					int money = chooseBetMoney * multiple;
					tv_choosemoney2.setText(new StringBuilder().append(money)
							.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
	}
	private void addListener()
	{
		// btn_ok2 and btn_onenote2 each show one row holding the whole string; btn_twonote2 shows
		// two rows and btn_fivenote2 five, taken from the '&'-separated parts. A method matching
		// none of these adds no rows.
		if (method.equals("btn_ok2")) {
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber_fucai3d1.addView(choosenumbertextView);
		}
		if (method.equals("btn_onenote2"))
		{
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber_fucai3d1.addView(choosenumbertextView);
		}
		
		if (method.equals("btn_twonote2"))
		{
			chooseNumberString = getArguments().getString("checkString");
			// Needs at least two parts, e.g. "a&b" gives the rows "a" and "b"; fewer parts throw
			// ArrayIndexOutOfBoundsException below.
			String[] chooseNum = chooseNumberString.split("&");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber_fucai3d1.addView(choosenumbertextView);
			
			// Each extra row needs its own inflated view, since a view can have only one parent;
			// rows after the first go into their own fixed containers.
			View choosenumbertextView1 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d2 = (RelativeLayout)fucaiLayout.findViewById(R.id.linear_choosenumber_fucai3d2);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView)choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber_fucai3d2.addView(choosenumbertextView1);
			
		}
		if (method.equals("btn_fivenote2"))
		{
			chooseNumberString = getArguments().getString("checkString");
			Log.i("life", chooseNumberString);
			// Needs at least five parts; only parts 0 to 4 are shown.
			String[] chooseNum = chooseNumberString.split("&");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber_fucai3d1.addView(choosenumbertextView);
			
			View choosenumbertextView1 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d2 = (RelativeLayout)fucaiLayout.findViewById(R.id.linear_choosenumber_fucai3d2);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView)choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber_fucai3d2.addView(choosenumbertextView1);
			
			View choosenumbertextView2 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d3 = (RelativeLayout)fucaiLayout.findViewById(R.id.linear_choosenumber_fucai3d3);
			TextView tv_chooseNumber2 = (TextView) choosenumbertextView2
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which2 = (TextView)choosenumbertextView2
					.findViewById(R.id.tv_which);
			tv_which2.setText("3. ");
			tv_chooseNumber2.setText(chooseNum[2]);
			linear_choosenumber_fucai3d3.addView(choosenumbertextView2);
			
			View choosenumbertextView3 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d4 = (RelativeLayout)fucaiLayout.findViewById(R.id.linear_choosenumber_fucai3d4);
			TextView tv_chooseNumber3 = (TextView) choosenumbertextView3
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which3 = (TextView)choosenumbertextView3
					.findViewById(R.id.tv_which);
			tv_which3.setText("4. ");
			tv_chooseNumber3.setText(chooseNum[3]);
			linear_choosenumber_fucai3d4.addView(choosenumbertextView3);
			
			View choosenumbertextView4 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d5 = (RelativeLayout)fucaiLayout.findViewById(R.id.linear_choosenumber_fucai3d5);
			TextView tv_chooseNumber4 = (TextView) choosenumbertextView4
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which4 = (TextView)choosenumbertextView4
					.findViewById(R.id.tv_which);
			tv_which4.setText("5. ");
			tv_chooseNumber4.setText(chooseNum[4]);
			linear_choosenumber_fucai3d5.addView(choosenumbertextView4);
			
		}
	}
	/**
	 * Current multiplier, kept in 1..99 by the buttons; being static, it is shared by every
	 * instance of this fragment.
	 */
	private static int multiple = 1;
	@Override
	public void onClick(View v) {
		// Before any button acts, an empty or "0" multiplier field is reset to 1 and the total
		// redrawn, so the bet request below never parses an empty or zero multiplier.
		if ("".equals(tv_multiple.getText().toString())
				|| tv_multiple.getText().toString() == null
				|| "0".equals(tv_multiple.getText().toString())) {
			multiple = 1;
			tv_multiple.setText(new StringBuilder().append(multiple).toString());
			int money = chooseBetMoney * multiple;
			tv_choosemoney2.setText(new StringBuilder().append(money).toString());
		}
		// Once the draw has closed, every button, the multiplier and bet-again buttons included,
		// only shows a closed notice.
		if(limitTimes.time_cp<=0){
			MyToast.createToast(activity,"期号已截止", 1000,50,10);
			return;
		}
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment;
		switch (v.getId()) {
		case R.id.btn_increase:
			multiple++;
			// Caps at 99: from 99 the increment gives 100, which is set back to 99; e.g. base 2 at
			// 99 shows 198.
			if (multiple == 100) {
				multiple = 99;
			}
			int money = chooseBetMoney * multiple;
			tv_multiple.setText(new StringBuilder().append(multiple).toString());
			tv_choosemoney2.setText(new StringBuilder().append(money).toString());
			break;
		case R.id.btn_reduction:
			multiple--;
			// Floors at 1: from 1 the decrement gives 0, which is reset to 1, and the total falls
			// back to the base money.
			if (multiple == 0) {
				multiple = 1;
			int money1 = chooseBetMoney;
			tv_multiple.setText(new StringBuilder().append(multiple).toString());
			tv_choosemoney2.setText(new StringBuilder().append(money1).toString());
			}
			else{
				int money1 = chooseBetMoney * multiple;
				tv_multiple.setText(new StringBuilder().append(multiple).toString());
				tv_choosemoney2.setText(new StringBuilder().append(money1).toString());
			}
			break;
		case R.id.btn_immediatebet1:
			// Betting needs a logged-in user id and a non-empty ID card number; if either is
			// missing, the matching dialog opens and nothing is sent.
			String c_uid=GlobalData.getIns().getUserInfo().getUid();
			if(c_uid==null||"".equals(c_uid)){
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			}
			String c_idcode=GlobalData.getIns().getUserInfo().getIDCardNumber();
			if("".equals(c_idcode)){
				publicPersonInfoDialog.getInsatnce().dialog(activity);
				break;
			}
			int play = 602;
			// Multiple and count are parsed back from the on-screen texts and the money is sent as
			// the shown text, so these views must hold the current values.
			mfucai3dRs=new LotteryBettingRS(activity,"2",play,issue,chooseNumberString,Integer.valueOf(tv_multiple.getText().toString()),Integer.valueOf(tv_choosenumber2.getText().toString()),tv_choosemoney2.getText().toString());
			mfucai3dRs.handler=this;
			ZMCommSendThread.getInstance().postNetMsg(mfucai3dRs);
			// Stays disabled until updateUI runs for the reply, so repeated presses do not resend
			// while a reply is awaited.
			btn_immediatebet.setClickable(false);
			break;
		case R.id.btn_againbet1:
			// Bet-again puts a fresh Fucai3dBetFragment in the same container, dropping this
			// confirmation; the transaction is committed only in this case.
			fragment = new Fucai3dBetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
			break;
		}
	}
	/**
	 * A network failure is reported through CSTTool.AlertError with a callback that does nothing.
	 */
	@Override
	public void netError(Object object, String error) {
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}
}

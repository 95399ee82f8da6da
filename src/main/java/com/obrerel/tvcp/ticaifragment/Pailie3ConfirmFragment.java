/*
 * Shows a confirmation screen for a bet picked on an earlier screen, lets the user change a
 * multiplier, and sends the bet to the network layer. onCreateView reads the bet count, base
 * amount, issue, picks and a countdown object from the arguments. initView then builds the
 * widgets, and addListener fills one to five numbered rows with the picks. onClick adjusts the
 * multiplier or sends a LotteryBettingRS whose handler is this fragment. The reply returns through
 * netResponse, which hands it to updateUI to open a success screen or show a dialog or toast. The
 * multiplier sits in a static field written by the text watcher, the buttons and every instance of
 * this class.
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

public class Pailie3ConfirmFragment extends Fragment implements View.OnClickListener ,NetHandler{
	LotteryBettingRS mpailie3Rs;
	private LinearLayout linear_choosenumber_pailie31;
	private LinearLayout linear_choosetext;
	private View pailie3Layout,choosenumbertextView;
	/**
	 * Static, so every instance shares it; onCreateView resets it to 1, and both the text watcher
	 * and the buttons write to it.
	 */
	private static int multiple = 1;
	private TextView tv_which, tv_chooseNumber,fucai3d_qishu2;
	private FragmentActivity activity;
	private String method;
	private Button btn_immediatebet, btn_againbet, btn_reduction, btn_increase;
	private TextView tv_choosenumber2, tv_choosemoney2;
	private int chooseBetCount, chooseBetMoney;
	EditText tv_multiple;
	private String chooseNumberString;
	String issue;
	String etm_rev;
	LimitTimeBetUtils limitTimes;
	/**
	 * The activity is cast to FragmentActivity, so attaching to any other Activity throws
	 * ClassCastException; the stored reference serves dialogs, toasts and fragment transactions.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)	
		{
			
		}
	};
	/**
	 * The network layer calls this with the reply. The reply is posted to mHandler so updateUI
	 * touches views on the thread that created mHandler. Any object that is not a LotteryBettingRS
	 * is ignored.
	 */
	@Override
	public void netResponse(final Object obj)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable()
				{
					
					@Override
					public void run()
					{
						if(obj instanceof LotteryBettingRS)
						{
							mpailie3Rs=(LotteryBettingRS)obj;
							updateUI(mpailie3Rs);
						}
						
						
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
		
	}
	
	
	/**
	 * The bet button that onClick disabled is re-enabled before the result is read, so any reply
	 * lets the user tap again. A null resCode_rev leaves the screen as it is, and a non-numeric
	 * one makes Integer.valueOf throw NumberFormatException. Code 0 opens BetSuccessFragment with
	 * the issue and proNumber_rev, and 500 opens the login dialog. Any code other than 0, 300 and
	 * 500 shows a fixed toast.
	 */
	public void updateUI(LotteryBettingRS mpailie3Rs) {
		btn_immediatebet.setClickable(true);
		if(mpailie3Rs.resCode_rev!=null){
			int resCode_rev = Integer.valueOf(mpailie3Rs.resCode_rev);
			if (resCode_rev == 0) {
				FragmentMangerUtils.startsuccessFragmentj(activity, new BetSuccessFragment(), "pailie3", issue, mpailie3Rs.proNumber_rev);	
			}else if(resCode_rev == 300){
				// Exact comparison with one server message, which opens the recharge dialog; any
				// other message under code 300 is shown as a toast of msg_rev.
				if("会员系统金额不够,请充值!".equals(mpailie3Rs.msg_rev)){
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				}else{
					MyToast.createToast(activity, mpailie3Rs.msg_rev, 1000, 50, 10);
				}
			}else if (resCode_rev == 500) {
				//请重新登录
				publicLoginDialog.getInsatnce().dialogLogin(activity);	
			}else{
				MyToast.createToast(activity, "连接异常", 1000, 50, 10);
			}
		}
	}
	/**
	 * Needs arguments that carry method, chooseBetCount, chooseBetMoney, issue and a serializable
	 * limitTimes. If there are no arguments, getArguments() returns null and this line throws.
	 * method must be non-null because addListener calls equals on it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pailie3Layout = inflater.inflate(R.layout.pailie3confirm, null);
		method = getArguments().getString("method");
		chooseBetCount = getArguments().getInt("chooseBetCount");
		chooseBetMoney = getArguments().getInt("chooseBetMoney");
		issue=getArguments().getString("issue");
		limitTimes=(LimitTimeBetUtils)getArguments().getSerializable("limitTimes");
		// Resets the shared static multiplier so a new confirm screen never starts with the value
		// left by the previous one.
		multiple = 1;
		initView();
		addListener();
		return pailie3Layout;

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	LayoutInflater inflater ;
	/**
	 *  获得控件并且初始化内容
	 */
	private void initView() {

		linear_choosenumber_pailie31 = (LinearLayout) pailie3Layout
				.findViewById(R.id.linear_choosenumber_pailie31);
		// The inflater and choosenumbertextView are kept in fields because addListener reuses
		// them, so initView must run before addListener.
		inflater = LayoutInflater.from(activity);
		choosenumbertextView = inflater.inflate(
				R.layout.choosenumbertext, null);
		btn_immediatebet = (Button) pailie3Layout.findViewById(R.id.btn_pailie3_immediatebet1);
		btn_againbet = (Button) pailie3Layout.findViewById(R.id.btn_pailie3_againbet1);
		btn_increase = (Button) pailie3Layout.findViewById(R.id.btn_pailie3_increase);
		btn_reduction = (Button) pailie3Layout.findViewById(R.id.btn_pailie3_reduction);
		tv_choosenumber2 = (TextView) pailie3Layout.findViewById(R.id.tv_pailie3_choosenumber2);
		tv_choosemoney2 = (TextView) pailie3Layout.findViewById(R.id.tv_pailie3_choosemoney2);
		tv_multiple = (EditText) pailie3Layout.findViewById(R.id.tv_pailie3_multiple);
		fucai3d_qishu2 = (TextView) pailie3Layout.findViewById(R.id.pailie3_qishu2);
		
		// These show the raw argument values; the amount is recomputed only once the multiplier
		// changes.
		tv_choosenumber2.setText(chooseBetCount + "");
		tv_choosemoney2.setText(chooseBetMoney + "");
		
		fucai3d_qishu2.setText(issue);
		btn_increase.setOnClickListener(this);
		btn_reduction.setOnClickListener(this);
		btn_immediatebet.setOnClickListener(this);
		btn_againbet.setOnClickListener(this);
		//选择倍数监听
		tv_multiple.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text or exactly "0" leaves multiple and the amount unchanged, and onClick
				// later turns such text into 1. Other text is parsed and the amount becomes base
				// times multiple: a base of 4 with text "3" gives 12. Text such as "05" parses to
				// 5, while non-digit text throws NumberFormatException. The buttons' setText calls
				// also pass through here.
				if ("".equals(tv_multiple.getText().toString()) || tv_multiple.getText().toString() == null || "0".equals(tv_multiple.getText().toString())) {
			
				}else {
					multiple = Integer.parseInt(tv_multiple.getText().toString());
					int money = chooseBetMoney*multiple;
					tv_choosemoney2.setText(money+"");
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

	/**
	 * Fills the rows of picked numbers according to method; a method matching no branch adds no
	 * rows. btn_ok6 and btn_onenote6 both show the whole checkString in a single row numbered "1.
	 * ".
	 */
	private void addListener() {
		if (method.equals("btn_ok6")) {
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber_pailie31.addView(choosenumbertextView);
		}
		if (method.equals("btn_onenote6")) {
			chooseNumberString = getArguments().getString("checkString");
			tv_chooseNumber = (TextView) choosenumbertextView
					.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView
					.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNumberString);
			linear_choosenumber_pailie31.addView(choosenumbertextView);
		}
		if (method.equals("btn_twonote6")) {
			chooseNumberString = getArguments().getString("checkString");
			// checkString holds one pick per row joined by "&", so "a&b" puts "a" in row 1 and "b"
			// in row 2. Fewer than two parts throws ArrayIndexOutOfBoundsException.
			String[] chooseNum = chooseNumberString.split("&");
			tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber_pailie31.addView(choosenumbertextView);
			//第二层
			View choosenumbertextView1 = inflater.inflate(R.layout.choosenumbertext, null);
			// Row 1 reuses the view inflated in initView. Each later row inflates its own view and
			// goes into its own container found in the main layout.
			RelativeLayout linear_choosenumber_fucai3d2 = (RelativeLayout) pailie3Layout.findViewById(R.id.linear_choosenumber_pailie32);
			TextView tv_chooseNumber1;
			TextView tv_which1;
			tv_chooseNumber1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_chooseNumber);
			tv_which1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);

			linear_choosenumber_fucai3d2.addView(choosenumbertextView1);
		}
		// The two-row case extended to five rows, so checkString must split on "&" into at least
		// five parts; parts beyond the fifth are not shown.
		if(method.equals("btn_fivenote6")){
			
			chooseNumberString = getArguments().getString("checkString");
			Log.i("life", chooseNumberString);
			String[] chooseNum = chooseNumberString.split("&");
			tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
			tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
			tv_which.setText("1. ");
			tv_chooseNumber.setText(chooseNum[0]);
			linear_choosenumber_pailie31.addView(choosenumbertextView);
			//第二层
			View choosenumbertextView1 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d2 = (RelativeLayout) pailie3Layout.findViewById(R.id.linear_choosenumber_pailie32);
			TextView tv_chooseNumber1;
			TextView tv_which1;
			tv_chooseNumber1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_chooseNumber);
			tv_which1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);

			linear_choosenumber_fucai3d2.addView(choosenumbertextView1);
			
			//第3层
			View choosenumbertextView2 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d3 = (RelativeLayout) pailie3Layout.findViewById(R.id.linear_choosenumber_pailie33);
			TextView tv_chooseNumber2;
			TextView tv_which2;
			tv_chooseNumber2 = (TextView) choosenumbertextView2.findViewById(R.id.tv_chooseNumber);
			tv_which2 = (TextView) choosenumbertextView2.findViewById(R.id.tv_which);
			tv_which2.setText("3. ");
			tv_chooseNumber2.setText(chooseNum[2]);

			linear_choosenumber_fucai3d3.addView(choosenumbertextView2);
			
			//第4层
			View choosenumbertextView3 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d4 = (RelativeLayout) pailie3Layout.findViewById(R.id.linear_choosenumber_pailie34);
			TextView tv_chooseNumber3;
			TextView tv_which3;
			tv_chooseNumber3 = (TextView) choosenumbertextView3.findViewById(R.id.tv_chooseNumber);
			tv_which3 = (TextView) choosenumbertextView3.findViewById(R.id.tv_which);
			tv_which3.setText("4. ");
			tv_chooseNumber3.setText(chooseNum[3]);

			linear_choosenumber_fucai3d4.addView(choosenumbertextView3);
			
			//第5层
			View choosenumbertextView4 = inflater.inflate(R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber_fucai3d5 = (RelativeLayout) pailie3Layout.findViewById(R.id.linear_choosenumber_pailie35);
			TextView tv_chooseNumber4;
			TextView tv_which4;
			tv_chooseNumber4 = (TextView) choosenumbertextView4.findViewById(R.id.tv_chooseNumber);
			tv_which4 = (TextView) choosenumbertextView4.findViewById(R.id.tv_which);
			tv_which4.setText("5. ");
			tv_chooseNumber4.setText(chooseNum[4]);

			linear_choosenumber_fucai3d5.addView(choosenumbertextView4);
			
			
		}

	}

	
	public void onClick(View v) {
	
		// Runs before the cutoff check and the switch, so any button press first turns empty or
		// "0" multiplier text into 1 and resets the amount to the base value.
		if ("".equals(tv_multiple.getText().toString()) || tv_multiple.getText().toString() == null || "0".equals(tv_multiple.getText().toString())) {
			multiple = 1;
			tv_multiple.setText(multiple+"");
			int money = chooseBetMoney*multiple;
			tv_choosemoney2.setText(money+"");
		}
		Log.i("life", "limitTimes.time_cp="+limitTimes.time_cp);
		// time_cp comes from the LimitTimeBetUtils passed in the arguments. At zero or below,
		// every button, including the multiplier and bet-again buttons, only shows a toast and
		// returns.
		if(limitTimes.time_cp<=0){
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
			return;
		}
		// The transaction is begun on every click but committed only in the bet-again case.
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (v.getId()) {
		// 倍数
		case R.id.btn_pailie3_increase:
			// Capped at 99: a press at 99 gives 100, which is set back to 99, so the amount stays
			// at base times 99.
			multiple++;
			if (multiple == 100) {
				multiple = 99;
			}
			int money = chooseBetMoney * multiple;
			tv_multiple.setText(multiple + "");
			tv_choosemoney2.setText(money + "");
			break;
		case R.id.btn_pailie3_reduction:
			multiple--;
			// Floor of 1: a press at 1 gives 0, which is set back to 1 with the amount reset to
			// the base value.
			if (multiple == 0) {
				multiple = 1;
				money = chooseBetMoney;
				tv_multiple.setText(multiple + "");
				tv_choosemoney2.setText(money + "");
			} else {
				money = chooseBetMoney * multiple;
				tv_multiple.setText(multiple + "");
				tv_choosemoney2.setText(money + "");
			}

			break;
		// 确认投注
		case R.id.btn_pailie3_immediatebet1:

			// A null or empty uid opens the login dialog. With a uid, an ID card number equal to
			// "" opens the personal-info dialog instead of betting.
			String c_uid=GlobalData.getIns().getUserInfo().getUid();
			if(c_uid!=null&&!"".equals(c_uid)){
				 String c_idcode=GlobalData.getIns().getUserInfo().getIDCardNumber();
	    		    if(!"".equals(c_idcode)){
	    		    	int play = 6302;
 	 				   // The multiplier, bet count and amount are read back from the on-screen
 	 				   // text, so the request matches what the user sees. Integer.valueOf throws
 	 				   // if the multiplier or count text is not a number.
 	 				   mpailie3Rs=new LotteryBettingRS(activity, "7",play,issue, chooseNumberString, Integer.valueOf(tv_multiple.getText().toString()), Integer.valueOf(tv_choosenumber2.getText().toString()), tv_choosemoney2.getText().toString());
 	 				   // Setting handler to this fragment is how netResponse and netError receive
 	 				   // the outcome of this request.
 	 				   mpailie3Rs.handler=this;
                     ZMCommSendThread.getInstance().postNetMsg(mpailie3Rs);
                     // Repeated taps cannot post the bet again while it waits; updateUI makes the
                     // button clickable again when a reply arrives.
                     btn_immediatebet.setClickable(false);
	    		    }else{
	    		    	publicPersonInfoDialog.getInsatnce().dialog(activity);
	    		    }
				
			   }else{
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			}
			break;
		// 再次投注
		case R.id.btn_pailie3_againbet1:
			// Replaces this screen in the contentMiddleRightViews container with a new
			// Pailie3BetFragment, without adding the change to the back stack.
			Fragment fragment = new Pailie3BetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
			break;
		default:
			break;
		}
	}
	/**
	 * Shows an error alert through CSTTool using mHandler and the activity; the callback passed to
	 * it has an empty body.
	 */
	@Override
	public void netError(Object object, String error) {
		CSTTool.AlertError(0, mHandler, activity, new MCallBack(){

			@Override
			public void execute() {
				
				
			}});
		
	}

}

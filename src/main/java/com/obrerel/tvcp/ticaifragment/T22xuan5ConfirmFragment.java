/*
 * Confirms a 22-in-5 bet. It reads the picks, note count, price, issue and countdown from its
 * arguments, lists up to five picks, lets the user set a multiple, and posts a betting request.
 * The request goes to the send thread with this fragment as its handler. The reply arrives on the
 * network thread and is moved to the UI thread through mHandler before updateUI opens the success
 * screen or shows the platform's message. The text watcher and the plus and minus buttons both
 * keep the multiple field and the money text in step.
 */
package com.obrerel.tvcp.ticaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * 22选5确认框: shows the picked bets, one row each, sets the multiple and buys.
 */
public class T22xuan5ConfirmFragment extends Fragment implements View.OnClickListener, NetHandler {

	/**
	 * Five row containers, one per shown bet. Picks past the fifth are not listed but are still
	 * sent in the request string.
	 */
	private static final int[] ROWS = { R.id.linear_choosenumber_t22xuan51,
			R.id.linear_choosenumber_t22xuan52, R.id.linear_choosenumber_t22xuan53,
			R.id.linear_choosenumber_t22xuan54, R.id.linear_choosenumber_t22xuan55 };

	private View t22xuan5Layout;
	private String method;
	private int chooseBetCount;
	private int chooseBetMoney;
	String issue;
	private String chooseNumberString;
	private Button btn_increase; // 按钮，增加倍数
	private Button btn_reduction; // 按钮，减少倍数
	private TextView tv_choosenumber; // 注数文本
	private TextView tv_choosemoney; // 金额文本
	private Button btn_immediatebet; // 立即投注
	private Button btn_againbet; // 重新选择
	/**
	 * Written by both the watcher and the buttons, so a typed value is what the plus and minus
	 * buttons step from.
	 */
	private int multiple = 1; // 倍数
	EditText tv_multiple;
	private FragmentActivity activity;
	LimitTimeBetUtils limitTimes; // 限时投注
	LotteryBettingRS mt22xuan5Rs;

	/**
	 * Used only to post work to the thread that built the fragment; it handles no messages itself.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t22xuan5Layout = inflater.inflate(R.layout.t22xuan5confirm, null);
		// These keys are the ones FragmentMangerUtils.startConfirm fills; chooseBetMoney is
		// already the note count times 2.
		method = getArguments().getString("method");
		chooseBetCount = getArguments().getInt("chooseBetCount");
		chooseBetMoney = getArguments().getInt("chooseBetMoney");
		issue = getArguments().getString("issue");
		chooseNumberString = getArguments().getString("checkString");
		limitTimes = (LimitTimeBetUtils) getArguments().getSerializable("limitTimes");
		initView();
		// The random picks hold one bet per "&"-separated part, each shown on its own row.
		String[] bets = "btn_ok5".equals(method) ? new String[] { chooseNumberString }
				: chooseNumberString.split("&");
		// Stops at whichever runs out first, the bets or the five rows.
		for (int i = 0; i < bets.length && i < ROWS.length; i++) {
			View row = inflater.inflate(R.layout.choosenumbertext, null);
			((TextView) row.findViewById(R.id.tv_which)).setText((i + 1) + ". ");
			((TextView) row.findViewById(R.id.tv_chooseNumber)).setText(bets[i]);
			((ViewGroup) t22xuan5Layout.findViewById(ROWS[i])).addView(row);
		}
		return t22xuan5Layout;
	}

	private void initView() {
		btn_immediatebet = (Button) t22xuan5Layout.findViewById(R.id.btn_t22xuan5_immediatebe);
		btn_againbet = (Button) t22xuan5Layout.findViewById(R.id.btn_t22xuan5_againbet);
		btn_increase = (Button) t22xuan5Layout.findViewById(R.id.btn_t22xuan5_increase);
		btn_reduction = (Button) t22xuan5Layout.findViewById(R.id.btn_t22xuan5_reduction);
		tv_choosenumber = (TextView) t22xuan5Layout.findViewById(R.id.tv_t22xuan5_choosenumber);
		tv_choosemoney = (TextView) t22xuan5Layout.findViewById(R.id.tv_t22xuan5_choosemoney);
		tv_multiple = (EditText) t22xuan5Layout.findViewById(R.id.tv_t22xuan5_multiple);
		((TextView) t22xuan5Layout.findViewById(R.id.t22xuan5_qishu2)).setText(issue);
		tv_choosenumber.setText(chooseBetCount + "");
		tv_choosemoney.setText(chooseBetMoney + "");
		btn_increase.setOnClickListener(this);
		btn_reduction.setOnClickListener(this);
		btn_immediatebet.setOnClickListener(this);
		btn_againbet.setOnClickListener(this);
		tv_multiple.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = tv_multiple.getText().toString();
				// Empty or "0" text leaves multiple and the money unchanged until a button resets
				// it. For example, a price of 10 and the text "3" show 30.
				if (!"".equals(text) && !"0".equals(text)) {
					multiple = Integer.parseInt(text);
					tv_choosemoney.setText(chooseBetMoney * multiple + "");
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

	@Override
	public void onClick(View v) {
		String text = tv_multiple.getText().toString();
		// Runs before every button, so a cleared or zero multiple is set back to 1 before it is
		// stepped or sent.
		if ("".equals(text) || "0".equals(text)) {
			multiple = 1;
			tv_multiple.setText(multiple + "");
			tv_choosemoney.setText(chooseBetMoney * multiple + "");
		}
		// Once the countdown is over, every button, including reselect, only shows the
		// closed-issue toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_t22xuan5_increase:// 增加倍数
			// The buttons stop at 99 going up and at 1 going down.
			if (multiple < 99) {
				multiple++;
			}
			// Setting the text also fires the watcher, which writes the same money again.
			tv_multiple.setText(multiple + "");
			tv_choosemoney.setText(chooseBetMoney * multiple + "");
			break;
		case R.id.btn_t22xuan5_reduction:// 减少倍数
			if (multiple > 1) {
				multiple--;
			}
			tv_multiple.setText(multiple + "");
			tv_choosemoney.setText(chooseBetMoney * multiple + "");
			break;
		case R.id.btn_t22xuan5_immediatebe: {// 立即投注
			String c_uid = GlobalData.getIns().getUserInfo().getUid();
			// If the user is not logged in, the login dialog opens; if the ID card number is
			// empty, the personal info dialog opens. Either case stops the bet.
			if (c_uid == null || "".equals(c_uid)) {
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				return;
			}
			if ("".equals(GlobalData.getIns().getUserInfo().getIDCardNumber())) {
				publicPersonInfoDialog.getInsatnce().dialog(activity);
				return;
			}
			int play = 6502;
			// The multiple and note count are read back from the views, so the request matches
			// what the user sees.
			mt22xuan5Rs = new LotteryBettingRS(activity, "8", play, issue, chooseNumberString,
					Integer.valueOf(tv_multiple.getText().toString()),
					Integer.valueOf(tv_choosenumber.getText().toString()),
					tv_choosemoney.getText().toString());
			mt22xuan5Rs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mt22xuan5Rs);
			// Stays unclickable until updateUI turns it on again, so one tap makes one request.
			btn_immediatebet.setClickable(false);
		}
			break;
		case R.id.btn_t22xuan5_againbet:// 重新投注
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			// Starts a fresh bet fragment; the current picks are not passed back.
			ft.replace(R.id.contentMiddleRightViews, new T22xuan5BetFragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void netResponse(final Object obj) {
		// Called on the send thread, so the view work is posted to mHandler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (obj instanceof LotteryBettingRS) {
					updateUI((LotteryBettingRS) obj);
				}
			}
		});
	}

	public void updateUI(LotteryBettingRS res) {
		btn_immediatebet.setClickable(true);
		// Without a parsed code, nothing is shown beyond re-enabling the button.
		if (res.resCode_rev != null) {
			int intResCode = Integer.valueOf(res.resCode_rev);
			if (intResCode == 0) {
				FragmentMangerUtils.startsuccessFragmentj(activity, new BetSuccessFragment(),
						"t22xuan5", issue, res.proNumber_rev);
			} else if (intResCode == 300) {
				// Code 300 with the balance message opens the recharge dialog; any other 300
				// message is shown as a toast.
				if ("会员系统金额不够,请充值!".equals(res.msg_rev)) {
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				} else {
					MyToast.createToast(activity, res.msg_rev, 1000, 50, 10);
				}
			} else if (intResCode == 500) {
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			} else {
				MyToast.createToast(activity, "连接异常", 1000, 50, 10);
			}
		}
	}

	@Override
	public void netError(Object object, String errorTip) {
		// Code 0 gives the connection error text, and the OK button does nothing more.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			public void execute() {
			}
		});
	}
}

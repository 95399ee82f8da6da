/*
 * Shows a confirmation screen for a lottery bet and submits it. The numbers, bet count, base
 * amount, issue and remaining time all come from the fragment arguments. The user can change a
 * multiple and tick an add-on box, and both update the amount shown. Submitting builds a
 * LotteryBettingRS with this fragment as its handler and posts it through ZMCommSendThread. The
 * reply comes back through netResponse, which posts to mHandler so that updateUI runs on the
 * handler's thread. The multiple is a static field shared by every instance, which is why
 * onCreateView resets it to 1.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * Listens for clicks on the four buttons, and acts as the NetHandler that receives the bet reply
 * or a network error.
 */
public class DaletouConfirmFragment extends Fragment implements View.OnClickListener,
		NetHandler {
	private View daletouLayout;
	private Button btn_immediatebet1;
	private Button btn_againbet1;
	private Button btn_increase1;
	private Button btn_reduction1;
	private EditText tv_multiple;
	private FragmentActivity activity;
	private LayoutInflater inflater;
	private TextView tv_choosenumber3, tv_choosemoney3, tv_chooseNumber,
			tv_which, daletou_qishu;
	private String chooseNumberString;
	/**
	 * chooseBetMoney is the amount for one multiple; chooseBetCount is shown and sent unchanged.
	 */
	private int chooseBetMoney, chooseBetCount;
	/**
	 * onClick reads time_cp on every click, and a value of zero or less blocks every button
	 * action.
	 */
	LimitTimeBetUtils limitTimes;
	private View choosenumbertextView;
	private String method;
	private LinearLayout linear_choosetext, linear_choosenumber2;
	/**
	 * Static, so a second instance would overwrite it; the + and - buttons keep it between 1 and
	 * 99.
	 */
	private static int multiple = 1;
	private String issue;
	private LotteryBettingRS mdaletoubetRs;
	/**
	 * Created with the fragment and used only to post reply handling back to its own thread;
	 * handleMessage does nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	private String etm_rev;
	private CheckBox ck_zhuijia;
	/**
	 * Mirrors the add-on checkbox: it picks the 1.5x amount in setMoney and play code 3904 instead
	 * of 3902 in onClick.
	 */
	private boolean isisCheckedZJ = false;

	@Override
	public void onAttach(Activity activity) {
		// Stored for the dialogs, toasts, fragment manager and network error alert used later.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void netResponse(final Object obj) {
		// netResponse may arrive off the UI thread, so the view work is posted to mHandler instead
		// of running here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// 返回结果为大乐透投注
						if (obj instanceof LotteryBettingRS) {
							// Replies of any other type are ignored.
							mdaletoubetRs = (LotteryBettingRS) obj;
							updateUI(mdaletoubetRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	public void updateUI(LotteryBettingRS mdaletoubetRs) {
		// Re-enables the submit button that onClick disabled, even when resCode_rev is null and
		// nothing else happens.
		btn_immediatebet1.setClickable(true);
		if (mdaletoubetRs.resCode_rev != null) {
			// A non-numeric code makes Integer.valueOf throw.
			int resCode = Integer.valueOf(mdaletoubetRs.resCode_rev);
			// On code 0, opens BetSuccessFragment with "daletou", the issue and the proNumber_rev
			// from the reply.
			if (resCode == 0) {
				// 投注成功 跳转到投注成功页面
				FragmentMangerUtils
						.startsuccessFragmentj(activity,
								new BetSuccessFragment(), "daletou", issue,
								mdaletoubetRs.proNumber_rev);
			} else if (resCode == 300) {
				// A code of 300 with exactly this message opens the recharge dialog; any other 300
				// message is shown as a toast.
				if ("会员系统金额不够,请充值!".equals(mdaletoubetRs.msg_rev)) {
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				} else {
					MyToast.createToast(activity, mdaletoubetRs.msg_rev, 1000,
							50, 10);
				}
			} else if (resCode == 500) {
				// On code 500, asks the user to log in again.
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			} else {
				// Any other code shows a generic toast.
				MyToast.createToast(activity, "连接异常", 1000, 50, 10);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; the returned view becomes the fragment's root.
		daletouLayout = inflater.inflate(R.layout.daletouconfirm, null);

		// The arguments must be read before initView, because initView displays the issue, count
		// and amount.
		method = this.getArguments().getString("method");
		chooseBetCount = this.getArguments().getInt("chooseBetCount");
		chooseBetMoney = this.getArguments().getInt("chooseBetMoney");
		issue = this.getArguments().getString("issue");
		limitTimes = (LimitTimeBetUtils) this.getArguments().getSerializable(
				"limitTimes");
		// Resets the shared static so that a new screen starts at one multiple, matching the
		// amount shown by initView.
		multiple = 1;
		initView();
		// addListener must run after initView, which sets linear_choosenumber2, inflater and
		// choosenumbertextView.
		addListener(); // 添加动态布局方式
		return daletouLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    //计算金额，追加投注时按1.5倍计算
	private void setMoney() {
		// Example: a base of 2 at multiple 3 gives m = 6 and t_m = 9. Integer division rounds
		// down, so a base of 1 at multiple 1 shows 1, not 1.5.
		if (isisCheckedZJ) {
			int m = chooseBetMoney * multiple;
			int t_m = (m * 3) / 2;
			tv_choosemoney3.setText(String.valueOf(t_m));
		} else {
			int m = chooseBetMoney * multiple;
			tv_choosemoney3.setText(String.valueOf(m));
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		linear_choosenumber2 = (LinearLayout) daletouLayout
				.findViewById(R.id.linear_choosenumber_daletou1);
		inflater = LayoutInflater.from(activity);
		// This row view is inflated once and placed into the first container by addListener.
		choosenumbertextView = inflater.inflate(R.layout.choosenumbertext, null);

		btn_immediatebet1 = (Button) daletouLayout
				.findViewById(R.id.btn_daletou_immediatebe);
		btn_againbet1 = (Button) daletouLayout
				.findViewById(R.id.btn_daletou_againbet);
		btn_increase1 = (Button) daletouLayout
				.findViewById(R.id.btn_daletou_increase);
		btn_reduction1 = (Button) daletouLayout
				.findViewById(R.id.btn_daletou_reduction);
		ck_zhuijia = (CheckBox) daletouLayout.findViewById(R.id.ck_zhuijia);

		// Toggling the box recalculates the amount at once, using the current multiple.
		ck_zhuijia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isisCheckedZJ = isChecked;
				setMoney();
			}
		});
		tv_choosenumber3 = (TextView) daletouLayout
				.findViewById(R.id.tv_daletou_choosenumber);
		tv_choosemoney3 = (TextView) daletouLayout
				.findViewById(R.id.tv_daletou_choosemoney);
		tv_multiple = (EditText) daletouLayout
				.findViewById(R.id.tv_daletou_multiple);
		daletou_qishu = (TextView) daletouLayout
				.findViewById(R.id.daletou_qishu2);
		daletou_qishu.setText(issue);
		tv_choosenumber3.setText(new StringBuilder().append(chooseBetCount)
				.toString());
		// The first amount shown is the base amount, which matches multiple = 1.
		tv_choosemoney3.setText(new StringBuilder().append(chooseBetMoney)
				.toString());
		btn_increase1.setOnClickListener(this);
		btn_reduction1.setOnClickListener(this);
		btn_immediatebet1.setOnClickListener(this);
		btn_againbet1.setOnClickListener(this);
		// Keeps multiple and the amount in step with what the user types.
		tv_multiple.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty or "0" text leaves multiple unchanged, so the shown amount keeps the previous
				// multiple until onClick resets the field to 1. Text too large for an int makes
				// parseInt throw. Typed values are not capped at 99 the way the + button caps
				// them.
				if (!"".equals(tv_multiple.getText().toString())
						&& tv_multiple.getText().toString() != null
						&& !"0".equals(tv_multiple.getText().toString())) {
					multiple = Integer.parseInt(tv_multiple.getText().toString());
					setMoney();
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
	 * 添加动态布局方式
	 */
	private void addListener() {
		// method decides how many rows to show. "btn_ok4" and "btn_onenote4" show checkString as
		// one row. "btn_twonote4" splits it on "&" into two rows, and "btn_fivenote4" into five.
		// Any other value shows no rows.
		if (method.equals("btn_ok4")) {
			chooseNumberString = this.getArguments().getString("checkString");
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNumberString);
            linear_choosenumber2.addView(choosenumbertextView);

		}
		if (method.equals("btn_onenote4")) {
			chooseNumberString = this.getArguments().getString("checkString");
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNumberString);
            linear_choosenumber2.addView(choosenumbertextView);
		}
		
		if (method.equals("btn_twonote4")) {
			chooseNumberString = this.getArguments().getString("checkString");
			// Splitting affects only the display: onClick sends the whole checkString. Fewer "&"
			// parts than rows makes the array index throw.
			String[] chooseNum = chooseNumberString.split("&");
			Log.i("life", chooseNum[0]);
			Log.i("life", chooseNum[1]);
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNum[0]);
            linear_choosenumber2.addView(choosenumbertextView);

			// Each extra row needs its own inflated view, since a view can have only one parent.
			// Each row goes into its own container.
			View choosenumbertextView1 = inflater.inflate(
					R.layout.choosenumbertext, null);
			RelativeLayout linear_choosenumber3 = (RelativeLayout) daletouLayout
					.findViewById(R.id.linear_choosenumber_daletou2);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView) choosenumbertextView1
					.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber3.addView(choosenumbertextView1);
		}
		if (method.equals("btn_fivenote4")) {
			chooseNumberString = this.getArguments().getString("checkString");
			String[] chooseNum = chooseNumberString.split("&");
			Log.i("life", chooseNum[0]);
			Log.i("life", chooseNum[1]);
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNum[0]);
            linear_choosenumber2.addView(choosenumbertextView);

			// The five-row case repeats the same pattern, filling containers 2 to 5 with rows
			// numbered "2. " to "5. ".
			View choosenumbertextView1 = inflater.inflate(R.layout.choosenumbertext,null);
			RelativeLayout linear_choosenumber3 = (RelativeLayout) daletouLayout.findViewById(R.id.linear_choosenumber_daletou2);
			TextView tv_chooseNumber1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_chooseNumber);
			TextView tv_which1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_which);
			tv_which1.setText("2. ");
			tv_chooseNumber1.setText(chooseNum[1]);
			linear_choosenumber3.addView(choosenumbertextView1);

			View choosenumbertextView2 = inflater.inflate(R.layout.choosenumbertext,null);
			RelativeLayout linear_choosenumber4 = (RelativeLayout) daletouLayout.findViewById(R.id.linear_choosenumber_daletou3);
			TextView tv_chooseNumber2 = (TextView) choosenumbertextView2.findViewById(R.id.tv_chooseNumber);
			TextView tv_which2 = (TextView) choosenumbertextView2.findViewById(R.id.tv_which);
			tv_which2.setText("3. ");
			tv_chooseNumber2.setText(chooseNum[2]);
			linear_choosenumber4.addView(choosenumbertextView2);
			
			View choosenumbertextView3 = inflater.inflate(R.layout.choosenumbertext,null);
			RelativeLayout linear_choosenumber5 = (RelativeLayout) daletouLayout.findViewById(R.id.linear_choosenumber_daletou4);
			TextView tv_chooseNumber3 = (TextView) choosenumbertextView3.findViewById(R.id.tv_chooseNumber);
			TextView tv_which3 = (TextView) choosenumbertextView3.findViewById(R.id.tv_which);
			tv_which3.setText("4. ");
			tv_chooseNumber3.setText(chooseNum[3]);
			linear_choosenumber5.addView(choosenumbertextView3);
			
			View choosenumbertextView4 = inflater.inflate(R.layout.choosenumbertext,null);
			RelativeLayout linear_choosenumber6 = (RelativeLayout) daletouLayout.findViewById(R.id.linear_choosenumber_daletou5);
			TextView tv_chooseNumber4 = (TextView) choosenumbertextView4.findViewById(R.id.tv_chooseNumber);
			TextView tv_which4 = (TextView) choosenumbertextView4.findViewById(R.id.tv_which);
			tv_which4.setText("5. ");
			tv_chooseNumber4.setText(chooseNum[4]);
			linear_choosenumber6.addView(choosenumbertextView4);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Throws if the "limitTimes" argument was missing.
		Log.i("life", "limitTimes.time_cp=" + limitTimes.time_cp);
		// Empty or "0" text is reset to 1 before any other action, even when the issue has closed.
		if ("".equals(tv_multiple.getText().toString())
				|| tv_multiple.getText().toString() == null
				|| "0".equals(tv_multiple.getText().toString())) {
			multiple = 1;
			tv_multiple.setText(new StringBuilder().append(multiple).toString());
			setMoney();
		}
		// 获取传过来的剩余时间来进行判断
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(this.activity, "期号已截止", 1000, 50, 10);
		} else {
			FragmentManager fragmentManager = this.activity
					.getSupportFragmentManager();
			// A transaction is begun on every click but committed only in the add-again case.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			switch (v.getId()) {
			case R.id.btn_daletou_increase: // 增加倍数方法
				// Example: at 99 a press gives 100, which is set back to 99.
				multiple++;
				if (multiple == 100) {
					multiple = 99;
				}
				tv_multiple.setText(new StringBuilder().append(multiple).toString());
				setMoney();
				break;
			case R.id.btn_daletou_reduction:// 减少倍数方法
				// Example: at 1 a press gives 0, which is set back to 1. The display and amount
				// are refreshed on both paths.
				multiple--;
				if (multiple == 0) {
					multiple = 1;
					tv_multiple.setText(new StringBuilder().append(multiple)
							.toString());
					setMoney();
				} else {
					tv_multiple.setText(new StringBuilder().append(multiple)
							.toString());
					setMoney();
				}
				break;

			case R.id.btn_daletou_immediatebe:// 立即投注方法
				// A null or empty uid from GlobalData means the user is not logged in, so the
				// login dialog is shown instead.
				String c_uid = GlobalData.getIns().getUserInfo().getUid();
				if (c_uid == null || "".equals(c_uid)) {// 判断用户是否登陆
					publicLoginDialog.getInsatnce().dialogLogin(activity);
				} else {
					String c_idcode = GlobalData.getIns().getUserInfo()
							.getIDCardNumber();
					// An empty ID card number opens the personal info dialog. A null one does not
					// match "" and goes on to submit.
					if ("".equals(c_idcode)) {
						publicPersonInfoDialog.getInsatnce().dialog(activity);
					} else {
						// The play code sent is 3902, or 3904 when the add-on box is ticked.
						int play = 3902;
						if (isisCheckedZJ) {
							play = 3904;
						}
						// Sends the multiple parsed from the field (reset above if it was empty or
						// 0), the count from tv_choosenumber3 and the amount text exactly as
						// setMoney last wrote it.
						mdaletoubetRs = new LotteryBettingRS(activity, "4",
								play, issue, chooseNumberString, Integer
										.valueOf(tv_multiple.getText()
												.toString()).intValue(),
								Integer.valueOf(
										tv_choosenumber3.getText().toString())
										.intValue(), tv_choosemoney3.getText()
										.toString());
						// Routes the reply to netResponse or netError on this fragment.
						mdaletoubetRs.handler = this;
						ZMCommSendThread.getInstance().postNetMsg(mdaletoubetRs);
						// Blocks repeat submissions while a request is pending; updateUI enables
						// the button again.
						btn_immediatebet1.setClickable(false);
					}
				}
				break;
			case R.id.btn_daletou_againbet:// 再次选择方法
				// Replaces the content area with a new DaletouBetFragment, with no back-stack
				// entry added.
				Fragment fragment = new DaletouBetFragment();
				ft.replace(R.id.contentMiddleRightViews, fragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				ft.commit();
				break;
			}
		}
	}

	@Override
	public void netError(Object object, String error) {
		// Passes code 0, mHandler and the activity to CSTTool.AlertError, with a callback that
		// does nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {
				
			}
		});
	}
}

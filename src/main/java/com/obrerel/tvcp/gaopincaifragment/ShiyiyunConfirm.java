/*
 * Confirms a lottery selection handed in through the fragment arguments (play code, selection
 * text, bet count, issue) and lets the user scale the amount with a multiplier before submitting
 * it. Taps on the multiplier buttons and text edits change the multiplier and redraw the amount.
 * The bet button sends a LotteryBettingRS through ZMCommSendThread. Replies come back through
 * netResponse, which posts them to mHandler and hands them to the matching updateUI overload. The
 * shared limitTimes countdown is wired up in onCreateView and checked on every click, and onAttach
 * must run first because activity is used for inflating, dialogs and fragment transactions.
 */
package com.obrerel.tvcp.gaopincaifragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.commonfragment.BetSuccessFragment;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.publicUtil.publicPersonInfoDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils;

public class ShiyiyunConfirm extends Fragment implements NetHandler,
		View.OnClickListener {
	private FragmentActivity activity;
	private Button btn_immediatebet;
	private Button btn_againbet;
	private Button btn_increase;
	private Button btn_reduction;
	/**
	 * Amount for multiplier 1, set in onCreateView as betCount * 2; every displayed amount is this
	 * times multiplier.
	 */
	public int chooseBetMoney;
	public int chooseBetCount;	
	/**
	 * Static, so its value outlives a single screen; onCreateView resets it to 1 for each new
	 * view. The buttons keep it within 1..99, while typed text sets it to whatever positive number
	 * is parsed.
	 */
	private static int multiplier = 1;
	public int play;
	public String checkString;
	String issue;
	String etm_rev;
	String xtm_rev;
	/**
	 * Outgoing bet request built in onClick; the similarly named field below holds the reply
	 * received in netResponse.
	 */
	LotteryBettingRS mshiyiyunBetRs;
	LotteryBettingRS mshiyiyunbetRs;
	GetIssueNumRS mshiyiyunRs;
	ShiyiYunLimitTimeBetUtils limitTimes;	
	View shiyiyunLayout;
	TextView shiyiyun_qishu2;
	TextView tv_choosemoney2;
	TextView tv_choosenumber2;
	TextView tv_currentplay;
	EditText tv_multiple;
	TextView tv_shiyiyun_limit2;
	LinearLayout linear_choosenumber_shiyiyunconfirm1;
	/**
	 * handleMessage does nothing, so only the Runnables posted by netResponse do work here, on the
	 * thread that created the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; the reference serves toasts,
		// dialogs, row inflation and getSupportFragmentManager.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void updateUI(GetIssueNumRS mshiyiyunRs) {
		// Set on every issue reply, whatever its result code.
		limitTimes.switcher = true;
		if (mshiyiyunRs.resCode_rev != null) {
			// A null code makes the whole reply a no-op; a non-numeric code throws
			// NumberFormatException.
			int resCode_rev = Integer.valueOf(mshiyiyunRs.resCode_rev);
			if (resCode_rev == 0) {
				issue = mshiyiyunRs.issue_rev;
				etm_rev = mshiyiyunRs.etm_rev;
				xtm_rev = mshiyiyunRs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				// Passes the issue reply, this fragment, mHandler, the limit TextView and both
				// time strings to limitTimes.
				limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler,
						tv_shiyiyun_limit2, xtm_rev, etm_rev);
			} else if (resCode_rev == 300) {
				// Code 300 shows the server message; any other nonzero code is ignored.
				MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
			}
		}
	}

	@Override
	public void netResponse(final Object obj) {
		// The worker thread only posts a Runnable, so the instanceof dispatch and every view
		// update run on mHandler's thread, not the caller's.
		new Thread(new Runnable() {
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					public void run() {
						// A reply of any other type matches neither check and is dropped.
						if (obj instanceof GetIssueNumRS) {
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						if (obj instanceof LotteryBettingRS) {
							mshiyiyunbetRs = (LotteryBettingRS) obj;
							updateUI(mshiyiyunbetRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	public void updateUI(LotteryBettingRS mshiyiyunbetRs) {
		// Undoes the setClickable(false) from the bet branch of onClick as soon as any bet reply
		// arrives, success or not.
		btn_immediatebet.setClickable(true);
		if (mshiyiyunbetRs.resCode_rev != null) {
			int resCode_rev = Integer.valueOf(mshiyiyunbetRs.resCode_rev);
			if (resCode_rev == 0) {
				MyToast.createToast(activity, mshiyiyunbetRs.msg_rev, 1000, 50,
						10);
				// Each play code picks the tag passed to startsuccessFragmentg with the shown
				// issue and proNumber_rev. Plain and banker variants share a tag: 6203 and 6216
				// both give "shiyiyunren3". A play outside 6201..6220 gets only the toast.
				if (6201 == play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunqian1",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6202 == play||6215==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren2",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6203 == play||6216==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren3",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6204 == play||6217==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren4",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6205 == play||6218==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren5",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6206 == play||6219==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren6",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6207 == play||6220==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren7",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6208 == play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunren8",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6209 == play||6211 == play||6214==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunqian2",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
				if (6210 == play||6212==play||6213==play) {
					FragmentMangerUtils
							.startsuccessFragmentg(activity,
									new BetSuccessFragment(), "shiyiyunqian3",
									shiyiyun_qishu2.getText().toString(),
									mshiyiyunbetRs.proNumber_rev);
				}
			} else if (resCode_rev == 300) {
				// Exact string match: this one server message opens the recharge dialog, and any
				// other code-300 message is only toasted.
				if ("会员系统金额不够,请充值!".equals(mshiyiyunbetRs.msg_rev)) {
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				} else {
					MyToast.createToast(activity, mshiyiyunbetRs.msg_rev, 1000, 50,
							10);
				}
			} else if (resCode_rev == 500) {
				// Code 500 asks the user to log in again.
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			}

			else {
				// Any code other than 0, 300 or 500 gets a generic toast; a null code shows
				// nothing.
				MyToast.createToast(activity, "连接异常", 1000, 50, 10);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunLayout = inflater.inflate(R.layout.shiyiyunconfirm, null);
		// The caller must supply these arguments; missing int keys read as 0, so a missing
		// betCount makes every amount 0.
		play = this.getArguments().getInt("play");
		checkString = this.getArguments().getString("checkString");
		chooseBetCount = this.getArguments().getInt("betCount");
		issue = this.getArguments().getString("issue");	
		// Example: betCount 3 gives 6, and with multiplier 4 the screen shows 24.
		chooseBetMoney = chooseBetCount * 2;
		limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
		// Needed because multiplier is static and would otherwise keep the last screen's value.
		multiplier = 1;
		// Must run before setLimit, which uses tv_shiyiyun_limit2 as assigned inside initView.
		initView();
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		// Shows the issue from the arguments until an issue reply in updateUI(GetIssueNumRS)
		// overwrites it.
		shiyiyun_qishu2.setText(issue);
		return shiyiyunLayout;
	}

	public void initView() {
		shiyiyun_qishu2 = (TextView) shiyiyunLayout
				.findViewById(R.id.shiyiyunconfirm_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_shiyiyunconfirm_limit1);
		tv_currentplay = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_currentplay);
		linear_choosenumber_shiyiyunconfirm1 = (LinearLayout) shiyiyunLayout
				.findViewById(R.id.linear_choosenumber_shiyiyunconfirm1);
		btn_immediatebet = (Button) shiyiyunLayout
				.findViewById(R.id.btn_shiyiyunconfirm_bet);
		btn_againbet = (Button) shiyiyunLayout
				.findViewById(R.id.btn_shiyiyunconfirm_again);
		btn_increase = (Button) shiyiyunLayout
				.findViewById(R.id.btn_shiyiyunconfirm_increase);
		btn_reduction = (Button) shiyiyunLayout
				.findViewById(R.id.btn_shiyiyunconfirm_reduction);
		tv_multiple = (EditText) shiyiyunLayout
				.findViewById(R.id.tv_shiyiyunconfirm_multiple);
		tv_choosemoney2 = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_shiyiyunconfirm_choosemoney2);
		tv_choosenumber2 = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_shiyiyunconfirm_choosenumber2);
		// Initial display at multiplier 1; onClick later reads these TextViews back to build the
		// request.
		tv_choosenumber2.setText(chooseBetCount + "");
		tv_choosemoney2.setText(chooseBetMoney + "");
		btn_immediatebet.setOnClickListener(this);
		btn_againbet.setOnClickListener(this);
		btn_increase.setOnClickListener(this);
		btn_reduction.setOnClickListener(this);
		tv_multiple.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty or "0" text leaves multiplier and amount unchanged, so the field can be
				// cleared while typing. Example: typing "5" with a base of 6 shows 30. The
				// buttons' setText calls also pass through here and recompute the same value.
				if ("".equals(tv_multiple.getText().toString())
						|| tv_multiple.getText().toString() == null
						|| "0".equals(tv_multiple.getText().toString())) {

				} else {
					multiplier = Integer.parseInt(tv_multiple.getText().toString());
					int betMoney = chooseBetMoney * multiplier;
					tv_choosemoney2.setText(betMoney + "");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// Adds a single row, numbered "1. ", holding the whole checkString.
		View choosenumbertextView1 = LayoutInflater.from(activity).inflate(
				R.layout.choosenumbertext, null);
		TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
				.findViewById(R.id.tv_chooseNumber);
		TextView tv_which1= (TextView) choosenumbertextView1
				.findViewById(R.id.tv_which);
		tv_which1.setText("1. ");
		tv_chooseNumber1.setText(checkString);
		linear_choosenumber_shiyiyunconfirm1.addView(choosenumbertextView1);
		// Maps the play code to its label; an unlisted code leaves the layout's default text.
		switch (play) {
		case 6201:
			tv_currentplay.setText("任选一");
			break;
		case 6202:
			tv_currentplay.setText("任选二普通");
			break;
		case 6203:
			tv_currentplay.setText("任选三普通");
			break;
		case 6204:
			tv_currentplay.setText("任选四普通");
			break;
		case 6205:
			tv_currentplay.setText("任选五普通");
			break;
		case 6206:
			tv_currentplay.setText("任选六普通");
			break;
		case 6207:
			tv_currentplay.setText("任选七普通");
			break;
		case 6208:
			tv_currentplay.setText("任选八普通");
			break;
		case 6209:
			tv_currentplay.setText("前二直选定位");
			break;			
		case 6210:
			tv_currentplay.setText("前三直选定位");	
			break;
		case 6211:
			tv_currentplay.setText("前二复式");
			break;
		case 6212:
			tv_currentplay.setText("前三复式");
			break;
		case 6213:
			tv_currentplay.setText("前三胆拖");
			break;	
		case 6214:
			tv_currentplay.setText("前二胆拖");
			break;
		case 6215:
			tv_currentplay.setText("任选二胆拖");
			break;
		case 6216:
			tv_currentplay.setText("任选三胆拖");
			break;
		case 6217:
			tv_currentplay.setText("任选四胆拖");
			break;
		case 6218:
			tv_currentplay.setText("任选五胆拖");
			break;
		case 6219:
			tv_currentplay.setText("任选六胆拖");
			break;
		case 6220:
			tv_currentplay.setText("任选七胆拖");
			break;
		default:
			break;
		}
	
	}

	@Override
	public void onClick(View v) {
		// Runs before any button action, so an empty or "0" multiplier field becomes 1 before
		// increment, reduction or submission use it.
		if ("".equals(tv_multiple.getText().toString())
				|| tv_multiple.getText().toString() == null
				|| "0".equals(tv_multiple.getText().toString())) {
			multiplier = 1;
			tv_multiple.setText(multiplier + "");
			int betMoney = chooseBetMoney * multiplier;
			tv_choosemoney2.setText(betMoney + "");
		}
		// Blocks every button, including "again", once the countdown is at or below zero.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
			return;
		}	
		// A fresh transaction is made on each click, but only the "again" branch commits it.
		FragmentManager fragmentManager =  activity.getSupportFragmentManager();
		FragmentTransaction ft =  fragmentManager.beginTransaction();	
		
		switch (v.getId()) {
		case R.id.btn_shiyiyunconfirm_increase:			
			multiplier++;
			// Caps at 99: from 99, increment gives 100, which is set back to 99.
			if(multiplier==100){
				multiplier=99;
			}
			int betMoney = chooseBetMoney * multiplier;
			tv_multiple.setText(multiplier + "");
			tv_choosemoney2.setText(betMoney + "");
			break;
		case R.id.btn_shiyiyunconfirm_reduction:
			multiplier--;
			// Floors at 1: from 1, reduction gives 0, which is restored to 1, and the method
			// returns.
			if (multiplier==0) {
				multiplier=1;
				betMoney = chooseBetMoney * multiplier;
				tv_multiple.setText(multiplier + "");
				tv_choosemoney2.setText(betMoney + "");
				return;
			}
			betMoney = chooseBetMoney * multiplier;
			tv_multiple.setText(multiplier + "");
			tv_choosemoney2.setText(betMoney + "");
			break;
		case R.id.btn_shiyiyunconfirm_bet:
			String c_uid = GlobalData.getIns().getUserInfo().getUid();
			// A null or empty uid means no login, so the login dialog opens and nothing is sent.
			if (c_uid == null || "".equals(c_uid)) {
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				return;
			}
			String c_idcode = GlobalData.getIns().getUserInfo()
					.getIDCardNumber();
			// An empty ID-card number opens the personal-info dialog instead of betting.
			if ("".equals(c_idcode)) {
				publicPersonInfoDialog.getInsatnce().dialog(activity);
			} else {
				String issue = shiyiyun_qishu2.getText().toString();
				// Multiplier, count and amount are read back from the displayed texts, so the
				// request matches what the user sees; the issue likewise comes from the display,
				// which updateUI may have refreshed.
				mshiyiyunBetRs = new LotteryBettingRS(activity,
						"12", play, issue, checkString, Integer
								.valueOf(tv_multiple.getText().toString()),
						Integer.valueOf(tv_choosenumber2.getText().toString()),
						tv_choosemoney2.getText().toString());
				mshiyiyunBetRs.handler = this;
				ZMCommSendThread.getInstance().postNetMsg(mshiyiyunBetRs);
				// Prevents repeat submissions until a reply reaches updateUI(LotteryBettingRS).
				btn_immediatebet.setClickable(false);
			}
			break;
		case R.id.btn_shiyiyunconfirm_again:
			// Returns to the selection screen for the play family; plain and banker codes of the
			// same pick count share one screen.
			if (6202 == play||6215==play) { // 任选二普通/胆拖
				startFragmentthis(ft,new ShiyiyunRen2Fragment(),shiyiyun_qishu2);			
			} else if (6201 == play) {// 任选一
				startFragmentthis(ft,new ShiyiyunRen1Fragment(),shiyiyun_qishu2);
			} else if (6203 == play||6216==play) {// 任选三普通/胆拖
				startFragmentthis(ft,new ShiyiyunRen3Fragment(),shiyiyun_qishu2);
			} else if (6204 == play||6217==play) {// 任选四普通/胆拖
				startFragmentthis(ft,new ShiyiyunRen4Fragment(),shiyiyun_qishu2);
			} else if (6205 == play||6218==play) {// 任选五普通/胆拖
				startFragmentthis(ft,new ShiyiyunRen5Fragment(),shiyiyun_qishu2);
			} else if (6206 == play||6219==play) {// 任选六普通/胆拖
				startFragmentthis(ft,new ShiyiyunRen6Fragment(),shiyiyun_qishu2);			
			} else if (6207 == play||6220==play) {// 任选七普通/胆拖
				startFragmentthis(ft,new ShiyiyunRen7Fragment(),shiyiyun_qishu2);				
			} else if (6208 == play) {// 任选八普通
				startFragmentthis(ft,new ShiyiyunRen8Fragment(),shiyiyun_qishu2);				
			} else if (6209 == play||6214 == play||6211 == play) {// 前二
				startFragmentthis(ft,new ShiyiyunQian2Fragment(),shiyiyun_qishu2);
			} else if (6210 == play||6213 == play||6212 == play) {// 前三
				startFragmentthis(ft,new ShiyiyunQian3Fragment(),shiyiyun_qishu2);
			}			
			break;
		default:
			break;
		}
	
	}	
	/**
	 * Replaces the content area with otherfragment and gives it only the current issue as
	 * arguments. The transaction is committed here, so each one serves a single switch.
	 */
	public void startFragmentthis(FragmentTransaction ft,Fragment otherfragment,
			TextView shiyiyun_qishu2) {

		ft.replace(R.id.contentMiddleRightViews, otherfragment);
		Bundle bundle = new Bundle();
		bundle.putString("issue", shiyiyun_qishu2.getText().toString());
		otherfragment.setArguments(bundle);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.commit();

	}

	@Override
	public void netError(Object object, String error) {
		// Only failed bet requests raise the error alert; the callback does nothing, and errors
		// for other request types are ignored.
		if (object instanceof LotteryBettingRS) {
			CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
				public void execute() {
				}
			});
		}
	}
}

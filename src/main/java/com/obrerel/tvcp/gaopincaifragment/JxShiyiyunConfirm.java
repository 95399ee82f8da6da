/*
 * A confirm screen for a chosen number selection: it reads play code, selection text, bet count
 * and issue from its arguments and shows the cost as 2 per bet times a multiple. The buttons
 * adjust the multiple within 1 to 99, submit a LotteryBettingRS through ZMCommSendThread with this
 * fragment as handler, or return to the selection fragment for the same play family. Network
 * replies reach netResponse, are posted to mHandler and handed by type to one of the two updateUI
 * overloads. Every button is blocked once the countdown helper's time_cp reaches zero. The
 * multiple is static, shared by all instances, and reset to 1 in onCreateView.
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
import android.util.Log;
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

public class JxShiyiyunConfirm extends Fragment implements NetHandler,
		View.OnClickListener {

	// 以下发给服务器的
	public int play;
	public String checkString;
	public int chooseBetCount;
	/**
	 * Shared across instances; the increase and reduction buttons keep it within 1 to 99, but the
	 * text watcher accepts any other number typed in.
	 */
	private static int multiple = 1;
	/**
	 * Cost at multiple 1, set to betCount * 2; for example 5 bets give 10, shown as 30 at multiple
	 * 3.
	 */
	public int chooseBetMoney;
	View shiyiyunLayout;
	TextView shiyiyun_qishu2;
	String issue;

	TextView tv_shiyiyun_limit2;
	GetIssueNumRS mshiyiyunRs;
	/**
	 * Outgoing bet request built in onClick; the reply is stored in mshiyiyunbetRs, whose name
	 * differs only by case.
	 */
	LotteryBettingRS mshiyiyunBetRs;
	/**
	 * Countdown helper fetched by the key "13", the same key sent with each bet; its time_cp gates
	 * every click.
	 */
	ShiyiYunLimitTimeBetUtils limitTimes;

	TextView tv_choosenumber2;
	TextView tv_choosemoney2;

	LotteryBettingRS mshiyiyunbetRs;

	/**
	 * Time fields copied from a successful issue reply and passed to getLimitTime.
	 */
	String etm_rev;
	String xtm_rev;

	TextView tv_currentplay;
	LinearLayout linear_choosenumber_shiyiyunconfirm1;
	private Button btn_immediatebet;
	private Button btn_againbet;
	private Button btn_increase;
	private Button btn_reduction;

	EditText tv_multiple;

	/**
	 * Host captured in onAttach; used as context for toasts and dialogs and for the fragment
	 * manager in onClick.
	 */
	private FragmentActivity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = (FragmentActivity) activity;

	}

	@Override
	public void onStart() {

		super.onStart();

	}

	public void updateUI(GetIssueNumRS mshiyiyunRs) {
		// Set on every issue reply, before the result code is checked.
		limitTimes.switcher = true;

		// A null code is ignored; a non-numeric code makes Integer.valueOf throw
		// NumberFormatException.
		if (mshiyiyunRs.resCode_rev != null) {
			int resCode_rev = Integer.valueOf(mshiyiyunRs.resCode_rev);
			// Code 0 replaces the shown issue number and restarts the countdown from the reply's
			// times.
			if (resCode_rev == 0) {
				issue = mshiyiyunRs.issue_rev;
				etm_rev = mshiyiyunRs.etm_rev;
				xtm_rev = mshiyiyunRs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler,
						tv_shiyiyun_limit2, xtm_rev, etm_rev);
			} else if (resCode_rev == 300) {
				// A 300 reply whose message equals this exact text opens the recharge dialog; any
				// other 300 message is toasted, and other codes do nothing.
				if ("会员系统金额不够,请充值!".equals(mshiyiyunRs.msg_rev)) {
					publicLoginDialog.getInsatnce().dialogToRecharge(activity);
				} else {
					MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000,
							50, 10);

				}

			}
		}
	}

	/**
	 * Created on the thread that builds the fragment, so runnables posted to it run there;
	 * handleMessage ignores messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	/**
	 * The spawned thread only posts a runnable to mHandler, so the view updates run on the
	 * fragment's thread; reply types other than the two checked are ignored.
	 */
	public void netResponse(final Object obj) {
		new Thread(new Runnable() {
			public void run() {
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					public void run() {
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

	/**
	 * Code 0 opens the success screen chosen by play; 300 shows the server message; 500 asks for
	 * login. Other codes show a generic error.
	 */
	public void updateUI(LotteryBettingRS mshiyiyunbetRs) {

		if (mshiyiyunbetRs.resCode_rev != null) {
			int resCode_rev = Integer.valueOf(mshiyiyunbetRs.resCode_rev);
			if (resCode_rev == 0) {

				MyToast.createToast(activity, mshiyiyunbetRs.msg_rev, 1000, 50,
						10);
				// The ten play groups below are disjoint and cover 7001 to 7020, so at most one
				// success fragment opens; for example 7002 and 7013 both give "jxshiyiyunren2".
				if (7001 == play) // 7001代表 任选一
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunqian1",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7002 == play || 7013 == play) // 任选二
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren2",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7003 == play || 7014 == play) // 任选三
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren3",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7004 == play || 7015 == play) // 任选四
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren4",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7005 == play || 7016 == play) // 任选五
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren5",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7006 == play || 7017 == play) // 任选六
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren6",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7007 == play || 7018 == play) // 任选七
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren7",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7008 == play) // 7008代表 任选八
				{
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunren8",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7009 == play || 7011 == play || 7019 == play) { // 前二
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunqian2",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}
				if (7010 == play || 7012 == play || 7020 == play) {  // 前三
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new BetSuccessFragment(), "jxshiyiyunqian3",
							shiyiyun_qishu2.getText().toString(),
							mshiyiyunbetRs.proNumber_rev);
				}

			} else if (resCode_rev == 300) {

				MyToast.createToast(activity, mshiyiyunbetRs.msg_rev, 1000, 50,
						10);
			} else if (resCode_rev == 500) {
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			} else {
				MyToast.createToast(activity, "连接异常", 1000, 50, 10);

			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunLayout = inflater.inflate(R.layout.jxshiyiyunconfirm, null);
		// Arguments must be set; a missing "play" or "betCount" reads as 0.
		play = getArguments().getInt("play");
		checkString = getArguments().getString("checkString");
		chooseBetCount = getArguments().getInt("betCount");
		issue = getArguments().getString("issue");
		chooseBetMoney = chooseBetCount * 2;
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
		// Resets the static multiple so a value from an earlier screen does not carry over.
		multiple = 1;
		// initView binds the views that setLimit and the issue setText use, so it must run first.
		initView();
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);

		// The argument issue is shown until an issue reply replaces it.
		shiyiyun_qishu2.setText(issue);

		return shiyiyunLayout;
	}

	public void initView() {
		shiyiyun_qishu2 = (TextView) shiyiyunLayout
				.findViewById(R.id.jxshiyiyunconfirm_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_jxshiyiyunconfirm_limit1);
		tv_currentplay = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_jxcurrentplay);
		linear_choosenumber_shiyiyunconfirm1 = (LinearLayout) shiyiyunLayout
				.findViewById(R.id.linear_choosenumber_jxshiyiyunconfirm1);
		btn_immediatebet = (Button) shiyiyunLayout
				.findViewById(R.id.btn_jxshiyiyunconfirm_bet);
		btn_againbet = (Button) shiyiyunLayout
				.findViewById(R.id.btn_jxshiyiyunconfirm_again);
		btn_increase = (Button) shiyiyunLayout
				.findViewById(R.id.btn_jxshiyiyunconfirm_increase);
		btn_reduction = (Button) shiyiyunLayout
				.findViewById(R.id.btn_jxshiyiyunconfirm_reduction);
		tv_multiple = (EditText) shiyiyunLayout
				.findViewById(R.id.tv_jxshiyiyunconfirm_multiple);

		tv_choosemoney2 = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_jxshiyiyunconfirm_choosemoney2);
		tv_choosenumber2 = (TextView) shiyiyunLayout
				.findViewById(R.id.tv_jxshiyiyunconfirm_choosenumber2);
		// These labels hold the only copy of the bet count read back when a bet is sent.
		tv_choosenumber2.setText(chooseBetCount + "");
		tv_choosemoney2.setText(chooseBetMoney + "");
		btn_immediatebet.setOnClickListener(this);
		btn_againbet.setOnClickListener(this);
		btn_increase.setOnClickListener(this);
		btn_reduction.setOnClickListener(this);
		tv_multiple.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						// Empty or "0" leaves multiple and the shown money unchanged; otherwise
						// money becomes chooseBetMoney times the typed value, e.g. 10 and "12"
						// give 120. parseInt throws on non-digits.
						if (!"".equals(tv_multiple.getText().toString())
								&& tv_multiple.getText().toString() != null
								&& !"0".equals(tv_multiple.getText().toString())) {
							multiple = Integer.parseInt(tv_multiple.getText()
									.toString());
							int betMoney = chooseBetMoney * multiple;
							tv_choosemoney2.setText(betMoney + "");

						}

					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {

					}

				});

		// 选好的号码
		View choosenumbertextView1 = LayoutInflater.from(activity).inflate(
				R.layout.choosenumbertext, null);
		// The whole selection string goes into a single row labelled "1. ".
		TextView tv_chooseNumber1 = (TextView) choosenumbertextView1
				.findViewById(R.id.tv_chooseNumber);
		TextView tv_which = (TextView) choosenumbertextView1
				.findViewById(R.id.tv_which);
		tv_which.setText("1. ");
		tv_chooseNumber1.setText(checkString);
		linear_choosenumber_shiyiyunconfirm1.addView(choosenumbertextView1);

		// Codes outside 7001 to 7020 leave the play label as the layout set it.
		switch (play) {
		case 7001:
			tv_currentplay.setText("任选一");
			break;
		case 7002:
			tv_currentplay.setText("任选二普通");
			break;
		case 7003:
			tv_currentplay.setText("任选三普通");
			break;
		case 7004:
			tv_currentplay.setText("任选四普通");
			break;
		case 7005:
			tv_currentplay.setText("任选五普通");
			break;
		case 7006:
			tv_currentplay.setText("任选六普通");
			break;
		case 7007:
			tv_currentplay.setText("任选七普通");
			break;
		case 7008:
			tv_currentplay.setText("任选八普通");
			break;
		case 7009:
			tv_currentplay.setText("前二直选定位");
			break;
		case 7010:
			tv_currentplay.setText("前三直选定位");
			break;
		case 7011:
			tv_currentplay.setText("前二复式");
			break;
		case 7012:
			tv_currentplay.setText("前三复式");
			break;
		case 7013:
			tv_currentplay.setText("任选二胆拖");
			break;
		case 7014:
			tv_currentplay.setText("任选三胆拖");
			break;
		case 7015:
			tv_currentplay.setText("任选四胆拖");
			break;
		case 7016:
			tv_currentplay.setText("任选五胆拖");
			break;
		case 7017:
			tv_currentplay.setText("任选六胆拖");
			break;
		case 7018:
			tv_currentplay.setText("任选七胆拖");
			break;
		case 7019:
			tv_currentplay.setText("前二胆拖");
			break;
		case 7020:
			tv_currentplay.setText("前三胆拖");
			break;
		

		}

	}

	public void netError(Object object, String error) {
		// Only a failed bet raises the alert; errors for other requests are ignored.
		if (object instanceof LotteryBettingRS) {
			CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
				public void execute() {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Runs before the deadline check for every button: an empty or "0" multiple becomes 1, so
		// the bet branch always parses a number.
		if ("".equals(tv_multiple.getText().toString())
				|| tv_multiple.getText().toString() == null
				|| "0".equals(tv_multiple.getText().toString())) {
			multiple = 1;
			tv_multiple.setText(multiple + "");
			int betMoney = chooseBetMoney * multiple;
			tv_choosemoney2.setText(betMoney + "");
		}
		// Once the countdown reaches zero, every button only shows the deadline toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
		} else {
			FragmentManager fragmentManager = activity
					.getSupportFragmentManager();
			// Begun for every click, but only the again branch commits it.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			switch (v.getId()) {
			case R.id.btn_jxshiyiyunconfirm_increase:
				multiple++;
				// Stepping up from 99 gives 100, which is pulled back to 99.
				if (multiple == 100) {
					multiple = 99;
				}

				int betMoney = chooseBetMoney * multiple;

				tv_multiple.setText(multiple + "");
				tv_choosemoney2.setText(betMoney + "");

				break;
			case R.id.btn_jxshiyiyunconfirm_reduction:
				multiple--;
				// Stepping down from 1 gives 0, which is pulled back to 1; from 3 the money
				// becomes chooseBetMoney * 2.
				if (multiple == 0) {
					multiple = 1;
					int betMoney1 = chooseBetMoney;
					tv_multiple.setText(multiple + "");
					tv_choosemoney2.setText(betMoney1 + "");
				} else {
					int betMoney2 = chooseBetMoney * multiple;
					tv_multiple.setText(multiple + "");
					tv_choosemoney2.setText(betMoney2 + "");
				}
				break;
			case R.id.btn_jxshiyiyunconfirm_bet:
				String c_uid = GlobalData.getIns().getUserInfo().getUid();
				// A missing user id opens the login dialog; an empty ID card number opens the
				// personal info dialog; only then is the bet built.
				if (c_uid == null || "".equals(c_uid)) {
					publicLoginDialog.getInsatnce().dialogLogin(activity);

				} else {
					String c_idcode = GlobalData.getIns().getUserInfo()
							.getIDCardNumber();
					if ("".equals(c_idcode)) {
						publicPersonInfoDialog.getInsatnce().dialog(activity);
					} else {
						// The issue comes from the label, so it follows any issue reply received
						// since the fragment opened.
						String issue = shiyiyun_qishu2.getText().toString();

						Log.i("life", "play=" + play);
						Log.i("life", "issue=" + issue);
						Log.i("life", "checkString=" + checkString);
						// The multiple and bet count are parsed from their labels and the money is
						// sent as the shown text, all matching what the user sees.
						mshiyiyunBetRs = new LotteryBettingRS(activity, "13",play,
								issue, checkString, Integer.valueOf(
										tv_multiple.getText().toString()),
								Integer.valueOf(tv_choosenumber2.getText().toString()),
								tv_choosemoney2.getText().toString());

						// Makes this fragment the target of netResponse and netError for the bet
						// reply.
						mshiyiyunBetRs.handler = this;
						ZMCommSendThread.getInstance().postNetMsg(
								mshiyiyunBetRs);

					}
				}

				break;
			case R.id.btn_jxshiyiyunconfirm_again:
				// Uses the same play groups as the success screens, so exactly one selection
				// fragment is committed for codes 7001 to 7020.
				if (7001 == play) {
					startFragmentthis(ft, new JxShiyiyunRen1Fragment(),
							shiyiyun_qishu2);
				}
				if (7002 == play || 7013 == play) {

					startFragmentthis(ft, new JxShiyiyunRen2Fragment(),
							shiyiyun_qishu2);

				}
				if (7003 == play || 7014 == play) {
					startFragmentthis(ft, new JxShiyiyunRen3Fragment(),
							shiyiyun_qishu2);

				}
				if (7004 == play || 7015 == play) {

					startFragmentthis(ft, new JxShiyiyunRen4Fragment(),
							shiyiyun_qishu2);
				}
				if (7005 == play || 7016 == play) {

					startFragmentthis(ft, new JxShiyiyunRen5Fragment(),
							shiyiyun_qishu2);
				}
				if (7006 == play || 7017 == play) {

					startFragmentthis(ft, new JxShiyiyunRen6Fragment(),
							shiyiyun_qishu2);
				}
				if (7007 == play || 7018 == play) {

					startFragmentthis(ft, new JxShiyiyunRen7Fragment(),
							shiyiyun_qishu2);
				}
				if (7008 == play) {

					startFragmentthis(ft, new JxShiyiyunRen8Fragment(),
							shiyiyun_qishu2);
				}
				if (7009 == play || 7011 == play || 7019 == play) {

					startFragmentthis(ft, new JxShiyiyunQian2Fragment(),
							shiyiyun_qishu2);
				}
				if (7010 == play || 7012 == play||7020 == play) {

					startFragmentthis(ft, new JxShiyiyunQian3Fragment(),
							shiyiyun_qishu2);
				}
				break;
			}
		}
	}

	/**
	 * The shiyiyun_qishu2 parameter hides the field of the same name; only the issue is passed on,
	 * and the caller's transaction is committed here, so each transaction may be passed in only
	 * once.
	 */
	public void startFragmentthis(FragmentTransaction ft, Fragment otherfragment, TextView shiyiyun_qishu2) {

		Bundle bundle = new Bundle();
		bundle.putString("issue", shiyiyun_qishu2.getText().toString());
		otherfragment.setArguments(bundle);

		ft.replace(R.id.contentMiddleRightViews, otherfragment);

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		ft.commit();
	}

}

/*
 * Shows a withdrawal form: on start it requests the account summary and fills in the available
 * balance, and on submit it checks the entered amount and login password before posting a
 * TaskCashRS request. Replies reach netResponse, which moves them to mHandler's thread and
 * dispatches by type to one of the two updateUI overloads. A successful withdrawal reply replaces
 * this fragment in contentMiddleRightViews with TakeCashOkSubmitFragment, passing the returned
 * figures as arguments. The balance fetched on start is the limit that the submit check compares
 * against.
 */
package com.obrerel.tvcp.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryAccountShowRS;
import com.obrerel.tvcp.message.TaskCashRS;
import com.obrerel.tvcp.message.TaskCashRS_OK;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.MyToast;

public class TakeCashFragment extends Fragment implements View.OnClickListener,
		NetHandler {

	View TashCashLayout;
	FragmentActivity activity;
	TextView tvWithdrawal_act_tv_avaliableMoney;

	Button withdrawal_act_btn_submit;
	TaskCashRS taskCashRS;
	TaskCashRS_OK taskCashRS_OK;
	MyLotteryAccountShowRS mRecordShowRS;
	EditText etWithdrawal_act_money, etWithdrawal_act_login_pwd;
	private FragmentManager manager;
	Handler mHandler = new Handler();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity, whose support fragment manager
		// onCreateView stores for the later screen swap.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TashCashLayout = inflater.inflate(R.layout.cashout, null);
		manager = activity.getSupportFragmentManager();
		initView();

		return TashCashLayout;

	}

	public void initView() {

		tvWithdrawal_act_tv_avaliableMoney = (TextView) TashCashLayout
				.findViewById(R.id.withdrawal_act_tv_avaliableMoney);

		withdrawal_act_btn_submit = (Button) TashCashLayout
				.findViewById(R.id.withdrawal_act_btn_submit);

		withdrawal_act_btn_submit.setOnClickListener(this);

		etWithdrawal_act_money = (EditText) TashCashLayout
				.findViewById(R.id.withdrawal_act_money);

		etWithdrawal_act_login_pwd = (EditText) TashCashLayout
				.findViewById(R.id.withdrawal_act_login_pwd);
		// On a D-pad up press the field is made unfocusable and then, in the same call, focusable
		// again; returning false leaves the key to normal handling.
		etWithdrawal_act_money.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					etWithdrawal_act_money.setFocusable(false);
				}
				etWithdrawal_act_money.setFocusable(true);
				return false;
				
				
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// Requested again on every start, and this fragment is set as the request's handler before
		// posting.
		mRecordShowRS = new MyLotteryAccountShowRS(activity);
		mRecordShowRS.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mRecordShowRS);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.withdrawal_act_btn_submit:
			if ("".equals(etWithdrawal_act_money.getText().toString().trim())) {
				MyToast.createToast(activity, "提款金额不能为空！", 1000,
						50, 10);

			} else if ("".equals(etWithdrawal_act_login_pwd.getText().toString()
					.trim())) {
				MyToast.createToast(activity, "登录密码不能为空！",
						1000, 50, 10);
			}

			else {
				// The available amount is read back from the TextView that updateUI filled. The
				// checks run in this order: empty amount, empty password, amount over balance,
				// then amount not positive. With 50.00 shown, entering 80 fails here, while 0
				// passes here and fails the next check.
				if (Double
						.parseDouble(tvWithdrawal_act_tv_avaliableMoney
								.getText().toString().trim()) < Double
						.parseDouble(etWithdrawal_act_money.getText()
								.toString().trim())) {
					MyToast.createToast(activity, "提款金额超出！！",
							1000, 50, 10);

				} else {
					if (Integer.parseInt(etWithdrawal_act_money.getText()
							.toString().trim()) <= 0) {
						MyToast.createToast(activity, "提款金额错误！",
								1000, 50, 10);

					} else {

						taskCashRS = new TaskCashRS(activity);
						// The amount is trimmed but the password is sent as typed.
						taskCashRS.handler = this;
						taskCashRS.tashMoney = etWithdrawal_act_money.getText()
								.toString().trim();
						taskCashRS.tashPwd = etWithdrawal_act_login_pwd
								.getText().toString();
						ZMCommSendThread.getInstance().postNetMsg(taskCashRS);
					}
				}

			}

			break;
		default:
			break;
		}

	}

	public void updateUI(TaskCashRS taskCashRS) {

		// Code 0 builds the confirmation fragment's arguments under the keys that
		// TakeCashOkSubmitFragment reads; 100, 200 and 300 show msg_rev, 500 opens the login
		// dialog, and any other code does nothing.
		switch (Integer.valueOf(taskCashRS.resCode_rev)) {
		case 0:
			FragmentTransaction ft = manager.beginTransaction();
			Fragment fragment = new TakeCashOkSubmitFragment();
			Bundle bundle = new Bundle();
			bundle.putString("money", taskCashRS.money_rev);
			bundle.putString("sxmoney", taskCashRS.sxmoney_rev);
			bundle.putString("bankid", taskCashRS.bankid_rev);
			bundle.putString("zsname", taskCashRS.zsname_rev);
			bundle.putString("bankname", taskCashRS.bankname_rev);
			fragment.setArguments(bundle);
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case 100:
			MyToast.createToast(activity, taskCashRS.msg_rev,
					1, 50, 10);
			break;
		case 200:
			MyToast.createToast(activity, taskCashRS.msg_rev,
					1, 50, 10);
			break;

		case 300:
			MyToast.createToast(activity, taskCashRS.msg_rev,
					1, 50, 10);
			break;
		case 500:
			publicLoginDialog.getInsatnce().dialogLogin(activity);
			break;
		default:
			break;
		}
	}

	public void updateUI(MyLotteryAccountShowRS mRecordShowRS) {
		// A null code skips the update; code 0 puts umoney_rev into the balance field used by the
		// submit check.
		if (mRecordShowRS.resCode_rev != null) {
			switch (Integer.valueOf(mRecordShowRS.resCode_rev)) {

			case 0:

				tvWithdrawal_act_tv_avaliableMoney
						.setText(mRecordShowRS.umoney_rev);
				break;
			case 100:
				MyToast.createToast(activity, mRecordShowRS.msg_rev,
						1, 50, 10);
				break;
			case 200:
				MyToast.createToast(activity, mRecordShowRS.msg_rev,
						1, 50, 10);
				break;
			case 300:
				MyToast.createToast(activity, mRecordShowRS.msg_rev,
						1, 50, 10);
				break;
			case 500:
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			}
		}

	}

	@Override
	public void netResponse(final Object obj) {
		// The background thread only posts a Runnable to mHandler, so the type checks and updateUI
		// calls run on the thread mHandler was created on, the one that constructed the fragment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (obj instanceof TaskCashRS) {

							taskCashRS = (TaskCashRS) obj;
							updateUI(taskCashRS);
						}
						if (obj instanceof MyLotteryAccountShowRS) {
							mRecordShowRS = (MyLotteryAccountShowRS) obj;
							updateUI(mRecordShowRS);

						}

					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	@Override
	public void netError(Object object, String error) {
		// Errors are reported through CSTTool.AlertError with a callback that does nothing; the
		// failed request and message text are not used.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}

}

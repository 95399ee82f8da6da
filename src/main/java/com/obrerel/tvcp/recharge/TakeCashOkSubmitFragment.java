/*
 * Shows the withdrawal details returned by the first step and lets the user confirm or cancel. Its
 * arguments must carry money, sxmoney, bankname, bankid and zsname, as TakeCashFragment supplies
 * them. Confirming posts a TaskCashRS_OK request with the amount and sxmoney, and its reply comes
 * back through netResponse to updateUI. A success or a cancel puts a new TakeCashFragment back in
 * contentMiddleRightViews.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.TaskCashRS_OK;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.MyToast;

public class TakeCashOkSubmitFragment extends Fragment implements
		View.OnClickListener, NetHandler {

	View takeCashOkLayout;

	private String money;
	TextView tv_money;
	private String sxmoney;
	private String bankname;
	private String bankid;
	private String zsname;
	TextView tv_sxmoney;
	TextView tv_bankname;
	TextView tv_bankid;
	TextView tv_zsname;
	Button btn_cash_ok, btn_cash_cancel;
	FragmentActivity activity;
	private FragmentManager manager;
	Handler mHandler = new Handler();
	TaskCashRS_OK taskCashRS_OK;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a FragmentActivity host, whose support fragment manager drives the
		// screen swaps.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		takeCashOkLayout = inflater.inflate(R.layout.taskcashoksubmit, null);
		manager = activity.getSupportFragmentManager();
		// Read before initView, which copies these strings into the text views.
		Bundle bundle = getArguments();
		money = bundle.getString("money");
		sxmoney = bundle.getString("sxmoney");
		bankname = bundle.getString("bankname");
		bankid = bundle.getString("bankid");
		zsname = bundle.getString("zsname");

		initView();
		return takeCashOkLayout;
	}

	public void initView() {

		tv_money = (TextView) takeCashOkLayout
				.findViewById(R.id.tv_take_money);

		tv_sxmoney = (TextView) takeCashOkLayout
				.findViewById(R.id.tv_take_sxmoney);

		tv_bankname = (TextView) takeCashOkLayout
				.findViewById(R.id.tv_take_bankname);

		tv_bankid = (TextView) takeCashOkLayout
				.findViewById(R.id.tv_take_bankid);

		tv_zsname = (TextView) takeCashOkLayout
				.findViewById(R.id.tv_take_zsname);

		btn_cash_ok = (Button) takeCashOkLayout.findViewById(R.id.btn_cash_ok);
		btn_cash_cancel = (Button) takeCashOkLayout
				.findViewById(R.id.btn_cash_cancel);

		btn_cash_ok.setOnClickListener(this);
		btn_cash_cancel.setOnClickListener(this);

		tv_money.setText(money);
		tv_sxmoney.setText(sxmoney);
		tv_bankname.setText(bankname);
		tv_bankid.setText(bankid);
		tv_zsname.setText(zsname);

	}

	@Override
	public void onClick(View view) {
		FragmentTransaction ft;
		switch (view.getId()) {
		case R.id.btn_cash_ok:

			// Only the amount and sxmoney go into the confirm request; the bank fields are for
			// display only. The fragment is set as the request's handler before posting.
			taskCashRS_OK = new TaskCashRS_OK(activity);
			taskCashRS_OK.handler = this;
			taskCashRS_OK.tashMoney = money;
			taskCashRS_OK.sxmoney = sxmoney;
			ZMCommSendThread.getInstance().postNetMsg(taskCashRS_OK);
			break;
		case R.id.btn_cash_cancel:
			// Cancel sends nothing; a fresh TakeCashFragment replaces this one and requests the
			// balance again when it starts.
			ft = manager.beginTransaction();
			Fragment fragment2 = new TakeCashFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment2);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void netResponse(final Object obj) {
		// As in TakeCashFragment, the work is posted to mHandler so updateUI runs on that
		// handler's thread; other reply types are ignored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (obj instanceof TaskCashRS_OK) {
							taskCashRS_OK = (TaskCashRS_OK) obj;
							updateUI(taskCashRS_OK);

						}

					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}

	public void updateUI(TaskCashRS_OK taskCashRS_OK) {
		// Code 0 shows msg_rev and returns to a new withdrawal form; 100, 200, 300 and 600 only
		// show msg_rev; 500 opens the login dialog; other codes do nothing. The code must parse as
		// an integer.
		switch (Integer.valueOf(taskCashRS_OK.resCode_rev)) {
		case 0:
			MyToast.createToast(activity, taskCashRS_OK.msg_rev,
					1000, 50, 10);
			FragmentTransaction ft2 = manager.beginTransaction();
			Fragment fragment2 = new TakeCashFragment();
			ft2.replace(R.id.contentMiddleRightViews, fragment2);
			ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft2.commit();
			break;
		case 100:
			MyToast.createToast(activity, taskCashRS_OK.msg_rev,
					1000, 50, 10);
			break;
		case 200:
			MyToast.createToast(activity, taskCashRS_OK.msg_rev,
					1000, 50, 10);
			break;
		case 300:
			MyToast.createToast(activity, taskCashRS_OK.msg_rev,
					1000, 50, 10);
			break;
		case 500:
			publicLoginDialog.getInsatnce().dialogLogin(activity);
			break;
		case 600:
			MyToast.createToast(activity, taskCashRS_OK.msg_rev,
					1000, 50, 10);
			break;

		}

	}

	@Override
	public void netError(Object object, String error) {
		// Errors go to CSTTool.AlertError with a callback that does nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}

}

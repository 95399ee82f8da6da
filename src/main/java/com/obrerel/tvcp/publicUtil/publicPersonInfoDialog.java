/*
 * Walks a user through binding an ID card number and a mobile number to the account in three
 * steps: a yes/no prompt (dialog), an entry dialog (initView) and a confirmation dialog
 * (initViewOK) that echoes the entered values and sends a PersonInfoBandRS through
 * ZMCommSendThread. The reply reaches PersonBandNet, which posts its handling to mHandler so that
 * toasts and dialog changes run on that handler's thread. On a success code, PersonBandNet writes
 * the returned ID and phone into the global user info. All steps share the singleton's fields, so
 * initViewOK has to follow initView, whose EditTexts it reads.
 */
package com.obrerel.tvcp.publicUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.PersonInfoBandRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.MyToast;

public class publicPersonInfoDialog {
	private static publicPersonInfoDialog ins = null;
	private Dialog dlg_person, dlg_person_ok = null;
	private EditText  ev_idcode, ev_mobile;
	private TextView tv_idcode, tv_mobile;
	private Button btn_ok, btn_cancel;
	private Button btn_ok_tj, btn_cancel_qx;
	PersonInfoBandRS mPersonInfoBandRS = null;

	private publicPersonInfoDialog() {
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the singleton,
	 * which is the first caller of getInsatnce, and every network reply is handled on that thread.
	 */
	private Handler mHandler = new Handler();
	public static publicPersonInfoDialog getInsatnce() {
		if (ins == null)
			ins = new publicPersonInfoDialog();
		return ins;
	}
	public void dialog(Activity act) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act);
		builder.setMessage("需要完善资料才能操作，是否现在完善?");
		builder.setTitle("提示");
		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// A "yes" only chains into the entry dialog; the prompt itself stores nothing.
				initView(act);
			}
		});
		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	public void initView(final Activity act) {
		dlg_person = new Dialog(act, R.style.mydialog);
		dlg_person.setContentView(R.layout.dialog_band_personinfo);
		dlg_person.show();
		// The keyboard starts hidden, and the window resizes when the keyboard appears so the
		// dialog stays fitted above it.
		dlg_person.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		ev_idcode = (EditText) dlg_person.findViewById(R.id.ev_idcode);
		ev_mobile = (EditText) dlg_person.findViewById(R.id.ev_mobile);
		ev_mobile.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == true) {
					// When the mobile field gains focus, a non-blank ID is checked. Any non-empty
					// string returned by CSTTool.isIDSFCard counts as a failed check, which sends
					// focus back to the ID field with an error. A blank ID skips the check, so the
					// mobile number can be filled in first.
					if (!"".equals(ev_idcode.getText().toString().trim())) {
						if(!"".equals(CSTTool.isIDSFCard(ev_idcode.getText().toString()))){
							ev_idcode.requestFocus();
							ev_idcode.setError("请输入真实身份证号！");
						}
					}
				}
			}
		});
		btn_ok = (Button) dlg_person.findViewById(R.id.btn_ok);
		btn_cancel = (Button) dlg_person.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg_person.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String idCode = ev_idcode.getText().toString();
				String mobile = ev_mobile.getText().toString();
				// Only exact emptiness is tested, without trimming, so a value made only of spaces
				// passes to the confirmation step.
				if ("".equals(idCode)) {
					MyToast.createToast(dlg_person.getContext(), "身份证不能为空！", 1, 50, 0);
				} else if ("".equals(mobile)) {
					MyToast.createToast(dlg_person.getContext(), "手机号码不能为空！", 1, 50, 0);
				} else {
					// The entry dialog stays open underneath and is closed only when the user
					// submits from the confirmation dialog.
					initViewOK(act);
				}
			}
		});

	}

	public void initViewOK(final Activity act) {
		dlg_person_ok = new Dialog(act, R.style.mydialog);
		dlg_person_ok.setContentView(R.layout.dialog_band_personinfo_ok);
		dlg_person_ok.show();
		dlg_person_ok.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		tv_idcode = (TextView) dlg_person_ok.findViewById(R.id.ev_idcode);
		tv_mobile = (TextView) dlg_person_ok.findViewById(R.id.ev_mobile);
		// The confirmation layout reuses the ids ev_idcode and ev_mobile as TextViews, and they
		// are filled from the entry fields read at this moment.
		tv_idcode.setText(ev_idcode.getText().toString());
		tv_mobile.setText(ev_mobile.getText().toString());

		btn_ok_tj = (Button) dlg_person_ok.findViewById(R.id.btn_ok_tj);
		btn_cancel_qx = (Button) dlg_person_ok.findViewById(R.id.btn_cancel_qx);
		btn_cancel_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg_person_ok.dismiss();
			}
		});
		btn_ok_tj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting closes the entry dialog at once. The confirmation dialog stays open
				// until PersonBandNet handles the reply. The request is built from the confirmed
				// text, mobile first, then ID.
				dlg_person.dismiss();
				mPersonInfoBandRS = new PersonInfoBandRS(act, tv_mobile.getText().toString(), tv_idcode
						.getText().toString());
				mPersonInfoBandRS.handler = new PersonBandNet();
				ZMCommSendThread.getInstance().postNetMsg(mPersonInfoBandRS);
			}
		});

	}

	/**
	 * netResponse starts a thread that does nothing but post a Runnable to mHandler, so all UI
	 * work happens on mHandler's looper. netError is empty, so a failed request leaves the
	 * confirmation dialog open with no message.
	 */
	class PersonBandNet implements NetHandler {
		@Override
		public void netResponse(final Object obj) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					mHandler.post(new Runnable() {
						public void run() {
							if (obj instanceof PersonInfoBandRS) {
								mPersonInfoBandRS = (PersonInfoBandRS) obj;
								// Only a resCode_rev of "0" counts as success; any other value,
								// including null, takes the failure branch. A reply that is not a
								// PersonInfoBandRS is ignored and leaves the dialog open.
								if ("0".equals(mPersonInfoBandRS.resCode_rev)) {
									MyToast.createToast(dlg_person.getContext(), "绑定身份信息成功！", 1, 50, 0);
									dlg_person_ok.dismiss();
									GlobalData.getIns().getUserInfo()
											.setIDCardNumber(mPersonInfoBandRS.sfid_rev);
									GlobalData.getIns().getUserInfo()
											.setMobile(mPersonInfoBandRS.phone_rev);
								} else {
									MyToast.createToast(dlg_person.getContext(), "绑定失败!", 1, 50, 0);
									dlg_person_ok.dismiss();
								}
							}
						}
					});
					msg.setTarget(mHandler);
				}
			}).start();
		}

		@Override
		public void netError(Object object, String error) {

		}
	}
}

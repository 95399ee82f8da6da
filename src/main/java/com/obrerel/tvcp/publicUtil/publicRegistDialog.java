/*
 * Shows a registration dialog and submits a RegisterRS once the username, both passwords and the
 * agreement checkbox pass local checks, with an earlier RegisterCheckRS used to flag a taken
 * username. Focus changes drive the early checks: entering the password field validates the
 * username and queries the server, and focusing the checkbox compares the two passwords. Ticking
 * the checkbox opens an agreement dialog whose answer sets the box. Replies reach ResistNet or an
 * inline NetHandler, which post to mHandler; on success updateUI stores the new account details in
 * the user_info preferences and switches to the login dialog.
 */
package com.obrerel.tvcp.publicUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import com.obrerel.tvcp.MainActivityGroup;
import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.RegisterCheckRS;
import com.obrerel.tvcp.message.RegisterRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.UserInfo;
import com.obrerel.tvcp.utils.MyToast;

public class publicRegistDialog implements OnClickListener {
	private static publicRegistDialog ins = null;
	private Dialog dlg_regist = null;
	private CheckBox btn_check_zhuchexieyi = null;
	private EditText ed_username = null, ed_password = null, ed_password_rep = null;
	private Button btn_confirm = null, btn_cancel = null;
	RegisterCheckRS mRegisterCheckRS = null;
	private RegisterRS mRegisterRS;
	/**
	 * Like the Handler in the person-info dialog, this one runs posted reply handling on the
	 * Looper of the thread that first created the singleton.
	 */
	Handler mHandler = new Handler();

	private publicRegistDialog() {
	}

	public static publicRegistDialog getInsatnce() {
		if (ins == null)
			ins = new publicRegistDialog();
		return ins;
	}

	public void dialogRegistView(final Activity act) {
		dlg_regist = new Dialog(act, R.style.mydialog);
		dlg_regist.setContentView(R.layout.dialog_regist);
		dlg_regist.show();
		dlg_regist.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ed_username = (EditText) dlg_regist.findViewById(R.id.re_username);
		ed_password = (EditText) dlg_regist.findViewById(R.id.re_password);
		ed_password.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus == true) {
					if (!"".equals(ed_username.getText().toString())) {
						// The untrimmed username is tested. Under 5 characters, it gets an error
						// and focus is pulled back with no server query. An empty name skips both
						// the error and the query.
						if (ed_username.length() < 5) {
							ed_username.setError("不能小于5位哦！");
							ed_username.requestFocus();
						} else {
							UserInfo mUserInfo = GlobalData.getIns().getUserInfo();
							// 判断用户是否存在
							mUserInfo.setUserid(ed_username.getText().toString());
							mRegisterCheckRS = new RegisterCheckRS(v.getContext());
							mRegisterCheckRS.handler = new NetHandler() {

								@Override
								public void netResponse(final Object obj) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											Message msg = mHandler.obtainMessage();
											mHandler.post(new Runnable() {
												public void run() {
													if (obj instanceof RegisterCheckRS) {
														mRegisterCheckRS = (RegisterCheckRS) obj;
														// Only the code "01" is acted on, marking the name
														// as taken. Other codes, and netError, leave the
														// field as it is.
														if ("01".equals(mRegisterCheckRS.resCode_rev)) {
															ed_username.setError("用户名已存在");
															ed_username.requestFocus();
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
							};
							ZMCommSendThread.getInstance().postNetMsg(mRegisterCheckRS);
						}

					}
				}
			}
		});
		ed_password_rep = (EditText) dlg_regist.findViewById(R.id.re_password1);
		btn_check_zhuchexieyi = (CheckBox) dlg_regist.findViewById(R.id.btn_check_zhuchexieyi);
		btn_confirm = (Button) dlg_regist.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) dlg_regist.findViewById(R.id.btn_cancel);
		btn_check_zhuchexieyi.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box opens the agreement dialog; unchecking it does nothing.
				if (isChecked == true)
					dialogRegist(dlg_regist.getContext());
			}
		});

		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_check_zhuchexieyi.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = ed_password.getText().toString();
				String passwordRep = ed_password_rep.getText().toString();
				if (hasFocus == true) {
					// The comparison runs only when both fields are non-empty. A mismatch clears
					// the repeat field and moves focus to it.
					if (!"".equals(password) && !"".equals(passwordRep)) {
						if (!password.equals(passwordRep)) {
							ed_password_rep.setText("");
							ed_password_rep.requestFocus();
							ed_password_rep.setError("两次输入的密码不一致！");
						}
					}
				}

			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The agreement is checked first, then the fields in order, and only the first failure
			// gets focus and an error. Values are trimmed and only minimum lengths are tested (5,
			// 6, 6). For example, "abcd " trims to "abcd", which has length 4 and fails at the
			// username step.
			if (!btn_check_zhuchexieyi.isChecked()) {
				MyToast.createToast(v.getContext(), "需要同意《彩视通服务协议》才能注册为会员！", 1, 50, 0);
			} else {
				String str_ed_username = ed_username.getText().toString().trim();
				String str_ed_password = ed_password.getText().toString().trim();
				String str_ed_password_rep = ed_password_rep.getText().toString().trim();

				if ("".equals(str_ed_username)) {
					ed_username.requestFocus();
					ed_username.setError("用户名不能为空！");
				} else if (str_ed_username.length() < 5) {
					// 用户名应为5-16位
					ed_username.requestFocus();
					ed_username.setError("用户名应为5-16个字符！");
				} else if ("".equals(str_ed_password)) {
					ed_password.requestFocus();
					ed_password.setError("密码不能为空！");
				} else if (str_ed_password.length() < 6) {
					ed_password.requestFocus();
					ed_password.setError("密码应为6-16个字符！");
				} else if ("".equals(str_ed_password_rep)) {
					ed_password_rep.requestFocus();
					ed_password_rep.setError("确认密码不能为空！");
				} else if (str_ed_password_rep.length() < 6) {
					// 密码应为6-16位
					ed_password_rep.requestFocus();
					ed_password_rep.setError("确认密码应为6-16个字符！");
				} else if (!str_ed_password_rep.equals(str_ed_password)) {
					ed_password_rep.requestFocus();
					ed_password_rep.setText("");
					// 确认密码和密码不一致
					ed_password_rep.setError("两次密码输入不一致！");
				} else {
					// The username and password go into the global UserInfo before the RegisterRS
					// is built, because that request is given only a context.
					UserInfo mUserInfo = GlobalData.getIns().getUserInfo();
					mUserInfo.setUserid(str_ed_username);
					mUserInfo.setPassword(str_ed_password);
					mRegisterRS = new RegisterRS(v.getContext());
					mRegisterRS.handler = new ResistNet();
					ZMCommSendThread.getInstance().postNetMsg(mRegisterRS);
				}
			}
			break;
		case R.id.btn_cancel:
			dlg_regist.cancel();
			break;

		}

	}

	public void dialogRegist(Context act) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act);
		builder.setMessage(act.getResources().getString(R.string.mianzhe1));
		builder.setTitle(act.getResources().getString(R.string.mianzhe));
		builder.setPositiveButton("同意", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The box is already checked at this point, and CompoundButton notifies its
				// listener only on a change, so the agreement dialog does not reopen. "Reject"
				// unchecks the box, so it stays checked only after the user agrees.
				btn_check_zhuchexieyi.setChecked(true);
				dialog.dismiss();
				btn_confirm.requestFocus();
			}
		});
		builder.setNegativeButton("拒绝", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				btn_check_zhuchexieyi.setChecked(false);
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	public void updateUI(RegisterRS mRegisterRS) {
		if (mRegisterRS.resCode_rev != null) {
			// A null code skips the whole method. A non-numeric code makes Integer.valueOf throw
			// NumberFormatException.
			int errorCode = Integer.valueOf(mRegisterRS.resCode_rev);
			if (errorCode == 0) {
				// success
				SharedPreferences userinfo = MainActivityGroup.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
				// Each put is applied with its own commit(), so each one is a separate synchronous
				// write.
				userinfo.edit().putString("usname", mRegisterRS.usname_rev).commit();
				// Both getBoolean calls default to true, so the password is saved unless both keys
				// are stored as false. For example, with remeberPwd=false and autoLogin unset,
				// keep is true.
				boolean keep = userinfo.getBoolean("remeberPwd", true) || userinfo.getBoolean("autoLogin", true);
				userinfo.edit().putString("password", keep ? ed_password.getText().toString().trim() : "").commit();
				userinfo.edit().putString("tmppwd", mRegisterRS.tmppwd_rev).commit();// 临时密码
				userinfo.edit().putString("uid", mRegisterRS.uid_rev).commit();
				MyToast.createToast(dlg_regist.getContext(), mRegisterRS.msg_rev, 1, 50, 0);
				dlg_regist.cancel();
				// The login dialog opens on the MainActivityGroup instance, not on the activity
				// that opened registration.
				publicLoginDialog.getInsatnce().dialogLoginView(
						MainActivityGroup.getInstance());
			} else if (errorCode == 100) {
				MyToast.createToast(dlg_regist.getContext(), mRegisterRS.msg_rev, 1, 50, 0);

			} else if (errorCode == 200) {
				MyToast.createToast(dlg_regist.getContext(), mRegisterRS.msg_rev, 1, 50, 0);
			} else if (errorCode == 300) {
				MyToast.createToast(dlg_regist.getContext(), mRegisterRS.msg_rev, 1, 50, 0);
			}

		}
	}
	/**
	 * A reply that is not a RegisterRS is ignored. netError is empty, so a failed registration
	 * gives no feedback and the dialog stays open.
	 */
	class ResistNet implements NetHandler {
		@Override
		public void netResponse(final Object obj) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					mHandler.post(new Runnable() {
						public void run() {
							if (obj instanceof RegisterRS) {
								mRegisterRS = (RegisterRS) obj;
								updateUI(mRegisterRS);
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

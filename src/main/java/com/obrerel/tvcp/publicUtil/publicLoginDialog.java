/*
 * Singleton that drives the login flow: yes/no prompt dialogs, a custom login dialog filled from
 * the "user_info" shared preferences, and the network login request. initDialogLoginView loads
 * saved data into the fields and into the shared GlobalData UserInfo, then wires the listeners.
 * The login button copies the entered credentials into UserInfo, and NetLoginStart posts a LoginRS
 * through ZMCommSendThread and shows a progress dialog. The response comes back through loginNet,
 * which posts to mHandler so updateUI runs on that handler's thread. View references and flags are
 * singleton state, overwritten each time the dialog is built, so NetLoginStart and updateUI need
 * initDialogLoginView to have run first.
 */
package com.obrerel.tvcp.publicUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.obrerel.tvcp.message.LoginRS;
import com.obrerel.tvcp.message.RegisterCheckRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.UserInfo;
import com.obrerel.tvcp.utils.MyToast;

public class publicLoginDialog {
	private static publicLoginDialog ins = null;

	private publicLoginDialog() {
	}

	/**
	 * Creates the instance on the first call; every later call returns that same object with its
	 * view fields and flags.
	 */
	public static publicLoginDialog getInsatnce() {
		if (ins == null) {
			ins = new publicLoginDialog();
		}
		return ins;
	};

	/**
	 * 登陆提示DILAOG
	 */
	public void dialogLogin(final Activity act) {
		// "Yes" dismisses this prompt before opening the login dialog, so the two dialogs are
		// never shown together.
		AlertDialog.Builder m_Builder = new AlertDialog.Builder(act);
		m_Builder.setMessage("需登录才能操作，是否现在登录?");
		m_Builder.setTitle("提示");
		m_Builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialogLoginView(act);
					}
				});
		m_Builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		m_Builder.create().show();
	}

	/**
	 * 充值提示DILAOG
	 */
	public void dialogToRecharge(final Activity act) {
		// "Yes" hands control to MainActivityGroup's recharge screen; "No" only dismisses.
		AlertDialog.Builder m_Builder = new AlertDialog.Builder(act);
		m_Builder.setMessage("会员金额不够,是否现在去充值?");
		m_Builder.setTitle("提示");
		m_Builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivityGroup.getInstance().toRecharge();
					}
				});
		m_Builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		m_Builder.create().show();
	}

	/**
	 * The fields below hold the views and saved values of the most recently built login dialog.
	 */
	private SharedPreferences userInfoPreferences;
	private EditText evusername;
	private EditText evpassword;
	private CheckBox cbx_repassword;
	private CheckBox cbx_autoLogin;
	private Button btn_start;
	private Button btn_register;
	private String reUid;
	private String repassword;
	private String retmppwd;
	/**
	 * These defaults are replaced by initLoginData, whose stored defaults are true when no value
	 * has been saved yet.
	 */
	private boolean remeberPwd = false;
	private boolean autoLogin = false;
	private Dialog dlg_login = null;
	/**
	 * Bound to the looper of the thread that first creates the singleton; network callbacks post
	 * here to touch views.
	 */
	private Handler mHandler = new Handler();
	private LoginRS mLoginRS;
	private String reusername;
	private ProgressDialog m_Dialog;
	RegisterCheckRS mRegisterCheckRS = null;

	/**
	 * 登录界面视图初始化
	 */
	private void initDialogLoginView(final Activity act) {
		initLoginData(act);
		// Each call builds a new Dialog and replaces dlg_login, so the listeners and updateUI act
		// on the latest one.
		dlg_login = new Dialog(act, R.style.mydialog);
		dlg_login.setContentView(R.layout.dialog_login);
		dlg_login.show();
		// Keeps the keyboard hidden when the dialog opens and resizes the window when the keyboard
		// appears.
		dlg_login.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		evusername = (EditText) dlg_login.findViewById(R.id.ev_username);
		evpassword = (EditText) dlg_login.findViewById(R.id.ev_password);
		cbx_repassword = (CheckBox) dlg_login
				.findViewById(R.id.remmberpassword);
		cbx_autoLogin = (CheckBox) dlg_login.findViewById(R.id.autologin);
		btn_start = (Button) dlg_login.findViewById(R.id.btn_start);
		btn_register = (Button) dlg_login.findViewById(R.id.btn_register);
		btn_start.setOnClickListener(new LoginOnClickListener());
		btn_register.setOnClickListener(new RegistOnClickListener());
		CheckBoxOnCheckChange listener = new CheckBoxOnCheckChange();
		cbx_repassword.setOnCheckedChangeListener(listener);
		cbx_autoLogin.setOnCheckedChangeListener(listener);
		evpassword.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				// When the password field gains focus and a username is entered, the username is
				// set on the shared UserInfo and checked with a RegisterCheckRS request.
				if (hasFocus
						&& !"".equals(evusername.getText().toString())) {
					UserInfo mUserInfo = GlobalData.getIns().getUserInfo();
					mUserInfo.setUserid(evusername
							.getText().toString());
					mRegisterCheckRS = new RegisterCheckRS(v.getContext());
					mRegisterCheckRS.handler = new NetHandler() {

						@Override
						public void netResponse(Object obj) {
							(new Thread(new Runnable() {
								@Override
								public void run() {
									Message msg = mHandler.obtainMessage();
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// Any code other than "01" marks the username field
											// with an error and moves focus back to it.
											if (obj instanceof RegisterCheckRS) {
												mRegisterCheckRS = (RegisterCheckRS) obj;
												if (!"01"
														.equals(mRegisterCheckRS.resCode_rev)) {
													evusername
															.setError("用户名错了吧？");
													evusername.requestFocus();
												}
											}
										}
									});
									msg.setTarget(mHandler);
								}
							})).start();
						}

						@Override
						public void netError(Object object, String error) {

						}
					};
					ZMCommSendThread.getInstance().postNetMsg(mRegisterCheckRS);
				}
			}
		});
		// The saved password is restored only when remember-password is on; an empty saved
		// username leaves the field blank.
		evusername.setText(reusername);
		if (remeberPwd) {
			cbx_repassword.setChecked(true);
			evpassword.setText(repassword);
		} else {
			cbx_repassword.setChecked(false);
		}
		if (autoLogin) {
			cbx_autoLogin.setChecked(true);
		} else {
			cbx_autoLogin.setChecked(false);
		}
		// Focus goes to the login button when both fields are filled, otherwise to the first empty
		// field. For example, with saved username "a" and no restored password, the password field
		// gets focus.
		if (!"".equals(reusername) && !"".equals( evpassword.getText().toString())) {
			btn_start.requestFocus();
		} else if ("".equals(reusername)) {
			evusername.requestFocus();
		} else if ("".equals( evpassword.getText().toString())) {
			evpassword.requestFocus();
		}
	}

	/**
	 * Opens the login dialog without trying auto-login, so switching accounts always waits for
	 * input.
	 */
	public void dialogChangeLoginView(Activity act) {
		initDialogLoginView(act);
	}

	public void dialogLoginView(Activity act) {
		initDialogLoginView(act);
		// Uses the credentials that initLoginData copied into UserInfo; login starts only if both
		// the saved username and password are non-empty.
		if (autoLogin) {
			String tmpUser = GlobalData.getIns().getUserInfo().getUserid();
			String tmpPwd = GlobalData.getIns().getUserInfo().getPassword();
			if (!"".equals(tmpUser) && !"".equals(tmpPwd)) {
				NetLoginStart(dlg_login.getContext());
			}
		}
	}

	/**
	 * 读取上次登录的数据
	 */
	private boolean initLoginData(Activity act) {
		// Missing string keys read as empty strings, and both flags read as true on first use.
		userInfoPreferences = act.getSharedPreferences(
				"user_info", Context.MODE_PRIVATE);
		reusername = userInfoPreferences.getString("usname", "");
		reUid = userInfoPreferences.getString("uid", "");
		repassword = userInfoPreferences.getString("password", "");
		retmppwd = userInfoPreferences.getString("tmppwd", "");
		remeberPwd = userInfoPreferences.getBoolean(
				"remeberPwd", true);
		autoLogin = userInfoPreferences.getBoolean("autoLogin",
				true);
		// Seeds the shared UserInfo with the saved credentials so an auto-login can send them.
		UserInfo mUserInfo = GlobalData.getIns().getUserInfo();
		mUserInfo.setUserid(reusername);
		mUserInfo.setPassword(repassword);
		return autoLogin;
	}

	class CheckBoxOnCheckChange implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			// Each change is committed to preferences right away.
			switch (buttonView.getId()) {
				case R.id.remmberpassword: {
                    if (isChecked) {
                        remeberPwd = true;
                        userInfoPreferences.edit()
                                .putBoolean("remeberPwd", true)
                                .commit();
                    } else {
                        remeberPwd = false;
                        userInfoPreferences.edit()
                                .putBoolean("remeberPwd", false)
                                .commit();
                        // Unchecking remember-password also unchecks auto-login, which fires this
                        // listener again and stores autoLogin as false. Checking auto-login does
                        // not turn remember-password on.
                        cbx_autoLogin.setChecked(false);
                    }
                    break;
                }
				case R.id.autologin: {
                    if (isChecked) {
                        autoLogin = true;
                        userInfoPreferences.edit()
                                .putBoolean("autoLogin", true)
                                .commit();
                    } else {
                        autoLogin = false;
                        userInfoPreferences.edit()
                                .putBoolean("autoLogin", false)
                                .commit();
                    }
                    break;
                }
			}
		}
	}

	/**
	 * 登录按钮事件
	 */
	class LoginOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			String username = evusername.getText()
					.toString();
			String password = evpassword.getText()
					.toString();
			// Empty fields get an inline error and focus, and no request is sent. Otherwise the
			// entered values replace the UserInfo credentials before the login starts.
			if ("".equals(username)) {
				evusername.requestFocus();
				evusername.setError("用户名不能为空");
			} else if ("".equals(password)) {
				evpassword.requestFocus();
				evpassword.setError("密码不能为空");
			} else {
				UserInfo mUserInfo = GlobalData.getIns().getUserInfo();
				mUserInfo.setUserid(username);
				mUserInfo.setPassword(password);
				NetLoginStart(dlg_login.getContext());
			}
		}
	}

	/**
	 * 注册按钮事件
	 */
	class RegistOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The register dialog opens on MainActivityGroup's instance, not on the activity this
			// dialog was built with.
			dlg_login.cancel();
			publicRegistDialog.getInsatnce().dialogRegistView(
					MainActivityGroup.getInstance());
		}
	}

	/**
	 * 发送登录网络数据
	 */
	public void NetLoginStart( Context context) {
		// This local LoginRS is separate from the mLoginRS field; the field is set only when a
		// response arrives.
		LoginRS mLoginRS = new LoginRS(context);
		mLoginRS.handler = new loginNet();
		ZMCommSendThread.getInstance().postNetMsg(mLoginRS);
		btn_start.setClickable(true);
		// Stored in m_Dialog so closeProgress can dismiss it; a second call replaces the reference
		// to the earlier dialog.
		m_Dialog = new ProgressDialog(context);
		m_Dialog.setIcon(R.drawable.tishi1);
		// 点击后实现转圈吧
		m_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 提示框标题
		m_Dialog.setTitle("请稍候...");
		// 提示内容
		m_Dialog.setMessage("正在登录中...");
		m_Dialog.setIndeterminate(false);
		// 可取消
		m_Dialog.setCancelable(true);
		m_Dialog.show();
	}

	/**
	 * 关闭dialog
	 */
	public void closeProgress() {

		// Setting m_Dialog to null makes repeated calls do nothing; an exception from dismiss is
		// printed and not rethrown.
		try {
			if (m_Dialog != null) {
				m_Dialog.dismiss();
				m_Dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录返回处理
	 */
	class loginNet implements NetHandler {
		@Override
		public void netResponse(Object obj) {
			(new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					Log.i("life", "mHandler==>" + msg);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (obj instanceof LoginRS) {
								mLoginRS = (LoginRS) obj;
								updateUI(mLoginRS);
							}
						}
					});
					msg.setTarget(mHandler);
				}
			})).start();
		}

		@Override
		public void netError(Object object, String error) {
		}
	}

	public void updateUI(LoginRS mLoginRS) {
		closeProgress();
		btn_start.setClickable(true);
		// With a null code only the progress dialog closes. Otherwise resCode_rev is parsed as a
		// decimal integer.
		if (mLoginRS.resCode_rev != null) {
			int errorCode = Integer.valueOf(mLoginRS.resCode_rev);
			// 0 means success. 100, 200 and 300 hide the login button and toast the server
			// message. Any other code only closes the progress dialog.
			if (errorCode == 0) {
				MainActivityGroup.getInstance().setLoginBtnVisibility(true);
				// A checked box only sets its flag to true; the flags were already set to false by
				// the checkbox listener when unchecked.
				if (cbx_repassword.isChecked()) {
					remeberPwd = true;
				}
				if (cbx_autoLogin.isChecked()) {
					autoLogin = true;
				}
				// Re-fetches the same "user_info" file through MainActivityGroup, so the values
				// below overwrite what initLoginData read.
				userInfoPreferences = MainActivityGroup
						.getInstance().getSharedPreferences(
								"user_info", Context.MODE_PRIVATE);
				// The stored username is the one sent in the request, taken from UserInfo before
				// the response fields are copied in.
				userInfoPreferences
						.edit()
						.putString("usname",
								GlobalData.getIns().getUserInfo()
										.getUserid()).commit();
				// The password is kept when either flag is on; otherwise an empty string is saved.
				// For example, remember off and auto-login on still stores it.
				userInfoPreferences
						.edit()
						.putString("password", remeberPwd || autoLogin
								? GlobalData.getIns().getUserInfo()
										.getPassword() : "").commit();
				// Each value is written in its own edit with a synchronous commit.
				userInfoPreferences.edit()
						.putString("uid", mLoginRS.uid_rev).commit();
				userInfoPreferences.edit()
						.putBoolean("remeberPwd", remeberPwd)
						.commit();
				userInfoPreferences.edit()
						.putBoolean("autoLogin", autoLogin).commit();
				userInfoPreferences.edit()
						.putString("tmppwd", mLoginRS.tmppwd_rev).commit();
				// The shared UserInfo now takes the server's account data, including usname_rev as
				// the user id.
				UserInfo mUserInfo = GlobalData.getIns().getUserInfo();
				mUserInfo.setUserid(mLoginRS.usname_rev);
				mUserInfo.setTmppwd(mLoginRS.tmppwd_rev);
				mUserInfo.setUid(mLoginRS.uid_rev);
				mUserInfo.setUmoney(mLoginRS.umoney_rev);
				mUserInfo.setUscore(mLoginRS.uscore_rev);
				mUserInfo.setIDCardNumber(mLoginRS.IDCardNumber_rev);
				mUserInfo.setMobile(mLoginRS.Mobile_rev);
				// The toast depends on the auto-login flag, not on whether this login was started
				// automatically.
				if (autoLogin) {
					MyToast.createToast(
							dlg_login.getContext(),
							"自动登陆成功！", 1, 50, 0);
				} else {
					MyToast.createToast(
							dlg_login.getContext(),
							mLoginRS.msg_rev, 1, 50, 0);
				}
				// The login dialog closes only on success; error codes leave it open for another
				// try.
				dlg_login.cancel();
			} else if (errorCode == 100) {
				MainActivityGroup.getInstance().setLoginBtnVisibility(false);
				MyToast.createToast(dlg_login.getContext(),
						mLoginRS.msg_rev, 1, 50, 0);
			} else if (errorCode == 200) {
				MainActivityGroup.getInstance().setLoginBtnVisibility(false);
				MyToast.createToast(dlg_login.getContext(),
						mLoginRS.msg_rev, 1, 50, 0);
			} else if (errorCode == 300) {
				MainActivityGroup.getInstance().setLoginBtnVisibility(false);
				MyToast.createToast(dlg_login.getContext(),
						mLoginRS.msg_rev, 1, 50, 0);
			}
		}
	}
}

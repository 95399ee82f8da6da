/*
 * Shows an editable personal-profile form, checks the input and sends the changes to the server,
 * then reacts to the server's reply. onAttach keeps the host activity. onCreateView binds the
 * views, reads the current profile from the fragment arguments and calls addListener. The confirm
 * button merges the form text with those values, validates them and posts a PersonInfoModifyRS to
 * ZMCommSendThread. The reply comes back through netResponse or netError, and updateUI routes it
 * on the result code. The string fields hold the working profile, shared by the arguments, the
 * radio group and the confirm handler.
 */
package com.obrerel.tvcp.personinfofragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.PersonInfoModifyRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.BankInfo;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.CheckFormat;
import com.obrerel.tvcp.utils.DataEncryptionUtils;
import com.obrerel.tvcp.utils.MyToast;

public class UserInfoModifyFragment extends Fragment implements NetHandler {
	private FragmentActivity activity;
	private View userInfoLayout;
	TextView tv_username;
	EditText tv_zsname;
	EditText tv_email;
	EditText tv_phone;
	EditText tv_identity_card;
	EditText tv_bank_id;
	EditText tv_bank_name;
	EditText tv_bank_address;
	EditText tv_uppwd;
	ImageButton btn_confirm,btn_return;
	RadioGroup rd_sex;
	RadioButton radiobutton1,radiobutton2;
	/**
	 * Working profile values. They start from the fragment arguments; on confirm, any non-empty
	 * field text replaces them, while sex comes only from the radio group.
	 */
	String zsname;
	String sex;
	String phone;
	String email;
	String sfid;
	String bankid;
	String bankname;
	String bankaddress;
	String uppwd;

	/**
	 * Bound to the looper of the thread that creates the fragment, so posted runnables run there
	 * rather than on the network thread.
	 */
	private Handler mHandler = new Handler() {
	};

	@Override
	public void netResponse(final Object obj) {
		// The new thread does no UI work itself; it only posts the reply to mHandler so updateUI
		// runs on the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Replies of any other type are ignored.
						if (obj instanceof PersonInfoModifyRS) {
							muserInfoRs = (PersonInfoModifyRS) obj;
							updateUI(muserInfoRs);
						}

					}
				});
				msg.setTarget(mHandler);

			}
		}).start();
	}

	PersonInfoModifyRS muserInfoRs;

	public void updateUI(PersonInfoModifyRS muserInfoRs) {
		// A reply with no result code changes nothing. A code that is not numeric makes
		// Integer.valueOf throw NumberFormatException.
		if (muserInfoRs.resCode_rev != null) {
			int resCode_rev;
			resCode_rev = Integer.valueOf(muserInfoRs.resCode_rev);
			Log.i("life", "mlotteryRs.resCode_rev=" + muserInfoRs.resCode_rev);
			switch (resCode_rev) {
			// Code 0 is success: show a toast and swap this form for PersonInfoFragment in the
			// same container. Code 500 opens the login dialog. Any other code shows the server's
			// message.
			case 0:
				MyToast.createToast(activity, "修改个人资料成功！", 2000, 50, 10);
				// 新打开 个人资料页面
				FragmentManager fragmentManager = activity
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				Fragment fragment = new PersonInfoFragment();
				transaction.replace(R.id.contentMiddleRightViews, fragment);
				transaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				transaction.commit();
				break;
			case 500:
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			default:
				MyToast.createToast(activity, muserInfoRs.msg_rev, 2000, 50, 10);
				break;
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a FragmentActivity, otherwise it throws
		// ClassCastException. The stored activity later supplies toasts and the fragment manager.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		userInfoLayout = inflater.inflate(R.layout.personinfomodify, null);
		rd_sex = (RadioGroup) userInfoLayout.findViewById(R.id.radiogroup1);
		radiobutton1=(RadioButton) userInfoLayout.findViewById(R.id.radiobutton1);
		radiobutton2=(RadioButton) userInfoLayout.findViewById(R.id.radiobutton2);
		tv_username = (TextView) userInfoLayout.findViewById(R.id.tv_username3);
		tv_zsname = (EditText) userInfoLayout.findViewById(R.id.tv_zsname3);
		tv_email = (EditText) userInfoLayout.findViewById(R.id.tv_email1);
		tv_phone = (EditText) userInfoLayout.findViewById(R.id.tv_phone3);
		tv_identity_card = (EditText) userInfoLayout
				.findViewById(R.id.tv_identity_card1);
		tv_bank_id = (EditText) userInfoLayout.findViewById(R.id.tv_bank_id1);
		// The watcher reads tv_bank_name only when the text changes, which happens after the
		// assignment further down has run.
		tv_bank_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 输入满6位时按卡号前缀带出银行名称
				if (s.length() == 6) {
					// The lookup fires only when the length is exactly 6, so typing a seventh
					// digit does not repeat it. Clearing the field to length 0 clears the bank
					// name.
					tv_bank_name.setText(BankInfo.getNameOfBank(s.toString().toCharArray(), 0));
				} else if (s.length() == 0) {
					tv_bank_name.setText("");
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
		tv_bank_name = (EditText) userInfoLayout
				.findViewById(R.id.tv_bank_name1);
		tv_bank_address = (EditText) userInfoLayout
				.findViewById(R.id.tv_bank_address1);
		tv_uppwd = (EditText) userInfoLayout.findViewById(R.id.tv_uppwp3);
		btn_confirm = (ImageButton) userInfoLayout
				.findViewById(R.id.btn_personinfo_confirm);
		btn_return = (ImageButton) userInfoLayout.findViewById(R.id.btn_personinfo_return);
		// getArguments() must not be null here. The name, sex, phone, email and ID values may come
		// back null; the three bank values default to "".
		zsname = this.getArguments().getString("zsname");
		sex = this.getArguments().getString("sex");
		// A missing or empty sex becomes "男" and checks radiobutton1. Any value other than the two
		// known ones leaves both buttons unchecked and is kept as it is.
		if (sex == null || "".equals(sex)) {
			sex = "男";
		}
		if ("男".equals(sex)) {
			radiobutton1.setChecked(true);
			radiobutton1.requestFocus();

		} else if("女".equals(sex)){
			radiobutton2.setChecked(true);
			radiobutton2.requestFocus();
		}
		phone = this.getArguments().getString("phone");
		email = this.getArguments().getString("email");
		sfid = this.getArguments().getString("sfid");
		bankid = this.getArguments().getString("bankid", "");
		bankname = this.getArguments().getString("bankname", "");
		bankaddress = this.getArguments().getString("bankaddress", "");

		// Each time the address field gains focus, it shows an error popup with an icon as a
		// format example. The drawable needs explicit bounds, here 30x30, for setError to draw it.
		tv_bank_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (tv_bank_address.isFocused()) {
					Drawable d = getResources().getDrawable(R.drawable.cst_icon);
					d.setBounds(0, 0, 30, 30);
					tv_bank_address.setError(
							"如:广东省深圳市南山区***",
							d);
				}
			}
		});
		// Assumes GlobalData already holds a logged-in user.
		tv_username.setText(GlobalData.getIns().getUserInfo().getUserid());
		addListener();
		return userInfoLayout;
	}

	public void addListener() {
		// Existing values are set as hints, not as text, so a field the user leaves blank reads as
		// "" on confirm and the old value is kept. Name, phone and bank card are masked with
		// setStarHide over fixed index ranges.
		if (zsname == null || zsname.equals("")) {

		} else {
			String zsname2 = DataEncryptionUtils.setStarHide(zsname, 1,
					zsname.length());

			tv_zsname.setHint(zsname2);
		}
		if (phone == null || phone.equals("")) {
		} else {
			String phone2 = DataEncryptionUtils.setStarHide(phone, 3, 8);
			tv_phone.setHint(phone2);
		}
		if (email == null || email.equals("")) {

		} else {
			tv_email.setHint(email);
		}
		if (sfid == null || sfid.equals("")) {

		} else {
			// Once an ID number exists, it is shown masked as real text and the field is disabled,
			// so the confirm handler skips it and sends the stored sfid.
			String sfid2 = DataEncryptionUtils.setStarHide(sfid, 6, 13);
			tv_identity_card.setText(sfid2);
			tv_identity_card.setEnabled(false);
			tv_identity_card.setFocusable(false);
		}
		if (bankid == null || bankid.equals("")) {

		} else {
			String bankid2 = DataEncryptionUtils.setStarHide(bankid, 8,
					bankid.length());
			tv_bank_id.setHint(bankid2);
		}
		if (bankname == null || bankname.equals("")) {

		} else {
			tv_bank_name.setHint(bankname);
		}
		if (bankaddress == null || bankaddress.equals("")) {

		} else {
			tv_bank_address.setHint(bankaddress);
		}

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 输入框为空时沿用原有资料
				email = tv_email.getText().toString().equals("") ? email
						: tv_email.getText().toString();

				zsname = tv_zsname.getText().toString().equals("") ? zsname
						: tv_zsname.getText().toString();

				phone = tv_phone.getText().toString().equals("") ? phone
						: tv_phone.getText().toString();
				// A disabled field means the ID is already on file, so its masked text must not
				// replace sfid.
				if(tv_identity_card.isEnabled()){
					sfid = tv_identity_card.getText().toString();
				}
				bankid = tv_bank_id.getText().toString().equals("") ? bankid
						: tv_bank_id.getText().toString();
				bankaddress = tv_bank_address.getText().toString().equals("") ? bankaddress
						: tv_bank_address.getText().toString();
				bankname = tv_bank_name.getText().toString().equals("") ? bankname
						: tv_bank_name.getText().toString();
				// The first failed check shows a toast and no request is sent. isIDSFCard returns
				// "" for a valid ID and an error message otherwise. The bank checks count
				// characters: with no saved card and an empty field, bankid is "" and fails at 0 <
				// 12, while a 16-digit card number passes.
				if (!CheckFormat.isPhoneNum(phone)) {
					MyToast.createToast(activity, "联系电话有误！", 2000, 50, 10);

				} else if (!CheckFormat.isEmail(email)) {
					MyToast.createToast(activity, "邮箱有误！", 2000, 50, 10);

				} else if (!("".equals(CheckFormat.isIDSFCard(sfid)))) {
					MyToast.createToast(activity,
							CheckFormat.isIDSFCard(sfid), 2000, 50, 10);

				} else if (bankid.length() < 12) {
					MyToast.createToast(activity, "银行卡号码不能少于12位！", 2000, 50, 10);
				} else if (bankname.length() < 4) {
					MyToast.createToast(activity, "银行名字不能少于4位！", 2000, 50, 10);
				} else if (bankaddress.length() < 7) {
					MyToast.createToast(activity, "银行卡地址不能少于7位！", 2000, 50, 10);
				} else {
					// The password is read as typed, with no fallback, so it may be empty.
					uppwd = tv_uppwd.getText().toString();
					muserInfoRs = new PersonInfoModifyRS(activity,zsname, sex, phone,
							email, sfid, bankid, bankname, bankaddress, uppwd);
					// Setting the handler routes the reply to netResponse or netError.
					muserInfoRs.handler = UserInfoModifyFragment.this;
					ZMCommSendThread.getInstance().postNetMsg(muserInfoRs);
				}

			}
		});
		// Return throws away any edits and reopens PersonInfoFragment, the same way success does.
		btn_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = activity
						.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				Fragment fragment = new PersonInfoFragment();
				transaction.replace(R.id.contentMiddleRightViews, fragment);
				transaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				transaction.commit();
			}
		});
		rd_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// sex follows the radio group at once, so a confirm sends the latest choice.
				if (checkedId == R.id.radiobutton1) {
					sex = "男";
				}
				if (checkedId == R.id.radiobutton2) {
					sex = "女";
				}
			}
		});
	}

	@Override
	public void netError(Object object, String error) {
		// On any network error, shows a generic alert through CSTTool with code 0. The callback
		// does nothing.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}

}

/*
 * Lets the user change the account password. The confirm button checks the two new entries
 * locally, then posts a ModifyPasswordRS request through ZMCommSendThread with this fragment as
 * its handler. The reply comes back through netResponse, which moves onto mHandler before updateUI
 * reads the result code. On success the stored temporary password is replaced and the container is
 * swapped back to a new PersonInfoFragment, just as the return button does.
 */
package com.obrerel.tvcp.personinfofragment;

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
import android.widget.EditText;
import android.widget.ImageButton;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.ModifyPasswordRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.MyToast;

public class PasswordModifyFragment extends Fragment implements NetHandler{

	private EditText et_oldpassword;
	private EditText et_newpassword1;
	private EditText et_newpassword2;
	private ImageButton btn_personinfo_return2;
	private ImageButton btn_personinfo_confirm2;
	private View passwordModlayout;
	private FragmentActivity activity;
    /**
     * Because this is created in a field initializer, it is bound to the looper of the thread that
     * builds the fragment. PersonInfoFragment builds this fragment inside a click listener, so
     * work posted here runs on the main thread.
     */
    private Handler mHandler = new Handler() {
    };
	ModifyPasswordRS mPasswordRS;

	@Override
	public void netResponse(Object obj) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=mHandler.obtainMessage();
				// updateUI touches views, so the cast and the update run inside this Runnable on
				// the handler's thread rather than on the worker thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(obj instanceof ModifyPasswordRS){
							mPasswordRS=(ModifyPasswordRS) obj;
							updateUI(mPasswordRS);
						}
						
					}
				});
				msg.setTarget(mHandler);
			}
		});
		thread.start();
	}
	public void updateUI(ModifyPasswordRS mPasswordRS) {
		// A null result code makes updateUI do nothing. A code that is not a decimal integer makes
		// Integer.valueOf throw NumberFormatException.
		if (mPasswordRS.resCode_rev!=null) {
			int error = Integer.valueOf(mPasswordRS.resCode_rev);
			
			switch (error) {
			case 0:
				MyToast.createToast(activity, "修改密码成功", 2000, 50, 10);
				//修改了密码也应该修改本地存储的密码
				GlobalData.getIns().getUserInfo().setTmppwd(mPasswordRS.tmppwd_rev);
				
				// The new PersonInfoFragment requests account data again from its onStart, so the
				// info page reloads after the change.
				FragmentManager manager = activity.getSupportFragmentManager();
    			FragmentTransaction ft = manager.beginTransaction();
    			Fragment fragment = new PersonInfoFragment();
    			ft.replace(R.id.contentMiddleRightViews, fragment);
    			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    			ft.commit();
    			break;
			// 300 reports a rejected old password and 500 asks the user to log in again. Every
			// other nonzero code falls to the generic failure toast.
			case 300:
				MyToast.createToast(activity, "原始密码错误", 2000, 50, 10);
				break;
			case 500:
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			default:
				MyToast.createToast(activity, "修改失败", 2000, 50, 10);
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		passwordModlayout = inflater.inflate(R.layout.passwordmodify, null);

		// 获取控件
		et_oldpassword = (EditText) passwordModlayout
				.findViewById(R.id.ev_old_password);
		et_newpassword1 = (EditText) passwordModlayout
				.findViewById(R.id.ev_new_password1);
		et_newpassword2 = (EditText) passwordModlayout
				.findViewById(R.id.ev_new_password2);
		btn_personinfo_return2 = (ImageButton) passwordModlayout
				.findViewById(R.id.btn_personinfo_return2);
		btn_personinfo_confirm2 = (ImageButton) passwordModlayout
				.findViewById(R.id.btn_personinfo_confirm2);
		addListener();
		
		return passwordModlayout;
	}

	public void addListener() {
		btn_personinfo_confirm2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String password1 = et_newpassword1.getText().toString();
				String password2 = et_newpassword2.getText().toString();
				// Mismatch is checked before length. For example, "abc12" typed into both fields
				// passes the first test and is then refused as shorter than six characters.
				if (!password1.equals(password2)) {
					MyToast.createToast(activity, "两次输入密码不一致", 2000, 50, 10);
				}else if(password1.length() < 6) {
					MyToast.createToast(activity, "密码长度不能少于6位", 2000, 50, 10);
				}else {
					// The request carries the old and new text. Its handler is set before posting,
					// so it is in place before ZMCommSendThread receives the message. The field is
					// later overwritten by the reply object in netResponse.
					mPasswordRS=new ModifyPasswordRS(activity,et_oldpassword.getText().toString(), et_newpassword1.getText().toString());
					mPasswordRS.handler=PasswordModifyFragment.this;
					ZMCommSendThread.getInstance().postNetMsg(mPasswordRS);
				}
			}
			
		});
		
		
		btn_personinfo_return2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Returning builds a new PersonInfoFragment rather than popping a back stack,
				// because no transaction here calls addToBackStack.
				FragmentManager manager = activity.getSupportFragmentManager();
    			FragmentTransaction ft = manager.beginTransaction();
    			Fragment fragment = new PersonInfoFragment();
    			ft.replace(R.id.contentMiddleRightViews, fragment);
    			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    			ft.commit();
			}
			
		});
	}
	@Override
	public void netError(Object object, String err) {

		// Network failures go to CSTTool.AlertError with code 0, the handler and a callback that
		// does nothing, so no retry or navigation follows.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {

			}
		});
	}
}

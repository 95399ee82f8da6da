/*
 * Shows the signed-in user's account details. Each onStart posts a MyLotteryAccountShowRS request
 * with this fragment as handler, and netResponse moves the reply onto mHandler. updateUI then
 * dispatches on the result code. On code 0, setUserInfo copies the fields into the String members
 * and fills the TextViews, hiding parts of several values. The two buttons replace the shared
 * content container with PasswordModifyFragment or with UserInfoModifyFragment, and the latter
 * receives the copied fields as arguments.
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
import android.widget.Button;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryAccountShowRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.DataEncryptionUtils;
import com.obrerel.tvcp.utils.MyToast;

public class PersonInfoFragment extends Fragment implements NetHandler{
	TextView tv_username;
	TextView tv_zsname;
	TextView tv_phone;
	TextView tv_sex;
	TextView tv_email;
	TextView tv_identity_card;
	TextView tv_bank_id;
	TextView tv_bank_name;
	TextView tv_bank_address;
	Button btn_modifypassword;
	Button btn_modifyinfo;
	private View personInfoLayout;
	private FragmentActivity activity;
	/**
	 * These are copies of the last successful reply, kept so the modify-info button can pass them
	 * on. They stay null until a code 0 reply has arrived, so a click before that sends null
	 * arguments.
	 */
	String username;
	String zsname;
	String sex;
	String phone;
	String email;
	String sfid;
	String bankid;
	String bankname;
	String bankaddress;
	/**
	 * This is bound to the looper of the constructing thread. The fragment is constructed in click
	 * listeners of PersonalInfoActGroups and PasswordModifyFragment, so posted work runs on the
	 * main thread.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg){}

	};
	MyLotteryAccountShowRS mRecordShowRS;
	@Override
	public void netResponse(Object obj) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=mHandler.obtainMessage();
				// Posting lets updateUI touch views on the handler's thread. The type check
				// silently drops a reply of any other type.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(obj instanceof MyLotteryAccountShowRS){
							mRecordShowRS=(MyLotteryAccountShowRS) obj;
							updateUI(mRecordShowRS);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		});
		thread.start();
	}
	/**
	 * This must run after onCreateView, because it writes to the TextViews found there. It is only
	 * called from updateUI for code 0.
	 */
	public void setUserInfo(MyLotteryAccountShowRS mRecordShowRS) {
		//用户名，证书名，性别，手机，邮箱，银行卡，银行卡开户行
		username = mRecordShowRS.usname_rev;
		zsname = mRecordShowRS.zsname_rev;
		sex = mRecordShowRS.sex_rev;
		phone = mRecordShowRS.phone_rev;
		email = mRecordShowRS.email_rev;
		sfid = mRecordShowRS.sfid_rev;;
		bankid = mRecordShowRS.bankid_rev;
		bankname = mRecordShowRS.bankname_rev;
		bankaddress = mRecordShowRS.bankaddress_rev;
		
		// Username and sex are shown as received. The other four values go through setStarHide
		// with start and end indices: 1 to the length for zsname, 3 to 8 for phone, 8 to the
		// length for bankid and 6 to 13 for sfid. A null zsname or bankid throws
		// NullPointerException at length().
		tv_username.setText(username);
		tv_sex.setText(sex);
		//对信息进行处理
        String middenZsname = DataEncryptionUtils.setStarHide(zsname,1,zsname.length());
        tv_zsname.setText(middenZsname);
        String middlePhone = DataEncryptionUtils.setStarHide(phone,3,8);
        tv_phone.setText(middlePhone);
        String middlebankid = DataEncryptionUtils.setStarHide(bankid,8,bankid.length());
        tv_bank_id.setText(middlebankid);
        String middlesfid = DataEncryptionUtils.setStarHide(sfid,6,13);
        tv_identity_card.setText(middlesfid);
        // Once a non-empty ID string is shown, the ID view is disabled, and nothing here enables
        // it again.
        if(middlesfid!=null && !"".equals(middlesfid)) {
        	tv_identity_card.setEnabled(false);
        }
		tv_email.setText(email);
		tv_bank_name.setText(bankname);
		tv_bank_address.setText(bankaddress);
	}
	public void updateUI(MyLotteryAccountShowRS mRecordShowRS) {
		// Codes 100, 200, 300 and any unlisted nonzero code all show the server's msg_rev text.
		// Code 500 opens the login dialog instead, and a null code does nothing.
		if (mRecordShowRS.resCode_rev!=null) {
			int error = Integer.valueOf(mRecordShowRS.resCode_rev);
			switch (error) {
			case 0:
				setUserInfo(mRecordShowRS);
				break;
			case 100:
				MyToast.createToast(activity, mRecordShowRS.msg_rev, 2000, 50, 10);
				break;
			case 200:
				MyToast.createToast(activity, mRecordShowRS.msg_rev, 2000, 50, 10);
				break;
			case 300:
				MyToast.createToast(activity, mRecordShowRS.msg_rev, 2000, 50, 10);
				break;
			case 500:
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			default:
				MyToast.createToast(activity, mRecordShowRS.msg_rev, 2000, 50, 10);
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//加载布局
		personInfoLayout = inflater.inflate(R.layout.personinfo,null);
		
		//TextView获取控件
		
		tv_username = (TextView) personInfoLayout.findViewById(R.id.tv_username2);
		tv_zsname = (TextView) personInfoLayout.findViewById(R.id.tv_zsname2);
		tv_phone = (TextView) personInfoLayout.findViewById(R.id.tv_phone2);
		tv_sex = (TextView) personInfoLayout.findViewById(R.id.tv_sex);
		tv_email = (TextView) personInfoLayout.findViewById(R.id.tv_email);
		tv_identity_card = (TextView) personInfoLayout.findViewById(R.id.tv_identity_card);
		tv_bank_id = (TextView) personInfoLayout.findViewById(R.id.tv_bank_id);
		tv_bank_name = (TextView) personInfoLayout.findViewById(R.id.tv_bank_name);
		tv_bank_address = (TextView) personInfoLayout.findViewById(R.id.tv_bank_address);
		btn_modifypassword = (Button) personInfoLayout.findViewById(R.id.btn_modifypassword);
		btn_modifyinfo = (Button) personInfoLayout.findViewById(R.id.btn_modifyinfo);
		//修改密码按钮的监听
		btn_modifypassword.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Replacing without addToBackStack drops this fragment, and coming back creates a
				// new instance that requests the data again.
				FragmentManager manager = activity.getSupportFragmentManager();
    			FragmentTransaction ft = manager.beginTransaction();
    			Fragment fragment = new PasswordModifyFragment();
    			ft.replace(R.id.contentMiddleRightViews, fragment);
    			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    			ft.commit();
			}
			
		});
		//修改信息按钮监听
		btn_modifyinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentManager manager = activity.getSupportFragmentManager();
    			FragmentTransaction ft = manager.beginTransaction();
    			// The arguments carry the copied account fields, each under its own name as key.
    			// The username is not included.
    			Fragment fragment = new UserInfoModifyFragment();
    			Bundle bundle = new Bundle();
    			bundle.putString("zsname", zsname);
    			bundle.putString("sex", sex);
    			bundle.putString("phone", phone);
    			bundle.putString("email", email);
    			bundle.putString("sfid", sfid);
    			bundle.putString("bankid", bankid);
    			bundle.putString("bankname", bankname);
    			bundle.putString("bankaddress", bankaddress);
    			fragment.setArguments(bundle);
    			ft.replace(R.id.contentMiddleRightViews, fragment);
    			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    			ft.commit();
			}
		});
		
		return personInfoLayout;
	}//fragment起来后，回调上层协议，进行数据交互
	@Override
	public void onStart() {
		// A new request object is built on every start, so each return to this page, for example
		// after a password change, fetches fresh data.
		mRecordShowRS = new MyLotteryAccountShowRS(activity);
		mRecordShowRS.handler=this;
		ZMCommSendThread.getInstance().postNetMsg(mRecordShowRS);
		super.onStart();
	}
	
	
	
	@Override
	public void netError(Object object, String err) {
		
		// Failures go to CSTTool.AlertError with code 0 and an empty callback, so the views keep
		// whatever the last successful reply filled in.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			
			@Override
			public void execute() {
				
			}
		});
	}
	
	
	
}

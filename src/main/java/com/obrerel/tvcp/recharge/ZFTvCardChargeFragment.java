/*
 * Collects a top-up card number, card password, account and amount, checks them on the submit tap,
 * then queues a ZFTVCardChargeRs request on ZMCommSendThread with this fragment set as its
 * NetHandler. When netResponse is called, the result is passed through a short-lived thread to
 * mHandler, and updateUI then shows a toast or a login dialog based on the returned code.
 * shenzhifu_Rs holds the request that was sent and is later replaced by the response object.
 */
package com.obrerel.tvcp.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.ZFTVCardChargeRs;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.MyToast;

public class ZFTvCardChargeFragment  extends  Fragment implements View.OnClickListener,NetHandler{
	private View ZFAlipayLayout;
	private Activity activity;
	
	Button buttonOK;
	EditText eTextCard;//充值卡号
	EditText eTextPassword;//充值密码
	EditText recharge_tvcard_user;//充值账号
	EditText recharge_tvcard_money;//充值金额
	
	
	String card;
	String password;
    public  ZFTVCardChargeRs shenzhifu_Rs;//充值rs
	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that builds
	 * the fragment; updateUI runs on that thread.
	 */
	Handler mHandler = new Handler();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on the root element of the XML
		// are not applied.
		ZFAlipayLayout = inflater.inflate(R.layout.tvcardsummit, null);
		initView();
		return ZFAlipayLayout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void initView(){
		buttonOK = (Button)ZFAlipayLayout.findViewById(R.id.recharge_tvcard_btn_submit);
		buttonOK .setOnClickListener(this);
		eTextCard = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_tvcard_edt_card);
		eTextPassword = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_tvcard_edt_password);
		recharge_tvcard_user = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_tvcard_user);
		recharge_tvcard_money = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_tvcard_money);
		
		// A known user id is filled into the account field, which is then locked, and focus moves
		// to the card field; a null or empty id leaves the account field editable and gives it
		// focus.
		String username = GlobalData.getIns().getUserInfo().getUserid();
		if(username == null || "".equals(username)){
			recharge_tvcard_user.setFocusable(true);
			recharge_tvcard_user.setEnabled(true);
			recharge_tvcard_user.requestFocus();
		}else{
			recharge_tvcard_user.setText(username);	
			recharge_tvcard_user.setFocusable(false);
			recharge_tvcard_user.setEnabled(false);
			eTextCard.requestFocus();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		// Checks run in this order and stop at the first failure, e.g. card "12345" passes the
		// empty check but fails the 6-character check; the account field is never checked, and
		// only account and amount are trimmed.
		if ("".equals(eTextCard.getText().toString())) {
			MyToast.createToast(activity, "充值卡号不能为空", 1000, 50, 10);
		} else if (eTextCard.getText().toString().length() < 6 ) {
			MyToast.createToast(activity, "充值卡号不能少于6位", 1000, 50, 10);
		} else if ("".equals(eTextPassword.getText().toString())) {
			MyToast.createToast(activity, "充值密码不能为空", 1000, 50, 10);
		} else if ("".equals(recharge_tvcard_money.getText().toString().trim())) {
			MyToast.createToast(activity, "充值金额不能为空", 1000, 50, 10);	
		} else {
			card = eTextCard.getText().toString();
			password = eTextPassword.getText().toString();
			String sc_name = recharge_tvcard_user.getText().toString().trim();
			String money = recharge_tvcard_money.getText().toString().trim();
		  shenzhifu_Rs = new ZFTVCardChargeRs(activity, card, password, sc_name, money);
		  // Must be set before the request is queued so that the response has this fragment to
		  // report to.
		  shenzhifu_Rs.handler = this;
		  ZMCommSendThread.getInstance().postNetMsg(shenzhifu_Rs);
		}
	}




	@Override
	public void netResponse(Object obj) {
		
		// The worker thread only posts a runnable, so the instanceof check and updateUI run on
		// mHandler's thread; any object that is not a ZFTVCardChargeRs is dropped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
			
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(obj instanceof ZFTVCardChargeRs){
							shenzhifu_Rs = (ZFTVCardChargeRs)obj ;
							updateUI(shenzhifu_Rs);
						}
							
													
					}
				});
				msg.setTarget(mHandler);
				
			}
		}).start();
		
	}

	
	public void updateUI(ZFTVCardChargeRs shenzhifu_Rs){
		// A null code shows nothing; otherwise 0 shows success, 500 opens the login dialog, and
		// any other value shows the server's msg_rev text.
		if (shenzhifu_Rs.resCode_rev != null) {
			int errorCode = Integer.valueOf(shenzhifu_Rs.resCode_rev);
			if (errorCode == 0) {
				MyToast.createToast(activity, "充值成功", 1500, 50, 10);
			} else if (errorCode == 500) {
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			} else {
				MyToast.createToast(activity, shenzhifu_Rs.msg_rev, 1500, 50,10);
			}
		}
	}
	@Override
	public void netError(Object object, String error) {
	}
}

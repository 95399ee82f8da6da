/*
 * Sends a Shenzhoufu card recharge. It validates the amount, card number and password, then packs
 * them with the selected operator code into a ShenZhiFuChargeRs and posts it through
 * ZMCommSendThread, with this fragment as the response handler. netResponse moves the reply onto
 * mHandler's thread, where updateUI shows the outcome by result code: 0 means the request was
 * accepted, 500 opens the login dialog, and any other code shows the server's message.
 * opertor_value starts at "0" and follows the radio group.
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
import android.widget.RadioGroup;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.ShenZhiFuChargeRs;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.utils.MyToast;

public class ZFShenZhouFuFragment extends Fragment implements View.OnClickListener, NetHandler {
	private View ZFAlipayLayout;
	private Activity activity;
	Button buttonOK;
	EditText eTextMoney, eTextCard,eTextPassword;
	private RadioGroup radio_operator;
	/**
	 * Created without a Looper argument, so it posts to the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler();
	String money,card,password;
	private String opertor_value;
	public ShenZhiFuChargeRs shenzhifu_Rs;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ZFAlipayLayout = inflater.inflate(R.layout.shenzhifusummit, null);
		initView();	
		// Set after initView, so the default "0" (zf_radiobutton1) applies until the radio group
		// reports a change.
		opertor_value="0";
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

		buttonOK = (Button)ZFAlipayLayout.findViewById(R.id.recharge_szf_btn_submit);
		buttonOK.setOnClickListener(this);	
		eTextMoney  = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_szf_edt_money);
		eTextCard    = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_szf_edt_card);
		eTextPassword  = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_szf_edt_password);
		radio_operator = (RadioGroup)ZFAlipayLayout.findViewById(R.id.zf_radiogroup1);
		radio_operator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the three radio buttons to operator codes "0", "1" and "2". Any other id
				// leaves the previous code.
				if (checkedId == R.id.zf_radiobutton1) {
					opertor_value = "0";

                } else if (checkedId == R.id.zf_radiobutton2) {
                	opertor_value = "1";

                } else if (checkedId == R.id.zf_radiobutton3) {
                	opertor_value = "2";

                }
			}
		});
	}
	@Override
	public void onClick(View view) {
		// The checks run in order, and the first one that fails shows its toast and stops the
		// request. The toasts say the amount, card number or password cannot be empty, or that the
		// amount cannot be 0.
		if("".equals(eTextMoney.getText().toString())){
			MyToast.createToast(activity,"充值金额不能为空",1000,50,10);
		}else if(!"".equals(eTextMoney.getText().toString()) && Integer.parseInt(eTextMoney.getText().toString()) <= 0){
			MyToast.createToast(activity,"充值金额不能为0",1000,50,10);
		}else if("".equals(eTextCard.getText().toString())){
			MyToast.createToast(activity,"充值卡号不能为空",1000,50,10);
		}else if("".equals(eTextPassword.getText().toString())){
			MyToast.createToast(activity,"充值密码不能为空",1000,50,10);
		}else{
			money = eTextMoney.getText().toString();
			card = eTextCard.getText().toString();
			password = eTextPassword.getText().toString();
			//获取数据，传递到神州付那一块，
			shenzhifu_Rs = new ShenZhiFuChargeRs(activity, money, card, password, opertor_value);
			// The handler is set before posting so that the reply can reach netResponse.
			shenzhifu_Rs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(shenzhifu_Rs);

		}
	}
	@Override
	public void netResponse(final Object obj) {
		// The worker thread only posts a Runnable to mHandler, so the type check and updateUI run
		// on mHandler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Replies of any other type are ignored.
						if (obj instanceof ShenZhiFuChargeRs) {
							shenzhifu_Rs = (ShenZhiFuChargeRs) obj;
							updateUI(shenzhifu_Rs);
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
	
	public void updateUI(ShenZhiFuChargeRs shenzhifu_Rs){
		// A null result code shows nothing at all.
		if (shenzhifu_Rs.resCode_rev != null) {
			int errorCode = Integer.valueOf(shenzhifu_Rs.resCode_rev);
			// For example, resCode_rev "0" gives the toast asking the user to check the balance in
			// one minute.
			if (errorCode == 0) {
				MyToast.createToast(activity,"充值请求已收到，请您1分钟后在查询您的余额",1500,50,10);
			} else if(errorCode == 500){
				publicLoginDialog.getInsatnce().dialogLogin(activity);
			}else{
				MyToast.createToast(activity,shenzhifu_Rs.msg_rev,1500,50,10);
			}

		}
	}

}

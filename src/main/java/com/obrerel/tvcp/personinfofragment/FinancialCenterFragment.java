/*
 * Shows the signed-in user's name, balance and score, and opens the transaction-detail screen.
 * onStart builds a MyLotteryAccountShowRS with this fragment as its handler and posts it through
 * ZMCommSendThread. The reply comes back through netResponse, which hands it to mHandler so
 * updateUI runs on the handler's thread. onAttach must store the activity before onStart uses it.
 * onCreateView must bind the text views before a reply arrives.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryAccountShowRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.MyToast;

public class FinancialCenterFragment extends Fragment implements NetHandler{
	private FragmentActivity activity;
	private FragmentManager manager;
	ImageButton btn_jiaoyidetail;// 交易详情
	View financialcenterLayout;// 布局view
	TextView tv_username, tv_money, tv_score;// 用户，钱，经验值
	MyLotteryAccountShowRS mRecordShowRS;
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {

		};
	};
	
	@Override
	public void onAttach(Activity activity) {
		// The cast needs the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);

	}
	
	@Override
	public void netResponse(final Object obj) {
		// The worker thread only posts a runnable to mHandler, so the view updates in updateUI run
		// on the Looper thread that mHandler was created on.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Replies of any other type are dropped without effect.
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
	
	public void updateUI(MyLotteryAccountShowRS rs) {
		int errorCode = 0;
		// A null result code leaves the screen unchanged. A code that is not numeric makes
		// Integer.valueOf throw NumberFormatException.
		if (rs.resCode_rev != null) {
			errorCode = Integer.valueOf(rs.resCode_rev);
			switch (errorCode) {
			// Only code 0 carries account data; the three fields are shown as the server sent
			// them.
			case 0:
				tv_username.setText(rs.usname_rev);
				tv_money.setText(rs.umoney_rev);
				tv_score.setText(rs.uscore_rev);
                break;
            case 100:
    			MyToast.createToast(activity, rs.msg_rev, 2000, 50, 10);
                break;
			case 200:
    			MyToast.createToast(activity, rs.msg_rev, 2000, 50, 10);
				break;
            case 300:
            	MyToast.createToast(activity, rs.msg_rev, 2000, 50, 10);
                break;
			// Code 500 asks the user to log in again instead of showing the message.
			case 500:
				//重新登录
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			default:
				MyToast.createToast(activity, rs.msg_rev, 2000, 50, 10);
				break;
			}
		} 
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new request is built on every start, so returning to this fragment reloads the
		// figures.
		mRecordShowRS = new MyLotteryAccountShowRS(activity);
		mRecordShowRS.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mRecordShowRS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局
		financialcenterLayout = inflater
				.inflate(R.layout.financialcenter, null);
		// Kept so the button's click listener can start a transaction later.
		manager = getFragmentManager();
		initView();
		return financialcenterLayout;
	}
	
	@Override
	public void netError(Object object, String error) {
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
				
			}
		});
	}

	public void initView() {
		tv_username = (TextView) financialcenterLayout
				.findViewById(R.id.tv_username);
		tv_money = (TextView) financialcenterLayout
				.findViewById(R.id.tv_mymoney1);
		tv_score = (TextView) financialcenterLayout.findViewById(R.id.tv_myscore1);
		btn_jiaoyidetail = (ImageButton) financialcenterLayout
				.findViewById(R.id.btn_jiaoyidetails);
		btn_jiaoyidetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FragmentTransaction ft = manager.beginTransaction();
				JiaoYiDetailsFragment jiaoyiFragment = new JiaoYiDetailsFragment();
				// The detail fragment takes over the contentMiddleRightViews container with a
				// fade.
				ft.replace(R.id.contentMiddleRightViews, jiaoyiFragment);
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.commit();
			}

		});
	}

}

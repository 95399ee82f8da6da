/*
 * Shows the main menu: each image button swaps a child activity group into the content container,
 * while startup may fetch a once-per-day notice and may log in automatically. onCreate inflates
 * the layout and wires the buttons, posts a CheckNoticeRS request through ZMCommSendThread when
 * the stored notice day differs from today, then publishes the static instance and starts
 * auto-login. The reply comes back through netResponse, which reposts it onto mHandler so updateUI
 * can show a notice dialog or a toast. Today's date is stored only when a notice is actually
 * shown, so the check repeats on every launch until one appears.
 */
package com.obrerel.tvcp;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.fucaifragment.FucaiActGroups;
import com.obrerel.tvcp.gaopincaifragment.GaopincaiActGroups;
import com.obrerel.tvcp.lotteryqueryfragment.LotteryQueryActGroups;
import com.obrerel.tvcp.message.CheckNoticeRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.personinfofragment.PersonalInfoActGroups;
import com.obrerel.tvcp.publicUtil.handlerConnect;
import com.obrerel.tvcp.publicUtil.publicDialogList;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.recharge.ZFChargeActs;
import com.obrerel.tvcp.systeminfofragment.SystemActGroups;
import com.obrerel.tvcp.ticaifragment.TicaiActGroups;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.ActivityMangerUtils;
import com.obrerel.tvcp.utils.ExitApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主界面
 * 
 */
public class MainActivityGroup extends ActivityGroup implements NetHandler,View.OnClickListener {

	
	/**
	 * Assigned near the end of onCreate, so getInstance returns null until the first onCreate has
	 * run that far.
	 */
	private static MainActivityGroup ins = null;
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper;
	 * netResponse posts its UI work through it.
	 */
	private Handler mHandler = new Handler();



	private ImageButton btn_userinfo;
	/**登录*/
	private ImageButton btn_login_regist;
	
	private ImageButton btn_userinfo2;
	
	
	

	
	private ImageButton btn_fucai;
	private ImageButton btn_fucai3d;
	private ImageButton btn_shiyiyunduojin;
	private ImageButton btn_shuangseqiu;
	private ImageButton btn_ticai;
	private ImageButton btn_gaopincai;
	private ImageButton btn_lotteryinfo;
	
	
	private ImageButton btn_systeminfo;

	private ImageButton btn_search;
	private ImageButton btn_recharge;

	
	/**
	 * Filled in by initView from getLocalActivityManager and passed, together with container, to
	 * every ActivityMangerUtils.addView call.
	 */
	public LocalActivityManager activityManager;
	private ImageView ivdefault;
	

	private FragmentManager fragmentManager;
	LinearLayout container; 
	ProgressDialog m_Dialog;
	SharedPreferences userInfoPreferences;
	
	/**
	 * Logged in hides the login button and shows the user-info and recharge buttons; logged out
	 * does the reverse. The null checks make a call before initView a no-op, and btn_userinfo2 is
	 * left unchanged either way.
	 */
	public void setLoginBtnVisibility(boolean islogin)
	{
		
		if(islogin)
		{
			if(btn_login_regist!=null)btn_login_regist.setVisibility(View.GONE);
			if(btn_userinfo!=null)btn_userinfo.setVisibility(View.VISIBLE);
			if(btn_recharge!=null)btn_recharge.setVisibility(View.VISIBLE);
				
		}
		else
		{
			if(btn_login_regist!=null)btn_login_regist.setVisibility(View.VISIBLE);
			if(btn_userinfo!=null)btn_userinfo.setVisibility(View.GONE);
			if(btn_recharge!=null)btn_recharge.setVisibility(View.GONE);
		}
	 
	}
	/**
	 * Returns the most recently created instance, or null if none has reached the end of onCreate
	 * yet.
	 */
	public static MainActivityGroup getInstance()
	{
		return ins;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.aamaincontent);
			ExitApplication.getInstance().addActivity(this);
			
			
			// The stored day defaults to a fixed value, so a first launch always differs from
			// today and triggers the notice request.
			SharedPreferences sharePreferences = getSharedPreferences("time_info", MODE_PRIVATE);
			String huodongtime = sharePreferences.getString("huodongtime","20120809");
			// Both days are yyyyMMdd strings turned into eight-digit ints, and they are only
			// compared for equality, not ordered.
			int huodongDate = Integer.parseInt(huodongtime);
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置日期格式
	        String sys_time = sdf.format(d);
	        int today = Integer.parseInt(sys_time);
	        
		    
	        
	        initView();
			addListener();
			
			
			
			
		 	if(huodongDate!=today){
		 		checkNoticeRS = new CheckNoticeRS(this);
		 		
		 		// The request reports back to this activity, whose netResponse or netError
		 		// receives the result.
		 		checkNoticeRS.handler = this;
			 	ZMCommSendThread.getInstance().postNetMsg(checkNoticeRS);
			 	
		 	}
			
			
			
			
		 	
		 	// Published after the views exist, so callers of getInstance can safely reach
		 	// setLoginBtnVisibility or toRecharge.
		 	ins=this;
		 	startAutoLogin();
	}


	
	/**
	 * Reads the autoLogin flag from the user_info preferences, defaulting to false, and opens the
	 * login dialog only when the flag is set.
	 */
	public void startAutoLogin()
	{
		SharedPreferences sharePref = getSharedPreferences("user_info", MODE_PRIVATE);
		
		Boolean auto = sharePref.getBoolean("autoLogin", false);
		
		if(auto)
		{
			//自动登录
			
			publicLoginDialog.getInsatnce().dialogLoginView(this);
		}
	}
	 @Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
       boolean handled = false; 
		 // Only a first Back press, with repeat count 0, opens the exit dialog and is consumed;
		 // repeats from holding the key, and all other keys, go to the default handling.
		 switch(keyCode) {  
		    case KeyEvent.KEYCODE_BACK:
		    	//退出确认
		    	if ((keyCode == KeyEvent.KEYCODE_BACK)	&& (event.getRepeatCount() == 0)) {
		    		publicDialogList.getInsatnce().dialogExit(this);
		    		handled = true;
				} 
		    	break;				
		 }
		 if(handled)
			 return true;
		 else
			 return super.onKeyDown(keyCode, event); 
	 }
	 
	 
	   
	
	/**
	 * Every listed button must exist in aamaincontent, since each one gets a listener without a
	 * null check.
	 */
	private void initView() {
		
		container=(LinearLayout)findViewById(R.id.contentViewLayout);


		btn_userinfo= (ImageButton) findViewById(R.id.btn_userinfo1);

		btn_ticai = (ImageButton) findViewById(R.id.btn_ticai);
		btn_gaopincai = (ImageButton) findViewById(R.id.btn_gaopincai);
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_recharge = (ImageButton) findViewById(R.id.btn_recharge);
		btn_systeminfo = (ImageButton) findViewById(R.id.btn_systeminfo);
		btn_login_regist= (ImageButton) findViewById(R.id.btn_login_regist);
		btn_shuangseqiu= (ImageButton) findViewById(R.id.btn_shuangseqiu);
		
		
		btn_fucai = (ImageButton) findViewById(R.id.btn_fucai);
		btn_fucai3d =(ImageButton) findViewById(R.id.btn_fucai3d);
		btn_shiyiyunduojin =(ImageButton) findViewById(R.id.btn_shiyiyunduojin);
		
		btn_userinfo2= (ImageButton) findViewById(R.id.btn_userinfo2);
		
		
		
		
		btn_userinfo.setOnClickListener(this);
		btn_ticai.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		
		btn_shiyiyunduojin.setOnClickListener(this);
		btn_recharge.setOnClickListener(this);
		
		btn_gaopincai.setOnClickListener(this);
		btn_systeminfo.setOnClickListener(this);
		btn_login_regist.setOnClickListener(this);
		
		btn_fucai.setOnClickListener(this);
		btn_fucai3d.setOnClickListener(this);
		btn_userinfo2.setOnClickListener(this);
		btn_shuangseqiu.setOnClickListener(this);
		
		
		
		
		// 外部控制内部选择
		activityManager = this.getLocalActivityManager();
		ivdefault=(ImageView) findViewById(R.id.ivdefaultk);
		
		 handlerConnect conn = new handlerConnect(MainActivityGroup.this);
		 
		
	
	}

	// 焦点切换
	private void addListener() {
		
		// Gives the fucai button initial focus, so key navigation starts there.
		btn_fucai.requestFocus();	

	}
	/**
	 * Does the same as pressing the recharge button, for callers outside this class.
	 */
	public void toRecharge()
	{
		ActivityMangerUtils.addView(this, ZFChargeActs.class, container,activityManager, null);
	}
	
	
	
	
	@Override
	public void onClick(View view) {
		// Most buttons load a child group into the container; the last argument to addView is
		// either null or a string key that tells the shared group which game to open, as with the
		// three fucai variants.
		switch (view.getId()) {
		case R.id.btn_fucai:
			
			ActivityMangerUtils.addView(this, FucaiActGroups.class, container,activityManager, null);
			
			
			
			break;	

		case R.id.btn_ticai:
			ActivityMangerUtils.addView(this, TicaiActGroups.class, container,activityManager, null);
			break;		
		case R.id.btn_gaopincai:
			ActivityMangerUtils.addView(this, GaopincaiActGroups.class, container,activityManager, null);
			
			break;	
			
		case R.id.btn_search:
			ActivityMangerUtils.addView(this, LotteryQueryActGroups.class, container,activityManager, null);
			break;
			
		case R.id.btn_login_regist:
			publicLoginDialog.getInsatnce().dialogLoginView(this);
			break;
			
		case R.id.btn_userinfo1:
			ActivityMangerUtils.addView(this, PersonalInfoActGroups.class, container,activityManager, null);
			break;	
		case R.id.btn_recharge:
			ActivityMangerUtils.addView(this, ZFChargeActs.class, container,activityManager, null);
			break;						
		case R.id.btn_systeminfo:
			ActivityMangerUtils.addView(this, SystemActGroups.class, container,activityManager, null);
			break;	
		case R.id.btn_shiyiyunduojin:
			ActivityMangerUtils.addView(this, GaopincaiActGroups.class, container,activityManager, "shiyiyun");
			break;
			
		case R.id.btn_shuangseqiu:
			ActivityMangerUtils.addView(this, FucaiActGroups.class, container,activityManager, "shuangseqiu");
			break;	
		case R.id.btn_fucai3d:	
			ActivityMangerUtils.addView(this, FucaiActGroups.class, container,activityManager, "fucai3d");
			break;
		case R.id.btn_userinfo2:
			
			// Only the second user-info button checks login: a null or empty uid opens the login
			// dialog and returns before anything is loaded.
			String c_uid = GlobalData.getIns().getUserInfo().getUid();
			if ((c_uid==null||"".equals(c_uid))) {
				
				publicLoginDialog.getInsatnce().dialogLogin(this);
				return;
			}
			ActivityMangerUtils.addView(this, PersonalInfoActGroups.class, container,activityManager, null);
			break;	
		default:
			break;
		}
	}





	/**
	 * A failed notice request changes nothing here, so no dialog appears and the stored day stays
	 * as it was.
	 */
	@Override
	public void netError(final Object tag,String tip)
	{

	
			
	}
	
	
	
	/**
	 * Kept as fields because the OK button's listener reads url after updateUI has returned.
	 */
	CheckNoticeRS checkNoticeRS;
	String url;
	public void updateUI(CheckNoticeRS noticeRS){
		
		// Integer.valueOf throws on a non-numeric code. Code 0 may show the notice; 100, 200, 300
		// and 500 each toast msg_rev; any other code, such as 400, shows nothing.
		int resCode_rev_int = Integer.valueOf(noticeRS.resCode_rev);
			if(resCode_rev_int== 0){
				SharedPreferences mysharePreferences = getSharedPreferences("time_info", MODE_PRIVATE);
				Date d = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置日期格式
		        String sys_time = sdf.format(d);
				url = noticeRS.url_rev;
				String title =noticeRS.title_rev;
				String sturt = noticeRS.sturt_rev;
				String description = noticeRS.Description_rev;
				// A sturt of "0" means no notice: nothing is shown and the day is not stored, so
				// the next launch asks again.
				if(!"0".equals(sturt)){
					// Today's date is stored before the dialog opens, so the notice is requested
					// again only on a later day.
					mysharePreferences.edit().putString("huodongtime", sys_time).commit();
					final Dialog noticeDialog = new Dialog(MainActivityGroup.this, R.style.mydialog);
					
					noticeDialog.getWindow().setContentView( R.layout.dialog_show_update_kx);
					
					noticeDialog.show();
					TextView tvMsg = (TextView) noticeDialog.getWindow().findViewById(R.id.cst_title_rev);
					tvMsg.setText(title);
					TextView tv_description = (TextView) noticeDialog.getWindow().findViewById(R.id.cst_description_rev);
					tv_description.setText(description);
					Button okButton = (Button) noticeDialog.getWindow().findViewById(R.id.dialog_show_oktash_btn_ok);
					// Marks OK as pressed and focusable, so a key-driven screen starts on it.
					okButton.setPressed(true);
					okButton.setFocusable(true);
					Button cancelButton = (Button) noticeDialog.getWindow().findViewById(R.id.dialog_show_oktash_btn_cancel);
					cancelButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							
							noticeDialog.dismiss();
						}
					});
					// Opens the notice url in a VIEW intent and then closes the dialog.
					okButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();        
							intent.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse(url);   
							intent.setData(content_url);  
							// The stock browser when it is installed, else any app that opens the link.
							intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
							if (getPackageManager().resolveActivity(intent, 0) == null) intent.setComponent(null);
							startActivity(intent);
							noticeDialog.dismiss();
						}
						
					});			
				}
			}else if(resCode_rev_int==100){
				Toast.makeText(this, noticeRS.msg_rev, Toast.LENGTH_LONG).show();
			}else if(resCode_rev_int ==200){
				Toast.makeText(this,noticeRS.msg_rev, Toast.LENGTH_LONG).show();
			}else if(resCode_rev_int== 300){
				Toast.makeText(this, noticeRS.msg_rev, Toast.LENGTH_LONG).show();
			}else if(resCode_rev_int ==500){
				Toast.makeText(this, noticeRS.msg_rev, Toast.LENGTH_LONG).show();
			}
			
			
		
	
	
}
	/**
	 * A short-lived thread posts a runnable to mHandler, so updateUI and its dialog run on the
	 * handler's thread whatever thread delivered the reply; responses that are not a CheckNoticeRS
	 * are dropped.
	 */
	@Override
	public void netResponse(final Object obj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				Log.i("life", "mHandler==>"+msg);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (obj instanceof CheckNoticeRS) {
							checkNoticeRS = (CheckNoticeRS) obj;
							updateUI(checkNoticeRS);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared handlerConnect flag when the activity is destroyed.
		handlerConnect.connectState= false;
	}
	@Override
	protected void onStop() {
		// Also clears the flag when the activity stops, before the base class's onStop runs.
		handlerConnect.connectState= false;
		super.onStop();
	}
	
	
	/**
	 * Reads the closeState flag from the message bundle, which is false when the key is absent,
	 * then hands the message to the base handler.
	 */
	public class MyHandler extends Handler{

			@Override
			public void handleMessage(Message msg) {
				boolean closeState = msg.getData().getBoolean("closeState");
				
				super.handleMessage(msg);
			}
	}
	
}

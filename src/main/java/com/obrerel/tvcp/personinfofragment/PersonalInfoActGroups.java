/*
 * Hosts the personal area screen. Four image buttons share one click handler that swaps a new
 * fragment into the contentMiddleRightViews container and hides the default background image. Back
 * is intercepted to show an exit dialog, and the first button has a key listener for the up
 * direction.
 */
package com.obrerel.tvcp.personinfofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.publicUtil.publicDialogList;

/**
 * Activity中，包含四个子Fragment，分别是我的中奖详情，我的购彩详情，我的资金中心，我的信息
 * 
 */
public class PersonalInfoActGroups extends FragmentActivity implements View.OnClickListener {
	
	private ImageButton btn_wonlottery;
	private ImageButton btn_buylottery;
	private ImageButton btn_financialcenter;
	private ImageButton btn_userinfo;

	/**
	 * Taken once in initView and reused to begin every click's transaction.
	 */
	private FragmentManager manager;
	private ImageView ivdefault;//背景图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.personalinfolayouts);
		//初始化所有组件
		initView();
		// addListener must run after initView, because it uses btn_wonlottery, which initView
		// looks up.
		addListener();
	}
	
	
 
	public void initView(){
		//获得四个按钮实例
		btn_wonlottery = (ImageButton) findViewById(R.id.btn_wonlottery);
		btn_buylottery = (ImageButton) findViewById(R.id.btn_buylottery);
		btn_financialcenter = (ImageButton) findViewById(R.id.btn_financialcenter);
		btn_userinfo = (ImageButton) findViewById(R.id.btn_userinfo);
		
		//为四个按钮设置监听
		btn_wonlottery.setOnClickListener(PersonalInfoActGroups.this);
		btn_buylottery.setOnClickListener(PersonalInfoActGroups.this);
		btn_financialcenter.setOnClickListener(PersonalInfoActGroups.this);
		btn_userinfo.setOnClickListener(PersonalInfoActGroups.this);
		
		//获得fragmentManager
		manager = getSupportFragmentManager();
		
		//获取默认图片
		ivdefault = (ImageView) findViewById(R.id.ivdefault);
	
	}
	
	
	public void addListener(){
		//按上键时暂时取消中奖按钮的焦点，随后恢复
		btn_wonlottery.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On an up-key press, focusability is cleared and then restored within the same
				// call. Returning false lets the view's default key handling continue.
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction()==KeyEvent.ACTION_DOWN){
					btn_wonlottery.setFocusable(false);
				}
				btn_wonlottery.setFocusable(true);
				return false;
			}
			
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean mFlag=true;
		// Only the first Back event of a press opens the exit dialog and returns true, consuming
		// it so the default handling does not finish the activity. Repeats and all other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			publicDialogList.getInsatnce().dialogExit(this);
		}else {
			mFlag=super.onKeyDown(keyCode, event);
		}
		return mFlag;
	}
	@Override
	public void onClick(View v) {
		// Each click hides ivdefault before switching. Every case builds a new fragment, so
		// returning to a page starts it fresh.
		FragmentTransaction ft = manager.beginTransaction();
		ivdefault.setVisibility(View.GONE);
		switch(v.getId()){
		case R.id.btn_wonlottery:
			// Both lottery detail fragments get index 1 in their arguments. The financial center
			// and user info fragments get no arguments.
			WinLotteryDetailsFragment winlotteryfragment = new WinLotteryDetailsFragment();
			Bundle bundle = new Bundle();
			//我的中奖详情fragment的序列参数index = 1
			bundle.putInt("index", 1);
			winlotteryfragment.setArguments(bundle);
			ft.replace(R.id.contentMiddleRightViews, winlotteryfragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_buylottery:
			BuyLotteryFragment buylotteryfragment = new BuyLotteryFragment();
			bundle = new Bundle();
			//我的购彩详情fragment的序列参数index = 1
			bundle.putInt("index", 1);
			buylotteryfragment.setArguments(bundle);
			ft.replace(R.id.contentMiddleRightViews, buylotteryfragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_financialcenter:
			Fragment fcfragment = new FinancialCenterFragment();
			ft.replace(R.id.contentMiddleRightViews, fcfragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_userinfo:
			Fragment personfragment = new PersonInfoFragment();
			ft.replace(R.id.contentMiddleRightViews, personfragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		default:
			break;	
		}
		
	}

}

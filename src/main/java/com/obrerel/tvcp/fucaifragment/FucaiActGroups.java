/*
 * Hosts the bet screens for several lottery games in the contentMiddleRightViews container. It
 * swaps in a new fragment for the game button pressed, or for the game named by the startmethod
 * intent extra. ivdefault is a placeholder image, hidden as soon as any fragment is shown. The
 * back key opens an exit dialog instead of closing the activity directly.
 */
package com.obrerel.tvcp.fucaifragment;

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

public class FucaiActGroups extends FragmentActivity implements View.OnClickListener {
	private ImageButton btn_shuangseqiu1,btn_fucai3d1,btn_qilelottery1,btn_shiyiyun1;
	private ImageView ivdefault;
	/**
	 * Set in initView, which onCreate calls before onStart or any click uses it.
	 */
	private FragmentManager fragmentManager;
	private String startmethod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fucailayouts);
		startmethod = getIntent().getStringExtra("startmethod");
		initView();
		addlistener();

	}
	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			publicDialogList.getInsatnce().dialogExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs each time the activity becomes visible, so a matching startmethod puts a fresh bet
	 * fragment in the container every time, e.g. on return from another activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if("shuangseqiu".equals(startmethod)){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment = new ShuangseqiuBetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
		if("fucai3d".equals(startmethod)){
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment = new Fucai3dBetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
	}
	private void initView() {
		btn_shuangseqiu1 = (ImageButton) findViewById(R.id.btn_shuangseqiu1);
		btn_fucai3d1 = (ImageButton) findViewById(R.id.btn_fucai3d1);
		btn_qilelottery1 = (ImageButton) findViewById(R.id.btn_qilelottery1);
		btn_shuangseqiu1.setOnClickListener(this);
		btn_fucai3d1.setOnClickListener(this);
		btn_qilelottery1.setOnClickListener(this);

		ivdefault = (ImageView) findViewById(R.id.ivdefault);
		fragmentManager = getSupportFragmentManager();

	}

	private void addlistener() {

		// On a D-pad up press the button is made unfocusable and then focusable again within the
		// same call; returning false leaves the key to normal handling.
		btn_shuangseqiu1.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_shuangseqiu1.setFocusable(false);
				}
				btn_shuangseqiu1.setFocusable(true);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Every click hides the placeholder and replaces whatever fragment is in the container
		// with a new instance of the chosen game's bet fragment.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment;
		ivdefault.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.btn_shuangseqiu1:
			fragment = new ShuangseqiuBetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_fucai3d1:
			fragment = new Fucai3dBetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_qilelottery1:
			fragment = new QilecaiBetFragment();
			ft.replace(R.id.contentMiddleRightViews, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		}
	}

}

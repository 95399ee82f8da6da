/*
 * Activity that hosts a four-button help menu. Each click swaps a new help fragment into the
 * contentMiddleRightViews container and hides the ivdefault image. onCreate calls initView after
 * setContentView, so findViewById can resolve the buttons and the fragment manager is ready before
 * any click. Pressing Back opens a confirmation dialog instead of finishing, and confirming ends
 * the whole process.
 */
package com.obrerel.tvcp.systeminfofragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obrerel.tvcp.utils.ExitApplication;

public class SystemActGroups extends FragmentActivity implements
		View.OnClickListener {

	private ImageButton itn_help1;
	private ImageButton itn_help2;
	private ImageButton itn_help3;
	private ImageButton itn_help4;
	private FragmentManager fragmentManager;

	/**
	 * Image shown until the first help button is pressed; every onClick branch sets it to GONE,
	 * and nothing here makes it visible again.
	 */
	ImageView ivdefault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systeminfolayouts);
		initView();
		addListener();
	}

	private void initView() {
		ivdefault = (ImageView) findViewById(R.id.ivdefault);
		itn_help1 = (ImageButton) findViewById(R.id.btn_help1);
		itn_help2 = (ImageButton) findViewById(R.id.btn_help2);
		itn_help3 = (ImageButton) findViewById(R.id.btn_help3);
		itn_help4 = (ImageButton) findViewById(R.id.btn_help4);
		itn_help1.setOnClickListener(this);
		itn_help2.setOnClickListener(this);
		itn_help3.setOnClickListener(this);
		itn_help4.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
	}

	private void addListener() {
		// The listener returns false in every case, so the key event is never consumed and the
		// default focus movement still runs; the button is focusable again when the listener
		// returns.
		itn_help1.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((keyCode==KeyEvent.KEYCODE_DPAD_UP) && (event.getAction()==KeyEvent.ACTION_DOWN)) {
					itn_help1.setFocusable(false);
				}
				itn_help1.setFocusable(true);
				return false;
			}
		});
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_help1:
			// Each click creates a new fragment and uses replace, which removes whatever fragment
			// sits in the container; no back-stack entry is added.
			FragmentTransaction ft1 = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment1 = new IntroduceLotteryFragment();
			Bundle bundle = new Bundle();
			// Only this branch passes arguments: the string fc1 under the key request.
			bundle.putString("request", "fc1");
			fragment1.setArguments(bundle);
			
			ft1.replace(R.id.contentMiddleRightViews, fragment1);
			ft1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft1.commit();

			break;
		case R.id.btn_help2:
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment2 = new LotteryProcessFragment();
			ft2.replace(R.id.contentMiddleRightViews, fragment2);
			ft2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft2.commit();

			break;
		case R.id.btn_help3:
			FragmentTransaction ft3 = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment3 = new CommonProblemFragment();
			ft3.replace(R.id.contentMiddleRightViews, fragment3);
			ft3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft3.commit();
			break;
		case R.id.btn_help4:
			FragmentTransaction ft4 = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);
			Fragment fragment4 = new OperationtipFragment();
			ft4.replace(R.id.contentMiddleRightViews, fragment4);
			ft4.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft4.commit();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero limits this to the first down event of a press, so holding Back
		// opens one dialog rather than one per repeat. Returning true keeps the default Back
		// handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ExitApplication's exit runs first, and then the process is killed by its own
				// pid.
				ExitApplication.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; the activity stays as it was.
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}

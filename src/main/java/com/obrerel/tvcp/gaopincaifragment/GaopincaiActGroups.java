/*
 * An activity that shows one of two play screens in the container contentMiddleRightViews, chosen
 * by two image buttons that both use this class as click listener. Each click hides the default
 * image and replaces the hosted fragment with a new ShiyiyunPlay or JxShiyiyunPlay. When started
 * with the "startmethod" extra equal to "shiyiyun", onStart shows ShiyiyunPlay without a click.
 * onCreate must bind the views and fragmentManager before onStart and onClick use them.
 */
package com.obrerel.tvcp.gaopincaifragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.publicUtil.publicDialogList;

public class GaopincaiActGroups extends FragmentActivity implements
		View.OnClickListener {

	private ImageButton btn_shiyiyun1;
	private ImageButton btn_jx11xuan51;

	private FragmentManager fragmentManager;
	private ImageView ivdefault;
	/**
	 * Value of the "startmethod" intent extra; it is null when the extra is absent, which the
	 * constant-first equals in onStart handles.
	 */
	private String startmethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gaopincailayouts);
		startmethod = getIntent().getStringExtra("startmethod");
		initView();
		addlistener();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Only the first Back down event opens the exit dialog and is consumed, so the activity
		// does not close by itself; repeats from a held key and all other keys take the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			publicDialogList.getInsatnce().dialogExit(this);
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This check runs on every onStart, so each return to the activity swaps in a fresh
		// ShiyiyunPlay while the extra is set.
		if ("shiyiyun".equals(startmethod)) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ivdefault.setVisibility(View.GONE);

			ft.replace(R.id.contentMiddleRightViews, new ShiyiyunPlay());

			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

			ft.commit();
		}
	}

	private void initView() {
		btn_jx11xuan51 = (ImageButton) findViewById(R.id.btn_jx11xuan51);
		btn_shiyiyun1 = (ImageButton) findViewById(R.id.btn_shiyiyun1);
		btn_jx11xuan51.setOnClickListener(this);
		btn_shiyiyun1.setOnClickListener(this);
		ivdefault = (ImageView) findViewById(R.id.ivdefault);
		fragmentManager = getSupportFragmentManager();
	};

	private void addlistener() {
		btn_shiyiyun1.setOnKeyListener(new View.OnKeyListener() {// 按钮的焦点
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// A key-down on D-pad up clears focusability, but the line after the if
						// sets it back to true for every event, including that same one; returning
						// false leaves the key to normal focus handling.
						if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								btn_shiyiyun1.setFocusable(false);
							}
						}
						btn_shiyiyun1.setFocusable(true);
						return false;
					}
				});
	}

	@Override
	public void onClick(View view) {
		// The transaction is begun and the default image hidden before the id is checked; each
		// case commits its own replace.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ivdefault.setVisibility(View.GONE);

		switch (view.getId()) { // 切换fragment
		case R.id.btn_shiyiyun1:
			ft.replace(R.id.contentMiddleRightViews, new ShiyiyunPlay());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_jx11xuan51:
			ft.replace(R.id.contentMiddleRightViews, new JxShiyiyunPlay());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;

		}
	}
}

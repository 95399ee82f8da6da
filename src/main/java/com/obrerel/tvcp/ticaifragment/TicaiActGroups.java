/*
 * Hosts the sports-lottery section. Each of four buttons puts a new bet fragment into the
 * right-hand area and hides the default image. The back key opens an exit dialog instead of
 * closing the screen.
 */
package com.obrerel.tvcp.ticaifragment;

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
 * Host activity for the sports-lottery screens. The left buttons swap the bet fragment shown in
 * contentMiddleRightViews.
 */
public class TicaiActGroups extends FragmentActivity implements View.OnClickListener {
	private ImageButton btn_daletou1, btn_pailie3, btn_pailie5, btn_t22xuan51;
	private ImageView ivdefault;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticailayouts);
		initView();
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is caught and consumed; repeats and other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			publicDialogList.getInsatnce().dialogExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		btn_daletou1 = (ImageButton) findViewById(R.id.btn_daletou1);
		btn_pailie3 = (ImageButton) findViewById(R.id.btn_pailie3);
		btn_pailie5 = (ImageButton) findViewById(R.id.btn_pailie5);
		// The 22-in-5 button has the layout id button, and onClick reaches it through the default
		// branch.
		btn_t22xuan51 = (ImageButton) findViewById(R.id.button);
		btn_daletou1.setOnClickListener(this);
		btn_pailie3.setOnClickListener(this);
		btn_pailie5.setOnClickListener(this);
		btn_t22xuan51.setOnClickListener(this);

		ivdefault = (ImageView) findViewById(R.id.ivdefault);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.btn_daletou1:
			fragment = new DaletouBetFragment();
			break;
		case R.id.btn_pailie3:
			fragment = new Pailie3BetFragment();
			break;
		case R.id.btn_pailie5:
			fragment = new Pailie5BetFragment();
			break;
		default:
			// Also taken by any click that is not one of the other three buttons.
			fragment = new T22xuan5BetFragment();
			break;
		}
		// Stays hidden once any lottery is chosen, since nothing here shows it again.
		ivdefault.setVisibility(View.GONE);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Replaced without adding to the back stack, so back never returns to the previous
		// lottery; it opens the exit dialog instead.
		ft.replace(R.id.contentMiddleRightViews, fragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}
}

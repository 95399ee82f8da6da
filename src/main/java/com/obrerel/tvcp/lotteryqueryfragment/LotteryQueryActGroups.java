/*
 * Hosts the lottery query screen. Each of three buttons swaps a new query fragment into the
 * contentMiddleRightViews container, and the first such click hides the default image. The Back
 * key opens an exit dialog instead of using the default handling.
 */
package com.obrerel.tvcp.lotteryqueryfragment;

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

public class LotteryQueryActGroups extends FragmentActivity implements
		View.OnClickListener {
	private ImageButton btn_fucaiquery, btn_gaopincaiquery, btn_ticaiquery;
	private ImageView ivdefault;
	private FragmentManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querylotterylayouts);
		initView();
		addListener();

	}

	public void initView() {
		btn_fucaiquery = (ImageButton) findViewById(R.id.btn_fucaiquery);
		btn_ticaiquery = (ImageButton) findViewById(R.id.btn_ticaiquery);
		btn_gaopincaiquery = (ImageButton) findViewById(R.id.btn_gaopincaiquery);
		// This is the support FragmentManager, matching the support-library fragments this screen
		// swaps in.
		manager = getSupportFragmentManager();
		ivdefault=(ImageView) findViewById(R.id.ivdefault);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only a Back press with repeat count 0 opens the dialog and is consumed by returning
		// true. Held-down repeats and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			publicDialogList mDialogList = publicDialogList.getInsatnce();
			mDialogList.dialogExit(this);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void addListener() {

		btn_fucaiquery.setOnClickListener(this);
		btn_ticaiquery.setOnClickListener(this);
		btn_gaopincaiquery.setOnClickListener(this);
       btn_fucaiquery.setOnKeyListener(new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// On a D-pad Up press the button is made unfocusable and then focusable again within
			// the same call. Returning false lets the key event continue to its normal handling.
			if(keyCode==KeyEvent.KEYCODE_DPAD_UP && event.getAction()==KeyEvent.ACTION_DOWN)
			{btn_fucaiquery.setFocusable(false);}
			btn_fucaiquery.setFocusable(true);
			return false;
		}
	});
	}

	@Override
	public void onClick(View v) {
		// Each click replaces whatever the container holds with a new instance, so the new
		// fragment goes through onStart and fetches its results again.
		FragmentTransaction ft = manager.beginTransaction();
		// The placeholder image is hidden on the first click and stays hidden afterwards.
		ivdefault.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.btn_fucaiquery:
			Fragment fucaifragment = new FucaiQueryFragment();
			ft.replace(R.id.contentMiddleRightViews, fucaifragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		case R.id.btn_ticaiquery:
			Fragment ticaifragment = new TicaiQueryFragment();
			ft.replace(R.id.contentMiddleRightViews, ticaifragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();

			break;
		case R.id.btn_gaopincaiquery:
			Fragment gaopincaifragment = new GaopincaiQueryFragment();
			ft.replace(R.id.contentMiddleRightViews, gaopincaifragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			break;
		default:
			break;
		}

	}

}

/*
 * Shows the realtivedefinition layout with one return button, wired inside onCreateView, which
 * reopens IntroduceLotteryFragment through FragmentMangerUtils with the key "pro1".
 */
package com.obrerel.tvcp.systeminfofragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

public class RelateddefinitionFragment extends Fragment {
	FragmentActivity activity;
	private ImageButton btn_return;
	/**
	 * Root of the inflated layout, which onCreateView also returns.
	 */
	View relativeLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity, or it throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		relativeLayout = inflater.inflate(R.layout.realtivedefinition, null);
		// Looked up by the id btn_relative_return, which differs from the field name.
		btn_return = (ImageButton) relativeLayout
				.findViewById(R.id.btn_relative_return);
		btn_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "pro1" is the key IntroduceLotteryFragment checks to focus itn_help_pro1, the
				// menu button that opens this page.
				FragmentMangerUtils.startsystemFragment(activity,
						new IntroduceLotteryFragment(), "pro1");

			}
		});
		return relativeLayout;
	}
}

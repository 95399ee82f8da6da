/*
 * Help page that inflates the fucai3dhelp layout, looks up its return button, and has addListener
 * wire the button to hand a new IntroduceLotteryFragment and "fc2" to
 * FragmentMangerUtils.startsystemFragment.
 */
package com.obrerel.tvcp.systeminfofragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

public class Fucai3dHelpFragment extends Fragment {
	View fucai3dhelpLayout;
	FragmentActivity activity;
	ImageButton btn_fucai3d_return;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fucai3dhelpLayout = inflater.inflate(R.layout.fucai3dhelp,
				null);
		btn_fucai3d_return = (ImageButton)fucai3dhelpLayout.findViewById(R.id.btn_fucai3d_return);
		// Must come after the findViewById call above, because addListener uses btn_fucai3d_return
		// and would throw a NullPointerException if the button were not yet assigned.
		addListener();
		return fucai3dhelpLayout;
	}
	
	public void addListener(){
		btn_fucai3d_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentMangerUtils.startsystemFragment(activity,
						new   IntroduceLotteryFragment(), "fc2");
			}
		});
		
	}
}

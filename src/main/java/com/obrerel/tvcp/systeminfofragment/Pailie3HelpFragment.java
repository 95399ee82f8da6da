/*
 * Shows a static help page from the pailie3help layout with one return button, which reopens
 * IntroduceLotteryFragment through FragmentMangerUtils with the key "fc6".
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

public class Pailie3HelpFragment extends Fragment {
	FragmentActivity activity;
	View pailie3helpLayout;
	ImageButton btn_pailie3_return;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity, or it throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pailie3helpLayout = inflater.inflate(R.layout.pailie3help, null);
		btn_pailie3_return = (ImageButton) pailie3helpLayout
				.findViewById(R.id.btn_pailie3_return);
		// addListener must follow the lookup above, since it dereferences btn_pailie3_return.
		addListener();
		return pailie3helpLayout;
	}

	public void addListener() {
		btn_pailie3_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "fc6" is the key IntroduceLotteryFragment checks to focus itn_help_fc6, the menu
				// button that opens this page.
				FragmentMangerUtils.startsystemFragment(activity,
						new IntroduceLotteryFragment(), "fc6");
			}
		});

	}
}

/*
 * Shows the common-problems page. Its return button replaces this page with a new
 * SystemHelpFragment.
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

/**
 * Static page of common problems with one button that returns to SystemHelpFragment.
 */
public class CommonProblemFragment extends Fragment {
	FragmentActivity activity;
	View commonProblemLayout;
	ImageButton btn_returndirectory;

	@Override
	public void onAttach(Activity activity) {
		// Kept for the click handler, which needs a FragmentActivity; a host of any other type
		// fails this cast.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container does not apply the root's layout parameters.
		commonProblemLayout = inflater.inflate(R.layout.commonproblem, null);
		btn_returndirectory = (ImageButton) commonProblemLayout
				.findViewById(R.id.btn_returndirectory3);
		// Must run after the button is looked up, since addListener uses that field.
		addListener();
		return commonProblemLayout;
	}

	public void addListener() {
		btn_returndirectory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "help3" is the key SystemHelpFragment receives when the user returns from this
				// page.
				FragmentMangerUtils.startsystemFragment(activity,
						new SystemHelpFragment(), "help3");

			}
		});
	}
}

/*
 * Shows a static page from the operationtips layout with one return button, which goes back to
 * SystemHelpFragment through FragmentMangerUtils and passes "help4".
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

public class OperationtipFragment extends Fragment {
	FragmentActivity activity;
	View operationTipsLayout;
	ImageButton btn_returndirectory;

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a FragmentActivity, or it throws ClassCastException.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		operationTipsLayout = inflater.inflate(R.layout.operationtips, null);
		// The id ends in 4 while the field name does not, so searching by the field name will not
		// find this id.
		btn_returndirectory = (ImageButton) operationTipsLayout
				.findViewById(R.id.btn_returndirectory4);
		// addListener must follow the lookup above, since it dereferences btn_returndirectory.
		addListener();
		return operationTipsLayout;
	}

	public void addListener() {
		btn_returndirectory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new SystemHelpFragment is built on each click, with "help4" passed along.
				FragmentMangerUtils.startsystemFragment(activity,
						new SystemHelpFragment(), "help4");

			}
		});
	}
}

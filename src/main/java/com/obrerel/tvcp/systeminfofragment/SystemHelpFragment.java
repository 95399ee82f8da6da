/*
 * Fragment form of the help menu. It inflates the same systeminfolayouts layout and gives focus to
 * the button named by its request argument. On click, it asks FragmentMangerUtils to show the
 * matching help fragment on the host activity cached in onAttach.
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

public class SystemHelpFragment extends Fragment implements View.OnClickListener {
	View systemHelperLayout;
	String request;
	FragmentActivity activity;
	ImageButton itn_help1;
	ImageButton itn_help2;
	ImageButton itn_help3;
	ImageButton itn_help4;

	@Override
	public void onAttach(Activity activity) {

		// Cached before super.onAttach; onClick hands it to FragmentMangerUtils.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		systemHelperLayout = inflater.inflate(R.layout.systeminfolayouts, null);
		// getArguments() returns null when no Bundle was set, so this fragment must be created
		// with arguments; a missing request key just yields null.
		request = getArguments().getString("request");
		initView();
		addListener();
		return systemHelperLayout;
	}

	private void initView() {
		itn_help1 = (ImageButton) systemHelperLayout
				.findViewById(R.id.btn_help1);
		itn_help2 = (ImageButton) systemHelperLayout
				.findViewById(R.id.btn_help2);
		itn_help3 = (ImageButton) systemHelperLayout
				.findViewById(R.id.btn_help3);
		itn_help4 = (ImageButton) systemHelperLayout
				.findViewById(R.id.btn_help4);

	}

	public void addListener() {

		// Calling equals on the literal tolerates a null request. Any value other than help1 to
		// help4 leaves focus wherever the framework puts it.
		if("help1".equals(request)) {
			itn_help1.requestFocus();
			
		}
		if("help2".equals(request)) {
			itn_help2.requestFocus();
			
		}
		if("help3".equals(request)) {
			itn_help3.requestFocus();
			
		}
		if("help4".equals(request)) {
			itn_help4.requestFocus();
			
		}
		itn_help1.setOnClickListener(this);
		itn_help2.setOnClickListener(this);
		itn_help3.setOnClickListener(this);
		itn_help4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_help1:
			// Only the first button passes a third value, fc1; the other three use the
			// two-argument form.
			FragmentMangerUtils.startsystemFragment(activity,new IntroduceLotteryFragment(), "fc1");
			break;
		case R.id.btn_help2:
			FragmentMangerUtils.startsystemFragment(activity,new LotteryProcessFragment());
			break;
		case R.id.btn_help3:
			FragmentMangerUtils.startsystemFragment(activity,new CommonProblemFragment());
			break;
		case R.id.btn_help4:
			FragmentMangerUtils.startsystemFragment(activity,new OperationtipFragment());
			break;

		}

	}

}

/*
 * Help fragment whose only behaviour is a return button. onCreateView inflates t22xuan5help, finds
 * the button and attaches its listener. A click asks FragmentMangerUtils to show a new
 * IntroduceLotteryFragment on the activity cached in onAttach.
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

public class T22xuan5HelpFragment extends Fragment {
	View t22xuan5helpLayout;
	ImageButton btn_t22xuan5_return;
	FragmentActivity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t22xuan5helpLayout=inflater.inflate(R.layout.t22xuan5help, null);
		btn_t22xuan5_return=(ImageButton) t22xuan5helpLayout.findViewById(R.id.btn_t22xuan5_return);
		addListener();
		return t22xuan5helpLayout;
	}
	
	public void addListener(){
		btn_t22xuan5_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes fc5 rather than the fc1 used by the other return button; that value is
				// the only difference between the two return paths.
				FragmentMangerUtils.startsystemFragment(activity, new IntroduceLotteryFragment(), "fc5");
				
			}
		});
	}
}

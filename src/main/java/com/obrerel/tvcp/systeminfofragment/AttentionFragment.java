/*
 * Static notice page: the fragment inflates the attention layout, and its return button hands the
 * host activity, a new IntroduceLotteryFragment and "pro4" to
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

public class AttentionFragment extends Fragment{
	View  attentionlawLayout;
	FragmentActivity  activity;
	private ImageButton btn_return;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, otherwise this cast throws ClassCastException
		// during attach.
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
									Bundle savedInstanceState) {
		attentionlawLayout=  inflater.inflate(R.layout.attention, null);
		btn_return = (ImageButton)attentionlawLayout.findViewById(R.id.btn_attention_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every tap builds a new IntroduceLotteryFragment rather than going back to an
				// earlier instance.
				FragmentMangerUtils.startsystemFragment(activity,new   IntroduceLotteryFragment(), "pro4");	

			}
		});
		return  attentionlawLayout;
	}
}

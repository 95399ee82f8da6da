/*
 * Shows a static help page from the jxshiyiyunhelp layout. Its only wired control is a return
 * button that reopens IntroduceLotteryFragment through FragmentMangerUtils with the key "fc15".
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

public class JxShiyiXuan5HelpFragment extends Fragment {
	FragmentActivity activity;
	View jxshiyiyunLayout;
	ImageButton btn_jxshiyiyun_return;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		jxshiyiyunLayout = inflater.inflate(R.layout.jxshiyiyunhelp, null);
		// Must run after the inflate above, since initView looks up its button in jxshiyiyunLayout.
		initView();
		return jxshiyiyunLayout;
	}

	public void initView() {
		btn_jxshiyiyun_return = (ImageButton) jxshiyiyunLayout
				.findViewById(R.id.btn_jxshiyiyun_return);
		btn_jxshiyiyun_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "fc15" is the key IntroduceLotteryFragment compares against to focus
				// itn_help_fc15, the menu button that opens this page, and a new menu instance is
				// built on each click.
				FragmentMangerUtils.startsystemFragment(activity,
						new IntroduceLotteryFragment(), "fc15");
			}
		});
	}
}

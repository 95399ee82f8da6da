/*
 * Shows a static help page from the shiyiyunhelp layout. Its only wired control is a return button
 * that reopens IntroduceLotteryFragment through FragmentMangerUtils with the key "fc16".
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

public class ShiyiyunDuoJinHelpFragment extends Fragment {
	FragmentActivity activity;
	View shiyiyunLayout;
	ImageButton btn_shiyiyun_return;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shiyiyunLayout = inflater.inflate(R.layout.shiyiyunhelp, null);
		// Must run after the inflate above, since initView looks up its button in shiyiyunLayout.
		initView();
		return shiyiyunLayout;
	}

	public void initView() {
		btn_shiyiyun_return = (ImageButton) shiyiyunLayout
				.findViewById(R.id.btn_shiyiyun_return);
		btn_shiyiyun_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "fc16" is the key IntroduceLotteryFragment compares against to focus
				// itn_help_fc16, the menu button that opens this page, and a new menu instance is
				// built on each click.
				FragmentMangerUtils.startsystemFragment(activity,
						new IntroduceLotteryFragment(), "fc16");
			}
		});
	}
}

/*
 * Shows the result of a placed bet, namely the order number, the lottery name and the issue, all
 * read from the fragment's arguments. An OK button returns the user to the betting screen of the
 * lottery named by the "method" argument. onAttach keeps the host as a FragmentActivity, and
 * onCreateView finds the views, reads the arguments and calls initView, which fills the texts and
 * wires the button. The click handler chooses one of three FragmentMangerUtils helpers by lottery
 * group and passes the issue along only to the 11-in-5 screens.
 */
package com.obrerel.tvcp.commonfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.fucaifragment.Fucai3dBetFragment;
import com.obrerel.tvcp.fucaifragment.QilecaiBetFragment;
import com.obrerel.tvcp.fucaifragment.ShuangseqiuBetFragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunQian2Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunQian3Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen1Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen2Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen3Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen4Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen5Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen6Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen7Fragment;
import com.obrerel.tvcp.gaopincaifragment.JxShiyiyunRen8Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunQian2Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunQian3Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen1Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen2Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen3Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen4Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen5Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen6Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen7Fragment;
import com.obrerel.tvcp.gaopincaifragment.ShiyiyunRen8Fragment;
import com.obrerel.tvcp.ticaifragment.DaletouBetFragment;
import com.obrerel.tvcp.ticaifragment.Pailie3BetFragment;
import com.obrerel.tvcp.ticaifragment.Pailie5BetFragment;
import com.obrerel.tvcp.ticaifragment.T22xuan5BetFragment;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

public class BetSuccessFragment extends Fragment {

	View betSuccessLayout;
	TextView tv_whichorder;
	TextView tv_whichplay;
	TextView tv_whichissue;
	ImageButton itn_whichok;
	FragmentActivity activity;
	/**
	 * These three values come from the arguments Bundle in onCreateView and are read by initView
	 * and the OK click handler.
	 */
	String proNumber;
	String issue;
	String method;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast needs a FragmentActivity host; a plain Activity would throw ClassCastException
		// here. This reference is later handed to FragmentMangerUtils when OK is clicked.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root view's layout params are not taken from container;
		// the framework attaches the returned view.
		betSuccessLayout = inflater.inflate(R.layout.betsuccess, null);
		tv_whichorder = (TextView) betSuccessLayout
				.findViewById(R.id.tv_whichorder);
		tv_whichplay = (TextView) betSuccessLayout
				.findViewById(R.id.tv_whichplay);
		tv_whichissue = (TextView) betSuccessLayout
				.findViewById(R.id.tv_whichissue);
		itn_whichok = (ImageButton) betSuccessLayout
				.findViewById(R.id.itn_whichok);

		// The fragment must be created with an arguments Bundle carrying "proNumber", "method" and
		// "issue"; without a Bundle, getString is called on null and throws.
		Bundle bundle = getArguments();
		proNumber = bundle.getString("proNumber");
		method = bundle.getString("method");
		issue = bundle.getString("issue");
		// Runs only after the views and argument fields are set, since initView reads both.
		initView();

		return betSuccessLayout;
	}

	public void initView() {
		tv_whichorder.setText(proNumber);
		tv_whichissue.setText(issue);
		// Each key is compared with the literal first, so a null method matches nothing instead of
		// throwing; an unknown key leaves the play label as the layout set it.
		if ("shuangseqiu".equals(method)) {
			tv_whichplay.setText("双色球");
		}
		if ("fucai3d".equals(method)) {
			tv_whichplay.setText("福彩3d");
		}
		if ("qilecai".equals(method)) {
			tv_whichplay.setText("七乐彩");
		}

		if ("daletou".equals(method)) {
			tv_whichplay.setText("大乐透");
		}
		if ("t22xuan5".equals(method)) {
			tv_whichplay.setText("22选5");
		}
		if ("pailie3".equals(method)) {
			tv_whichplay.setText("排列三");
		}
		if ("pailie5".equals(method)) {
			tv_whichplay.setText("排列五");
		}
		// Every 11-in-5 key names its lottery: "shiyiyun..." and "jxshiyiyun...".
		if (String.valueOf(method).startsWith("shiyiyun")) {
			tv_whichplay.setText("十一运夺金");
		}
		if (String.valueOf(method).startsWith("jxshiyiyun")) {
			tv_whichplay.setText("江西11选5");
		}

		// The listener reads method and issue when it is clicked, so it uses whatever values the
		// fields hold at that moment.
		itn_whichok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shuangseqiu, fucai3d and qilecai go through startsuccessFragmentk with no extra
				// values.
				if ("shuangseqiu".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentk(activity,
							new ShuangseqiuBetFragment(), null, null, null);
				}
				if ("fucai3d".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentk(activity,
							new Fucai3dBetFragment(), null, null, null);
				}
				if ("qilecai".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentk(activity,
							new QilecaiBetFragment(), null, null, null);
				}

				// The shiyiyun keys go through startsuccessFragmentg and, together with the jx
				// keys below, are the only ones that pass issue on; the "shiyiyunqian1" key opens
				// ShiyiyunRen1Fragment.
				if ("shiyiyunqian1".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen1Fragment(), null, issue, null);
				}
				if ("shiyiyunren2".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen2Fragment(), null, issue, null);
				}
				if ("shiyiyunren3".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen3Fragment(), null, issue, null);
				}
				if ("shiyiyunren4".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen4Fragment(), null, issue, null);
				}
				if ("shiyiyunren5".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen5Fragment(), null, issue, null);
				}
				if ("shiyiyunren6".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen6Fragment(), null, issue, null);
				}
				if ("shiyiyunren7".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen7Fragment(), null, issue, null);
				}
				if ("shiyiyunren8".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunRen8Fragment(), null, issue, null);
				}
				if ("shiyiyunqian2".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunQian2Fragment(), null, issue, null);
				}
				if ("shiyiyunqian3".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new ShiyiyunQian3Fragment(), null, issue, null);
				}

				// The same mapping applies to the jx keys, which open the Jx screens;
				// "jxshiyiyunqian1" goes to JxShiyiyunRen1Fragment.
				if ("jxshiyiyunqian1".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen1Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren2".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen2Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren3".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen3Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren4".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen4Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren5".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen5Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren6".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen6Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren7".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen7Fragment(), null, issue, null);
				}
				if ("jxshiyiyunren8".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunRen8Fragment(), null, issue, null);
				}
				if ("jxshiyiyunqian2".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunQian2Fragment(), null, issue, null);
				}
				if ("jxshiyiyunqian3".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentg(activity,
							new JxShiyiyunQian3Fragment(), null, issue, null);
				}
				// Daletou, t22xuan5, pailie3 and pailie5 go through startsuccessFragmentj. Because
				// every key differs, at most one branch runs per click, and an unmatched key makes
				// the click do nothing.
				if ("daletou".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentj(activity,
							new DaletouBetFragment(), null, null, null);
				}
				if ("t22xuan5".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentj(activity,
							new T22xuan5BetFragment(), null, null, null);
				}
				if ("pailie3".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentj(activity,
							new Pailie3BetFragment(), null, null, null);
				}
				if ("pailie5".equals(method)) {
					FragmentMangerUtils.startsuccessFragmentj(activity,
							new Pailie5BetFragment(), null, null, null);
				}
			}
		});

	}
}

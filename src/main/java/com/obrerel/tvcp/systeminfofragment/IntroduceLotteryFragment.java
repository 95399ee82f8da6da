/*
 * Shows a menu of ImageButtons that each open a help or terms fragment through
 * FragmentMangerUtils.startsystemFragment, and moves focus to the button named by a "request"
 * argument. onAttach keeps the host as a FragmentActivity. onCreateView inflates the layout and
 * reads the argument, then calls initView to look up the buttons and addListener to set focus and
 * register this fragment as the one click handler. onClick maps the clicked view id to the
 * fragment it opens. The detail fragments pass keys such as "fc6" or "pro1" when they reopen this
 * menu, and these are the strings addListener compares against.
 */
package com.obrerel.tvcp.systeminfofragment;

import android.app.Activity;
import android.app.ProgressDialog;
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
 * Implements OnClickListener so that one onClick serves all fourteen buttons, which it tells apart
 * by view id.
 */
public class IntroduceLotteryFragment extends Fragment implements OnClickListener {
	FragmentActivity activity;
	View introduceLayout;
	ImageButton itn_help_fc1, itn_help_fc2, itn_help_fc3, itn_help_fc4,
			itn_help_fc5, itn_help_fc6, itn_help_fc7, itn_help_fc16,itn_help_fc15,itn_help_pro1, itn_help_pro2, itn_help_pro3,
			itn_help_pro4;
	ImageButton btn_intro_return;
	/**
	 * Key read from the "request" argument in onCreateView; it picks the button that addListener
	 * focuses.
	 */
	String request;
	/**
	 * A new spinner dialog is built on each onCreateView call and held here.
	 */
	ProgressDialog pd = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other Activity throws
		// ClassCastException here. onClick passes the stored reference to FragmentMangerUtils.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载“数据载入中”的进度条对话框
		pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 操作进度条控件圆条样式
		pd.setMessage("数据载入中，请稍后！");
		pd.show();
		// Inflated with a null parent, so the view is not attached here; the fragment framework
		// adds the returned view to the container.
		introduceLayout = inflater.inflate(R.layout.introducelottery, null);
		// getArguments() must be non-null, so this fragment has to be created with an arguments
		// bundle. A missing "request" key yields null, which matches no branch in addListener.
		request = getArguments().getString("request");
		// initView must run before addListener, which dereferences every button field it fills.
		initView();
		addListener();
		pd.hide();
		return introduceLayout;
	}

	/**
	 * Each id must exist in the introducelottery layout; otherwise its field stays null and
	 * addListener throws on it.
	 */
	public void initView() {

		itn_help_fc1 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc1);
		itn_help_fc2 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc2);
		itn_help_fc3 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc3);
		itn_help_fc4 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc4);
		itn_help_fc5 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc5);
		itn_help_fc6 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc6);
		itn_help_fc7 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc7);
		itn_help_fc16 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc16);
		itn_help_fc15 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_fc15);
		itn_help_pro1 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_pro1);
		itn_help_pro2 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_pro2);
		itn_help_pro3 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_pro3);
		itn_help_pro4 = (ImageButton) introduceLayout
				.findViewById(R.id.itn_help_pro4);
		btn_intro_return = (ImageButton) introduceLayout
				.findViewById(R.id.btn_intro_return);
	}

	/**
	 * The ifs are independent, but request equals at most one key, so at most one button takes
	 * focus. For example, "fc6" focuses only itn_help_fc6. With null or an unknown key no
	 * requestFocus call is made and the layout's default focus stands.
	 */
	public void addListener() {
		if ("fc1".equals(request)) {
			itn_help_fc1.requestFocus();
		}
		if ("fc2".equals(request)) {
			itn_help_fc2.requestFocus();
		}
		if ("fc3".equals(request)) {
			itn_help_fc3.requestFocus();
		}
		if ("fc4".equals(request)) {
			itn_help_fc4.requestFocus();
		}
		if ("fc5".equals(request)) {
			itn_help_fc5.requestFocus();
		}
		if ("fc6".equals(request)) {
			itn_help_fc6.requestFocus();
		}
		if ("fc7".equals(request)) {
			itn_help_fc7.requestFocus();
		}
		if ("fc16".equals(request)) {
			itn_help_fc16.requestFocus();
		}
		if ("fc15".equals(request)) {
			itn_help_fc15.requestFocus();
		}
		if ("pro1".equals(request)) {
			itn_help_pro1.requestFocus();
		}
		if ("pro2".equals(request)) {
			itn_help_pro2.requestFocus();
		}
		if ("pro3".equals(request)) {
			itn_help_pro3.requestFocus();
		}
		if ("pro4".equals(request)) {
			itn_help_pro4.requestFocus();
		}
		// Every button, the return button included, shares this fragment as its listener, and
		// onClick tells them apart by id.
		itn_help_fc1.setOnClickListener(this);
		itn_help_fc2.setOnClickListener(this);
		itn_help_fc3.setOnClickListener(this);
		itn_help_fc4.setOnClickListener(this);
		itn_help_fc5.setOnClickListener(this);
		itn_help_fc6.setOnClickListener(this);
		itn_help_fc7.setOnClickListener(this);
		itn_help_fc16.setOnClickListener(this);
		itn_help_fc15.setOnClickListener(this);
		itn_help_pro1.setOnClickListener(this);
		itn_help_pro2.setOnClickListener(this);
		itn_help_pro3.setOnClickListener(this);
		itn_help_pro4.setOnClickListener(this);
		btn_intro_return.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// An id not listed in the cases matches nothing, and the click does nothing.
		switch (v.getId()) {
		// Each case builds a new fragment instance, so a page opened again is rebuilt from
		// scratch.
		case R.id.itn_help_fc1:
			FragmentMangerUtils.startsystemFragment(activity,
					new ShuangseqiuHelpFragment());
			break;
		case R.id.itn_help_fc2:
			FragmentMangerUtils.startsystemFragment(activity,
					new Fucai3dHelpFragment());
			break;
		case R.id.itn_help_fc3:
			FragmentMangerUtils.startsystemFragment(activity,
					new QilecaiHelpFragment());
			break;
		case R.id.itn_help_fc4:
			FragmentMangerUtils.startsystemFragment(activity,
					new DaletouHelpFragment());
			break;
		case R.id.itn_help_fc5:
			FragmentMangerUtils.startsystemFragment(activity,
					new T22xuan5HelpFragment());
			break;
		case R.id.itn_help_fc6:
			FragmentMangerUtils.startsystemFragment(activity,
					new Pailie3HelpFragment());
			break;
		case R.id.itn_help_fc7:
			FragmentMangerUtils.startsystemFragment(activity,
					new Pailie5HelpFragment());
			break;
		case R.id.itn_help_fc16:
			FragmentMangerUtils.startsystemFragment(activity,
					new ShiyiyunDuoJinHelpFragment());
			break;
		case R.id.itn_help_fc15:
			FragmentMangerUtils.startsystemFragment(activity,
					new JxShiyiXuan5HelpFragment());
			break;
		case R.id.itn_help_pro1:
			FragmentMangerUtils.startsystemFragment(activity,
					new RelateddefinitionFragment());
			break;
		case R.id.itn_help_pro2:
			FragmentMangerUtils.startsystemFragment(activity,
					new ExemptionclauseFragment());
			break;
		case R.id.itn_help_pro3:
			FragmentMangerUtils.startsystemFragment(activity,
					new ApplicablelawFragment());
			break;
		case R.id.itn_help_pro4:
			FragmentMangerUtils.startsystemFragment(activity,
					new AttentionFragment());
			break;
		// The return button passes "help1" with SystemHelpFragment; the sibling pages pass "help2"
		// and "help4" to the same call.
		case R.id.btn_intro_return:
			FragmentMangerUtils.startsystemFragment(activity,
					new SystemHelpFragment(), "help1");
			break;
		}
	}
}

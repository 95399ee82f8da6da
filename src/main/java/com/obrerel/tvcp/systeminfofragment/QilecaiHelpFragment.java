/*
 * Shows the qilecaihelp layout, fills seven rows of text views with strings of dot characters
 * colored red or blue, and wires a return button back to IntroduceLotteryFragment with the key
 * "fc3". onCreateView must look up all ten text views and the button before it calls initView,
 * which writes to each of them. Rows 2, 4 and 6 pair a red string with a single blue dot in a
 * second view; the other rows use one red view.
 */
package com.obrerel.tvcp.systeminfofragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

public class QilecaiHelpFragment extends Fragment {
	FragmentActivity activity;
	View qilecaiLayout;
	ImageButton btn_qilecai_return;
	/**
	 * Names read as row, then position: qilecai_tv4_2 is the second view of row four and holds
	 * that row's blue dot.
	 */
	TextView qilecai_tv1_1, qilecai_tv2_1, qilecai_tv2_2, qilecai_tv3_1,
			qilecai_tv4_1, qilecai_tv4_2, qilecai_tv5_1, qilecai_tv6_1,
			qilecai_tv6_2, qilecai_tv7_1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity, or it throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		qilecaiLayout = inflater.inflate(R.layout.qilecaihelp, null);

		qilecai_tv1_1 = (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv1_1);
		qilecai_tv2_1 = (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv2_1);
		qilecai_tv2_2= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv2_2);
		qilecai_tv3_1= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv3_1);
		qilecai_tv4_1= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv4_1);
		qilecai_tv4_2= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv4_2);
		qilecai_tv5_1= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv5_1);
		qilecai_tv6_1= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv6_1);
		qilecai_tv6_2= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv6_2);
		qilecai_tv7_1= (TextView) qilecaiLayout.findViewById(R.id.qilecai_tv7_1);

		btn_qilecai_return = (ImageButton) qilecaiLayout
				.findViewById(R.id.btn_qilecai_return);
		// Must follow the lookups above, since initView dereferences every field they set.
		initView();
		return qilecaiLayout;
	}

	public void initView() {

		// Each span runs from 0 to the string's length, so it colors every character; here the 7
		// dots span 0 to 7. If a string's length changes but its end index does not, part of it
		// goes uncolored, or setSpan throws when the end passes the length.
		SpannableStringBuilder style1 = new SpannableStringBuilder("●●●●●●●"); 
		// SPAN_INCLUSIVE_INCLUSIVE also colors text inserted later at either edge of the span. The
		// text is set only once, so this has no visible effect here.
		style1.setSpan(new ForegroundColorSpan(Color.RED),0,7,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv1_1.setText(style1);
		
		// Row 2 has six red dots and one blue dot, seven in all, split across two views.
		SpannableStringBuilder style2_1 = new SpannableStringBuilder("●●●●●●"); 
		style2_1.setSpan(new ForegroundColorSpan(Color.RED),0,6,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv2_1.setText(style2_1);
		SpannableStringBuilder style2_2 = new SpannableStringBuilder("●"); 
		style2_2.setSpan(new ForegroundColorSpan(Color.BLUE),0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv2_2.setText(style2_2);
		
		SpannableStringBuilder style3 = new SpannableStringBuilder("●●●●●●"); 
		style3.setSpan(new ForegroundColorSpan(Color.RED),0,6,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv3_1.setText(style3);
		
		// Row 4 has five red dots and one blue dot.
		SpannableStringBuilder style4_1 = new SpannableStringBuilder("●●●●●"); 
		style4_1.setSpan(new ForegroundColorSpan(Color.RED),0,5,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv4_1.setText(style4_1);
		SpannableStringBuilder style4_2 = new SpannableStringBuilder("●"); 
		style4_2.setSpan(new ForegroundColorSpan(Color.BLUE),0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv4_2.setText(style4_2);
		
		SpannableStringBuilder style5 = new SpannableStringBuilder("●●●●●"); 
		style5.setSpan(new ForegroundColorSpan(Color.RED),0,5,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv5_1.setText(style5);
		
		// Row 6 has four red dots and one blue dot.
		SpannableStringBuilder style6_1 = new SpannableStringBuilder("●●●●"); 
		style6_1.setSpan(new ForegroundColorSpan(Color.RED),0,4,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv6_1.setText(style6_1);
		SpannableStringBuilder style6_2 = new SpannableStringBuilder("●"); 
		style6_2.setSpan(new ForegroundColorSpan(Color.BLUE),0,1,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv6_2.setText(style6_2);
		
		// Row 7 is the shortest: four red dots and no blue view.
		SpannableStringBuilder style7 = new SpannableStringBuilder("●●●●"); 
		style7.setSpan(new ForegroundColorSpan(Color.RED),0,4,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		qilecai_tv7_1.setText(style7);
		
		
		

		btn_qilecai_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// "fc3" is the key IntroduceLotteryFragment checks to focus itn_help_fc3, the menu
				// button that opens this page.
				FragmentMangerUtils.startsystemFragment(activity,
						new IntroduceLotteryFragment(), "fc3");

			}
		});
	}
}

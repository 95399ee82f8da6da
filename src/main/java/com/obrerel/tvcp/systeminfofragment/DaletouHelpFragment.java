/*
 * Help page that inflates the daletouhelp layout and then has initView fill eight TextViews with
 * rows of ● characters coloured by red and blue ForegroundColorSpans. Its return button hands a
 * new IntroduceLotteryFragment and "fc4" to FragmentMangerUtils.startsystemFragment. initView
 * reads daletouLayout, so it only works after inflation.
 */
package com.obrerel.tvcp.systeminfofragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

public class DaletouHelpFragment extends Fragment {
	View daletouLayout;
	FragmentActivity activity;
	ImageButton btn_daletou_return; // 返回按钮
	TextView daletou_tv1;
	TextView daletou_tv2;
	TextView daletou_tv3;
	TextView daletou_tv4;
	TextView daletou_tv5;
	TextView daletou_tv6;
	TextView daletou_tv7;
	TextView daletou_tv8;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		daletouLayout = inflater.inflate(R.layout.daletouhelp,
				null);
		initView();
		return daletouLayout;
	}

	/**
	 * Must be called after onCreateView has assigned daletouLayout, otherwise every findViewById
	 * call fails with a NullPointerException.
	 */
	public void initView() {
		btn_daletou_return = (ImageButton) daletouLayout
				.findViewById(R.id.btn_daletou_return);
		daletou_tv1 = (TextView)daletouLayout.findViewById(R.id.daletou_tv1);
		daletou_tv2 = (TextView)daletouLayout.findViewById(R.id.daletou_tv2);
		daletou_tv3 = (TextView)daletouLayout.findViewById(R.id.daletou_tv3);
		daletou_tv4 = (TextView)daletouLayout.findViewById(R.id.daletou_tv4);
		daletou_tv5 = (TextView)daletouLayout.findViewById(R.id.daletou_tv5);
		daletou_tv6 = (TextView)daletouLayout.findViewById(R.id.daletou_tv6);
		daletou_tv7 = (TextView)daletouLayout.findViewById(R.id.daletou_tv7);
		daletou_tv8 = (TextView)daletouLayout.findViewById(R.id.daletou_tv8);
		
		
		// setSpan takes an exclusive end index, so across the seven dots red 0–5 colours the first
		// five and blue 5–7 colours the last two.
		SpannableStringBuilder  style1 = new SpannableStringBuilder("●●●●●●●");
		//设置字体颜色  
		style1.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		style1.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		daletou_tv1.setText(style1);
		
		// Six dots: red 0–5 covers the first five and blue 5–6 the last one.
		SpannableStringBuilder style2 = new SpannableStringBuilder("●●●●●●");
		style2.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		style2.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		daletou_tv2.setText(style2);
		
		// Five dots, all covered by the single red span and none by blue.
		SpannableStringBuilder style3 = new SpannableStringBuilder("●●●●●");
		style3.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		daletou_tv3.setText(style3);
		
		// Six dots: four red (0–4) and then two blue (4–6).
		SpannableStringBuilder style4 = new SpannableStringBuilder("●●●●●●");
		style4.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);  
		style4.setSpan(new ForegroundColorSpan(Color.BLUE), 4, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		daletou_tv4.setText(style4);
		
		// Five dots: four red (0–4) and then one blue (4–5).
		SpannableStringBuilder style5 = new SpannableStringBuilder("●●●●●");
		style5.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		style5.setSpan(new ForegroundColorSpan(Color.BLUE), 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		daletou_tv5.setText(style5);
		
		// Ten characters with 或 at index 4; no span covers it, so it keeps the default colour. The
		// four dots before it are red, and of the five after it, 5–8 are red and 8–10 are blue.
		SpannableStringBuilder style6 = new SpannableStringBuilder("●●●●或●●●●●");
		style6.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		style6.setSpan(new ForegroundColorSpan(Color.RED), 5, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		style6.setSpan(new ForegroundColorSpan(Color.BLUE), 8, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		daletou_tv6.setText(style6);
		
		// Nine characters with 或 at index 4; before it, 0–3 are red and 3 is blue, and after it,
		// 5–6 are red and 7–8 are blue.
		SpannableStringBuilder style7 = new SpannableStringBuilder("●●●●或●●●●");
		style7.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		style7.setSpan(new ForegroundColorSpan(Color.BLUE), 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		style7.setSpan(new ForegroundColorSpan(Color.RED), 5, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE); 
		style7.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		daletou_tv7.setText(style7);
		
		// The string has 14 characters with "或" at indexes 3, 7 and 11; the span offsets below
		// count on that, so recount them whenever the text changes.
		SpannableStringBuilder style8 = new SpannableStringBuilder("●●●或●●●或●●●或●●");
		// By group: the first three dots are all red; the second group has one red (4) and two
		// blue (5–6); the third has two red (8–9) and one blue (10); the last two (12–13) are
		// blue. The 或 positions stay uncoloured.
		style8.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		style8.setSpan(new ForegroundColorSpan(Color.RED), 4, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		style8.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		style8.setSpan(new ForegroundColorSpan(Color.RED), 8, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		style8.setSpan(new ForegroundColorSpan(Color.BLUE), 10, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		style8.setSpan(new ForegroundColorSpan(Color.BLUE), 12, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		daletou_tv8.setText(style8);
		
		// Each tap hands a new IntroduceLotteryFragment and "fc4" to the navigation helper.
		btn_daletou_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentMangerUtils.startsystemFragment(activity,
						new   IntroduceLotteryFragment(), "fc4");
			}
		});
		
		
	}
}

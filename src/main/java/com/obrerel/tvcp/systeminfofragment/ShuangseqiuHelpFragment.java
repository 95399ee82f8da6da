/*
 * Help screen that shows six rows of red and blue bullet patterns and a return button.
 * onCreateView inflates the layout and looks up every view, then calls initView. initView colours
 * each row with ForegroundColorSpans and attaches the click listener. The button uses the host
 * activity cached in onAttach to ask FragmentMangerUtils for a fresh IntroduceLotteryFragment.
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
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

public class ShuangseqiuHelpFragment extends Fragment {

	View shuangseqiuhelpLayout;
	TextView shuangseqiu_tv1,shuangseqiu_tv2,shuangseqiu_tv3,shuangseqiu_tv4,shuangseqiu_tv5,shuangseqiu_tv6;
	ImageButton btn_shuangseqiu_returndir;
	/**
	 * Host activity cached in onAttach and handed to FragmentMangerUtils on click; the cast throws
	 * ClassCastException if the host is not a FragmentActivity.
	 */
	FragmentActivity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout parameters are not resolved against a
		// container here; the framework attaches the returned view itself.
		shuangseqiuhelpLayout=inflater.inflate(R.layout.shuangseqiuhelp, null);
		shuangseqiu_tv1=(TextView)shuangseqiuhelpLayout.findViewById(R.id.shuangseqiu_tv1);
		shuangseqiu_tv2=(TextView)shuangseqiuhelpLayout.findViewById(R.id.shuangseqiu_tv2);
		shuangseqiu_tv3=(TextView)shuangseqiuhelpLayout.findViewById(R.id.shuangseqiu_tv3);
		shuangseqiu_tv4=(TextView)shuangseqiuhelpLayout.findViewById(R.id.shuangseqiu_tv4);
		shuangseqiu_tv5=(TextView)shuangseqiuhelpLayout.findViewById(R.id.shuangseqiu_tv5);
		shuangseqiu_tv6=(TextView)shuangseqiuhelpLayout.findViewById(R.id.shuangseqiu_tv6);
		btn_shuangseqiu_returndir=(ImageButton) shuangseqiuhelpLayout.findViewById(R.id.btn_shuangseqiu_returndir);
		// initView reads every view field, so it has to run after all the findViewById calls
		// above.
		initView();
		return shuangseqiuhelpLayout;
	}

	public void initView(){
		SpannableStringBuilder	style1=new SpannableStringBuilder("●●●●●●●");
        // Span ends are exclusive. Of seven bullets, indexes 0 to 5 are red and index 6 is blue,
        // which gives six red then one blue.
        style1.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style1.setSpan(new ForegroundColorSpan(Color.BLUE), 6, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shuangseqiu_tv1.setText(style1);
        
        SpannableStringBuilder	style2=new SpannableStringBuilder("●●●●●●");
        style2.setSpan(new ForegroundColorSpan(Color.RED), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shuangseqiu_tv2.setText(style2);
        
        SpannableStringBuilder style3=new SpannableStringBuilder("●●●●●●");
        // Six bullets: indexes 0 to 4 are red (five) and index 5 is blue (one).
        style3.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style3.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shuangseqiu_tv3.setText(style3);
        
        SpannableStringBuilder style4=new SpannableStringBuilder("●●●●●或●●●●●");
        // Index 5 is the separator character and gets no span. The first group, 0 to 4, is five
        // red with no blue. The second group has 6 to 9 red and 10 blue, which gives four red plus
        // one blue.
        style4.setSpan(new ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style4.setSpan(new ForegroundColorSpan(Color.RED), 6, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style4.setSpan(new ForegroundColorSpan(Color.BLUE), 10, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shuangseqiu_tv4.setText(style4);
        
        SpannableStringBuilder style5=new SpannableStringBuilder("●●●●或●●●●");
        // Nine characters: 0 to 3 are four red, the separator is at 4, then 5 to 7 are red and 8
        // is blue, giving three red plus one blue.
        style5.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style5.setSpan(new ForegroundColorSpan(Color.RED), 5, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style5.setSpan(new ForegroundColorSpan(Color.BLUE), 8, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shuangseqiu_tv5.setText(style5);
        
		SpannableStringBuilder style6=new SpannableStringBuilder("●●●或●●或●");
        // Eight characters with separators at 3 and 6. Group one is 0 and 1 red with 2 blue, group
        // two is 4 red with 5 blue, and group three is a single blue at 7.
        style6.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style6.setSpan(new ForegroundColorSpan(Color.BLUE), 2, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style6.setSpan(new ForegroundColorSpan(Color.RED), 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style6.setSpan(new ForegroundColorSpan(Color.BLUE), 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style6.setSpan(new ForegroundColorSpan(Color.BLUE), 7, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        shuangseqiu_tv6.setText(style6);
        
		btn_shuangseqiu_returndir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new IntroduceLotteryFragment is built on each click, with "fc1" as the third
				// argument.
				FragmentMangerUtils.startsystemFragment(activity, new IntroduceLotteryFragment(), "fc1");
				
			}
		});
	}
}

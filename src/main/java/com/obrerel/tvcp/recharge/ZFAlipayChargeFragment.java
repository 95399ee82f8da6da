/*
 * Collects a recharge amount, either from four preset radio buttons worth 10, 30, 50 and 100 or
 * from a typed field, and on submit passes it on to ZFAlipayChargeFragment1. Checking a preset
 * clears the typed field, and focusing the field clears the preset, so only one source is active
 * at a time. GetTextMoney copies whichever source is set into value_money, and onClick checks that
 * value before moving on. initView needs the layout inflated in onCreateView and the activity
 * stored in onAttach before it runs.
 */
package com.obrerel.tvcp.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;

public class ZFAlipayChargeFragment extends Fragment implements View.OnClickListener  {
	private final String TAG = "HFAlipayCharge";
	private String NewURL;
	public WebView mWebView;
	ImageButton rechargeZfbBtnGoBack;
	TextView tvLoading;
	private View ZFAlipayLayout;
	private FragmentActivity activity;
	Button buttonOK;
	public String TO_WEB_URL = "http://pay.shop.example/pay/payon1.php";

	EditText eTextMoney;
	RadioGroup rGroupRepeated;
	RadioButton rb1 = null, rb2 = null, rb3 = null, rb4 = null;
	int color_normal = 0, color_select = 0;
	/**
	 * Holds the amount as a decimal string, with "" meaning no amount has been chosen yet. It is
	 * not reset between clicks.
	 */
	String value_money = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the host must be a FragmentActivity, or a ClassCastException is thrown
		// here.
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ZFAlipayLayout = inflater.inflate(R.layout.zhifubaosummit, null);
		initView();	
		return ZFAlipayLayout;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void initView(){
		buttonOK = (Button)ZFAlipayLayout.findViewById(R.id.recharge_zfb_btn_submit);
		buttonOK.setOnClickListener(this);	
		eTextMoney  = (EditText)ZFAlipayLayout.findViewById(R.id.recharge_zfb_edt_num);
		 rGroupRepeated = (RadioGroup) ZFAlipayLayout.findViewById(R.id.rGroup);
		 rb1 = (RadioButton) ZFAlipayLayout.findViewById(R.id.rGroup_01);
		 rb2 = (RadioButton) ZFAlipayLayout.findViewById(R.id.rGroup_02);
		 rb3 = (RadioButton) ZFAlipayLayout.findViewById(R.id.rGroup_03);
		 rb4 = (RadioButton) ZFAlipayLayout.findViewById(R.id.rGroup_04);
		// Colors come from the activity's resources, so this needs onAttach to have run first.
		// Each preset switches to the gold color while focused and back to white when it loses
		// focus.
		color_normal =activity.getResources().getColor(R.color.text_white);
		color_select =activity.getResources().getColor(R.color.text_goldyellow);
		 rb1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			 @Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rb1.setTextColor(color_select);

				} else {
					rb1.setTextColor(color_normal);
				}
			}
		});
		 rb2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			 @Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rb2.setTextColor(color_select);

				} else {
					rb2.setTextColor(color_normal);
				}
			}
		});
		 rb3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			 @Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rb3.setTextColor(color_select);

				} else {
					rb3.setTextColor(color_normal);
				}
			}
		});
		 rb4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			 @Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rb4.setTextColor(color_select);

				} else {
					rb4.setTextColor(color_normal);
				}
			}
		});
		 // Checking any of the four presets empties the typed amount. The clearCheck call made
		 // when the text field gains focus reports -1, which falls to the default branch and
		 // leaves the field's text alone.
		 rGroupRepeated.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		 @Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			 int id = rGroupRepeated.getCheckedRadioButtonId();
	            switch (id) {
	                case R.id.rGroup_01:
	                case R.id.rGroup_02:
	                case R.id.rGroup_03:
	                case R.id.rGroup_04:
	                	eTextMoney.setText("");
	                  break;
	                default:
	                    break;
				}
			}
		});
		 eTextMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the text field unchecks every preset, so a typed amount can never
					// be hidden behind a checked preset.
					rGroupRepeated.clearCheck();
				}
			}
		});
		mWebView = (WebView)ZFAlipayLayout.findViewById(R.id.wbView);
		TO_WEB_URL = TO_WEB_URL + "?userId="+GlobalData.getIns().getUserInfo().getUid()+"&cash="	;
	}
	/**
	 * Maps the checked preset id to its amount: rGroup_03 checked gives "50". With no preset
	 * checked, the typed text is used, but only if it is non-empty.
	 */
	private void GetTextMoney(){
        int id = rGroupRepeated.getCheckedRadioButtonId();
        if(id==R.id.rGroup_01){
        	value_money="10";
        }else if(id==R.id.rGroup_02){
        	value_money="30";
        }else if(id==R.id.rGroup_03){
        	value_money="50";
        }else if(id==R.id.rGroup_04){
        	value_money="100";
        }else{
        	// If no preset is checked and the field is empty, value_money keeps whatever the
        	// previous click left in it.
        	if(!"".equals(eTextMoney.getText().toString())){
        		value_money=eTextMoney.getText().toString();
        	}     	
        }
	}
	@Override
	public void onClick(View view) {
			GetTextMoney();

		// The empty check comes first so that parseInt never receives "". The toast says the
		// amount cannot be empty.
		if("".equals(value_money)){
			MyToast.createToast(activity,"充值金额不能为空",1000,50,10);
		}else if(!"".equals(value_money) && Integer.parseInt(value_money) <= 0){
			MyToast.createToast(activity,"充值金额不能为0",1000,50,10);
		}else{
			// The next fragment reads this amount from its "czmoney" argument.
			FragmentMangerUtils.startCZFragment(activity,new ZFAlipayChargeFragment1(),value_money);
		}
	}

}

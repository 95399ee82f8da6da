/*
 * Shows the amount chosen in the previous step together with a code view built from a payment URL,
 * and opens that same URL in AlipayWebview when the button is clicked. onCreateView reads the
 * "czmoney" argument before calling initView, because initView puts the amount into both the HTML
 * label and the URL. The URL joins TO_WEB_URL with the user's uid as userId, the amount as cash
 * and the userid as userName, all read from GlobalData. The EcodeView and the click handler both
 * use this one NewURL.
 */
package com.obrerel.tvcp.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ecodeTools.EcodeView;
import com.obrerel.tvcp.tools.GlobalData;

public class ZFAlipayChargeFragment1 extends Fragment implements View.OnClickListener  {
	private final String TAG = "HFAlipayCharge";
	public WebView mWebView;
	ImageButton rechargeZfbBtnGoBack;
	TextView tvLoading;
	private View ZFAlipayLayout;
	private FragmentActivity activity;
	Button buttonOK;
	public String TO_WEB_URL = "http://pay.shop.example/pay/payon1.php";
	private String czMoney;
	LinearLayout ll ;
	EcodeView ev;
	TextView et;
	private String NewURL;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ZFAlipayLayout = inflater.inflate(R.layout.zhifubaotype, null);
		// The fragment must be created with arguments that hold "czmoney". This read has to come
		// before initView, which uses the amount.
		czMoney = getArguments().getString("czmoney");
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
		ll = (LinearLayout)ZFAlipayLayout.findViewById(R.id.ecode);
		et = (TextView)ZFAlipayLayout.findViewById(R.id.czmoney);
		// Renders the amount in bold gold between white text. The text reads "Your recharge amount
		// is … yuan, you can choose the following payment methods".
		String value = "<html><head><title></title></head><body><font color=\"#ffffff\">您的充值金额为</font><strong><font color=\"#ffd700\">"+czMoney+"</font></strong><font color=\"#ffffff\">元，您可以选择如下付款方式</font></body></html>";
		et.setText(Html.fromHtml(value));
		buttonOK = (Button)ZFAlipayLayout.findViewById(R.id.recharge_zfb_btn_submit1);
		buttonOK.setOnClickListener(this);
		buttonOK.setFocusable(true);
		// Gives the pay button focus as soon as the view is built.
		buttonOK.requestFocus();
		mWebView = (WebView)ZFAlipayLayout.findViewById(R.id.wbView);
		TO_WEB_URL = TO_WEB_URL + "?userId="+GlobalData.getIns().getUserInfo().getUid()+"&cash="	;
		// For an amount of 30 this gives payon1.php?userId=<uid>&cash=30&userName=<userid>.
		NewURL = TO_WEB_URL + czMoney +"&userName="+ GlobalData.getIns().getUserInfo().getUserid();
		// The code view is built from the finished URL and added inside the ecode layout.
		ev = new EcodeView(activity, NewURL);
		ll.addView(ev);
	}

	@Override
	public void onClick(View v) {
		//点击按钮打开支付页面
					Intent it = new Intent(getActivity(),AlipayWebview.class);
					// AlipayWebview receives the URL under the extra key "alipay_url".
					it.putExtra("alipay_url", NewURL);
					activity.startActivity(it);
		}

}

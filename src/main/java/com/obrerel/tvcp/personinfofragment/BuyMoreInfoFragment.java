/*
 * Shows the full details of one purchase using only its arguments, with no network request.
 * onCreateView copies the arguments into fields, then initView writes them into the layout's text
 * views and colours the win line by the win value. The return button replaces this fragment in the
 * contentMiddleRightViews container with a new BuyLotteryFragment that carries the stored "index",
 * so the list reopens on that page.
 */
package com.obrerel.tvcp.personinfofragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrerel.tvcp.R;

/**
 * @classname:BuyMoreInfoFragment.java
 * @description:这个只是本地显示信息，由BuyLotteryFragment传来相关数据
 * 
 */
public class BuyMoreInfoFragment extends Fragment {
	private FragmentActivity activity;// 声明对象
	private View buyMoreInfo;// 声明View
	Button btn_return;
	String lot, issue, schermeNumber, lotteryNumber, winLotteryNumber, lotNum, multiple, money, win;
	TextView tv_lotcategroy, tv_programnumber, tv_programtext, tv_winnumber, tv_lotnum, tv_money, tv_amountmoney,
			tv_iswin;
	private int index;

	@Override
	public void onAttach(Activity activity) {
		// The cast requires a FragmentActivity, whose support fragment manager the return button
		// uses.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set before the view is created; every value except index is read as a
		// string.
		lot = getArguments().getString("lot");
		issue = getArguments().getString("issue");
		schermeNumber = getArguments().getString("schemeNumber");// 方案编号
		lotteryNumber = getArguments().getString("lotteryNumber");// 投注号码
		winLotteryNumber = getArguments().getString("winLotteryNumber");// 开奖号码
		lotNum = getArguments().getString("lotNum");// 注数
		multiple = getArguments().getString("multiple");// 倍数
		money = getArguments().getString("money");// 投注金额
		win = getArguments().getString("win");// 是否中奖
		// The list page this purchase came from, handed back unchanged on return.
		index = getArguments().getInt("index");
		// 装载主布局
		buyMoreInfo = inflater.inflate(R.layout.buymoreinfo, null);
		initView();
		return buyMoreInfo;
	}

	/**
	 * 初始化界面组件
	 * */
	public void initView() {
		btn_return = (Button) buyMoreInfo.findViewById(R.id.btn_return);
		tv_lotcategroy = (TextView) buyMoreInfo.findViewById(R.id.tv_lotcategroy);
		tv_programnumber = (TextView) buyMoreInfo.findViewById(R.id.tv_programnumber);
		tv_programtext = (TextView) buyMoreInfo.findViewById(R.id.tv_programtext);
		tv_winnumber = (TextView) buyMoreInfo.findViewById(R.id.tv_winnumber);
		tv_lotnum = (TextView) buyMoreInfo.findViewById(R.id.tv_lotnum);
		tv_money = (TextView) buyMoreInfo.findViewById(R.id.tv_money);
		tv_amountmoney = (TextView) buyMoreInfo.findViewById(R.id.tv_amountmoney);
		tv_lotcategroy.setText(lot + "第(" + issue + ")期");// 彩种
		tv_programnumber.setText("方案编号:    " + schermeNumber);// 方案编号
		tv_programtext.setText(lotteryNumber);// 投注号码
		tv_winnumber.setText("开奖号码:     " + winLotteryNumber);// 开奖号码
		tv_lotnum.setText("注数:    " + lotNum + "     倍数：     " + multiple);// 注数
		tv_money.setText("投注金额:     " + money);// 投注金额
		// win decides the status line: "-1" means not drawn, "0" means not won with 00.00, and a
		// positive number means won, shown in red with its amount. win must parse as a float,
		// because the last check runs for every value.
		if ("-1".equals(win)) {
			tv_amountmoney.setText("是否中奖:     " + "未开奖");
			tv_amountmoney.setTextColor(activity.getResources().getColor(R.color.cst_color_white));

		}
		if ("0".equals(win)) {
			tv_amountmoney.setText("是否中奖:     " + "未中奖" + "    中奖金额 :    00.00元");
			tv_amountmoney.setTextColor(activity.getResources().getColor(R.color.cst_color_white));

		}
		if (Float.parseFloat(win) > 0) {
			tv_amountmoney.setText("是否中奖:     " + "已中奖" + "    中奖金额 :    " + win);
			tv_amountmoney.setTextColor(Color.RED);

		}
		// 点击退出到购买界面
		btn_return.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 退出到购买彩种详情界面
				FragmentManager fragmentManager3 = activity.getSupportFragmentManager();
				FragmentTransaction ft3 = fragmentManager3.beginTransaction();
				// A new list fragment is built instead of reusing the old one; its onStart
				// requests the page given in "index".
				Fragment fragment3 = new BuyLotteryFragment();
				Bundle mbundle = new Bundle();
				mbundle.putInt("index", index);
				fragment3.setArguments(mbundle);
				ft3.replace(R.id.contentMiddleRightViews, fragment3);
				ft3.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				ft3.commit();
			}
		});
	}
}

/*
 * Shows the full details of one winning record, taken from string arguments. A return button goes
 * back to the list at a saved page. onCreateView reads the arguments before initView, which
 * formats them into labels. The return button replaces the content container with a new
 * WinLotteryDetailsFragment that gets the stored "index", and that fragment's onStart then asks
 * for that page again.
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

public class WinMoreInfoFragment extends Fragment {
	Button btn_return;
	private FragmentActivity activity;
	private View winMoreInfo;
	/**
	 * Filled from arguments with matching keys, except schermeNumber, which reads the key
	 * "schemeNumber".
	 */
	String lot,issue,schermeNumber,lotteryNumber,winLotteryNumber,lotNum,multiple,money,win;
	TextView tv_lotcategroy,tv_programnumber,tv_programtext,tv_winnumber,tv_lotnum,tv_money,tv_amountmoney;
	/**
	 * The list page to return to. It is handed back unchanged as the "index" argument of the new
	 * list fragment.
	 */
	private int index;

	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// This needs a non-null arguments bundle. A missing string key yields null.
		lot = getArguments().getString("lot");
		issue = getArguments().getString("issue");
		schermeNumber = getArguments().getString("schemeNumber");
		lotteryNumber = getArguments().getString("lotteryNumber");
		winLotteryNumber = getArguments().getString("winLotteryNumber");
		lotNum = getArguments().getString("lotNum");
		multiple = getArguments().getString("multiple");
		money =getArguments().getString("money");
		win =getArguments().getString("win");
         
		index=getArguments().getInt("index");
		
		winMoreInfo = inflater.inflate(R.layout.winmoreinfo, null);
		initView();
		return winMoreInfo;
	}
	public void initView(){
		btn_return=(Button) winMoreInfo.findViewById(R.id.btn_return2);
		tv_lotcategroy=(TextView) winMoreInfo.findViewById(R.id.tv_lotcategroy2);
		tv_programnumber=(TextView) winMoreInfo.findViewById(R.id.tv_programnumber2);
		tv_programtext=(TextView) winMoreInfo.findViewById(R.id.tv_programtext2);
		tv_winnumber=(TextView) winMoreInfo.findViewById(R.id.tv_winnumber2);
		tv_lotnum=(TextView) winMoreInfo.findViewById(R.id.tv_lotnum2);
		tv_money=(TextView) winMoreInfo.findViewById(R.id.tv_money2);
		tv_amountmoney=(TextView) winMoreInfo.findViewById(R.id.tv_amountmoney2);
		
		// String concatenation shows a null argument as the text "null" in these labels.
		tv_lotcategroy.setText(lot+"第("+issue+")期");
		tv_programnumber.setText("方案编号:    "+schermeNumber);
		tv_programtext.setText(lotteryNumber);
		tv_winnumber.setText("开奖号码:     "+winLotteryNumber);
		tv_lotnum.setText("注数:    "+lotNum+"     倍数：     "+multiple);
		tv_money.setText("投注金额:     "+money);
		tv_amountmoney.setText("是否中奖:     已中奖    中奖金额 :    "+win);
		tv_amountmoney.setTextColor(Color.RED);

		btn_return.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FragmentManager fragmentManager = activity.getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				Fragment myFragmentOne = new WinLotteryDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("index", index);
				myFragmentOne.setArguments(bundle);
				// Builds a fresh list fragment instead of popping this one. The host layout must
				// contain the contentMiddleRightViews container. The transaction is not added to
				// the back stack.
				transaction.replace(R.id.contentMiddleRightViews,myFragmentOne );
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				transaction.commit();				
			}
		});
	}
}

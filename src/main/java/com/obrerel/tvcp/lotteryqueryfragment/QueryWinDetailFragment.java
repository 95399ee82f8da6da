/*
 * Fetches the per-prize results of one issue of one game and shows them in nine fixed rows, each
 * giving the prize name, number of bets and amount per bet. onCreateView reads "lot" and "issue"
 * from the arguments and binds the views, then onStart posts a GetWinningNumRS request for that
 * issue with this fragment as its handler. netResponse moves the reply onto mHandler's thread
 * before updateUI writes the rows. For game code "4", the first fourteen entries are merged in
 * pairs into seven rows, and later entries are written one by one. The return button replaces this
 * screen with a fresh QueryLotteryMoreFragment for the same code.
 */
package com.obrerel.tvcp.lotteryqueryfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

import java.util.ArrayList;

/**
 * 开奖号码往期中奖明细
 */
public class QueryWinDetailFragment extends Fragment implements NetHandler {
	
	/**
	 * Set in onAttach and used as the context for the request, error alerts and the return switch.
	 */
	FragmentActivity activity;
	View QueryWinDetailsLayout;
	
	ImageButton btn_return;
	TextView tv_win_issue,tv_win_prize1,tv_win_num1,tv_win_money1;
	TextView tv_win_prize2,tv_win_num2,tv_win_money2;
	TextView tv_win_prize3,tv_win_num3,tv_win_money3;
	TextView tv_win_prize4,tv_win_num4,tv_win_money4;
	TextView tv_win_prize5,tv_win_num5,tv_win_money5;
	TextView tv_win_prize6,tv_win_num6,tv_win_money6;
	TextView tv_win_prize7,tv_win_num7,tv_win_money7;
	TextView tv_win_prize8,tv_win_num8,tv_win_money8;
	TextView tv_win_prize9,tv_win_num9,tv_win_money9;
	
	/**
	 * Nine rows in screen order, each holding the prize, count and amount TextViews at indexes 0,
	 * 1 and 2.
	 */
	private ArrayList<ArrayList<Object>> alllist;
	
	GetWinningNumRS  winDetailRS;
	/**
	 * Stays null until a reply with code 0 arrives.
	 */
	ArrayList<GetWinningNumRS.OpenafficheDetail> openafficheList = null;
	
	private String lot;  //彩种
	private String issue; //当前期号
	
	/**
	 * These hold the last values written to a row and are overwritten on each loop pass.
	 */
	private String prize;  //奖次
	private String number; //注数
	private String money;  //单注奖额
	
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Bundle must carry both "lot" and "issue", because getArguments() is null when none
		// was set.
		lot = getArguments().getString("lot");
		issue = getArguments().getString("issue");
		QueryWinDetailsLayout = inflater.inflate(R.layout.querywindetails, null);
		initView();
		return QueryWinDetailsLayout;
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		
		tv_win_issue =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_issue);
		// The issue is shown at once from the argument, before any reply arrives.
		tv_win_issue.setText(issue);
		tv_win_prize1 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize1);
		tv_win_num1 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num1);
		tv_win_money1 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money1);
		tv_win_prize2 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize2);
		tv_win_num2 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num2);
		tv_win_money2 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money2);
		tv_win_prize3 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize3);
		tv_win_num3 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num3);
		tv_win_money3 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money3);
		tv_win_prize4 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize4);
		tv_win_num4 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num4);
		tv_win_money4 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money4);
		tv_win_prize5 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize5);
		tv_win_num5 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num5);
		tv_win_money5 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money5);
		tv_win_prize6 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize6);
		tv_win_num6 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num6);
		tv_win_money6 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money6);
		tv_win_prize7 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize7);
		tv_win_num7 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num7);
		tv_win_money7 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money7);
		tv_win_prize8 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize8);
		tv_win_num8 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num8);
		tv_win_money8 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money8);
		tv_win_prize9 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_prize9);
		tv_win_num9 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_num9);
		tv_win_money9 =(TextView)QueryWinDetailsLayout.findViewById(R.id.tv_win_money9);
		btn_return  = (ImageButton)QueryWinDetailsLayout.findViewById(R.id.btn_more_return2);
		alllist = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> tablist1 = new ArrayList<Object>();
		tablist1.add(tv_win_prize1);
		tablist1.add(tv_win_num1);
		tablist1.add(tv_win_money1);
		alllist.add(tablist1);
		ArrayList<Object> tablist2 = new ArrayList<Object>();
		tablist2.add(tv_win_prize2);
		tablist2.add(tv_win_num2);
		tablist2.add(tv_win_money2);
		alllist.add(tablist2);
		ArrayList<Object> tablist3 = new ArrayList<Object>();
		tablist3.add(tv_win_prize3);
		tablist3.add(tv_win_num3);
		tablist3.add(tv_win_money3);
		alllist.add(tablist3);
		ArrayList<Object> tablist4 = new ArrayList<Object>();
		tablist4.add(tv_win_prize4);
		tablist4.add(tv_win_num4);
		tablist4.add(tv_win_money4);
		alllist.add(tablist4);
		ArrayList<Object> tablist5 = new ArrayList<Object>();
		tablist5.add(tv_win_prize5);
		tablist5.add(tv_win_num5);
		tablist5.add(tv_win_money5);
		alllist.add(tablist5);
		ArrayList<Object> tablist6 = new ArrayList<Object>();
		tablist6.add(tv_win_prize6);
		tablist6.add(tv_win_num6);
		tablist6.add(tv_win_money6);
		alllist.add(tablist6);
		ArrayList<Object> tablist7 = new ArrayList<Object>();
		tablist7.add(tv_win_prize7);
		tablist7.add(tv_win_num7);
		tablist7.add(tv_win_money7);
		alllist.add(tablist7);
		ArrayList<Object> tablist8 = new ArrayList<Object>();
		tablist8.add(tv_win_prize8);
		tablist8.add(tv_win_num8);
		tablist8.add(tv_win_money8);
		alllist.add(tablist8);
		ArrayList<Object> tablist9 = new ArrayList<Object>();
		tablist9.add(tv_win_prize9);
		tablist9.add(tv_win_num9);
		tablist9.add(tv_win_money9);
		alllist.add(tablist9);
		
		
		// The new list fragment runs its own onStart, so going back fetches the draw list again.
		btn_return.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
					FragmentMangerUtils.startquerymoreFragment(activity,lot,new QueryLotteryMoreFragment());
			}
		});
	}	
	
	@Override
	public void onStart() {
		super.onStart();
		// Uses the constructor that takes an issue, unlike the list screen, which asks for a count
		// of issues.
		winDetailRS = new GetWinningNumRS(activity,lot,issue,0);
		winDetailRS.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(winDetailRS);
	}

	/**
	 * Bound to the looper of the thread that constructed this fragment; replies are posted here.
	 */
	Handler mHandler = new Handler(){};
	
	@Override
	public void netResponse(Object obj) {
		
		// The worker thread only posts the update, so updateUI always runs on mHandler's looper.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				Message msg = mHandler.obtainMessage();		
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Replies of any other type are ignored.
						if(obj instanceof GetWinningNumRS){
							winDetailRS = (GetWinningNumRS) obj;
							updateUI(winDetailRS);
						}
					}
				});
							
				msg.setTarget(mHandler);
			}
		}).start();
	}
	
	public void updateUI(GetWinningNumRS mWinnumRs){
		// Unlike the list screen, a missing response code shows nothing and the rows stay empty.
		if(mWinnumRs.resCode_rev != null )
		{
			// Integer.valueOf throws NumberFormatException on a non-numeric code; only code 0
			// fills rows.
			int resCode_rev=Integer.valueOf(mWinnumRs.resCode_rev);
			Log.i("life", "mlotteryRs.resCode_rev="+mWinnumRs.resCode_rev);
			if(resCode_rev == 0)
			{
				openafficheList = mWinnumRs.openafficheList;	
				int num = openafficheList.size();
				// For codes other than "4", entry i goes to row i, so there must be at most nine
				// entries, because alllist.get throws IndexOutOfBoundsException past index 8.
				for(int i=0;i<num;i++){
					if(!("4".equals(lot))){
						ArrayList<Object>tablist = alllist.get(i);
						prize = openafficheList.get(i).getOpenaffi();
						number = openafficheList.get(i).getOpenquantity();
						money = openafficheList.get(i).getOpenmoney();
						((TextView) tablist.get(0)).setText(prize);
						((TextView) tablist.get(1)).setText(number);
						((TextView) tablist.get(2)).setText(money);
					}
					// 大乐透彩种设置注数和单注奖额的类型
					else{
						// Entries i and i+1 form one row at index i/2: 0 and 1 go to row 0, 2 and
						// 3 to row 1, and so on up to 12 and 13, which go to row 6.
						if(i <= 13){
							ArrayList<Object> tablist = alllist.get(i/2);
							prize = openafficheList.get(i).getOpenaffi();
							// Keeps the first three characters of the prize name; a shorter name
							// throws StringIndexOutOfBoundsException.
							prize = prize.substring(0,3);
							String number1 = openafficheList.get(i).getOpenquantity();
							// Reads entry i+1, so the list must hold that partner entry whenever
							// this branch runs.
							String number2 = openafficheList.get(i+1).getOpenquantity();
							String money1 = openafficheList.get(i).getOpenmoney();
							String money2 = openafficheList.get(i+1).getOpenmoney();
							// Commas are stripped so the values parse as longs: counts of "1,200"
							// and "300" give 1500, and the two amounts are added the same way.
							money1 = money1.replace(",", "");
							money2  = money2.replace(",", "");
							number1  = number1.replace(",", "");
							number2 = number2.replace(",", "");
							number = String.valueOf(Long.parseLong(number1)+Long.parseLong(number2));
							money = String.valueOf(Long.parseLong(money1)+Long.parseLong(money2));
							((TextView) tablist.get(0)).setText(prize);
							((TextView) tablist.get(1)).setText(number);
							((TextView) tablist.get(2)).setText(money);
							// This extra increment, plus the loop's own increment, moves i to the
							// next pair: 0 goes to 2, then 4, and so on up to 12, whose pair ends
							// at 13, so the next pass has i = 14.
							if(i<13){
								i++;
							}
						}
						// When i becomes 13 after the pair at 12, this test is false, so entry 13
						// is not written twice; 14 maps to row 7 + 0 = 7 and 15 to row 7 + 1 = 8.
						if(i > 13){
							ArrayList<Object> tablist = alllist.get((i/2)+(i%2));
							prize = openafficheList.get(i).getOpenaffi();
							number = openafficheList.get(i).getOpenquantity();
							// Entries past the paired range are written as received, with no
							// merging or comma stripping.
							money = openafficheList.get(i).getOpenmoney();
							((TextView) tablist.get(0)).setText(prize);
							((TextView) tablist.get(1)).setText(number);
							((TextView) tablist.get(2)).setText(money);
						}
					}
					
				}
			}
		}
	}

	@Override
	public void netError(Object object, String error) {
		// Reports the failure through CSTTool.AlertError with a callback that does nothing
		// afterwards.
		CSTTool.AlertError(0, mHandler, activity,
				new MCallBack() {
					@Override
					public void execute() {

					}
				});
	}

}

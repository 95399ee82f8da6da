/*
 * Fetches the latest draws for one game code and shows up to five of them in fixed rows. Each
 * row's button opens the per-prize detail for that row, and a return button goes back to a group
 * screen. onCreateView reads the code from the arguments and binds the views, then onStart posts a
 * GetWinningNumRS request for 20 issues with this fragment as its handler. netResponse moves the
 * reply onto mHandler's thread, where updateUI writes the rows. The fields lot and issue are
 * shared: updateUI overwrites them while filling rows, and onClick reads lot and sets issue before
 * opening the detail screen.
 */
package com.obrerel.tvcp.lotteryqueryfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;

/**
 * 查看更多往期投注信息
 */
public class QueryLotteryMoreFragment extends Fragment implements NetHandler,View.OnClickListener{
	
	/**
	 * Set in onAttach and used as the context for toasts, requests and fragment switches, so it is
	 * null until the fragment is attached.
	 */
	private FragmentActivity activity;
	private View queryMoreLayout;
	
	/**
	 * Each numbered triple is one display row (game name, issue, drawn code), and row n goes with
	 * the button fucai_more_moren.
	 */
	TextView fucai_more_lot1,fucai_more_issue1,fucai_more_ocode1;
	TextView fucai_more_lot2,fucai_more_issue2,fucai_more_ocode2;
	TextView fucai_more_lot3,fucai_more_issue3,fucai_more_ocode3;
	TextView fucai_more_lot4,fucai_more_issue4,fucai_more_ocode4;
	TextView fucai_more_lot5,fucai_more_issue5,fucai_more_ocode5;
	ImageButton fucai_more_more1,fucai_more_more2,fucai_more_more3,fucai_more_more4,fucai_more_more5;
	ImageButton btn_fucaimore_return;
	
	/**
	 * Five rows in screen order, each a list holding the name, issue and code TextViews at indexes
	 * 0, 1 and 2; updateUI addresses rows by their position.
	 */
	private ArrayList<ArrayList<Object>> alllist;
	
	ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;  //历史开奖号码
	
	GetWinningNumRS mWinnumRs;
	
	/**
	 * Starts as the "lot" argument and is replaced in updateUI by each shown entry's code, so
	 * after a reply it holds the last written row's code, which onClick passes on.
	 */
	String lot;  //彩种
	String issue; //当前期号
	String ocode; 
	
	@Override
	public void netResponse(Object obj) {
		// The reply may arrive on any thread; the runnable given to mHandler.post runs on
		// mHandler's looper, so the views are touched only there.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				Message msg = mHandler.obtainMessage();		
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Replies of any other type are ignored.
						if(obj instanceof GetWinningNumRS){
							mWinnumRs = (GetWinningNumRS) obj;
							updateUI(mWinnumRs);
						}
						
						
					}
				});
							
				msg.setTarget(mHandler);
			}
		}).start();
		
	}

	public void updateUI(GetWinningNumRS mWinnumRs) {
	    // A missing response code shows a toast and leaves the rows untouched.
	    if(mWinnumRs.resCode_rev == null){
	    	MyToast.createToast(activity,"没有收到服务器消息", 2000, 50, 10);
	    }else
	    {
		   
	    	// Integer.valueOf throws NumberFormatException if the code is not numeric; any code
	    	// other than 0 leaves the rows as they were.
	    	int resCode_rev=Integer.valueOf(mWinnumRs.resCode_rev);
	    	if(resCode_rev==0)
	    	{
	    		
	    		mGetWinningNums=mWinnumRs.mGetWinningNums;
	    		// 最多显示五期往期中奖号码
	    		int num = 5;
	    		// num is clamped to the list size: with 3 entries rows 0 to 2 are written and rows
	    		// 3 and 4 keep their earlier text, and with 20 entries only the first 5 are shown.
	    		if(mGetWinningNums.size()>=num){

	    		}else{
	    			num = mGetWinningNums.size();
	    		}
	    		// Entry i goes to row i, so rows follow the server's list order.
	    		for(int i=0;i<num;i++){
	    			lot = mGetWinningNums.get(i).getLot();
	    			issue =mGetWinningNums.get(i).getIssue();
	    			ocode = mGetWinningNums.get(i).getOcode();
	    			ArrayList<Object> tablist = alllist.get(i);
	    				// The code tests are exclusive, so at most one name is set; a code not
	    				// listed here, such as "6", leaves the name cell unchanged.
	    				if("1".equals(lot)){
	    					((TextView) tablist.get(0)).setText("双色球");
	    				}
	    				if("2".equals(lot)){
	    					((TextView) tablist.get(0)).setText("福彩3d");
	    				}
	    				if("3".equals(lot)){
	    					((TextView) tablist.get(0)).setText("七乐彩");
	    				}
	    				if("4".equals(lot)){
	    					((TextView) tablist.get(0)).setText("大乐透");
	    				}
	    				if("5".equals(lot)){
	    					((TextView) tablist.get(0)).setText("排列五");
	    				}
	    				if("7".equals(lot)){
	    					((TextView) tablist.get(0)).setText("排列三");
	    				}
	    				if("8".equals(lot)){
	    					((TextView) tablist.get(0)).setText("22选5");
	    				}
	    				if("12".equals(lot)){
	    					((TextView) tablist.get(0)).setText("十一运夺金");
	    				}
	    				if("13".equals(lot)){
	    					((TextView) tablist.get(0)).setText("江西11选5");
	    				}
	    				((TextView) tablist.get(1)).setText(issue);
	    				((TextView) tablist.get(2)).setText(ocode);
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
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	
	/**
	 * Created without a looper, so it binds to the looper of the thread that constructed this
	 * fragment.
	 */
	private Handler mHandler = new Handler(){};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the view is not attached here; the returned view is what
		// the fragment shows.
		queryMoreLayout = inflater.inflate(R.layout.querymorelotteryinfo, null);
		// getArguments() is null if no Bundle was set, so the caller must supply one holding
		// "lot".
		lot = getArguments().getString("lot");
		// initView must run first, because addListener uses the buttons that initView looks up.
		initView();
		addListener();
		return queryMoreLayout;
	}
	
	/**
	 * 初始化布局
	 */
	public void initView(){
		fucai_more_lot1 =(TextView)queryMoreLayout.findViewById(R.id.fucai_more_lot1);
		fucai_more_issue1 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_issue1);
		fucai_more_ocode1 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_ocode1);
		fucai_more_lot2 =(TextView)queryMoreLayout.findViewById(R.id.fucai_more_lot2);
		fucai_more_issue2 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_issue2);
		fucai_more_ocode2 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_ocode2);
		fucai_more_lot3 =(TextView)queryMoreLayout.findViewById(R.id.fucai_more_lot3);
		fucai_more_issue3 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_issue3);
		fucai_more_ocode3 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_ocode3);
		fucai_more_lot4 =(TextView)queryMoreLayout.findViewById(R.id.fucai_more_lot4);
		fucai_more_issue4 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_issue4);
		fucai_more_ocode4 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_ocode4);
		fucai_more_lot5 =(TextView)queryMoreLayout.findViewById(R.id.fucai_more_lot5);
		fucai_more_issue5 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_issue5);
		fucai_more_ocode5 = (TextView)queryMoreLayout.findViewById(R.id.fucai_more_ocode5);
		fucai_more_more1 = (ImageButton)queryMoreLayout.findViewById(R.id.fucai_more_more1);
		fucai_more_more2 = (ImageButton)queryMoreLayout.findViewById(R.id.fucai_more_more2);
		fucai_more_more3 = (ImageButton)queryMoreLayout.findViewById(R.id.fucai_more_more3);
		fucai_more_more4 = (ImageButton)queryMoreLayout.findViewById(R.id.fucai_more_more4);
		fucai_more_more5 = (ImageButton)queryMoreLayout.findViewById(R.id.fucai_more_more5);
		btn_fucaimore_return = (ImageButton)queryMoreLayout.findViewById(R.id.btn_fucaimore_return);
		// Rebuilt on every onCreateView, so rows always point at the current layout's views.
		alllist = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> tablist1 = new ArrayList<Object>();
		tablist1.add(fucai_more_lot1);
		tablist1.add(fucai_more_issue1);
		tablist1.add(fucai_more_ocode1);
		alllist.add(tablist1);
		ArrayList<Object> tablist2 = new ArrayList<Object>();
		tablist2.add(fucai_more_lot2);
		tablist2.add(fucai_more_issue2);
		tablist2.add(fucai_more_ocode2);
		alllist.add(tablist2);
		ArrayList<Object> tablist3 = new ArrayList<Object>();
		tablist3.add(fucai_more_lot3);
		tablist3.add(fucai_more_issue3);
		tablist3.add(fucai_more_ocode3);
		alllist.add(tablist3);
		ArrayList<Object> tablist4 = new ArrayList<Object>();
		tablist4.add(fucai_more_lot4);
		tablist4.add(fucai_more_issue4);
		tablist4.add(fucai_more_ocode4);
		alllist.add(tablist4);
		ArrayList<Object> tablist5 = new ArrayList<Object>();
		tablist5.add(fucai_more_lot5);
		tablist5.add(fucai_more_issue5);
		tablist5.add(fucai_more_ocode5);
		alllist.add(tablist5);
	}
	
	/**
	 * 添加事件监听器，监听按钮事件
	 */
	public void addListener(){
		// All six buttons share onClick, which tells them apart by view id.
		fucai_more_more1.setOnClickListener(this);
		fucai_more_more2.setOnClickListener(this);
		fucai_more_more3.setOnClickListener(this);
		fucai_more_more4.setOnClickListener(this);
		fucai_more_more5.setOnClickListener(this);
		btn_fucaimore_return.setOnClickListener(this);
	}
	
	/**
	 * Runs on every start, so coming back to this screen fetches the list again; lot here is the
	 * argument or, after a reply, the last shown row's code.
	 */
	@Override
	public void onStart() {
		// 默认查询最后20期
		mWinnumRs = new GetWinningNumRS(activity,lot,20);
		mWinnumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinnumRs);
		super.onStart();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// 往期详细中奖信息查询
			case R.id.fucai_more_more1:
					// The issue is read from the row's text, so before a reply fills the row it is
					// whatever the layout holds.
					issue = fucai_more_issue1.getText().toString(); 
					// A new detail fragment is built on each tap and receives the shared lot and
					// this row's issue.
					FragmentMangerUtils.startquerydetailsFragment(activity,lot,issue,new QueryWinDetailFragment());
					break;
			case R.id.fucai_more_more2:	
					issue = fucai_more_issue2.getText().toString(); 
					FragmentMangerUtils.startquerydetailsFragment(activity,lot,issue,new QueryWinDetailFragment());
					break;
			case R.id.fucai_more_more3:
					issue = fucai_more_issue3.getText().toString(); 
					FragmentMangerUtils.startquerydetailsFragment(activity,lot,issue,new QueryWinDetailFragment());
					break;
			case R.id.fucai_more_more4:
					issue = fucai_more_issue4.getText().toString(); 
					FragmentMangerUtils.startquerydetailsFragment(activity,lot,issue,new QueryWinDetailFragment());
					break;
			case R.id.fucai_more_more5:
					issue = fucai_more_issue5.getText().toString(); 
					FragmentMangerUtils.startquerydetailsFragment(activity,lot,issue,new QueryWinDetailFragment());
	   				break;
			// 返回往期查询主界面
			case R.id.btn_fucaimore_return:
				// Codes 1 to 3 return to FucaiQueryFragment, codes 4, 5, 7 and 8 to
				// TicaiQueryFragment, and codes 12 and 13 to GaopincaiQueryFragment; each branch
				// breaks, so only one screen is started.
				if("1".equals(lot)||"2".equals(lot)||"3".equals(lot)){
					// 返回福彩主界面
					FragmentMangerUtils.startquerymoreFragment(activity,lot,new FucaiQueryFragment());
					break;
				}
				if("4".equals(lot)||"5".equals(lot)||"7".equals(lot)||"8".equals(lot)){
					// 返回体彩主界面
					FragmentMangerUtils.startquerymoreFragment(activity,lot,new TicaiQueryFragment());
					break;
				}
				if("12".equals(lot)||"13".equals(lot)){
					// 返回其他彩种主界面
					FragmentMangerUtils.startquerymoreFragment(activity,lot,new GaopincaiQueryFragment());
					break;
				}
				// Any other code leaves the screen as it is.
				break;
			default:
					break;
				}
		
	}
}

/*
 * Shows the latest draw for four lottery types in four fixed rows, and opens a detail screen for
 * each row. onCreateView inflates the layout; initView collects each row's three TextViews into
 * alllist, and addListener wires the four buttons. onStart then posts a GetWinningNumRS request
 * with this fragment as its handler. The reply reaches netResponse, which moves to mHandler's
 * thread and calls updateUI to write the lot name, issue and drawn numbers into the rows, while
 * failures go to netError. The fields lot, issue and ocode are scratch values shared by updateUI
 * and onClick.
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

public class TicaiQueryFragment extends Fragment implements NetHandler, View.OnClickListener{

    private View ticaiQueryLayout;
    
    TextView ticai_lot1;						//彩种(分别对应相应彩种)
    TextView ticai_lot2;
    TextView ticai_lot3;
    TextView ticai_lot4;
    
    TextView ticai_issue1;          //期号
    TextView ticai_issue2;
    TextView ticai_issue3;
    TextView ticai_issue4;
    
    TextView ticai_ocode1;          //开出的号码
    TextView ticai_ocode2;
    TextView ticai_ocode3;
    TextView ticai_ocode4;
    
    ImageButton ticai_more1;          //更多期号
    ImageButton ticai_more2;
    ImageButton ticai_more3;	
    ImageButton ticai_more4;
	
	ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	
	/**
	 * Built in initView, so updateUI must not run before onCreateView; row i of the response fills
	 * alllist.get(i); entries past the four rows are not shown.
	 */
	private ArrayList<ArrayList<Object>> alllist;
    GetWinningNumRS mWinnumRs;
    
    String lot;
    String issue;
    String ocode;
    
	/**
	 * Created during construction, so it is bound to that thread's Looper. netResponse posts onto
	 * it so that updateUI touches views on that thread, and netError passes it to the alert
	 * helper.
	 */
	Handler mHandler = new Handler() {

	};
	private FragmentActivity activity;
	
	/**
	 * The worker thread only posts a Runnable to mHandler. The instanceof check means a reply of
	 * any other message type is dropped with no effect.
	 */
	@Override
	public void netResponse(final Object obj) {
		
		  new Thread( new Runnable() {
              public void run() {
                  Message m = mHandler.obtainMessage();
                  mHandler.post(new Runnable() {
                      public void run() {
                          if (obj instanceof GetWinningNumRS) {
                              mWinnumRs = (GetWinningNumRS) obj;
                              updateUI(mWinnumRs);

                          }
                      };
                  }); // end of handler.post()

                  m.setTarget(mHandler);
              }
          }).start();

	}

	/**
	 * Proceeds only when resCode_rev is non-null and parses to 0, for example "0" or "000000"; a
	 * non-numeric code throws NumberFormatException from Integer.valueOf. Rows are filled in
	 * response order, so row i shows response entry i whatever its lot.
	 */
	public void updateUI(GetWinningNumRS mWinnumRs) {
		if (mWinnumRs.resCode_rev != null) {
			int resCode = Integer.valueOf(mWinnumRs.resCode_rev);
			Log.i("life", "mlotteryRs.resCode_rev=" + mWinnumRs.resCode_rev);
			if (resCode == 0) {
				mGetWinningNums = mWinnumRs.mGetWinningNums;
				// Bounded by both lists: with 6 entries only rows 0 to 3 are written, and with 2
				// entries rows 2 and 3 keep their previous text.
				for (int i = 0; i < mGetWinningNums.size() && i < alllist.size(); i++) {
					lot = mGetWinningNums.get(i).getLot();
					issue = mGetWinningNums.get(i).getIssue();
					ocode = mGetWinningNums.get(i).getOcode();
					
					// Index 0 is the lot-name view, 1 the issue view and 2 the drawn-number view,
					// matching the order in which initView adds them.
					ArrayList<Object> tablist = alllist.get(i);
					// Only lot codes 4, 5, 7 and 8 get text; any other code leaves that row as it
					// was.
					if ("4".equals(lot)) {
						( (TextView) tablist.get(0)).setText("大乐透");
						( (TextView) tablist.get(1)).setText(issue);
						( (TextView) tablist.get(2)).setText(ocode);
					}
					if ("5".equals(lot)) {
						( (TextView) tablist.get(0)).setText("排列五");
						( (TextView) tablist.get(1)).setText(issue);
						( (TextView) tablist.get(2)).setText(ocode);
					}
					if ("7".equals(lot)) {
						( (TextView) tablist.get(0)).setText("排列三");
						( (TextView) tablist.get(1)).setText(issue);
						( (TextView) tablist.get(2)).setText(ocode);
					}
					if ("8".equals(lot)) {
						( (TextView) tablist.get(0)).setText("22选5");
						( (TextView) tablist.get(1)).setText(issue);
						( (TextView) tablist.get(2)).setText(ocode);
					} 
				}
			}
		}

	}
	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// The cast requires the host to be a FragmentActivity; the stored reference supplies the
		// request context in onStart and the navigation host in onClick.
		activity = (FragmentActivity) act;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, layout parameters on the XML root view are not resolved against a
		// parent.
		ticaiQueryLayout = inflater.inflate(R.layout.queryticailotteryinfo, null);
		// initView must run before addListener, because it assigns the buttons that addListener
		// registers.
		initView();
		addListener();
		return ticaiQueryLayout;
	}
	
	public void initView() {
		ticai_lot1 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_lot1);
		ticai_issue1 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_issue1);
		ticai_ocode1 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_ocode1);
		
		ticai_lot2 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_lot2);
		ticai_issue2 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_issue2);
		ticai_ocode2 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_ocode2);
		
		ticai_lot3 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_lot3);
		ticai_issue3 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_issue3);
		ticai_ocode3 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_ocode3);
		
		ticai_lot4 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_lot4);
		ticai_issue4 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_issue4);
		ticai_ocode4 = (TextView) ticaiQueryLayout.findViewById(R.id.ticai_ocode4);
		
		ticai_more1 = (ImageButton) ticaiQueryLayout.findViewById(R.id.ticai_more1);
		ticai_more2 = (ImageButton) ticaiQueryLayout.findViewById(R.id.ticai_more2);
		ticai_more3 = (ImageButton) ticaiQueryLayout.findViewById(R.id.ticai_more3);
		ticai_more4 = (ImageButton) ticaiQueryLayout.findViewById(R.id.ticai_more4);
		
		
		// Each inner list holds one row's views in lot, issue, code order; updateUI relies on both
		// that order and the four rows.
		alllist = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> tablist1 = new ArrayList<Object>();
		tablist1.add(ticai_lot1);
		tablist1.add(ticai_issue1);
		tablist1.add(ticai_ocode1);
		alllist.add(tablist1);
		ArrayList<Object> tablist2 = new ArrayList<Object>();
		tablist2.add(ticai_lot2);
		tablist2.add(ticai_issue2);
		tablist2.add(ticai_ocode2);
		alllist.add(tablist2);
		ArrayList<Object> tablist3 = new ArrayList<Object>();
		tablist3.add(ticai_lot3);
		tablist3.add(ticai_issue3);
		tablist3.add(ticai_ocode3);
		alllist.add(tablist3);
		ArrayList<Object> tablist4 = new ArrayList<Object>();
		tablist4.add(ticai_lot4);
		tablist4.add(ticai_issue4);
		tablist4.add(ticai_ocode4);
		alllist.add(tablist4);
	
	}
	public void addListener(){
		ticai_more1.setOnClickListener(this);
		ticai_more2.setOnClickListener(this);
		ticai_more3.setOnClickListener(this);
		ticai_more4.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this fragment sends the request again; the lot list
		// matches the four codes updateUI recognizes. The handler is set before posting so that
		// the reply reaches netResponse or netError.
		mWinnumRs = new GetWinningNumRS(activity, "4,5,7,8", 10);
		mWinnumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinnumRs);
	}

	@Override
	public void onClick(View v) {
		// The lot code passed depends only on which button was tapped, following the order of the
		// request list, not on the lot that updateUI placed in that row.
		switch (v.getId()) {
		case R.id.ticai_more1:
			lot = "4";
			FragmentMangerUtils.startquerymoreFragment(activity, lot,new QueryLotteryMoreFragment());
			break;
		case R.id.ticai_more2:
			lot = "5";
			FragmentMangerUtils.startquerymoreFragment(activity, lot,new QueryLotteryMoreFragment());
			break;
		case R.id.ticai_more3:
			lot = "7";
			FragmentMangerUtils.startquerymoreFragment(activity, lot,new QueryLotteryMoreFragment());
			break;
		case R.id.ticai_more4:
			lot = "8";
			FragmentMangerUtils.startquerymoreFragment(activity, lot,new QueryLotteryMoreFragment());

			break;
		

		default:
			break;
		}
	}

	@Override
	public void netError(Object object, String error) {
		// The callback's execute is empty, so no further action follows the alert.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack(){

            @Override
            public void execute() {
            }});
	} 

}

/*
 * Shows one page of up to five winning records from the server, with previous, next and
 * jump-to-page controls. onStart reads the page number from the "index" argument and posts a
 * MyLotteryCGRecordRS request through ZMCommSendThread, with this fragment as its handler.
 * netResponse passes the reply to updateUI on mHandler's thread, and updateUI fills the five rows
 * that initView groups in alllist. onClick's paging cases post new requests for other pages. Its
 * detail buttons open WinMoreInfoFragment for one row. The views must exist, through onCreateView,
 * before any reply arrives, because updateUI writes to them without checks.
 */
package com.obrerel.tvcp.personinfofragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryCGRecordRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;

public class WinLotteryDetailsFragment extends Fragment implements NetHandler,View.OnClickListener {

	View winlotteryLayout;
	Button btn_previous,btn_next,btn_want;
	/**
	 * Scratch values for the row being filled in updateUI's loop; they are overwritten for each
	 * record.
	 */
	String lot,qihao,win,atm_time;
	TextView curpage1,sumpage1,caizhong1,caizhong2,caizhong3,caizhong4,caizhong5,qihao1,qihao2,qihao3,qihao4,qihao5;
	TextView kaijiang1,kaijiang2,kaijiang3,kaijiang4,kaijiang5,jiangjin1,jiangjin2,jiangjin3,jiangjin4,jiangjin5;
	TextView tv_countNum;
	private String count_rev;
	EditText et_mywant;
	/**
	 * currentPage is 1-based. count and sumPage stay 0 until the first code-0 reply, so the
	 * page-jump check rejects every input before then.
	 */
	int currentPage,count,sumPage;
	ImageButton lotteryMoreInfo1,lotteryMoreInfo2,lotteryMoreInfo3,lotteryMoreInfo4,lotteryMoreInfo5;
	private FragmentActivity activity;
	MyLotteryCGRecordRS mlotteryRs;
	/**
	 * Holds only the current page's records, not all records. The detail buttons index into it by
	 * row.
	 */
	public ArrayList<MyLotteryCGRecordRS.MyLotteryCGRecord> mMyLotteryCGRecords=new ArrayList<MyLotteryCGRecordRS.MyLotteryCGRecord>(); 
	/**
	 * Five rows in screen order. Each row holds the lot, issue, status and win TextViews at
	 * positions 0 to 3 and the detail ImageButton at position 4; updateUI relies on these
	 * positions.
	 */
	private ArrayList<ArrayList<Object>> alllist;

	@Override
	public void netResponse(final Object obj) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					public void run() {
						if (obj instanceof MyLotteryCGRecordRS){
							mlotteryRs = (MyLotteryCGRecordRS) obj;
							updateUI(mlotteryRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();
	}


	/**
	 * Acts on resCode_rev: 0 fills the page, 400 means no records, 500 opens the login dialog, and
	 * any other code shows the server's msg_rev. A null code changes nothing except re-enabling
	 * the detail buttons.
	 */
	public void updateUI(MyLotteryCGRecordRS mlotteryRs) {

		// addListener made these unclickable, so a tap cannot open details before any reply.
		lotteryMoreInfo1.setClickable(true);
		lotteryMoreInfo2.setClickable(true);
		lotteryMoreInfo3.setClickable(true);
		lotteryMoreInfo4.setClickable(true);
		lotteryMoreInfo5.setClickable(true);
		if (mlotteryRs.resCode_rev != null) {
			int num = Integer.valueOf(mlotteryRs.resCode_rev);
			switch (num) {
			case 0:
				mMyLotteryCGRecords = mlotteryRs.mMyLotteryCGRecords;
				count_rev=mlotteryRs.count_rev;
				tv_countNum.setText(count_rev);
				count=Integer.parseInt(count_rev);
				// Rounds up to whole pages of five. For example, count 12 gives 12/5+1 = 3 pages,
				// and count 10 gives exactly 2. Count 0 gives 0 pages.
				if(count%5==0){
					sumPage=count/5;
				}else{
					sumPage=count/5+1;
				}

				if(currentPage==sumPage){
					btn_previous.setVisibility(View.VISIBLE);
					btn_previous.requestFocus();
					btn_next.setVisibility(View.INVISIBLE);
				} 
				// This runs after the last-page check, so page 1 always shows only "next" here;
				// the later check then hides both buttons when there is a single page.
				if(currentPage==1){
					btn_previous.setVisibility(View.INVISIBLE);
					btn_next.setVisibility(View.VISIBLE);
					btn_next.requestFocus();
				}
				if (currentPage>1 && currentPage<sumPage) {
					btn_previous.setVisibility(View.VISIBLE);
					btn_next.setVisibility(View.VISIBLE);
				}
				// Five records or fewer make a single page, so both paging buttons are hidden.
				// This check runs after the page checks above so that it overrides them.
				if(sumPage<=1){
					btn_previous.setVisibility(View.INVISIBLE);
					btn_next.setVisibility(View.INVISIBLE);
				}
				curpage1.setText(currentPage+"");
				sumpage1.setText(sumPage+"");

				// This loop assumes the server sends at most five records per page, since alllist
				// has only five rows.
				for(int i=0;i<mMyLotteryCGRecords.size();i++) {
					lot=mMyLotteryCGRecords.get(i).getLot();
					qihao=mMyLotteryCGRecords.get(i).getIssue();
					win =mMyLotteryCGRecords.get(i).getWin(); 
					atm_time=mMyLotteryCGRecords.get(i).getAtm();  

					ArrayList temp=alllist.get(i);
					((TextView) temp.get(0)).setText(lot);
					((TextView) temp.get(1)).setText(qihao);
					((ImageButton) temp.get(4)).setImageResource(R.drawable.moreinfo_background);
					((ImageButton) temp.get(4)).setFocusable(true);
					((TextView) temp.get(2)).setText("已中奖");
					((TextView) temp.get(2)).setTextColor(Color.RED);
					((TextView) temp.get(3)).setText(win);


				}
				// Blanks the unused rows on a short last page. For example, count 12 on page 3
				// gives count%5 = 2, so rows 4, 3 and 2 are cleared and rows 0 and 1 keep records.
				// Their buttons become unfocusable.
				if (currentPage==sumPage && count%5!=0) {
					for(int i=4;i>=count%5;i--) {
						ArrayList temp=alllist.get(i);
						((TextView) temp.get(0)).setText("");
						((TextView) temp.get(1)).setText("");
						((TextView) temp.get(2)).setText("");
						((TextView) temp.get(3)).setText("");
						((ImageButton) temp.get(4)).setImageResource(1);
						((ImageButton) temp.get(4)).setFocusable(false);

					}
				}

				break;
			// No records: every detail button loses its image and focus, so nothing can be
			// selected.
			case 400:

				MyToast.createToast(activity, "您暂无中奖信息", 1, 50, 10);
				btn_previous.setVisibility(View.INVISIBLE);
				lotteryMoreInfo1.setImageResource(1);
				lotteryMoreInfo1.setFocusable(false);
				lotteryMoreInfo2.setImageResource(1);
				lotteryMoreInfo2.setFocusable(false);
				lotteryMoreInfo3.setImageResource(1);
				lotteryMoreInfo3.setFocusable(false);
				lotteryMoreInfo4.setImageResource(1);
				lotteryMoreInfo4.setFocusable(false);
				lotteryMoreInfo5.setImageResource(1);
				lotteryMoreInfo5.setFocusable(false);

				break;
			case 500:
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;

			default:

				MyToast.createToast(activity, mlotteryRs.msg_rev, 1, 50, 10);
				break;
			}
		}

	}
	/**
	 * Has no handleMessage logic. It is used only to run posted Runnables and is passed to
	 * CSTTool.AlertError.
	 */
	Handler mHandler = new Handler(){

	};

	/**
	 * The host must be a FragmentActivity, or the cast throws ClassCastException. The stored
	 * activity is used for toasts, requests and fragment switching.
	 */
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;

		super.onAttach(activity);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before addListener, because addListener uses the views that initView
		// looks up.
		winlotteryLayout = inflater.inflate(R.layout.winlotterydetails, null);
		initView();
		addListener();
		return winlotteryLayout;
	}

	public void initView(){

		curpage1=(TextView) winlotteryLayout.findViewById(R.id.currentpage2);
		sumpage1=(TextView) winlotteryLayout.findViewById(R.id.sumpage2);
		btn_previous=(Button) winlotteryLayout.findViewById(R.id.btn_previous2);
		btn_next=(Button) winlotteryLayout.findViewById(R.id.btn_next2);
		btn_want=(Button) winlotteryLayout.findViewById(R.id.btn_mywantpage2);
		tv_countNum=(TextView) winlotteryLayout.findViewById(R.id.tv_countnum2);
		caizhong1=(TextView) winlotteryLayout.findViewById(R.id.caizhong6);
		caizhong2=(TextView) winlotteryLayout.findViewById(R.id.caizhong7);
		caizhong3=(TextView) winlotteryLayout.findViewById(R.id.caizhong8);
		caizhong4=(TextView) winlotteryLayout.findViewById(R.id.caizhong9);
		caizhong5=(TextView) winlotteryLayout.findViewById(R.id.caizhong10);
		qihao1=(TextView) winlotteryLayout.findViewById(R.id.qihao6);
		qihao2=(TextView) winlotteryLayout.findViewById(R.id.qihao7);
		qihao3=(TextView) winlotteryLayout.findViewById(R.id.qihao8);
		qihao4=(TextView) winlotteryLayout.findViewById(R.id.qihao9);
		qihao5=(TextView) winlotteryLayout.findViewById(R.id.qihao10);
		kaijiang1=(TextView) winlotteryLayout.findViewById(R.id.kaijiang6);
		kaijiang2=(TextView) winlotteryLayout.findViewById(R.id.kaijiang7);
		kaijiang3=(TextView) winlotteryLayout.findViewById(R.id.kaijiang8);
		kaijiang4=(TextView) winlotteryLayout.findViewById(R.id.kaijiang9);
		kaijiang5=(TextView) winlotteryLayout.findViewById(R.id.kaijiang10);
		jiangjin1=(TextView) winlotteryLayout.findViewById(R.id.jiangjin6);
		jiangjin2=(TextView) winlotteryLayout.findViewById(R.id.jiangjin7);
		jiangjin3=(TextView) winlotteryLayout.findViewById(R.id.jiangjin8);
		jiangjin4=(TextView) winlotteryLayout.findViewById(R.id.jiangjin9);
		jiangjin5=(TextView) winlotteryLayout.findViewById(R.id.jiangjin10);
		et_mywant=(EditText) winlotteryLayout.findViewById(R.id.et_mywantpage2);
		lotteryMoreInfo1=(ImageButton) winlotteryLayout.findViewById(R.id.chakan6);
		lotteryMoreInfo2=(ImageButton) winlotteryLayout.findViewById(R.id.chakan7);
		lotteryMoreInfo3=(ImageButton) winlotteryLayout.findViewById(R.id.chakan8);
		lotteryMoreInfo4=(ImageButton) winlotteryLayout.findViewById(R.id.chakan9);
		lotteryMoreInfo5=(ImageButton) winlotteryLayout.findViewById(R.id.chakan10);

		alllist=new ArrayList<ArrayList<Object>>();
		ArrayList<Object> tablist=new ArrayList<Object>();
		tablist.add(caizhong1);
		tablist.add(qihao1);
		tablist.add(kaijiang1);
		tablist.add(jiangjin1);
		tablist.add(lotteryMoreInfo1);
		alllist.add(tablist);

		ArrayList<Object> tablist2=new ArrayList<Object>();
		tablist2.add(caizhong2);
		tablist2.add(qihao2);
		tablist2.add(kaijiang2);
		tablist2.add(jiangjin2);
		tablist2.add(lotteryMoreInfo2);
		alllist.add(tablist2);

		ArrayList<Object> tablist3=new ArrayList<Object>();
		tablist3.add(caizhong3);
		tablist3.add(qihao3);
		tablist3.add(kaijiang3);
		tablist3.add(jiangjin3);
		tablist3.add(lotteryMoreInfo3);
		alllist.add(tablist3);

		ArrayList<Object> tablist4=new ArrayList<Object>();
		tablist4.add(caizhong4);
		tablist4.add(qihao4);
		tablist4.add(kaijiang4);
		tablist4.add(jiangjin4);
		tablist4.add(lotteryMoreInfo4);
		alllist.add(tablist4);

		ArrayList<Object> tablist5=new ArrayList<Object>();
		tablist5.add(caizhong5);
		tablist5.add(qihao5);
		tablist5.add(kaijiang5);
		tablist5.add(jiangjin5);
		tablist5.add(lotteryMoreInfo5);
		alllist.add(tablist5);

	}

	public void addListener(){

		btn_previous.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_want.setOnClickListener(this);
		lotteryMoreInfo1.setOnClickListener(this);
		lotteryMoreInfo2.setOnClickListener(this);
		lotteryMoreInfo3.setOnClickListener(this);
		lotteryMoreInfo4.setOnClickListener(this);
		lotteryMoreInfo5.setOnClickListener(this);
		lotteryMoreInfo1.setClickable(false);
		lotteryMoreInfo2.setClickable(false);
		lotteryMoreInfo3.setClickable(false);
		lotteryMoreInfo4.setClickable(false);
		lotteryMoreInfo5.setClickable(false);


	}
	/**
	 * Runs on every start, so currentPage returns to the "index" argument each time. This needs a
	 * non-null arguments bundle, such as the one WinMoreInfoFragment's return button builds.
	 */
	@Override
	public void onStart() {
		super.onStart();
		currentPage = getArguments().getInt("index");
		Log.i("life","currentPage1"+currentPage);
		// The page number is sent as a string. The reply goes to netResponse because handler is
		// set to this fragment.
		mlotteryRs = new MyLotteryCGRecordRS(activity,currentPage+"","1");
		mlotteryRs.handler = this;
		Log.i("life","currentPage2"+currentPage);
		ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
		Log.i("life","currentPage3"+currentPage);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.chakan6:

			// Each detail button opens a record only if that row exists, so a short last page does
			// not read past the records list. mMyLotteryCGRecords is empty until the first code-0
			// response.
			if(mMyLotteryCGRecords.size()>0){
			// Passes the row position, this page's records and currentPage to FragmentMangerUtils,
			// which opens a new WinMoreInfoFragment.
			FragmentMangerUtils.startmoreFragment(activity,0, mMyLotteryCGRecords,currentPage,new WinMoreInfoFragment());
			}
			break;
		case R.id.chakan7:
			if(mMyLotteryCGRecords.size()>1){
			FragmentMangerUtils.startmoreFragment(activity,1, mMyLotteryCGRecords,currentPage,new WinMoreInfoFragment());
			}
			break;
		case R.id.chakan8:
			if(mMyLotteryCGRecords.size()>2){
			FragmentMangerUtils.startmoreFragment(activity, 2,mMyLotteryCGRecords,currentPage,new WinMoreInfoFragment());
			}
			break;
		case R.id.chakan9:
			if(mMyLotteryCGRecords.size()>3){
			FragmentMangerUtils.startmoreFragment(activity,3, mMyLotteryCGRecords,currentPage,new WinMoreInfoFragment());
			}
			break;
		case R.id.chakan10:
			if(mMyLotteryCGRecords.size()>4){
			FragmentMangerUtils.startmoreFragment(activity,4,mMyLotteryCGRecords,currentPage,new WinMoreInfoFragment());
			}
			break;
		case R.id.btn_previous2:
			// Button visibility is set at once here, and updateUI sets it again from the fresh
			// count when the reply arrives. count/5 <= 0 means fewer than five records, for
			// example 4, so both buttons are hidden.
			currentPage--;
			if(currentPage==sumPage){
				btn_previous.setVisibility(View.VISIBLE);
				btn_previous.requestFocus();
				btn_next.setVisibility(View.INVISIBLE);
			} 
			if(currentPage==1){
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.VISIBLE);
				btn_next.requestFocus();
			}
			if (currentPage>1 && currentPage<sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			}
			if(count/5<=0){
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.INVISIBLE);
			}

			mlotteryRs = new MyLotteryCGRecordRS(activity,currentPage+"","1");
			mlotteryRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			break;
		case R.id.btn_next2:
			// Mirrors the previous-page case. The next button is hidden on the last page, so
			// currentPage does not pass sumPage through this path.
			currentPage++;
			if(currentPage==sumPage){
				btn_previous.setVisibility(View.VISIBLE);
				btn_previous.requestFocus();
				btn_next.setVisibility(View.INVISIBLE);
			} 
			if(currentPage==1){
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.VISIBLE);
				btn_next.requestFocus();
			}
			if (currentPage>1 && currentPage<sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			}
			if(count/5<=0){
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.INVISIBLE);
			}

			mlotteryRs = new MyLotteryCGRecordRS(activity,currentPage+"","1");
			mlotteryRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			break;



		case R.id.btn_mywantpage2:
			int mywantpage;
			try {
				mywantpage=Integer.parseInt(et_mywant.getText().toString());
			} catch (NumberFormatException e) {
				// non-numeric or empty input counts as out of range
				mywantpage=0;
			}
			// Accepts 1 to sumPage. For example, with 3 pages, input "4" or "0" shows the
			// out-of-range toast. currentPage is set before the reply, and updateUI then sets the
			// button visibility.
			if (mywantpage>0 && mywantpage<=sumPage) {
				currentPage=mywantpage;
				mlotteryRs = new MyLotteryCGRecordRS(activity,mywantpage+"","1");
				mlotteryRs.handler = this;
				ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			}else{
				MyToast.createToast(activity, "输入不在页数内", 1, 50, 10);
			}
			

			break;




		default:
			break;
		}

	}

	@Override
	public void netError(final Object object, final String error) {

		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			public void execute() {

			}
		});
	}

}

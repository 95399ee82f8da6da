/*
 * Shows the user's lottery purchases as a paged table of five rows per page, with a button on each
 * row that opens that purchase's details. onStart and each paging action build a
 * MyLotteryCGRecordRS request for one page and post it through ZMCommSendThread with this fragment
 * as its handler. netResponse moves the reply onto mHandler's thread, where updateUI fills the
 * rows, recomputes the page count and sets the Previous/Next buttons. onClick and updateUI share
 * the record list, page numbers and totals as fields, so page bounds and row buttons only work
 * once a response with code 0 has been applied. A row click passes the row position, the record
 * list and the current page to FragmentMangerUtils.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryCGRecordRS;
import com.obrerel.tvcp.message.MyLotteryCGRecordRS.MyLotteryCGRecord;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;

/**
 * @classname:BuyLotteryFragment.java
 * @description:查看购买的彩种信息
 * 
 */
public class BuyLotteryFragment extends Fragment implements NetHandler, OnClickListener {
	private FragmentActivity activity;// 界面声明对象
	private View buylotteryLayout;// 界面View
	EditText et_mywant;
	Button btn_previous, btn_next, btn_want;
	/**
	 * Total record count as the raw string from the last code-0 response; it is shown in
	 * tv_countNum and parsed into count.
	 */
	private String count_rev;
	/**
	 * Stays empty until the first response with code 0 arrives, so a row button clicked before that
	 * point opens nothing.
	 */
	public ArrayList<MyLotteryCGRecord> mMyLotteryCGRecords = new ArrayList<MyLotteryCGRecord>();
	/**
	 * Scratch values for the row being filled by the loop in updateUI; after the loop they hold
	 * the last row's values.
	 */
	String lot, qihao, win, atm_time;
	/**
	 * currentPage is 1-based and is the page sent in each request. sumPage is count / 5 rounded up
	 * and stays 0 until a code-0 response, so the page-input check rejects every number before
	 * then.
	 */
	int currentPage, sumPage, count;
	TextView curpage1, sumpage1, tv_countNum;
	TextView caizhong1, caizhong2, caizhong3, caizhong4, caizhong5, qihao1, qihao2, qihao3, qihao4, qihao5, kaijiang1,
			kaijiang2, kaijiang3, kaijiang4, kaijiang5, jiangjin1, jiangjin2, jiangjin3, jiangjin4, jiangjin5;
	ImageButton lotteryMoreInfo1, lotteryMoreInfo2, lotteryMoreInfo3, lotteryMoreInfo4, lotteryMoreInfo5;
	/**
	 * Five rows in screen order, each a list with the same five positions: 0 lottery type, 1
	 * issue, 2 draw status, 3 prize, 4 details button. updateUI casts the entries by these
	 * positions.
	 */
	private ArrayList<ArrayList<Object>> alllist;
	/**
	 * Most recent request, replaced by the response object once it arrives; each new request
	 * builds a fresh one.
	 */
	MyLotteryCGRecordRS mlotteryRs;

	@Override
	public void onAttach(Activity activity) {// 对象初始化
		// The cast requires the host to be a FragmentActivity; the stored reference is used for
		// requests, toasts, colours and fragment navigation.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 装载主布局
		buylotteryLayout = inflater.inflate(R.layout.buylotteryinfo, null);
		// initView must run before addListener, which uses the views that initView looks up.
		initView();
		addListener();
		return buylotteryLayout;

	}

	/**
	 * 初始化界面组件
	 * */
	public void initView() {
		curpage1 = (TextView) buylotteryLayout.findViewById(R.id.currentpage1);
		sumpage1 = (TextView) buylotteryLayout.findViewById(R.id.sumpage1);
		btn_previous = (Button) buylotteryLayout.findViewById(R.id.btn_previous1);
		btn_next = (Button) buylotteryLayout.findViewById(R.id.btn_next1);
		btn_want = (Button) buylotteryLayout.findViewById(R.id.btn_mywantpage);
		tv_countNum = (TextView) buylotteryLayout.findViewById(R.id.tv_countnum);
		caizhong1 = (TextView) buylotteryLayout.findViewById(R.id.caizhong1);
		caizhong2 = (TextView) buylotteryLayout.findViewById(R.id.caizhong2);
		caizhong3 = (TextView) buylotteryLayout.findViewById(R.id.caizhong3);
		caizhong4 = (TextView) buylotteryLayout.findViewById(R.id.caizhong4);
		caizhong5 = (TextView) buylotteryLayout.findViewById(R.id.caizhong5);
		qihao1 = (TextView) buylotteryLayout.findViewById(R.id.qihao1);
		qihao2 = (TextView) buylotteryLayout.findViewById(R.id.qihao2);
		qihao3 = (TextView) buylotteryLayout.findViewById(R.id.qihao3);
		qihao4 = (TextView) buylotteryLayout.findViewById(R.id.qihao4);
		qihao5 = (TextView) buylotteryLayout.findViewById(R.id.qihao5);
		kaijiang1 = (TextView) buylotteryLayout.findViewById(R.id.kaijiang1);
		kaijiang2 = (TextView) buylotteryLayout.findViewById(R.id.kaijiang2);
		kaijiang3 = (TextView) buylotteryLayout.findViewById(R.id.kaijiang3);
		kaijiang4 = (TextView) buylotteryLayout.findViewById(R.id.kaijiang4);
		kaijiang5 = (TextView) buylotteryLayout.findViewById(R.id.kaijiang5);
		jiangjin1 = (TextView) buylotteryLayout.findViewById(R.id.jiangjin1);
		jiangjin2 = (TextView) buylotteryLayout.findViewById(R.id.jiangjin2);
		jiangjin3 = (TextView) buylotteryLayout.findViewById(R.id.jiangjin3);
		jiangjin4 = (TextView) buylotteryLayout.findViewById(R.id.jiangjin4);
		jiangjin5 = (TextView) buylotteryLayout.findViewById(R.id.jiangjin5);
		et_mywant = (EditText) buylotteryLayout.findViewById(R.id.et_mywantpage);
		lotteryMoreInfo1 = (ImageButton) buylotteryLayout.findViewById(R.id.chakan1);
		lotteryMoreInfo2 = (ImageButton) buylotteryLayout.findViewById(R.id.chakan2);
		lotteryMoreInfo3 = (ImageButton) buylotteryLayout.findViewById(R.id.chakan3);
		lotteryMoreInfo4 = (ImageButton) buylotteryLayout.findViewById(R.id.chakan4);
		lotteryMoreInfo5 = (ImageButton) buylotteryLayout.findViewById(R.id.chakan5);
		// Rows are added in screen order so that alllist.get(i) matches record i of a page in
		// updateUI.
		alllist = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> tablist1 = new ArrayList<Object>();
		tablist1.add(caizhong1);
		tablist1.add(qihao1);
		tablist1.add(kaijiang1);
		tablist1.add(jiangjin1);
		tablist1.add(lotteryMoreInfo1);
		// 存放第一行数据
		alllist.add(tablist1);
		ArrayList<Object> tablist2 = new ArrayList<Object>();
		tablist2.add(caizhong2);
		tablist2.add(qihao2);
		tablist2.add(kaijiang2);
		tablist2.add(jiangjin2);
		tablist2.add(lotteryMoreInfo2);
		// 存放第二行数据
		alllist.add(tablist2);
		ArrayList<Object> tablist3 = new ArrayList<Object>();
		tablist3.add(caizhong3);
		tablist3.add(qihao3);
		tablist3.add(kaijiang3);
		tablist3.add(jiangjin3);
		tablist3.add(lotteryMoreInfo3);
		// 存放第三行数据
		alllist.add(tablist3);
		ArrayList<Object> tablist4 = new ArrayList<Object>();
		tablist4.add(caizhong4);
		tablist4.add(qihao4);
		tablist4.add(kaijiang4);
		tablist4.add(jiangjin4);
		tablist4.add(lotteryMoreInfo4);
		// 存放第四行数据
		alllist.add(tablist4);
		ArrayList<Object> tablist5 = new ArrayList<Object>();
		tablist5.add(caizhong5);
		tablist5.add(qihao5);
		tablist5.add(kaijiang5);
		tablist5.add(jiangjin5);
		tablist5.add(lotteryMoreInfo5);
		// 存放第五行数据
		alllist.add(tablist5);
	}

	/**
	 * 给界面组件添加监听器
	 */
	public void addListener() {
		// All eight buttons share this fragment's onClick, which dispatches by view id.
		btn_previous.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_want.setOnClickListener(this);
		lotteryMoreInfo1.setOnClickListener(this);
		lotteryMoreInfo2.setOnClickListener(this);
		lotteryMoreInfo3.setOnClickListener(this);
		lotteryMoreInfo4.setOnClickListener(this);
		lotteryMoreInfo5.setOnClickListener(this);
		// Row buttons stay unclickable until updateUI has run, because onClick reads
		// mMyLotteryCGRecords, which is empty before the first response.
		lotteryMoreInfo1.setClickable(false);
		lotteryMoreInfo2.setClickable(false);
		lotteryMoreInfo3.setClickable(false);
		lotteryMoreInfo4.setClickable(false);
		lotteryMoreInfo5.setClickable(false);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The "index" argument is the page to open. BuyMoreInfoFragment passes back the same key
		// on return, and onStart runs each time the fragment starts, so the page is requested
		// again.
		currentPage = getArguments().getInt("index");
		// Page numbers travel as strings; setting handler registers this fragment as the
		// NetHandler for this request.
		mlotteryRs = new MyLotteryCGRecordRS(activity, currentPage + "", "0");// 请求数据
		mlotteryRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击查看按钮，跳转到查看订单信息界面
		case R.id.chakan1:
			// A row button only opens details when the current list has a record at that row. Its
			// row position, 0 to 4, is passed on together with currentPage.
			if (mMyLotteryCGRecords.size() > 0) {
				FragmentMangerUtils.startmoreFragment(activity, 0, mMyLotteryCGRecords, currentPage,
						new BuyMoreInfoFragment());
			}
			break;
		// 点击查看按钮，跳转到查看订单信息界面
		case R.id.chakan2:
			if (mMyLotteryCGRecords.size() > 1) {
				FragmentMangerUtils.startmoreFragment(activity, 1, mMyLotteryCGRecords, currentPage,
						new BuyMoreInfoFragment());
			}
			break;
		// 点击查看按钮，跳转到查看订单信息界面
		case R.id.chakan3:
			if (mMyLotteryCGRecords.size() > 2) {
				FragmentMangerUtils.startmoreFragment(activity, 2, mMyLotteryCGRecords, currentPage,
						new BuyMoreInfoFragment());
			}
			break;
		// 点击查看按钮，跳转到查看订单信息界面
		case R.id.chakan4:
			if (mMyLotteryCGRecords.size() > 3) {
				FragmentMangerUtils.startmoreFragment(activity, 3, mMyLotteryCGRecords, currentPage,
						new BuyMoreInfoFragment());
			}
			break;
		// 点击查看按钮，跳转到查看订单信息界面
		case R.id.chakan5:
			if (mMyLotteryCGRecords.size() > 4) {
				FragmentMangerUtils.startmoreFragment(activity, 4, mMyLotteryCGRecords, currentPage,
						new BuyMoreInfoFragment());
			}
			break;
		// 点击上一页
		case R.id.btn_previous1:
			// The page changes before any check and is not bounded here; it stays in range only
			// while Previous is hidden on page 1.
			currentPage = currentPage - 1;
			// Visibility is set from the new page before the response arrives, using sumPage from
			// the previous response; e.g. moving from page 2 to page 1 hides Previous and focuses
			// Next.
			if (currentPage == sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_previous.requestFocus();
				btn_next.setVisibility(View.INVISIBLE);
			}
			if (currentPage == 1) {
				btn_previous.setVisibility(android.view.View.INVISIBLE);
				btn_next.setVisibility(View.VISIBLE);
				btn_next.requestFocus();
			}
			if (currentPage > 1 && currentPage < sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			}
			// count / 5 <= 0 means fewer than five records in total; e.g. count 4 gives 0, so both
			// buttons are hidden.
			if (count / 5 <= 0) {
				btn_previous.setVisibility(android.view.View.INVISIBLE);
				btn_next.setVisibility(android.view.View.INVISIBLE);
			}
			mlotteryRs = new MyLotteryCGRecordRS(activity, currentPage + "", "0");// 发送当前页信息
			mlotteryRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			break;
		// 点击下一页
		case R.id.btn_next1:
			// Mirrors Previous: e.g. with sumPage 3, moving from page 2 to page 3 shows and
			// focuses Previous and hides Next.
			currentPage = currentPage + 1;
			if (currentPage == sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_previous.requestFocus();
				btn_next.setVisibility(View.INVISIBLE);
			}
			if (currentPage == 1) {
				btn_previous.setVisibility(android.view.View.INVISIBLE);
				btn_next.setVisibility(View.VISIBLE);
				btn_next.requestFocus();
			}
			if (currentPage > 1 && currentPage < sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			}
			if (count / 5 <= 0) {
				btn_previous.setVisibility(android.view.View.INVISIBLE);
				btn_next.setVisibility(android.view.View.INVISIBLE);
			}
			mlotteryRs = new MyLotteryCGRecordRS(activity, currentPage + "", "0");
			mlotteryRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			break;
		// 点击输入按钮指定页面
		case R.id.btn_mywantpage:
			int mywantpage;
			try {
				// Empty or non-numeric text, e.g. "abc", becomes 0 and is rejected by the range
				// check below.
				mywantpage = Integer.parseInt(et_mywant.getText().toString());
			} catch (NumberFormatException e) {
				// 非数字输入按页数外处理
				mywantpage = 0;
			}
			// Only 1..sumPage is accepted; e.g. with sumPage 3, entering 4 shows the toast, sends
			// no request and leaves currentPage unchanged.
			if (mywantpage > 0 && mywantpage <= sumPage) {
				currentPage = mywantpage;
				// 发送输入页面的信息
				mlotteryRs = new MyLotteryCGRecordRS(activity, mywantpage + "", "0");
				mlotteryRs.handler = this;
				ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			} else {
				MyToast.createToast(activity, "输入不在页数内", 2000, 50, 10);
			}
			break;
		}
	}

	@Override
	public void netError(Object obj, String resp) {
		// Passes error code 0 and mHandler to CSTTool.AlertError with an empty callback; page
		// state and rows are left as they were.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}

	/**
	 * 获取网络请求数据，并且开启子线程，动态的发送消息到主线程刷新界面
	 * 
	 */
	@Override
	public void netResponse(final Object obj) {

		// The worker thread only posts to mHandler, so updateUI and every view change run on
		// mHandler's thread, not on the thread that delivered the response.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Responses of any other type are ignored.
						if (obj instanceof MyLotteryCGRecordRS) {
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
	 * Runs only through netResponse's post. The response code selects the outcome: 0 fills the
	 * rows, 400 shows the no-purchases state, 500 opens a login dialog, and any other code toasts
	 * the server message.
	 */
	public void updateUI(final MyLotteryCGRecordRS mlotteryRs) {
		// Row buttons become clickable for every response, including one with a null code; the
		// size checks in onClick still guard against missing rows.
		lotteryMoreInfo1.setClickable(true);
		lotteryMoreInfo2.setClickable(true);
		lotteryMoreInfo3.setClickable(true);
		lotteryMoreInfo4.setClickable(true);
		lotteryMoreInfo5.setClickable(true);
		if (mlotteryRs.resCode_rev != null) {
			// resCode_rev must be an integer string. A null code skips everything below; only the
			// clickable change above takes effect.
			int yanZheng = Integer.valueOf(mlotteryRs.resCode_rev);
			Log.i("life", "mlotteryRs.resCode_rev=" + mlotteryRs.resCode_rev);
			switch (yanZheng) {
			case 0:
				// The list is replaced, not merged, so row clicks refer to the page just shown.
				mMyLotteryCGRecords = mlotteryRs.mMyLotteryCGRecords;
				count_rev = mlotteryRs.count_rev;
				tv_countNum.setText(count_rev);
				count = Integer.parseInt(count_rev);
				// sumPage is count divided by five rounded up: count 10 gives 2, count 12 gives 3,
				// and count 0 gives 0.
				if (count % 5 == 0) {
					sumPage = (count / 5);
				} else {
					sumPage = (count / 5 + 1);
				}

				// These checks run in order, so later ones take precedence. With one page,
				// currentPage == sumPage == 1, and the page-1 rule shows Next, but the one-page
				// rule then hides both.
				if (currentPage == sumPage) {
					btn_previous.setVisibility(View.VISIBLE);
					btn_previous.requestFocus();
					btn_next.setVisibility(View.INVISIBLE);
				}
				if (currentPage == 1) {
					btn_previous.setVisibility(android.view.View.INVISIBLE);
					btn_next.setVisibility(View.VISIBLE);
					btn_next.requestFocus();
				}
				if (currentPage > 1 && currentPage < sumPage) {
					btn_previous.setVisibility(View.VISIBLE);
					btn_next.setVisibility(View.VISIBLE);
				}
				if (sumPage <= 1) {
					btn_previous.setVisibility(android.view.View.INVISIBLE);
					btn_next.setVisibility(android.view.View.INVISIBLE);
				}
				curpage1.setText(currentPage + "");
				sumpage1.setText(sumPage + "");

				// Fills row i from record i, so a page must carry at most five records, because
				// alllist has only five rows.
				for (int i = 0; i < mMyLotteryCGRecords.size(); i++) {
					lot = mMyLotteryCGRecords.get(i).getLot();
					qihao = mMyLotteryCGRecords.get(i).getIssue();
					win = mMyLotteryCGRecords.get(i).getWin();
					atm_time = mMyLotteryCGRecords.get(i).getAtm();
					ArrayList<Object> tablist = alllist.get(i);
					((TextView) tablist.get(0)).setText(lot);
					((TextView) tablist.get(1)).setText(qihao);
					((ImageButton) tablist.get(4)).setImageResource(R.drawable.moreinfo_background);
					((ImageButton) tablist.get(4)).setFocusable(true);
					// win drives columns 2 and 3: "-1" means not drawn, "0" means not won with
					// prize 00.00, and a positive number means won, shown in red with win as the
					// prize. win must parse as a float, because the last check runs for every
					// value.
					if ("-1".equals(win)) {
						((TextView) tablist.get(2)).setText("未开奖");
						((TextView) tablist.get(2)).setTextColor(activity.getResources().getColor(R.color.cst_color_white));
						((TextView) tablist.get(3)).setText("--");
					}
					if ("0".equals(win)) {
						((TextView) tablist.get(2)).setText("未中奖");
						((TextView) tablist.get(2)).setTextColor(activity.getResources().getColor(R.color.cst_color_white));
						((TextView) tablist.get(3)).setText("00.00");

					}
					if (Float.parseFloat(win) > 0) {
						((TextView) tablist.get(2)).setText("已中奖");
						((TextView) tablist.get(2)).setTextColor(Color.RED);
						((TextView) tablist.get(3)).setText(win);
					}

				}
				// On a partial last page, rows after the last record are blanked and made
				// unfocusable; e.g. count 12 on page 3 gives count % 5 = 2, so rows 4, 3 and 2 are
				// cleared and rows 0 and 1 keep the two records.
				if (currentPage == sumPage && count % 5 != 0) {
					for (int i = 4; i >= count % 5; i--) {
						ArrayList<Object> tablist = alllist.get(i);
						((TextView) tablist.get(0)).setText("");
						((TextView) tablist.get(1)).setText("");
						((TextView) tablist.get(2)).setText("");
						((TextView) tablist.get(3)).setText("");
						((ImageButton) tablist.get(4)).setImageResource(1);
						((ImageButton) tablist.get(4)).setFocusable(false);

					}
				}
				break;
			case 400:
				// With no purchases a toast shows, Previous is hidden, and all five row buttons
				// lose their image and focus; row text and the record list are left untouched.
				MyToast.createToast(activity, "您还未购买过彩票", 2000, 50, 10);
				btn_previous.setVisibility(android.view.View.INVISIBLE);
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
				// Code 500 opens the shared login dialog and changes nothing else on the page.
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			default:
				// Any other code shows msg_rev from the response.
				MyToast.createToast(activity, mlotteryRs.msg_rev, 2000, 50, 10);
				break;
			}
		}
	}

	/**
	 * A Handler built with no arguments uses the Looper of the thread that constructs the
	 * fragment; netResponse posts to it and netError passes it to CSTTool.AlertError.
	 */
	Handler mHandler = new Handler() {
	};
}

/*
 * Shows the account's transaction history five rows per page, with previous, next and jump-to-page
 * controls. onStart sets currentPage to 1 and requests that page. Each button changes currentPage
 * and posts a new MyLotteryAccountDetailsRS for it. Replies pass through netResponse to updateUI
 * on mHandler's thread. updateUI stores the total count, derives sumPage, sets which buttons are
 * visible, fills the five rows and blanks the unused rows on a short last page. onClick and
 * updateUI share currentPage, sumPage and count. sumPage and count come from the latest reply and
 * stay 0 until the first one arrives.
 */
package com.obrerel.tvcp.personinfofragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.MyLotteryAccountDetailsRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;

public class JiaoYiDetailsFragment extends Fragment implements NetHandler,
		View.OnClickListener {
	private Activity activity;
	private View jiaoyilotteryLayout;
	TextView curpage1, sumpage1;// 总页数，当前页数
	Button btn_previous, btn_next, btn_want;// 上一页、下一页、我想要按钮
	EditText et_mywant;// 编辑框
	TextView jiaoyitime1, jiaoyitime2, jiaoyitime3, jiaoyitime4,
			jiaoyitime5;
	TextView shouzhitype1, shouzhitype2, shouzhitype3, shouzhitype4,
			shouzhitype5;
	TextView jiaoyimoney1, jiaoyimoney2, jiaoyimoney3, jiaoyimoney4,
			jiaoyimoney5;
	TextView jiaoyitype1, jiaoyitype2, jiaoyitype3, jiaoyitype4,
			jiaoyitype5;
	TextView yue1, yue2, yue3, yue4, yue5;
	/**
	 * Five row lists in screen order. Each holds the time, in/out, amount, type and balance
	 * TextViews at indexes 0 to 4. Row i shows entry i of the reply.
	 */
	private ArrayList<ArrayList<Object>> alllist;
	TextView tv_countNum;
	public ArrayList<MyLotteryAccountDetailsRS.MemberAccountDetail> mMemberAccountDetails = null;
	MyLotteryAccountDetailsRS mlotteryRs;
	private String count_rev;
	/**
	 * count is the total number of records on the server. sumPage is that count split into pages
	 * of five.
	 */
	int currentPage, sumPage, count;
	String time, shouzhitype, jiaoyitype, jiaoyimoney, yue, atm_time;
	
	Handler mHandler = new Handler() {
	};
	
	@Override
	public void netResponse(final Object obj) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// The worker thread only posts to mHandler, so the view updates in updateUI run on
				// the Looper thread that mHandler was created on.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (obj instanceof MyLotteryAccountDetailsRS) {
							mlotteryRs = (MyLotteryAccountDetailsRS) obj;
							updateUI(mlotteryRs);
						}
					}
				});
				msg.setTarget(mHandler);

			}
		}).start();
		
	}

	public void updateUI(MyLotteryAccountDetailsRS rs) {
		if (rs.resCode_rev != null) {
			// A code that is not numeric makes Integer.valueOf throw NumberFormatException.
			int errorCode = Integer.valueOf(rs.resCode_rev);
			switch (errorCode) {
			case 0:
				mMemberAccountDetails = rs.mMemberAccountDetails;
				count_rev = rs.count_rev;
				count = Integer.parseInt(count_rev);
				tv_countNum.setText(count + "");
				// The page count rounds up. For example, count 12 gives 12 / 5 = 2 with remainder
				// 2, so sumPage is 3. Count 10 gives exactly 2 pages.
				if (count % 5 == 0) {
					sumPage = count / 5;
				} else {
					sumPage = count / 5 + 1;
				}
				// These checks run in order, so a later one overrides an earlier one. With a
				// single page, page 1 also equals sumPage, and the count / 5 check below hides
				// both buttons.
				if (currentPage == sumPage) {
					btn_previous.setVisibility(View.VISIBLE);
					btn_previous.requestFocus();
					btn_next.setVisibility(View.INVISIBLE);
				}
				if (currentPage == 1) {
					btn_previous.setVisibility(View.INVISIBLE);
					btn_next.setVisibility(View.VISIBLE);
					btn_next.requestFocus();
				}
				if (currentPage > 1 && currentPage < sumPage) {
					btn_previous.setVisibility(View.VISIBLE);
					btn_next.setVisibility(View.VISIBLE);
				}
				// Fewer than five records fit on one page, so both buttons are hidden. Count 0
				// also lands here, with sumPage 0.
				if (count / 5 <= 0) {
					btn_previous.setVisibility(View.INVISIBLE);
					btn_next.setVisibility(View.INVISIBLE);
				}
				curpage1.setText(currentPage + "");
				sumpage1.setText(sumPage + "");
				// Each entry is written into the row with the same index. The loop needs at most
				// five entries, because alllist holds only five rows.
				for (int i = 0; i < mMemberAccountDetails.size(); i++) {
					time = mMemberAccountDetails.get(i).getAtm();
					shouzhitype = mMemberAccountDetails.get(i).getIsin();
					jiaoyimoney = mMemberAccountDetails.get(i).getPay();
					jiaoyitype = mMemberAccountDetails.get(i).getTtype();
					yue = mMemberAccountDetails.get(i).getHas();
					ArrayList<Object> tablist = alllist.get(i);
					// An entry with no time, when it is the only entry, means there are no
					// records. The code shows a toast, clears the page labels and stops the loop.
					// An empty time among several entries leaves that row unchanged.
					if (time == null || "".equals(time)) {
						if (1 == mMemberAccountDetails.size()) {
							MyToast.createToast(activity, "还没有交易记录!", 2000,
									50, 10);
							btn_next.setVisibility(View.INVISIBLE);
							curpage1.setText("");
							sumpage1.setText("");
							break;
						}
					} else {
						((TextView) tablist.get(0)).setText(time);
						// Only "0" shows the expense label. Any other value, including null, shows
						// the income label.
						if ("0".equals(shouzhitype)) {
							((TextView) tablist.get(1)).setText("支出");
						} else {
							((TextView) tablist.get(1)).setText("收入");
						}
						((TextView) tablist.get(2)).setText(jiaoyimoney);
						((TextView) tablist.get(3)).setText(jiaoyitype);
						((TextView) tablist.get(4)).setText(yue);
					}

				}
				// Clears the rows past the last record. For count 12 on page 3, count % 5 is 2, so
				// rows 4, 3 and 2 are blanked and rows 0 and 1 keep their data. This matters
				// because rows keep text from the page shown before.
				if (currentPage == sumPage && count % 5 != 0) {
					for (int i = 4; i >= count % 5; i--) {
						ArrayList<Object> tablist = alllist.get(i);
						((TextView) tablist.get(0)).setText("");
						((TextView) tablist.get(1)).setText("");
						((TextView) tablist.get(2)).setText("");
						((TextView) tablist.get(3)).setText("");
						((TextView) tablist.get(4)).setText("");
					}
				}
				break;
			// Code 400 is ignored with no message.
			case 400:
				break;
			// Code 500 asks the user to log in again.
			case 500:
				//重新登录
				publicLoginDialog.getInsatnce().dialogLogin(activity);
				break;
			default:
				MyToast.createToast(activity, rs.msg_rev, 2000, 50, 10);
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before addListener, because addListener uses the buttons that initView
		// binds.
		jiaoyilotteryLayout = inflater.inflate(R.layout.jiaoyidetails, null);
		initView();
		addListener();
		return jiaoyilotteryLayout;
	}

	public void initView() {
		curpage1 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyi_currentpage);
		sumpage1 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyi_sumpage);
		btn_previous = (Button) jiaoyilotteryLayout
				.findViewById(R.id.btn_jiaoyi_previous);
		btn_next = (Button) jiaoyilotteryLayout
				.findViewById(R.id.btn_jiaoyi_next);
		btn_want = (Button) jiaoyilotteryLayout
				.findViewById(R.id.btn_jiaoyi_mywantpage);
		tv_countNum = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.tv_jiaoyi_countnum);
		et_mywant = (EditText) jiaoyilotteryLayout
				.findViewById(R.id.et_jiaoyi_mywantpage);
		jiaoyitime1 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitime1);
		jiaoyitime2 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitime2);
		jiaoyitime3 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitime3);
		jiaoyitime4 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitime4);
		jiaoyitime5 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitime5);
		shouzhitype1 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.shouzhitype1);
		shouzhitype2 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.shouzhitype2);
		shouzhitype3 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.shouzhitype3);
		shouzhitype4 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.shouzhitype4);
		shouzhitype5 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.shouzhitype5);
		jiaoyimoney1 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyimoney1);
		jiaoyimoney2 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyimoney2);
		jiaoyimoney3 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyimoney3);
		jiaoyimoney4 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyimoney4);
		jiaoyimoney5 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyimoney5);
		jiaoyitype1 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitype1);
		jiaoyitype2 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitype2);
		jiaoyitype3 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitype3);
		jiaoyitype4 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitype4);
		jiaoyitype5 = (TextView) jiaoyilotteryLayout
				.findViewById(R.id.jiaoyitype5);
		yue1 = (TextView) jiaoyilotteryLayout.findViewById(R.id.yue1);
		yue2 = (TextView) jiaoyilotteryLayout.findViewById(R.id.yue2);
		yue3 = (TextView) jiaoyilotteryLayout.findViewById(R.id.yue3);
		yue4 = (TextView) jiaoyilotteryLayout.findViewById(R.id.yue4);
		yue5 = (TextView) jiaoyilotteryLayout.findViewById(R.id.yue5);
		// Groups the 25 cells into per-row lists so updateUI can fill them by index instead of by
		// field name.
		alllist = new ArrayList<ArrayList<Object>>();
		ArrayList<Object> tablist1 = new ArrayList<Object>();
		tablist1.add(jiaoyitime1);
		tablist1.add(shouzhitype1);
		tablist1.add(jiaoyimoney1);
		tablist1.add(jiaoyitype1);
		tablist1.add(yue1);
		alllist.add(tablist1);
		ArrayList<Object> tablist2 = new ArrayList<Object>();
		tablist2.add(jiaoyitime2);
		tablist2.add(shouzhitype2);
		tablist2.add(jiaoyimoney2);
		tablist2.add(jiaoyitype2);
		tablist2.add(yue2);
		alllist.add(tablist2);
		ArrayList<Object> tablist3 = new ArrayList<Object>();
		tablist3.add(jiaoyitime3);
		tablist3.add(shouzhitype3);
		tablist3.add(jiaoyimoney3);
		tablist3.add(jiaoyitype3);
		tablist3.add(yue3);
		alllist.add(tablist3);
		ArrayList<Object> tablist4 = new ArrayList<Object>();
		tablist4.add(jiaoyitime4);
		tablist4.add(shouzhitype4);
		tablist4.add(jiaoyimoney4);
		tablist4.add(jiaoyitype4);
		tablist4.add(yue4);
		alllist.add(tablist4);
		ArrayList<Object> tablist5 = new ArrayList<Object>();
		tablist5.add(jiaoyitime5);
		tablist5.add(shouzhitype5);
		tablist5.add(jiaoyimoney5);
		tablist5.add(jiaoyitype5);
		tablist5.add(yue5);
		alllist.add(tablist5);
	}

	public void addListener() {
		btn_previous.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_want.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start goes back to page 1, whatever page was shown before.
		currentPage = 1;
		Log.i("life", "currentPage1" + currentPage);
		mlotteryRs = new MyLotteryAccountDetailsRS(activity, String.valueOf(currentPage));
		mlotteryRs.handler = this;
		Log.i("life", "currentPage2" + currentPage);
		ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
		Log.i("life", "currentPage3" + currentPage);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jiaoyi_previous:
			// currentPage is changed before the reply arrives. It stays in range only because the
			// buttons are hidden at each end. For example, with sumPage 3, going back from page 2
			// reaches page 1, which hides previous and shows next.
			currentPage--;
			if (currentPage == sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_previous.requestFocus();
				btn_next.setVisibility(View.INVISIBLE);
			}
			if (currentPage == 1) {
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.VISIBLE);
				btn_next.requestFocus();
			}
			if (currentPage > 1 && currentPage < sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			}
			if (count / 5 <= 0) {
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.INVISIBLE);
			}
			// The requested page is sent as a string. updateUI checks the buttons again when the
			// reply arrives.
			mlotteryRs = new MyLotteryAccountDetailsRS(activity, String.valueOf(currentPage));
			mlotteryRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			break;
		case R.id.btn_jiaoyi_next:
			// For example, with sumPage 3, going forward from page 2 reaches page 3, which equals
			// sumPage, so next is hidden and previous gets focus.
			currentPage++;
			if (currentPage == sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_previous.requestFocus();
				btn_next.setVisibility(View.INVISIBLE);
			}
			if (currentPage == 1) {
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.VISIBLE);
				btn_next.requestFocus();
			}
			if (currentPage > 1 && currentPage < sumPage) {
				btn_previous.setVisibility(View.VISIBLE);
				btn_next.setVisibility(View.VISIBLE);
			}
			if (count / 5 <= 0) {
				btn_previous.setVisibility(View.INVISIBLE);
				btn_next.setVisibility(View.INVISIBLE);
			}
			mlotteryRs = new MyLotteryAccountDetailsRS(activity, String.valueOf(currentPage));
			mlotteryRs.handler = this;
			ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);
			break;
		case R.id.btn_jiaoyi_mywantpage:
			int mywantpage;
			try {
				// Input that is empty or not a number becomes 0, so the range check below rejects
				// it.
				mywantpage = Integer.parseInt(et_mywant.getText().toString());
			} catch (NumberFormatException e) {
				// 非数字输入按越界处理
				mywantpage = 0;
			}
			// 判断输入的页数是否合理
			if ((mywantpage > 0) && (mywantpage <= sumPage)) {
				// Here currentPage is set only for an accepted page. Button visibility is left for
				// updateUI to set when the reply arrives.
				currentPage = mywantpage;
				mlotteryRs = new MyLotteryAccountDetailsRS(activity, String.valueOf(mywantpage));
				mlotteryRs.handler = this;
				ZMCommSendThread.getInstance().postNetMsg(mlotteryRs);

			} else {
				MyToast.createToast(activity, "输入不在页数内", 2000, 50, 10);
			}
			break;
		}
	}

	@Override
	public void netError(Object object, String error) {
		// Shows an error alert through CSTTool for any network failure. The current page and rows
		// are left as they were.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
				
			}
		});
	}

}

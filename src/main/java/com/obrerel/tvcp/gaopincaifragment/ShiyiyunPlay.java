/*
 * Builds a screen for picking one of ten play types for game code "12" and shows the current
 * issue, the betting countdown and the latest draw. Each onStart posts an issue request and a
 * winning-number request through the shared send thread, with this fragment as their handler.
 * netResponse moves each reply onto mHandler's thread and routes it by type to the matching
 * updateUI overload, which fills the text views and starts the countdown helpers. Clicks open a
 * follow-up fragment for the chosen play type, passing the stored issue, but only once an issue
 * has arrived.
 */
package com.obrerel.tvcp.gaopincaifragment;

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
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils2;

import java.util.ArrayList;

public class ShiyiyunPlay extends Fragment implements View.OnClickListener, NetHandler {

	FragmentActivity activity;
	View shiyiyunPlayLayout;
	ImageButton btn_renxuan1, btn_renxuan2, btn_renxuan3, btn_renxuan4,
			btn_renxuan5, btn_renxuan6, btn_renxuan7, btn_renxuan8, btn_qian2,
			btn_qian3;
	TextView shiyiyun_qishu1, shiyiyun_endtime1, shiyiyun_kaijiang_qishu1,
			tv_kaijiangnumber1, tv_shiyiyun_limit1;
	String kaijiangnumber;
	GetWinningNumRS mWinningNumRs;
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	GetIssueNumRS mshiyiyunRs;
	String issue, etm_rev, xtm_rev;
	int allowb;
	int chooseBetCount;
	boolean FirstTime = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; any other host throws
		// ClassCastException here.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onStart() {
		// Both requests are rebuilt and re-sent on every start, so coming back to this fragment
		// refreshes the issue and draw. The handler is set before posting so the reply is
		// delivered to this instance.
		mshiyiyunRs = new GetIssueNumRS(activity, "12", 10);
		mshiyiyunRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mshiyiyunRs);
		mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
		super.onStart();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 本fragment的布局view
		shiyiyunPlayLayout = inflater.inflate(R.layout.shiyiyunplay, null);

		// initView must run before addListener, because addListener calls methods on the button
		// fields that initView fills; the other order throws NullPointerException.
		initView();
		addListener();
		return shiyiyunPlayLayout;
	}

	@Override
	public void netResponse(final Object obj) {
		// The UI work is posted to mHandler, whose Handler was built without a Looper and is
		// therefore bound to the thread that created the fragment, so the updateUI calls run there
		// rather than on the caller's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Each reply type goes to its own overload; an object of any other type is
						// ignored.
						if (obj instanceof GetIssueNumRS) {
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						if (obj instanceof GetWinningNumRS) {
							mWinningNumRs = (GetWinningNumRS) obj;

							updateUI(mWinningNumRs);

						}

					}
				});
				msg.setTarget(mHandler);
			}
		}).start();

	}

	/**
	 * handleMessage is empty, so this Handler only serves as a target for posted Runnables and as
	 * the handler given to the countdown helpers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}

	};

	// 更新最后一期开奖的期号跟开奖号码的ui
	public void updateUI(GetWinningNumRS rs) {
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
		// The switcher flag is set on every reply, before the result code is checked.
		limitTimes2.switcher1 = true;
		if (rs.resCode_rev != null) {
			// Integer.valueOf throws NumberFormatException for non-numeric text; codes other than
			// 0 and 300 change nothing on screen.
			int resCode = Integer.valueOf(rs.resCode_rev);
			switch (resCode) {
			case 0:
				mGetWinningNums = rs.mGetWinningNums;
				// Entry 0 is shown as the latest draw; an empty list would throw
				// IndexOutOfBoundsException here.
				shiyiyun_kaijiang_qishu1.setText(mGetWinningNums.get(0)
						.getIssue());
				tv_kaijiangnumber1.setText(mGetWinningNums.get(0).getOcode());
				// FirstTime is never reset, so the countdown helper is started once per fragment
				// instance even though every onStart fetches the draw again; later replies only
				// refresh the two text views.
				if (FirstTime){
					limitTimes2.getLimitTime(activity, ShiyiyunPlay.this,
							mHandler);
					FirstTime = false;
				}
				break;
			case 300:

				// Code 300 shows the server's message text as a toast.
				MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}

	// 更新期号的ui
	public void updateUI(GetIssueNumRS rs) {
		limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
		limitTimes.switcher = true;
		if (rs.resCode_rev != null) {
			int resCode = Integer.valueOf(rs.resCode_rev);
			switch (resCode) {
			case 0:
				// Keeping the issue is what unlocks onClick; it stays null until a reply with code
				// 0 arrives.
				issue = rs.issue_rev; // 期号
				etm_rev = rs.etm_rev; // 投注截止时间
				allowb = rs.allowb_rev; // 是否可投注
				xtm_rev = rs.xtm_rev; // 投注系统截止时间
				shiyiyun_qishu1.setText(issue);
				// Unlike the draw reply, every successful issue reply starts the countdown again,
				// with the system and betting deadlines, writing into tv_shiyiyun_limit1.
				limitTimes.getLimitTime(activity, rs, ShiyiyunPlay.this,
						mHandler, tv_shiyiyun_limit1, xtm_rev, etm_rev);
				break;
			case 300:

				MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}

	/**
	 * Looks up views in the inflated layout, so shiyiyunPlayLayout must already be set.
	 */
	public void initView() {
		btn_renxuan1 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan1);
		btn_renxuan2 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan2);
		btn_renxuan3 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan3);
		btn_renxuan4 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan4);
		btn_renxuan5 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan5);
		btn_renxuan6 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan6);
		btn_renxuan7 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan7);
		btn_renxuan8 = (ImageButton) shiyiyunPlayLayout
				.findViewById(R.id.btn_renxuan8);
		btn_qian2 = (ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_qian2);
		btn_qian3 = (ImageButton) shiyiyunPlayLayout.findViewById(R.id.btn_qian3);
		shiyiyun_qishu1 = (TextView) shiyiyunPlayLayout
				.findViewById(R.id.shiyiyun_qishu1);
		tv_kaijiangnumber1 = (TextView) shiyiyunPlayLayout
				.findViewById(R.id.tv_kaijiangnumber1);
		shiyiyun_kaijiang_qishu1 = (TextView) shiyiyunPlayLayout
				.findViewById(R.id.shiyiyun_kaijiang_qishu1);
		tv_shiyiyun_limit1 = (TextView)shiyiyunPlayLayout
				.findViewById(R.id.tv_shiyiyun_limit1);
	}

	public void addListener() {
		btn_renxuan1.setOnClickListener(this);
		btn_renxuan2.setOnClickListener(this);
		btn_renxuan3.setOnClickListener(this);
		btn_renxuan4.setOnClickListener(this);
		btn_renxuan5.setOnClickListener(this);
		btn_renxuan6.setOnClickListener(this);
		btn_renxuan7.setOnClickListener(this);
		btn_renxuan8.setOnClickListener(this);
		btn_qian2.setOnClickListener(this);
		btn_qian3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A null or empty issue means no issue reply has succeeded yet, so the click only shows a
		// waiting toast and opens nothing.
		if (issue == null || issue.isEmpty()){
			MyToast.createToast(activity,"期号正在获取中...", 1000, 50, 10);
			return;
		}
		// Each button creates a new fragment instance for its play type and hands it the current
		// issue.
		switch (v.getId()) {
		case R.id.btn_renxuan1:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen1Fragment(), issue);
			break;
		case R.id.btn_renxuan2:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen2Fragment(), issue);
			break;
		case R.id.btn_renxuan3:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen3Fragment(), issue);
			break;
		case R.id.btn_renxuan4:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen4Fragment(), issue);
			break;
		case R.id.btn_renxuan5:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen5Fragment(), issue);
			break;
		case R.id.btn_renxuan6:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen6Fragment(), issue);
			break;
		case R.id.btn_renxuan7:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen7Fragment(), issue);
			break;
		case R.id.btn_renxuan8:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunRen8Fragment(), issue);
			break;
		case R.id.btn_qian2:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunQian2Fragment(), issue);
			break;
		case R.id.btn_qian3:
			FragmentMangerUtils.startFragmentshiyiyun(activity,
					new ShiyiyunQian3Fragment(), issue);
			break;
		}
	}

	@Override
	public void netError(Object object, String error) {
		// The callback is empty, so nothing is re-sent after an error; the requests go out again
		// only on the next onStart.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

			@Override
			public void execute() {

			}
		});
	}
}

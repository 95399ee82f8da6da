/*
 * Shows a single-pick betting screen and keeps its last-draw and current-issue displays up to
 * date. Each onStart requests recent draw results. netResponse routes every reply to the main
 * thread, where an updateUI overload fills the views and starts the countdown helpers. The
 * countdown helper fetched with ShiyiYunLimitTimeBetUtils.get("13") holds the state that onClick
 * checks. Once its time_cp drops to zero or below, no button does anything but show a closed
 * toast. Otherwise confirm hands play code 7001, the builder's bet string and count, and the issue
 * to a confirmation fragment.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.ShiyiyunRen1BallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils;
import com.obrerel.tvcp.utils.ShiyiYunLimitTimeBetUtils2;

import java.util.ArrayList;

public class JxShiyiyunRen1Fragment extends Fragment implements View.OnClickListener, NetHandler {
	View shiyiyunQian1Fragment;
	TextView shiyiyun_qishu2;
	TextView tv_shiyiyun_limit2;
	TextView tv_kaijiangnumber2;
	TextView shiyiyunplay1_notenumber;
	TextView shiyiyunplay1_money;
	/**
	 * etm_rev and xtm_rev are copied from a successful issue reply and passed on to the countdown
	 * helper in updateUI(GetIssueNumRS).
	 */
	String etm_rev;
	int allowb;
	String xtm_rev;
	TextView shiyiyun_kaijiang_qishu2;
	LinearLayout linear_qian1;
	Button btn_play1_ok;
	Button btn_play1_clear;
	Button btn_play1_return;
	ShiyiyunRen1BallBuilder builder;
	GetIssueNumRS mshiyiyunRs;
	LotteryBettingRS lotteryRs;
	GetWinningNumRS mWinningNumRs;
	FragmentActivity activity;
	ShiyiYunLimitTimeBetUtils limitTimes;
	ShiyiYunLimitTimeBetUtils2 limitTimes2;
	/**
	 * Makes only the first successful draw reply start the second countdown helper; later replies
	 * just refresh the two draw views.
	 */
	boolean FirstTime = true;
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	String issue;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws; the navigation, toast and
		// network helpers all receive this reference.
		this.activity = (FragmentActivity) activity;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Built again on every onStart, so coming back to the screen refreshes the last draw;
		// setting handler to this sends the reply into netResponse.
		mWinningNumRs = new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		shiyiyunQian1Fragment = inflater.inflate(R.layout.jxshiyiyunren1, null);
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
		// Requires arguments that carry an "issue" string; with no arguments getArguments() is
		// null and this line throws.
		issue = getArguments().getString("issue");
		// Must run before the next three lines, because they use tv_shiyiyun_limit2 and
		// shiyiyun_qishu2, which initView assigns.
		initView();
		limitTimes.setLimit(tv_shiyiyun_limit2);
		limitTimes.setHandler(this);
		shiyiyun_qishu2.setText(issue);
		return shiyiyunQian1Fragment;
	}

	public void initView() {
		shiyiyun_qishu2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.jxshiyiyun_qishu2);
		tv_shiyiyun_limit2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.tv_jxshiyiyun_limit2);
		tv_kaijiangnumber2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.tv_jxkaijiangnumber2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.jxshiyiyun_kaijiang_qishu2);
		shiyiyunplay1_notenumber = (TextView) shiyiyunQian1Fragment.findViewById(R.id.jxshiyiyunplay1_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunQian1Fragment.findViewById(R.id.jxshiyiyunplay1_money);
		linear_qian1 = (LinearLayout) shiyiyunQian1Fragment.findViewById(R.id.linear_jxqian1);
		btn_play1_ok = (Button) shiyiyunQian1Fragment.findViewById(R.id.btn_jxplay1_ok);
		btn_play1_clear = (Button) shiyiyunQian1Fragment.findViewById(R.id.btn_jxplay1_clear);
		btn_play1_return = (Button) shiyiyunQian1Fragment.findViewById(R.id.btn_jxplay1_return);
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// The builder draws the balls into linear_qian1 and writes the count and money into the
		// two text views; onClick later reads its bet count and check string.
		builder = new ShiyiyunRen1BallBuilder(activity, linear_qian1, shiyiyunplay1_notenumber, shiyiyunplay1_money);
		
		
	}

	@Override
	public void onClick(View view) {
		// This check sits ahead of the switch, so after the deadline even clear and return only
		// show the toast.
		if (limitTimes.time_cp <= 0) {
			MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
		} else {
			switch (view.getId()) {
			case R.id.btn_jxplay1_ok:
				int play = 7001;
				if (builder.getBetCount() == 0) {
					MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
					break;
				}
				// issue is either the "issue" argument or the value from the latest successful
				// issue reply.
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(), play, builder.getBetCheckString(), builder.getBetCount(), issue);
				break;
			case R.id.btn_jxplay1_clear:
				builder.clearKeyBoard();
				break;
			case R.id.btn_jxplay1_return:
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
				break;
			}
		}
	}


	@Override
	public void netResponse(final Object obj) {
		// The worker thread only posts a Runnable to mHandler, a Handler created with the
		// fragment, so updateUI and its view changes run on that Handler's looper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The two checks are independent; a reply of either type goes to the
						// matching updateUI overload.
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

	public void updateUI(GetWinningNumRS rs) {
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("13");
		// switcher1 is set on every draw reply, before the result code is checked and even when
		// resCode_rev is null.
		limitTimes2.switcher1=true;
		if (rs.resCode_rev != null) {
			// Codes other than 0 and 300 match no case and change nothing.
			int resCode = Integer.valueOf(rs.resCode_rev);
			switch (resCode) {
			case 0:// 获取开奖号成功
				mGetWinningNums = rs.mGetWinningNums;
				// Reads only the first entry, so a success reply needs at least one entry in the
				// list.
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
				if (FirstTime) {
					limitTimes2.getLimitTime(activity, this, mHandler);
					FirstTime = false;
				}
				break;
			case 300:// 获取开奖号失败
				MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}

	public void updateUI(GetIssueNumRS rs) {
		// As in the draw overload, the flag is set before the result code is looked at.
		limitTimes.switcher=true;
		if (rs.resCode_rev != null) {
			int resCode = Integer.valueOf(rs.resCode_rev);
			switch (resCode) {
			case 0:// 获取当前期号成功
				// Replaces the issue taken from the arguments, so later confirmations use the
				// issue from the reply.
				issue = rs.issue_rev;
				etm_rev = rs.etm_rev;
				allowb = rs.allowb_rev;
				xtm_rev = rs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				limitTimes.getLimitTime(activity, rs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);
				break;
			case 300:// 获取当前期号失败
				MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
				break;
			}
		}
	}

	/**
	 * handleMessage does nothing; the Handler serves as the target of the posts in netResponse and
	 * is passed to the countdown helpers and the error alert.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	@Override
	public void netError(Object object, String msg_rev) {
		// The callback is empty, so after the alert nothing is re-sent from this method.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});
	}


}

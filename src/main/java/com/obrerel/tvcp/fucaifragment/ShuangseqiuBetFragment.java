/*
 * Lets the user pick numbers for one lottery issue on a remote-driven screen, and sends the chosen
 * or randomly generated bets to a confirmation fragment. onStart posts an issue request to the
 * shared network thread with this fragment as its handler. netResponse moves the reply onto
 * mHandler's thread, and updateUI then stores the issue, times and purchase flag and starts the
 * countdown. onCreateView must run before that reply arrives, because it fetches limitTimes and
 * binds the views that updateUI writes to. onClick reads the countdown, allowb and the ball
 * builder to decide whether a bet may go on.
 */
package com.obrerel.tvcp.fucaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.ShuangseqiuBallBuilder;
import com.obrerel.tvcp.message.GetIssueNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;
import com.obrerel.tvcp.utils.RandomNumUtils;

public class ShuangseqiuBetFragment extends Fragment implements View.OnClickListener,
		NetHandler {
	private static final long serialVersionUID = 1L;
	Button btn_ok1, btn_clear1; // 定义确认按钮，清除按钮
	/**
	 * Set in onAttach, which the lifecycle runs before onCreateView and onStart, so the ball
	 * builder and the issue request always receive a non-null activity.
	 */
	private FragmentActivity activity;
	TextView qishu1;// 选号界面的期数
	TextView endtime1;// 选号界面的截至时间
	LinearLayout linear_shuangseqiured_first;// 双色球的红色球第一行
	LinearLayout linear_shuangseqiured_secound;// 双色球的红色球第二行
	LinearLayout linear_shuangseqiured_third;// 双色球的红色球第三行
	LinearLayout linear_shuangseqiured_fourth;// 双色球的红色球第四行
	LinearLayout linear_shuangseqiublue_first;// 双色球的蓝色球第一行
	LinearLayout linear_shuangseqiublue_secound;// 双色球的蓝色球第二行
	LinearLayout linear_shuangseqiublue_third;// 双色球的蓝色球第三行
	LinearLayout linear_shuangseqiublue_fourth;// 双色球的蓝色球第四行
	TextView tv_choosered;
	TextView tv_chooseblue;
	ImageButton btn_onenote, btn_twonote, btn_fivenote;
	TextView ssq_tv_betNum;
	TextView ssq_tv_money;

	// 定义一个球数据产生类
	private ShuangseqiuBallBuilder builder;
	/**
	 * Replaced by the object that netResponse receives, so after a reply it holds the server's
	 * issue, times and result code.
	 */
	private GetIssueNumRS mshuangseqiuRs;
	private View shuangSeQiuChooseView;
	LimitTimeBetUtils limitTimes; //定义一个限时投注类
	TextView tv_limit;
	private String issue;
	private String etm_rev;
	private String xtm_rev;
	/**
	 * Stays at its default of zero until a successful reply sets it, so every buy button is
	 * refused before the issue data has loaded.
	 */
	private int allowb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		// The request is rebuilt each time the fragment starts, so returning to this screen
		// fetches the issue and deadline again.
		mshuangseqiuRs = new GetIssueNumRS(activity, "1", 10);
		mshuangseqiuRs.handler = this;
		ZMCommSendThread.getInstance().postNetMsg(mshuangseqiuRs);
		super.onStart();
	}

	@Override
	public void netResponse(final Object obj) {
		// The reply can arrive off the UI thread, so the update is posted to mHandler, whose
		// looper is the thread that created the fragment, before any view is touched.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only a GetIssueNumRS reply updates the screen; any other object is
						// ignored.
						if (obj instanceof GetIssueNumRS) {
							mshuangseqiuRs = (GetIssueNumRS) obj;
							updateUI(mshuangseqiuRs);
						}
					}
				});
				msg.setTarget(mHandler);
			}
		}).start();

	}

	public void updateUI(GetIssueNumRS mshuangseqiuRs) {
		// With no result code the reply is dropped and the previous issue, times and allowb stay
		// as they were.
		if (mshuangseqiuRs.resCode_rev == null) {
			return;
		}
		int resCode =Integer.valueOf(mshuangseqiuRs.resCode_rev);
		// Code 0 is the only success path: it stores the issue fields, shows the issue and end
		// time, and hands xtm_rev and etm_rev to the countdown that fills tv_limit. Code 300 shows
		// the server's own message, and any other code shows a generic error asking the user to
		// log in again.
		if(resCode == 0){
			issue = mshuangseqiuRs.issue_rev;
			etm_rev = mshuangseqiuRs.etm_rev;
			xtm_rev = mshuangseqiuRs.xtm_rev;
			allowb = mshuangseqiuRs.allowb_rev;
			qishu1.setText(issue);
			endtime1.setText(etm_rev);
			limitTimes.getLimitTime(mHandler, tv_limit,xtm_rev, etm_rev);
		}else if (resCode == 300) {
			MyToast.createToast(activity, mshuangseqiuRs.msg_rev,
					1000, 50, 10);
		} else {
			Toast.makeText(activity,
					"数据异常，请您重新登录",
					1000).show();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root's layout parameters from the XML are not
		// applied.
		shuangSeQiuChooseView = inflater.inflate(R.layout.shuangseqiubet, null);
		// Fetched here, before the network reply, because both updateUI and onClick dereference
		// limitTimes.
		limitTimes=LimitTimeBetUtils.get();
		initView();
		addListener();
		return shuangSeQiuChooseView;

	}

	private void initView() {
		btn_ok1 = (Button) shuangSeQiuChooseView.findViewById(R.id.btn_ok1);
		btn_clear1 = (Button) shuangSeQiuChooseView
				.findViewById(R.id.btn_clear1);
		qishu1 = (TextView) shuangSeQiuChooseView.findViewById(R.id.qishu1);
		endtime1 = (TextView) shuangSeQiuChooseView
				.findViewById(R.id.endtime1);
		tv_choosered = (TextView) shuangSeQiuChooseView
				.findViewById(R.id.tv_choosered);
		tv_chooseblue = (TextView) shuangSeQiuChooseView
				.findViewById(R.id.tv_choosebule);
		ssq_tv_betNum = (TextView) shuangSeQiuChooseView
				.findViewById(R.id.shuangseqiuchooseact_tv_betNum);
		ssq_tv_money = (TextView) shuangSeQiuChooseView
				.findViewById(R.id.shuangseqiuchooseact_tv_money);
		btn_onenote = (ImageButton) shuangSeQiuChooseView
				.findViewById(R.id.btn_onenote1);
		btn_twonote = (ImageButton) shuangSeQiuChooseView
				.findViewById(R.id.btn_twonote1);
		btn_fivenote = (ImageButton) shuangSeQiuChooseView
				.findViewById(R.id.btn_fivenote1);
		linear_shuangseqiured_first = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiured_first);
		linear_shuangseqiured_secound = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiured_secound);
		linear_shuangseqiured_third = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiured_third);
		linear_shuangseqiured_fourth = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiured_fourth);
		linear_shuangseqiublue_first = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiublue_first);
		linear_shuangseqiublue_secound = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiublue_secound);
		linear_shuangseqiublue_third = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiublue_third);
		linear_shuangseqiublue_fourth = (LinearLayout) shuangSeQiuChooseView
				.findViewById(R.id.linear_shuangseqiublue_fourth);
	 tv_limit = (TextView)shuangSeQiuChooseView.findViewById(R.id.tv_limit1);
		
		/** 初始化球管理类 */
		initBallBuilder();
	}

	/** 初始化球管理类 */
	private void initBallBuilder() {
		// The builder receives the eight ball rows and the four count, money and selection text
		// views, so the selection state and its totals live inside it; this fragment only reads
		// them back when a button is clicked.
		builder = new ShuangseqiuBallBuilder(activity, linear_shuangseqiured_first,
				linear_shuangseqiured_secound, linear_shuangseqiured_third,
				linear_shuangseqiured_fourth, linear_shuangseqiublue_first,
				linear_shuangseqiublue_secound, linear_shuangseqiublue_third,
				linear_shuangseqiublue_fourth, ssq_tv_betNum, ssq_tv_money,
				tv_choosered, tv_chooseblue);
	}

	/** 设置监听事件 */
	private void addListener() {
		btn_ok1.setOnClickListener(this);
		btn_clear1.setOnClickListener(this);
		btn_onenote.setOnClickListener(this);
		btn_twonote.setOnClickListener(this);
		btn_fivenote.setOnClickListener(this);
		// Each key listener returns false, so D-pad keys still pass on to normal focus navigation
		// and click handling.
		btn_onenote.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_onenote.setFocusable(false);
				}
				btn_onenote.setFocusable(true);
				return false;
			}
		});
		btn_twonote.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_twonote.setFocusable(false);
				}
				btn_twonote.setFocusable(true);
				return false;
			}
		});
		btn_fivenote.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_fivenote.setFocusable(false);
				}
				btn_fivenote.setFocusable(true);
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
        // Once the countdown reaches zero or below, every button shows only the closed-issue
        // notice, including clear.
        if(limitTimes.time_cp <=0){
            Toast.makeText(activity, "期号已截止",1000).show();
		}else{
		switch (v.getId()) {

		case R.id.btn_ok1:
			// The checks run in a fixed order: purchase flag, more than 20 red balls, a total
			// above 100000, then zero bets. The first one that fails shows a toast and returns
			// from onClick, so the confirmation fragment opens only when all four pass.
			if (allowb == 0) {
				MyToast.createToast(activity, "不允许购买",
						1000, 50, 10);
				return;
			}

			if (builder.getRedBallCount() > 20) {
				MyToast.createToast(activity, "红球的数量不能超过20",
						1000, 50, 10);
				return;
			}
			if (builder.getBetMoney() > 100000) {
				MyToast.createToast(activity, "单注金额不能超过10万",
						1000, 50, 10);
				return;
			}

			if (builder.getBetCount() == 0) {
				MyToast.createToast(activity, "投注注数不能为0",
						1000, 50, 10);
				return;
			}
			// The confirmation fragment receives the builder's bet count and selection string,
			// together with the loaded issue and the shared countdown object, so it can keep
			// checking the deadline.
			FragmentMangerUtils.startFragmentk(activity,
					new ShuangseqiuConfirmFragment(), "btn_ok1",builder.getBetCount(),
					issue, builder.getBetCheckString(),limitTimes);
			break;

		case R.id.btn_clear1:

			// Clears only the builder's selection; the issue data and the countdown are left
			// unchanged.
			builder.clearKeyBoard();
			break;
		case R.id.btn_onenote1:
			if (allowb == 0) {
				MyToast.createToast(activity, "不允许购买",
						1000, 50, 10);
				return;
			} else {
				// The count passed below (1, 2 or 5) matches the number of random bets requested
				// here, and the tag identifies which button started the confirmation.
				String checkString2 = RandomNumUtils.getShuangseqiuRandom(1);
				FragmentMangerUtils.startFragmentk(activity,
						new ShuangseqiuConfirmFragment(), "btn_onenote1", 1,issue,
						checkString2,limitTimes);
				break;
			}

		case R.id.btn_twonote1:
			if (allowb == 0) {
				MyToast.createToast(activity, "不允许购买",
						1000, 50, 10);
				return;
			} else {
				String checkString3 = RandomNumUtils.getShuangseqiuRandom(2);
				FragmentMangerUtils.startFragmentk(activity,
						new ShuangseqiuConfirmFragment(), "btn_twonote1", 2,issue,
						checkString3,limitTimes);
				break;
			}

		case R.id.btn_fivenote1:
			if (allowb == 0) {
				Toast.makeText(activity, "不允许购买",
						1000).show();
				return;
			} else {
				String checkString4 = RandomNumUtils.getShuangseqiuRandom(5);
				FragmentMangerUtils.startFragmentk(activity,
						new ShuangseqiuConfirmFragment(), "btn_fivenote1", 5,issue,
						checkString4,limitTimes);
				break;
			}
		default:
			break;
		}
		}
	}

	/**
	 * handleMessage does nothing; the handler is used as a target for posted runnables and is
	 * passed to the countdown and to the error dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	@Override
	public void netError(Object object, String error) {
		// Network failures are passed to the shared error dialog with a callback that does
		// nothing, so this fragment neither retries nor changes its state after an error.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {


            @Override
            public void execute() {

            }
        });
	}
}

/*
 * Drives a three-position number betting screen. On start it posts a winning-number request to the
 * shared network thread, and the NetHandler callbacks pass each reply to mHandler, which routes it
 * by type to one of two updateUI overloads. The issue-number reply refreshes the shown issue and
 * hands its times to the shared limitTimes countdown. The first successful winning-number reply
 * also starts limitTimes2. Radio buttons pick one of three play modes, each rebuilding the ball
 * board and resetting the counts; onClick blocks every button once the countdown ends, otherwise
 * checks the selection and opens the confirm fragment.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.ball.ShiyiyunQian3BallBuilder;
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

/**
 * 11选5界面
 */
public class JxShiyiyunQian3Fragment extends Fragment implements View.OnClickListener, NetHandler {

	FragmentActivity activity;
	/**
	 * Filled from the latest successful winning-number reply; only entry 0 is displayed.
	 */
	public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
	GetWinningNumRS mWinningNumRs;
	GetIssueNumRS mshiyiyunRs;
	LotteryBettingRS lotteryRs;
	/**
	 * Replaced on every mode switch, so onClick always reads the board of the checked mode.
	 */
	ShiyiyunQian3BallBuilder builder;
	// 页面按钮
	Button btn_play1_ok, btn_play1_clear, btn_play1_return;
	// 期号，奖池，倒计时
	TextView shiyiyun_qishu2, tv_shiyiyun_limit2, tv_kaijiangnumber2, shiyiyun_kaijiang_qishu2, shiyiyunplay1_notenumber,
			shiyiyunplay1_money, tv_qian3_tishi_text;
	// radiogroup
	RadioGroup radioGroup;
	RadioButton radioButton_dantuo, radioButton_zhixuan, radioButton_putong;
	// 布局文件
	View shiyiyunRen2Fragment;
	LinearLayout linear_qian1, linear_renxuan3, linear_renxuan4;
	// 服务器返回的期号，类型，开奖时间，销售时间，玩法，可否投注等
	String issue,etm_rev,xtm_rev;
	int allowb;
	String play;
	// 玩法类型
	int play1;
	// 是否是活动界面创建后的第一次请求开奖号，true-是，false-否
	boolean FirstTime = true;
	
	/**
	 * Fetched in onCreateView under key "13". onClick reads its time_cp, and updateUI sets its
	 * switcher.
	 */
	ShiyiYunLimitTimeBetUtils limitTimes;
	/**
	 * Looked up again on every winning-number reply rather than once in onCreateView.
	 */
	ShiyiYunLimitTimeBetUtils2 limitTimes2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires a FragmentActivity host; a plain Activity would throw
		// ClassCastException here.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 封装网络请求
		mWinningNumRs = new GetWinningNumRS(activity, "13", 10);
		mWinningNumRs.handler = this;
		// 网络请求必须使用网络线程并且防止阻塞
		ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunqian3, null);
		
		limitTimes = ShiyiYunLimitTimeBetUtils.get("13");
		// 获取前面传来的期号
		// The caller must pass arguments with an "issue" entry, or this throws.
		this.issue = this.getArguments().getString("issue");
		
		initView();
		//给倒计时赋值、并开启倒计时
		limitTimes.setLimit(tv_shiyiyun_limit2);
		// Both calls come after initView because the countdown view is looked up there; setHandler
		// lets the helper report back to this fragment as its NetHandler.
		limitTimes.setHandler(this);
		//设置期号
		shiyiyun_qishu2.setText(issue);
		return shiyiyunRen2Fragment;
	}

	public void initView() {
		// 声明radio组件并赋值
		radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.jxqian3_radiogroup);
		radioButton_zhixuan = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxqianxuan3_zhixuan);
		radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxqianxuan3_putong);
		radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.jxqianxuan3_dantuo);
		// 声明期号、奖池、倒计时并赋值
		shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_qian3_qishu1);
		tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_qian3_limit1);
		tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxkaijiangqian3number2);
		shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_kaijiangqian3_qishu2);
		shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunqianxuan3_notenumber);
		shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunqianxuan3_money);
		tv_qian3_tishi_text = (TextView) shiyiyunRen2Fragment.findViewById(R.id.qian3_tishi_text);
		// 定义并声明linearlayout组件
		linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxqianxuan3_1);
		linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxqianxuan3_2);
		linear_renxuan4 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxqianxuan3_3);
		// 定义并声明按钮组件
		btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxqianxuan3_ok);
		btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxqianxuan3_clear);
		btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxqianxuan3_return);
		// 三个按钮的点击事件由本fragment处理
		btn_play1_ok.setOnClickListener(this);
		btn_play1_clear.setOnClickListener(this);
		btn_play1_return.setOnClickListener(this);
		// 玩法类型、注数、彩金的初始值赋值
		play1 = 7010;
		shiyiyunplay1_notenumber.setText("0");
		shiyiyunplay1_money.setText("0");
		// 自定义球盘的具体类型与位置
		builder = new ShiyiyunQian3BallBuilder(activity, 2, "zhixuan", linear_qian1, linear_renxuan3, linear_renxuan4,
				shiyiyunplay1_notenumber, shiyiyunplay1_money);
		// 切换玩法时重置提示、玩法类型、注数、彩金并重建球盘
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radioButton_zhixuan.getId()) {
					tv_qian3_tishi_text.setText(activity.getResources().getText(R.string.str_jx11x5_qian3_zhizuxuan_tishi));
					play1 = 7010;
					// The new builder receives these same three layouts, so clearing them first
					// leaves only what the new board puts there.
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					linear_renxuan4.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunQian3BallBuilder(activity, 2, "zhixuan", linear_qian1, linear_renxuan3,
							linear_renxuan4, shiyiyunplay1_notenumber, shiyiyunplay1_money);

				} else if (checkedId == radioButton_putong.getId()) {
					tv_qian3_tishi_text.setText(activity.getResources().getText(R.string.str_jx11x5_qian3_zuxuan_tishi));
					// Each branch pairs a play code with a builder type: 7012 with "putong", and
					// below 7020 with "dantuo".
					play1 = 7012;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					linear_renxuan4.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunQian3BallBuilder(activity, 2, "putong", linear_qian1, linear_renxuan3,
							linear_renxuan4, shiyiyunplay1_notenumber, shiyiyunplay1_money);

				} else if (checkedId == radioButton_dantuo.getId()) {
					tv_qian3_tishi_text.setText(activity.getResources().getText(R.string.str_jx11x5_qian3_dantuo_tishi));
					play1 = 7020;
					linear_qian1.removeAllViews();
					linear_renxuan3.removeAllViews();
					linear_renxuan4.removeAllViews();
					shiyiyunplay1_notenumber.setText("0");
					shiyiyunplay1_money.setText("0");
					builder = new ShiyiyunQian3BallBuilder(activity, 2, "dantuo", linear_qian1, linear_renxuan3,
							linear_renxuan4, shiyiyunplay1_notenumber, shiyiyunplay1_money);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// 当倒计时等于0时，禁用按钮事件
		if(limitTimes.time_cp <= 0){
			MyToast.createToast(activity, "当前期号已截止",1500,50,10);
		}else{
			switch (view.getId()) {
			case R.id.btn_jxqianxuan3_ok:
				// 组选球数不足，或直选时有一位没有选号时，提示
				if (radioButton_putong.isChecked() && builder.unit < builder.maxcount + 1) {
					MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1) + "个球",1500,50,10);
				} else if (radioButton_zhixuan.isChecked() && (builder.unit < 1 || builder.hundred < 1 || builder.last < 1)) {
					MyToast.createToast(activity, "每位至少选择一个号码",1500,50,10);
				}
				// 注数为0，提示
				else if (builder.getBetCount() == 0) {
					MyToast.createToast(activity, "投注注数不能为0",1500,50,10);
				} else {
					// The issue sent is the latest one, which updateUI may have replaced since the
					// screen opened.
					FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(), play1,
							builder.getBetCheckString(), builder.getBetCount(), issue);
				}
				break;
			case R.id.btn_jxqianxuan3_clear:
				// 清除
				builder.clearKeyBoard();
				break;
			case R.id.btn_jxqianxuan3_return:
				// 返回玩法选择界面
				FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
				break;
			default:
				break;
			}
		}
	}

	/* 网络响应 */
	@Override
	public void netResponse(Object obj) {
		// 切换到主线程处理响应
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The posted Runnable runs on the looper mHandler was bound to when the fragment
				// was constructed, not on the network thread, so the view updates happen there.
				final Message msg = mHandler.obtainMessage();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						//判断返回的消息是期号还是开奖号
						if (obj instanceof GetIssueNumRS) {
							mshiyiyunRs = (GetIssueNumRS) obj;
							updateUI(mshiyiyunRs);
						}
						// Replies of any other type fall through both checks and are ignored.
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

	// 更新开奖期号和开奖号码
	public void updateUI(GetWinningNumRS mWinningNumRs) {
		limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("13");
		// Set on every reply, before the result code is checked, so failed replies set it too.
		limitTimes2.switcher1 = true;
		if (mWinningNumRs.resCode_rev != null) {
			// Only null is guarded; a non-numeric code makes Integer.valueOf throw
			// NumberFormatException.
			int retCode = Integer.valueOf(mWinningNumRs.resCode_rev);
			if (retCode == 0) {
				mGetWinningNums = mWinningNumRs.mGetWinningNums;
				// Expects at least one entry in a successful reply; the first entry supplies both
				// the issue and the number shown.
				shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
				tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
				// FirstTime ensures limitTimes2 is started once per fragment instance; later
				// replies only refresh the two text views.
				if (FirstTime) {
					limitTimes2.getLimitTime(activity, JxShiyiyunQian3Fragment.this, mHandler);
					FirstTime = false;
				}
			} else if (retCode == 300) {
				// Code 300 shows the server's message; other nonzero codes change nothing on
				// screen.
				MyToast.createToast(activity, mWinningNumRs.msg_rev,1500,50,10);
			}
		}
	}

	public void updateUI(GetIssueNumRS mshiyiyunRs) {
		// Like switcher1, this is set before the result code is checked.
		limitTimes.switcher = true;
		if (mshiyiyunRs.resCode_rev != null) {
			int retCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
			if (retCode == 0) {
				// The fields are stored before getLimitTime so the countdown uses this reply's
				// times.
				issue = mshiyiyunRs.issue_rev;
				etm_rev = mshiyiyunRs.etm_rev;
				allowb = mshiyiyunRs.allowb_rev;
				xtm_rev = mshiyiyunRs.xtm_rev;
				shiyiyun_qishu2.setText(issue);
				//给倒计时赋值、并开启倒计时
				limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);
				
			} else if (retCode == 300) {
				MyToast.createToast(activity, mshiyiyunRs.msg_rev,1500,50,10);
			}
		}
	}

	// 请求失败提示
	@Override
	public void netError(Object object, String error) {
		// The callback does nothing, so a failed request is reported but not retried here.
		CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
			@Override
			public void execute() {
			}
		});

	}

	// 主线程消息处理器
	private Handler mHandler = new Handler() {
		// Empty: the handler only runs posted Runnables and is passed to the helpers, so sent
		// messages have no effect here.
		public void handleMessage(android.os.Message msg) {

		};
	};
}

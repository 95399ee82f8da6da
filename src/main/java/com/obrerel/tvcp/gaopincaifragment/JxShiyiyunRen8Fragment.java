/*
 * Shows the number-picking screen for a single-mode play and sends the picked numbers, bet count
 * and issue to a confirmation screen. On start it requests the latest winning numbers through
 * ZMCommSendThread. Replies come back through netResponse, which posts onto mHandler and routes
 * each result to the matching updateUI overload. The first successful winning-number result starts
 * limitTimes2, issue-number results refresh the issue and feed limitTimes, and limitTimes.time_cp
 * decides whether any click is accepted. The keyboard is built in initView and always uses the
 * "putong" mode.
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
import com.obrerel.tvcp.ball.ShiyiyunRenNBallBuilder;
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

public class JxShiyiyunRen8Fragment extends Fragment implements View.OnClickListener, NetHandler {

    /**
     * Assigned in onAttach; it is null before attachment and serves as the context for every
     * builder, toast, request and fragment switch.
     */
    FragmentActivity activity;

    String play;

    /** 玩法编号 */
    int play1;

    /**
     * Begins as the "issue" argument and is replaced by each successful issue-number result; the
     * confirm button sends the current value.
     */
    String issue;

    /** 布局根视图 */
    View shiyiyunRen2Fragment;

    /** 期号 */
    TextView shiyiyun_qishu2;

    /** 注数 */
    TextView shiyiyunplay1_notenumber;
    /** 金额 */
    TextView shiyiyunplay1_money;

    Button btn_play1_ok, btn_play1_clear, btn_play1_return;

    /** 选号键盘 */
    ShiyiyunRenNBallBuilder builder;

    LotteryBettingRS lotteryRs;

    /**
     * Looked up in onCreateView with the key "13"; its time_cp gates all clicks.
     */
    ShiyiYunLimitTimeBetUtils limitTimes;

    /**
     * Looked up again on each winning-number result, so it is null until the first one arrives.
     */
    ShiyiYunLimitTimeBetUtils2 limitTimes2;

    /** 组建 任选键盘的 线性布局 */
    LinearLayout linear_qian1;
    LinearLayout linear_renxuan3;

    int allowb;
    String etm_rev;
    String xtm_rev;

    /** 显示 延迟停止的时间 */
    TextView tv_shiyiyun_limit2;

    /** 显示最后一期的期号 */
    TextView shiyiyun_kaijiang_qishu2;

    /** 显示最后一期的开奖号码 */
    TextView tv_kaijiangnumber2;

    /** 第一次进入 */
    boolean FirstTime = true;

    /** 开奖号码的期间服务 */
    GetWinningNumRS mWinningNumRs;

    /** 开奖号集合 */
    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;

    /** 获取期号的服务 */
    GetIssueNumRS mshiyiyunRs;

    /**
     * Bound to the looper of the thread that constructed the fragment; UI updates from netResponse
     * run there via post.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posted on every start, so each return to the screen re-fetches winning numbers; the
        // reply reaches netResponse because handler is this fragment.
        mWinningNumRs = new GetWinningNumRS(activity, "13", 10);
        mWinningNumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        shiyiyunRen2Fragment = inflater.inflate(R.layout.jxshiyiyunren8, null);

        limitTimes = ShiyiYunLimitTimeBetUtils.get("13");

        // getArguments must not be null, so the fragment has to be created with a bundle.
        issue = getArguments().getString("issue");

        // Must precede setLimit and setText because initView assigns the views they use.
        initView();
        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);
        shiyiyun_qishu2.setText(issue);

        return shiyiyunRen2Fragment;
    }

    /** 组建控件 */
    public void initView() {
        shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_ren8_qishu1);
        tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxshiyiyun_ren8_limit1);
        tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_jxkaijiangren8number2);

        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyun_kaijiangren8_qishu2);

        shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan8_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.jxshiyiyunrenxuan8_money);

        /** 组建 任选键盘 线性布局 */
        linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_jxrenxuan8);

        btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan8_ok);
        btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan8_clear);
        btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_jxrenxuan8_return);

        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);

        // Fixed play code passed to the confirmation screen; no mode switch changes it in this
        // screen.
        play1 = 7008;

        shiyiyunplay1_notenumber.setText("0");
        shiyiyunplay1_money.setText("0");

        // Built once in "putong" mode with linear_qian1 for both layout arguments.
        builder =
            new ShiyiyunRenNBallBuilder(activity, 7, "putong", linear_qian1, linear_qian1, shiyiyunplay1_notenumber,
                shiyiyunplay1_money);

    }

    @Override
    public void onClick(View v) {
        // A zero or negative time_cp blocks all three buttons, including clear and return.
        if (limitTimes.time_cp <= 0) {
            MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
        } else {

            switch (v.getId()) {
                case R.id.btn_jxrenxuan8_ok:

                    // Always applied here; for example, if maxcount were 7, picking 7 balls gives
                    // unit 7 < 8 and is rejected, while 8 balls pass.
                    if (builder.unit < builder.maxcount + 1) {
                        MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1)
                            + "个球", 1000, 50, 10);
                        return;
                    }

                    if (builder.getBetCount() == 0) {
                        MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
                        return;
                    }
                    // Sends play1, the selection string, bet count and current issue to
                    // JxShiyiyunConfirm without clearing the keyboard.
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunConfirm(), play1, builder
                        .getBetCheckString(), builder.getBetCount(), issue);

                    break;

                case R.id.btn_jxrenxuan8_clear:
                    builder.clearKeyBoard();
                    break;

                case R.id.btn_jxrenxuan8_return:
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new JxShiyiyunPlay());
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void netResponse(final Object obj) {
        // Moves the work onto mHandler's thread so the views are touched there, whatever thread
        // delivered the response.
        new Thread(new Runnable() {
            public void run() {
                Message m = mHandler.obtainMessage();

                mHandler.post(new Runnable() {

                    public void run() {
                        if (obj instanceof GetIssueNumRS) {
                            mshiyiyunRs = (GetIssueNumRS) obj;
                            updateUI(mshiyiyunRs);
                        }
                        // Both checks run by runtime type; other objects are ignored.
                        if (obj instanceof GetWinningNumRS) {
                            mWinningNumRs = (GetWinningNumRS) obj;
                            updateUI(mWinningNumRs);
                        }

                    }
                });

                m.setTarget(mHandler);
            }

        }).start();

    }

    /** 初始化信息 */
    public void updateUI(GetWinningNumRS objRs) {
        limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("13");
        // Set even when the result carries an error code, since it precedes the check.
        limitTimes2.switcher1 = true;

        if (objRs.resCode_rev != null) {

            // A non-numeric resCode_rev throws NumberFormatException; codes other than 0 and 300
            // are ignored silently.
            int returnCode =
                Integer
                    .valueOf(objRs.resCode_rev);
            switch (returnCode) {
                case 0:

                    mGetWinningNums =
                        objRs.mGetWinningNums;

                    // Reads entry 0, so an empty winning-number list throws
                    // IndexOutOfBoundsException.
                    shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());

                    tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());

                    // Starts the limitTimes2 timer only once per fragment instance, although a
                    // winning-number request is sent on every onStart.
                    if (FirstTime) {
                        limitTimes2.getLimitTime(activity, this, mHandler);
                        FirstTime = false;
                    }

                    break;

                case 300:
                    MyToast.createToast(activity, objRs.msg_rev, 1000, 50, 10);
                    break;

            }
        }
    }

    public void updateUI(GetIssueNumRS objRs) {
        // Raised before the return code is examined, so failures set it too.
        limitTimes.switcher = true;
        if (objRs.resCode_rev != null) {
            // 期号通信返回码转数值
            int returnCode =
                Integer
                    .valueOf(objRs.resCode_rev);

            switch (returnCode) {
                case 0:

                    // Later bets use this issue instead of the creation argument.
                    issue = objRs.issue_rev;

                    etm_rev = objRs.etm_rev;
                    allowb = objRs.allowb_rev;
                    xtm_rev = objRs.xtm_rev;

                    shiyiyun_qishu2.setText(issue);

                    // Hands the result, limit view and both time strings to limitTimes, the object
                    // whose time_cp onClick checks.
                    limitTimes.getLimitTime(activity, objRs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);

                    break;

                case 300:
                    MyToast.createToast(activity, objRs.msg_rev, 1000, 50, 10);
                    break;

            }
        }
    }

    @Override
    public void netError(Object obj, String msg) {
        // The empty execute means this screen issues no new request after a network error.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

            public void execute() {

            }

        });

    }
}

/*
 * Shows a pick-five ball-selection screen for lottery code "12", with a normal mode and a dantuo
 * mode chosen by a radio group, and hands the chosen bet to a confirm screen. onCreateView binds
 * the views and builds a ShiyiyunRenNBallBuilder, which tracks the picked balls and updates the
 * bet-count and money fields. onStart posts a winning-number request whose reply, like
 * issue-number replies, comes back through netResponse and is applied on mHandler's thread by the
 * two updateUI overloads. The shared ShiyiYunLimitTimeBetUtils countdown for "12" sets time_cp,
 * which onClick checks before any button acts.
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

public class ShiyiyunRen5Fragment extends Fragment implements
        View.OnClickListener, NetHandler {

    /**
     * Cast in onAttach, so a host that is not a FragmentActivity fails with a ClassCastException
     * at attach time.
     */
    FragmentActivity activity;
    View shiyiyunRen2Fragment;
    RadioButton radioButton_putong, radioButton_dantuo;
    /**
     * True until the first successful winning-number reply, so the second countdown is started
     * only once.
     */
    boolean FirstTime = true;
    LinearLayout linear_qian1, linear_renxuan3; // 黑色球窗口
    Button btn_play1_clear, btn_play1_ok, btn_play1_return;
    TextView tv_shiyiyun_limit2, tv_kaijiangnumber2, shiyiyun_qishu2,
            shiyiyun_kaijiang_qishu2,
            shiyiyunplay1_notenumber, shiyiyunplay1_money;
    RadioGroup radioGroup;
    /**
     * play1 is the play id sent to the confirm screen and is set by the radio group (6205 normal,
     * 6218 dantuo); allowb is copied from the issue reply.
     */
    int play1, allowb;// 玩法id
    /**
     * issue starts as the "issue" fragment argument and is replaced by each successful
     * issue-number reply, so confirm always gets the latest value.
     */
    String etm_rev, xtm_rev, issue;
    GetIssueNumRS mshiyiyunRs;
    GetWinningNumRS mWinningNumRs;
    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
    ShiyiYunLimitTimeBetUtils limitTimes;
    ShiyiYunLimitTimeBetUtils2 limitTimes2;
    LotteryBettingRS lotteryRs;
    String play;
    /**
     * Replaced on every mode switch, so onClick always reads counts from the board shown now.
     */
    ShiyiyunRenNBallBuilder builder;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to this fragment sends a fresh request; setting
        // handler to this routes the reply to netResponse.
        mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
        mWinningNumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren5,
                null);
        // Fetched before initView, but setLimit and setHandler must wait until initView has bound
        // tv_shiyiyun_limit2.
        limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
        // Requires arguments carrying "issue"; getArguments() returning null would throw here.
        issue = getArguments().getString("issue");
        initView();
        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);
        shiyiyun_qishu2.setText(issue);
        return shiyiyunRen2Fragment;
    }

    public void initView() {
        radioGroup = (RadioGroup) shiyiyunRen2Fragment
                .findViewById(R.id.ren5_radiogroup);
        radioButton_putong = (RadioButton) shiyiyunRen2Fragment
                .findViewById(R.id.renxuan5_putong);
        radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment
                .findViewById(R.id.renxuan5_dantuo);
        shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment
                .findViewById(R.id.shiyiyun_ren5_qishu1);
        tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment
                .findViewById(R.id.tv_shiyiyun_ren5_limit1);
        tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment
                .findViewById(R.id.tv_kaijiangren5number2);
        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment
                .findViewById(R.id.shiyiyun_kaijiangren5_qishu2);
        shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment
                .findViewById(R.id.shiyiyunrenxuan5_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment
                .findViewById(R.id.shiyiyunrenxuan5_money);
        linear_qian1 = (LinearLayout) shiyiyunRen2Fragment
                .findViewById(R.id.linear_renxuan5);
        linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment
                .findViewById(R.id.linear_renxuan5_2);
        btn_play1_ok = (Button) shiyiyunRen2Fragment
                .findViewById(R.id.btn_renxuan5_ok);
        btn_play1_clear = (Button) shiyiyunRen2Fragment
                .findViewById(R.id.btn_renxuan5_clear);
        btn_play1_return = (Button) shiyiyunRen2Fragment
                .findViewById(R.id.btn_renxuan5_return);
        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);
        // Starts in normal mode with zero notes and zero money before any ball is picked.
        play1 = 6205;
        shiyiyunplay1_notenumber.setText("0");
        shiyiyunplay1_money.setText("0");
        // Builds the first board into linear_qian1 with 4 as its numeric setting; it writes counts
        // into the two text views passed in.
        builder = new ShiyiyunRenNBallBuilder(activity, 4,"putong", linear_qian1, linear_qian1,
                shiyiyunplay1_notenumber, shiyiyunplay1_money);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each switch empties both ball containers and resets the counters before
                        // making a new builder, so picks from the old mode never carry into the
                        // new one.
                        if (checkedId == radioButton_putong.getId()) {
                            play1 = 6205;
                            linear_qian1.removeAllViews();
                            linear_renxuan3.removeAllViews();
                            shiyiyunplay1_notenumber.setText("0");
                            shiyiyunplay1_money.setText("0");
                            builder = new ShiyiyunRenNBallBuilder(activity,4,
                                    "putong", linear_qian1, linear_renxuan3,
                                    shiyiyunplay1_notenumber, shiyiyunplay1_money);
                            // 普通
                        } else if (checkedId == radioButton_dantuo.getId()) {
                            // 胆拖
                            play1 = 6218;
                            linear_qian1.removeAllViews();
                            linear_renxuan3.removeAllViews();
                            shiyiyunplay1_notenumber.setText("0");
                            shiyiyunplay1_money.setText("0");
                            builder = new ShiyiyunRenNBallBuilder(activity, 4,"dantuo", linear_qian1,
                                    linear_renxuan3, shiyiyunplay1_notenumber,
                                    shiyiyunplay1_money);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The cut-off check covers all three buttons, so clear and return also do nothing but show
        // a toast once time_cp reaches zero.
        if (limitTimes.time_cp <= 0) {
            MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
        } else {
            switch (view.getId()) {
                case R.id.btn_renxuan5_ok:

                    // Only normal mode needs more than maxcount balls: if maxcount were 4, picking
                    // 4 balls gives 4 < 5 and shows the toast, while 5 passes; dantuo mode relies
                    // on the bet-count check below.
                    if (radioButton_putong.isChecked() && builder.unit < builder.maxcount + 1) {
                        // 普通选号
                        MyToast.createToast(activity, "您选的球数不能少于"
                                + (builder.maxcount + 1) + "个球", 1000, 50, 10);
                        return;
                    }
                    // Catches a selection that passes the ball-count check but still forms no
                    // complete bet.
                    if (builder.getBetCount() == 0) {
                        MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
                        return;
                    }
                    // Passes the play id, the builder's bet string and count, and the current
                    // issue to the confirm screen.
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(), issue);
                    break;
                case R.id.btn_renxuan5_clear:
                    builder.clearKeyBoard();
                    break;
                case R.id.btn_renxuan5_return:
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void netResponse(final Object obj) {
        // The worker thread only posts a runnable, so the updateUI calls run on the looper that
        // mHandler belongs to, not on the calling thread; the obtained message is never sent.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Message msg = mHandler.obtainMessage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The two type checks are separate; a reply of any other type changes
                        // nothing.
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
     * A no-arg Handler bound to the looper of the thread that builds this fragment; handleMessage
     * is empty, so it serves only to run posted runnables and is handed to the countdown helpers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    public void updateUI(GetWinningNumRS mWinningNumRs) {
        // Shared helper for code "12"; switcher1 is raised on every reply, whatever its result
        // code.
        limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
        limitTimes2.switcher1 = true;
        if (mWinningNumRs.resCode_rev != null) {
            // A null code skips all handling; a code that is not numeric makes Integer.valueOf
            // throw NumberFormatException.
            int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);
            switch (resCode) {
                case 0:
                    mGetWinningNums = mWinningNumRs.mGetWinningNums;
                    // Only the first entry is shown, and get(0) throws if a success reply carries
                    // an empty list.
                    shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
                    tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
                    if (FirstTime) {
                        limitTimes2.getLimitTime(activity, this, mHandler);
                        FirstTime = false;
                    }
                    break;

                case 300:
                    // Code 300 shows the server's message text; other codes are ignored.
                    MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
                    break;

                default:
                    break;
            }
        }

    }

    public void updateUI(GetIssueNumRS mshiyiyunRs) {
        // switcher is raised before the result code is checked, so it is set even on error
        // replies.
        limitTimes.switcher = true;
        if (mshiyiyunRs.resCode_rev != null) {
            int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
            switch (resCode) {
                case 0:
                    issue = mshiyiyunRs.issue_rev;
                    etm_rev = mshiyiyunRs.etm_rev;
                    allowb = mshiyiyunRs.allowb_rev;
                    xtm_rev = mshiyiyunRs.xtm_rev;
                    shiyiyun_qishu2.setText(issue);
                    // Restarts the countdown from the reply's xtm and etm values, which keeps
                    // time_cp in line with the issue now shown.
                    limitTimes
                            .getLimitTime(activity, mshiyiyunRs, this, mHandler,
                                    tv_shiyiyun_limit2, xtm_rev, etm_rev);
                    break;

                case 300:

                    MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);

                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void netError(Object object, String error) {
        // Shows an error alert through CSTTool on mHandler; the callback is empty, so nothing more
        // runs afterwards.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

            @Override
            public void execute() {

            }
        });
    }

}

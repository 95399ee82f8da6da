/*
 * Works like the single-pick screen, but adds a radio group that switches between two pick modes,
 * "putong" and "dantuo". Each mode change clears both ball containers, sets the count and money
 * labels back to "0", and replaces the ShiyiyunRenNBallBuilder, so nothing picked earlier survives
 * the switch. play1 follows the checked mode and is the play code the confirm screen receives.
 * Replies still go from netResponse through mHandler to the updateUI overloads: the first
 * successful draw reply starts the limitTimes2 timer, and each issue reply refreshes the issue and
 * the countdown. When submitting in "putong" mode, a minimum ball count drawn from the builder is
 * checked before the bet count.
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

public class ShiyiyunRen2Fragment extends Fragment implements View.OnClickListener, NetHandler {

    /**
     * Assigned in onAttach; the builder, the toasts, the requests and the radio listener all rely
     * on it being set first.
     */
    FragmentActivity activity;
    View shiyiyunRen2Fragment;

    ShiyiYunLimitTimeBetUtils limitTimes;
    ShiyiYunLimitTimeBetUtils2 limitTimes2;
    GetIssueNumRS mshiyiyunRs;
    GetWinningNumRS mWinningNumRs;
    LotteryBettingRS lotteryRs;

    ShiyiyunRenNBallBuilder builder;

    String issue, xtm_rev, etm_rev, play;
    TextView shiyiyun_qishu2, tv_shiyiyun_limit2, tv_kaijiangnumber2, shiyiyun_kaijiang_qishu2, shiyiyunplay1_notenumber,
            shiyiyunplay1_money;

    Button btn_play1_return, btn_play1_ok, btn_play1_clear;
    LinearLayout linear_qian1, linear_renxuan3;
    RadioGroup radioGroup;
    RadioButton radioButton_putong, radioButton_dantuo;

    /**
     * play1 holds the play code for the checked mode (6202 or 6215), and it is read only when the
     * bet is submitted.
     */
    int allowb, play1;

    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;

    /**
     * Ensures that only the first successful draw reply starts the limitTimes2 timer; the replies
     * to later onStart requests only update the labels.
     */
    boolean FirstTime = true;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (FragmentActivity) a;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Requested on every onStart, so the draw labels refresh each time the screen becomes
        // visible.
        mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
        mWinningNumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren2, null);

        limitTimes = ShiyiYunLimitTimeBetUtils.get("12");

        // Requires an arguments Bundle; without one getArguments() is null and this line throws.
        issue = getArguments().getString("issue");

        // Has to come before setLimit, which uses the limit label that initView finds.
        initView();

        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);

        shiyiyun_qishu2.setText(issue);

        return shiyiyunRen2Fragment;
    }

    /**
     * Its empty handleMessage means it is used only as a post target and as the handler passed to
     * the timer helpers.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    public void initView() {
        radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.ren2_radiogroup);
        radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.renxuan2_putong);
        radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.renxuan2_dantuo);

        shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_ren2_qishu1);
        tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_shiyiyun_ren2_limit1);
        tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_kaijiangren2number2);
        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_kaijiangren2_qishu2);
        shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan2_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan2_money);

        linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan2);
        linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan3);

        btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan2_ok);
        btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan2_clear);
        btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan2_return);

        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);

        // The starting state matches "putong" mode, so a submit made before any radio change uses
        // 6202.
        play1 = 6202;
        shiyiyunplay1_notenumber.setText("0");
        shiyiyunplay1_money.setText("0");

        // Built with the "putong" mode so the screen can take picks straight away, before any
        // radio change.
        builder = new ShiyiyunRenNBallBuilder(activity, 1, "putong", linear_qian1, linear_qian1, shiyiyunplay1_notenumber,
                shiyiyunplay1_money);

        // Only a real change of selection fires this listener, so the builder built above stays in
        // place until the user picks the other mode.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButton_putong.getId()) {
                    play1 = 6202;
                    // Both containers are emptied first because the new builder fills them again,
                    // and old balls would otherwise stay next to the new ones.
                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();

                    // The labels go back to "0" at once rather than waiting for the new builder to
                    // report a count.
                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");

                    builder = new ShiyiyunRenNBallBuilder(activity, 1, "putong", linear_qian1, linear_renxuan3,
                            shiyiyunplay1_notenumber, shiyiyunplay1_money);

                } else if (checkedId == radioButton_dantuo.getId()) {
                    // Switches the play code before rebuilding, so whatever is submitted next
                    // carries the "dantuo" code.
                    play1 = 6215;

                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();

                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");

                    builder = new ShiyiyunRenNBallBuilder(activity, 1, "dantuo", linear_qian1, linear_renxuan3,
                            shiyiyunplay1_notenumber, shiyiyunplay1_money);

                }

            }

        });

    }

    @Override
    public void onClick(View view) {
        // Checked before the switch, so a closed issue blocks clear and return as well as submit.
        if (limitTimes.time_cp <= 0) {
            MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
            return;
        }

        switch (view.getId()) {

            case R.id.btn_renxuan2_ok:
                // The builder's unit has to reach maxcount + 1: with maxcount 1, picking a single
                // ball shows "not fewer than 2" and stops. "dantuo" mode skips this check and
                // relies only on the bet count below.
                if (radioButton_putong.isChecked() && (builder.unit < builder.maxcount + 1)) {
                    MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1) + "个球", 1000,
                            50, 10);
                    return;
                }

                if (builder.getBetCount() == 0) {
                    MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
                    return;
                }

                // play1 carries the checked mode into the confirm screen, together with the
                // builder's selection string, bet count and current issue.
                FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(), play1,
                        builder.getBetCheckString(), builder.getBetCount(), issue);

                break;

            case R.id.btn_renxuan2_clear:
                builder.clearKeyBoard();

                break;
            case R.id.btn_renxuan2_return:
                FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
                break;
            default:
                break;
        }

    }

    @Override
    public void netResponse(final Object obj) {
        // The new thread only posts a Runnable, so the instanceof dispatch and the label updates
        // run on mHandler's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Message msg = mHandler.obtainMessage();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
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

        limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
        // Set ahead of the result-code check, so it turns on even when the reply failed.
        limitTimes2.switcher1 = true;

        if (rs.resCode_rev != null) {
            // A non-numeric code makes Integer.valueOf throw; codes other than 0 and 300 cause no
            // change.
            int resCode = Integer.valueOf(rs.resCode_rev);
            switch (resCode) {
                case 0:

                    mGetWinningNums = rs.mGetWinningNums;

                    // Reads element 0, so a successful reply must include at least one draw entry.
                    shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());

                    tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());

                    if (FirstTime) {
                        // The timer gets this fragment and mHandler.
                        limitTimes2.getLimitTime(activity, ShiyiyunRen2Fragment.this, mHandler);
                        FirstTime = false;
                    }

                    break;

                case 300:
                    MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
                    break;
            }

        }

    }

    public void updateUI(GetIssueNumRS rs) {
        // Set on every issue reply, whether or not it succeeded.
        limitTimes.switcher = true;
        if (rs.resCode_rev != null) {
            int resCode = Integer.valueOf(rs.resCode_rev);
            switch (resCode) {
                case 0:
                    issue = rs.issue_rev;
                    etm_rev = rs.etm_rev;
                    allowb = rs.allowb_rev;
                    xtm_rev = rs.xtm_rev;

                    shiyiyun_qishu2.setText(issue);

                    // Restarts the countdown in the limit label from this reply's xtm_rev and
                    // etm_rev.
                    limitTimes.getLimitTime(activity, rs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);

                    break;

                case 300:
                    MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
                    break;
            }

        }

    }

    /**
     * Every network error shows the same generic alert, with an empty callback, and leaves the
     * screen's state unchanged.
     */
    public void netError(Object object, String error) {
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

            @Override
            public void execute() {

            }

        });

    }

}

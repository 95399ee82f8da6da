/*
 * Drives the ball-picking screen for one play of game key "12": ShiyiyunQian2BallBuilder fills two
 * layout containers with balls and keeps the bet count and money views current, while the radio
 * group switches between three modes by replacing the builder and the play code together. Pressing
 * OK checks the selection for the current mode and hands play code, bet string, bet count and
 * issue to ShiyiyunConfirm. Network replies arrive through netResponse and are re-posted onto
 * mHandler. There they update the current issue, the latest draw and the countdown kept by the
 * shared limit-time helpers. onStart asks for winning numbers, and only the first successful reply
 * starts limitTimes2 fetching its limit time.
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
import com.obrerel.tvcp.ball.ShiyiyunQian2BallBuilder;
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

public class ShiyiyunQian2Fragment extends Fragment implements View.OnClickListener, NetHandler {
    View shiyiyunRen2Fragment;
    FragmentActivity activity;
    RadioGroup radioGroup;
    RadioButton radioButton_zhixuan, radioButton_putong, radioButton_dantuo;
    TextView shiyiyunplay1_notenumber, shiyiyunplay1_money;
    TextView shiyiyun_kaijiang_qishu2;
    TextView shiyiyun_qishu2;
    TextView tv_qian2_tishi_text, tv_shiyiyun_limit2, tv_kaijiangnumber2;
    Button btn_play1_ok, btn_play1_clear, btn_play1_return;
    ShiyiyunQian2BallBuilder builder;
    ShiyiYunLimitTimeBetUtils limitTimes;//获取奖期工具类
    ShiyiYunLimitTimeBetUtils2 limitTimes2;
    LotteryBettingRS lotteryRs;
    GetWinningNumRS mWinningNumRs;
    /**
     * issue starts as the "issue" fragment argument and is overwritten by each successful
     * GetIssueNumRS, so a later confirm sends the newest issue.
     */
    String play, issue;
    /**
     * Play code sent with the bet: 6209 for the zhixuan button, 6211 for putong and 6214 for
     * dantuo.
     */
    int play1;
    GetIssueNumRS mshiyiyunRs;
    String etm_rev, xtm_rev;
    int allowb;
    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
    LinearLayout linear_qian1, linear_renxuan3;
    /**
     * Lets only the first successful winning-number reply call limitTimes2.getLimitTime; later
     * replies just refresh the draw views.
     */
    boolean FirstTime = true;

    /**
     * handleMessage does nothing; the handler is only a target for posted Runnables and is passed
     * to the limit-time helpers and the error dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the same "12" key as the limit-time helpers; the reply comes back through
        // netResponse.
        mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
        // Set before posting so the send thread has a handler to deliver the response to.
        mWinningNumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunqian2, null);
        // The instance is fetched by key "12", so the countdown state belongs to that key rather
        // than to this fragment.
        limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
        // getArguments() must be non-null or this throws NullPointerException; a missing key
        // leaves issue null and the issue view empty.
        issue = getArguments().getString("issue");

        initView();
        // Gives the shared helper the countdown view and this fragment before any issue reply can
        // arrive.
        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);
        shiyiyun_qishu2.setText(issue);
        return shiyiyunRen2Fragment;
    }


    public void initView() {
        radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.qian2_radiogroup);
        radioButton_zhixuan = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.qianxuan2_zhixuan);
        radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.qianxuan2_putong);
        radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.qianxuan2_dantuo);

        shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_qian2_qishu1);
        tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_shiyiyun_qian2_limit1);
        tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_kaijiangqian2number2);
        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_kaijiangqian2_qishu2);

        shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunqianxuan2_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunqianxuan2_money);

        tv_qian2_tishi_text = (TextView) shiyiyunRen2Fragment.findViewById(R.id.qian2_tishi_text);
        linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_qianxuan2);
        linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_qianxuan3);

        btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_qianxuan2_ok);
        btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_qianxuan2_clear);
        btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_qianxuan2_return);


        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);

        // Matches the builder created just below with "zhixuan", so the screen starts consistent
        // with the direct-selection mode.
        play1 = 6209;
        shiyiyunplay1_notenumber.setText("0");
        shiyiyunplay1_money.setText("0");
        builder = new ShiyiyunQian2BallBuilder(activity, 1, "zhixuan", linear_qian1, linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
        // Each branch clears both containers and resets count and money to "0" before building
        // anew; the builder only adds views, so skipping the clear would leave the old mode's
        // balls on screen.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == radioButton_zhixuan.getId()) {
                    tv_qian2_tishi_text.setText(activity.getResources().getText(R.string.str_11dj_qian2_zhizuxuan_tishi));
                    play1 = 6209;
                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();
                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");

                    builder = new ShiyiyunQian2BallBuilder(activity, 1, "zhixuan", linear_qian1, linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
                } else if (checkedId == radioButton_putong.getId()) {
                    tv_qian2_tishi_text.setText(activity.getResources().getText(R.string.str_11dj_qian2_zuxuan_tishi));
                    play1 = 6211;
                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();
                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");

                    builder = new ShiyiyunQian2BallBuilder(activity, 1, "putong", linear_qian1, linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
                } else if (checkedId == radioButton_dantuo.getId()) {
                    tv_qian2_tishi_text.setText(activity.getResources().getText(R.string.str_11dj_qian2_dantuo_tishi));
                    play1 = 6214;
                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();
                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");

                    builder = new ShiyiyunQian2BallBuilder(activity, 1, "dantuo", linear_qian1, linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Checked before the switch, so an expired countdown blocks all three buttons, Clear and
        // Return included.
        if (limitTimes.time_cp <= 0) {
            MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_qianxuan2_ok:
                // Putong needs more than maxcount balls; with maxcount 1, for example, unit must
                // be at least 2.
                if (radioButton_putong.isChecked() == true) {
                    if (builder.unit < (builder.maxcount + 1)) {
                        MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1) + "个球", 1000, 50, 10);
                        return;
                    }
                }
                if (radioButton_zhixuan.isChecked() == true) {
                    // Zhixuan needs at least one ball in each of the unit and hundred rows.
                    if (builder.unit < 1 || builder.hundred < 1) {
                        MyToast.createToast(activity, "每位至少选择一个号码", 1000, 50, 10);
                        return;
                    }
                }
                // Dantuo has no mode-specific check and relies on this zero-count test alone.
                if (builder.getBetCount() == 0) {
                    MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
                    return;
                } else {
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(), issue);
                }
                break;
            case R.id.btn_qianxuan2_clear:
                // Only the current builder is cleared; play1 and the selected mode stay the same.
                builder.clearKeyBoard();
                break;
            case R.id.btn_qianxuan2_return:
                // Replaces this screen with a new ShiyiyunPlay, dropping the current selection.
                FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
                break;
        }
    }

    @Override
    public void netResponse(final Object obj) {
        // The background thread only posts to mHandler, so the view updates below run on the
        // handler's thread and not on the network thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An object that is neither response type is ignored.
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

    public void updateUI(GetWinningNumRS mWinningNumRs) {
        // switcher1 is set true before the result code is read, so it is set even for failed
        // replies.
        limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
        limitTimes2.switcher1 = true;
        if (mWinningNumRs.resCode_rev != null) {
            // Integer.valueOf throws NumberFormatException if the code is not numeric.
            int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);
            if (resCode == 0) {
                mGetWinningNums = mWinningNumRs.mGetWinningNums;
                // Assumes the list is non-empty; element 0 is shown as the latest draw, giving
                // both its issue and its ocode.
                shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
                tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
                if (FirstTime == true) {
                    limitTimes2.getLimitTime(activity, this, mHandler);
                    FirstTime = false;

                }
            } else if (resCode == 300) {
                // Code 300 shows the server's message; any other non-zero code is dropped without
                // notice.
                MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
            }

        }
    }

    public void updateUI(GetIssueNumRS mshiyiyunRs) {
        // switcher is set true before the result is checked, for every reply.
        limitTimes.switcher = true;
        if (mshiyiyunRs.resCode_rev != null) {
            int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
            if (resCode == 0) {
                // Replacing issue here updates what onClick later passes to the confirm screen.
                issue = mshiyiyunRs.issue_rev;
                etm_rev = mshiyiyunRs.etm_rev;
                allowb = mshiyiyunRs.allowb_rev;
                xtm_rev = mshiyiyunRs.xtm_rev;
                shiyiyun_qishu2.setText(issue);

                // Passes the server times and the countdown view so the helper can restart the
                // countdown on mHandler for the new issue.
                limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);
            } else if (resCode == 300) {
                MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
            }

        }
    }


    @Override
    public void netError(Object object, String info) {
        // Both the failed request and the info text are ignored; a fixed code 0 alert is shown,
        // and its callback does nothing.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
            @Override
            public void execute() {
            }
        });
    }
}

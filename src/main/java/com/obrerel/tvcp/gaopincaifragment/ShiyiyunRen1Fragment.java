/*
 * Builds one betting screen: the user picks balls, sees the bet count and money, and sends the
 * picks on to a confirm screen. onAttach keeps the activity, and onCreateView reads the "issue"
 * argument, wires the views and ball builder, and hands the countdown label and this fragment to
 * the ShiyiYunLimitTimeBetUtils fetched for "12". onStart then posts a GetWinningNumRS request.
 * Replies come back through netResponse, which hops onto mHandler's thread and routes them by type
 * to the two updateUI overloads. Every button is refused once limitTimes.time_cp drops to zero or
 * below.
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

public class ShiyiyunRen1Fragment extends Fragment implements View.OnClickListener, NetHandler {

    /**
     * Set in onAttach, before onCreateView and onStart, which both rely on it for the builder, the
     * toasts and the requests.
     */
    FragmentActivity activity;
    View shiyiyunQian1Fragment;

    ShiyiYunLimitTimeBetUtils limitTimes;
    ShiyiYunLimitTimeBetUtils2 limitTimes2;
    GetIssueNumRS mshiyiyunRs;
    GetWinningNumRS mWinningNumRs;
    LotteryBettingRS lotteryRs;

    ShiyiyunRen1BallBuilder builder;

    /**
     * issue starts as the "issue" argument and is replaced whenever a GetIssueNumRS reply
     * succeeds, so the confirm screen always gets the latest value.
     */
    String issue, xtm_rev, etm_rev;

    TextView shiyiyun_qishu2, tv_shiyiyun_limit2, tv_kaijiangnumber2, shiyiyun_kaijiang_qishu2, shiyiyunplay1_notenumber,
            shiyiyunplay1_money;

    Button btn_play1_return, btn_play1_ok, btn_play1_clear;


    LinearLayout linear_qian1;

    int allowb;

    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;

    /**
     * Makes sure the limitTimes2 timer is started only by the first successful winning-number
     * reply; the replies to later onStart requests just refresh the labels.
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
        // Sent again on every onStart, so coming back to this screen refreshes the last draw
        // shown.
        mWinningNumRs = new GetWinningNumRS(activity, "12", 10);
        mWinningNumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        shiyiyunQian1Fragment = inflater.inflate(R.layout.shiyiyunren1, null);

        limitTimes = ShiyiYunLimitTimeBetUtils.get("12");

        // Precondition: the fragment must be created with an arguments Bundle, because
        // getArguments() returns null otherwise and this line throws.
        issue = getArguments().getString("issue");

        // Must run before setLimit below, since tv_shiyiyun_limit2 is only assigned inside
        // initView.
        initView();

        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);

        shiyiyun_qishu2.setText(issue);

        return shiyiyunQian1Fragment;
    }

    /**
     * Has no message handling of its own; it serves as the post target that moves network replies
     * onto its thread and is passed to the timer helpers and the error alert.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    public void initView() {
        shiyiyun_qishu2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.shiyiyun_qishu2);
        tv_shiyiyun_limit2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.tv_shiyiyun_limit2);
        tv_kaijiangnumber2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.tv_kaijiangnumber2);
        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunQian1Fragment.findViewById(R.id.shiyiyun_kaijiang_qishu2);
        shiyiyunplay1_notenumber = (TextView) shiyiyunQian1Fragment.findViewById(R.id.shiyiyunplay1_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunQian1Fragment.findViewById(R.id.shiyiyunplay1_money);

        linear_qian1 = (LinearLayout) shiyiyunQian1Fragment.findViewById(R.id.linear_qian1);

        btn_play1_ok = (Button) shiyiyunQian1Fragment.findViewById(R.id.btn_play1_ok);
        btn_play1_clear = (Button) shiyiyunQian1Fragment.findViewById(R.id.btn_play1_clear);
        btn_play1_return = (Button) shiyiyunQian1Fragment.findViewById(R.id.btn_play1_return);

        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);

        // The builder is given the ball container and both summary labels, and it keeps the count
        // and money text up to date as balls are picked.
        builder = new ShiyiyunRen1BallBuilder(activity, linear_qian1, shiyiyunplay1_notenumber, shiyiyunplay1_money);
    }

    @Override
    public void onClick(View view) {
        // Checked before the switch, so once the current issue has closed, clear and return are
        // blocked too, not just submit.
        if (limitTimes.time_cp <= 0) {
            MyToast.createToast(activity, "当前期号已截止", 1000, 50, 10);
            return;
        }
        switch (view.getId()) {

            case R.id.btn_play1_ok:
                // Play code handed to the confirm screen as this screen's bet type.
                int play = 6201;

                if (builder.getBetCount() == 0) {
                    MyToast.createToast(activity, "投注注数不能为0", 1000, 50, 10);
                    return;
                }

                // Passes the play code, the builder's selection string, its bet count and the
                // current issue, which may already have been replaced by updateUI.
                FragmentMangerUtils.startFragmentshiyiyun(activity,
                        new ShiyiyunConfirm(),
                        play, builder.getBetCheckString(), builder.getBetCount(),
                        issue);
                break;

            case R.id.btn_play1_clear:
                builder.clearKeyBoard();

                break;
            case R.id.btn_play1_return:
                FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
                break;
            default:
                break;
        }

    }

    @Override
    public void netResponse(final Object obj) {
        // The worker thread does nothing but post to mHandler, so the type dispatch and all view
        // changes run on the handler's thread.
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
        // Set before the result code is checked, so it is switched on even for failed or
        // unreadable replies.
        limitTimes2.switcher1 = true;

        if (rs.resCode_rev != null) {
            // Integer.valueOf throws on a non-numeric code; any code other than 0 or 300 is
            // silently ignored.
            int resCode = Integer.valueOf(rs.resCode_rev);
            switch (resCode) {
                case 0:

                    mGetWinningNums = rs.mGetWinningNums;

                    // Only the first entry is shown, so a successful reply must carry at least one
                    // draw.
                    shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());

                    tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());

                    if (FirstTime) {
                        // The timer receives this fragment and mHandler.
                        limitTimes2.getLimitTime(activity, ShiyiyunRen1Fragment.this, mHandler);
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
        // Set on every issue reply, whatever its result code.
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

                    // Restarts the countdown from the new reply's xtm_rev and etm_rev, writing it
                    // into the limit label.
                    limitTimes.getLimitTime(activity, rs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);

                    break;

                case 300:
                    MyToast.createToast(activity, rs.msg_rev, 1000, 50, 10);
                    break;
            }

        }

    }

    /**
     * Any network failure shows a generic alert, and its callback does nothing, so the screen
     * stays as it is.
     */
    public void netError(Object object, String error) {
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {

            @Override
            public void execute() {

            }

        });

    }


}

/*
 * Runs one ball-selection betting screen in two modes, "putong" and "dantuo", chosen with a radio
 * group, and checks the selection before opening the confirm screen. Each mode change clears both
 * ball containers and creates a new ShiyiyunRenNBallBuilder, which fills in the bet count and
 * money labels. onStart requests the latest draw. Network results reach netResponse and are passed
 * through mHandler to the two updateUI overloads. The first successful draw result starts
 * limitTimes2 once. Issue results replace the issue and restart the shared limitTimes countdown,
 * whose time_cp decides whether any button works.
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

/**
 * Implements NetHandler so that request objects given this fragment as their handler call back
 * netResponse or netError.
 */
public class ShiyiyunRen7Fragment extends Fragment implements View.OnClickListener, NetHandler{
    Button btn_play1_ok, btn_play1_clear, btn_play1_return;
    String issue;
    String play;
    FragmentActivity activity;
    /**
     * Play code sent to the confirm screen: 6207 in putong mode and 6220 in dantuo mode, set in
     * initView and in the radio listener.
     */
    int play1;
    TextView shiyiyunplay1_notenumber, shiyiyunplay1_money, shiyiyun_qishu2, shiyiyun_kaijiang_qishu2, tv_shiyiyun_limit2, tv_kaijiangnumber2;
    ShiyiyunRenNBallBuilder builder;
    LinearLayout linear_qian1, linear_renxuan3;
    /**
     * Shared countdown object fetched by the key "12"; its time_cp gates every click in onClick.
     */
    ShiyiYunLimitTimeBetUtils limitTimes;
    LotteryBettingRS lotteryRs;

    GetIssueNumRS mshiyiyunRs;            //获取当前期号时限
    GetWinningNumRS mWinningNumRs;    //获取最近一期开奖号码
    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
    /**
     * Ensures that limitTimes2.getLimitTime runs only on the first response with code 0, even
     * though onStart requests the draw again each time it runs.
     */
    boolean FirstTime = true;

    String etm_rev,xtm_rev;
    int allowb;

    ShiyiYunLimitTimeBetUtils2 limitTimes2;

    View shiyiyunRen2Fragment;
    RadioGroup radioGroup;
    RadioButton radioButton_putong, radioButton_dantuo;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast needs a FragmentActivity host. onAttach runs before onCreateView, so the
        // builder, the toasts and the requests all get a non-null activity.
        this.activity = (FragmentActivity) activity;
    }
    @Override
    public void onStart() {
        super.onStart();

        // Sent on every onStart, so coming back to the screen reloads the last draw. The response
        // arrives later through netResponse.
        mWinningNumRs = new GetWinningNumRS(activity,"12",10);
        mWinningNumRs.handler = ShiyiyunRen7Fragment.this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren7, null);
        limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
        // The fragment must be created with an arguments Bundle; without one, getArguments returns
        // null and this line throws.
        issue = getArguments().getString("issue");
        // Must run before setLimit, because initView assigns tv_shiyiyun_limit2.
        initView();
        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);

        //初始化期号
        shiyiyun_qishu2.setText(issue);


        return shiyiyunRen2Fragment;
    }

    public void initView(){
        //胆拖、普通选择组
        radioGroup = (RadioGroup) shiyiyunRen2Fragment.findViewById(R.id.ren7_radiogroup);
        radioButton_putong = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.renxuan7_putong);
        radioButton_dantuo = (RadioButton) shiyiyunRen2Fragment.findViewById(R.id.renxuan7_dantuo);

        shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_ren7_qishu1);
        tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_shiyiyun_ren7_limit1);
        tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_kaijiangren7number2);
        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_kaijiangren7_qishu2);
        shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan7_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan7_money);
        linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan7);
        linear_renxuan3 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan7_2);
        btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan7_ok);
        btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan7_clear);
        btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan7_return);
        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);
        play1 = 6207;
        shiyiyunplay1_notenumber.setText("0");
        shiyiyunplay1_money.setText("0");
        // Starting builder for putong mode. The listener replaces it whenever the checked button
        // changes.
        builder = new ShiyiyunRenNBallBuilder(activity, 6, "putong", linear_qian1, linear_qian1, shiyiyunplay1_notenumber, shiyiyunplay1_money);

        //自定义RadioGroup的监听事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each branch clears both containers and resets the labels to "0" before building
                // a fresh builder, so balls and totals from the other mode don't stay on screen.
                // Ids other than the two buttons change nothing.
                if (checkedId == radioButton_putong.getId()) {
                    play1 = 6207;
                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();        //胆码界面

                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");
                    builder = new ShiyiyunRenNBallBuilder(activity, 6, "putong", linear_qian1, linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);

                } else if (checkedId == radioButton_dantuo.getId()) {
                    play1 = 6220;
                    linear_qian1.removeAllViews();
                    linear_renxuan3.removeAllViews();        //胆码界面

                    shiyiyunplay1_notenumber.setText("0");
                    shiyiyunplay1_money.setText("0");
                    builder = new ShiyiyunRenNBallBuilder(activity, 6, "dantuo", linear_qian1, linear_renxuan3, shiyiyunplay1_notenumber, shiyiyunplay1_money);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A countdown at zero or below blocks all three buttons, including clear and return, and
        // only shows the closed-issue toast.
        if(limitTimes.time_cp<=0){
            MyToast.createToast(activity, "当前期号已截止",1000,50, 10);
        }else {
            switch (view.getId()) {
                case R.id.btn_renxuan7_ok:
                    // The minimum-ball check applies only in putong mode. For example, with
                    // maxcount 6 and unit 6, 6 < 7 holds, and the toast asks for at least 7 balls.
                    // Dantuo goes straight to the bet-count check.
                    if (radioButton_putong.isChecked() && builder.unit < builder.maxcount + 1) {
                        MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1) + "个球",1000,50, 10);
                    }else if (builder.getBetCount() == 0) {
                        MyToast.createToast(activity, "投注注数不能为0",1000,50, 10);
                    }else {
                        // Passes issue, which updateUI may have replaced since onCreateView, so
                        // the bet targets the newest issue received.
                        FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(), issue);
                    }
                    break;
                case R.id.btn_renxuan7_clear:
                    builder.clearKeyBoard();
                    break;
                case R.id.btn_renxuan7_return:
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
                    break;
            }
        }
    }
    @Override
    public void netResponse(final Object obj) {
        // netResponse may be called off the main thread, so the work is posted to mHandler and the
        // views are updated on the thread that created the fragment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The two type checks are independent. An object of any other type is
                        // ignored.
                        if(obj instanceof GetIssueNumRS){
                            mshiyiyunRs = (GetIssueNumRS) obj;
                            updateUI(mshiyiyunRs);
                        }
                        if(obj instanceof GetWinningNumRS){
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
     * Bound to the Looper of the thread that constructs the fragment. handleMessage is empty, so
     * the handler only runs posted work and is passed on to the utilities.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

        };
    };
    /**
     * switcher1 is set before the code is checked, so it is set even for failed responses.
     * Integer.valueOf throws on non-numeric text. Codes other than 0 and 300 change nothing, and
     * get(0) needs a non-empty list.
     */
    public void updateUI(GetWinningNumRS mWinningNumRs) {
        limitTimes2 = ShiyiYunLimitTimeBetUtils2.get("12");
        limitTimes2.switcher1 = true;

        if(mWinningNumRs.resCode_rev != null) {
            int resCode = Integer.valueOf(mWinningNumRs.resCode_rev);
            switch (resCode) {
                case 0:
                    mGetWinningNums = mWinningNumRs.mGetWinningNums;
                    shiyiyun_kaijiang_qishu2.setText(mGetWinningNums.get(0).getIssue());
                    tv_kaijiangnumber2.setText(mGetWinningNums.get(0).getOcode());
                    if(FirstTime == true) {
                        limitTimes2.getLimitTime(activity, this, mHandler);
                        FirstTime = false;
                    }
                    break;
                case 300:
                    MyToast.createToast(activity, mWinningNumRs.msg_rev, 1000, 50, 10);
                    break;
            }
        }
    }

    /**
     * limitTimes.switcher is set whatever the result code is. With code 0 the new issue and times
     * are stored, shown, and handed to limitTimes together with the limit view to restart the
     * countdown.
     */
    public void updateUI(GetIssueNumRS mshiyiyunRs) {

        limitTimes.switcher = true;
        if(mshiyiyunRs.resCode_rev != null) {
            //获得的剩余时间为服务器返回时间
            int resCode = Integer.valueOf(mshiyiyunRs.resCode_rev);
            switch (resCode) {
                case 0:
                    issue = mshiyiyunRs.issue_rev;
                    etm_rev = mshiyiyunRs.etm_rev;
                    allowb = mshiyiyunRs.allowb_rev;
                    xtm_rev = mshiyiyunRs.xtm_rev;
                    shiyiyun_qishu2.setText(issue);
                    limitTimes.getLimitTime(activity, mshiyiyunRs, this, mHandler, tv_shiyiyun_limit2, xtm_rev, etm_rev);
                    break;
                case 300:
                    MyToast.createToast(activity, mshiyiyunRs.msg_rev, 1000, 50, 10);
                    break;
            }
        }
    }

    @Override
    public void netError(Object object, String error) {
        // Shows the error through CSTTool with an empty callback. Neither the failed object nor
        // the error text is used.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
            @Override
            public void execute() {

            }
        });
    }
}

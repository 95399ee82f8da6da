/*
 * Runs a single-mode betting screen: a ShiyiyunRenNBallBuilder in putong mode with play code 6208
 * and a minimum ball count that is always checked. onStart requests the latest draw. netResponse
 * passes results through mHandler to the two updateUI overloads. The first successful draw result
 * starts limitTimes2 once, and issue results restart the shared limitTimes countdown. The
 * countdown's time_cp blocks every button once it reaches zero.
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

/**
 * Acts as the NetHandler for its own requests, so results come back to netResponse or netError.
 */
public class ShiyiyunRen8Fragment extends Fragment implements View.OnClickListener, NetHandler{
    Button btn_play1_ok, btn_play1_clear, btn_play1_return;
    String issue;
    String play;
    FragmentActivity activity;
    /**
     * Fixed play code 6208, sent to the confirm screen along with the bet string.
     */
    int play1;
    TextView shiyiyunplay1_notenumber, shiyiyunplay1_money, shiyiyun_qishu2, shiyiyun_kaijiang_qishu2, tv_shiyiyun_limit2, tv_kaijiangnumber2;
    ShiyiyunRenNBallBuilder builder;
    LinearLayout linear_qian1, linear_renxuan3;
    ShiyiYunLimitTimeBetUtils limitTimes;
    LotteryBettingRS lotteryRs;

    GetIssueNumRS mshiyiyunRs;            //获取当前期号时限
    GetWinningNumRS mWinningNumRs;    //获取最近一期开奖号码
    public ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
    /**
     * Limits the limitTimes2.getLimitTime call to the first response with code 0, although onStart
     * requests again each time.
     */
    boolean FirstTime = true;

    String etm_rev,xtm_rev;
    int allowb;

    ShiyiYunLimitTimeBetUtils2 limitTimes2;

    View shiyiyunRen2Fragment;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The host must be a FragmentActivity. activity is set before onCreateView builds the
        // builder.
        this.activity = (FragmentActivity) activity;
    }
    @Override
    public void onStart() {
        super.onStart();

        // A new request on each onStart refreshes the last-draw labels when the screen is shown
        // again.
        mWinningNumRs = new GetWinningNumRS(activity,"12",10);
        mWinningNumRs.handler = ShiyiyunRen8Fragment.this;
        ZMCommSendThread.getInstance().postNetMsg(mWinningNumRs);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        shiyiyunRen2Fragment = inflater.inflate(R.layout.shiyiyunren8, null);
        limitTimes = ShiyiYunLimitTimeBetUtils.get("12");
        // Needs an arguments Bundle; if none was set, getArguments returns null and this throws.
        issue = getArguments().getString("issue");
        // Runs before setLimit so that tv_shiyiyun_limit2 is already assigned.
        initView();
        limitTimes.setLimit(tv_shiyiyun_limit2);
        limitTimes.setHandler(this);

        //初始化期号
        shiyiyun_qishu2.setText(issue);


        return shiyiyunRen2Fragment;
    }

    public void initView(){
        shiyiyun_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_ren8_qishu1);
        tv_shiyiyun_limit2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_shiyiyun_ren8_limit1);
        tv_kaijiangnumber2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.tv_kaijiangren8number2);
        shiyiyun_kaijiang_qishu2 = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyun_kaijiangren8_qishu2);
        shiyiyunplay1_notenumber = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan8_notenumber);
        shiyiyunplay1_money = (TextView) shiyiyunRen2Fragment.findViewById(R.id.shiyiyunrenxuan8_money);
        linear_qian1 = (LinearLayout) shiyiyunRen2Fragment.findViewById(R.id.linear_renxuan8);
        btn_play1_ok = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan8_ok);
        btn_play1_clear = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan8_clear);
        btn_play1_return = (Button) shiyiyunRen2Fragment.findViewById(R.id.btn_renxuan8_return);
        btn_play1_ok.setOnClickListener(this);
        btn_play1_clear.setOnClickListener(this);
        btn_play1_return.setOnClickListener(this);
        play1 = 6208;
        shiyiyunplay1_notenumber.setText("0");
        shiyiyunplay1_money.setText("0");
        // The same container is passed in both layout positions, because this layout has only one
        // ball area.
        builder = new ShiyiyunRenNBallBuilder(activity, 7, "putong", linear_qian1, linear_qian1, shiyiyunplay1_notenumber, shiyiyunplay1_money);
    }

    @Override
    public void onClick(View view) {
        // At zero or below, the ok, clear and return buttons all stop working and only the
        // closed-issue toast appears.
        if(limitTimes.time_cp<=0){
            MyToast.createToast(activity, "当前期号已截止",1000,50, 10);
        }else {
            switch (view.getId()) {
                case R.id.btn_renxuan8_ok:
                    // Unlike the two-mode screen, this check always applies. For example, with
                    // maxcount 7 and unit 7, 7 < 8 holds and the toast asks for at least 8 balls.
                    if (builder.unit < builder.maxcount + 1) {
                        MyToast.createToast(activity, "您选的球数不能少于" + (builder.maxcount + 1) + "个球",1000,50, 10);
                    } else if (builder.getBetCount() == 0) {
                        MyToast.createToast(activity, "投注注数不能为0",1000,50, 10);
                    } else {
                        // Uses the current issue, which an issue response may have updated after
                        // creation.
                        FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunConfirm(), play1, builder.getBetCheckString(), builder.getBetCount(), issue);
                    }
                    break;
                case R.id.btn_renxuan8_clear:
                    builder.clearKeyBoard();
                    break;
                case R.id.btn_renxuan8_return:
                    FragmentMangerUtils.startFragmentshiyiyun(activity, new ShiyiyunPlay());
                    break;
            }
        }
    }


    @Override
    public void netResponse(final Object obj) {
        // The result is handed to mHandler so that view updates run on the thread that created the
        // fragment, not on the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each type is checked separately. Other result types are dropped.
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
     * Created on the fragment's constructing thread. It runs only posted work, because
     * handleMessage does nothing.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {

        };
    };
    /**
     * switcher1 is set whatever the outcome. Non-numeric codes make Integer.valueOf throw, codes
     * other than 0 and 300 are ignored, and an empty list would make get(0) throw.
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
     * Sets limitTimes.switcher first. With code 0, the issue, times and allowb are stored, and the
     * countdown restarts on tv_shiyiyun_limit2.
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
        // Shows a CSTTool error alert with a no-op callback. The object and the error text are
        // ignored.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
            @Override
            public void execute() {

            }
        });
    }
}

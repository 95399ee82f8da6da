/*
 * A confirmation screen for a lottery bet, built from fragment arguments (play method, bet count,
 * base money, issue, chosen numbers, countdown state). onCreateView reads those arguments, then
 * initView binds the summary views and the multiple controls, and addListener renders the chosen
 * number rows for the given method. onClick changes the multiple, sends a betting request, or
 * returns to the bet-selection fragment, but only while the countdown in limitTimes is still
 * positive. The request names this fragment as its handler, so the reply comes back through
 * netResponse, which hands it to updateUI on mHandler's thread.
 */
package com.obrerel.tvcp.fucaifragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.commonfragment.BetSuccessFragment;
import com.obrerel.tvcp.message.LotteryBettingRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.publicUtil.publicLoginDialog;
import com.obrerel.tvcp.publicUtil.publicPersonInfoDialog;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.GlobalData;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;
import com.obrerel.tvcp.utils.LimitTimeBetUtils;
import com.obrerel.tvcp.utils.MyToast;

public class QilecaiConfirmFragment extends Fragment implements View.OnClickListener, NetHandler {
    EditText tv_multiple;
    private String issue;
    private int chooseBetCount;
    private int chooseBetMoney;
    /**
     * Static, so every instance of this fragment shares one multiple; onCreateView resets it to 1
     * each time a new view is built, and both the text watcher and the plus/minus buttons write to
     * it.
     */
    private static int multiple = 1;
    private String method;
    private View qilecaiLayout;
    private Button btn_ok1, btn_againbet1, btn_increase1, btn_reduction1;
    LayoutInflater inflater;
    LimitTimeBetUtils limitTimes;
    private FragmentActivity activity;
    private View choosenumbertextView;
    private TextView tv_which, tv_choosenumber3, tv_choosemoney3, tv_chooseNumber, qileicai_qishu2;
    private String chooseNumberString;
    private LinearLayout linear_choosenumber2, linear_choosetext;

    /**
     * handleMessage does nothing; the handler is used only to post work from netResponse and is
     * passed to CSTTool.AlertError in netError.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        }
    };
    private LotteryBettingRS mqilecaibetRs;

    /**
     * Called with the reply to the request sent from onClick; the worker thread only posts a
     * Runnable to mHandler, so the type check and updateUI run on the thread that owns mHandler's
     * looper rather than on the network thread.
     */
    @Override
    public void netResponse(Object obj) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (obj instanceof LotteryBettingRS) {
                            mqilecaibetRs = (LotteryBettingRS) obj;
                            updateUI(mqilecaibetRs);
                        }
                    }
                });
                msg.setTarget(mHandler);
            }
        }).start();
    }

    /**
     * Re-enables the bet button that onClick disabled when it sent the request, then acts on the
     * result code: 0 opens the success fragment with the issue and the returned project number,
     * 300 shows the server message or the recharge dialog, 500 asks the user to log in, and any
     * other code shows a generic connection error toast.
     */
    public void updateUI(LotteryBettingRS mqilecaibetRs) {
        btn_ok1.setClickable(true);
        if (mqilecaibetRs.resCode_rev != null) {
            // resCode_rev must be a numeric string, because Integer.valueOf throws on anything
            // else; a null code skips the whole switch and only the button is re-enabled.
            int res = Integer.valueOf(mqilecaibetRs.resCode_rev);
            switch (res) {
                case 0:
                    FragmentMangerUtils.startsuccessFragmentk(activity, new BetSuccessFragment(), "qilecai", issue, mqilecaibetRs.proNumber_rev);
                    break;
                case 300:
                    // Only this exact server message opens the recharge dialog; any other 300
                    // message is shown as a toast.
                    if ("会员系统金额不够,请充值!".equals(mqilecaibetRs.msg_rev)) {
                        publicLoginDialog.getInsatnce().dialogToRecharge(activity);
                    } else {
                        MyToast.createToast(activity, mqilecaibetRs.msg_rev, 1000, 50, 10);
                    }
                    break;
                case 500:
                    publicLoginDialog.getInsatnce().dialogLogin(activity);
                    break;
                default:
                    MyToast.createToast(activity, "连接异常", 1000, 50, 10);

                    break;
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach and used as the context for every dialog, toast and
        // fragment transaction; the cast requires the host to be a FragmentActivity.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    /**
     * Every argument read here is required: a missing "method" makes addListener throw on
     * method.equals, and a missing "limitTimes" makes onClick throw on its first line.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        qilecaiLayout = inflater.inflate(R.layout.qilecaiconfirm, null);
        //接受内容
        method = this.getArguments().getString("method");
        chooseBetCount = this.getArguments().getInt("chooseBetCount");
        chooseBetMoney = this.getArguments().getInt("chooseBetMoney");
        issue = this.getArguments().getString("issue");
        limitTimes = (LimitTimeBetUtils) getArguments().getSerializable("limitTimes");
        // Needed because multiple is static and may still hold the value left by an earlier
        // instance of this screen.
        multiple = 1;
        initView();
        addListener();
        return qilecaiLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Fills the count, money and issue views from the arguments and wires all four buttons to
     * onClick; the money view starts at the base amount, which matches multiple 1.
     */
    private void initView() {
        linear_choosenumber2 = (LinearLayout) qilecaiLayout.findViewById(R.id.linear_choosenumber_qilecai1);
        inflater = LayoutInflater.from(activity);
        // Inflated here but only filled and attached in addListener, which must therefore run
        // after initView.
        choosenumbertextView = inflater.inflate(R.layout.choosenumbertext, null);
        btn_ok1 = (Button) qilecaiLayout.findViewById(R.id.btn_immediatebe2);
        btn_againbet1 = (Button) qilecaiLayout.findViewById(R.id.btn_againbet2);
        btn_increase1 = (Button) qilecaiLayout.findViewById(R.id.btn_increase1);
        btn_reduction1 = (Button) qilecaiLayout.findViewById(R.id.btn_reduction1);
        tv_choosenumber3 = (TextView) qilecaiLayout.findViewById(R.id.tv_choosenumber3);
        tv_choosemoney3 = (TextView) qilecaiLayout.findViewById(R.id.tv_choosemoney3);
        tv_multiple = (EditText) qilecaiLayout.findViewById(R.id.tv_multiple1);
        qileicai_qishu2 = (TextView) qilecaiLayout.findViewById(R.id.qilecai_qishu2);
        tv_choosenumber3.setText(chooseBetCount + "");
        tv_choosemoney3.setText(chooseBetMoney + "");
        qileicai_qishu2.setText(issue);
        btn_increase1.setOnClickListener(this);
        btn_reduction1.setOnClickListener(this);
        btn_ok1.setOnClickListener(this);
        btn_againbet1.setOnClickListener(this);
        tv_multiple.addTextChangedListener(new TextWatcher() {
            // Recomputes the total on every edit; empty text and "0" are ignored, so the previous
            // multiple and total stay in place until onClick resets them.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!"".equals(tv_multiple.getText().toString()) && tv_multiple.getText().toString() != null && !"0".equals(tv_multiple.getText().toString())) {
                    multiple = Integer.parseInt(tv_multiple.getText().toString());
                    // For example, a base of 4 with "5" typed in gives multiple 5 and shows 20.
                    int money = chooseBetMoney * multiple;
                    tv_choosemoney3.setText(money + "");

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Despite the name, this renders the chosen numbers: one row for btn_ok3 and btn_onenote3, two
     * rows for btn_twonote3, five for btn_fivenote3, and none for any other method. Each row is a
     * fresh choosenumbertext view placed in its own container, qilecai1 to qilecai5 in order.
     */
    private void addListener() {
        if (method.equals("btn_ok3")) {
            chooseNumberString = this.getArguments().getString("checkString");
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNumberString);
            linear_choosenumber2.addView(choosenumbertextView);
        }
        //一注号码
        if (method.equals("btn_onenote3")) {
            chooseNumberString = this.getArguments().getString("checkString");
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNumberString);
            linear_choosenumber2.addView(choosenumbertextView);
        }
        //两注号码，以&分隔
        if (method.equals("btn_twonote3")) {
            chooseNumberString = this.getArguments().getString("checkString");
            // checkString must hold at least two '&'-separated parts, or the index 1 access below
            // throws ArrayIndexOutOfBoundsException.
            String[] chooseNum = chooseNumberString.split("&");
            //根据投注方式得到投注号码
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNum[0]);
            linear_choosenumber2.addView(choosenumbertextView);
            // This local and the local tv_chooseNumber below shadow the fields of the same names,
            // so the second row never replaces the first row's references.
            View choosenumbertextView = inflater.inflate(R.layout.choosenumbertext, null);
            RelativeLayout linear_choosenumber = (RelativeLayout) qilecaiLayout.findViewById(R.id.linear_choosenumber_qilecai2);
            TextView tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            TextView tv_which1 = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which1.setText("2. ");
            tv_chooseNumber.setText(chooseNum[1]);
            linear_choosenumber.addView(choosenumbertextView);
        }
        //五注号码，以&分隔
        if (method.equals("btn_fivenote3")) {
            chooseNumberString = this.getArguments().getString("checkString");
            // checkString needs at least five '&'-separated parts here; for example "a&b&c&d&e"
            // puts a to e in rows 1 to 5.
            String[] chooseNum = chooseNumberString.split("&");
            //根据投注方式得到投注号码
            tv_chooseNumber = (TextView) choosenumbertextView.findViewById(R.id.tv_chooseNumber);
            tv_which = (TextView) choosenumbertextView.findViewById(R.id.tv_which);
            tv_which.setText("1. ");
            tv_chooseNumber.setText(chooseNum[0]);
            linear_choosenumber2.addView(choosenumbertextView);
            View choosenumbertextView1 = inflater.inflate(R.layout.choosenumbertext, null);
            RelativeLayout linear_choosenumber1 = (RelativeLayout) qilecaiLayout.findViewById(R.id.linear_choosenumber_qilecai2);
            TextView tv_chooseNumber1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_chooseNumber);
            TextView tv_which1 = (TextView) choosenumbertextView1.findViewById(R.id.tv_which);
            tv_which1.setText("2. ");
            tv_chooseNumber1.setText(chooseNum[1]);
            linear_choosenumber1.addView(choosenumbertextView1);
            View choosenumbertextView2 = inflater.inflate(R.layout.choosenumbertext, null);
            // This local shadows the linear_choosenumber2 field and refers to the qilecai3
            // container, not qilecai1.
            RelativeLayout linear_choosenumber2 = (RelativeLayout) qilecaiLayout.findViewById(R.id.linear_choosenumber_qilecai3);
            TextView tv_chooseNumber2 = (TextView) choosenumbertextView2.findViewById(R.id.tv_chooseNumber);
            TextView tv_which2 = (TextView) choosenumbertextView2.findViewById(R.id.tv_which);
            tv_which2.setText("3. ");
            tv_chooseNumber2.setText(chooseNum[2]);
            linear_choosenumber2.addView(choosenumbertextView2);
            View choosenumbertextView3 = inflater.inflate(R.layout.choosenumbertext, null);
            RelativeLayout linear_choosenumber3 = (RelativeLayout) qilecaiLayout.findViewById(R.id.linear_choosenumber_qilecai4);
            TextView tv_chooseNumber3 = (TextView) choosenumbertextView3.findViewById(R.id.tv_chooseNumber);
            TextView tv_which3 = (TextView) choosenumbertextView3.findViewById(R.id.tv_which);
            tv_which3.setText("4. ");
            tv_chooseNumber3.setText(chooseNum[3]);
            linear_choosenumber3.addView(choosenumbertextView3);
            View choosenumbertextView4 = inflater.inflate(R.layout.choosenumbertext, null);
            RelativeLayout linear_choosenumber4 = (RelativeLayout) qilecaiLayout.findViewById(R.id.linear_choosenumber_qilecai5);
            TextView tv_chooseNumber4 = (TextView) choosenumbertextView4.findViewById(R.id.tv_chooseNumber);
            TextView tv_which4 = (TextView) choosenumbertextView4.findViewById(R.id.tv_which);
            tv_which4.setText("5. ");
            tv_chooseNumber4.setText(chooseNum[4]);
            linear_choosenumber4.addView(choosenumbertextView4);
        }
    }

    /**
     * Every click first normalises an empty or "0" multiple back to 1, then checks the countdown;
     * once time_cp is zero or below, no button acts and only the closed-issue toast appears.
     */
    @Override
    public void onClick(View v) {
        Log.i("life", "limitTimes.time_cp=" + limitTimes.time_cp);
        String c_uid;
        String c_idcode;
        int play;
        // Runs before the time check, so the field is corrected even when the bet is then refused.
        if ("".equals(tv_multiple.getText().toString()) || tv_multiple.getText().toString() == null || "0".equals(tv_multiple.getText().toString())) {
            multiple = 1;
            tv_multiple.setText(multiple + "");
            int money = chooseBetMoney * multiple;
            tv_choosemoney3.setText(money + "");
        }
        //限时投注时判断时间，如果过时就禁止投注
        if (limitTimes.time_cp <= 0) {
            MyToast.createToast(activity, "期号已截止", 1000, 50, 10);
        } else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            switch (v.getId()) {
                //增加投注倍数，最多99倍
                case R.id.btn_increase1:
                    multiple += 1;
                    // For example, at 99 a press gives 100, which is set back to 99, so the button
                    // never goes past 99.
                    if (multiple == 100) {
                        multiple = 99;
                    }
                    int money = chooseBetMoney * multiple;
                    tv_multiple.setText(multiple + "");
                    tv_choosemoney3.setText(money + "");
                    break;
                //减少投注倍数，最少1倍
                case R.id.btn_reduction1:
                    multiple -= 1;
                    int money1;
                    // For example, at 1 a press gives 0, which is set back to 1 and shows the base
                    // money.
                    if (multiple == 0) {
                        multiple = 1;
                        money1 = chooseBetMoney;
                        tv_multiple.setText(multiple + "");
                        tv_choosemoney3.setText(money1 + "");
                    } else {
                        money1 = chooseBetMoney * multiple;
                        tv_multiple.setText(multiple + "");
                        tv_choosemoney3.setText(money1 + "");
                    }
                    break;
                case R.id.btn_immediatebe2:  //投注
                    // A null or empty uid means no logged-in user, so the login dialog is shown
                    // instead.
                    c_uid = GlobalData.getIns().getUserInfo().getUid();
                    if (c_uid != null && !"".equals(c_uid)) {
                        c_idcode = GlobalData.getIns().getUserInfo().getIDCardNumber();

                        // An empty ID card number opens the personal-info dialog and sends no
                        // request.
                        if ("".equals(c_idcode)) {
                            publicPersonInfoDialog.getInsatnce().dialog(activity);
                        } else {
                            play = 1302;
                            // Multiple and bet count are parsed back from the views, so they must
                            // hold plain integers; the total is sent as the displayed string, and
                            // "3" and play 1302 are passed as they are.
                            mqilecaibetRs = new LotteryBettingRS(activity, "3", play, issue, chooseNumberString, Integer.valueOf(tv_multiple.getText().toString()), Integer.valueOf(tv_choosenumber3.getText().toString()), tv_choosemoney3.getText().toString());
                            // Setting this fragment as the handler is what routes the reply to
                            // netResponse or netError.
                            mqilecaibetRs.handler = this;
                            ZMCommSendThread.getInstance().postNetMsg(mqilecaibetRs);
                            // Blocks repeated sends while the request is pending; updateUI makes
                            // the button clickable again when a reply arrives.
                            btn_ok1.setClickable(false);
                        }
                    } else {
                        publicLoginDialog.getInsatnce().dialogLogin(activity);
                    }
                    break;
                case R.id.btn_againbet2:  //继续投注
                    // Replaces the content area with a new selection fragment, so this screen's
                    // chosen numbers and multiple are not passed on.
                    Fragment fragment = new QilecaiBetFragment();
                    ft.replace(R.id.contentMiddleRightViews, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    ft.commit();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Shows the error alert through CSTTool with mHandler and the activity; the callback passed in
     * does nothing when it runs.
     */
    @Override
    public void netError(Object result, String str) {
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
            @Override
            public void execute() {

            }
        });
    }


}

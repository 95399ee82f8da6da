/*
 * Shows the latest draw for lottery codes 1, 2 and 3 in three fixed screen rows, and each row's
 * button opens a detail fragment for one code. onStart queues a GetWinningNumRS request on the
 * shared ZMCommSendThread with this fragment as its handler. netResponse posts the reply to
 * mHandler, and the posted runnable calls updateUI to fill the rows. updateUI writes into alllist,
 * which initView builds during onCreateView, so the view must exist before a reply is applied. The
 * fields lot, issue and ocode are scratch values written by both updateUI and onClick.
 */
package com.obrerel.tvcp.lotteryqueryfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.message.GetWinningNumRS;
import com.obrerel.tvcp.net.NetHandler;
import com.obrerel.tvcp.net.ZMCommSendThread;
import com.obrerel.tvcp.tools.CSTTool;
import com.obrerel.tvcp.tools.MCallBack;
import com.obrerel.tvcp.utils.FragmentMangerUtils;

import java.util.ArrayList;

public class FucaiQueryFragment extends Fragment implements NetHandler, View.OnClickListener {

    private View fucaiQueryLayout;
    TextView fucai_lot1, fucai_issue1, fucai_ocode1, fucai_lot2, fucai_issue2, fucai_ocode2, fucai_lot3, fucai_issue3, fucai_ocode3;
    ImageButton fucai_more1, fucai_more2, fucai_more3;
    private FragmentActivity activity;
    /**
     * Three rows, each a list of [name, issue, code] TextViews in that order. updateUI reads them
     * back by index 0, 1 and 2 and casts them, so the order built in initView must stay.
     */
    private ArrayList<ArrayList<Object>> alllist;
    ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
    String lot, issue, ocode;
    GetWinningNumRS mWinnumRs;
    /**
     * Handler() binds to the Looper of the thread that constructs this fragment.
     * LotteryQueryActGroups creates it inside a click callback, so runnables posted here run on
     * the UI thread.
     */
    Handler mHandler = new Handler() {
    };

    @Override
    public void netResponse(final Object obj) {
        // Hand the response over to the UI thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replies of any other type are ignored, leaving the rows as they were.
                        if (obj instanceof GetWinningNumRS) {
                            mWinnumRs = ((GetWinningNumRS) obj);
                            updateUI(mWinnumRs);
                        }
                    }
                });
                msg.setTarget(mHandler);
            }
        });
        thread.start();


    }

    /**
     * Row i of the response fills screen row i; entries past the three rows are not shown.
     */
    public void updateUI(GetWinningNumRS mWinnumRs) {
        if (mWinnumRs.resCode_rev != null) {
            // Integer.valueOf throws NumberFormatException for a non-numeric code. Only 0 leads to
            // the rows being filled.
            int code = Integer.valueOf(mWinnumRs.resCode_rev);
            Log.i("life", "mlotteryRs.resCode_rev=" + mWinnumRs.resCode_rev);
            if (code == 0) {
                mGetWinningNums = mWinnumRs.mGetWinningNums;
                // The loop is bounded by both lists. A reply with five entries fills three rows,
                // and one with a single entry fills only row 1, leaving the other rows untouched.
                for (int i = 0; i < mGetWinningNums.size() && i < alllist.size(); i++) {
                    lot = mGetWinningNums.get(i).getLot();
                    issue = mGetWinningNums.get(i).getIssue();
                    ocode = mGetWinningNums.get(i).getOcode();
                    ArrayList<Object> tablist = alllist.get(i);
                    // The label comes from the entry's lot code, not the row position. Entries
                    // with lot "2" then "1" put the code-2 name in row 1 and the code-1 name in
                    // row 2. An entry with any other code leaves its row unchanged.
                    if ("1".equals(lot)) {
                        ((TextView) tablist.get(0)).setText("双色球");
                        ((TextView) tablist.get(1)).setText(issue);
                        ((TextView) tablist.get(2)).setText(ocode);

                    }
                    if ("2".equals(lot)) {
                        ((TextView) tablist.get(0)).setText("福彩3d");
                        ((TextView) tablist.get(1)).setText(issue);
                        ((TextView) tablist.get(2)).setText(ocode);
                    }
                    if ("3".equals(lot)) {
                        ((TextView) tablist.get(0)).setText("七乐彩");
                        ((TextView) tablist.get(1)).setText(issue);
                        ((TextView) tablist.get(2)).setText(ocode);
                    }

                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException unless the host is a FragmentActivity. The stored
        // reference is used for the request, the error alert and fragment navigation.
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout parameters on the layout's root element are not applied.
        fucaiQueryLayout = inflater.inflate(R.layout.queryfucailotteryinfo, null);
        initView();
        addListener();
        return fucaiQueryLayout;
    }

    public void initView() {
        fucai_lot1 = ((TextView) fucaiQueryLayout.findViewById(R.id.fucai_lot1));
        fucai_issue1 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_issue1);
        fucai_ocode1 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_ocode1);
        fucai_lot2 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_lot2);
        fucai_issue2 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_issue2);
        fucai_ocode2 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_ocode2);
        fucai_lot3 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_lot3);
        fucai_issue3 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_issue3);
        fucai_ocode3 = (TextView) fucaiQueryLayout.findViewById(R.id.fucai_ocode3);
        fucai_more1 = (ImageButton) fucaiQueryLayout.findViewById(R.id.fucai_more1);
        fucai_more2 = (ImageButton) fucaiQueryLayout.findViewById(R.id.fucai_more2);
        fucai_more3 = (ImageButton) fucaiQueryLayout.findViewById(R.id.fucai_more3);

        alllist = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> tablist1 = new ArrayList<Object>();
        tablist1.add(fucai_lot1);
        tablist1.add(fucai_issue1);
        tablist1.add(fucai_ocode1);
        alllist.add(tablist1);
        ArrayList<Object> tablist2 = new ArrayList<Object>();
        tablist2.add(fucai_lot2);
        tablist2.add(fucai_issue2);
        tablist2.add(fucai_ocode2);
        alllist.add(tablist2);
        ArrayList<Object> tablist3 = new ArrayList<Object>();
        tablist3.add(fucai_lot3);
        tablist3.add(fucai_issue3);
        tablist3.add(fucai_ocode3);
        alllist.add(tablist3);
    }

    public void addListener() {
        fucai_more1.setOnClickListener(this);
        fucai_more2.setOnClickListener(this);
        fucai_more3.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new request is built on every start, so returning to this fragment fetches the results
        // again. The code list matches the three codes that updateUI and onClick handle.
        mWinnumRs = new GetWinningNumRS(activity, "1,2,3", 10);
        // The handler is set before the request is queued, since the send thread may pick it up as
        // soon as it is posted.
        mWinnumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinnumRs);

    }

    @Override
    public void onClick(View v) {
        // Each button maps to one fixed code and hands it, with a new QueryLotteryMoreFragment, to
        // FragmentMangerUtils. The code is also stored in the shared lot field.
        switch (v.getId()) {
            case R.id.fucai_more1:
                lot = "1";
                FragmentMangerUtils.startquerymoreFragment(activity, lot, new QueryLotteryMoreFragment());
                break;
            case R.id.fucai_more2:
                lot = "2";
                FragmentMangerUtils.startquerymoreFragment(activity, lot, new QueryLotteryMoreFragment());
                break;
            case R.id.fucai_more3:
                lot = "3";
                FragmentMangerUtils.startquerymoreFragment(activity, lot, new QueryLotteryMoreFragment());
                break;
        }

    }

    @Override
    public void netError(Object object, String error) {

        // The error is shown through CSTTool.AlertError with a callback whose body is empty.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
            @Override
            public void execute() {
            }
        });

    }

}

/*
 * Shows the latest draw for lottery codes 12 and 13 in two fixed screen rows, and each row's
 * button opens a detail fragment for one code. onStart queues a GetWinningNumRS request for
 * "12,13" on ZMCommSendThread with this fragment as its handler. netResponse posts the reply to
 * mHandler, and the posted runnable calls updateUI. updateUI writes into the TextViews that
 * initView gathers in alllist, so onCreateView must have run first. lot, issue and ocode are
 * scratch fields shared by updateUI and onClick.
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

public class GaopincaiQueryFragment extends Fragment implements NetHandler, View.OnClickListener {

    private View gaopincaiQueryLayout;
    TextView gaopincai_lot1, gaopincai_issue1, gaopincai_ocode1, gaopincai_lot2, gaopincai_issue2, gaopincai_ocode2;
    ImageButton gaopincai_more1, gaopincai_more2;
    private FragmentActivity activity;
    /**
     * Two rows, each holding [name, issue, code] TextViews in that order. updateUI casts them back
     * by index, so initView must keep this order.
     */
    private ArrayList<ArrayList<Object>> alllist;
    ArrayList<GetWinningNumRS.WinningNumDetail> mGetWinningNums;
    String lot, issue, ocode;
    GetWinningNumRS mWinnumRs;
    /**
     * Bound to the Looper of the constructing thread, which is the UI thread when
     * LotteryQueryActGroups creates the fragment from a click.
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
                        // A reply of another type is dropped without touching the rows.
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
     * Response entry i fills screen row i; entries past the two rows are not shown.
     */
    public void updateUI(GetWinningNumRS mWinnumRs) {
        if (mWinnumRs.resCode_rev != null) {
            // A non-numeric code makes Integer.valueOf throw NumberFormatException. Only 0 fills
            // the rows.
            int code = Integer.valueOf(mWinnumRs.resCode_rev);
            Log.i("life", "mlotteryRs.resCode_rev=" + mWinnumRs.resCode_rev);
            if (code == 0) {
                mGetWinningNums = mWinnumRs.mGetWinningNums;
                // A reply with three entries fills both rows and skips the third. One with a
                // single entry fills only row 1.
                for (int i = 0; i < mGetWinningNums.size() && i < alllist.size(); i++) {
                    lot = mGetWinningNums.get(i).getLot();
                    issue = mGetWinningNums.get(i).getIssue();
                    ocode = mGetWinningNums.get(i).getOcode();
                    ArrayList<Object> tablist = alllist.get(i);
                    // The row label follows the entry's lot code. An entry with code "13" in
                    // position 0 shows the code-13 name in row 1. Codes other than 12 and 13 leave
                    // their row as it was.
                    if ("12".equals(lot)) {
                        ((TextView) tablist.get(0)).setText("十一运夺金");
                        ((TextView) tablist.get(1)).setText(issue);
                        ((TextView) tablist.get(2)).setText(ocode);

                    }
                    if ("13".equals(lot)) {
                        ((TextView) tablist.get(0)).setText("江西11选5");
                        ((TextView) tablist.get(1)).setText(issue);
                        ((TextView) tablist.get(2)).setText(ocode);
                    }

                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity or the cast throws ClassCastException.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters are not applied.
        gaopincaiQueryLayout = inflater.inflate(R.layout.querygaopincailotteryinfo, null);
        initView();
        addListener();
        return gaopincaiQueryLayout;
    }

    public void initView() {
        gaopincai_lot1 = (TextView) gaopincaiQueryLayout.findViewById(R.id.gaopincai_lot1);
        gaopincai_issue1 = (TextView) gaopincaiQueryLayout.findViewById(R.id.gaopincai_issue1);
        gaopincai_ocode1 = (TextView) gaopincaiQueryLayout.findViewById(R.id.gaopincai_ocode1);
        gaopincai_lot2 = (TextView) gaopincaiQueryLayout.findViewById(R.id.gaopincai_lot2);
        gaopincai_issue2 = (TextView) gaopincaiQueryLayout.findViewById(R.id.gaopincai_issue2);
        gaopincai_ocode2 = (TextView) gaopincaiQueryLayout.findViewById(R.id.gaopincai_ocode2);
        gaopincai_more1 = (ImageButton) gaopincaiQueryLayout.findViewById(R.id.gaopincai_more1);
        gaopincai_more2 = (ImageButton) gaopincaiQueryLayout.findViewById(R.id.gaopincai_more2);

        alllist = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> tablist1 = new ArrayList<Object>();
        tablist1.add(gaopincai_lot1);
        tablist1.add(gaopincai_issue1);
        tablist1.add(gaopincai_ocode1);
        alllist.add(tablist1);
        ArrayList<Object> tablist2 = new ArrayList<Object>();
        tablist2.add(gaopincai_lot2);
        tablist2.add(gaopincai_issue2);
        tablist2.add(gaopincai_ocode2);
        alllist.add(tablist2);
    }

    public void addListener() {
        gaopincai_more1.setOnClickListener(this);
        gaopincai_more2.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh request is queued on every start, so coming back to this fragment refetches both
        // codes.
        mWinnumRs = new GetWinningNumRS(activity, "12,13", 10);
        // The handler is set before posting, since the send thread may process the request as soon
        // as it is queued.
        mWinnumRs.handler = this;
        ZMCommSendThread.getInstance().postNetMsg(mWinnumRs);

    }

    @Override
    public void onClick(View v) {
        // Each button opens a new QueryLotteryMoreFragment for its fixed code and records that
        // code in the shared lot field.
        switch (v.getId()) {
            case R.id.gaopincai_more1:

                lot = "12";
                FragmentMangerUtils.startquerymoreFragment(activity, lot, new QueryLotteryMoreFragment());
                break;
            case R.id.gaopincai_more2:
                lot = "13";
                FragmentMangerUtils.startquerymoreFragment(activity, lot, new QueryLotteryMoreFragment());
                break;
        }

    }

    @Override
    public void netError(Object object, String error) {

        // Errors go to CSTTool.AlertError along with a callback whose body is empty.
        CSTTool.AlertError(0, mHandler, activity, new MCallBack() {
            @Override
            public void execute() {
            }
        });

    }

}

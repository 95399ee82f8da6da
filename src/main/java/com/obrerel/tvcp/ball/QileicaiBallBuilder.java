/*
 * Runs a red-ball picker of 30 numbers laid out as three rows of check boxes, with a cap of 15
 * picks, and keeps three labels showing the picks, the bet count and the cost. The constructor
 * builds the rows at once. Each box's listener updates a counter and a list of labels for its own
 * row, then calls setbetNumMoney, which reads getBetCount and getBetMoney. The counters drive the
 * count math. The lists are read only by getBetCheckString. clearKeyBoard zeroes both and rebuilds
 * every row, so each box starts unchecked.
 */
package com.obrerel.tvcp.ball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;
import java.util.Collections;

public class QileicaiBallBuilder {

    private Context context;
    private LinearLayout linear_qilecaifirst;
    private LinearLayout linear_qilecaisecond;
    private LinearLayout linear_qilecaithird;

    private TextView qilecai_notenumber;
    private TextView qilecai_money;
    private TextView tv_choosered3;

    /**
     * Counts of checked boxes in rows one, two and three. Their sum is the red-ball total that the
     * 15 cap and the bet count use.
     */
    private int hundred = 0;
    private int ten = 0;
    private int unit = 0;
    /**
     * Holds the last result of getBetCount. Only that method writes it.
     */
    private int betCount;

    /**
     * Labels of the checked boxes, one list per row, kept next to the counters. They are only read
     * when the bet string is built.
     */
    private ArrayList<String> hundredList;
    private ArrayList<String> tenList;
    private ArrayList<String> unitList;

    public QileicaiBallBuilder(Context ctx, LinearLayout linear_qilecaifirst, LinearLayout linear_qilecaisecond, LinearLayout linear_qilecaithird, TextView qilecai_notenumber, TextView qilecai_money, TextView tv_choosered3) {
        this.context = ctx;
        this.linear_qilecaifirst = linear_qilecaifirst;
        this.linear_qilecaisecond = linear_qilecaisecond;
        this.linear_qilecaithird = linear_qilecaithird;
        this.qilecai_notenumber = qilecai_notenumber;
        this.qilecai_money = qilecai_money;
        this.tv_choosered3 = tv_choosered3;
        hundredList = new ArrayList<String>();
        tenList = new ArrayList<String>();
        unitList = new ArrayList<String>();

        // The rows are built inside the constructor, so the context and all three layouts must
        // already be usable when it is called.
        initBallMenuBuilder();
    }

    private void initBallMenuBuilder() {
        LayoutInflater lif = LayoutInflater.from(context);
        createBallMethod(linear_qilecaifirst, 1, lif);
        createBallMethod(linear_qilecaisecond, 2, lif);
        createBallMethod(linear_qilecaithird, 3, lif);
    }

    /**
     * Each call loops over 1 to 30 but only adds the boxes whose number falls in the band for its
     * row: row 1 gets 01 to 10, row 2 gets 11 to 20 and row 3 gets 21 to 30. The other inflated
     * items are never attached. Any other row number adds nothing.
     */
    public void createBallMethod(LinearLayout linear_which, int number, LayoutInflater lif) {
        for (int i = 1; i <= 30; i++) {
            View lay = lif.inflate(R.drawable.ball_menu_item_red, null);
            final CheckBox checkBox = (CheckBox) lay.findViewById(R.id.ballmenuitem_cbx_ballRed);

            if (number == 1 && i <= 10) {
                // Numbers below 10 are zero-padded, so every label has two digits and the string
                // sort in getBetCheckString matches numeric order.
                if (i < 10) {
                    checkBox.setText("0" + i);
                }
                if (i == 10) {
                    checkBox.setText(i + "");
                }

                checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                linear_which.addView(checkBox);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {
                            buttonView.setClickable(true);
                            // The counter goes up before the cap check, so getRedBallCount already
                            // includes this pick. A pick that would make 16 is unchecked again and
                            // a toast states the 15-ball limit.
                            hundred++;

                            if (getRedBallCount() > 15) {
                                MyToast.createToast(context, "红球不能超过15个", Toast.LENGTH_LONG, 50, 10);
                                buttonView.setChecked(false);
                                hundred--;
                            } else {
                                checkBox.setTextColor(Color.WHITE);
                                hundredList.add(buttonView.getText().toString());
                                setbetNumMoney();
                            }
                        } else {
                            // On uncheck, the label is removed by value and the three display
                            // labels are refreshed.
                            checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                            hundredList.remove(buttonView.getText().toString());
                            hundred--;
                            setbetNumMoney();
                        }
                    }
                });
            }

            // Same flow as row one, for numbers 11 to 20. These labels already have two digits, so
            // no padding is needed.
            if (number == 2 && i <= 20 && i >= 11) {
                checkBox.setText(i + "");
                checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                linear_which.addView(checkBox);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {
                            ten++;
                            buttonView.setClickable(true);
                            if (getRedBallCount() > 15) {

                                MyToast.createToast(context, "红球不能超过15个", 1, 50, 0);
                                buttonView.setChecked(false);
                                ten--;
                            } else {
                                checkBox.setTextColor(Color.WHITE);
                                tenList.add(buttonView.getText().toString());
                                setbetNumMoney();
                            }
                        } else {
                            checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                            tenList.remove(buttonView.getText().toString());
                            ten--;
                            setbetNumMoney();
                        }
                    }
                });
            }

            // Same flow again, for numbers 21 to 30. This row shows its limit message with a plain
            // Toast.
            if (number == 3 && i >= 21 && i <= 30) {
                checkBox.setText(i + "");
                checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                linear_which.addView(checkBox);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isChecked()) {
                            unit++;
                            buttonView.setClickable(true);
                            if (getRedBallCount() > 15) {
                                Toast.makeText(context, "红球不能超过15个", 1000).show();
                                buttonView.setChecked(false);
                                unit--;
                            } else {
                                checkBox.setTextColor(Color.WHITE);
                                unitList.add(buttonView.getText().toString());
                                setbetNumMoney();
                            }
                        } else {
                            checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                            unitList.remove(buttonView.getText().toString());
                            unit--;
                            setbetNumMoney();
                        }
                    }

                });
            }
        }
    }

    public void setbetNumMoney() {
        // This sum is the same value getRedBallCount returns.
        int viewRed = hundred + ten + unit;

        tv_choosered3.setText(viewRed + "");//选择的红球数目
        qilecai_notenumber.setText(getBetCount() + "");//注数
        qilecai_money.setText(getBetMoney() + "");//投注的金额
    }

    public int getHundred() {
        return hundred;
    }

    public int getTen() {
        return ten;
    }

    public int getUnit() {
        return unit;
    }

    public int getRedBallCount() {
        return hundred + ten + unit;
    }

    /**
     * 注数的算法
     */
    public int getBetCount() {
        // The seven falling factors of n, divided by 720 and then by 7 (5040 in all), give the
        // number of ways to choose 7 of n. For n=8: 40320/720=56, then 56/7=8. With fewer than 7
        // picks one factor is zero, so the result is 0. At the 15-ball cap the product is
        // 32432400, which fits in an int and gives 6435. Dividing by 720 first stays exact because
        // the product is always divisible by 5040.
        betCount = getRedBallCount() * (getRedBallCount() - 1) * (getRedBallCount() - 2) * (getRedBallCount() - 3) * (getRedBallCount() - 4) * (getRedBallCount() - 5) * (getRedBallCount() - 6);
        betCount = betCount / 720 / 7;

        return betCount;
    }

    /**
     * 花费的钱是注数的二倍
     */
    public int getBetMoney() {
        // For example, 8 picks give 8 bets, which cost 16.
        return getBetCount() * 2;
    }

    /**
     * Zeroes the counters and the lists, then rebuilds each row. removeAllViews must run before
     * createBallMethod, or the new boxes would be added after the old ones. The labels are set to
     * "0" directly, which matches what setbetNumMoney would show for zero picks.
     */
    public void clearKeyBoard() {
        hundred = 0;
        ten = 0;
        unit = 0;
        hundredList.clear();
        tenList.clear();
        unitList.clear();
        LayoutInflater lif = LayoutInflater.from(context);
        linear_qilecaifirst.removeAllViews();
        createBallMethod(linear_qilecaifirst, 1, lif);
        linear_qilecaisecond.removeAllViews();
        createBallMethod(linear_qilecaisecond, 2, lif);
        linear_qilecaithird.removeAllViews();
        createBallMethod(linear_qilecaithird, 3, lif);

        tv_choosered3.setText("0");
        qilecai_notenumber.setText("0");
        qilecai_money.setText("0");
    }

    public String getBetCheckString() {
        StringBuilder sb = new StringBuilder();

        //从小到大排序
        Collections.sort(hundredList);
        Collections.sort(tenList);
        Collections.sort(unitList);

        // The sorts above work in place, so the lists stay sorted after this call. The order is by
        // string, but it equals numeric order because every label has two digits.
        for (int i = 0; i < hundredList.size(); i++) {
            sb.append(hundredList.get(i));
            sb.append(",");
        }

        // Rows are appended in order, one, two, three. For example, row one {"05","02"} and row
        // two {"13"} give "02,05,13".
        for (int i = 0; i < tenList.size(); i++) {
            sb.append(tenList.get(i));
            sb.append(",");
        }

        for (int i = 0; i < unitList.size(); i++) {
            sb.append(unitList.get(i));
            sb.append(",");
        }

        // Only the trailing comma is removed. With no picks there is no comma, and an empty string
        // is returned.
        int lastComma = sb.lastIndexOf(",");
        if (lastComma >= 0) {
            sb.deleteCharAt(lastComma);
        }
        return sb.toString();
    }

}

/*
 * Builds the number panel for an eleven-ball pick-N bet in one of two modes chosen by the method
 * string. "putong" shows one row of 01 to 11, and "dantuo" shows a banker row (胆码) and a drag row
 * (拖码) in two containers. Checkbox listeners keep the selection lists and counters in step, then
 * call setbetNumMoney, which derives the bet count as a combination count from those counters.
 * With any other method string no boxes are built, getBetCount returns 0 and getBetCheckString
 * returns an empty string.
 */
package com.obrerel.tvcp.ball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @description 十一运任选N投注面板
 */
public class ShiyiyunRenNBallBuilder {

    private Context context;
    private LinearLayout linear_shiyiyunqian1unit;
    private TextView shiyiyunqian1_notenumber;
    private TextView shiyiyunqian1_money;
    /**
     * Second container, filled only in "dantuo" mode, where it holds the drag row.
     */
    private LinearLayout linear_shiyiyunrenunithundred;

    /**
     * Labels checked in the first row, which are plain picks or bankers depending on the mode,
     * stored as two-digit strings such as "05".
     */
    private ArrayList<String> unitList;
    /**
     * Labels checked in the drag row; it stays empty in "putong" mode.
     */
    private ArrayList<String> hundredList;

    String method;

    /**
     * unit counts the checked boxes of the first row and hundred those of the drag row. maxcount
     * sets the bet size: a plain bet uses maxcount+1 numbers, and in "dantuo" it is also the most
     * bankers allowed.
     */
    public int unit = 0;
    public int hundred = 0;
    public int maxcount = 1;

    public ShiyiyunRenNBallBuilder(Context context, int maxcount, String method
            ,LinearLayout linear_shiyiyunqian1unit
            ,LinearLayout linear_shiyiyunrenunithundred
            , TextView shiyiyunqian1_notenumber, TextView shiyiyunqian1_money

    ) {
        this.context = context;
        this.maxcount = maxcount;
        this.linear_shiyiyunrenunithundred = linear_shiyiyunrenunithundred;

        this.linear_shiyiyunqian1unit = linear_shiyiyunqian1unit;
        this.shiyiyunqian1_notenumber = shiyiyunqian1_notenumber;
        this.shiyiyunqian1_money = shiyiyunqian1_money;

        this.unitList = new ArrayList<String>();

        this.method = method;
        this.hundredList = new ArrayList<String>();


        initBallMenuBuilder();
    }

    private void initBallMenuBuilder() {
        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        // The two checks are separate ifs, so a method string that matches neither leaves both
        // containers empty.
        if ("putong".equals(method)) {
            createBallMethod(linear_shiyiyunqian1unit, localLayoutInflater);
        }
        if ("dantuo".equals(method)) {
            createBallMethod2(linear_shiyiyunqian1unit, localLayoutInflater);
            createBallMethod3(linear_shiyiyunrenunithundred, localLayoutInflater);
        }
    }

    /**
     * 胆码
     */
    public void createBallMethod2(final LinearLayout linear_which, LayoutInflater localLayoutInflater) {
        TextView tv = new TextView(context);
        tv.setText("胆码：");
        tv.setTextSize(22);
        linear_which.addView(tv);

        for (int i = 1; i <= 11; i++) {
            final CheckBox localCheckBox = (CheckBox) localLayoutInflater.inflate(R.drawable.ball_menu_item_red,null).findViewById(R.id.ballmenuitem_cbx_ballRed);
            if (i > 0 && i < 10)
            {
                localCheckBox.setText("0" + i);
            }
            else
            {
                localCheckBox.setText("" + i);
            }
            localCheckBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
            linear_which.addView(localCheckBox);

            localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        buttonView.setClickable(true);

                        // unit is raised before the cap test so the test sees the count including
                        // this pick; every rejection path lowers it again.
                        unit++;
                        if (unit <= maxcount) {
                            unitList.add(buttonView.getText().toString());

                            // Rejects a banker that is already chosen as a drag number. It shows a
                            // toast saying the two may not match, takes the entry out of unitList
                            // and unchecks the box, so the colour and totals stay unchanged.
                            for (int i = 0; i < hundredList.size(); i++) {
                                if (hundredList.size() > 0 && unitList.size() > 0 && (unitList.contains(hundredList.get(i)))) {
                                    MyToast.createToast(context, "胆码和拖码不能相同", 1000, 50, 10);
                                    unitList.remove(hundredList.get(i));
                                    buttonView.setChecked(false);
                                    unit--;
                                    return ;
                                }
                            }

                            localCheckBox.setTextColor(Color.WHITE);

                            setbetNumMoney();
                        }else {
                            // Over the cap the pick is undone with a toast naming the limit; for
                            // example, with maxcount 4 a fifth banker is refused.
                            MyToast.createToast(context, "最多选择" +maxcount+ "个胆码", 1000, 50, 10);
                            unitList.remove(buttonView.getText().toString());
                            buttonView.setChecked(false);
                            unit--;
                        }
                    } else {
                        localCheckBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));

                        unitList.remove(buttonView.getText().toString());
                        unit--;

                        setbetNumMoney();
                    }
                }
            });
        }
    }

    /**
     * 拖码
     */
    public void createBallMethod3(final LinearLayout linear_which, LayoutInflater localLayoutInflater) {
        TextView tv = new TextView(context);
        tv.setText("拖码：");
        tv.setTextSize(22);
        linear_which.addView(tv);

        for (int i = 1; i <= 11; i++) {
            final CheckBox localCheckBox = (CheckBox) localLayoutInflater.inflate(R.drawable.ball_menu_item_red,null).findViewById(R.id.ballmenuitem_cbx_ballRed);
            if (i > 0 && i < 10)
            {
                localCheckBox.setText("0" + i);
            }
            else
            {
                localCheckBox.setText("" + i);
            }
            localCheckBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
            linear_which.addView(localCheckBox);

            localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        buttonView.setClickable(true);
                        // hundred and hundredList are updated before the limit test, unlike the
                        // banker row, so both rejection paths below undo both of them.
                        hundred++;
                        hundredList.add(buttonView.getText().toString());

                        // The drag row accepts at most 10 numbers; an eleventh is undone with a
                        // toast.
                        if (hundred <= 10) {

                            // Mirror of the banker test: a drag number that matches a chosen
                            // banker is removed and its box unchecked.
                            for (int i = 0; i < unitList.size(); i++) {
                                if (unitList.size() > 0 && hundredList.size() > 0 && hundredList.contains(unitList.get(i))) {
                                    MyToast.createToast(context, "胆码和拖码不能相同", 1000, 50, 10);
                                    hundredList.remove(unitList.get(i));
                                    buttonView.setChecked(false);
                                    hundred--;
                                    return ;
                                }
                            }

                            localCheckBox.setTextColor(Color.WHITE);

                            setbetNumMoney();
                        }else {
                            MyToast.createToast(context, "最多选择10个胆码", 1000, 50, 10);
                            hundredList.remove(buttonView.getText().toString());
                            buttonView.setChecked(false);
                            hundred--;
                        }
                    } else {
                        localCheckBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));

                        hundredList.remove(buttonView.getText().toString());
                        hundred--;

                        setbetNumMoney();
                    }
                }
            });
        }
    }

    public void createBallMethod(final LinearLayout linear_which, LayoutInflater localLayoutInflater) {
        TextView tv = new TextView(context);
        tv.setText("选号：");
        tv.setTextSize(22);
        linear_which.addView(tv);

        // Plain mode behaves like a single-pick panel: no cap, no cross-row test, and each change
        // just updates unitList and unit.
        for (int i = 1; i <= 11; i++) {
            final CheckBox localCheckBox = (CheckBox) localLayoutInflater.inflate(R.drawable.ball_menu_item_red,null).findViewById(R.id.ballmenuitem_cbx_ballRed);
            if (i > 0 && i < 10)
            {
                localCheckBox.setText("0" + i);
            }
            else
            {
                localCheckBox.setText("" + i);
            }
            localCheckBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
            linear_which.addView(localCheckBox);

            localCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (buttonView.isChecked()) {
                        localCheckBox.setTextColor(Color.WHITE);
                        buttonView.setClickable(true);

                        unitList.add(buttonView.getText().toString());
                        unit++;

                        setbetNumMoney();
                    } else {
                        localCheckBox.setTextColor(context.getResources().getColor(
                                R.color.cst_color_black));

                        unitList.remove(buttonView.getText().toString());
                        unit--;

                        setbetNumMoney();
                    }
                }
            });
        }

    }

    public void setbetNumMoney() {
        // Both figures are recomputed from the counters on every change, so they always reflect
        // the current selection.
        shiyiyunqian1_notenumber.setText(getBetCount() + "");
        shiyiyunqian1_money.setText(getBetMoney() + "");
    }


    /**
     * 投注共计
     */
    public int getBetCount() {
        // 普通：C(unit, maxcount+1)；胆拖：C(hundred, maxcount-unit+1)
        if ("putong".equals(method)) {
            // The loop multiplies unit-count+1 up to unit and divides by count!. Example: maxcount
            // 1 and unit 3 give count 2, numerator 2·3=6, denominator 2, so 3 bets. With fewer
            // than count picks one factor is zero, so the result is 0.
            int denominator = 1, numerator = 1;
            for (int i = 1, count = maxcount + 1; i <= count; i++) {
                denominator *= i;
                numerator *= unit - (count - i);
            }
            if (numerator/denominator <= 0) {
                return 0;
            }else {
                return numerator/denominator;
            }
        }else if ("dantuo".equals(method)) {
            // A bet needs at least one banker, at least one drag and maxcount+2 numbers in total;
            // otherwise the count is 0 before any arithmetic.
            if ((unit + hundred) < (maxcount + 2) || unit == 0 || hundred == 0) {
                return 0;
            }
            // temp is the number of drags that fill a bet beside the bankers. The banker listener
            // keeps unit at most maxcount, so temp is at least 1. Example: maxcount 4, unit 2,
            // hundred 4 give temp 3, numerator 2·3·4=24, denominator 6, so 4 bets.
            int denominator = 1, numerator = 1, temp = maxcount - unit + 1;
            for (int i = 1, count = temp; i <= count; i++) {
                denominator *= i;
                numerator *= hundred - (count - i);
            }
            if (numerator/denominator <= 0) {
                return 0;
            }else {
                return numerator/denominator;
            }
        }
        // Reached only when the method string matches neither mode.
        return 0;
    }

    public int getBetMoney() {
        // Each bet costs 2, so the 4 bets in the example above cost 8.
        return getBetCount() * 2;
    }

    public void clearKeyBoard() {
        // The panels are rebuilt instead of unchecked, because unchecking fires the listeners,
        // which would decrement the counters just set to zero.
        if ("putong".equals(method)) {
            unit = 0;
            unitList.clear();

            LayoutInflater localLayoutInflater = LayoutInflater.from(context);
            linear_shiyiyunqian1unit.removeAllViews();
            createBallMethod(linear_shiyiyunqian1unit, localLayoutInflater);

            shiyiyunqian1_notenumber.setText("0");
            shiyiyunqian1_money.setText("0");
        }
        // In "dantuo" mode both rows and both lists are cleared, then both rows are rebuilt, each
        // with its own label.
        if ("dantuo".equals(method)) {
            unit = 0;
            hundred = 0;
            hundredList.clear();
            unitList.clear();

            LayoutInflater localLayoutInflater = LayoutInflater.from(context);
            linear_shiyiyunqian1unit.removeAllViews();
            linear_shiyiyunrenunithundred.removeAllViews();
            createBallMethod2(linear_shiyiyunqian1unit, localLayoutInflater);
            createBallMethod3(linear_shiyiyunrenunithundred, localLayoutInflater);

            shiyiyunqian1_notenumber.setText("0");
            shiyiyunqian1_money.setText("0");
        }
    }

    /**
     * In plain mode the result is the sorted picks joined by commas, like "02,05,09"; in "dantuo"
     * mode it is the bankers, a hyphen, then the drags, like "01,03-05,07,09".
     */
    public String getBetCheckString() {
        StringBuilder sb = new StringBuilder();
        if ("putong".equals(method)) {
            Collections.sort(unitList);
            for (int i = 0; i < unitList.size(); i++) {
                sb.append(unitList.get(i));
                sb.append(",");
            }
            // Needs at least one pick: on an empty list lastIndexOf returns -1 and deleteCharAt
            // throws.
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        if ("dantuo".equals(method)) {


            // Sorting the string labels gives numeric order because every label is zero-padded to
            // two digits.
            Collections.sort(unitList);
            Collections.sort(hundredList);

            for (int i = 0; i < unitList.size(); i++) {
                sb.append(unitList.get(i));
                sb.append(",");
            }
            // Both lists must be non-empty here, for the same reason as in plain mode; without the
            // deletion a trailing comma would sit before the hyphen.
            sb.deleteCharAt(sb.lastIndexOf(","));
            sb.append("-");
            for (int i = 0; i < hundredList.size(); i++) {
                sb.append(hundredList.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.lastIndexOf(","));

        }
        return sb.toString();
    }

}

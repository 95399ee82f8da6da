/*
 * Builds a selection panel of eleven numbered checkboxes, one per ball from 01 to 11, and keeps a
 * running tally of the numbers picked. Each checkbox listener updates the list of picked numbers
 * and the counter together, then refreshes the two supplied text views with the bet count and
 * amount. Callers read the results through getBetCount, getBetMoney and getBetCheckString, and
 * call clearKeyBoard to start over.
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

import java.util.ArrayList;
import java.util.Collections;

/**
 * @description 十一运1个任选投注面板
 */
public class ShiyiyunRen1BallBuilder {

    private Context context;
    // 十一运1个任选
    private LinearLayout linear_shiyiyunqian1unit;
    private TextView shiyiyunqian1_notenumber;
    private TextView shiyiyunqian1_money;

    /**
     * Number of checked boxes; each picked number is one bet here, so this is also the bet count.
     * The listeners keep it in step with unitList.
     */
    public int unit = 0;

    /**
     * Labels of the checked boxes, such as "03", in click order until getBetCheckString sorts
     * them.
     */
    private ArrayList<String> unitList;

    public ShiyiyunRen1BallBuilder(Context context, LinearLayout linear_shiyiyunqian1unit, TextView shiyiyunqian1_notenumber, TextView shiyiyunqian1_money) {
        this.context = context;
        this.linear_shiyiyunqian1unit = linear_shiyiyunqian1unit;
        this.shiyiyunqian1_notenumber = shiyiyunqian1_notenumber;
        this.shiyiyunqian1_money = shiyiyunqian1_money;

        this.unitList = new ArrayList<String>();

        initBallMenuBuilder();
    }

    private void initBallMenuBuilder() {
        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        createBallMethod(linear_shiyiyunqian1unit, localLayoutInflater);
    }

    public void createBallMethod(final LinearLayout linear_which, LayoutInflater localLayoutInflater) {
        for (int i = 1; i <= 11; i++) {
            final CheckBox localCheckBox = (CheckBox) localLayoutInflater.inflate(R.drawable.ball_menu_item_red,null).findViewById(R.id.ballmenuitem_cbx_ballRed);
            // Numbers below 10 get a leading zero so every label has two characters, which makes
            // the string sort in getBetCheckString match numeric order ("02" before "10").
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

    /**
     * 设置投注金额等
     */
    public void setbetNumMoney() {
        shiyiyunqian1_notenumber.setText(unit + "");
        // Each bet costs 2, so three picked numbers show 3 and 6.
        shiyiyunqian1_money.setText(unit * 2 + "");
    }

    /**
     * 投注共计
     */
    public int getBetCount() {
        return unit;
    }

    public int getBetMoney() {
        return unit * 2;
    }

    public void clearKeyBoard() {
        unit = 0;
        unitList.clear();

        // The boxes are rebuilt rather than unchecked, because unchecking would fire their
        // listeners and push unit below the zero just set.
        LayoutInflater localLayoutInflater = LayoutInflater.from(context);
        linear_shiyiyunqian1unit.removeAllViews();
        createBallMethod(linear_shiyiyunqian1unit, localLayoutInflater);

        shiyiyunqian1_notenumber.setText("0");
        shiyiyunqian1_money.setText("0");
    }

    /**
     * 获得投注信息
     */
    public String getBetCheckString() {
        // Joins the sorted picks with commas, so picks 07 and 02 give "02,07". At least one number
        // must be picked: with an empty list lastIndexOf returns -1 and deleteCharAt throws
        // StringIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder();
        Collections.sort(unitList);
        for (int i = 0; i < unitList.size(); i++) {
            sb.append(unitList.get(i));
            sb.append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        return sb.toString();
    }

}

/*
 * Builds a grid of numbered check boxes for picking red balls 01 to 35 and blue balls 01 to 12,
 * spread over four red rows and three blue rows, and keeps the bet totals in step with every tick.
 * The constructor stores the rows and four summary text views, then fills the rows. Each box's
 * listener updates a per-row counter and a per-row label list, tests the red-count and money
 * limits against the new totals, and calls setbetNumMoney to refresh the displayed counts, bet
 * number and money. clearKeyBoard resets all of this state and rebuilds the rows, and
 * getBetCheckString turns the stored labels into a sorted "reds|blues" string.
 */
package com.obrerel.tvcp.ball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One instance owns the selection state for one set of rows; the counters and lists are changed
 * only by the check box listeners and by clearKeyBoard.
 */
public class DaletouBallBuilder {

    private Context context;
    /**
     * Rows that hold the red boxes, as filled by createredBallMethod: first 01 to 09, second 10 to
     * 18, third 19 to 27, fourth 28 to 35.
     */
    private LinearLayout linear_daletoured_first;
    private LinearLayout linear_daletoured_secound;
    private LinearLayout linear_daletoured_third;
    private LinearLayout linear_daletoured_fourth;
    /**
     * Rows for the blue boxes: first 01 to 04, second 05 to 08, third 09 to 12.
     */
    LinearLayout linear_daletoublue_first;
    LinearLayout linear_daletoublue_secound;
    LinearLayout linear_daletoublue_third;

    /**
     * Summary views written by setbetNumMoney and clearKeyBoard: the counts of chosen blue and red
     * balls, the number of bets, and the money.
     */
    private TextView dlt_chooseblue;
    private TextView dlt_choosered;
    private TextView dlt_tv_betNum;
    private TextView dlt_tv_money;

    /**
     * Holds the result of the latest getBetCount call and is overwritten on every call.
     */
    private int betCount;//确定投注注数

    /**
     * Number of checked boxes in each row; getRedBallCount, getBlueBallCount and getBetCount sum
     * these, so each listener raises its own counter on check and lowers it on uncheck.
     */
    private int red_first = 0;
    private int red_secound = 0;
    private int red_third = 0;
    private int red_fourth = 0;
    private int blue_first = 0;
    private int blue_secound = 0;
    private int blue_third = 0;

    /**
     * Labels of the checked boxes per row, kept in tick order until getBetCheckString sorts them
     * in place; a label is added only after a check passes the limits.
     */
    private ArrayList<String> redfirstList;
    private ArrayList<String> redsecoundList;
    private ArrayList<String> redthirdList;
    private ArrayList<String> redfourthList;
    private ArrayList<String> bluefirstList;
    private ArrayList<String> bluesecoundList;
    private ArrayList<String> bluethirdList;

    public DaletouBallBuilder(Context context,
                              LinearLayout linear_daletoured_first,
                              LinearLayout linear_daletoured_secound,
                              LinearLayout linear_daletoured_third,
                              LinearLayout linear_daletoured_fourth,
                              LinearLayout linear_daletoublue_first,
                              LinearLayout linear_daletoublue_secound,
                              LinearLayout linear_daletoublue_third, TextView dlt_choosered,
                              TextView dlt_chooseblue,
                              TextView dlt_tv_betNum, TextView dlt_tv_money) {
        // The lists are created before initBallMenuBuilder so that every listener it installs has
        // a list to write to.
        this.context = context;
        this.linear_daletoured_first = linear_daletoured_first;
        this.linear_daletoured_secound = linear_daletoured_secound;
        this.linear_daletoured_third = linear_daletoured_third;
        this.linear_daletoured_fourth = linear_daletoured_fourth;
        this.linear_daletoublue_first = linear_daletoublue_first;
        this.linear_daletoublue_secound = linear_daletoublue_secound;
        this.linear_daletoublue_third = linear_daletoublue_third;
        this.dlt_tv_betNum = dlt_tv_betNum;
        this.dlt_tv_money = dlt_tv_money;
        this.dlt_choosered = dlt_choosered;
        this.dlt_chooseblue = dlt_chooseblue;
        redfirstList = new ArrayList<String>();
        redsecoundList = new ArrayList<String>();
        redthirdList = new ArrayList<String>();
        redfourthList = new ArrayList<String>();
        bluefirstList = new ArrayList<String>();
        bluesecoundList = new ArrayList<String>();
        bluethirdList = new ArrayList<String>();
        initBallMenuBuilder();
    }

    /**
     * Uses one inflater for all seven rows; the group number passed with each row decides which
     * range of labels lands in it.
     */
    private void initBallMenuBuilder() {
        LayoutInflater inflater = LayoutInflater.from(context);

        createredBallMethod(linear_daletoured_first, 1, inflater);
        createredBallMethod(linear_daletoured_secound, 2, inflater);
        createredBallMethod(linear_daletoured_third, 3, inflater);
        createredBallMethod(linear_daletoured_fourth, 4, inflater);

        createblueBallMethod(linear_daletoublue_first, 1, inflater);
        createblueBallMethod(linear_daletoublue_secound, 2, inflater);
        createblueBallMethod(linear_daletoublue_third, 3, inflater);
    }

    /**
     * Walks i from 1 to 35 and, for the given group number, adds only the boxes in that group's
     * range, so the four calls together cover every red number once. Each added box gets its own
     * listener bound to this group's counter and list.
     */
    public void createredBallMethod(LinearLayout linear_which, int number, LayoutInflater inflater) {

        for (int i = 1; i <= 35; i++) {
            // An item is inflated on every pass, but only values inside this group's range are
            // labelled and added to the row.
            View ballbBuilderItemView_red = inflater.inflate(R.drawable.ball_menu_item_red, null);
            final CheckBox checkBox = (CheckBox) ballbBuilderItemView_red.findViewById(R.id.ballmenuitem_cbx_ballRed);

            if (number == 1) {
                if (i <= 9) {
                    // Single-digit numbers get a leading zero so every label is two characters;
                    // getBetCheckString depends on this, since string sorting puts "01" before
                    // "09", while "1" would sort after "09".
                    checkBox.setText("0" + i);
                    checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                    linear_which.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (buttonView.isChecked()) {
                                buttonView.setClickable(true);
                                // The counter is raised before the limits are tested so
                                // getRedBallCount and getBetMoney see the selection as it would be
                                // with this box included.
                                red_first++;
                                // The red limit is tested first, so more than 18 reds is refused
                                // before the money check runs.
                                if (getRedBallCount() > 18) {
                                    MyToast.createToast(
                                            context,
                                            "红球不能超过18个", 1000, 50, 0);
                                    buttonView.setChecked(false);
                                    red_first--;
                                } else if (getBetMoney() > 20000) {
                                    MyToast.createToast(
                                            context, "单注不能超过2万元", 1000, 50, 0);
                                    buttonView.setChecked(false);
                                    red_first--;
                                    setbetNumMoney();
                                } else {
                                    // Only an accepted pick turns white and has its label added to
                                    // the row's list.
                                    checkBox.setTextColor(Color.WHITE);
                                    redfirstList.add(buttonView.getText().toString());
                                    setbetNumMoney();
                                }

                            } else {
                                // Unchecking restores the resource colour, drops this label from
                                // the row's list and lowers the counter before the totals are
                                // refreshed.
                                checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                redfirstList.remove(buttonView.getText()
                                        .toString());
                                red_first--;
                                setbetNumMoney();
                            }

                        }
                    });
                }

            }
            // Same flow as group 1 for labels 10 to 18, except that the limit messages use the
            // platform Toast instead of MyToast.
            if (number == 2) {
                if (i <= 18 && i >= 10) {
                    checkBox.setText(i + "");
                    checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                    linear_which.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (buttonView.isChecked()) {

                                red_secound++;
                                buttonView.setClickable(true);
                                if (getRedBallCount() > 18) {
                                    Toast.makeText(context, "红球不能超过18个",
                                            1000).show();
                                    buttonView.setChecked(false);
                                    red_secound--;
                                } else if (getBetMoney() > 20000) {
                                    Toast.makeText(context, "单注不能超过2万元",
                                            1000).show();
                                    buttonView.setChecked(false);
                                    red_secound--;
                                    setbetNumMoney();
                                } else {
                                    checkBox.setTextColor(Color.WHITE);
                                    redsecoundList.add(buttonView.getText()
                                            .toString());
                                    setbetNumMoney();
                                }

                            } else {
                                checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                redsecoundList.remove(buttonView.getText()
                                        .toString());
                                red_secound--;

                                setbetNumMoney();

                            }

                        }
                    });

                }
            }

            // Labels 19 to 27, with the same flow and limits as the other red groups.
            if (number == 3) {
                if (i >= 19 && i <= 27) {
                    checkBox.setText(i + "");
                    checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                    linear_which.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (buttonView.isChecked()) {
                                red_third++;
                                buttonView.setClickable(true);
                                if (getRedBallCount() > 18) {
                                    Toast.makeText(context, "红球不能超过18个",
                                            1000).show();
                                    buttonView.setChecked(false);
                                    red_third--;
                                } else if (getBetMoney() > 20000) {
                                    Toast.makeText(context, "单注不能超过2万元",
                                            1000).show();
                                    buttonView.setChecked(false);
                                    red_third--;
                                    setbetNumMoney();
                                } else {
                                    checkBox.setTextColor(Color.WHITE);
                                    redthirdList.add(buttonView.getText()
                                            .toString());
                                    setbetNumMoney();
                                }

                            } else {
                                checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                redthirdList.remove(buttonView.getText()
                                        .toString());
                                red_third--;
                                setbetNumMoney();
                            }
                        }
                    });
                }

            }

            // Labels 28 to 35; because i stops at 35, the upper bound needs no test.
            if (number == 4) {
                if (i >= 28) {
                    checkBox.setText(i + "");
                    checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                    linear_which.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (buttonView.isChecked()) {
                                buttonView.setClickable(true);
                                red_fourth++;
                                if (getRedBallCount() > 18) {
                                    Toast.makeText(context, "红球不能超过18个",
                                            1000).show();
                                    buttonView.setChecked(false);

                                    red_fourth--;
                                } else if (getBetMoney() > 20000) {
                                    Toast.makeText(context, "单注不能超过2万元",
                                            1000).show();
                                    buttonView.setChecked(false);
                                    red_fourth--;

                                    setbetNumMoney();
                                } else {
                                    checkBox.setTextColor(Color.WHITE);
                                    redfourthList.add(buttonView.getText()
                                            .toString());
                                    setbetNumMoney();
                                }

                            } else {
                                checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                redfourthList.remove(buttonView.getText()
                                        .toString());
                                red_fourth--;
                                setbetNumMoney();
                            }
                        }
                    });
                }

            }

        }

    }

    /**
     * Blue counterpart of createredBallMethod over 1 to 12; blue boxes have no count limit of
     * their own and are refused only by the money limit.
     */
    public void createblueBallMethod(LinearLayout linear_which, int number, LayoutInflater inflater) {
        for (int i = 1; i <= 12; i++) {
            View ballbBuilderItemView_blue = inflater.inflate(R.drawable.ball_menu_item_blue, null);
            final CheckBox checkBox = (CheckBox) ballbBuilderItemView_blue.findViewById(R.id.ballmenuitem_cbx_ballBlue);

            if (number == 1) {
                if (i <= 4) {
                    // The leading zero keeps blue labels two characters long, as with the reds.
                    checkBox.setText("0" + i);
                    checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                    linear_which.addView(checkBox);
                    checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (buttonView.isChecked()) {
                                buttonView.setClickable(true);
                                blue_first++;
                                // A bet needs two blues, so a first blue leaves the money at 0;
                                // with 5 reds, a second blue makes 1*1=1 bet, costing 2.
                                if (getBetMoney() > 20000) {
                                    MyToast.createToast(context, "单注不能超过2万元", 1000, 50, 0);
                                    buttonView.setChecked(false);
                                    blue_first--;
                                    setbetNumMoney();
                                } else {
                                    checkBox.setTextColor(Color.WHITE);
                                    bluefirstList.add(buttonView.getText().toString());
                                    setbetNumMoney();
                                }

                            } else {
                                checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                bluefirstList.remove(buttonView.getText().toString());
                                blue_first--;
                                setbetNumMoney();
                            }

                        }
                    });
                }

            }
                // Labels 05 to 08, each padded with a zero.
                if (number == 2) {
                    if (i <= 8 && i >= 5) {
                        checkBox.setText("0" + i);
                        checkBox.setTypeface(Typeface.create(Typeface.SERIF,
                                Typeface.BOLD));
                        linear_which.addView(checkBox);
                        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                if (buttonView.isChecked()) {
                                    buttonView.setClickable(true);
                                    blue_secound++;
                                    if (getBetMoney() > 20000) {
                                        Toast.makeText(context, "单注不能超过2万元",
                                                1000).show();
                                        buttonView.setChecked(false);
                                        blue_secound--;
                                        setbetNumMoney();
                                    } else {
                                        checkBox.setTextColor(Color.WHITE);
                                        bluesecoundList.add(buttonView
                                                .getText().toString());
                                        setbetNumMoney();
                                    }
                                } else {
                                    checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                    bluesecoundList.remove(buttonView.getText()
                                            .toString());
                                    blue_secound--;
                                    setbetNumMoney();
                                }

                            }
                        });
                    }
                }

                if (number == 3) {
                    if (i >= 9 && i <= 12) {
                        // Only 9 needs padding in this group; 10 to 12 are already two characters.
                        if (i == 9) {
                            checkBox.setText("0" + i);
                        } else {
                            checkBox.setText(i + "");
                        }
                        checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                        linear_which.addView(checkBox);
                        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                                         boolean isChecked) {
                                if (buttonView.isChecked()) {
                                    buttonView.setClickable(true);
                                    blue_third++;
                                    if (getBetMoney() > 20000) {
                                        Toast.makeText(context, "单注不能超过2万元",
                                                1000).show();
                                        buttonView.setChecked(false);
                                        blue_third--;
                                        setbetNumMoney();
                                    } else {
                                        checkBox.setTextColor(Color.WHITE);
                                        bluethirdList.add(buttonView.getText()
                                                .toString());
                                        setbetNumMoney();
                                    }

                                } else {
                                    checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
                                    bluethirdList.remove(buttonView.getText()
                                            .toString());
                                    blue_third--;
                                    setbetNumMoney();
                                }
                            }
                        });
                    }
                }
        }
    }

    /**
     * Writes the red and blue counts, then the bet number and money, with getBetCount recomputed
     * on each call. If either value is negative, both fields show "异常" instead of a number.
     */
    public void setbetNumMoney() {
        dlt_choosered.setText(getRedBallCount() + "");
        dlt_chooseblue.setText(getBlueBallCount() + "");
        if (getBetCount() >= 0 && getBetMoney() >= 0) {
            dlt_tv_betNum.setText(getBetCount() + "");
            dlt_tv_money.setText(getBetMoney() + "");
        } else {
            dlt_tv_betNum.setText("异常");
            dlt_tv_money.setText("异常");
        }

    }

    /**
     * 红球的个数
     */
    public int getRedBallCount() {

        // Sum of the four red row counters.
        return red_first + red_secound + red_third + red_fourth;
    }

    /**
     * 蓝球的个数
     */
    public int getBlueBallCount() {
        // Sum of the three blue row counters.
        return blue_first + blue_secound + blue_third;
    }

    /**
     * 投注的注数（按照红球个数和蓝球的个数计算）
     */
    public int getBetCount() {
        // Counts combinations, choosing 5 of r reds times 2 of b blues: r(r-1)(r-2)(r-3)(r-4)/120
        // * b(b-1)/2, folded into a single division by 240. For r=6 and b=3, 6*5*4*3*2=720 times
        // 3*2 gives 4320, and 4320/240=18, which equals 6*3. Fewer than 5 reds or 2 blues puts a
        // zero factor in the product, giving 0. The division is exact because five consecutive
        // integers multiply to a multiple of 120. Even with a 19th red under test and 12 blues,
        // the product is 184187520, within int range.
        betCount = (getRedBallCount() * (getRedBallCount() - 1) * (getRedBallCount() - 2)
                * (getRedBallCount() - 3) * (getRedBallCount() - 4)
                * (getBlueBallCount()) * (getBlueBallCount() - 1)) / 240;
        return betCount;
    }

    /**
     * 投注的金额
     */
    public int getBetMoney() {
        // Each bet costs 2, so 18 bets cost 36.
        return getBetCount() * 2;
    }

    /**
     * Resets the counters, the lists and the summary fields, and replaces every box with a fresh
     * unchecked one. Rebuilding is needed because calling setChecked(false) on the old boxes would
     * fire their listeners, which would lower the counters that were just set to zero.
     */
    public void clearKeyBoard() {
        red_first = 0;
        red_secound = 0;
        red_third = 0;
        red_fourth = 0;
        blue_first = 0;
        blue_secound = 0;
        blue_third = 0;
        redfirstList.clear();
        redsecoundList.clear();
        redthirdList.clear();
        redfourthList.clear();
        bluefirstList.clear();
        bluesecoundList.clear();
        bluethirdList.clear();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each row is emptied before it is rebuilt because the create methods only append; without
        // this, every number would appear twice.
        linear_daletoured_first.removeAllViews();
        createredBallMethod(linear_daletoured_first, 1, inflater);
        linear_daletoured_secound.removeAllViews();
        createredBallMethod(linear_daletoured_secound, 2, inflater);
        linear_daletoured_third.removeAllViews();
        createredBallMethod(linear_daletoured_third, 3, inflater);
        linear_daletoured_fourth.removeAllViews();
        createredBallMethod(linear_daletoured_fourth, 4, inflater);
        linear_daletoublue_first.removeAllViews();
        createblueBallMethod(linear_daletoublue_first, 1, inflater);
        linear_daletoublue_secound.removeAllViews();
        createblueBallMethod(linear_daletoublue_secound, 2, inflater);
        linear_daletoublue_third.removeAllViews();
        createblueBallMethod(linear_daletoublue_third, 3, inflater);

        // Writes "0" directly, the same text setbetNumMoney would show with all counters at zero.
        dlt_choosered.setText("0");
        dlt_chooseblue.setText("0");
        dlt_tv_betNum.setText("0");
        dlt_tv_money.setText("0");
    }

    /**
     * Builds reds, then "|", then blues, each comma separated: reds 03, 01, 12, 20, 33 and blues
     * 11, 05 give "01,03,12,20,33|05,11". At least one red and one blue must be chosen; with no
     * reds, lastIndexOf returns -1 and deleteCharAt throws.
     */
    public String getBetCheckString() {

        StringBuilder sb = new StringBuilder();

        // Sorting is done in place, so the stored lists remain sorted afterwards. Each row holds a
        // contiguous range, so sorting within rows and then joining the rows in order gives
        // ascending numbers overall.
        Collections.sort(redfirstList);
        Collections.sort(redsecoundList);
        Collections.sort(redthirdList);
        Collections.sort(redfourthList);

        Collections.sort(bluefirstList);
        Collections.sort(bluesecoundList);
        Collections.sort(bluethirdList);

        for (int i = 0; i < redfirstList.size(); i++) {
            sb.append(redfirstList.get(i)).append(",");
        }
        for (int j = 0; j < redsecoundList.size(); j++) {
            sb.append(redsecoundList.get(j)).append(",");
        }
        for (int n = 0; n < redthirdList.size(); n++) {
            sb.append(redthirdList.get(n)).append(",");
        }
        for (int m = 0; m < redfourthList.size(); m++) {
            sb.append(redfourthList.get(m)).append(",");
        }

        // Removes the comma after the last red before the separator is added.
        sb.deleteCharAt(sb.lastIndexOf(","));
        sb.append("|");

        for (int k = 0; k < bluefirstList.size(); k++) {
            sb.append(bluefirstList.get(k)).append(",");
        }
        for (int k = 0; k < bluesecoundList.size(); k++) {
            sb.append(bluesecoundList.get(k)).append(",");
        }

        for (int k = 0; k < bluethirdList.size(); k++) {
            sb.append(bluethirdList.get(k)).append(",");
        }
        // Removes the trailing comma after the last blue.
        sb.deleteCharAt(sb.lastIndexOf(","));

        return sb.toString();

    }


}

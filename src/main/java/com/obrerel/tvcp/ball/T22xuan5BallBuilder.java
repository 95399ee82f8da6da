/*
 * Builds a two-row picker of 22 numbered check boxes for the 22-choose-5 lottery, with 01–11 in
 * the first row and 12–22 in the second, and keeps the picked numbers and their counts. Each box's
 * listener adds its label to or removes it from its row's list, moves that row's counter and calls
 * setbetNumMoney. That method rewrites the picked-count, bet-count and money views handed to the
 * constructor. The bet count is the number of 5-number combinations of all picks, and each bet
 * costs 2. clearKeyBoard resets the state by rebuilding both rows, and getBetCheckString joins the
 * sorted picks for the confirmation screen.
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

import com.obrerel.tvcp.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 22选5号码Builder
 */
public class T22xuan5BallBuilder {

	/**
	 * Holds the value last computed by getBetCount and is refreshed only when that method runs.
	 */
	private int betCount;// 号码注数
	private Context context;
	/**
	 * Number of checked boxes in the first row (01–11); hundredList holds their labels, so the two
	 * stay equal in size.
	 */
	private int hundred = 0;
	/**
	 * Number of checked boxes in the second row (12–22), kept in step with tenList.
	 */
	private int ten = 0;

	private TextView t22xuan5_notenumber;
	private TextView t22xuan5_money;
	private TextView tv_choosered3;
	private LinearLayout linear_t22xuan5third;
	private LinearLayout linear_t22xuan5first;
	private LinearLayout linear_t22xuan5second;
	private ArrayList<String> hundredList;
	private ArrayList<String> tenList;

	public T22xuan5BallBuilder(Context context,
			LinearLayout linear_t22xuan5first,
			LinearLayout linear_t22xuan5second, TextView tv_choosered3,
			TextView t22xuan5_notenumber, TextView t22xuan5_money) {
		this.context = context;
		this.linear_t22xuan5first = linear_t22xuan5first;
		this.linear_t22xuan5second = linear_t22xuan5second;
		this.t22xuan5_notenumber = t22xuan5_notenumber;
		this.t22xuan5_money = t22xuan5_money;
		this.tv_choosered3 = tv_choosered3;

		hundredList = new ArrayList<String>();
		tenList = new ArrayList<String>();

		// Both rows are filled here, so the two layouts must already be non-null when the builder
		// is created.
		initBallMenuBuilder();
	}

	private void initBallMenuBuilder() {
		LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
		createBallMethod(linear_t22xuan5first, 1, localLayoutInflater);
		createBallMethod(linear_t22xuan5second, 2, localLayoutInflater);
	}

	// 定义创建按钮的方法
	public void createBallMethod(LinearLayout linear_which, int which,
			LayoutInflater localLayoutInflater) {
		// Each of the 22 steps inflates an item, but row 1 adds boxes only for 1–11 and row 2 only
		// for 12–22, so each row ends with 11 boxes.
		for (int i = 1; i <= 22; i++) {
			// localBallMenuItem 是一个包含按钮的视图
			View localBallMenuItem = localLayoutInflater.inflate(
					R.drawable.ball_menu_item_red, null);
			final CheckBox localCheckBox = (CheckBox) localBallMenuItem
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			// ************************ 定义第一个和第二位号码选择 **************************
			if (which == 1) {
				// Numbers under 10 get a leading zero ("01" to "09") so every label has two
				// digits, which getBetCheckString relies on when it sorts labels as strings.
				if (i <= 11) {
					if (i < 10) {
						localCheckBox.setText("0" + i);
					}
					if (i >= 10) {
						localCheckBox.setText(i + "");
					}
					localCheckBox.setTypeface(Typeface.create(
							Typeface.SERIF, Typeface.BOLD));
					linear_which.addView(localCheckBox);
					// 监听在这个按钮自身上
					localCheckBox
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									// Checking adds the label to hundredList and unchecking
									// removes one equal label, which keeps hundred equal to the
									// list size; the displayed totals are refreshed either way.
									if (buttonView.isChecked()) {
										localCheckBox
												.setTextColor(Color.WHITE);
										buttonView.setClickable(true);
										hundredList.add(buttonView.getText()
												.toString());
										hundred++;
										setbetNumMoney();
									} else {
										localCheckBox
												.setTextColor(context
														.getResources()
														.getColor(
																R.color.cst_color_black));

										hundredList.remove(buttonView
												.getText().toString());
										hundred--;
										setbetNumMoney();
									}
								}
							});
				}
			}
			// Labels 12–22 already have two digits, so no padding is needed; the listener mirrors
			// the first row's but updates tenList and ten.
			if (which == 2&&i<=22&&i>=12) {
				localCheckBox.setText("" + i);
				localCheckBox.setTypeface(Typeface.create(
						Typeface.SERIF, Typeface.BOLD));
				linear_which.addView(localCheckBox);
				// 监听在这个按钮自身上
				localCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (buttonView.isChecked()) {
									localCheckBox.setTextColor(Color.WHITE);
									buttonView.setClickable(true);
									tenList.add(buttonView.getText().toString());
									ten++;
									setbetNumMoney();
								} else {
									localCheckBox
											.setTextColor(context
													.getResources()
													.getColor(
															R.color.cst_color_black));

									tenList.remove(buttonView.getText()
											.toString());
									ten--;
									setbetNumMoney();
								}
							}
						});
			}

		}
	}

	public void setbetNumMoney() {
		// Picks from both rows count as one pool; the row split matters only for the lists.
		int viewRed = hundred + ten ;
		tv_choosered3.setText(viewRed + "");
		t22xuan5_notenumber.setText(getBetCount() + "");
		t22xuan5_money.setText(getBetMoney() + "");
	}

	public int getHundred() {
		return hundred;
	}

	public int getTen() {
		return ten;
	}

	public int getRedBallCount() {
		return hundred + ten;
	}

	// 计算注数：从所选号码中取5个的组合数
	public int getBetCount() {
		// Computes C(n,5) = n(n-1)(n-2)(n-3)(n-4)/120 for n picks: 6 picks give 720/120 = 6 bets,
		// 5 picks give 1, and any n from 0 to 4 has a zero factor and gives 0. With at most 22
		// picks the product peaks at 3,160,080, well inside int range, giving 26,334 bets.
		betCount = (getRedBallCount()) * (getRedBallCount() - 1)
				* (getRedBallCount() - 2) * (getRedBallCount() - 3)
				* (getRedBallCount() - 4) / 120;

		return betCount;
	}

	/** 获得投注金额 */
	public int getBetMoney() {
		// Each bet costs 2, so 6 picks (6 bets) cost 12.
		return getBetCount() * 2;
	}

	/**
	 * Zeroes the counters and lists, then discards and re-creates both rows so every box shows as
	 * unchecked; the three display views are set to "0" directly rather than through
	 * setbetNumMoney.
	 */
	public void clearKeyBoard() {
		hundred = 0;
		ten = 0;

		hundredList.clear();
		tenList.clear();

		LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
		linear_t22xuan5first.removeAllViews();
		createBallMethod(linear_t22xuan5first, 1, localLayoutInflater);
		linear_t22xuan5second.removeAllViews();
		createBallMethod(linear_t22xuan5second, 2, localLayoutInflater);
		tv_choosered3.setText("0");
		t22xuan5_notenumber.setText("0");
		t22xuan5_money.setText("0");
	}

	/** 用于获得用户选的号码，确认号码界面显示 */
	public String getBetCheckString() {
		StringBuilder sb = new StringBuilder();
		// A plain string sort gives numeric order because every label has two digits and every
		// first-row label sorts below every second-row label. Appending the first list and then
		// the second therefore yields ascending order: picks 15, 03 and 01 give "01,03,15".
		Collections.sort(hundredList);
		Collections.sort(tenList);

		for (int i = 0; i < hundredList.size(); i++) {
			sb.append(hundredList.get(i));
			sb.append(",");
		}
		for (int i = 0; i < tenList.size(); i++) {
			sb.append(tenList.get(i));
			sb.append(",");
		}
		// Drops the trailing comma and expects at least one pick; with both lists empty,
		// lastIndexOf gives -1 and deleteCharAt throws.
		sb.deleteCharAt(sb.lastIndexOf(","));
		return sb.toString();
	}

}

/*
 * Builds five rows of ten digit check boxes, labelled 0 to 9, for the five positions from the
 * highest down to units, and keeps the bet count and amount text views in step with what is
 * checked. The constructor fills every row once. Each check change updates one position's counter
 * and digit list, then rewrites both views through setbetNumMoney. clearKeyBoard resets all state
 * and rebuilds the rows. getBetCheckString joins the sorted digit lists into a five-group
 * comma-separated string.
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

public class Pailie5BallBuilder {

	private Context context;
	private LinearLayout linear_pailie5million;
	private LinearLayout linear_pailie5thousand;
	private LinearLayout linear_pailie5hundred;
	private LinearLayout linear_pailie5ten;
	private LinearLayout linear_pailie5unit;
	private TextView pailie5_notenumber;
	private TextView pailie5_money;
	/**
	 * Each counter is the number of checked boxes in its row and moves together with the matching
	 * list in the same listener branch.
	 */
	private int million = 0;
	private int thousand = 0;
	private int hundred = 0;
	private int ten = 0;
	private int unit = 0;
	/**
	 * Checked digits of each row as strings such as "4", kept in check order until
	 * getBetCheckString sorts them.
	 */
	private ArrayList<String> millionList;
	private ArrayList<String> thousandList;
	private ArrayList<String> hundredList;
	private ArrayList<String> tenList;
	private ArrayList<String> unitList;

	public Pailie5BallBuilder(Context context,
			LinearLayout linear_pailie5million,
			LinearLayout linear_pailie5thousand,
			LinearLayout linear_pailie5hundred,
			LinearLayout linear_pailie5ten, LinearLayout linear_pailie5unit,
			TextView pailie5_notenumber, TextView pailie5_money) {
		this.context = context;
		this.linear_pailie5million = linear_pailie5million;
		this.linear_pailie5thousand = linear_pailie5thousand;
		this.linear_pailie5hundred = linear_pailie5hundred;
		this.linear_pailie5ten = linear_pailie5ten;
		this.linear_pailie5unit = linear_pailie5unit;
		this.pailie5_notenumber = pailie5_notenumber;
		this.pailie5_money = pailie5_money;
		millionList = new ArrayList<String>();
		thousandList = new ArrayList<String>();
		hundredList = new ArrayList<String>();
		tenList = new ArrayList<String>();
		unitList = new ArrayList<String>();
		initBallMenuBuilder();
	}

	private void initBallMenuBuilder() {
		LayoutInflater inflater = LayoutInflater.from(context);
		createBallMethod(linear_pailie5million, 1, inflater);
		createBallMethod(linear_pailie5thousand, 2, inflater);
		createBallMethod(linear_pailie5hundred, 3, inflater);
		createBallMethod(linear_pailie5ten, 4, inflater);
		createBallMethod(linear_pailie5unit, 5, inflater);
	}

	/**
	 * 创建球方法
	 * 
	 * @param linear_which
	 *            注入的视图类型
	 */
	public void createBallMethod(LinearLayout linear_which,
			final int whichLinear, LayoutInflater inflater) {
		// Ten boxes per row, one per digit 0 through 9; the box text is the digit that the
		// listeners add to and remove from the lists.
		for (int i = 0; i <= 9; i++) {
			View ballItemView = inflater.inflate(
					R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) ballItemView
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			checkBox.setText("" + i);
			checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
			linear_which.addView(checkBox);

			// whichLinear maps 1 to million, 2 to thousand, 3 to hundred, 4 to ten and 5 to unit.
			// Any other value leaves the boxes with no listener.
			if (whichLinear == 1) {
				checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (buttonView.isChecked()) {
									checkBox.setTextColor(Color.WHITE);
									buttonView.setClickable(true);
									millionList.add(buttonView.getText()
											.toString());
									million++;
									setbetNumMoney();
								} else {
									checkBox.setTextColor(context.getResources()
											.getColor(R.color.cst_color_black));
									// remove(Object) drops the first string equal to the box text,
									// so each unchecked digit leaves the list once and the list
									// size keeps matching the counter.
									millionList.remove(buttonView.getText()
											.toString());
									million--;
									setbetNumMoney();
								}
							}
						});
			}

			if (whichLinear == 2) {
				checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (buttonView.isChecked()) {
									checkBox.setTextColor(Color.WHITE);
									buttonView.setClickable(true);
									thousandList.add(buttonView.getText()
											.toString());
									thousand++;
									setbetNumMoney();
								} else {
									checkBox.setTextColor(context.getResources()
											.getColor(R.color.cst_color_black));
									thousandList.remove(buttonView.getText()
											.toString());
									thousand--;
									setbetNumMoney();
								}
							}
						});
			}

			if (whichLinear == 3) {
				checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (buttonView.isChecked()) {
									checkBox.setTextColor(Color.WHITE);
									buttonView.setClickable(true);
									hundredList.add(buttonView.getText()
											.toString());
									hundred++;
									setbetNumMoney();
								} else {
									checkBox.setTextColor(context.getResources()
											.getColor(R.color.cst_color_black));
									hundredList.remove(buttonView.getText()
											.toString());
									hundred--;
									setbetNumMoney();
								}
							}
						});
			}

			if (whichLinear == 4) {
				checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (buttonView.isChecked()) {
									checkBox.setTextColor(Color.WHITE);
									buttonView.setClickable(true);
									tenList.add(buttonView.getText().toString());
									ten++;
									setbetNumMoney();
								} else {
									checkBox.setTextColor(context.getResources()
											.getColor(R.color.cst_color_black));
									tenList.remove(buttonView.getText()
											.toString());
									ten--;
									setbetNumMoney();
								}
							}
						});
			}

			if (whichLinear == 5) {
				checkBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (buttonView.isChecked()) {
									checkBox.setTextColor(Color.WHITE);
									buttonView.setClickable(true);
									unitList.add(buttonView.getText()
											.toString());
									unit++;
									setbetNumMoney();
								} else {
									checkBox.setTextColor(context.getResources()
											.getColor(R.color.cst_color_black));
									unitList.remove(buttonView.getText()
											.toString());
									unit--;
									setbetNumMoney();
								}
							}
						});
			}
		}
	}

	// 注数 = 各位选中个数之积，金额按每注 2 计
	public void setbetNumMoney() {
		// Example: one digit in each of the first two rows, two in the third, one in the fourth
		// and three in units give 1 × 1 × 2 × 1 × 3 = 6 bets and an amount of 12. An empty row
		// makes both 0. The most is 100000 bets and 200000, which fits in an int.
		pailie5_notenumber.setText(new StringBuilder().append(
				million * thousand * hundred * ten * unit).toString());
		pailie5_money.setText(new StringBuilder().append(
				million * thousand * hundred * ten * unit * 2).toString());
	}

	/**
	 * Same product as setbetNumMoney, read from the counters so callers need not parse the text
	 * view.
	 */
	public int getBetCount() {
		return million * thousand * hundred * ten * unit;
	}

	public int getBetMoney() {
		return million * thousand * hundred * ten * unit * 2;
	}

	/**
	 * 清除键盘
	 */
	public void clearKeyBoard() {
		// Counters and lists are reset before the rows are rebuilt, so the new unchecked boxes
		// start from a state that matches them.
		million = 0;
		thousand = 0;
		hundred = 0;
		ten = 0;
		unit = 0;
		millionList.clear();
		thousandList.clear();
		hundredList.clear();
		tenList.clear();
		unitList.clear();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each row is emptied before createBallMethod runs again; without removeAllViews the row
		// would hold twenty boxes and the old checked boxes would stay visible.
		linear_pailie5million.removeAllViews();
		createBallMethod(linear_pailie5million, 1, inflater);
		linear_pailie5thousand.removeAllViews();
		createBallMethod(linear_pailie5thousand, 2, inflater);
		linear_pailie5hundred.removeAllViews();
		createBallMethod(linear_pailie5hundred, 3, inflater);
		linear_pailie5ten.removeAllViews();
		createBallMethod(linear_pailie5ten, 4, inflater);
		linear_pailie5unit.removeAllViews();
		createBallMethod(linear_pailie5unit, 5, inflater);
		// Set directly because every counter is now 0, which matches what setbetNumMoney would
		// show.
		pailie5_notenumber.setText("0");
		pailie5_money.setText("0");
	}

	/**
	 * 获取投注号码检验字符串<br />
	 * 例如："1,2,3,4,5"<br />
	 */
	public String getBetCheckString() {
		StringBuilder sb = new StringBuilder();
		// Sorting is in place, and single-digit strings sort the same as numbers. Example: million
		// 1, thousand 2, hundred checked as 4 then 3, ten none, unit 9 gives "1,2,34,,9".
		Collections.sort(millionList);
		Collections.sort(thousandList);
		Collections.sort(hundredList);
		Collections.sort(tenList);
		Collections.sort(unitList);

		for (int i = 0; i < millionList.size(); i++) {
			sb.append(millionList.get(i));
		}
		// The comma is written even when a row is empty, so the string always has four commas;
		// with nothing checked it is ",,,,".
		sb.append(",");
		for (int i = 0; i < thousandList.size(); i++) {
			sb.append(thousandList.get(i));
		}
		sb.append(",");
		for (int i = 0; i < hundredList.size(); i++) {
			sb.append(hundredList.get(i));
		}
		sb.append(",");
		for (int i = 0; i < tenList.size(); i++) {
			sb.append(tenList.get(i));
		}
		sb.append(",");
		for (int i = 0; i < unitList.size(); i++) {
			sb.append(unitList.get(i));
		}
		return sb.toString();
	}
}

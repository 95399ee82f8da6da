/*
 * Builds three rows of ten digit check boxes, labelled 0 to 9, for the hundreds, tens and units
 * positions, and keeps the bet count and amount text views in step with what is checked. The
 * constructor fills the rows once. Each check change updates one position's counter and digit
 * list, then rewrites both text views through setbetNumMoney. clearKeyBoard empties all state and
 * rebuilds the rows, and getBetCheckString turns the digit lists into one comma-separated group
 * per position.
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

public class FucaiPailie3BallBuilder {

	private Context context;
	private LinearLayout linear_fucai3dhundred;
	private LinearLayout linear_fucai3dten;
	private LinearLayout linear_fucai3dunit;
	private TextView fucai3d_notenumber;
	private TextView fucai3d_money;
	private int hundred = 0;
	private int ten = 0;
	private int unit = 0;
	/**
	 * Holds the checked digits of the hundreds row as strings such as "7", kept in check order
	 * until getBetCheckString sorts them.
	 */
	private ArrayList<String> hundredList;
	private ArrayList<String> tenList;
	private ArrayList<String> unitList;

	public FucaiPailie3BallBuilder(Context context,
			LinearLayout linear_fucai3dhundred, LinearLayout linear_fucai3dten,
			LinearLayout linear_fucai3dunit, TextView fucai3d_notenumber,
			TextView fucai3d_money) {
		this.context = context;
		this.linear_fucai3dhundred = linear_fucai3dhundred;
		this.linear_fucai3dten = linear_fucai3dten;
		this.linear_fucai3dunit = linear_fucai3dunit;
		this.fucai3d_notenumber = fucai3d_notenumber;
		this.fucai3d_money = fucai3d_money;
		hundredList = new ArrayList<String>();
		tenList = new ArrayList<String>();
		unitList = new ArrayList<String>();
		initBallMenuBuilder();
	}

	private void initBallMenuBuilder() {
		LayoutInflater inflater = LayoutInflater.from(context);
		createBallMethod(linear_fucai3dhundred, 1, inflater);
		createBallMethod(linear_fucai3dten, 2, inflater);
		createBallMethod(linear_fucai3dunit, 3, inflater);
	}

	/**
	 * 创建球方法
	 * 
	 * @param linear_which
	 *            注入的视图类型
	 */
	public void createBallMethod(LinearLayout linear_which,
			final int whichLinear, LayoutInflater inflater) {
		// Ten boxes per row, one for each digit 0 through 9; the box text is the digit and is what
		// the listeners store in the lists.
		for (int i = 0; i <= 9; i++) {
			View ballItemView = inflater.inflate(
					R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) ballItemView
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			checkBox.setText("" + i);
			checkBox.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
			linear_which.addView(checkBox);

			// whichLinear picks the position: 1 hundreds, 2 tens, 3 units. Any other value leaves
			// the boxes with no listener, so checking them changes no count.
			if (whichLinear == 1) {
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
									// remove(Object) drops the first string equal to the box text,
									// so the list keeps one entry per checked digit and its size
									// stays equal to the counter.
									hundredList.remove(buttonView.getText()
											.toString());
									hundred--;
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

			if (whichLinear == 3) {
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
		// Example: hundreds 1 and 3, tens 5, units 0, 2 and 4 give 2 × 1 × 3 = 6 bets and an
		// amount of 12. If any row has nothing checked, both views show 0. The most is 1000 bets
		// and 2000.
		fucai3d_notenumber.setText(new StringBuilder().append(
				hundred * ten * unit).toString());
		fucai3d_money.setText(new StringBuilder().append(
				hundred * ten * unit * 2).toString());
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

	public int getBetCount() {
		return hundred * ten * unit;
	}

	public int getBetMoney() {
		return hundred * ten * unit * 2;
	}

	/**
	 * 清除键盘
	 */
	public void clearKeyBoard() {
		hundred = 0;
		ten = 0;
		unit = 0;
		hundredList.clear();
		tenList.clear();
		unitList.clear();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Each row is emptied before createBallMethod runs again; without removeAllViews the row
		// would hold twenty boxes and the old checked ones would stay on screen.
		linear_fucai3dhundred.removeAllViews();
		createBallMethod(linear_fucai3dhundred, 1, inflater);
		linear_fucai3dten.removeAllViews();
		createBallMethod(linear_fucai3dten, 2, inflater);
		linear_fucai3dunit.removeAllViews();
		createBallMethod(linear_fucai3dunit, 3, inflater);
		fucai3d_notenumber.setText("0");
		fucai3d_money.setText("0");
	}

	/**
	 * 获取投注号码检验字符串<br />
	 * 例如："1,2,3"<br />
	 */
	public String getBetCheckString() {
		StringBuilder sb = new StringBuilder();
		// Sorting is in place, so the lists stay sorted afterwards; with single-digit strings,
		// string order equals numeric order. Example: hundreds checked as 3 then 1, tens 5, units
		// none gives "13,5,".
		Collections.sort(hundredList);
		Collections.sort(tenList);
		Collections.sort(unitList);

		for (int i = 0; i < hundredList.size(); i++) {
			sb.append(hundredList.get(i));
		}
		// A comma is always written, even for a position with nothing checked. With no selection
		// the result is ",,".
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

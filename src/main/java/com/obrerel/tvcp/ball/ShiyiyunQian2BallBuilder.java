/*
 * Builds rows of eleven numbered check boxes, "01" to "11", for a number-picking bet screen, and
 * tracks the count, cost and text form of the picks. The constructor reads the mode string and
 * fills one row ("putong") or two rows ("dantuo", "zhixuan") in the given layouts. Each box's
 * listener updates the shared counters unit and hundred and the lists unitList and hundredList. It
 * rejects picks that break a mode's limit or appear in both rows, then calls setbetNumMoney to
 * refresh the two text views from getBetCount. clearKeyBoard resets that state and rebuilds the
 * rows; getBetCheckString joins the sorted picks into one string.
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

public class ShiyiyunQian2BallBuilder {
	private Context context;
	private LinearLayout linear_shiyiyunqian1unit;
	private LinearLayout linear_shiyiyunrenunithundred;
	private TextView shiyiyunqian1_notenumber, shiyiyunqian1_money;
	private ArrayList<String> unitList;
	private ArrayList<String> hundredList;
	/**
	 * Count of checked boxes in the first row (unit) and second row (hundred); every listener
	 * branch keeps them equal to the sizes of unitList and hundredList.
	 */
	public int unit = 0, hundred = 0;
	/**
	 * In "putong" each bet takes maxcount + 1 numbers; in "dantuo" it caps the first-row picks and
	 * sets the bet size the same way.
	 */
	public int maxcount = 1;

	/**
	 * Only "putong", "dantuo" and "zhixuan" are acted on; any other value builds no rows, counts 0
	 * bets and gives an empty check string.
	 */
	String method;

	public ShiyiyunQian2BallBuilder(Context context, int maxcount,
			String method, LinearLayout linear_shiyiyunqian1unit,
			LinearLayout linear_shiyiyunqian1unithundred,
			TextView shiyiyunqian1_notenumber, TextView shiyiyunqian1_money) {
		this.context = context;
		this.maxcount = maxcount;
		// The second layout is only filled and cleared in the two-row modes.
		this.linear_shiyiyunrenunithundred = linear_shiyiyunqian1unithundred;
		this.linear_shiyiyunqian1unit = linear_shiyiyunqian1unit;
		this.shiyiyunqian1_notenumber = shiyiyunqian1_notenumber;
		this.shiyiyunqian1_money = shiyiyunqian1_money;
		unitList = new ArrayList<String>();
		this.method = method;

		hundredList = new ArrayList<String>();

		// Rows are built here, so the layouts must be ready before the builder is created.
		initBallMenuBuilder();
	}

	private void initBallMenuBuilder() {
		LayoutInflater li = LayoutInflater.from(context);
		if ("putong".equals(method)) {
			createBallMethod(linear_shiyiyunqian1unit, li);
		}
		if ("dantuo".equals(method)) {
			createBallMethod2(linear_shiyiyunqian1unit, li);
			createBallMethod3(linear_shiyiyunrenunithundred, li);

		}
		if ("zhixuan".equals(method)) {
			createBallMethod4(linear_shiyiyunqian1unit, li);
			createBallMethod5(linear_shiyiyunrenunithundred, li);
		}

	}

	/**
	 * First-row boxes for "zhixuan": at most 10 picks, and none may also be picked in the second
	 * row.
	 */
	public void createBallMethod4(final LinearLayout linear_which,
			LayoutInflater li) {
		TextView dw = new TextView(context);
		dw.setText("第一位：");
		dw.setTextSize(22f);

		linear_which.addView(dw);
		for (int i = 1; i < 12; i++) {
			// The check box is added straight to linear_which, so it must be the inflated layout's
			// root; a nested one would already have a parent and addView would throw.
			View view = li.inflate(R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			// Pads 1 to 9 to two digits, so text order matches numeric order when
			// getBetCheckString sorts the lists.
			if (i > 0 && i < 10) {
				checkBox.setText("0" + i);
			} else {
				checkBox.setText(i + "");
			}
			Typeface fontFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			checkBox.setTypeface(fontFace);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// CompoundButton does not call its listener again for a setChecked made inside
					// that listener, so each rejected pick below undoes its list entry and counter
					// by hand.
					if (buttonView.isChecked()) {
						buttonView.setClickable(true);
						unit++;

						unitList.add(buttonView.getText().toString());

						// Counts first and checks after: with 10 already checked, the eleventh
						// makes unit 11 and is rolled back.
						if (unit <= 10) {
							// The rows are kept disjoint, so any match found here is the number
							// just added; removing that value takes the new entry back out of
							// unitList.
							for (int i = 0; i < hundredList.size(); i++) {
								if (hundredList.size() > 0
										&& unitList.size() > 0
										&& unitList.contains(hundredList.get(i))) {

									MyToast.createToast(context, "第一位和第二位不能相同",
											1000, 50, 10);
									unitList.remove(hundredList.get(i));
									buttonView.setChecked(false);
									unit--;
									return;
								}
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();
						} else {
							MyToast.createToast(context, "最多选择10个号码", 1000, 50,
									10);
							unitList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							unit--;

						}
					} else {
						checkBox.setTextColor(context.getResources().getColor(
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
	 * Second-row counterpart of createBallMethod4, with the roles of the two lists and counters
	 * swapped.
	 */
	public void createBallMethod5(final LinearLayout linear_which,
			LayoutInflater li) {
		TextView sw = new TextView(context);
		sw.setText("第二位：");
		sw.setTextSize(22f);

		linear_which.addView(sw);
		for (int i = 1; i < 12; i++) {
			View view = li.inflate(R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i > 0 && i < 10) {
				checkBox.setText("0" + i);
			} else {
				checkBox.setText(i + "");
			}
			Typeface fontFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			checkBox.setTypeface(fontFace);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (buttonView.isChecked()) {
						buttonView.setClickable(true);
						hundred++;

						hundredList.add(buttonView.getText().toString());

						if (hundred <= 10) {
							for (int i = 0; i < unitList.size(); i++) {
								if (unitList.size() > 0
										&& hundredList.size() > 0
										&& hundredList.contains(unitList.get(i))) {
									MyToast.createToast(context, "第一位和第二位不能相同",
											1000, 50, 10);
									hundredList.remove(unitList.get(i));
									buttonView.setChecked(false);
									hundred--;
									return;
								}
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();
						} else {
							MyToast.createToast(context, "最多选择10个号码", 1000, 50,
									10);
							hundredList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							hundred--;

						}
					} else {
						checkBox.setTextColor(context.getResources().getColor(
								R.color.cst_color_black));
						hundredList.remove(buttonView.getText().toString());
						hundred--;
						setbetNumMoney();
					}
				}
			});

		}

	}

	/**
	 * First row of "dantuo": capped at maxcount picks, and none may also be picked in the second
	 * row.
	 */
	public void createBallMethod2(final LinearLayout linear_which,
			LayoutInflater li) {
		TextView dw = new TextView(context);
		dw.setText("胆码：");
		dw.setTextSize(22f);

		linear_which.addView(dw);
		for (int i = 1; i < 12; i++) {
			View view = li.inflate(R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i > 0 && i < 10) {
				checkBox.setText("0" + i);
			} else {
				checkBox.setText(i + "");
			}
			Typeface fontFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			checkBox.setTypeface(fontFace);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (buttonView.isChecked()) {
						buttonView.setClickable(true);
						unit++;
						// Here the text is only stored once the cap passes; on the cap branch the
						// later remove finds nothing, since an unchecked box's text is not in the
						// list.
						if (unit <= maxcount) {
							unitList.add(buttonView.getText().toString());
							for (int i = 0; i < hundredList.size(); i++) {
								if (hundredList.size() > 0
										&& unitList.size() > 0
										&& unitList.contains(hundredList.get(i))) {
									Toast.makeText(context, "胆码和拖码不能相同", 1000)
											.show();
									unitList.remove(hundredList.get(i));
									buttonView.setChecked(false);
									unit--;
									return;
								}
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();
						} else {
							MyToast.createToast(context, "最多选择" + maxcount
									+ "个胆码", 1000, 50, 0);
							unitList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							unit--;
						}
					} else {
						checkBox.setTextColor(context.getResources().getColor(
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
	 * Second row of "dantuo": at most 10 picks, none shared with the first row.
	 */
	public void createBallMethod3(final LinearLayout linear_which,
			LayoutInflater li) {
		TextView ds = new TextView(context);
		ds.setText("拖码：");
		ds.setTextSize(22f);
		linear_which.addView(ds);
		for (int i = 1; i < 12; i++) {
			View view = li.inflate(R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i > 0 && i < 10) {
				checkBox.setText("0" + i);
			} else {
				checkBox.setText(i + "");
			}
			Typeface fontFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			checkBox.setTypeface(fontFace);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (buttonView.isChecked()) {
						buttonView.setClickable(true);
						hundred++;
						hundredList.add(buttonView.getText().toString());
						if (hundred <= 10) {
							for (int i = 0; i < unitList.size(); i++) {
								if (unitList.size() > 0
										&& hundredList.size() > 0
										&& hundredList.contains(unitList.get(i))) {
									MyToast.createToast(context, "胆码和拖码不能相同",
											1000, 50, 10);
									hundredList.remove(unitList.get(i));
									buttonView.setChecked(false);
									hundred--;
									return;
								}
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();

						} else {
							MyToast.createToast(context, "最多选择10个胆码", 1000, 50,
									10);
							hundredList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							hundred--;
						}
					} else {
						checkBox.setTextColor(context.getResources().getColor(
								R.color.cst_color_black));
						hundredList.remove(buttonView.getText().toString());
						hundred--;
						setbetNumMoney();

					}
				}
			});

		}

	}

	/**
	 * Single row for "putong": no cap and no cross-row check, so every check adds one to unit.
	 */
	public void createBallMethod(final LinearLayout linear_which,
			LayoutInflater li) {
		TextView ds = new TextView(context);
		ds.setText("选号：");
		ds.setTextSize(22f);
		linear_which.addView(ds);
		for (int i = 1; i < 12; i++) {
			View view = li.inflate(R.drawable.ball_menu_item_red, null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i > 0 && i < 10) {
				checkBox.setText("0" + i);
			} else {
				checkBox.setText(i + "");
			}
			Typeface fontFace = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			checkBox.setTypeface(fontFace);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (buttonView.isChecked()) {
						checkBox.setTextColor(Color.WHITE);
						buttonView.setClickable(true);
						unitList.add(buttonView.getText().toString());
						unit++;

						setbetNumMoney();

					} else {
						checkBox.setTextColor(context.getResources().getColor(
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
	 * Called after each accepted change; both views show plain integers.
	 */
	public void setbetNumMoney() {
		shiyiyunqian1_notenumber.setText(getBetCount() + "");
		shiyiyunqian1_money.setText(getBetMoney() + "");
	}

	/**
	 * Turns the counters into a bet count for the current mode; the lists are not read here.
	 */
	public int getBetCount() {
		if ("putong".equals(method)) {
			// combinations of the chosen numbers taken (maxcount + 1) at a time
			int deno = 1, molecular = 1;
			// Computes C(unit, i) as unit·(unit−1)…(unit−i+1) / i!. With maxcount 1 and unit 4: i
			// = 2, molecular = 3·4 = 12, deno = 2, giving 6 bets.
			int i = maxcount + 1;
			for (int j = 1; j < i + 1; j++) {
				deno *= j;
				molecular *= (unit - (i - j));
			}

			// The product always contains a zero factor when unit is below i (unit 1, i 2 gives
			// factor 0), so too few picks give 0; the product of i consecutive integers divides
			// exactly by i!.
			return molecular / deno <= 0 ? 0 : molecular / deno;
		}
		if ("dantuo".equals(method)) {
			// Needs at least maxcount + 2 numbers across both rows; with maxcount 1, one banker
			// and one drag number give 0.
			if (unit + hundred < maxcount + 2) {

				return 0;
			}
			if (unit == 0 || hundred == 0) {
				return 0;
			}
			// combinations of the drag numbers filling the places left by the banker numbers
			int deno = 1, molecular = 1;
			// Drag numbers fill the maxcount + 1 − unit places left after the banker picks; with
			// maxcount 1, unit 1 and hundred 3: i = 1, molecular = 3, deno = 1, giving 3 bets.
			int i = maxcount - unit + 1;
			for (int j = 1; j < i + 1; j++) {
				deno *= j;
				molecular *= (hundred - (i - j));
			}

			return molecular / deno <= 0 ? 0 : molecular / deno;
		}

		if ("zhixuan".equals(method)) {

			// The rows share no numbers, so every first/second pair is a distinct bet: 3 and 4
			// picks give 12.
			return unit * hundred;
		}

		return 0;

	}

	public int getBetMoney() {

		// Each bet costs 2, so 12 bets show 24.
		return getBetCount() * 2;
	}

	/**
	 * Rebuilding the rows rather than unchecking each box means no listener runs after the
	 * counters are zeroed, and the old checked boxes are dropped with the removed views.
	 */
	public void clearKeyBoard() {
		if ("putong".equals(method)) {
			unit = 0;
			unitList.clear();
			LayoutInflater li = LayoutInflater.from(context);
			linear_shiyiyunqian1unit.removeAllViews();
			createBallMethod(linear_shiyiyunqian1unit, li);
			shiyiyunqian1_notenumber.setText("" + 0);
			shiyiyunqian1_money.setText("" + 0);
		}

		if ("dantuo".equals(method)) {
			unit = 0;
			hundred = 0;
			hundredList.clear();
			unitList.clear();

			LayoutInflater li = LayoutInflater.from(context);

			linear_shiyiyunqian1unit.removeAllViews();
			linear_shiyiyunrenunithundred.removeAllViews();

			createBallMethod2(linear_shiyiyunqian1unit, li);
			createBallMethod3(linear_shiyiyunrenunithundred, li);

			shiyiyunqian1_notenumber.setText("" + 0);
			shiyiyunqian1_money.setText("" + 0);

		}
		if ("zhixuan".equals(method)) {
			unit = 0;
			hundred = 0;
			hundredList.clear();
			unitList.clear();

			LayoutInflater li = LayoutInflater.from(context);

			linear_shiyiyunqian1unit.removeAllViews();
			linear_shiyiyunrenunithundred.removeAllViews();

			createBallMethod4(linear_shiyiyunqian1unit, li);
			createBallMethod5(linear_shiyiyunrenunithundred, li);

			shiyiyunqian1_notenumber.setText("" + 0);
			shiyiyunqian1_money.setText("" + 0);

		}
	}

	/**
	 * Each row the mode uses needs at least one pick: with an empty list, lastIndexOf returns -1
	 * and deleteCharAt throws StringIndexOutOfBoundsException.
	 */
	public String getBetCheckString() {
		StringBuilder result = new StringBuilder();
		if ("putong".equals(method)) {
			// Sorting reorders the stored lists in place, so the order also holds for later calls;
			// zero-padded labels make text order numeric.
			Collections.sort(unitList);

			for (int i = 0; i < unitList.size(); i++) {
				result.append(unitList.get(i));
				result.append(",");
			}

			// Drops the trailing comma, e.g. "01,03,07," becomes "01,03,07".
			result.deleteCharAt(result.lastIndexOf(","));
		}
		if ("dantuo".equals(method)) {
			Collections.sort(unitList);
			Collections.sort(hundredList);
			for (int i = 0; i < unitList.size(); i++) {
				result.append(unitList.get(i));
				result.append(",");
			}
			result.deleteCharAt(result.lastIndexOf(","));
			// First-row and second-row picks are joined by "-", e.g. "02-05,09".
			result.append("-");
			for (int i = 0; i < hundredList.size(); i++) {
				result.append(hundredList.get(i));
				result.append(",");
			}
			result.deleteCharAt(result.lastIndexOf(","));
		}
		if ("zhixuan".equals(method)) {
			Collections.sort(unitList);
			Collections.sort(hundredList);
			for (int i = 0; i < unitList.size(); i++) {
				result.append(unitList.get(i));
				result.append(",");
			}
			result.deleteCharAt(result.lastIndexOf(","));
			// The two positions are split by "|", e.g. "01,03|02".
			result.append("|");
			for (int i = 0; i < hundredList.size(); i++) {
				result.append(hundredList.get(i));
				result.append(",");
			}
			result.deleteCharAt(result.lastIndexOf(","));
		}

		return result.toString();
	}
}

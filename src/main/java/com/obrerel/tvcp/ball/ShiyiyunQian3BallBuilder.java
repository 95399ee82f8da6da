/*
 * Builds rows of eleven check boxes labelled 01 to 11 into caller-supplied LinearLayouts and
 * tracks which numbers are picked, in one of three modes chosen by the method string: "putong"
 * uses one row, "dantuo" two and "zhixuan" three. Each box's listener adds or removes its label in
 * the list tied to its row and moves that row's counter. In the multi-row modes it also enforces a
 * per-row cap and keeps any number out of two rows at once. It then calls setbetNumMoney to
 * refresh the two TextViews. getBetCount turns the counters into a combination count for the mode,
 * getBetMoney doubles it, getBetCheckString joins the sorted lists into one text, and
 * clearKeyBoard empties all state and rebuilds the rows.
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

public class ShiyiyunQian3BallBuilder {
	
	/**
	 * unit, hundred and last count the checked boxes in the first, second and third rows; the
	 * listeners raise and lower them together with unitList, hundredList and lastList, and
	 * getBetCount reads only these counters, never the lists.
	 */
	public int unit = 0;
	public int hundred = 0;
	public int last = 0;
	private Context context;
	/**
	 * In "putong" the count is C(unit, maxcount+1); in "dantuo" it caps the first row and fixes
	 * how many second-row numbers complete each combination.
	 */
	public int maxcount = 1;	
	/**
	 * The first-row layout, linear_shiyiyunqian1unit, is used in every mode;
	 * linear_shiyiyunrenunithundred only in "dantuo" and "zhixuan"; linear_shiyiyunrenlast only in
	 * "zhixuan".
	 */
	private LinearLayout linear_shiyiyunrenlast;
	private LinearLayout linear_shiyiyunrenunithundred;
	private LinearLayout linear_shiyiyunqian1unit;	
	

	/**
	 * Both receive getBetCount and getBetMoney as text after every accepted change, and "0" from
	 * clearKeyBoard.
	 */
	private TextView  shiyiyunqian1_notenumber;  
	private TextView  shiyiyunqian1_money;
	/**
	 * Labels of the checked boxes in each row, held as zero-padded strings such as "03".
	 */
	private ArrayList<String> unitList;
	private ArrayList<String> lastList;
	/**
	 * Any value other than the three mode keys builds no rows, makes getBetCount return 0 and
	 * getBetCheckString return "".
	 */
	String method; 
	private ArrayList<String> hundredList;
	
	/**
	 * Rows are built at once, so the layouts must be ready to take children when this runs; the
	 * lists are created before initBallMenuBuilder so every listener finds them in place.
	 */
	public ShiyiyunQian3BallBuilder(Context context, int maxcount,String method,LinearLayout shiyiyunqian1unit,LinearLayout shiyiyunrenunithundred,LinearLayout shiyiyunrenlast,TextView shiyiyunqian1_notenumber,TextView shiyiyunqian1_money) {
		super();
		this.context = context;
		this.maxcount = maxcount;
		this.linear_shiyiyunrenlast = shiyiyunrenlast;
		this.linear_shiyiyunrenunithundred = shiyiyunrenunithundred;
		this.linear_shiyiyunqian1unit = shiyiyunqian1unit;
		
		this.shiyiyunqian1_notenumber = shiyiyunqian1_notenumber;
		this.shiyiyunqian1_money = shiyiyunqian1_money;		
		unitList = new ArrayList<String>();
		lastList  = new ArrayList<String>();
		this.method = method;
		hundredList = new ArrayList<String>();
		// Runs last because it reads method and the layout fields assigned above.
		initBallMenuBuilder();
	}

	private void initBallMenuBuilder() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// The checks are separate ifs, but method can equal at most one key, so at most one branch
		// runs.
		if ("putong".equals(method)) {
			this.createBallMethod(linear_shiyiyunqian1unit,layoutInflater);
		}
		if ("dantuo".equals(method)) {
			this.createBallMethod2(linear_shiyiyunqian1unit,layoutInflater);
			this.createBallMethod3(linear_shiyiyunrenunithundred,layoutInflater);
		}
		
		if ("zhixuan".equals(method)) {
			this.createBallMethod4(linear_shiyiyunqian1unit,layoutInflater);
			this.createBallMethod5(linear_shiyiyunrenunithundred,layoutInflater);			
			this.createBallMethod6(linear_shiyiyunrenlast,layoutInflater);
		}


	}

	/**
	 * First "zhixuan" row: a heading and eleven boxes whose listener caps the row at nine picks
	 * and refuses a number already picked in the second or third row.
	 */
	public void createBallMethod4(final LinearLayout linear_which,LayoutInflater layoutInflater) {
		TextView textView = new TextView(context);
		textView.setText("\u7b2c\u4e00\u4f4d\uff1a");
		textView.setTextSize(22);
		linear_which.addView(textView);

		for (int i = 1; i <= 11; i++) {
			View view = layoutInflater.inflate(R.drawable.ball_menu_item_red,
					null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			// i runs from 1 to 11, so 1 to 9 get a leading zero: i=7 gives "07", i=11 gives "11".
			// Equal widths make the string sort in getBetCheckString match numeric order, with
			// "02" before "10".
			if (i>0&&i<10) {
				checkBox.setText("0"+i);
			}else{
				checkBox.setText(""+i);
			}
			Typeface typeface = Typeface.create(Typeface.SERIF,
					Typeface.BOLD);
			checkBox.setTypeface(typeface);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(buttonView.isChecked()){						
						buttonView.setClickable(true);
						// The counter and list grow before the tests so both the cap and the
						// overlap test see the new pick; each rejection undoes both. With nine
						// picked, a tenth makes unit 10 and fails unit<=9.
						unit++;
						unitList.add(buttonView.getText().toString());
						if (unit<=9) {
							// The rows check each other on every pick, so before this pick they
							// share nothing and any hundredList label found in unitList is the new
							// one: with "03" picked in the second row, checking "03" here is
							// refused.
							for (int i = 0; i < hundredList.size(); i++) {
								if (hundredList.size()>0&&unitList.size()>0) {
									if(unitList.contains(hundredList.get(i))){										
										MyToast.createToast(context, "\u9009\u53f7\u4e0d\u80fd\u76f8\u540c", 1000, 50, 10);
										// A String argument selects ArrayList.remove(Object),
										// which drops the first equal label rather than an element
										// by index.
										unitList.remove(hundredList.get(i));
										buttonView.setChecked(false);
										unit--;
										return;
									}
									
								}	
							}
							for (int i = 0; i < lastList.size(); i++) {
								if (lastList.size()>0&&unitList.size()>0) {
									if(unitList.contains(lastList.get(i))){										
										Toast.makeText(context, "\u9009\u53f7\u4e0d\u80fd\u76f8\u540c", 1000).show();
										unitList.remove(lastList.get(i));
										buttonView.setChecked(false);
										unit--;
										return;
									}
									
								}	
							}
							// White text marks an accepted pick; the unchecked branch restores
							// cst_color_black.
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();				
						}else{
							MyToast.createToast(context, "\u6700\u591a\u9009\u62e99\u4e2a\u53f7\u7801", 1000, 50, 10);
							unitList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							unit--;
						}
						
					}else{
						checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
						unitList.remove(buttonView.getText().toString());		
						unit--;
						setbetNumMoney();
					}
				}
			});
		}

	}
	/**
	 * Second "zhixuan" row, the same scheme as createBallMethod4 but on hundred and hundredList,
	 * refusing numbers picked in the first or third row.
	 */
	public void createBallMethod5(final LinearLayout linear_which,LayoutInflater layoutInflater) {
		TextView textView = new TextView(context);
		textView.setText("\u7b2c\u4e8c\u4f4d\uff1a");
		textView.setTextSize(22);
		linear_which.addView(textView);

		for (int i = 1; i <= 11; i++) {
			View view = layoutInflater.inflate(R.drawable.ball_menu_item_red,
					null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i>0&&i<10) {
				checkBox.setText("0"+i);
			}else{
				checkBox.setText(""+i);
			}
			Typeface typeface = Typeface.create(Typeface.SERIF,
					Typeface.BOLD);
			checkBox.setTypeface(typeface);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(buttonView.isChecked()){						
						buttonView.setClickable(true);
						hundred++;
						hundredList.add(buttonView.getText().toString());
						if (hundred<=9) {
							for (int i = 0; i < unitList.size(); i++) {
								if (unitList.size()>0&&hundredList.size()>0) {
									if(hundredList.contains(unitList.get(i))){										
										MyToast.createToast(context, "\u9009\u53f7\u4e0d\u80fd\u76f8\u540c", 1000, 50, 10);
										hundredList.remove(unitList.get(i));
										buttonView.setChecked(false);
										hundred--;
										return;
									}
									
								}	
							}
							for (int i = 0; i < lastList.size(); i++) {
								if (lastList.size()>0&&hundredList.size()>0) {
									if(hundredList.contains(lastList.get(i))){										
										Toast.makeText(context, "\u9009\u53f7\u4e0d\u80fd\u76f8\u540c", 1000).show();
										hundredList.remove(lastList.get(i));
										buttonView.setChecked(false);
										hundred--;
										return;
									}
									
								}	
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();				
						}else{
							MyToast.createToast(context, "\u6700\u591a\u9009\u62e99\u4e2a\u53f7\u7801", 1000, 50, 10);
							hundredList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							hundred--;
						}
						
					}else{
						checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
						hundredList.remove(buttonView.getText().toString());
						hundred--;
						setbetNumMoney();	
					}
				}
			});
		}

	}
	
	
	
	/**
	 * Third "zhixuan" row, on last and lastList, refusing numbers picked in the first or second
	 * row; it also caps the row at nine picks.
	 */
	public void createBallMethod6(final LinearLayout linear_which,LayoutInflater layoutInflater) {
		TextView textView = new TextView(context);
		textView.setText("\u7b2c\u4e09\u4f4d\uff1a");
		textView.setTextSize(22);
		linear_which.addView(textView);

		for (int i = 1; i <= 11; i++) {
			View view = layoutInflater.inflate(R.drawable.ball_menu_item_red,
					null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i>0&&i<10) {
				checkBox.setText("0"+i);
			}else{
				checkBox.setText(""+i);
			}
			Typeface typeface = Typeface.create(Typeface.SERIF,
					Typeface.BOLD);
			checkBox.setTypeface(typeface);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(buttonView.isChecked()){						
						buttonView.setClickable(true);
						last++;
						lastList.add(buttonView.getText().toString());
						if (last<=9) {
							for (int i = 0; i < unitList.size(); i++) {
								if (unitList.size()>0&&lastList.size()>0) {
									if(lastList.contains(unitList.get(i))){										
										Toast.makeText(context, "\u9009\u53f7\u4e0d\u80fd\u76f8\u540c", 1000).show();
										lastList.remove(unitList.get(i));
										buttonView.setChecked(false);
										last--;
										return;
									}
									
								}	
							}
							for (int i = 0; i < hundredList.size(); i++) {
								if (hundredList.size()>0&&lastList.size()>0) {
									if(lastList.contains(hundredList.get(i))){										
										Toast.makeText(context, "\u9009\u53f7\u4e0d\u80fd\u76f8\u540c", 1000).show();
										lastList.remove(hundredList.get(i));
										buttonView.setChecked(false);
										last--;
										return;
									}
									
								}	
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();				
						}else{
							Toast.makeText(context, "\u6700\u591a\u9009\u62e99\u4e2a\u53f7\u7801", 1000).show();
							lastList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							last--;
						}
						
					}else{
						checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
						lastList.remove(buttonView.getText().toString());	
						last--;
						setbetNumMoney();	
					}
				}
			});
		}
	}
	
	
	
	

	/**
	 * First "dantuo" row: at most maxcount picks, none of which may also be picked in the second
	 * row.
	 */
	public void createBallMethod2(final LinearLayout linear_which,LayoutInflater layoutInflater){
		TextView textView = new TextView(context);
		textView.setText("\u80c6\u7801\uff1a");
		textView.setTextSize(22);
		linear_which.addView(textView);
		for (int i = 1; i <= 11; i++) {
			View view = layoutInflater.inflate(R.drawable.ball_menu_item_red,
					null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i>0&&i<10) {
				checkBox.setText("0"+i);
			}else{
				checkBox.setText(""+i);
			}
			Typeface typeface = Typeface.create(Typeface.SERIF,
					Typeface.BOLD);
			checkBox.setTypeface(typeface);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(buttonView.isChecked()){					
						buttonView.setClickable(true);
						// Unlike the other rows, the label is added only inside the cap, so the
						// else branch's remove finds nothing and leaves the list as it is. With
						// maxcount 2, a third pick makes unit 3 and is refused.
						unit++;
						if(unit<=maxcount){								
							unitList.add(buttonView.getText().toString());
							for (int i = 0; i < hundredList.size(); i++) {
								if (hundredList.size()>0&&unitList.size()>0) {
									if(unitList.contains(hundredList.get(i))){										
										MyToast.createToast(context, "\u80c6\u7801\u548c\u62d6\u7801\u4e0d\u80fd\u76f8\u540c", 1000, 50, 10);
										unitList.remove(hundredList.get(i));
										buttonView.setChecked(false);
										unit--;
										return;
									}
									
								}	
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();				
						}else {								
							MyToast.createToast(context, "\u6700\u591a\u9009\u62e9"+maxcount+"\u4e2a\u80c6\u7801", 1000, 50, 10);
							unitList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							unit--;
						}	
						
					}else{
						checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
						unitList.remove(buttonView.getText().toString());
						unit--;
						setbetNumMoney();						
					}
					
				}
			});
		}
	}
	
	
	/**
	 * Second "dantuo" row: up to ten picks, none of which may also be picked in the first row.
	 */
	public void createBallMethod3(final LinearLayout linear_which,LayoutInflater layoutInflater){		
		TextView textView = new TextView(context);
		textView.setText("\u62d6\u7801\uff1a");
		textView.setTextSize(22);
		linear_which.addView(textView);
		for (int i = 1; i <= 11; i++) {
			View view = layoutInflater.inflate(R.drawable.ball_menu_item_red,
					null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i>0&&i<10) {
				checkBox.setText("0"+i);
			}else{
				checkBox.setText(""+i);
			}
			Typeface typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
			checkBox.setTypeface(typeface);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					if(buttonView.isChecked()){					
						buttonView.setClickable(true);
						hundred++;
						hundredList.add(buttonView.getText().toString());
						// Ten of the eleven numbers may be picked; the eleventh makes hundred 11
						// and is refused.
						if(hundred<=10){									
							for (int i = 0; i < unitList.size(); i++) {
								if (unitList.size()>0&&hundredList.size()>0) {
									if(hundredList.contains(unitList.get(i))){										
										MyToast.createToast(context, "\u80c6\u7801\u548c\u62d6\u7801\u4e0d\u80fd\u76f8\u540c", 1000, 50, 10);
										hundredList.remove(unitList.get(i));
										buttonView.setChecked(false);
										hundred--;
										return;
									}
									
								}
							}
							checkBox.setTextColor(Color.WHITE);
							setbetNumMoney();				
						}else {
							MyToast.createToast(context, "\u6700\u591a\u9009\u62e910\u4e2a\u80c6\u7801", 1000, 50, 10);
							hundredList.remove(buttonView.getText().toString());
							buttonView.setChecked(false);
							hundred--;
						}	
						
					}else{	
						checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
						hundredList.remove(buttonView.getText().toString());
						hundred--;
						setbetNumMoney();				
					}
				}
			});
		}
	}

	/**
	 * Single "putong" row with no cap and no overlap test; every check or uncheck updates the
	 * list, unit and the displayed totals.
	 */
	public void createBallMethod(final LinearLayout linear_which,LayoutInflater layoutInflater) {
		TextView textView = new TextView(context);
		textView.setText("\u9009\u53f7\uff1a");
		textView.setTextSize(22);
		linear_which.addView(textView);
		
		for (int i = 1; i <= 11; i++) {
			View view = layoutInflater.inflate(R.drawable.ball_menu_item_red,
					null);
			final CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.ballmenuitem_cbx_ballRed);
			if (i>0&&i<10) {
				checkBox.setText("0"+i);
			}else{
				checkBox.setText(""+i);
			}
			Typeface typeface = Typeface.create(Typeface.SERIF,
					Typeface.BOLD);
			checkBox.setTypeface(typeface);
			linear_which.addView(checkBox);
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(buttonView.isChecked()){
						checkBox.setTextColor(Color.WHITE);
						buttonView.setClickable(true);
						unitList.add(buttonView.getText().toString());
						unit++;
						setbetNumMoney();
					}else{
						checkBox.setTextColor(context.getResources().getColor(R.color.cst_color_black));
						unitList.remove(buttonView.getText().toString());		
						unit--;
						setbetNumMoney();
					}
					
					
				}
			});
		}

	}


	/**
	 * getBetMoney calls getBetCount again, so the count is computed twice per refresh.
	 */
	public void setbetNumMoney() {
		shiyiyunqian1_notenumber.setText(getBetCount() + "");
		shiyiyunqian1_money.setText(getBetMoney() + "");
	}

	public int getBetCount() {
		int num = 0;
		int molecule = 1;// 分子
		int denominator = 1;// 分母
		if ("putong".equals(method)) {
			// The loop builds denominator = m! and molecule = unit·(unit−1)···(unit−m+1), so the
			// quotient is C(unit, m). With maxcount 2 and unit 5: m is 3, denominator 6, molecule
			// 3·4·5 = 60, result 10.
			int m = maxcount+1;
			for (int i = 1; i <= m; i++) {// 计算分子和分母
				denominator *= (i);
				molecule *= (unit - (m - i));
			}
			// When unit is below m one factor is zero and the result is 0: unit 2 with m 3 gives
			// the factors 0, 1 and 2.
			if(molecule/denominator<=0){
				return num;
			}else{
				return molecule/denominator;
			}
		}
		if ("dantuo".equals(method)) {
			// Needs picks in both rows and at least maxcount+2 in total. Each combination takes
			// all first-row picks plus m = maxcount−unit+1 second-row numbers, so the result is
			// C(hundred, m). With maxcount 2, unit 1 and hundred 4: m is 2, molecule 3·4 = 12,
			// denominator 2, result 6.
			if(unit+hundred>=maxcount+2&&unit!=0&&hundred!=0){
				int m = maxcount-unit+1;
				for (int i = 1; i <= m; i++) {// 计算分子和分母
					denominator *= (i);       //m!
					molecule *= (hundred - (m - i));
				}
				if(molecule/denominator<=0){
					return num;
				}else{
					return molecule/denominator;
				}
			}
		}
		if ("zhixuan".equals(method)) {
			// One number per row taken in every way, so the count is the product: 2, 3 and 1 picks
			// give 6.
			return unit*hundred*last;
		}
		return num;
	}

	/**
	 * Each combination counts as 2, so the 6 above yields 12.
	 */
	public int getBetMoney() {
		return getBetCount() * 2;
	}

	/**
	 * Rebuilding the rows gives fresh unchecked boxes without firing the old boxes' listeners, and
	 * removeAllViews first keeps rows from doubling. The texts are set to "0" directly, the same
	 * value getBetCount gives once the counters are zero.
	 */
	public void clearKeyBoard(){
		if ("putong".equals(method)) {
			unit=0;
			unitList.clear();					
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			linear_shiyiyunqian1unit.removeAllViews();
			this.createBallMethod(linear_shiyiyunqian1unit,layoutInflater);
			shiyiyunqian1_notenumber.setText("0");
			shiyiyunqian1_money.setText("0");			
		}
		if ("dantuo".equals(method)) {
			this.unit = 0;
			this.hundred = 0;
			hundredList.clear();
			unitList.clear();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			linear_shiyiyunqian1unit.removeAllViews();
			linear_shiyiyunrenunithundred.removeAllViews();
			this.createBallMethod2(linear_shiyiyunqian1unit,layoutInflater);
			this.createBallMethod3(linear_shiyiyunrenunithundred,layoutInflater);
			shiyiyunqian1_notenumber.setText("0");
			shiyiyunqian1_money.setText("0");				
		}
		if ("zhixuan".equals(method)) {
			this.unit = 0;
			this.hundred = 0;
			this.last = 0;
			hundredList.clear();
			unitList.clear();
			lastList.clear();
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			linear_shiyiyunqian1unit.removeAllViews();
			linear_shiyiyunrenunithundred.removeAllViews();
			linear_shiyiyunrenlast.removeAllViews();
			this.createBallMethod4(linear_shiyiyunqian1unit,layoutInflater);
			this.createBallMethod5(linear_shiyiyunrenunithundred,layoutInflater);
			this.createBallMethod6(linear_shiyiyunrenlast,layoutInflater);			
			shiyiyunqian1_notenumber.setText("0");
			shiyiyunqian1_money.setText("0");				
		}
	}


	/**
	 * Joins each row's sorted labels with commas; "putong" yields "01,05,07", "dantuo" puts "-"
	 * between its two rows, and "zhixuan" puts "|" between its three.
	 */
	public String getBetCheckString(){
		StringBuilder stringBuilder = new StringBuilder();
		if ("putong".equals(method)) {
			// Sorting reorders unitList in place, so the stored list stays sorted after the call.
			Collections.sort(unitList);
			for (int i = 0; i < unitList.size(); i++) {
				stringBuilder.append(unitList.get(i));
				stringBuilder.append(",");
			}
			// lastIndexOf finds the trailing separator, turning "01,05," into "01,05". With an
			// empty list it returns -1 and deleteCharAt throws StringIndexOutOfBoundsException, so
			// every list a mode uses must hold a pick before this is called.
			stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
		}
		if ("dantuo".equals(method)) {
			Collections.sort(unitList);
			Collections.sort(hundredList);
			for (int i = 0; i < unitList.size(); i++) {
				stringBuilder.append(unitList.get(i));
				stringBuilder.append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
			// Example for "dantuo": first row 01, second row 03, 05 and 08 give "01-03,05,08".
			stringBuilder.append("-");
			for (int i = 0; i < hundredList.size(); i++) {
				stringBuilder.append(hundredList.get(i));
				stringBuilder.append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
		}
		if ("zhixuan".equals(method)) {
			// Sorting reorders unitList, hundredList and lastList in place, so the stored lists stay
			// sorted after this call.
			Collections.sort(unitList);
			Collections.sort(hundredList);
			Collections.sort(lastList);
			for (int i = 0; i < unitList.size(); i++) {
				stringBuilder.append(unitList.get(i));
				stringBuilder.append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
			// Example for "zhixuan": rows 01 and 02, then 03, then 04 and 05 give
			// "01,02|03|04,05".
			stringBuilder.append("|");
			for (int i = 0; i < hundredList.size(); i++) {
				stringBuilder.append(hundredList.get(i));
				stringBuilder.append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
			stringBuilder.append("|");
			for (int i = 0; i < lastList.size(); i++) {
				stringBuilder.append(lastList.get(i));
				stringBuilder.append(",");
			}
			stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
			
		}
		return stringBuilder.toString();
	}

}

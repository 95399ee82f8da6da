/*
 * Builds a two-colour ball picker out of check boxes: 33 red numbers spread over four rows (01–09,
 * 10–18, 19–27, 28–33) and 16 blue numbers over four rows (01–04, 05–08, 09–12, 13–16). The
 * constructor stores the eight row containers and four panel views, then fills the rows. From then
 * on, each box's listener raises or lowers a per-row counter, checks the limits, records or drops
 * its label in a per-row list, and calls setbetNumMoney to refresh the panel. The bet count is the
 * number of 6-red combinations times the blue count, and each bet costs 2. getBetCheckString joins
 * the row lists into one sorted "reds|blues" string, and clearKeyBoard zeroes the counters and
 * lists and rebuilds every row.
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

import com.obrerel.tvcp.R;
import com.obrerel.tvcp.utils.MyToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * All selection state lives in this instance and is changed only by the check box listeners and
 * clearKeyBoard.
 */
public class ShuangseqiuBallBuilder
{
	/**
	 * Used for inflating the rows, showing toasts and resolving the black text colour of unchecked
	 * boxes.
	 */
	private Context	context;

	// 四个区域
	private LinearLayout	linear_shuangseqiured_first;
	private LinearLayout	linear_shuangseqiured_secound;
	private LinearLayout	linear_shuangseqiured_third;
	private LinearLayout	linear_shuangseqiured_fourth;

	/**
	 * Blue rows, numbered like the red rows; unlike the other fields these four are
	 * package-private.
	 */
	LinearLayout			linear_shuangseqiublue_first;
	LinearLayout			linear_shuangseqiublue_secound;
	LinearLayout			linear_shuangseqiublue_third;
	LinearLayout			linear_shuangseqiublue_fourth;

	// 四个区域中已选红球的个数
	private int				red_first	= 0;
	private int				red_secound	= 0;
	private int				red_third	= 0;
	private int				red_fourth	= 0;

	// 四个区域中已选蓝球的个数
	private int				blue_first	= 0;
	private int				blue_secound	= 0;
	private int				blue_third		= 0;
	private int				blue_fourth		= 0;

	// 统计面板上面的红蓝球个数，注数，金额
	private TextView	ssq_tv_betNum;
	private TextView	ssq_tv_money;

	/**
	 * Running red and blue totals shown on the panel, written from getRedBallCount and
	 * getBlueBallCount.
	 */
	private TextView	tv_choosered;
	private TextView	tv_chooseblue;

	// 注数
	private int				betCount						= 0;

	// 临时存储已选号码的list，用于排序
	private ArrayList<String>	redfirstList					= null;
	/**
	 * Each list holds the labels (e.g. "07") of the accepted boxes in its row, in the order they
	 * were checked, until getBetCheckString sorts them in place.
	 */
	private ArrayList<String>	redsecoundList				= null;
	private ArrayList<String>	redthirdList					= null;
	private ArrayList<String>	redfourthList					= null;
	private ArrayList<String>	bluefirstList					= null;
	private ArrayList<String>	bluesecoundList				= null;
	private ArrayList<String>	bluethirdList					= null;
	private ArrayList<String>	bluefourthList				= null;

	public ShuangseqiuBallBuilder( Context context, LinearLayout linear_shuangseqiured_first, LinearLayout linear_shuangseqiured_secound,
		LinearLayout linear_shuangseqiured_third, LinearLayout linear_shuangseqiured_fourth, LinearLayout linear_shuangseqiublue_first,
		LinearLayout linear_shuangseqiublue_secound, LinearLayout linear_shuangseqiublue_third, LinearLayout linear_shuangseqiublue_fourth,
		TextView ssq_tv_betNum, TextView ssq_tv_money, TextView tv_choosered, TextView tv_chooseblue )
	{
		super();
		this.context = context;
		this.linear_shuangseqiured_first = linear_shuangseqiured_first;
		this.linear_shuangseqiured_secound = linear_shuangseqiured_secound;
		this.linear_shuangseqiured_third = linear_shuangseqiured_third;
		this.linear_shuangseqiured_fourth = linear_shuangseqiured_fourth;
		this.linear_shuangseqiublue_first = linear_shuangseqiublue_first;
		this.linear_shuangseqiublue_secound = linear_shuangseqiublue_secound;
		this.linear_shuangseqiublue_third = linear_shuangseqiublue_third;
		this.linear_shuangseqiublue_fourth = linear_shuangseqiublue_fourth;
		this.ssq_tv_betNum = ssq_tv_betNum;
		this.ssq_tv_money = ssq_tv_money;
		this.tv_choosered = tv_choosered;
		this.tv_chooseblue = tv_chooseblue;

		// The lists are created before the rows are built; after that they are only cleared, never
		// replaced.
		redfirstList = new ArrayList<String>();
		redsecoundList = new ArrayList<String>();
		redthirdList = new ArrayList<String>();
		redfourthList = new ArrayList<String>();
		bluefirstList = new ArrayList<String>();
		bluesecoundList = new ArrayList<String>();
		bluethirdList = new ArrayList<String>();
		bluefourthList = new ArrayList<String>();

		// Runs last, after every field that the listeners read has been set.
		initBallMenuBuilder();
	}

	/**
	 * 初始化所有的球
	 */
	private void initBallMenuBuilder()
	{
		// One inflater, taken from the stored context, is shared by all eight row builds.
		LayoutInflater localLayoutInflater = LayoutInflater.from( context );

		// The row number selects which slice of the balls a call keeps, so each container must be
		// paired with its own number.
		createredBallMethod( linear_shuangseqiured_first, 1, localLayoutInflater );
		createredBallMethod( linear_shuangseqiured_secound, 2, localLayoutInflater );
		createredBallMethod( linear_shuangseqiured_third, 3, localLayoutInflater );
		createredBallMethod( linear_shuangseqiured_fourth, 4, localLayoutInflater );

		createblueBallMethod( linear_shuangseqiublue_first, 1, localLayoutInflater );
		createblueBallMethod( linear_shuangseqiublue_secound, 2, localLayoutInflater );
		createblueBallMethod( linear_shuangseqiublue_third, 3, localLayoutInflater );
		createblueBallMethod( linear_shuangseqiublue_fourth, 4, localLayoutInflater );
	}

	/**
	 * 创建红球的选项，并放入相应的linear中
	 * 
	 * @param linear_which
	 *            放入哪个区间
	 * @param number
	 *            第几个区间
	 * @param localLayoutInflater
	 */
	public void createredBallMethod( LinearLayout linear_which, int number, LayoutInflater localLayoutInflater )
	{
		// Each of the 33 passes inflates an item, but only values inside this row's range are
		// labelled, wired and added: row 1 keeps 1–9, row 2 keeps 10–18, row 3 keeps 19–27, row 4
		// keeps 28–33. For a number outside 1 to 4 the row stays empty.
		for (int i = 1; i <= 33; i++)
		{
			// Inflated with no parent; the check box found inside the item is what gets added to
			// the row.
			View ballItemView = localLayoutInflater.inflate( R.drawable.ball_menu_item_red, null );
			final CheckBox localCheckBox = (CheckBox) ballItemView.findViewById( R.id.ballmenuitem_cbx_ballRed );

			if ( number == 1 )
			{
				if ( i <= 9 )
				{
					// Zero-padding gives every red label two characters, so the string sort in
					// getBetCheckString matches numeric order: "09" sorts before "10", but "9"
					// would not.
					localCheckBox.setText( "0" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							// buttonView.isChecked() reports the same new state as the isChecked
							// argument.
							if ( buttonView.isChecked( ) )
							{
								// The counter is raised before the limit checks, because
								// getRedBallCount and getBetMoney read the counters and so judge
								// the total as if this box were kept.
								red_first++;
								buttonView.setClickable( true );

								// The 20-red cap is tested first, then the price cap of 100000,
								// which allows 50000 bets at 2 each. E.g. with 2 blues and 18
								// reds, a 19th red gives C(19,6) = 27132 × 2 = 54264 bets, price
								// 108528, so it is refused.
								if ( getRedBallCount( ) > 20 )
								{
									MyToast.createToast( context, "红球不能超过20个", 1000, 50, 10 );

									buttonView.setChecked( false );
									red_first--;
								}
								else if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									red_first--;

									setbetNumMoney( );
								}
								else
								{
									// Only an accepted box turns white and has its label recorded.
									localCheckBox.setTextColor( Color.WHITE );

									redfirstList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								// Unchecking restores the black text colour from resources and
								// removes the label by value through List.remove(Object), not by
								// index.
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								redfirstList.remove( buttonView.getText( ).toString( ) );

								red_first--;

								setbetNumMoney( );
							}
						}
					} );
				}
			}

			if ( number == 2 )
			{
				// These labels need no padding, because 10–18 already have two digits.
				if ( i <= 18 && i >= 10 )
				{
					localCheckBox.setText( "" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								buttonView.setClickable( true );

								red_secound++;

								// Same checks in the same order as row 1, against this row's
								// counter and list.
								if ( getRedBallCount( ) > 20 )
								{
									MyToast.createToast( context, "红球不能超过20个", 1000, 50, 10 );

									buttonView.setChecked( false );
									red_secound--;
								}
								else if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									red_secound--;
									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );

									redsecoundList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								redsecoundList.remove( buttonView.getText( ).toString( ) );
								red_secound--;
								setbetNumMoney( );
							}
						}
					} );
				}
			}

			if ( number == 3 )
			{
				// Row 3 keeps 19–27, again without padding.
				if ( i >= 19 && i <= 27 )
				{
					localCheckBox.setText( "" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								buttonView.setClickable( true );

								red_third++;

								if ( getRedBallCount( ) > 20 )
								{
									MyToast.createToast( context, "红球不能超过20个", 1000, 50, 10 );
									buttonView.setChecked( false );

									red_third--;
								}
								else if ( getBetMoney( ) > 100000 )
								{

									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									red_third--;

									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );

									redthirdList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								redthirdList.remove( buttonView.getText( ).toString( ) );

								red_third--;

								setbetNumMoney( );
							}
						}
					} );
				}
			}

			if ( number == 4 )
			{
				// Row 4 keeps 28 up to the loop's end at 33.
				if ( i >= 28 )
				{
					localCheckBox.setText( "" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								buttonView.setClickable( true );

								red_fourth++;

								if ( getRedBallCount( ) > 20 )
								{
									MyToast.createToast( context, "红球不能超过20个", 1000, 50, 10 );
									buttonView.setChecked( false );
									red_fourth--;
								}
								else if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );
									buttonView.setChecked( false );
									red_fourth--;

									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );

									redfourthList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								redfourthList.remove( buttonView.getText( ).toString( ) );

								red_fourth--;

								setbetNumMoney( );
							}
						}
					} );
				}
			}
		}
	}

	/**
	 * 创建蓝球的选项，并放入相应的linear中
	 * 
	 * @param linear_which
	 *            放入哪个区间
	 * @param number
	 *            第几个区间
	 * @param localLayoutInflater
	 */
	public void createblueBallMethod( LinearLayout linear_which, int number, LayoutInflater localLayoutInflater )
	{
		// Same scheme for the 16 blue numbers: row 1 keeps 1–4, row 2 keeps 5–8, row 3 keeps 9–12,
		// row 4 keeps 13–16, and each row is wired to its own counter and list.
		for (int i = 1; i <= 16; i++)
		{
			View ballItemView2 = localLayoutInflater.inflate( R.drawable.ball_menu_item_blue, null );
			final CheckBox localCheckBox = (CheckBox) ballItemView2.findViewById( R.id.ballmenuitem_cbx_ballBlue );
			if ( number == 1 )
			{
				if ( i <= 4 )
				{
					// Blue labels are zero-padded to two characters too, so they sort numerically
					// as strings.
					localCheckBox.setText( "0" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );

					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								blue_first++;
								buttonView.setClickable( true );
								// Blue boxes have no count cap; only the price cap applies,
								// checked after the counter is raised. E.g. with 18 reds, one blue
								// is C(18,6) = 18564 bets (price 37128), two blues give 74256, and
								// a third blue would give 111384, so it is refused.
								if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									blue_first--;
									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );

									bluefirstList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								bluefirstList.remove( buttonView.getText( ).toString( ) );
								blue_first--;

								setbetNumMoney( );
							}
						}
					} );
				}
			}

			if ( number == 2 )
			{
				// Row 2 holds 5–8, all one-digit numbers, so all are padded.
				if ( i <= 8 && i >= 5 )
				{
					localCheckBox.setText( "0" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								buttonView.setClickable( true );

								blue_secound++;
								if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									blue_secound--;
									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );

									bluesecoundList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								bluesecoundList.remove( buttonView.getText( ).toString( ) );
								blue_secound--;

								setbetNumMoney( );
							}
						}
					} );
				}
			}

			if ( number == 3 )
			{
				if ( i >= 9 && i <= 12 )
				{
					// 9 is the only one-digit number in this row, so only it gets the leading
					// zero, keeping "09" ahead of "10" in the string sort.
					if ( i == 9 )
						localCheckBox.setText( "0" + i );
					else
						localCheckBox.setText( "" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								buttonView.setClickable( true );

								blue_third++;

								if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									blue_third--;

									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );

									bluethirdList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								bluethirdList.remove( buttonView.getText( ).toString( ) );
								blue_third--;

								setbetNumMoney( );
							}
						}
					} );
				}
			}

			if ( number == 4 )
			{
				// Row 4 keeps 13 up to the loop's end at 16.
				if ( i >= 13 )
				{
					localCheckBox.setText( "" + i );
					localCheckBox.setTypeface( Typeface.create( Typeface.SERIF, Typeface.BOLD ) );

					linear_which.addView( localCheckBox );
					localCheckBox.setOnCheckedChangeListener( new OnCheckedChangeListener( )
					{
						@Override
						public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
						{
							if ( buttonView.isChecked( ) )
							{
								// In this row, setClickable runs only on the accepted path, after
								// the price check.
								blue_fourth++;
								if ( getBetMoney( ) > 100000 )
								{
									MyToast.createToast( context, "单注不能超过10万元", 1000, 50, 10 );

									buttonView.setChecked( false );
									blue_fourth--;
									setbetNumMoney( );
								}
								else
								{
									localCheckBox.setTextColor( Color.WHITE );
									buttonView.setClickable( true );

									bluefourthList.add( buttonView.getText( ).toString( ) );

									setbetNumMoney( );
								}
							}
							else
							{
								localCheckBox.setTextColor( context.getResources( ).getColor( R.color.cst_color_black ) );

								blue_fourth--;
								bluefourthList.remove( buttonView.getText( ).toString( ) );

								setbetNumMoney( );
							}
						}
					} );
				}
			}
		}
	}

	/**
	 * 设置面板上的球个数，注数，金额
	 */
	public void setbetNumMoney( )
	{
		// Called after every box change that reaches it; the red and blue totals are always
		// written, the bet count and price only when neither is negative.
		tv_choosered.setText( String.valueOf( getRedBallCount( ) ) );
		tv_chooseblue.setText( String.valueOf( getBlueBallCount( ) ) );

		// Both values are recomputed from the counters on each call. With fewer than six reds or
		// no blue the count is 0, so the panel shows 0 rather than 异常.
		if ( getBetCount( ) >= 0 && getBetMoney( ) >= 0 )
		{
			ssq_tv_betNum.setText( String.valueOf( getBetCount( ) ) );
			ssq_tv_money.setText( String.valueOf( getBetMoney( ) ) );
		}
		else
		{
			// A negative count or price shows 异常 in both fields instead of a number.
			ssq_tv_betNum.setText( "异常" );
			ssq_tv_money.setText( "异常" );
		}

	}

	/**
	 * 获取一共选择了几个红球
	 */
	public int getRedBallCount( )
	{
		// Sum of the four row counters; no separate total is stored, so nothing else has to be
		// kept in step.
		return red_first + red_secound + red_third + red_fourth;
	}

	/**
	 * 获取一共选择了几个蓝球
	 */
	public int getBlueBallCount( )
	{

		return blue_first + blue_secound + blue_third + blue_fourth;
	}

	/**
	 * 获取投注的注数
	 */
	public int getBetCount( )
	{
		// 红球选6个的组合数乘以蓝球个数
		betCount = getRedBallCount( ) * ( getRedBallCount( ) - 1 ) * ( getRedBallCount( ) - 2 ) * ( getRedBallCount( ) - 3 ) * ( getRedBallCount( ) - 4 ) * ( getRedBallCount( ) - 5 ) * getBlueBallCount( );

		// 除以6的阶乘720
		betCount = betCount / 720;

		// Worked example: 7 reds and 2 blues give 7×6×5×4×3×2×2 = 10080, and 10080 / 720 = 14
		// bets. Any red count from 0 to 5 puts a zero factor in the product, so the result is 0.
		// The division is exact, because six consecutive integers always multiply to a multiple of
		// 720. At 20 reds and 16 blues the product is 27907200 × 16 = 446515200, which still fits
		// in an int. The betCount field is simply overwritten on each call.
		return betCount;
	}

	/**
	 * 获取投注的金额
	 */
	public int getBetMoney( )
	{
		// At 2 per bet, the listeners' price cap of 100000 allows at most 50000 bets.
		return getBetCount( ) * 2;
	}

	/**
	 * 清除所有
	 */
	public void clearKeyBoard( )
	{
		// Counters and lists are zeroed directly rather than by unchecking the boxes, because
		// unchecking fires each listener, which would decrement the counters again.
		red_first = red_secound = red_third = red_fourth = 0;
		blue_first = blue_secound = blue_third = blue_fourth = 0;

		redfirstList.clear( );
		redsecoundList.clear( );
		redthirdList.clear( );
		redfourthList.clear( );

		bluefirstList.clear( );
		bluesecoundList.clear( );
		bluethirdList.clear( );
		bluefourthList.clear( );

		LayoutInflater localLayoutInflater = LayoutInflater.from( context );

		// Each row is emptied before it is rebuilt, since createredBallMethod only appends and
		// would otherwise add a second set of boxes. The new boxes get fresh listeners bound to
		// the zeroed state.
		linear_shuangseqiured_first.removeAllViews( );
		createredBallMethod( linear_shuangseqiured_first, 1, localLayoutInflater );

		linear_shuangseqiured_secound.removeAllViews( );
		createredBallMethod( linear_shuangseqiured_secound, 2, localLayoutInflater );

		linear_shuangseqiured_third.removeAllViews( );
		createredBallMethod( linear_shuangseqiured_third, 3, localLayoutInflater );

		linear_shuangseqiured_fourth.removeAllViews( );
		createredBallMethod( linear_shuangseqiured_fourth, 4, localLayoutInflater );

		// The blue rows are rebuilt the same way with createblueBallMethod.
		linear_shuangseqiublue_first.removeAllViews( );
		createblueBallMethod( linear_shuangseqiublue_first, 1, localLayoutInflater );

		linear_shuangseqiublue_secound.removeAllViews( );
		createblueBallMethod( linear_shuangseqiublue_secound, 2, localLayoutInflater );

		linear_shuangseqiublue_third.removeAllViews( );
		createblueBallMethod( linear_shuangseqiublue_third, 3, localLayoutInflater );

		linear_shuangseqiublue_fourth.removeAllViews( );
		createblueBallMethod( linear_shuangseqiublue_fourth, 4, localLayoutInflater );

		// The panel is reset to the literal "0" here; setbetNumMoney would write the same text for
		// zero counters.
		tv_choosered.setText( "0" );
		tv_chooseblue.setText( "0" );

		ssq_tv_betNum.setText( "0" );
		ssq_tv_money.setText( "0" );
	}

	/**
	 * 将已选的红球和蓝球排序后拼接，如 01,02,03,04,05,06|07
	 * 
	 * @return 双色球号码字符串(红球和蓝球用|分隔)
	 */
	public String getBetCheckString( )
	{
		// Sorting is by string, which matches numeric order because every label has two digits.
		// The rows are appended in ascending range order, so the red part and the blue part both
		// come out ascending. The sort is in place, so it also changes the order kept in the
		// lists.
		StringBuilder sb = new StringBuilder( );

		// 先排序
		Collections.sort( redfirstList );
		Collections.sort( redsecoundList );
		Collections.sort( redthirdList );
		Collections.sort( redfourthList );
		Collections.sort( bluefirstList );
		Collections.sort( bluesecoundList );
		Collections.sort( bluethirdList );
		Collections.sort( bluefourthList );

		// Every label is followed by a comma; the trailing comma is removed once, after the last
		// red row.
		for (int i = 0; i < redfirstList.size( ); i++)
		{
			sb.append( redfirstList.get( i ) );
			sb.append( "," );
		}

		for (int i = 0; i < redsecoundList.size( ); i++)
		{
			sb.append( redsecoundList.get( i ) );
			sb.append( "," );
		}

		for (int i = 0; i < redthirdList.size( ); i++)
		{
			sb.append( redthirdList.get( i ) );
			sb.append( "," );
		}

		for (int i = 0; i < redfourthList.size( ); i++)
		{
			sb.append( redfourthList.get( i ) );
			sb.append( "," );
		}

		// At least one red must be selected: with none, the buffer holds no comma, lastIndexOf
		// returns -1 and deleteCharAt throws StringIndexOutOfBoundsException. E.g. reds checked as
		// 12, 03, 28 come out as "03,12,28".
		sb.deleteCharAt( sb.lastIndexOf( "," ) );

		// The bar separates the red part from the blue part, as in 01,02,03,04,05,06|07.
		sb.append( "|" );

		// Blue labels are appended row by row, in the same way as the reds.
		for (int i = 0; i < bluefirstList.size( ); i++)
		{
			sb.append( bluefirstList.get( i ) );
			sb.append( "," );
		}
		for (int i = 0; i < bluesecoundList.size( ); i++)
		{
			sb.append( bluesecoundList.get( i ) );
			sb.append( "," );
		}
		for (int i = 0; i < bluethirdList.size( ); i++)
		{
			sb.append( bluethirdList.get( i ) );
			sb.append( "," );
		}
		for (int i = 0; i < bluefourthList.size( ); i++)
		{
			sb.append( bluefourthList.get( i ) );
			sb.append( "," );
		}

		// Drops the comma after the last blue label.
		sb.deleteCharAt( sb.lastIndexOf( "," ) );

		return sb.toString( );
	}
}

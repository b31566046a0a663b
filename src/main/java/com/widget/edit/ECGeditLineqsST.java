/*
 * Draws a scrollable day-by-day trend chart on a Canvas from a list of QSTModel records: either
 * the heart-rate band (index 0, three values per day) or one lead's ST value (indices 1 to 6, one
 * value per day). setData supplies the records, chart size, handlers and chart index. Each onDraw
 * rescales the y axis and keeps only records whose yyyymmdd date falls in the window that
 * mInt_XMoveoffset picks from FragmentChartQstBase.mList_dayVcd. Each kept record is placed by its
 * day distance from the window's first entry, and each drawn point is stored in mList_DownToxy,
 * which onTouchEvent hit-tests to send the point's time, url and value to mACT_Hand. Horizontal
 * drags move mInt_XMoveoffset and report it to mFGM_Hand before redrawing.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.data.ECGeditModel;
import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.eltetec.FragmentChartQstBase;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGeditLineqsST extends View {
	protected ECGeditModel mECGeditModel = new ECGeditModel();// model类
	protected float xGap = 0;// x轴滑动距离
	protected float yGap = 0;// y轴滑动距离
	protected float oldX0;
	protected float oldY0;
	protected float oldX1;
	protected float oldY1;
	protected int touchState;
	protected static int NORMAL = 0;// 正常模式
	protected static int SINGDOWM = 1;// 单指按下
	protected static int MUTILDOWM = 2;// 双指按下
	/**
	 * Chart selector: 0 is heart rate, and 1 to 6 pick leads I, II, V1, V2, V4 and V6 in getIJ and
	 * getQRSurl. It also indexes the title in mSrc_ListHR.
	 */
	private int mInt_qrsIndex;
	private int mInt_BTindex;
	private float mFloat_Y;// y轴单位长度
	private float mFloat_X;// x轴总宽度
	private List<QSTModel> mList_QSTModel;
	private RelativeLayout relativelayout;
	/**
	 * Top of the y scale: the heart-rate peak rounded up to the next hundred, or 50 for lead
	 * charts. While it is zero, every draw method returns early.
	 */
	private int mInt_Max = 0;
	/**
	 * Base in dp for the margins: startx is four times it, startxx three times, starty once.
	 */
	private int mInt_RectYoff = 5;
	private float startx = 0;
	private float startxx = 0;
	private float startxold = 0;
	private float starty = 0;
	/**
	 * Index into FragmentChartQstBase.mList_dayVcd of the window's first day, kept between 0 and
	 * the list size minus the window length.
	 */
	private int mInt_XMoveoffset = 0;// x轴移动的数量
	/**
	 * Pixel spacing of one day on the x axis, and also the drag distance that moves the window by
	 * one day.
	 */
	private float mInt_x = 0;
	private float mInt_y = 0;
	/**
	 * Days per month of window; the window length is this times mInt_MonthMax.
	 */
	private int mInt_XLengthMax = 30;
	private int mInt_viewMax = 0;
	private Canvas mCanvas;
	/**
	 * The j == 2 point of each drawn heart-rate day, walked backwards to close the fill path.
	 */
	List<float[]> mList_LineToxy = new ArrayList<float[]>();
	/**
	 * Every marker drawn in the last pass as {x, y, record index}; onTouchEvent hit-tests against
	 * it.
	 */
	List<float[]> mList_DownToxy = new ArrayList<float[]>();
	public Handler mFGM_Hand;
	public Handler mACT_Hand;
	/**
	 * Ascending integer order for the peak list in getMax.
	 */
	Comparator comp = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			Integer str1 = (Integer) lhs;
			Integer str2 = (Integer) rhs;
			if (str1 < str2) {
				return -1;
			} else if (str1 == str2) {
				return 0;
			} else if (str1 > str2) {
				return 1;
			}
			return 0;
		}

	};
	private Context mContext;
	private boolean mBool_inva = false;
	private int mInt_MonthMax = 1;
	private String[] mSrc_ListHR = new String[19];

	public ECGeditLineqsST(Context context) {
		super(context);
		mContext = context;

	}

	public ECGeditLineqsST(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ECGeditLineqsST(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			mBool_inva = false;
			startx = Util.dip2px(mContext, mInt_RectYoff * 4);
			startxx = Util.dip2px(mContext, mInt_RectYoff * 3);
			starty = Util.dip2px(mContext, mInt_RectYoff);
			mCanvas = canvas;
			// getMax must run first because both line methods scale y by mInt_Max. Before setData
			// runs, the null record list makes it throw, and the catch below logs the error
			// through IsBoolean.ontry.
			getMax();
			// 画去线
			if (mInt_qrsIndex == 0)
				onDrawLine(canvas, 0);
			else
				onDrawLineST(canvas, 0);
			onDrawText(canvas);

		} catch (Exception ex) {
			IsBoolean.ontry("ECGeditLine:" + ex.getMessage());
		}
	}

	/**
	 * Lead chart with a fixed y scale: mInt_y is mFloat_Y * 4 / 50 and y = (50 - v * 100) *
	 * mInt_y. So v = 0.5 maps to y 0, v = 0 to 4 * mFloat_Y and v = -0.5 to 8 * mFloat_Y; unlike
	 * onDrawLine, starty is not added.
	 */
	protected void onDrawLineST(Canvas canvas, int Color) {
		if (mInt_Max == 0)
			return;
		mList_LineToxy.clear();
		mList_DownToxy.clear();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(2);
		paint.setTextSize(Util.dip2px(mContext, 7));
		canvas.drawText("0.5", startx - Util.dip2px(mContext, 18), starty + 10,
				paint);
		canvas.drawText("-0.5", startx - Util.dip2px(mContext, 18), starty + 7 * mFloat_Y + 30,
				paint);
		Path path = new Path();
		int mInt_xnum = mInt_XLengthMax * mInt_MonthMax;
		// Day spacing uses 10/11.15 of the width: with mFloat_X 1115 and a 30-day window, 1115 /
		// 30 / 11.15 * 10 is about 33.3 px, so the 30 days span 1000 px.
		mInt_x = (float) (mFloat_X / (mInt_xnum) /11.15*10);
		mInt_y = mFloat_Y * 4 / mInt_Max;
		float mFloat_startx = 0;
		float mFloat_starty = 0;
		float mFloat_endx = 0;
		float mFloat_endxUtil = 0;
		boolean flag = true;
		for (int i = 0; i < mList_QSTModel.size(); i++) {
			// Date packed as yyyymmdd to compare with mList_dayVcd entries; year 2023, month 4,
			// day 15 gives 20230415.
			int dateint = (Integer.valueOf(mList_QSTModel.get(i).getTm()
					.getMonth()))
					* 100
					+ Integer.valueOf(mList_QSTModel.get(i).getTm()
							.getDay())
					+ Integer.valueOf(mList_QSTModel.get(i).getTm()
							.getYear()) * 10000;
			int mInt_dayindex = FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset);
			// The window ends mInt_xnum entries after the offset, or at the last entry when that
			// runs past the end. A record is kept only when its date lies between the end entry
			// and the offset entry, both included.
			int mInt_dayindexend = (mInt_XMoveoffset + mInt_xnum > FragmentChartQstBase.mList_dayVcd
					.size() - 1) ? (FragmentChartQstBase.mList_dayVcd
					.get(FragmentChartQstBase.mList_dayVcd.size() - 1))
					: (FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset
							+ mInt_xnum));
			if (dateint > mInt_dayindex || dateint < mInt_dayindexend)
				continue;
			else {
				QSTModel mStmModel = mList_QSTModel.get(i);
				// Records with no ST block get neither a marker nor a path vertex.
				if (mStmModel.getStm() == null) {
					continue;
				}
				int intx_mStmModel = Integer.valueOf(mList_QSTModel.get(i).getTm()
						.getYear());
				int intYM = Integer.valueOf(mList_QSTModel.get(i).getTm()
						.getMonth());
				int intD = Integer.valueOf(mList_QSTModel.get(i).getTm()
						.getDay());
				int sum = getSumDad(intx_mStmModel, intYM, intD,
						FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset + 0));
				System.out.println(" sum  = " + sum);
				// sum counts days back from the window's first entry, so later dates sit further
				// right. With sum 0 the point lands at mFloat_X - startxx, and each extra day
				// moves it one mInt_x left.
				mFloat_endxUtil = mFloat_X - startxx - mInt_x * sum;
				float valueTwo = 50-Float.valueOf(Util.getFloat2Point(getIJ(mInt_qrsIndex,i,0)))*100;
				float mFloat_enddy = valueTwo * mInt_y;
				// The record index is kept as the third element so a tap can find its record.
				mList_DownToxy.add(new float[] { mFloat_endxUtil,
						mFloat_enddy, i });
				newView(canvas, i, mFloat_endxUtil, mFloat_enddy, 0);
				if (flag) {
					mFloat_startx = mFloat_endxUtil;
					mFloat_starty = mFloat_enddy;
					path.moveTo(mFloat_startx, mFloat_starty);
					flag = false;
				} else {
					path.lineTo(mFloat_endxUtil, mFloat_enddy);
					mFloat_endx = mFloat_endxUtil;
				}
			}
		}
		// Closes the outline down to y = 4 * mFloat_Y (value 0) and back to the first point, so
		// getPath fills between the line and zero.
		path.lineTo(mFloat_endx, mFloat_Y*4);
		path.lineTo(mFloat_startx, mFloat_Y*4);
		path.lineTo(mFloat_startx, mFloat_starty);
		getPath(canvas, path);
		// Posts message 7 with an empty payload to mFGM_Hand after a lead chart is drawn.
		if (mInt_qrsIndex > 0)
			Util.SetHandMessage(mFGM_Hand, 7, "");
	}
	/**
	 * Heart-rate chart with y = starty + (mInt_Max - v) * mFloat_Y * 8 / mInt_Max, so mInt_Max
	 * sits at starty and 0 at starty + 8 * mFloat_Y. With mInt_Max 200 and v 150, y is starty + 2
	 * * mFloat_Y.
	 */
	protected void onDrawLine(Canvas canvas, int Color) {
		if (mInt_Max == 0)
			return;
		mList_LineToxy.clear();
		mList_DownToxy.clear();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(2);
		paint.setTextSize(Util.dip2px(mContext, 7));
		// Axis labels: the peak at the top and half of it 4 * mFloat_Y lower.
		canvas.drawText(String.valueOf(mInt_Max),
				startx - Util.dip2px(mContext, 18), starty + 10, paint);
		canvas.drawText(String.valueOf(mInt_Max / 2), startx-Util.dip2px(mContext, 18),
				starty + 4 * mFloat_Y + 10, paint);
		Path path = new Path();

		int mInt_xnum = mInt_XLengthMax * mInt_MonthMax;
		mInt_x = (float) (mFloat_X / (mInt_xnum) /11.15*10);
		mInt_y = mFloat_Y * 8 / mInt_Max;

		float mFloat_endxUtil = 0;
		boolean flag = true;
		for (int i = 0; i < mList_QSTModel.size(); i++) {
			int dateint = (Integer.valueOf(mList_QSTModel.get(i).getTm()
					.getMonth()))
					* 100
					+ Integer.valueOf(mList_QSTModel.get(i).getTm()
							.getDay())
					+ Integer.valueOf(mList_QSTModel.get(i).getTm()
							.getYear()) * 10000;
			int mInt_dayindex = FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset);
			int mInt_dayindexend = (mInt_XMoveoffset + mInt_xnum > FragmentChartQstBase.mList_dayVcd
					.size() - 1) ? (FragmentChartQstBase.mList_dayVcd
					.get(FragmentChartQstBase.mList_dayVcd.size() - 1))
					: (FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset
							+ mInt_xnum));
			if (dateint > mInt_dayindex || dateint < mInt_dayindexend)
				continue;
			else {
				int intx_mStmModel = Integer.valueOf(mList_QSTModel.get(i).getTm()
						.getYear());
				int intYM = Integer.valueOf(mList_QSTModel.get(i).getTm()
						.getMonth());
				int intD = Integer.valueOf(mList_QSTModel.get(i).getTm()
						.getDay());

				int sum = getSumDad(intx_mStmModel, intYM, intD,
						FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset + 0));
				System.out.println(" sum  = " + sum);

				mFloat_endxUtil = mFloat_X - startxx - mInt_x * sum;

				// Reset per day; these carry the previous j's point, so j = 1 and j = 2 each draw
				// a stroke back to it.
				float mFloat_startx = 0;
				float mFloat_endy = 0;
				for (int j = 0; j < 3; j++) {
					float mInt_Index = mInt_Max - getIJ(mInt_qrsIndex, i, j);
					float mFloat_enddy = starty + mInt_Index * mInt_y;
					// 插入座标
					mList_DownToxy.add(new float[] { mFloat_endxUtil,
							mFloat_enddy, i });
					newView(canvas, i, mFloat_endxUtil, mFloat_enddy, j);
					// Only the very first marker starts the path. After that, j = 0 points extend
					// the lower edge with lineTo, and the other two are drawn as separate strokes.
					if (flag) {
						// The 2 px offsets put the j = 0 edge 2 px below its markers and the
						// returning j = 2 edge 2 px above theirs.
						path.moveTo(mFloat_endxUtil, mFloat_enddy + 2);
						flag = false;
					} else {
						if (j == 0)
							path.lineTo(mFloat_endxUtil, mFloat_enddy + 2);
						else
							canvas.drawLine(mFloat_endxUtil, mFloat_enddy,
									mFloat_startx, mFloat_endy, paint);

					}
					if (j == 2)
						mList_LineToxy.add(new float[] { mFloat_endxUtil,
								mFloat_enddy });
					mFloat_startx = mFloat_endxUtil;
					mFloat_endy = mFloat_enddy;
				}
			}
		}
		// lineto
		for (int j = mList_LineToxy.size() - 1; j > -1; j--) {
			// Walking the j = 2 points in reverse closes the outline back toward its start, so the
			// fill covers the band between the j = 0 and j = 2 series.
			float mFloat_startx1 = mList_LineToxy.get(j)[0];
			float mFloat_enddy1 = mList_LineToxy.get(j)[1];
			path.lineTo(mFloat_startx1, mFloat_enddy1 - 2);
		}
		getPath(canvas, path);
	}

	/**
	 * Fills the outline with a vertical gradient from y = 8 * mFloat_Y up to y = 0: red31 to red21
	 * for heart rate, red3 to red2 for leads. REPEAT tiling repeats the ramp outside that span.
	 */
	private void getPath(Canvas canvas, Path path) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		LinearGradient mShade = null;
		if (mInt_qrsIndex == 0)// 线
			mShade = new LinearGradient(mFloat_Y * 8, mFloat_Y * 8, mFloat_Y*8, 0,
					new int[] { getResources().getColor(R.color.red31),
							getResources().getColor(R.color.red21) }, null,
							Shader.TileMode.REPEAT);
		else
			mShade = new LinearGradient(mFloat_Y * 8, mFloat_Y * 8, mFloat_Y*8, 0,
					new int[] { getResources().getColor(R.color.red3),
							getResources().getColor(R.color.red2) }, null,
							Shader.TileMode.REPEAT);

		paint.setShader(mShade);
		canvas.drawPath(path, paint);		
	}

	/**
	 * Counts days from the record date forward to the yyyymmdd date dayy, treating dayy as the
	 * later one. For months apart in the same year, 2023-01-20 to 20230415 adds 15 for April, 31
	 * for March, 28 for February and 31 - 20 for January, giving 85.
	 */
	private int getSumDad(int mInt_xindex, int intYM, int intD, int dayy) {// 获取两个时间是天的数目

		int sum = 0;
		int mInt_yearend = dayy / 10000;// 获取第一天的年月日
		int mInt_monthend = (dayy % 10000) / 100;
		if (mInt_xindex == mInt_yearend) {
			if (Math.abs(intYM - mInt_monthend) > 1) {
				int mInt_sum1 = dayy % 100;// 第一个月剩余的天数

				for (int i = 1; i < Math.abs(intYM - mInt_monthend); i++) {// 中间月的天数
					mInt_sum1 += getMonth321(mInt_monthend - i, mInt_xindex);
				}
				int mInt_sum2 = getMonth321(intYM, mInt_xindex) - intD;// 最后一个月已经过的天数
				sum = mInt_sum1 + mInt_sum2;
			} else if (Math.abs(intYM - mInt_monthend) == 1) {
				sum = getMonth321(intYM, mInt_xindex)
						- intD
						+ getday0(dayy % 100);
			} else
				sum = dayy % 100 - intD;

		} else {// 年

			// Different years: the days left in the record's year plus the elapsed part of the
			// reference year, so 2022-12-30 to 20230103 gives 31 - 30 + 3 = 4.
			int mInt_max = 12;
			if (intYM == 12) {
				sum += (getMonth321(intYM, mInt_xindex) - intD);
			} else {
				for (int j = mInt_max; j > intYM; j--) {
					sum += getMonth321(j, mInt_xindex);
				}
				sum += (getMonth321(intYM, mInt_xindex) - intD);
			}

			if ((dayy % 10000) / 100 == 1 ) {
				sum += getday0(dayy % 100);
			} else {
				for (int i = 1; i < (dayy % 10000) / 100; i++) {
					sum += getMonth321(i, mInt_yearend);
				}
				sum += getday0(dayy % 100);
			}
		}
		return sum;
	}

	/**
	 * Maps a day of 0 to 1 and returns any other value unchanged.
	 */
	private int getday0(int i) {
		if (i == 0)
			i = 1;
		return i;
	}

	/**
	 * Month length: February has 29 days when year % 4 == 0 and 28 otherwise, months 4, 6, 9 and
	 * 11 have 30, and all others 31. The number passed to getDay321 is a code, not a day count.
	 */
	private int getMonth321(int i, int year) {
		if (i == 2) {
			if (year % 4 == 0)
				return getDay321(2);
			else
				return getDay321(5);
		} else if (i == 4 || i == 6 || i == 9 || i == 11) {
			return getDay321(1);
		} else {
			return getDay321(0);
		}
	}

	// 画标题
	protected void onDrawText(Canvas canvas) {
		// The title comes from mSrc_ListHR, which setstaticqst fills during setData, and is drawn
		// at three eighths of the width plus 10 dp.
		if (mInt_Max == 0)
			return;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.white31));
		paint.setStrokeWidth(2);
		paint.setTextSize(Util.dip2px(mContext, 15));
		canvas.drawText(mSrc_ListHR[mInt_qrsIndex],
				mFloat_X / 8 * 3 + Util.dip2px(mContext, 10),
				Util.dip2px(mContext, 18), paint);

	}

	/**
	 * Draws a 10 px white square centred on the point as the visible tap target.
	 */
	private void newView(Canvas canvas, int i, float mFloat_endxUtil,
			float mFloat_enddy, int j) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.white));
		paint.setStrokeWidth(1);
		RectF rectf = new RectF(mFloat_endxUtil - 5, mFloat_enddy - 5,
				mFloat_endxUtil + 5, mFloat_enddy + 5);
		canvas.drawRect(rectf, paint);

	}

	public int getViewMax() {
		return mInt_viewMax;
	}

	/**
	 * For heart rate, takes the peak of all j = 2 values and rounds it up to the next hundred, so
	 * 137 gives 200 and exactly 200 gives 300. Every record counts, not only those in the window,
	 * so the scale stays fixed while scrolling. An empty list makes get(-1) throw, which onDraw
	 * catches.
	 */
	private void getMax() {
		if(mInt_qrsIndex == 0){
		List<Integer> mList_Max = new ArrayList<Integer>();
		for (int i = 0; i < mList_QSTModel.size(); i++) {
			// The cast truncates, so 137.9 counts as 137.
			mList_Max.add((int) (getIJ(mInt_qrsIndex, i, 2)));
		}
		Collections.sort(mList_Max, comp);
		mInt_Max = mList_Max.get(mList_Max.size()-1);
		mInt_Max = (mInt_Max/100+1)*100;
		}else
		{
			mInt_Max = 50;
		}
	}

	/**
	 * Reads value j of record i: chart 0 uses the heart-rate array, 1 to 6 the ST arrays of leads
	 * I, II, V1, V2, V4 and V6, and any other index yields 0.
	 */
	private float getIJ(int mInt_IJ, int i, int j) {
		switch (mInt_IJ) {
		case 0:
			return mList_QSTModel.get(i).getH().getHr()[j];
		case 1:
			return mList_QSTModel.get(i).getStm().getI()[j];
		case 2:
			return mList_QSTModel.get(i).getStm().getII()[j];
		case 3:
			return mList_QSTModel.get(i).getStm().getV1()[j];
		case 4:
			return mList_QSTModel.get(i).getStm().getV2()[j];
		case 5:
			return mList_QSTModel.get(i).getStm().getV4()[j];
		case 6:
			return mList_QSTModel.get(i).getStm().getV6()[j];
		}
		return 0;
	}

	/**
	 * Same mapping for the point's url; ST urls are indexed by lead (mInt_IJ - 1), then j. Other
	 * indexes give null, which onTouchEvent skips.
	 */
	private String getQRSurl(int mInt_IJ, int i, int j) {
		switch (mInt_IJ) {
		case 0:
			return mList_QSTModel.get(i).getH().getHrurl()[j];
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			return mList_QSTModel.get(i).getStm().getUrl()[mInt_IJ - 1][j];
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so pointer down and up events match whichever
		// finger fired them.
		int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
		switch (actionMasked) {

		case MotionEvent.ACTION_DOWN:
			touchState = SINGDOWM;
			oldX0 = event.getX();
			oldY0 = event.getY();
			List<String[]> mlist = new ArrayList<String[]>();
			if (mList_DownToxy != null && mList_DownToxy.size() > 0) {
				for (int i = 0; i < mList_DownToxy.size(); i++) {
					// A marker matches when it lies within 20 px of the touch in both x and y;
					// several close markers can all match and are sent together.
					if (Math.abs(mList_DownToxy.get(i)[0] - event.getX()) < 20
							&& Math.abs(mList_DownToxy.get(i)[1] - event.getY()) < 20) {
						System.out
								.println("ECGeditLine  ACTION_DOWN"+"  X:" + Math.abs(mList_DownToxy.get(i)[0] - event.getX())+ "   y   "+Math.abs(mList_DownToxy.get(i)[1] - event.getY()) );
						int i_index = (int) mList_DownToxy.get(i)[2];
						// Guards against a stored record index past the current list size.
						if(i_index>=mList_QSTModel.size())continue;
						// The heart-rate chart puts three markers per day (minimum, median, maximum),
						// a lead chart one (the minimum).
						int sindex = mInt_qrsIndex == 0 ? i % 3 : 0;
						// i is the position in mList_DownToxy, and onDrawLine adds three entries
						// per record in j order, so i % 3 recovers j.
						String url = getQRSurl(mInt_qrsIndex, i_index, sindex);
						System.out.println("ECGeditLine  ACTION_DOWN" +"   url:"+ url);
						if(url==null||url.equals(""))continue;
						// Each match becomes {getT() as text, url, chart label and value joined by
						// a colon}.
						mlist.add(new String[] { mList_QSTModel.get(i_index).getT()
								+ "", url,
								getIJ(mInt_qrsIndex) +":"+ Util.getFloat2Point(getIJ(mInt_qrsIndex, i_index, sindex)) });
					}
				}
				if (mlist != null && mlist.size() > 0) {
					// All matches go to mACT_Hand as message 5, and the tap does not redraw.
					Util.SetHandMessage(mACT_Hand, 5, mlist);
					return true;
				}
			}

			// DOWN is consumed even without a hit, so the view keeps receiving the gesture's MOVE
			// events.
			return true;
		case MotionEvent.ACTION_MOVE:// 单指移动
			xGap = event.getX() - oldX0;

			// A gap wider than one day spacing moves the window one entry per event; smaller gaps
			// pile up in startxold until they pass mInt_x. Positive gaps raise the offset and
			// negative ones lower it.
			if (xGap > 0) {
				// 移动X轴坐标
				if (xGap > mInt_x)
					mInt_XMoveoffset++;
				else {
					startxold += xGap;
					if (startxold > mInt_x) {
						startxold = 0;
						mInt_XMoveoffset++;
					}
				}
			} else {// 左移 减少X坐标
				if (Math.abs(xGap) > mInt_x)
					mInt_XMoveoffset--;
				else {
					// startxold sums gap sizes in both directions, so a small right move followed
					// by a small left move can still add up to one step.
					startxold += Math.abs(xGap);
					if (startxold > mInt_x) {
						startxold = 0;
						mInt_XMoveoffset--;
					}
				}
			}
			// Keeps the window inside the list: with 100 entries and a 30-day window the offset
			// stops at 70. The zero check runs last, so a list shorter than the window pins the
			// offset to 0.
			if (mInt_XLengthMax * mInt_MonthMax+mInt_XMoveoffset>FragmentChartQstBase.mList_dayVcd
					.size())
				mInt_XMoveoffset = FragmentChartQstBase.mList_dayVcd
						.size() - mInt_XLengthMax * mInt_MonthMax;
			if (mInt_XMoveoffset < 0)
				mInt_XMoveoffset = 0;

			break;
		case MotionEvent.ACTION_UP:
		// Lifting a finger still falls through to the offset report and redraw below.
		case MotionEvent.ACTION_POINTER_UP:
			break;
		// A second finger is consumed without moving the window or redrawing.
		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		default:
			return super.onTouchEvent(event);
		}
		// Reports the offset, redraws, and takes this x as the base for the next gap.
		setinvalidate();
		oldX0 = event.getX();
		return true;
	}

	/**
	 * Also switches the chart back to heart rate (index 0), which takes effect on the next draw.
	 */
	public void setClear(boolean mBool_inva) {
		this.mBool_inva = mBool_inva;
		this.mInt_qrsIndex = 0;
	}

	/**
	 * Must run before the view draws: it supplies the record list, the drawing width and y unit,
	 * the chart index, the months shown and both handlers, then builds the titles. The list is
	 * kept by reference, so later changes to it show up on the next draw.
	 */
	public void setData(int mInt_qrsIndex, RelativeLayout relativelayout,
			List<QSTModel> mList_QSTModel, Handler mFGM_Hand, float x, float y,
			int mInt_MonthMax, Handler mACT_Hand) {
		this.mFloat_Y = y;
		this.mFloat_X = x;
		this.mACT_Hand = mACT_Hand;
		this.mFGM_Hand = mFGM_Hand;
		this.mList_QSTModel = mList_QSTModel;
		this.relativelayout = relativelayout;
		this.mInt_qrsIndex = mInt_qrsIndex;
		this.mInt_MonthMax = mInt_MonthMax;
		setstaticqst();

	}

	/**
	 * onDraw recomputes mInt_x, so this value only lasts until the next draw.
	 */
	public void setInt(float int1) {
		this.mInt_x = int1;
	}

	/**
	 * Moves the window without reporting to mFGM_Hand and without the clamping onTouchEvent
	 * applies.
	 */
	public void setData(int mInt_XMoveoffset) {
		this.mInt_XMoveoffset = mInt_XMoveoffset;
		invalidate();
	}

	/**
	 * Sends the current offset to mFGM_Hand as message 1, then requests a redraw.
	 */
	public void setinvalidate() {
		Util.SetHandMessage(mFGM_Hand, 1, mInt_XMoveoffset);
		invalidate();
	}

	/**
	 * Each title is a label followed by the R.string.qsgraph text; only entries 0 to 6 match
	 * charts that getIJ can read.
	 */
	private void setstaticqst() {
		mSrc_ListHR[0] = "HR"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[1] = "I"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[2] = "II"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[3] = "V1"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[4] = "V2"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[5] = "V4"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[6] = "V6"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[7] = "II"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[8] = "V1"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[9] = "V2"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[10] = "V4"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[11] = "V6"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[12] = "SDNN"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[13] = "RMSSD"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[14] = "PSI"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[15] = "VLF"+getResources().getString(R.string.qsgraph);
        mSrc_ListHR[16] = "LF"+getResources().getString(R.string.qsgraph);
        mSrc_ListHR[17] = "HF"+getResources().getString(R.string.qsgraph);
        mSrc_ListHR[18] = "HFNU"+getResources().getString(R.string.qsgraph);
	}
	/**
	 * Maps a code to a month length: 0 gives 31, 1 gives 30, 2 gives 29, and any other code gives
	 * 28.
	 */
	private int getDay321(int i) {
		int mInt_dayll = 0;
		switch (i) {
		case 0:
			mInt_dayll = 31;
			break;
		case 1:
			mInt_dayll = 30;
			break;
		case 2:
			mInt_dayll = 29;
			break;
		default:
			mInt_dayll = 28;
			break;
		}
		return mInt_dayll;
	}

	/**
	 * Short chart label placed before the value in tap messages; unknown indexes give an empty
	 * string.
	 */
	private String getIJ(int mInt_IJ) {
		String str = "";
		switch (mInt_IJ) {
		case 0:
			str = "HR";
			break;
		case 1:
			str = "I";
			break;
		case 2:
			str = "II";
			break;
		case 3:
			str = "V1";
			break;
		case 4:
			str = "V2";
			break;
		case 5:
			str = "V4";
			break;
		case 6:
			str = "V6";
			break;
		}
		return str;

	}

}

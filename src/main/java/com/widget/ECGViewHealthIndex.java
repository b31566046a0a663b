/*
 * Paints one of four health-index charts on a rounded background: a bar histogram, a trend line
 * with a shaded area, a single dot, or a pie beside a scatter plot. The view must be set up before
 * it is drawn. setInit gives the size, value range and title. setParameterPaint supplies the
 * paints. setStyle picks the chart and sets the axis labels and margins. One of the setData
 * methods supplies the data. onDraw always paints the background and title, then the axis grid,
 * then the chosen chart. In month mode the grid pass fills mMonthDay, which the trend chart then
 * reads to place points by day.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.QSDataListModel;
import com.data.QSDataModel;
import com.data.SDDataModelList;
import com.data.SDDataMonthModel;
import com.data.StopLightModel;
import com.data.ZFDataListModel;
import com.data.ZFDataModel;
import com.jalsanor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("DrawAllocation")
public class ECGViewHealthIndex extends ECGviewBase {

	/**
	 * Overall width and height of the chart in pixels, set by setInit; every coordinate is derived
	 * from these two values.
	 */
	private float X;//ECGview的X
	private float Y;// ECGview的Y
	// 画笔变量
	private Paint mPaintUnderpainting = null;// 底部样式
	private Paint mPaintGridLine = null;// 坐标轴线画笔
	private Paint mPaintGridChildLine = null;// 表格子线画笔
	private Paint mPaintLine = null;// 画折线的画笔
	private Paint mPaintGraph = null;// 画图的笔
	private Paint mPaintText = null;// 画字笔
	private int mIndexLine = 0;// 线段类型
	/**
	 * Labels for the vertical axis, drawn top first; DrawECGlineQS parses the first one as the
	 * value that maps to the top of the plot.
	 */
	private String mScalex[] = null;// X刻度的Y轴坐标
	/**
	 * Labels along the horizontal axis; in month mode each must be a month number from 1 to 12,
	 * because getDay looks it up.
	 */
	private String mScaley[] = null;// Y刻度的X轴坐标
	/**
	 * Index 0 is the left margin where the vertical axis sits; index 1 is the bottom margin above
	 * which the baseline sits.
	 */
	private int mSkewing[] = null;// 偏移
	/**
	 * Horizontal value range: the histogram and the day-mode trend divide the plot width by it to
	 * get pixels per unit.
	 */
	private int mMax = 0;// 数据的最大值
	/**
	 * Vertical range for the histogram; the trend chart scales by the top axis label instead.
	 */
	private int mMaxHeight = 0;// 数据的波动最大值值
	private ZFDataListModel mDataZF = null;// 振幅的数据
	private QSDataListModel mDataQS = null;
	private StopLightModel mStopList = null;// 停止的数据
	private SDDataMonthModel mSDDataMonthModel;
	private String SRCtext = null;// 标题
	private Bitmap mBackgrounpbtm = null;// 背景
	private int mindeximage;// 背景图片的索引
	/**
	 * 0 selects day mode with evenly spaced labels; any other value switches the grid and the
	 * trend chart to month mode.
	 */
	private int mMonthIndex = 0;
	private List<Integer> mMonthListday = new ArrayList<Integer>();
	private int mMonthListdaymax;
	private int mMonthListdayji;
	/**
	 * Days per month, January first, for ordinary years; mMonthList1 is the table getDay uses when
	 * the year is divisible by 4.
	 */
	private int[] mMonthList = { 31,28,31,30,31,30,31,31,30,31,30,31 };
	private int[] mMonthList1 = {31,29,31,30,31,30,31,31,30,31,30,31 };
	/**
	 * Day counts of the shown months in left-to-right order, filled by getDay; it stays null until
	 * a month-mode grid has been drawn.
	 */
	private int[] mMonthDay = null;

	private Context mContext;

	public ECGViewHealthIndex(Context context) {
		super(context);
		mContext = context;
	}

	public ECGViewHealthIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ECGViewHealthIndex(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		System.out.println("onDraw");
		init();
		DrawECGGird2(canvas);
		DrawECGGird(canvas);
		// 0 draws the histogram, 1 the trend, 2 a single dot, and any other value the pie and
		// scatter chart.
		if (mIndexLine == 0) {
			DrawECGlineZF(canvas);
		} else if (mIndexLine == 1) {
			DrawECGlineQS(canvas);
		} else if (mIndexLine == 2) {
			DrawECGlineSD(canvas);
			
		} else {
			DrawECGlineB(canvas);
		}

	}

	/**
	 * 
	 * @param x
	 *            X轴
	 * @param y
	 *            Y轴
	 * @param max
	 *            数据的最大数据
	 * @param rt
	 *            标题
	 */
	public void setInit(float x, float y,  int max, String rt) {
		this.X = x;
		this.Y = y;
		this.mMax = max;
		this.SRCtext = rt;
	}

	public void setIndex(int i) {
		mindeximage = i;
	}

	/**
	 * 
	 * @param UnderpaintingPaint
	 *            背景画笔
	 * @param separate
	 *            折线画笔
	 * @param separate1
	 *            坐标轴线画笔
	 * @param separatexy
	 *            表格子线画笔
	 * @param punctuation
	 *            画图画笔
	 * @param text
	 *            文字画笔
	 */
	public void setParameterPaint(Paint UnderpaintingPaint, Paint separate,
			Paint separate1, Paint separatexy, Paint punctuation, Paint text) {
		this.mPaintUnderpainting = UnderpaintingPaint;
		this.mPaintLine = separate;
		this.mPaintGridLine = separate1;
		this.mPaintGraph = punctuation;
		this.mPaintText = text;
		this.mPaintGridChildLine = separatexy;
	}

	/**
	 * 
	 * @param index
	 * @param x
	 * @param y
	 * @param s
	 */
	public void setStyle(int index, String x[], String y[], int s[]) {
		this.mIndexLine = index;
		this.mScalex = x;
		this.mScaley = y;
		this.mSkewing = s;

	}

	public void setDataZF(ZFDataListModel dataZF, int maxHeight) {
		this.mDataZF = dataZF;
		this.mMaxHeight = maxHeight;
	}

	/**
	 * mMaxHeight and mMonthIndex are also written by setDataStop, so the setter called last
	 * decides their values.
	 */
	public void setDataQS(QSDataListModel dataQS, int maxHeight, int mMonthIndex,
			List<Integer> mMonthListday, int mMonthListdaymax,
			int mMonthListdayji) {
		this.mDataQS = dataQS;
		this.mMaxHeight = maxHeight;
		this.mMonthIndex = mMonthIndex;
		this.mMonthListday = mMonthListday;
		this.mMonthListdaymax = mMonthListdaymax;
		this.mMonthListdayji = mMonthListdayji;
	}

	public void setDataStop(StopLightModel stopList, int maxHeight, int mMonthIndex,
			SDDataMonthModel mSDDataMonthModel) {
		this.mStopList = stopList;
		this.mMaxHeight = maxHeight;
		this.mMonthIndex = mMonthIndex;
		this.mSDDataMonthModel = mSDDataMonthModel;
	}

	/**
	 * 画背景和标题
	 * 
	 * @param canvas
	 */
	private void DrawECGGird2(Canvas canvas) {
		// Index 3 places the title at X/3 rather than X/2, and it draws the title before the
		// background.
		if (mIndexLine == 3) {
			canvas.drawText(SRCtext, X / 3 - 80, 42, mPaintGridLine);
			// 为背景设置圆角矩形
			RectF rect = new RectF(10, 10, X + 10, Y);
			canvas.drawRoundRect(rect, 10, 10, mPaintUnderpainting);
		} else {
			RectF rect = new RectF(10, 10, X + 10, Y);
			canvas.drawRoundRect(rect, 10, 10, mPaintUnderpainting);
			canvas.drawText(SRCtext, X / 2 - 80, 42, mPaintGridLine);

		}

	}

	private void DrawECGGird(Canvas canvas) {

		if (mSkewing == null && mScalex == null && mScalex == null) {
			return;
		}
		// Vertical axis at x = mSkewing[0], from y = 30 down to the baseline Y - mSkewing[1]; the
		// horizontal axis runs along the baseline to X - 10.
		canvas.drawLine(mSkewing[0], 30, mSkewing[0], Y - mSkewing[1],
				mPaintGridLine);
		canvas.drawLine(mSkewing[0], Y - mSkewing[1], X - 10, Y - mSkewing[1],
				mPaintGridLine);

		// Splits the height between y = 30 and 10px above the baseline into rows. For example, Y =
		// 400, bottom margin 60 and 6 labels give (400-60-40)/6 = 50, so row lines fall at 80, 130
		// and so on up to 280.
		float ytemp = (Y - mSkewing[1] - 40) / (mScalex.length);
		canvas.drawText(mScalex[0], mSkewing[0] - 65, 30 + 0 * ytemp,
				mPaintText);
		for (int i = 0; i < mScalex.length - 1; i++) {
			canvas.drawLine(mSkewing[0], 30 + (i + 1) * ytemp, X - 10, 30 + (i + 1)
					* ytemp, mPaintGridChildLine);
			canvas.drawText(mScalex[i + 1], mSkewing[0] - 65,
					40 + (i + 1) * ytemp, mPaintText);
		}
		if (mMonthIndex == 0) {
			// 参考线X的间隔
			float xtemp = (X - mSkewing[0] - 10) / (mScaley.length + 1);
			for (int i = 0; i < mScaley.length; i++) {
				canvas.drawLine(mSkewing[0] + (i + 1) * xtemp, 30,
						mSkewing[0] + (i + 1) * xtemp, Y - mSkewing[1],
						mPaintGridChildLine);
				canvas.drawText(mScaley[i], mSkewing[0] + (i + 1) * xtemp - 20,
						Y - (mSkewing[1] - 25), mPaintText);
			}

		} else {
			// 月份刻度倒序
			String strtemp1[] = new String[mScaley.length];
			// The labels are reversed so the last one is drawn leftmost; getDay then builds the
			// day counts in that same order.
			int ii = mScaley.length - 1;
			for (int i = 0; i < mScaley.length; i++) {
				strtemp1[ii] = mScaley[i];
				ii--;
			}
			getDay(strtemp1);
				// If getDay left mMonthDay null, the exception from reading it is caught here and
				// only the axes and row lines stay drawn.
				try {
					// 参考线X的间隔
					float xtemp = (X - mSkewing[0] - 10) / (mScaley.length);
					float xtemparr[] = new float[mScaley.length];
					int sumday = 0;
					for (int i = 0; i < mScaley.length; i++) {
						int a = mMonthDay[i];
						sumday += a;
					}
					// Pixels per day. Boundary i lies at the total days of the months to its left.
					// For example, months of 31, 30 and 31 days over 460px give 5px per day, with
					// boundaries at 0, 155 and 305.
					float _temp = (X - mSkewing[0] - 20) / sumday;
					for (int i = 0; i < mScaley.length; i++) {
						// Prefix sum of day widths; xtemparr starts at zero because new float
						// arrays are zero-filled.
						for (int ii1 = 0; ii1 < i; ii1++) {
							xtemparr[i] += mMonthDay[ii1] * _temp;
						}
					}
					for (int i = 0; i < mScaley.length; i++) {
						// The alpha stays set on mPaintGridLine, so later draws with this paint
						// also use 180.
						mPaintGridLine.setAlpha(180);
						canvas.drawLine(mSkewing[0] + xtemparr[i], 30,
								mSkewing[0] + xtemparr[i], Y - mSkewing[1],
								mPaintGridLine);
						canvas.drawText(strtemp1[i], (int) (mSkewing[0]
								+ (i + 0.5) * xtemp - 20), Y - (mSkewing[1] - 25), mPaintText);
						// Child lines at one and two thirds of each equal slot, independent of the
						// day-weighted month boundaries.
						canvas.drawLine(mSkewing[0] + (1 + i * 3) * xtemp / 3,
								30, mSkewing[0] + (1 + i * 3) * xtemp / 3, Y
										- mSkewing[1], mPaintGridChildLine);
						canvas.drawLine(mSkewing[0] + (2 + i * 3) * xtemp / 3,
								30, mSkewing[0] + (2 + i * 3) * xtemp / 3, Y
										- mSkewing[1], mPaintGridChildLine);
					}
				} catch (Exception e) {
				}
			
		}

	}

	/**
	 * 画第一个图
	 * 
	 * @param canvas
	 */
	private void DrawECGlineZF(Canvas canvas) {
		if (mDataZF != null) {
			if (mDataZF.getZf().size() > 0) {
				// Each bar is one x unit wide and centred at value/10 units. For example, a 510px
				// plot with mMax 51 gives 10px units, so a value of 250 spans x = 80 + 24.5*10 =
				// 325 to 335.
				float xtemp = (X - mSkewing[0] - 10) / (mMax);
				// Pixels per count, so getSum() sets each bar's height above the baseline.
				float ytemp = (Y - mSkewing[1] - 20) / mMaxHeight;
				mPaintGraph.setStrokeWidth(xtemp);

				for (int i = 0; i < mDataZF.getZf().size(); i++) {
					float left = (float) (mSkewing[0] + (mDataZF.getZf().get(i)
							.getValue() / 10f - 0.5) * xtemp);
					float right = (float) (mSkewing[0] + (mDataZF.getZf()
							.get(i).getValue() / 10f + 0.5) * xtemp);
					float top = Y - mSkewing[1] - mDataZF.getZf().get(i).getSum() * ytemp;
					float bottom = Y - mSkewing[1];
					RectF rect = new RectF(left, top, right, bottom);
					canvas.drawRect(rect, mPaintGraph);

				}
			}
		}

	}
		
	private void getDay(String day[]) {
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String[] strs = formatter.format(curDate).split("-");
		int qushutemp, qushutemp1;
		qushutemp = Integer.valueOf(strs[0]);
		// A year divisible by 4 selects the 29-day February table.
		qushutemp1 = qushutemp%4;
		int dayofmonth[] = qushutemp1 == 0 ? mMonthList1 : mMonthList;
		int ii[] = new int[day.length];
		try {
			for (int i = 0; i < day.length; i++) {

				// Any label that is not a number from 1 to 12 throws here; mMonthDay is assigned
				// only after the whole loop succeeds, so a partial table is never stored.
				ii[i] = dayofmonth[Integer.valueOf(day[i]) - 1];

			}
			mMonthDay = ii;
		} catch (Exception e) {
		}

	}

	/**
	 * 画第二个图
	 * 
	 * @param canvas
	 */
	private void DrawECGlineQS(Canvas canvas) {
		if (mDataQS != null) {
			if (mDataQS.getZf().size() > 0) {
				// In day mode, getSum() is the x position in units of plot width over mMax; month
				// mode recomputes xtemp below.
				float xtemp = (X - mSkewing[0] - 20) / mMax;
				float cirbleline;
				float line ;
				// Vertical scale from the top axis label. For example, Y = 400, bottom margin 60
				// and label "100" give 330/100 = 3.3px per unit. Element 2 of each getList() is
				// the plotted value.
				float  ytemp = (Y - mSkewing[1] - 10) / (Integer.valueOf(mScalex[0]));
				Path graphPath, linepath;
				System.out.println(mScalex[0] + "   ytemp   " + ytemp);
				graphPath = new Path();
				linepath = new Path();
				// White filled markers are drawn at every point, with radius 5 in day mode and
				// strokenwidth in month mode.
				Paint paintcir = new Paint();
				paintcir.setColor(Color.WHITE);
				paintcir.setStyle(Paint.Style.FILL);	
				// Any exception, such as a null mMonthDay in month mode or a getList() shorter
				// than 3, stops the rest of this chart for the frame.
				try {
					int day = 0;
					int dayindex = 0;
					if (mMonthIndex == 0) {
						mPaintGraph.setStrokeWidth(3);
						
						//阴影
						graphPath.moveTo(mSkewing[0]
								+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getSum()) * xtemp, Y - mSkewing[1]
								- (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getList()[2]) * ytemp);
						//线
						linepath.moveTo(mSkewing[0]
								+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getSum()) * xtemp, Y - mSkewing[1]
								- (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getList()[2]) * ytemp);
						cirbleline = mSkewing[0]
								+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getSum()) * xtemp;
						line = Y - mSkewing[1]
								- (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getList()[2]) * ytemp;
						canvas.drawCircle(cirbleline, line, 5, paintcir);
						// Items are visited from last to first, so both paths start at the end of
						// the list.
						for (int i = mDataQS.getZf().size() - 1; i > -1; i--) {						
							graphPath.lineTo(mSkewing[0] + mDataQS.getZf().get(i).getSum()
									* xtemp, Y - mSkewing[1]
									- (mDataQS.getZf().get(i).getList()[2])
									* ytemp);
							linepath.lineTo(mSkewing[0] + mDataQS.getZf().get(i).getSum()
									* xtemp, Y - mSkewing[1]
									- (mDataQS.getZf().get(i).getList()[2])
									* ytemp);
							canvas.drawCircle(mSkewing[0]+mDataQS.getZf().get(i).getSum()
									* xtemp, Y - mSkewing[1]
									- (mDataQS.getZf().get(i).getList()[2])
									* ytemp, 5, paintcir);
							
						}
						
					}
					else {
						Date curDate = new Date(System.currentTimeMillis());
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd");
						String[] strs = formatter.format(curDate).split("-");
						float strokenwidth=1;
						// strokenwidth is the marker radius: 3 for month index 1, otherwise 1.
						if (mMonthIndex == 1) {
							strokenwidth=3;
							mPaintGraph.setStrokeWidth(2);
						} else if(mMonthIndex == 2)
						{
							mPaintGraph.setStrokeWidth(1);
						}
						else {
							mPaintGraph.setStrokeWidth(1);
						}
						int sumday = 0;
						for (int i = 0; i < mMonthDay.length; i++) {
							int a = mMonthDay[i];
							sumday += a;
						}
						// Same pixels-per-day formula as the month grid, so points line up with
						// the month boundaries.
						xtemp = (X - mSkewing[0] - 20) / sumday;
						graphPath.moveTo(mSkewing[0]
								+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getSum()) * xtemp, Y - mSkewing[1]
								- (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getList()[2]) * ytemp);
						linepath.moveTo(mSkewing[0]
								+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getSum()) * xtemp, Y - mSkewing[1]
								- (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getList()[2]) * ytemp);
						cirbleline = mSkewing[0]
								+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getSum()) * xtemp;
						line = Y - mSkewing[1]
								- (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
										.getList()[2]) * ytemp;
						canvas.drawCircle(cirbleline, line, strokenwidth, paintcir);
						for (int i = mDataQS.getZf().size() - 1; i > -1; i--) {
							// A drop in getSum() from the previously drawn item means the data
							// entered the next month. day then adds that month's length and shifts
							// later points right. For example, day 30 followed by day 2 after a
							// 31-day month puts the point at (2 + 31) days.
							if (i < mDataQS.getZf().size() - 1) {
								int sub = mDataQS.getZf().get(i).getSum()
										- mDataQS.getZf().get(i + 1).getSum();
								// 跨月时累加前一个月的天数
								if (sub < 0) {

									day += mMonthDay[dayindex];
									dayindex++;
								}
							}
							graphPath.lineTo(mSkewing[0] + mDataQS.getZf().get(i).getSum()* xtemp+day*xtemp, Y - mSkewing[1]
									- (mDataQS.getZf().get(i).getList()[2])
									* ytemp);
							linepath.lineTo(mSkewing[0] + mDataQS.getZf().get(i).getSum()
									* xtemp +day*xtemp, Y - mSkewing[1]
									- (mDataQS.getZf().get(i).getList()[2])
									* ytemp);
							canvas.drawCircle(mSkewing[0]+ (mDataQS.getZf().get(i).getSum()
									* xtemp)+day*xtemp, 
									Y - mSkewing[1]
							- (mDataQS.getZf().get(i).getList()[2])
									* ytemp, strokenwidth, paintcir);
							

						}
					}
					// Closes the shaded area: down to 10px above the baseline under the first
					// item, across to under the last item, then back to the start.
					graphPath.lineTo(mSkewing[0] + mDataQS.getZf().get(0).getSum()
							* xtemp+ day * xtemp,  Y - mSkewing[1]
							- 10);
					graphPath.lineTo(mSkewing[0]
							+ (mDataQS.getZf().get(mDataQS.getZf().size() - 1)
									.getSum()) * xtemp, Y - mSkewing[1]
							- 10);
					graphPath.lineTo(mSkewing[0] + xtemp
							* mDataQS.getZf().get(mDataQS.getZf().size() - 1)
									.getSum(),
							+mDataQS.getZf().get(0).getList()[2] * ytemp);
					graphPath.close();
					// The filled area is drawn first, so the 3px line path is painted over it.
					canvas.drawPath(graphPath, mPaintGraph);
					// line 路径
					mPaintLine.setStrokeWidth(3);
					canvas.drawPath(linepath, mPaintLine);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 画第三个图
	 * 
	 * @param canvas
	 */
	private void DrawECGlineSD(Canvas canvas) {
		 Paint paint = new Paint();// 画笔
		 paint.setColor(Color.GREEN);
		 canvas.drawCircle(1, 1, 1, paint);
	}

	/**
	 * 画第4个图
	 * 
	 * @param canvas
	 */
	private void DrawECGlineB(Canvas canvas) {
		Paint p = new Paint();
		// 饼图所在的矩形
		RectF rectf = new RectF(30, 50, Y - 10, Y - 20);
		// 为背景设置圆角矩形
		RectF rect = new RectF(30, 50, Y - 10, Y - 20);
		canvas.drawRoundRect(rect, 10, 10, mPaintUnderpainting);
		// Orders Integer status codes in ascending order.
		Comparator c = new Comparator() {
			public int compare(Object obj1, Object obj2) {
				int m = (Integer) obj1;
				int n = (Integer) obj2;
				if (m < n) {
					return -1;
				} else if (m == n) {
					return 0;
				} else if (m > n) {
					return 1;
				}
				return 0;
			}
		};
		if (mStopList != null) {
			// Sorting puts equal codes next to each other, so one pass can count how long each run
			// is.
			Collections.sort(mStopList.getList(), c);
			ZFDataListModel ss = new ZFDataListModel();
			int sum = 1;
			// Run-length pass: each change of value records the count and value of the run just
			// ended, and the last index records the final run. For example, [0,0,1,2,2,2] gives
			// (2,0), (1,1), (3,2). A list of zero or one codes records nothing, so every slice
			// stays at 0 degrees.
			for (int i = 1; i < mStopList.getList().size(); i++) {
				if (mStopList.getList().get(i - 1).intValue() == mStopList.getList()
						.get(i).intValue()) {
					sum += 1;
				} else {
					ss.setZf(new ZFDataModel(sum, mStopList.getList()
							.get(i - 1)));
					sum = 1;
				}
				// 保证最后一个数据以下的类型
				if (i == mStopList.getList().size() - 1) {
					ss.setZf(new ZFDataModel(sum, mStopList.getList().get(i)));
				}
			}
			float sumtemp = 0;
			float sumtemp1 = 0;
			float sumtemp2 = 0;
			for (int i = 0; i < ss.getZf().size(); i++) {
				float sum2 = ss.getZf().get(i).getSum();
				float size = mStopList.getList().size();
				// Each code's share of 360 degrees. With the example above, 2/6, 1/6 and 3/6 give
				// 120 for code 0, 60 for code 1 and 180 for the rest.
				if (ss.getZf().get(i).getValue() == 0) {
					sumtemp1 = 360f * (sum2 / size);
				} else if (ss.getZf().get(i).getValue() == 1) {
					sumtemp = 360f * (sum2 / size);
				} else {
					sumtemp2 = 360f * (sum2 / size);
				}
			}
			// 画填充弧红色
			p.setColor(getResources().getColor(R.color.stopred));
			// Slices are laid one after another from 0 degrees: code 1 in red, then code 0 in
			// green, then the other codes in yellow.
			canvas.drawArc(rectf, 0, sumtemp, true, p);
			// 画绿色
			p.setColor(getResources().getColor(R.color.stopgreen));
			canvas.drawArc(rectf, sumtemp, sumtemp1, true, p);
			// 画黄色
			p.setColor(getResources().getColor(R.color.stopyollow));
			canvas.drawArc(rectf, sumtemp + sumtemp1, sumtemp2, true, p);
		}

		Comparator _SDDataModelList = new Comparator() {
			public int compare(Object obj1, Object obj2) {
				SDDataModelList m = (SDDataModelList) obj1;
				SDDataModelList n = (SDDataModelList) obj2;
				if (m.getSum() < n.getSum()) {
					return -1;
				} else if (m.getSum() == n.getSum()) {
					return 0;
				} else if (m.getSum() > n.getSum()) {
					return 1;
				}
				return 0;
			}
		};
		// 画坐标
		canvas.drawLine(X / 2 + 40, 40, X / 2 + 40, Y - 60, mPaintGridLine);
		canvas.drawLine(X / 2 + 40, Y - 60, X / 2 + Y - 60, Y - 60,
				mPaintGridLine);

		if (mSDDataMonthModel != null) {
			if (mSDDataMonthModel.getSd().size() > 0) {				
				// 拿到最大数
				List<SDDataModelList> sdtemp = mSDDataMonthModel.getSd();
				Collections.sort(sdtemp, _SDDataModelList);
				// After the ascending sort, the last item holds the largest getSum().
				int maxmsdtemp = sdtemp.get((sdtemp.size() - 1)).getSum();
				int maxmy = 500;
				// temp_y maps a 500-unit range onto Y - 90 pixels and also serves as the circle
				// radius; temp_sum scales counts so the largest one reaches 125.
				float temp_y = (Y - 90) / maxmy;
				float temp_sum = 125f / maxmsdtemp;
				canvas.drawText("500", X / 2 + 10, 40, mPaintGridLine);
				String s1 = "500";
				canvas.drawText(s1, X / 2 + 10 + temp_y * maxmy, Y - 30,
						mPaintGridLine);
				int sum = 0;
				Paint paint = new Paint();
				for (int i = sum; i < sdtemp.size(); i++) {
					System.out.println(" sum " + sdtemp.get(i).getSum()
							+ " x " + sdtemp.get(i).getList().getX() + "  y  "
							+ sdtemp.get(i).getList().getY());
					// The factor is temp_sum cast to int; a largest count of 25 gives 5, so a
					// count of 25 yields alpha 250, red 0, green 255 and blue 0. A largest count
					// above 125 gives a factor of 0, so every point is (125,125,255,125).
					paint.setARGB(125 + sdtemp.get(i).getSum()
							* (int) temp_sum, 125
							- sdtemp.get(i).getSum() * (int) temp_sum, 255,
							125 - sdtemp.get(i).getSum() * (int) temp_sum);
					// Each point is offset from the axis origin by its own X and Y values in
					// pixels, with Y measured upward.
					canvas.drawCircle(X / 2 + 40 + sdtemp.get(i).getList().getX(),
							Y - 60 - sdtemp.get(i).getList().getY(), temp_y,
							paint);
				}
			}
		}

	}

	private void init() {
	}
}

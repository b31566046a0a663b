/*
 * Draws three stacked ECG traces from a list of multi-channel samples. Each trace sits on its own
 * millimetre-style grid, and a touch-driven scroll position and zoom factor control what is shown.
 * On every draw, onDraw first refreshes the geometry and registers mHandler with
 * FragmentHistoryViewThreeWX. It then draws the grids, the traces starting at sample pnum, and the
 * lead labels. Drags and flings move mIndex within 0..lengthnum and report it to gHandActivity as
 * a 0–1000 "progress" value (message 15). An incoming message 11 carries a progress value back,
 * and Init turns it into a new start sample. mIndex, PNUM and GAIN1 are static, so every instance
 * of the view shares them.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.data.ByteToInt;
import com.data.IntModel;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewThreeWX;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/************************************************************************************************/
// 此为ECG画图和改变速度幅值大小类
/************************************************************************************************/

public class ECGShowViewThreeWX extends ECGviewBase {

	/**
	 * Receives progress messages (what 15) and double-tap messages (what 16). It must be set
	 * before any touch or first draw, because Message.obtain targets it directly.
	 */
	public static Handler gHandActivity;

	/**
	 * Static vertical gain in the trace scaling formula; setStyle overwrites it for all instances.
	 */
	protected static float GAIN1 = 200.0f;

	private GestureDetector mDetector;

	private float mGirdSize = 0.0f;

	private float startX = 10.0f;

	private float stopX = 0.0f;

	private float startY = 10.0f;

	private float stopY = 0.0f;

	public float WidgetX = 0.0f;

	public float Heigth = 0.0f;

	public float width = 0.0f;

	public float WidgetY = 0.0f;

	private float[] mWidgetY = { startY, startY, startY, startY, startY,
			startY };

	private float[] mWidgetY1 = { startY, startY, startY, startY, startY,
			startY };

	private float[] mValue = new float[6];

	public int index = 0;

	/**
	 * Sample list; each IntModel's getData() must hold at least three channel values, because
	 * DrawECGLine reads indices 0 to 2.
	 */
	private List<IntModel> mData = null;

	/**
	 * Running x pixel of the trace pen; Inti resets it to startX on every draw and DrawECGLine
	 * advances it one step per sample.
	 */
	private static float gX1 = 10.0f;

	private int[] mSaveValue = new int[6];

	public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];

	/**
	 * Per-channel baseline subtracted from each sample before scaling; it needs at least three
	 * entries.
	 */
	private int[] mSaveBase = { 0, 0, 0 };

	private boolean bSaveBase = true;

	protected static int gIndex = 0;

	private float mX1 = startX;

	private float oldX = 0.0f;

	private float speed = 0.0f;

	private static String[] gS1 = { "Ⅰ", "Ⅱ", "Ⅲ" };

	private int column = 0;

	/**
	 * Index of the first sample drawn; it is changed only by setPnum, Init and the fling thread.
	 */
	private int pnum = 0;

	private int indexnum = 0;

	/**
	 * Largest valid start index, equal to the sample count minus the samples that fit on screen;
	 * DrawECGLine recomputes it.
	 */
	private int lengthnum = 0;

	private int count = 0;

	/**
	 * While true, the next DrawECGInfo sends one progress report and then clears the flag.
	 */
	public boolean mboolpnum = true;

	private List<Integer> mIntdesc = new ArrayList<Integer>();

	private Path path = new Path();

	private List<Integer> mInt = new ArrayList<Integer>();

	private List<Integer> mInt1 = new ArrayList<Integer>();

	private int mDataIndex = 0;

	/**
	 * Samples per 25 grid cells horizontally; setStyle sets it to 160 or 128.
	 */
	public static int PNUM = 128;

	private float Height = 0.0f;

	private int mDataIndex1 = 0;

	private boolean mBoolvalue = true;

	private ByteToInt btoi = new ByteToInt();

	private float mHeight = 0.0f;

	public ECGShowViewThreeWX(Context context) {
		super(context);
	}

	public ECGShowViewThreeWX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ECGShowViewThreeWX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.setLongClickable(true);
		Inti();

		// Height of one panel after reserving 7*startY of margins. Example: a height of 700 with
		// startY 10 gives (700-70)/3 = 210.
		float WH = (Heigth - 7.0f * startY) / 3.0f;
		width = WidgetX - 2.0f * startX;

		for (int i = 0; i < 3; i++) {
			// Panel i runs from i*WH + 20 + 20i to (i+1)*WH + 20 + 20i. With WH 210 this gives
			// 20–230, 250–460 and 480–690, leaving a 20 px gap between panels.
			mWidgetY[i] = i * WH + 2 * startY + 2 * i * startY;
			mWidgetY1[i] = (i + 1) * WH + 2 * startY + 2 * i * startY;
			// 画网格
			DrawECGGird(canvas, startX, WidgetX - startX, mWidgetY[i],
					mWidgetY1[i]);
			// Vertical centre of each panel.
			mValue[i] = mWidgetY1[i] - (float) WH / 2.0f;
		}

		DrawECGLine(canvas);
		DrawECGInfo(canvas);
	}

	public static final int ECGDATA2_SPEED = 11;

	/**
	 * Static scroll position in samples, kept within 0..lengthnum by the touch code and reported
	 * as progress.
	 */
	private static int mIndex = 0;

	private static int time;

	/**
	 * Derives six values from two channels with integer arithmetic, in the pattern of the standard
	 * limb-lead relations. Example: y0=100, y1=160 gives [100, 160, 60, -130, 20, 110]; integer
	 * division truncates toward zero.
	 */
	public int[] GetECGCountY(int y0, int y1) {
		int yCount[] = new int[6];

		yCount[0] = y0;
		yCount[1] = y1;
		yCount[2] = yCount[1] - yCount[0];
		yCount[3] = -(yCount[0] + yCount[1]) / 2;
		yCount[4] = (yCount[0] - yCount[2]) / 2;
		yCount[5] = (yCount[1] + yCount[2]) / 2;
		return yCount;
	}

	/**
	 * Runs on every onDraw, so handler registration, pen reset and sizes are always current before
	 * drawing.
	 */
	private void Inti() {
		FragmentHistoryViewThreeWX.gHandView = mHandler;
		gX1 = startX;
		mIndexSize = (float) (JalsaNorData.xdpi - 2 * startX) / 800.0f;
		WidgetX = JalsaNorData.xdpi;
		WidgetY =JalsaNorData.gGirdSize*40f;

		SetWH();
	}

	public void SetWH() {

		// Heigth is the measured height, so it is zero until the view has been measured.
		Heigth = this.getMeasuredHeight();
		this.setMinimumWidth((int) JalsaNorData.xdpi);
	}

	/**
	 * Only the first call that finds mData null stores the list; later calls only reset mIndex to
	 * 0.
	 */
	public void setData(List<IntModel> data, int nBaseX, int nHeaderLength) {
		System.out.println("setData0");
		mIndex = 0;
		if (mData == null) {
			mData = data;
		}
	}

	/**
	 * @Description:接收数据和基准值
	 */
	public void setData(List<IntModel> nData, int[] nBase) {
		System.out.println("setData1");
		mIndex = 0;
		// Both arguments must be non-null, and the base array needs at least three entries.
		if (mData == null && nData != null && nBase != null) {
			mData = nData;
			mSaveBase = nBase;
		}
	}

	public void setData(int nData) {
		System.out.println("setData2");
	}

	private float mIndexSize = 0;

	private String mStyle = null;

	/**
	 * style must be non-null, because equals is called on it. GAIN1 and GRADE get the same values
	 * in both branches; only PNUM differs.
	 */
	public void setStyle(String style) {
		mStyle = style;
		if (mStyle.equals("3")) {
			GAIN1 = 160.0f;
			GRADE = (int) JalsaNorData.gFloat3;
			PNUM = 160;
		} else {
			GAIN1 = 160.0f;
			GRADE = (int) JalsaNorData.gFloat3;
			PNUM = 128;
		}
	}

	private void DrawECGGird(Canvas canvas, float startX, float stopX,
			float startY, float stopY) {
		Paint lineRandomPaint = new Paint();
		lineRandomPaint.setStyle(Paint.Style.STROKE);
		lineRandomPaint.setColor(getResources().getColor(
				R.color.gridinnerline));
		Paint lineRandomPaint1 = new Paint();
		lineRandomPaint1.setStyle(Paint.Style.STROKE);
		lineRandomPaint1.setColor(getResources().getColor(R.color.gridline));
		// Number of grid columns at the current zoom. Example: 1000 px wide with a grid size of 10
		// and touchRat 1 gives 100 lines.
		int count = (int) ((stopX - startX) / JalsaNorData.gGirdSize / touchRat);
		int column1 = (int) ((stopY - startY) / JalsaNorData.gGirdSize / touchRat);
		WidgetY = JalsaNorData.gGirdSize * column1;
		for (int i = 0; i < count; i++) {
			// Every fifth line uses the stronger gridline colour. Index 0 is skipped because the
			// rounded border is drawn over that edge.
			if (i % 5 != 0) {
				canvas.drawLine(startX + i * JalsaNorData.gGirdSize * touchRat,
						startY, startX + i * JalsaNorData.gGirdSize * touchRat,
						stopY, lineRandomPaint);
			} else {
				if (i != 0) {
					canvas.drawLine(
							startX + i * JalsaNorData.gGirdSize * touchRat,
							startY,
							startX + i * JalsaNorData.gGirdSize * touchRat,
							stopY, lineRandomPaint1);
				}
			}
		}
		for (int j = 0; j < column1; j++) {
			if (j % 5 != 0) {
				canvas.drawLine(startX, startY + j * JalsaNorData.gGirdSize
						* touchRat, stopX, startY + j * JalsaNorData.gGirdSize
						* touchRat, lineRandomPaint);
			} else {
				if (j != 0) {
					canvas.drawLine(startX, startY + j
							* JalsaNorData.gGirdSize * touchRat, stopX, startY
							+ j * JalsaNorData.gGirdSize * touchRat,
							lineRandomPaint1);
				}
			}
		}
		lineRandomPaint1.setColor(getResources().getColor(
				R.color.gridrectline));
		// Draws the panel outline last, so it sits over the grid lines.
		canvas.drawRoundRect(new RectF(startX, startY, stopX, stopY), 10, 10,
				lineRandomPaint1);
	}

	private void DrawECGLine(Canvas canvas) {
		if (mData != null) {
			Path path = new Path();
			Paint lineRandomPaint = new Paint();
			lineRandomPaint.setStyle(Paint.Style.STROKE);
			lineRandomPaint.setColor(getResources().getColor(R.color.green));
			if (touchRat > 1) {
				lineRandomPaint.setStrokeWidth(4f * touchRat);
			} else {
				lineRandomPaint.setStrokeWidth(4f);
			}
			lineRandomPaint.setAntiAlias(true);

			Paint lineRandomPaint1 = new Paint();
			lineRandomPaint1.setStyle(Paint.Style.STROKE);
			lineRandomPaint1.setColor(getResources().getColor(R.color.white));
			if (touchRat > 1) {
				lineRandomPaint1.setStrokeWidth(2f * touchRat);
			} else {
				lineRandomPaint1.setStrokeWidth(2f);
			}
			lineRandomPaint1.setAntiAlias(true);

			// Pixels per sample: 25 grid cells span PNUM samples, scaled by the zoom factor.
			float X1 = JalsaNorData.gGirdSize * 25 * touchRat / PNUM;
			int length = (int) (width / X1);
			float[] Y = { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

			float WH = (Heigth - 7 * startY) / 3.0f;

			if (length > mData.size()) {
				length = mData.size();
			}
			GRADE = (int) JalsaNorData.gFloat3;

			// Recomputed on each draw from how many samples fit across the width.
			lengthnum = mData.size() - length;
			for (int i = 0; i < length; i++) {
				// Samples past size-2 are skipped, so the final sample is never plotted.
				if ((pnum + i) < (mData.size() - 1)) {
					int[] data = mData.get(pnum + i).getData();
					for (int j = 0; j < 3; j++) {
						// The first sample only primes Y; each later sample draws a segment from
						// the previous point to the new one.
						if (i == 0) {
							// The sample is subtracted from the baseline, so higher values plot
							// upward on the downward-growing canvas. Example: base 2000, data
							// 1990, GAIN1 160, GRADE 1000, touchRat 1 gives 10*160/1000*20 = 32
							// px. Results are clamped to ±1000.
							Y[j] = (float) (mSaveBase[j] - data[j])
									* GAIN1
									/ GRADE * touchRat * 20;
							if (Y[j] < -1000) {
								Y[j] = -1000;
							} else if (Y[j] > 1000) {
								Y[j] = 1000;
							}
						} else {
							// The offset j*WH + WH/2 places channel j's zero line; it does not
							// include the panel gaps used for the grids.
							path.moveTo(gX1, Y[j] + j * WH + (float) WH
									/ 2.0f);
							if (j == 1)
								System.out.println(data[j]);
							Y[j] = (float) (mSaveBase[j] - data[j])
									* GAIN1
									/ GRADE * touchRat * 20;
							if (Y[j] < -1000) {
								Y[j] = -1000;
							} else if (Y[j] > 1000) {
								Y[j] = 1000;
							}
							path.lineTo(gX1 + X1, Y[j] + j * WH
									+ (float) WH / 2.0f);
						}
					}
					// The pen advances even for the priming sample, so the trace starts one step
					// to the right of startX.
					gX1 += X1;
				}
			}
			canvas.drawPath(path, lineRandomPaint);
		} else {
			System.out.println("mData is null");
		}
	}

	/**
	 * Sorts mData in place by channel 0, which reorders the sample list. It then averages the two
	 * middle entries' channels 0 and 1 as the baseline and expands them through GetECGCountY. It
	 * needs at least two samples. Example: size 5 uses indices 2 and 3.
	 */
	private void setBaseValue() {
		// 从小到大排序
		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				IntModel s1 = (IntModel) o1;
				IntModel s2 = (IntModel) o2;
				if (s1.getData()[0] < s2.getData()[0]) {
					return -1;
				}
				if (s1.getData()[0] == s2.getData()[0]) {
					return 0;
				}
				if (s1.getData()[0] > s2.getData()[0]) {
					return 1;
				}
				return 0;
			}
		};
		Collections.sort(mData, comp);
		int value0 = mData.get((mData.size() - 1) / 2).getData()[0];
		int value1 = mData.get((mData.size() - 1) / 2 + 1).getData()[0];
		mSaveBase[0] = (value0 + value1) / 2;
		int value00 = mData.get((mData.size() - 1) / 2).getData()[1];
		int value11 = mData.get((mData.size() - 1) / 2 + 1).getData()[1];
		mSaveBase[1] = (value00 + value11) / 2;
		mSaveBase = GetECGCountY(mSaveBase[0], mSaveBase[1]);
		Log.e("", mSaveBase[0] + "     " + mSaveBase[1]);

	}

	// 画标题
	private void DrawECGInfo(Canvas canvas) {
		Paint lineRandomPaint = new Paint();
		lineRandomPaint.setStyle(Paint.Style.STROKE);
		lineRandomPaint.setColor(getResources().getColor(R.color.blue));
		lineRandomPaint.setTextSize(60f);
		lineRandomPaint.setAntiAlias(true);
		for (int i = 0; i < 3; i++) {
			canvas.drawText(gS1[i], (float) 3 * startX, mWidgetY[i] + 5.0f
					* startY, lineRandomPaint);
		}
		// Sends the initial scroll position only once. Progress is mIndex*1000/lengthnum; for
		// example, 250 out of 1000 gives 250.
		if (mboolpnum == true) {
			mboolpnum = false;
			Bundle bundle = new Bundle();
			Message msgBytesF = Message.obtain(gHandActivity, 15);
			bundle.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
			msgBytesF.setData(bundle);
			msgBytesF.sendToTarget();
			System.out.println("DrawECGInfo" + mboolpnum);
		}
	}

	private static float[] gX = { 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f };

	private long mStartTime = 0;

	private long mStartdoubleTime = 0;

	private long mEndTime = 0;

	private float mStartTimexGap = 0;

	private float mEndTimexGap = 0;

	private boolean mResultbool = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch event requests a redraw, including the down and up events.
		this.invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartTime = System.currentTimeMillis();
			// A second press within 300 ms of the previous press counts as a double tap.
			if (System.currentTimeMillis() - mStartdoubleTime < 300) {
				doubleClick();
			}
			mStartdoubleTime = System.currentTimeMillis();
			System.out.println("  mStartdoubleTime   " + mStartdoubleTime);
			touchState = SINGDOWM;
			oldX0 = event.getX();
			mStartTimexGap = oldX0;
			oldY0 = event.getY();
			// 如果为单指触摸时，保存触摸初始位置
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == SINGDOWM) {
				// 如果为单指触摸，移动图像
				xGap = event.getX() - oldX0;
				yGap = event.getY() - oldY0;
				oldX0 = event.getX();
				oldY0 = event.getY();
				Bundle bundle = new Bundle();
				Message msgBytesF = Message.obtain(gHandActivity, 15);

				// The drag is turned into samples at gGirdSize*25/PNUM px each; zoom is not
				// included. Dragging left makes xGap negative, which raises mIndex. Example: grid
				// 10 and PNUM 128 give 1.953 px per sample, so -10 px moves 5 samples.
				if (lengthnum >= mIndex && mIndex >= 0) {
					if (xGap < 0) {
						mIndex = mIndex
								- (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
						System.out.println((xGap) + "   1");
					} else {
						mIndex = mIndex
								- (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
						System.out.println(xGap + "   2");
					}
					// The leftover fraction of a sample is kept by shifting oldX0, so slow drags
					// still add up. In the example, the 0.234 px remainder carries into the next
					// move.
					oldX0 -= xGap % (JalsaNorData.gGirdSize * 25 / PNUM);
				}
				if (mIndex < 0) {
					mIndex = 0;
				} else if (mIndex > lengthnum) {
					mIndex = lengthnum;
				}
				bundle.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
				msgBytesF.setData(bundle);
				msgBytesF.sendToTarget();
				mResultbool = false;
			} else if (touchState == MUTILDOWM) {
				// 如果为双指触摸，则为放大或缩小图像
				if ((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0)
						* (oldY1 - oldY0) > (event.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0))
						+ (event.getY(1) - event.getY(0))
						* (event.getY(1) - event.getY(0))) {
					// Fingers moving closer shrink the zoom by the drop in squared distance over
					// VARYRAT, but only while touchRat is above 0.2.
					if (touchRat > 0.2) {
						touchRat -= (((oldX1 - oldX0) * (oldX1 - oldX0)
								+ (oldY1 - oldY0) * (oldY1 - oldY0) - ((event
								.getX(1) - event.getX(0))
								* (event.getX(1) - event.getX(0))
								+ (event.getY(1) - event.getY(0))
								* (event.getY(1) - event.getY(0)))) / VARYRAT);
					}

				} else if ((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0)
						* (oldY1 - oldY0) < (event.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0))
						+ (event.getY(1) - event.getY(0))
						* (event.getY(1) - event.getY(0))) {
					// Fingers spreading apart grow the zoom by the gain in squared distance; there
					// is no upper limit.
					touchRat += (((event.getX(1) - event.getX(0))
							* (event.getX(1) - event.getX(0))
							+ (event.getY(1) - event.getY(0))
							* (event.getY(1) - event.getY(0))
							- (oldX1 - oldX0) * (oldX1 - oldX0)
							- (oldY1 - oldY0) * (oldY1 - oldY0)) / VARYRAT);
				}
				// Both pointers are stored so the next move compares against these positions.
				oldX0 = event.getX(0);
				oldY0 = event.getY(0);
				oldX1 = event.getX(1);
				oldY1 = event.getY(1);
				Log.e("touchRat", "   touchRat   " + touchRat);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Releasing any finger ends the gesture and starts the fling, even after a pinch.
			mEndTime = System.currentTimeMillis();
			touchState = NORMAL;
			mEndTimexGap = event.getX();
			StartSlide();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 如果有两个手指按在屏幕上，则记录两个触点位置。
			touchState = MUTILDOWM;
			oldX0 = event.getX(0);
			oldY0 = event.getY(0);
			oldX1 = event.getX(1);
			oldY1 = event.getY(1);
			break;
		default:
			return super.onTouchEvent(event);

		}
		return true;
	}

	/**
	 * Sets the drawn start and the reported scroll position together.
	 */
	public void setPnum(int Pnum) {
		pnum = Pnum;
		mIndex = Pnum;
		System.out.println("setPnum");
	}

	/**
	 * Runs the fling on a background thread that writes mIndex and pnum while the UI thread reads
	 * them.
	 */
	private void StartSlide() {
		new Thread() {
			@Override
			public void run() {
				try {

					// Fling speed in pixels per second: horizontal finger travel divided by touch
					// duration in ms, times 1000. A 300 px drag over 150 ms gives 2000. If the
					// press and the release share the same millisecond, no fling is started.
					if (mEndTime - mStartTime == 0) {
						return;
					}
					int mMixX = (int) ((mEndTimexGap - mStartTimexGap) / (mEndTime - mStartTime) * 1000);
					// The number of 200 ms steps is 1000 divided by the press duration in ms. For
					// example, 150 ms gives 6 steps; presses longer than 1000 ms give none.
					for (int iIndex = 0; iIndex < 1000
							/ (mEndTime - mStartTime); iIndex++) {
						sleep(200);
						Bundle bundle = new Bundle();
						Message msgBytesF = Message.obtain(gHandActivity, 15);

						if (lengthnum >= mIndex && mIndex >= 0) {
							if (xGap < 0) {
								// Each step moves mMixX/10 divided by the step number. For
								// example, 2000 gives moves of 200, 100, 66, 50, 40 and 33
								// samples, so the fling slows down.
								mIndex = mIndex - (int) (mMixX / 10 / (iIndex + 1));
								System.out.println((xGap) + "   1   " + mMixX);
							} else {
								mIndex = mIndex - (int) (mMixX / 10 / (iIndex + 1));
								System.out.println(xGap + "   2   " + mMixX);
							}
						}
						if (mIndex < 0) {
							mIndex = 0;
						} else if (mIndex > lengthnum) {
							mIndex = lengthnum;
						}
						bundle.putInt("progress",
								(int) ((float) (mIndex * 1000) / lengthnum));
						msgBytesF.setData(bundle);
						msgBytesF.sendToTarget();

						// The drawn start follows the fling directly; the next redraw uses it.
						pnum = mIndex;

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Forwards the double tap to gHandActivity as message 16 with no data.
	 */
	private void doubleClick() {
		System.out.println("  doubleClick   ");
		Message msgBytesF = Message.obtain(gHandActivity, 16);
		msgBytesF.sendToTarget();
	}

	/**
	 * Handles only ECGDATA2_SPEED, reading the "progress" value from 0 to 1000 out of the bundle.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == ECGDATA2_SPEED) {
				int length = message.getData().getInt("progress");

				Init(length);
			}
		}
	};

	/*
	 * 按进度设置显示起点
	 */
	private void Init(int progres) {
		this.invalidate();
		// Seeking applies only when there are more than 500 samples. The start index is rounded up
		// to an even number, and if it overshoots lengthnum it is clamped to lengthnum.
		if (mData != null && mData.size() - 500 > 0) {
			// Example: lengthnum 3000 and progress 333 give 999, which is rounded up to 1000.
			pnum = lengthnum * progres / 1000;
			if (pnum % 2 != 0)
				pnum = pnum + 1;
			if (pnum < 0) {
				pnum = 0;
			} else if (pnum > lengthnum) {
				pnum = lengthnum;

			}
			mIndex = pnum;
		}
		mResultbool = true;
		System.out.println("  Init   mIndex   " + mIndex);
	}

}

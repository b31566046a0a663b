/*
 * Draws one ECG trace over a grid and lets the user scroll it by dragging, flinging or through
 * progress messages. The caller gives it a sample list and baseline through setData. Each onDraw
 * call runs Inti to read the screen sizes and register mHandler with the history fragment, then
 * draws the grid, the trace from sample pnum onward, and the lead labels. Touch code moves the
 * static mIndex and reports it to gHandActivity as what=15 with a "progress" value from 0 to 1000.
 * Incoming ECGDATA2_SPEED messages map a progress value back to pnum.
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
import com.quarevex.history.FragmentHistoryViewThree;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * touchRat, touchState, GRADE, VARYRAT, xGap, yGap and the oldX/oldY fields are declared in
 * ECGviewBase, not here.
 */
public class ECGShowViewThree1 extends ECGviewBase {

	/**
	 * Gets what=15 with a "progress" bundle when the scroll position changes, and what=16 on a
	 * double tap.
	 */
	public static Handler gHandActivity;
	private static float[] gX = { 10f, 10f, 10f, 10f, 10f, 10f, };
	/**
	 * X cursor of the trace: reset to 10 by Inti on every draw and moved on by one sample step for
	 * each sample drawn.
	 */
	private static float gX1 = 10f;
	protected static int gIndex = 0;
	public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
	private static String[] gS1 = { "Ⅰ", "Ⅱ", "Ⅲ", };
	private GestureDetector mDetector;
	private float mGirdSize = 0.0f, startX = 10f, stopX = 0.0f, startY = 10f,
			stopY = 0.0f;
	public float WidgetX = 0.0f, Heigth = 0.0f, width = 0.0f, WidgetY = 0.0f;
	private float[] mWidgetY = { 10f, 10f, 10f, 10f, 10f, 10f };
	private float[] mWidgetY1 = { 10f, 10f, 10f, 10f, 10f, 10f };
	private float[] mValue = new float[6];
	public int index = 0;
	private List<IntModel> mData = null;
	/**
	 * mSaveBase holds the baseline subtracted from each sample channel before scaling.
	 */
	private int[] mSaveValue = new int[6], mSaveBase = new int[3];
	private boolean bSaveBase = true;
	/**
	 * Static, so every instance shares it: the scroll position in samples, which the touch code
	 * keeps between 0 and lengthnum.
	 */
	private static int mIndex = 0;

	public final static int ECGDATA2_SPEED = 11;

	private float mX1 = 10f, oldX = 0.0f;
	private float speed = 0.0f;
	/**
	 * pnum is the first sample drawn; lengthnum is the largest start index that still fills the
	 * strip.
	 */
	private int column = 0, pnum = 0, indexnum = 0, lengthnum = 0;
	private static int time;
	public static int PNUM = 320;
	public boolean mboolpnum = true;
	private List<Integer> mIntdesc = new ArrayList<Integer>();
	private Path path = new Path();
	private List<Integer> mInt = new ArrayList<Integer>();
	private List<Integer> mInt1 = new ArrayList<Integer>();
	private int mDataIndex = 0;
	private float Height = 0;
	private int mDataIndex1 = 0;
	private boolean mBoolvalue = true;
	private ByteToInt btoi = new ByteToInt();
	private float mHeight = 0.0f;
	private long mStartTime = 0, mStartdoubleTime = 0, mEndTime = 0;
	private float mStartTimexGap = 0, mEndTimexGap = 0;
	private int count = 0;
	private boolean mResultbool = true;
	/**
	 * DrawECGLine overwrites this with 160 on each draw.
	 */
	protected static float GAIN1 = 200;
	private float mIndexSize = 0.0f;
	private String mStyle = null;

	public ECGShowViewThree1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ECGShowViewThree1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGShowViewThree1(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		setLongClickable(true);

		// Must run first: it sets WidgetX and Heigth, which the lines below read.
		Inti();
		float drawHeigth = 1;
		// Only one band is drawn; 70 px are taken off for margins, so a measured height of 770
		// gives a band from y=20 to y=720.
		float Height = ((Heigth) - 50 * 1.4f) / drawHeigth;
		float HeightTemp = drawHeigth;
		// DrawECGLine divides this width by the sample step to work out how many samples fit.
		width = WidgetX - 20;
		for (int i = 0; i < HeightTemp; i++) {
			mWidgetY[i] = 20 + i * Height + 20 * i;
			mWidgetY1[i] = 20 + (i + 1) * Height + 20 * i;

			DrawECGGird(canvas, 10, WidgetX - 10, mWidgetY[i], mWidgetY1[i]);
			mValue[i] = mWidgetY1[i] - Height / 2;
		}
		DrawECGLine(canvas);
		DrawECGInfo(canvas);
	}

	// Receives the scroll position (0..1000) from the history fragment
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ECGDATA2_SPEED:

				int progress = msg.getData().getInt("progress");
				// Init turns the 0..1000 progress into a start sample and asks for a redraw.
				Init(progress);

				break;
			}
		}
	};

	private void Inti() {
		// Runs on every draw, so the fragment's handler field points at whichever view drew last.
		FragmentHistoryViewThree.gHandView = mHandler;
		gX1 = 10;
		mIndexSize = (JalsaNorData.xdpi - 20) / 800f;
		WidgetX = JalsaNorData.xdpi;
		WidgetY = JalsaNorData.gGirdSize * 40;
		SetWH();
	}

	public void SetWH() {


		// The measured height is 0 until layout has run.
		Heigth = this.getMeasuredHeight();
		this.setMinimumWidth((int) JalsaNorData.xdpi);
	}

	/**
	 * Only the first list given is kept; later calls leave mData as it is but still reset the
	 * shared scroll index. style and bstyle are ignored.
	 */
	public void setData(List<IntModel> data, int style, int bstyle) {
		System.out.println("setData0");
		mIndex = 0;
		if (mData == null) {
			this.mData = data;
		}
	}

	public void setData(List<IntModel> mData, int[] mSaveBase) {
		System.out.println("setData1");
		mIndex = 0;
		// The list and baseline are stored together, and only when no list is held yet and both
		// arguments are non-null.
		if (this.mData == null && mData != null && mSaveBase != null) {

			this.mData = mData;
			this.mSaveBase = mSaveBase;
		}

	}

	public void setStyle(String motion) {
		mStyle = motion;
	}

	/**
	 * Builds the derived values from a min and max. For example, min 100 and max 300 give {100,
	 * 300, 200, -200, -50, 250}. Integer division truncates toward zero.
	 */
	public int[] GetECGCountY(int countYMin, int countYMax) {
		int[] countY = new int[6];
		countY[0] = countYMin;
		countY[1] = countYMax;
		countY[2] = countY[1] - countY[0];

		countY[3] = -(countY[0] + countY[1]) / 2;
		countY[4] = (countY[0] - countY[2]) / 2;
		countY[5] = (countY[1] + countY[2]) / 2;
		return countY;
	}

	public void setData(int index) {
		System.out.println("setData2");
	}

	private void DrawECGGird(Canvas canvas, float startX, float stopX,
			float startY, float stopY) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.gridinnerline));

		Paint paintRectGird = new Paint();
		paintRectGird.setStyle(Paint.Style.STROKE);
		paintRectGird.setColor(getResources().getColor(R.color.gridline));

		int col = (int) ((stopX - startX) / JalsaNorData.gGirdSize / touchRat);
		int row = (int) ((stopY - startY) / JalsaNorData.gGirdSize / touchRat);
		WidgetY = row * JalsaNorData.gGirdSize;

		for (int i = 0; i < col; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i * touchRat,
						startY, startX + JalsaNorData.gGirdSize * i * touchRat,
						stopY, paint);

			} else {
				if (i != 0) {
					canvas.drawLine(
							startX + JalsaNorData.gGirdSize * i * touchRat,
							startY,
							startX + JalsaNorData.gGirdSize * i * touchRat,
							stopY, paintRectGird);
				}
			}
		}

		for (int j = 0; j < row; j++) {

			if (j % 5 != 0) {
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * j
						* touchRat, stopX, startY + JalsaNorData.gGirdSize * j
						* touchRat, paint);
			} else {
				if (j != 0) {
					canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * j
							* touchRat, stopX, startY + JalsaNorData.gGirdSize
							* j * touchRat, paintRectGird);
				}
			}
		}
		paintRectGird.setColor(getResources().getColor(R.color.gridrectline));

		RectF rectF = new RectF(startX, startY, stopX, stopY);
		canvas.drawRoundRect(rectF, 10, 10, paintRectGird);
	}

	private void DrawECGLine(Canvas canvas) {
		if (mData != null) {

			Path path = new Path();

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(getResources().getColor(R.color.green));

			if (touchRat > 1) {
				paint.setStrokeWidth(4 * touchRat);
			} else {
				paint.setStrokeWidth(4);
			}

			paint.setAntiAlias(true);

			Paint paint1 = new Paint();
			paint1.setStyle(Paint.Style.STROKE);
			paint1.setColor(getResources().getColor(R.color.white));

			if (touchRat > 1) {
				paint1.setStrokeWidth(2 * touchRat);
			} else {
				paint1.setStrokeWidth(2);
			}
			paint1.setAntiAlias(true);

			GAIN1 = 160;
			GRADE = (int) JalsaNorData.gFloat3;

			PNUM = 320;
			// PNUM samples span 25 grid squares; with grid size 10 and touchRat 1 that is 250/320
			// = 0.78125 px per sample.
			float autoSpeed = JalsaNorData.gGirdSize * 25 * touchRat / PNUM;

			// For example, a width of 680 / 0.78125 gives 870 visible samples, capped at the list
			// size.
			int ECGDatalength = (int) (width / autoSpeed);
			float gX[] = new float[6];
			float Height = (Heigth - 50 * 1.4f) / 1;
			if (ECGDatalength > mData.size()) {
				ECGDatalength = mData.size();
			}
			// This is zero when all the data fits, and the scroll code then has no room to move.
			lengthnum = mData.size() - ECGDatalength;
			for (int i = 0; i < ECGDatalength; i++) {
				// Stops one sample short of the list's end, and gX1 only advances for samples that
				// pass this test.
				if (pnum + i < mData.size() - 1) {
					int[] mInt = mData.get(pnum + i).getData();
					for (int j = 0; j < 1; j++)
					{

						// The first sample only seeds the previous value; each later sample adds a
						// segment from that value to the new one, one step wide.
						if (i == 0) {
							// Scales as (sample - base) * 160 / GRADE * touchRat and clamps to
							// ±1000 px; for example sample 600, base 500 and GRADE 20 give 800.
							// The band midpoint is added, so larger values plot lower on the
							// canvas.
							gX[j] = (mInt[j] - mSaveBase[j]) * GAIN1 / GRADE
									* touchRat;
							if (gX[j] < -1000) {
								gX[j] = -1000;
							} else if (gX[j] > 1000) {
								gX[j] = 1000;
							}

						} else {
							path.moveTo(gX1, gX[j] + j * Height + (Height) / 2);
							gX[j] = (mInt[j] - mSaveBase[j]) * GAIN1 / GRADE
									* touchRat;
							if (gX[j] < -1000) {
								gX[j] = -1000;
							} else if (gX[j] > 1000) {
								gX[j] = 1000;
							}

							path.lineTo(gX1 + autoSpeed, gX[j] + j * Height
									+ (Height) / 2);

						}

					}
					gX1 = gX1 + autoSpeed;
				}

			}
			canvas.drawPath(path, paint);

		} else {

			System.out.println("mData is null");

		}

	}

	/**
	 * Sorts mData in place by channel 0, which also reorders the samples that DrawECGLine draws.
	 * The list needs at least two items or the get calls go out of range.
	 */
	private void setBaseValue() {
		Comparator comparator = new Comparator() {
			public int compare(Object arg0, Object arg1) {
				IntModel information0 = (IntModel) arg0;
				IntModel information1 = (IntModel) arg1;
				if (information0.getData()[0] < information1.getData()[0]) {
					return -1;
				} else if (information0.getData()[0] == information1.getData()[0]) {
					return 0;
				} else if (information0.getData()[0] > information1.getData()[0]) {
					return 1;
				} else {
					return 0;
				}
			}
		};
		Collections.sort(mData, comparator);

		// Median of channel 0 from the two middle items; for size 5 that is indices 2 and 3.
		int m = mData.get((mData.size() - 1) / 2).getData()[0];
		int n = mData.get((mData.size() - 1) / 2 + 1).getData()[0];
		mSaveBase[0] = (m + n) / 2;

		// Channel 1 is taken from the same two items, which are sorted by channel 0, not by
		// channel 1.
		int m2 = mData.get((mData.size() - 1) / 2).getData()[1];
		int n2 = mData.get((mData.size() - 1) / 2 + 1).getData()[1];
		mSaveBase[1] = (m2 + n2) / 2;
		// The two medians become the min and max inputs of GetECGCountY, so the result holds six
		// values.
		mSaveBase = GetECGCountY(mSaveBase[0], mSaveBase[1]);
		Log.e("", mSaveBase[0] + "     " + mSaveBase[1]);
	}

	private void DrawECGInfo(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.blue));
		paint.setTextSize(60);
		paint.setAntiAlias(true);
		for (int i = 0; i < 3; i++) {

			canvas.drawText(gS1[i], 30, mWidgetY[i] + 50, paint);


		}

		// Progress is reported once, on the first draw after mboolpnum is set, and the flag is
		// then cleared.
		if (mboolpnum) {
			mboolpnum = false;
			Bundle bd = new Bundle();
			Message msg = Message.obtain(gHandActivity, 15);
			bd.putInt("progress", (int) (mIndex * 1000 / (float) lengthnum));
			msg.setData(bd);
			msg.sendToTarget();
			System.out.println("DrawECGInfo" + mboolpnum);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartTime = System.currentTimeMillis();
			// Two downs less than 300 ms apart count as a double tap.
			if (System.currentTimeMillis() - mStartdoubleTime < 300) {
				doubleClick();
			}
			mStartdoubleTime = System.currentTimeMillis();
			System.out.println("  mStartdoubleTime   " + mStartdoubleTime);
			touchState = SINGDOWM;

			mStartTimexGap = oldX0 = event.getX();

			oldY0 = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mEndTime = System.currentTimeMillis();
			touchState = NORMAL;

			mEndTimexGap = event.getX();
			// Release starts the fling, using the speed from touch-down to release.
			StartSlide();
			return true;
		case MotionEvent.ACTION_MOVE:

			if (touchState == SINGDOWM) {

				// Drag step: the pixel change is turned into samples at the unzoomed rate of
				// grid*25/PNUM px per sample. For example, dragging 10 px left at 0.78125 px per
				// sample gives -12.8, truncated to -12, so mIndex grows by 12; dragging left
				// scrolls forward.
				xGap = event.getX() - oldX0;
				yGap = event.getY() - oldY0;
				oldX0 = event.getX();
				oldY0 = event.getY();

				Bundle bd = new Bundle();
				Message msg = Message.obtain(gHandActivity, 15);

				if (lengthnum >= mIndex && mIndex >= 0) {
					if (xGap < 0) {
						mIndex = mIndex
								- +(int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
						System.out.println(xGap + "   1");
					} else {

						mIndex = mIndex
								- +(int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
						System.out.println(xGap + "   2");
					}
					// Puts back the part of the drag too small to make a whole sample, so slow
					// drags add up across events instead of being lost.
					oldX0 -= xGap % (JalsaNorData.gGirdSize * 25 / PNUM);

				}

				// Clamps the index to 0..lengthnum before computing the 0..1000 progress.
				if (mIndex < 0) {
					mIndex = 0;
				} else if (mIndex > lengthnum) {
					mIndex = lengthnum;

				}
				bd.putInt("progress", (int) (mIndex * 1000 / (float) lengthnum));
				msg.setData(bd);
				msg.sendToTarget();
				mResultbool = false;
			} else if (touchState == MUTILDOWM) {
				// Pinch zoom compares squared finger distances: spreading raises touchRat and
				// pinching lowers it, by the difference / VARYRAT. Lowering only happens while
				// touchRat is above 0.2.
				if ((oldX1 - oldX0) * (oldX1 - oldX0)
						+ (oldY1 - oldY0) * (oldY1 - oldY0) > (event.getX(1) - event
						.getX(0))
						* (event.getX(1) - event.getX(0))
						+ (event.getY(1) - event.getY(0))
						* (event.getY(1) - event.getY(0))) {

					if (touchRat > 0.2) {
						touchRat = (float) (touchRat - (((oldX1 - oldX0)
								* (oldX1 - oldX0) + (oldY1 - oldY0)
								* (oldY1 - oldY0))
								- ((event.getX(1) - event.getX(0))
								* (event.getX(1) - event.getX(0))
								+ (event.getY(1) - event.getY(0))
								* (event.getY(1) - event.getY(0)))) / VARYRAT);
					}

				} else if ((oldX1 - oldX0) * (oldX1 - oldX0)
						+ (oldY1 - oldY0) * (oldY1 - oldY0) < (event.getX(1) - event
						.getX(0))
						* (event.getX(1) - event.getX(0))
						+ (event.getY(1) - event.getY(0))
						* (event.getY(1) - event.getY(0))) {

					touchRat = (float) (touchRat - (((oldX1 - oldX0)
							* (oldX1 - oldX0) + (oldY1 - oldY0)
							* (oldY1 - oldY0))
							- ((event.getX(1) - event.getX(0))
							* (event.getX(1) - event.getX(0))
							+ (event.getY(1) - event.getY(0))
							* (event.getY(1) - event.getY(0)))) / VARYRAT);

				}
				oldX0 = event.getX(0);
				oldY0 = event.getY(0);

				oldX1 = event.getX(1);
				oldY1 = event.getY(1);

				Log.e("touchRat", "   touchRat   " + touchRat);
			}
			return true;
		// Records both pointers so the next move can compare distances.
		case MotionEvent.ACTION_POINTER_DOWN:
			touchState = MUTILDOWM;
			oldX0 = event.getX(0);
			oldY0 = event.getY(0);
			oldX1 = event.getX(1);
			oldY1 = event.getY(1);
			return true;

		default:

		}

		return super.onTouchEvent(event);
	}

	/**
	 * Sets both the drawn start sample and the shared scroll index.
	 */
	public void setPnum(int pnum) {
		this.pnum = pnum;
		mIndex = pnum;
		System.out.println("setPnum");
	}

	// Keeps scrolling after release, slowing down with each step
	private void StartSlide() {
		new Thread() {
			public void run() {
				try {
					// Speed in px per second; for example 200 px in 100 ms gives 2000.
					int t = (int) ((mEndTimexGap - mStartTimexGap) / (float) (mEndTime - mStartTime) * 1000);

					// The time check stops the division by zero. A 100 ms gesture gives 10 steps
					// 200 ms apart, and a gesture longer than 1000 ms gives none. Step i moves
					// t/10/(i+1) samples: 200, 100, 66 and so on.
					for (int i = 0; mEndTime != mStartTime && i < 1000 / (mEndTime - mStartTime); i++) {

						sleep(200);

						Bundle bd = new Bundle();
						Message msg = Message.obtain(gHandActivity, 15);

						if (lengthnum >= mIndex && mIndex >= 0) {
							if (xGap < 0) {
								mIndex = mIndex - t / 10 / (i + 1);
								System.out.println(xGap + "   1" + "   " + t);
							} else {

								mIndex = mIndex - t / 10 / (i + 1);
								System.out.println(xGap + "   2" + "   " + t);
							}

						}

						if (mIndex < 0) {
							mIndex = 0;
						} else if (mIndex > lengthnum) {
							mIndex = lengthnum;

						}
						bd.putInt("progress", (int) (mIndex * 1000 / (float) lengthnum));
						msg.setData(bd);
						msg.sendToTarget();
						// Runs on this worker thread and only sends a message; it does not call
						// invalidate itself.
						pnum = mIndex;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void doubleClick() {
		System.out.println("  doubleClick   ");

		Message msg = Message.obtain(gHandActivity, 16);
		msg.sendToTarget();
	}

	/**
	 * Maps progress onto 0..lengthnum; for example lengthnum 2000 and progress 250 give 500. Odd
	 * results round up to even, and this only happens when more than 500 samples are loaded.
	 */
	private void Init(int progress) {
		invalidate();
		if (mData != null) {

			if (mData.size() - 500 > 0) {
				this.pnum = lengthnum * progress / 1000;

				if (this.pnum % 2 != 0) {
					this.pnum += 1;
				}


				if (this.pnum < 0) {
					this.pnum = 0;
				} else if (this.pnum > lengthnum) {
					// Past the end, the start is clamped to lengthnum.
					this.pnum = lengthnum;
				}
				mIndex = this.pnum;
			}
		}
		mResultbool = true;
		System.out.println("  Init   mIndex   " + mIndex);
	}
}

/*
 * Draws a scrolling single-trace ECG strip over a grid. When a ByteToInt source reports new data,
 * the view invalidates itself. onDraw then lays out one grid band and plots each frame between the
 * static gIndex and JalsaNorData.gCapacityIndex by appending segments to one Path. The pen
 * position gX1 moves a fixed step per sample and wraps to the left edge near the right edge. At
 * each wrap the baseline becomes the median of the previous sweep's samples and the path is
 * cleared. Because gX1 and gIndex are static, every instance of this class shares one sweep
 * position and one read offset.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.ByteToInt;
import com.data.JalsaNorData;
import com.quarevex.ECG.FragmentECGRuningSix;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Single-channel running ECG strip. Samples come from the shared JalsaNorData buffer as 6-byte
 * frames, and only the first 3 bytes of each frame are plotted.
 */
public class ECGRuningViewThree extends ECGviewBase implements ByteToInt.Listener {

	static protected boolean bBase = true;
	static protected float GAIN = 160;
	public static int PNUM = 160;
	private float mGirdSize = 0;
	private float startX = 10;
	private float stopX = 0;
	@SuppressWarnings("unused")
	private float startY = 10;
	@SuppressWarnings("unused")
	private float stopY = 0;
	public float WidgetX = 0;
	public float WidgetY = 0;
	private float Height = 0;
	private int mIndex = 0;
	private float[] mWidgetY = new float[] { 10, 10, 10, 10, 10, 10 };
	private float[] mWidgetY1 = new float[] { 10, 10, 10, 10, 10, 10 };
	private float[] mValue = new float[3];
	private float mX1 = 10;
	/**
	 * Static pen x position of the sweep. It starts at 10 and is advanced by setLineValue, so all
	 * instances draw from the same position.
	 */
	private static float gX1 = 10;
	/**
	 * Static byte offset into JalsaNorData.gData where the next draw resumes. It is advanced to
	 * gCapacityIndex after each pass, so each frame is plotted once.
	 */
	protected static int gIndex;
	/**
	 * 十六转换十进制
	 */

	private ByteToInt btoi = new ByteToInt();
	private Path path = new Path();
	private float[] mSaveValue = new float[3];
	private static int[] mBase = new int[3];
	/**
	 * Baseline subtracted from every sample. It stays all zero until the first sample seeds index
	 * 0, and it is replaced by the sweep median at each wrap.
	 */
	private int[] mSaveBase = new int[3];
	private List<Integer> mInt = new ArrayList<Integer>();
	@SuppressWarnings("unused")
	private List<Integer> mInt1 = new ArrayList<Integer>();
	@SuppressWarnings("unused")
	private List<Integer> mInt2 = new ArrayList<Integer>();
	@SuppressWarnings("unused")
	private float[] mSavey = new float[3];
	@SuppressWarnings("unused")
	private int[] mSavey1 = new int[3];
	@SuppressWarnings("unused")
	private int[] mSavey2 = new int[3];
	private int mDataIndex = 0;
	private int mDataIndex1 = 0;
	/**
	 * True only until the first segment is drawn, so that segment starts at the band centre
	 * instead of at mSaveValue's initial 0.
	 */
	private boolean mBoolvalue = true;
	/**
	 * Raw samples of the current sweep. They feed the median at wrap time and are cleared
	 * afterwards.
	 */
	private List<Integer> mIntdesc = new ArrayList<Integer>();
	private String[] mS = new String[] { "\u2160", "\u2161", "\u2162", "AVR", "AVL", "AVF" };
	private int mInti = 0;
	private int copmnum = 0;
	public static int index;

	public ECGRuningViewThree(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ECGRuningViewThree(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGRuningViewThree(Context context) {
		super(context);
	}

	public void SetWH(float width, float height) {
	}

	public void setbtiListener(ByteToInt data) {
		btoi = data;
		// Registers this view so the converter's notifyDataChanged callback reaches it.
		btoi.setListener(this);
	}

	@Override
	public void notifyDataChanged() {
		// Queues a redraw; onDraw then consumes whatever bytes arrived since gIndex.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Width comes from JalsaNorData.xdpi, not from the view's measured size.
		Inti();
		Height = getMeasuredHeight();
		// Height of the band after reserving 120 px. For example, a 520 px view gives mH = 400, a
		// band from 10 to 410 and a centre of mValue[0] = 210.
		float mH = (Height - 120) / 1;
		for (int i = 0; i < 1; i++) {
			mWidgetY[i] = 10 + mH * i + i * 20;
			mWidgetY1[i] = 10 + mH * (i + 1) + i * 20;
			DrawECGGird(canvas, startX, WidgetX - 10, mWidgetY[i], mWidgetY1[i]);
			mValue[i] = mH / 2 + 10 + mH * i;
		}
		DrawECGLine(canvas);
		DrawECGInfo(canvas);
	}

	private void DrawECGInfo(Canvas canvas) {
		Paint mpaint = new Paint();
		mpaint.setStyle(Paint.Style.STROKE);
		mpaint.setColor(getResources().getColor(R.color.blue));
		mpaint.setTextSize(60f);
		mpaint.setAntiAlias(true);
		for (int i = 0; i < 3; i++) {
			canvas.drawText(mS[i], startX + 20, mWidgetY[i] + 50, mpaint);
		}
	}

	private void Inti() {
		WidgetX = JalsaNorData.xdpi;
	}

	public void setData(int value) {
		mIndex = value;

	}

	private void DrawECGGird(Canvas canvas, float startX, float stopX,
			float startY, float stopY) {
		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setColor(getResources().getColor(R.color.gridinnerline));
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.gridline));
		// Number of horizontal grid lines, truncated. For example, ydpi 870 and gGirdSize 20 give
		// (800 / 1) / 20 = 40 lines.
		int linesNum = (int) ((JalsaNorData.ydpi - 70) / 1 / JalsaNorData.gGirdSize);
		WidgetY = linesNum * JalsaNorData.gGirdSize;
		// Draws 100 vertical lines from the field startX, whatever the stopX argument. Every fifth
		// line uses the darker paint, and column 0 is skipped because the rounded border covers
		// it.
		for (int i = 0; i < 100; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(this.startX + JalsaNorData.gGirdSize * i, startY,
						this.startX + JalsaNorData.gGirdSize * i, stopY, paint1);
			} else {
				if (i != 0) {
					canvas.drawLine(this.startX + JalsaNorData.gGirdSize * i,
							startY, this.startX + JalsaNorData.gGirdSize * i,
							stopY, paint);
				}
			}
		}

		for (int i = 0; i < linesNum; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i,
						stopX, startY + JalsaNorData.gGirdSize * i, paint1);
			} else {
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i,
						stopX, startY + JalsaNorData.gGirdSize * i, paint);
			}
		}
		paint.setColor(getResources().getColor(R.color.gridrectline));
		// The rounded border is drawn last, over the left and right edges of the grid lines.
		canvas.drawRoundRect(new RectF(10, startY, stopX, stopY), 10, 10, paint);
	}

	private void DrawECGLine(Canvas canvas) {
		if (JalsaNorData.gCapacity > 0) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3f);
			paint.setColor(getResources().getColor(R.color.green));
			// Steps one 6-byte frame at a time, up to and including the last complete frame
			// before gCapacityIndex.
			for (int i = 0 + gIndex; i <= JalsaNorData.gCapacityIndex - 6; i += 6) {
				// Wraps once the pen passes 20 px short of the screen width. It restarts at x = 10
				// and clears the old trace.
				if (gX1 > JalsaNorData.xdpi - 20) {
					gX1 = 10f;
					mX1 = 10f;
					for (int j = 0; j < 1; j++) {
						mValue[j] = mWidgetY1[j]
								- ((JalsaNorData.ydpi - 70) / 14);
					}
					// The guard is needed because get(size / 2) on an empty list would throw.
					if (mIntdesc.size() > 0)
						setBaseValue();
					mIntdesc.clear();
					path.rewind();
				}
				// The argument order makes gData[i] the high byte. For example, bytes 01 02 03 at
				// i..i+2 give 0x010203 = 66051.
				int m = btoint(JalsaNorData.gData[i + 2],
						JalsaNorData.gData[i + 1], JalsaNorData.gData[i]);
				setLineValue(m);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int m = 0; m < 1; m++) {
				// Marks the current pen head with a 5 px dot at the last plotted y.
				canvas.drawCircle(gX1, mSaveValue[m], 5, paint);
			}
			// The next draw starts after the last byte consumed here.
			gIndex = JalsaNorData.gCapacityIndex;
			canvas.drawPath(path, paint);
		}
	}

	private void setBaseValue() {
		Comparator<Integer> comp = new Comparator<Integer>() {

			@Override
			public int compare(Integer object1, Integer object2) {
				if (object1 < object2)
					return -1;
				else if (object1 == object2)
					return 0;
				else if (object1 > object2)
					return 1;
				else
					return 0;
			}

		};
		for (int i = 0; i < 1; i++) {
			copmnum = i;
			// Sorts this sweep's samples and takes the element at index size / 2 as the baseline.
			// For 5 samples that is the middle one, and for 4 it is the upper of the two middle
			// ones.
			Collections.sort(mIntdesc, comp);
			mSaveBase[i] = mIntdesc.get(mIntdesc.size() / 2);
		}
	}

	private void setLineValue(int m1) {
		// X step per sample. With PNUM 160 and gGirdSize 16, each sample moves 2.5 px, which is 25
		// grid cells per 160 samples.
		float mStep = JalsaNorData.gGirdSize * 25 / PNUM;
		mIntdesc.add(m1);
		// Seeds the baseline from the first sample, so the trace starts at the band centre instead
		// of far off-scale.
		if (mSaveBase[0] == 0 && mSaveBase[1] == 0 && mSaveBase[2] == 0) {
			mSaveBase[0] = m1;
		}
		// Java evaluates arguments left to right, so mX1 receives the old gX1 and mX3 receives gX1
		// after the step.
		ECGDrawXY4(gX1, gX1 += mStep, m1, 0);
		mDataIndex1++;
	}

	public void intToBytes2(int value) {
		for (int i = 3; i > 0; i--) {
			if (mDataIndex < FragmentECGRuningSix.gSaveData.length) {
				// Shifts of 0, 8 and 16 write the low byte first. For example, 0x010203 is stored
				// as 03 02 01. Bytes past the end of gSaveData are dropped.
				FragmentECGRuningSix.gSaveData[mDataIndex++] = (byte) (value >> (24 - (8 * i)));
			}
		}
	}

	protected void ECGDrawXY3(float mX1, float mX3) {
		// Draws flat segments at the centres of three equal horizontal bands and records those
		// centres as the last y values.
		float mY = (int) (Height / 3);
		for (int i = 0; i < 3; i++) {
			path.moveTo(mX1, mY * i + mY / 2);
			path.lineTo(mX3, mY * i + mY / 2);
			mSaveValue[i] = mY * i + mY / 2;
		}
	}

	/**
	 * Maps a sample to y as baseline minus sample, scaled by GAIN / GRADE, plus the centre Height
	 * / 2, clamped to 0..Height. For example, with Height 400 and GRADE 160, a sample 50 above
	 * baseline lands at 150.
	 */
	private void ECGDrawXY4(float mX1, float mX3, int m1, int m2) {
		// m1输入数据 为int类型
		float mY = (int) (Height / 1);
		float[] mValue = new float[3];
		for (int i = 0; i < 1; i++) {
			mValue[i] = mSaveBase[i] - m1; // 差值
			mValue[i] = mValue[i] * GAIN / GRADE; // 控制放大
			mValue[i] += mY * i + mY / 2; // 加震动基线
			if (mValue[i] < 0) { // 边界控制
				mValue[i] = 0;
			}
			if (mValue[i] > Height) {
				mValue[i] = Height;
			}

			if (mBoolvalue) { // 绘图
				mBoolvalue = false;
				path.moveTo(mX1, mY * i + mY / 2);
			} else {
				path.moveTo(mX1, mSaveValue[i]);
			}
			mSaveValue[i] = mValue[i];
			path.lineTo(mX3, mSaveValue[i]);
		}
	}

	/**
	 * Returns the two inputs at indices 0 and 1, followed by four values derived from them.
	 */
	public int[] GetECGCountY(int mValue, int mEMValue) {
		int[] mR = new int[6];
		mR[0] = mValue;
		mR[1] = mEMValue;
		mR[2] = mR[1] - mR[0];
		// Integer arithmetic on the two inputs. For example, 100 and 60 give mR[2] = -40, mR[3] =
		// -80, mR[4] = 70 and mR[5] = 10. Division truncates toward zero.
		mR[3] = -(mR[0] + mR[1]) / 2;
		mR[4] = (mR[0] - mR[2]) / 2;
		mR[5] = (mR[1] + mR[2]) / 2;
		return mR;
	}

	/**
	 * Only indices 0 and 1 are set; m3 is ignored and indices 2 to 5 stay 0.
	 */
	public int[] GetECGCountY1(int m1, int m2, int m3) {
		int[] mR = new int[6];
		mR[0] = m1;
		mR[1] = m2;
		return mR;
	}

	public int btoint(byte data, byte data1, byte data3) {
		// The three masked parts do not overlap, so + acts as OR. The result is an unsigned 24-bit
		// value from 0 to 16777215 and never negative.
		return ((data3 & 0xff) << 16) + ((data1 & 0xff) << 8) + ((data) & 0xff);
	}

	@Override
	protected void onDestroy() {

	}

	public void setData(int arg0, byte[] arg1) {

	}

}

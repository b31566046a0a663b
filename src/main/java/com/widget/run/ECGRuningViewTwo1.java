/*
 * Draws one scrolling ECG trace over a millimetre-style grid, redrawn whenever the ByteToInt
 * source signals new data. Each onDraw lays out the grid, then reads only the 3-byte samples added
 * to the shared JalsaNorData.gData since the last pass (from gIndex to gCapacityIndex). Each
 * sample is scaled against a baseline and appended to a Path. When the pen passes the right edge
 * it wraps to the left and recomputes the baseline from the sweep just drawn. The pen position and
 * read position are static, so every instance of this view shares them.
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

public class ECGRuningViewTwo1 extends ECGviewBase implements ByteToInt.Listener {

	private float mGirdSize = 0; // 小格大小
	private float startX = 10, stopX = 0;
	private float startY = 10, stopY = 0;

	public float WidgetX = 0;
	public float WidgetY = 0;

	private float Height = 0;
	private int mIndex = 0;

	private float[] mWidgetY = { 10, 10, 10, 10, 10, 10 };
	private float[] mWidgetY1 = { 10, 10, 10, 10, 10, 10 };
	protected static float GAIN = 160;

	private float mValue[] = new float[2];// 高度值
	private float mX1 = 10;
	private ByteToInt btoi = new ByteToInt();
	private Path path = new Path();
	/**
	 * Last plotted y, so the next segment starts where the previous one ended.
	 */
	private float mSaveValue[] = new float[1];
	/**
	 * Baseline sample value; zero means no baseline has been taken yet.
	 */
	private int mSaveBase[] = new int[1];
	private List<Integer> mInt = new ArrayList<Integer>();
	private List<Integer> mInt1 = new ArrayList<Integer>();
	private List<Integer> mInt2 = new ArrayList<Integer>();
	/**
	 * Shared pen x; it persists across redraws and is reset to 10 on each wrap.
	 */
	private static float gX1 = 10;
	/**
	 * Byte offset into JalsaNorData.gData up to which samples have already been plotted.
	 */
	protected static int gIndex = 0;

	private float mSavey[] = new float[2];
	private int mSavey1[] = new int[2];
	private int mSavey2[] = new int[2];

	private int mDataIndex = 0;
	private int mDataIndex1 = 0;
	protected static boolean bBase = true;
	public static int PNUM = 160;
	public static int index;
	private boolean mBoolvalue = true;
	/**
	 * Raw samples of the current sweep, used for the baseline and cleared on every wrap.
	 */
	private List<int[]> mIntdesc = new ArrayList<int[]>();
	private String[] mS = new String[] { "Ⅰ", "Ⅱ", "Ⅲ", "AVR", "AVL", "AVF" };
	private static int[] mBase = new int[2];
	private int mInti = 0;
	private int copmnum = 0;

	/**
	 * Replaces the data source and passes this view to its setListener, so notifyDataChanged can
	 * trigger redraws.
	 */
	public void setbtiListener(ByteToInt bti) {
		btoi = bti;
		btoi.setListener(this);
	}

	public ECGRuningViewTwo1(Context ctx) {
		super(ctx);
	}

	public ECGRuningViewTwo1(Context ctx, AttributeSet arr) {
		super(ctx, arr);
	}

	public ECGRuningViewTwo1(Context ctx, AttributeSet arr, int id) {
		super(ctx, arr, id);
	}

	public void SetWH(float x, float y) {
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Inti must run first, because the grid bounds below are derived from WidgetX and WidgetY.
		Inti();
		Height = this.getMeasuredHeight();

		float py = (WidgetY - 120) / 2;
		DrawECGGird(canvas, 10, WidgetX - 10, 10, WidgetY - 240);
		mValue[0] = 10 + py / 2;
		DrawECGLine(canvas);
		DrawECGInfo(canvas);

	}

	private void DrawECGInfo(Canvas canvas) {
		Paint pt = new Paint();
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(getResources().getColor(R.color.blue));
		pt.setTextSize(60);
		pt.setAntiAlias(true);
		canvas.drawText(mS[0], 30, mWidgetY[0] + 50, pt);

	}

	private void Inti() {
		WidgetX = JalsaNorData.xdpi;
		WidgetY = (int) JalsaNorData.ydpi;
	}

	public void setData(int index) {
		mIndex = index;
	}

	/*
	 * 画网格
	 */
	private void DrawECGGird(Canvas canvas, float x, float x1, float y,
			float y1) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(this.getResources().getColor(R.color.gridinnerline));
		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setColor(this.getResources().getColor(R.color.gridline));
		// Rows are whole grid cells: with ydpi 1000 and cell size 20, yy = 860 / 20 = 43, so
		// WidgetY becomes 860.
		int yy = (int) ((JalsaNorData.ydpi - 140) / JalsaNorData.gGirdSize);
		WidgetY = yy * JalsaNorData.gGirdSize;
		for (int i = 0; i < 100; i++) {

			// Every fifth line uses the darker major colour; index 0 is skipped because the
			// rounded border drawn last covers it.
			if (i % 5 != 0) {
				canvas.drawLine((i * JalsaNorData.gGirdSize + startX), y,
						(JalsaNorData.gGirdSize * i + startX), y1, paint);
			} else {

				if (i != 0) {
					canvas.drawLine((i * JalsaNorData.gGirdSize + startX), y,
							(JalsaNorData.gGirdSize * i + startX), y1, paint1);
				}

			}
		}

		for (int i = 0; i < yy; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(x, JalsaNorData.gGirdSize * i + y, x1,
						JalsaNorData.gGirdSize * i + y, paint);
			}

			else {
				if (i != 0) {
					canvas.drawLine(x, JalsaNorData.gGirdSize * i + y, x1,
							JalsaNorData.gGirdSize * i + y, paint1);
				}

			}
		}
		paint1.setColor(this.getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(10, y, x1, y1), 10, 10, paint1);

	}

	private void DrawECGLine(Canvas canvas) {
		if (JalsaNorData.gCapacity > 0) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(this.getResources().getColor(R.color.green));

			int draw_num = 0;
			// Samples are 3 bytes wide, so the loop steps by 3 and plots only bytes that arrived
			// since the previous draw.
			for (int i = gIndex + draw_num; i < JalsaNorData.gCapacityIndex; i += 3) {
				if (gX1 > JalsaNorData.xdpi - 20) {
					gX1 = 10;
					mX1 = 10;
					mValue[0] = mWidgetY1[0] - (JalsaNorData.ydpi - 70) / 14;
					if (mIntdesc.size() > 0) {
						// On each wrap the baseline becomes the median of the sweep just finished,
						// which keeps a slow drift centred.
						setBaseValue();
					}

					path.rewind();
					mIntdesc.clear();

				}

				// gData[i] is passed as the high byte, so each sample is big-endian.
				setLineValue(btoint(JalsaNorData.gData[i + 2],
						JalsaNorData.gData[i + 1], JalsaNorData.gData[i + 0]));

			}

			paint.setStyle(Paint.Style.STROKE);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(gX1, mSaveValue[0], 5, paint);
			// Records how far the data has been consumed, so the next onDraw continues from here.
			gIndex = JalsaNorData.gCapacityIndex;
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * Sorts the sweep's samples ascending on column copmnum and takes the element at size / 2. For
	 * example, 3, 5, 7, 9 gives index 2, which is 7.
	 */
	private void setBaseValue() {

		Comparator descComparator = new Comparator() {
			public int compare(Object o1, Object o2) {
				int[] n1 = (int[]) o1;
				int[] n2 = (int[]) o2;
				if (n1[copmnum] < n2[copmnum]) {
					return -1;
				} else if (n1[copmnum] == n2[copmnum]) {
					return 0;
				} else if (n1[copmnum] > n2[copmnum]) {
					return 1;
				} else {
					return 0;
				}
			}
		};
		for (int i = 0; i < 1; i++) {
			// The comparator reads this field, so it must be set before sorting.
			copmnum = i;
			Collections.sort(mIntdesc, descComparator);
			mSaveBase[i] = mIntdesc.get((int) mIntdesc.size() / 2)[i];
		}

	}

	// 画线
	private void setLineValue(int value) {
		// Horizontal step per sample is 25/320 of a grid cell; a 32 px cell gives 2.5 px.
		float px = JalsaNorData.gGirdSize * 25 / 320;
		int saveValue[] = new int[2];
		saveValue[0] = value;
		mIntdesc.add(saveValue);
		// Until a baseline exists, this sample's own array becomes it, so the first sample plots
		// on the centre line.
		if (mSaveBase[0] == 0)
			mSaveBase = saveValue;

		// Arguments are evaluated left to right, so the segment runs from the old x to the newly
		// advanced gX1.
		ECGDrawXY4(gX1, gX1 = gX1 + px, saveValue, 0);
		mDataIndex1++;
	}

	/*
	 * 将数据逐个字节写入保存数组
	 */
	public void intToBytes2(int re) {
		// With i = 3, 2, 1, the shift is 0, 8 and 16. 0x010203 is written as 0x03, 0x02, 0x01, and
		// writing stops once gSaveData is full.
		for (int i = 3; i > 0; i--) {
			if (mDataIndex < FragmentECGRuningSix.gSaveData.length) {
				FragmentECGRuningSix.gSaveData[mDataIndex++] = (byte) (re >> 24 - i * 8);
			}
		}
	}

	/**
	 * Draws a flat segment at a quarter of the view height and stores that height as the last y.
	 */
	protected void ECGDrawXY3(float gX, float gX1) {
		float height = (int) (Height / 2);
		for (int i = 0; i < 1; i++) {
			path.moveTo(gX, i * height + height / 2); // 起始点位
			path.lineTo(gX1, i * height + height / 2); // 结束坐标点
			mSaveValue[i] = i * height + height / 2;
		}

	}

	/**
	 * Maps a sample to y as (base − value) × GAIN / GRADE plus the half-height centre, then clamps
	 * it to 0..Height. With base 1000, value 1100, GRADE 400 and Height 800, the result is −40 +
	 * 200 = 160, so larger values plot higher.
	 */
	private void ECGDrawXY4(float gX, float gX1, int value[], int index) {
		float height = (int) (Height / 2);
		float mValue[] = new float[1];
		GRADE = (int) JalsaNorData.gFloat3;
		for (int i = 0; i < 1; i++) {
			mValue[i] = (mSaveBase[i] - value[i]) * GAIN / GRADE;
			mValue[i] = mValue[i] + i * height + height / 2;
			if (mValue[i] < 0) {
				mValue[i] = 0;
			}
			if (mValue[i] > Height) {
				mValue[i] = Height;
			}
			// Only the very first segment starts on the centre line; later segments start at the
			// previous y, so the trace stays continuous.
			if (mBoolvalue) {
				mBoolvalue = false;
				path.moveTo(gX, i * height + height / 2);
			} else {
				path.moveTo(gX, mSaveValue[i]);
			}

			mSaveValue[i] = mValue[i];
			path.lineTo(gX1, mSaveValue[i]);
		}
	}

	/**
	 * Builds an unsigned 24-bit value with a as the low byte and c as the high byte. Masking stops
	 * sign extension, so btoint(0x03, 0x02, 0x01) gives 66051.
	 */
	public int btoint(byte a, byte b, byte c) {
		int x = 0, y = 0, z = 0;

		x = (int) (a & 0xFF);
		y = (int) (b & 0xFF);
		y = y << 8;
		x = x | y;
		z = (int) (c & 0xFF);
		z = z << 16;
		x = x + z;
		return x;
	}

	@Override
	protected void onDestroy() {
	}

	public void setData(int index, byte[] date) {

	}

	/**
	 * Integer arithmetic that truncates toward zero: max 100 and min −20 give −120, −40, 110 and
	 * −70 in slots 2 to 5.
	 */
	public int[] GetECGCountY(int mMax, int mMin) {
		int value[] = new int[6];
		value[0] = mMax;
		value[1] = mMin;
		value[2] = value[1] - value[0];
		value[3] = -(value[0] + value[1]) / 2;
		value[4] = (value[0] - value[2]) / 2;
		value[5] = (value[1] + value[2]) / 2;
		return value;
	}

	/**
	 * Only the first two slots are filled; the other four stay zero.
	 */
	public int[] GetECGCountY1(int mMax1, int mMin1, int mMax) {
		int value[] = new int[6];
		value[0] = mMax1;
		value[1] = mMin1;
		return value;
	}

	@Override
	public void notifyDataChanged() {
		// Schedules onDraw, which then plots the newly arrived samples.
		invalidate();
	}

}

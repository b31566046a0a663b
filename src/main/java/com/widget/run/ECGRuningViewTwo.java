/*
 * Draws a scrolling two-channel ECG strip, with one grid band and trace per channel stacked
 * vertically. A ByteToInt callback invalidates the view, and onDraw lays out both bands and reads
 * each 6-byte frame from the static gIndex up to JalsaNorData.gCapacityIndex. Each frame becomes a
 * pair of samples that extends both traces in one shared Path. When the static pen position gX1
 * nears the right edge, it wraps to x = 10, each channel's baseline is reset to that channel's
 * median over the finished sweep, and the path is cleared. Both static fields are shared by every
 * instance of the class.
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
 * Two-channel running ECG strip. Each 6-byte frame in JalsaNorData.gData holds two 3-byte samples,
 * one per channel, with the high byte first.
 */
public class ECGRuningViewTwo extends ECGviewBase implements ByteToInt.Listener {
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
	private float[] mValue = new float[2];
	private float mX1 = 10;
	/**
	 * Shared pen x position, advanced once per frame for both channels together.
	 */
	private static float gX1 = 10;
	protected static int gIndex;
	/**
	 * 十六转换十进制
	 */

	private ByteToInt btoi = new ByteToInt();
	private Path path = new Path();
	private float[] mSaveValue = new float[2];
	private static int[] mBase = new int[2];
	/**
	 * Per-channel baselines, indexed like each frame's sample pair.
	 */
	private int[] mSaveBase = new int[2];
	private List<Integer> mInt = new ArrayList<Integer>();
	@SuppressWarnings("unused")
	private List<Integer> mInt1 = new ArrayList<Integer>();
	@SuppressWarnings("unused")
	private List<Integer> mInt2 = new ArrayList<Integer>();
	@SuppressWarnings("unused")
	private float[] mSavey = new float[2];
	@SuppressWarnings("unused")
	private int[] mSavey1 = new int[2];
	@SuppressWarnings("unused")
	private int[] mSavey2 = new int[2];
	private int mDataIndex = 0;
	private int mDataIndex1 = 0;
	private boolean mBoolvalue = true;
	/**
	 * Sample pairs of the current sweep, one int[2] per frame, used for the per-channel medians.
	 */
	private List<int[]> mIntdesc = new ArrayList<int[]>();
	private String[] mS = new String[] { "\u2160", "\u2161", "\u2162", "AVR", "AVL", "AVF" };
	private int mInti = 0;
	/**
	 * Column that the comparator in setBaseValue sorts on. It must be set before each sort.
	 */
	private int copmnum = 0;
	public static int index;

	public ECGRuningViewTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ECGRuningViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGRuningViewTwo(Context context) {
		super(context);
	}

	public void SetWH(float width, float height) {
	}

	public void setbtiListener(ByteToInt data) {
		btoi = data;
		btoi.setListener(this);
	}

	@Override
	public void notifyDataChanged() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Inti();
		Height = getMeasuredHeight();
		// Height of each band after reserving 120 px. For example, a 520 px view gives mH = 200,
		// bands at 10..210 and 230..430, and centres at 110 and 310.
		float mH = (Height - 120) / 2;
		for (int i = 0; i < 2; i++) {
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
		for (int i = 0; i < 2; i++) {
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
		// Horizontal lines per band. For example, ydpi 870 and gGirdSize 20 give (800 / 2) / 20 =
		// 20 lines.
		int linesNum = (int) ((JalsaNorData.ydpi - 70) / 2 / JalsaNorData.gGirdSize);
		WidgetY = linesNum * JalsaNorData.gGirdSize;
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
				// Row 0 is skipped because the band's border already draws that edge.
				if (i != 0)
					canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i,
							stopX, startY + JalsaNorData.gGirdSize * i, paint);
			}
		}
		paint.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(10, startY, stopX, stopY), 10, 10, paint);
	}

	private void DrawECGLine(Canvas canvas) {
		if (JalsaNorData.gCapacity > 0) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3f);
			paint.setColor(getResources().getColor(R.color.green));
			// Each pass reads 6 bytes starting at i, up to i + 5.
			for (int i = 0 + gIndex; i < JalsaNorData.gCapacityIndex; i += 6) {
				// At wrap time the medians must be computed before mIntdesc is cleared, or no
				// samples would be left.
				if (gX1 > JalsaNorData.xdpi - 20) {
					gX1 = 10f;
					mX1 = 10f;
					for (int j = 0; j < 2; j++) {
						mValue[j] = mWidgetY1[j]
								- ((JalsaNorData.ydpi - 70) / 14);
					}
					if (mIntdesc.size() > 0)
						setBaseValue();
					path.rewind();
					mIntdesc.clear();
				}
				int m = btoint(JalsaNorData.gData[i + 2],
						JalsaNorData.gData[i + 1], JalsaNorData.gData[i]);
				// The second 3-byte sample of the frame, again with the lowest address as the high
				// byte.
				int m1 = btoint(JalsaNorData.gData[i + 5],
						JalsaNorData.gData[i + 4], JalsaNorData.gData[i + 3]);
				setLineValue(m, m1);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			for (int m = 0; m < 2; m++) {
				canvas.drawCircle(gX1, mSaveValue[m], 5, paint);
			}
			gIndex = JalsaNorData.gCapacityIndex;
			canvas.drawPath(path, paint);
		}
	}

	private void setBaseValue() {
		Comparator<int[]> comp = new Comparator<int[]>() {

			@Override
			public int compare(int[] object1, int[] object2) {
				if (object1[copmnum] < object2[copmnum])
					return -1;
				else if (object1[copmnum] == object2[copmnum])
					return 0;
				else if (object1[copmnum] > object2[copmnum])
					return 1;
				else
					return 0;
			}

		};
		for (int i = 0; i < 2; i++) {
			copmnum = i;
			Collections.sort(mIntdesc, comp);
			// Sorts the whole list once per channel by that channel's column and takes the element
			// at index size / 2.
			mSaveBase[i] = mIntdesc.get(mIntdesc.size() / 2)[i];
		}
	}

	private void setLineValue(int m1, int m2) {
		// The step uses the literal 160 rather than PNUM. For example, gGirdSize 16 gives 2.5 px
		// per frame.
		float mStep = JalsaNorData.gGirdSize * 25 / 160f;
		int[] m = new int[] { m1, m2 };
		mIntdesc.add(m);
		if (mSaveBase[0] == 0 && mSaveBase[1] == 0) {
			// Seeds both baselines from the first frame. mSaveBase then refers to the same array
			// that was just added to mIntdesc.
			mSaveBase = m;
		}
		// The old gX1 is the segment start and the stepped gX1 is its end.
		ECGDrawXY4(gX1, gX1 += mStep, m, 0);
		mDataIndex1++;
	}

	public void intToBytes2(int value) {
		for (int i = 3; i > 0; i--) {
			if (mDataIndex < FragmentECGRuningSix.gSaveData.length) {
				// Writes the low byte first and drops bytes past the end of gSaveData.
				FragmentECGRuningSix.gSaveData[mDataIndex++] = (byte) (value >> (24 - (8 * i)));
			}
		}
	}

	protected void ECGDrawXY3(float mX1, float mX3) {
		// Draws flat segments at the centres of two bands of Height / 2.
		float mY = (int) (Height / 2);
		for (int i = 0; i < 2; i++) {
			path.moveTo(mX1, mY * i + mY / 2);
			path.lineTo(mX3, mY * i + mY / 2);
			mSaveValue[i] = mY * i + mY / 2;
		}
	}

	private void ECGDrawXY4(float mX1, float mX3, int[] m1, int m2) {
		// m1输入数据 为int类型 每个通道一个值
		float mY = (int) (Height / 2);
		float[] mValue = new float[2];
		// GRADE is refreshed from JalsaNorData.gFloat3 on every sample, so gain changes take
		// effect mid-sweep.
		GRADE = (int) JalsaNorData.gFloat3;
		for (int i = 0; i < 2; i++) {
			mValue[i] = mSaveBase[i] - m1[i]; // 差值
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

	public int[] GetECGCountY(int mValue, int mEMValue) {
		int[] mR = new int[6];
		mR[0] = mValue;
		mR[1] = mEMValue;
		mR[2] = mR[1] - mR[0];
		mR[3] = -(mR[0] + mR[1]) / 2;
		// Truncating integer halves. For example, 100 and 60 give -40, -80, 70 and 10 in mR[2]
		// through mR[5].
		mR[4] = (mR[0] - mR[2]) / 2;
		mR[5] = (mR[1] + mR[2]) / 2;
		return mR;
	}

	public int[] GetECGCountY1(int m1, int m2, int m3) {
		int[] mR = new int[6];
		mR[0] = m1;
		mR[1] = m2;
		return mR;
	}

	public int btoint(byte data, byte data1, byte data3) {
		// Unsigned 24-bit result, with data3 as the high byte. For example, 01 02 03 gives 66051.
		return ((data3 & 0xff) << 16) + ((data1 & 0xff) << 8) + ((data) & 0xff);
	}

	@Override
	protected void onDestroy() {

	}

	public void setData(int arg0, byte[] arg1) {

	}
}

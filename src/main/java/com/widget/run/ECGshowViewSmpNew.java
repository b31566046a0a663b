/*
 * Draws a two-band scrollable waveform viewer: an ECG trace with heart rate in the upper half and
 * an SPO2 trace with its percentage in the lower half, each over a grid. setData supplies the
 * sample lists, baselines and readings. Each onDraw recomputes sizes in Inti, publishes mHandler
 * to FragmentHistoryViewSPO2HNew.gHandView, then draws the text, both grids and both traces
 * starting at sample indexnum. Horizontal drags, and the slide thread started on release, move
 * indexnum and report it as a 0–1000 progress to gHandActivity with what 15. Progress arriving on
 * mHandler moves indexnum through Init.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewSPO2HNew;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 示波器  测试
 */
public class ECGshowViewSmpNew extends ECGviewBase {
	private float mGirdSize = 0.0f;

	private float startX = 10;
	private float stopX = 0.0f;
	private float startY = 10;
	private float stopY = 0.0f;
	public float WidgetX = 0f;
	public float WidgetY = 0.0f;
	private List<Integer> mList_Data = null;
	private List<Integer> mList_Data1 = null;
	private float mSaveValue = 0.0f;
	private int mSaveBase = 0;
	/**
	 * Message what that mHandler accepts; its Bundle carries an int "progress" from 0 to 1000,
	 * which Init maps to a sample index.
	 */
	public final static int ECGDATA2_SPEED = 11;
	public float gX1 = 10f;
	public float gX2 = 10f;
	public float gY1 = 10f;
	public float gY2 = 10f;
	private Path path = new Path();
	private Path path1 = new Path();
	private Context mContext;
	/**
	 * Receives the what 15 progress messages sent while dragging and sliding; nothing in this
	 * class assigns it.
	 */
	public static Handler gHandActivity = null;
	private float Height = 0.0f;
	private boolean mBoolvalue = true;
	private int column = 0;
	public static int PNUM = 200;
	private int pnum = 0;
	/**
	 * First upper-trace sample on screen; the lower trace starts at half of it. Drags, the slide
	 * thread and Init change it, and it is clamped to 0..lengthnum.
	 */
	private int indexnum = 0;
	/**
	 * Largest allowed indexnum: sample count minus length minus 10, using the length of 800 that
	 * Inti sets before DrawECGLine overwrites it.
	 */
	private int lengthnum = 0;
	private int count = 0;
	private long mStartTime = 0;
	private long mEndTime = 0;
	private float mStartTimexGap = 0;
	private float mEndTimexGap = 0;
	private int mLineStyle = 0;
	private float mLongY = 0;

	private boolean mBoolLeft = true;
	/**
	 * Pixels per upper sample: a grid cell of gGirdSize holds 200/25 = 8 samples, so with
	 * gGirdSize 40 each sample is 5 px.
	 */
	float x = 0.0f;
	int length = 0;
	private int w = 0;
	private int h = 0;
	private float xoffset = JalsaNorData.gGirdSize / 4 * 5;
	private float yscale = 4000.0f;
	private float mF_oldx = gX1;
	private float mF_oldy = (float) 0.0;
	/**
	 * One drag step per gGirdSize*25/PNUM1 pixels, which is 50 px when gGirdSize is 40.
	 */
	public int PNUM1 = 20;
	/**
	 * Last index reported as progress; a message goes out only when indexnum rises above it during
	 * a left drag or falls below it during a right drag.
	 */
	private int mIndexbase = 0;
	/**
	 * Runs on the thread that created the view; only ECGDATA2_SPEED messages are handled, and they
	 * reposition the view through Init.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ECGDATA2_SPEED) {
				Bundle data = msg.getData();
				int progress = data.getInt("progress");
				Init(progress);
			}
		}
	};

	public ECGshowViewSmpNew(Context context) {
		super(context);
		this.mContext = context;
	}

	public ECGshowViewSmpNew(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.mContext = context;
	}

	public ECGshowViewSmpNew(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setLongClickable(true);
		// Runs every frame because drawing advances gX1 and gY2, and they must restart at the left
		// edge.
		Inti();
		FragmentHistoryViewSPO2HNew.gHandView = mHandler;
		DrawECGText(canvas);
		// Grids must be drawn before the traces: DrawECGGird sets Height and WidgetX, which
		// ECGDrawXY4 and DrawECGLine read.
		DrawECGGird(canvas, 0);
		DrawECGGird(canvas, h/2);
		DrawECGLine(canvas);
		DrawECGLine(canvas, 1);
	}

	private void Inti() {
		h = getMeasuredHeight();
		w = getMeasuredWidth();
		x = JalsaNorData.gGirdSize * 25.0f / 200;
		length = (int) (w / x);
		// Replaces the width-based value: 100 cells at 8 samples each give 800 whatever the width.
		length = (int) ((JalsaNorData.gGirdSize * 100) / x);
		gX1 = Util.dip2px(mContext, 10);
		gX2 = Util.dip2px(mContext, 10);
		// Integer division: h 840 gives gY1 200 and gY2 630.
		gY1 = ((h - 40) / 4);
		gY2 = ((h - 40) / 4) * 3 + 30;

		if (mList_Data != null) {
			lengthnum = mList_Data.size() - length - 10;
		}
	}

	private void DrawECGLine(Canvas canvas) {
		if (mList_Data != null && mList_Data.size() > 0) {
			// Samples that fit the measured width; the lower trace reuses this value.
			length = (int) (WidgetX / x);
			path = new Path();
			if (indexnum >= 0 && indexnum + length < mList_Data.size() - 1) {
				for (int i = 0; i < length; i++) {
						// Arguments are evaluated left to right, so fromX is gX1 before the step
						// and toX after it.
						ECGDrawXY4(gX1, gX1 += x, mList_Data.get(indexnum + i), 0);
				}
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(getResources().getColor(R.color.green));
				canvas.drawPath(path, paint);
			}
		}
	}

	private void DrawECGLine(Canvas canvas,int line) {
		if (mList_Data1 != null && mList_Data1.size() > 0) {
			if (indexnum >= 0 && indexnum + length < mList_Data.size() - 1) {
				// the second trace has half the sample rate of the first
				int num = indexnum / 2;
				path1 = new Path();
				path1.moveTo(gX2, gY2);
				// Plots samples num+1 to num+length/2-1 at 2x pixel steps, so the lower trace
				// spans about the same width as the upper.
				for (int i = 1; i < length / 2; i++) {
						// Inverted and doubled about the band line: with h 840 and a sample 50
						// above yscale, y = -100 + 630 = 530.
						gY2 = (float) (yscale - mList_Data1.get(i + num)) * 2
								+ ((h - 40) / 4) * 3 + 30;
						// Keeps the point inside the lower band: past h it becomes h-10, above h/2
						// it becomes h/2+10.
						if(h < gY2 ){
							gY2 = h - 10 ;
						}else if(gY2 < h/2){
							gY2 = h/2 +10;
						}
						path1.lineTo(gX2 += (x * 2), gY2);
				}
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(getResources().getColor(R.color.green));
				canvas.drawPath(path1, paint);
			}
		}
	}
	
	private void DrawECGText(Canvas canvas){
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		paint.setTextSize(Util.dip2px(mContext, 30));
		paint.setColor(getResources().getColor(R.color.green));
		canvas.drawText("ECG", Util.dip2px(mContext, 20), Util.dip2px(mContext, 50), paint);
		canvas.drawText("SPO2", Util.dip2px(mContext, 20), Util.dip2px(mContext, 80) + h/2, paint);
		
		paint.setTextSize(Util.dip2px(mContext, 15));
		paint.setColor(getResources().getColor(R.color.white));
		// hr and xy come from setData and are drawn beside the labels on the same baselines.
		canvas.drawText("HR=" + hr + "bpm", Util.dip2px(mContext, 120), Util.dip2px(mContext, 50),paint);
		canvas.drawText("SPO2=" + xy + "%", Util.dip2px(mContext, 120), Util.dip2px(mContext, 80) + h/2, paint);
	}

	private void ECGDrawXY4(float fromX, float toX, int value,
			int lineIndex) {
		// Half the band height is the zero line; the value's distance from mSaveBase is scaled by
		// GAIN over gFloat1.
		int i =  (int) (Height / 2);
		float f2 = (float) (value - mSaveBase)
				* GAIN / JalsaNorData.gFloat1 + i;

		// mBoolvalue is cleared on the first call and never set again, so later segments start at
		// the last y, which mSaveValue also carries across frames.
		if (mBoolvalue) {
			mBoolvalue = false;
			path.moveTo(fromX, i);
		} else {
			path.moveTo(fromX, mSaveValue);
		}

		mSaveValue = f2;
		path.lineTo(toX, mSaveValue);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event requests a redraw so index changes appear.
		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchState = SINGDOWM;
			oldY0 = event.getY();
			oldX0 = event.getX();
			// Press time and x feed the slide speed computed on release.
			mStartTime = System.currentTimeMillis();
			mStartTimexGap = event.getX();

			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mEndTime = System.currentTimeMillis();
			touchState = NORMAL;
			mEndTimexGap = event.getX();
			// Each release, a secondary pointer's included, starts a new slide thread.
			StartSlide();
			return true;
		case MotionEvent.ACTION_MOVE: {
			// Distance since the last consumed step, not since the press.
			xGap = event.getX() - oldX0;
			Bundle bundle = new Bundle();
			Message msg = Message.obtain(gHandActivity, 15);

			// Steps only while indexnum is within 0..lengthnum; both branches step alike and
			// differ only in the direction flag. Dragging -120 px with 50 px steps gives
			// (int)(-2.4) = -2, so indexnum grows by 2.
			if (!(lengthnum < indexnum || indexnum < 0)) {
				if (xGap < 0) {
					indexnum -= (int) (xGap / (JalsaNorData.gGirdSize * 25.0f / PNUM1));
					System.out.println(xGap + "   1");
					mBoolLeft = true;
				} else {
					indexnum -= (int) (xGap / (JalsaNorData.gGirdSize * 25.0f / PNUM1));
					System.out.println(xGap + "   2");
					mBoolLeft = false;
				}
				// Only whole sample steps are consumed; the rest of the drag carries to the next move.
				oldX0 += (int) (xGap / (JalsaNorData.gGirdSize * 25.0f / PNUM1)) * (JalsaNorData.gGirdSize * 25.0f / PNUM1);
			}

			if (indexnum < 0) {
				indexnum = 0;
			} else if (indexnum > lengthnum) {
				indexnum = lengthnum;
			}

			if (mBoolLeft) {
				if (mIndexbase < indexnum) {
					mIndexbase = indexnum;

					bundle.putInt(
							"progress",
							(int) ((indexnum * 1000) / (float) lengthnum));
					msg.setData(bundle);
					msg.sendToTarget();
					System.out.println(indexnum + "   mIndex1  ");
				}
			} else {
				if (mIndexbase > indexnum) {
					mIndexbase = indexnum;
					bundle.putInt(
							"progress",
							(int) ((indexnum * 1000) / (float) lengthnum));
					msg.setData(bundle);
					msg.sendToTarget();
					System.out.println(indexnum + "   mIndex1  ");
				}
			}
			
		}
			return true;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A second finger only changes touchState; moves keep using the primary pointer's x.
			touchState = MUTILDOWM;
		}
			return true;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	// keeps scrolling for a while after the finger is lifted, slowing down each step
	private void StartSlide() {
		System.out.println("StartSlide");
		System.out.println(mEndTime - mStartTime);
		new Thread() {
			public void run() {
				try {
					// A press and release within the same millisecond starts no slide.
					if (mEndTime - mStartTime <= 0) {
						return;
					}
					// Release speed in px per second: -600 px over 300 ms gives t = -2000.
					int t = (int) ((mEndTimexGap - mStartTimexGap)
							/ (mEndTime - mStartTime) * 1000);

					// 3000 divided by the gesture time, e.g. 10 steps 100 ms apart for 300 ms, so
					// quicker gestures slide longer.
					for (int i = 0; i < (long) (3000 / (mEndTime - mStartTime)); i++) {
						Bundle bundle = new Bundle();
						Message msg = Message.obtain(gHandActivity, 15);

						// This thread writes indexnum, mIndexbase and pnum, which the UI thread
						// also reads and writes.
						if (!(lengthnum < indexnum || indexnum < 0)) {
							if (xGap < 0) {
								// Integer math: with t -2000 the index rises by 133, then 66, then
								// 44. The direction flag still comes from the last move's xGap.
								indexnum -= (t / 15 / (i + 1));
								mBoolLeft = true;
							} else {
								indexnum -= (t / 15 / (i + 1));
								mBoolLeft = false;
							}
						}

						if (indexnum < 0) {
							indexnum = 0;
						} else if (indexnum > lengthnum) {
							indexnum = lengthnum;
						}

						if (mBoolLeft) {
							if (mIndexbase < indexnum) {
								mIndexbase = indexnum;
								bundle.putInt(
										"progress",
										(int) ((indexnum * 1000) / (float) lengthnum));
								msg.setData(bundle);
								msg.sendToTarget();
								pnum = indexnum;
							}
						} else {
							if (mIndexbase > indexnum) {
								mIndexbase = indexnum;
								bundle.putInt(
										"progress",
										(int) ((indexnum * 1000) / (float) lengthnum));
								msg.setData(bundle);
								msg.sendToTarget();
								pnum = indexnum;
							}
						}
						// Nothing here invalidates; the new position shows on the next redraw.
						sleep(100);

					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void Init(int proges) {
		invalidate();
		// Rounded up to even so indexnum/2 for the lower trace drops no remainder: lengthnum 3000
		// and progress 333 give 999, which becomes 1000.
		pnum = lengthnum * proges / 1000;
		if (pnum % 2 != 0) pnum = pnum + 1;
		if (pnum < 0) pnum = 0;
		indexnum = pnum;
	}
	
	private void getBaseValue(List<Integer> list) {
		Comparator cmp = new Comparator() {
			public int compare(Object o1, Object o2) {
				Integer str1 = (Integer) o1;
				Integer str2 = (Integer) o2;
				if (str1 < str2)
					return -1;
				else if (str1 == str2)
					return 0;
				else if (str1 > str2)
					return 1;
				return 0;
			}
		};
		if (list != null && list.size() > 0) {
			Collections.sort(list,cmp);
			// Sorts the caller's list in place, then averages indices size/2 and size/2+1 in
			// integer math: 5 and 6 for 10 elements.
			yscale = (list.get(list.size() / 2) + list.get(list.size() / 2 + 1)) / 2;
		}
	}
	
	private void setBaseValue(List<Integer> list) {
		Comparator cmp = new Comparator() {
			public int compare(Object o1, Object o2) {
				Integer str1 = (Integer) o1;
				Integer str2 = (Integer) o2;
				if (str1 < str2)
					return -1;
				else if (str1 == str2)
					return 0;
				else if (str1 > str2)
					return 1;
				return 0;
			}
		};
		Collections.sort(list, cmp);
		// Same in-place sort, but indices (size-1)/2 and the next: 4 and 5 for 10 elements.
		mSaveBase = (list.get((list.size() - 1) / 2) + list.get((list.size() - 1) / 2 + 1)) / 2;
	}
	
	private int xy=0 , hr=0;
	
	public void setData(List<List<Integer>> list) {
		// Layout: [0] upper samples, [1] lower samples, [2] holding xy then hr, [3] holding
		// mSaveBase, [4] holding yscale. Lists are kept by reference and nothing redraws here, so
		// the data shows on the next onDraw.
		if (list != null && list.size() > 2) {
			mList_Data = list.get(0);
			mList_Data1 = list.get(1);
			
			xy = list.get(2).get(0);
			hr = list.get(2).get(1);
			
			mSaveBase = list.get(3).get(0);
			yscale = list.get(4).get(0);
		}
	}

	private void DrawECGGird(Canvas canvas,int pyint) {
		Paint innerPaint = new Paint();
		innerPaint.setStyle(Paint.Style.STROKE);
		innerPaint.setColor(getResources().getColor(R.color.gridinnerline));
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getResources().getColor(R.color.gridline));

		// Half of h-40 in integer division; ECGDrawXY4 uses half of this as its zero line.
		Height = (h - 40) / 2;
		
		int i = (int) (Height / JalsaNorData.gGirdSize);
		WidgetX = getMeasuredWidth();
		startX = Util.dip2px(mContext, 10);
		for (int line = 0; line < 100; line ++) {
			if (line % 5 != 0) {
				canvas.drawLine((float) (startX+ JalsaNorData.gGirdSize * line), startY + pyint, 
						(float) (startX + JalsaNorData.gGirdSize * line), 
						startY + pyint +(float) (Height), innerPaint);
			} else {
				if (line != 0) {
					canvas.drawLine((float) (startX+ JalsaNorData.gGirdSize * line), 
							startY + pyint, 
							(float) (startX + JalsaNorData.gGirdSize * line), 
							startY + pyint +(float) (Height), linePaint);
				}
			}
		}

		// Only as many horizontal lines as whole cells fit in Height.
		for (int line = 0; line < i; line++) {
			if (line % 5 != 0) {
				canvas.drawLine((float) startX, startY + 
						(float) (JalsaNorData.gGirdSize * line) + pyint, WidgetX,
						startY + (float) (JalsaNorData.gGirdSize * line) + pyint, innerPaint);
			} else {
				if (line != 0) {
					canvas.drawLine((float) startX, startY +
							(float) (JalsaNorData.gGirdSize * line) + pyint, WidgetX,
							startY + (float) (JalsaNorData.gGirdSize * line) + pyint, linePaint);
				}
			}
		}
		
		linePaint.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 10), startY + pyint, 
				WidgetX,startY + (float) (Height) + pyint), 10, 10, linePaint);
	}
}

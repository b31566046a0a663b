/*
 * Draws one lead of the buffer shared with ECGShowViewSix2list as a window that can be panned by
 * dragging and zoomed by pinching. On each onDraw the view reads its own size, registers mHandler
 * with ECGShowViewSix2Act, and draws the grid, the visible samples from pnum onward, and the label
 * for ECGShowViewSix2Act.gId. A drag turns pixel movement into a sample offset and reports it to
 * gHandActivity as a progress from 0 to 1000. pnum changes only in Init, which runs when an
 * ECGDATA2_SPEED message with a progress reaches mHandler. A pinch changes touchRat, which scales
 * segment width, grid spacing and stroke width.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.data.JalsaNorData;
import com.jalsanor.ECGShowViewSix2Act;
import com.jalsanor.R;
import com.widget.ECGviewBase;

public class ECGShowViewSix2s extends ECGviewBase {

	private static int BASEVALUE = 10000;
	/**
	 * Touch states: NORMAL means no gesture, SINGDOWM a one-finger pan, and MUTILDOWM a two-finger
	 * zoom.
	 */
	private static int NORMAL = 0;
	private static float CLOSEWIDTH = 5f;
	private static float CLOSEHEIGHT = 5f;
	private static int SINGDOWM = 1;
	private static int MUTILDOWM = 2;
	/**
	 * Divisor that turns the change in squared finger distance into a change of touchRat.
	 */
	private static float VARYRAT = 10000000f;
	public static int PNUM = 160;
	public static float Gain = 160;
	private Paint mPaint;
	private float startX = 5;
	private float stopX = 0;
	private float startY = 5;
	private float stopY = 0;
	private int mIndex = 0;
	/**
	 * Activity-side handler that receives the drag progress messages; it must be set before a drag
	 * sends one.
	 */
	public static Handler gHandActivity;
	/**
	 * Message code that mHandler answers by moving the window to the progress the message carries.
	 */
	public static final int ECGDATA2_SPEED = 11;
	/**
	 * Re-read from ECGShowViewSix2list.mData on each draw, so nothing is drawn until that view has
	 * received data.
	 */
	private byte[] mData = null;
	private float oldY0;
	private float oldX0;
	private float oldX1;
	private float oldY1;

	private float[] mSavey = new float[6];
	private float[] mSavey1 = new float[6];
	private int[] mSavey2 = new int[6];

	/**
	 * Last y drawn for each lead, used as the start point of the next segment.
	 */
	private float[] mSaveValue = new float[6];
	private boolean mBoolFilter = true;
	private boolean mBoolSpeed = true;
	private float mFirstx = 5;
	/**
	 * Per-lead baseline, set from the first non-zero reading; GetECGCountY3 overwrites all six
	 * entries.
	 */
	public int[] mBaseValue = new int[6];

	public float WidgetX = 0, WidgetY = 0;
	private int touchState;
	private float width = 0;
	private float height = 0;
	/**
	 * Zoom factor kept between 0.3 and 3.1 by onTouchEvent; 1 means unzoomed.
	 */
	private float touchRat = 1;

	private float pint = 0;
	private float xGap = 0;
	private float yGap = 0;
	private float xIndex = 0;
	private float Min = 0;
	private float Max = 0;
	private float speed = 0;
	/**
	 * Unzoomed x of the next segment start, reset to 10 on every draw.
	 */
	private static float gX1 = 10;
	
	private int speednum = 0;
	/**
	 * Index of the first sample shown; Init makes it even.
	 */
	private int pnum = 0;
	/**
	 * Drag position in samples, moved in whole-sample steps by onTouchEvent and reset to pnum by
	 * Init.
	 */
	private float indexnum = 0;
	/**
	 * Number of samples that fit across the view at the current zoom.
	 */
	private int count = 0;
	private int column = 0;
	private static int time;
	private float mHeight = 0;
	private boolean mBoolvalue = true;
	private int mSaveBase = 0;

	public ECGShowViewSix2s(Context context) {
		super(context);

	}

	public ECGShowViewSix2s(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ECGShowViewSix2s(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private String[] name = new String[] { "Ⅰ", "Ⅱ", "Ⅲ", "AVR", "AVL", "AVF" };

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
	
		pint = touchRat * (float) JalsaNorData.gGirdSize;
		// Size is read on every draw, so a resize takes effect without extra calls.
		WidgetX = width = getWidth();
		WidgetY = height = getHeight();

		// Published on each draw; before the first draw the activity has no way to reach this
		// view's handler.
		ECGShowViewSix2Act.gHandView = mHandler;
		// 绘制网格
		DrawECGGird(canvas);

		// 绘制心电图
		DrawECGLine(canvas);
		
		DrawECGInfo(canvas);

	}


	public int[] GetECGCountY3(int a, int b) {

		// Same lead derivation as GetECGCountY1, but it writes into mBaseValue and returns that
		// array, so a call replaces the baselines that ECGDrawXY4 subtracts.
		mBaseValue[0] = a;
		mBaseValue[1] = b;
		mBaseValue[2] = mBaseValue[1] - mBaseValue[0];
		mBaseValue[3] = -(mBaseValue[0] + mBaseValue[1]) / 2;
		mBaseValue[4] = (mBaseValue[0] - mBaseValue[2]) / 2;
		mBaseValue[5] = (mBaseValue[1] + mBaseValue[2]) / 2;
		return mBaseValue;
	}

	private float mFirsty = 0;

	public void DrawECGInfo(Canvas canvas){
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLUE);
		p.setAntiAlias(true);
		p.setTextSize(50);
		// The label follows the activity's static lead index, not mIndex.
		canvas.drawText(name[ECGShowViewSix2Act.gId],30,100,p);
		
	}

	public void DrawECGLine(Canvas canvas) {

		// 绘制心电图 线
		mData = ECGShowViewSix2list.mData;
		if (mData != null && mData.length>0) {
			Paint linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(Color.BLUE);
			
			// Strokes thicken when zoomed in, e.g. touchRat 2 gives width 4; at 1 or below they
			// stay at 2.
			if (touchRat>1) {
				linePaint.setStrokeWidth(touchRat*2);
			}else {
				linePaint.setStrokeWidth(2);
			}
			
			
			
			linePaint.setAntiAlias(true);// 设置抗锯齿
			
			path = new Path();

			float xsize = 0;
			xsize = ((float) JalsaNorData.gGirdSize * 25 / PNUM);

			// E.g. width 1000, xsize 2.5 and touchRat 2 give 200 samples, because ECGDrawXY4
			// multiplies each x by touchRat.
			count = (int) ((float) WidgetX / xsize/touchRat); // 计算横坐标能放多少
			// Largest start index that still fills the view; it is negative when the buffer is
			// shorter than the window.
			lengthnum = mData.length/6 - count;
			System.out.println(count);
			 
			// The first segment of each draw starts from the vertical centre, which stands for the
			// baseline.
			mSaveValue[ECGShowViewSix2Act.gId] = mHeight = WidgetY / 2; //y axis start center position
			gX1 = 10;
			float xsize1 = ((float) JalsaNorData.gGirdSize * 25 / PNUM);
			for (int i = 0; i < count; i++) {
				// Samples past the end of the buffer are skipped, leaving the right part of the
				// window empty.
				if ((pnum+i)*6<mData.length) {
					
			
				int[] result = GetECGCountY1(btoint(mData[(pnum + i)*6], mData[(pnum + i)*6 + 1], mData[(pnum + i)*6 + 2]),
						btoint(mData[(pnum + i)*6 + 3], mData[(pnum + i)*6 + 4], mData[(pnum + i)*6 + 5]));
				
				if (mBaseValue[ECGShowViewSix2Act.gId] == 0) {
					mBaseValue[ECGShowViewSix2Act.gId] = result[ECGShowViewSix2Act.gId];
				}

				// x values are passed unzoomed; ECGDrawXY4 applies touchRat to them.
				ECGDrawXY4(gX1, (gX1+xsize1), result[ECGShowViewSix2Act.gId], 0, canvas);
				
					gX1 += xsize1;
				}
				
			}
		}

	}

	// 由I、II导联计算其余四个导联
	public int[] GetECGCountY1(int a, int b) {

		int[] result = new int[6];

		result[0] = a;
		result[1] = b;
		result[2] = b - a;

		result[3] = -(result[0] + result[1]) / 2;
		result[4] = (result[0] - result[2]) / 2;
		result[5] = (result[1] + result[2]) / 2;

		return result;
	}

	private Path path = null;

	private void ECGDrawXY4(float x0, float x1, int y, int touchrat, Canvas canvas) {
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.BLUE);

		if (touchRat>1) {
			linePaint.setStrokeWidth(touchRat*2);
		}else {
			linePaint.setStrokeWidth(2);
		}
		
		linePaint.setAntiAlias(true);// 设置抗锯齿
		
		// The offset from the baseline is scaled by GAIN/GRADE and by the zoom, then placed around
		// mHeight, which DrawECGLine sets before the loop.
		float save1 = (y - mBaseValue[ECGShowViewSix2Act.gId]) * GAIN / GRADE * touchRat + mHeight;
		
		// Starts from this lead's stored y and then stores the new y, so consecutive calls form
		// one continuous trace.
		canvas.drawLine(x0 * touchRat, mSaveValue[ECGShowViewSix2Act.gId], x1 * touchRat, save1, linePaint);
		mSaveValue[ECGShowViewSix2Act.gId] = save1;
		
	}

	private int lengthnum = 0;

	public void DrawECGGird(Canvas canvas) {
		Paint innerLine = new Paint();
		innerLine.setStyle(Paint.Style.STROKE);
		innerLine.setColor(getResources().getColor(R.color.gridinnerline));

		Paint outerLine = new Paint();
		outerLine.setStyle(Paint.Style.STROKE);
		outerLine.setColor(getResources().getColor(R.color.gridline));

		// The column count shrinks as zoom grows, so the grid still spans about 100 unzoomed
		// squares; e.g. touchRat 2 gives 50 lines, each 2 squares apart.
		int gridX = (int) ((float) 100 / touchRat); // 横向格子数(右)

		for (int i = 0; i < gridX; i++) {
			if (i % 5 == 0) {
				// 每隔5个方格,画实线
				if (i != 0) {
					canvas.drawLine(startX + JalsaNorData.gGirdSize * i * touchRat, startY, startX + JalsaNorData.gGirdSize
							* i * touchRat, WidgetY - 10, outerLine);

				}

			} else {
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i * touchRat, startY, startX + JalsaNorData.gGirdSize * i
						* touchRat, WidgetY - 10, innerLine);
			}

		}
		// Enough rows to fill the view height at the current zoom.
		column = (int) ((float) WidgetY / JalsaNorData.gGirdSize / touchRat); // 纵向格子数(下)
		for (int i = 0; i < column; i++) {
			if (i % 5 == 0) {
				if (i != 0) {
					canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i * touchRat, WidgetX - 10, startY
							+ JalsaNorData.gGirdSize * i * touchRat, outerLine);
				}

			} else {
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i * touchRat, WidgetX - 10, startY
						+ JalsaNorData.gGirdSize * i * touchRat, innerLine);

			}
		}

		outerLine.setColor(getResources().getColor(R.color.gridrectline));
		// The border is drawn last, over the line ends, using the gridrectline colour.
		canvas.drawRoundRect(new RectF(10, startY, WidgetX - 10, WidgetY - 10), 10, 10, outerLine);
		
		
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			 // The progress is on the same 0–1000 scale that onTouchEvent reports.
			 case ECGDATA2_SPEED:  //init point
				Bundle data2 = msg.getData();
				int index = data2.getInt("progress");
			   
			    Init(index);
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event schedules a redraw, so pan and zoom changes appear on the next frame.
		this.invalidate();
		// ACTION_MASK strips the pointer index, so multi-touch actions match their constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchState = SINGDOWM;
			oldX0 = event.getX();
			oldY0 = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			
			if (touchState == SINGDOWM) {
				
			
				xGap = event.getX() - oldX0;
				yGap = event.getY() - oldY0;
				oldX0 = event.getX();
				oldY0 = event.getY();
				
				mBoolSpeed = true;
				
				Bundle data2 = new Bundle();
				
				// Message code 15 carries the drag progress to the activity's handler.
				Message message = Message.obtain(gHandActivity, 15);
				
				// Drag distance is converted to whole samples, and the part smaller than one sample
				// width is carried into oldX0 for the next move. Once indexnum reaches lengthnum it
				// no longer changes.
				if(lengthnum > indexnum && indexnum >= 0) {
					
					// Dragging left makes xGap negative and raises indexnum, e.g. xGap -7 with 2.5
					// px per sample gives (int)(-2.8) = -2, so indexnum grows by 2.
					if(xGap < 0) {    //drag to left
						indexnum -= ((float) (int) (xGap / ((float) JalsaNorData.gGirdSize * 25 / PNUM) ));
						
						System.out.println(xGap+"   1");
					}
					else{    //drag to right
						indexnum -=((float) (int) (xGap / ((float) JalsaNorData.gGirdSize * 25 / PNUM) ));
						System.out.println(xGap+"   2");
					}
					// With xGap -7 and 2.5 px per sample, the remainder -2 moves oldX0 2 px right,
					// so those 2 px count toward the next move.
					oldX0 -= xGap % (JalsaNorData.gGirdSize * 25 / PNUM);
				}
				
				// E.g. indexnum 1500 with lengthnum 3000 reports 500.
				data2.putInt("progress", (int) ((float) (indexnum * 1000) / (float) lengthnum));  // between 0 and 1000

				
				message.setData(data2);
				message.sendToTarget();
				
				
			} else if (touchState == MUTILDOWM) {
				// Squared distances are compared, which avoids a square root; only the sign of the
				// change matters here.
				if (((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0)
						* (oldY1 - oldY0)) > ((event.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0)) + (event.getY(1) - event
						.getY(0)) * (event.getY(1) - event.getY(0)))) {
					// 如果两点前大于两点距离之后
					if (touchRat > 0.2) {

						float d1 = (oldX1 - oldX0) * (oldX1 - oldX0)
								+ (oldY1 - oldY0) * (oldY1 - oldY0);
						// Spreading fingers from 300 to 400 px gives (90000-160000)/10000000 =
						// -0.007, so touchRat grows by 0.007.
						touchRat -= (d1 - ((event.getX(1) - event.getX(0))
								* (event.getX(1) - event.getX(0))
								+ (event.getY(1) - event.getY(0))
								* (event.getY(1) - event.getY(0)))) / VARYRAT;

					}
				} else if (((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0)
						* (oldY1 - oldY0)) < ((event.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0)) + (event.getY(1) - event
						.getY(0)) * (event.getY(1) - event.getY(0)))) {
					// 如果两点前小于两点距离之后

					float d1 = (oldX1 - oldX0) * (oldX1 - oldX0)
							+ (oldY1 - oldY0) * (oldY1 - oldY0);
					touchRat -= (d1 - ((event.getX(1) - event.getX(0))
							* (event.getX(1) - event.getX(0))
							+ (event.getY(1) - event.getY(0))
							* (event.getY(1) - event.getY(0)))) / VARYRAT;

				}
				oldX0 = event.getX(0);
				oldY0 = event.getY(0);
				oldX1 = event.getX(1);
				oldY1 = event.getY(1);
				// Clamps the zoom to 0.3..3.1 after each pinch step.
				if (touchRat >3.1) {
					touchRat = (float) 3.1;
				}
				
				 if (touchRat < 0.3) {
				 touchRat = (float) 0.3;
				 }

			}
			return true;
		// Lifting either finger ends both pan and zoom until a new down event arrives.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			touchState = NORMAL;
			return true;

		// Records both pointers as the reference for the first pinch move.
		case MotionEvent.ACTION_POINTER_DOWN:
			touchState = MUTILDOWM;
			oldX0 = event.getX(0);
			oldY0 = event.getY(0);
			oldX1 = event.getX(1);
			oldY1 = event.getY(1);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void Init(int progress) {
		// invalidate only schedules a redraw, so the pnum set below is used by that draw.
		this.invalidate();
		mBoolSpeed = false;
		if (mData != null && mData.length>0) {

			// E.g. lengthnum 3000 and progress 333 give 999, which is rounded up to 1000.
			pnum = (lengthnum * progress) / 1000;

			if (pnum % 2 != 0) {
				pnum += 1;
			}
			indexnum = pnum;

		}
		Log.e("ECGDATA2View", "mHandler   " + progress);
	}
	
	/**
	 * Little-endian 24-bit value with a as the lowest byte; masking with 0xff keeps it unsigned,
	 * in 0..16777215.
	 */
	public int btoint(byte a, byte b, byte c) {
		int d;
		d = ((int) (c & 0xff) << 16) + ((int) (b & 0xff) << 8) + (int) (a & 0xff);
		return d;
	}

}

/*
 * A custom Android view that draws one ECG lead over a grid and lets the user scroll, zoom and
 * shift it vertically. Samples come either from a byte array set through setData(byte[]) (styles
 * "1" and "1.5", two bytes per sample) or, for the other styles, from the records in
 * FragmentHistoryViewBase.mListData1, taking the element at mIndex. Each onDraw registers mHandler
 * with a history fragment, then draws the grid, the trace from sample pnum+100 onwards, and the
 * lead label. Drags and flings move indexnum and report progress (0..1000) to gHandActivity.
 * Progress messages arriving at mHandler set pnum through Init.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.data.ByteToInt;
import com.data.IntModel;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewSix1s;
import com.quarevex.history.FragmentHistoryViewSmps;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGShowViewSmps extends ECGviewBase {
	
	/**
	 * Lead labels chosen by DrawInfo through mIndex, so mIndex must stay in 0..5.
	 */
	private static String[] gS= {"Ⅰ", "Ⅱ" , "Ⅲ" , "AVR" , "AVL" , "AVF" };
	private static String[] gS1= {"Ⅰ", "Ⅱ" , "v1" , "v2" , "v4" , "v6" };
	/**
	 * Message code that mHandler treats as a new scroll position carried under "progress".
	 */
	public static final int ECGDATA2_SPEED = 11;
	private static int BASEVALUE = 10000;
	private static float CLOSEWIDTH = 5, CLOSEHEIGHT = 5;
	private static float gX1 = 10;
	public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
	private float startX = CLOSEWIDTH, stopX = 0, startY = CLOSEHEIGHT, stopY = 0;
	protected static int  gIndex ;
	protected  int GRADE1 = (int) JalsaNorData.gFloat1 ;
	protected float GAIN1 = 200;
	/**
	 * Samples per 25 grid cells, so one sample is gGirdSize*25/PNUM1 pixels wide; for example, 10
	 * px cells at 200 give 1.25 px.
	 */
	public static int PNUM1 = 200;
	private  int mIndex =0;
	private byte[] mData = null;
	private List<IntModel> mListData = null;
	private static int time;
	private float [] mSavey = new float[6];
	private float [] mSavey1 = new float[6];
	private int [] mSavey2 = new int[6];
	public int[] mBaseValue = new int[6];
	private boolean mBoolFilter = true;
	private boolean mBoolSpeed = true;
	private float mFirstx =CLOSEWIDTH;
	public float WidgetX =0, WidgetY =0;
	private float width =0, height=0;
	private boolean mBoolLeft = true;
	private int mIndexbase = 0;
	private boolean mIsLongPressed = false;
	private float pint = 0, xIndex = 0, Min = 0, Max = 0;
	private float speed =0;
	private int column = 0;
	/**
	 * pnum is the first drawn sample minus 100, indexnum the touch scroll position, lengthnum the
	 * largest position, and count the number of samples that fit across the view.
	 */
	private int pnum = 0 ,indexnum = 0 ,lengthnum = 0,count=0;
	/**
	 * The y of the previous trace point, kept across frames so each segment joins the last; 0
	 * means unset.
	 */
	private float mSaveValue = 0;
	/**
	 * Baseline subtracted from every sample; 0 means it has not been computed yet.
	 */
	private int mSaveBase = 0;
	private boolean bSaveBase = true;
	private Paint mPaint;
	private Context mContext;
	private float mX1 =10;
	private List<Integer> mIntdesc = new ArrayList<Integer>();
	private Path path = new Path();
	private List<Integer> mInt = new ArrayList<Integer>();
	private List<Integer> mInt1 = new ArrayList<Integer>();
	private int mDataIndex = 0;
	private float Height=0;
	private int mDataIndex1 = 0;
	private boolean mBoolvalue = true;
	private ByteToInt btoi = new ByteToInt();
	private float mHeight=0;
	private long mStartTime=0,mEndTime=0;
	/**
	 * The x of the press and of the release, used with mStartTime and mEndTime to derive fling
	 * speed.
	 */
	private float mStartTimexGap=0,mEndTimexGap=0;
	
	private int mLineStyle=0;
	/**
	 * Receiver of the progress messages (code 15) sent while dragging and sliding; it is set from
	 * outside this class.
	 */
	public static Handler gHandActivity;
	/**
	 * Vertical offset added by long-press drags; the trace is centred at half the height plus this
	 * value.
	 */
	private float mLongY=0;
	
	public ECGShowViewSmps(Context context, AttributeSet attrs,
			int defStyle) {
		
		super(context, attrs, defStyle);
		mContext=context;
	}

	public ECGShowViewSmps(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public ECGShowViewSmps(Context context) {
		super(context);
		mContext=context;
	}
	
	/**
	 * Each frame takes its width from JalsaNorData.xdpi rather than the view's own width. It then
	 * sets the scale for the active style, with "6" using 160 samples per 25 cells and gFloat6.
	 * The grid is drawn first so the trace and label paint over it.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		WidgetX = JalsaNorData.xdpi;
        WidgetY = getHeight();
        mHeight=WidgetY/2+mLongY;
        if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6") || 
				ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.6") ) {
			// Hands this view's handler to the fragment so its progress messages reach Init.
			FragmentHistoryViewSix1s.gHandView = mHandler;
			if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6") ) {
				PNUM1 = 160;
				GRADE1 = (int) JalsaNorData.gFloat6;
				GAIN1 = 160;
			} else {
				PNUM1 = 200;
				GRADE1 = (int) JalsaNorData.gFloat1;
				GAIN1 = 200;
			}
		} else {
			FragmentHistoryViewSmps.gHandView = mHandler;
			GAIN = 200;
			PNUM1 = 200;
		}
		DrawECGGird(canvas);
		DrawECGLine(canvas);
		DrawInfo(canvas);
	}
	
    /**
     * index picks both the channel read from each record's getData() and the label shown.
     */
    public void setData(List<IntModel> datas, int index) {
    	this.mIndex = index;
    	this.mListData = datas;
    }
    
    public void setData(byte[] data) {
    	this.mData = data;
    }

    /**
     * Shifts the starting sample by y and redraws; synchronized with drawing and touch handling.
     */
    public synchronized void setY(int y){
    	pnum+=y;
    	invalidate();
    }

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * the view.
	 */
	private Handler  mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ECGDATA2_SPEED:
				int index=msg.getData().getInt("progress");
				Init(index);
				break;
			}
		}
	};
	
	/**
	 * && binds tighter than ||, so the limb-lead labels are used when the style is "6" or when
	 * mStyle is "3"; otherwise the chest-lead set is used.
	 */
	public void DrawInfo(Canvas canvas){
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(getResources().getColor(R.color.blue));
		paint.setTextSize(60);
		paint.setAntiAlias(true);
		if (ECGShowHistoryAct.gECGShowHistoryActStyle != null && ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6") || (FragmentHistoryViewBase.mStyle != null && FragmentHistoryViewBase.mStyle.equals("3"))) {
			canvas.drawText(gS[mIndex], 30,80 ,paint);
		} else {
			canvas.drawText(gS1[mIndex], 30,80 ,paint);
		}
	}
	/**
	 * Draws nothing when both data sources are null or empty. The byte styles build path segments
	 * through ECGDrawXY4; the list styles draw each segment directly with drawLine.
	 */
	public synchronized void DrawECGLine(Canvas canvas) {

		if (mData != null && mData.length >0 || mListData != null && mListData.size()>0) {
			Paint rightPaint = new Paint();
			rightPaint.setStyle(Style.STROKE);
			rightPaint.setColor(Color.WHITE);
			if (touchRat > 1) {
				rightPaint.setStrokeWidth(2*touchRat);
			} else {
				rightPaint.setStrokeWidth(2);
			}
			rightPaint.setAntiAlias(true);
			
			Paint rightPaint1 = new Paint();
			rightPaint1.setStyle(Style.STROKE);
			rightPaint1.setColor(Color.GREEN);
			if (touchRat > 1) {
				rightPaint1.setStrokeWidth(2*touchRat);
			} else {
				rightPaint1.setStrokeWidth(2);
			}
			rightPaint1.setAntiAlias(true);
			
			path = new Path();
			
			float mStartX = JalsaNorData.gGirdSize * 25 / PNUM1;
			// Samples that fit in the width minus 20 dp at the current zoom; for example, 1080 px,
			// 60 px of margin, 1.25 px spacing and zoom 1 give 1020/1.25 = 816.
			count = (int) ((WidgetX - Util.dip2px(mContext, 20))/ (mStartX) / touchRat);
			System.out.println(count);
			if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1")  || ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.5")) {
				// Two bytes make one sample, so the sample count is half the array length;
				// lengthnum is the last start that still fills the screen.
				lengthnum = mData.length / 2 - count;
			} else {
				lengthnum = mListData.size() - count;
			}
			// The trace restarts at the 10 dp grid edge each frame; the list branches advance gX1
			// one spacing per sample.
			gX1 =Util.dip2px(mContext, 10);
			System.out.println(gX1 + "    gX1     " + mStartX);
			if ( mSaveValue == 0) {
				mSaveValue = mHeight; 
			}
			if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1") || ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.5") ) {
				int value;
				// The baseline is computed once, as the mean of the two middle values after
				// sorting all decoded samples. For example, sorted [1,3,5,7,9] gives indices 2 and
				// 3, so (5+7)/2 = 6. Reading index size/2+1 needs at least three samples.
				if (mSaveBase == 0) {
					for (int i = 0; i < mData.length / 2; i++) {
						if (i < mData.length / 2) {
							mInt.add(btoint(mData[i * 2], mData[i * 2 + 1]));
						}
					}
					Comparator<Integer> comp = new Comparator<Integer>() {
						@Override
						public int compare(Integer object1,
								Integer object2) {
							if (object1 < object2) {
								return -1;
							}
							if (object1 == object2) {
								return 0;
							}
							if (object1 > object2) {
								return 1;
							}
							return 0;
						}
					}; 
					Collections.sort(mInt, comp);
					mSaveBase = (mInt.get(mInt.size() / 2) +   mInt.get(mInt.size() / 2 + 1)) / 2;
					
				}
				for (int i = 0; i < count; i++) {
					// Samples are read from offset pnum+100, doubled for the byte index; positions
					// outside the array are skipped, so the trace can stop short near the end.
					if ((pnum + i + 100) * 2 < mData.length && (pnum + i + 100) * 2  > 0) {
						value = btoint(mData[(pnum + i + 100) * 2], mData[(pnum + i + 100) * 2 + 1]);
							ECGDrawXY4(gX1, mStartX, value, i);
					}
				}
			} else if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("3") ) {
				
				// Style "3" scales by gFloat3 and subtracts the sample from the baseline, so its
				// trace is flipped relative to the other list styles.
				GRADE1 = (int) JalsaNorData.gFloat3;
				int value = 0;
				for (int i = 0; i < count; i++) {
					if (pnum + i + 100 < FragmentHistoryViewBase.mListData1.size()) {
						value = FragmentHistoryViewBase.mListData1.get(pnum
								+ i + 100).getData()[mIndex];
						if (mSaveBase == 0) {
							// The baseline for list data is this lead's value in the middle record
							// of mListData1.
							mSaveBase = FragmentHistoryViewBase.mListData1.get(
									FragmentHistoryViewBase.mListData1.size() / 2).getData()[mIndex];
						}
						float y = (float) ((mSaveBase - value) * GAIN1
								/ GRADE1 * touchRat + mHeight);
						// The segment runs from the previous y to the new one; gX1 is advanced
						// inside the call, and the whole x, left margin included, is scaled by
						// touchRat.
						canvas.drawLine(gX1 * touchRat, mSaveValue, (gX1 += mStartX) * touchRat, y, rightPaint1);
						mSaveValue = y;
					}
				}
			} else if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.6") ) {
				
				GRADE1 = (int) JalsaNorData.gFloat1;
				int value = 0;
				for (int i = 0; i <count; i++) {
					if (pnum + i + 100 < FragmentHistoryViewBase.mListData1.size()) {
						value = FragmentHistoryViewBase.mListData1.get(pnum
								+ i + 100).getData()[mIndex];
						if (mSaveBase == 0) {
							mSaveBase = FragmentHistoryViewBase.mListData1.get(
									FragmentHistoryViewBase.mListData1.size() / 2).getData()[mIndex];
						}
						float y = (float) ((value - mSaveBase) * GAIN1
								/ GRADE1 * touchRat + mHeight);
						canvas.drawLine(gX1 * touchRat, mSaveValue, (gX1 += mStartX) * touchRat, y, rightPaint1);
						mSaveValue = y;
					}
				}
			} else {
				int value = 0;
				// A fixed divisor: a deviation of 593 times GAIN1 200 divided by 11860 gives 10 px
				// at zoom 1.
				GRADE1 = 11860;
				for (int i = 0; i < count; i++) {
					if (pnum + i + 100 < FragmentHistoryViewBase.mListData1.size()) {
						value = FragmentHistoryViewBase.mListData1.get(pnum
								+ i + 100).getData()[mIndex];
						if (mSaveBase == 0) {
							mSaveBase = FragmentHistoryViewBase.mListData1.get(
									FragmentHistoryViewBase.mListData1.size() / 2).getData()[mIndex];
						}
						// The arithmetic is in float because GAIN1 is a float, so small deviations
						// are not truncated to zero.
						float y = (float) ((value - mSaveBase) * GAIN1
								/ GRADE1 * touchRat + mHeight);
						canvas.drawLine(gX1 * touchRat, mSaveValue, (gX1 += mStartX) * touchRat, y, rightPaint1);
						mSaveValue = y;
					}
				}
			}
			canvas.drawPath(path, rightPaint1);
		}
	}

	/**
	 * Despite their names, the first parameter receives the left margin and the second the sample
	 * spacing, while x is built from the field gX1. Each call adds one step from the previous y at
	 * sample i to the new y at i+1. For example, spacing 1.25, i 4 and gX1 30 give a segment from
	 * x 35 to 36.25.
	 */
	private void ECGDrawXY4(float mStartX, float startY2,int index,int i) {
		index = index - mSaveBase;
		float y = (float) ((index) * GAIN1 / GRADE1 * touchRat + mHeight);
		float x = gX1 + ( (i )* startY2)*touchRat;
		
		path.moveTo(x, mSaveValue);
		mSaveValue=y;
		x = gX1 + (startY2 * (i+1))*touchRat;
		path.lineTo(x, mSaveValue);
		
	}
	private void DrawECGGird(Canvas canvas){
		System.out.println("DrawECGGird-------------------------------DrawECGGird");
		Paint rightPaint = new Paint();
		rightPaint.setStyle(Style.STROKE);
		rightPaint.setColor(getResources().getColor(R.color.gridinnerline));
		Paint rightPaint2 = new Paint();
		rightPaint2.setStyle(Style.STROKE);
		rightPaint2.setColor(getResources().getColor(R.color.gridline));
		int row = (int) (100 / touchRat);
		column = (int) (WidgetY / JalsaNorData.gGirdSize / touchRat);
		startX =Util.dip2px(mContext, 10);
		for (int i = 0; i < row; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(this.startX + (i * JalsaNorData.gGirdSize)* touchRat, this.startY, this.startX
						+ (i * JalsaNorData.gGirdSize)* touchRat, this.WidgetY - 10, rightPaint);
			} else {
				if (i != 0)
					canvas.drawLine(this.startX + (i * JalsaNorData.gGirdSize)* touchRat, this.startY, this.startX
							+ (i * JalsaNorData.gGirdSize)* touchRat, this.WidgetY - 10, rightPaint2);
			}
		}
		for (int i = 0; i < column; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(this.startX, this.startY + (i * JalsaNorData.gGirdSize)* touchRat, this.WidgetX
						- Util.dip2px(mContext, 10), this.startY + (i * JalsaNorData.gGirdSize)* touchRat, rightPaint);
			} else {
				if (i != 0)
					canvas.drawLine(this.startX, this.startY + (i * JalsaNorData.gGirdSize)* touchRat, this.WidgetX
							- Util.dip2px(mContext, 10), this.startY
							+ (i * JalsaNorData.gGirdSize)* touchRat, rightPaint2);
			}
		}
		rightPaint2.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF( Util.dip2px(mContext, 10), this.startY,
				WidgetX - Util.dip2px(mContext, 10),  WidgetY - 10), 10,
				10, rightPaint2);
	}

	 /**
	  * A press counts as long when the finger stayed within 10 px on both axes and at least
	  * delayTime ms have passed.
	  */
	 static boolean isLongPressed(float oldX0, float oldY0, float x,
		      float y, long startTime, long endTime, long delayTime) {
		  float stayX = Math.abs(x - oldX0);
		  float stayY = Math.abs(y - oldY0);
		  if (stayX <= 10 && stayY <= 10 && endTime - startTime >= delayTime) {
		   return true;
		  }
		  return false;
	 }
	
	public synchronized boolean onTouchEvent(android.view.MotionEvent event)
	{
		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mStartTime = System.currentTimeMillis();
			touchState = SINGDOWM;
			oldX0 = event.getX();
			mStartTimexGap=oldX0;
			oldY0 = event.getY();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			touchState = MUTILDOWM;
			oldX0 = event.getX(0);
			oldY0 = event.getY(0);
			oldX1 = event.getX(1);
			oldY1 = event.getY(1);
			return true;
		case MotionEvent.ACTION_MOVE:
			// The long-press test runs once per gesture; after 500 ms still, later vertical moves
			// shift the trace through mLongY until release.
			if(mIsLongPressed==false)
				mIsLongPressed = isLongPressed(oldX0, oldY0,
						event.getX(), event.getY(), mStartTime, System.currentTimeMillis(),
						500);
			if(mIsLongPressed==true)
				mLongY+=event.getY()-oldY0;
			if (touchState == SINGDOWM) {
				xGap = event.getX() - oldX0;
				yGap = event.getY() - oldY0;
				oldX0 = event.getX();
				oldY0 = event.getY();
				mBoolSpeed = true;
				Bundle b=new Bundle();
				Message msg=Message.obtain(gHandActivity, 15);
				// Single-finger drags convert pixels to samples, clamp indexnum to 0..lengthnum
				// and report it. Progress is sent only when the position moves past mIndexbase in
				// the drag direction; for example, indexnum 408 with lengthnum 816 sends 500.
				if (lengthnum >= indexnum && indexnum >= 0) {
					if (xGap < 0) {
						// Converts the drag in pixels to samples at the current PNUM1 spacing. A
						// leftward drag (negative xGap) increases indexnum; for example, -25 px at
						// 1.25 px/sample adds 20. The part shorter than one sample is carried
						// into oldX0 for the next move.
						indexnum -= (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM1));
						System.out.println( xGap+ "   1");
						mBoolLeft = true;
					} else {
						indexnum -= (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM1));
						System.out.println( xGap+ "   2");
						mBoolLeft = false;
					}
					oldX0 -= xGap % (JalsaNorData.gGirdSize * 25 / PNUM1);
				}
				if (indexnum < 0) {
					indexnum = 0;
				} else if (indexnum > lengthnum) {
					indexnum = lengthnum ;
				}
				
				if (mBoolLeft) {
					if (mIndexbase < indexnum) {
						mIndexbase = indexnum;
						b.putInt("progress", (int)(indexnum*1000 / (float)lengthnum));
						msg.setData(b);
						msg.sendToTarget();
						System.out.println( indexnum+ "   mIndex1  ");
					}

				} else {
					if (mIndexbase > indexnum) {
						mIndexbase = indexnum;
						b.putInt("progress", (int)((float)(indexnum*1000) / lengthnum));
						msg.setData(b);
						msg.sendToTarget();
						System.out.println( indexnum+ "   mIndex1  ");
					}

				}
			} else if (touchState == MUTILDOWM) {
				// Zoom changes by the difference of squared finger distances divided by VARYRAT,
				// so pinching in lowers touchRat and spreading raises it. The result is then
				// clamped to 0.3..3.1.
				if (((oldX1) - oldX0) * ((oldX1) - oldX0)
						+ ((oldY1) - oldY0) * ((oldY1) - oldY0) > (event
						.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0))
						+ (event.getY(1) - event.getY(0))
						* (event.getY(1) - event.getY(0))) {
					if (touchRat > 0.2) {
						touchRat -= (((oldX1) - oldX0) * ((oldX1) - oldX0)
								+ ((oldY1) - oldY0) * ((oldY1) - oldY0)
								- ((event.getX(1) - event.getX(0))
								* (event.getX(1) - event.getX(0)) + (event
								.getY(1) - event.getY(0))
								* (event.getY(1) - event.getY(0))))
								/ VARYRAT;
					}
				} else if (((oldX1) - oldX0) * ((oldX1) - oldX0)
						+ ((oldY1) - oldY0) * ((oldY1) - oldY0) < (event
						.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0))
						+ (event.getY(1) - event.getY(0))
						* (event.getY(1) - event.getY(0))) {
					touchRat -= (((oldX1) - oldX0) * ((oldX1) - oldX0)
							+ ((oldY1) - oldY0) * ((oldY1) - oldY0)
							- ((event.getX(1) - event.getX(0))
							* (event.getX(1) - event.getX(0)) + (event
							.getY(1) - event.getY(0))
							* (event.getY(1) - event.getY(0))))
							/ VARYRAT;
				}
				oldX0 = event.getX(0);
				oldY0 = event.getY(0);
				oldX1 = event.getX(1);
				oldY1 = event.getY(1);
				if (touchRat > 3.1) {
					touchRat = 3.1f;
				}
				if (touchRat < 0.3) {
					touchRat = 0.3f;
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Ends the long-press mode and records the release time and x; StartSlide then
			// continues the motion.
			mIsLongPressed = false;
			mEndTime = System.currentTimeMillis();
			touchState = NORMAL;
			mEndTimexGap=event.getX();
			StartSlide();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
	
	/**
	 * Returns at once for a zero-length press. Otherwise a background thread derives speed a in
	 * px/s from the press x to the release x over the whole press. For example, a drag of -300 px
	 * over 300 ms gives a = -1000, and integer steps of -66, then -33, and so on, each adding to
	 * indexnum. It synchronizes on the view so steps do not interleave with touch or drawing, and
	 * it sets pnum directly when a step is reported.
	 */
	private void StartSlide() {
		System.out.println("StartSlide");
		System.out.println(mEndTime-mStartTime);
		if (mEndTime == mStartTime) {
			return;
		}
		
		new Thread(){
			@Override
			public void run() {
				try {
					int a=(int)((mEndTimexGap-mStartTimexGap)/(mEndTime-mStartTime)*1000);
					// Runs 3000/duration steps, 100 ms apart, each moving by a/15/(i+1) so the
					// slide slows down. For example, a 300 ms press gives 10 steps. A 0 ms press
					// starts no slide.
					for (int i = 0; i < (3000L /(mEndTime-mStartTime)); i++) {
						synchronized (ECGShowViewSmps.this) {
						Bundle b=new Bundle();
						Message msg=Message.obtain(gHandActivity, 15);
						if (lengthnum >= indexnum && indexnum >= 0) {
							if (xGap < 0) {
								indexnum -= a/15/(i + 1);
								System.out.println( xGap+ "   11   "+a);
								mBoolLeft = true;
							} else {
								indexnum -= a/15/(i + 1);
								System.out.println( xGap+ "   22   "+a);
								mBoolLeft = false;
							}
						}
						if (indexnum < 0) {
							indexnum = 0;
						} else if (indexnum > lengthnum) {
							indexnum = lengthnum ;
						}
						
						if (mBoolLeft) {
							if (mIndexbase < indexnum) {
								mIndexbase = indexnum;
								b.putInt("progress", (int)(indexnum*1000 / (float)lengthnum));
								msg.setData(b);
								msg.sendToTarget();
								pnum=indexnum;
							}

						} else {
							if (mIndexbase > indexnum) {
								mIndexbase = indexnum;
								b.putInt("progress", (int)((float)(indexnum*1000) / lengthnum));
								msg.setData(b);
								msg.sendToTarget();
								pnum=indexnum;
							}

						}
						}
						sleep(100);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}.start();
	}
	/**
	 * Maps progress 0..1000 onto 0..lengthnum and rounds odd results up to even. For example,
	 * lengthnum 815 at 500 gives 407, which becomes 408. indexnum is synced so the next drag
	 * continues from the shown position.
	 */
	private synchronized void Init(int index){
		this.invalidate();
		mBoolSpeed = false;
		if (mData != null && mData.length > 0 || mListData != null && mListData.size()>0) {
			pnum = (lengthnum * index / 1000 );
			if (pnum % 2 != 0) {
				pnum++;
			}
			indexnum = pnum;
		} 
		
		Log.e("ECGDATA2View", "mHandler" + "   "+index);
	}
	// Combines two bytes into a little-endian 16-bit value (first byte is the low byte)
	public int btoint(byte a, byte b) {
		int firstByte = 0;
	    int secondByte = 0;
		// Masking with 0xFF stops sign extension, so a byte of -1 counts as 255; bytes 0x34 then
		// 0x12 give 0x1234 = 4660.
		firstByte = (0xFF & ((int) a));
		secondByte = (int) b & 0xFF;
		secondByte <<= 8;
		
		return (firstByte + secondByte);
	}
}

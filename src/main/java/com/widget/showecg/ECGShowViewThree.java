/*
 * Draws three stacked ECG lead strips labelled Ⅰ, Ⅱ and Ⅲ from a list of IntModel samples, and
 * lets the user scroll, fling and pinch-zoom them. Each onDraw lays out three grid bands from the
 * measured height, then draws one green path per lead. The path starts at sample pnum and covers
 * as many samples as fit across the width, each scaled around a stored baseline by GAIN1/GRADE and
 * touchRat. Drags and the fling thread move mIndex and send it as a per-mille progress value in
 * message 15 to the static gHandActivity. A progress value that arrives as ECGDATA2_SPEED on
 * mHandler, which Inti publishes on FragmentHistoryViewThree.gHandView, sets pnum and mIndex.
 * mIndex, gX1, GAIN1 and PNUM are static, so every instance shares them.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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

public class ECGShowViewThree extends ECGviewBase {
	protected static int gIndex;
	/**
	 * Static pen x position: Inti resets it to startX before every draw, and DrawECGLine moves it
	 * right by one sample width per sample.
	 */
	private static float gX1 = 10;
	private static float[] gX = { gX1 , gX1 , gX1 ,gX1 ,gX1 ,gX1  };
	
		
	protected static float GAIN1 = 200;// 增益
	private static String[] gS1 = {"Ⅰ","Ⅱ","Ⅲ"};
	
	/**
	 * Scroll position in samples, clamped to 0..lengthnum by the drag and fling code; progress is
	 * reported as mIndex*1000/lengthnum.
	 */
	private static int mIndex;
	public static Handler gHandActivity;
	public static final int ECGDATA2_SPEED = 0x0000000B;
	/**
	 * Samples that span 25 grid cells; with gGirdSize 10 and PNUM 160 one sample is 1.5625 px wide
	 * at touchRat 1.
	 */
	public static int PNUM = 160;
	private static int time;
	public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
	
	private GestureDetector mDetector;
	private float mGirdSize = 0;
	private float startX = 10;
	private float stopX = 0;
	private float startY = 10;
	private float stopY = 0;
	public float WidgetX = 0;
	public float Heigth = 0;// 控件的宽度和高度
	public float width = 0;
	public float WidgetY = 0;
	private float[] mWidgetY = { 10,10,10,10,10,10 };// 各导联网格的上边
	private float[] mWidgetY1 = { 10,10,10,10,10,10 };// 各导联网格的下边
	private float[] mValue = new float[6];
	
	public int index = 0;
	private List<IntModel> mData = null;
	private int mSaveValue[] = new int[6];
	/**
	 * Per-lead baseline subtracted from each sample; DrawECGLine reads entries 0 to 2, so an array
	 * given to setData needs at least three.
	 */
	private int[] mSaveBase = new int[3];
	private boolean bSaveBase = true;
	private float mX1 = 10;
	private float oldX = 0;
	private float speed = 0;
	private int column = 0;
	private int pnum = 0;
	private int indexnum = 0;
	/**
	 * Largest start index that still fills the width; each DrawECGLine recomputes it, and it stays
	 * 0 until the first draw with data.
	 */
	private int lengthnum = 0;
	private int count = 0;
	/**
	 * One-shot flag: the first DrawECGInfo sends the current progress, then clears it.
	 */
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
	private float mHeight = 0;
	private long mStartTime = 0;

	private long mStartdoubleTime = 0;
	private long mEndTime = 0;
	private float mStartTimexGap = 0;
	private float mEndTimexGap = 0;
	
	private boolean mResultbool = true;
	private float mIndexSize = 0;
	private String mStyle = null;
	public ECGShowViewThree(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ECGShowViewThree(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGShowViewThree(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setLongClickable(true);
		Inti();
		int index = 3;
		// Three bands with 20 px gaps; for example Heigth 670 gives siglewidth 200 and bands
		// 20–220, 240–440 and 460–660.
		float siglewidth = (Heigth-70)/index;
		width = WidgetX - 20;
		for (int i = 0; i < 3; i++) {
			mWidgetY[i] = 20+i*siglewidth+i*20;
			mWidgetY1[i] = (i+1)*siglewidth+20+i*20;
			DrawECGGird(canvas, startX , WidgetX - startY , mWidgetY[i], mWidgetY1[i]);
			mValue[i] = mWidgetY1[i] - siglewidth/2;
		}
		DrawECGLine(canvas);
		DrawECGInfo(canvas);
	}

	/**
	 * Runs on every draw, so width, height and the pen start come from JalsaNorData and the
	 * measured height each time.
	 */
	private void Inti() { 
		FragmentHistoryViewThree.gHandView = mHandler;
		gX1 = startX;
		
		mIndexSize = ((JalsaNorData.xdpi-startY*2)/800);
		WidgetX = JalsaNorData.xdpi;
		WidgetY = JalsaNorData.gGirdSize * 10*4;
		SetWH();
	}

	public void SetWH() {
		Heigth = this.getMeasuredHeight();
		this.setMinimumWidth((int)JalsaNorData.xdpi);
	}
	
	/**
	 * Keeps only the first list it receives, even a null one; a and b are not used, and mIndex is
	 * reset either way.
	 */
	public void setData(List<IntModel> data,int a,int b) {
		System.out.println("setData0");
		mIndex = 0;
		
		if (mData == null) {
			mData = data;
		}
	}
	/**
	 * Stores list and baseline together only when both are non-null and no list is held yet; the
	 * baseline array is kept by reference.
	 */
	public void setData(List<IntModel> data, int[]a) {
		System.out.println("setData1");
		mIndex = 0;
		if (mData == null&&data!=null&&a!=null) {
			mData = data;
			mSaveBase = a;
		}
	}
	
	 
	/**
	 * Style "3" gives 160 samples per 25 grid cells and any other style 128; gain and GRADE are
	 * the same for both, and a null style throws NullPointerException.
	 */
	public void setStyle(String style) {

		mStyle = style;
	
		if(mStyle.equals("3"))
			{
			GAIN1 = 160;
			GRADE = (int) JalsaNorData.gFloat3;
			PNUM = 160;
			}
		else {
			GAIN1 = 160;
			GRADE = (int) JalsaNorData.gFloat3;
			PNUM = 128;
		}
	}
	/**
	 * Builds six lead values from the two given ones. Example: a=100, b=300 gives {100, 300, 200,
	 * -200, -50, 250}. Integer division truncates the halves toward zero.
	 */
	public int[] GetECGCountY(int a, int b) {
		int ecg[] = new int[6];
		ecg[0] = a;
		ecg[1] = b;
		ecg[2] = ecg[1] - ecg[0];
		ecg[3] = -(ecg[0] + ecg[1]) / 2;
		ecg[4] = (ecg[0] - ecg[2])/2;
		ecg[5] = (ecg[1] + ecg[2])/2;
		return ecg;
	}

	public void setData(int data) {
		System.out.println("setData2");
	}
	

	/**
	 * 绘制网格
	 * 
	 * @param canvas
	 * @param minX
	 * @param maxX
	 * @param minY
	 * @param maxY
	 */
	private void DrawECGGird(Canvas canvas, float minX, float maxX, float minY, float maxY) {
		Paint mPaint = new Paint();
		mPaint.setStyle(Style.STROKE);
		mPaint.setColor( getResources().getColor(R.color.gridinnerline));
		Paint mPaint1 = new Paint();
		mPaint1.setStyle(Style.STROKE);
		mPaint1.setColor(getResources().getColor(R.color.gridline));

		 // Cells are gGirdSize*touchRat wide; for example a 1060 px span with gGirdSize 10 and
		 // touchRat 2 gives 53 columns, and a partial cell at the edge gets no line.
		 int column = (int) ((maxX - minX) / (JalsaNorData.gGirdSize )/touchRat) ;// 网格数
		 int row = (int) ((maxY - minY) / JalsaNorData.gGirdSize /touchRat);// 网格数
		this.WidgetY = JalsaNorData.gGirdSize * row;

		for (int i = 0; i < column; i++) {
			if (i % 5 == 0) {
				if (i != 0) {
					canvas.drawLine(minX + i * JalsaNorData.gGirdSize* touchRat, minY, minX + i * JalsaNorData.gGirdSize* touchRat,
							maxY, mPaint1);
				}
			} else
				canvas.drawLine(minX + i * JalsaNorData.gGirdSize* touchRat, minY, minX + i * JalsaNorData.gGirdSize* touchRat,
						maxY, mPaint);
		}

		for (int i = 0; i < row; i++) {
			if (i % 5 == 0) {
				if (i != 0) {
					canvas.drawLine(minX, minY + i * JalsaNorData.gGirdSize* touchRat, maxX, minY
							+ i * JalsaNorData.gGirdSize* touchRat, mPaint1);
				}
			} else
				canvas.drawLine(minX, minY + i * JalsaNorData.gGirdSize* touchRat, maxX, minY + i
						* JalsaNorData.gGirdSize* touchRat, mPaint);
		}
			mPaint1.setColor(getResources().getColor(R.color.gridrectline));
			canvas.drawRoundRect(new RectF(minX, minY, maxX, maxY), 10, 10, mPaint1);
	}

	/**
	 * 绘制曲线
	 * 
	 * @param canvas
	 */
	private void DrawECGLine(Canvas canvas) {
		if(mData!=null)
		{
			Path path = new Path();
			 Paint mPaint = new Paint();
			 mPaint.setStyle(Style.STROKE);
			 mPaint.setColor(getResources().getColor(R.color.green));
			 if(touchRat>1)
				 mPaint.setStrokeWidth(4*touchRat);
			 else
				 mPaint.setStrokeWidth(4); 
			 mPaint.setAntiAlias(true);
			 Paint mPaint1 = new Paint();
			 mPaint1.setStyle(Style.STROKE);
			 mPaint1.setColor(getResources().getColor(R.color.white));
			 if(touchRat>1)
				 mPaint1.setStrokeWidth(2*touchRat);
			 else
				 mPaint1.setStrokeWidth(2); 
			mPaint1.setAntiAlias(true);
			
			// Pixels per sample: gGirdSize 10, touchRat 1 and PNUM 128 give 250/128 ≈ 1.95 px.
			float speedWidth = (JalsaNorData.gGirdSize * 25)*touchRat/ PNUM;
			 // Number of samples that fit across the width, capped below at the list size.
			 int a = (int) (width / speedWidth);
			float my[] = new float[6];
			float siglewidth = (Heigth-70)/3;
			if(a>mData.size())
			{
				a = mData.size();
			}
			GRADE = (int) JalsaNorData.gFloat3;
			// Start index that puts the last samples at the right edge; the drag, fling and Init
			// code clamp to it.
			lengthnum = mData.size()-a;
			for (int d = 0; d < a; d++) {	
                     // Indices at or past the last element are skipped, so near the end fewer
                     // segments are drawn.
                     if(pnum+d<mData.size()-1)
                     {
                    	 int[] c = mData.get(pnum+d).getData();
                    	 for (int i = 0; i < 3; i++) {
                    		 // The first sample only primes my, so each later sample draws one
                    		 // segment from the previous value to the new one.
                    		 if (d == 0) {
                    			 // Subtracting the sample from the baseline flips the sign for the
                    			 // downward canvas y axis; for example base 2000, sample 1900,
                    			 // GAIN1 160, GRADE 80 and touchRat 1 put the point 200 px below
                    			 // the lead centre.
                    			 my[i] = (mSaveBase[i] - c[i])
                    					 * GAIN1/GRADE * touchRat;
                    			 if (my[i] < -1000) {
                    				 my[i] = -1000;
                    			 } else if (my[i] > 1000) {
                    				 my[i] = 1000;
                    			 }
                    		 } else {
                    	     
                    			 // Lead i is centred at i*siglewidth + siglewidth/2.
                    			 path.moveTo(gX1, my[i] + i * siglewidth+ siglewidth/2 );
                    			 if(i==1)
                    			 System.out.println(c[i]);
                    			 my[i] = (mSaveBase[i] - c[i])
                    					 * GAIN1/GRADE * touchRat;
                    			 if (my[i] < -1000) {
                    				
                    				 my[i] = -1000;
                    			 } else if (my[i] > 1000) {
                    				 my[i] = 1000;
                    			 }
                    			 path.lineTo(gX1+ speedWidth, (my[i]+ i * siglewidth + siglewidth/2));
                    			
                    		 }
                    		
                    	 }
                    	 
						 // The pen also moves for d == 0, so the first segment starts one sample
						 // width right of startX.
						 gX1 += speedWidth;
                     }
                     
				 }
		   	 
			canvas.drawPath(path, mPaint);
		}else
		{
			System.out.println( "mData is null");
		}

	}
	
	    /**
	     * Sorts mData in place by the first channel, then averages the channel values at the two
	     * middle positions to get baselines for leads 0 and 1.
	     */
	    private void setBaseValue()
	    {
	    	  Comparator cmp = new Comparator() {

		    			public int compare(Object o1, Object o2) {

		    				IntModel a = (IntModel) o1;
		    				IntModel b = (IntModel) o2;
		    				if (a.getData()[0] < b.getData()[0]) {
		    					return -1;
		    				} else if (a.getData()[0] == b.getData()[0]) {
		    					return 0;
		    				} else if (a.getData()[0] > b.getData()[0]) {
		    					return 1;
		    				}
		    				return 0;
		    			}
		    		};
		    			Collections.sort(mData, cmp);
		    			int b,c;
		    			// Uses positions (size-1)/2 and the one after, for example 4 and 5 for ten
		    			// entries; a list with fewer than two entries throws
		    			// IndexOutOfBoundsException.
		    			b = (int) (mData.get((mData.size() - 1) / 2)).getData()[0]; 
		    			c= (int) (mData.get((mData.size() - 1) / 2 + 1)).getData()[0];
		    			mSaveBase[0] =  (b + c) / 2;
		    			
		    			b = (int) (mData.get((mData.size() - 1) / 2)).getData()[1]; 
		    			c= (int) (mData.get((mData.size() - 1) / 2 + 1)).getData()[1];
		    			mSaveBase[1] = (b + c)/ 2;
		    			// Replaces mSaveBase with the six-value array derived from the two
		    			// baselines.
		    			mSaveBase =  GetECGCountY(mSaveBase[0],mSaveBase[1]);
		    			Log.e("", mSaveBase[0]+"     "+mSaveBase[1] );
	    }
	    
	    
	    
	/**
	 * 绘制文字说明
	 * 
	 * @param canvas
	 */
	private void DrawECGInfo(Canvas canvas) {
		 Paint mPaint = new Paint();
		 mPaint.setStyle(Style.STROKE);
		 mPaint.setColor(getResources().getColor(R.color.blue));
		 mPaint.setTextSize(60);
		 mPaint.setAntiAlias(true);
		 for(int i = 0;i<3 ;i++)
		 {
			 // Each label sits 50 px below the top of its band.
			 canvas.drawText(gS1[i], 30, mWidgetY[i]+50, mPaint);
		 }
		
		if(mboolpnum)
		{
			mboolpnum = false;
			Bundle bundle = new Bundle();
			Message message  = 	Message.obtain(gHandActivity, 15); 
			// lengthnum is promoted to float, so a zero length gives no exception: mIndex 0 yields
			// NaN, which casts to 0, and a positive mIndex yields Integer.MAX_VALUE; sendToTarget
			// needs gHandActivity to be set.
			bundle.putInt("progress",  (int) (((float)(mIndex*1000) )/ lengthnum));
			message.setData(bundle);
			message.sendToTarget();
			System.out.println( "DrawECGInfo"+mboolpnum);
		}
	}

	 
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		// Redraws on every touch event so zoom changes show at once.
		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mEndTime = System.currentTimeMillis();
			 touchState = NORMAL;
			 mEndTimexGap = event.getX();
			 StartSlide();
			break;
		case MotionEvent.ACTION_DOWN:
			mStartTime = System.currentTimeMillis();
			// A press less than 300 ms after the previous press counts as a double tap.
			if(System.currentTimeMillis() - mStartdoubleTime < 300)
			{
				doubleClick();
			}
			mStartdoubleTime = System.currentTimeMillis();
			System.out.println( "  mStartdoubleTime   "+mStartdoubleTime);
			touchState = SINGDOWM;
			// The press x is both the drag origin and the fling start point.
			mStartTimexGap = oldX0 = event.getX();
			oldY0 = event.getY();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			touchState = MUTILDOWM;
			oldX0 = event.getX(0);
			oldY0 = event.getY(0);
			oldX1 = event.getX(1);
			oldY1 = event.getY(1);
			break;

		case MotionEvent.ACTION_MOVE:
			
			if (touchState == SINGDOWM) {
				xGap = event.getX() - oldX0;
				yGap = event.getY() - oldY0;
				
				oldX0 = event.getX();
				oldY0 = event.getY();
				Bundle bundle = new Bundle();
				
				Message message  = 	Message.obtain(gHandActivity, 15);
				
				if(lengthnum>=mIndex&&mIndex>=0)
				{
					if(xGap<0)
					{
						// Dragging left advances; with a 1.5625 px step, a 50 px move left adds
						// 32. The step ignores touchRat, so zoom does not change drag speed in
						// samples.
						mIndex = mIndex - (int)(xGap / (JalsaNorData.gGirdSize * 25/PNUM));
						System.out.println(xGap+"   1"  );
					}
					else
					{
						mIndex = mIndex - (int)(xGap / (JalsaNorData.gGirdSize* 25/PNUM));
						System.out.println(xGap+"   2"  );
					}
					// Carries the unused fraction forward; for example a gap of -5 moves 3
					// samples, and oldX0 gains 0.3125 so the next gap includes the leftover
					// -0.3125 px.
					oldX0 -= xGap % (JalsaNorData.gGirdSize * 25/PNUM);
				}
				
				if(mIndex<0)
				{
					mIndex = 0;
				}else
				if(mIndex>lengthnum)
				{
					mIndex = lengthnum;
				}
				// Only mIndex changes here; pnum follows through setPnum, the fling thread or
				// Init.
				bundle.putInt("progress", (int) (((float)(mIndex*1000) )/ lengthnum));
				message.setData(bundle);
				message.sendToTarget();
				 mResultbool =  false;
								 
			} else if (touchState == MUTILDOWM) {

				// Compares squared finger distances: fingers moving together shrink touchRat,
				// fingers moving apart grow it, by the change in squared distance over VARYRAT.
				if (((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0)
						* (oldY1 - oldY0)) > ((event.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0)) + (event.getY(1) - event
						.getY(0))
						* (event.getY(1) - event.getY(0)))) {
					// The 0.2 floor is checked before subtracting, so one step can take touchRat
					// below it; growth has no upper limit.
					if (touchRat > 0.2)
						touchRat -= ((oldX1 - oldX0) * (oldX1 - oldX0)
								+ (oldY1 - oldY0) * (oldY1 - oldY0) - ((event
								.getX(1) - event.getX(0))
								* (event.getX(1) - event.getX(0))
								+ (event.getY(1) - event.getY(0))
								* (event.getY(1) - event.getY(0))))/ (VARYRAT);

				}
				else if (((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0)
						* (oldY1 - oldY0)) < ((event.getX(1) - event.getX(0))
						* (event.getX(1) - event.getX(0)) + (event.getY(1) - event
						.getY(0))
						* (event.getY(1) - event.getY(0)))) {

					touchRat += (((event.getX(1) - event.getX(0))
							* (event.getX(1) - event.getX(0))
							+ (event.getY(1) - event.getY(0))
							* (event.getY(1) - event.getY(0)))
							- (oldX1 - oldX0) * (oldX1 - oldX0)
							- (oldY1 - oldY0) * (oldY1 - oldY0))/ (VARYRAT);
				}
				oldX0 = event.getX(0);
				oldY0 = event.getY(0);
				oldX1 = event.getX(1);
				oldY1 = event.getY(1);
				Log.e("touchRat", "   touchRat   " + touchRat);
			}
			break;
		default:
			// Other actions go to the base class, and this method returns true for the handled
			// ones.
			return super.onTouchEvent(event);
		}
		return true;
	}
	/**
	 * Sets both the drawing start and the scroll position to the same sample.
	 */
	public void setPnum(int b)
	{ 
	  pnum = b; 
	  mIndex = b;
	  System.out.println("setPnum");
	}
	/**
	 * Fling after release. Speed i is in pixels per second; for example, 300 px in 150 ms gives
	 * 2000. There are 1000/duration steps (6 here), each 200 ms apart. Each step moves i/10/(ii+1)
	 * samples (200, 100, 66, ...), so the glide slows down. A touch that lasted 0 ms gives no
	 * fling. The thread writes mIndex and pnum, which the UI thread also uses.
	 */
	private void StartSlide() {
		new Thread() {
			public void run() {

				try {
					// Equal times would divide by zero in both the speed and the step count.
					if (mEndTime == mStartTime) {
						return;
					}
					int i = (int) (((float) (mEndTimexGap - mStartTimexGap) / (float) (mEndTime - mStartTime)) * 1000);
					
					// A touch lasting more than 1000 ms gives zero steps.
					for (int ii = 0; ii < 1000/(mEndTime-mStartTime); ii++) {
						sleep( 200);
						Bundle bundle = new Bundle();
						
						Message message  = 	Message.obtain(gHandActivity, 15);
						
						if(lengthnum>=mIndex&&mIndex>=0)
						{
							if(xGap<0)
							{
								mIndex = mIndex - i / 10/(ii+1);
								System.out.println(xGap+"   1   "+i );
							}
							else
							{
								mIndex = mIndex -  i / 10/(ii+1);
								System.out.println(xGap+"   2   "+i );
							}
						}
						
						if(mIndex<0)
						{
							mIndex = 0;
						}else
						if(mIndex>lengthnum)
						{
							mIndex = lengthnum;
						}
						bundle.putInt("progress", (int) (((float)(mIndex*1000) )/ lengthnum));
						message.setData(bundle);
						message.sendToTarget(); 
						// Copies the clamped position to pnum so the next draw starts there.
						pnum = mIndex;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	  
	 
	/**
	 * Sends message 16 with no data to the activity handler.
	 */
	private void doubleClick(){
		System.out.println( "  doubleClick   ");
		Message message  = 	Message.obtain(gHandActivity, 16);
		
		message.sendToTarget();
	}
	/**
	 * Receives a per-mille progress value and moves the strip to it.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case ECGDATA2_SPEED:
				int b = msg.getData().getInt("progress");
				Init(b);
				break; 
			default:
				break;
			}
		}
	};
	/**
	 * Maps progress to a sample; for example lengthnum 3001 and a 333 give 999, which is rounded
	 * up to 1000.
	 */
	private void Init(int a ) {
	 
			invalidate();
			if(mData!=null)
			{
			// Only lists with more than 500 samples are repositioned; shorter lists keep pnum and
			// mIndex.
			if (mData.size()-500 > 0) {
				pnum =  lengthnum*a/1000;
				// Keeps pnum even; the round-up can exceed lengthnum, which the clamp below
				// corrects.
				if(pnum%2!=0)
					pnum++;
				if(pnum<0)
				{
					pnum = 0;
				}else
				if(pnum>lengthnum)
				{
					pnum = lengthnum;
				}
				mIndex = pnum;
			}
			}
			mResultbool = true;
			System.out.println("  Init   mIndex   "+mIndex);
	}
}

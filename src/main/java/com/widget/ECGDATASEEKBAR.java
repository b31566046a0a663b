/*
 * Draws an ECG-style background grid and lets the user pinch to zoom it. onDraw takes the cell
 * size as touchRat times the shared grid size in ECGShowViewSix2list, stores the view size, and
 * draws the grid with DrawECGGird. onTouchEvent tracks one or two fingers, changes touchRat on
 * pinches and invalidates on every event so the grid redraws at the new scale. GetECGCountY2 and
 * GetECGCountY3 derive six values from two inputs into separate reused arrays.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalsanor.R;
import com.widget.showecg.ECGShowViewSix2list;

public class ECGDATASEEKBAR extends ECGviewBase{
	/**
	 * Divisor turning a change in squared finger distance into a zoom change: fingers moving from
	 * 300 to 400 px apart add (160000-90000)/10000000 = 0.007.
	 */
	private static float VARYRAT = 10000000;
	private static int BASEVALUE = 10000;
	/**
	 * Touch states kept in touchState: no finger, one finger, two fingers.
	 */
	private static int NORMAL = 0;
	private static int SINGDOWM = 1;
	private static int MUTILDOWM = 2;
	private int touchState;
	private float oldX0;
	private float oldX1;
	private float oldY0;
	private float oldY1;
	private static float CLOSEWIDTH = 5.0f;
	private static float CLOSEHEIGHT = 5.0f;
	
	private float startX = 5;
	private float stopX = 0;
	private float startY = 5;
	private float stopY = 0;
	
	private int mIndex = 0;
	private byte[] mData = null;	
	private float[] mSavey = new float[6];
	private float[] mSavey1 = new float[6];
	private int[] mSavey2 = new int[6];
	private int[] mSaveValue = new int[6];
	
	public int[] mBaseValue = new int[6];
	private boolean mBoolFilter = true;
	private boolean mBoolSpeed = true;
	private float mFirstx = 5;
	
	public float WidgetX = 0;
	public float WidgetY = 0;
	private float width = 0;
	private float height = 0;
	
	private Paint mPaint; 
	/**
	 * Zoom ratio, held between 0.3 and 3.1 by onTouchEvent during pinches.
	 */
	private float touchRat = 1f;
	private float pint = 0;
	
	private float xGap = 0;
	private float yGap = 0;
	
	private float xIndex = 0;
		
	private static int time = 0;
	
	private float Min = 0f;
	private float Max = 0f;
	public static float Gain = 150f;
	private float speed = 0;
	private int speednum = 0;
	private int pnum = 0;	
	public static int PNUM = 160;
	private float indexnum = 0;
	private int count = 0;
	public static Handler gHandActivity = null;
//	全局Handle
	public static final int ECGDATA2_SPEED = 11;
	public ECGDATASEEKBAR(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	   
	}
	public ECGDATASEEKBAR(Context context, AttributeSet attrs) {
	    super(context, attrs);  
	}
	
	public ECGDATASEEKBAR(Context context) {
	    super(context);  
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Pixels per cell; a gGirdSize of 20 at ratio 1.5 gives 30-px cells.
		pint  = touchRat*ECGShowViewSix2list.gGirdSize;//栅格，每个格子的像素值
		
		width = this.getWidth();//获取view的宽
		height = this.getHeight();//获取view的高
		DrawECGGird(canvas);
	}
//		保存前两项，第三项为两者之差，后三项由前三项组合求出
	public int[] GetECGCountY3(int byGain, int data)
	{
		// Integer arithmetic that truncates toward zero: inputs 10 and 30 give 10, 30, 20, -20,
		// -5, 25. The same array is overwritten and returned on each call.
		mBaseValue[0] = byGain;
		mBaseValue[1] = data;
		mBaseValue[2] = mBaseValue[1] - mBaseValue[0];
		mBaseValue[3] = -(mBaseValue[0]+mBaseValue[1])/2;
		mBaseValue[4] = (mBaseValue[0]-mBaseValue[2])/2;
		mBaseValue[5] = (mBaseValue[1]+mBaseValue[2])/2;
		return mBaseValue;
	}
	/**
	 * Same derivation as GetECGCountY3 but into mSaveValue, so the two methods' results don't
	 * overwrite each other.
	 */
	public int[] GetECGCountY2(int byGain, int data)
	{
		mSaveValue[0] = byGain;
		mSaveValue[1] = data;
		mSaveValue[2] = mSaveValue[1] - mSaveValue[0];
		mSaveValue[3] = -(mSaveValue[0]+mSaveValue[1])/2;
		mSaveValue[4] = (mSaveValue[0]-mSaveValue[2])/2;
		mSaveValue[5] = (mSaveValue[1]+mSaveValue[2])/2;
		return mSaveValue;
	}
	public void DrawECGInfo(Canvas canvas)
	{		
		Paint mPaint = new Paint();//初始化一个画笔
		mPaint.setStyle(Paint.Style.STROKE);//设置画笔风格为画线
		mPaint.setColor(Color.BLUE);//设置画笔颜色
		mPaint.setAntiAlias(true);//去掉锯齿
		mPaint.setTextSize(50);			
		// Min and Max are fractions shown as percentages; the int is formatted through
		// Float.toString, so 0.25 prints as "25.0%".
		int intmin = (int) (Min*100);
		canvas.drawText(Float.toString(intmin)+"%", 10, 50, mPaint); 
		int intmax = (int) (Max*100);
		canvas.drawText("-", 120, 50, mPaint); 
		canvas.drawText(Float.toString(intmax)+"%", 150, 50, mPaint); 		
	}
	public void DrawECGLine(Canvas canvas)
	{
		Paint mPaint = new Paint();//初始化一个画笔
		mPaint.setStyle(Paint.Style.STROKE);//设置画笔风格为画线
		mPaint.setColor(Color.BLUE);//设置画笔颜色
		mPaint.setAntiAlias(true);//去掉锯齿
		Path path = new Path();
		
		// Steps across the width inside the 5-px margins, each pint*25/PNUM wide; with 20-px
		// cells, PNUM 160 and a 410-px view, 400/3.125 = 128.
		count = (int) ((width - 2*CLOSEWIDTH)/(pint*25/(PNUM)));		
		
	}
	public void DrawECGGird(Canvas canvas)//绘制栅格
	{
		Paint mPaint = new Paint();//初始化一个画笔
		mPaint.setStyle(Paint.Style.STROKE);//设置画笔风格为画线
		mPaint.setColor(this.getResources().getColor(R.color.gridinnerline));//设置画笔颜色
		
		Paint mPaintinner = new Paint();//初始化一个画笔
		mPaintinner.setStyle(Paint.Style.STROKE);//设置画笔风格为画线
		mPaintinner.setColor(this.getResources().getColor(R.color.gridline));//设置画笔颜色
		
		
		
		// Column count uses ECGShowViewSix2list.WidgetX rather than this view's width, while rows
		// and vertical lines stop 300 px above the bottom.
		int xGridCount = (int) ((ECGShowViewSix2list.WidgetX)/pint);
		int yGridCount = (int) ((height - 300)/pint);//栅格数

		for(int i = 0; i < xGridCount; i ++)
		{
			if(i%5 == 0)//每五个格子换一种颜色
			{
				// Index 0 is skipped because the rounded border drawn at x and y of 5 covers that
				// edge.
				if(i!=0)
					canvas.drawLine(startX+i*pint, startY,startX+i*pint,(float) (height - 300), mPaintinner);//绘制竖向线条，即列间隔	
			}
			else
			{
				canvas.drawLine(startX+i*pint, startY,startX+i*pint,(float) (height - 300), mPaint);//绘制竖向线条，即列间隔	
			}
		}
		for(int i = 0; i < yGridCount; i ++)
		{
			if(i%5 == 0)//每五个格子换一种颜色
			{
				if(i!=0)
					canvas.drawLine(startX, startY+i*pint,width - 5, startY+i*pint, mPaintinner);//绘制横向线条，即行间隔	
			}
			else
			{
				canvas.drawLine(startX, startY+i*pint,width - 5, startY+i*pint, mPaint);//绘制横向线条，即行间隔	
			}
		}
		// Border drawn last so it sits over the grid lines.
		mPaintinner.setColor(this.getResources().getColor(R.color.gridrectline));//设置画笔颜色
		canvas.drawRoundRect(new RectF(5,5,width - 5, height - 300), 10, 10, mPaintinner);	
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Redraws on every touch event so zoom changes show at once.
		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN://设置手指按下屏幕
				touchState = SINGDOWM;
				oldX0 = event.getX();
				oldY0 = event.getY();
				return true;
			case MotionEvent.ACTION_POINTER_DOWN://设置有其他手指按下屏幕
				touchState = MUTILDOWM;
				oldX0 = event.getX(0);
				oldY0 = event.getY(0);
				oldX1 = event.getX(1);
				oldY1 = event.getY(1);
				return true;
			case MotionEvent.ACTION_UP://设置手指抬起屏幕
			case MotionEvent.ACTION_POINTER_UP://设置有一个手指抬起屏幕
				touchState = NORMAL;
				return true;
			case MotionEvent.ACTION_MOVE:
				if(touchState == SINGDOWM)
				{
					// Records the step since the previous event and moves the reference point.
					xGap = event.getX() - oldX0;
					yGap = event.getY() - oldY0;
					oldX0 = event.getX();
					oldY0 = event.getY();						
				}
				else if(touchState == MUTILDOWM)
				{
					// Compares squared finger distances, avoiding a square root; each zoom step is
					// the squared-distance change divided by VARYRAT.
					if((oldX1 - oldX0)*(oldX1 - oldX0)+(oldY1 - oldY0)*(oldY1 - oldY0)>(event.getX(1) - event.getX(0))*(event.getX(1) - event.getX(0))+(event.getY(1) - event.getY(0))*(event.getY(1) - event.getY(0)))//两个手指距离变小
					{
						// Shrinking only applies above 0.2; the clamp below then raises anything
						// under 0.3 back to 0.3.
						if(touchRat > 0.2)//比例大于0.2时才缩小
							touchRat -= ((oldX1 - oldX0)*(oldX1 - oldX0)+(oldY1 - oldY0)*(oldY1 - oldY0) - ((event.getX(1) - event.getX(0))*(event.getX(1) - event.getX(0))+(event.getY(1) - event.getY(0))*(event.getY(1) - event.getY(0))))/VARYRAT;				
					}
					else if((oldX1 - oldX0)*(oldX1 - oldX0)+(oldY1 - oldY0)*(oldY1 - oldY0)<(event.getX(1) - event.getX(0))*(event.getX(1) - event.getX(0))+(event.getY(1) - event.getY(0))*(event.getY(1) - event.getY(0)))//两个手指距离变大
					{
						touchRat += ((event.getX(1) - event.getX(0))*(event.getX(1) - event.getX(0))+(event.getY(1) - event.getY(0))*(event.getY(1) - event.getY(0)) - ((oldX1 - oldX0)*(oldX1 - oldX0)+(oldY1 - oldY0)*(oldY1 - oldY0)))/VARYRAT;
					}
					// References update after every move so each step measures only the change
					// since the last event.
					oldX0 = event.getX(0);
					oldY0 = event.getY(0);
					oldX1 = event.getX(1);
					oldY1 = event.getY(1);	
					if(touchRat > 3.1)
						touchRat = (float) 3.1;
					if(touchRat < 0.3)
						touchRat = (float) 0.3;
				}
				return true;
			default:
				break;
		}
		// Actions not handled above go to the default View handling.
		return super.onTouchEvent(event);
	}
}

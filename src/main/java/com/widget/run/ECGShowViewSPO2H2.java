/*
 * Draws a horizontally scrollable SPO2 waveform over a grid. setData supplies the integer samples,
 * and each onDraw paints the grid, the "SPO2" label and a polyline of length consecutive samples
 * starting at indexnum. Dragging shifts indexnum by whole steps, and releasing starts a background
 * thread that keeps shifting it in shrinking steps. Both report the position as a per-mille value
 * to the static gHandActivity handler as message 15, while a per-mille value arriving on the
 * internal handler repositions the window through Init. indexnum, lengthnum and mIndexbase are
 * written both by the UI thread and by the slide thread.
 */
package com.widget.run;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;

import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGShowViewSPO2H2 extends ECGviewBase {


	/**
	 * Receives the message-15 progress updates; Message.obtain accepts it while still null.
	 */
	public static Handler gHandActivity = null ;

	private float startX = 10;						// 画刻度线等的起始坐标
	private float startY = 10;
	public float WidgetX = 0;					// 该视图的宽，高
	public float WidgetY = 0;
	private float Height = 0 ;			// 画布的高度

	private Context mContext;

	private int w=0, h=0;   // 该视图的宽，高

	private float mInt_baseLine = 0.0f;


	/**
	 * Number of vertical grid lines drawn, each gGirdSize apart.
	 */
	private int PNUM = 100;         // 界面上画线的个数
	private int max=0,maxl=0;
	private Path path = new Path();

	private List<Float> mList_data = new  ArrayList<Float>();
	private List<Float> mList_data2 = new  ArrayList<Float>();
	private List<Integer> mList_Data ;
	private List<Integer> mList_data1 = new  ArrayList<Integer>();

	public static final   int          ECGDATA2_SPEED = 11;

	private float mF_yStart = 0f;
	private float mF_Xmax = JalsaNorData.gGirdSize*100;

	private int mI_LengthMax = 200;
	public int  mInt_index = 0;
	private float mFloat_X = 0;
	/**
	 * Horizontal pixels between adjacent samples; with a grid size of 20 this is 20/4*5 = 25, so
	 * onDraw's length is 2000/25 = 80 samples per screen.
	 */
	private float xoffset = JalsaNorData.gGirdSize/4*5;    // 一个宫格的特定像素值
	/**
	 * Sample value drawn at mid-height; DrawECGLine maps a sample v to (yscale - v)*2 + Height/2.
	 */
	private float yscale = 2000*2;				// 计算y方向的缩放系数
	private float mF_oldx = 10f;						// 原始的坐标，画波形时调用
	private float mF_oldy = 0f;

	private boolean mBool_yscale = true;

	private int length = 0;
	private int column = 0;

	private int pnum=0;
	private int indexnum=0;
	/**
	 * Largest start index that still leaves a full window of length samples; it is only recomputed
	 * in onDraw, so a touch before the first draw clamps indexnum against 0.
	 */
	private int lengthnum =0 ;
	private int count=0;


	private long mStartTime = 0 ;
	private long mEndTime =  0;
	private float mStartTimexGap =  0;
	private float mEndTimexGap =  0;

	private int mLineStyle = 0;

	private float mLongY = 0.0f ;
	/**
	 * Direction of the last drag or slide step; true when the finger moved left, which advances
	 * indexnum.
	 */
	private boolean mBoolLeft = true ;

	/**
	 * Divides 25 grid cells into drag steps: with grid size 20, one index step equals 20*25/10 =
	 * 50 pixels of finger travel.
	 */
	public int PNUM1 = 10 ;				// 点击屏幕移动刻度的大小		X
	/**
	 * Furthest index already reported to gHandActivity, so progress is sent only when the position
	 * passes it in the current direction.
	 */
	private int  mIndexbase =0 ;

	// 接收进度消息，按进度定位显示的起始位置
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ECGDATA2_SPEED) {
				int progress = msg.getData().getInt("progress");
				// Init expects progress on a 0 to 1000 scale, matching what the touch code sends.
				Init(progress);
			}
		}
	};

	public ECGShowViewSPO2H2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext  = context;
	}
	public ECGShowViewSPO2H2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext  =  context;

	}

	public ECGShowViewSPO2H2(Context context) {
		super(context);
		mContext  = context;

	}



	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.setLongClickable(true);
		path = new Path();

		// length must be computed before lengthnum, which subtracts it from the sample count.
		length = (int) (JalsaNorData.gGirdSize * 100 / xoffset);

		if(mList_Data != null){
			lengthnum = mList_Data.size()-length;
		}

		Inti();
		DrawECGGird(canvas);
		DrawECGText(canvas);
		DrawECGLine(canvas);
	}

	private void DrawECGText(Canvas canvas) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(3.0f);		// 画笔宽度
		paint.setTextSize(Util.dip2px(mContext, 30));
		paint.setColor(getResources().getColor(R.color.green));		// 画笔颜色
		canvas.drawText("SPO2", Util.dip2px(mContext, 20),Util.dip2px(mContext, 50),paint);
	}

	private void Inti() {
		w = this.getMeasuredWidth(); // 当前View的承载布局的宽度
		h = this.getMeasuredHeight();
		Height = h ;
	}

	public void setData(List<Integer> data_string){
		mList_Data = data_string;

	}

	private void DrawECGLine(Canvas canvas) {

		if(mList_Data != null && mList_Data.size() > 0 ) {
			if(indexnum >= 0 && indexnum + length <= mList_Data.size()){

				mF_oldx = Util.dip2px(mContext, 10);
				// Only the first point is left unclamped; later points are held within 0 to
				// Height.
				mF_oldy = (yscale -  mList_Data.get(0+indexnum)) * 2 + Height / 2;
				// Runs after the first point is computed, so a changed yscale affects only the
				// remaining points of this frame.
				getBaseValue();

				path.moveTo(mF_oldx,  mF_oldy);
				for(int i = 1; i < length; i ++ )
				{
					mF_oldy = (yscale -  mList_Data.get(i+indexnum)) * 2 + Height / 2;

					// Example: yscale 4000, Height 400: sample 3980 maps to 40+200 = 240, sample
					// 4200 maps to -200 and is clamped to 0.
					if(Height < mF_oldy) {
						mF_oldy = Height;
					}
					else if(mF_oldy < 0) {
						mF_oldy = 0;
					}

					mF_oldx = mF_oldx + xoffset;

					path.lineTo(mF_oldx, mF_oldy);
				}

				Paint paint = new Paint();
				paint.setStyle(Paint.Style.STROKE);	// 画波形

				paint.setStrokeWidth(3.0f);		// 画笔宽度
				paint.setColor(getResources().getColor(R.color.green));		// 画笔颜色

				canvas.drawPath(path, paint);
			}

		}

	}

	// 触摸响应事件
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		invalidate();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchState = SINGDOWM;
			oldY0 = event.getY();
			oldX0 = event.getX();
			mStartTime = System.currentTimeMillis();
			mStartTimexGap = event.getX();
			return true;

		case MotionEvent.ACTION_POINTER_DOWN:
			// 双指触屏事件
			touchState = MUTILDOWM;
			return true;


		case MotionEvent.ACTION_MOVE:


			// Distance from the last consumed anchor, not from the touch-down point, since oldX0
			// is advanced below.
			xGap = event.getX() - oldX0;

			Bundle mBundle = new Bundle();
			Message message1 = Message.obtain(gHandActivity, 15);


			if(lengthnum >=	indexnum && indexnum >= 0) {

				if(xGap < 0 ){
					// Both branches apply the same formula and differ only in mBoolLeft: with a
					// 50-pixel step, xGap -120 truncates to -2 and indexnum grows by 2.
					indexnum =  indexnum - (int) ((float)xGap/((float)JalsaNorData.gGirdSize*25/PNUM1));
					System.out.println(xGap+"   1");
					mBoolLeft = true;
				}
				else{
					indexnum =  indexnum - (int) ((float)xGap/((float)JalsaNorData.gGirdSize*25/PNUM1));
					System.out.println(xGap+"   2");
					mBoolLeft = false;
				}
				// Moves the anchor by whole steps only (-100 in the example), so the leftover -20
				// pixels carry into the next move event.
				oldX0 = oldX0 + (int) ((float)xGap/((float)JalsaNorData.gGirdSize*25/PNUM1)) * ((float)JalsaNorData.gGirdSize*25/PNUM1);

			}

			if(indexnum < 0 )
			{
				indexnum = 0 ;
			}
			else 	if(indexnum > lengthnum){
				indexnum = lengthnum ;
			}

			if(mBoolLeft){
				if(mIndexbase<indexnum){
					mIndexbase = indexnum  ;
					// Per-mille position: index 250 of lengthnum 1000 sends 250; with lengthnum 0
					// the float division gives NaN, which the int cast turns into 0.
					mBundle.putInt("progress", (int)(1000*(float)(indexnum)/(float)lengthnum));

					message1.setData(mBundle);
					message1.sendToTarget(); 	    	//发送消息

					System.out.println(indexnum + "   mIndex1  ");
				}
			}
			else{
				if(mIndexbase > indexnum){
					mIndexbase = indexnum  ;
					mBundle.putInt("progress", (int)(1000*(float)(indexnum)/(float)lengthnum));

					message1.setData(mBundle);
					message1.sendToTarget(); 	    	//发送消息

					System.out.println(indexnum + "   mIndex1  ");
				}
			}
			return true;

		case MotionEvent.ACTION_POINTER_UP:
			// 非主要点弹起
		case MotionEvent.ACTION_UP:
			// 主要点放开
			mEndTime = System.currentTimeMillis();
			touchState = NORMAL;	// NORMAL是指触屏后，手指松开了
			mEndTimexGap = event.getX();
			// Hands the press and release times and x positions to StartSlide, which turns them
			// into a fling speed.
			StartSlide();

			return true;
		}
		return super.onTouchEvent(event);
	}


	private void StartSlide() {
		System.out.println("StartSlide");
		System.out.println(mEndTime-mStartTime);
		new Thread() {
			public void run() {
				try {
					// A press and release within the same millisecond starts no slide.
					if (mEndTime - mStartTime <= 0) {
						return;
					}
					// Finger speed in pixels per second: moving -300 pixels in 150 ms gives -2000.
					int mLen = (int) (((float)(mEndTimexGap - mStartTimexGap)/(float)(mEndTime-mStartTime))*1000);  //  移动像素点的距离  所用时间

					// The step count is 3000 ms divided by the gesture time, 20 for a 150 ms
					// gesture; with a 100 ms sleep per step, the slide lasts about two seconds.
					for(int i=0;i<3000/(mEndTime-mStartTime);i++){
						Bundle mBundle = new Bundle();
						Message message1 = Message.obtain(gHandActivity, 15);

						if(lengthnum >=	indexnum && indexnum >= 0) {
							if(xGap < 0 ){
								// Steps decay as 1/(i+1): a speed of -2000 gives mLen/15 = -133,
								// so indexnum gains 133, then 66, then 44, and so on. The
								// direction flag comes from the last drag's xGap rather than from
								// mLen.
								indexnum =  indexnum - (int) (mLen/15/(i+1));
								System.out.println(xGap+"   11   "+mLen);
								mBoolLeft = true;
							}
							else{
								indexnum =  indexnum -  (int) (mLen/15/(i+1));
								System.out.println(xGap+"   22   "+mLen);
								mBoolLeft = false;
							}
						}

						if(indexnum < 0 )
						{
							indexnum = 0 ;
						}
						else 	if(indexnum > lengthnum){
							indexnum = lengthnum ;
						}


						if(mBoolLeft){
							if(mIndexbase<indexnum){
								mIndexbase = indexnum  ;
								mBundle.putInt("progress", (int) (1000*(float)(indexnum)/(float)lengthnum));

								message1.setData(mBundle);
								message1.sendToTarget(); 	    	//发送消息
								pnum = indexnum;
							}
						}
						else{
							if(mIndexbase > indexnum){
								mIndexbase = indexnum  ;
								mBundle.putInt("progress", (int) (1000*(float)(indexnum)/(float)lengthnum));

								message1.setData(mBundle);
								message1.sendToTarget(); 	    	//发送消息
								pnum = indexnum;
							}
						}

						// Sleeping on this worker thread paces the slide without blocking the UI
						// thread.
						sleep(100);

					}


				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}.start();

	}



	private void Init(int msg) {

		invalidate();
		// Converts per-mille back to an index and rounds odd results up: lengthnum 1000 with msg
		// 333 gives 333, then 334.
		pnum =  lengthnum*msg/1000;
		if(pnum%2 != 0)			pnum = pnum +1;
		indexnum = pnum;
		Log.e("ECGDATA2View", "mHandler   "+msg);


	}

	/**
	 * Sorts mList_data and sets yscale to the mean of the entries at positions size/2 and
	 * size/2+1; on an empty list yscale keeps its current value.
	 */
	private void getBaseValue() {


		Comparator comp = new Comparator() {
			public int compare(Object o1, Object o2) {
				Integer s1 = (Integer) o1;
				Integer s2 = (Integer) o2;
				if (s1 < s2) {
					return -1;
				} else if (s1 == s2) {
					return 0;
				} else if(s1 > s2){
					return 1;
				}
				return 0;
			}
		};

		if(mList_data != null && mList_data.size() > 0 )
		{
			Collections.sort(mList_data, comp);
			yscale = (mList_data.get(mList_data.size()/2) +  mList_data.get(mList_data.size()/2+1))/2;				// 计算y方向的缩放系数
		}
	}



	// 画网格
	private void DrawECGGird(Canvas canvas) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.gridinnerline));


		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setColor(getResources().getColor(R.color.gridline));

		Height = this.getMeasuredHeight();
		// Horizontal lines fill the measured height, stopping one cell short of it.
		int i1 = (int)(Height / JalsaNorData.gGirdSize)-1;

		WidgetX = this.getMeasuredWidth();
		startX = Util.dip2px(mContext, 10);

		// 绘制竖网格
		for(int i = 0 ; i < PNUM; i ++ ) {

			if(i%5!= 0) {
				canvas.drawLine(startX + (float)i * JalsaNorData.gGirdSize, startY, startX + (float)i * JalsaNorData.gGirdSize, Height-10, paint);
			}
			else if(i != 0) {
				canvas.drawLine(startX+(float)i * JalsaNorData.gGirdSize, startY, startX+(float)i * JalsaNorData.gGirdSize, Height-10, paint1);
			}
		}

		// 绘制横网格
		for(int i=0; i< i1; i++) {
			if(i%5!=0)
				canvas.drawLine(startX, startY+JalsaNorData.gGirdSize*i, WidgetX-Util.dip2px(mContext, 10), startY + JalsaNorData.gGirdSize * i, paint);
			else if(i!=0)
				canvas.drawLine(startX, startY+JalsaNorData.gGirdSize*i, WidgetX-Util.dip2px(mContext, 10), startY + JalsaNorData.gGirdSize * i, paint1);
		}

		// paint1 is recoloured here, so the border must be drawn after both grid loops.
		paint1.setColor(getResources().getColor(R.color.gridrectline));

		// The border is inset 10 dp on each side horizontally and runs from startY to 10 pixels
		// above the bottom.
		RectF mRectF = new RectF(Util.dip2px(mContext, 10),startY,WidgetX-Util.dip2px(mContext, 10),Height-10);



		canvas.drawRoundRect(mRectF,10,10, paint1);

	}



}

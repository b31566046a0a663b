/*
 * Draws one lead of a six-lead ECG as a fixed strip over a grid. SetECGData stores the raw bytes
 * once in a static buffer, which ECGShowViewSix2s also reads. Each 6-byte sample holds two 24-bit
 * readings, and the six leads are derived from them. The selected lead is drawn as joined segments
 * around the vertical centre. GetWidgetYSize and GetWidgetXSize set the static height and grid
 * size that drawing depends on, so they and SetECGData must run before onDraw.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

public class ECGShowViewSix2list extends ECGviewBase{
	
	/**
	 * Divisor that turns a reading's distance from the baseline, multiplied by Gain, into pixels.
	 */
	public static int BASEVALUE = 10000;
	public static float SPEED = 25;      	//走纸速度 25mm/s

	/**
	 * Copied from JalsaNorData.gGirdSize only in GetWidgetXSize, so DrawECGGird spaces its lines
	 * by 0 until that method has run.
	 */
	public static float gGirdSize; //设置一个变量用来存储网格的大小
	private Paint mPaint;

	private float startX = 5;
	private float stopX = 0;

	private float startY = 5;
	private float stopY = 0;
	
	private int mIndex = 0;;
	private float touchRat = 1;
	/**
	 * Shared with ECGShowViewSix2s, which reads this buffer in its own DrawECGLine.
	 */
	public static byte[] mData;
	/**
	 * WidgetY is set by GetWidgetYSize and WidgetX by DrawECGGird; being static, they are shared
	 * by every instance.
	 */
	public static float WidgetX,WidgetY;
	
	public static float Gain = 150;
	/**
	 * Number of samples that span 25 grid squares horizontally.
	 */
	public static int PNUM = 160;
	public static float PSIZE = 10;
	/**
	 * Cleared by the first SetECGData call with data; after that, new buffers are ignored until
	 * something sets it back to true.
	 */
	public static boolean gBoolInit = true;
	
	public static boolean  mBoolInitFilter = true;
	
	public static int[] mFilter1;
	public static int[] mFilter2;
	public static int[] mFilter3;
	public static int[] mFilter4;
	public static int[] mFilter5;
	public static int[] mFilter6;
	private float[] mSavey = new float[6];
	private float[] mSavey1 = new float[6];
	private int[] mSavey2 = new int[6];

	private int[] mSaveValue = new int[6];
	private boolean   mBoolFilter = true;
	
	private float mFirstx = 5;
	private float mFirsty = 0;
	/**
	 * Per-lead baseline, taken from the first non-zero reading of that lead and kept for later
	 * draws.
	 */
	public int[] mBaseValue = new int[6];
	
	
	public ECGShowViewSix2list(Context context) {
		super(context);
	}
	
	public ECGShowViewSix2list(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGShowViewSix2list(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
	}
	
	/**
	 * Labels indexed by mIndex, in the same order as the leads returned by GetECGCountY1.
	 */
	private String[] name = new String[]{"Ⅰ","Ⅱ","Ⅲ","AVR","AVL","AVF"};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//绘制网格
		DrawECGGird(canvas);
		
		//绘制心电图
		DrawECGLine(canvas);
		
		// The label is drawn last so it sits on top of the grid and the trace.
		DrawECGInfo(canvas);

	}

	public void SetECGData(byte[] data,int index) {
		// Only the first non-null buffer is kept, while the lead index is updated on every call.
		if (gBoolInit && data!=null) {
			gBoolInit = false;
			mData = data;
		}	
		this.mIndex = index;
	
	}
	
	/**
	 * Reads mData[n..n+2] as an unsigned little-endian 24-bit value, e.g. 0x01,0x02,0x03 gives
	 * 0x030201 = 197121; n+2 must lie inside the array.
	 */
	public int bytetoint(int n){
		int a; 
		a=(int)(mData[n]&0xff)+((int)(mData[n+1]&0xff)<<8)+((int)(mData[n+2]&0xff)<<16);
		return a;
	}
	
	/**
	 * Same assembly from three separate bytes, with a as the lowest; masking with 0xff stops sign
	 * extension, so results lie in 0..16777215.
	 */
	public int btoint(byte a, byte b,byte c){
		int d ; 
		d=((int)(c&0xff)<<16)+((int)(b&0xff)<<8)+(int)(a&0xff);
		return d;
	}
	
	
	public void DrawECGInfo(Canvas canvas){
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLUE);
		p.setAntiAlias(true);
		p.setTextSize(50);
		// mIndex must be 0..5 or the array lookup throws.
		canvas.drawText(name[mIndex],10,50,p);
		
	}
	
	public void DrawECGLine(Canvas canvas) {
		
		Paint linePaint = new Paint();
		linePaint.setColor(Color.BLUE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);//设置抗锯齿
		// 绘制心电图 线

		mFirstx = startX;
		// The trace starts at the left margin on the vertical centre, which stands for the
		// baseline.
		mFirsty = WidgetY/2;
		float xsize = 0;
		 // Pixels per sample, e.g. a 16 px square with PNUM 160 gives 16*25/160 = 2.5 px.
		 xsize = ((float)JalsaNorData.gGirdSize *25/PNUM  );
		 int[] result;
		
		// 每个采样占6字节，两个导联各3字节
		for (int i = 0; i < mData.length/6; i++) {
			
			// Bytes 0–2 of sample i hold the first reading and bytes 3–5 the second; all six leads
			// are derived, but only result[mIndex] is drawn.
			result = GetECGCountY1(btoint(mData[6*i],mData[6*i+1],mData[6*i+2]),btoint(mData[6*i+3],mData[6*i+4],mData[6*i+5]));
		
			// A baseline of 0 counts as unset, so a reading that is itself 0 leaves it unset and
			// the next sample is tried.
			if (mBaseValue[mIndex] == 0) {
				
				mBaseValue[mIndex] = result[mIndex];
			}
			
			// Baseline minus reading, e.g. base 5000 and reading 4000 with Gain 150 give
			// 1000*150/10000 = 15, drawn 15 px below centre.
			float value = (mBaseValue[mIndex]-result[mIndex])*Gain/BASEVALUE;

			int len = 5;
			// Keeps the offset 5 px inside the top and bottom edges; with WidgetY 800 it is
			// limited to -395..395.
			if (value<((float)0 - (float)WidgetY/2+len)) {
				value = (float) (0-(float)WidgetY/2+len);
			}
			
			else if (value>((float)WidgetY/2-len)) {
				value = (float) ((float)WidgetY/2-len);
			}
		
			// Each segment joins the previous point to the new one; mFirsty carries the last y
			// between iterations.
			canvas.drawLine(mFirstx,mFirsty,mFirstx+xsize,value+WidgetY/2,linePaint);
			
			mFirstx += xsize;
			mFirsty = value+WidgetY/2;
		}
		

	}
	

// 由I、II导联计算其余四个导联
public int[] GetECGCountY1(int a,int b){
	
	// Integer division truncates toward zero; e.g. I=100 and II=300 give III=200, AVR=-200,
	// AVL=(100-200)/2=-50 and AVF=(300+200)/2=250.
	int[] result = new int[6];
	
	result[0] = a;
	result[1] = b;
	result[2] = b - a;
	
	 result[3] = -(result[0]+result[1])/2;
	 result[4] = (result[0]-result[2])/2;
	 result[5] = (result[1]+result[2])/2;
	
	return result;
}
	
	public float GetWidgetXSize(int size){
		gGirdSize = JalsaNorData.gGirdSize;
		float xsize = ((float)JalsaNorData.gGirdSize *25/PNUM  );
		// length/6 is integer division, so a trailing partial sample is ignored; 20 px are added
		// past the last sample.
		float value =  mData.length/6*xsize;
		return value + 20;
	}

public float GetWidgetYSize(int size){
	// Fifty grid squares tall, stored in the static WidgetY that DrawECGLine and DrawECGGird read.
	WidgetY = JalsaNorData.gGirdSize *50;
	return WidgetY;
}

	public void DrawECGGird(Canvas canvas) {
		System.out.println("DrawECGGird");
		Paint innerLine = new Paint();
		innerLine.setStyle(Paint.Style.STROKE);
		
		innerLine.setColor(getResources().getColor(R.color.gridinnerline));

		Paint outerLine = new Paint();
		outerLine.setStyle(Paint.Style.STROKE);
		outerLine.setColor(getResources().getColor(R.color.gridline));
		
		float size = mData.length/6;
		
		int gridX = (int) (size/((float)JalsaNorData.gGirdSize*25/PNUM)) + 1;//每列所需格子数
		WidgetX = gridX*gGirdSize;
		
		for (int i = 0; i < gridX; i++) {
			// Every fifth line uses the gridline colour and the rest use gridinnerline; index 0 is
			// skipped because the rounded border is drawn there.
			if (i%5 == 0) {
					// 每隔5个方格,画实线
					if (i != 0) {
						canvas.drawLine(startX+ gGirdSize * i, startY, startX+ gGirdSize * i, WidgetY+5, outerLine);
						
					
					}
				
			} 
			else {
				canvas.drawLine(startX+ gGirdSize * i, startY, startX+ gGirdSize * i, WidgetY+5, innerLine);
			}
			
		}
		int count;
		// The row count is fixed and does not follow WidgetY.
		count = 81; // 横向格线数
		
		for (int i = 0; i < count; i++) {
			if (i%5 == 0) {
					// Among the fifth lines, indices 0 and 80 are not drawn.
					if (i != 0 && i!= count-1) {
						canvas.drawLine(startX, startY+ gGirdSize * i, WidgetX+5, startY+ gGirdSize * i, outerLine);
					}
			
			} else {
				canvas.drawLine(startX, startY+ gGirdSize * i, WidgetX+5, startY+ gGirdSize * i, innerLine);
				
			}
		}
		
		// The border is drawn last, reusing outerLine with the gridrectline colour, so it lies
		// over the line ends.
		outerLine.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(startX, startY, WidgetX + 10, WidgetY + startY), 10, 10,
				outerLine);

	
	}


	/**
	 * 根据屏幕分辨率将长度从mm转换为pix
	 */
	protected float getXFromMM(float mm) {
		// 25.4 mm per inch times xdpi pixels per inch, e.g. 10 mm at 254 dpi gives 100 px.
		return (float) (mm * xdpi / 25.4);
	}
	/**
	 * 根据屏幕分辨率将长度从mm转换为pix
	 */
	protected float getYFromMM(float mm) {
		return (float) (mm * xdpi / 25.4);
	}
	 
}

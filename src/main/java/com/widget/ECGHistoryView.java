/*
 * Renders one ECG lead from a recording on a millimetre-style grid. SetECGData stores the
 * interleaved byte buffer once, decodes two channels into mFilter1 and mFilter2 and hands them to
 * BLFilter with mFilter3 and mFilter4. DrawECGLine subtracts those arrays (offset by 300 samples),
 * derives the other four leads from the two channels and plots the chosen one against a median
 * baseline. Most state is static and shared by every instance, so SetECGData must run before
 * GetWidgetXSize or DrawECGLine, which read the mFilter arrays.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.data.JalsaNorData;
import com.data.filter;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 心电显示控件
 *
 */
public class ECGHistoryView extends ECGviewBase {
	private Paint mPaint;

	public ECGHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ECGHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGHistoryView(Context context) {
		super(context);
	}

	/**
	 * The grid is drawn first so the lead label lands on top of it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DrawECGGird(canvas);
		DrawECGInfo(canvas);
	
	}

	
	public static float WidgetX = 0;
	public static float WidgetY = 0;

	/**
	 * Gain scales the vertical deflection in DrawECGLine together with BASEVALUE.
	 */
	public static float SPEED = 25f;// 速度  25mm/s
	public static float Gain = 150f;// 增益

	public static int BASEVALUE = 10000; 
	public static int PNUM = 160;	//分辨率
	public static float PSIZE = 10; //单个像素的大小
	public static float gGirdSize =0;; //单个小格子的大小

	private float startX = 5;
	private float stopX = 0;
	private float startY = 5;
	private float stopY = 0;	
	private int mIndex = 0;
	private byte[] mData = null;
	private float touchRat =1.0f;

	/**
	 * mSaveValue holds the current sample's six lead values and is overwritten by GetECGCountY and
	 * GetECGCountY2.
	 */
	private float savey[] = new float[]{0,0,0,0,0,0};
	private float savey1[] = new float[]{0,0,0,0,0,0};
	private int savey2[] = new int[]{0,0,0,0,0,0};
	private int mSaveValue[] = new int[]{0,0,0,0,0,0};

	private boolean mBoolFilter = true;
	public static boolean gBoolInit = true;

	private String name[] = new String[]{"Ⅰ","Ⅱ","Ⅲ","AVR","AVL","AVF"};

	public static int[] mFilter1;
	public static int[] mFilter2;
	public static int[] mFilter3;
	public static int[] mFilter4;
	public static int[] mFilter5;
	public static int[] mFilter6;

	public static boolean mBoolInitFilter= true;

	/**
	 * Because gBoolInit is static, only the first call in the process stores data and filters it;
	 * later calls only change which lead mIndex selects (0 to 5).
	 */
	public void SetECGData(byte[] data,int index) {
		
		if(gBoolInit){
			gBoolInit = false;
			mData = data;	
			setEcgFilter();
		}
		mIndex = index;
	}

	/**
	 * 
	 * 设置数据滤波
	 *
	 */
	public void setEcgFilter() {
		// Each 6-byte frame holds two 3-byte channels, so mData's length must be a multiple of 6
		// or bytetoint reads past the end.
		mFilter1 = new int[mData.length / 6];
		mFilter2 = new int[mData.length / 6];
		mFilter3 = new int[mData.length / 6];
		mFilter4 = new int[mData.length / 6];
		
		for (int i = 0; i < mData.length; i += 6) {
			GetECGCountY(i);
			mFilter1[i / 6] = mSaveValue[0];
			mFilter2[i / 6] = mSaveValue[1];
		}

		filter mFil = new filter();
		mFil.BLFilter(mFilter1, mFilter1.length, mFilter3, 20);
		mFil.BLFilter(mFilter2, mFilter2.length, mFilter4, 20);
		
		mBoolFilter =false;
	}

	public void GetECGCountY(int position) {	
		mSaveValue[0] = bytetoint(position); //第一通道
		mSaveValue[1] = bytetoint(position+3); //第二通道		
	}

	/**
	 * Masking with 0xFF stops sign extension of Java's signed bytes; e.g. bytes 0x10, 0x27, 0x00
	 * give 16 + (0x27 << 8) = 10000.
	 */
	public int bytetoint(int position){
		int tempAD=0;		
		tempAD=(( (int)mData[position]) &0x000000FF) + (((((int)mData[position+1]) &0x000000FF)) << 8 ) +
				((((int)mData[position+2]) &0x000000FF) << 16) ;
		return tempAD;
	}
	
	public  int[] mBaseValue =new int[6];
	/**
	 * 
	 * 计算坐标系的原点坐标
	 *
	 * @param base1
	 * @param base2
	 * @return  int[]
	 */
	public int[] GetECGCountY3(int base1,int base2) {	

		mBaseValue[0] = base1; //第一通道
		mBaseValue[1] = base2;//第二通道 
		
		// Integer division truncates; e.g. I=100, II=300 gives III=200, aVR=-200, aVL=-50,
		// aVF=250.
		mBaseValue[2] = mBaseValue[1] - mBaseValue[0];   //III通道
		mBaseValue[3] = - (mBaseValue[0] + mBaseValue[1])/2; //aVR通道
		mBaseValue[4] = (mBaseValue[0] - mBaseValue[2])/2; //aVL通道
		mBaseValue[5] = (mBaseValue[1] + mBaseValue[2])/2; //aVF通道

		return mBaseValue;
	}
	
	/**
	 * 
	 * 计算两通道去除基线后的差值并排序
	 *
	 * @param d1
	 * @param d2
	 * @param d3
	 * @param d4
	 */
	public void GetECGCountY4(int[] d1,int[] d2, int[] d3, int [] d4) {	
		
		// d1 must be longer than 882 samples; the 582 and 882 offsets keep i+882 within
		// d1.length-1.
		mFilter5 = new int[d1.length-882];
		mFilter6 = new int[d1.length-882];

		for(int i=0;i<mFilter5.length;i++){
			mFilter5[i] =  d1[i+582] - d2[i+882] ;
			mFilter6[i] =  d3[i+582] - d4[i+882] ;
		} 
		int temp =0;
		int len =mFilter5.length;
		
		// Bubble sort orders each difference array ascending on its own, so element length/2 is
		// later used as the median baseline.
		for(int i=0;i<len;i++){	
			for(int j=mFilter5.length-1;j>i;j--){
				if(mFilter5[j] < mFilter5[j-1]){
					temp =mFilter5[j-1];
					mFilter5[j-1] =mFilter5[j];
					mFilter5[j] =temp;
				}	
				if(mFilter6[j] < mFilter6[j-1]){
					temp =mFilter6[j-1];
					mFilter6[j-1] =mFilter6[j];
					mFilter6[j] =temp;
				}	
			}
		}
		
		Log.e("            ", "           ");
	}
	
	/**
	 * 
	 * 依据坐标系的原点坐标求通道值
	 *
	 * @param base1
	 * @param base2
	 * @return  int[]
	 */
	public int[] GetECGCountY2(int base1,int base2) {	

		mSaveValue[0] = base1; //第一通道
		mSaveValue[1] = base2;//第二通道 
		
		mSaveValue[2] = mSaveValue[1] - mSaveValue[0]; //III通道
		mSaveValue[3] = - (mSaveValue[0] + mSaveValue[1])/2; //aVR通道
		mSaveValue[4] = (mSaveValue[0] - mSaveValue[2])/2; //aVL通道
		mSaveValue[5] = (mSaveValue[1] + mSaveValue[2])/2; //aVF通道

		return mSaveValue;
	}
	
	
	
	/**
	 * 
	 * 绘制导联名称
	 *
	 * @param canvas
	 */
	public void DrawECGInfo(Canvas canvas) {
		Paint paint1 = new Paint();
		paint1.setStyle(Style.STROKE);
		paint1.setColor(Color.BLUE);
		paint1.setAntiAlias(true);
		paint1.setTextSize(50);		
		// name[mIndex] throws unless mIndex is between 0 and 5.
		canvas.drawText(name[mIndex],10,50, paint1);
	}

	/**
	 * 
	 * 绘制心电波形
	 *
	 * @param canvas
	 */
	public void DrawECGLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true); //抗锯齿
		
		
		float speed = 25f;  /*速度*/	
		// Pixels per sample; e.g. gGirdSize 16 gives 25*16/160 = 2.5.
		float px = speed*gGirdSize/PNUM ;		
		int dnum =(int)(mFilter3.length-882);
		// The trace is split into paths of about 500 pixels each; 1000 samples at 2.5 px need
		// 1000*2.5/500+1 = 6 paths.
		int count = (int) (dnum*px /500 + 1);
		float y = 0;
		float x = 0;

		// 每段路径宽度约500像素
		ArrayList<HashMap<String, Path>> list = new ArrayList<HashMap<String,Path>>();
		for(int i=0; i< count; i++) {
			Path mPath = new Path();
			HashMap map = new HashMap();
			map.put("path", mPath);
			list.add(map);
		}
		Path path0 = new Path();
		
		int k = 1;
		int m = 0;
		/* 设置基线值 */
		if (mBoolInitFilter) {
			GetECGCountY4(mFilter1, mFilter3, mFilter2,
					mFilter4);
			mBoolInitFilter = false;
		}
		GetECGCountY3(mFilter5[mFilter5.length/2],mFilter6[mFilter6.length/2]) ;
		for (int i = 1; i < mFilter3.length-900; i++) {	
			x = px * i;	
			
			GetECGCountY2(mFilter1[i+582]-mFilter3[i+882], mFilter2[i+582]-mFilter4[i+882]);
			// A value 1000 above baseline gives -1000*150/10000 = -15, so it plots 15 px above the
			// vertical centre, since canvas y grows downward.
			y = (mBaseValue[mIndex] - mSaveValue[mIndex]) * Gain 		
			/BASEVALUE;
			
			// Each new path starts with moveTo at the previous x so consecutive segments join.
			if(1==k){
				((Path)((HashMap)list.get(m)).get("path")).moveTo(mFirstx, y + WidgetY/2);
				k =0;
			}else{					
				((Path)((HashMap)list.get(m)).get("path")).lineTo(x, y + WidgetY/2);
			}		
			mFirstx = x;
			if(x > (m+1)*500){
				k=1;
				m++;
			}		
		}
		for(int i = 0; i < list.size(); i++){
			canvas.drawPath(((Path)((HashMap)list.get(i)).get("path")), paint);
		}	
	}
	private float mFirstx = 0;
	public float  GetWidgetXSize(int width){
		 // width/75 is integer division; width 1200 gives 16.
		 gGirdSize =  width/75;
		// Sample count is truncated to whole 160-sample blocks; e.g. 16882 samples give
		// 100*400+150 = 40150 when gGirdSize is 16.
		return (mFilter1.length-882)/160*(gGirdSize*25f)+150f ;
	}
	
	public float  GetWidgetYSize(int height){
		WidgetY = JalsaNorData.gGirdSize*60;
		return WidgetY ;
	}

	public  void DrawECGGird(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(getResources().getColor(R.color.gridinnerline));
		Paint paint1 = new Paint();
		paint1.setStyle(Style.STROKE);
		paint1.setColor(getResources().getColor(R.color.gridline));

		WidgetX = 100*JalsaNorData.gGirdSize;
		WidgetY = 60*JalsaNorData.gGirdSize;
		for (int i = 0; i < 100; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY,
						startX + JalsaNorData.gGirdSize * i, startY
						+ WidgetY , paint);
			} else {
				if (i != 0) {
					canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY,
							startX + JalsaNorData.gGirdSize * i, startY
							+ WidgetY , paint1);	
				}
			}
		}

		for (int i = 0; i < 60; i++) {
			if (i % 5 != 0) {
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, startX
						+ WidgetX, startY + JalsaNorData.gGirdSize * i, paint);
			} else {
				if (i != 0 && i != 80) {
					canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, startX
							+ WidgetX, startY + JalsaNorData.gGirdSize * i, paint1);	
				}
			}
		}

		paint1.setColor(getResources().getColor(R.color.gridrectline));
		RectF mRectF = new RectF(5,5,WidgetX+10,WidgetY+5);
		canvas.drawRoundRect(mRectF, 10, 10, paint1);

	}

	protected float getXFromMM(float mm) { // mm单位转像素
		// Converts millimetres to pixels with 25.4 mm per inch and xdpi dots per inch.
		return (float) (mm * xdpi / 25.4);
	}

	protected float getYFromMM(float mm) { // mm单位转像素
		return (float) (mm * xdpi / 25.4);
	}

}

/*
 * Draws a paper-style ECG grid and one trace from raw two-byte samples inside an Android view. On
 * each onDraw, Inti resets the pen x to 10 and the width to JalsaNorData.xdpi, DrawECGGird draws
 * the grid, then DrawECGLine walks the array given to setData, turns each byte pair into an int
 * with btoint and passes it to setLineValue. Early samples draw a flat line, and later ones are
 * plotted against a baseline. When x passes the right edge, the trace wraps to a row 30 grid
 * squares lower and the baseline becomes the median of the values seen so far.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.ByteToInt;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGShowViewSmp extends ECGviewBase{
	/**
	 * Static, so the pen x position is shared by every instance of this view.
	 */
	private static float gX1 = 10;//显示开始的位置
	/**
	 * Number of samples spread across 25 grid squares; with a 10 px square each sample advances x
	 * by 250 / 160 = 1.5625 px.
	 */
	public static int PNUM = 160;
	private float mGirdSize = 0;
    private float startX = 10;
    private float stopX = 0;
    private float startY = 10;
    private float stopY = 0;
    public float WidgetX = 0;//控件的宽度
    public float WidgetY = 0;//控件的高度
	protected final int GRADE=1060;
    private static int mIndex = 0;
	public int index = 0;
	private byte[] mData = null;
	private float mSaveValue = 0;
	private int mSaveBase = 0;
	private boolean bSaveBase = true;
	private float mX1 = 10;
	private List<Integer> mIntdesc = new ArrayList<Integer>();
	private Path path=new Path();   
	private List<Integer> mInt = new ArrayList<Integer>();
	private List<Integer> mInt1 = new ArrayList<Integer>();
	private int mSavey1 = 0;
	public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
	private int mDataIndex = 0;
	private float Height = 0;
	private int mDataIndex1 = 0;
	protected static int gIndex;
	private boolean mBoolDraw = true;
	private boolean mBoolDraw1 = true;
	private ByteToInt btoi = new ByteToInt();
	Paint paint;
	private static float[] gX=new float[]{10,10,10,10,10,10};//显示开始的位置
	private int column = 0;
	private float mHeight = 0;
	public ECGShowViewSmp(Context context)
	{
		super(context);
	}
	public ECGShowViewSmp(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public ECGShowViewSmp(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	private void Inti()
	{
		gX1 = 10;
		WidgetX = JalsaNorData.xdpi;
		
	}
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Inti();
		DrawECGGird(canvas);
		DrawECGLine(canvas);
		System.out.println("onDraw-------------------------------onDraw");
	}
	/**
	 * A null array leaves the previously stored data in place.
	 */
	public void setData(byte[] _data)
	{
		mIndex = 0;
		if(_data != null)
		{
			mData = _data;
		}
	}
	/**
	 * column sets the grid height in squares, so with its default of 0 no horizontal lines are
	 * drawn and the frame collapses.
	 */
	public void setcolumn(int _column)
	{
		column = _column;
		this.setMinimumWidth((int)WidgetX);
        this.setMinimumHeight((int)(JalsaNorData.gGirdSize * column));
	}
	/**
	 * Example with start 10 and height 50: state[2] = 40, state[3] = -30, state[4] = -15, state[5]
	 * = 45.
	 */
	public int[] GetECGCountY(int start, int height)
	{
		int[] state = new int[6];
		state[0] = start;
		state[1] = height;
		state[2] = state[1] - state[0];
		state[3] = - (state[0] + (state[1])) / 2;
		state[4] = (state[0] - (state[2])) / 2;
		state[5] = (state[1] + (state[2])) / 2;//Y轴往下偏移
		return state;
	}

	public void setData(int str) {
		this.mIndex = str;
	}

	private void DrawECGGird(Canvas canvas)
    {
		System.out.println("DrawECGGird-------------------------------DrawECGGird");
		Paint mp = new Paint();
		mp.setStyle(Paint.Style.STROKE);  
		mp.setColor(getResources().getColor(R.color.gridinnerline));
		Paint mp1 = new Paint();
		mp1.setStyle(Paint.Style.STROKE);  
		mp1.setColor(getResources().getColor(R.color.gridline));
		//绘制竖线
		WidgetY = column * JalsaNorData.gGirdSize;
		for (int i = 0; i < 100; i++)
        {
              if (i % 5 != 0)
              {
            	  canvas.drawLine(startX + i * JalsaNorData.gGirdSize, startY, startX + i * JalsaNorData.gGirdSize, WidgetY - 10, mp);
              }
              else
              {
            	  if (i != 0)
            	  {
            		  canvas.drawLine(startX + i * JalsaNorData.gGirdSize, startY, startX + i * JalsaNorData.gGirdSize, WidgetY - 10, mp1);
            	  }
              }
        }
              //绘制横线
		for (int i = 0; i < column; i++)
        {
              if (i % 5 != 0)
              {
            	  canvas.drawLine(startX, startY +  i * JalsaNorData.gGirdSize, WidgetX - 10, startY +  i * JalsaNorData.gGirdSize, mp);
              }
              else
              {
            	  if (i != 0)
            	  {
            		  canvas.drawLine(startX, startY +  i * JalsaNorData.gGirdSize, WidgetX - 10, startY +  i * JalsaNorData.gGirdSize, mp1);
            	  }
              }
        }
		mp1.setColor(getResources().getColor(R.color.gridrectline));
		RectF rectf1 = new RectF(startX, startY, WidgetX - 10, WidgetY - 10);
		canvas.drawRoundRect(rectf1, 10, 10, mp1); 
    }
	private void DrawECGLine(Canvas canvas)
    {
		// The canvas is kept in cs because ECGDrawXY3 and ECGDrawXY4 draw through it.
		cs = canvas;
		System.out.println("DrawECGLine-------------------------------DrawECGLine");
		{
			if (mData!=null && mData.length > 0)
			{
				mBoolDraw = false;
				mInt.clear();
				mIntdesc.clear();
				mDataIndex1 = 0;
				mSaveBase = 0;
				paint = new Paint();  
				paint.setStyle(Paint.Style.STROKE);  
				paint.setStrokeWidth(3);
				paint.setColor(getResources().getColor(R.color.blue2));
				// The first row is centred 15 grid squares down, and each wrap adds 30 more.
				mHeight = JalsaNorData.gGirdSize * 15;
				// Each step reads mData[i + 1], so the array is expected to have an even length.
				for (int i = 0; i < mData.length; i += 2)
				{
					if (gX1 > (JalsaNorData.xdpi - 20))
					{
						gX1 = 10;
						mX1 = 10;
						// mIntdesc is not cleared between rows, so each new baseline uses every
						// value collected in this draw.
						if (mIntdesc.size() > 0)
						{
							setBaseValue();
						}
						mHeight += (JalsaNorData.gGirdSize * 30);
					}
					setLineValue(btoint(mData[i],mData[i + 1]), i);
				}
				//体付け加え
				paint.setStyle(Paint.Style.STROKE);  
				paint.setStyle(Paint.Style.FILL_AND_STROKE);  
			}
		}
    }
	private void setBaseValue()
	{
		Comparator comp = new Comparator(){
            public int compare(Object o1, Object o2) {

                Integer s1 = (Integer) o1;
                Integer s2 = (Integer) o2;
                if (s1  < s2)
                    return -1;
                if (s1 == s2)
                    return 0;
                if (s1 > s2)
                    return 1; 
                return 0;       
            }
        };
        //对源LIST进行排序
        Collections.sort(mIntdesc, comp);
        // After the ascending sort this averages the two middle entries; with 4 values it averages
        // indices 1 and 2.
        mSaveBase = (mIntdesc.get((mIntdesc.size() - 1) / 2) + mIntdesc.get((mIntdesc.size() - 1) / 2 + 1)) / 2;
	}
	private void setLineValue(int str, int mnumber)
	{
		float testNum = JalsaNorData.gGirdSize * 25 / PNUM;
		// mnumber is a byte offset, so 1770 is sample 885; before it, offsets above 604 only feed
		// fl.BLFilterRTCH1 and the trace stays flat.
		if (mnumber < 1770)
		{
			if (mnumber > 604)
			{
				mInt.add(str);
				mSavey1 = fl.BLFilterRTCH1((int)str,0);
			}
			// Java evaluates arguments left to right, so the first is the old x and the second the
			// x advanced by one step.
			ECGDrawXY3(gX1, gX1+=testNum);
		}
		else
		{
			mInt.add(str);
			mSavey1 = fl.BLFilterRTCH1((int)str,0);
			if (mSaveBase == 0) 
			{
				// The first plotted value sets the baseline, so the trace starts on its row
				// centre.
				mSaveBase = str - mSavey1;
			}
			// When offset 1770 is reached, mInt already holds the 582 samples from offsets 606 to
			// 1768, so mInt.get(mDataIndex1) lags str by that many entries.
			mIntdesc.add(mInt.get(mDataIndex1) - mSavey1);
			ECGDrawXY4(gX1,gX1+=testNum,(int)mInt.get(mDataIndex1) - mSavey1,0);
			mDataIndex1++;
		}
	}
	private Canvas cs = null;
	protected void ECGDrawXY3(float startX, float stopX)
	{
		cs.drawLine(startX, mHeight, stopX, mHeight, paint);
	}
	private void ECGDrawXY4(float startX, float stopX, int Y1, int mHeight)
	{
		// The field this.mHeight, not the parameter, gives the row centre; the offset from the
		// baseline is scaled by GAIN / GRADE.
		float testNum = (Y1 - mSaveBase) * GAIN / GRADE + this.mHeight;
		// Each segment starts at the previous y stored in mSaveValue, so consecutive samples join
		// into one line.
		cs.drawLine(startX, mSaveValue, stopX,  testNum , paint);
		mSaveValue = testNum;
	}
	/**
	 * 两个字节转换为int
	 */
	public int btoint(byte b1, byte b2) {
		int result = 0;
		// b2 is the high byte and b1 the low byte; b1 = 0x34 and b2 = 0x12 give 0x1234 = 4660,
		// always in 0 to 65535.
		result = (result | (b2 & 0xFF)) << 8;
		result = (result | (b1 & 0xFF));
		return result;
	}
}

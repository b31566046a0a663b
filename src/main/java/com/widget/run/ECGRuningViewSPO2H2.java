/*
 * Draws a grid and a line trace that runs from left to right. onDraw paints the grid, then appends
 * each value from the converter's mList_data array to a Path kept between frames, and strokes the
 * path. Samples are centred on yscale. yscale starts at half the view height and is replaced by a
 * middle value of the collected samples once 60 have arrived, and again at each wrap if more than
 * 60 were gathered. When the step count passes the grid width, the path is cleared and drawing
 * restarts at the left edge. A frame counter string is also drawn each frame.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.ByteToIntSPO2H;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGRuningViewSPO2H2 extends ECGviewBase implements ByteToIntSPO2H.Listener {

	public ECGRuningViewSPO2H2(Context context) {
		super(context);
		this.mContext = context;
	}

	public ECGRuningViewSPO2H2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ECGRuningViewSPO2H2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
  
	/**
	 * The grid is drawn before the trace so the line lies on top of it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.setLongClickable(true);
		
		Inti();
		
		// Horizontal step per sample. With gGirdSize 8 this is 2 * 5.3 = 10.6 pixels.
		xoffset = (float) ((JalsaNorData.gGirdSize / 4) * 5.3);
		// While the flag is set, the centre value follows half the view height. Once getBaseValue
		// has run on 60 samples the flag is cleared and the computed value is kept.
		if(mBool_yscale) yscale = (h/2);
		
		
		DrawECGGird(canvas);
		
		DrawECGLine(canvas);
	}
	
	
	private float startX = 10;
	private float startY = 10;
	public float WidgetX = 0;
	public float WidgetY = 0;
	private float Height = 0;
 
	/**
	 * Starts as this view's own instance. setbtiListener replaces it with the shared converter and
	 * registers this view for its change callbacks.
	 */
	private ByteToIntSPO2H btoi = new ByteToIntSPO2H();
	private int w = 0;
	private int h = 0;
	private float mInt_baseLine = 0;
    private int PNUM = 100;
    private int max = 0;
    private int maxl = 0;
    private  Path path = new Path();
    private Context mContext;
    
    private List<Float> mList_data = new ArrayList<Float>();
    private List<Float> mList_data2 = new ArrayList<Float>();
    private List<Integer> mList_data1 = new ArrayList<Integer>();
    
    private float mF_yStart = 0;
    
    public int mInt_index = 0;//当前像素位置
    private float mFloat_X = 0;
    
    private float xoffset = 0;
    private float yscale = 4000;
    private float mF_oldx = 10;
    private float mF_oldy = 0;
    private boolean mBool_yscale = true;
    private int mInt_coutdb = 0;
    private int mInt_coutdb1 = 0;
    
	/**
	 * Reads the measured size on every frame. Height is the range that sample y values are clamped
	 * to.
	 */
	private void Inti()
	{
		Height = h = getMeasuredHeight();
	    w = getMeasuredWidth();
 
	}
	
	
	/**
	 * Text and counter that DrawECGText extends by one number each frame.
	 */
	private String msrc = "";
	private int mint = 0;
	
	private void DrawECGLine(Canvas canvas)
	{  
        if (btoi!=null) { 
        if(btoi.mList_data!=null)
        {
        	// restart the trace at the left edge once it runs past the grid width
        	if(mInt_index == 0||mInt_index>JalsaNorData.gGirdSize *100/xoffset)
        	{
        		// Example of the wrap: with gGirdSize 8 and a step of 10.6, 800 / 10.6 is about
        		// 75.5, so the trace restarts once the index reaches 76. x returns to 10dp, the
        		// grid's left edge. The index becomes 1, not 0, so the first branch of the test
        		// does not fire again on the next frame.
        		mF_oldx = Util.dip2px(mContext, 10);
        		path.rewind();
        		
        		mInt_index = 1;
        		
        		// Recomputing the centre from the last pass's samples and then clearing them keeps
        		// yscale tracking slow drift.
        		if(mList_data1.size()>60)
        		{
        			getBaseValue();
        			mList_data1.clear();
        		}
        		
        		
        		// The new pass begins at the last drawn height, so the trace does not jump to the
        		// top edge.
        		path.moveTo(mF_oldx, mF_oldy);
        	}
        	for (int i = 0; i < btoi.mList_data.length; i++) 
        	{ 		
        		mList_data1.add((int)btoi.mList_data[i]); 
                
                // Fires only once, when the list reaches exactly 60 samples during the first
                // collection.
                if(mList_data1.size() == 60 && mBool_yscale){mBool_yscale = false; getBaseValue();}
                	
                // A sample equal to yscale lands at mid-height, and each unit of difference moves
                // it 2 pixels, with larger values going up. Example: with Height 400, yscale 2000
                // and a sample of 2050, y is -100 + 200 = 100.
                mF_oldy = (yscale - btoi.mList_data[i])*2 + Height/2;
                
                if( Height < mF_oldy )mF_oldy = Height;
                else if( mF_oldy < 0 )mF_oldy = 0;
                
                // x advances by one step before each segment is added.
                path.lineTo(mF_oldx+=xoffset,mF_oldy);
                
                mInt_index++;
        	}
        	DrawECGText(canvas);
           
        	Paint paint = new Paint();
    		paint.setStyle(Paint.Style.STROKE);
    		paint.setStrokeWidth(3);
    		paint.setColor(this.getResources().getColor(R.color.green));
        	
        	// The whole kept path is stroked, so every frame repaints every segment of the current
        	// pass.
        	canvas.drawPath(path, paint);
        }
        }//if (btoi!=null)   
	}
	
	private void DrawECGText(Canvas canvas)
	{  
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setTextSize(Util.dip2px(mContext, 10));
		paint.setColor(this.getResources().getColor(R.color.green));
		
		// The counter counts from 0 to 39 and then starts over with an empty string. After three
		// frames the text reads " 0 1 2".
		if(mint == 40)
		{
			mint = 0;
			msrc = "";
		}
		msrc = msrc + " " + (mint++); 
		canvas.drawText(msrc, Util.dip2px(mContext, 20), Util.dip2px(mContext, 50), paint); 
	}
	
	
	@Override
	public void notifyDataChanged() {
		System.out.println("ECGRuningViewSPO2H    notifyDataChanged");
		
		invalidate();
	}
	
    public void setbtiListener(ByteToIntSPO2H _btoi)
    {
    	btoi = _btoi;
    	btoi.setListener(this);
    }

    /**
     * Example: with 60 sorted samples, entries 30 and 31 are averaged in integer arithmetic.
     * Values 2001 and 2004 give 4005 / 2 = 2002.
     */
    private void getBaseValue()
    {
        
        Comparator comp = new Comparator()
        {

			@Override
			public int compare(Object o1, Object o2) {
				Integer str1 = (Integer)o1;
				Integer str2 = (Integer)o2;
				if(str1<str2)
					return -1;
				else if(str1==str2)
					return 0;
				else if(str1>str2)
					return 1;
				return 0;
			}
        	
        };
		
        if(mList_data1 != null)
        	if(mList_data1.size()>0)
        {
        	        	
        	Collections.sort(mList_data1,comp);
        	// median of the collected samples becomes the vertical center
        	yscale = (mList_data1.get(mList_data1.size()/2)+mList_data1.get(mList_data1.size()/2+1))/2;
        }
	}
    
	/**
	 * Draws 100 vertical lines spaced one grid cell apart, starting at 10dp. It then draws
	 * horizontal rows down to the measured height and encloses them in a rounded border. startY
	 * stays a raw 10 pixels, while the horizontal insets use 10dp.
	 */
	private void DrawECGGird(Canvas canvas)
	{ 
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(this.getResources().getColor(R.color.gridinnerline));
		
		Paint paint2 = new Paint();
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setColor(this.getResources().getColor(R.color.gridline));
		
		{
			Height = getMeasuredHeight();
		    // Number of horizontal lines that fit. A height of 400 with gGirdSize 8 gives 50 - 1 =
		    // 49.
		    int Xcount = (int) (Height / JalsaNorData.gGirdSize) - 1;
		    
		    WidgetX = getMeasuredWidth();
		    startX = Util.dip2px(mContext,10);
			for (int i = 0; i < (int)100; i++) 
			{
				// Every fifth line uses the darker gridline colour. Index 0 is skipped because the
				// border rectangle covers it.
				if( (i % 5) != 0)
				{
					canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY, startX + JalsaNorData.gGirdSize * i, Height -10, paint);
				}else
				{
					if( i != 0)
					canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY, startX + JalsaNorData.gGirdSize * i, Height -10, paint2);
				}
			}
			
			for (int i = 0; i < Xcount; i++) 
			{
				if( (i % 5) != 0)
				{
					canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, WidgetX - Util.dip2px(mContext,10), startY + JalsaNorData.gGirdSize * i, paint);
				}else
				{
					if( i != 0)
					canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, WidgetX - Util.dip2px(mContext,10), startY + JalsaNorData.gGirdSize * i, paint2);
				}
			}
			
			paint2.setColor(this.getResources().getColor(R.color.gridrectline));
			// The border is drawn last, on top of the grid lines, with a corner radius of 10.
			canvas.drawRoundRect(new RectF(Util.dip2px(mContext,10), startY, WidgetX - Util.dip2px(mContext,10), Height -10), 10, 10,paint2);
		}
			
 }   //DrawECGGird	

	
}

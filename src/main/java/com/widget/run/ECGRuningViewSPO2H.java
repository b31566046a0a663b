/*
 * Draws a filled waveform that grows to the right. Each redraw takes every value in the
 * converter's mList_data array, scales it, and adds a thin filled column to a Path that is kept
 * between frames. Columns move by a fixed step. After 501 columns the path is cleared and a new
 * floor line is computed from the values seen in that pass. The view registers itself with
 * ByteToIntSPO2H through setbtiListener, and notifyDataChanged only invalidates, so all drawing
 * happens in onDraw. The fields max, path, mF_oldx, mF_oldy and mList_data carry state from one
 * frame to the next.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.data.ByteToIntSPO2H;
import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGRuningViewSPO2H extends ECGviewBase implements ByteToIntSPO2H.Listener {

	public ECGRuningViewSPO2H(Context context) {
		super(context);
		this.mContext = context;
	}

	public ECGRuningViewSPO2H(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ECGRuningViewSPO2H(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
  
	/**
	 * Each frame resets the minimum size and then appends the current samples to the kept path, so
	 * every call re-appends whatever btoi.mList_data holds at that moment.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.setLongClickable(true);
		
		Inti();
		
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
    private float mF_Xmax = 0;
    /**
     * Number of column steps in one pass. The horizontal step divides the width by it, and
     * setBaseValue wraps max once max reaches it.
     */
    private int mI_LengthMax = 500;
    public int mInt_index = 0;//当前像素位置
    private float mF_oldx = 0;
    private float mF_oldy = 0;
    /**
     * Pixels below the vertical centre that serve as the floor until getBaseValue has produced a
     * first baseline.
     */
    private int mInt_maxY = 90;
    private int mInt_maxY1 = 200;
    
    private int mInt_StartX = 20;
    
	/**
	 * h is derived from the grid size rather than the measured height. With gGirdSize 10 the
	 * minimum size is 1000 by 1000 and the vertical centre h/2 is 500.
	 */
	private void Inti()
	{
		w = (int) (100*JalsaNorData.gGirdSize);
		h = (int) (100*JalsaNorData.gGirdSize);
 
		setMinimumWidth(w);
		setMinimumHeight(h);	
	}
	
	public void setWH()
	{
		w = (int) (100*JalsaNorData.gGirdSize);
		h = (int) (100*JalsaNorData.gGirdSize);
 
		setMinimumWidth(w);
		setMinimumHeight(h);	
	}
	
	private void DrawECGLine(Canvas canvas)
	{  
        if (btoi!=null) { 
        if(btoi.mList_data!=null)
        {
        	System.out.println("ECGRuningViewSPO2H    DrawECGLine");
        	
        	mF_Xmax = 100*JalsaNorData.gGirdSize;
        	// Horizontal step per sample, chosen so 500 steps span 100 grid cells. With gGirdSize
        	// 10 the width is 1000 and the step is 2.
        	float xoffset = mF_Xmax/mI_LengthMax;
        	if(max==0)
        	{
        		mF_yStart = btoi.mList_data[0]/3.0F+xoffset;   
        		if(mF_yStart > (h/2 + mInt_maxY))mF_yStart = h/2 + mInt_maxY;
        		
        	}
            
        	for (int i = 0; i < btoi.mList_data.length; i++) { 
        		
        		// Scaled height of a sample. With a value of 300 and a step of 2 this is 100 + 2 =
        		// 102.
        		float yoffset = btoi.mList_data[i]/3.0F+xoffset;   
        		// Both lists grow by one entry per sample until getBaseValue clears them at the
        		// end of a pass.
        		mList_data.add(yoffset);
        		mList_data2.add(xoffset);
                   
                setBaseValue(canvas,yoffset,xoffset);
                IsBoolean.ontry2("" + yoffset + "    "); 	
        	}
        }
        }   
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
    
	private void setBaseValue(Canvas canvas,float yoffset,float xoffset)
	{
		Paint paint0 = new Paint();
		paint0.setStyle(Paint.Style.FILL);
		paint0.setStrokeWidth(3);
		paint0.setColor(this.getResources().getColor(R.color.green));
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(this.getResources().getColor(R.color.green));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);		
		
		// Screen y grows downward, so larger values sit higher. With h 1000 and yoffset 102 this
		// gives 500 - 102 = 398.
		float yoffset1 = h/2 - yoffset;
		// Points below the floor are held at it. Before any baseline exists the floor is h/2 + 90,
		// which is 590 for h 1000. After that the floor is mInt_baseLine.
		if(mInt_baseLine == 0 && yoffset1 > mInt_maxY + h/2)
		{
		   yoffset1 = mInt_maxY + h/2;
		}else if(mInt_baseLine != 0 && yoffset1 > mInt_baseLine)
		{
			yoffset1 = mInt_baseLine;
		}
		
		path.moveTo(mF_oldx, mF_oldy);
		// On the first column of a pass there is no previous point, so the pen only moves there.
		// Later columns draw a line from the previous point.
		if(max == 0)
		{
			path.moveTo(mInt_StartX +(max+1)*xoffset,yoffset1);
		}else
		{
			path.lineTo(mInt_StartX + (max+1)*xoffset,yoffset1);
		}		
		
		mF_oldx = mInt_StartX + (max+1)*xoffset; mF_oldy = yoffset1;
       
		//画上图
		if(mInt_baseLine == 0)
		{
			// Going down to the floor, back to the previous column's x, and up again closes a
			// one-step-wide sliver under the trace, which paint0 fills.
			path.lineTo(mF_oldx, mInt_maxY + h/2);
			path.lineTo(mInt_StartX + max*xoffset, mInt_maxY + h/2);
		}
		else
		{
			path.lineTo(mF_oldx, mInt_baseLine);
			path.lineTo(mInt_StartX + max*xoffset, mInt_baseLine);
		}
		path.lineTo(mInt_StartX + max*xoffset, mF_oldy);
		
		canvas.drawPath(path, paint0);

        // max runs from 0 to 500, so one pass adds 501 columns and mList_data holds 501 values
        // when getBaseValue reads its five smallest.
        if(max == mI_LengthMax)
        {
        	// full width reached: restart from the left and recompute the baseline
        	max = 0;

			mF_oldx = 0; mF_oldy = 0;
			path.rewind();
			getBaseValue();
        }else		
        {
			max = max + 1;
        }       
	}
	
	/**
	 * Example: with h 1000 and five smallest values of 100, 101, 102, 103 and 104, the average is
	 * 102 and the baseline is 500 - 102 + 5 = 403. That places the floor 5 pixels below the lowest
	 * points of the last pass.
	 */
	private void getBaseValue()
	{
	    Comparator comp = new Comparator()
        {

			@Override
			public int compare(Object o1, Object o2) {
				Float str1 = (Float)o1;
				Float str2 = (Float)o2;
				if(str1<str2)
					return -1;
				else if(str1==str2)
					return 0;
				else if(str1>str2)
					return 1;
				return 0;
			}
        	
        };
		
        if(mList_data != null)
        if(mList_data.size()>0)
        {
        	        	
        	// Sorting in ascending order puts the smallest scaled heights first.
        	Collections.sort(mList_data,comp);
     
        	// baseline from the average of the five smallest values
        	mInt_baseLine = h/2 - (mList_data.get(0)+mList_data.get(1)+mList_data.get(2)+mList_data.get(3)+mList_data.get(4))/5 + 5;
 
			// Clearing here makes the next baseline depend only on the next pass.
			mList_data.clear();
        	mList_data2.clear();
			
        }
	}
}

/*
 * Draws a vertical bar gauge of ten stacked slots. On each redraw, every int in the converter's
 * mList_data array lights that many filled, rounded segments from the bottom of the view upward.
 * Segments for a smaller value fall on the same rectangles as those of a larger one, so the lit
 * slots show the largest value in the array. setbtiListener registers the view with
 * ByteToIntSPO2H3. Its notifyDataChanged only invalidates, so all drawing happens in onDraw.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.ByteToIntSPO2H3;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGRuningViewSPO2H3 extends ECGviewBase implements ByteToIntSPO2H3.Listener {

	public ECGRuningViewSPO2H3(Context context) {
		super(context);
		this.mContext = context;
	}

	public ECGRuningViewSPO2H3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ECGRuningViewSPO2H3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
  
	/**
	 * The size is read before drawing, so segment height follows the current measured height.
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
	private ByteToIntSPO2H3 btoi = new ByteToIntSPO2H3();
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
    private float mF_Xmax = JalsaNorData.gGirdSize*100;
    private int mI_LengthMax = 400;
    public int mInt_index = 0;//当前像素位置
    private float mFloat_X = 0;
    
    private float xoffset = mF_Xmax/315;
    private float yscale = 4000;
    private float mF_oldx = 10;
    private float mF_oldy = 0;
    private boolean mBool_yscale = true;
    
	/**
	 * Height sets the segment height, and w sets the right edge of each segment.
	 */
	private void Inti()
	{
		Height = h = getMeasuredHeight();
	    w = getMeasuredWidth();
 
	}
	
 
	
	private void DrawECGLine(Canvas canvas)
	{  
        // Each value is drawn over the same slot positions, starting from the bottom slot each
        // time.
        if (btoi!=null) { 
        if(btoi.mList_data!=null)
        {
            for (int i = 0; i < btoi.mList_data.length; i++) 
            { 
               DrawSPO2H(canvas,btoi.mList_data[i]);
        	}
        }
        }   
	}
	
	// draws one stacked bar segment per unit of the value, from the bottom up
	private void DrawSPO2H(Canvas canvas,int alarmspo2h)
	{
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.getResources().getColor(R.color.green2));
		
		int mInt_cout = 10;
		// Height of one slot. Ten slots plus a 2-pixel gap above each fill Height - 2 pixels,
		// leaving 2 pixels at the bottom. Example: Height 222 gives a slot height of 20.
		float fwH = (Height-22)/mInt_cout;
		
		
            // A value of zero or less draws nothing. Values above ten give slot numbers of zero or
            // less, which place segments at or above the top edge.
            for (int j = 0; j < alarmspo2h; j++) 
            { 
			    // Slot number counted from the top, so j 0 is slot 10 at the bottom. With a slot
			    // height of 20, slot 10 spans 200 to 220, slot 9 spans 178 to 198, and slot 8
			    // spans 156 to 176.
			    int minused = mInt_cout-j;
				float minns = 2*minused + (minused-1)*fwH;
				float maxns = 2*minused + minused*fwH;
				
				// Segments span from x 5 to 10 pixels short of the measured width.
				RectF r = new RectF((int)5,minns,(int)w-10,maxns);
				
				canvas.drawRoundRect(r,3,3,paint);
            }
	}
	@Override
	public void notifyDataChanged() {
		System.out.println("ECGRuningViewSPO2H    notifyDataChanged");
		
		invalidate();
	}
	
    /**
     * Replaces the default converter and registers this view, so the converter's notifications
     * reach notifyDataChanged.
     */
    public void setbtiListener(ByteToIntSPO2H3 _btoi)
    {
    	btoi = _btoi;
    	btoi.setListener(this);
    }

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
        	yscale = (mList_data1.get(99)+mList_data1.get(100))/2;
        }
	}
	
    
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
		    int Xcount = (int) (Height / JalsaNorData.gGirdSize) - 1;
		    
		    WidgetX = getMeasuredWidth();
		    startX = Util.dip2px(mContext,10);
			for (int i = 0; i < (int)100; i++) 
			{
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
			canvas.drawRoundRect(new RectF(Util.dip2px(mContext,10), startY, WidgetX - Util.dip2px(mContext,10), Height -10), 10, 10,paint2);
		}
			
 }   //DrawECGGird
	
}

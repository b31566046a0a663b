/*
 * Plots a scrolling trace from values pushed one at a time through a TTMRuningViewListener. Each
 * notifyDataChanged maps the value to a y coordinate and adds one segment of width xGap to a
 * shared Path. After every 20 values it requests a redraw, and onDraw strokes the whole path. The
 * six-argument setViewValueInit has to run before data arrives, because it fixes the plot area,
 * the starting x and the mid-height baseline. When the next step would pass the right edge, the
 * path is cleared and plotting restarts at the left.
 */
package com.jalsanor.ttm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class TTMRuningView extends View  implements TTMRuningViewListener.Listener {

	/**
	 * The instance initializer registers this view with its default relay, so setData on
	 * getEcgDataUpdateListener() reaches notifyDataChanged without a call to
	 * setEcgDataUpdateListener.
	 */
	private TTMRuningViewListener mListener_EcgDataUpdate = new TTMRuningViewListener();
	{
		mListener_EcgDataUpdate.setListener(this);
	}
	private Canvas mCanvas_EcgLine;
	protected int mFloat_Round = 10;
	private long mLong_Doubletime = 0;
	private boolean mBool_blackgroup = false;
	
	private Path mPath_EcgLine = new Path();
	protected float mFloat_startX = 10,mFloat_stopX = 10,mFloat_startY = 10,mFloat_stopY = 10;
	protected float mFloat_Gain = 200;
	protected float mFloat_Grade = 1060;
	
	protected float mFloat_GridSize = 0F;
	protected float WidgetY = 0;
	protected float xView = 0,yView = 0;
	protected static int NORMAL = 0,SINGDOWM = 1,MUTILDOWM = 2;
	protected float touchState;
	protected float touchRat = 1;
	protected float xGap = 0,xStartGap =0,xOldGap = 0;
	protected float yGap = 0,yStartGap =0,yOldGap = 0,yOldGap1 = 0;
	protected float oldX0,oldY0,oldX1,oldY1;
	
	private boolean mBool_DrawLine = false;
	private List<Integer> mList_value = new ArrayList<Integer>();
	private int mInt_ViewIndex = 0;
	
	protected static float VARYRAT = 10000000f;
	
    protected float ydpi;
    protected float xdpi;
   
    private int intcount = 0;

    public TTMRuningView(Context context) {
        super(context);

    }

    public TTMRuningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTMRuningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
	@Override
    protected void onDraw(Canvas canvas)
    {
    	
    	super.onDraw(canvas);
    	// The canvas is stored before DrawECGLine runs, because that method draws on this field
    	// rather than taking the canvas as an argument.
    	mCanvas_EcgLine = canvas;
    	DrawECGLine();
    	mBool_DrawLine = false;
    	
    }
	/**
	 * Adds one segment from the previous point (xOldGap, yOldGap1) to (xOldGap + xGap, yOld),
	 * clamping yOld between -10 and yView + 2*startY. Take startX 10, xView 500 and xGap 1.25: a
	 * step that would end past x 510 rewinds the path and moves x back to startX, and the value
	 * that caused the wrap is not plotted.
	 */
	private void ECGLineDataInit(float yOld)
	{
		if(xOldGap+xGap>xView+mFloat_startX)
		{
			mPath_EcgLine.rewind();
		    xOldGap = xStartGap;
	        
		}
		else{
			mPath_EcgLine.moveTo(xOldGap, yOldGap1);
			if(yOld>yView + mFloat_startY*2)
				yOld = yView + mFloat_startY*2;	
			else if(yOld < -10)
				yOld = -10;
    		mPath_EcgLine.lineTo(xOldGap = xOldGap+xGap, yOld);
    		yOldGap1 = yOld;
    		System.out.println(xOldGap+"        y   "+yOld);
		}
    }
    
	private void  DrawECGLine()
    {
    	
    	Paint paint_Line = new Paint();
    	paint_Line.setStyle( Paint.Style.STROKE );
    	paint_Line.setStrokeWidth(1);
    	paint_Line.setColor(getResources().getColor(R.color.green2));
    	mCanvas_EcgLine.drawPath(mPath_EcgLine, paint_Line);
    	
    	
    }
    private void getDoubleOnTouch()
    {
    	Math.abs(System.currentTimeMillis()-mLong_Doubletime);
    	mLong_Doubletime = System.currentTimeMillis();
    }

    /**
     * Draws grid lines every mFloat_GridSize pixels, using gridline for every fifth line and
     * gridinnerline for the rest, then outlines the area with a rounded rectangle. With xView 500
     * and grid size 10 there are 50 vertical lines, and the first one is left to the border.
     */
    private void DrawECGGird(Canvas canvas)
    {
    	
    	Paint paint_Line = new Paint();
    	paint_Line.setStyle( Paint.Style.STROKE );
    	paint_Line.setColor(getResources().getColor(R.color.gridinnerline));
    	Paint paintline = new Paint();
    	paintline.setStyle( Paint.Style.STROKE );
    	paintline.setColor(getResources().getColor(R.color.gridline));

    	int xlineNum = (int)((float)(xView)/mFloat_GridSize);
    	int ylineNum = (int)((float)(yView)/mFloat_GridSize)+1;
    	
    	for(int i = 0;i<xlineNum;i++)
    	{
    		if(i%5 != 0)
    		{
        		canvas.drawLine(mFloat_startX+mFloat_GridSize*i, mFloat_startY, mFloat_startX+mFloat_GridSize*i, yView+mFloat_startY,paint_Line);
    		}
    		else
    		{
    			if(i!=0)
    				canvas.drawLine(mFloat_startX+mFloat_GridSize*i, mFloat_startY, mFloat_startX+mFloat_GridSize*i, yView+mFloat_startY, paintline);
    		}
    	}
    	for(int i = 0;i<ylineNum;i++)
    	{
    		if(i%5 != 0)
    		{
    			canvas.drawLine(mFloat_startX, mFloat_startY+mFloat_GridSize*i,mFloat_startX+xView, mFloat_startY+mFloat_GridSize*i,paint_Line);

    		}
    		else
    		{
    			if((i!=0)&&(i!=40))
        			canvas.drawLine(mFloat_startX, mFloat_startY+mFloat_GridSize*i,mFloat_startX+xView, mFloat_startY+mFloat_GridSize*i, paintline);
    		}
    	}
    	
    	paintline.setColor(getResources().getColor(R.color.gridrectline));
    	RectF rectF = new RectF(mFloat_startX,mFloat_startY,mFloat_startX+xView,mFloat_startY+yView);
    	canvas.drawRoundRect(rectF,mFloat_Round, mFloat_Round, paintline);
    }
    
    public void setViewValueInit(float gain,float gridSize,float startX,float startY,float xview,float yview)
	{
		mFloat_Gain = gain;
		mFloat_GridSize = gridSize;
		mFloat_startX = startX;
		xStartGap = mFloat_startX; 
		mFloat_startY = startY;
		yStartGap = mFloat_startY;
		xView = xview;
		yView = yview;
		xOldGap = xStartGap;
		yOldGap = yOldGap1 = yStartGap + yView/2;
		
	}
    
    // Horizontal step per sample: 25 grid cells spread over the given number of samples
    public void setViewxGap(int sampleRate)
    {
    	
    	// With grid size 10 and 200 samples, each sample advances 10*25/200 = 1.25 px.
    	xGap = mFloat_GridSize*25/sampleRate;
    }
    
    public void setViewRoundValue(int round)
	{
		mFloat_Round = round;
		
	}
	
	public void setViewValueInit(boolean isBlack)
	{
		mBool_blackgroup = isBlack;
	}

	
	public void setEcgDataUpdateListener(TTMRuningViewListener listener)
	{
		mListener_EcgDataUpdate = listener;
		if(mListener_EcgDataUpdate != null)
			mListener_EcgDataUpdate.setListener(this);
	}
	
	public TTMRuningViewListener getEcgDataUpdateListener()
	{
		return mListener_EcgDataUpdate;
	}

	@Override
	public void notifyDataChanged(float value) {
		// The rate is fixed at 200 on every value, so any other rate set through setViewxGap is
		// replaced on the next sample.
		setViewxGap(200);
		// Maps the value linearly to y, with larger values placed higher. For example, 1900 gives
		// 1250/20 = 62.5, and 2000 gives (-100*2.3+1250)/20 = 51.
		ECGLineDataInit((float)((1900.0f-value)*2.3+1250)/20.0f);
		intcount++;
		// Redraws once per 20 values, so the path grows by 20 segments between frames.
		if(intcount == 20)
		{
			intcount = 0;
			this.invalidate();
		}
	}

	@Override
		public void notifyInvalidate() {
		}
}

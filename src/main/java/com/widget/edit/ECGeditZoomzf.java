/*
 * Draws a one-line month-range caption for a scrolling thumbnail chart, or runs the line-drawing
 * routine when the year flag is off. The setData overload taking the lists, handler, flag and
 * month count must run before the first draw, because the caption reads the first model in the
 * list. setData(String[], float) supplies the horizontal spacing. setMonthMax and setData(int)
 * move the visible month window and request a redraw. Drawing errors are caught in onDraw and
 * passed to IsBoolean.ontry instead of being thrown.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.eltetec.ActChartQST;
import com.jalsanor.R;

import java.util.List;

/** 
 * 功能：上下翻动的缩略图
 */
public class ECGeditZoomzf extends View
{
	public  Handler mACT_Hand;
	private List<QSTModel> mList_QSTModel;
	private List<QSTModel> mList_ACTModel;
	protected float oldX0;
	protected float oldY0;
	/**
	 * Set by setData(String[], float); the caption's x position is an 18dp margin plus three of
	 * these units.
	 */
	private float mFloat_spac = 0;					//第一个坐标的长度
	/**
	 * Together with mInt_MonthMove this gives the visible index range [move, move + num).
	 */
	private int mInt_MonthNum = 1;					//总月份	
	private int mInt_MonthMove = 0;					//偏移位置
	private Context mContext;
	private boolean mBool_DrawYear;					//是否画年月
	
	public ECGeditZoomzf(Context context)
	{
		super(context);
		mContext = context;
	}
	public ECGeditZoomzf(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		mContext = context;
	}
	public ECGeditZoomzf(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    mContext = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		try 
		{
			if(mBool_DrawYear)
			{
				onDrawYear(canvas);
			}
			else
			{
				onDrawLine(canvas);		//画线
			}
		} 
		catch (Exception e) 
		{
        	IsBoolean.ontry("ECGeditLine:"+e.getMessage());
		}
		
		
		
	}
	
	/**显示年份*/
	private void onDrawYear(Canvas c) 
	{
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(getResources().getColor(R.color.red2));
		p.setTextSize(Util.dip2px(mContext, 15.0F));
		
		String[] str_year = new String[2];
		
		// Walks the visible window; for example, move 2 and num 3 visit indices 2, 3 and 4.
		for (int i = 0 + mInt_MonthMove; i < mInt_MonthNum + mInt_MonthMove; i++) 
		{
			// Indices past the end of the Zf list are skipped, so a window running off the end is
			// cut short.
			if(mList_QSTModel.get(0).getZf() != null && mList_QSTModel.get(0).getZf().size()>0 && i < mList_QSTModel.get(0).getZf().size())
			{
				if(i == 0+mInt_MonthMove)
				{
					str_year[0] = ((ActChartQST.ZF) mList_QSTModel.get(0).getZf().get(i)).getYear()+"/"+
								  ((ActChartQST.ZF) mList_QSTModel.get(0).getZf().get(i)).getMonth();
				}
				else if ((i == mInt_MonthNum + mInt_MonthMove-1 || i == mList_QSTModel.get(0).getZf().size()-1) && i > 0)
				{
					str_year[1] = "-"+((ActChartQST.ZF) mList_QSTModel.get(0).getZf().get(i)).getYear()+"/"+
								  ((ActChartQST.ZF) mList_QSTModel.get(0).getZf().get(i)).getMonth();
				}
			}
		}
		
		// A one-month window sets no end label, so an empty string keeps "null" out of the
		// caption.
		if(str_year[1] == null) 	str_year[1] = "";
		
		c.drawText(str_year[0]+str_year[1], 
				  Util.dip2px(mContext, 18.0F) + 3.0F * mFloat_spac, 
				  Util.dip2px(mContext, 23.0F), p);
	}
	
	//画线
	protected void onDrawLine(Canvas canvas)
	{
		Paint p;
		// Indices 0 and 10 get a blue paint with 40px text; the nine indices between get a white
		// paint with 30px text.
		for (int i = 0; i < 11; i++) 
		{
			if(i==0 || i==10)
			{
				p = new Paint();
				p.setStyle(Paint.Style.STROKE);
				p.setColor(getResources().getColor(R.color.blue2));
				p.setTextSize(40.0F);
				
			}
			else
			{
				p = new Paint();
				p.setStyle(Paint.Style.STROKE);
				p.setColor(getResources().getColor(R.color.white));
				p.setTextSize(30.0F);
			}
			
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Every touch requests a redraw. Move, down, pointer down and both up actions are consumed
		// with no further handling.
		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_MOVE:
			{
				return true;
			}
			
			case MotionEvent.ACTION_DOWN:
			{
				return true;
			}
			case MotionEvent.ACTION_POINTER_DOWN: 
			{
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				
				return true;
			}
		}
		// Unlisted actions, such as cancel, go to View's default handling.
		return super.onTouchEvent(event);
	}

	/**设置数据*/
	public void setData(
						List<QSTModel> list, 
						List<QSTModel> listACT, 
						Handler actEditMonth, 
						boolean boolDrawYear,
						int MonthNum
						) 
	{
		this.mList_QSTModel = list;
		this.mList_ACTModel = listACT;
		this.mACT_Hand = actEditMonth;
		this.mBool_DrawYear = boolDrawYear;
		this.mInt_MonthNum = MonthNum;
	}

	public void setData(String[] time, float f) 
	{
		this.mFloat_spac = f;
	}
	
	/**
	 * Shows the first max months; the offset resets to 0 so the window starts at index 0.
	 */
	public void setMonthMax(int max) 
	{
		this.mInt_MonthMove = 0;
		this.mInt_MonthNum = max;
		setinvalidate();
	}
	
	/**通过偏移获取当前数据*/
	public void setData(int Move) 
	{
		// Scrolls the window to start at index Move without changing its size.
		this.mInt_MonthMove = Move;
		setinvalidate();
	}

	public void setinvalidate() 
	{
		invalidate();
	}
	
}

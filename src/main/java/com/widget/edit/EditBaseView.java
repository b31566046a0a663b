/*
 * Base touchable view for the edit charts. onDraw calls the empty protected hook onDrawLine and
 * logs any exception through IsBoolean.ontry. A first-finger press stores its position in
 * oldX0/oldY0 and sets touchState to SINGDOWM. Move and up events clear mBoolonTouchEvent.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.data.IsBoolean;

public class EditBaseView extends View
{
	private Context context;
	/**
	 * Codes for touchState; of these, only SINGDOWM is assigned in this class.
	 */
	protected static int NORMAL = 0;             //常态
	protected static int SINGDOWM = 1;           //单指按下
	protected static int MUTILDOWM = 2;          //两根或者两根以上手指按下     
	protected int touchState;                    //当前的触摸状态  

	protected float oldX0, oldY0, oldX1, oldY1;  //点1，点2上一次按下的坐标
	
	protected float touchRat = 1.0f;
	protected float xGap = 0.0f;
	protected float yGap = 0.0f;
	
	float xLength=0;						//点与点之间的长度
	float x=0,y=0;							//坐标点
	float start = 0;						//起始坐标点（包含文字的）
	int yb=0;
	boolean mBoolonTouchEvent = false;		//是否允许滑动
	private long mStartTime = 0;

	public EditBaseView(Context context)
	{
		super(context);
		this.context = context;
	}
	
	public EditBaseView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.context = context;
	}
	public EditBaseView(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    this.context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		try 
		{
			onDrawLine(canvas);		//画线
		} 
		catch (Exception e) 
		{
        	IsBoolean.ontry("EditBaseView:"+e.getMessage());
		}
	}
	
	//画线
	protected void onDrawLine(Canvas canvas)
	{
		
	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		invalidate();
		// Masking strips the pointer index, so secondary-finger down and up events match the
		// ACTION_POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_MOVE:
			{
				mBoolonTouchEvent = false;
				return true;
			}
			
			case MotionEvent.ACTION_DOWN:
			{
				touchState = SINGDOWM;
				// Only the first finger's position is recorded; oldX1/oldY1 are not set here.
				oldX0 = event.getX(); 	//手指按下的X坐标 
				oldY0 = event.getY();	//手指按下的Y坐标
				return true;
			}
			case MotionEvent.ACTION_POINTER_DOWN: 
			{
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			{
				mBoolonTouchEvent = false;
				return true;
			}
		}
		// Actions not listed, such as cancel, fall through to View's default handling.
		return super.onTouchEvent(event);
	}
	
}

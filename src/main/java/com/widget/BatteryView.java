/*
 * Draws a battery icon in one colour: an outlined body, a fill bar whose width follows the
 * percentage given to setPower, and a small terminal on the right.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalsanor.R;

public class BatteryView extends View{
	private int mPower = 100;
	
	public BatteryView(Context context) {
		super(context);
	}
	
	public BatteryView(Context context, AttributeSet attrs) {
	    super(context, attrs);  
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);		
		Paint paint=new Paint();
		
		paint.setColor(getResources().getColor(R.color.blue5));
		
		paint.setAntiAlias(true);		 
		paint.setStyle(Paint.Style.STROKE); 
		
		Rect rect = new Rect(10,10,95,45);
		canvas.drawRect(rect, paint);
		
		// Percentage becomes a fraction; at 50 the fill's right edge is 10+82*0.5 = 51, and at 100
		// it is 92, inside the outline's edge at 95.
		float battery = mPower / 100.0f;
		Paint paint2 = new Paint(paint); 
		paint2.setStyle(Paint.Style.FILL); 
		if(battery != 0)
			canvas.drawRect(new Rect(13,13,(int)(10+82*battery),42), paint2);
		
		// battery terminal
		canvas.drawRect(new Rect(95,26,98,29), paint2);
	}
	
	/**
	 * Negative values are raised to 0, which skips the fill bar; invalidate schedules a redraw
	 * with the new level.
	 */
	public void setPower(int power){
		mPower = power;
		if(mPower < 0)
			mPower = 0;
		invalidate();
	}
}

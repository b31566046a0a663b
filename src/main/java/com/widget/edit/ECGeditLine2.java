/*
 * Draws a 50-by-50 square at (X, Y) with a 10-by-10 square inside it, and on a touch-down posts
 * message code 5 with the stored id and url through a Handler. Position and handler come from the
 * two setData overloads. Neither overload triggers a redraw; a new position shows on the next
 * draw.
 */
package com.widget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.data.IsBoolean;
import com.data.Util;
import com.jalsanor.R;

/*
 * 控件：方块标记
 * 描述：在(X,Y)处画方块，按下时通过Handler发送资源id和url
 * */
@SuppressLint("DrawAllocation") public class ECGeditLine2 extends View {
	private Handler mHand;
	private Canvas mCanvas;
	private Context mContext;
	private String mSrc_id,mSrc_url;
	
	protected int touchState;
	protected float X, Y;
	protected float xGap = 0.0f, yGap = 0.0f;

	public ECGeditLine2(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}
	public ECGeditLine2(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		mContext = context;
	}
	public ECGeditLine2(Context context) {
		super(context);
		mContext = context;
	}
	 
	/**
	 * 函数：onDraw
	 * 功能：重写onDraw方法
	 * 入参：Canvas canvas
	 * 出参：无
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			mCanvas = canvas;
			onDrawLine(canvas);
		} catch (Exception e) {
			
			// Any exception while drawing is caught and passed to IsBoolean.ontry with a prefixed
			// message, so a failed draw does not escape onDraw.
			IsBoolean.ontry("ECGeditLine:" + e.getMessage());
		}
	}

	public void setData(float x,float y) {
		X = x;
		Y = y;
	}

	/**
	 * 函数：onDrawLine
	 * 功能：画图
	 * 入参：Canvas canvas
	 * 出参：无
	 */
	@SuppressLint("DrawAllocation") protected void onDrawLine(Canvas canvas) {
		
			final Paint dotPaint = new Paint();
			dotPaint.setStyle(Paint.Style.FILL);
			dotPaint.setColor(getResources().getColor(R.color.white));
			dotPaint.setStrokeWidth(1);
			RectF oval = new RectF();
			// The inner square spans X+20 to X+30, so for X=100 it covers 120 to 130, centred in
			// the outer square's 100 to 150; the outer square is drawn after it.
			oval.left = X+20;
			oval.top = Y+20;
			oval.right = X +30;
			oval.bottom = Y+30;
			canvas.drawRect(oval, dotPaint);
		
			
			final Paint textPaint = new Paint();
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(getResources().getColor(R.color.white2));
			textPaint.setStrokeWidth(1);
			RectF oval2 = new RectF();
			oval2.left = X;
			oval2.top = Y;
			oval2.right = X +50;
			oval2.bottom = Y+50;
			canvas.drawRect(oval2, textPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index bits, so multi-touch actions such as ACTION_POINTER_UP
		// match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 触屏动作
		case MotionEvent.ACTION_DOWN:
			System.out.println("ECGeditLine2");
			
			// The array order is id then url, the reverse of the arguments to setData(String,
			// Handler, String).
			Util.SetHandMessage(mHand, 5, new String[]{mSrc_id,mSrc_url});//handler hand msg
			// Returning true on down keeps this view receiving the gesture's later move and up
			// events.
			return true;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Requests a redraw, which picks up any position set since the last draw.
			invalidate();
			System.out.println("ECGeditLine2   ACTION_UP");
			return true;
		// 缩放动作
		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		}
		// OUTSIDE and CANCEL break out of the switch to default View handling.
		return super.onTouchEvent(event);
	}
	public void setData(String src_url, Handler mHand, String src_id) {
		mSrc_id=src_id;
		this.mHand=mHand; 
		mSrc_url=src_url;
	}

}

/*
 * A view that draws through EditBaseView.onDraw followed by an empty onDrawLine hook, and redraws
 * on every touch event.
 */
package com.widget.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class ECGeditRR extends EditBaseView {
	public ECGeditRR(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		onDrawLine(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Invalidation comes before the switch, so every event causes a redraw; down, move and up
		// events are consumed.
		invalidate();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			break;
		default:
			return super.onTouchEvent(event);
		}
		return true;
	}
	
	protected void onDrawLine(Canvas canvas) {
		
	}

	public void setData() {
	}
}

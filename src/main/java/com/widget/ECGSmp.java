/*
 * A plain View whose only added behavior is printing a fixed marker line to standard output on
 * every draw; it paints nothing of its own.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ECGSmp extends View {

	public ECGSmp(Context context) {
		super(context);
	}

	public ECGSmp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGSmp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		System.out.println("onDraw1--+++++++++++++++++++++--onDraw");

	}


}

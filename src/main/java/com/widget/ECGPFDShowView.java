/*
 * Draws a measurement grid for an ECG view, sized from screen dpi values held in JalsaNorData.
 * Each draw first refreshes WidgetX and WidgetY, then draws 100 vertical lines and a matching
 * number of horizontal lines, offset 40 pixels from the top-left. Lines at every fifth index use
 * the gridline color and the rest use gridinnerline.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.data.JalsaNorData;
import com.jalsanor.R;

public class ECGPFDShowView extends ECGviewBase {
	public static int PNUM = 160;
	private static float[] gX = { 10, 10, 10, 10, 10, 10 };
	public static int index = 0;
	private static Path path = new Path();
	private static Paint paint = new Paint();
	private float mGirdSize = 0;
	private float startX = 40;
	private float stopX = 0;
	private float startY = 40;
	private float stopY = 0;
	public float WidgetX = 0;
	public float WidgetY = 0;
	private int mIndex = 0;

	public ECGPFDShowView(Context context) {
		super(context);

	}

	public ECGPFDShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ECGPFDShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Widget size is recomputed from JalsaNorData on every draw, so the grid follows its
		// current xdpi and ydpi.
		Inti();

		DrawECGGird(canvas);
	}

	private void Inti() {
		// Subtracting 80 keeps the grid inside the view, since drawing starts 40 pixels in from
		// each edge.
		WidgetX = JalsaNorData.xdpi - 80;
		WidgetY = JalsaNorData.ydpi - 80;
	}

	private void DrawECGGird(Canvas canvas) {
		Paint p;
		Paint p1;
		p = new Paint();
		// 设置Paint的样式
		p.setStyle(Paint.Style.STROKE);
		// 设置画笔的颜色
		p.setColor(getResources().getColor(R.color.gridinnerline));

		p1 = new Paint();
		// 设置Paint的样式
		p1.setStyle(Paint.Style.STROKE);
		// 设置画笔的颜色
		p1.setColor(getResources().getColor(R.color.gridline));

		// Cell size is one hundredth of the width, so the same cell is used both ways; for
		// example, WidgetX 720 gives 7.2, and WidgetY 1200 then gives 166 horizontal lines.
		mGirdSize = WidgetX / 100;
		int mLine = (int) (WidgetY / mGirdSize);
		for (int i = 0; i < 100; i++) {
			// Index 0 draws nothing, so no line is drawn along the starting edge itself.
			if (i % 5 == 0) {
				if (i != 0)
					canvas.drawLine(startX + i * mGirdSize, startY,
							startX + i * mGirdSize, WidgetY + 40, p1);
			} else {
				canvas.drawLine(startX + i * mGirdSize, startY, startX + i
						* mGirdSize, WidgetY + 40, p);
			}

		}
		for (int i = 0; i < mLine; i++) {
			if (i % 5 == 0) {
				if (i != 0)
					canvas.drawLine(startX, startY + i * mGirdSize, WidgetX - 40,
							startY + i * mGirdSize, p1);
			} else
				canvas.drawLine(startX, startY + i * mGirdSize, WidgetX - 40,
						startY + i * mGirdSize, p);

		}

	}
}

package com.widget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.jalsanor.R;

public class Magnifier extends View
{
	private static final int FACTOR = 2;// 放大倍数
	private static final int RADIUS = 80;// 半径
	private int mCurrentX;
	private int mCurrentY;
	private Bitmap bitmap;
	private Path mPath = new Path();
	private Matrix matrix = new Matrix();

	public Magnifier(Context context)
	{
		super(context);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		mCurrentX = (int) event.getX();// 得到当前的X坐标
		mCurrentY = (int) event.getY();
		invalidate();
		return true;
	}

	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The path is reset before the circle is added on each draw, so it holds a single
		// circle.
		mPath.reset();
		mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);// 设置路径
		matrix.setScale(FACTOR, FACTOR);// 设置放大的倍数

		// The bitmap is decoded from the resource on every draw.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.toumingqiu);// 找到位图
		canvas.drawBitmap(bitmap, 0, 0, null);// 画位图 

		// The clip circle is centred on the touch point, so the view is clipped to a disc of
		// RADIUS around it.
		canvas.translate(mCurrentX - RADIUS, mCurrentY - RADIUS);// 将画布平移
		canvas.clipPath(mPath);// 路径
		// After the 2x scale, the point under the finger lands at the centre of the disc; for
		// example, touch (100, 50) shifts the canvas by (-120, -20) inside the clip.
		canvas.translate(RADIUS - mCurrentX * FACTOR, RADIUS - mCurrentY
				* FACTOR);// 再次平移画布
		canvas.drawBitmap(bitmap, matrix, null);// 画位图
 
	}
}

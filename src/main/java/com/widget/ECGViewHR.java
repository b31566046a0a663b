/*
 * Paints a histogram of random bars on a vertical gradient background. Each onDraw first applies
 * the fixed X/Y size through init, then fills the background with DrawECGGird2, then draws the
 * bars with DrawECGline. X and Y are set once per instance from JalsaNorData, so every drawing
 * coordinate in the class is derived from those two fields.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;

import com.data.JalsaNorData;
import com.jalsanor.R;

/**
 * 绘制HR直方图的视图
 */
public class ECGViewHR extends ECGviewBase {
	private Context mContext;
	/**
	 * Computed once per instance from JalsaNorData.ydpi and xdpi. Later changes to those values do
	 * not resize an existing view.
	 */
	private int Y = (int) ((JalsaNorData.ydpi) / 2);//绘图高度
	/**
	 * Horizontal extent of the drawing; the plot area runs from x=110 to X+10, which is X-100
	 * pixels wide.
	 */
	private int X = (int) (JalsaNorData.xdpi - 20);//绘图宽度

	public ECGViewHR(Context context) {
		super(context);
		this.mContext = context;
	}

	public ECGViewHR(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ECGViewHR(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		System.out.println("onDraw");
		// init must run before drawing so that the minimum size reflects X and Y;
		// setMinimumWidth/Height only feed the view's suggested minimum during measurement.
		init();
		DrawECGGird2(canvas);
		DrawECGline(canvas);
	}

	// 绘图参数初始化
	private void init() {
		// 控件尺寸
		setMinimumWidth(X);
		setMinimumHeight(Y);

	}

	/**
	 * @param canvas
	 *            画曲线, 主要思路是画很多很窄的矩形
	 */
	private void DrawECGline(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(getResources().getColor(R.color.blue));
		// Start and end share the same x, so the gradient runs vertically, from red3 at the
		// baseline (Y-69) up to red2 at the top.
		paint.setShader(new LinearGradient(Y - 69, Y - 69, Y - 69, 0,
				new int[] { getResources().getColor(R.color.red3),
						getResources().getColor(R.color.red2) }, null,
				TileMode.REPEAT));
		// 定义画笔
		float dX = (X - 100) / 200F;// X方向单元
		paint.setStrokeWidth(dX);
		for (int i = 1; i < 201; i++) {
			float x = dX * i;
			// This makes its own Math.random call, so the printed number is not the height of the
			// bar drawn next.
			System.out.println((int) (Math.random() * (Y - 80)));
			// Each bar runs from a random top in [0, Y-80) down to the baseline Y-70, leaning one
			// pixel between its two x values.
			canvas.drawLine(x - 1 + 110, ((int) (Math.random() * (Y - 80))),
					x + 110, Y - 70, paint);
		}
	}

	/**
	 * @param canvas
	 *            画QS波的曲线
	 */
	private void DrawECGlineQS(Canvas canvas) {
		Paint paintrect = new Paint();
		paintrect.setStyle(Style.FILL);
		paintrect.setColor(getResources().getColor(R.color.red));
		// 定义画笔
		Paint paintline = new Paint();
		paintline.setStyle(Style.STROKE);
		paintline.setStrokeWidth(3);
		paintline.setColor(getResources().getColor(R.color.white));
		paintrect.setShader(new LinearGradient(Y - 69, Y - 69, Y - 69, 0,
				new int[] { getResources().getColor(R.color.red3),
						getResources().getColor(R.color.red2) }, null,
				TileMode.REPEAT));
		// Fifty segments span the plot area, and the final point lands at x=X+10. Heights are
		// random in [0, 300) and do not depend on Y.
		float dX = (X - 100) / 50F;// X方向单元
		Path path_line = new Path();
		Path path_rect = new Path();
		float startY = (float) (Math.random() * 300);
		path_line.moveTo(110, startY);
		path_rect.moveTo(110, startY); // 此点为多边形的起点
		for (int i = 1; i < 51; i++) {
			float y = (float) (Math.random() * 300);
			float x = dX * i;
			path_line.lineTo(x + 110, y);
			path_rect.lineTo(x + 110, y);
		}
		// Drops from the last curve point to the baseline and back to the start, so the filled
		// polygon sits under the curve.
		path_rect.lineTo(X + 10, Y - 70);
		path_rect.lineTo(110, Y - 70);
		path_rect.lineTo(110, startY);
		path_rect.close(); // 使这些点构成封闭的多边形
		canvas.drawPath(path_rect, paintrect);
		canvas.drawPath(path_line, paintline);
	}

	// 画文字
	private void DrawECGInfo(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setColor(getResources().getColor(R.color.blue));
		paint.setAntiAlias(true);
		paint.setTextSize(50);
		canvas.drawText("HR方差直方图", X / 2, 50, paint);
		paint.setTextSize(30);
		paint.setColor(getResources().getColor(R.color.black));
		canvas.drawText("4600", 40, 35, paint);

		canvas.drawText("2300", 40, (Y - 80) / 2 + 20, paint);

		// Integer division matches the grid spacing in DrawECGGird. Each label is placed 20 px
		// left of its grid line (90 vs 110).
		int dY = (X - 100) / 5;
		String[] T = { "-600", "-200", "200", "400" };
		for (int i = 1; i < 5; i++) {
			canvas.drawText(T[i - 1], 90 + dY * i, Y - 45, paint);
		}
	}

	/**
	 * 画背景网格
	 */
	private void DrawECGGird(Canvas canvas) {
		Paint paintLine = new Paint();
		paintLine.setStyle(Style.STROKE);
		paintLine.setColor(getResources().getColor(R.color.gridinnerline));
		// 定义画笔
		Paint Gray = new Paint();
		Gray.setStyle(Style.STROKE);
		Gray.setColor(getResources().getColor(R.color.gridline));
		// 定义画笔
		Paint paintRect = new Paint();
		paintRect.setStyle(Style.FILL);
		paintRect.setColor(getResources().getColor(R.color.rectcolor));
		// 画左侧数字区域
		canvas.drawRect(new RectF(10, 10, 110, Y), paintRect);
		// 画下端数字区域
		canvas.drawRect(new RectF(110, Y - 70, X + 10, Y), paintRect);
		// 画数据区域网格线
		// 上边框
		canvas.drawLine(10, 10, X + 10, 10, Gray);
		// 右边框
		canvas.drawLine(X + 10, 10, X + 10, Y, Gray);
		// 左边框
		canvas.drawLine(10, 10, 10, Y, Gray);
		// 中间分界线
		canvas.drawLine(X + 10, 10, X + 10, Y, Gray);
		// 数值与曲线分界线
		canvas.drawLine(110, 10, 110, Y - 70, Gray);
		// 画分界线
		canvas.drawLine(110, Y - 70, X + 10, Y - 70, Gray);

		// 画网格线
		// 横线
		canvas.drawLine(110, (Y - 80) / 2, X + 10, (Y - 80) / 2, paintLine);
		// 纵线
		int dX = (X - 100) / 5;
		for (int i = 1; i < 5; i++) {
			canvas.drawLine(110 + dX * i, 10, 110 + dX * i, Y - 70, paintLine);
		}

	}

	/**
	 * 画背景网格2
	 */
	private void DrawECGGird2(Canvas canvas) {
		Paint paintLine = new Paint();
		paintLine.setStyle(Style.FILL);
		paintLine.setColor(getResources().getColor(R.color.white));
		// A vertical gradient from redbase2 at the bottom (y=Y) to redbase1 at y=0. The rectangle
		// itself starts at y=10.
		paintLine.setShader(new LinearGradient(Y, Y, Y, 0, 
				new int[] { getResources().getColor(R.color.redbase2),
						getResources().getColor(R.color.redbase1) }, null,
				TileMode.REPEAT));
		// 画背景
		canvas.drawRect(new RectF(0, 10, X + 10, Y), paintLine);
	}
}

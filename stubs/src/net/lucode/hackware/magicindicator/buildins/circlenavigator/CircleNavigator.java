/*
 * Stand-in for CircleNavigator of MagicIndicator (net.lucode.hackware.magicindicator), not served
 * here: a row of circles, the current page's filled, a tap on one reports its index.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {

	public interface OnCircleClickListener {
		void onClick(int index);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final float mSpacing;
	private int mCircleCount;
	private int mCurrentIndex;
	private OnCircleClickListener mCircleClickListener;

	public CircleNavigator(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mSpacing = 8 * density;
		mPaint.setStrokeWidth(density);
	}

	public void setCircleCount(int count) {
		mCircleCount = count;
		invalidate();
	}

	public void setCircleColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	public void setCircleClickListener(OnCircleClickListener listener) {
		mCircleClickListener = listener;
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentIndex = position;
		invalidate();
	}

	private float left() {
		return (getWidth() - (mCircleCount * 2 * mRadius + (mCircleCount - 1) * mSpacing)) / 2;
	}

	/** As high as the circles (with their stroke), as wide as it may be. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(
				(int) Math.ceil(2 * mRadius + mPaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		for (int i = 0; i < mCircleCount; i++) {
			mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left() + mRadius + i * (2 * mRadius + mSpacing), y, mRadius, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mCircleClickListener != null && mCircleCount > 0) {
			int index = (int) ((event.getX() - left() + mSpacing / 2) / (2 * mRadius + mSpacing));
			mCircleClickListener.onClick(Math.max(0, Math.min(mCircleCount - 1, index)));
		}
		return true;
	}
}

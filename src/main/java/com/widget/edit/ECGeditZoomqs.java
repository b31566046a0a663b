/*
 * Draws a row of axis labels from the shared list FragmentChartQstBase.mList_dayVcd, scrolled by
 * an entry offset and scaled to a window of 1, 6 or 12 months. Each entry is an integer read in
 * digit groups: marker entries get a large or small label, and other entries are labelled only in
 * the 1-month window. The setters store the models, window, offset and spacing, and the offset and
 * window setters redraw.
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
import com.eltetec.FragmentChartQstBase;
import com.jalsanor.R;

import java.util.List;

public class ECGeditZoomqs extends View {
	private int[] mStr_DayM = new int[] { 28, 27, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };
	private int[] mStr_Day = new int[] { 0, 0 };
	private int[] mStr_Month = new int[] { 0, 0 };
	private int[] mStr_MonthM = new int[] { 1, 3, 5, 7, 8, 10, 12 };
	private int[] mStr_year = new int[] { 0, 0 };
	private float mFloat_spac = 0;
	private int mInt_XMoveoffset = 0;
	private List<QSTModel> mList_ACTModel, mList_QSTModel;
	private boolean mBool_DrawYear;
	private Context mContext;
	public Handler mACT_Hand;
	private int mInt_MonthMax = 1;
	protected float oldX0;
	protected float oldY0;

	public ECGeditZoomqs(Context context) {
		super(context);
		this.mContext = context;
	}

	public ECGeditZoomqs(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ECGeditZoomqs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			onDrawLine(canvas);
		} catch (Exception e) {
			IsBoolean.ontry("ECGeditLine:" + e.getMessage());
		}
	}

	protected void onDrawLine(Canvas canvas) {
		// With no entries there is nothing to draw.
		if (FragmentChartQstBase.mList_dayVcd == null || FragmentChartQstBase.mList_dayVcd.size() <= 0)
			return;
		// Entry count and spacing depend on the window; a window other than 1, 6 or 12 gives 0
		// entries, so nothing is drawn.
		int mInt_value = getLength(mInt_MonthMax);
		int mInt_qrsdy = mInt_value / 10;
		// Pixels per entry: mFloat_spac divided by 3, 18 or 36, then by 11.15, times 10; a span of
		// 334.5 in the 1-month window gives 334.5 / 3 / 11.15 * 10 = 100.
		float mInt_qrdy = (float) (mFloat_spac / getspec(mInt_MonthMax) / 11.15 * 10);
		for (int i = 0; i < mInt_value; i++) {
			// Positions at or past the list's last index are skipped, so the last element is never
			// drawn.
			if (i + mInt_XMoveoffset >= FragmentChartQstBase.mList_dayVcd.size() - 1)
				continue;
			// Entries whose two lowest digits are 00 are markers: the next two digits are drawn in
			// blue, unless they are 01, when the digits above them are drawn larger in another
			// colour; 50300 draws 3 and 50100 draws 5.
			if (FragmentChartQstBase.mList_dayVcd.get(i + mInt_XMoveoffset) % 100 == 0) {
				Paint mPaint = new Paint();
				mPaint.setStyle(Paint.Style.STROKE);
				int mInt_qrs = FragmentChartQstBase.mList_dayVcd.get(i + mInt_XMoveoffset) % 10000 / 100;
				String mStrtemp = "";
				if (mInt_qrs != 1) {
					mStrtemp = mInt_qrs + "";
					mPaint.setColor(this.getResources().getColor(R.color.blue2));
					mPaint.setTextSize(Util.dip2px(mContext, 10));
					// x runs right to left: i = 0 sits mInt_value times the spacing from the left
					// edge, and later entries move leftwards.
					canvas.drawText(mStrtemp, Util.dip2px(mContext, 11) + (mInt_value - i) * mInt_qrdy, Util.dip2px(mContext, 20), mPaint);
				} else {
					mStrtemp = FragmentChartQstBase.mList_dayVcd.get(i + mInt_XMoveoffset) / 10000 + "";
					mPaint.setColor(this.getResources().getColor(R.color.enjtop));
					mPaint.setTextSize(Util.dip2px(mContext, 12));
					canvas.drawText(mStrtemp, Util.dip2px(mContext, 6) + (mInt_value - i) * mInt_qrdy, Util.dip2px(mContext, 20), mPaint);
				}
			} else {
				// Other entries show their two lowest digits, and only in the 1-month window.
				if (mInt_MonthMax == 1) {
					int mInt_qrs = FragmentChartQstBase.mList_dayVcd.get(i + mInt_XMoveoffset) % 100;
					Paint mPaint = new Paint();
					mPaint.setStyle(Paint.Style.STROKE);

					String mStrtemp = mInt_qrs + "";
					mPaint.setColor(this.getResources().getColor(R.color.white));
					mPaint.setTextSize(Util.dip2px(mContext, 7));
					canvas.drawText(mStrtemp, Util.dip2px(mContext, 13) + (mInt_value - i) * mInt_qrdy, Util.dip2px(mContext, 20), mPaint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event triggers a redraw; down, move and up events are consumed with no other
		// effect.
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

	/**
	 * Entries drawn per window, 30 per month; any other window yields 0.
	 */
	private int getLength(int mInt_time) {
		int mInt_value = 0;
		switch (mInt_time) {
		case 12:
			mInt_value = 360;
			break;
		case 6:
			mInt_value = 180;
			break;
		case 1:
			mInt_value = 30;
			break;
		}
		return mInt_value;
	}

	/**
	 * Divisor for the span, a tenth of the getLength count; any other window yields 0.
	 */
	private float getspec(int mInt_time) {
		float mInt_value = 0;
		switch (mInt_time) {
		case 12:
			mInt_value = 36;
			break;
		case 6:
			mInt_value = 18;
			break;
		case 1:
			mInt_value = 3;
			break;
		}
		return mInt_value;
	}

	/**
	 * Stores the models, handler, flag and window size without redrawing.
	 */
	public void setData(List<QSTModel> mList_qst, List<QSTModel> mList_act, Handler hand, boolean isDraw, int monthmax) {
		mList_QSTModel = mList_qst;
		mList_ACTModel = mList_act;
		this.mACT_Hand = hand;
		mBool_DrawYear = isDraw;
		mInt_MonthMax = monthmax;
	}

	/**
	 * Only the span is kept; onDrawLine derives the per-entry spacing from it.
	 */
	public void setData(String[] dayY, float fspan) {
		mFloat_spac = fspan;
	}

	public void setMonthMax(int mInt_month) {
		mInt_XMoveoffset = 0;
		mInt_MonthMax = mInt_month;
		setinvalidate();
	}

	/**
	 * Sets the entry offset without bounds checks, then redraws.
	 */
	public void setData(int mInt_XMoveoffset) {
		this.mInt_XMoveoffset = mInt_XMoveoffset;
		setinvalidate();
	}

	/**
	 * Zeroes the three pairs of date fields before requesting the redraw.
	 */
	public void setinvalidate() {
		mStr_Day = new int[] { 0, 0 };
		mStr_Month = new int[] { 0, 0 };
		mStr_year = new int[] { 0, 0 };
		invalidate();
	}

}

/*
 * Draws a bar chart of how often each value of one selected metric occurs over a sliding window of
 * months, and turns quick horizontal flicks into window moves. setData must run before the first
 * draw: it supplies the model list, screen sizes, handler, metric index and window size, and fills
 * the title table. Each onDraw rebuilds the bars from scratch. getMax gathers the (value, count)
 * pairs of the selected metric for the window, merges equal values and derives axis maxima and
 * pixel scales, which onDrawLine and onDrawText then read. Accepted window moves are sent to the
 * handler and trigger a redraw.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.data.ECGeditModel;
import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGeditLinezf extends View {
    protected ECGeditModel mECGeditModel = new ECGeditModel();
    protected float xGap = 0;
    protected float yGap = 0;
    private Context mContext;
    /**
     * Axis maxima recomputed by getMax on every draw; while either is 0, onDrawLine and onDrawText
     * return early.
     */
    private int mInt_MaxY = 0, mInt_MaxX = 0;
    /**
     * Base unit in dp for the plot margins: the left offset is 4 units, the top offset 1 unit, and
     * 7 units are taken off the plot width.
     */
    private int mInt_RectYoff = 5;
    private float startx = 0, startxold = 0, starty = 0;
    /**
     * Selects the metric: it indexes each month's getList() and mSrc_ListHR, so it must stay
     * within 0..18; index 0 also selects 1-unit bars and message 1 on slides.
     */
    private int mInt_qrsIndex = 0;
    private int mInt_XMoveoffset = 0;
    private Canvas mCanvas;
    /**
     * Pixels per value unit and per count unit, set in getMax.
     */
    private float mInt_x = 0, mInt_y = 0;
    private int mInt_XLengthMax = 30;// x轴最大坐标
    private int mInt_viewMax = 0;
    /**
     * Window size in months and index of its first month; getMax reads months mInt_MonthMove
     * through mInt_MonthMove + mInt_MonthNum - 1.
     */
    private int mInt_MonthNum = 1;
    private int mInt_MonthMove = 0;
    /**
     * Merged (value, summed count) pairs for the current window, cleared and rebuilt on every
     * draw.
     */
    List<int[]> mList_data = new ArrayList<int[]>();
    private List<QSTModel> mList_QSTModel;
	private int mInt_BTindex;
	/**
	 * Horizontal and vertical sizes passed to setData as screenH and screenV; plot width is
	 * mFloat_X minus 35 dp and heights are multiples of mFloat_Y.
	 */
	private float mFloat_X,mFloat_Y;
    Comparator comp = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            Integer p1 = (Integer) lhs;
            Integer p2 = (Integer) rhs;
            if (p1 < p2) {
                return -1;
            } else if (p1 == p2) {
                return 0;
            } else if (p1 > p2) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Column compared by comp1; getMax sets it to 0 before sorting by value and to 1 before
     * sorting by count, so any other use of comp1 must set it first.
     */
    private int mInt_Comindex = 0;
    Comparator comp1 = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            int[] p1 = (int[]) lhs;
            int[] p2 = (int[]) rhs;
            if (p1[mInt_Comindex] < p2[mInt_Comindex]) {
                return -1;
            } else if (p1[mInt_Comindex] == p2[mInt_Comindex]) {
                return 0;
            } else if (p1[mInt_Comindex] > p2[mInt_Comindex]) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    private RelativeLayout relativelayout;
    public Handler mACT_Hand;
    private long mStartTime = 0, mEndTime = 0;
    /**
     * Touch-down x and latest x, compared in StartSlide against a 60 px threshold.
     */
    private float mStartTimexGap = 0, mEndTimexGap = 0;
    /**
     * Time of the last accepted slide, which limits slides to one per 500 ms.
     */
    private long mLong_timeS = 0;
    private boolean mBool_inva = false;
    /**
     * Titles indexed by mInt_qrsIndex, filled by setstaticzf.
     */
    private String[] mSrc_ListHR = new String[19];

    public ECGeditLinezf(Context context) {
        super(context);
        this.mContext = context;
    }

    public ECGeditLinezf(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ECGeditLinezf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            mBool_inva = false;
            // Plot origin: 20 dp from the left and 5 dp from the top.
            startx = Util.dip2px(mContext, mInt_RectYoff * 4);
            starty = Util.dip2px(mContext, mInt_RectYoff);
            mCanvas = canvas;
            // getMax must run before both draw steps because they read the maxima and scales it
            // sets; if it throws, for instance on a window with no pairs, the catch logs it and
            // nothing more is drawn.
            getMax();
            onDrawLine(canvas);
            onDrawText(canvas);
        } catch (Exception e) {
            IsBoolean.ontry("ECGeditLine:" + e.getMessage());
        }
    }

    protected void onDrawLine(Canvas canvas) {
        if (mInt_MaxY == 0 || mInt_MaxX == 0)
            return;
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(this.getResources().getColor(R.color.white));
        mPaint.setStrokeWidth(2);
        mPaint.setTextSize(Util.dip2px(mContext, 7));
        // One vertical gradient from y = 8*mFloat_Y up to 0 is shared by all bars, so a bar's
        // colour follows its position on the canvas, not its own length.
        Shader mShader = new LinearGradient(mFloat_Y * 8, mFloat_Y * 8, mFloat_Y * 8, 0, new int[]{
                getResources().getColor(R.color.red31), getResources().getColor(R.color.red21)}, null, Shader.TileMode.REPEAT); // 一个材质,打造出一个线性梯度沿著一条线。
        mPaint.setShader(mShader);
        for (int i = 0; i < mList_data.size(); i++) {
            if (mList_data == null || mList_data.size() <= 0)
                break;
            // Bar top measured down from the plot top: a count equal to mInt_MaxY gives 0, a count
            // of 0 gives the full height; the result is truncated to whole pixels.
            float mInt_value = (int) ((mInt_MaxY - mList_data.get(i)[1]) * mInt_y);
            float x = (mList_data.get(i)[0]) * mInt_x;
            // Bars are 1 unit wide for metric 0 and 10 units otherwise, centred on the value; with
            // mInt_x = 2 a value of 60 sits at 120 px and a 10-unit bar spans 110 to 130.
            int mInt_XLenth = 1;
            if (mInt_qrsIndex > 0)
                mInt_XLenth = 10;
            float mInt_XLenth_x = mInt_x * mInt_XLenth;
            float x0 = x - mInt_XLenth_x / 2;
            float x1 = x + mInt_XLenth_x / 2;
            // A value of 0 starts its bar at the axis instead of half a width left of it; a value
            // equal to mInt_MaxX ends at its own position.
            if (mList_data.get(i)[0] == 0)
                x0 = 0;
            else if (mList_data.get(i)[0] == mInt_MaxX)
                x1 = x;
            // The bottom edge is the baseline at mInt_MaxY * mInt_y.
            canvas.drawRect(new RectF(startx + x0, starty + mInt_value, startx + x1, starty + mInt_MaxY * mInt_y), mPaint);
        }
        // After drawing any metric other than 0, message 7 goes to the handler with an empty
        // payload.
        if (mInt_qrsIndex > 0)
        	Util.SetHandMessage(mACT_Hand, 7, "");		
    }

    protected void onDrawText(Canvas canvas) {
        if (mInt_MaxY == 0 || mInt_MaxX == 0)
            return;
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(this.getResources().getColor(R.color.white));
        mPaint.setStrokeWidth(2);
        mPaint.setTextSize(Util.dip2px(mContext, 7));
        // Y labels: the rounded maximum at the top and half of it 4*mFloat_Y lower, both 18 dp
        // left of the plot.
        canvas.drawText(String.valueOf(mInt_MaxY), startx - Util.dip2px(mContext, 18), starty + 10, mPaint);
        canvas.drawText(String.valueOf(mInt_MaxY / 2), startx - Util.dip2px(mContext, 18), starty + 4 * mFloat_Y + 10, mPaint);
        int mInt_value = mInt_MaxX / 10;
        // Nine x labels at tenths of mInt_MaxX; as it is a multiple of 100 the division is exact,
        // e.g. 300 gives 30, 60, ..., 270, spaced a tenth of the plot width and shifted 20 px
        // left.
        for (int i = 1; i < 10; i++)
            canvas.drawText(String.valueOf(mInt_MaxX / 10 * i), startx + (mFloat_X - Util.dip2px(mContext, mInt_RectYoff * 7)) / 10 * i - 20, starty + mFloat_Y * 7 + 40, mPaint);
        // 画顶部的标题
        mPaint.setColor(this.getResources().getColor(R.color.white31));
        mPaint.setTextSize(Util.dip2px(mContext, 15));
        // Title chosen by mInt_qrsIndex, placed 3/8 of the width plus 10 dp from the left.
        canvas.drawText(mSrc_ListHR[mInt_qrsIndex], Util.dip2px(mContext, 10) + mFloat_X / 8 * 3, Util.dip2px(mContext, 18), mPaint);
    }

    public int getViewMax() {
        return mInt_viewMax;
    }

    /**
     * Rebuilds mList_data and the scales for the current window and metric; throws when the window
     * yields no pairs, because it reads the last element of the collected list.
     */
    private void getMax() {
        mList_data.clear();
        int t = 0;
        List<int[]> mList_temp = new ArrayList<int[]>();
        // 加上移动后的比较
        for (int i = t + mInt_MonthMove; i < mInt_MonthNum + mInt_MonthMove; i++) {
            if (mList_QSTModel.get(0).getZf() == null || mList_QSTModel.get(0).getZf().size() <= 0)
                continue;
            // Months past the end of the list are skipped, so a window that overhangs it just
            // collects fewer months.
            if (i >= mList_QSTModel.get(0).getZf().size())
                continue;
            for (int j = 0; j < mList_QSTModel.get(0).getZf().get(i).getList().get(mInt_qrsIndex).size(); j++) {
                // Each pair is the entry's value cast to int and its count from getSum.
                int[] mInt_temp = new int[]{(int) mList_QSTModel.get(0).getZf().get(i).getList().get(mInt_qrsIndex).get(j).getValue(), mList_QSTModel.get(0).getZf().get(i).getList().get(mInt_qrsIndex).get(j).getSum()};
                mList_temp.add(mInt_temp);
            }
        }
        mInt_Comindex = 0;
        // Sorting by value puts equal values next to each other, which the merge loop relies on.
        Collections.sort(mList_temp, comp1);
        mInt_MaxX = mList_temp.get(mList_temp.size() - 1)[0];
        // Rounds up to the next multiple of 100 strictly above the largest value: 245 gives 300
        // and 300 gives 400.
        mInt_MaxX = (mInt_MaxX / 100 + 1) * 100;
        mInt_x = (mFloat_X - Util.dip2px(mContext, mInt_RectYoff * 7)) / mInt_MaxX;
        int mInt_sum = 0;
		// 相同取值的数量累加
		for (int m = 1; m < mList_temp.size(); m++) {
			// Each step adds the previous pair's count and emits the running sum when the value
			// changes: for (60,2),(60,3),(72,1) it emits (60,5) at m = 2.
			int mInt_value = mList_temp.get(m - 1)[1];
			mInt_sum += mInt_value;
			if (mList_temp.get(m - 1)[0] != mList_temp.get(m)[0]) {
				int[] data_temp = new int[] { mList_temp.get(m - 1)[0], mInt_sum };
				mList_data.add(data_temp);
				mInt_sum = 0;
			}
		}
		// The final run is never emitted inside the loop, so it is added here; in the example this
		// yields (72,1), and a single-pair list, where the loop body never runs, is handled the
		// same way.
		mInt_sum += mList_temp.get(mList_temp.size() - 1)[1];
		int[] data_temp = new int[] { mList_temp.get(mList_temp.size() - 1)[0], mInt_sum };
		mList_data.add(data_temp);
        mInt_Comindex = 1;
        // Sorting by count leaves the largest count last, so bars are drawn in count order, not
        // value order.
        Collections.sort(mList_data, comp1);
        mInt_MaxY = mList_data.get(mList_data.size() - 1)[1];
        // Rounds the largest count up to the next multiple of 10 strictly above it: 5 gives 10 and
        // 10 gives 20.
        mInt_MaxY = (mInt_MaxY / 10 + 1) * 10;
        // Pixels per count over a plot height of 8*mFloat_Y minus 20 dp.
        mInt_y = (mFloat_Y * 8 - Util.dip2px(mContext, mInt_RectYoff * 4)) / mInt_MaxY;
    }


    protected int touchState;
    protected float oldX0, oldY0, oldX1, oldY1;
    protected static int NORMAL = 0x00;
    protected static int SINGDOWM = 0x01;
    @SuppressWarnings("unused")
    protected static int MUTILDOWM = 0x02;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled events are consumed; every move and up event runs StartSlide, which decides from
        // timing and distance whether a slide happened.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的时间点
                mStartTime = System.currentTimeMillis();
                touchState = SINGDOWM;
                oldX0 = event.getX();
                // Start x for the slide distance.
                mStartTimexGap = oldX0;
                oldY0 = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mEndTimexGap = event.getX();
                // 记录结束的时间点
                mEndTime = System.currentTimeMillis();
                // 快速滑动超过60像素时移动一个月
                StartSlide();
                break;
          default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    private void StartSlide() {
        // A slide needs under 150 ms since touch-down, over 60 px of horizontal travel and over
        // 500 ms since the last accepted slide; the last check stops the repeated move events of
        // one flick from stepping more than once.
        if (mEndTime - mStartTime < 150 && Math.abs(mStartTimexGap - mEndTimexGap) > 60 && Math.abs(mLong_timeS - System.currentTimeMillis()) > 500) {
            mLong_timeS = System.currentTimeMillis();
            // Moving the finger left advances the window by one month, moving right steps back
            // one.
            if (mStartTimexGap - mEndTimexGap > 0)
                mInt_MonthMove++;
            else
                mInt_MonthMove--;
            // 总月份移动边界判断
            if (mInt_MonthMove < 0) {
                mInt_MonthMove = 0;
            } else if (mInt_MonthMove + mInt_MonthNum > mList_QSTModel.get(0).getZf().size() - 1) {
                // Past the end the offset is pinned to size minus mInt_MonthNum, e.g. 12 months
                // with a 6-month window caps it at 6; a window longer than the list falls back to
                // 0.
                mInt_MonthMove = mList_QSTModel.get(0).getZf().size() - mInt_MonthNum;
                if (mInt_MonthMove < 0)
                    mInt_MonthMove = 0;
            }
            System.out.println("mInt_MonthMove=" + mInt_MonthMove);
            // Message 1 reports the new offset for metric 0, message 2 for the others.
            if (mInt_qrsIndex == 0)
                Util.SetHandMessage(mACT_Hand, 1, mInt_MonthMove);
            else
                Util.SetHandMessage(mACT_Hand, 2, mInt_MonthMove);
            setinvalidate();
        }
    }

    /**
     * Resets the metric to index 0, so the next draw shows the first title and 1-unit bars;
     * isclear goes to mBool_inva, which onDraw sets back to false.
     */
    public void setClear(boolean isclear) {
        mBool_inva = isclear;
        mInt_qrsIndex = 0;
    }

    /**
     * Must run before the first draw; index must be 0..18 to match the title table and each
     * month's metric lists.
     */
    public void setData(int index, RelativeLayout mRelativeLayout, List<QSTModel> mList_qst, Handler hand, float screenV, float screenH, int monthmax) {
    	mFloat_Y = screenV;mFloat_X=screenH;
        mACT_Hand = hand;
        mList_QSTModel = mList_qst;
        relativelayout = mRelativeLayout;
        mInt_qrsIndex = index;
        mInt_MonthNum = monthmax;
        setstaticzf();
    }

    /**
     * A new window size restarts at the first month and redraws.
     */
    public void setMonthMax(int mInt_month) {
        mInt_MonthMove = 0;
        mInt_MonthNum = mInt_month;
        setinvalidate();
    }

    /**
     * Sets the month offset without the bounds applied in StartSlide, then redraws.
     */
    public void setData(int mInt_XMoveoffset) {
        this.mInt_MonthMove = mInt_XMoveoffset;
        setinvalidate();
    }

    public void setinvalidate() {
        invalidate();
    }
    /**
     * Fills the 19 titles, one per metric index, each a label followed by the zfgraph string
     * resource; it needs the view's resources and runs from setData.
     */
    private void setstaticzf()
    {
        mSrc_ListHR[0]="HR"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[1]="RR"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[2]="PR"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[3]="QT"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[4]="QTC"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[5]="QRS"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[6]="I"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[7]="II"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[8]="V1"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[9]="V2"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[10]="V4"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[11]="V6"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[12]="SDNN"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[13]="RMSSD"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[14]="PSI"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[15]="VLF"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[16]="LF"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[17]="HF"+this.getResources().getString(R.string.zfgraph);
        mSrc_ListHR[18]="HFNU"+this.getResources().getString(R.string.zfgraph);
    }
}

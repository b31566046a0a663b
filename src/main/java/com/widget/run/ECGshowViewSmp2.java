/*
 * Draws a scrollable ECG trace in a custom view. Each frame paints an "ECG" label, then a grid
 * sized from JalsaNorData.gGirdSize, then a green path through a window of samples starting at
 * indexnum. The window holds as many samples as fit the view width at x pixels each, and lengthnum
 * records the last valid start index after each draw. Dragging moves indexnum in whole steps, and
 * lifting the finger starts a background thread that keeps shifting it with shrinking steps; both
 * report progress from 0 to 1000 to gHandActivity as message 15. In the other direction, mHandler
 * is published to FragmentHistoryViewSPO2H during drawing and takes an ECGDATA2_SPEED progress
 * message to jump the window to that position.
 */
package com.widget.run;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewSPO2H;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGshowViewSmp2 extends ECGviewBase
{
    /**
     * Message code that mHandler acts on; its "progress" extra repositions the window.
     */
    public static final int ECGDATA2_SPEED = 11;
    public static int PNUM = 200;
    /**
     * Target of the outgoing progress messages, which use what 15.
     */
    public static Handler gHandActivity;
    private float mGirdSize = 0;
    private float startX = 10, stopX = 0;
    private float startY = 10, stopY = 0;

    /**
     * View width in pixels, refreshed by DrawECGGird each frame and used to size the sample
     * window.
     */
    public float WidgetX = 0;
    public float WidgetY = 0;

    private List<Integer> mList_Data = null;
    /**
     * Y of the last point drawn, where the next segment starts.
     */
    private float mSaveValue = 0;
    /**
     * Sample value that lands on the vertical midline, set by setBaseValue.
     */
    private int mSaveBase = 0;
    public float gX1 = 30;
    private Path path = new Path();
    /**
     * Drawing height, measured height minus 50, set by DrawECGGird; its half is the trace midline.
     */
    private float Height = 0;
    /**
     * True until the first segment is drawn, so only that segment starts from the midline.
     */
    private boolean mBoolvalue = true;
    private int column = 0;
    private int pnum = 0;
    /**
     * Index of the first sample shown; changed by dragging, flinging and Init.
     */
    private int indexnum = 0;
    /**
     * Largest start index, data size minus window length, recomputed after each draw; negative
     * when the data is shorter than the window.
     */
    private int lengthnum = 0;
    private int count = 0;
    private long mStartTime = 0;
    private long mEndTime = 0;
    private float mStartTimexGap = 0;
    private float mEndTimexGap = 0;
    private int mLineStyle = 0;
    private float mLongY = 0;
    /**
     * Direction of the last index change: true when the index grew. It picks which progress
     * updates are sent.
     */
    private boolean mBoolLeft = true;
    /**
     * Pixels per sample: 25 grid cells span 200 samples, so a gGirdSize of 16 gives 2.
     */
    float x = JalsaNorData.gGirdSize * 25 / 200;
    /**
     * Window length in samples; it is 0 here because WidgetX is still 0, and DrawECGLine
     * recomputes it.
     */
    int length = (int) (WidgetX / x);
    /**
     * Drag step divisor: one index step per gGirdSize*25/PNUM1 pixels, which is 20 px when
     * gGirdSize is 16.
     */
    public int PNUM1 = 20;
    /**
     * Furthest index already reported in the current direction; a progress message goes out only
     * when indexnum passes it.
     */
    private int mIndexbase = 0;

    public ECGshowViewSmp2(Context context)
    {
        super(context);
        mContext = context;
    }

    public ECGshowViewSmp2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public ECGshowViewSmp2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        setLongClickable(true);
        // Publishes mHandler on every draw so that incoming progress messages reach this view.
        FragmentHistoryViewSPO2H.gHandView = mHandler;
        DrawECGText(canvas);
        // The grid must come before the line because it sets Height and WidgetX, which DrawECGLine
        // reads.
        DrawECGGird(canvas);
        DrawECGLine(canvas);
        // Updated after drawing so that touch handling clamps against the window just drawn.
        if (mList_Data != null)
            lengthnum = mList_Data.size() - length;
    }

    @SuppressWarnings("deprecation")
    private void DrawECGLine(Canvas canvas)
    {

        if (mList_Data == null || mList_Data.size() <= 0)
        {
            return;
        }
        // Computed here because WidgetX is known only after measuring; a width of 1000 px with x
        // at 2 gives 500 samples.
        length = (int) (WidgetX / x);
        path = new Path();
        // The trace is drawn only when the window fits within the data; otherwise the
        // view shows grid and text with no line.
        if (indexnum >= 0 && indexnum + length <= mList_Data.size())
        {
            // The baseline is recomputed from the whole list on every frame, not just from the
            // visible window.
            setBaseValue();
            // The trace starts 10 dp from the left, level with the grid's left edge.
            gX1 = Util.dip2px(mContext, 10);
            for (int i = 0; i < length; i++)
            {
                int gY2 = mList_Data.get(indexnum + i);
                float gX2 = gX1 + x;
                // Each call appends one segment, so the path ends with length segments.
                ECGDrawXY4(gX1, gX2, gY2, 0);
                gX1 = gX2;
            }
            Paint paintLine = new Paint();
            paintLine.setStyle(Paint.Style.STROKE);
            paintLine.setStrokeWidth(3);

            paintLine.setColor(getResources().getColor(R.color.green));

            canvas.drawPath(path, paintLine);
        }
    }

    private void DrawECGText(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setTextSize(Util.dip2px(mContext, 30));
        paint.setColor(getResources().getColor(R.color.green));
        canvas.drawText("ECG", Util.dip2px(mContext, 20), Util.dip2px(mContext, 50), paint);

    }

    @SuppressWarnings("deprecation")
    private void ECGDrawXY4(float gX1, float gX2, int gY2, int baseline)
    {
        // Vertical midline; the cast truncates half the height to whole pixels.
        float base = (int) (Height / 2);
        // A sample equal to mSaveBase lands on the midline; any other sample is offset by its
        // distance from it, scaled by the inherited GAIN/GRADE.
        float gYGain = (gY2 - mSaveBase) * GAIN / GRADE + base;
        // After the first segment, each segment starts at mSaveValue, the end of the previous one,
        // and that includes the first segment of each later frame.
        if (mBoolvalue)
        {
            mBoolvalue = false;
            path.moveTo(gX1, base);
        } else
        {
            path.moveTo(gX1, mSaveValue);
        }
        mSaveValue = gYGain;
        path.lineTo(gX2, gYGain);

    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Requests a redraw on every touch event so that index changes appear.
        invalidate();
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN: // 单指触屏
            touchState = SINGDOWM;
            oldY0 = event.getY();
            oldX0 = event.getX();
            mStartTime = System.currentTimeMillis();
            mStartTimexGap = event.getX();
            break;
        case MotionEvent.ACTION_POINTER_DOWN: // 多个手指触屏
            touchState = MUTILDOWM;
            break;
        case MotionEvent.ACTION_POINTER_UP: // 多点变单点
            mEndTime = System.currentTimeMillis();
            touchState = NORMAL;
            mEndTimexGap = event.getX();
            StartSlide();
            break;
        case MotionEvent.ACTION_UP:
            mEndTime = System.currentTimeMillis();
            touchState = NORMAL;
            mEndTimexGap = event.getX();
            StartSlide();
            break;
        case MotionEvent.ACTION_MOVE: // 移动
            // Measured from oldX0, which advances only by whole steps, so leftover pixels count
            // toward the next move.
            xGap = event.getX() - oldX0;

            Bundle data = new Bundle();
            Message msg = Message.obtain(gHandActivity, 15);
            // The index moves only while it lies within 0 to lengthnum; the clamp below pulls it
            // back into range.
            if ((lengthnum >= indexnum) && (indexnum >= 0))
            {
                if (xGap < 0)
                {
                    // Dragging left (negative xGap) raises the index to bring later samples into
                    // view: with a 20 px step, an xGap of -45 adds 2.
                    indexnum = indexnum - (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM1));
                    System.out.println(xGap + "   1");
                    mBoolLeft = true;
                } else
                {
                    indexnum = indexnum - (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM1));
                    System.out.println(xGap + "   2");
                    mBoolLeft = false;
                }
                // Consumes only whole steps; in the example oldX0 moves 40 px, leaving 5 px for
                // the next move.
                oldX0 += (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM1)) * (JalsaNorData.gGirdSize * 25 / PNUM1);
            }

            // When lengthnum is negative, the clamp leaves a negative index and DrawECGLine draws
            // no trace.
            if (indexnum < 0)
            {
                indexnum = 0;
            } else if (indexnum > lengthnum)
            {
                indexnum = lengthnum;
            }

            // A run of moves in one direction sends each new extreme once, and a reversal reports
            // as soon as the index drops below the last reported value.
            if (mBoolLeft)
            {
                if (mIndexbase < indexnum)
                {
                    mIndexbase = indexnum;
                    // Progress is indexnum in thousandths of lengthnum: index 300 of 1200 gives
                    // 250. When both are 0, the float division gives NaN, which the cast turns
                    // into 0.
                    data.putInt("progress", (int) (1000 * (float) indexnum / lengthnum));
                    msg.setData(data);
                    msg.sendToTarget();
                    System.out.println(indexnum + "   mIndex1  ");
                }
            } else
            {
                if (mIndexbase > indexnum)
                {
                    mIndexbase = indexnum;
                    data.putInt("progress", (int) (1000 * (float) indexnum / lengthnum));
                    msg.setData(data);
                    msg.sendToTarget();
                    System.out.println(indexnum + "   mIndex1  ");
                }
            }

            return true;
        default:
            return super.onTouchEvent(event);
        }

        return true;
    }

    private void StartSlide()
    {
        System.out.println("StartSlide");
        System.out.println(mEndTime - mStartTime);

        // Runs each fling on a new thread that changes indexnum without calling invalidate, so the
        // new position appears at the next redraw.
        Thread thread = new Thread()
        {

            @Override
            public void run()
            {
                try
                {
                    // A press and release within the same millisecond starts no slide.
                    if (mEndTime - mStartTime <= 0)
                    {
                        return;
                    }

                    // Fling speed in pixels per second: a 300 px drag in 150 ms gives 2000.
                    // mStartTime and mStartTimexGap are recorded at touch-down.
                    int nGap = (int) ((mEndTimexGap - mStartTimexGap) / (mEndTime - mStartTime) * 1000);

                    // Step count is 3000 divided by the gesture duration, which the check above
                    // keeps above 0.
                    for (int n = 0; n < (3000 / (mEndTime - mStartTime)); n++)
                    {
                        Bundle data = new Bundle();
                        Message msg = Message.obtain(gHandActivity, 15);
                        if ((lengthnum >= indexnum) && (indexnum >= 0))
                        {

                            // The direction flag follows xGap from the last move event, while the
                            // step sign comes from nGap.
                            if (xGap < 0)
                            {
                                // The step shrinks as 1/(n+1): an nGap of 2000 gives steps of 133,
                                // 66, 44 and so on; a rightward swipe (positive nGap) lowers the
                                // index.
                                indexnum = indexnum - (int) (nGap / 15 / (n + 1));
                                System.out.println(xGap + "   11   " + nGap);
                                mBoolLeft = true;
                            } else
                            {
                                indexnum = indexnum - (int) (nGap / 15 / (n + 1));

                                System.out.println(xGap + "   22   " + nGap);
                                mBoolLeft = false;
                            }
                        }

                        if (indexnum < 0)
                        {
                            indexnum = 0;
                        } else if (indexnum > lengthnum)
                        {
                            indexnum = lengthnum;
                        }

                        if (mBoolLeft)
                        {
                            if (mIndexbase < indexnum)
                            {
                                mIndexbase = indexnum;
                                data.putInt("progress", (int) (1000 * (float) indexnum / lengthnum));
                                msg.setData(data);
                                msg.sendToTarget();
                                pnum = indexnum;
                            }
                        } else
                        {
                            if (mIndexbase > indexnum)
                            {
                                mIndexbase = indexnum;
                                data.putInt("progress", (int) (1000 * (float) indexnum / lengthnum));
                                msg.setData(data);
                                msg.sendToTarget();
                                pnum = indexnum;
                            }
                        }

                        // With 100 ms between steps, a 150 ms gesture runs 20 steps over about two
                        // seconds.
                        sleep(100);

                    }
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private void Init(int progress)
    {
        // Invalidate only schedules a redraw, so that redraw still sees the indexnum set below.
        invalidate();
        // Maps progress back to a start index, then rounds up to even: a lengthnum of 1234 with
        // progress 500 gives 617, then 618.
        pnum = lengthnum * progress / 1000;
        {
            if (pnum % 2 != 0)
            {
                pnum = pnum + 1;
            }
        }
        indexnum = pnum;
        Log.e("ECGDATA2View", "mHandler   " + progress);
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only ECGDATA2_SPEED is handled; other codes are ignored.
            switch (msg.what)
            {

            case ECGDATA2_SPEED:
                int progress;
                progress = msg.getData().getInt("progress");
                Init(progress);
            }
        }
    };

    private Context mContext;

    /**
     * 设置ECG当前显示基准线
     */
    private void setBaseValue()
    {
        // sort a copy so the displayed samples keep their order
        List<Integer> listCompute = new ArrayList<Integer>(mList_Data);
        // When neither comparison holds, n stays 0, so equal values compare as 0 whatever the
        // reference check finds.
        Comparator<Object> comparator = new Comparator<Object>()
        {
            @Override
            public int compare(Object lhs, Object rhs)
            {
                int n = 0;
                if (((Integer) lhs).intValue() < ((Integer) rhs).intValue())
                {
                    n = -1;
                } else if (lhs == rhs)
                {
                    n = 0;
                } else if (((Integer) lhs).intValue() > ((Integer) rhs).intValue())
                {
                    n = 1;
                }
                return n;
            }
        };
        Collections.sort(listCompute, comparator);
        // Averages the sorted elements at (size-1)/2 and the next one: indices 1 and 2 for 4
        // samples, and 2 and 3 for 5 samples. It needs at least two samples, and the integer
        // division truncates.
        mSaveBase = (listCompute.get((listCompute.size() - 1) / 2) + listCompute.get((listCompute.size() - 1) / 2 + 1)) / 2;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and neither redraws nor resets indexnum.
     */
    public void setData(List<Integer> list)
    {
        mList_Data = list;
    }

    private void DrawECGGird(Canvas canvas)
    {

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.gridinnerline));

        Paint mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setColor(getResources().getColor(R.color.gridline));

        // A measured height of 450 gives 400; with a gGirdSize of 16, nColmun is 24 rows.
        Height = getMeasuredHeight() - 50;
        int nColmun = (int) (Height / JalsaNorData.gGirdSize) - 1;
        WidgetX = getMeasuredWidth();
        startX = Util.dip2px(mContext, 10);

        for (int i = 0; i < 100; i++)
        {
            if (i % 5 != 0)
            {
                {
                    canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY, startX + JalsaNorData.gGirdSize * i, (float) (Height - 10), paint);
                }
            } else
            {
                if (i != 0)
                {
                    canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY, startX + JalsaNorData.gGirdSize * i, (float) (Height - 10), mPaint1);
                }
            }
        }
        // Horizontal lines follow the same pattern and stop 10 dp from the right edge.
        for (int i = 0; i < nColmun; i++)
        {
            if (i % 5 != 0)
            {
                canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, WidgetX - Util.dip2px(mContext, 10), startY + JalsaNorData.gGirdSize * i, paint);
            } else
            {
                if (i != 0)
                {
                    canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, WidgetX - Util.dip2px(mContext, 10), startY + JalsaNorData.gGirdSize * i, mPaint1);
                }
            }
        }

        mPaint1.setColor(getResources().getColor(R.color.gridrectline));
        // The rounded border, with a 10 px corner radius, is drawn last over the grid lines.
        canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 10), startY, WidgetX - Util.dip2px(mContext, 10), Height - 10), 10, 10,
                mPaint1);

    }

}

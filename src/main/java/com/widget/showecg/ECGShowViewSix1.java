/*
 * Draws six ECG leads as a two-column, three-row grid of chart panels and lets the user scroll
 * through the recording and zoom it by touch. Each onDraw refreshes sizes from JalsaNorData,
 * paints the six grid panels, draws one column's worth of samples from mData starting at index
 * pnum, and labels the panels. Scrolling writes the static scroll position mIndex and reports it
 * as a 0 to 1000 progress value to gHandActivity with what 15. pnum itself moves only through
 * setPnum, the fling thread, or an ECGDATA2_SPEED message arriving at mHandler, which Inti hands
 * to FragmentHistoryViewSmp1_6. A pinch changes touchRat, which scales grid cells, sample spacing
 * and trace amplitude, and setData keeps only the first list it is given.
 */
package com.widget.showecg;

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
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.data.ByteToInt;
import com.data.IntModel;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewSmp1_6;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGShowViewSix1 extends ECGviewBase {


    private GestureDetector mDetector;
    /**
     * Message type mHandler accepts; its "progress" value, in thousandths of the scroll range,
     * repositions the trace through Init.
     */
    public static final int ECGDATA2_SPEED = 11;

    public ECGShowViewSix1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ECGShowViewSix1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ECGShowViewSix1(Context context) {
        super(context);
    }

    //代表缩放增益   左右缩放
    protected static float GAIN1 = 200;
    /**
     * Number of samples spanning 25 grid cells at touchRat 1; DrawECGLine resets it to 160 or 200
     * from the style, and the drag code uses it to turn pixels into samples. Being static, it is
     * shared by every instance.
     */
    public static int PNUM = 160;
    private float mGirdSize = 0;
    private float startX = 10;
    private float stopX = 0;
    private float startY = 10;
    private float stopY = 0;
    static protected int gIndex = 0;
    public float WidgetX = 0;
    public float Heigth = 0;
    public float width = 0;
    public float WidgetY = 0;
    private static float[] gX = {10, 10, 10, 10, 10, 10};
    /**
     * Running x of the trace; Inti resets it to 10 before each frame and DrawECGLine advances it
     * one sample width per drawn sample. Static, so shared across instances.
     */
    private static float gX1 = 10;
    private float[] mWidgetY = {10, 10, 10, 10, 10, 10};
    private float[] mWidgetY1 = {10, 10, 10, 10, 10, 10};
    private static String[] gS = {"Ⅰ", "Ⅱ", "Ⅲ", "AVR", "AVL", "AVF"};
    private static String[] gS1 = {"Ⅰ", "Ⅱ", "V1", "V2", "V4", "V6"};
    private float[] mValue = new float[6];
    public int index = 0;
    private List<IntModel> mData = null;
    private int mSaveValue[] = new int[6];
    /**
     * Per-lead baseline subtracted from each sample before scaling; while entry 0 is zero,
     * DrawECGLine takes the middle sample's array as the baseline.
     */
    private int mSaveBase[] = new int[6];
    private boolean bSaveBase = true;
    private float mX1 = 10;
    /**
     * Scroll position as a sample index, kept within 0..lengthnum by the drag and fling code;
     * static, so every instance shares it.
     */
    private static int mIndex;
    private float oldX = 0;
    private float speed = 0;
    private int column = 0;
    /**
     * Index of the first sample DrawECGLine draws.
     */
    private int pnum = 0;
    private int indexnum = 0;
    /**
     * Largest valid start index: mData.size() minus the samples that fit in one column, recomputed
     * on every draw and used as the scroll range.
     */
    private int lengthnum = 0;
    private int count = 0;
    /**
     * While true, the next DrawECGInfo sends the current progress once and clears it.
     */
    public boolean mboolpnum = true;
    private List<Integer> mIntdesc = new ArrayList<Integer>();
    public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
    private Path path = new Path();
    private List<Integer> mInt = new ArrayList<Integer>();
    private List<Integer> mInt1 = new ArrayList<Integer>();
    private int mDataIndex = 0;
    private float Height = 0;
    private int mDataIndex1 = 0;
    private boolean mBoolvalue = true;
    private ByteToInt btoi = new ByteToInt();
    private static int time = 0;
    private float mHeight = 0;
    private long mStartTime = 0;
    /**
     * Time of the previous ACTION_DOWN, used to detect a double tap.
     */
    private long mStartdoubleTime = 0;
    private long mEndTime = 0;
    private float mStartTimexGap = 0;
    private float mEndTimexGap = 0;
    private boolean mResultbool = true;
    /**
     * Receiver of progress messages (what 15) and double-tap messages (what 16); assigned from
     * outside this class.
     */
    public static Handler gHandActivity = null;
    private float mIndexSize = 0;
    private String mStyle = null;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLongClickable(true);
        // Runs on every draw, so the trace restarts at x 10 and widths follow the current global
        // settings each frame.
        Inti();
        // Height per row: 70 px go to a 20 px top margin, two 20 px gaps and a 10 px bottom
        // margin. With Heigth 1000 each row is 310 px and row 2 ends at 3*310+60 = 990.
        float mSize = (Heigth - 70) / 3;
        // Horizontal space of one column, used by DrawECGLine to decide how many samples fit.
        width = WidgetX / 2 - 20;
        for (int i = 0; i < 3; i++) {

            // Row i spans from 20 + i*(mSize+20) down by mSize; each row holds a left and a right
            // panel split at the widget midline.
            mWidgetY[i] = 20 + i * mSize + 20 * i;
            mWidgetY1[i] = (i + 1) * mSize + 20 + 20 * i;

            DrawECGGird(canvas, 10, WidgetX / 2 - 10, mWidgetY[i], mWidgetY1[i]);
            DrawECGGird(canvas, WidgetX / 2 + 10, WidgetX - 10, mWidgetY[i], mWidgetY1[i]);
            // Vertical midline of row i.
            mValue[i] = mWidgetY1[i] - mSize / 2;
        }

        DrawECGLine(canvas);
        // Labels are drawn after the trace so the text sits on top of it.
        DrawECGInfo(canvas);
    }

    private void Inti() {
        FragmentHistoryViewSmp1_6.gHandView = mHandler;
        gX1 = 10;
        mIndexSize = (JalsaNorData.xdpi - 20) / 800;
        WidgetX = JalsaNorData.xdpi;
        WidgetY = JalsaNorData.gGirdSize * 40;
        SetWH();

    }

    /**
     * 设置高和最小宽度
     */
    public void SetWH() {
        // Heigth comes from the measured size, so it is 0 until the view has been measured.
        Heigth = getMeasuredHeight();
        setMinimumWidth((int) JalsaNorData.xdpi);
    }

    /**
     * 设置显示数据
     */
    public void setData(List<IntModel> data, int width, int height) {
        System.out.println("setData0");
        // The scroll position resets on every call, but the list is stored only if none is set
        // yet, so later lists are ignored.
        mIndex = 0;
        if (mData == null) {
            mData = data;
        }
    }

    ;

    /**
     * 设置显示数据
     */
    public void setData(List<IntModel> data, int ECGy[]) {

        System.out.println("setData1");
        mIndex = 0;
        // The list is kept only when both arguments are non-null and no list is stored yet; ECGy
        // is read only by this check.
        if (mData == null && data != null && ECGy != null) {
            mData = data;
        }
    }

    ;

    public void setStyle(String style) {
        mStyle = style;
    }

    ;

    /**
     * 由I、II导的值计算6导的值
     *
     * @param Y1 I导的值
     * @param Y2 II导的值
     * @return 保存6导值的数组
     */
    public int[] GetECGCountY(int Y1, int Y2) {
        int[] mECGCountY = new int[6];
        mECGCountY[0] = Y1;
        mECGCountY[1] = Y2;
        // Derived leads: III = II - I, aVR = -(I+II)/2, aVL = (I-III)/2, aVF = (II+III)/2, with
        // int division truncating toward zero. For I=100 and II=300: III=200, aVR=-200, aVL=-50,
        // aVF=250.
        mECGCountY[2] = mECGCountY[1] - mECGCountY[0];
        mECGCountY[3] = -(mECGCountY[0] + mECGCountY[1]) / 2;
        mECGCountY[4] = (mECGCountY[0] - mECGCountY[2]) / 2;
        mECGCountY[5] = (mECGCountY[1] + mECGCountY[2]) / 2;
        return mECGCountY;
    }

    public void setData(int flag) {
        System.out.println("setData2");
    }

    private void DrawECGGird(Canvas canvas, float startx, float stopx, float starty, float stopy) {

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(this.getResources().getColor(R.color.gridinnerline));

        Paint mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setColor(this.getResources().getColor(R.color.gridline));

        // Number of whole cells that fit at the zoomed cell size gGirdSize*touchRat; a 500 px span
        // with gGirdSize 10 and touchRat 1.25 gives 40 cells.
        int GGirdX = (int) ((stopx - startx) / JalsaNorData.gGirdSize / touchRat);
        int GGirdY = (int) ((stopy - starty) / JalsaNorData.gGirdSize / touchRat);
        // Overwritten by every panel call, so after onDraw it holds the value from the last panel
        // drawn.
        WidgetY = JalsaNorData.gGirdSize * GGirdY;
        //画竖线
        for (int i = 0; i < GGirdX; i++) {
            if (i % 5 == 0) {
                if (i != 0) {
                    canvas.drawLine(startx + JalsaNorData.gGirdSize * i * touchRat, starty,
                            startx + JalsaNorData.gGirdSize * i * touchRat, stopy, mPaint1);
                }
            } else {
                canvas.drawLine(startx + JalsaNorData.gGirdSize * i * touchRat, starty,
                        startx + JalsaNorData.gGirdSize * i * touchRat, stopy, mPaint);
            }
        }

        //画横线
        for (int i = 0; i < GGirdY; i++) {
            if (i % 5 == 0) {
                if (i != 0) {
                    canvas.drawLine(startx, starty + JalsaNorData.gGirdSize * i * touchRat,
                            stopx, starty + JalsaNorData.gGirdSize * i * touchRat, mPaint1);
                }
            } else {
                canvas.drawLine(startx, starty + JalsaNorData.gGirdSize * i * touchRat,
                        stopx, starty + JalsaNorData.gGirdSize * i * touchRat, mPaint);
            }
        }
        // Reuses the major-line paint with the border colour for the rounded frame, drawn after
        // the lines so it sits on top.
        mPaint1.setColor(this.getResources().getColor(R.color.gridrectline));
        canvas.drawRoundRect(new RectF(startx, starty, stopx, stopy), 10, 10, mPaint1);

    }

    private void DrawECGLine(Canvas canvas) {

        if (mData != null) {
            Path path = new Path();
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(this.getResources().getColor(R.color.green));
            // Trace width grows with zoom above 1 but never drops below 4 px, or 2 px for the
            // inner white line.
            if (touchRat > 1) {
                mPaint.setStrokeWidth(4 * touchRat);
            } else mPaint.setStrokeWidth(4);
            mPaint.setAntiAlias(true);
            Paint mPaint1 = new Paint();
            mPaint1.setStyle(Paint.Style.STROKE);
            mPaint1.setColor(this.getResources().getColor(R.color.white));
            if (touchRat > 1) {
                mPaint1.setStrokeWidth(2 * touchRat);
            } else mPaint1.setStrokeWidth(2);
            mPaint1.setAntiAlias(true);

            // The "6" style uses 160 samples per 25 cells and gain 160 with GRADE from gFloat6;
            // any other style, null included, uses 200 and gFloat1. GAIN1 and PNUM are static, so
            // this also changes them for other instances.
            if (mStyle != null && mStyle.equals("6")) {
                GAIN1 = 160;
                GRADE = (int) JalsaNorData.gFloat6;
                PNUM = 160;

            } else {
                GAIN1 = 200;
                GRADE = (int) JalsaNorData.gFloat1;
                PNUM = 200;
            }

            float startY = 0;
            float stopY = 0;
            // Pixels per sample, since 25 zoomed cells hold PNUM samples. With gGirdSize 10,
            // touchRat 1 and PNUM 200 this is 1.25 px, so a 520 px column fits 416 samples.
            float size = JalsaNorData.gGirdSize * 25 * touchRat / PNUM;
            int lengty2 = (int) (width / size);

            float gY[] = new float[6];
            float mSize = (Heigth - 70) / 3;
            if (lengty2 > mData.size()) {
                lengty2 = mData.size();
            }
            if (mSaveBase[0] == 0) {
                mSaveBase = mData.get(mData.size() / 2).getData();
            }

            // Maximum start index that still fills a column: 5000 samples with 416 per column give
            // 4584.
            lengthnum = mData.size() - lengty2;
            //从pnum开始画一屏的点
            for (int j = 0; j < lengty2; j++) {
                // Indexes from mData.size() - 1 onward are not drawn, so near the end the trace is
                // shorter than a full column.
                if (pnum + j < mData.size() - 1) {
                    int data[] = mData.get(pnum + j).getData();
                    for (int i = 0; i < 3; i++) {

                        // The first sample only seeds gY; each later sample adds a segment from
                        // the previous y to the new one.
                        if (j == 0) {
                            // Scaled amplitude (sample - baseline) * GAIN1 / GRADE, in float
                            // because GAIN1 is float; a difference of 50 with gain 200 and GRADE
                            // 100 gives 100 px.
                            gY[i] = (data[i] - mSaveBase[i]) * GAIN1 / GRADE;
                        } else {

                            // The row's centre i*mSize + mSize/2 is the zero line; positive
                            // amplitudes go below it because canvas y grows downward.
                            startY = gY[i] * touchRat + i * mSize + mSize / 2;
                            path.moveTo(gX1, startY);
                            gY[i] = (data[i] - mSaveBase[i]) * GAIN1 / GRADE;
                            stopY = gY[i] * touchRat + i * mSize + mSize / 2;
                            path.lineTo(gX1 + size, stopY);

                        }
                    }
                    // Leads 3 to 5 go in the right column on the same rows, shifted right by half
                    // the widget width.
                    for (int i = 3; i < 6; i++) {

                        if (j == 0) {
                            gY[i] = (data[i] - mSaveBase[i]) * GAIN1 / GRADE;
                        } else {

                            startY = gY[i] * touchRat + (i - 3) * mSize + mSize / 2;
                            path.moveTo(gX1 + WidgetX / 2, startY);
                            gY[i] = (data[i] - mSaveBase[i]) * GAIN1 / GRADE;
                            stopY = gY[i] * touchRat + (i - 3) * mSize + mSize / 2;
                            path.lineTo(gX1 + size + WidgetX / 2, stopY);

                        }
                    }

                    // Advances once per sample, shared by both columns.
                    gX1 += size;
                }

            }
            // The same path is stroked twice, wide green then narrow white on top, giving a white
            // line with a green edge.
            canvas.drawPath(path, mPaint);
            canvas.drawPath(path, mPaint1);
        } else {

            System.out.println("mData is null");
        }


    }


    /**
     * 设置中值为基线
     */
    private void setBaseValue() {

        Comparator comp = new Comparator() {
            public int compare(Object o1, Object o2) {
                IntModel s1 = (IntModel) o1;
                IntModel s2 = (IntModel) o2;
                if (s1.getData()[0] < s2.getData()[0]) {
                    return -1;
                } else if (s1.getData()[0] == s2.getData()[0]) {
                    return 0;
                } else if (s1.getData()[0] > s2.getData()[0]) {
                    return 1;
                }
                return 0;
            }
        };
        // Sorts mData itself in place by lead I, reordering the stored samples.
        Collections.sort(mData, comp);
        mSaveBase[0] = (mData.get((mData.size() - 1) / 2).getData()[0] + mData.get((mData.size() - 1) / 2 + 1).getData()[0]) / 2;
        mSaveBase[1] = (mData.get((mData.size() - 1) / 2).getData()[1] + mData.get((mData.size() - 1) / 2 + 1).getData()[1]) / 2;
        // The other four baseline entries are derived from these two rather than from their own
        // medians.
        mSaveBase = GetECGCountY(mSaveBase[0], mSaveBase[1]);
        Log.e("", mSaveBase[0] + "     " + mSaveBase[1]);
    }

    private void DrawECGInfo(Canvas canvas) {

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(this.getResources().getColor(R.color.blue));
        mPaint.setTextSize(60);
        mPaint.setAntiAlias(true);
        // Label set follows the global JalsaNorData.gStyle, while trace scaling follows mStyle.
        if (JalsaNorData.gStyle.equals("6")) {
            for (int i = 0; i < 3; i++) {

                canvas.drawText(gS[i], 30, mWidgetY[i] + 50, mPaint);
                canvas.drawText(gS[i + 3], WidgetX / 2 + 30, mWidgetY[i] + 50, mPaint);
            }
        } else {

            for (int i = 0; i < 3; i++) {

                canvas.drawText(gS1[i], 30, mWidgetY[i] + 50, mPaint);
                canvas.drawText(gS1[i + 3], WidgetX / 2 + 30, mWidgetY[i] + 50, mPaint);
            }
        }
        if (mboolpnum) {
            mboolpnum = false;
            Bundle bundle = new Bundle();
            Message message = Message.obtain(gHandActivity, 15);
            // Progress is mIndex in thousandths of lengthnum: mIndex 2292 of 4584 sends 500. With
            // lengthnum 0 the float division gives NaN or infinity, which the int cast turns into
            // 0 or Integer.MAX_VALUE.
            bundle.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
            message.setData(bundle);
            message.sendToTarget();
            System.out.println("DrawECGInfo" + mboolpnum);

        }
    }

    //触屏事件监听
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event schedules a redraw, whatever its action.
        invalidate();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStartTime = System.currentTimeMillis();
                // A down within 300 ms of the previous down counts as a double tap.
                if ((System.currentTimeMillis() - mStartdoubleTime) < 300) {

                    doubleClick();
                }
                mStartdoubleTime = System.currentTimeMillis();
                System.out.println("  mStartdoubleTime   " + mStartdoubleTime);
                touchState = SINGDOWM;
                // The down x is kept both as the fling start and as the drag reference.
                mStartTimexGap = oldX0 = event.getX();
                oldY0 = event.getY();

                break;

            case MotionEvent.ACTION_POINTER_DOWN://多点触屏
                // A second finger switches to pinch mode; pointers 0 and 1 become the reference
                // for the distance comparison.
                touchState = MUTILDOWM;
                oldX0 = event.getX(0);
                oldY0 = event.getY(0);
                oldX1 = event.getX(1);
                oldY1 = event.getY(1);

                break;
            case MotionEvent.ACTION_MOVE:

                if (touchState == SINGDOWM) {
                    xGap = event.getX() - oldX0;
                    yGap = event.getY() - oldY0;
                    oldX0 = event.getX();
                    oldY0 = event.getY();
                    Bundle bundle = new Bundle();
                    Message message = Message.obtain(gHandActivity, 15);
                    // The drag moves mIndex only while it lies within 0..lengthnum; the clamp
                    // below brings it back otherwise.
                    if ((lengthnum >= mIndex) && (mIndex >= 0)) {
                        if (xGap < 0) {
                            // Drag pixels are divided by the unzoomed sample width
                            // gGirdSize*25/PNUM and truncated, so dragging right lowers mIndex.
                            // With width 1.25, xGap -11 gives -8.8, truncated to -8, so mIndex
                            // rises by 8.
                            mIndex -= (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
                            System.out.println(xGap + "   1");
                        } else {
                            mIndex -= (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
                            System.out.println(xGap + "   2");
                        }
                        // The leftover part of a sample is pushed back into oldX0: -11 % 1.25 is
                        // -1, so oldX0 moves 1 px right and the next xGap includes that pixel.
                        oldX0 -= xGap % (JalsaNorData.gGirdSize * 25 / PNUM);
                    }
                    if (mIndex < 0) mIndex = 0;
                    else if (mIndex > lengthnum) mIndex = lengthnum;

                    bundle.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
                    //将Bundle映射到Message
                    message.setData(bundle);
                    //通知主线程更新
                    message.sendToTarget();
                    mResultbool = false;
                } else if (touchState == MUTILDOWM) {

                    // Compares squared finger distances before and after the move; their
                    // difference divided by VARYRAT is the zoom step.
                    if (((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0)) >
                            (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) {
                        //缩小

                        if (touchRat > 0.2) {
                            // The result is then clamped to 0.5..1.8 below.
                            touchRat -= ((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0)
                                    - (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0))
                                    - (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) / VARYRAT;

                        }
                    } else if (((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0)) <
                            (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) {
                        //放大

                        touchRat += ((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0))
                                + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))
                                - (oldX1 - oldX0) * (oldX1 - oldX0) - (oldY1 - oldY0) * (oldY1 - oldY0)) / VARYRAT;
                    }


                    // Current positions become the reference for the next move.
                    oldX0 = event.getX(0);
                    oldY0 = event.getY(0);
                    oldX1 = event.getX(1);
                    oldY1 = event.getY(1);
                    if (touchRat > 1.8) touchRat = 1.8F;
                    if (touchRat < 0.5) touchRat = 0.5F;
                    Log.e("touchRat", "   touchRat   " + touchRat);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the drag or pinch and starts a fling measured over the
                // whole touch.
                mEndTime = System.currentTimeMillis();
                touchState = NORMAL;
                mEndTimexGap = event.getX();
                StartSlide();
                break;

            default:
                // Other actions go to the base class; handled ones return true so the gesture
                // keeps coming here.
                return super.onTouchEvent(event);
        }

        return true;

    }

    public void setPnum(int pnum) {
        // Moves both the drawn start and the scroll position; the view shows it on its next
        // redraw.
        this.pnum = pnum;
        mIndex = pnum;
        System.out.println("setPnum");
    }

    /**
     * Created with the looper of the constructing thread; Inti hands it to
     * FragmentHistoryViewSmp1_6.gHandView so progress can be sent back here.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message message) {
            switch (message.what) {
                case ECGDATA2_SPEED://收到进度更新
                    int speed = message.getData().getInt("progress");
                    Init(speed);
                    break;
            }

        }
    };

    private void StartSlide() {
        new Thread() {

            public void run() {
                try {
                    // The fling speed is in pixels per second, taken from the whole touch from
                    // down to up. A touch that lasted 0 ms gives no fling.
                    if (mEndTime == mStartTime) return;
                    // 300 px to the right in 250 ms gives 300/250*1000 = 1200 px/s.
                    int mIndexSize = (int) ((mEndTimexGap - mStartTimexGap) / (mEndTime - mStartTime) * 1000.0F);
                    // Runs 1000/duration steps 200 ms apart, so touches longer than 1000 ms give
                    // no fling. With 250 ms: 4 steps of 1200/10/(i+1) = 120, 60, 40, 30, lowering
                    // mIndex by 250 in total.
                    for (int i = 0; i < 1000L / (mEndTime - mStartTime); i++) {
                        sleep(200L);
                        Bundle bundle = new Bundle();
                        Message message = Message.obtain(gHandActivity, 15);
                        // Both branches subtract the same step, so the sign of mIndexSize alone
                        // sets the direction.
                        if ((lengthnum >= mIndex) && (mIndex >= 0)) {
                            if (xGap < 0) {
                                mIndex -= (mIndexSize / 10 / (i + 1));
                                System.out.println(xGap + "   1   " + mIndexSize);
                            } else {
                                mIndex -= (mIndexSize / 10 / (i + 1));
                                System.out.println(xGap + "   2   " + mIndexSize);
                            }
                        }
                        if (mIndex < 0) mIndex = 0;
                        else if (mIndex > lengthnum) mIndex = lengthnum;

                        bundle.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
                        message.setData(bundle);
                        message.sendToTarget();
                        // mIndex and pnum are written from this background thread while the UI
                        // thread reads them when drawing.
                        pnum = mIndex;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    private void doubleClick() {
        System.out.println("  doubleClick   ");
        // Reports a double tap to gHandActivity as what 16.
        Message.obtain(gHandActivity, 16).sendToTarget();
    }

    private void Init(int speed) {
        invalidate();
        // Only recordings longer than 500 samples are repositioned; shorter ones still get a
        // redraw.
        if (mData != null && mData.size() - 500 > 0) {
            // Maps thousandths back to a start index, rounded up to even: lengthnum 3001 and
            // progress 333 give 999333/1000 = 999, raised to 1000.
            pnum = (int) ((lengthnum * speed) / 1000);
            if (pnum % 2 != 0) pnum += 1;
            if (pnum < 0) pnum = 0;
            else if (pnum > lengthnum) pnum = lengthnum;
            mIndex = pnum;
        }
        mResultbool = true;
        System.out.println("  Init   mIndex   " + mIndex);

    }

}

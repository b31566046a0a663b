/*
 * Draws three stacked ECG strips labelled Ⅰ, Ⅱ and Ⅲ, each on its own grid, from a list of
 * three-lead samples, and lets the user scroll through them by dragging, flinging or a progress
 * value, and zoom by pinching. Each onDraw runs Inti, which sets sizes and registers mHandler with
 * FragmentHistoryViewThree2, then draws the grids, the traces starting at data index pnum, and the
 * labels. Scroll position lives in the static mIndex, which is shared by every instance and
 * reported to gHandActivity as progress from 0 to 1000. Incoming ECGDATA2_SPEED messages map a
 * progress value back onto pnum.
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
import com.quarevex.history.FragmentHistoryViewThree2;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <b>心电图显示WIDGET画图</b>
 * <p/>
 */
public class ECGShowViewThree2 extends ECGviewBase {

    /**
     * Message code that mHandler handles; the message carries the target position as a "progress"
     * int from 0 to 1000.
     */
    public final static int ECGDATA2_SPEED = 11;
    protected static int gIndex = 0;
    /**
     * Receives 0x0f progress messages and 0x10 double-tap messages; it must be assigned before the
     * first draw, because DrawECGInfo sends to it then.
     */
    public static Handler gHandActivity;
    /**
     * Data points per 25 grid units, used to turn drag pixels into data points; setStyle sets it
     * to 160 or 128.
     */
    public static int PNUM = 160;
    public static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
    public int index;
    /**
     * While true, the next DrawECGInfo sends the starting progress once and then clears it.
     */
    public boolean mboolpnum = true;
    protected static float GAIN1 = 200;
    /**
     * Horizontal pen position for the trace; Inti resets it to the left margin on each draw and
     * DrawECGLine advances it by one point width per sample.
     */
    private static float gX1 = 10;
    private static float[] gX = {10, 10, 10, 10, 10, 10};
    private static String[] gS1 = {"Ⅰ", "Ⅱ", "Ⅲ"};
    /**
     * Scroll position in data points, kept between 0 and lengthnum by every writer and reported as
     * mIndex*1000/lengthnum.
     */
    private static int mIndex;
    private static int time;
    private GestureDetector mDetector;
    private float mGirdSize = 0f;
    private float startX = 10f;
    private float stopX = 0f;
    private float startY = 10f;
    private float stopY = 0f;
    public float WidgetX = 0.0f;
    public float Heigth = 0.0f;
    public float width = 0.0f;
    public float WidgetY = 0.0f;
    /**
     * Top edge of each strip's grid; mWidgetY1 holds the matching bottom edge.
     */
    private float[] mWidgetY = {10f, 10f, 10f, 10f, 10f, 10f};
    private float[] mWidgetY1 = {10f, 10f, 10f, 10f, 10f, 10f};
    private float[] mValue = new float[6];
    private List<IntModel> mData = null;
    private int[] mSaveValue = new int[6];
    /**
     * Per-lead baseline subtracted from each sample before scaling, so a sample equal to its
     * baseline sits on the strip's centre line.
     */
    private int[] mSaveBase = new int[3];
    private boolean bSaveBase = true;
    private float mX1 = 10;
    private float oldX = 0;
    private float speed = 0;
    private int column = 0;
    private int pnum = 0;//当前绘制起始数据下标
    private int indexnum = 0;
    private int lengthnum = 0;//可移动的数据点数，即进度范围
    private int count = 0;
    private List<Integer> mIntdesc = new ArrayList<Integer>();
    private Path path = new Path();
    private List<Integer> mInt = new ArrayList<Integer>();
    private List<Integer> mInt1 = new ArrayList<Integer>();
    private int mDataIndex = 0;
    private float Height = 0;
    private int mDataIndex1 = 0;
    private boolean mBoolvalue = true;
    private ByteToInt btoi = new ByteToInt();
    private float mHeight = 0f;
    private long mStartTime = 0;//单指滑动开始时间  作为滑动速度的一个参数
    private long mStartdoubleTime = 0;//上次按下时间  作为区分单击和双击
    private long mEndTime = 0;//单指滑动结束时间  滑动速度的参数
    private float mStartTimexGap = 0;//单指移动开始点的位置
    private float mEndTimexGap = 0;//单指移动结束点的位置
    private boolean mResultbool = true;
    private float mIndexSize = 0;
    private String mStyle = null;

    public ECGShowViewThree2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ECGShowViewThree2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECGShowViewThree2(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inti must run first because it sets Heigth and WidgetX, which the layout below reads.
        // Each strip is (Heigth-70)/3 high with 20 px gaps; for Heigth=670, top=200 and the grids
        // span y 20–220, 240–440 and 460–660.
        super.onDraw(canvas);
        this.setLongClickable(true);
        Inti();
        float top = (Heigth - 70) / 3;
        width = WidgetX - 20;
        for (int i = 0; i < 3; i++) {
            mWidgetY[i] = 10 + 10 + top * i + 20 * i;
            mWidgetY1[i] = 10 + 10 + top * (i + 1) + 20 * i;
            DrawECGGird(canvas, 10, WidgetX - 10, mWidgetY[i], mWidgetY1[i]);
            mValue[i] = mWidgetY1[i] - top / 2;
        }
        DrawECGLine(canvas);
        DrawECGInfo(canvas);
    }

    /**
     * Called on every draw, so the handler registration and the reset of gX1 to x=10 happen again
     * before each trace is drawn.
     */
    private void Inti() {
        FragmentHistoryViewThree2.gHandView = mHandler;
        gX1 = 10;
        mIndexSize = (JalsaNorData.xdpi - 20f) / 800f;
        WidgetX = JalsaNorData.xdpi;
        WidgetY = JalsaNorData.gGirdSize * 40;
        SetWH();
    }

    public void SetWH() {
        this.Heigth = this.getMeasuredHeight();
        this.setMinimumWidth((int) JalsaNorData.xdpi);
    }

    public void setData(List<IntModel> mData, int currentSpeed, int type) {
        mIndex = 0;
        // Only the first non-null list is kept; later calls leave the data unchanged but still
        // reset the scroll position to 0.
        if (this.mData == null) {
            this.mData = mData;
        }
    }

    public void setData(List<IntModel> mData, int[] mSaveBase) {
        mIndex = 0;
        if (this.mData == null) {
            // Both arguments must be non-null for either to be stored, and the baseline array is
            // kept by reference, not copied.
            if (mData != null && mSaveBase != null) {
                this.mData = mData;
                this.mSaveBase = mSaveBase;
            }
        }
    }

    public void setData(int value) {

    }

    public void setStyle(String mStyle) {
        this.mStyle = mStyle;
        // mStyle must not be null, because equals is called on it; GAIN1 and GRADE come out the
        // same for both styles and only PNUM differs.
        if (mStyle.equals("3")) {
            GAIN1 = 160;
            GRADE = (int) JalsaNorData.gFloat3;
            PNUM = 160;
        } else {
            GAIN1 = 160;
            GRADE = (int) JalsaNorData.gFloat3;
            PNUM = 128;
        }
    }

    /**
     * Returns {min, max, max-min, -(min+max)/2, (min-(max-min))/2, (max+(max-min))/2}, using
     * integer division. For min=2 and max=10 this gives {2, 10, 8, -6, -3, 9}.
     */
    public int[] GetECGCountY(int min, int max) {
        int[] values = new int[6];
        values[0] = min;
        values[1] = max;
        values[2] = values[1] - values[0];
        values[3] = -(values[0] + values[1]) / 2;
        values[4] = (values[0] - values[2]) / 2;
        values[5] = (values[1] + values[2]) / 2;
        return values;
    }

    private void DrawECGGird(Canvas canvas, float x0, float x1, float y0, float y1) {
        Paint pInner = new Paint();
        pInner.setStyle(Paint.Style.STROKE);// 填充方式为描边
        pInner.setColor(getResources().getColor(R.color.gridinnerline));
        Paint pOuter = new Paint();
        pOuter.setStyle(Paint.Style.STROKE);// 填充方式为描边
        pOuter.setColor(getResources().getColor(R.color.gridline));
        // Line spacing is gGirdSize*touchRat and the count is divided by touchRat, so zooming
        // changes the spacing while the lines still stay inside the box; for a 1000 px span,
        // gGirdSize=10 and touchRat=1 this gives 100 columns.
        int columns = (int) ((x1 - x0) / JalsaNorData.gGirdSize / touchRat);// 总列数
        int rows = (int) ((y1 - y0) / JalsaNorData.gGirdSize / touchRat);// 总行数
        // Overwrites WidgetY on every strip, so after onDraw it holds the row height of the last
        // strip drawn.
        WidgetY = JalsaNorData.gGirdSize * rows;
        // 画行列线
        for (int i = 0; i < columns; i++) {// 列
            // Every fifth line uses the darker outer paint; index 0 is skipped because the rounded
            // border drawn below covers that edge.
            if (i % 5 != 0) {
                canvas.drawLine(x0 + JalsaNorData.gGirdSize * i * touchRat, y0, x0 + JalsaNorData.gGirdSize * i * touchRat, y1, pInner);
            } else if (i != 0) {
                canvas.drawLine(x0 + JalsaNorData.gGirdSize * i * touchRat, y0, x0 + JalsaNorData.gGirdSize * i * touchRat, y1, pOuter);
            }
        }
        for (int i = 0; i < rows; i++) {// 行
            if (i % 5 != 0) {
                canvas.drawLine(x0, y0 + JalsaNorData.gGirdSize * i * touchRat, x1, y0 + JalsaNorData.gGirdSize * i * touchRat, pInner);
            } else if (i != 0) {
                canvas.drawLine(x0, y0 + JalsaNorData.gGirdSize * i * touchRat, x1, y0 + JalsaNorData.gGirdSize * i * touchRat, pOuter);
            }
        }
        pOuter.setColor(getResources().getColor(R.color.gridrectline));
        canvas.drawRoundRect(new RectF(x0, y0, x1, y1), 10, 10, pOuter);
    }

    private void DrawECGLine(Canvas canvas) {
        if (mData != null) {
            int j = 0;
            Path mPath150 = new Path();
            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);//填充方式为描边
            p.setColor(getResources().getColor(R.color.green));
            if (touchRat > 1) {
                p.setStrokeWidth(4 * touchRat);
            } else {
                p.setStrokeWidth(4);
            }
            p.setAntiAlias(true);

            Paint p150 = new Paint();
            p150.setStyle(Paint.Style.STROKE);//填充方式为描边
            p150.setColor(getResources().getColor(R.color.white));
            if (touchRat > 1) {
                p150.setStrokeWidth(2 * touchRat);
            } else {
                p150.setStrokeWidth(2);
            }
            p150.setAntiAlias(true);


            // With gGirdSize=10 and touchRat=1 each sample is 0.78125 px wide, so a 1000 px width
            // fits 1280 samples before the cap to the list size.
            float DrawWidth = JalsaNorData.gGirdSize * 25 * touchRat / 320;//每个数据点的横向宽度
            int num = (int) (width / DrawWidth);//可画的数据点数
            float[] y2 = new float[6];
            float top = (Heigth - 70) / 3;
            if (num > mData.size()) {
                num = mData.size();
            }
            GRADE = (int) JalsaNorData.gFloat3;
            // Scroll range kept for the touch, fling and progress code; it is 0 when all data fits
            // on screen.
            lengthnum = (mData.size() - num);//实际可移动列数，用于进度条
            int[] mPointInt;
            // 画数据
            for (int i = 0; i < num; i++) {
                // The last element of the list is never drawn.
                if ((pnum + i) < (mData.size() - 1)) {
                    mPointInt = mData.get(pnum + i).getData();
                    for (j = 0; j < 3; j++) {
                        // The first sample only sets the starting y of each lead; segments begin
                        // with the second sample, each going from the previous y to the new one
                        // over one point width.
                        if (i == 0) {
                            // Subtracting the sample from the baseline makes larger values go up
                            // on screen; the result is clamped to ±1000 px before being offset by
                            // top*j+top/2 into lead j's band.
                            y2[j] = (mSaveBase[j] - mPointInt[j]) * GAIN1 / GRADE * touchRat;
                            if (y2[j] < -1000) {
                                y2[j] = (float) -1000;
                            } else if (y2[j] > 1000) {
                                y2[j] = (float) 1000;
                            }
                        } else {
                            mPath150.moveTo(gX1, y2[j] + top * j + top / 2);
                            y2[j] = (mSaveBase[j] - mPointInt[j]) * GAIN1 / GRADE * touchRat;
                            if (y2[j] < -1000) {
                                y2[j] = (float) -1000;
                            } else if (y2[j] > 1000) {
                                y2[j] = (float) 1000;
                            }
                            mPath150.lineTo(gX1 + DrawWidth, y2[j] + top * j + top / 2);
                        }

                    }
                    gX1 += DrawWidth;
                }
            }
            canvas.drawPath(mPath150, p);

        } else {
            System.out.println("mData is null");
        }

    }

    private void setBaseValue() {
        Comparator comp = new Comparator() {

            public int compare(Object o1, Object o2) {
                IntModel p1 = (IntModel) o1;
                IntModel p2 = (IntModel) o2;
                if (p1.getData()[0] < p2.getData()[0]) {
                    return -1;
                } else if (p1.getData()[0] == p2.getData()[0]) {
                    return 0;
                } else if (p1.getData()[0] > p2.getData()[0]) {
                    return 1;
                }
                return 0;
            }

        };

        Collections.sort(mData, comp);
        int xmin = mData.get((mData.size() - 1) / 2).getData()[0];
        int xmax = mData.get((mData.size() - 1) / 2 + 1).getData()[0];
        mSaveBase[0] = (xmin + xmax) / 2;

        int ymin = mData.get((mData.size() - 1) / 2).getData()[1];
        int ymax = mData.get((mData.size() - 1) / 2 + 1).getData()[1];
        mSaveBase[1] = (ymin + ymax) / 2;
        mSaveBase = GetECGCountY(mSaveBase[0], mSaveBase[1]);
        Log.e("", mSaveBase[0] + "     " + mSaveBase[1]);
    }

    private void DrawECGInfo(Canvas canvas) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(getResources().getColor(R.color.blue));
        p.setTextSize(60);
        p.setAntiAlias(true);
        for (int i = 0; i < 3; i++) {
            // Each label sits 50 px below the top of its strip's grid.
            canvas.drawText(gS1[i], 30, mWidgetY[i] + 30 + 20, p);
        }
        if (mboolpnum) {
            mboolpnum = false;
            Bundle b = new Bundle();
            Message msg = Message.obtain(gHandActivity, 0x0f);
            // When lengthnum and mIndex are both 0 the float division gives NaN, which the int
            // cast turns into 0.
            b.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
            msg.setData(b);
            msg.sendToTarget();
        }
    }

    @Override
    /* 设置触摸事件 */
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event asks for a redraw, so zoom changes show at once.
        invalidate();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // A second finger starts pinch mode; both pointers are stored so the next move can
            // compare finger distances.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                touchState = MUTILDOWM;
                oldX0 = event.getX(0);
                oldY0 = event.getY(0);
                oldX1 = event.getX(1);
                oldY1 = event.getY(1);

                return true;
            case MotionEvent.ACTION_DOWN:
                mStartTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - mStartdoubleTime < 300) {
                    //两次按下间隔小于300毫秒判为双击
                    doubleClick();
                }
                mStartdoubleTime = System.currentTimeMillis();

                touchState = SINGDOWM;
                oldX0 = event.getX();
                oldY0 = event.getY();
                mStartTimexGap = oldX0;
                return true;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting either finger ends the gesture and starts the fling using the down and
                // up positions and times.
                mEndTime = System.currentTimeMillis();
                touchState = NORMAL;
                mEndTimexGap = event.getX();
                StartSlide();

                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchState == SINGDOWM) {

                    xGap = event.getX() - oldX0;
                    yGap = event.getY() - oldY0;
                    oldX0 = event.getX();
                    oldY0 = event.getY();

                    Bundle b = new Bundle();
                    Message msg = Message.obtain(gHandActivity, 0x0f);
                    if (lengthnum >= mIndex && mIndex >= 0) {
                        if (xGap < 0) {
                            // One data point is gGirdSize*25/PNUM px; with gGirdSize=10 and
                            // PNUM=160 that is 1.5625 px, so a -15 px drag truncates to -9 points
                            // and mIndex grows by 9. Dragging right moves toward earlier data.
                            mIndex = mIndex - (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
                        } else {
                            mIndex = mIndex - (int) (xGap / (JalsaNorData.gGirdSize * 25 / PNUM));
                        }
                        // Shifting oldX0 by the unused remainder (here -0.9375 px) carries it into
                        // the next move, so slow drags still add up to whole points.
                        oldX0 -= xGap % (JalsaNorData.gGirdSize * 25 / PNUM);
                    }

                    if (mIndex < 0) {
                        mIndex = 0;
                    } else if (mIndex > lengthnum) {
                        mIndex = lengthnum;
                    }
                    // The drag only changes mIndex and reports it; the drawn window moves when
                    // pnum changes, through Init, setPnum or the fling.
                    b.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
                    msg.setData(b);
                    msg.sendToTarget();
                    mResultbool = false;
                } else if (touchState == MUTILDOWM) {
                    // Squared finger distances are compared, so the zoom change equals the
                    // difference of squares divided by VARYRAT and grows quickly with finger
                    // spread.
                    if ((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0) > (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) {//缩小
                        // Shrinking stops once touchRat falls to 0.2 or below; growing has no
                        // limit here.
                        if (touchRat > 0.2) {
                            touchRat -= ((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0) - (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) - (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) / VARYRAT;
                        }


                    } else if ((oldX1 - oldX0) * (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0) < (event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) {//放大
                        touchRat += ((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0)) + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0)) - (oldX1 - oldX0) * (oldX1 - oldX0) - (oldY1 - oldY0) * (oldY1 - oldY0)) / VARYRAT;

                    }
                    // The current positions become the reference, so each move applies only its
                    // own change in distance.
                    oldX0 = event.getX(0);
                    oldY0 = event.getY(0);
                    oldX1 = event.getX(1);
                    oldY1 = event.getY(1);
                    Log.e("touchRat", "   touchRat   " + touchRat);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setPnum(int pnum) {
        // Moves the drawn window and the reported scroll position together.
        this.pnum = pnum;
        mIndex = pnum;
    }

    private void StartSlide() {
        new Thread() {
            public void run() {
                try {
                    long duration = mEndTime - mStartTime;
                    if (duration == 0) {
                        return;
                    }
                    // Speed comes from the whole gesture, from down to up; moving -300 px in 150
                    // ms gives -2000 px/s.
                    int xresult = (int) ((mEndTimexGap - mStartTimexGap) / (float) duration * 1000);//每秒滑动的像素数
                    // Shorter gestures give more steps: 1000 divided by the duration in ms, so 150
                    // ms gives 6 steps, 200 ms apart. A duration of 0 gives no coasting.
                    for (int i = 0; i < 1000 / duration; i++) {
                        sleep(200);
                        Bundle b = new Bundle();
                        Message msg = Message.obtain(gHandActivity, 0x0f);
                        if (lengthnum >= mIndex && mIndex >= 0) {
                            if (xGap < 0) {
                                // Each step moves by a shrinking share of the speed; for -2000
                                // px/s the six steps add 200, 100, 66, 50, 40 and 33 points to
                                // mIndex before clamping.
                                mIndex = mIndex - (int) (xresult / 10 / (i + 1));
                            } else {
                                mIndex = mIndex - (int) (xresult / 10 / (i + 1));
                            }
                        }
                        if (mIndex < 0) {
                            mIndex = 0;
                        } else if (mIndex > lengthnum) {
                            mIndex = lengthnum;
                        }
                        b.putInt("progress", (int) ((float) (mIndex * 1000) / lengthnum));
                        msg.setData(b);
                        msg.sendToTarget();
                        // Unlike the drag, each fling step also moves the drawn window.
                        pnum = mIndex;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void doubleClick() {
        // Sends only the message code, with no data.
        Message.obtain(gHandActivity, 0x10).sendToTarget();
    }


    private void Init(int progress) {
        invalidate();
        if (mData != null) {
            // Progress is applied only when the list holds more than 500 samples; lengthnum is the
            // range from the last draw.
            if (mData.size() - 500 > 0) {
                // 进度条最大值为1000
                pnum = lengthnum * progress / 1000;
                // pnum is rounded up to an even index; for lengthnum=1500 and progress 333, 499
                // becomes 500.
                if (pnum % 2 != 0) {
                    pnum = pnum + 1;
                }
                if (pnum < 0) {
                    pnum = 0;
                } else if (pnum > lengthnum) {
                    // An index past the end is clamped to lengthnum.
                    pnum = lengthnum;
                }

                mIndex = pnum;
            }
        }
        mResultbool = true;
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the view, and Init runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ECGDATA2_SPEED:
                    int progress = msg.getData().getInt("progress");
                    Init(progress);
                    break;
            }
        }
    };


}

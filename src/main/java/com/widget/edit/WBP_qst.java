/*
 * A custom Android view that plots three series labelled DP, SP and HR as connected points, with a
 * Y axis, an X axis, start and end time labels and a colour legend. setData stores the data and
 * scale fields, and onDraw reads them, drawing the series first and then the axes and labels. A
 * value v is placed at the plot top plus (yMax − v) × yoffset pixels, so larger values sit higher.
 * Any exception thrown while drawing is caught and passed to IsBoolean.ontry.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.data.IntModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity：血压图
 */

public class WBP_qst extends View {
    /**
     * Start and end times in seconds, as strings. onDrawText reads index 0 and index 1, so the
     * array needs at least two entries. If it is null or shorter, onDraw catches the exception.
     */
    private String[] mS_Array_X;
    /**
     * Each model's getData must hold at least three ints: index 0 is DP, 1 is SP and 2 is HR.
     */
    private List<IntModel> mList_data = new ArrayList<IntModel>();//血压数据
    protected float mF_yMax = 0;//Y轴最大值
    protected float mF_xMax = 0;//X轴最大值
    //坐标轴起点坐标
    private int mInt_scanX = 30;
    /**
     * Measured in dp and converted with Util.dip2px at each use. It marks the top of the plot, and
     * the Y axis runs down from it by yoffset × yMax pixels.
     */
    private int mInt_scanY = 100;
    private Context mContext;
    private Canvas mCanvas;
    /**
     * Pixels per X step, so point i sits at scanX + xoffset × i.
     */
    private float mF_xoffset = 0;//X轴坐标间隔
    /**
     * Pixels per Y unit.
     */
    private float mF_yoffset = 0;//Y轴坐标间隔

    public WBP_qst(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public WBP_qst(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WBP_qst(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Activity：绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The series are drawn before the axes, labels and legend, so those are painted on top of
        // the data lines.
        try {
            onDrawLine(canvas);//绘制图表
            onDrawText(canvas);//绘制标尺
        } catch (Exception e) {
            IsBoolean.ontry("ECGeditLine:" + e.getMessage());
        }
    }

    /**
     * Activity：设置数据
     *
     * @param list  血压数据
     * @param xMax  X轴最大值
     * @param yMax  Y轴最大值
     * @param xoff  x轴坐标间隔
     * @param yoff  y轴坐标间隔
     * @param sXtag 开始、结束时间
     */
    public void setData(List<IntModel> list, int xMax, int yMax, float xoff,
                        float yoff, String[] sXtag) {
        // setData only stores the values and requests no redraw, so they take effect on the next
        // onDraw.
        mList_data = list;
        mF_xMax = xMax;
        mF_yMax = yMax;
        mF_xoffset = xoff;
        mF_yoffset = yoff;
        mS_Array_X = sXtag;
    }

    /**
     * Activity：绘制标尺
     */
    protected void onDrawText(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStrokeWidth(2f);
        paint.setTextSize(Util.dip2px(mContext, 10));
        canvas.drawText("" + (int) mF_yMax, Util.dip2px(mContext, 5),
                Util.dip2px(mContext, mInt_scanY), paint);
        // The midpoint label sits yoffset × yMax/2 below the top. For example, yMax 200 and
        // yoffset 1.5 put it 150 px below the top.
        canvas.drawText("" + (int) (mF_yMax / 2), Util.dip2px(mContext, 5),
                Util.dip2px(mContext, mInt_scanY) + mF_yoffset * (mF_yMax / 2),
                paint);
        // The seconds are offset by gInt_DeviceDiffTime and turned into milliseconds. Characters
        // 11 to 15 of the formatted string are drawn, so that string must be at least 16
        // characters long. The label sits one X step in from 20 dp and 15 dp below the X axis.
        canvas.drawText(Util.getDateToStringss((Integer.valueOf(mS_Array_X[0]) + JalsaNorData.gInt_DeviceDiffTime) * 1000L).substring(11, 16),
                Util.dip2px(mContext, 20) + mF_xoffset, Util.dip2px(mContext, mInt_scanY + 15) + mF_yoffset * (mF_yMax), paint);
        // The end label is placed at step xMax − 1.
        canvas.drawText(Util.getDateToStringss((Integer.valueOf(mS_Array_X[1]) + JalsaNorData.gInt_DeviceDiffTime) * 1000L).substring(11, 16),
                Util.dip2px(mContext, 20) + mF_xoffset * (mF_xMax - 1), Util.dip2px(mContext, mInt_scanY + 15) + mF_yoffset * (mF_yMax), paint);
        //Y轴
        canvas.drawLine(Util.dip2px(mContext, mInt_scanX),
                Util.dip2px(mContext, mInt_scanY),
                Util.dip2px(mContext, mInt_scanX), Util.dip2px(mContext, mInt_scanY)
                        + mF_yoffset * mF_yMax, paint);
        //X轴
        canvas.drawLine(Util.dip2px(mContext, mInt_scanX), Util.dip2px(mContext, mInt_scanY) + mF_yoffset * mF_yMax,
                Util.dip2px(mContext, mInt_scanX) + mF_xoffset * mF_xMax,
                Util.dip2px(mContext, mInt_scanY) + mF_yoffset * mF_yMax, paint);

        //数据标记
        canvas.drawText("DP", Util.dip2px(mContext, 50),
                Util.dip2px(mContext, 50), paint);
        // The legend uses fixed dp positions (50, 250 and 450) that do not depend on the view's
        // width.
        canvas.drawText("SP", Util.dip2px(mContext, 250),
                Util.dip2px(mContext, 50), paint);
        canvas.drawText("HR", Util.dip2px(mContext, 450),
                Util.dip2px(mContext, 50), paint);
        // Each legend colour matches its series in onDrawLine: blue5 for DP, yollow2 for SP and
        // red1 for HR.
        paint.setColor(getResources().getColor(R.color.blue5));

        canvas.drawLine(Util.dip2px(mContext, 100), Util.dip2px(mContext, 50),
                Util.dip2px(mContext, 200), Util.dip2px(mContext, 50), paint);
        // The radius of 3 is in raw pixels and is not converted from dp.
        canvas.drawCircle(Util.dip2px(mContext, 200), Util.dip2px(mContext, 50), 3, paint);
        paint.setColor(getResources().getColor(R.color.yollow2));
        canvas.drawLine(Util.dip2px(mContext, 300), Util.dip2px(mContext, 50),
                Util.dip2px(mContext, 400), Util.dip2px(mContext, 50), paint);
        canvas.drawCircle(Util.dip2px(mContext, 400), Util.dip2px(mContext, 50), 3, paint);
        paint.setColor(getResources().getColor(R.color.red1));
        canvas.drawLine(Util.dip2px(mContext, 500), Util.dip2px(mContext, 50),
                Util.dip2px(mContext, 600), Util.dip2px(mContext, 50), paint);
        canvas.drawCircle(Util.dip2px(mContext, 600), Util.dip2px(mContext, 50), 3, paint);


    }

    /**
     * Activity：绘制图表
     */
    protected void onDrawLine(Canvas canvas) {
        // A null list draws nothing, and a list with fewer than two entries runs no loop pass.
        if (mList_data != null) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2f);
            // Each pass draws the segment from point i−1 to point i and a circle at point i only,
            // so point 0 gets no circle.
            for (int i = 1; i < mList_data.size(); i++) {
                int[] temp = mList_data.get(i - 1).getData();
                int[] var = mList_data.get(i).getData();
                float x0 = Util.dip2px(mContext, mInt_scanX) + mF_xoffset * (i - 1);
                float x = Util.dip2px(mContext, mInt_scanX) + mF_xoffset * i;
                double y0 = 0;
                double y = 0;
                float Y0 = Util.dip2px(mContext, mInt_scanY);
                float Y = Util.dip2px(mContext, mInt_scanY);
                //DP
                paint.setColor(getResources().getColor(R.color.blue5));
                // With yMax 200 and yoffset 1.5, a DP of 80 gives (200−80) × 1.5 = 180 px below
                // the top. A value above yMax gives a negative offset and is drawn above the top.
                y0 = (mF_yMax - temp[0]) * mF_yoffset;
                y = (mF_yMax - var[0]) * mF_yoffset;
                canvas.drawLine(x0, Y0 + (float) y0, x, Y + (float) y, paint);
                // The circle's Y equals Y + y, because Y is the same dip2px(scanY).
                canvas.drawCircle(x, (float) y + Util.dip2px(mContext, mInt_scanY), 3, paint);
                //SP
                paint.setColor(getResources().getColor(R.color.yollow2));
                y0 = (mF_yMax - temp[1]) * mF_yoffset;
                y = (mF_yMax - var[1]) * mF_yoffset;
                canvas.drawLine(x0, Y0 + (float) y0, x, Y + (float) y, paint);
                canvas.drawCircle(x, (float) y + Util.dip2px(mContext, mInt_scanY), 3, paint);
                //HR
                paint.setColor(getResources().getColor(R.color.red1));
                y0 = (mF_yMax - temp[2]) * mF_yoffset;
                y = (mF_yMax - var[2]) * mF_yoffset;
                canvas.drawLine(x0, Y0 + (float) y0, x, Y + (float) y, paint);
                canvas.drawCircle(x, Y + (float) y, 3, paint);
            }
        }
    }

}

/*
 * Draws a horizontal bar filled with a five-colour gradient, a small square marker placed by
 * progressPercent, and optionally a low and a high label beneath it. The constructor reads XML
 * attributes and then builds the labels, gradient stops and the shared Paint. onMeasure recomputes
 * the bar bounds, the gradient, the label text size and the text bounds that onDraw depends on, so
 * drawing needs a prior measure pass. setHPCardParams turns report data into a percentage and asks
 * for relayout and redraw.
 */
package com.jalsanor.widget.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalsanor.R;
import com.jalsanor.bean.ReportDetailBean;
import com.jalsanor.utils.DensityUtils;

import java.util.Locale;

/**
 * 展示心压强指数的自定义view
 */
public class HeartPressureCard extends View {

    /**
     * Bar x bounds, inset by markerWidth from the padding so that at 100 percent the marker, drawn
     * from barRight, ends exactly at the right padding.
     */
    private int barLeft;
    private int barRight;
    private int gradientColors[];
    /**
     * Colour stop offsets, evenly spaced from 0 to 1.
     */
    float gradientPositions[];
    //最大值
    private float maxRange;
    //最小值
    private float minRange;

    //进度
    private float progressPercent;
    /**
     * Report value divided by 100 and rounded to one decimal.
     */
    private float value;
    private Rect textBounds;

    private boolean showLabels;          // 是否显示底部label
    private float labelTextSize;          // Label字体大小
    private int labelColor;    // Label字体颜色
    private float markerWidth;                // 标记的宽度
    private float barHeight;                 // 色条的高度
    private float markerInset;     // 标记内容边框与标记边框的距离
    private int backgroundColor; // 标记内容颜色
    private int unusedCount;
    private float cornerRadius;   //圆角半径
    private RectF barRect;
    private Paint paint;
    private LinearGradient gradient;
    //底部label
    private String[] labels;
    private int unusedInt;
    private Context context;

    public HeartPressureCard(Context context) {
        this(context, null);
    }

    public HeartPressureCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartPressureCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initialize();
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read by index into the styleable array; the defaults are a 0 to 100
        // range, 50 percent progress, labels shown, 14sp text, a 25dp bar, a 5dp marker and a
        // 0.5dp inset.
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.HeartPressureCard);
        minRange = type.getFloat(4, 0);
        maxRange = type.getFloat(3, 100);
        progressPercent = type.getFloat(5, 50);
        showLabels = type.getBoolean(9, true);
        // DensityUtils receives the context field, which the constructor assigns before calling
        // this method.
        labelTextSize = type.getDimension(8, DensityUtils.sp2px(context, 14));
        labelColor = type.getInt(7, Color.parseColor("#FF999999"));
        markerWidth = type.getDimension(2, DensityUtils.dp2px(context, 5));
        barHeight = type.getDimension(1, DensityUtils.dp2px(context, 25));
        backgroundColor = type.getInt(0, Color.parseColor("#FFFFFFFF"));
        markerInset = type.getDimension(6, DensityUtils.dp2px(context, .5f));
        type.recycle();
    }

    private void updateGradient() {
        // The gradient spans the whole measured width from x = 0, so the bar, which starts at
        // barLeft, begins slightly past the first colour stop.
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        gradient.setLocalMatrix(matrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setShader(gradient);
        paint.setShadowLayer(5.0F, 2f, 2f, Color.GRAY);
        // The bar is drawn with the gradient and a shadow; the shader is then cleared so that the
        // marker and labels use plain colours.
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);
        paint.setShader(null);

        //画出移动的方块
        paint.setColor(Color.GRAY);
        // Marker left edge measured from x = 0, not from barLeft: with barRight 300 and 61.5
        // percent it sits at 184.5. A gray square is drawn first, then a backgroundColor square
        // inset by markerInset, leaving a gray border.
        float p = barRight * progressPercent / 100;
        canvas.drawRect(p, 0, p + markerWidth, barHeight, paint);
        paint.setColor(backgroundColor);
        canvas.drawRect(p + markerInset, 0 + markerInset, p + markerWidth - markerInset, barHeight - markerInset, paint);

        // 画出label
        paint.setShadowLayer(0, 0, 0, Color.GRAY);
        paint.setColor(labelColor);
        if (showLabels) {
            // Labels are centred (the paint aligns to centre) half a label width inside each bar
            // end, with the baseline one text height above the bottom; both use the bounds of
            // labels[0].
            canvas.drawText(labels[0], barLeft + textBounds.width() / 2, getMeasuredHeight() - textBounds.height(), paint);
            canvas.drawText(labels[1], barRight - textBounds.width() / 2, getMeasuredHeight() - textBounds.height(), paint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateGradient();

        barLeft = (int) (getPaddingLeft() + markerWidth);
        barRight = (int) (getMeasuredWidth() - getPaddingRight() - markerWidth);

        int requestedWidth = 0;

        int requestedHeight = (int) barHeight;
        if (showLabels) {
            // The text size is set only here, and onDraw relies on it when drawing the labels.
            paint.setTextSize(labelTextSize);
            paint.getTextBounds(labels[0], 0, labels[0].length(), textBounds);
            // Two text heights are reserved: one for the label and one for the space below its
            // baseline.
            requestedHeight += textBounds.height() * 2;
        }

        requestedHeight += DensityUtils.dp2px(context, 4);

        // The width asks for 180dp, and resolveSize lets an exact or at-most spec override it; the
        // height is always the computed value, whatever the spec says.
        requestedWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, Resources.getSystem().getDisplayMetrics());
        // The bar rectangle is 2dp shorter than barHeight at the top and at the bottom.
        barRect = new RectF(barLeft, DensityUtils.dp2px(context, 2), barRight, barHeight - DensityUtils.dp2px(context, 2));

        setMeasuredDimension(View.resolveSize(requestedWidth, widthMeasureSpec), requestedHeight);
    }

    private void initialize() {
        labels = new String[2];
        labels[0] = context.getString(R.string.record_introduction_report_low);
        labels[1] = context.getString(R.string.record_introduction_report_height);

        gradientColors = new int[5];
        gradientColors[0] = Color.parseColor("#FF6B40FE");
        gradientColors[1] = Color.parseColor("#FF2B7692");
        gradientColors[2] = Color.parseColor("#FF039A47");
        gradientColors[3] = Color.parseColor("#FF89BC62");
        gradientColors[4] = Color.parseColor("#FFFAD878");

        gradientPositions = new float[gradientColors.length];
        // Five colours give a step of 0.25, so the stops are 0, 0.25, 0.5, 0.75 and 1.
        float div = 1.0f / (gradientPositions.length - 1);
        for (int i = 0; i < gradientPositions.length; i++) {
            gradientPositions[i] = i * div;
        }
        // A single paint is shared by the bar, the marker and the text, so each drawing step
        // resets the shader, colour and shadow it needs.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
    }

    public void setHPCardParams(ReportDetailBean.BodyBean.ContentsBean hpData) {
        minRange = hpData.getMax_range().getMin();
        maxRange = hpData.getMax_range().getMax();
        value = hpData.getValue() / 100.0f;
        // Formatting with Locale.US keeps '.' as the decimal separator that parseFloat expects;
        // for example, 1234 becomes 12.34, then "12.3", then 12.3.
        value = Float.parseFloat(String.format(Locale.US, "%.1f", value));

        // Percent of the span from minRange to maxRange, e.g. 12.3 with range 0 to 20 gives 61.5.
        // Equal minRange and maxRange give infinity or NaN.
        progressPercent = (value - minRange) * 100.0f / (maxRange - minRange);

        // Remeasuring rebuilds the bar bounds and gradient before invalidate redraws the marker at
        // its new position.
        requestLayout();
        invalidate();
    }
}

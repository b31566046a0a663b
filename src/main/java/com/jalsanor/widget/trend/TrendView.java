/*
 * Draws a trend chart as a ViewGroup: a header holding the unit, line legends and title, a
 * three-line grid with max, middle and min value labels, and an empty-state icon when no line has
 * points. The series themselves are drawn by a single TrendLine child. onMeasure sizes the view
 * and titleHeight, then measureLayout derives chartBottom, bottomOffset and the chart size,
 * creates or resizes the TrendLine, and hands it the same TrendData, the date paint and its
 * heights; onLayout then places it at chartBottom. Setters change the shared TrendData and either
 * request a new layout or only redraw, and drawing relies on values set by a prior measure.
 */
package com.jalsanor.widget.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.jalsanor.R;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * 趋势图表自定义View
 *
 * 1、绘制头部：单位、图例、标题；有图例时标题在图例上方，否则垂直居中
 * 2、绘制网格：上、中、下 3条水平线，中间用虚线，上下使用实线
 * 3、绘制网格label：getMax()；(getMax() + getMin()) / 2；getMin()
 * 4、初始化TrendLine实例
 */
public class TrendView extends ViewGroup {
    /**
     * Used both to measure label widths and to draw them, so the measured and drawn texts match;
     * for example 12.5 formats as "12.5", 10.0 as "10" and 3.14159 as "3.14".
     */
    private final DecimalFormat FORMATTER = new DecimalFormat("0.##");

    Paint valuePaint, titlePaint, unitPaint, legendPaint, gridPaint, dashedGridPaint, datePaint;
    Path gridPath;
    /**
     * chartBottom is the y of the top grid line and the top of the TrendLine; bottomOffset is the
     * distance from the view's bottom edge up to the bottom grid line.
     */
    protected float chartBottom, bottomOffset, margin;
    protected float labelWidth, titleHeight, valueTextHeight, unitTextHeight, dateTextHeight, legendTextHeight, legendLineLength, dotRadius, strokeWidth;

    protected int chartWidth, chartHeight;

    /**
     * Sizes are in sp and are read only once in initPaints, so changing these fields after
     * construction does not alter the paints.
     */
    int valueTextSize = 12, dateTextSize = 12, legendTextSize = 12, unitTextSize = 12, titleTextSize = 16;
    private int valueColor = Color.parseColor("#666666"), gridColor = Color.parseColor("#dddddd"),
            titleTextColor = Color.parseColor("#333333"), unitTextColor = Color.parseColor("#999999"),
            legendTextColor = Color.parseColor("#999999"),
            dateColor = Color.parseColor("#999999");

    /**
     * Per-line paints taken from TrendData, indexed like trend.getLines(); legends are drawn only
     * when both lists have the same size.
     */
    List<Paint> paints;
    private TrendData trend;

    /**
     * Created lazily by the first measureLayout call, so it is null until the view has been
     * measured.
     */
    TrendLine trendLine;

    /**
     * Loaded and given bounds on the first draw that finds no points, then reused as is.
     */
    Drawable emptyDrawable;

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Header and grid are drawn before the children so the TrendLine paints over the grid, and the
     * empty icon is drawn last so it sits on top.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 绘制头部
        drawHeader(canvas);
        // 绘制网格
        drawGrid(canvas);
        super.dispatchDraw(canvas);
        drawEmptyState(canvas);
    }

    public CharSequence getTitle() {
        return trend.getTitle();
    }

    public int getTitleColor() {
        return titleTextColor;
    }

    public TrendLine getTrendLine() {
        return trendLine;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a click listener set, every touch is taken from the TrendLine so the whole chart
        // acts as one clickable area.
        if (hasOnClickListeners()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only TrendLine children are placed, starting at the start padding with their top at
            // chartBottom; any other child gets no layout.
            if (child instanceof TrendLine) {
                int left = getPaddingStart();
                int right = left + child.getMeasuredWidth();
                int top = (int) chartBottom;
                int bottom = top + child.getMeasuredHeight();

                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int w, h;
        // When the width is not fixed it defaults to 300dp plus horizontal padding, and an open
        // height defaults to 180dp.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            w = DensityUtils.dp2px(getContext(), 300) + getPaddingStart() + getPaddingEnd();
        } else {
            w = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            h = DensityUtils.dp2px(getContext(), 180);
        } else {
            h = heightSize;
        }
        // Vertical padding and the title band are added in every mode, so an exact height of 400px
        // with 8px padding on each side and a 24px title measures as 440px.
        h += getPaddingTop() + getPaddingBottom();
        // A non-empty title reserves its text height plus one margin above the chart; an empty
        // title reserves nothing.
        titleHeight = TextUtils.isEmpty(trend.getTitle()) ? 0 : margin + (titlePaint.descent() - titlePaint.ascent());

        h += titleHeight;
        setMeasuredDimension(w, h);
        // 计算布局参数并更新TrendLine
        measureLayout();
        // The TrendLine's layout params hold fixed pixel sizes, so it is measured at exactly
        // chartWidth by chartHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDays(long s, long e) {
        // Ignores a range whose start is not strictly before its end or that falls within one day
        // as judged by DateUtils.
        if (s >= e || DateUtils.isSameDay(s, e)) {
            return;
        }
        trend.setStartTime(s);
        trend.setEndTime(e);
        if (null != trendLine) {
            // Only the TrendLine redraws; no new layout is requested.
            trendLine.postInvalidate();
        }
    }

    public void setMaxValue(float max) {
        trend.setMax(max);
        // Needs a new layout because labelWidth and therefore chartWidth depend on the formatted
        // max and min texts.
        requestLayout();
    }

    public void setMinValue(float min) {
        trend.setMin(min);
        requestLayout();
    }

    public void setShowDot(boolean showDot) {
        trend.setShowDot(showDot);
        if (null != trendLine) {
            trendLine.postInvalidate();
        }
    }

    public void setStyle(int style) {
        trend.setStyle(style);
        if (null != trendLine) {
            trendLine.postInvalidate();
        }
    }

    public void setTitle(CharSequence title) {
        // Skips the redraw when the title text is unchanged.
        if (TextUtils.equals(this.trend.getTitle(), title)) {
            return;
        }
        this.trend.setTitle(title);
        postInvalidate();
    }

    public void setTitleSize(int size) {
        titlePaint.setTextSize(DensityUtils.sp2px(getContext(), size));
        requestLayout();
    }

    public void setTrend(@NonNull TrendData trend) {
        this.trend = trend;
        // Sorts each line's point list in place by TrendPoint's natural order, which changes the
        // caller's lists.
        for (int i = 0; i < this.trend.getLines().size(); i++) {
            Pair<TrendLineConfig, List<TrendPoint>> item = this.trend.getLines().get(i);
            if (item.second != null) {
                Collections.sort(item.second);
            }
        }
        // Paints come from the new TrendData, so they are reloaded before the next layout and
        // draw.
        loadLinePaints();
        requestLayout();
    }

    public void setUnit(CharSequence unit) {
        if (TextUtils.equals(unit, this.trend.getUnit())) {
            return;
        }
        this.trend.setUnit(unit);
        postInvalidate();
    }

    private void drawHeader(Canvas canvas) {
        // The unit is right-aligned at the end padding with its baseline one margin above
        // chartBottom.
        if (!TextUtils.isEmpty(this.trend.getUnit())) {
            canvas.drawText(this.trend.getUnit(),
                    0,
                    this.trend.getUnit().length(),
                    getWidth() - getPaddingEnd(),
                    (chartBottom - unitPaint.descent()) - margin,
                    unitPaint);
        }

        // Each legend entry is a line of legendLineLength with a dot at its centre, a margin, the
        // legend text and a margin; with a 16px start, a 28px line, an 8px margin and 40px of
        // text, x moves from 16 to 100 past the padding.
        float x = margin * 2 + getPaddingStart();
        // Vertical centre of the band between the title and chartBottom minus a margin, used for
        // the legend line and dot.
        float y = getPaddingTop() + titleHeight + (chartBottom - getPaddingTop() - titleHeight - margin) / 2;
        boolean hasLegend = false;
        // Lines with no legend or a null paint are skipped without taking horizontal space.
        if (null != paints && !paints.isEmpty() && null != this.trend.getLines() && !this.trend.getLines().isEmpty() && paints.size() == this.trend.getLines().size()) {
            for (int i = 0; i < this.trend.getLines().size(); i++) {
                TrendLineConfig cfg = this.trend.getLines().get(i).first;
                if (null != cfg && !TextUtils.isEmpty(cfg.getLegend())) {
                    Paint linePaint = paints.get(i);
                    if (null != linePaint) {
                        // Fill style makes the legend dot a solid circle rather than a ring.
                        linePaint.setStyle(Paint.Style.FILL);
                        hasLegend = true;
                        float w;
                        float startX = x;
                        x += legendLineLength;
                        canvas.drawLine(startX, y, x, y, linePaint);
                        canvas.drawCircle(startX + legendLineLength / 2, y, dotRadius, linePaint);

                        String legend = cfg.getLegend();
                        w = legendPaint.measureText(legend);
                        x += margin;
                        canvas.drawText(legend,
                                x,
                                chartBottom - margin - legendPaint.descent(),
                                legendPaint);
                        x += w + margin;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(this.trend.getTitle())) {
            if (hasLegend) {
                // With legends, the title baseline sits inside its own band above them; without
                // legends, subtracting half of descent plus ascent, where ascent is negative,
                // centres the text in the header.
                y = (titleHeight - margin - titlePaint.descent()) + getPaddingTop();
            } else {
                y = getPaddingTop() + (chartBottom - getPaddingTop()) / 2 - (titlePaint.descent() + titlePaint.ascent()) / 2;
            }
            canvas.drawText(this.trend.getTitle(),
                    0,
                    this.trend.getTitle().length(),
                    margin * 2 + getPaddingStart(),
                    y,
                    titlePaint);
        }
    }

    private void drawEmptyState(Canvas canvas) {
        boolean empty = true;
        List<Pair<TrendLineConfig, List<TrendPoint>>> array = this.trend.getLines();
        // The loop stops at the first line that has points, so the empty icon shows only when all
        // lines are empty.
        if (null != array && !this.trend.getLines().isEmpty()) {
            int i = 0;
            while (true) {
                int size = this.trend.getLines().size();
                if (i >= size) {
                    break;
                }
                List<TrendPoint> items = this.trend.getLines().get(i).second;
                empty = items == null || items.isEmpty();
                i++;
                if (!empty) {
                    break;
                }
            }
        }
        // Also true when the line list is null or empty, since the loop never runs.
        if (empty) {

            if (null == emptyDrawable) {
                emptyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_trend_empty);
                // 居中显示
                int l, t, r, b;

                // Centres the icon inside the padded area; for example, a 600px content width and
                // a 96px icon give l equal to the start padding plus 252.
                l = getPaddingStart() + ((getWidth() - getPaddingStart() - getPaddingEnd()) / 2) - emptyDrawable.getIntrinsicWidth() / 2;
                t = getPaddingTop() + ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2) - emptyDrawable.getIntrinsicHeight() / 2;
                r = l + emptyDrawable.getIntrinsicWidth();
                b = t + emptyDrawable.getIntrinsicHeight();
                emptyDrawable.setBounds(l, t, r, b);
            }
            emptyDrawable.draw(canvas);
        }
    }

    private void drawGrid(Canvas canvas) {
        // 顶部、底部实体线
        gridPath.reset();
        // Both solid lines share one path so they are drawn in a single call.
        float y = chartBottom;
        gridPath.moveTo(getPaddingStart(), y);
        gridPath.lineTo(getWidth() - getPaddingEnd(), y);

        y = getHeight() - bottomOffset;
        gridPath.moveTo(getPaddingStart(), y);
        gridPath.lineTo(getWidth() - getPaddingEnd(), y);
        canvas.drawPath(gridPath, gridPaint);
        // 中间虚线
        y = chartBottom + (getHeight() - bottomOffset - chartBottom) / 2f;
        gridPath.reset();
        gridPath.moveTo(getPaddingStart(), y);
        gridPath.lineTo(getWidth() - getPaddingEnd(), y);
        canvas.drawPath(gridPath, dashedGridPaint);
        // 最大、最小、均值label
        canvas.drawText(FORMATTER.format(this.trend.getMin()), getWidth() - getPaddingEnd() - margin, (getHeight() - bottomOffset) - valuePaint.descent(), valuePaint);
        canvas.drawText(FORMATTER.format(this.trend.getMax()), getWidth() - getPaddingEnd() - margin, chartBottom + valueTextHeight - valuePaint.descent(), valuePaint);
        canvas.drawText(FORMATTER.format((this.trend.getMax() + this.trend.getMin()) / 2), getWidth() - getPaddingEnd() - margin, (chartBottom + (getHeight() - bottomOffset - chartBottom) / 2f) - valuePaint.descent(), valuePaint);
    }

    private void initPaints() {
        // 1、初始化趋势数据
        trend = new TrendData();
        // 2、初始化曲线画笔
        loadLinePaints();
        // 3、初始化其他笔
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(DensityUtils.sp2px(getContext(), valueTextSize));
        valuePaint.setColor(valueColor);
        valuePaint.setTextAlign(Paint.Align.RIGHT);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(DensityUtils.sp2px(getContext(), titleTextSize));
        titlePaint.setColor(titleTextColor);

        unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setTextSize(DensityUtils.sp2px(getContext(), unitTextSize));
        unitPaint.setColor(unitTextColor);
        unitPaint.setTextAlign(Paint.Align.RIGHT);

        legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setTextSize(DensityUtils.sp2px(getContext(), legendTextSize));
        legendPaint.setColor(legendTextColor);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setTextSize(DensityUtils.sp2px(getContext(), dateTextSize));
        datePaint.setColor(dateColor);

        strokeWidth = DensityUtils.dp2px(getContext(), 1);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeWidth);

        dashedGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedGridPaint.setColor(gridColor);
        dashedGridPaint.setStrokeWidth(strokeWidth);
        dashedGridPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 15px long with 5px gaps, in raw pixels rather than dp.
        dashedGridPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

        gridPath = new Path();
        // 4、初始化其他变量
        margin = DensityUtils.dp2px(getContext(), 4);
        legendLineLength = DensityUtils.dp2px(getContext(), 14);
        dotRadius = DensityUtils.dp2px(getContext(), 3);
    }

    private void loadLinePaints() {
        paints = trend.getPaints();
    }

    private void measureLayout() {
        unitTextHeight = (unitPaint.descent() - unitPaint.ascent());
        valueTextHeight = valuePaint.descent() - valuePaint.ascent();

        dateTextHeight = datePaint.descent() - datePaint.ascent();
        legendTextHeight = legendPaint.descent() - legendPaint.ascent();
        // 计算label长度
        float maxLabelW = valuePaint.measureText(FORMATTER.format(this.trend.getMax()));
        float minLabelW = valuePaint.measureText(FORMATTER.format(this.trend.getMin()));

        labelWidth = Math.max(minLabelW, maxLabelW);
        // The header height is the larger of legend plus title and unit, each with a margin; with
        // a 16px legend, 8px margin, 30px title and 16px unit this is max(54, 24), or 54px, below
        // the top padding.
        chartBottom = Math.max(legendTextHeight + margin + titleHeight, unitTextHeight + margin) + getPaddingTop();
        bottomOffset = dateTextHeight + margin + getPaddingBottom();
        // Covers everything from chartBottom down to the bottom padding, including the date row
        // that TrendLine draws under its lines.
        chartHeight = (int) (getMeasuredHeight() - chartBottom - getPaddingBottom());
        // Leaves room for the value-label column and two margins beside the chart.
        chartWidth = (int) (getMeasuredWidth() - labelWidth - margin * 2 - getPaddingStart() - getPaddingEnd());

        // On the first measure the child is added from within onMeasure; later passes only update
        // its existing params.
        if (null == trendLine) {
            trendLine = new TrendLine(getContext());
            trendLine.setLayoutParams(new LayoutParams(chartWidth, chartHeight));
            addView(trendLine);
        } else {
            LayoutParams params = trendLine.getLayoutParams();
            params.width = chartWidth;
            params.height = chartHeight;
            trendLine.setLayoutParams(params);
        }
        // TrendLine gets the same TrendData object, so setters that change it here take effect
        // there on its next draw.
        this.trendLine.setTrend(this.trend);
        this.trendLine.setDatePaint(datePaint);
        // Line area height is chartHeight less the date text and one margin between them.
        this.trendLine.setLineHeight((int) (chartHeight - dateTextHeight - margin));
        this.trendLine.setDateVerticalMargin(margin);
    }

    public void setCursorTime(long cursorTime) {
        // Does nothing before the first measure, since no TrendLine exists yet.
        if (null != trendLine) {
            trendLine.scrollToDate(cursorTime);
        }
    }
}

/*
 * Draws a horizontally scrollable, date-based trend chart: one or more smoothed curves of values
 * keyed by day, an optional fill chosen by the trend type, and month/day labels below the plot.
 * setTrend turns the start time, the end time and every point's date into day numbers with
 * toDayNumber. It then builds one sparse array per line and a sparse set of label days, and
 * requests a redraw. onDraw works out the pixel width of one day, then draws the fills, the curves
 * and the labels in that order; they share firstDay, startX, lastDrawnDay, the scratch points and
 * the paths. Scrolling is enabled only when the range spans more than 180 days; drags, flings and
 * scrollToDate all change scrollOffset, clamp it and invalidate.
 */
package com.jalsanor.widget.trend;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import com.jalsanor.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrendLine extends View {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TrendType {
    }

    /**
     * Values compared with TrendData.getType() in drawByType; TYPE_UNKNOWN and any unlisted value
     * get no fill, only the curves.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_AREA = 1;
    public static final int TYPE_SPLIT_AREA = 2;
    public static final int TYPE_LINE = 3;
    public static final int TYPE_MULTI_LINE = 4;

    private final int DAYS_PER_400_YEARS = 365 * 400 + 97;
    /**
     * Day count that toDayNumber reaches for 1970-01-01 before the subtraction: 365*1970 + (493 -
     * 20 + 5) = 719528, so subtracting it makes that date day 0.
     */
    private final long EPOCH_OFFSET = 719528L;
    /**
     * Number of labels used when the range has 6 to 180 days.
     */
    private final int MIN_LABEL_COUNT = 5;
    /**
     * Once the range has more than this many days, exactly this many days span the view width and
     * the content becomes scrollable.
     */
    private final int MAX_VISIBLE_DAYS = 180;
    /**
     * Drag distances and fling velocities are multiplied by 0.4, so the content moves slower than
     * the finger.
     */
    private final float SCROLL_FACTOR = 0.4f;
    /**
     * Shared by setTrend, scrollToDate and buildDateLabels; each call overwrites its time, so no
     * result may depend on an earlier setting.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Inclusive day number of the trend's end time.
     */
    private int endDay;
    private final Path linePath = new Path();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path areaPath = new Path();
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * lastPoint, currentPoint and the two control points are scratch objects reused by every draw
     * routine. lastPoint carries the previous curve vertex into the next cubicCurveTo, so each
     * loop must set it before the first curve segment.
     */
    private PointF lastPoint = new PointF();
    private PointF currentPoint = new PointF();
    private PointF controlPoint1 = new PointF();
    private PointF controlPoint2 = new PointF();
    /**
     * Pixels between two consecutive days, recomputed in every onDraw from the measured width.
     */
    private float dayWidth;
    private Paint datePaint;
    private TrendData trend;
    private int startDay;
    /**
     * Days between two labels, set in buildDateLabels.
     */
    private int dateStep;
    /**
     * Height of the plot area in pixels; curves are clipped to it and the labels are drawn below
     * it.
     */
    private int lineHeight;
    private Path upperClipPath;
    private Path lowerClipPath;
    private Path upperAreaPath;
    private Path lowerAreaPath;
    private float dateVerticalMargin;
    private float dotRadius;
    /**
     * Width of the whole day range in pixels, dayWidth * (dayCount - 1).
     */
    private float contentWidth;
    /**
     * Pixels scrolled from the first day; clampScrollOffset keeps it between 0 and contentWidth -
     * dayWidth * 179.
     */
    private float scrollOffset;
    private int dayCount;
    /**
     * One paint per line, taken from the trend; if its count differs from the line count or the
     * point set count, onDraw draws nothing.
     */
    private List<Paint> linePaints;
    /**
     * One sparse array per line, keyed by day number, with keys in ascending order.
     */
    private List<SparseArrayCompat<TrendPoint>> pointSets;
    private SparseArrayCompat<DateLabel> dateLabels;
    private GestureDetector gestureDetector;
    /**
     * First day whose x is at or right of the left edge, recomputed in drawContent from
     * scrollOffset.
     */
    private int firstDay;
    /**
     * Last day whose point lies inside the right edge. drawLine updates it and drawDateLabels
     * reads it, so the labels must be drawn after the curves.
     */
    private int lastDrawnDay;
    /**
     * X of firstDay relative to the left edge, before dotRadius is added; it ranges from 0 up to
     * just under dayWidth.
     */
    private float startX;
    /**
     * Created on the first scrollToDate and reused afterwards.
     */
    private ValueAnimator scrollAnimator;

    public TrendLine(Context context) {
        this(context, null);
    }

    public Paint getDatePaint() {
        return datePaint;
    }

    public float getDateVerticalMargin() {
        return dateVerticalMargin;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public TrendData getTrend() {
        return trend;
    }

    public TrendLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The dot radius also serves as the inset on both sides horizontally and at top and bottom
        // in valueToY, so edge dots are not cut off.
        dotRadius = DensityUtils.dp2pxF(context, 3.0f);
        startX = dotRadius;
        gestureDetector = new GestureDetector(context, new TrendGestureListener());
    }

    /**
     * Turns touch gestures into scrollOffset changes; a fling is replayed as an animated velocity
     * that decays to zero.
     */
    private class TrendGestureListener extends GestureDetector.SimpleOnGestureListener {
        private ValueAnimator flingAnimator = new ValueAnimator();

        TrendGestureListener() {
            // Each animation update moves the content by the current velocity scaled by 0.4/60.
            // For example, 3000 px/s lowers scrollOffset by 20 px in that update.
            flingAnimator.addUpdateListener(valueAnimator -> {
                float velocityX = (float) valueAnimator.getAnimatedValue();
                // A positive velocity moves toward the start, so it stops at offset 0. A negative
                // velocity stops once the offset is within 2 * dotRadius of the far clamp limit.
                if (velocityX > 0 && scrollOffset <= 0
                        || velocityX < 0
                        && scrollOffset >= contentWidth - 2 * dotRadius - dayWidth * (MAX_VISIBLE_DAYS - 1)) {
                    valueAnimator.cancel();
                    return;
                }
                scrollOffset -= (SCROLL_FACTOR * velocityX) / 60;
                clampScrollOffset();
                invalidate();
            });
        }

        @Override
        public boolean onDown(MotionEvent e) {
            flingAnimator.cancel();
            // Returning false on ACTION_DOWN when nothing can scroll means this view does not
            // claim the rest of the gesture.
            return dayCount > MAX_VISIBLE_DAYS;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flingAnimator.cancel();
            // 动画时长跟速度正相关
            flingAnimator.setDuration((long) (Math.abs(velocityX) / getWidth() * 1000));
            flingAnimator.setFloatValues(velocityX, 0);
            flingAnimator.start();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the movement since the previous scroll event and is positive when the
            // finger moves left, so adding it reveals later days.
            if (dayCount <= MAX_VISIBLE_DAYS || distanceX == 0) {
                return false;
            }
            scrollOffset += SCROLL_FACTOR * distanceX;
            clampScrollOffset();
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Routes a confirmed single tap through performClick so click listeners and
            // accessibility see it.
            return performClick();
        }
    }

    public void setDatePaint(Paint datePaint) {
        this.datePaint = datePaint;
    }

    public void setDateVerticalMargin(float dateVerticalMargin) {
        this.dateVerticalMargin = dateVerticalMargin;
    }

    public void setDotRadius(float dotRadius) {
        this.dotRadius = dotRadius;
        postInvalidate();
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * 滚动至指定日期的刻度线，最左端或最右端
     *
     * @param date 指定日期
     */
    public void scrollToDate(long date) {
        // All days already fit in the view, so there is no scroll position to move to.
        if (dayCount <= MAX_VISIBLE_DAYS) {
            return;
        }
        calendar.setTimeInMillis(date);
        int day = toDayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        // Dates outside the trend range are pulled to its first or last day.
        if (day < startDay) {
            day = startDay;
        } else if (day > endDay) {
            day = endDay;
        }
        float targetOffset = 0;
        // The target offset puts the chosen day at the left edge. With day = startDay + 30 and
        // dayWidth 6 it is 179.5; drawContent then gets firstDay = startDay + 30 and startX = 0.5.
        // Offsets past the far limit are clamped on each update, so a late date only reaches the
        // last full screen.
        if (day != startDay) {
            targetOffset = (day - startDay) * dayWidth - 0.5f;
        }
        // A single animator is reused; a running scroll is cancelled first so the new target
        // replaces it instead of competing with it.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addUpdateListener(animation -> {
                scrollOffset = (float) animation.getAnimatedValue();
                clampScrollOffset();
                invalidate();
            });
        } else {
            scrollAnimator.cancel();
        }
        scrollAnimator.setFloatValues(scrollOffset, targetOffset);
        scrollAnimator.start();
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes through the gesture detector, which decides the return value.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until the trend, its lines, the paints and the point sets exist and all
        // three have the same count. buildPointSets stops at the first empty line, so one empty
        // line blanks the whole chart.
        if (trend == null || linePaints == null || pointSets == null
                || linePaints.isEmpty()
                || trend.getLines() == null
                || trend.getLines().isEmpty()
                || linePaints.size() != trend.getLines().size()
                || linePaints.size() != pointSets.size()) {
            return;
        }

        // The usable width is the view width minus a dot radius on each side, split over the day
        // gaps. With width 1080 and dotRadius 9 this gives 1062 / 179 ≈ 5.93 px for more than 180
        // days, and 1062 / 9 = 118 px for 10 days. A single day gets the full width and
        // contentWidth 0.
        if (dayCount > 1) {
            if (dayCount > MAX_VISIBLE_DAYS) {
                dayWidth = (getMeasuredWidth() - dotRadius * 2) / (MAX_VISIBLE_DAYS - 1);
            } else {
                dayWidth = (getMeasuredWidth() - dotRadius * 2) / (dayCount - 1);
            }
        } else {
            dayWidth = getMeasuredWidth() - dotRadius * 2;
        }
        contentWidth = dayWidth * (dayCount - 1);

        // Content must come first because drawLine sets lastDrawnDay, which drawDateLabels reads.
        drawContent(canvas);
        drawDateLabels(canvas);
    }

    private void drawContent(Canvas canvas) {
        canvas.save();
        // Clipped to the plot height so curves, dots and fills do not spill into the label band.
        canvas.clipRect(0, 0, getRight(), lineHeight);
        // firstDay is ceil(scrollOffset / dayWidth) days after startDay. For example, offset 10
        // with dayWidth 6 gives 1 + 1 = 2, so firstDay = startDay + 2 and startX = 6 - 4 = 2.
        // Offset 0 gives startDay and startX 0.
        firstDay = (int) (scrollOffset / dayWidth) + (scrollOffset % dayWidth == 0 ? 0 : 1) + startDay;
        // Reset here so that if no point falls inside the view, the labels use firstDay as the
        // right end.
        lastDrawnDay = firstDay;
        startX = scrollOffset % dayWidth != 0 ? dayWidth - scrollOffset % dayWidth : 0;
        // Fills are drawn before the curves so the strokes sit on top of them.
        drawByType(canvas);
        for (int i = 0; i < pointSets.size(); i++) {
            Paint paint = linePaints.get(i);
            // The paints come from outside, so the stroke style is forced on every draw.
            paint.setStyle(Paint.Style.STROKE);
            drawLine(canvas, paint, pointSets.get(i));
        }
        canvas.restore();
    }

    /**
     * Picks the fill for the trend type; each branch first checks it has enough point sets to
     * fill.
     */
    private void drawByType(Canvas canvas) {
        if (pointSets == null) {
            return;
        }
        Pair<TrendLineConfig, List<TrendPoint>> pair;
        switch (trend.getType()) {
            case TYPE_AREA: {
                if (pointSets.size() == 0) {
                    return;
                }
                drawSingleArea(canvas);
            }
            break;
            case TYPE_SPLIT_AREA: {
                if (pointSets.size() == 0) {
                    return;
                }
                drawSplitArea(canvas);
            }
            break;
            case TYPE_LINE: {
                if (pointSets.size() < 2) {
                    return;
                }
                // A line chart fills the band between the first and the last point set, using the
                // first line's color.
                if ((pair = trend.getLines().get(0)) != null && pair.first != null) {
                    drawAreaBetween(canvas, pair.first.getColor(), 0, pointSets.size() - 1);
                }
            }
            break;
            case TYPE_MULTI_LINE: {
                if (pointSets.size() == 0) {
                    return;
                }
                // With only one set there is no neighbouring curve to fill against, so the area
                // under it is filled instead.
                if (pointSets.size() == 1) {
                    drawSingleArea(canvas);
                } else {
                    drawFills(canvas);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fills the area between the last point set's curve and the bottom of the plot. It starts from
     * the nearest point left of the view so the fill enters from off screen. It then walks from
     * the first visible point until it passes the right edge, drops to the baseline and closes the
     * path.
     */
    private void drawSingleArea(Canvas canvas) {
        SparseArrayCompat<TrendPoint> points = pointSets.get(pointSets.size() - 1);
        if (points == null || points.isEmpty()) {
            return;
        }

        areaPath.reset();
        float x, y;
        boolean started = false;
        int firstKey = -1;
        // Searches leftward for the last point before firstDay. Its x is negative or zero, so the
        // curve is already running when it reaches the left edge.
        for (int i = firstDay - 1; i >= startDay; i--) {
            if ((firstKey = points.indexOfKey(i)) >= 0) {
                y = valueToY(points.valueAt(firstKey).getValue());
                x = startX - dayWidth * (firstDay - i) + dotRadius;
                lastPoint.set(x, y);
                areaPath.moveTo(x, lineHeight);
                areaPath.lineTo(x, y);
                started = true;
                break;
            }
        }

        firstKey = -1;
        // firstKey holds an index into the sparse array, not a day. If no point lies from firstDay
        // up to endDay, the method returns before drawing anything.
        for (int i = firstDay; i < endDay; i++) {
            if ((firstKey = points.indexOfKey(i)) >= 0) {
                break;
            }
        }
        if (firstKey < 0) {
            return;
        }

        boolean canDraw = true;
        // Indices follow ascending days. The first point beyond the right edge is still added
        // before the loop stops, so the curve reaches the edge.
        for (int i = firstKey; i < points.size() && canDraw; i++) {
            TrendPoint point = points.valueAt(i);
            y = valueToY(point.getValue());
            // For example, a key 3 days after firstDay, with dayWidth 6, startX 2 and dotRadius 9,
            // gives x = 18 + 2 + 9 = 29.
            x = dayWidth * (points.keyAt(i) - firstDay) + startX + dotRadius;
            if (x > getWidth() - dotRadius) {
                canDraw = false;
            }
            if (started) {
                currentPoint.set(x, y);
                cubicCurveTo(lastPoint, currentPoint, areaPath);
                lastPoint.set(currentPoint);
            } else {
                lastPoint.set(x, y);
                areaPath.moveTo(x, lineHeight);
                areaPath.lineTo(x, y);
                started = true;
            }
        }
        // Drops from the last vertex to the baseline; close() runs back along the baseline to the
        // first moveTo.
        areaPath.lineTo(lastPoint.x, lineHeight);
        areaPath.close();
        // The color comes from the last line's config; if that config is missing, areaPaint keeps
        // whatever color it last had.
        Pair<TrendLineConfig, List<TrendPoint>> pair = trend.getLines().get(trend.getLines().size() - 1);
        if (pair != null && pair.first != null) {
            areaPaint.setColor(pair.first.getColor());
        }
        canvas.drawPath(areaPath, areaPaint);
    }

    /**
     * 填充曲线与顶部之间位于视图下半部分的区域，以及曲线与底部之间位于视图上半部分的区域
     *
     * @param canvas 画布
     */
    private void drawSplitArea(Canvas canvas) {
        SparseArrayCompat<TrendPoint> points = pointSets.get(0);
        if (points == null || points.isEmpty()) {
            return;
        }

        // The four paths are allocated on first use and reset on later draws.
        if (upperAreaPath == null) {
            upperAreaPath = new Path();
        } else {
            upperAreaPath.reset();
        }
        if (upperClipPath == null) {
            upperClipPath = new Path();
        } else {
            upperClipPath.reset();
        }
        if (lowerAreaPath == null) {
            lowerAreaPath = new Path();
        } else {
            lowerAreaPath.reset();
        }
        if (lowerClipPath == null) {
            lowerClipPath = new Path();
        } else {
            lowerClipPath.reset();
        }
        // The two clip rectangles split the view at half its height. Subtracting them leaves the
        // band between the curve and that middle line.
        upperClipPath.addRect(0, 0, getWidth(), getHeight() / 2f, Path.Direction.CCW);
        lowerClipPath.addRect(0, getHeight() / 2f, getWidth(), getHeight(), Path.Direction.CCW);

        areaPath.reset();
        float x, y;
        boolean started = false;
        for (int i = firstDay - 1; i >= startDay; i--) {
            int index = points.indexOfKey(i);
            if (index >= 0) {
                y = valueToY(points.valueAt(index).getValue());
                x = startX - dayWidth * (firstDay - i) + dotRadius;
                lastPoint.set(x, y);
                // The upper path runs from the curve up to y = 0 and the lower path from the curve
                // down to lineHeight; areaPath only follows the curve itself.
                upperAreaPath.moveTo(x, 0);
                upperAreaPath.lineTo(x, y);
                lowerAreaPath.moveTo(x, lineHeight);
                lowerAreaPath.lineTo(x, y);
                areaPath.moveTo(x, y);
                started = true;
                break;
            }
        }

        int firstKey = -1;
        for (int i = firstDay; i < endDay; i++) {
            if ((firstKey = points.indexOfKey(i)) >= 0) {
                break;
            }
        }
        if (firstKey < 0) {
            return;
        }

        boolean canDraw = true;
        for (int i = firstKey; i < points.size() && canDraw; i++) {
            TrendPoint point = points.valueAt(i);
            y = valueToY(point.getValue());
            x = dayWidth * (points.keyAt(i) - firstDay) + startX + dotRadius;
            if (x > getWidth() - dotRadius) {
                canDraw = false;
            }
            if (started) {
                currentPoint.set(x, y);
                // The same segment is appended to all three paths so they share one curve edge.
                cubicCurveTo(lastPoint, currentPoint, areaPath, upperAreaPath, lowerAreaPath);
                lastPoint.set(currentPoint);
            } else {
                lastPoint.set(x, y);
                upperAreaPath.moveTo(x, 0);
                upperAreaPath.lineTo(x, y);
                lowerAreaPath.moveTo(x, lineHeight);
                lowerAreaPath.lineTo(x, y);
                areaPath.moveTo(x, y);
                started = true;
            }
        }
        upperAreaPath.lineTo(lastPoint.x, 0);
        upperAreaPath.close();
        lowerAreaPath.lineTo(lastPoint.x, lineHeight);
        lowerAreaPath.close();
        Pair<TrendLineConfig, List<TrendPoint>> pair = trend.getLines().get(0);
        if (pair != null && pair.first != null) {
            areaPaint.setColor(pair.first.getColor());
        }
        // Path.op exists from API 19; older versions get the same result by clipping with
        // Region.Op.DIFFERENCE before drawing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            upperAreaPath.op(upperClipPath, Path.Op.DIFFERENCE);
            lowerAreaPath.op(lowerClipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(upperAreaPath, areaPaint);
            canvas.drawPath(lowerAreaPath, areaPaint);
            return;
        }
        canvas.save();
        canvas.clipPath(upperAreaPath);
        canvas.clipPath(upperClipPath, Region.Op.DIFFERENCE);
        canvas.drawPath(upperAreaPath, areaPaint);
        canvas.restore();
        canvas.save();
        canvas.clipPath(lowerAreaPath);
        canvas.clipPath(lowerClipPath, Region.Op.DIFFERENCE);
        canvas.drawPath(lowerAreaPath, areaPaint);
        canvas.restore();
    }

    /**
     * 绘制两条曲线之间的填充区域
     *
     * @param canvas          画布
     * @param fillColor       填充的颜色
     * @param aboveSetIndex   填充的顶部边界所在的集合索引
     * @param underneathIndex 填充的下部边界所在的集合索引
     */
    private void drawAreaBetween(Canvas canvas, @ColorInt int fillColor, int aboveSetIndex, int underneathIndex) {
        // Traces aboveSet forward across the view, then underneathSet backward over the same index
        // range, and closes the shape. Indices from aboveSet are used to read underneathSet, so
        // both sets need a point at each of those indices, normally with the same days.
        SparseArrayCompat<TrendPoint> aboveSet = pointSets.get(aboveSetIndex);
        SparseArrayCompat<TrendPoint> underneathSet = pointSets.get(underneathIndex);
        if (aboveSet == null || aboveSet.isEmpty() || underneathSet == null || underneathSet.isEmpty()) {
            return;
        }

        areaPath.reset();
        float x, y;
        boolean started = false;
        int end = 0;
        int start = 0;
        for (int i = firstDay - 1; i >= startDay; i--) {
            int index = aboveSet.indexOfKey(i);
            if (index >= 0) {
                // start is the index of the off-screen left point; if there is none, it becomes
                // the index of the first visible point.
                start = index;
                y = valueToY(aboveSet.valueAt(start).getValue());
                x = startX - dayWidth * (firstDay - i) + dotRadius;
                lastPoint.set(x, y);
                areaPath.moveTo(x, y);
                started = true;
                break;
            }
        }

        int firstIndex = -1;
        for (int i = firstDay; i < endDay; i++) {
            if ((firstIndex = aboveSet.indexOfKey(i)) >= 0) {
                break;
            }
        }
        if (firstIndex < 0) {
            return;
        }

        boolean canDraw = true;
        for (int i = firstIndex; i < aboveSet.size() && canDraw; i++) {
            TrendPoint point = aboveSet.valueAt(i);
            y = valueToY(point.getValue());
            x = dayWidth * (aboveSet.keyAt(i) - firstDay) + startX + dotRadius;
            if (x > getWidth() - dotRadius) {
                canDraw = false;
            }
            if (started) {
                currentPoint.set(x, y);
                cubicCurveTo(lastPoint, currentPoint, areaPath);
                lastPoint.set(currentPoint);
            } else {
                lastPoint.set(x, y);
                areaPath.moveTo(x, y);
                start = i;
                started = true;
            }
            // end ends up as the index of the last point walked, which is the first one past the
            // right edge if there is one.
            end = i;
        }

        started = false;
        // The lower edge is walked right to left so the outline stays one continuous loop; reverse
        // = true puts the control points to the left of each vertex.
        for (int i = end; i >= start; i--) {
            TrendPoint point = underneathSet.valueAt(i);
            int key = underneathSet.keyAt(i);
            y = valueToY(point.getValue());
            x = dayWidth * (key - firstDay) + startX + dotRadius;
            if (started) {
                currentPoint.set(x, y);
                cubicCurveWithDirection(lastPoint, currentPoint, true, areaPath);
                lastPoint.set(currentPoint);
            } else {
                lastPoint.set(x, y);
                // A straight drop from the last upper vertex to the matching lower vertex forms
                // the right side of the band.
                areaPath.lineTo(x, y);
                started = true;
            }
        }

        // close() draws the left side, from the lower start vertex back up to the first upper
        // vertex.
        areaPath.close();
        areaPaint.setColor(fillColor);
        canvas.drawPath(areaPath, areaPaint);
    }

    /**
     * 绘制每两条相邻曲线之间的填充
     *
     * @param canvas 画布
     */
    private void drawFills(Canvas canvas) {
        Pair<TrendLineConfig, List<TrendPoint>> pair;
        // 保证两两之间填充
        for (int left = 0; left < pointSets.size() - 1; left++) {
            pair = trend.getLines().get(left);
            if (pair != null && pair.first != null) {
                drawAreaBetween(canvas, pair.first.getColor(), left, left + 1);
            }
        }
    }

    private float valueToY(float value) {
        // Maps maxValue to y = dotRadius and minValue to lineHeight - dotRadius. For example, max
        // 100, min 0, lineHeight 200 and dotRadius 9 put 25 at 9 + 0.75 * 182 = 145.5.
        return dotRadius + (trend.getMaxValue() - value) / (trend.getMaxValue() - trend.getMinValue())
                * (lineHeight - 2 * dotRadius);
    }

    private void cubicCurveTo(PointF start, PointF end, Path... paths) {
        cubicCurveWithDirection(start, end, false, paths);
    }

    /**
     * Both control points sit at the horizontal midpoint, one at the start height and one at the
     * end height. The segment leaves and enters each vertex horizontally, so joined segments meet
     * smoothly. The same segment is appended to every path given.
     */
    private void cubicCurveWithDirection(PointF start, PointF end, boolean reverse, Path... paths) {
        float halfX = reverse ? start.x - Math.abs(start.x - end.x) / 2
                : start.x + Math.abs(start.x - end.x) / 2;

        controlPoint1.set(halfX, start.y);
        controlPoint2.set(halfX, end.y);

        for (Path path : paths) {
            path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y,
                    end.x, end.y);
        }
    }

    private void drawDateLabels(Canvas canvas) {
        if (dateLabels == null || dateLabels.isEmpty()) {
            return;
        }
        // ascent() is negative, so subtracting it moves the baseline down until the top of the
        // text sits dateVerticalMargin below the plot.
        float y = lineHeight + dateVerticalMargin - datePaint.ascent();
        int leftIndex = -1, rightIndex = -1;

        // Finds the nearest label left of the view, so a partly visible label at the left edge is
        // still drawn.
        for (int day = firstDay - 1; day >= startDay; day--) {
            if ((leftIndex = dateLabels.indexOfKey(day)) >= 0) {
                break;
            }
        }

        // Likewise finds the nearest label right of the last drawn point.
        for (int day = lastDrawnDay + 1; day <= endDay; day++) {
            if ((rightIndex = dateLabels.indexOfKey(day)) >= 0) {
                break;
            }
        }

        // With no label to the left, it falls back to the first label inside the visible days; if
        // there is none there either, nothing is drawn.
        if (leftIndex < 0) {
            for (int key = firstDay; key <= lastDrawnDay; key++) {
                if ((leftIndex = dateLabels.indexOfKey(key)) >= 0) {
                    break;
                }
            }
        }

        if (leftIndex < 0) {
            return;
        }
        // With no label to the right, drawing runs through the last label.
        if (rightIndex < 0) {
            rightIndex = dateLabels.size() - 1;
        }
        for (int i = leftIndex; i <= rightIndex; i++) {
            DateLabel now = dateLabels.valueAt(i);
            int key = dateLabels.keyAt(i);
            float x = dotRadius + startX + (key - firstDay) * dayWidth;
            // The text is month and day without padding, for example "3/7".
            String dateText = now.getMonth() + "/" + now.getDay();
            setDateAlign(leftIndex, rightIndex, i, key);
            canvas.drawText(dateText, x, y, datePaint);
        }
    }

    /**
     * When all days fit, the leftmost drawn label is left-aligned and the rightmost right-aligned
     * so both stay inside the view; middle labels are centered. In the scrollable branch, the
     * first and last drawn labels are also aligned left and right and the rest centered.
     */
    private void setDateAlign(int leftIndex, int rightIndex, int index, int key) {
        if (dayCount <= MAX_VISIBLE_DAYS) {
            if (index == leftIndex) {
                datePaint.setTextAlign(Paint.Align.LEFT);
            } else if (index == rightIndex) {
                datePaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                datePaint.setTextAlign(Paint.Align.CENTER);
            }
        } else {
            if (index == leftIndex && (key >= startDay || key <= startDay + dateStep)) {
                datePaint.setTextAlign(Paint.Align.LEFT);
            } else if (index == rightIndex && (key <= endDay || key >= endDay - dateStep)) {
                datePaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                datePaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    /**
     * 绘制一条曲线
     */
    private void drawLine(Canvas canvas, Paint paint, SparseArrayCompat<TrendPoint> points) {
        float x, y;
        if (points == null || points.isEmpty() || firstDay < startDay) {
            return;
        }

        linePath.reset();
        // Dots take the line's color. A set with a single point has no segment to stroke, so it
        // always gets a dot.
        if (trend.isShowDots() || points.size() == 1) {
            pointPaint.setColor(paint.getColor());
            if (points.size() == 1) {
                y = valueToY(points.valueAt(0).getValue());
                x = dayWidth * (points.keyAt(0) - firstDay) + startX;
                canvas.drawCircle(x + dotRadius, y, dotRadius, pointPaint);
            }
        }

        boolean started = false;
        int i = 0;
        // As in the fill routines, the path starts at the last point left of the view so the curve
        // runs in from off screen.
        for (i = firstDay - 1; i >= startDay; i--) {
            int firstKey = points.indexOfKey(i);
            if (firstKey >= 0) {
                y = valueToY(points.valueAt(firstKey).getValue());
                x = startX - dayWidth * (firstDay - i) + dotRadius;
                lastPoint.set(x, y);
                linePath.moveTo(x, y);
                started = true;
                break;
            }
        }

        i = firstDay;
        int firstKey = -1;
        for (; i < endDay; i++) {
            if ((firstKey = points.indexOfKey(i)) >= 0) {
                break;
            }
        }
        if (firstKey < 0) {
            return;
        }

        boolean canDraw = true;
        for (int j = firstKey; j < points.size() && canDraw; j++) {
            TrendPoint point = points.valueAt(j);
            int key = points.keyAt(j);
            y = valueToY(point.getValue());
            x = dayWidth * (key - firstDay) + startX + dotRadius;
            // Only points inside the right edge advance lastDrawnDay; the first one past it is
            // still added to the path.
            if (x > getWidth() - dotRadius) {
                canDraw = false;
            } else {
                lastDrawnDay = key;
            }

            if (started) {
                currentPoint.set(x, y);
                cubicCurveTo(lastPoint, currentPoint, linePath);
                lastPoint.set(currentPoint);
            } else {
                lastPoint.set(x, y);
                linePath.moveTo(x, y);
                started = true;
            }
            // Dots are drawn at every walked point; the one past the edge falls outside the view
            // and is not visible.
            if (trend.isShowDots()) {
                canvas.drawCircle(x, y, dotRadius, pointPaint);
            }
        }
        canvas.drawPath(linePath, paint);
    }

    /**
     * 按日期编号整理每条曲线的数据点
     */
    private void buildPointSets() {
        // Rebuilds every set from scratch. Day keys use month + 1, so TrendPoint months count from
        // 0 like Calendar.
        pointSets = new ArrayList<>();
        for (int i = 0; i < trend.getLines().size(); i++) {
            Pair<TrendLineConfig, List<TrendPoint>> pair = trend.getLines().get(i);
            if (pair == null
                    || pair.second == null
                    || pair.second.isEmpty()) {
                // Stops at the first missing or empty line, so the later lines get no set.
                break;
            }
            SparseArrayCompat<TrendPoint> points = new SparseArrayCompat<>();
            for (int j = 0; j < pair.second.size(); j++) {
                TrendPoint point = pair.second.get(j);
                int day = toDayNumber(point.getYear(), point.getMonth() + 1, point.getDay());
                // append is cheapest when points arrive in ascending date order; a second point on
                // the same day replaces the first.
                points.append(day, point);
            }
            pointSets.add(points);
        }
    }

    private void buildDateLabels() {
        // dayCount is at least 1 after setTrend, so this only clears labels for an empty range.
        if (dayCount <= 0) {
            dateLabels = null;
            return;
        }
        int labelCount;
        // 3 days give 3 labels a day apart. 100 days give 5 labels every 25 days. 400 days give a
        // step of 45 and 400 / 45 + 1 = 9 + 1 = 10 labels.
        if (dayCount <= MIN_LABEL_COUNT) {
            labelCount = dayCount;
            dateStep = 1;
        } else if (dayCount <= MAX_VISIBLE_DAYS) {
            labelCount = MIN_LABEL_COUNT;
            dateStep = dayCount / (labelCount - 1);
        } else {
            dateStep = MAX_VISIBLE_DAYS / 4;
            labelCount = dayCount / dateStep + 1;
        }

        dateLabels = new SparseArrayCompat<>();
        DateLabel label;
        int key;
        for (int i = 0; i < labelCount; i++) {
            if (i == 0) {
                // The calendar keeps its value between iterations, so each label is dateStep days
                // after the previous one.
                calendar.setTimeInMillis(trend.getStartTime());
            } else {
                calendar.add(Calendar.DATE, dateStep);
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DATE);
            key = toDayNumber(year, month, date);

            // A last label past the end, such as day 100 of a 100-day range (days 0 to 99), is
            // moved back to endDay; put then replaces any earlier label on that same day.
            if (i == labelCount - 1 && key > endDay) {
                calendar.add(Calendar.DATE, endDay - key);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                date = calendar.get(Calendar.DATE);
                key = endDay;
            }
            label = new DateLabel(year, month, date);
            dateLabels.put(key, label);
        }
    }

    private void clampScrollOffset() {
        // The far limit leaves exactly 179 day gaps on screen. For 400 days the offset ranges over
        // 0 to 220 * dayWidth.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset >= contentWidth - dayWidth * (MAX_VISIBLE_DAYS - 1)) {
            scrollOffset = contentWidth - dayWidth * (MAX_VISIBLE_DAYS - 1);
        }
    }

    public void setTrend(@NonNull TrendData trend) {
        // A reversed range is ignored and the previous trend stays in place.
        if (trend.getEndTime() < trend.getStartTime()) {
            return;
        }
        calendar.setTimeInMillis(trend.getStartTime());
        startDay = toDayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        calendar.setTimeInMillis(trend.getEndTime());
        endDay = toDayNumber(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE));
        // A new trend always starts scrolled to its first day.
        scrollOffset = 0;
        // Inclusive count, so start and end on the same date give 1.
        dayCount = endDay - startDay + 1;

        this.trend = trend;
        linePaints = trend.getPaints();
        buildPointSets();
        buildDateLabels();
        // The layout depends on the view width, so it is computed in onDraw rather than here.
        postInvalidate();
    }

    /**
     * 将日期转为一个数字，从1970年1月1号（周四）算起
     *
     * @return 该日期相对于1970年1月1日的天数
     */
    private int toDayNumber(int year, int month, int date) {
        // month is 1 to 12. The method counts days from the start of year 0 in the proleptic
        // Gregorian calendar, then shifts them to the 1970 epoch.
        long dayNumber = 365L * year;

        // Adds the number of leap years before the given year.
        dayNumber += year >= 0 ? ((year + 3) / 4) - ((year + 99) / 100) + ((year + 399) / 400)
                : -((year / -4) - (year / -100) + (year / -400));

        // Cumulative days before the month, counting February as 30 days; the lines below correct
        // for that.
        dayNumber += ((367 * month) - 362) / 12;

        dayNumber += date - 1;

        // Example for 1970-03-01: 719050 + 478 + (1101 - 362) / 12 = 61, minus 1 and minus 1 more
        // for a common year, gives 719528 + 59, so the result is 59 (31 + 28 days).
        if (month > 2) {
            dayNumber--;
            if (!isLeapYear(year)) {
                dayNumber--;
            }
        }
        return (int) (dayNumber - EPOCH_OFFSET);
    }

    /**
     * year & 3 tests divisibility by 4 with a bit mask. For example, 1900 is not a leap year and
     * 2000 is.
     */
    boolean isLeapYear(final long year) {
        // 被4整除 且 (不能被100整除 或 能被400整除)
        return ((year & 3) == 0) && ((year % 100) != 0 || (year % 400) == 0);
    }
}

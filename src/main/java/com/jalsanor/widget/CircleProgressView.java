/*
 * Draws a ring-shaped progress indicator from three stroked arcs that share one bounds rectangle:
 * a full-circle track, a primary arc growing clockwise from twelve o'clock, and a secondary arc
 * that grows counter-clockwise and ends at twelve o'clock. setProgress applies the primary value
 * at once. setSecondProgress clamps its input and hands it to a ValueAnimator that steps
 * secondProgress and invalidates on every frame. Both values stay in 0..1 and are scaled by 360
 * degrees in onDraw, so a change shows only after the next draw.
 */
package com.jalsanor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalsanor.R;
import com.jalsanor.utils.DensityUtils;

public class CircleProgressView extends View {

    private RectF arcBounds;
    private Paint unfinishedPaint;
    private Paint finishedPaint;
    private Paint secondPaint;
    /**
     * Fraction of the ring covered by the primary arc; setProgress clamps it to 0..1.
     */
    @FloatRange(from = 0, to = 1)
    private float progress;
    private ValueAnimator progressAnimator;
    /**
     * Last target handed to animateProgress. Each new animation starts from this value, not from
     * what is on screen. It is initialised from progress, which is 0 at that point.
     */
    private float animatedProgress = progress;

    private float secondProgress;
    private ValueAnimator secondProgressAnimator;
    /**
     * Plays the same role as animatedProgress, for the secondary arc.
     */
    private float animatedSecondProgress = secondProgress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Reuses one lazily created 200 ms animator. A running animation is cancelled and restarted
     * from the previous target, so an interrupted animation jumps to that target before moving
     * toward the new one.
     */
    private void animateProgress(float targetProgress) {
        if (progressAnimator == null) {
            progressAnimator = new ValueAnimator();
            progressAnimator.setDuration(200);
            progressAnimator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
        } else {
            progressAnimator.cancel();
        }
        progressAnimator.setFloatValues(animatedProgress, targetProgress);
        animatedProgress = targetProgress;
        progressAnimator.start();
    }

    /**
     * Mirrors animateProgress with a 150 ms duration. The target is recorded before start, so a
     * later call begins from it.
     */
    private void animateSecondProgress(float targetProgress) {
        if (secondProgressAnimator == null) {
            secondProgressAnimator = new ValueAnimator();
            secondProgressAnimator.setDuration(150);
            secondProgressAnimator.addUpdateListener(animation -> {
                secondProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        } else {
            secondProgressAnimator.cancel();
        }
        secondProgressAnimator.setFloatValues(animatedSecondProgress, targetProgress);
        animatedSecondProgress = targetProgress;
        secondProgressAnimator.start();
    }

    private void initPaints() {
        finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);

        finishedPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);

        finishedPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        unfinishedPaint.setColor(ContextCompat.getColor(getContext(), R.color.background_f5f5f5));
        secondPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));

        // All three paints share one width, so the arcs line up on the same ring.
        int strokeWidth = DensityUtils.dp2px(getContext(), 6);
        finishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        secondPaint.setStrokeWidth(strokeWidth);

        arcBounds = new RectF();
    }

    public float getProgress() {
        return progress;
    }

    public float getSecondProgress() {
        return secondProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float strokeWidth = unfinishedPaint.getStrokeWidth();
        // Insetting by a full stroke width keeps the stroke, which is centred on the oval's edge,
        // inside the view. The oval follows the view's aspect ratio, so a non-square view gives an
        // ellipse.
        arcBounds.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        canvas.drawArc(arcBounds, -90, 360, false, unfinishedPaint);
        // Angles are in degrees, with -90 at twelve o'clock and positive sweeps running clockwise;
        // progress 0.25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(arcBounds, -90, progress * 360, false, finishedPaint);
        // Starting at -90 minus the sweep makes this arc end at twelve o'clock. For secondProgress
        // 0.25 it starts at -180, nine o'clock, and sweeps 90 degrees back to the top.
        canvas.drawArc(arcBounds, -90 - (secondProgress * 360), secondProgress * 360, false, secondPaint);
    }

    public void setCircleStrokeWidth(float circleStrokeWidth) {
        unfinishedPaint.setStrokeWidth(circleStrokeWidth);
        finishedPaint.setStrokeWidth(circleStrokeWidth);
        postInvalidate();
    }

    public void setFinishedColor(@ColorInt int color) {
        finishedPaint.setColor(color);
        postInvalidate();
    }

    /**
     * Clamps out-of-range input instead of rejecting it, and redraws without animation.
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        if (this.progress > 1) {
            this.progress = 1;
        }
        postInvalidate();
    }

    /**
     * Clamped to 0..1 before animating, so the animator never runs outside the drawable range.
     */
    public void setSecondProgress(float secondProgress) {
        if (secondProgress < 0) {
            secondProgress = 0;
        }
        if (secondProgress > 1) {
            secondProgress = 1;
        }
        animateSecondProgress(secondProgress);
    }

    public float getCircleStrokeWidth() {
        return unfinishedPaint.getStrokeWidth();
    }

    public void setUnfinishedColor(@ColorInt int color) {
        unfinishedPaint.setColor(color);
        postInvalidate();
    }
}

/*
 * Draws concentric rings centred in the view that grow outward and fade, starting a new ring each
 * time the newest one has travelled a set share of the maximum radius. Ring state lives in two
 * parallel lists, alphas and radii, where index i describes one ring. onDraw both paints the rings
 * and advances them, so they move only as often as the view is redrawn. Attaching to a window
 * posts invalidateTask through the handler. Detaching clears the rings back to one new ring and
 * drops every pending handler message.
 */
package com.jalsanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.jalsanor.R;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiffusionView extends View {
    @ColorInt
    private final int ringColor;
    @ColorInt
    private int centerColor;

    private final float startOffset = 0;
    /**
     * Per-frame changes for each ring that is still moving: alpha drops by alphaStep and the
     * radius grows by radiusStep pixels.
     */
    private final int alphaStep = 1;
    private final int radiusStep = 2;

    private int maxRadius;
    ViewHandler handler;

    private Paint ringPaint;
    private final List<Integer> alphas = new ArrayList<>(20);
    private final List<Integer> radii = new ArrayList<>(20);

    private Paint centerPaint;

    /**
     * Sets ring spacing: a new ring starts once the newest one reaches maxRadius / spacingDivisor.
     * The constructor lets the XML attribute override it.
     */
    private int spacingDivisor = 3;

    public DiffusionView(Context context) {
        this(context, null);
    }

    public DiffusionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffusionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiffusionView,
                defStyleAttr, 0);
        ringColor = typedArray.getColor(0,
                ContextCompat.getColor(context, R.color.colorAccent));
        spacingDivisor = typedArray.getInt(1, spacingDivisor);
        typedArray.recycle();
        // initPaints must run after ringColor is read, because ringPaint takes that colour. It
        // also creates the handler that start() relies on.
        initPaints();
    }

    private void initPaints() {
        handler = new ViewHandler(this);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        // Seeds the first ring. onDraw reads the last entry, so the lists must never be empty.
        alphas.add(255);
        radii.add(0);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < alphas.size(); i++) {
            int alpha = alphas.get(i);
            ringPaint.setAlpha(alpha);
            int radius = radii.get(i);
            canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, startOffset + radius, ringPaint);
            // A ring stops changing once it reaches maxRadius. Alpha is floored at 1, so rings
            // stay faintly drawn instead of vanishing. With maxRadius 150, a ring stops after 75
            // frames at alpha 180.
            if (alpha > 0 && radius < maxRadius) {
                alphas.set(i, alpha - alphaStep > 0 ? alpha - alphaStep : 1);
                radii.set(i, radius + radiusStep);
            }
        }
        // A 300 px wide view gives maxRadius 150, and the default divisor 3 gives a threshold of
        // 50, so a new ring appears every 25 frames.
        if (radii.get(radii.size() - 1) >= maxRadius / spacingDivisor) {
            alphas.add(255);
            radii.add(0);
        }
        // Dropping the oldest ring once ten exist leaves at most nine after each frame.
        if (radii.size() >= 10) {
            radii.remove(0);
            alphas.remove(0);
        }
    }

    final Runnable invalidateTask = new InvalidateTask(this);

    /**
     * Holds the view only through a weak reference, so the handler alone does not keep the view
     * reachable.
     */
    static class ViewHandler extends Handler {
        final WeakReference<View> viewRef;
        public ViewHandler(final View view) {
            viewRef = new WeakReference<>(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // maxRadius comes from the measured width alone, so a tall, narrow view still sizes its
        // rings by width.
        maxRadius = getMeasuredWidth() / 2;
    }

    public void start() {
        handler.post(invalidateTask);
    }

    public void reset() {
        radii.clear();
        alphas.clear();
        alphas.add(255);
        radii.add(0);
        // removeCallbacksAndMessages(null) removes every pending callback and message, including
        // invalidateTask.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Contract for a touch-gesture detector that takes MotionEvents, reports gestures to one
 * OnGestureListener and exposes whether it is scaling.
 */
package com.jalsanor.imageview;

import android.view.MotionEvent;

public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent event);
    public void setOnGestureListener(OnGestureListener listener);
    /**
     * Return the motion state now.
     */
    public boolean isScaling();
}

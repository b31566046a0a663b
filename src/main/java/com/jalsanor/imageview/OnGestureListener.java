package com.jalsanor.imageview;

/**
 * A callback for gesture in canvas.
 */
public interface OnGestureListener {
    /**
     * Receives gestures from a GestureDetector in canvas coordinates.
     */
    public void onDrag(float dx, float dy);
    public void onFling(float dx, float dy,float distanceX,float distanceY);
    public void onScale(float scaleFactor, float focusX, float focusY);
}

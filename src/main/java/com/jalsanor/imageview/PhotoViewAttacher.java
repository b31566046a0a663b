package com.jalsanor.imageview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: two fingers scale the picture about their focus (between 1 and
 * MAX_SCALE times), one finger drags it. The picture is drawn through the view's image matrix.
 */
public class PhotoViewAttacher implements OnGestureListener, View.OnTouchListener {

    private static final String LOG_TAG = "PhotoViewAttacher";
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    private final GestureDetector mDetector;
    private float mScale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setImageMatrix(mMatrix);
        mImageView.setOnTouchListener(this);
        mDetector = new Detector(imageView);
        mDetector.setOnGestureListener(this);
    }

    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public void onDrag(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        mImageView.setImageMatrix(mMatrix);
    }

    /** The detector reports no flings: a drag stops where the finger is lifted. */
    public void onFling(float dx, float dy, float distanceX, float distanceY) {
    }

    public void onScale(float scaleFactor, float focusX, float focusY) {
        float factor = Math.max(1f, Math.min(MAX_SCALE, mScale * scaleFactor)) / mScale;
        mScale *= factor;
        LogManager.getLogger().d(LOG_TAG, "onScale " + mScale + " at " + focusX + "," + focusY);
        mMatrix.postScale(factor, factor, focusX, focusY);
        mImageView.setImageMatrix(mMatrix);
    }

    /** Pinches through Android's ScaleGestureDetector; moves of a single finger as drags. */
    private static class Detector implements GestureDetector {
        private final ScaleGestureDetector mScaleDetector;
        private OnGestureListener mListener;
        private float mLastX, mLastY;
        private int mPointerId = -1;

        Detector(View view) {
            mScaleDetector = new ScaleGestureDetector(view.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                            return true;
                        }
                    });
        }

        public boolean onTouchEvent(MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(mPointerId);
                if (index >= 0 && !isScaling() && event.getPointerCount() == 1) {
                    mListener.onDrag(event.getX(index) - mLastX, event.getY(index) - mLastY);
                }
                if (index >= 0) {
                    mLastX = event.getX(index);
                    mLastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays down goes on dragging from where it is
                int up = event.getActionIndex();
                if (event.getPointerId(up) == mPointerId) {
                    int other = up == 0 ? 1 : 0;
                    mPointerId = event.getPointerId(other);
                    mLastX = event.getX(other);
                    mLastY = event.getY(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPointerId = -1;
                break;
            }
            return true;
        }

        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }
    }
}

package com.jalsanor.widget;

import java.lang.ref.WeakReference;

/**
 * One frame of DiffusionView's animation: redraws the view (each onDraw moves the rings on) and
 * comes again after a frame's time, for as long as the view lives and its handler keeps the task.
 */
class InvalidateTask implements Runnable {

    private static final long FRAME_MS = 16;

    private final WeakReference<DiffusionView> viewRef;

    InvalidateTask(DiffusionView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void run() {
        DiffusionView view = viewRef.get();
        if (view != null) {
            view.invalidate();
            view.handler.postDelayed(this, FRAME_MS);
        }
    }
}

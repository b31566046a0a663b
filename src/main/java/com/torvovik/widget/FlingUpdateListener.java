package com.torvovik.widget;

import android.animation.ValueAnimator;

/**
 * Moves the passages of an offline ECG view while a fling's velocity (pixels per second) decays:
 * each update moves them by one frame's distance, in samples as a scroll does, the other way (a
 * fling to the right shows earlier samples).
 */
class FlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final ECGView.GestureHandler gesture;
  private final ECGView view;

  FlingUpdateListener(ECGView.GestureHandler gesture, ECGView view) {
    this.gesture = gesture;
    this.view = view;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    if (!gesture.flinging) {
      animation.cancel();
      return;
    }
    gesture.velocity = (float) animation.getAnimatedValue();
    float distance = -gesture.velocity / gesture.fps;
    gesture.scrollOffset += view.sampling * distance * view.scrollCoefficient;
    int move = (int) gesture.scrollOffset;
    gesture.scrollOffset -= move;
    for (Passage passage : view.passages) {
      passage.setOffset(passage.getOffset() + move);
    }
    view.handler.removeCallbacks(view.scrollResetRunnable);
    view.handler.postDelayed(view.scrollResetRunnable, 500);
  }
}

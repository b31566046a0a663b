package com.torvovik.widget;

/**
 * Ends the scrolling state of an ECG view some time after the last scroll, so the offline view
 * paints one still frame again and passage clicks are taken again.
 */
class ScrollResetRunnable implements Runnable {
  private final ECGView view;

  ScrollResetRunnable(ECGView view) {
    this.view = view;
  }

  @Override public void run() {
    view.scrolling = false;
  }
}

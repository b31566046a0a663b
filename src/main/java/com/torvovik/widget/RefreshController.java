package com.torvovik.widget;

/**
 * Paints the ECG view fps times a second on a thread of its own (ECGView.run draws one frame).
 * start begins when the surface exists; stopRefresh pauses the painting and makes the view refuse
 * live points (isBlocked) until startRefresh; release ends the thread.
 */
class RefreshController {
  private static final int DEFAULT_FPS = 25;
  private final Runnable frame;
  private int fps = DEFAULT_FPS;
  private volatile boolean refreshing;
  private volatile boolean blocked;
  private Thread thread;

  RefreshController(Runnable frame) {
    this.frame = frame;
  }

  int getFps() {
    return fps;
  }

  void setFps(int fps) {
    this.fps = fps;
  }

  synchronized void start() {
    startRefresh();
    if (thread != null) return;
    thread = new Thread(() -> {
      while (!Thread.currentThread().isInterrupted()) {
        long begin = System.currentTimeMillis();
        if (refreshing) {
          frame.run();
        }
        long rest = 1000 / fps - (System.currentTimeMillis() - begin);
        try {
          Thread.sleep(Math.max(rest, 1));
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "ECGView");
    thread.start();
  }

  void startRefresh() {
    blocked = false;
    refreshing = true;
  }

  void stopRefresh() {
    refreshing = false;
    blocked = true;
  }

  boolean isBlocked() {
    return blocked;
  }

  synchronized void release() {
    stopRefresh();
    if (thread != null) {
      thread.interrupt();
      thread = null;
    }
  }
}

package com.torvovik.widget.listener;

/**
 * A scroll of an offline ECG view, per passage: the range the offset can take, the new offset (in
 * samples) and the 1-based passage number.
 */
public interface ScrollListener {
  void onScroll(int scrollStart, int scrollEnd, int offset, int passage);
}

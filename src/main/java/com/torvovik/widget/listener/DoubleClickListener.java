package com.torvovik.widget.listener;

/**
 * A double tap on the ECG view that no passage listener took; true when it was handled.
 */
public interface DoubleClickListener {
  boolean onDoubleClick();
}

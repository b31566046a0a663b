package com.torvovik.widget.listener;

import java.util.List;

/**
 * A double click on one passage of the ECG view: its offset (first shown sample), its samples
 * and its 1-based number.
 */
public interface PassageDoubleClickListener {
  void onPassageDoubleClick(int offset, List<Integer> data, int passage);
}

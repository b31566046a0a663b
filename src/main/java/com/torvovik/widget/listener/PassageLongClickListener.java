package com.torvovik.widget.listener;

import java.util.List;

/**
 * A long click on one passage of the ECG view: its offset (first shown sample), its samples
 * and its 1-based number.
 */
public interface PassageLongClickListener {
  void onPassageLongClick(int offset, List<Integer> data, int passage);
}

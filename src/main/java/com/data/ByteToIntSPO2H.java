/*
 * Holds the int array last passed to setData and notifies the Listener, which must be set first.
 */
package com.data;

public class ByteToIntSPO2H {
 public int[] mList_data;
 private Listener mListener;

 public boolean setData(int[] data) {
  mList_data = data;
  mListener.notifyDataChanged();

  return false;

 }

 public void setListener(Listener listener) {
  this.mListener = listener;
 }

 public interface Listener {

  void notifyDataChanged();

 }

}

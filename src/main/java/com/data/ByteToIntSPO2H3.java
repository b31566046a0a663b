/*
 * Keeps the int array last given to setData, counts calls in mInt_index starting from 1, and
 * notifies the Listener, which must be set first.
 */
package com.data;

public class ByteToIntSPO2H3 {
 public int[] mList_data;
 private Listener mListener;
 public int mInt_index= 1;
 public boolean setData(int[] data) {
  mList_data = data;
  mInt_index = mInt_index+1;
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

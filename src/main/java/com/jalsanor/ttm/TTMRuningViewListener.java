/*
 * Forwards data and redraw requests to the single Listener set by setListener. Both setters need a
 * listener set first, and both return false.
 */
package com.jalsanor.ttm;

public class TTMRuningViewListener {
	
	public interface Listener
	{
		void notifyDataChanged(float value);
		void notifyInvalidate();
	}
	
	private Listener mListener;
	
	public boolean setData(float EcgData){
		mListener.notifyDataChanged(EcgData);
		return false;
	}
	public boolean setInvalidate(int info){
		mListener.notifyInvalidate();
		return false;
	}

	public void setListener(Listener listener)
	{
		mListener = listener;	
	}

}

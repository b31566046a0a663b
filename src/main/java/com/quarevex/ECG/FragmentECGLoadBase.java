/*
 * Stores a Handler, a step index and a TextView for subclasses; the setters only assign their
 * argument.
 */
package com.quarevex.ECG;

import android.os.Handler;
import android.widget.TextView;

public class FragmentECGLoadBase  extends FragmentECG {
	
	public TextView text1;
	public  Handler hand;
	public int mIndex;
	public void setHand(Handler hand) {
		System.out.println("setHand");
		this.hand=hand;
	}
	public void setIndex(int index) {
		this.mIndex=index;
	}
	
}

/*
 * Callback pair that handles single and double clicks on a view separately.
 */
package com.jalsanor;

import android.view.View;

/** 模拟双击接口**/
 public interface OnDoubleClickListener {
	
	public void OnSingleClick(View v);

	public void OnDoubleClick(View v);

}

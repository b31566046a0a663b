package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView, usable from layouts.
 */
public class myImageView extends ImageView {

	public myImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

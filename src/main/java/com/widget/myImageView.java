package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain ImageView, usable from layouts.
 */
public class myImageView extends ImageView {

	public myImageView(Context context) {
		super(context);
	}

	public myImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

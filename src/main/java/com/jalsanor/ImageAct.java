/*
 * Shows the bitmap from gPagebtm, available through ViewPageZFAct, in one ImageView and attaches a
 * PhotoViewAttacher to it.
 */
package com.jalsanor;

import android.os.Bundle;
import android.widget.ImageView;

import com.jalsanor.imageview.PhotoViewAttacher;

public class ImageAct extends ViewPageZFAct {

	private PhotoViewAttacher mAttacher;
	private ImageView image=null;
	private Bundle bundle=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_image);
		image = (ImageView) findViewById(R.id.image);
		
		// With no bitmap the view stays empty and no attacher is made.
		if (gPagebtm != null) {
			image.setImageBitmap(gPagebtm);
			mAttacher = new PhotoViewAttacher(image);
		}
	}
}

/*
 * A popup that shows a given bitmap in an ImageView with a PhotoViewAttacher for pinch zoom. The
 * mbool flag chosen at construction decides where show places it: near the right edge below the
 * parent, or at a position derived from half the JalsaNorData dimensions.
 */
package com.widget.title;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.imageview.PhotoViewAttacher;

public class TitlePopupPGWB extends PopupWindow {
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;
	private int mheight;
	private Context mContext;// 监听上下文
	private View lt;
	private boolean mbool;

	public TitlePopupPGWB(Context context, int width, int height,
			Bitmap mBitmap, boolean mbool) {
		this.mContext = context;
		this.mbool = mbool;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(width);
		// The height is kept so that show can offset the popup by half of it.
		this.mheight = height;
		this.setHeight(height);
		this.setBackgroundDrawable(new BitmapDrawable());
		lt = LayoutInflater.from(mContext).inflate(R.layout.titlepopup_pgwb,
				null);
		setContentView(lt);
		init(mBitmap);
	}

	public void init(Bitmap mBitmap) {
		ImageView ivPhoto = (ImageView) lt.findViewById(R.id.iv_photo);
		ivPhoto.setImageBitmap(mBitmap);
		// 启用图片缩放功能
		@SuppressWarnings("unused")
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivPhoto);
	}

	public void show(View parent) {

		parent.getLocationOnScreen(mLocation);

		// When true, x is xdpi minus width minus 10 and y is 120 below the parent's top. When
		// false, x is half of xdpi and y is ydpi/2 minus height/2; for example, a ydpi of 1920 and
		// a height of 600 give 660.
		if (mbool)
			this.showAtLocation(parent, popupGravity,
					(int) (JalsaNorData.xdpi - this.getWidth() - 10),
					mLocation[1] + 120);
		else {
			this.showAtLocation(parent, popupGravity,
					(int) (JalsaNorData.xdpi / 2), (int) (JalsaNorData.ydpi / 2-mheight/2));
		}

		// This only logs the values used for placement.
		System.out.println(JalsaNorData.ydpi / 2 - mLocation[1] / 2 + "  "
				+ JalsaNorData.ydpi / 2 + "    " + mheight / 2);
	}

}

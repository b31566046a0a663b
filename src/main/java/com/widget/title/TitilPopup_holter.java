/*
 * A popup with a button, a check box and an image. Pressing the button sends message code 8 with
 * argument 0 to the caller's Handler. Unlike the other popups, outside touches are not enabled.
 * The size is kept in fields because init uses the width to size the image.
 */
package com.widget.title;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.data.Util;
import com.jalsanor.R;

public class TitilPopup_holter extends PopupWindow {
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;

	private Context mContext;// 监听上下文

	private Button bt;
	private CheckBox cb;
	private ImageView im;
	private DatePicker mDatePicker;
	private RatingBar rb;
	private int id;
	private Handler handler;
	private EditText edt;
	private int width,height;
	public TitilPopup_holter(Context context, int width, int height, Handler handler) {
		this.mContext = context;
		this.handler = handler;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);
		this.setWidth(width);
		this.setHeight(height);
		// The width must be stored before init runs below, because init reads it; if the order
		// were swapped, the field would still be 0 and the image minimums would be -100.
		this.width = width;
		this.height = height;
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popup_holter, null));
		init();
	}

	public void init() {
		bt = (Button) getContentView().findViewById(R.id.button1);
		cb = (CheckBox) getContentView().findViewById(R.id.checkBox1);
		im = (ImageView) getContentView().findViewById(R.id.imageView1);
		// Both minimums come from the width, so the image is at least a square of width-100; for
		// example, a width of 600 gives 500 by 500.
		im.setMinimumWidth(width-100);
		im.setMinimumHeight(width-100);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the click is reported: code 8 with 0, and the check box state is not read
				// here.
				Util.SetHandMessage(handler, 8, 0);
			}
		});
	}

	public void show(View parent) {

		parent.getLocationOnScreen(mLocation);

		// With NO_GRAVITY, the popup sits 100 pixels right of and below the window's top-left
		// corner; the parent location read above does not affect it.
		this.showAtLocation(parent, popupGravity, 100,
				100);
	}

}

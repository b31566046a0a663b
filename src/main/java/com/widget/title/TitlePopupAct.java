/*
 * A popup for adding an entry: the user picks a date and types text, and on Add the date, with a
 * fixed time suffix, is passed through Util.dataOne. That result and the text are then sent to the
 * caller's Handler as a string array under message code 1, and the soft keyboard is hidden. The
 * constructor sets the touch behaviour and size, then inflates the layout and wires the button
 * through init. show opens the popup at an x offset of JalsaNorData.xdpi and a y of 0.
 */
package com.widget.title;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;

public class TitlePopupAct extends PopupWindow {
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;

	private Context mContext;// 监听上下文

	private Button bt;
	private DatePicker mDatePicker;
	private Handler handler;
	private EditText edt;

	/**
	 * The type argument is not read; every instance uses the same layout.
	 */
	public TitlePopupAct(Context context, int width, int height, int type, Handler handler) {
		this.mContext = context;
		this.handler = handler;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.con_myact_popup, null));
		init();
	}

	public void init() {
		bt = (Button) getContentView().findViewById(R.id.add);
		mDatePicker = (DatePicker) getContentView().findViewById(
				R.id.datePicker1);
		edt = (EditText) getContentView().findViewById(R.id.editText1);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getMonth is zero-based, so 1 is added; the parts are not zero-padded, so
				// single-digit months and days stay one digit long.
				String d = mDatePicker.getYear() + "-"
						+ (mDatePicker.getMonth() + 1) + "-"
						+ mDatePicker.getDayOfMonth();
				// The suffix "-10-00-00" is appended to every picked date before conversion. The
				// array order is converted date first, then the typed text.
				String ms[] = { Util.dataOne(d + "-10-00-00"),
						edt.getText().toString() };
				Util.SetHandMessage(handler, 1, ms);
				((InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(edt.getWindowToken(), 0);
			}
		});
	}

	public void show(View parent) {

		parent.getLocationOnScreen(mLocation);

		this.showAtLocation(parent, popupGravity, (int) (JalsaNorData.xdpi),
				(int) 0);
	}

	public void init1() {

	}
}

/*
 * A focusable popup with a rating bar, a text field and a send button, tied to an id and a Handler
 * given at construction. The constructor sets the touch behaviour and size, inflates the layout
 * and calls init to find the views and wire the button. On a press, the rating scaled to a 0–5
 * range, the typed text and the id go to the handler as a string array under message code 1, and
 * the soft keyboard is hidden. show places the popup at fixed offsets taken from JalsaNorData.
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
import android.widget.RatingBar;

import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;

public class TitilPopupPL extends PopupWindow {
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;

	private Context mContext;
	private RatingBar rb;
	private EditText edt;
	private Button bt;
	private int id;
	private String pf;
	private DatePicker mDatePicker;
	private Handler handler;
	public TitilPopupPL(Context context, int width, int height,int id,Handler handler) {
		this.mContext = context;
		this.handler = handler;
		this.id = id;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(width);
		this.setHeight(height);
		// Setting a background drawable is the usual requirement for outside touches to dismiss a
		// PopupWindow on older Android versions.
		this.setBackgroundDrawable(new BitmapDrawable());

			this.setContentView(LayoutInflater.from(mContext).inflate(
					R.layout.con_pl_popup, null));
			init();
	}


	public void init(){
		bt = (Button) getContentView().findViewById(R.id.button1);
		edt = (EditText) getContentView().findViewById(R.id.editText1);
		rb = (RatingBar)getContentView().findViewById(R.id.ratingBar1);
		rb.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl());
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The score is rating*5/max as a float string; for example, a rating of 3.5 on a
				// bar with max 5 gives 3.5*100/5 = 70, then 70*0.05 = 3.5. The result is read only
				// at click time.
				String ms[] = {rb.getRating()*100/rb.getMax()*0.05f+"",edt.getText().toString(),id+""};
				// Message code 1 carries the array in the order score, comment text, id, and the
				// receiving handler depends on that order.
				Util.SetHandMessage(handler,1, ms);
				((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						edt.getWindowToken(), 0);
			}
		});
	}

	
	/**
	 * The rating is read directly from the bar when the button is pressed, so this callback does
	 * not need to record changes.
	 */
	private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar bar, float value, boolean fromUser) {
			
		}
		
	}

	public void show(View parent) {

		parent.getLocationOnScreen(mLocation);

		// The popup's x offset is the full JalsaNorData.xdpi value and its y offset is a quarter
		// of ydpi. The location read into mLocation is not used.
		this.showAtLocation(parent, popupGravity,
				(int) (JalsaNorData.xdpi), (int)
						JalsaNorData.ydpi/4);
	}
	
	public void init1(){
		
	}
}

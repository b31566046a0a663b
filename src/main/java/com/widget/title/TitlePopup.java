/*
 * A popup whose content depends on type. Type 0 shows averaged ECG beat measures parsed from the
 * shared FragmentHistoryViewBase.gMeasure JSON, and also draws the average beat when
 * FragmentHistoryViewBase.mStyle is "1". Type 1 shows two strings from src. Any other type leaves
 * the popup without a content view. show places the popup 10 pixels in from the JalsaNorData.xdpi
 * edge and 120 pixels below the parent's top.
 */
package com.widget.title;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewBase;
import com.jalsanor.R;
import com.widget.showecg.ECGShowAverage;

import org.json.JSONException;
import org.json.JSONObject;

public class TitlePopup extends PopupWindow {
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;
	private TextView text1, text2,text3,text4,text5,text6,text7;
	private ECGShowAverage ecg = null;
	/**
	 * 上下文
	 */
	private Context mContext;// 监听上下文
	/**
	 * Set only for type 1; init1 reads indexes 0 and 1, so src then needs at least two elements.
	 */
	String mSrc[];

	public TitlePopup(Context context, int width, int height, int type,
			String src[]) {
		this.mContext = context;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(new BitmapDrawable());
		if (type == 0) {
			this.setContentView(LayoutInflater.from(mContext).inflate(
					R.layout.titlepopup, null));
			init();
		} else if (type == 1) {
			mSrc = src;
			this.setContentView(LayoutInflater.from(mContext).inflate(
					R.layout.titlepopup1, null));
			init1();
		}
	}

	public void init() {
		String meas = FragmentHistoryViewBase.gMeasure;
		// A null value or one of two characters or fewer, such as "{}", leaves the text views
		// empty.
		if (meas == null || meas.length() <= 2)
			return;
		try {
			JSONObject json;
			json = new JSONObject(meas);
			String avgbeat = json.optString("avgbeats");
			// optString returns an empty string when the key is absent, so a missing avgbeats
			// entry ends here.
			if(avgbeat.equals(""))return;
			// The first and last characters are cut off before the second parse; for example, a
			// value of the form [{...}] becomes {...}.
			avgbeat = avgbeat.substring(1,avgbeat.length()-1);
			json = new JSONObject(avgbeat);

			text1 = (TextView) getContentView().findViewById(R.id.textView2);
			text2 = (TextView) getContentView().findViewById(R.id.textView3);
			text3 = (TextView) getContentView().findViewById(R.id.textView4);
			text4 = (TextView) getContentView().findViewById(R.id.textView5);
			text5 = (TextView) getContentView().findViewById(R.id.textView6);
			text6 = (TextView) getContentView().findViewById(R.id.textView7);
			// getInt throws JSONException for a missing or non-numeric key, which jumps to the
			// catch and leaves the later lines unset; the values are shown as given, with no
			// scaling.
			text1.setText("RR: " + json.getInt("RR") * 1 + " ms");
			text2.setText("HR: " + json.getInt("HR") + " bpm");
			// Each interval is an absolute difference of two offsets; for example, Qoff 120 and
			// TEoff 480 give "QT: 360 ms", and PR and QRS are built the same way.
			text3.setText("QT: "
					+ Math.abs((json.getInt("Qoff") - json.getInt("TEoff")) * 1)
					+ " ms");
			text4.setText("PR: "
					+ Math.abs((json.getInt("Poff") - json.getInt("Roff")) * 1)
					+ " ms");
			text5.setText("QRS: "
					+ Math.abs((json.getInt("Qoff") - json.getInt("Joff")) * 1)
					+ " ms");
			text6.setText("TPe: "
					+ Math.abs((json.getInt("TPoff")) * 1)
					+ " ms");

		

			if(FragmentHistoryViewBase.mStyle.equals("1")){

				ecg = (ECGShowAverage) getContentView().findViewById(R.id.eCGShowView1);
				if (null == ecg)
					return;
				// Both minimums are a third of JalsaNorData.ydpi, so the beat view is at least
				// square; it is given the stripped avgbeat string.
				ecg.setMinimumHeight((int)(JalsaNorData.ydpi/3));
				ecg.setMinimumWidth((int)(JalsaNorData.ydpi/3));
				ecg.setString(avgbeat);
				System.out.println(text5.getMeasuredWidth()+"   "+(getContentView().getMeasuredWidth()-text5.getMeasuredWidth()));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void init1() {
		text1 = (TextView) getContentView().findViewById(R.id.textView1);
		text2 = (TextView) getContentView().findViewById(R.id.textView2);
		// The order is swapped: src[1] goes to the first text view and src[0] to the second.
		text1.setText(mSrc[1]);
		text2.setText(mSrc[0]);
	}

	public void show(View parent) {

		parent.getLocationOnScreen(mLocation);
		

		// x is xdpi minus the popup width minus 10; for example, an xdpi of 1080 and a width of
		// 400 give 670. y is the parent's on-screen top plus 120.
		this.showAtLocation(parent, popupGravity, (int) (JalsaNorData.xdpi
				-this.getWidth()-10), mLocation[1] + 120);
	}
}

/*
 * Shows two line charts and two zoom strips over lists of QSTModel, laid out in rows whose size
 * comes from a width and height given before the view is built. setData must run first, because
 * onCreateView uses its lists, handlers, dimensions and background bitmap. onCreateView then runs
 * findView, which wires five buttons, and initPaintQS, which sizes each chart view and hands it
 * its data. Each button disables itself, enables the other four, and reloads the second line chart
 * with that button's index, from 1 to 5. mHandler is passed to the chart views and takes messages
 * that rebuild the charts, push one value into all four views, invalidate a line chart or hide the
 * progress indicator.
 */
package com.eltetec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.jalsanor.R;
import com.widget.edit.ECGeditLineqs;
import com.widget.edit.ECGeditZoomqs;
import com.widget.edit.EditBaseView;

import java.util.ArrayList;
import java.util.List;

public class FragmentChartAbpmBase extends Fragment {

	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	/**
	 * Passed to all four chart views, while mList_ACTModel only reaches the two zoom views; both
	 * hold whatever references setData stored.
	 */
	private List<QSTModel> mList_QSTModel;
	private List<QSTModel> mList_ACTModel;
	/**
	 * The four chart views are looked up again on each initPaintQS call and are null until
	 * onCreateView has run it.
	 */
	private ECGeditLineqs mECGeditLine1;
	private ECGeditLineqs mECGeditLine2;
	private ECGeditZoomqs mECGeditZoom1;
	private ECGeditZoomqs mECGeditZoom2;

	public static List<Integer> mList_dayVcd = new ArrayList<Integer>();
	public static List<Integer> mList_fdayVcd = new ArrayList<Integer>();
	private EditBaseView mEditBaseViewACT;
	public Handler mACT_Hand;
	/**
	 * Set by setData and passed to both line charts in every setData call on them; null if setData
	 * was never called.
	 */
	public Handler mFGM_Hand;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext must be set here, before initPaintQS uses it for the dp conversions.
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.act_fragment_abpmbase, null);
		// If findView or initPaintQS throws, the trace is printed and the partly wired view is
		// still returned.
		try{
			findView();
			initPaintQS();
		}catch (Exception e){
			e.printStackTrace();
		}
		return mBaseView;
	}

	private Context mContext = null;

	private int mInt_Month = 1;
	private int mInt_RectXoff = 0;
	/**
	 * Base dp unit for the chart width: every chart width is X minus dip2px of 35 (mInt_RectYoff *
	 * 7), and line charts are mInt_RectYoff + 3 = 8 rows tall.
	 */
	private int mInt_RectYoff = 5;
	/** Horizontal spacing between grid columns */
	private float mFLoat_spac = 0;

	/** Enables all buttons except the given one */
	private void SetEnabled(View mView) {
		// mView should be one of the five buttons; passing any other view leaves all five enabled.
		rr.setEnabled(true);
		pr.setEnabled(true);
		qt.setEnabled(true);
		qtc.setEnabled(true);
		qrs.setEnabled(true);
		mView.setEnabled(false);
	}
	private Button rr = null;
	private Button pr = null;
	private Button qt = null;
	private Button qtc = null;
	private Button qrs = null;
	@SuppressLint("ResourceAsColor")
	private void findView() {
		rr = (Button) mBaseView.findViewById(R.id.rr);
		pr = (Button) mBaseView.findViewById(R.id.pr);
		qt = (Button) mBaseView.findViewById(R.id.qt);
		qtc = (Button) mBaseView.findViewById(R.id.qtc);
		qrs = (Button) mBaseView.findViewById(R.id.qrs);
		// This initial state must be set before initPaintQS runs, because that method reads
		// mInt_BTindex for the second chart.
		SetEnabled(rr);
		mInt_BTindex = 1;
		rr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetEnabled(rr);
				mInt_BTindex = 1;
				setIntiData(mInt_BTindex);
			}
		});

		pr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(pr);
				mInt_BTindex = 2;
				setIntiData(mInt_BTindex);
			}
		});
		qt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(qt);
				mInt_BTindex = 3;
				setIntiData(mInt_BTindex);
			}
		});
		qtc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(qtc);
				mInt_BTindex = 4;
				setIntiData(mInt_BTindex);
			}
		});
		qrs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(qrs);
				mInt_BTindex = 5;
				setIntiData(mInt_BTindex);
			}
		});
		relativeLayout1 = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayoute1);
		relativeLayout2 = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayoute2);
	}
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The "value" list can be missing from the bundle, giving null; only case 1 checks for
			// that.
			Bundle data = msg.getData();
			ArrayList vcds = new ArrayList();
			vcds = data.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				// Rebuilds the chart views, which onCreateView has already built once.
				initPaintQS();
				break;
			case 1:
				// Case 1 needs a non-empty list whose first element is an Integer; that single
				// value is sent to all four views.
				if (vcds != null) {
					mECGeditZoom1
							.setData(((Integer) vcds.get(0)).intValue());
					mECGeditZoom2
							.setData(((Integer) vcds.get(0)).intValue());
					mECGeditLine1
							.setData(((Integer) vcds.get(0)).intValue());
					mECGeditLine2
							.setData(((Integer) vcds.get(0)).intValue());
				}
				break;

			case 2:
				
					// Throws if this arrives before onCreateView has assigned mECGeditLine1.
					mECGeditLine1.setinvalidate();
				break;
			case 3:
					mECGeditLine2.setinvalidate();
				break;
			case 7:
				// Hides the progress indicator through IsBoolean.
				IsBoolean.disShowProgress();
				break;
			default:
					break;
			}
		}
	};

	/**
	 * Holds 1 to 5 once findView has run, matching the disabled button.
	 */
	private int mInt_BTindex = 0;
	private float mInt_x = 0;
	private int mInt_MonthMax =1;
	/**
	 * Called from onCreateView and again on message 0. It needs X, Y and mContext set, and it has
	 * to compute yacr before any setWH or setWH1 call, since those size views from it.
	 */
	private void initPaintQS() {
		mECGeditLine1 = (ECGeditLineqs) mBaseView.findViewById(R.id.ECGeditLine1);
		mECGeditLine2 = (ECGeditLineqs) mBaseView.findViewById(R.id.ECGeditLine2);
		mECGeditZoom1 = (ECGeditZoomqs) mBaseView
				.findViewById(R.id.ECGeditZoom1);
		mECGeditZoom2 = (ECGeditZoomqs) mBaseView
				.findViewById(R.id.ECGeditZoom2);
		mEditBaseViewACT=(EditBaseView)mBaseView.findViewById(R.id.EditBaseView);
		// row height: the chart height is split into 19 rows
		yacr = (Y - Util.dip2px(mContext, 10)) / 19;
		// Example: with X = 1080 and dip2px of 35 returning 105, the spacing is 975 / 10 = 97.5
		// px, giving ten columns.
		mFLoat_spac = (X - Util.dip2px(mContext, mInt_RectYoff * 7))/ 10;
		mECGeditZoom1.setData(null,mFLoat_spac);
		mECGeditZoom2.setData(null,mFLoat_spac);
		// Row counts used below are 1 (top zoom), 8 (first container), 8 (second container), 1
		// (bottom zoom) and 1 (ACT view), adding to the 19 rows yacr divides by.
		setWH(1, getResources().getColor(R.color.white),
				getResources().getColor(R.color.devide_line1),getResources().getColor(R.color.devide_line1), mECGeditZoom1, false);
		mECGeditZoom1.setData(mList_QSTModel,mList_ACTModel,mHandler,true, mInt_MonthMax);
		// The containers get the bitmap background (justbk true), while the zoom and ACT views get
		// a plain color.
		setWH(8, getResources().getColor(R.color.white),
				getResources().getColor(R.color.redbase2),getResources().getColor(R.color.redbase1), relativeLayout1, true);
		setWH1(mInt_RectYoff+3, mECGeditLine1);
		mECGeditLine1.setData(0,relativeLayout1, mList_QSTModel,mHandler,X - Util.dip2px(mContext, mInt_RectYoff * 7),yacr,mInt_MonthMax, mFGM_Hand);
		setWH1(mInt_RectYoff+3, mECGeditLine2);
		setWH(8, getResources().getColor(R.color.white),
		getResources().getColor(R.color.redbase2),
		getResources().getColor(R.color.redbase1), relativeLayout2, true);
		// The second chart keeps the index of the disabled button, which findView starts at 1
		// with the rr button. The first chart is always given index 0.
		mECGeditLine2.setData(mInt_BTindex,relativeLayout2, mList_QSTModel,mHandler,X - Util.dip2px(mContext, mInt_RectYoff * 7),yacr,mInt_MonthMax, mFGM_Hand);
		setWH(1, getResources().getColor(R.color.white),
				getResources().getColor(R.color.devide_line1), getResources().getColor(R.color.devide_line1),mECGeditZoom2, false);
		mECGeditZoom2.setData(mList_QSTModel,mList_ACTModel,mHandler,false, mInt_MonthMax);
		setWH(1, getResources().getColor(R.color.white),getResources().getColor(R.color.devide_line2),
						getResources().getColor(R.color.devide_line2),mEditBaseViewACT, false);
	}
	/**
	 * Redraws the second line chart for the selected index
	 */
	private void setIntiData(int index) {
		// Uses the same width and yacr as initPaintQS with the new index, then invalidates both
		// chart and container so both redraw.
		mECGeditLine2.setClear(true);
		mECGeditLine2.setData(index,relativeLayout2, mList_QSTModel, mHandler,X - Util.dip2px(mContext, mInt_RectYoff * 7),yacr,mInt_MonthMax,mFGM_Hand);
		mECGeditLine2.invalidate();
		relativeLayout2.invalidate();
	}
	private Bitmap mBackgrounpbtm;

	/**
	 * Sets width to X and height to index rows of yacr, then applies the background. The
	 * overload's parameters are ordered differently, so the plain color that ends up applied is
	 * this method's devideline argument.
	 */
	private void setWH(int index, int timevalue,int devideline, int bk4, View v, boolean justbk) {
		ViewGroup.LayoutParams RR = v.getLayoutParams();
		RR.width = (int) (X);
		RR.height = (int) ((yacr) * index);
		v.setLayoutParams(RR);
		initPaintQS(v, RR.width, RR.height, yacr, timevalue, devideline, bk4, justbk);
	}

	/**
	 * Sizes only; the line charts get no background of their own here.
	 */
	private void setWH1(int index, View v) {
		ViewGroup.LayoutParams RR = v.getLayoutParams();
		RR.width = (int) X;
		RR.height = (int) ((yacr) * index);
		v.setLayoutParams(RR);
	}

	/**
	 * With justbk true, the bitmap from setData is wrapped as the background; otherwise only color
	 * is used. Any exception is swallowed and the view keeps its previous background.
	 */
	private void initPaintQS(View v, int w, int h, float xacr, int devideline, int color, int color1, boolean justbk) {
		try {
			if (justbk) {
				v.setBackgroundDrawable(new BitmapDrawable(mBackgrounpbtm));
			} else {
				v.setBackgroundColor(color);
			}
		} catch (Exception e) {

		}
	}

	private void drawGrid(Canvas canvas, int width, int higth, int color2) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color2);
		paint.setStrokeWidth(2);
		/** Vertical axis */
		canvas.drawLine(
				Util.dip2px(mContext, mInt_RectYoff * 4),
				Util.dip2px(mContext, mInt_RectYoff),
				Util.dip2px(mContext, mInt_RectYoff * 4),
				higth - Util.dip2px(mContext, mInt_RectYoff), paint);
		paint.setStrokeWidth(3);
		/** Horizontal axis */
		canvas.drawLine(
				Util.dip2px(mContext, mInt_RectYoff * 4),
				higth - Util.dip2px(mContext, mInt_RectYoff),
				(width - Util.dip2px(mContext, mInt_RectYoff * 3)),
				higth - Util.dip2px(mContext, mInt_RectYoff), paint);

		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(getResources().getColor(R.color.white3));
		paint1.setStrokeWidth(2);
		paint.setStrokeWidth(1);
		/** Middle line */
		canvas.drawLine(Util.dip2px(mContext, mInt_RectYoff * 4), higth / 2,
				(width - Util.dip2px(mContext, mInt_RectYoff * 3)), higth / 2,
				paint1);
		for (int i = 0; i < 9; i++) {
			/** Vertical grid lines */
			canvas.drawLine(Util.dip2px(mContext, mInt_RectYoff * 4) + mFLoat_spac
					* (i + 1), Util.dip2px(mContext, mInt_RectYoff),
					Util.dip2px(mContext, mInt_RectYoff * 4) + mFLoat_spac
							* (i + 1),
					higth - Util.dip2px(mContext, mInt_RectYoff),
					paint1);
		}
		mInt_x = mFLoat_spac / 3;

	}

	private void init(int heth, int with) {
	}

	private View mBaseView = null;
	public void InitFragment(int oritation, int with) { }

	private void setViewWZ(int l, int t, int r, int b, View v) {
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			layoutParams.setMargins(l, t, r, b);
			v.requestLayout();
			ViewGroup.LayoutParams layoutParams2 = v.getLayoutParams();
			layoutParams2.width = r - l;
			layoutParams2.height = b - t;
			v.setLayoutParams(layoutParams2);

			System.out.println("l:" + l + " t:" + t + " r:" + r + " b:" + b);
		} catch (Exception e) {
			e.getMessage();
		}

	}
	/**
	 * Must be called before the fragment's view is created, since onCreateView reads everything
	 * stored here. If X and Y stay 0, the row height and spacing are computed from 0.
	 */
	public void setData(List<QSTModel> mList_QSTModel,List<QSTModel> mList_ACTModel,Handler mACT_Hand,float viewWidth,float viewHeight,int mInt_MonthMax,Handler mFGM_Hand,Bitmap mBackgrounpbtm){
		this.mList_QSTModel=mList_QSTModel;
		this.mList_ACTModel=mList_ACTModel;
		this.mACT_Hand=mACT_Hand;
		this.mFGM_Hand=mFGM_Hand;
		X=viewWidth;
		Y=viewHeight;
		this.mInt_MonthMax=mInt_MonthMax;
		this.mBackgrounpbtm=mBackgrounpbtm;
	}

	public int[] skewing = { 100, 60 };
	/** Chart area height */
	public float Y = 0;
	/** Chart area width */
	public float X = 0;
	/**
	 * Row height in px, set in initPaintQS and reused by setWH, setWH1 and setIntiData.
	 */
	public float yacr = 0;

}

/*
 * A Fragment that shows two ECG line charts, each with a zoom strip and a circle view below, and
 * lets the user pick which lead the second chart plots. The host must call setData before the view
 * is created, because onCreateView sizes every panel from the X and Y values stored there. Six
 * buttons map to lead indexes 1 to 6, and each click re-feeds the second chart through
 * setIntiData. The child views get mHandler, which keeps all four views on the same position (what
 * 1), redraws a chart (2, 3), hides the progress dialog (7) or rebuilds the layout (0).
 */
package com.eltetec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.widget.edit.ECGeditLineqsST;
import com.widget.edit.ECGeditZoomqs;
import com.widget.edit.EditBaseView;

import java.util.ArrayList;
import java.util.List;

public class FragmentChartQstSTBase extends Fragment {
	private Context mContext = null;	
	private View mBaseView = null;
	public int[] skewing = { 100, 60 };
	/**
	 * Static, so every instance of this fragment shares one list; onCreateView empties it each
	 * time a view is built.
	 */
	public static List<Integer> mList_dayVcd = new ArrayList<Integer>();
	public float Y = 0;
	public float X = 0;
	public float yacr = 0;
	private Button rr = null;
	private Button pr = null;
	private Button qt = null;
	private Button qtc = null;
	private Button qrs = null;
	private Button v6 = null;
	private int mInt_Month = 1;
	private int mInt_RectXoff = 0;
	/**
	 * Used as a dp multiplier: 5 * 7 = 35 dp is taken off the width given to the charts and zoom
	 * grid.
	 */
	private int mInt_RectYoff = 5;// 几个小格子
	private float mFLoat_spac = 0;
	private List<QSTModel> mList_QSTModel;// 波形Item
	private List<QSTModel> mList_ACTModel;// 圈图Item
	public Handler mACT_Hand;
	public Handler mFGM_Hand;
	private ECGeditZoomqs mECGeditZoom1;
	private ECGeditLineqsST mECGeditLine1;
	private ECGeditZoomqs mECGeditZoom2;
	private ECGeditLineqsST mECGeditLine2;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private EditBaseView mEditBaseViewACT;
	private Bitmap mBackgrounpbtm;
	private Bitmap mBackgrounpbtm1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.act_fragment_stqstbase, null);
		// If wiring or sizing fails, the stack trace is printed and the inflated view is still
		// returned, possibly only partly set up.
		try {
			if(mList_dayVcd!=null)mList_dayVcd.clear();
			findView();
			initPaintQS();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}

	/**
	 * Turns all six lead buttons back on and then turns off the pressed one, so the one disabled
	 * button always marks the lead shown in the second chart.
	 */
	private void SetEnabled(View inView) {
		rr.setEnabled(true);
		pr.setEnabled(true);
		qt.setEnabled(true);
		qtc.setEnabled(true);
		qrs.setEnabled(true);
		v6.setEnabled(true);
		inView.setEnabled(false);
	}

	@SuppressLint("ResourceAsColor")
	private void findView() {
		// The button ids are kept but their labels are replaced in code; the click order I, II,
		// V1, V2, V4, V6 gives lead indexes 1 to 6.
		rr = (Button) mBaseView.findViewById(R.id.rr);
		rr.setText("I");
		pr = (Button) mBaseView.findViewById(R.id.pr);
		pr.setText("II");
		qt = (Button) mBaseView.findViewById(R.id.qt);
		qt.setText("V1");
		qtc = (Button) mBaseView.findViewById(R.id.qtc);
		qtc.setText("V2");
		qrs = (Button) mBaseView.findViewById(R.id.qrs);
		qrs.setText("V4");
		v6 = (Button) mBaseView.findViewById(R.id.v6);
		v6.setText("V6");
		v6.setVisibility(View.VISIBLE);
		SetEnabled(rr);
		mInt_BTindex = 1;
		rr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetEnabled(rr);
				mInt_BTindex = 1;
				setIntiData( mInt_BTindex);
			}
		});

		pr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetEnabled(pr);
				mInt_BTindex = 2;
				setIntiData( mInt_BTindex);
			}
		});

		qt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetEnabled(qt);
				mInt_BTindex = 3;
				setIntiData( mInt_BTindex);
			}
		});

		qtc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetEnabled(qtc);
				mInt_BTindex = 4;
				setIntiData( mInt_BTindex);
			}
		});

		qrs.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetEnabled(qrs);
				mInt_BTindex = 5;
				setIntiData( mInt_BTindex);
			}
		});
		v6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SetEnabled(v6);
				mInt_BTindex = 6;
				setIntiData( mInt_BTindex);
			}
		});
		relativeLayout1 = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayoute1);
		relativeLayout2 = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayoute2);

	}

	/**
	 * Must run after findView and after setData, since it reads relativeLayout1/2, X, Y, both
	 * lists, both bitmaps and mInt_BTindex; message 0 runs it again to rebuild.
	 */
	private void initPaintQS() {
		mECGeditLine1 = (ECGeditLineqsST) mBaseView
				.findViewById(R.id.ECGeditLine1);
		mECGeditLine2 = (ECGeditLineqsST) mBaseView
				.findViewById(R.id.ECGeditLine2);
		mECGeditZoom1 = (ECGeditZoomqs) mBaseView
				.findViewById(R.id.ECGeditZoom1);
		mECGeditZoom2 = (ECGeditZoomqs) mBaseView
				.findViewById(R.id.ECGeditZoom2);
		mEditBaseViewACT = (EditBaseView) mBaseView
				.findViewById(R.id.EditBaseView);

		// Row height is Y less 10 dp, split into 19 rows; e.g. Y = 400 with Util.dip2px(mContext,
		// 10) returning 20 gives (400 - 20) / 19 = 20.
		yacr = (Y - Util.dip2px(mContext, 10)) / (float) 19.000000;// 相当于几个小格ecg_rulez

		// Column width is X less 35 dp, split into 10; e.g. X = 720 with 35 dp returning 70 gives
		// 65.
		mFLoat_spac = (X - Util.dip2px(mContext, mInt_RectYoff * 7))
				/ (float) 10.000000;// 每个小格子的宽度

		// The zoom view gets its column spacing before it is resized and given its data and
		// handler.
		mECGeditZoom1.setData(null, mFLoat_spac);
		setWH(1, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.devide_line1), getResources().getColor(
				R.color.devide_line1), mECGeditZoom1, false, false);// 放大镜
		mECGeditZoom1.setData(mList_QSTModel, mList_ACTModel, mHandler,
				true, mInt_MonthMax);

		// First chart container is 8 rows tall and gets the bitmap background set by setData's
		// first Bitmap (isAct true).
		setWH(8, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.redbase2), getResources().getColor(
				R.color.redbase1), relativeLayout1, true, true);
		setWH1(8, mECGeditLine1);

		// The first chart always plots index 0; it gets the same 35 dp-reduced width and row
		// height as the zoom grid.
		mECGeditLine1.setData(0, relativeLayout1,
				mList_QSTModel, mHandler, X
						- Util.dip2px(mContext, mInt_RectYoff * 7), yacr,
				mInt_MonthMax,mFGM_Hand);


		setWH1(8, mECGeditLine2);
		// Second container is also 8 rows tall but takes the second bitmap, since isAct is false.
		setWH(8, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.redbase2), getResources().getColor(
				R.color.redbase1), relativeLayout2, true, false);
		// The second chart keeps the lead of the disabled button, which findView starts at 1
		// with the I button. The first chart is always given index 0.
		mECGeditLine2.setData(mInt_BTindex, relativeLayout2, mList_QSTModel,
				mHandler, X - Util.dip2px(mContext, mInt_RectYoff * 7), yacr,
				mInt_MonthMax,mFGM_Hand);

		setWH(1, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.devide_line1), getResources().getColor(
				R.color.devide_line1), mECGeditZoom2, false, false);// 放大镜
		mECGeditZoom2.setData(mList_QSTModel, mList_ACTModel,
				mHandler, false, mInt_MonthMax);
		// The circle view is one row tall with a plain devide_line2 colour.
		setWH(1, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.devide_line2), getResources().getColor(
				R.color.devide_line2), mEditBaseViewACT, false, false);// 圈图
	}

	/*
	 * 设置画板的动态宽高 value number x yacr color color color color
	 */
	private void setWH(int number, int color1, int color2, int color3,
			View inView, boolean Boolean,boolean isAct) {
		// Width is always X and height is rows times yacr, cut to an int; e.g. yacr = 20 and
		// number = 8 gives 160 px.
		ViewGroup.LayoutParams LayoutParams = inView.getLayoutParams();
		LayoutParams.width = (int) (X);
		LayoutParams.height = (int) (yacr * number);
		inView.setLayoutParams(LayoutParams);// // 设置完LayoutParams b后千万要设置下背景
		initPaintQS(inView, LayoutParams.width, LayoutParams.height, yacr,
				color1, color2, color3, Boolean,isAct);
	}

	/*
	 * 设置画板的动态宽高 value number x yacr
	 */
	private void setWH1(int number, View inView) {
		ViewGroup.LayoutParams LayoutParams = inView.getLayoutParams();
		LayoutParams.width = (int) (X);
		LayoutParams.height = (int) (yacr * number);
		inView.setLayoutParams(LayoutParams);
	}
	
	private void initPaintQS(View inView, int w, int h, float yacr, int color1,
			int color2, int color3, boolean Boolean,boolean isAct) {
		try {

			// With Boolean set, the background is one of the two bitmaps from setData chosen by
			// isAct; otherwise only color3 is used as a flat colour.
			if (Boolean) {
				if(isAct){
					inView.setBackgroundDrawable(new BitmapDrawable(
							mBackgrounpbtm));

				}else{
					inView.setBackgroundDrawable(new BitmapDrawable(
							mBackgrounpbtm1));
				}
			} else {
				inView.setBackgroundColor(color3);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Handler用于响应界面手动操作。
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The "value" list may be absent, so each case that reads it checks it for null first.
			Bundle data = msg.getData();
			ArrayList list_data = new ArrayList<Integer>();
			list_data = data.getParcelableArrayList("value");
			switch (msg.what) {
			case 1:
				if (list_data != null) {
					// The first element is one position pushed to both zoom views and both charts
					// so all four stay in step.
					int value = (Integer) list_data.get(0);
					mECGeditZoom1.setData(value);
					mECGeditZoom2.setData(value);
					mECGeditLine1.setData(value);
					mECGeditLine2.setData(value);
				}
				break;
			case 2:
				mECGeditLine1.setinvalidate();
				break;
			case 3:
				mECGeditLine2.setinvalidate();
				break;

			case 7:// 停止进度条
				IsBoolean.disShowProgress();
				break;
			case 0:
				// Re-runs the whole sizing pass with the current X, Y and data.
				initPaintQS();
				break;
			}
		}
	};

	// 存放RR数据
	public void setData(List<QSTModel> list_qst,
			List<QSTModel> list_QSTModel_clop, Handler mACT_HandE, float mWidth,
			float mInt_Height, int mInt_MonthDatamax,Handler mFGM_Hand,Bitmap mBackgrounpb,Bitmap mBackgrounpb1) {

		// Only stores values; nothing is redrawn here, so new data is shown when initPaintQS next
		// runs.
		this.mList_QSTModel = list_qst;
		this.mList_ACTModel = list_QSTModel_clop;
		this.mACT_Hand = mACT_HandE;
		this.mFGM_Hand =mFGM_Hand;
		this.X = mWidth;
		this.Y = mInt_Height;
		this.mInt_MonthMax = mInt_MonthDatamax;
		this.mBackgrounpbtm=mBackgrounpb;
		this.mBackgrounpbtm1=mBackgrounpb1;
	}

	/**
	 * Current lead index, 1 to 6 once findView has run.
	 */
	private int mInt_BTindex = 0;
	/**
	 * Stays 1 until setData supplies the real maximum.
	 */
	private int mInt_MonthMax = 1;

	private void setIntiData( int mInt_BTindex) {
		// The second chart is cleared first so points of the old lead are not kept when the new
		// index is loaded.
		mECGeditLine2.setClear(true);
		mECGeditLine2.setData(mInt_BTindex, relativeLayout2, mList_QSTModel,
				mHandler, X - Util.dip2px(mContext, mInt_RectYoff * 7), yacr,
				mInt_MonthMax,mFGM_Hand);
		// Both the chart and its container are invalidated so the new trace and its background are
		// redrawn.
		mECGeditLine2.invalidate();
		relativeLayout2.invalidate();
	}


	private void init(int medium, int userId) {
	}
}

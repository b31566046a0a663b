/*
 * A Fragment that shows one ECG line chart with a zoom strip and a circle view, sized from the
 * measured layout instead of values passed in. After first layout, a one-time listener posts
 * relativeLayout1's height and width to mHandler as message 0; the handler stores them in Y and X
 * and runs initPaintSD, which sizes the panels and hands the data from setData to the views. So
 * setData must run before that first layout pass completes. Two buttons change the chart's x range
 * to 2000 or 4000.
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.jalsanor.R;
import com.widget.edit.ECGeditLinesd;
import com.widget.edit.ECGeditZoomzf;
import com.widget.edit.EditBaseView;

import java.util.ArrayList;
import java.util.List;

public class FragmentChartSDBase extends Fragment {
	private Context mContext = null;
	private View mBaseView = null;
	public int[] skewing = { 100, 60 };
	public float Y = 0;
	public float X = 0;
	public float yacr = 0;
	private Button bt2000 = null;
	private Button bt4000 = null;
	private Button qt = null;
	private Button qtc = null;
	private Button qrs = null;
	private int mInt_Month = 1;
	private int mInt_RectXoff = 0;
	private int mInt_RectYoff = 5;// 几个小格子
	private float mFLoat_spac = 0;
	private List<QSTModel> mList_QSTModel;// 波形Item
	private List<QSTModel> mList_ACTModel;// 圈图Item
	public Handler mACT_Hand;
	private ECGeditLinesd mECGeditLine1;
	private ECGeditZoomzf mECGeditZoom1;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private EditBaseView mEditBaseViewACT;
	private Bitmap mBackgrounpbtm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.act_fragment_sdbase, null);
		try {
			findView();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}

	@SuppressLint("ResourceAsColor")
	private void findView() {
		bt2000 = (Button) mBaseView.findViewById(R.id.button1);
		bt4000 = (Button) mBaseView.findViewById(R.id.button2);
		relativeLayout1 = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayout);
		relativeLayout2 = (RelativeLayout) mBaseView
				.findViewById(R.id.relativeLayoute1);
		// The listener removes itself on its first call, so the measure-and-build step happens
		// only once per view.
		relativeLayout1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						relativeLayout1.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// 布局完成后把高宽发给handler再初始化画板
						int mInt_height = relativeLayout1.getHeight();
						int mInt_width = relativeLayout1.getWidth();
						// The handler's case 0 reads index 0 of this array as height and index 1
						// as width.
						Util.SetHandMessage(mHandler, 0, new int[] {
								mInt_height, mInt_width });
					}
				});
		bt2000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mECGeditLine1.setXMax(2000);
			}
		});
		bt4000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mECGeditLine1.setXMax(4000);
			}
		});
	}

	/**
	 * Plot width set by initPaintQS or drawGrid as w less 15 dp and less 20 dp; e.g. w = 720 with
	 * those giving 30 and 40 leaves 650.
	 */
	private int mInt_x;

	private void initPaintSD() {
		mECGeditLine1 = (ECGeditLinesd) mBaseView
				.findViewById(R.id.ECGeditLine1);
		mECGeditZoom1 = (ECGeditZoomzf) mBaseView
				.findViewById(R.id.ECGeditZoom1);

		mEditBaseViewACT = (EditBaseView) mBaseView
				.findViewById(R.id.EditBaseView);

		// Row height is Y less 20 dp over 19 rows; e.g. Y = 800 with 20 dp returning 40 gives 40.
		yacr = (Y - Util.dip2px(mContext, 20)) / (float) 19.000000;// 相当于几个小格ecg_rulez

		mFLoat_spac = (X - Util.dip2px(mContext, mInt_RectYoff * 7))
				/ (float) 10.000000;// 每个小格子的宽度

		mECGeditZoom1.setData(null, mFLoat_spac);
		setWH(1, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.devide_line1), getResources().getColor(
				R.color.devide_line1), mECGeditZoom1, false);// 放大镜
		mECGeditZoom1.setData(mList_QSTModel, mList_ACTModel, mHandler,
				true, mInt_MonthMax);
		// This call must come before the chart's setData below, because with Boolean true it is
		// what fills mInt_x from the 17-row container width.
		setWH(17, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.gray2), getResources().getColor(
				R.color.gray3), relativeLayout2, true);
		setWH1(17, mECGeditLine1);
		// Index comes from mInt_BTindex, which no code in this class changes from 0.
		mECGeditLine1.setData(mInt_BTindex, relativeLayout1,
				mList_QSTModel, mHandler, mInt_x, yacr, mInt_MonthMax);
		setWH(1, getResources().getColor(R.color.white), getResources()
				.getColor(R.color.devide_line2), getResources().getColor(
				R.color.devide_line2), mEditBaseViewACT, false);// 圈图
	}

	/*
	 * 设置画板的动态宽高 value number x yacr color color color color
	 */
	private void setWH(int number, int color1, int color2, int color3,
			View inView, boolean Boolean) {
		ViewGroup.LayoutParams LayoutParams = inView.getLayoutParams();
		LayoutParams.width = (int) (X);
		LayoutParams.height = (int) (yacr * number);
		inView.setLayoutParams(LayoutParams);// // 设置完LayoutParams b后千万要设置下背景
		initPaintQS(inView, LayoutParams.width, LayoutParams.height, yacr,
				color1, color2, color3, Boolean);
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
			int color2, int color3, boolean Boolean) {

		try {
			// Only the bitmap branch recomputes mInt_x; calls with false leave it unchanged.
			if (Boolean) {
				mInt_x = w - Util.dip2px(mContext, 3 * mInt_RectYoff)
						- Util.dip2px(mContext, 4 * mInt_RectYoff);
				inView.setBackgroundDrawable(new BitmapDrawable(mBackgrounpbtm));
			} else {
				inView.setBackgroundColor(color3);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Draws a vertical axis 20 dp from the left, starting 50 dp down and mInt_x long, then a
	 * thicker horizontal axis at its foot out to 15 dp from the right edge, so the plot area is
	 * square.
	 */
	private void drawGrid(Canvas c, int color1, int w, int h) {// 画格子
		Paint grid = new Paint();
		grid.setStyle(Paint.Style.FILL);
		grid.setColor(color1);
		grid.setStrokeWidth(2);// 设置paint的外框宽度
		mInt_x = w - Util.dip2px(mContext, 3 * mInt_RectYoff)
				- Util.dip2px(mContext, 4 * mInt_RectYoff);
		c.drawLine(Util.dip2px(mContext, mInt_RectYoff * 4),
				Util.dip2px(mContext, mInt_RectYoff * 10),
				Util.dip2px(mContext, mInt_RectYoff * 4),
				Util.dip2px(mContext, mInt_RectYoff * 10) + mInt_x, grid);
		grid.setStrokeWidth(3);// 设置paint的外框宽度

		c.drawLine(Util.dip2px(mContext, mInt_RectYoff * 4), mInt_x
				+ Util.dip2px(mContext, mInt_RectYoff * 10),
				w - Util.dip2px(mContext, mInt_RectYoff * 3), mInt_x
						+ Util.dip2px(mContext, mInt_RectYoff * 10), grid);
	}

	/**
	 * Sets margins and then a size of r - l by b - t; e.g. 10, 20, 110, 70 gives a 100 by 50 view
	 * at that offset.
	 */
	private void setViewWZ(int l, int t, int r, int b, View inView) {

		try {
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) inView.getLayoutParams();
			params1.setMargins(l, t, r, b);
			inView.requestLayout();// 让其重新布局
			ViewGroup.LayoutParams LayoutParams = inView.getLayoutParams();
			LayoutParams.width = r - l;
			LayoutParams.height = b - t;
			inView.setLayoutParams(LayoutParams);
			System.out.println("l:" + l + " t:" + t + " r:" + r + " b:" + b);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Handler用于响应界面手动操作。
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			ArrayList list_data = new ArrayList<int[]>();
			list_data = data.getParcelableArrayList("value");
			switch (msg.what) {
			case 7:// 停止进度条
				IsBoolean.disShowProgress();
				break;
			case 0:
				if (list_data != null) {
					// Element 0 is the int array from the layout listener: [height, width].
					int[] xy = (int[]) list_data.get(0);
					X = xy[1];
					Y = xy[0];
					initPaintSD();
				}

				break;
			case 1:
				if (list_data != null) {
					// What 1 and what 2 both move the zoom strip to the first value in the list.
					int value = (Integer) list_data.get(0);
					mECGeditZoom1.setData(value);
				}
				break;
			case 2:
				if (list_data != null) {
					int value = (Integer) list_data.get(0);
					mECGeditZoom1.setData(value);
				}
				break;
			}

		}

	};

	// 存放RR数据
	public void setData(List<QSTModel> list_qst,
			List<QSTModel> list_QSTModel_clop, Handler mACT_HandE, float mWidth,
			float mInt_Height, int mInt_MonthDatamax, Handler mFGM_Hand,Bitmap mBackgrounp) {

		// The width, height and second handler arguments are not kept here, since X and Y come
		// from the measured layout.
		this.mList_QSTModel = list_qst;
		this.mList_ACTModel = list_QSTModel_clop;
		this.mACT_Hand = mACT_HandE;
		this.mInt_MonthMax = mInt_MonthDatamax;
		this.mBackgrounpbtm=mBackgrounp;
	}

	private int mInt_BTindex = 0;
	private int mInt_MonthMax = 1;

	private void setIntiData(int mInt_BTindex) {
	}

	private void init(int medium, int userId) {
	}

}

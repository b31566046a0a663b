/*
 * A fragment that stacks chart views (two zoom strips, two line charts in relative layouts and one
 * base view) and sizes them from the width X and height Y passed to setData. setData must run
 * before the view is created, because onCreateView calls initPaintZF, and initPaintZF derives the
 * row height and the column spacing from X and Y. Five buttons pick an index from 1 to 5, and
 * clicking one redraws the lower line chart with that index. mHandler takes messages from the
 * chart views to rebuild the layout, to sync an integer value across views, or to hide a progress
 * indicator.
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
import com.widget.edit.ECGeditLinezf;
import com.widget.edit.ECGeditZoomzf;
import com.widget.edit.EditBaseView;

import java.util.ArrayList;
import java.util.List;

public class FragmentChartZFBase extends Fragment {
	private Context mContext = null;
	private View mBaseView = null;
	private RelativeLayout relativeLayout1, relativeLayout2 ;
	private ECGeditLinezf mECGeditLine1, mECGeditLine2;
	private ECGeditZoomzf mECGeditZoom1, mECGeditZoom2;
	private EditBaseView mEditBaseViewACT;
	private Bitmap mBackgrounpbtm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 // mContext must be set first because Util.dip2px in initPaintZF reads it. Any exception
		 // from setup is caught and printed, so the inflated view is still returned even if the
		 // charts are only partly set up.
		 mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.act_fragment_zfbase, null);
		try{
			findView();
			initPaintZF();
	    }catch(Exception e){
	    	e.printStackTrace();
		    System.out.println("mData is null");
	    }
		return  mBaseView;
	}

	public int[] skewing = new int[] { 100, 60 };
	private List<QSTModel> mList_QSTModel, mList_ACTModel;
	/**
	 * X and Y are the pixel width and height given by setData, and yacr is the height of one row,
	 * computed in initPaintZF.
	 */
	public float Y = 0, X = 0, yacr = 0;

	private Button rr = null, pr = null, qt = null, qtc = null, qrs = null;

	/**
	 * Enables all five buttons and then disables bt, so only the current selection is disabled;
	 * findView must have bound the buttons first.
	 */
	private void SetEnabled(View bt) {
		rr.setEnabled(true);
		pr.setEnabled(true);
		qt.setEnabled(true);
		qtc.setEnabled(true);
		qrs.setEnabled(true);
		bt.setEnabled(false);
	}
	
	/**
	 * 1 to 5 stand for rr, pr, qt, qtc and qrs; findView sets it to 1 before initPaintZF reads it
	 * for the lower chart.
	 */
	private int mInt_BTindex = 0;
	
   /**
    * Must run before initPaintZF, which reads relativeLayout1, relativeLayout2 and the starting
    * index set here.
    */
   @SuppressLint("ResourceAsColor")
private void findView() {
	 
	   rr=(Button)mBaseView.findViewById(R.id.rr);
	   pr=(Button)mBaseView.findViewById(R.id.pr);
	   qt=(Button)mBaseView.findViewById(R.id.qt);
	   qtc=(Button)mBaseView.findViewById(R.id.qtc);
	   qrs=(Button)mBaseView.findViewById(R.id.qrs);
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
	 
	   relativeLayout1 = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayoute1);
	   relativeLayout2 = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayoute2);
	   }
	
	private int mInt_Month = 1;
	
	private int mInt_RectXoff = 0;
	private int mInt_RectYoff = 5;//规则页面距离左边周左的距离
	
	/**
	 * Width of one of 10 grid columns: X less a margin of mInt_RectYoff*7 dp, divided by 10.
	 */
	private float mFLoat_spac = 0;
	private void initPaintZF() {
		
		mECGeditLine1 = (ECGeditLinezf) mBaseView.findViewById(R.id.ECGeditLine1);
		mECGeditLine2 = (ECGeditLinezf) mBaseView.findViewById(R.id.ECGeditLine2);
		
		mECGeditZoom1 = (ECGeditZoomzf) mBaseView.findViewById(R.id.ECGeditZoom1);
		mECGeditZoom2 = (ECGeditZoomzf)mBaseView.findViewById(R.id.ECGeditZoom2);
		mEditBaseViewACT = (EditBaseView) mBaseView.findViewById(R.id.EditBaseView);
		// If Y = 1000 and dip2px gives 40 for 20, then yacr = 960 / 19 ≈ 50.5 px; for spacing, if
		// X = 800 and dip2px gives 70, then (800 - 70) / 10 = 73.
		yacr = (Y - Util.dip2px(mContext,  20)) / 19;
		mFLoat_spac = (X - Util.dip2px(mContext, mInt_RectYoff*7)) / 10;
		// Each zoom strip first gets only the spacing with a null list, and later gets the model
		// lists and handler.
		mECGeditZoom1.setData(null, mFLoat_spac);
		mECGeditZoom2.setData(null, mFLoat_spac);
		// Row heights are 1 for zoom1, 8 for layout1, 8 for layout2, 1 for zoom2 and 1 for the
		// base view, which sums to the 19 rows used in yacr.
		setWH(1, this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.devide_line1),
				this.getResources().getColor(R.color.devide_line1),mECGeditZoom1, false);
		mECGeditZoom1.setData(mList_QSTModel, mList_ACTModel, mHandler, true, mInt_MonthMax);
		
		// Passing true gives the relative layout the mBackgrounpbtm bitmap as its background
		// instead of a flat colour.
		setWH(8, this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.yollow2),
				this.getResources().getColor(R.color.yollow3),relativeLayout1, true);
		
		setWH1(8, mECGeditLine1);
		// The upper chart gets index 0 and reports to mHandler; its drawing width is X less the
		// same margin used for the spacing.
		mECGeditLine1.setData(0, relativeLayout1, mList_QSTModel, mHandler,X- Util.dip2px(mContext, mInt_RectYoff*7), yacr, mInt_MonthMax);
		setWH1(8, mECGeditLine2);
		setWH(8, this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.yollow2),
				this.getResources().getColor(R.color.yollow3),relativeLayout2, true);
		// The lower chart keeps the index of the disabled button, which findView starts at 1
		// with the rr button. The upper chart is always given 0.
		mECGeditLine2.setData(mInt_BTindex, relativeLayout2, mList_QSTModel, mHandler,X- Util.dip2px(mContext, mInt_RectYoff*7), yacr, mInt_MonthMax);
		setWH(1, this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.devide_line1),
				this.getResources().getColor(R.color.devide_line1),mECGeditZoom2, false);
		mECGeditZoom2.setData(mList_QSTModel, mList_ACTModel,mHandler, false, mInt_MonthMax);
		
		setWH(1, this.getResources().getColor(R.color.white), this.getResources().getColor(R.color.devide_line2),
				this.getResources().getColor(R.color.devide_line2),mEditBaseViewACT, false);
	}

	/**
	 * Button clicks route the lower chart to mACT_Hand instead of mHandler. It is cleared,
	 * reloaded, then both it and its container are invalidated so they redraw.
	 */
	private void setIntiData(int mInt_BTindex2) {
		mECGeditLine2.setClear(true);
		mECGeditLine2.setData(mInt_BTindex2, relativeLayout2, mList_QSTModel, mACT_Hand,X- Util.dip2px(mContext, mInt_RectYoff*7), yacr, mInt_MonthMax);
		mECGeditLine2.invalidate();
		relativeLayout2.invalidate();
	}

	/**
	 * Sets width to X and height to i rows, truncated to int, then applies the background. For
	 * example, i = 8 and yacr = 50.5 give 404 px.
	 */
	private void setWH(int i, int a0, int g, int k ,View view0, boolean r) {
		ViewGroup.LayoutParams linearParams = view0.getLayoutParams();

		linearParams.width = (int) X;
		linearParams.height = (int) (i * yacr);
		view0.setLayoutParams(linearParams);
		initPaintQS(view0, linearParams.width, linearParams.height,yacr, a0,g,k, r);
	}

	/**
	 * Same sizing as setWH, but leaves the background unchanged.
	 */
	private void setWH1(int i, View view0) {
		ViewGroup.LayoutParams linearParams = view0.getLayoutParams();

		linearParams.width = (int) X;
		linearParams.height = (int) (i * yacr);
		view0.setLayoutParams(linearParams);
	}

	private void initPaintQS(View view0, final int width, final int height,
			float yacr, int a0, int g,	int k, final boolean vid) {
		try {
			// vid picks the bitmap background; otherwise colour g is used. Exceptions here are
			// swallowed.
			if (vid) {
				view0.setBackgroundDrawable(new BitmapDrawable(mBackgrounpbtm));
				
			}else{
			view0.setBackgroundColor(g);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 画表格
	 * 
	 * @param canvasFront
	 */
	private void drawGrid(Canvas canvasFront, int aa, int hd, int h) {
		// 画表格线
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(aa);
		// Draws the vertical axis at 4 offsets from the left, then a thicker bottom axis 3 offsets
		// above h, running to 3 offsets short of hd.
		float lineOffsetY = 2;
		p.setStrokeWidth(lineOffsetY);
		canvasFront.drawLine(Util.dip2px(mContext, mInt_RectYoff*4), Util.dip2px(mContext, 1 * mInt_RectYoff), Util.dip2px(mContext, 4 * mInt_RectYoff), h - Util.dip2px(mContext, 3 * mInt_RectYoff), p);
		p.setStrokeWidth(3);
		canvasFront.drawLine(Util.dip2px(mContext, 4 * mInt_RectYoff), h - Util.dip2px(mContext, 3 * mInt_RectYoff),
				hd - Util.dip2px(mContext, 3 * mInt_RectYoff), h - Util.dip2px(mContext, 3 * mInt_RectYoff), p);
		Paint p1 = new Paint();
		p1.setStyle(Paint.Style.FILL);
		p1.setColor(this.getResources().getColor(R.color.white3));
		p1.setStrokeWidth(2);
		lineOffsetY = 1;
		p.setStrokeWidth(lineOffsetY);
		// The midline at (h - 2 offsets) / 2 is drawn with p1, so it uses p1's colour and width of
		// 2.
		canvasFront.drawLine(Util.dip2px(mContext, mInt_RectYoff*4),( h -Util.dip2px(mContext, mInt_RectYoff*2))/ 2,hd - Util.dip2px(mContext, 3 * mInt_RectYoff),
				(h-Util.dip2px(mContext, mInt_RectYoff*2)) / 2, p1);
		
		// vertical lines after the axis, one per spacing step
		for (int i = 0; i < 9; i++) {
			// Nine lines split the area right of the axis into 10 columns; with a spacing of 73
			// they fall at 73, 146 and so on up to 657 px past the axis.
			canvasFront.drawLine(Util.dip2px(mContext, mInt_RectYoff*4) + (i + 1)*mFLoat_spac,
					Util.dip2px(mContext,1 * mInt_RectYoff),
					Util.dip2px(mContext, 4 * mInt_RectYoff) + (i + 1)*mFLoat_spac,
					h - Util.dip2px(mContext, 3 * mInt_RectYoff),
					p1);
		}
	}
	
	/**
	 * Sets margins, then sets width r - l and height b - t; for example l = 10 and r = 110 give a
	 * width of 100. Views without RelativeLayout params throw a cast error that is caught here.
	 */
	private void setViewWZ(int l, int t, int r, int b, View v) {
		try{
		        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
		        params.setMargins(l, t, r, b);
		        v.requestLayout();  
		        
			      ViewGroup.LayoutParams linearParams = v.getLayoutParams();
				   
					linearParams.width = r-l;
					linearParams.height = b-t;
					v.setLayoutParams(linearParams);
			        System.out.println("l:"+l +" t:"+t+ " r:"+r+" b:"+b);
			}catch(Exception e){
				e.getMessage();
			}  
	}

	/**
	 * Set by setData and used for the lower chart after a button click.
	 */
	public Handler mACT_Hand;

	/**
	 * Only stores values and draws nothing; call it before the fragment's view is created so that
	 * initPaintZF sees real sizes and lists.
	 */
	public void setData(List<QSTModel> list_QSTModel,
			List<QSTModel> list_ACTModel, Handler actHandler, float X,
			float Y, int mInt_MonthMax, Handler handler,Bitmap Background) {
		this.mList_QSTModel = list_QSTModel;
		this.mList_ACTModel = list_ACTModel;
		this.mACT_Hand = actHandler;
		this.X = X;
		this.Y = Y;
		this.mInt_MonthMax = mInt_MonthMax;
		this.mBackgrounpbtm = Background;
	}

	/**
	 * Passed as the last argument to every chart setData call; it defaults to 1.
	 */
	private int mInt_MonthMax = 1;

	private void init(int Month, int max) {

		
	}
	
	public void InitFragment(int Month,int max) {
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The "value" list is read before the switch, so every message is expected to carry a
			// data bundle. Cases 1 and 2 cast its first element to Integer.
			Bundle bundle = msg.getData();
			List bean = new ArrayList<QSTModel>();
			bean = bundle.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				// Rebuilds every size and reloads every chart, as on first creation.
				initPaintZF();
				break;
			case 1:

				if (bean != null) {
					// Case 1 syncs zoom1 with the lower chart and case 2 with the upper one, so
					// the zoom strip follows whichever chart sent the value.
					mECGeditZoom1.setData(((Integer) bean.get(0)).intValue());
					mECGeditLine2.setData(((Integer) bean.get(0)).intValue());
				}
				break;
			case 2:

				if (bean != null) {
					mECGeditZoom1.setData(((Integer) bean.get(0)).intValue());
					mECGeditLine1.setData(((Integer) bean.get(0)).intValue());
				}
				break;

			case 7:
				IsBoolean.disShowProgress();
				break;
			}
		}
	};

}

/*
 * Hosts one chart child fragment at a time inside the qst_base frame and switches it by posting
 * numbered messages to mHandler. After setData supplies the two model lists, the outer handler and
 * a lead index, the frame's first layout posts its size as message 0, which stores X and Y and
 * shows the QT/ST chart. The range buttons (1, 6 or 12 months) and the view buttons (chart,
 * amplitude, SD) set mInt_Month and mInt_chartzf and re-post the matching message. Each
 * setFragment method first draws a background bitmap held in a static field, then replaces the
 * child with a new fragment given the data, size, month and bitmap.
 */
package com.eltetec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;

import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentChartBase extends Fragment {
	
	private Context mContext = null;
	private View mBaseView = null;
	private List<QSTModel> mList_QSTModel;
	private List<QSTModel> mList_ACTModel;
	/**
	 * Handler supplied by setData and passed unchanged to every child chart fragment.
	 */
	public Handler mACT_Hand;

	public FrameLayout qst_base;
	
	public int[] skewing = { 100, 60 };
	/**
	 * X and Y hold the width and height of qst_base as delivered by message 0, and stay 0 until
	 * then; yacr is the row height last computed by initPaintQS or initPaintSTQS.
	 */
	public float Y = 0, X = 0, yacr = 0;
	
	private Button year = null;// 一年
	private Button month6 = null;// 6月
	private Button month1 = null;// 1月
	private Button chart = null;// 图形
	private Button zf = null;// 幅值
	private Button sd = null;// SD
	
	/**
	 * These flags and the bitmaps below are static, so the QST, ST and SD backgrounds are drawn at
	 * most once per process and then shared by later instances of this fragment.
	 */
	static boolean mBool_qstMap=true;
	static boolean mBool_qststMap=true;	
	static boolean mBool_sdMap=true;
	static boolean mBool_zfMap=true;
	
	static Bitmap mBackgrounpbtmQST;
	static Bitmap mBackgrounpbtmSTQST;
	private static Bitmap mBackgrounpbtmSD;
	private static Bitmap mBackgrounpbtmZF;
	private int mInt_LeadIndex;
	/**
	 * Months covered by the chart, 1, 6 or 12, set by the range buttons and passed to each child
	 * fragment.
	 */
	private int mInt_Month = 1;// 当前月
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int R_L = 0;
			Bundle mBundle = msg.getData();
			List mList_ARR = new ArrayList<int[]>();
			// The "value" entry may be null, which cases 0, 1 and 2 test.
			mList_ARR = mBundle.getParcelableArrayList("value");

			switch (msg.what) {
			case 0:// 初始化尺寸
				if (mList_ARR != null) {
					// Index 0 goes to Y and index 1 to X, matching the {Height, Width} order sent
					// by the layout listener in findView, so X is the width and Y the height.
					int[] mInt_Paint = (int[]) mList_ARR.get(0);
					X = mInt_Paint[1];
					Y = mInt_Paint[R_L];
					setFragmentqs();
				}
				break;
			// Cases 1 and 2 stop when a list is present; with a null list they fall through to
			// case 3, so missing data still shows the QT/ST chart.
			case 1:
				// 无数据时继续执行到图形显示
				if (mList_ARR != null) {
					break;
				}
			case 2:
				if (mList_ARR != null) {
					break;
				}
			case 3:// QT/ST图形显示
				setFragmentqs();
				break;
			case 4:// QT/ST幅值显示
				setFragmentzf();
				break;
			case 5:// SD显示
				setFragmentsd();
				break;
			case 6://显示对话框
				IsBoolean.DialogShowMy(mContext);
				break;
				case 7://关闭进度框
					IsBoolean.disShowProgress();
					break;
				// The ABPM chart reuses the SD background bitmap.
				case 8://ABPM加载
					setFragmentabmp();
					break;
			default:
				break;
			}
		}

	};

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with a null parent, so layout parameters on the XML root are not applied; the
		// container attaches the returned view.
		mBaseView = inflater.inflate(R.layout.act_fragment_base, null);
		// A failure in findView is only printed; the view is still returned, possibly without its
		// listeners attached.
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
        year = (Button) mBaseView.findViewById(R.id.year);
        month6 = (Button) mBaseView.findViewById(R.id.month6);
        month1 = (Button) mBaseView.findViewById(R.id.month1);
        chart = (Button) mBaseView.findViewById(R.id.chart);
        zf = (Button) mBaseView.findViewById(R.id.table);
        sd = (Button) mBaseView.findViewById(R.id.sd);
        // The start state matches the defaults mInt_Month = 1 and mInt_chartzf = 0: in each group
        // the selected button is the disabled one.
        SetEnabled(month1);
        SetEnabled1(chart);
		qst_base = (FrameLayout) mBaseView.findViewById(R.id.qst_base);

		// qst_base has no size until it is laid out, so its dimensions are read in the first
		// global layout pass.
		qst_base.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself first so the size is posted only once, not on every later layout.
				qst_base.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int Height = qst_base.getHeight(); // 获取控件高度
				int Width = qst_base.getWidth(); // 获取控件宽度
				Util.SetHandMessage(mHandler, 0, new int[] { Height, Width });
			}
		});
        year.setOnClickListener(new View.OnClickListener() { 	// 设置全年按键响应
            @Override
            public void onClick(View v) {
				// Setting the month and then calling setIntiMonth redraws whichever view (chart,
				// amplitude or SD) is current, using the new range.
				mInt_Month = 12;
                SetEnabled(year);

					setIntiMonth(mInt_Month);
            }
        });
        month1.setOnClickListener(new View.OnClickListener() { 	// 设置单1按键响应
            @Override
            public void onClick(View v) {
				mInt_Month = 1;
                SetEnabled(month1);
				setIntiMonth(mInt_Month);
            }
        });

        month6.setOnClickListener(new View.OnClickListener() { 	// 设置6月按键响应
            @Override
            public void onClick(View v) {
				mInt_Month = 6;
                SetEnabled(month6);
				setIntiMonth(mInt_Month);
            }
        });
        zf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Message 6 shows a dialog and is posted ahead of message 4, which builds the
				// amplitude fragment.
				Util.SetHandMessage(mHandler, 6, "");
				mInt_chartzf =1;
                SetEnabled1(zf);
				Util.SetHandMessage(mHandler, 4, "");
            }
        });
        chart.setOnClickListener(new View.OnClickListener() { 	//设置图形按键响应
            @Override
            public void onClick(View v) {
				Util.SetHandMessage(mHandler, 6, "");
				mInt_chartzf = 0;
                SetEnabled1(chart);
				Util.SetHandMessage(mHandler, 3, "");
            }
        });
        sd.setOnClickListener(new View.OnClickListener() { 	//设置SD按键响应
            @Override
            public void onClick(View v) {
				Util.SetHandMessage(mHandler, 6, "");
				mInt_chartzf = 2;
                SetEnabled1(sd);
				Util.SetHandMessage(mHandler, 5, "");
            }
        });
	}
	/**
	 * Current view: 0 chart (message 3), 1 amplitude (message 4), 2 SD (message 5); setIntiMonth
	 * maps it back to its message.
	 */
	private int mInt_chartzf =0;
	private void setFragmentqs(){
        //初始化QSTMap
		if(mInt_LeadIndex!=3) {
			initPaintQS();
			androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
			FragmentChartQstBase qstChart = new FragmentChartQstBase();
			qstChart.setData(mList_QSTModel, mList_ACTModel, mHandler, X, Y, mInt_Month, mACT_Hand, mBackgrounpbtmQST);
			// Every replace uses container qst_base and tag "ActChartQST", so the chart that was
			// showing is removed and only one child exists at a time.
			transaction.replace(R.id.qst_base, qstChart, "ActChartQST");
			// commit schedules the transaction rather than running it at once.
			transaction.commit();
		}else{
			initPaintSTQS();
			androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
			FragmentChartQstSTBase qstChart = new FragmentChartQstSTBase();
			qstChart.setData(mList_QSTModel, mList_ACTModel, mHandler, X, Y, mInt_Month, mACT_Hand, mBackgrounpbtmQST,mBackgrounpbtmSTQST);
			transaction.replace(R.id.qst_base, qstChart, "ActChartQST");
			transaction.commit();
		}
	}
	private void setFragmentzf(){
		initPaintZF();
		androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		FragmentChartZFBase qstChart = new FragmentChartZFBase();
		qstChart.setData(mList_QSTModel, mList_ACTModel, mHandler, X, Y, mInt_Month, mACT_Hand, mBackgrounpbtmZF);
		transaction.replace(R.id.qst_base, qstChart, "ActChartQST");
		transaction.commit();
	}
	private void setFragmentsd(){
		initPaintSD();
		androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		FragmentChartSDBase qstChart = new FragmentChartSDBase();
		qstChart.setData(mList_QSTModel, mList_ACTModel, mHandler, X, Y, mInt_Month, mACT_Hand, mBackgrounpbtmSD);
		transaction.replace(R.id.qst_base, qstChart, "ActChartQST");
		transaction.commit();
	}
	/**
	 * Builds the ABPM chart on the SD background, hence the call to initPaintSD.
	 */
	private void setFragmentabmp(){
		initPaintSD();
		androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		FragmentChartAbpmBase qstChart = new FragmentChartAbpmBase();
		qstChart.setData(mList_QSTModel, mList_ACTModel, mHandler, X, Y, mInt_Month, mACT_Hand, mBackgrounpbtmSD);
		transaction.replace(R.id.qst_base, qstChart, "ActChartQST");
		transaction.commit();
	}
	/**
	 * Reposts the message for the current view so a month change redraws it; any mInt_chartzf
	 * other than 0 or 1 is treated as SD.
	 */
	private void setIntiMonth(int mInt_mMonth){
		if (mInt_chartzf==0){
			Util.SetHandMessage(mHandler, 3, "");
		}else if (mInt_chartzf==1){
			Util.SetHandMessage(mHandler, 4, "");
		}else{
			Util.SetHandMessage(mHandler, 5, "");
		}
	}
    /**
     * Re-enables all three range buttons, then disables v, leaving the chosen range unclickable as
     * its selected state.
     */
    private void SetEnabled(View v){
        year.setEnabled(true);month1.setEnabled(true);month6.setEnabled(true);
        v.setEnabled(false);
    }
    private void SetEnabled1(View v){
        chart.setEnabled(true);zf.setEnabled(true);sd.setEnabled(true);
        v.setEnabled(false);
    }

	/**
	 * Must be called before the charts are built: the lists, handler and lead index are only
	 * stored here, later go into every child fragment, and the lead index decides QST versus ST in
	 * setFragmentqs.
	 */
	public void setData(List<QSTModel> mlist_QST, List<QSTModel> mlist_ACT,
						Handler mACT_Hand, int mInt_LeadIndex) {
		this.mList_QSTModel = mlist_QST;// 信息数据
		this.mList_ACTModel = mlist_ACT;// 信息数据
		this.mACT_Hand = mACT_Hand;
		this.mInt_LeadIndex = mInt_LeadIndex;

	}

	/**
	 * 初始化QST
	 */

    private void initPaintQS() {
		// Once the static flag is cleared this returns at once and mBackgrounpbtmQST is reused;
		// the flag is cleared before drawing, so a draw that throws is not retried.
		if(!mBool_qstMap){
			return;
		}
		try {
			mBool_qstMap=false;
			int w =   (int)X;
			// Splits the height, less dip2px(10), into 19 rows and uses 8 of them: with Y = 960
			// and dip2px(10) = 30, yacr = 930 / 19 ≈ 48.9 and h = 391.
			yacr =  (Y-Util.dip2px(mContext, 10))/19f;			
			int h = (int)(yacr * 8);
			float marginLeft=20,marginTop=5,marginRight=15;
			// Ten column widths across the width less dip2px(35): X = 1080 and dip2px(35) = 105
			// give xscale = 97.5.
			float  xscale = (X - Util.dip2px(mContext, 35))/10f;
	    	Paint paint = new Paint();
    		paint.setStyle(Paint.Style.FILL);
    		paint.setColor(getResources().getColor(R.color.white));
    		// Vertical gradient from redbase2 at the bottom (y = h) to redbase1 at the top (y =
    		// 0); x is constant, so colour varies only with height.
    		paint.setShader(new LinearGradient(h, h, h, 0,getResources().getColor(R.color.redbase2), getResources().getColor(R.color.redbase1),Shader.TileMode.REPEAT));
    		mBackgrounpbtmQST = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//保存所有Bitmap的背景图片
    		Canvas canvas = new Canvas(mBackgrounpbtmQST);
    		canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 0),Util.dip2px(mContext, 0),Util.dip2px(mContext, 0)+w, h), Util.dip2px(mContext, 0), Util.dip2px(mContext, 0), paint); 
    		//设置画轴
    		Paint paint_line = new Paint();
    		paint_line.setStyle(Paint.Style.FILL);
    		paint_line.setColor(getResources().getColor(R.color.white));
    		paint_line.setStrokeWidth(2);
    		// Vertical axis at x = dip2px(20), inset by dip2px(5) at top and bottom.
    		canvas.drawLine(Util.dip2px(mContext, marginLeft), Util.dip2px(mContext, marginTop),
    				Util.dip2px(mContext, marginLeft), h-Util.dip2px(mContext, marginTop), paint_line);
    		paint_line.setStrokeWidth(3);
					// Thicker horizontal axis along the bottom inset, ending dip2px(15) short of
					// the right edge.
					canvas.drawLine(Util.dip2px(mContext, marginLeft), h- Util.dip2px(mContext, marginTop), w - Util.dip2px(mContext, marginRight),
							h - Util.dip2px(mContext, marginTop), paint_line);

				//网格区域
    		Paint paint2 = new Paint();
    		paint2.setStyle(Paint.Style.FILL);
    		paint2.setColor(getResources().getColor(R.color.white3));
    		paint2.setStrokeWidth(2);
    		paint_line.setStrokeWidth(1);
    		// Middle reference line at half the bitmap height, in white3.
    		canvas.drawLine(Util.dip2px(mContext, marginLeft), h/2f, w - Util.dip2px(mContext, marginRight), h/2f, paint2);
    			 int i=0;
						// i runs from 1 to 9, giving nine vertical grid lines at dip2px(20) + i *
						// xscale that split the plot into ten columns.
						while(i<9){
							i++;
							canvas.drawLine(Util.dip2px(mContext, marginLeft)+i*xscale, Util.dip2px(mContext, marginTop),
									Util.dip2px(mContext, marginLeft)+i*xscale, h-Util.dip2px(mContext, marginTop), paint2);
						}
			} catch (Exception e) {
				e.getMessage();
			}
		}

		/**
		 * Matches initPaintQS except for its flag, its target bitmap and where the horizontal axis
		 * lies.
		 */
		private void initPaintSTQS(){
			if(!mBool_qststMap){
				return;
			}
			try {
				mBool_qststMap=false;
				int w =   (int)X;
				yacr =  (Y-Util.dip2px(mContext, 10))/19f;
				int h = (int)(yacr * 8);
				float marginLeft=20,marginTop=5,marginRight=15;
				float  xscale = (X - Util.dip2px(mContext, 35))/10f;
				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.white));
				paint.setShader(new LinearGradient(h, h, h, 0,getResources().getColor(R.color.redbase2), getResources().getColor(R.color.redbase1),Shader.TileMode.REPEAT));
				mBackgrounpbtmSTQST = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//保存所有Bitmap的背景图片
				Canvas canvas = new Canvas(mBackgrounpbtmSTQST);
				canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 0),Util.dip2px(mContext, 0),Util.dip2px(mContext, 0)+w, h), Util.dip2px(mContext, 0), Util.dip2px(mContext, 0), paint);
				//设置画轴
				Paint paint_line = new Paint();
				paint_line.setStyle(Paint.Style.FILL);
				paint_line.setColor(getResources().getColor(R.color.white));
				paint_line.setStrokeWidth(2);
				canvas.drawLine(Util.dip2px(mContext, marginLeft), Util.dip2px(mContext, marginTop),
						Util.dip2px(mContext, marginLeft), h-Util.dip2px(mContext, marginTop), paint_line);
				paint_line.setStrokeWidth(3);
				// The horizontal axis is drawn at mid-height h / 2 rather than at the bottom, and
				// the white3 middle line below is drawn over it.
				canvas.drawLine(Util.dip2px(mContext, marginLeft),h/2f, w - Util.dip2px(mContext, marginRight),h/2f, paint_line);
				//网格区域
				Paint paint2 = new Paint();
				paint2.setStyle(Paint.Style.FILL);
				paint2.setColor(getResources().getColor(R.color.white3));
				paint2.setStrokeWidth(2);
				paint_line.setStrokeWidth(1);
				canvas.drawLine(Util.dip2px(mContext, marginLeft), h/2f, w - Util.dip2px(mContext, marginRight), h/2f, paint2);
				int i=0;
				while(i<9){
					i++;
					canvas.drawLine(Util.dip2px(mContext, marginLeft)+i*xscale, Util.dip2px(mContext, marginTop),
							Util.dip2px(mContext, marginLeft)+i*xscale, h-Util.dip2px(mContext, marginTop), paint2);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
		/**
		 * 初始化SD
		 */

	private void initPaintSD() {
		if(!mBool_sdMap){
			return;
		}
		try {
			mBool_sdMap=false;

			// Declares a local yacr, so the field yacr is not changed here; the margin is
			// dip2px(20) and the bitmap is 17 rows tall instead of 8.
			float yacr =  (Y-Util.dip2px(mContext, 20))/19f;
			float xscale = X;
			Util.dip2px(mContext, 35);

			float mt = 50, ml = 20;
			int[] wh = {(int)X,(int)(yacr * 17)};
			Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);

			paint.setColor(getResources().getColor(R.color.white));// 背景色
			// Grey vertical gradient, gray2 at the bottom to gray3 at the top.
			paint.setShader(new LinearGradient(wh[1], wh[1], wh[1], 0,getResources().getColor(R.color.gray2), getResources().getColor(R.color.gray3), Shader.TileMode.REPEAT));
			mBackgrounpbtmSD = Bitmap.createBitmap(wh[0], wh[1], localConfig);
			Canvas localCanvas = new Canvas(mBackgrounpbtmSD);
			localCanvas.drawRoundRect(new RectF(Util.dip2px(mContext, 0),Util.dip2px(mContext, 0),Util.dip2px(mContext, 0)+wh[0], wh[1]), Util.dip2px(mContext, 0), Util.dip2px(mContext, 0), paint);
			Paint paint_line = new Paint();
			paint_line.setStyle(Paint.Style.FILL);
			paint_line.setColor(getResources().getColor(R.color.white));
			paint_line.setStrokeWidth(2);
			// 坐标轴长度
			float axisLength = (float) wh[0] - Util.dip2px(mContext, 15) - Util.dip2px(mContext, ml);
			// Both axes share that length, the vertical one starting dip2px(50) from the top and
			// the horizontal one along its lower end, so the plot area is square; no grid is drawn
			// for SD.
			localCanvas.drawLine(Util.dip2px(mContext, ml),Util.dip2px(mContext, mt), Util.dip2px(mContext, ml),
					Util.dip2px(mContext, mt)+axisLength, paint_line);
			paint_line.setStrokeWidth(3);
			localCanvas.drawLine(Util.dip2px(mContext, ml),axisLength+Util.dip2px(mContext, mt), wh[0] - Util.dip2px(mContext, 15), axisLength+Util.dip2px(mContext, mt), paint_line);

		} catch (Exception e) {

		}
	}
		/**
		 * Unlike the other init methods it does not test mBool_zfMap, so mBackgrounpbtmZF is
		 * redrawn on every call from the current X and Y.
		 */
		private void initPaintZF() {
			try {
				mBool_zfMap=false;
				// Row height uses a dip2px(20) margin and the bitmap is 8 rows tall: with Y = 960
				// and dip2px(20) = 60, h ≈ 47.4 and the height is 378.
				float h =  (Y-Util.dip2px(mContext, 20))/19f;
				float xscale = (X - Util.dip2px(mContext, 35))/10f;
				int[] wh = {(int)X,(int)(h * 8)};

				Bitmap.Config localConfig = Bitmap.Config.ARGB_8888;

				Paint paint = new Paint();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.white));// 背景色
				paint.setShader(new LinearGradient(wh[1], wh[1], wh[1], 0,getResources().getColor(R.color.yollow2), getResources().getColor(R.color.yollow3), Shader.TileMode.REPEAT));
				mBackgrounpbtmZF = Bitmap.createBitmap(wh[0], wh[1], localConfig);
				Canvas localCanvas = new Canvas(mBackgrounpbtmZF);
				localCanvas.drawRoundRect(new RectF(Util.dip2px(mContext, 0),Util.dip2px(mContext, 0),Util.dip2px(mContext, 0)+wh[0], wh[1]), Util.dip2px(mContext, 0), Util.dip2px(mContext, 0), paint);

				Paint paint_line = new Paint();
				paint_line.setStyle(Paint.Style.FILL);
				paint_line.setColor(getResources().getColor(R.color.white));
				paint_line.setStrokeWidth(2);
				// The vertical axis stops dip2px(15) above the bottom, where the horizontal axis
				// then runs, instead of the dip2px(5) inset of the QT/ST backgrounds.
				localCanvas.drawLine(Util.dip2px(mContext, 20), Util.dip2px(mContext, 5),
								Util.dip2px(mContext, 20), wh[1] - Util.dip2px(mContext, 15), paint_line);
						paint_line.setStrokeWidth(3);

								localCanvas.drawLine(Util.dip2px(mContext, 20), wh[1] - Util.dip2px(mContext, 15), wh[0] - Util.dip2px(mContext, 15),
										wh[1] - Util.dip2px(mContext, 15), paint_line);

		       Paint paint2 = new Paint();
				paint2.setStyle(Paint.Style.FILL);
				paint2.setColor(getResources().getColor(R.color.white3));
				paint2.setStrokeWidth(2);
				paint_line.setStrokeWidth(1);
				// The middle line sits at half of the height less dip2px(10), slightly above the
				// bitmap's centre.
				localCanvas.drawLine(Util.dip2px(mContext, 20), (wh[1]-Util.dip2px(mContext, 10))/2f, wh[0] - Util.dip2px(mContext, 15), (wh[1]-Util.dip2px(mContext, 10))/2f, paint2);
				int i=0;
				// Same nine grid lines as the QT/ST background, ending at the lower axis.
				while(i<9){
					i++;
					localCanvas.drawLine(Util.dip2px(mContext, 20)+i*xscale, Util.dip2px(mContext, 5),
							Util.dip2px(mContext, 20)+i*xscale, wh[1]-Util.dip2px(mContext, 15), paint2);
				}

			} catch (Exception e) {

			}

		}


	
}

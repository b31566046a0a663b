/*
 * Lays out a chart screen of two zoom views, two line views inside relative layouts and a date
 * strip, all sized from the X and Y values given to setData. setData must run before the view is
 * created, because onCreateView calls findView and then initPaintQS, which derive the row unit and
 * the column width from X and Y and pass the lists and handlers on to the child views. Five
 * buttons act as a one-of-five selector: a click disables that button, stores index 1 to 5 and
 * reloads the lower line view with it. mHandler is passed to the child views and, by message code,
 * rebuilds the panels, pushes one value to all four child views, redraws a line view or hides a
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

public class FragmentChartQstBase extends Fragment{
	private Context mContext=null;
	private View mBaseView=null;		
	public static List<Integer> mList_fdayVcd=new ArrayList<Integer>();
	public static List<Integer> mList_dayVcd=new ArrayList<Integer>();
	public int[] skewing={100,60};//曲线偏移量
	/**
	 * Width and height in pixels from setData; X sets every panel's width and Y sets the row unit
	 * yacr.
	 */
	public float Y=0,X=0; 
	/**
	 * Row unit: panels are 1 or 8 units high. If Y is 400 and dip2px returns 20 for 10dp, yacr is
	 * (400-20)/19 = 20, so an 8-unit panel is 160 px high.
	 */
	public float yacr=0;	
	private EditBaseView mEditBaseViewACT=null;
	private ECGeditLineqs mECGeditLine2=null;	
	private ECGeditLineqs mECGeditLine1=null;
	private ECGeditZoomqs mECGeditZoom1=null;	
	private ECGeditZoomqs mECGeditZoom2=null;
	private RelativeLayout relativeLayout1 = null;
	private RelativeLayout relativeLayout2 = null;
	private Button rr=null,pr=null,qt=null,qtc=null,qrs=null;	
	private List<QSTModel> mList_QSTModel=null;
	private List<QSTModel> mList_ACTModel=null;
	private int mInt_Month=1;//数据左长
	private int mInt_RectXoff=0;
	/**
	 * Margin step in dp: 7 steps (35dp) are taken off X for the plot width, the axis sits 4 steps
	 * (20dp) from the left and the grid stops 3 steps (15dp) from the right.
	 */
	private int mInt_RectYoff=5;//与下对应
	/**
	 * Width of one of the ten grid columns.
	 */
	private float mFLoat_spac=0;
	
	public Handler mACT_Hand,mFGM_Hand;
	
	//绘图变量	
	private int mInt_BTindex=0;
	private float mInt_x=0;
	private int mInt_MonthMax=1;
	private Bitmap mBackgrounpbtm;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {		
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			ArrayList list =new ArrayList();
			// The "value" list may be null; only case 1 reads it, and it checks for null before
			// taking element 0 as an Integer.
			list = bundle.getParcelableArrayList("value");				
			switch (msg.what) {
				case 0://刷新初始试图				
					// Re-running initPaintQS looks the child views up again and resizes them from
					// the current X, Y and lists.
					initPaintQS();
					break;						
				case 1://刷新ActMap				
					if(list!=null){						
						mECGeditZoom1.setData((Integer) list.get(0));
						mECGeditZoom2.setData((Integer) list.get(0));
						
						mECGeditLine1.setData((Integer) list.get(0));
						mECGeditLine2.setData((Integer) list.get(0));
					}
					break;
				case 2://ECGeditLine线程逻辑计
					mECGeditLine1.setinvalidate();
					break;
				case 3://ECGeditLine刷新
					mECGeditLine2.setinvalidate();
					break;
				case 7:
					IsBoolean.disShowProgress(); 
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// dip2px needs the context, so it is set before findView and initPaintQS run.
		mContext=getActivity();
		mBaseView=inflater.inflate(R.layout.act_fragment_qstbase, null);
		// Any exception during lookup or layout is printed, and the inflated view is still
		// returned.
		try{		
			findView();
			initPaintQS();				
		}catch (Exception e){
			e.printStackTrace();
				System.out.println("mData is null");
		}		
		return mBaseView;
	}
	//设置按钮状态
	private void SetEnabled (View bt) {				
		rr.setEnabled(true);
		pr.setEnabled(true);
		qt.setEnabled(true);
		qtc.setEnabled(true);
		qrs.setEnabled(true);
		bt.setEnabled(false);
	}
	//加载页面
	@SuppressLint("ResourceAsColor") 
	private void findView() {							
		rr=(Button) mBaseView.findViewById(R.id.rr);
		pr=(Button) mBaseView.findViewById(R.id.pr);
		qt=(Button) mBaseView.findViewById(R.id.qt);
		qtc=(Button) mBaseView.findViewById(R.id.qtc);
		qrs=(Button) mBaseView.findViewById(R.id.qrs);
		// Sets the starting selection before initPaintQS reads mInt_BTindex.
		SetEnabled(rr);
		mInt_BTindex=1;
		
		//设置按钮状态
		rr.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				SetEnabled(rr);
				mInt_BTindex =1;
				// Each button sends its index through setIntiData, which reloads only the lower
				// line view.
				setIntiData(mInt_BTindex);
			}
		});
		pr.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				SetEnabled(pr);				
				mInt_BTindex=2;
				setIntiData(mInt_BTindex);
			}
		});
		qt.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {				
				SetEnabled(qt);
				mInt_BTindex=3;
				setIntiData(mInt_BTindex);
			}
		});
		qtc.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {				
				SetEnabled(qtc);
				mInt_BTindex=4;
				setIntiData(mInt_BTindex);
			}
		});
		qrs.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {			
				SetEnabled(qrs);
				mInt_BTindex=5;
				setIntiData(mInt_BTindex);
			}
		});	
		relativeLayout1 = (RelativeLayout)mBaseView.findViewById(R.id.relativeLayoute1);// 区域1					
		relativeLayout2 = (RelativeLayout)mBaseView.findViewById(R.id.relativeLayoute2);// 区域2		
	}


	
//绘图場所	
	private void initPaintQS(){	
		mECGeditLine1=(ECGeditLineqs) mBaseView.findViewById(R.id.ECGeditLine1);
		mECGeditLine2=(ECGeditLineqs) mBaseView.findViewById(R.id.ECGeditLine2);		
		mECGeditZoom1=(ECGeditZoomqs) mBaseView.findViewById(R.id.ECGeditZoom1);
		mECGeditZoom2=(ECGeditZoomqs) mBaseView.findViewById(R.id.ECGeditZoom2);		
		mEditBaseViewACT=(EditBaseView) mBaseView.findViewById(R.id.EditBaseView);		
		// Leaves 10dp of Y free and splits the rest into 19 rows.
		yacr =(Y-Util.dip2px(mContext, 10))/19;//Y轴单位值	
		// Example: with X at 720 and dip2px returning 70 for 35dp, each column is (720-70)/10 = 65
		// px.
		mFLoat_spac=(X-Util.dip2px(mContext, 7*mInt_RectYoff))/(float)10;//x轴一格有多长	
		// Each zoom view first gets only the column width; its lists and handler come later in
		// this method.
		mECGeditZoom1.setData(null,mFLoat_spac);
		mECGeditZoom2.setData(null,mFLoat_spac);
		setWH(1,getResources().getColor(R.color.white),getResources().getColor(R.color.devide_line1),getResources().getColor(R.color.devide_line1),mECGeditZoom1,false);//缩放图		
		mECGeditZoom1.setData(mList_QSTModel,mList_ACTModel, mHandler,true,mInt_MonthMax);		
		setWH(8,getResources().getColor(R.color.white),getResources().getColor(R.color.redbase2),getResources().getColor(R.color.redbase1),relativeLayout1,true);//实时图
		setWH1(8,mECGeditLine1);
		// The upper line view gets the plot width, X minus 35dp, the row unit and the month range.
		mECGeditLine1.setData(0,relativeLayout1,mList_QSTModel,mHandler,X-Util.dip2px(mContext, 7*mInt_RectYoff),yacr,mInt_MonthMax,mFGM_Hand);			
		setWH1(8,mECGeditLine2);
		setWH(8,getResources().getColor(R.color.white),getResources().getColor(R.color.redbase2),getResources().getColor(R.color.redbase1),relativeLayout2,true);//实时图	
		// The lower line view keeps the index of the disabled button, which findView starts at 1
		// with the rr button. The upper line view is always given index 0.
		mECGeditLine2.setData(mInt_BTindex,relativeLayout2,mList_QSTModel,mHandler,X-Util.dip2px(mContext, 7*mInt_RectYoff),yacr,mInt_MonthMax,mFGM_Hand);			
		setWH(1,getResources().getColor(R.color.white),getResources().getColor(R.color.devide_line1),getResources().getColor(R.color.devide_line1),mECGeditZoom2,false);//缩放图		
		mECGeditZoom2.setData(mList_QSTModel,mList_ACTModel, mHandler,false,mInt_MonthMax);		
		setWH(1,getResources().getColor(R.color.white),getResources().getColor(R.color.devide_line2),getResources().getColor(R.color.devide_line2),mEditBaseViewACT,false);//日期
	}
	
	/**
	 * Clears the lower line view before giving it the new index, then redraws both the view and
	 * its container.
	 */
	private void setIntiData(int int1){	
		mECGeditLine2.setClear(true);
		mECGeditLine2.setData(int1,relativeLayout2,mList_QSTModel,mHandler,X-Util.dip2px(mContext, 7*mInt_RectYoff),yacr,mInt_MonthMax,mFGM_Hand);
		mECGeditLine2.invalidate();
		relativeLayout2.invalidate();
	}	
	
	/**
	 * Sets the width to X and the height to yv rows, then sets the background. The background
	 * overload uses only the view, isBitmap and bgColor1.
	 */
	private void setWH(int yv,int bg,int bgColor1,int bgColor2,View mView,boolean isBitmap){
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width=(int) X;
		lp.height=(int) (yacr*yv);
		mView.setLayoutParams(lp);
		initPaintQS(mView,lp.width,lp.height,yacr,bg,bgColor1,bgColor2,isBitmap);
		
	}
	private void setWH1(int yv,View mView){
		ViewGroup.LayoutParams lp = mView.getLayoutParams();
		lp.width=(int) X;
		lp.height=(int) (yacr*yv);
		mView.setLayoutParams(lp);
	}
	
	//view,宽，高，尺寸，背景色，指示色,底色
	@SuppressWarnings("deprecation")
	private void initPaintQS(View v,int w,int h,float jdyv,int Color,int ColorPinseis,int ColorLin,boolean Bitmapvs){		
		try{
			// True gives the bitmap from setData as the background; false gives a flat colour. Any
			// exception here is ignored.
			if(Bitmapvs==true){
				BitmapDrawable mDrawable = new BitmapDrawable(mBackgrounpbtm);
				v.setBackgroundDrawable(mDrawable);
			}else{
				v.setBackgroundColor(ColorPinseis);
			}
		}catch (Exception e) {						 }	
	}	
	/**
	 * Draws a vertical axis at 20dp from 5dp down to h-5dp, a bottom axis from 20dp to w-15dp, a
	 * mid-height line, and nine inner column lines.
	 */
	private void drawGrid(Canvas canvas, int ct,int w,int h) {		
		Paint mPaint = new Paint();		 
		mPaint.setStyle(Paint.Style.FILL);        	
    	mPaint.setColor(ct);  
		mPaint.setStrokeWidth(2);
		//绘纵坐标	
		canvas.drawLine(Util.dip2px(mContext, 4*mInt_RectYoff),Util.dip2px(mContext, mInt_RectYoff) 
				, Util.dip2px(mContext, 4*mInt_RectYoff), h-Util.dip2px(mContext, mInt_RectYoff), mPaint);		
		//绘横坐标
		mPaint.setStrokeWidth(3);			
		canvas.drawLine(Util.dip2px(mContext, 4*mInt_RectYoff),h-Util.dip2px(mContext, mInt_RectYoff) 
				, w-Util.dip2px(mContext, 3*mInt_RectYoff), h-Util.dip2px(mContext, mInt_RectYoff), mPaint);
		
		//绘表格--------------
		Paint mPaint1 = new Paint();		 
		mPaint1.setStyle(Paint.Style.FILL);        	
    	mPaint1.setColor(getResources().getColor(R.color.white3)); 
    	
		mPaint1.setStrokeWidth(2);
		mPaint.setStrokeWidth(1);		
		canvas.drawLine(Util.dip2px(mContext, 4*mInt_RectYoff),h/2
				, w-Util.dip2px(mContext, 3*mInt_RectYoff), h/2, mPaint1);
		// Nine lines make ten columns; with a column width of 65, the first line is 65 px right of
		// the axis.
		for(int i=0;i<9;i++) {
			canvas.drawLine(Util.dip2px(mContext, 4*mInt_RectYoff)+mFLoat_spac*(i+1),Util.dip2px(mContext, mInt_RectYoff) 
					, Util.dip2px(mContext, 4*mInt_RectYoff)+mFLoat_spac*(i+1), h-Util.dip2px(mContext, mInt_RectYoff), mPaint1);
			// Set on every pass to a third of the column width.
			mInt_x=mFLoat_spac/3;
		}
	}
	
	/**
	 * Sets the margins, then makes the size match them. Example: l=10, t=20, r=110, b=70 gives a
	 * 100 by 50 view. The cast fails unless the view sits in a RelativeLayout, and that exception
	 * is caught.
	 */
	private void setViewWZ(int l,int t ,int r,int b,View Veiw){
		
		try{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Veiw.getLayoutParams();
			params.setMargins(l, t, r, b);
			Veiw.requestLayout();
			ViewGroup.LayoutParams lp = Veiw.getLayoutParams();
			lp.width=r-l;
			lp.height=b-t;
			Veiw.setLayoutParams(lp);
			System.out.println("l:"+l+" t:"+t+" r:"+r+" b:"+b);
		}catch(Exception ex){
			ex.getMessage();
		}
		
		
		
	}
	
	public void InitFragment(int y,int x){}	
	/**
	 * Stores references to the lists, handlers and bitmap without copying them. months becomes the
	 * range passed to every chart view, and the values take effect only when initPaintQS next
	 * runs.
	 */
	public void setData(List<QSTModel> mList_QSTModel,List<QSTModel> mList_ACTModel,Handler mACT_Hand,float x,float y,int months,Handler mFGM_Hand,Bitmap btm) {	

		this.mList_QSTModel =mList_QSTModel ;
		this.mList_ACTModel =mList_ACTModel ;
		this.mACT_Hand=mACT_Hand;	
		this.mFGM_Hand=mFGM_Hand;
		this.X=x;this.Y=y;
		mInt_MonthMax=months;//范围
		mBackgrounpbtm=btm;
		
	}
	private void init(int y,int x){}
	
}

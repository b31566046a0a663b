/*
 * Draws a square scatter plot of value pairs taken from the first QSTModel's RRS lists, and each
 * dot's alpha and colour deepen with how often that exact pair occurs in the selected month
 * window. Each onDraw runs getMax, which merges the window's entries, groups them by first column
 * and counts equal second columns through getRRSavr into {x, y, count} rows in mList_data;
 * onDrawLine and onDrawText then paint those rows and the axis labels. setData must be called
 * before drawing so the model list, handler and plot size exist. Fast horizontal swipes move the
 * month offset, report it to the handler and redraw.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.data.ECGeditModel;
import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.eltetec.ActChartQST;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ECGEDITLINES个性化编辑的面板
 * */
public class ECGeditLinesd extends View {

	private Canvas mCanvas;
	protected static int SINGDOWM = 1; //单指状态
	protected static int MUTILDOWM = 2; //两指状态
	protected static int NORMAL = 0;  //初始状态
	protected int touchState;  //当前触摸状态
	protected float oldX0, oldX1,oldY0,oldY1;
	protected float xGap = 0, yGap = 0;  //两手指x.y坐坐标之差
	protected ECGeditModel mECGeditModel = new ECGeditModel();
	
	private RelativeLayout relativelayout;// 有效区域对象
	
	private List<QSTModel> mList_QSTModel;

	private float mFloat_Y;
	private float mFloat_X;

	/**
	 * Axis maximum in data units; setXMax sets both axes to the same value, and a zero value makes
	 * both drawing methods skip their work.
	 */
	private int mInt_MaxY = 2000;
	private int mInt_MaxX = 2000;
	private int mInt_RectYoff = 5; //text的值离Y轴的距离

	private float startx = 0;
	private float startxold = 0;
	private float starty = 0;
	private int mInt_qrsIndex  =0; 
	
	private int mInt_XMoveoffset = 0;
	private float mInt_x = 0;
	private float mInt_y = 0;

	private int mInt_XLengthMax  = 30;
	private int mInt_viewMax = 0;
	/**
	 * The window covers Rrsl indices mInt_MonthMove through mInt_MonthMove+mInt_MonthNum-1.
	 */
	private int mInt_MonthNum = 1; //当前y峰值算曲线的月份范围(30一页)
	private int mInt_MonthMove = 0; //当前y峰值算曲线的月份偏移(30一页)
	
	int[] mInt_x2000 = new int[4];
	/**
	 * Rows of {x, y, count}, rebuilt by getMax on each draw.
	 */
	List<int[]> mList_data = new ArrayList<int[]>();
	/**
	 * Raw entries merged from the window's RRS lists before grouping.
	 */
	List<int[]> mList_datacomp = new ArrayList<int[]>();
	/**
	 * Column the shared comparator compares; each caller sets it just before its sort, so changing
	 * the order of those steps changes the sort key.
	 */
	private int mInt_Comindex = 0;
	/**
	 * Orders int[] rows ascending by column mInt_Comindex.
	 */
	Comparator comp = new Comparator() {
		public int compare(Object Dest, Object Src) {
			int[] mInt_Dest = (int[]) Dest;
			int[] mInt_Src = (int[]) Src;
			if (mInt_Dest[mInt_Comindex] < mInt_Src[mInt_Comindex]) {
				return -1;
			} else if (mInt_Dest[mInt_Comindex] == mInt_Src[mInt_Comindex]) {
				return 0;
			} else if (mInt_Dest[mInt_Comindex] > mInt_Src[mInt_Comindex]) {
				return 1;
			}
			return 0;
		}
	};
	
	/**
	 * Receives message 7 after points are drawn, and message 1 or 2 with the new offset after a
	 * swipe.
	 */
	public Handler mACT_Hand; //与主界面交互
	private long mStartTime = 0;
	private long mEndTime = 0;
	private float mStartTimexGap = 0;
	private float mEndTimexGap = 0;
	/**
	 * Time of the last accepted page change, used for the 500 ms gap between changes.
	 */
	private long mLong_timeS = 0;
	
	private boolean mBool_inva = false; //true时断开和qeqstinterval的连接
	
	// 構造函數
	public ECGeditLinesd(Context context) {
		super(context);
		this.mContext =context;
	}

	public ECGeditLinesd(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext =context;
	}

	public ECGeditLinesd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext =context;
	}
	/**
	 * ECGEDITLINES个性化编辑的绘制
	 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			mBool_inva = false;
			// With mInt_RectYoff at 5 this gives a 20 dp left margin and a 50 dp top margin for
			// the plot origin.
			startx = Util.dip2px(mContext, (float)(mInt_RectYoff*4)); //text的值离Y轴的距离下移
			starty = Util.dip2px(mContext, (float)(mInt_RectYoff*10)); //x轴下移

			mCanvas = canvas;
			getMax(); //计算显示的月份内的点数据
			onDrawLine(canvas); //绘制点
			onDrawText(canvas);
		} catch (Exception e) {
			// Any exception in drawing, for example an empty mList_data in onDrawLine, is passed
			// to IsBoolean.ontry with this prefix instead of propagating.
			IsBoolean.ontry("ECGeditLine:" + e.getMessage());
		}
	}

	/**
	 *  绘制点，颜色按出现次数深浅
	 * */
	protected void onDrawLine(Canvas canvas) {
		if(mInt_MaxY!=0&&mInt_MaxX!=0)
		{
			// Ascending by count, so the last row holds the maximum and the most frequent dots are
			// drawn last, on top.
			mInt_Comindex = 2; //按照次数排序
			Collections.sort(mList_data, comp);
			Paint paint = new Paint();
			int mInt_Max =mList_data.get(mList_data.size()-1)[2]; //最大次数
			
			float mFloat_Xf = mFloat_X/mInt_MaxX; //x轴换算的n毫秒占像素的比例
			// Example: max count 5 gives 25.0, so a count-5 dot gets alpha 250, red 0, blue 0, and
			// a count-1 dot gets alpha 150, red 100, blue 100; green stays 255.
			float mFloat_Yf = 125.0f/(mInt_Max); //颜色换算的n次所占的比例
			for(int i=0;i<mList_data.size();i++)
			{
				paint.setARGB(125+(int)mFloat_Yf*mList_data.get(i)[2], 125-(int)mFloat_Yf*mList_data.get(i)[2], 255, 125-(int)mFloat_Yf*mList_data.get(i)[2]);
				// Data values are scaled by 10 and y is flipped so larger values sit higher; with
				// mFloat_X 400 and mInt_MaxX 2000 the scale is 0.2, so x 50 lands 99 px right of
				// startx, y 50 lands 299 px below starty, radius 2 px.
				canvas.drawCircle(startx + (float)(10*mList_data.get(i)[0])*mFloat_Xf-5*mFloat_Xf, starty +(float)(mInt_MaxX-10*mList_data.get(i)[1])*mFloat_Xf-5*mFloat_Xf, 10*mFloat_Xf, paint);
			}
			Util.SetHandMessage(mACT_Hand, 7, "");
		}
	}
	/**
	 *  绘制text
	 * */
	protected void onDrawText(Canvas canvas) {
		if(mInt_MaxY!=0&&mInt_MaxX!=0)
		{
			/** 绘制参数string */
			// paint
			Paint textPaint = new Paint();
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(getResources().getColor(R.color.white));
			textPaint.setStrokeWidth(2);
			textPaint.setTextSize(Util.dip2px(mContext, 7));
			// mFloat_X is used for the vertical offsets too, keeping the plot square; MaxY sits at
			// the top, MaxY/2 half the plot height below, and the x labels sit under the bottom
			// edge at half and full width.
			canvas.drawText(String.valueOf(mInt_MaxY),startx -Util.dip2px(mContext, 18), starty + Util.dip2px(mContext, 4), textPaint);
			canvas.drawText(String.valueOf(mInt_MaxY/2),startx -Util.dip2px(mContext, 18), starty + Util.dip2px(mContext, 4)+mFloat_X/2, textPaint);
			canvas.drawText(String.valueOf(mInt_MaxX/2),startx-Util.dip2px(mContext, 11) + mFloat_X/2, starty + Util.dip2px(mContext, 11)+mFloat_X, textPaint);
			canvas.drawText(String.valueOf(mInt_MaxX),startx-Util.dip2px(mContext, 11) + mFloat_X, starty + Util.dip2px(mContext, 11)+mFloat_X, textPaint);
		}
	}
	/**
	 * 返回y峰值
	 * */
	public int getViewMax()
	{
		return mInt_viewMax;
	}
	
	/**
	 * 收集显示的月份内的数据并按值统计
	 * */
	private void getMax() {
		try{
			// If the first model has no RRS entries, mList_data is not cleared and the previous
			// rows are drawn again.
			if(mList_QSTModel.get(0).getRrsl()!=null&&mList_QSTModel.get(0).getRrsl().size()>0)
			{
				mList_data.clear();
				mList_datacomp.clear();
				// Indices past the end of the list are skipped by the check below, so a window
				// reaching beyond the data just yields fewer entries.
				for(int i=0+mInt_MonthMove;i<mInt_MonthNum+mInt_MonthMove;i++)
				{
					if(i<mList_QSTModel.get(0).getRrsl().size())
					{
						for(int j=0;j<((ActChartQST.RRS) mList_QSTModel.get(0).getRrsl().get(i)).getList().size();j++)
						{
							mList_datacomp.add(((ActChartQST.RRS) mList_QSTModel.get(0).getRrsl().get(i)).getList().get(j));
						}
					}
				}
				mInt_Comindex = 0;
				// Sorting by x makes equal x values contiguous so they can be grouped in one pass.
				Collections.sort(mList_datacomp, comp);
				List<int[]> mList_datacomptmp = new ArrayList<int[]>();
				// An empty window makes this get(0) throw; the empty catch below leaves mList_data
				// cleared.
				mList_datacomptmp.add(mList_datacomp.get(0));
				for(int i=1;i<mList_datacomp.size();i++ )
				{
					if(mList_datacomp.get(i-1)[0]==mList_datacomp.get(i)[0])
					{
						mList_datacomptmp.add(mList_datacomp.get(i));
					}else{
						// A change of x closes the group; getRRSavr sorts it in place before it is
						// cleared for the next x.
						getRRSavr(mList_datacomptmp);
						mList_datacomptmp.clear();
						mList_datacomptmp.add(mList_datacomp.get(i));
					}
				}
				// Flushes the final group, which the loop never closes.
				getRRSavr(mList_datacomptmp);
			}
		}catch (Exception e) {
		}
	}
	
	private Context mContext =null;
	/**
	 * 统计同一x值下各y值出现的次数
	 * */
	private void getRRSavr(List<int[]> mList_QSTModeltmp)
	{
		if(mList_QSTModeltmp==null||mList_QSTModeltmp.size()==0)
		{
			return;
		}
		// Example: {5,3},{5,7},{5,3} sorts to {5,3},{5,3},{5,7} and yields rows {5,3,2} and
		// {5,7,1}.
		mInt_Comindex = 1;
		Collections.sort(mList_QSTModeltmp, comp);
		if(mList_QSTModeltmp.size()>1)
		{
			int mInt_num = 1;
			for(int i=1;i<mList_QSTModeltmp.size();i++)
			{
				if(mList_QSTModeltmp.get(i-1)[1]==mList_QSTModeltmp.get(i)[1])
				{
					mInt_num++;
				}
				else{
					mList_data.add(new int[] {mList_QSTModeltmp.get(i-1)[0],mList_QSTModeltmp.get(i-1)[1],mInt_num});
					mInt_num = 1;
				}
			}
			// The last run is never closed inside the loop, so it is added here with its running
			// count.
			int mInt_last = mList_QSTModeltmp.size()-1;
			mList_data.add(new int[] {mList_QSTModeltmp.get(mInt_last)[0],mList_QSTModeltmp.get(mInt_last)[1],mInt_num});
		}else{
			mList_data.add(new int[] {mList_QSTModeltmp.get(0)[0],mList_QSTModeltmp.get(0)[1],1});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits so multi-touch actions match the cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: //单手指
				mStartTime = System.currentTimeMillis();
				touchState = SINGDOWM;
				oldX0 = mStartTimexGap = event.getX();
				oldY0 = event.getY();
				return true;
				
			case MotionEvent.ACTION_UP:
			// Each move event re-checks the swipe, so a page change can fire during the gesture,
			// not only when the finger lifts.
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_POINTER_UP:
				mEndTimexGap = event.getX();
				mEndTime = System.currentTimeMillis();
				StartSlide();
				return true;
			// A second finger is consumed but does not start a gesture.
			case MotionEvent.ACTION_POINTER_DOWN:
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/**
	 *  判断是否为左右滑动，并开始滚动
	 * */
	private void StartSlide()
	{
		// A page change needs at most 100 ms since the down event and more than 80 px of
		// horizontal travel.
		if(mEndTime-mStartTime<100&&Math.abs(mStartTimexGap - mEndTimexGap)>80)
		{
			if((Math.abs(mLong_timeS-System.currentTimeMillis())>500))
			{
				mLong_timeS = System.currentTimeMillis();
				// A finger moving left advances to the next month window.
				if(mStartTimexGap - mEndTimexGap>0)
				{
					mInt_MonthMove ++;
				}else{
					mInt_MonthMove --;
				}
				// Example: with 5 entries and mInt_MonthNum 1, an offset of 4 is clamped to 5-1 =
				// 4, the last window.
				if(mInt_MonthMove<0)
				{
					mInt_MonthMove = 0;
				}else if(mInt_MonthMove+mInt_MonthNum>mList_QSTModel.get(0).getRrsl().size()-1)
				{
					mInt_MonthMove = mList_QSTModel.get(0).getRrsl().size()-mInt_MonthNum;
					if(mInt_MonthMove<0)
					{
						mInt_MonthMove = 0;
					}
				}
				System.out.println("mInt_MonthMove="+mInt_MonthMove);
				// Message 1 for type 0, otherwise message 2, each carrying the new offset.
				if(mInt_qrsIndex==0)
				{
					Util.SetHandMessage(mACT_Hand, 1, mInt_MonthMove);
				}else{
					Util.SetHandMessage(mACT_Hand, 2, mInt_MonthMove);
				}
				setinvalidate();
			}
		}
	}
	/**
	 * 是否清楚View并断开与qeqstinterval的连接
	 * */
	public void setClear(boolean mbool) {
		mBool_inva = mbool;
		// Resetting the type makes later swipes send message 1.
		mInt_qrsIndex = 0;
	}
	/**
	 * 初始化或第一次赋值
	 * */
	public void setData(int type, RelativeLayout relativelayout, List<QSTModel> list_QSTModel, 
			Handler mAct_hand, float floatx, float floaty, int mInt_MonthNum0) {
		mFloat_Y = floaty;
		mFloat_X = floatx;
		mACT_Hand = mAct_hand;
		mList_QSTModel = list_QSTModel;
		this.relativelayout = relativelayout;
		mInt_qrsIndex = type;
		mInt_MonthNum = mInt_MonthNum0;
		setstaticzf();
	}

	/**
	 * 设置曲线月份尺度
	 * */
	public void setMonthMax(int mInt_MonthNum) {
		// The offset resets to 0 so the new window starts at the first entry.
		mInt_MonthMove = 0;
		this.mInt_MonthNum = mInt_MonthNum;
		setinvalidate();
	}
	/**
	 * 设置曲线月份起始点
	 * */
	public void setData(int mInt_monthOffset) {
		// The offset is not clamped here, unlike in StartSlide.
		mInt_MonthMove = mInt_monthOffset;
		setinvalidate();
	}
	/**
	 * 设置当前xy最大值
	 * */
	public void setXMax(int mInt_viewMaxx) {
		mInt_MaxY = mInt_viewMaxx;
		mInt_MaxX = mInt_viewMaxx;
		setinvalidate();
	}
	/**
	 * 刷新
	 * */
	public void setinvalidate() {
		invalidate();
	}
	
	/**
	 * Nineteen labels, each a measurement name followed by the sdgraph string, filled by
	 * setstaticzf.
	 */
	private String[] mSrc_ListHR = new String[19];
	private void setstaticzf() {
		mSrc_ListHR[0] = "HR" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[1] = "RR" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[2] = "PR" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[3] = "QT" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[4] = "QTC" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[5] = "QRS" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[6] = "I" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[7] = "II" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[8] = "V1" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[9] = "V2" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[10] = "V4" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[11] = "V6" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[12] = "SDNN" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[13] = "RMSSD" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[14] = "PSI" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[15] = "VLF" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[16] = "LF" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[17] = "HF" + getResources().getString(R.string.sdgraph);
		mSrc_ListHR[18] = "HFNU" + getResources().getString(R.string.sdgraph);
	}
}

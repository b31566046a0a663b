/*
 * Draws a scrollable trend chart of one ECG measurement over a window of days, and turns taps and
 * horizontal drags into handler messages. setData must run first: it supplies the record list,
 * drawing-area sizes, handlers and the measurement index. onDraw then finds a rounded maximum,
 * places each record in the window by its day distance from the window's start date, and draws
 * three values per record as squares joined into a filled band. Drags move mInt_XMoveoffset
 * through FragmentChartQstBase.mList_dayVcd and report it on mFGM_Hand. Taps near a drawn point
 * send that point's record time, URL and value on mACT_Hand.
 */
package com.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.data.ECGeditModel;
import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.eltetec.FragmentChartQstBase;
import com.jalsanor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName:  ECGeditLineqs
 * @Description: 趋势自定义view
 */
public class ECGeditLineqs extends View{
	/** mECGeditModel  model*/
	protected ECGeditModel mECGeditModel = new ECGeditModel();
	public Handler mACT_Hand;
	/**
	 * Touch states; onTouchEvent only ever sets touchState to SINGDOWM, on ACTION_DOWN.
	 */
	protected static int  NORMAL=0,SINGDOWM=1,MUTILDOWM=2;
	/** touchState 滑动标志位*/
	protected int touchState;
	private int mInt_BTindex ;
	protected float oldX1 ;
	protected float oldX0 ;
	/** xGap 相邻两个坐标X的偏移量*/
	protected float xGap = 0;
	protected float oldY0 ;
	protected float oldY1 ;
	protected float yGap = 0;
	public Handler mFGM_Hand;
	private Canvas mCanvas;
    private RelativeLayout relativelayout;
    private int mInt_Max=0;
	private int mInt_RectYoff=5;
	private Context mContext;
	private float mFloat_X,mFloat_Y;
	/** mInt_qrsIndex qrs   hr   rr   pr qt  qtc  qrs差异化索引*/
	private int mInt_qrsIndex;
	/**
	 * startx is a 20dp left margin for the axis labels, startxx a 15dp right margin, starty a 5dp
	 * top offset; startxold adds up small drag distances until they reach one day's width.
	 */
	private float startx=0,startxx=0,startxold=0, starty=0;
	/**
	 * mInt_XMoveoffset indexes mList_dayVcd at the window's start; the window spans
	 * mInt_XLengthMax*mInt_MonthMax entries, 30 per month.
	 */
	private int mInt_XMoveoffset=0,mInt_XLengthMax=30,mInt_viewMax=0;
	/** mList_QSTModel  定时记录qst  list数据*/
	private List<QSTModel> mList_QSTModel;
	/** mInt_x X轴刻度*/
	private float mInt_x = 0,mInt_y = 0;
	private int mInt_MonthMax=1;//默认一个月
	private boolean mBool_inva=false;//是否进入清屏
	/**
	 * End points of each record's third value, kept in drawing order so the band outline can be
	 * closed by walking them backwards.
	 */
	List<float[]> mList_LineToxy = new ArrayList<float[]>();
	/**
	 * Every drawn point as {x, y, record index}, added three per record in value order 0,1,2;
	 * onTouchEvent relies on this grouping.
	 */
	List<float[]> mList_DownToxy = new ArrayList<float[]>();
	
	/** mSrc_ListHR 各指标标题*/
	private String[] mSrc_ListHR = new String[19];
	public ECGeditLineqs(Context context) {
		super(context);
		mContext=context;
	}

	public ECGeditLineqs(Context context, AttributeSet set) {
		super(context, set);
		mContext=context;
	}

	public ECGeditLineqs(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		mContext=context;
	}
	
	/**
	 * Orders Integers by int value: negative, zero or positive.
	 */
	Comparator comp = new Comparator() {   
		public int compare(Object o1, Object o2) {   
			Integer  i1 = (Integer)o1;   
			Integer  i2 = (Integer)o2;   
			if ((int)i1 < (int)i2) {   
				return -1;   
			}else if (o1 == o2) {   
				return 0;   
			}else if ((int)i1>(int)i2) {   
				return 1;   
			}else {   
				return 0;   
			}   
		}   
	};
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Any exception during drawing, such as an empty record list or setData not yet called, is
		// caught and its message passed to IsBoolean.ontry, so the frame is left partly drawn.
		try {
			mBool_inva=false;
			// Margins are recomputed from dp on every draw so they follow the current display
			// density.
			startx=Util.dip2px(mContext, mInt_RectYoff*4);
			startxx=Util.dip2px(mContext, mInt_RectYoff*3);
			starty=Util.dip2px(mContext, mInt_RectYoff);
			mCanvas=canvas;
			// getMax must run before drawing, because mInt_Max sets the vertical scale and a value
			// of 0 skips both drawing methods.
			getMax();
			onDrawLine(canvas,0);
			onDrawText(canvas);
		} catch (Exception e) {
			IsBoolean.ontry("ECGeditLine:"+e.getMessage());
		}
	}
	
	/** 
	 * @Title: onDrawLine 
	 * @Description: 绘制折线
	 * @param canvas 画布
	 */
	protected void onDrawLine(Canvas canvas,int ii) {
		if (mInt_Max!=0) {
			mList_LineToxy.clear();
			mList_DownToxy.clear();
			Paint mPaint=new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			int color= getResources().getColor(R.color.white);  
			mPaint.setColor(color);
			mPaint.setStrokeWidth(2);
			mPaint.setTextSize(Util.dip2px(mContext, 7));
			canvas.drawText(String.valueOf(mInt_Max), startx-50, starty+10, mPaint);
			canvas.drawText(String.valueOf(mInt_Max/2), startx-50, mFloat_Y*4+starty+10, mPaint);
			Path path=new Path();
			int  mInt_M=mInt_XLengthMax*mInt_MonthMax;
			int S=0;
			// Horizontal spacing per day. With mFloat_X=1115 and one month (30 days):
			// 1115/30/11.15*10 ≈ 33.3 px.
			mInt_x = (float) (mFloat_X/mInt_M/11.15*10);
			// The plot is 8*mFloat_Y tall, so this is pixels per unit; with mFloat_Y=50 and
			// mInt_Max=200 it is 2 px per unit.
			mInt_y = mFloat_Y*8/mInt_Max;
			boolean b=true;
				for (int i = 0; i < mList_QSTModel.size(); i++) {
					// Packs the record date as yyyymmdd, for example 2024-03-05 → 20240305, so it
					// compares directly with mList_dayVcd entries.
					int key=Integer.valueOf(mList_QSTModel.get(i).getTm().getMonth())*100+Integer.valueOf(mList_QSTModel.get(i).getTm().getDay())+Integer.valueOf(mList_QSTModel.get(i).getTm().getYear())*10000;
					int min=FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset);
					int max=mInt_XMoveoffset+mInt_M>FragmentChartQstBase.mList_dayVcd.size()-1?FragmentChartQstBase.mList_dayVcd.get(FragmentChartQstBase.mList_dayVcd.size()-1):FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset+mInt_M);
					// A record is drawn only if its key lies between the entry at offset+span and
					// the entry at the offset; the upper index is capped at the list's last entry.
					if (key>=max && key<=min) {
						// S is the number of days from the record's date to the window's start
						// date (see getSumDad).
						S=getSumDad(Integer.valueOf(mList_QSTModel.get(i).getTm().getYear()), Integer.valueOf(mList_QSTModel.get(i).getTm().getMonth()),
								Integer.valueOf(mList_QSTModel.get(i).getTm().getDay()), FragmentChartQstBase.mList_dayVcd.get(mInt_XMoveoffset+0));
						System.out.println(" sum  = "+S);
						// Each day of distance moves the point one mInt_x to the left of the right
						// margin, so S=0 sits at mFloat_X-startxx.
						float mFloat_DrawStah=mFloat_X-startxx-mInt_x*S;
						
						float X=0,Y=0;
						// All three values of a record share one x and differ only in height.
						for (int j = 0; j < 3; j++) {
							float x = mFloat_DrawStah;
							float y = starty+(mInt_Max-getIJ(mInt_qrsIndex, i, j))*mInt_y;
							mList_DownToxy.add(new float[]{x,y,i});
							newView(canvas,i, x, y,j);
							// The very first point starts the path; after that only value 0 of
							// each record extends it, forming one edge of the band.
							if (b) {
								b=false;
								path.moveTo(x, y+2);
							}else {
								if (j==0) {
									path.lineTo(x, y+2);
								}else {
									// Values 1 and 2 are joined to the previous value of the same
									// record with a vertical stroke rather than added to the path.
									canvas.drawLine(x,y,X,Y, mPaint);
								}
							}
							if (j==2) {
								mList_LineToxy.add(new float[]{x,y});
							}
							X=x;Y=y;
						}
					}
				}
			
			// Walking the stored value-2 points in reverse closes the path back along the other
			// edge, so the fill covers the area between the two lines.
			for (int j = mList_LineToxy.size()-1; j >-1; j--) {
				path.lineTo(mList_LineToxy.get(j)[0],mList_LineToxy.get(j)[1]-2);
			}
			getPath(canvas, path);
			// For measurement indexes above 0, code 7 is sent on mFGM_Hand after each draw.
			if (mInt_qrsIndex>0) {
				Util.SetHandMessage(mFGM_Hand, 7, "");
			}
	    	
		}
	}

	private void getPath(Canvas canvas,Path path) {
		Paint mPaintPath=new Paint();
		mPaintPath.setStyle(Paint.Style.FILL);
    	Shader mShader ;
    	// The gradient runs from the plot bottom (8*mFloat_Y) up to y=0; index 0 uses a different
    	// color pair from the other indexes.
    	if (mInt_qrsIndex==0) {
    		mShader=new LinearGradient(mFloat_Y*8, mFloat_Y*8, mFloat_Y*8, 0, new int[]{getResources().getColor(R.color.red31),getResources().getColor(R.color.red21)}, null, Shader.TileMode.REPEAT);
    	}else {
    		mShader=new LinearGradient(mFloat_Y*8, mFloat_Y*8, mFloat_Y*8, 0, new int[]{getResources().getColor(R.color.red3),getResources().getColor(R.color.red2)}, null, Shader.TileMode.REPEAT);
    	}
    	mPaintPath.setShader(mShader);
    	canvas.drawPath(path, mPaintPath);
	}

	/**
	 * Counts days between the record date (ye, mo, da) and abc, a yyyymmdd key, using getMonth321
	 * for month lengths.
	 */
	private int getSumDad(int ye, int mo, int da,int abc) {
		int sum=0;
		int yy=abc/10000;
		if (ye==yy) {
			int mq=abc%10000/100;
			int rr=Math.abs(mo-mq);
			if (rr>1) {
				sum=abc%100;
				for (int i = 1; i < rr; i++) {
					sum+=getMonth321(mq-i, ye);
				}
				sum+=getMonth321(mo, ye)-da;
			}else if(rr==1){
				// Adjacent months: the rest of month mo counted in year ye, plus the abc day;
				// getday0 turns a day of 0 into 1.
				sum=getMonth321(mo, ye)-da+getday0(abc%100);
			}else {
				// Same month: abc=20240315, record day 10 → 15-10 = 5.
				sum=abc%100-da;
			}
		}else {
			// Different years: the days left in the record's year, then the days into abc's year.
			// Record 2023-12-30, abc=20240102 → (31-30) + 2 = 3.
			if (mo==12) {
				sum=0+(getMonth321(mo, ye)-da);
			}else {
				for (int i = 12; i > mo; i--) {
					sum+=getMonth321(i, ye);
				}
				sum+=getMonth321(mo, ye)-da;
			}
			// Adds the full months of abc's year before its month, then its day, with a day of 0
			// counted as 1.
			int mq=abc%10000/100;
			if (mq==1) {
				sum+=getday0(abc%100);
			}else {
				for (int i = 1; i < mq; i++) {
					sum+=getMonth321(i, yy);
				}
				sum+=getday0(abc%100);
			}
		}
		return sum;
	}

	/**
	 * Month length: February is 29 days when ye%4==0, else 28 (getDay321(5) falls to the default);
	 * April, June, September and November are 30; all other months are 31.
	 */
	private int getMonth321(int mo,int ye) {
		int sum=0;
		if (mo==2) {
			if (ye % 4 == 0) {
				sum=getDay321(2);//闰年29天
			} else {
				sum=getDay321(5);
			}
		}else if (mo == 4 || mo == 6 || mo == 9 || mo == 11) {
			sum=getDay321(1);//30天
		} else {
			sum=getDay321(0);
		}
		return sum;
	}

	/** 
	 * @Title: onDrawText 
	 * @Description: 绘制文字
	 * @param canvas 画布
	 */
	protected void onDrawText(Canvas canvas) {
		if (mInt_Max!=0) {
			Paint mPaint=new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			int color= getResources().getColor(R.color.white31);  
			mPaint.setColor(color);
			mPaint.setStrokeWidth(2);
			mPaint.setTextSize(Util.dip2px(mContext, 15));
			// Title for the current measurement, drawn 3/8 of the way across plus 10dp and 18dp
			// down.
			canvas.drawText(mSrc_ListHR[mInt_qrsIndex], mFloat_X/8*3+Util.dip2px(mContext, 10), Util.dip2px(mContext, 18), mPaint);
		}
	}

	/** 
	 * @Title: newView 
	 * @Description:绘制数据点
	 * @param canvas 画布
	 * @param i 第i个点
	 * @param x X　坐标
	 * @param y Y 坐标
	 */
	private void newView(Canvas canvas, int i, float x, float y,int typ) {
		Paint mPaint=new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		int color= getResources().getColor(R.color.white);
		mPaint.setColor(color);
		mPaint.setStrokeWidth(1);
		// Each point is a filled 10×10 px square centred on (x, y).
		RectF mRectF_Rectf = new RectF(x-5,y-5, x+5,y+5);
        canvas.drawRect(mRectF_Rectf, mPaint);
	}

	public int getViewMax(){
		return mInt_viewMax;
	}
	
	/** 
	 * @Title: getMax 
	 * @Description: 获取当前数据最大值
	 */
	private void getMax() {
		// Uses value 2 of every record; an empty list makes listH.get(-1) throw, which onDraw
		// catches.
		List<Integer> listH=new ArrayList<Integer>();
		for (int i = 0; i < mList_QSTModel.size(); i++) {
			listH.add(getIJ(mInt_qrsIndex, i, 2));
		}
		Collections.sort(listH, comp);
		mInt_Max=listH.get(listH.size()-1);
		// Rounds up to the next multiple of 100: 137 → 200, and 200 → 300.
		mInt_Max=(mInt_Max/100+1)*100;
	}

	/** 
	 * @Title: getIJ 
	 * @Description: 根据标志位数组获取值
	 * @param mInt_type  mInt_type qrs   hr   rr   pr qt  qtc  qrs
	 * 差异化索引
	 * @param j 数据索引 
	 * @param i 点索引
	 * @return int
	 */
	private int getIJ(int mInt_type, int j,int i) {
		// Parameter j is the record index and i the value index (0–2); types 0–5 pick HR, RR, PR,
		// QT, QTC or QRS, and any other type yields 0.
		int H=0;
		switch (mInt_type) {
		case 0:
			H=mList_QSTModel.get(j).getH().getHr()[i];
			break;
		case 1:
			H=mList_QSTModel.get(j).getH().getRr()[i];
			break;
		case 2:
			H=mList_QSTModel.get(j).getH().getPr()[i];
			break;
		case 3:
			H=mList_QSTModel.get(j).getH().getQt()[i];
			break;
		case 4:
			H=mList_QSTModel.get(j).getH().getQtc()[i];
			break;
		case 5:
			H=mList_QSTModel.get(j).getH().getQrs()[i];
			break;
		}
		return H;
	}
	
	private String getQRSurl(int mInt_type, int j,int i) {
		// Same type-to-series mapping as getIJ, returning the URL array element; other types yield
		// null.
		String H=null;
		switch (mInt_type) {
		case 0:
			H=mList_QSTModel.get(j).getH().getHrurl()[i];
			break;
		case 1:
			H=mList_QSTModel.get(j).getH().getRrurl()[i];
			break;
		case 2:
			H=mList_QSTModel.get(j).getH().getPrurl()[i];
			break;
		case 3:
			H=mList_QSTModel.get(j).getH().getQturl()[i];
			break;
		case 4:
			H=mList_QSTModel.get(j).getH().getQtcurl()[i];
			break;
		case 5:
			H=mList_QSTModel.get(j).getH().getQrsurl()[i];
			break;
		}
		return H;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK)  
		{  
		// 主点按下  
		case MotionEvent.ACTION_DOWN:  
			// The press position is stored so the first ACTION_MOVE measures its drag from here.
			touchState = SINGDOWM;
			oldX0 = event.getX();  
			oldY0 = event.getY();
			if (mList_DownToxy!=null && mList_DownToxy.size()>0) {
				List<String[]> mListAct=new ArrayList<String[]>();
				for (int i = 0; i < mList_DownToxy.size(); i++) {
					// A hit is any drawn point within 20 px of the touch on both axes, so several
					// points can match one tap.
					if (Math.abs(mList_DownToxy.get(i)[0]-event.getX())<20 && Math.abs(mList_DownToxy.get(i)[1]-event.getY())<20 ) {
						System.out.println("ECGeditLine  "+"ACTION_DOWN  X:"+Math.abs(mList_DownToxy.get(i)[0]-event.getX())+"   y   "
						+Math.abs(mList_DownToxy.get(i)[1]-event.getY()));
						// Only points whose record index lies within the list send a
						// message.
						if (mList_DownToxy.get(i)[2]<mList_QSTModel.size()) {
							String url=null;
							int qrsindex=(int) mList_DownToxy.get(i)[2];
							// Points were stored three per record, so the position modulo 3 gives
							// the value index 0–2.
							int sindex=i%3;
							url=getQRSurl(mInt_qrsIndex, qrsindex, sindex);
							System.out.println("ECGeditLine  "+"ACTION_DOWN   url:"+url);
							if (url!=null && !url.equals("")) {
								// Each entry holds the record's getT() value, the URL, and a label
								// such as "HR:72" built from the two getIJ overloads.
								mListAct.add(new String[]{""+mList_QSTModel.get(qrsindex).getT(),url,getIJ(mInt_qrsIndex)+":"+getIJ(mInt_qrsIndex, qrsindex, sindex)});
							}
						}
					}
				}
				if (mListAct!=null && mListAct.size()>0) {
					// Code 5 carries every matched point together; nothing is sent when no hit has
					// a non-empty URL.
					Util.SetHandMessage(mACT_Hand, 5, mListAct);
				}
			}
			// Returning true on ACTION_DOWN makes Android deliver the rest of the gesture to this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:  
			// oldX0 is reset after every move, so xGap is the distance since the previous event,
			// not since the press.
			xGap = event.getX() - oldX0;
			if (xGap>0) {
				// A step wider than one day's spacing shifts the window by exactly one day;
				// smaller steps are collected in startxold.
				if (xGap>mInt_x) {
					mInt_XMoveoffset++;
				}else {
					// Both directions add their absolute distance to the same startxold, and the
					// accumulated direction is whatever the current step's sign is.
					startxold+=xGap;
					if (startxold>mInt_x) {
						startxold=0;
						mInt_XMoveoffset++;
					}
				}
			}else {
				if (Math.abs(xGap)>mInt_x) {
					mInt_XMoveoffset--;
				}else {
					startxold+=Math.abs(xGap);
					if (startxold>mInt_x) {
						startxold=0;
						mInt_XMoveoffset--;
					}
				}
			}
			// Upper bound first, then lower, so when the list is shorter than the window the
			// offset ends at 0. Size 40, span 30, offset 12 → 10.
			if (mInt_XLengthMax*mInt_MonthMax+mInt_XMoveoffset>FragmentChartQstBase.mList_dayVcd.size()) {
				mInt_XMoveoffset=FragmentChartQstBase.mList_dayVcd.size()-mInt_XLengthMax*mInt_MonthMax;
			}
			if (mInt_XMoveoffset<0) {
				mInt_XMoveoffset=0;
			}
			break;  
			// 主点离开  
		case MotionEvent.ACTION_UP:  
			// 副点离开  
		case MotionEvent.ACTION_POINTER_UP:  
			// Both up actions break to the shared redraw below, which also reports the final
			// offset.
			break;   
			// 副点按下  
		case MotionEvent.ACTION_POINTER_DOWN:  
			// A second finger is accepted but triggers no redraw.
			return true;
		default:
			return super.onTouchEvent(event);
		}   
		// Reports the offset on mFGM_Hand and redraws, then records X for the next move's gap.
		setinvalidate();  
		oldX0 = event.getX();  
		return true;
	}
	
	/** 
	 * @Title: setClear
	 * @Description: 清屏重绘
	 * @param bool_inva
	 */
	public void setClear(boolean bool_inva) {
		// Only stores the flag and resets the measurement to index 0; it does not request a
		// redraw.
		this.mBool_inva=bool_inva;
		mInt_qrsIndex=0;
	}
	
	/** 
	 * @Title: setData 
	 * @Description: 数据初始化 画布 手势
	 * @param qrsIndex qrs   hr   rr   pr qt  qtc  qrs差异化索引
	 * @param relativelayout RelativeLayout 布局
	 * @param mList_QSTModel mList_QSTModel  定时记录qst  list数据
	 * @param handler fragment handler
	 * @param mFloat_x mFloat_x 曲线绘制区域X
	 * @param mFloat_y  mFloat_y 曲线绘制区域Y
	 * @param months 绘制月
	 * @param act_hand 主界面handler
	 */
	public void setData(int qrsIndex,RelativeLayout relativelayout,List<QSTModel> mList_QSTModel,
			Handler handler, float mFloat_x, float mFloat_y, int months, Handler act_hand) {
		// Must be called before the first draw; onDraw and onTouchEvent read the list, sizes and
		// handlers stored here.
		this.mFloat_Y=mFloat_y;
		this.mFloat_X=mFloat_x;
		this.mACT_Hand=act_hand;
		this.mFGM_Hand=handler;
		this.mList_QSTModel=mList_QSTModel;
		this.relativelayout=relativelayout;
		this.mInt_qrsIndex=qrsIndex;
		this.mInt_MonthMax=months;
		// Titles are loaded here because onDrawText indexes mSrc_ListHR by the measurement index.
		setstaticqst();
	}
	
	public void setInt(float mInt_x){
		// onDrawLine recomputes mInt_x on every draw, so this value only affects drag steps until
		// the next draw.
		this.mInt_x=mInt_x;
	}

	/** 实时数据滑动刷新*/
	public void setData(int mInt_XMoveoffset) {
		// Unlike setinvalidate, this neither clamps the offset nor sends it on mFGM_Hand.
		this.mInt_XMoveoffset=mInt_XMoveoffset;
		invalidate();
	}
	
	/** 
	 * @Title: setinvalidate 
	 * @Description: 滑动  刷新界面更新滑动位置
	 */
	public void setinvalidate(){
		// Code 1 carries the new offset before the view is redrawn.
		Util.SetHandMessage(mFGM_Hand, 1, mInt_XMoveoffset);
		invalidate();
	}

	private void setstaticqst() {
		// Nineteen titles, each a lead or measure name plus the same string resource; getIJ has
		// data series only for indexes 0–5.
		mSrc_ListHR[0]="HR"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[1]="RR"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[2]="PR"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[3]="QT"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[4]="QTC"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[5]="QRS"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[6]="I"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[7]="II"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[8]="V1"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[9]="V2"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[10]="V4"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[11]="V6"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[12]="SDNN"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[13]="RMSSD"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[14]="PSI"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[15]="VLF"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[16]="LF"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[17]="HF"+getResources().getString(R.string.qsgraph);
		mSrc_ListHR[18]="HFNU"+getResources().getString(R.string.qsgraph);
	}	
	
	/** 
	 * @Title: onDrawLine 
	 * @Description: 绘制折线
	 * @param canvas 画布
	 */
	protected void onDrawLine(Canvas canvas) {
		// Draws mInt_XLengthMax consecutive records by list index from mInt_XMoveoffset, one per
		// column, instead of placing them by date.
		if (mInt_Max!=0) {
			Paint mPaint=new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			int color= getResources().getColor(R.color.white);  
			mPaint.setColor(color);
			mPaint.setStrokeWidth(2);
			mPaint.setTextSize(20);
			canvas.drawText(String.valueOf(mInt_Max), startx-50, starty+10, mPaint);
			canvas.drawText(String.valueOf(mInt_Max/2), startx-50, mFloat_Y*4+starty+10, mPaint);
			Path path=new Path();
			// months/2 is integer division: one month gives width/30, and two months give
			// width/61.
			mInt_x = mFloat_X/(mInt_XLengthMax*mInt_MonthMax+mInt_MonthMax/2) ;
			mInt_y = mFloat_Y*8/mInt_Max;
			boolean b=true;
			for (int i = 0; i < mInt_XLengthMax; i++) {
				// A record is drawn when any of its three values is non-zero; all-zero records are
				// skipped.
				if (getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 0)!=0 || getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 1)!=0||getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 2)!=0||mInt_XMoveoffset+i>=mList_QSTModel.size()) {
					float x=0,y=0,X=0,Y=0;
					for (int j = 0; j < 3; j++) {
						// Coordinates are truncated to whole pixels; column i sits (i+1) spacings
						// right of the left margin.
						x = (int) (startx+mInt_x*(i+1));
						y = (int) (starty+(mInt_Max-getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, j))*mInt_y);
						newView(canvas, i, x, y,j);
						if (b) {
							b=false;
							path.moveTo(x, y);
						}else {
							if (j==0) {
								path.lineTo(x, y);
							}else {
								canvas.drawLine(x,y,X,Y, mPaint);
							}
						}
						X=x;Y=y;
						
					}
				}
				
			}
			// The closing walk goes backwards over value 2 and, at the first column, returns to
			// value 0 so the filled shape ends where it began.
			for (int i = mInt_XLengthMax-1; i >-1; i--) {
				if (getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 0)!=0 || getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 1)!=0||getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 2)!=0||mInt_XMoveoffset+i>=mList_QSTModel.size()) {
					path.lineTo((int) (startx+mInt_x*(i+1)),(int) (starty+(mInt_Max-getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 2))*mInt_y));
					if (i==0) {
						path.lineTo(startx+mInt_x*(i+1),starty+(mInt_Max-getIJ(mInt_qrsIndex, mInt_XMoveoffset+i, 0))*mInt_y);
					}
				}
			}
			getPath(canvas, path);
		}
	}
	
	private int getDay321( int yy) {
		// Maps 0 → 31, 1 → 30, 2 → 29, and any other code to 28 days.
		int mInt_day=28;
		switch (yy) {
		case 0:
			mInt_day=31;
			break;
		case 1:
			mInt_day=30;
			break;
		case 2:
			mInt_day=29;
			break;
		default:
			break;
		}
		return mInt_day;
	}
	
	private String getIJ(int mInt_type) {
		// Label prefix for tap messages; types outside 0–5 give an empty prefix.
		String H="";
		switch (mInt_type) {
		case 0:
			H="HR";
			break;
		case 1:
			H="RR";
			break;
		case 2:
			H="PR";
			break;
		case 3:
			H="QT";
			break;
		case 4:
			H="QTC";
			break;
		case 5:
			H="QRS";
			break;
		}
		return H;
	}
	
	private int getday0(int i) {
		// Treats a day of 0 as day 1 when counting days.
		if (i==0) {
			return 1;
		}else {
			return i;
		}
	}
	
}

/*
 * Draws six stacked ECG traces from a list of sample rows, with an optional grid and a label per
 * band, and lets the user scroll through the recording by dragging, flinging and double tapping.
 * Each onDraw recomputes the layout from JalsaNorData metrics, then draws the grid, the traces
 * starting at sample pnum, and the labels. Horizontal position is kept as sample indices: pnum is
 * the first sample drawn and mIndex is the scroll position, both bounded by lengthnum, which
 * DrawECGLine recomputes on every draw. Drags and flings turn pixel movement into sample counts
 * and report the position as a per-mille "progress" (message 15) to the static gHandActivity.
 * Messages with code 11 on mHandler go to Init, which maps a per-mille progress back to pnum and
 * requests a redraw.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.data.ByteToInt;
import com.data.IntModel;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewSmp1_6;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("unused")
public class ECGShowViewSmp1_6 extends ECGviewBase{

	/**
	 * Switched to 160 or 200 with the style in DrawECGLine; static, so one value is shared by
	 * every instance.
	 */
	protected static float GAIN1 = 200f;
	/**
	 * Number of samples spread over 25 grid squares horizontally; DrawECGLine sets it to 160 for
	 * style "6" and 200 otherwise, and onTouchEvent uses it to turn finger movement into samples.
	 * Static, so shared across instances.
	 */
	public static int PNUM = 160;
	/**
	 * Message code that mHandler answers by repositioning the trace through Init, using the Bundle
	 * int "progress".
	 */
	public static final int ECGDATA2_SPEED =11;

	/**
	 * Target of outgoing messages: code 15 carries the per-mille "progress", code 16 a double tap.
	 * Static, so every instance reports to the same handler.
	 */
	public static Handler gHandActivity;

	protected static int gIndex;
	/**
	 * x of the next trace segment; Inti resets it to 10 on each draw and DrawECGLine advances it
	 * by one sample step per segment.
	 */
	private static float gX1=10f;   //初值
	/**
	 * Scroll position in samples, kept within 0..lengthnum by the drag and fling code; static, so
	 * all instances share it.
	 */
	private static int mIndex=0;

	private static int time=0;
	
	private static float []gX= {10f,10f,10f,10f,10f,10f};
	//静脉带的名称	
	private static String []gS={"Ⅰ","Ⅱ","Ⅲ","AVR","AVL","AVF"};
	//导联位置的名称
	private static String []gS1={"Ⅰ","Ⅱ","V1","V2","V4","V6"};

	public static byte [] gSaveData = new byte[JalsaNorData.gCapacity];

	private GestureDetector mDetector;

	private float mGirdSize=0;

	private float startX=10;//ecg开始位置
	private float stopX=0;//ecg结束位置
	private float startY=10;/////ecg开始位置
	private float stopY=0;//ecg结束位置
	public float WidgetX=0;//长度
	public float Heigth=0;//长度

	public float width = 0;//显示总长度
	public float WidgetY =0;//表格高度

	private int mIndexbase=0;	
	/**
	 * Top y of each band, recomputed in onDraw; DrawECGInfo places each label 50 px below it.
	 */
	private float[]mWidgetY={10f,10f,10f,10f,10f,10f};//每一个值相差10
	/**
	 * Bottom y of each band, recomputed in onDraw.
	 */
	private float[]mWidgetY1={10f,10f,10f,10f,10f,10f};//每一个值相差10

	private float []mValue=new float[6];   //加导联时修改

	public int index = 0;
	
	/**
	 * Rows whose getData() arrays hold the six channel values drawn per sample; assigned only
	 * while null, so the first list passed to setData stays.
	 */
	private List<IntModel> mData=null;
	private int[] mSaveValue=new int[6];
	private int[] mSaveBase=new int[6];

	private boolean bSaveBase=true;

	private float mX1=10f;//初始

	private float oldX = 0;
	private float speed = 0;

	private int column = 0;
	/**
	 * Index of the first sample DrawECGLine draws; set by setPnum, Init and the fling thread.
	 */
	private int pnum = 0;//心电图初始位置
	private int indexnum=0;			
	/**
	 * Largest start index that still fills a page: the row count minus the samples per page, set
	 * in DrawECGLine; 0 until the first draw with data.
	 */
	private int lengthnum =0;
	private int count = 0;
	
	/**
	 * When true, the next DrawECGInfo sends one progress message and clears the flag.
	 */
	public boolean mboolpnum=true;
	private List<Integer>mIntdesc = new ArrayList<Integer>();

	private Path path = new Path();

	private List<Integer> mInt=new ArrayList<Integer>();
	private List<Integer> mInt1=new ArrayList<Integer>();
	private int mDataIndex=0;
	private float Height=0;

	private int mDataIndex1=0;

	private boolean mBoolvalue=true;

	private ByteToInt btoi=new ByteToInt();
	private float mHeight=0f;

	private long mStartTime=0;
	private long mStartdoubleTime=0;
	private long mEndTime=0;

	private float mStartTimexGap=0;
	private float mEndTimexGap=0;

	private boolean mBoolLeft=true;

	private boolean mResultbool=true;	
	private float mIndexSize=0;

	private boolean mBoolDrawGird=true;
	private String mStyle=null;//波段
	private Canvas mCanvas=null;;
	boolean mBool=false;

	//接收进度，移动到对应位置
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == ECGDATA2_SPEED){
				int progress = msg.getData().getInt("progress");
				// Runs on the looper of the thread that created this handler, so Init and its
				// invalidate() run there.
				Init(progress);
			}
		}
	};

	@SuppressWarnings("deprecation")
	public ECGShowViewSmp1_6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@SuppressWarnings("deprecation")
	public ECGShowViewSmp1_6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ECGShowViewSmp1_6(Context context) {
		super(context);	
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCanvas=canvas;
		setLongClickable(true);
		// Inti must run first: it sets WidgetX and Heigth, which the band layout below and
		// DrawECGLine read.
		Inti();		
		// Six equal bands share the height minus 70 px of margin and 10 px gaps. With gGirdSize
		// 10, SetWH gives Heigth 2170, so each band is 350 px tall: band 0 spans 10..360 and band
		// 1 spans 370..720.
		float temp = (Heigth-70) /6;
		// Trace width leaves 10 px at each side.
		width=this.WidgetX-20;
		//ECG波线底部坐标		
		for(int i=0;i<6;i++){ //加导联时修改
			mWidgetY[i] = 10+temp*i+i*10;
			mWidgetY1[i] = 10+temp*(i+1)+i*10;
			if(mBool==true)
			{
				// The grid is drawn only after setboolean(true).
				DrawECGGird(canvas, 10,this.WidgetX-10, mWidgetY[i], mWidgetY1[i]);
			}
			// Vertical middle of the band.
			mValue[i]=mWidgetY1[i]-temp/2;
		}
		DrawECGLine(canvas);
		DrawECGInfo(canvas);
	}


	private void Inti() {
		// Registering mHandler on every draw makes the fragment's gHandView point at the instance
		// drawn most recently.
		FragmentHistoryViewSmp1_6.gHandView=mHandler;
		gX1=10f;   //初值
		mIndexSize=(JalsaNorData.xdpi- 20)/800;//一页的步长
		this.WidgetX=JalsaNorData.xdpi;//长度
		this.WidgetY=JalsaNorData.gGirdSize*40f;//表格高度
		SetWH();
	}


	public void SetWH() {

		// The multiplier gives the band height in grid squares: 35 above 8.5, 30 between 6 and
		// 8.5, and 20 otherwise, so a size of exactly 8.5 takes the 20 branch. The added 70 px
		// covers the margins that onDraw subtracts.
		if(JalsaNorData.gGirdSize> 8.5){
			this.Heigth=JalsaNorData.gGirdSize*35f*6+70;//长度
		}else if(JalsaNorData.gGirdSize > 6 && JalsaNorData.gGirdSize <8.5){
			this.Heigth=JalsaNorData.gGirdSize*30f*6+70;//长度
		}	else{
			this.Heigth=JalsaNorData.gGirdSize*20f*6+70;//长度
		}

		

		setMinimumWidth((int)JalsaNorData.xdpi);//长度
	}

	public void setData( List<IntModel> values,int pmun1,int num){
		System.out.println("setData0");
		
		mIndex = 0;
		
		// Only the first list is kept; later calls just rewind mIndex to 0.
		if(mData==null)
			mData=values;
	}

	
	public void setData(List<IntModel>values,int gain[]){
		System.out.println("setData1");
		mIndex = 0;
		
		// Same rule as above, and the list is also kept only if gain is non-null.
		if(mData==null)
			if(values != null && gain != null)
				mData=values;
	}


	/**
	 * 是否开启网格
	 */
	public void setboolean(boolean bool){
		mBool=bool;
	}

	public void setStyle(String style){
		this.mStyle=style;
	}

	/**
	 * Builds six lead values from two measured ones, in the order of the gS labels: y, z, z-y,
	 * -(y+z)/2, (y-(z-y))/2 and (z+(z-y))/2. For example, y=10 and z=30 give 10, 30, 20, -20,
	 * -5, 25. Integer division truncates toward zero.
	 */
	public int[] GetECGCountY(int y,int z){
		int []temp=new int[6];
		temp[0]=y;
		temp[1]=z;
		temp[2]=temp[1]-temp[0];

		temp[3]=-(temp[0]+temp[1])/2;
		temp[4]=(temp[0]-temp[2])/2;
		temp[5]=(temp[1]+temp[2])/2;
		return temp;
	}



	public void setData(int i){
		System.out.println("setData2");
	}

	/**
	 * 绘制网格
	 */
	private void DrawECGGird(Canvas canvas,float x1,float x2,float y1,float y2){
		
		if(mBoolDrawGird){
			
			Paint mPaint = new Paint();
			mPaint.setStyle(Paint.Style.STROKE);					
			mPaint.setColor(getResources().getColor(R.color.gridinnerline));

			Paint mPaint1 = new Paint();
			mPaint1.setStyle(Paint.Style.STROKE);					
			mPaint1.setColor(getResources().getColor(R.color.gridline));

			int gridX=(int)((x2-x1)/JalsaNorData.gGirdSize/touchRat);
			int gridY=(int)((y2-y1)/JalsaNorData.gGirdSize/touchRat);
			
			// onDraw calls this once per band, so WidgetY ends up holding the last band's grid
			// height.
			this.WidgetY=gridY*JalsaNorData.gGirdSize;
			
			for (int i = 0; i < gridX; i++) {
				if (i % 5 != 0) {
					canvas.drawLine(x1 + i * JalsaNorData.gGirdSize * touchRat,y1, x1 + i
							* JalsaNorData.gGirdSize * touchRat, y2, mPaint);
				} else if(i != 0){
					canvas.drawLine(x1 + i * JalsaNorData.gGirdSize * touchRat, y1,x1 + i
							* JalsaNorData.gGirdSize * touchRat, y2, mPaint1);
				}
			}
			for (int j = 0; j < gridY; j++) {
				if (j % 5 != 0) {
					canvas.drawLine(x1, y1 + j * JalsaNorData.gGirdSize
							* touchRat, x2, y1 + j * JalsaNorData.gGirdSize
							* touchRat, mPaint);
				} else if(j != 0){
					canvas.drawLine(x1, y1 + j * JalsaNorData.gGirdSize
							* touchRat, x2, y1 + j * JalsaNorData.gGirdSize
							* touchRat, mPaint1);
				}
			}
			mPaint1.setColor(getResources().getColor(R.color.gridrectline));
			
			// The border is drawn after the lines, with a 10 px corner radius, so it sits on top
			// of them.
			RectF rectF=new RectF(x1, y1, x2,y2);
			canvas.drawRoundRect(rectF, 10, 10,  mPaint1);
		}
	}

	/**
	 * 绘制波线
	 */
	private void DrawECGLine(Canvas canvas) {
		if(mData != null && mData.size() > 0){  
			Path path = new Path();

			Paint   mPaint = new Paint();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(getResources().getColor(R.color.green));
			// Above a zoom of 1 the stroke width scales with touchRat.
			if(touchRat > 1){
				
				mPaint.setStrokeWidth(2.0f * touchRat);	                     
			}else{
				mPaint.setStrokeWidth(2f);
			}
			
			mPaint.setAntiAlias(true);

			Paint   mPaint1 = new Paint();
			mPaint1.setStyle(Paint.Style.STROKE);
			mPaint1.setColor(getResources().getColor(R.color.white));
			if(touchRat > 1){
				
				mPaint1.setStrokeWidth(2.0f * touchRat);	                     
			}else{
				mPaint1.setStrokeWidth(2f);
			}
			mPaint1.setAntiAlias(true);

			// Style "6" selects 160 samples per 25 squares and takes GRADE from gFloat6; any other
			// style uses 200 and gFloat1.
			if(mStyle!=null&&mStyle.equals("6"))
			{
				GAIN1 = 160f;
				GRADE=(int)JalsaNorData.gFloat6;
				PNUM = 160;
			}else{
				GAIN1 = 200f;
				GRADE=(int)JalsaNorData.gFloat1;
				PNUM = 200;
			}
			// Pixels per sample: with gGirdSize 10, touchRat 1 and PNUM 200, 10*25/200 gives 1.25
			// px.
			float temp1 = JalsaNorData.gGirdSize * 25 * touchRat / PNUM;// 0.04为每个方格0.04秒
			// Samples that fit the trace width: 1060 px / 1.25 gives 848, capped at the list size.
			int temp =(int)(this.width/temp1);
			float temp2 = (Heigth -70)/6;			
			
			if(temp > mData.size()){
				temp = mData.size();
			}
			
			//画线
			if(mSaveBase[0]==0){
				// While its first value is 0, mSaveBase takes the middle row's array.
				mSaveBase = mData.get(mData.size()/2).getData();
			}
			// With 5000 rows and 848 per page, lengthnum is 4152.
			lengthnum = mData.size()-temp;
			for(int i=0;i < temp;i++){
				// This bound keeps pnum+i+1 inside the list, so a page that starts near the end
				// draws fewer segments.
				if(pnum+i<mData.size()-2){

					int []m=mData.get(pnum+i).getData();
					int []m1=mData.get(pnum+i+1).getData();
					float endx;
					endx = gX1+temp1;
					for(int j=0;j<6;j++){
						// Each channel is drawn around its band centre, temp2*(j+0.5) from the
						// top. Sample values are added as pixel offsets scaled by touchRat, so
						// larger values plot lower.
						float posy = temp2*j+temp2/2;
						canvas.drawLine(gX1, m[j]*touchRat + posy, endx, m1[j]*touchRat + posy, mPaint);
					}
					gX1+=temp1;
				}
				
			}
		}else{
			System.out.println("mData is null");
		}

	}

	private void setBaseValue() {
		// Orders rows by channel 0 only, ascending.
		Comparator c = new Comparator(){
			@Override
			public int compare(Object obj1, Object obj2) {
				IntModel u1 = (IntModel) obj1;
				IntModel u2 = (IntModel) obj2;

				if (u1.getData()[0] < u2.getData()[0]) {
					return -1;
				} else if (u1.getData()[0] == u2.getData()[0]) {
					return 0;
				} else if (u1.getData()[0] > u2.getData()[0]) {
					return 1;
				} else {
					return 0;
				}

			}
		};
		// Sorts mData in place, which reorders the list that was passed to setData.
		Collections.sort(mData, c);
		// Averages the two middle rows of the sorted list: with 5 rows, indices 2 and 3. This
		// needs at least two rows.
		int a= mData.get((mData.size()-1)/2).getData()[0];
		int b= mData.get((mData.size()-1)/2+1).getData()[0];

		mSaveBase[0] = (a+b)/2;

		// Channel 1 comes from the same two rows, which are ordered by channel 0, not by channel
		// 1.
		a= mData.get((mData.size()-1)/2).getData()[1];
		b= mData.get((mData.size()-1)/2+1).getData()[1];

		mSaveBase[1] = (a+b)/2;
		// Expands the two averages into six lead values.
		mSaveBase=GetECGCountY(mSaveBase[0],mSaveBase[1]);//转成对称
		Log.e("",mSaveBase[0]+"     "+mSaveBase[1]);
	}

	/**
	 * 绘制标记
	 */
	private void DrawECGInfo(Canvas canvas)
	{
		Paint   mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getResources().getColor(R.color.blue));
		mPaint.setTextSize(60);	
		mPaint.setAntiAlias(true);		

		// Style "6" uses the gS labels; any other style uses gS1.
		if(mStyle!=null&&mStyle.equals("6"))
		{
			for(int i=0;i<6;i++){
				canvas.drawText(gS[i], 30 , mWidgetY[i]+50, mPaint);			
			}
		}else{
			for(int i=0;i<6;i++){ //加导联时修改
				canvas.drawText(gS1[i], 30 ,mWidgetY[i]+50, mPaint);			
			}
		}

		
		if(mboolpnum){
			mboolpnum=false;
			Bundle data = new Bundle();
			Message msg =Message.obtain(gHandActivity, 15);
			// Position as per-mille of lengthnum: mIndex 2076 of 4152 gives 500. When lengthnum is
			// 0, the float division gives NaN (cast to 0) or infinity (cast to Integer.MAX_VALUE).
			int progress = (int) ((float)mIndex*1000/(float)lengthnum);
			
			
			data.putInt("progress", progress);
			msg.setData(data);
			msg.sendToTarget();
			System.out.println("DrawECGInfo"+mboolpnum);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
     	// mStartTime and mStartTimexGap mark the gesture start, which StartSlide uses to compute
     	// fling speed.
     	mStartTime=System.currentTimeMillis();
         // A second press within 300 ms of the previous press counts as a double tap.
         if(System.currentTimeMillis() - mStartdoubleTime < 300 ){
        	  doubleClick();
         }
         mStartdoubleTime=System.currentTimeMillis();
         System.out.println("  mStartdoubleTime   "+mStartdoubleTime);
        touchState = SINGDOWM;
        oldX0 = event.getX();
        mStartTimexGap=oldX0;
        oldY0 = event.getY();
        return true;
      case MotionEvent.ACTION_POINTER_DOWN:
        touchState = MUTILDOWM;
        oldX0 = event.getX(0);
        oldY0 = event.getY(0);
        oldX1 = event.getX(1);
        oldY1 = event.getY(1);
        return true;
      case MotionEvent.ACTION_MOVE:
        if(touchState == SINGDOWM){
          xGap = event.getX() - oldX0;
          yGap = event.getY() - oldY0;
          oldX0 = event.getX();
          oldY0 = event.getY();
          Bundle data = new Bundle();
    		Message msg =Message.obtain(gHandActivity, 15);    		
			// Pixel movement becomes whole samples at gGirdSize*25/PNUM px each, and dragging left
			// (negative xGap) raises mIndex. At 1.25 px per sample, an xGap of -5.5 gives
			// (int)(-4.4) = -4, so mIndex rises by 4.
			if(lengthnum >= mIndex && mIndex >=0){
    			if(xGap<0){
    			mIndex-=(int)(xGap/(JalsaNorData.gGirdSize*25/PNUM));
    			
    			System.out.println(xGap+ "   1");
    			
    			mBoolLeft=true;
    			}else{
        			mIndex-=(int)(xGap/(JalsaNorData.gGirdSize*25/PNUM));
        			
        			System.out.println(xGap+ "   2");
        			mBoolLeft=false;
    			}
    			// The unconverted remainder is carried over: -5.5 % 1.25 is -0.5, so oldX0 moves
    			// 0.5 px right and the next delta includes it.
    			oldX0-=xGap%(JalsaNorData.gGirdSize*25/PNUM);
    		}
			
			if(mIndex<0){	
				mIndex=0;	
			}else if(mIndex>lengthnum){	
				mIndex=lengthnum;	
			}
			
			// Progress is sent only when mIndex passes mIndexbase in the drag direction, and
			// mIndexbase then follows it. So a left drag reports only forward moves and a right
			// drag only backward ones; pnum is not changed here.
			if(mBoolLeft){
			if(mIndexbase<mIndex){
				mIndexbase=mIndex;

				int progress = (int) (((float)mIndex*1000)/(float)lengthnum);
				data.putInt("progress", progress);
				msg.setData(data);
				msg.sendToTarget();		    				

				mResultbool=false;
				System.out.println(mIndex + "   mIndex1  ");
			}
			}else{
				if(mIndexbase>mIndex){
					mIndexbase=mIndex;

					int progress = (int) (((float)mIndex*1000)/(float)lengthnum);
					data.putInt("progress", progress);
					msg.setData(data);
					msg.sendToTarget();		    				

					mResultbool=false;
					System.out.println(mIndex + "   mIndex1  ");
				}
			}
        }else if(touchState == MUTILDOWM){
          // Compares the squared distance between the two pointers before and now; no square root
          // is taken.
          if(((oldX1 - oldX0)* (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0))
              >  ((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0))
                  + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))) ){
            if(touchRat > 0.2){
              touchRat = touchRat - (((oldX1 - oldX0)* (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0))
                  - ((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0))
                      + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))))/VARYRAT;
            }
          }else if( ((oldX1 - oldX0)* (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0))
              <  ((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0))
                  + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0)))){
            touchRat = touchRat - (((oldX1 - oldX0)* (oldX1 - oldX0) + (oldY1 - oldY0) * (oldY1 - oldY0))
                - ((event.getX(1) - event.getX(0)) * (event.getX(1) - event.getX(0))
                    + (event.getY(1) - event.getY(0)) * (event.getY(1) - event.getY(0))))/VARYRAT;
          }
          oldX0 = event.getX(0);
          oldY0 = event.getY(0);
          oldX1 = event.getX(1);
          oldY1 = event.getY(1);
          touchRat=1;
          Log.e("touchRat", "   touchRat   "+touchRat);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
    	  mEndTime=System.currentTimeMillis();
    	  
    	  touchState = NORMAL;
          // Together with mStartTimexGap from ACTION_DOWN, this gives the whole gesture's x
          // travel; a second finger lifting ends the gesture the same way.
          mEndTimexGap=event.getX();
        
    	  //启动滑动线程
    	  StartSlide();
       return true;
      default:
        return super.onTouchEvent(event);
      }
	}
	public void setPnum(int i) {
		// Sets both the drawing start and the scroll position to the same sample index.
		this.pnum = i;
		mIndex=i;
		System.out.println("setPnum");
	}

	
	/**
	 * 开启滑动
	 */
	private void StartSlide(){
		 // The fling runs on a new worker thread. It changes mIndex, mIndexbase and pnum from that
		 // thread and reports only through gHandActivity, with no invalidate().
		 new Thread() {
			   public void run() {
			    
			    try {

			    	// The release speed is estimated in pixels per second from the whole gesture's
			    	// start and end x and its duration. A touch that lasted 0 ms gives no fling.
			    	if(mEndTime==mStartTime){
			    		return;
			    	}
			    	// Speed in px/s over the whole gesture: 300 px in 150 ms gives 2000.
			    	int temp=(int)((mEndTimexGap-mStartTimexGap)/(mEndTime-mStartTime)*1000);
			    	// The step count falls as duration grows: 150 ms gives 1000/150 = 6 steps, 200
			    	// ms apart, and a gesture longer than 1000 ms gives none.
			    	for(int i=0;i<1000/(mEndTime-mStartTime);i++)
			    	{
			    	    sleep(200);
			    	    Bundle data = new Bundle();
			    		Message msg =Message.obtain(gHandActivity, 15);
						if(lengthnum >= mIndex && mIndex >=0){
			    			if(xGap<0){
			    			// Each step moves temp/10/(i+1) samples, so steps shrink: 2000 px/s
			    			// gives 200, 100, 66, 50, 40, 33. A rightward fling (positive temp)
			    			// moves backward; the direction flag comes from the drag's last xGap.
			    			mIndex-= temp/10/(i+1);
			    			
			    			System.out.println(xGap+ "   11"+ "   "+temp);
			    			
			    			mBoolLeft=true;
			    			}else{
			        			mIndex-= temp/10/(i+1);
			        			
			        			System.out.println(xGap+ "   22"+ "   "+temp);
			        			mBoolLeft=false;
			    			}
			    		}
						
						if(mIndex<0){	
							mIndex=0;	
						}else if(mIndex>lengthnum){	
							mIndex=lengthnum;	
						}
						
						if(mBoolLeft){
						if(mIndexbase<mIndex){
							mIndexbase=mIndex;

				int progress = (int) (((float)mIndex*1000)/(float)lengthnum);
				data.putInt("progress", progress);
				msg.setData(data);
				msg.sendToTarget();		    				

				
				// Unlike the drag, the fling sets pnum directly.
				pnum=mIndex;
			}
						}else{
							if(mIndexbase>mIndex){
								mIndexbase=mIndex;

					int progress = (int) (((float)mIndex*1000)/(float)lengthnum);
					data.putInt("progress", progress);
					msg.setData(data);
					msg.sendToTarget();		    				

					
					pnum=mIndex;
				}
			}
	
			    	}

			    } catch (InterruptedException e) {
			     e.printStackTrace();
			    }
			   }
			   
			  }.start();
		
	}

	/** 
    * 双击
    */  
   private void doubleClick(){
	   System.out.println("  doubleClick   ");
       Message msg =Message.obtain(gHandActivity, 16);
       msg.sendToTarget();		
       
   }
   
   	/** 
	*  Init 初始化 移动位置
	*/     
   private void Init(int progress){

   	// The redraw is requested before the size check, so it happens even when the list has 500 rows
   	// or fewer and pnum stays unchanged.
   	invalidate();
   	if(mData != null && mData.size() -500 >0 ){
   	// Maps per-mille back to a sample index: lengthnum 4152 and progress 500 give 2076.
   	pnum=lengthnum*progress/1000;

	// An odd start is bumped to the next even number: 4151 at progress 1000 becomes 4152, which
	// the check below pulls back to 4151.
	if(pnum % 2 !=0)
	{
		pnum+=1;
	}
   	
	if(pnum<0)	{	
		pnum=0;	
	}
	else if(pnum > lengthnum){
		// An index past lengthnum is clamped to lengthnum.
		pnum=lengthnum;
	}
	
	mIndex=pnum;
   	}
   	mResultbool=true;
   	System.out.println("  Init   mIndex   " + mIndex);
   }
}

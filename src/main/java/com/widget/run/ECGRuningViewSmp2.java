/*
 * Draws a grid and a scrolling trace made of 16-bit samples, which it reads two bytes at a time
 * from the shared JalsaNorData.gData buffer. Each onDraw paints the grid and then calls
 * DrawECGLine. DrawECGLine turns the bytes between the static gIndex and
 * JalsaNorData.gCapacityIndex into samples, adds one Path segment per sample, and then moves
 * gIndex to the end, so later draws add only new bytes. When the pen passes the right edge it goes
 * back to the left margin, the path is cleared, and the baseline is reset to a median of the last
 * sweep's samples. Because gX1 and gIndex are static, every instance shares the pen position and
 * the read offset.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.ByteToInt;
import com.data.IntModel;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * View that draws a single scrolling trace over a grid. Samples come from JalsaNorData.gData as
 * byte pairs, and the pen wraps to the left margin when it reaches the right edge.
 */
public class ECGRuningViewSmp2 extends ECGviewBase implements ByteToInt.Listener
{

 public static int PNUM=200;
 
 /**
  * Static, so all instances share this pen x position. DrawECGLine resets it to the 10 dp left
  * margin on a wrap, and setLineValue moves it forward by one step per sample.
  */
 public static float gX1=30;//当前点的x坐标
 private static float []gX={10,10,10,10,10,10};
 
 /**
  * Static, so every instance shares it. It marks the byte offset in JalsaNorData.gData up to which
  * samples have already been added to the path.
  */
 protected static int  gIndex;//绘制的数据的偏移量
 
 private static int mIndex=0;

 //保存的数据字节
 public static byte []gSaveData=new byte[JalsaNorData.gCapacity];    
  
 private float mGirdSize=0;
 private float startX=10.f;
 private float stopX=0.f;
 
 private float startY=10.f;
 private float stopY=0.f;
 
 public float WidgetX=0.f;
 public float WidgetY=0.f;
 

 /**
  * Divisor that scales a sample's distance from the baseline into pixels. It is taken from
  * JalsaNorData.gFloat1 and truncated to an int when the instance is created.
  */
 protected  final  int GRADE=(int) JalsaNorData.gFloat1;
 
 public int index=0;
 
 private List<IntModel> mData=null;
 /**
  * y of the last point drawn. The next segment starts here, and DrawECGLine draws the marker
  * circle at this height.
  */
 private float mSaveValue=0;//保存前的坐标
 
 /**
  * Zero means unset, so the next sample becomes the baseline. After each wrap setBaseValue
  * replaces it with the median of the previous sweep.
  */
 private int mSaveBase=0;//预保存的基数
 private boolean bSaveBase=true;
 
 private float mX1=30;
 
 /**
  * Samples added since the last wrap. setBaseValue sorts this list in place to find the median.
  */
 private List<Integer> mIntdesc=new ArrayList<Integer>();
 
 private Context mContext;
 
 private Path path=new Path();
 
 private List<Integer>  mInt=new ArrayList<Integer>();
 private List<Integer>  mInt1=new ArrayList<Integer>();
 
 private int mSavey1=0;
 
 private int mDataIndex=0;
 private float Height=0;
 
 private int mDataIndex1=0;
 
 /**
  * True only until the first segment is drawn, because that segment starts from the baseline
  * height rather than from a previous point.
  */
 private boolean mBoolvalue=true;
 
 private  ByteToInt btoi=new ByteToInt();
 
 private int mInt_coutdb=0;
 private int mInt_coutdb1=0;
 
 
 public ECGRuningViewSmp2(Context context) {
		   super(context);
		   mContext=context;
	   }

	   public ECGRuningViewSmp2(Context context, AttributeSet attrs) {
		   super(context, attrs);
		   mContext=context;
	   }

	
	   public ECGRuningViewSmp2(Context context, AttributeSet attrs, int defStyle) {
		   super(context, attrs, defStyle);
		   mContext=context;
	   }


 @Override
 protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);
       setLongClickable(true);
       
      // The grid is drawn first so that the trace is painted on top of it.
      DrawECGGird(canvas);
      DrawECGLine(canvas);
 }
 
 /**
  * Sets the minimum width to JalsaNorData.xdpi and keeps that value in WidgetX.
  */
 private void Inti(){
	   WidgetX=JalsaNorData.xdpi;
	   this.setMinimumWidth((int) WidgetX);
  }
 
 public void dip2px(Context context,float dpValue) { 
	   
	   // Converts dp to pixels and rounds by adding 0.5 before truncating. For example, density 2
	   // and dpValue 20.3 give (int)(40.6+0.5) = 41.
	   stopY=(int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	   WidgetY=JalsaNorData.ydpi-stopY;
	   this.setMinimumHeight((int) WidgetY);
	   
 }
 
 /**
  *设置数据源，仅在尚未设置时保存
  *@param  data 数据源
  *@param  aindex 未使用
  *@param  bindex 未使用
 */
 public void setData(List<IntModel> data,int aindex,int bindex)
 {
	  // Every call sets mIndex back to zero, but only the first list is kept. Later lists are
	  // ignored while mData is non-null.
	  mIndex=0;
	  
	  if (mData==null)
	     mData=data;
 }
 
 /**
  *@param  src 第一个值
  *@param  max1 第二个值
  *@return 由两个值计算出的6个数值
 */
 public int[]  GetECGCountY(int src,int max1)
 {
	   // Integer division truncates toward zero. For example, src 10 and max1 30 give {10, 30, 20,
	   // -20, -5, 25}.
	   int dest[]=new int[6]; 
	   
	   dest[0]=src;
	   dest[1]=max1;
	   dest[2]=(dest[1]-dest[0]);
	   dest[3]=-(dest[0]+dest[1])/2;
	   dest[4]=(dest[0]-dest[2])/2;
       dest[5]=(dest[1]+dest[2])/2;
       
       return dest;
 }
 
 /**
  * 设置数据索引
  */
 public void setData(final int aindex)
 {
	   mIndex=aindex;
 }
 
 
	/**
	 * 绘制点坐标方格
	 * @param canvas 绘制的画布容器
	 */
    private void DrawECGGird(Canvas canvas)
    { 
    	Paint paint = new Paint();
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setColor(getResources().getColor(R.color.gridinnerline)); 
		
		Paint paint1 = new Paint();
	    paint1.setStyle(Paint.Style.STROKE);
	    paint1.setColor(getResources().getColor(R.color.gridline)); 
	    
	             // Leaves 50 px at the bottom. The horizontal line count is one less than the
	             // number of whole grid squares that fit. For example, a measured height of 450
	             // gives Height 400, and with gGirdSize 20 that gives 19 lines.
	             Height=this.getMeasuredHeight()-50;
			     int hengxian=(int) (Height/JalsaNorData.gGirdSize)-1;
			     
			     WidgetX=this.getMeasuredWidth();
			     startX=Util.dip2px(mContext, 10);
			     // Draws 100 vertical lines, one grid square apart. Every fifth line uses the
			     // gridline color to mark a major division. The line at i=0 is skipped because the
			     // rounded border drawn last lies on that edge.
			     for (int i = 0; i <100; i++) {
			         //--画竖线--//
		               
		               if (i%5!=0)
		               {
		            	   canvas.drawLine(startX+JalsaNorData.gGirdSize*i, startY,  startX+JalsaNorData.gGirdSize*i, Height-10, paint);	                               
		               }
		               else
		               {
		            	          if (i!=0) 
		                          canvas.drawLine(startX+JalsaNorData.gGirdSize*i, startY, startX+JalsaNorData.gGirdSize*i, Height-10, paint1);		                          
		               }

		             }
			     
			     // Horizontal lines follow the same pattern: they run from the left margin to 10
			     // dp short of the right side, and every fifth one is a major line.
			     for (int i = 0; i <hengxian; i++) {
		             
		             
		             if (i%5!=0)
		             {
		                 //--画横线--//
		                 canvas.drawLine(startX,startY+JalsaNorData.gGirdSize*i,  WidgetX-Util.dip2px(mContext, 10),startY+JalsaNorData.gGirdSize*i, paint);		        		
		             }
		             else
		             {
		            	if (i!=0)     
		            	 canvas.drawLine(startX,startY+JalsaNorData.gGirdSize*i,  WidgetX-Util.dip2px(mContext, 10),startY+JalsaNorData.gGirdSize*i, paint1);		        		
		             }
			   }

			                paint1.setColor(getResources().getColor(R.color.gridrectline)); 
				            // Draws a rounded border with a 10 px corner radius around the whole
				            // grid area, in the gridrectline color.
				            canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 10), startY, WidgetX-Util.dip2px(mContext, 10), Height-10), 10, 10, paint1);  
    }


    /**
     * 绘制波形图
     * @param canvas 绘制的波形图
     */
 private  void  DrawECGLine(Canvas canvas)
 {	 
	             
	           if (JalsaNorData.gCapacity<=0) return; //--如果没有值 直接返回
	           
     		   Paint paint = new Paint();
               paint.setStyle(Paint.Style.STROKE);
               paint.setStrokeWidth(3);
        
			   paint.setColor(getResources().getColor(R.color.green));
			    
			    // Starts at the shared offset, so only bytes added since the previous draw become
			    // new segments.
			    int index=gIndex;
	            //--每两个字节组成一个采样值--//
	            for(int i=index ; i < JalsaNorData.gCapacityIndex; i+=2) 
	            {                 
	            		    // Wrap rule: once the pen passes 10 dp left of JalsaNorData.xdpi, the
	            		    // pen returns to the left margin. If at least two samples were
	            		    // collected, their median becomes the new baseline. The old path and
	            		    // sample list are then discarded.
	            		    if (gX1>JalsaNorData.xdpi-Util.dip2px(mContext, 10) )
			    			{
			    			          gX1=Util.dip2px(mContext, 10);
			    			          mX1=Util.dip2px(mContext, 10);
			    				      if (mIntdesc.size()>1)
			    				          setBaseValue();
			    					  path.rewind();
			    					  mIntdesc.clear();
			    			}
			    	
                            // gData[i] is the low byte of the sample and gData[i+1] is the high
                            // byte.
                            setLineValue(btoint(JalsaNorData.gData[i],JalsaNorData.gData[i+1]));
			    }
                 
			    DrawECGText(canvas);                
	            
	            paint.setStyle(Paint.Style.STROKE);
	            paint.setStyle(Paint.Style.FILL_AND_STROKE );
                // Marks the current pen point: the last x reached and the last y drawn.
                canvas.drawCircle(gX1, mSaveValue,5, paint);

	            // Marks every byte up to gCapacityIndex as consumed, so a redraw with no new data
	            // only repaints the path already built.
	            gIndex=JalsaNorData.gCapacityIndex;
	    
                canvas.drawPath(path, paint);
            
 }
 
 private int mint=0;
 private String msrc="";
 private void DrawECGText(Canvas canvas){
	 
	 Paint paint = new Paint();
     paint.setStyle(Paint.Style.STROKE);
     paint.setStrokeWidth(3);
  
     paint.setTextSize(Util.dip2px(mContext, 10));
     paint.setColor(getResources().getColor(R.color.green));
	 
	 // Counts draws. The text grows by one number per draw, for example " 0 1 2" after three
	 // draws. Once 39 has been appended, the next draw clears the text and starts again at 0.
	 if (mint==40)
	 {
		  mint=0;
		  msrc="";
	 }
	 
	 msrc+=" "+(mint++);
	 canvas.drawText(msrc,Util.dip2px(mContext, 20), Util.dip2px(mContext, 50), paint);
	 
 }
 
 
 
 private void setBaseValue(){
	
	          //--抓取中位数--//
			  Comparator comp = new Comparator() {
					public int compare(Object o1, Object o2) { 
					    Integer v1 = (Integer)o1;  
					    Integer v2 = (Integer)o2;   
					      if(v1 < v2)   
					           return -1; 
					      else if(v1 == v2)  
					          return 0;  
					      else if (v1>v2)  
					          return 1;
					      return 0;
					}};
					Collections.sort(mIntdesc,comp);
					// Takes the mean of the two middle entries of the sorted list. With 4 samples
					// it averages indexes 1 and 2; with 5 samples, indexes 2 and 3. At least two
					// entries are needed, and the caller checks this.
					mSaveBase=(mIntdesc.get((mIntdesc.size()-1)/2)+mIntdesc.get((mIntdesc.size()-1)/2+1))/2;      
 }
 
 
 /**
 * 设定画线的规则
 * @param posY2 采样值
 */
 private void setLineValue(int posY2)
 {
		    // Each sample moves the pen one eighth of a grid square. With gGirdSize 16 that is 2
		    // px per sample, so a major division of five squares holds 40 samples.
		    float intervaldate=JalsaNorData.gGirdSize*25/200;
		   
		    // The first sample seen becomes the baseline.
		    if (this.mSaveBase==0)
		    {
		    	  mSaveBase=posY2;
		    }
		    
		    // The sample is kept for the next median. In the call below, Java evaluates the
		    // arguments left to right, so the segment runs from the old gX1 to the stepped gX1,
		    // and the static gX1 is advanced as a side effect.
		    mIntdesc.add(posY2);
		    
			    //-------------心电开始画线------------//
			    ECGDrawXY4(gX1,gX1 += intervaldate, posY2,0);

 }
 
 
 
 /**
  * 坐标转换方法以及绘制坐标点
  * @param posX1 前一个点的横坐标
  * @param posX2 下一个点的横坐标
  * @param posY2 下一个点的采样值
  * @param index 未使用
  */
 private void ECGDrawXY4(float posX1, float posX2, int posY2,int index)
 {
        // A sample equal to the baseline lands at one and a half quarters of Height. For example,
        // Height 400 gives mytemp 100 and baseY 150.
        float mytemp = (int)(Height / 4);
        
         float isY = (posY2 - mSaveBase) * GAIN/GRADE;
         float baseY = mytemp + mytemp/2;
         isY += baseY;
         
        //-------------画直线-----------------//
               if (mBoolvalue)
               {
                   mBoolvalue=false;
                   path.moveTo(posX1, baseY);
               }
               else
               {
                  // Each segment is its own subpath that starts at the previous point's y, so
                  // consecutive segments join up.
                  path.moveTo(posX1, mSaveValue);
               }
               
               mSaveValue=isY;
               path.lineTo(posX2, mSaveValue);
   		
   }
 
 
//---------将数值按两个字节存入数组gSaveData中----//
 public void intToBytes2(int value)   
 {   
         for(int i = 0; i < 2; i++)   
         {   
        	 // Writes the high byte first and then the low byte, moving mDataIndex forward by two.
        	 // For example, 0x1234 is stored as 0x12, 0x34, which is the reverse of the order
        	 // btoint reads.
        	 gSaveData[mDataIndex++] = (byte)(value >> (8 - i * 8));   
         } 
	     
 }  
 
 
 @Override
 public void notifyDataChanged() {
         // invalidate schedules a redraw, and that redraw consumes any bytes added since the last
         // one.
         invalidate();
 }
 
 public void setbtiListener(ByteToInt aByteToInt){
	     this.btoi=aByteToInt;
	     
	     // Registers this view so the ByteToInt source can call notifyDataChanged.
	     this.btoi.setListener(this);
 }
 
 public  int btoint(byte a,byte b) {  
	    int n = 0;  
	    // Masking with 0xFF stops sign extension, so the result is an unsigned value from 0 to
	    // 65535 with b as the high byte. For example, a=0x34 and b=0x12 give 0x1234, which is
	    // 4660.
	    n |= (b & 0xFF);  
	    n <<= 8;  
	    n |= (a & 0xFF);  
	    
	    return n;  
 } 
 
}

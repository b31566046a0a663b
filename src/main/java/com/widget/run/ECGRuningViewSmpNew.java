/*
 * Draws two stacked grids and two traces from the int array held by a ByteToIntSPO2H source. The
 * first two thirds of the array form the upper trace and the remaining third forms the lower one.
 * On the first draw, Inti measures the view and sets the horizontal step x and the sweep length.
 * Each draw walks the whole array from index 0 and appends to two Paths that persist between
 * draws. Both pens move at the same speed, and when the upper pen passes the end of the sweep both
 * paths restart at the left margin, with baselines taken from medians of the previous sweep's
 * samples.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.data.ByteToIntSPO2H;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGRuningViewSmpNew  extends ECGviewBase  implements ByteToIntSPO2H.Listener{

	   public static int PNUM=200;
		  
	       protected static int  gIndex;//绘制的数据的偏移量
	      
	      private float startX=10.f;
	      private float stopX=0.f;
	      
	      private float startY=10.f;
	      private float stopY=0.f;
	      
	      public float WidgetX=0.f;
	      public float WidgetY=0.f;
	      
	    
	      /**
	       * Divisor that scales an upper sample's distance from mSaveBase into pixels. It is
	       * truncated from JalsaNorData.gFloat1 when the instance is created.
	       */
	      protected  final  int GRADE=(int) JalsaNorData.gFloat1;
	      
	      public int index=0;
	      
	      private float mSaveValue=0;//保存前的坐标
	      
	      /**
	       * Zero means unset. The first sample then becomes the baseline and also starts both
	       * paths.
	       */
	      private int mSaveBase=0;//预保存的基数

	      
	      /**
	       * Pen positions for both traces. They set where the marker circles are drawn and where
	       * the paths restart after a wrap.
	       */
	      public float gX1=10;//第一道波形当前点的x坐标
	      public float gX2=10;//第二道波形当前点的x坐标
	      
	      public float gY1=10;//第一道波形当前点的y坐标
	      public float gY2=10;//第二道波形当前点的y坐标
	      
	      private List<Integer> mIntdesc=new ArrayList<Integer>();
	      
	      private Context mContext;
	      
	      private Path path=new Path();
	      private Path path1=new Path();
	      
	 
	      private float Height=0;
	      
	 
	      private ByteToIntSPO2H btoi=new ByteToIntSPO2H();
	      
	 
	      private boolean mBoolinti=true;
	 
	      /**
	       * Pixels per upper sample, which Inti sets to half a grid square.
	       */
	      private float x=0;
	      /**
	       * Number of upper steps per sweep, set by Inti. The wrap test in DrawECGLine uses it.
	       */
	      private int length=0;
	      private int w=0;
	      private int h=0;
	  
	      /**
	       * Centre value of the lower trace: a sample equal to it sits at three quarters of
	       * (h-40). It starts at 4000 and is replaced by medians of the collected lower samples.
	       */
	      private float yscale=4000;
	  
	      /**
	       * Lower samples collected since the last wrap. They are used for the yscale median.
	       */
	      private List<Integer> mList_data1=new ArrayList<Integer>();
	      
	      /**
	       * Stays true until the first median is taken after 60 lower samples.
	       */
	      private boolean mBool_yscale=true;
	    
	      private Canvas mCanvas;
	      
	      
		   public ECGRuningViewSmpNew(Context context) {
		    super(context);
		    mContext=context;
		   
		   }

		   public ECGRuningViewSmpNew(Context context, AttributeSet attrs) {
		    super(context, attrs);
		    mContext=context;
		   	 
		   }

		
		   public ECGRuningViewSmpNew(Context context, AttributeSet attrs, int defStyle) {
		    super(context, attrs, defStyle);
		    mContext=context;
		  	  	     
		   }


	 @Override
	 protected void onDraw(Canvas canvas) {
	       super.onDraw(canvas);
	        
	        setLongClickable(true);
	                
	        mCanvas=canvas;
	        
	        // Measures the view only on the first draw. After that, Inti runs again only when a
	        // sweep wraps.
	        if (mBoolinti){
	            Inti();
	        }

	        DrawECGGird(canvas,0);
	        // The second grid starts at half the view height.
	        DrawECGGird(canvas,h/2);
	       
	        DrawECGLine(canvas);
	      	      
	 }
	 
	 private void Inti(){
		 
		   mBoolinti=false;
		   
		   h=this.getMeasuredHeight();
		   w=this.getMeasuredWidth();
	 	   // For example, gGirdSize 20 gives x = 10, and length then ends as 20*100/10 = 200.
	 	   x=JalsaNorData.gGirdSize*100/200;
	 	   
	 	   length= (int) (w/x);
	 	   
	 	   length=(int)(JalsaNorData.gGirdSize*100/x);
	  	   
	 	   gX1=Util.dip2px(mContext, 10);
	 	   gX2=Util.dip2px(mContext, 10);

	 	   // Starting heights of the two pens, computed with integer division. For example, h 440
	 	   // gives gY1 = 100 and gY2 = 330.
	 	   gY1=(h-40)/4;
	 	   gY2=(h-40)/4*3+30;
	 	   
	}
	

	 /**
	  * 绘制波形图
	  * @param canvas 绘制的波形图
	  */
	 private  void  DrawECGLine(Canvas canvas)
	 {	 
		      
		           if (btoi==null||btoi.mList_data==null) return; //--如果没有值 直接返回
		         
	     		   Paint paint = new Paint();
	               paint.setStyle(Paint.Style.STROKE);
	               paint.setStrokeWidth(3);
	        
				   paint.setColor(getResources().getColor(R.color.green));
				    
				   // For example, a length of 300 gives 200 upper samples. The lower trace reads
				   // index 200+i/2 for even i only, so each lower sample is read once, and indexes
				   // past the end are skipped in setSPO2HValue.
				   int index_length=(int)(btoi.mList_data.length*2/3);
				 
				   for (int i=0;i<index_length;i++){
					    // Wraps when the upper pen passes the left margin plus length steps. Both
					    // paths restart at the margin at the last heights. Inti then re-measures
					    // the view and resets gY1 and gY2. Both baselines are recomputed from the
					    // finished sweep before the sample lists are cleared.
					    if (gX1>Util.dip2px(mContext, 10)+x*length){
					    	
					    	path.rewind();//--第一道心电回执---//
					        path1.rewind();//第二道心电回执
					        
					        gX1=Util.dip2px(mContext, 10);
							gX2=Util.dip2px(mContext, 10);
							
							path.moveTo(gX1, gY1);//停在起始点继续画线
							path1.moveTo(gX2, gY2);//停在起始点继续画线
							
							Inti();
                             if (mIntdesc.size()>1)
			                     setBaseValue();
                             
                             if (mList_data1.size()>0)
     				             getBaseValue();
                             
                             mIntdesc.clear();
                             mList_data1.clear();
							
					       }
					    
					       //----开始绘制第一个波型----//   
					       setLineValue(btoi.mList_data[i],paint); 
					     //--开始绘制第二个波型----//               
					       if (i%2==0){
					    	   // Runs only on even i, and each call moves gX2 by 2x, so the lower
					    	   // pen keeps pace with the upper one.
					    	   setSPO2HValue(index_length+i/2,paint);
					       }
	            }
				    
				    // Both paths use the same green stroke paint.
				    canvas.drawPath(path, paint);
				    canvas.drawPath(path1, paint);
				    
				    // Filled circles mark the current point of each trace.
				    paint.setStyle(Paint.Style.FILL);
	                canvas.drawCircle(gX1, gY1,5, paint);
	                
	                canvas.drawCircle(gX2, gY2,5, paint);
		    
	 }

	
	 /**
	 * 设定画线的规则
	 * @param posY2 采样值
	 * @param paint 未使用
	 */
	 private void setLineValue(int posY2,Paint paint)
	 {
		        // The first sample sets the baseline and starts both paths at the pen start
		        // points.
		        if (this.mSaveBase==0)
			    {
			    	  mSaveBase=posY2;
			    	  path.moveTo(gX1, gY1);
			    	  path1.moveTo(gX2, gY2);
			    }
			    
			    mIntdesc.add(posY2);
			    
    			 //-------------心电开始画线------------//
			     float mytemp =(int)((h-40) / 4);
		         // A sample equal to mSaveBase lands at a quarter of (h-40), for example y = 100
		         // when h is 440.
		         float isY = (posY2 - mSaveBase)*GAIN/GRADE;
		         isY+=mytemp;
		         
		         // Each upper sample moves the pen by x.
		         gX1+=x;
		         
		         path.lineTo(gX1, isY);
		         
		         // Records the height for the marker circle and for where the path restarts after
		         // a wrap.
		         gY1=isY;
	 }
	 
	 private void setSPO2HValue(int i,Paint paint){
		     
		          // Skips indexes past the end of the array, which happens in the second half of
		          // the loop.
		          if (i<btoi.mList_data.length){ 
		        	  
	        	         // The value is inverted and doubled, so values above yscale move up. For
	        	         // example, with yscale 4000 and h 440, a value of 4010 gives -20 + 300 =
	        	         // 280, above the centre line at 300.
	        	         float isY= (yscale-btoi.mList_data[i])*2;
	        	         isY+=(h-40)/4*3;
	        	         
	        	         mList_data1.add(btoi.mList_data[i]);
	        	         
		        	      // The first median is taken once, after 60 lower samples. Later medians
		        	      // are taken only at wraps.
		        	      if (mList_data1.size()==60&&mBool_yscale){
		        	    	     mBool_yscale=false;
		        	    	     getBaseValue();
		        	      }
		        	        
		        	      //--使y轴在第二道方格范围内--//
		        	      if (h<isY){
		        	    	  isY=h;
		        	      }else if (isY<h/2){
		        	    	  isY=h/2;
		        	      }
		        	      
		        	      // Each lower sample covers two upper steps.
		        	      gX2+=x*2;
		        	      
		        	      path1.lineTo(gX2, isY);
		        	     
		        	      gY2=isY;
		          }         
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
						
						// Takes the mean of the two middle entries of the sorted list. For
						// example, with 4 samples it averages indexes 1 and 2.
						mSaveBase=(mIntdesc.get((mIntdesc.size()-1)/2)+mIntdesc.get((mIntdesc.size()-1)/2+1))/2;      
	 }
	 
	 private void getBaseValue(){
		 
		 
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
				
			 if (mList_data1!=null&&mList_data1.size()>0){
					Collections.sort(mList_data1,comp);
	                // Averages entries size/2 and size/2+1 of the sorted list, truncated to an
	                // int. For example, with 60 samples it uses indexes 30 and 31.
	                yscale=(mList_data1.get(mList_data1.size()/2)+mList_data1.get(mList_data1.size()/2+1))/2;
			 }
		 
	 }


	@Override
	public void notifyDataChanged() {
         // Schedules a redraw, and that redraw walks the current array again.
         invalidate();
         
	}

	

	 public void setbtiListener(ByteToIntSPO2H aByteToInt){
	     this.btoi=aByteToInt;
	     
	     // Registers this view so the source can call notifyDataChanged.
	     this.btoi.setListener(this);
	 }
	 
	 public  int btoint(byte a,byte b) {  
		    int n = 0;  
		    // Masking keeps the value unsigned, from 0 to 65535, with b as the high byte. For
		    // example, a=0x34 and b=0x12 give 4660.
		    n |= (b & 0xFF);  
		    n <<= 8;  
		    n |= (a & 0xFF);  
		    
		    return n;  
	 } 
	 
	 
	 /**
		 * 绘制点坐标方格
		 * @param canvas 绘制的画布容器
		 * @param py 方格的纵向偏移
		 */
	    private void DrawECGGird(Canvas canvas,int py)
	    { 
	    	Paint paint = new Paint();
		    paint.setStyle(Paint.Style.STROKE);
		    paint.setColor(getResources().getColor(R.color.gridinnerline)); 
			
			Paint paint1 = new Paint();
		    paint1.setStyle(Paint.Style.STROKE);
		    paint1.setColor(getResources().getColor(R.color.gridline)); 
		    
		             // Each panel is half of h minus 40. For example, h 440 gives 200, and with
		             // gGirdSize 20 that holds 10 horizontal lines.
		             Height=(h-40)/2;
		             
				     int hengxian=(int) (Height/JalsaNorData.gGirdSize);
				     
				     WidgetX=this.getMeasuredWidth();
				     startX=Util.dip2px(mContext, 10);
				     
				     
				     // Draws 100 vertical lines, one grid square apart, down the full panel height
				     // shifted by py. Every fifth line is a major line, and the first line is left
				     // to the border.
				     for (int i = 0; i <100; i++) {
				         //--画竖线--//
			               
			               if (i%5!=0)
			               {
			            	   canvas.drawLine(startX+JalsaNorData.gGirdSize*i, startY+py,  startX+JalsaNorData.gGirdSize*i, startY+py+Height, paint);	                               
			               }
			               else
			               {
			            	          if (i!=0) 
			                          canvas.drawLine(startX+JalsaNorData.gGirdSize*i, startY+py, startX+JalsaNorData.gGirdSize*i, startY+py+Height, paint1);		                          
			               }

			             }
				     
				     // Horizontal lines run to the full measured width, and every fifth one uses
				     // the major line color.
				     for (int i = 0; i <hengxian; i++) {
			             
			             
			             if (i%5!=0)
			             {
			                 //--画横线--//
			                 canvas.drawLine(startX,startY+JalsaNorData.gGirdSize*i+py,  WidgetX,startY+JalsaNorData.gGirdSize*i+py, paint);		        		
			             }
			             else
			             {
			            	if (i!=0)     
			            	 canvas.drawLine(startX,startY+JalsaNorData.gGirdSize*i+py,  WidgetX,startY+JalsaNorData.gGirdSize*i+py, paint1);		        		
			             }
				   }

				                paint1.setColor(getResources().getColor(R.color.gridrectline)); 
					            // Draws a rounded border around this panel, from the 10 dp margin
					            // to the right edge.
					            canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 10), startY+py, WidgetX, startY+Height+py), 10, 10, paint1);  
	    }
	    
}

/*
 * Draws one averaged heartbeat, given as a JSON string, as a green polyline, with labelled
 * vertical marker lines at the wave offsets the JSON supplies. setString parses the JSON and
 * derives a per-sample pixel step from JalsaNorData.ydpi and the sample rate "hz". onDraw then
 * runs the grid, line and info steps in that order, and the line step reads the parsed object
 * again on every redraw. The curve appears only once jsonObject holds parsed data, and any touch
 * asks for a redraw.
 */
package com.widget.showecg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECGShowAverage extends ECGviewBase {

	private Paint mPaint;
	private Context mContext;
	private String objSrc;                                                    //保存心电数据字符串
	private float startX=5;
	private float stopX=0;
	private float startY=5;
	private float stopY=0;
	private float Y=0;
	private float X=0;
	/**
	 * Pixels per sample on the x axis; the amplitude scaling also uses it.
	 */
	private float msize=0;
	JSONObject jsonObject = null;
	JSONArray beatData = null;
	
	
	public ECGShowAverage(Context context) {                                  //构造函数
        super(context);
        mContext = context;
    }
    
	public ECGShowAverage(Context context, AttributeSet attrs) {               //两个参数的构造函数
        super(context,attrs);
        mContext = context;
    }

    public ECGShowAverage(Context context, AttributeSet attrs, int defStyle) { //三个参数的构造函数
        super(context, attrs, defStyle);
        mContext = context;
    }
	
	
	   //复写画板方法 canvas是系统当前画板 ，每次刷新时  当前画板会被系统重新初始化
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	DrawECGGird(canvas);
    	DrawECGLine(canvas);                           //绘制ECG曲线
    	DrawInfo(canvas);
    }
    
   
   
    
    //设置字符串
    public void setString(String source)                                 //设置心电数据
    {
    	   try {
    		   objSrc=source;
    		   jsonObject = new JSONObject(objSrc);
    		
    		   
    		  // The value is discarded, but a missing "TPoff" throws here, leaving Y, X and msize
    		  // as they were even though jsonObject is already replaced.
    		  jsonObject.getInt("TPoff");
    		   // Y is the drawing height; the curve's baseline sits at Y/2.
    		   Y=JalsaNorData.ydpi/3;
    		   X=JalsaNorData.ydpi/3;
    		 
    		  // The smaller side less a 20 px margin is spread over hz samples, e.g. 160 and hz
    		  // 250 give (160-20)/250 = 0.56 px per sample; hz of 0 makes msize infinite.
    		  if(X<Y)
    			  msize=(X-20)/jsonObject.getInt("hz");
    		  else
    			  msize=(Y-20)/jsonObject.getInt("hz");
    		   
   			} catch (JSONException e) {
   				e.printStackTrace();
   			}
    }
    
    private void DrawECGGird(Canvas canvas) {
    }
	
    
    /***********************绘制心电数据***********************/
    public void DrawECGLine(Canvas canvas)
    {
      
         Paint fPain=new Paint();
        fPain.setStyle(Paint.Style.STROKE);
        fPain.setColor(Color.GREEN);
        Paint gridPain=new Paint();                                        //绘制样式
        gridPain.setStyle(Paint.Style.STROKE);
        gridPain.setColor(this.getResources().getColor(R.color.gridline));//绘制颜色
        int Roff,Qoff,Joff,Poff,TEoff,TPoff;
    	   
    	if(jsonObject!=null)
    	{
    		   
    			try {
    				   Roff=jsonObject.getInt("Roff");
    		   		   Qoff=jsonObject.getInt("Qoff");
    		   		   Joff=jsonObject.getInt("Joff");
    		   		   Poff=jsonObject.getInt("Poff");
    		   		   TEoff=jsonObject.getInt("TEoff");
    		   		   TPoff=jsonObject.getInt("TPoff");
    		   		   beatData=jsonObject.getJSONArray("BeatData");
    		        	float tep=0;
    		            
    		   		   for (int i = 0; i < beatData.length(); i++) {
    		               // Converts a sample to a vertical offset, e.g. 819 with msize 0.56
    		               // gives 819*0.56*80/819 = 44.8 px; positive values draw below the
    		               // baseline because canvas y grows downward.
    		               float pos=(float)(beatData.getInt(i)*msize*80)/819;
    		                 
    		                 // The first segment has no previous point, so it starts on the
    		                 // baseline at x 10.
    		                 if(i==0)
    		                 {	 
    		                	 canvas.drawLine(10, Y/2, 10+(i+1)*msize, Y/2+pos, fPain);
    		                      
    		                 }
    		                 else
    		                 {
    		                	 canvas.drawLine(10+i*msize,tep+ Y/2, 10+(i+1)*msize, Y/2+pos, fPain);  
    		                 }
    		                 // Keeps this point's offset as the start of the next segment.
    		                 tep=pos;
    		        	  }
    		   		   gridPain.setTextSize(25);
    		   		      // An offset of 0 counts as absent and gets no marker; each line spans y
    		   		      // 40 to Y-10 at the curve's x, while its label omits the 10 px margin
    		   		      // and sits at y 30.
    		   		      if(Roff!=0)
    		   			{
    		   		 	  
    		   		 	  	canvas.drawLine(10+Roff*msize, 40, 10+Roff*msize, Y-10, gridPain);
    		   		 	  	canvas.drawText("R", Roff* msize, 30, gridPain);
    		   			}
    		   		if(Qoff!=0)
    		   			{
    		   			canvas.drawLine(10+Qoff*msize, 40, 10+Qoff*msize, Y-10, gridPain);
    		   			canvas.drawText("Q", Qoff	* msize, 30, gridPain);
    		   		   }
    		   		   		
    		   		
    		   		   if(Joff!=0)
    		   			{
    		   			   canvas.drawLine(10+Joff*msize, 40, 10+Joff*msize, Y-10, gridPain);
    		   			   // The Joff marker is labelled "S".
    		   			   canvas.drawText("S", Joff	* msize, 30, gridPain);
    		   			
    		   		   }
    		   		   if(Poff!=0)
    		   			{
    		   			   canvas.drawLine(10+Poff*msize, 40, 10+Poff*msize, Y-10, gridPain);
    		   			   canvas.drawText("P", Poff* msize, 30, gridPain);
    		   		    }
    		   		    if(TEoff!=0)
    		   			{
    		   			  
    		   			  canvas.drawLine(10+TEoff*msize, 40, 10+TEoff*msize, Y-10, gridPain);
    		   			  canvas.drawText("Te", TEoff* msize, 30, gridPain);
    		   		    }
    		   			 
    		   		    if(TPoff!=0)
    		   		   {
    		   			canvas.drawLine(10+TPoff*msize,40,10+TPoff*msize,Y-10,gridPain); 
    		   			canvas.drawText("Tp", TPoff*msize,30,gridPain);
    		   			
    		   		  }
    		        
    			  } catch (JSONException e) {
    				e.printStackTrace();
    				 
    			  }
         }
          
    }

    
  public void DrawInfo(Canvas canvas)
  {
  }

  
  @Override
  public boolean onTouchEvent(MotionEvent motionEvent) {
      
      // Requests a redraw, then returns whatever the base view's touch handling returns.
      invalidate();
      motionEvent.getAction();

      return super.onTouchEvent(motionEvent);
  }
  
  
    
}

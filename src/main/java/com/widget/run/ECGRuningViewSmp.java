/*
 * Draws a single ECG trace over one grid and, on each redraw, adds the samples that arrived since
 * the previous one. DrawECGLine reads JalsaNorData.gData from the static gIndex as two-byte
 * little-endian samples. setLineValue appends one Path segment per sample, placed against a base
 * value in ECGDrawXY4. When x passes the right margin, the path is cleared and the base becomes
 * the average of the middle values of the sweep just drawn. dip2px must run before drawing,
 * because the grid and trace heights derive from the WidgetY it sets.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import bluetooth4.bluetooth4Contorl;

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

public class ECGRuningViewSmp extends ECGviewBase implements ByteToInt.Listener{

	public float WidgetX = 0;
	public float WidgetY = 0;
	/**
	 * Static, like gIndex, so the x position and the read position are shared by all instances of
	 * this class.
	 */
	public static float gX1 = 30;
	private static int mIndex  = 0 ;
	private static float[] gX = { 10, 10, 10, 10, 10, 10 };
    private ByteToInt btoi = new ByteToInt();
    private Context mContext;
    public  static byte[] gSaveData = new byte[JalsaNorData.gCapacity];
	public ECGRuningViewSmp(Context context) {
		super(context);
		mContext = context;
	}

	public ECGRuningViewSmp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public ECGRuningViewSmp(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.setLongClickable(true);
		Inti();
		DrawECGGird(canvas);
		DrawECGLine(canvas);
	}
	
	private void Inti(){
		WidgetX = JalsaNorData.xdpi ;
		setMinimumWidth((int)WidgetX);
	}
	
	public void dip2px( Context context,  float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds dp to px: at density 2, 100 dp gives 200 px, and WidgetY is what remains of ydpi.
        stopY =  (int) (dpValue * scale + 0.5f);
        WidgetY = JalsaNorData.ydpi - stopY;
        setMinimumHeight((int)WidgetY);
    }
	
	public void setData( List<IntModel> ecgResult, int a,  int b){
		mIndex = 0;		
		// Only the first list passed is kept; later calls just reset mIndex.
		if ( mData == null ) 
		{
			mData = ecgResult;
		}
	}
	private List<IntModel> mData = null;
	private float mGirdSize = 0;
	/**
	 * Read once per instance at construction, so later changes to gFloat1 do not rescale an
	 * existing view.
	 */
	protected final int GRADE = (int)JalsaNorData.gFloat1;
	public int index = 0;
	public int[] GetECGCountY (int y, int grade ) 
	{
		int[] arr = new int[6];
		arr[0] = y;
		arr[1] = grade;

		arr[2] = arr[1] - arr[0];
		arr[3] = -(arr[0] + arr[1]) / 2;
		arr[4] = (arr[0] - arr[2]) / 2;
		arr[5] = (arr[1] + arr[2]) / 2;
		
		return arr;
	 }
	
	public void setData(int data){
		mIndex = data;
	}
	
	private float startX = 10;
	private float stopX = 0;
	private float startY = 10;
	private float stopY = 0;
	private void DrawECGGird(Canvas canvas) {
		Paint ptLine = new Paint();

		ptLine.setStyle(Paint.Style.STROKE);
		ptLine.setColor(getResources().getColor(R.color.gridinnerline));
		
		Paint ptNet = new Paint();

		ptNet.setStyle(Paint.Style.STROKE);
		ptNet.setColor(getResources().getColor(R.color.gridline));
		
		// With WidgetY still 0 this gives -50. WidgetY 800 with a 16 px cell gives Height 750 and
		// 750/16 + 1 = 47 rows.
		Height = WidgetY-50;
		int size =1;
		size = (int)(Height/JalsaNorData.gGirdSize)+1;
		
		startX = Util.dip2px(mContext, 10);
		
		for (int i = 0; i < 100; i++) {
			if(i % 5 != 0){
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY, startX + JalsaNorData.gGirdSize * i, Height-10, ptLine);
			}else if(i!=0){
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i, startY, startX + JalsaNorData.gGirdSize * i, Height-10, ptNet);
			}
		}		
		for (int i = 0; i < size; i++) {
			if(i % 5 != 0){
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, WidgetX-Util.dip2px(mContext, 10), startY + JalsaNorData.gGirdSize * i, ptLine);
			}else if(i!=0){
				canvas.drawLine(startX, startY + JalsaNorData.gGirdSize * i, WidgetX-Util.dip2px(mContext, 10), startY + JalsaNorData.gGirdSize * i, ptNet);
			}
		}
		ptNet.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(Util.dip2px(mContext, 10), startY, WidgetX-Util.dip2px(mContext, 10), Height), 10, 10, ptNet);
	}
	
	private void DrawECGLine(Canvas canvas) {		
		if (JalsaNorData.gCapacity > 0) {
			Paint ptLine = new Paint();

			ptLine.setStyle(Paint.Style.STROKE);
			ptLine.setStrokeWidth(3);
			ptLine.setColor(getResources().getColor(R.color.green));
			
			// Each step reads one 16-bit sample, and gIndex later moves to gCapacityIndex so the
			// next frame resumes there.
			for (int j = 0 + gIndex; j < JalsaNorData.gCapacityIndex; j = j + 2) {					
				// When the trace reaches the right edge, it wraps back to a 10 dp margin. The path
				// is cleared, and the base is taken from the median of the samples of the sweep
				// just finished.
				if (gX1 > JalsaNorData.xdpi-Util.dip2px(mContext, 10)) {
					gX1 = Util.dip2px(mContext, 10);
					mX1 = Util.dip2px(mContext, 10);										
					// One entry is enough here because setBaseValue clamps its second index.
					if(mIntdesc.size()>0){
						setBaseValue();
					}
					path.rewind();
					mIntdesc.clear();
				}								
				setLineValue(btoint(JalsaNorData.gData[j], JalsaNorData.gData[j + 1]));
			}		

			ptLine.setStyle(Paint.Style.STROKE);
			ptLine.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(gX1, mSaveValue, 5, ptLine);
			gIndex = JalsaNorData.gCapacityIndex;
			canvas.drawPath(path, ptLine);
		}	
	}
	
	private List<Integer>mIntdesc = new ArrayList<Integer>();
	private int mSaveBase = 0;
	private boolean bSaveBase = true;
	private float mX1 = 30;
	
	private void setBaseValue(){
		Comparator<Integer> comparator=new Comparator<Integer>(){
			   public int compare(Integer s1, Integer s2) {
		 		   if(s1<s2)
					   return -1;
				   else if(s1==s2)
 					   return 0;
				   else if(s1>s2)
 					   return 1;
				// When equal values are separate Integer objects, == is false but neither < nor >
				// holds, so this return still reports them equal.
				return 0;
			   } 
			};
		 Collections.sort(mIntdesc,comparator);
		 // Averages the two middle values after sorting. A list with only one entry uses that
		 // entry twice.
		 int abc =  mIntdesc.get((mIntdesc.size()-1)/2).intValue();
		 int abc1 =  mIntdesc.get(Math.min((mIntdesc.size()-1)/2+1, mIntdesc.size()-1)).intValue();
		 mSaveBase = (abc+abc1)/2;
		 
	}
	
	private void setLineValue(int data){
		// 200 samples span 25 cells: a 16 px cell gives 16*25/200 = 2 px per sample.
		float gain = JalsaNorData.gGirdSize * 25 / 200;		
		
	
			// Whenever the base is 0, at the start or after a sweep averaged to 0, the current
			// sample becomes the base and is drawn on the centre line.
			if(mSaveBase == 0){
				mSaveBase = data;				
			}
					
			mIntdesc.add(data);
			// Arguments are evaluated left to right, so the segment runs from the old gX1 to the
			// advanced one.
			ECGDrawXY4(gX1,gX1 += gain,data,0);
			mDataIndex1 ++;		

	}
	
	private Path path = new Path();
	private float mSaveValue = 0;
	private List<Integer>mInt = new ArrayList<Integer>();
	private List<Integer>mInt1 = new ArrayList<Integer>();
	private int mSavey1 = 0;
	private int mDataIndex = 0;
	private float Height = 0;
	private int mDataIndex1 = 0;
	private boolean mBoolvalue = true;
	private void ECGDrawXY4(float x,float x1,int value,int mBase){
		// The centre line sits 1.5 quarters down: for Height 750, height is 187 and the line is at
		// 280.5.
		float height = (int)(Height/4);
		float value1 ;
		// Inverted polarity flips the trace around the baseline
		if(bluetooth4Contorl.gblueValueFZ){
			// The offset from the centre line is (base - sample) here and (sample - base) below,
			// times GAIN/GRADE; canvas y grows downward.
			value1 = (mSaveBase-value)*GAIN/GRADE+(height/2+height);
		}else{
			value1 = (value-mSaveBase)*GAIN/GRADE+(height/2+height);
		}
		
		// Only the first segment ever drawn starts on the centre line; later segments continue
		// from the previous y.
		if(mBoolvalue){
			mBoolvalue = false;
			path.moveTo(x,height+height/2);
		}else{
			path.moveTo(x,mSaveValue);
		}
			
		mSaveValue = value1;
		path.lineTo(x1, mSaveValue);		
	}
	public static int PNUM = 200;
	protected static int gIndex = 0 ;
	
	public void intToBytes2(int value) {
		// Shifts 8 then 0 (subtraction binds before >>), so the high byte goes first: 0x1234 is
		// stored as 0x12, 0x34.
		for (int i = 0; i < 2; i++) {
			gSaveData[mDataIndex++] = (byte) (value >> 8 - i * 8);
		}
	}

	@Override
	public void notifyDataChanged() {
		// The redraw runs DrawECGLine, which consumes the new samples.
		invalidate();
	}

	public void setbtiListener(ByteToInt btoi){
		this.btoi = btoi;
		this.btoi.setListener(this);
	}
	
	// Little-endian 16-bit sample
	public int btoint(byte b,byte b1) {
		// The shift sign-extends b1, and & 0xFF00 keeps only its own 8 bits, so results run
		// 0..65535. Bytes 0x34, 0x12 give 0x1234 (4660).
		int value = (int) ((b & 0xFF) | ((b1 << 8) & 0xFF00));
		return value;
	}
}

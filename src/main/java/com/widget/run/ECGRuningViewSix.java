/*
 * Draws six ECG leads as stacked strips, each on its own grid, and on every redraw extends the
 * traces with the bytes that arrived since the previous one. onDraw lays out the strips.
 * DrawECGLine then reads JalsaNorData.gData from the static gIndex up to gCapacityIndex and passes
 * each pair of measured samples to setLineValue. setLineValue runs the pair through fl's two
 * BLFilter calls, derives four more leads with GetECGCountY and appends one segment per lead to a
 * single Path. When the sweep reaches the right edge, the path is cleared and setBaseValue takes
 * new per-lead bases from the sweep just drawn. notifyDataChanged invalidates the view, so all
 * data handling runs inside onDraw.
 */
package com.widget.run;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.data.ByteToInt;
import com.data.IntModel;
import com.data.JalsaNorData;
import com.quarevex.ECG.FragmentECGRuningSix;
import com.jalsanor.R;
import com.widget.ECGviewBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ECGRuningViewSix extends ECGviewBase implements ByteToInt.Listener{

	public float WidgetX = 0;
	public float WidgetY = 0;
	private float Height = 0;
	/**
	 * Vertical scale in ECGDrawXY4: a lead that differs from its base by d counts is drawn
	 * d*GAIN/GRADE pixels from its strip's centre line.
	 */
	protected static float GAIN = 160;	
	private int mIndex = 0;
	private float mWidgetY[] = { 10, 10, 10, 10, 10,10 };
	private float mWidgetY1[]= { 10, 10, 10, 10, 10,10 };
	private float mValue[] = new float[6];
	private float mX1 = 10;
	/**
	 * Static, like gX1, so the read position and the x position are shared by every instance of
	 * this class and persist when the view is recreated.
	 */
	protected static int gIndex = 0;
	private static float gX1 = 10;
    private ByteToInt btoi = new ByteToInt();
    private Path path = new Path();
    /**
     * Last y drawn for each lead; the next segment starts from it and the end-of-trace dots are
     * drawn at it.
     */
    private float mSaveValue[] = new float[6];
    /**
     * Per-lead value subtracted before scaling; both first entries being 0 means no base is set
     * yet, which setLineValue uses to seed one.
     */
    private int mSaveBase[] = new int[6];
    private List<Integer>mInt = new ArrayList<Integer>();
    private List<Integer>mInt1 = new ArrayList<Integer>();
    private float mSavey[] = new float[6];
    private int mSavey1[] = new int[6];
    private int mSavey2[] = new int[6];
    private int mDataIndex = 0;
    private int mDataIndex1 = 0;
    private boolean mBoolvalue = true;
    /**
     * Six-lead values of the current sweep, read by setBaseValue and cleared at each wrap.
     */
    private List<IntModel> mIntdesc = new ArrayList<IntModel>();
    private static int mBase[] =new int[6];
    private static boolean bBase = true;
    /**
     * Samples per 25 grid cells: with PNUM = 160 and a 16 px cell, each sample advances x by
     * 16*25/160 = 2.5 px.
     */
    public static int PNUM = 160;
    public static int index;
	public ECGRuningViewSix(Context context) {
		super(context);
	}

	public ECGRuningViewSix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ECGRuningViewSix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Replaces the default ByteToInt and registers this view as its listener.
	 */
	public void setbtiListener(ByteToInt btoi){
		this.btoi = btoi;
		this.btoi.setListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Inti();		
		Height = getMeasuredHeight();
		// Six strips share the height left after 120 px of margins, with a 20 px gap between
		// strips. For a 720 px view, height is 100, strip 0 spans 10..110, strip 1 spans 130..230
		// and strip 5 spans 610..710.
		float height = (Height - 120) / 6;
		
		for (int i = 0; i < 6; i++) {
			mWidgetY[i] = 10 +i * height+i*20;
			mWidgetY1[i] = (i + 1) * height + 10+i * 20;
			DrawECGGird(canvas, 10, WidgetX-10, mWidgetY[i], mWidgetY1[i]);
			mValue[i] = 10+height / 2 + i * height;
		}				
		DrawECGLine(canvas);
		DrawECGInfo(canvas);
	}
	private String mS[] = {"Ⅰ", "Ⅱ", "Ⅲ", "AVR", "AVL", "AVF"};
	private void DrawECGInfo(Canvas canvas){
	Paint pt = new Paint();
		
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(getResources().getColor(R.color.blue));
		pt.setTextSize(60);
		pt.setAntiAlias(true);
		for (int i = 0; i < 6; i++) {
			canvas.drawText(mS[i], 30, mWidgetY[i]+50, pt);
		}
		
	}
	private void Inti(){
		WidgetX = JalsaNorData.xdpi;
	}
	
	public void setData(int index){
		mIndex = index;
	}
	
	private float mGirdSize = 0;
	private float startX = 10;
	private float stopX = 0;
	private float startY = 10;
	private float stopY = 0;
	private void DrawECGGird(Canvas canvas,float mStartX,float mStopX,float mStartY,float mStopY) {
		Paint ptLine = new Paint();

		ptLine.setStyle(Paint.Style.STROKE);
		ptLine.setColor(getResources().getColor(R.color.gridinnerline));
		
		Paint ptNet = new Paint();

		ptNet.setStyle(Paint.Style.STROKE);
		ptNet.setColor(getResources().getColor(R.color.gridline));
		int size =1;
		// The row count comes from ydpi rather than from the strip bounds, so every strip gets the
		// same rows; WidgetY records their total height.
		size = (int)(((JalsaNorData.ydpi-70)/6)/JalsaNorData.gGirdSize);
		
		WidgetY =  size*JalsaNorData.gGirdSize;
		
		// Every fifth column uses the gridline colour and the rest use the inner colour; column 0
		// is left to the rounded border.
		for (int i = 0; i < 100; i++) {
			if(i % 5 != 0){
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i, mStartY, startX + JalsaNorData.gGirdSize * i, mStopY, ptLine);
			}else if(i!=0){
				canvas.drawLine(startX + JalsaNorData.gGirdSize * i, mStartY, startX + JalsaNorData.gGirdSize * i, mStopY, ptNet);
			}
		}		
		for (int i = 0; i < size; i++) {
			if(i % 5 != 0){
				canvas.drawLine(mStartX, mStartY + JalsaNorData.gGirdSize * i, mStopX, mStartY + JalsaNorData.gGirdSize * i, ptLine);
			}else if(i!=0&&i!=40){
				canvas.drawLine(mStartX, mStartY + JalsaNorData.gGirdSize * i, mStopX, mStartY + JalsaNorData.gGirdSize * i, ptNet);
			}
		}
		ptNet.setColor(getResources().getColor(R.color.gridrectline));
		canvas.drawRoundRect(new RectF(10, mStartY, mStopX, mStopY), 10, 10, ptNet);
	}
	
	private void DrawECGLine(Canvas canvas) {		
		if (JalsaNorData.gCapacity > 0) {

			Paint ptLine = new Paint();
			ptLine.setStyle(Paint.Style.STROKE);
			ptLine.setStrokeWidth(3);
			ptLine.setColor(getResources().getColor(R.color.green));

			Log.e("Listener3", "JalsaNorData.gCapacity  " + JalsaNorData.gCapacityIndex);
			// Each step consumes six bytes: two 24-bit little-endian samples, which become
			// value[0] and value[1].
			for (int j = 0 + gIndex; j < JalsaNorData.gCapacityIndex; j = j + 6) {	
				int[] value = GetECGCountY1(btoint(JalsaNorData.gData[j], JalsaNorData.gData[j + 1],JalsaNorData.gData[j + 2]),
							btoint(JalsaNorData.gData[j + 3], JalsaNorData.gData[j + 4], JalsaNorData.gData[j + 5]));
				// When the trace reaches the right edge it wraps to x = 10 and clears the path.
				// The base is recomputed from the samples of the sweep just finished before the
				// next sweep starts.
				if (gX1 > JalsaNorData.xdpi - 20) {
					gX1 = 10;
					mX1 = 10;	
					for(int i=0;i<6;i++){
						mValue[i] = mWidgetY1[i]-(JalsaNorData.ydpi-70)/14;
					}
					// setBaseValue reads the entry after the middle one, so it needs at least two
					// samples; with two, indexes 0 and 1 are averaged.
					if(mIntdesc.size()>1){
						setBaseValue();
					}
					path.rewind();
					mIntdesc.clear();
				}	
				setLineValue(value[0], value[1]);
			}		

			ptLine.setStyle(Paint.Style.STROKE);
			ptLine.setStyle(Paint.Style.FILL_AND_STROKE);
			for(int i=0;i<6;i++){
				canvas.drawCircle(gX1, mSaveValue[i], 5, ptLine);
			}
			// The next frame resumes here, so bytes already drawn are not read again; the path
			// keeps earlier segments until the next wrap.
			gIndex = JalsaNorData.gCapacityIndex;
			canvas.drawPath(path, ptLine);
		}	
	}
	
	private void setBaseValue(){
		Comparator<IntModel> comparator=new Comparator<IntModel>(){
			   public int compare(IntModel s1, IntModel s2) {
				   if(s1.getData()[0]<s2.getData()[0])
					   return -1;
				   else if(s1.getData()[0]==s2.getData()[0])
					   return 0;
				   else if(s1.getData()[0]>s2.getData()[0])
					   return 1;
				return 0;
			   } 
			};
		 Collections.sort(mIntdesc,comparator);
		 // For n entries, the averaged pair sits at indexes (n-1)/2 and (n-1)/2+1, which are 1 and
		 // 2 for n = 4.
		 int abc =  mIntdesc.get((mIntdesc.size()-1)/2).getData()[0];
		 int abc1 =  mIntdesc.get((mIntdesc.size()-1)/2+1).getData()[0];
		 mSaveBase[0] = (abc+abc1)/2;
		 abc = mIntdesc.get((mIntdesc.size()-1)/2).getData()[1];
		 abc1 =  mIntdesc.get((mIntdesc.size()-1)/2+1).getData()[1];
		 mSaveBase[1] = (abc+abc1)/2;
		 // Expands the two measured bases into six, so each derived lead's base is computed the
		 // same way as its samples.
		 mSaveBase =  GetECGCountY(mSaveBase[0],mSaveBase[1]);
		 Log.e("",mSaveBase[0]+"     "+mSaveBase[1]);
	}
	
	private void setLineValue(int data,int data1){
		float gain = JalsaNorData.gGirdSize * 25 / PNUM;
		mInt.add(data);
		mInt1.add(data1);
		// Below 1800 bytes, the fl calls still run but every lead is drawn flat. After that, the
		// plotted value is the fl output minus a stored raw sample.
		if(JalsaNorData.gCapacityIndex < 1800)
		{		
			mSavey1[0] = fl.BLFilterRTCH1(data, 0);					
			mSavey1[1] = fl.BLFilterRTCH2(data1, 0);
			
			// Arguments are evaluated left to right, so the segment runs from the old gX1 to gX1 +
			// gain.
			ECGDrawXY3(gX1,gX1 += gain);
		}else{
			mSavey1[0] = fl.BLFilterRTCH1(data, 0);					
			mSavey1[1] = fl.BLFilterRTCH2(data1, 0);
			// The seed equals the first plotted difference, so the first sample lands on each
			// strip's centre line.
			if(mSaveBase[0] == 0&&mSaveBase[1] == 0){
				mSaveBase[0] = mSavey1[0] - mInt.get(0);
				mSaveBase[1] = mSavey1[1] - mInt1.get(0);
				mSaveBase =  GetECGCountY(mSaveBase[0],mSaveBase[1]);
			}						
			// Both differences are also appended to FragmentECGRuningSix.gSaveData, three bytes
			// each.
			intToBytes2(mSavey1[0]-mInt.get(mDataIndex1));
			intToBytes2(mSavey1[1]-mInt1.get(mDataIndex1));			
			int[] value = GetECGCountY(mSavey1[0]-mInt.get(mDataIndex1),mSavey1[1]-mInt1.get(mDataIndex1));
			IntModel model = new IntModel(value);							
			mIntdesc.add(model);
			ECGDrawXY4(gX1,gX1 += gain,value,0);
			// Advances only in this branch, so mInt.get(mDataIndex1) walks the raw list from its
			// start, one entry per plotted sample.
			mDataIndex1 ++;
		}	

	}
	
	public void intToBytes2(int value) {
		// i = 3, 2, 1 gives shifts of 0, 8 and 16 (subtraction binds before >>), so the low byte
		// goes first: 0x123456 is stored as 0x56, 0x34, 0x12. Writing stops when gSaveData is
		// full, even partway through a value.
		for (int i = 3; i > 0; i--) {
			if(mDataIndex < FragmentECGRuningSix.gSaveData.length)				
				FragmentECGRuningSix.gSaveData[mDataIndex++] = (byte) (value >> 24 - i * 8);
		}
	}
	
	protected void ECGDrawXY3(float x,float x1)
	{
		float height = (int)(Height/6);
		for(int i = 0; i < 6;i++){
			path.moveTo(x, (i)*height+height/2);
			path.lineTo(x1, (i)*height+height/2);
			mSaveValue[i] = (i)*height+height/2;
			
		}
	}
	
	
	private void ECGDrawXY4(float x,float x1,int value[],int mBase){
		float height = (int)(Height/6);
		for(int i = 0; i < 6;i++){
			// Canvas y grows downward, so a sample above its base is drawn lower; the result is
			// clamped to 0..Height.
			float value1 = (value[i]-mSaveBase[i])*GAIN/GRADE+((i)*height+height/2);
			if(value1<0) value1 = 0;
			if(value1>Height)value1= Height;
			// Only the very first segment, lead I's, starts at the strip centre; every later
			// segment continues from its lead's previous y.
			if(mBoolvalue){
				mBoolvalue = false;
				path.moveTo(x,(i)*height+height/2);
			}else{
				path.moveTo(x,mSaveValue[i]);
			}
			
			System.out.println("line  "+value1);
			mSaveValue[i] = value1;
			path.lineTo(x1, mSaveValue[i]);
		}
		
	}
	
	/**
	 * Returns a new array; setLineValue uses it for samples and setBaseValue for bases, so
	 * ECGDrawXY4 subtracts matching leads.
	 */
	public int[] GetECGCountY (int y, int grade ) 
	{
		int[] arr = new int[6];
		arr[0] = y;
		arr[1] = grade;

		// Derives four more leads from the two measured ones. For y = 100 and grade = 160: arr[2]
		// = 60, arr[3] = -130, arr[4] = 20, arr[5] = 110. The halving uses integer division, which
		// truncates toward zero.
		arr[2] = arr[1] - arr[0];
		arr[3] = -(arr[0] + arr[1]) / 2;
		arr[4] = (arr[0] - arr[2]) / 2;
		arr[5] = (arr[1] + arr[2]) / 2;
		
		return arr;
	}
	
	/**
	 * Only packs the two measured values; indexes 2 to 5 stay 0, and DrawECGLine reads only the
	 * first two.
	 */
	public int[] GetECGCountY1 (int y, int grade ) 
	{
		int[] arr = new int[6];
		arr[0] = y;
		arr[1] = grade;
		
		return arr;
	}

	@Override
	protected void onDestroy() {
		
	}
	@Override
	public void notifyDataChanged() {
		invalidate();
		Log.e("Listener2", " ");
	}
	
	public void SetWH(float x, float y){
		
	}
	
	public void setData(int i, byte[] data) {
		
	}
	
	
	// Little-endian 24-bit sample
	public int btoint(byte b,byte b1,byte b2) {
		// Each byte is masked to 0..255 so its sign does not spread, so results run 0..16777215
		// and are never negative. Bytes 0x56, 0x34, 0x12 give 0x123456.
		int value = ((b2 & 0xFF) << 16) + ((b1 & 0xFF) << 8) + (b & 0xFF);
		return value;
	}
}

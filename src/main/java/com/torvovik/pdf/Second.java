/*
 * Writes an ECG report to ecgreport.pdf on external storage. StratSendPDF opens an A4 document,
 * draws a header chosen by the length of mBaseValue, and hands page drawing to creat3, which
 * configures a fresh MyECGINFO. If MyECGINFO.gbool is true after a page, SetDataLength adds a page
 * with a new header and calls creat3 again; otherwise the document is closed. SetCursor fills the
 * header text fields beforehand, and getsrc turns any missing ones into empty strings.
 */
package com.torvovik.pdf;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.data.IntModel;
import com.quarevex.history.FragmentHistoryViewBase;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Second {
	protected static final int BASE_LINE = 3000 ;
	protected static final int ECGHZ = 160 ;	
    protected final static int GRADE = 18350;	       
    protected final static float GAIN = 10f;//增益
    protected static final float SPEED = 25f ;
    /**
     * Its length picks the header layout: 6 uses SetInfo6, 3 uses SetInfo3, and anything else uses
     * SetInfo.
     */
    public static int[] mBaseValue;

    public static float gDx;
    /**
     * A page counter passed to each draw call and then incremented; StratSendPDF and SetDocument
     * reset it to 0.
     */
    public static int mIndex ;
    
	private static float WIDTH ;
	/**
	 * Both are set from A4 in StratSendPDF, and SetInfo6 and SetInfo3 space their lead labels from
	 * HEIGHT.
	 */
	private static float HEIGHT ;
	private int mEz = 0 ;
	
	
	public static int gDataLength ;
	
	private Document mDocument = null ;
	/**
	 * StratSendPDF creates both, and SetDataLength and the SetInfo methods draw through them, so
	 * StratSendPDF must be called first.
	 */
	private PdfContentByte mCanvas = null ;
	
	private MyECGINFO info ;//ecg 线的封装类
	//个人信息 
	private String mName = null; 
	private String mGender = null; 
	private String mGender1 = null; 
	private String[] mSrc = null; 
	private String[] mSrc1 = null; 
	private String mAge = null;
	
	public static List<IntModel> gDataList = new ArrayList<IntModel>();
	//标签
	private String[] gS = {"Ⅰ","Ⅱ","Ⅲ","AVR","AVL","AVF"}; 
	private String[] gS1 = {"Ⅰ","Ⅱ","V1","V2","V4","V6"}; 
	public static Handler gHand ; 	
	
	public File fileName = null ;
	
	public static void main(String[] args) throws Exception{
		mIndex = 0 ;	
	}
	
	public void StratSendPDF(List<IntModel> PointList,int[] PointData ,int ez) throws Exception{
		mIndex = 0 ;	
		gDataList = PointList ;
		mBaseValue = PointData ;
		mDocument = new Document(PageSize.A4, 20, 25, 15, 15);
		WIDTH = PageSize.A4.getWidth();
		HEIGHT = PageSize.A4.getHeight();		
		String path = Environment.getExternalStorageDirectory().getPath() +  File.separator +  "ecgreport" ;	
		// The file name is fixed, so each report replaces the previous one at the same path.
		PdfWriter mWriter = PdfWriter.getInstance(mDocument, new FileOutputStream(path + ".pdf"));
		fileName = new File(path + ".pdf") ;
		mDocument.open();
		mCanvas = mWriter.getDirectContent();
		mEz = ez;		
		if(mBaseValue.length == 6) {
			SetInfo6() ;
		}else if(mBaseValue.length == 3){
			SetInfo3() ;
		}else {
			SetInfo() ;
		}
			// The first ECG page starts 40 points down; later pages use 80.
			creat3(mDocument,mCanvas,21,40,40);
	}

	public void creat3(Document document, PdfContentByte pcb,int page,int x,int y) {
		info = new MyECGINFO(x ,y, SPEED, 0, 2.9347825f, ECGHZ, 10,20,1,2,58.695652f,0,gDataList.size());
		// The sample limit per page depends on the style suffix: "6" or "3" give 1120, "30" gives
		// 2240, and anything else gives 1400.
		if(FragmentHistoryViewBase.mStyle.endsWith("6")){
			info.setMax(560*2);
		}else if(FragmentHistoryViewBase.mStyle.endsWith("3")){
			info.setMax(560*2);
		}else if(FragmentHistoryViewBase.mStyle.endsWith("30")){
			info.setMax(560*4);
		}else{
			info.setMax(1400);
		}
		info.setOffsetX(2.8777964f);
		info.setOffsetY(0.018065182f);		
		info.setEz(mEz);
		info.SetHandler(mHand);
		
		if(FragmentHistoryViewBase.mStyle.endsWith("6")){
			info.draw(document, pcb,mIndex++);
		}else if(FragmentHistoryViewBase.mStyle.endsWith("3")){
			info.draw(document, pcb,mIndex++);
		}else{
			info.draw111(document, pcb,mIndex++);
		}
		// Each further page recurses through SetDataLength into creat3, so the document is closed
		// only when gbool is false after a page.
		if(MyECGINFO.gbool){
			try {
				SetDataLength() ;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			info = null ;	
			mDocument.close() ;
		}
		
	}

	
	/**
	 * Created with the no-argument constructor, this handler is bound to the Looper of the thread
	 * that constructs Second. A message with what 0 adds the next page on that thread.
	 */
	private Handler mHand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		if(msg.what == 0){
			try {
				SetDataLength() ;
			} catch (Exception e) {
				e.printStackTrace() ;
			}
		}	
		}
	};
	
		public void SetDataLength() throws Exception{
			// The new page must come first so the header lands on it rather than on the page just
			// finished.
			mDocument.newPage();		
			if(mBaseValue.length == 6) {
				SetInfo6() ;
			}else if(mBaseValue.length == 3){
				SetInfo3() ;
			}else {
				SetInfo() ;
			} 	
				creat3(mDocument,mCanvas,21,40,80);
			Log.e("Second", "path             ");	
		}
		
	 
	public void SetDocument(){
		mIndex = 0 ;
		if(mDocument != null) {
			mDocument.close() ;
			mDocument = null ;
		}
	}
	
	public void SetCursor(String name,String gender,String age){
		mName = name;
		mGender = gender;
		mAge = age;
		try {
			if(FragmentHistoryViewBase.gMeasure != null) {
				JSONObject obj = new JSONObject(FragmentHistoryViewBase.gMeasure);	
				String str = obj.optString("avgbeats") ;
				 // Dropping the first and last character means a single object wrapped in
				 // brackets, like "[{…}]", parses as a JSON object.
				 str = str.substring(1,str.length()-1) ;
				 JSONObject obj1 = new JSONObject(str) ;
				 // 每个采样点对应的毫秒数
				 float msPerSample = 1000f / obj1.getInt("hz") ;
				 // Each interval is a sample difference times msPerSample. At hz 500 a sample is 2
				 // ms, so Qoff 100 and TEoff 300 give QT 400 ms.
				 String[] src = {obj1.getInt("HR")+" bpm"+"    QT: "+ Math.round(Math.abs(msPerSample*(obj1.getInt("Qoff")-obj1.getInt("TEoff"))))+" ms",
					 "PR: " + Math.round(Math.abs(msPerSample*(obj1.getInt("Poff")-obj1.getInt("Roff"))))+" ms"+"    TPe: "+ Math.round(Math.abs(msPerSample*(obj1.getInt("TPoff"))))+" ms",
				 "QRS: " + Math.round(Math.abs(msPerSample*(obj1.getInt("Qoff")-obj1.getInt("Joff"))))+" ms"+"    RR: "+ Math.round(obj1.getInt("RR")*msPerSample)+" ms"};
				 mSrc1 = src;
			}
			if(FragmentHistoryViewBase.gFinding != null) {
				JSONObject obj = new JSONObject(FragmentHistoryViewBase.gFinding);	
				mSrc = obj.optString("findings").split("\n");
				mGender1 = "诊断:" ;
			}
			
		} catch (Exception e) {
			// On any parse failure the heading carries the unparsed finding string, and any field
			// not yet reached keeps its previous value.
			mGender1 = "诊断:"+FragmentHistoryViewBase.gFinding ;
			e.printStackTrace();
		}

	}
		
		private String getsrc(String src){		
			if(src == null)
				return "" ;
			return src ;
		}
	
	public void SetInfo(){
		try {
			// MyText measures y down from the page top, so name, age and gender stack at y 50, 80
			// and 110.
			new MyText(getsrc(mName), 40, 50,12,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
			new MyText(getsrc(mAge), 40, 80,12,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
			new MyText(getsrc(mGender), 40, 110,12,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
			new MyText(getsrc(mGender1), 300, 50,12,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);			
			if(mSrc != null) {
				for (int i = 1; i < mSrc.length+1; i++) {
					new MyText(""+mSrc[i-1], 300, 50+30*i,12,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
				}	
			}
			if(mSrc1 != null) {
				for (int i = 1; i < mSrc1.length+1; i++) {
					new MyText(""+mSrc1[i-1], 50, 230+30*i,12,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
				}	
				
			}
			JSONObject obj = new JSONObject(FragmentHistoryViewBase.gMeasure);
			String str = obj.optString("avgbeats");
			str = str.substring(1,str.length()-1) ;
			JSONObject obj2 = new JSONObject(str);
			JSONObject obj1 = new JSONObject(str) ;
			JSONArray obja =  obj1.getJSONArray("BeatData") ;
			int RR = obj1.getInt("Roff") ;
			int qQ = obj1.getInt("Qoff") ;
			int sS = obj1.getInt("Joff") ;
			int pP = obj1.getInt("Poff") ;
			int mMe = obj1.getInt("TEoff") ;
			int tt = obj1.getInt("TPoff");
			float top = 270;
			float buttom = 320 ;
			for(int i = 0 ;i < obja.length(); i++){
				int p = obja.getInt(i);
				// The integer arithmetic runs before the float conversion, so p 100 gives
				// 16000/819 = 19, not 19.5.
				float dy = p * 2 * 80 / 819 ;
				float y = dy + 270 ;
				// Each segment joins the previous sample's height to this one's, one point per
				// sample from x 300; the first segment starts from 270.
				MyLine lin= new MyLine(300+1*i, top, 300+1*(i+1), y, 85f/ 300, BaseColor.BLUE);
				mDocument.add(lin);
				// At the sample indices named by Roff, Qoff, Joff, Poff and TEoff, lin is replaced
				// by a vertical marker from 210 to 320, and a letter is drawn at 210.
				if(i == RR){
					lin= new MyLine(300+1*i, 210, 300+1*i, buttom, 85f/ 300, BaseColor.BLUE);
					new MyText("R", 298+1*i, 210,8,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);  
				}
				if(i == qQ){
					lin= new MyLine(300+1*i, 210, 300+1*i, buttom, 85f/ 300, BaseColor.BLUE);
					new MyText("Q", 298+1*i, 210,8,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);  
				}
				if(i == sS){
					lin= new MyLine(300+1*i, 210, 300+1*i, buttom, 85f/ 300, BaseColor.BLUE);
					new MyText("S", 298+1*i, 210,8,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);  
				}
				if(i == pP){
					lin= new MyLine(300+1*i, 210, 300+1*i, buttom, 85f/ 300, BaseColor.BLUE);
					new MyText("P", 298+1*i, 210,8,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);  
				}
				if(i == mMe){
					lin= new MyLine(300+1*i, 210, 300+1*i, buttom, 85f/ 300, BaseColor.BLUE);
					new MyText("T", 298+1*i, 210,8,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);  
				}
				mDocument.add(lin);
				System.out.println("Y:"+y+"    y:"+dy + "    num:" + p);
				top = y ;
			}
			
		} catch (Exception e) {
			e.getMessage() ;
		}
		
			
	}
	
	public void SetInfo6() {
		try {
			new MyText(getsrc(mName), 40, 50,14,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
			new MyText(getsrc(mAge), 220, 50,14,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
			new MyText(getsrc(mGender), 340, 50,14,7, null, BaseColor.BLACK,0).draw(mDocument,mCanvas);
			// With HEIGHT 842 the spacing is 802/13 ≈ 61.7 points.
			float padding = (HEIGHT - 40) / 13f ;//上间距		
			for (int i = 0; i < 6; i++) {
 
				// Each of the six labels appears twice, in rows 1–6 and 7–12; the first sits at
				// ≈71.7 and ≈441.8.
				new MyText(gS1[i], 40	  , 10 + padding*(i+1),14,7, null, BaseColor.BLUE,0).draw(mDocument,mCanvas);
				new MyText(gS1[i], 40	  , 10 + padding*(i+7),14,7, null, BaseColor.BLUE,0).draw(mDocument,mCanvas);
					
				}
			
		} catch (Exception e) {
			System.out.println(e.getMessage()) ;
		}
		
			
	}
	
	public void SetInfo3(){
		try {
			new MyText(mName, 40, 50,14,7, null, BaseColor.BLACK,0);		
			float padding = (HEIGHT - 40) / 13f ;//上间距
			for (int i = 0; i < 3; i++) {

				// The three labels repeat in four blocks of three rows, twelve rows from 60
				// downward; the first sits at ≈121.7.
				new MyText(gS[i], 40	  , 60 + padding*(i+1),14,7, null, BaseColor.BLUE,0).draw(mDocument,mCanvas);
				new MyText(gS[i], 40	  , 60 + padding*(i+4),14,7, null, BaseColor.BLUE,0).draw(mDocument,mCanvas);
				new MyText(gS[i], 40	  , 60 + padding*(i+7),14,7, null, BaseColor.BLUE,0).draw(mDocument,mCanvas);
				new MyText(gS[i], 40	  , 60 + padding*(i+10),14,7, null, BaseColor.BLUE,0).draw(mDocument,mCanvas);
				}
			
		} catch (Exception e) {
			e.getMessage() ;
		}
		
			
	}
	

	
}

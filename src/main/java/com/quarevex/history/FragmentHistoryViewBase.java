/*
 * Loads one stored history record into shared static fields, decodes its byte blob into lists of
 * integer sample arrays with median baselines, and offers helpers for switching sub-fragments,
 * building or downloading a PDF, emailing it, and buying a consultation through the patient
 * service proxy. intiView must run first, because the decoders, InitFragment(13), run1 and
 * setinput read the fields and context it sets. Background threads report back through Messages:
 * some go to the instance handler, which opens PDFs, shows toasts and dialogs and switches
 * fragments, and others go to the static mHandler installed by setHandler. Most record state is
 * static, so every instance sees the record loaded last.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovik.pdf.Second;
import com.torvovik.jalsanor.webserviceproxy.MD5;
import com.torvovik.jalsanor.webserviceproxy.models.OWNorders;
import com.torvovik.jalsanor.webserviceproxy.models.OrganizationsModel;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.ECGeditModel;
import com.data.IntModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.FragmentConsultation;
import com.quarevex.FragmentConsultationItemValue;
import com.quarevex.FragmentEdit;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Accounts;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.DocterInfo;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Historiesservice;
import com.widget.title.TitilBarBase;

import consultation.consultationACT;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistoryViewBase extends Fragment{
	
	 /**
	  * Must be non-null before handler messages 0–3 arrive or createPDF runs, because the toast,
	  * the failure dialog and the progress dialog are all built on it.
	  */
	 protected static Context gFragmentHistoryViewBaseContext;
	 public String mail = null;
	 public String tomail = null;
	 public String doctername = null;
	 public String name = null ;
	 public Bitmap bitmap = null;
	 /**
	  * intiView fills this field and the static record fields below from the selected row. Being
	  * static, they are shared by every instance and read by the decoders, InitFragment(13) and
	  * the PDF code.
	  */
	 public static String mStyle; 
	 public static byte[] gData; 
	 public static String gFinding;
	 public static String gSymptom;
	 public static long gProgramTime;
	 public static long gProgramDiff;
	 public static Handler mHandler;
	 public static String  gMeasure;
	 public static String gPDFfile;
	 public static long gCreateTime;
	 /**
	  * Static list of the decoded values before baseline subtraction. datatoInt clears and refills
	  * it, while datatoInt3 and datatoInt3wx replace it with this instance's mListData, so the two
	  * names then point to one list.
	  */
	 public static List<IntModel>  mListData1 = new ArrayList<IntModel>();
	 public static int gBackIndex;
	 public static Handler mHandlerFragmentHistory;
	 public static TitilBarBase mHisTitleBarView;
	 /**
	  * Static service list last fetched by initViewBase or passed to setCservices.
	  */
	 public static ResultModel<ServicePatientListResult> cservices;
	 /**
	  * Set by setid, which casts a long to int and keeps only the low 32 bits.
	  */
	 public int mId = 0;
	 public int mId1 = 0;
	 /**
	  * Holds values after baseline subtraction and scaling in datatoInt, raw decoded values in
	  * datatoInt3 and datatoInt3wx, and appended values in datatoInt1 and datatoInt6.
	  */
	 public List<IntModel> mListData = new ArrayList<IntModel>();
	 /**
	  * Second copy of the 6-channel values. setBaseValue sorts this list, so the display order
	  * kept in mListData1 is left untouched.
	  */
	 public List<IntModel> mListData2 = new ArrayList<IntModel>();
	 /**
	  * Defaults to 3, so setInti shows the gray state when no record row has been loaded.
	  */
	 public int stoplight = 3;
	 /**
	  * Baselines for the 6-, 3- and 1-channel decoders. The 6-channel array is replaced wholesale,
	  * not filled in place.
	  */
	 int mBaseValue6[] = new int [6];
	 int mBaseValue3[] = new int [3];
	 int mBaseValue[] = new int [1];
	 public  String mMeasure = null;
	 /**
	  * Spinner entries for MyAdapter. Index 0 is left out of the drop-down, so drop-down position
	  * p shows entry p+1.
	  */
	 public  List<String> listSrc = new ArrayList<String>();
	 public boolean mBoolSP = false;
	 public Handler mHandPDF = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment. Codes: 0
	 * opens a PDF, 2 mails a PDF, 1 shows an error toast, 3 shows the download-failed dialog, 4
	 * shows the purchase prompt, and 9 switches to the consultation fragment. Other codes are
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			List list1 = new ArrayList();
			// The bundle may have no "value" entry, so list1 can be null. Only case 4 reads it,
			// and it checks for that.
			list1 = bundle.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				createPDF(gPDFfile,false);
				break;
			case 1:
				Toast.makeText(gFragmentHistoryViewBaseContext, "error", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				createPDF(gPDFfile,true);
				break;
			case 3:
				showdlg();
				break;
			case 4:
				if(list1 != null) {
					// The first element is the String[] {price, count} that initViewBase sends. If
					// count is "0", the price is shown with type 1, so {"25","0"} calls
					// setinput("25",1). Otherwise the count is shown with type 0.
					String mstr = ((String[]) list1.get(0))[0];
					String mstrstyle = ((String[]) list1.get(0))[1];
					if(mstrstyle.equals("0")) {
						setinput(mstr,1);	
					}else {
						setinput(mstrstyle,0);
					}
					
				}else {
					// Without data, the prompt shows "10" as the available count.
					setinput("10",0);
				}
				break;	
			case 9:
				InitFragment(9,0);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Replaces the content of R.id.fragment_view with a fragment chosen by flag (7–13), and
	 * commits at once. Flags 8 and 11 build the same fragment. index is used only by flag 10. Any
	 * other flag opens a transaction but never commits it.
	 */
	public void InitFragment(int flag,int index) {
	   	  FragmentTransaction mTransaction = getFragmentManager().beginTransaction(); 
	      Fragment fr;
	   	  switch(flag) {
	   			case 7:
	   				fr = new FragmentHistoryViewSmp1_6();
		   			mTransaction.replace(R.id.fragment_view, fr);
		   			mTransaction.commit();
	   			break;
	   			case 8:
	   				fr = new FragmentHistoryViewSmps();
		   			mTransaction.replace(R.id.fragment_view, fr);
		   			mTransaction.commit();
		   		break;
	   			case 9:
	   				fr = new FragmentConsultation();
		   			mTransaction.replace(R.id.fragment_view, fr);
		   			mTransaction.commit();
	   			break;
	   			case 10:
	   				FragmentConsultationItemValue mFragmentConsultationItemValue = new FragmentConsultationItemValue();
	   				mFragmentConsultationItemValue.setValue(index);
		   			mTransaction.replace(R.id.fragment_view, mFragmentConsultationItemValue);
		   			mTransaction.commit();
	   			break;
	   			case 11:
	   				fr = new FragmentHistoryViewSmps();
		   			mTransaction.replace(R.id.fragment_view, fr);
		   			mTransaction.commit();
	   			break;
	   			case 12:
	   				fr = new consultationACT();
		   			mTransaction.replace(R.id.fragment_view, fr);
		   			mTransaction.commit();
	   			break;
	   			// Builds the edit model from the static record fields, so intiView must have
	   			// loaded gData, gFinding and gMeasure first. The style and grid size come from the
	   			// activity's static style string, not from mStyle.
	   			case 13:
	   				FragmentEdit fe = new FragmentEdit();
	   				ECGeditModel mECGeditModel  = new ECGeditModel();
				 	mECGeditModel.setStyle(getStyle(ECGShowHistoryAct.gECGShowHistoryActStyle));
					mECGeditModel.setFloatgridsize(getFloat(ECGShowHistoryAct.gECGShowHistoryActStyle));
					mECGeditModel.setLeadmax(1);
					mECGeditModel.setmData(gData);
					mECGeditModel.setFinding(gFinding);
					mECGeditModel.setMeasure(gMeasure);
					fe.SetData(5, mECGeditModel);
				 	mTransaction.replace(R.id.fragment_view, fe);
					mTransaction.commit();
	   			break;
	   			}
	  }
	 /**
	  * Ignores its parameter and maps ECGShowHistoryAct.gECGShowHistoryActStyle to a style code.
	  * For example, "1.6" gives 3, "7" gives 7, and any unlisted string gives 1. This mapping
	  * differs from the no-argument getStyle below, which reads mStyle.
	  */
	 public int getStyle(String mStyle){
			if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1")) {
				return 1; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6")) {
				return 2; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.6")) {
				return 3; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("3")) {
				return 4; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.5")) {
				return 5; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("7")) {
				return 7; 
			}else {
				return 1; 
			}
		}
		/**
		 * Also ignores its parameter. Returns the grid size for the activity's style: gFloat6 for
		 * "6", gFloat3 for "3", gFloat1 for the other listed styles, and 1 for anything else.
		 */
		public float getFloat(String mStyle){
			if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1")) {
				return  JalsaNorData.gFloat1; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6")) {
				return JalsaNorData.gFloat6; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.6")) {
				return  JalsaNorData.gFloat1; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("3")) {
				return JalsaNorData.gFloat3; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.5")) {
				return  JalsaNorData.gFloat1; 
			}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("7")){
				return  JalsaNorData.gFloat1; 
			}else {
				return 1; 
			}
		}
	 /**
	  * Besides loading the record, stores the activity as mContext, which run1, getJson callers
	  * and setinput need later.
	  */
	 public void intiView() {
			mContext = getActivity();
			Cursor mcursor;
			CardioProvider mCardioProvider = new CardioProvider(); 
			// gHistoryClick selects the service-history table or the local history table. Both are
			// filtered by the activity's selected ID, so the DESC order only matters if several
			// rows share that ID.
			if(JalsaNorData.gHistoryClick.equals("FragmentHistoryList1")) {
				mcursor = mCardioProvider.query(CardioProvider.HISTORIES_SERVICE_URI, new String[] {Historiesservice.ID, Historiesservice.USER, Historiesservice.DATA, Historiesservice.CREATED, Historiesservice.STOPLIGHT, Historiesservice.FINDING, JalsaNorSQLiteOpenHelper.Historiesservice.STYLE,Historiesservice.QRS,Historiesservice.QT,Historiesservice.RECORDID,Historiesservice.PDFNO,Historiesservice.MEASURE,Historiesservice.SYMPTOM}, Historiesservice.ID +" = " + ECGShowHistoryAct.gECGShowHistoryActID, null, Histories.CREATED + " DESC");
			}else {
				mcursor = mCardioProvider.query(CardioProvider.HISTORIES_URI, new String[] {Histories.ID, Histories.USER, Histories.DATA, Histories.CREATED, Histories.STOPLIGHT, Histories.FINDING,Histories.STYLE,Histories.RECORDID,Histories.PDFNO,Histories.FILENO,Histories.MEASURE,Histories.SYMPTOM,Histories.QRS,Histories.QT}, Histories.ID +" = " + ECGShowHistoryAct.gECGShowHistoryActID, null, Histories.CREATED + " DESC");
			}
			// Only the first row is read. When no row matches, every field keeps the value from
			// the previous record, or its default.
			if(mcursor.getCount() > 0) {
				mcursor.moveToFirst();
				// Columns are looked up by literal name. Both projections above include every name
				// read here, so a column removed from either projection makes getColumnIndex
				// return -1.
				mStyle = mcursor.getString(mcursor.getColumnIndex("style"));
				gData = mcursor.getBlob(mcursor.getColumnIndex("data"));
				gFinding = mcursor.getString(mcursor.getColumnIndex("findings"));
				gSymptom =	mcursor.getString(mcursor.getColumnIndex("symptom"));
	        	gProgramTime =  mcursor.getLong(mcursor.getColumnIndex("qrs"));
	        	gProgramDiff = mcursor.getLong(mcursor.getColumnIndex("qt"));
	        	JalsaNorData.grecordid = mcursor.getLong(mcursor.getColumnIndex("recordid"))  ; 
	        	gPDFfile = mcursor.getString(mcursor.getColumnIndex("pdfno"));
	        	gMeasure = mcursor.getString(mcursor.getColumnIndex("measure"));
				gCreateTime = mcursor.getLong(mcursor.getColumnIndex("created"));
				stoplight = mcursor.getInt(mcursor.getColumnIndex("stoplight"));
			}
			Log.i("1","");
			mcursor.close();
		}
	/**
	 * Rotates the 48-byte window that starts at byte 7662*2 = 15324 left by one byte:
	 * [b0,b1,…,b47] becomes [b1,…,b47,b0]. It reads from data and writes into gData, so both
	 * arrays need at least 15372 bytes.
	 */
	private void setd1(byte[] data) {
		byte data3[] = new byte [48];
		byte data3b[] = new byte [48];
		System.arraycopy(data, 7662*2, data3, 0, data3.length);
		for(int i=0;i< data3b.length - 1;i++) {
			data3b[i] = data3[i+1];
		}
		data3b[47] = data3[0];
		System.arraycopy(data3b,0,gData, 7662*2 , data3b.length);
	}
	private void setd2(byte[] data) {
		// Writes data to a fixed path under external storage after Util.CreateText. An IOException
		// is printed and not rethrown.
		String sdcard = Environment.getExternalStorageDirectory().toString();
		String path = sdcard+"/zwifi";
		try {
			Util.CreateText();
			Util.byte2File(data,path);
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	private void setd(byte[] data) {
	}
	/**
	 * Reads a bundled JSON asset and multiplies each "qrs" element's "RR" value by 5. The products
	 * are joined with a trailing comma: RR values 160 and 170 give "800,850,". The result is
	 * written to a text file under external storage. mContext must be set, and any failure,
	 * including a non-numeric RR, is only printed.
	 */
	public void run1() {
		String jsonstr = getJson(mContext,"194082.txt");
		try {
			JSONObject jsonObj = new JSONObject(jsonstr);
			JSONArray qrs = jsonObj.getJSONArray("qrs");
			String str = "";
			for(int i=0; i< qrs.length(); i++){
				JSONObject obj = new JSONObject(qrs.get(i).toString());
				str += Integer.valueOf(obj.getString("RR")) *5  + ",";
			}
			String sdcard = Environment.getExternalStorageDirectory().toString();
			String path = new File(sdcard,"JalsaNor3/rr.txt").toString();
			writeFileSdcardFile(path, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Concatenates the lines without separators, so line breaks are lost. On an IOException, it
	 * returns whatever was read before the error, possibly an empty string.
	 */
	public String getJson(Context mContext,String fileName) {
		StringBuilder sb = new StringBuilder();
		try {
			AssetManager am = mContext.getAssets();
			BufferedReader br= new BufferedReader(new InputStreamReader(
					am.open(fileName)));
			String next = "";
			while(null != (next=br.readLine())){
			sb.append(next);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString(); 
	}
	
	/**
	 * Each object must have all four keys. On a JSON error, this returns the items parsed before
	 * the error, not null.
	 */
	public List<Map<String,String>> setListData(String jsonstr) {
		List<Map<String,String>> listdata = new ArrayList<Map<String,String>>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonstr);
			int v = jsonArray.length();
			for (int i = 0; i < v; i++) {
				JSONObject jobj = jsonArray.getJSONObject(i);
				Map<String,String> map = new HashMap<String,String>();
				map.put("imageId", jobj.getString("imageId"));
				map.put("title", jobj.getString("title"));
				map.put("subTitle", jobj.getString("subTitle"));
				map.put("type", jobj.getString("type"));
				listdata.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return listdata;
	}
	/**
	 * Unlike setListData, any JSON error here makes the whole result null, so callers must check
	 * for null.
	 */
	public List<Map<String,String>> setData(String jsonstr)  {
		List<Map<String,String>> listdata;
		listdata = new ArrayList<Map<String,String>>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonstr);
			int v = jsonArray.length();
			for (int i = 0; i < v; i++) {
				JSONObject jobj = jsonArray.getJSONObject(i);
				Map<String,String> map = new HashMap<String,String>();
				map.put("operator", jobj.getString("operator"));
				map.put("loginDate", jobj.getString("loginDate"));
				map.put("logoutDate", jobj.getString("logoutDate"));
				listdata.add(map);
			}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}	
		return listdata;
	}
	/**
	 * Errors are caught and printed, so despite the throws clause, no exception reaches the
	 * caller.
	 */
	public void writeFileSdcardFile(String fileName,byte[] mxml) throws IOException {
		try{
			FileOutputStream fout = new FileOutputStream(fileName);
			fout.write(mxml);
			fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
	}
	/**
	 * Encodes with the platform default charset, and swallows errors as the byte overload does.
	 */
	public void writeFileSdcardFile(String fileName,String mxml) throws IOException {
		try{
			FileOutputStream fout = new FileOutputStream(fileName);
			byte [] bytes = mxml.getBytes();
			fout.write(bytes);
			fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
	}
	/**
	 * Sizes the buffer from available() and makes a single read. The bytes are decoded as UTF-8
	 * and then re-encoded with the default charset, so the result is only byte-identical to the
	 * file for text that round-trips. On any failure, it returns an empty array.
	 */
	public byte[] readFileSdcardFile(String fileName) throws IOException {
		String res="";
		byte byte1[];
		try{
			FileInputStream fin = new FileInputStream(fileName);
			byte [] buffer = new byte[fin.available()];  
			fin.read(buffer);  
			res = EncodingUtils.getString(buffer, "UTF-8"); 
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		byte1 = res.getBytes();
		return byte1;
	}
	/**
	 * Uses the default locale and time zone, so the same instant formats differently on other
	 * devices.
	 */
	public static String getDateToStringss(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}
	
	/**
	 * The file name joins the record id, the activity style and the create time, so each record
	 * and style pair maps to one file, and a later call overwrites it. Only one directory level is
	 * created.
	 */
	public void writeFileSdcardFile(byte[] mxml) throws IOException {
		try{
			String sdcard = Environment.getExternalStorageDirectory().toString();
			File dir = new File(sdcard,"JalsaNorText");
			if(!dir.exists()) {
	     		 dir.mkdir();
	     	}
			File subFile = new File(dir,JalsaNorData.grecordid+"-"+ECGShowHistoryAct.gECGShowHistoryActStyle+"-"+gCreateTime + "Vendor.text");
			try {
				if (!subFile.exists()) {
					subFile.createNewFile();
				}
				FileOutputStream  mmFileOutputStream = new FileOutputStream(subFile);
				mmFileOutputStream.write(mxml);
				mmFileOutputStream.close();
			} catch (IOException I) {
				I.printStackTrace();
			}	
			} catch (Exception e) {
				e.printStackTrace();
			} 
	}
	/**
	 * Maps stoplight 0, 1, 2 and 3 to the green, red, yellow and gray image, label and color. Any
	 * other value leaves the image and label as they were. setFlags replaces all existing paint
	 * flags with underline only, so flags such as anti-aliasing set earlier are cleared.
	 */
	public void  setInti(ImageView mImageView,TextView mTextView,TextView mTextView1,TextView mPDFaddree,TextView mTextView2,TextView mEcgStyle) {
		if(stoplight == 0) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.green2));
			mEcgStyle.setText(getResources().getString(R.string.hisresult)+ getResources().getString(R.string.stopgreen));
			mEcgStyle.setTextColor(Color.GREEN);
		}else if (stoplight == 1) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.red2));
			mEcgStyle.setText(getResources().getString(R.string.hisresult)+ getResources().getString(R.string.stopred));
			mEcgStyle.setTextColor(Color.RED);
		}else if (stoplight == 2) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.yellow2));
			mEcgStyle.setText(getResources().getString(R.string.hisresult)+ getResources().getString(R.string.stopyellow));
			mEcgStyle.setTextColor(Color.YELLOW);
		}else if (stoplight == 3) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.gray2));
			mEcgStyle.setText(getResources().getString(R.string.hisresult)+ getResources().getString(R.string.stopgray));
			mEcgStyle.setTextColor(Color.GRAY);
		}
		if(mTextView != null) {
			mTextView.setVisibility(View.INVISIBLE);
		}
		if(mTextView1 != null) {
        	mTextView1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
		if(mPDFaddree != null) {
			
        	mPDFaddree.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
	
	}
	public void setid(long id) {
		mId = (int) id;
	}
	/**
	 * These three setters write static fields, so the last call affects every instance, including
	 * any background thread that posts later.
	 */
	public void setTitleBarView(TitilBarBase mTitilBarBase) {
		mHisTitleBarView = mTitilBarBase;
	}
	public void setHandler(Handler mmHandler) {
		mHandler = mmHandler;
	}
	public void setPDFHandler(Handler mmHandler) {
		mHandPDF = mmHandler;
	}
	public byte[] getmData() {
		return gData;
	}
	public void setInitFragment(int flag) {
		InitFragment(flag,0);
	}
	public void setCservices(ResultModel<ServicePatientListResult> m) {
		cservices = m;
	}
	/**
	 * Sorts mListData2 by channel 0 and averages the two middle elements, at indices (n-1)/2 and
	 * (n-1)/2+1. For n = 4, that is elements 1 and 2. Channel 1 is averaged from the same two
	 * elements, even though they were not sorted by that channel. Those two averages are then
	 * expanded into six values, and at least two entries are needed.
	 */
	private void setBaseValue() {
			Comparator mComparator = new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					IntModel a = (IntModel)lhs; 
					IntModel b = (IntModel)rhs;
					if(a.getData()[0] < b.getData()[0]){
						return -1;
					}else if(a.getData()[0] == b.getData()[0]){
						return 0;
					}else if(a.getData()[0] > b.getData()[0]){
						return 1;
					}
					return 0;
				}
			};
			Collections.sort(mListData2,mComparator);
			int a = (mListData2.get( (mListData2.size()-1)/2).getData()[0] + mListData2.get( ((mListData2.size()-1)/2) + 1).getData()[0] ) /2;
			mBaseValue6[0] = a;
			int b = (mListData2.get( (mListData2.size()-1)/2).getData()[1] + mListData2.get( ((mListData2.size()-1)/2) + 1).getData()[1] ) /2;
			mBaseValue6[1] = b;
			mBaseValue6 = GetECGCountY(mBaseValue6[0],mBaseValue6[1]);
}
	/**
	 * The caller must have run intiView, since this reads mStyle and gData. Style "6" packs two
	 * 24-bit little-endian values per 6-byte record. Each record is expanded to six values, and
	 * after baselining, each value is scaled by 160/gFloat6.
	 */
	public void datatoInt(){
		if(mListData.size() > 0) {
			mListData.clear();
		}
		if(mListData1.size() > 0) {
			mListData1.clear();
		}
		if(mStyle != null && mStyle.equals("6")) {
			if(gData != null) {
				if(gData.length > 0) {
					// The bound length-6 stops before the last full record: a 12-byte blob yields
					// only the record at offset 0.
					for(int i=0;i<gData.length-6;i+=6) {
						int h1 = this.btoint(gData[i],gData[i+1],gData[i+2]);
						int h2 = this.btoint(gData[i+3],gData[i+4],gData[i+5]);
						int a[] = GetECGCountY(h1,h2);
						// This first-record baseline is overwritten by setBaseValue once the loop
						// ends, so only the median pair is used for scaling.
						if(i == 0) {
							mBaseValue6 = a;
						}
						mListData1.add(new IntModel(a));
						mListData2.add(new IntModel(a));
					}
					setBaseValue();
					for(int i=0; i<mListData1.size();i++) {
						int[] newValue = new int[6];
						for(int j=0;j<newValue.length;j++) {
							// Worked example: a raw value of 1000, a baseline of 800 and a gFloat6
							// of 10 give (200*160)/10 = 3200. The multiplication is done in int
							// and the division in float before truncation.
							newValue[j] = (int) ((mListData1.get(i).getData()[j] -mBaseValue6[j])*160 / JalsaNorData.gFloat6);
						}
						mListData.add(new IntModel(newValue));
					}
					
					
				}
			}
		}else if(mStyle != null && (mStyle.equals("3") || mStyle.equals("6"))) {
			// Style "3" is decoded by datatoInt3, which fills mBaseValue3 but not mListData's
			// scaled form.
			datatoInt3();
		}else {
			// All other styles use a planar layout: the blob is split into six blocks of b =
			// length/6 bytes, and each sample is a 16-bit little-endian value read at offset i
			// within a block. Output slot 1 takes block 5, and slots 2–5 take blocks 1–4. For 600
			// bytes, b = 100 and there are 50 samples per channel.
			if(gData != null) {
				if(gData.length > 0) {
					int b = gData.length / 6;
					int c = 0;
					if (JalsaNorData.gGirdSize > 8.5 ) {
						c = (int) (JalsaNorData.gGirdSize);
					}else if (JalsaNorData.gGirdSize > 6 && JalsaNorData.gGirdSize < 8.5 ) {
						c = (int) (JalsaNorData.gGirdSize ); 
					}else {
						c = (int) (JalsaNorData.gGirdSize );
					}
					for(int i=0;i<b ;i+=2) {
						if(i < b ) {
							int[] a =new int[6];
							a[0] = this.btoint(gData[i],gData[i+1]);
							a[1] = this.btoint(gData[i+(b*5)],gData[i+1+(b*5)]);
							a[2] = this.btoint(gData[i+(b)],gData[i+1+(b)]);
							a[3] = this.btoint(gData[i+(b*2)],gData[i+1+(b*2)]);
							a[4] = this.btoint(gData[i+(b*3)],gData[i+1+(b*3)]);
							a[5] = this.btoint(gData[i+(b*4)],gData[i+1+(b*4)]);
							// The first sample is the baseline, so every channel starts at 0, and
							// later values are scaled by 200/gFloat1.
							if(i == 0) {
								mBaseValue6 = a;
							}
							mListData1.add(new IntModel(a));
						
						int[] newValue = new int[6];
						for(int j=0;j<6;j++) {
							newValue[j] = (int) ((a[j]-mBaseValue6[j])*200 /JalsaNorData.gFloat1);
							
						}
						mListData.add(new IntModel(newValue));
						}
					}
				}
			}
		}
	}
	/**
	 * mStyle must not be null. Styles "3", "30" and "8" use 9-byte records of three 24-bit
	 * big-endian values. Other styles use 6-byte records of three 12-bit values. Values stay raw.
	 * Per-channel baselines go into mBaseValue3, and mListData1 ends up as the same list as
	 * mListData.
	 */
	public void datatoInt3() {
		if(mListData.size() > 0) {
			mListData.clear();
		}
		if(mListData1.size() > 0) {
			mListData1.clear();
		}
		List<IntModel> mm = new ArrayList<IntModel>();
		if(mStyle.equals("3") || mStyle.equals("30") || mStyle.equals("8")) {
			if(gData != null) {
				if(gData.length > 0) {
					// As in datatoInt, the bound length-9 skips the final complete record.
					for(int i=0;i<gData.length-9;i+=9) {
						int[] a =new int[3];
						a[0] = this.btoint3(gData[i],gData[i+1],gData[i+2]);
						a[1] = this.btoint3(gData[i+3],gData[i+4],gData[i+5]);
						a[2] = this.btoint3(gData[i+6],gData[i+7],gData[i+8]);
						IntModel m 	= new IntModel(a);
						mListData.add(m);
						mm.add(m);
					}
					Comparator comp1 = new Comparator(){
					
						@Override
						public int compare(Object o1, Object o2) {
							IntModel a = (IntModel)o1; 
							IntModel b = (IntModel)o2;
							if(a.getData()[0] < b.getData()[0]){
								return -1;
							}else if(a.getData()[0] == b.getData()[0]){
								return 0;
							}else if(a.getData()[0] > b.getData()[0]){
								return 1;
							}
							return 0;
						}
						
					};
					Comparator comp2 = new Comparator(){
					
						@Override
						public int compare(Object o1, Object o2) {
							IntModel a = (IntModel)o1; 
							IntModel b = (IntModel)o2;
							if(a.getData()[1] < b.getData()[1]){
								return -1;
							}else if(a.getData()[1] == b.getData()[1]){
								return 0;
							}else if(a.getData()[1] > b.getData()[1]){
								return 1;
							}
							return 0;
						}
						
					};
					Comparator comp3 = new Comparator(){
						
						@Override
						public int compare(Object o1, Object o2) {
							IntModel a = (IntModel)o1; 
							IntModel b = (IntModel)o2;
							if(a.getData()[2] < b.getData()[2]){
								return -1;
							}else if(a.getData()[2] == b.getData()[2]){
								return 0;
							}else if(a.getData()[2] > b.getData()[2]){
								return 1;
							}
							return 0;
						}
						
					};
					// Each channel is sorted separately before its median is taken, so the three
					// baselines may come from different records.
					Collections.sort(mm,comp1);
					// This averages the elements at n/2 and n/2+1, one position higher than
					// setBaseValue's (n-1)/2 pair. With n = 10, that is elements 5 and 6. At least
					// three records are needed, or get throws.
					mBaseValue3[0] = (mm.get(mm.size()/2).getData()[0] + mm.get((mm.size()/2)+1).getData()[0]) / 2;
					Collections.sort(mm,comp2);
					mBaseValue3[1] = (mm.get(mm.size()/2).getData()[1] + mm.get((mm.size()/2)+1).getData()[1]) / 2;
					Collections.sort(mm,comp3);
					mBaseValue3[2] = (mm.get(mm.size()/2).getData()[2] + mm.get((mm.size()/2)+1).getData()[2]) / 2;
					mListData1 = mListData;
				}
			}
		}else {
			if(gData != null) {
				if(gData.length > 0) {
					// Each 2-byte pair is a 12-bit value: the low nibble of the second byte sits
					// above the first byte.
					for(int i=0;i<gData.length-6;i+=6) {
						int[] a =new int[3];
						a[0] = this.btoint3(gData[i],gData[i+1]);
						a[1] = this.btoint3(gData[i+2],gData[i+3]);
						a[2] = this.btoint3(gData[i+4],gData[i+5]);
						IntModel m 	= new IntModel(a);
						mListData.add(m);
						mm.add(m);
					}
					Comparator comp1 = new Comparator(){
					
						@Override
						public int compare(Object o1, Object o2) {
							IntModel a = (IntModel)o1; 
							IntModel b = (IntModel)o2;
							if(a.getData()[0] < b.getData()[0]){
								return -1;
							}else if(a.getData()[0] == b.getData()[0]){
								return 0;
							}else if(a.getData()[0] > b.getData()[0]){
								return 1;
							}
							return 0;
						}
						
					};
					Comparator comp2 = new Comparator(){
					
						@Override
						public int compare(Object o1, Object o2) {
							IntModel a = (IntModel)o1; 
							IntModel b = (IntModel)o2;
							if(a.getData()[1] < b.getData()[1]){
								return -1;
							}else if(a.getData()[1] == b.getData()[1]){
								return 0;
							}else if(a.getData()[1] > b.getData()[1]){
								return 1;
							}
							return 0;
						}
						
					};
					Comparator comp3 = new Comparator(){
						
						@Override
						public int compare(Object o1, Object o2) {
							IntModel a = (IntModel)o1; 
							IntModel b = (IntModel)o2;
							if(a.getData()[2] < b.getData()[2]){
								return -1;
							}else if(a.getData()[2] == b.getData()[2]){
								return 0;
							}else if(a.getData()[2] > b.getData()[2]){
								return 1;
							}
							return 0;
						}
						
					};
					Collections.sort(mm,comp1);
					mBaseValue3[0] = (mm.get(mm.size()/2).getData()[0] + mm.get((mm.size()/2)+1).getData()[0]) / 2;
					Collections.sort(mm,comp2);
					mBaseValue3[1] = (mm.get(mm.size()/2).getData()[1] + mm.get((mm.size()/2)+1).getData()[1]) / 2;
					Collections.sort(mm,comp3);
					mBaseValue3[2] = (mm.get(mm.size()/2).getData()[2] + mm.get((mm.size()/2)+1).getData()[2]) / 2;
					mListData1 = mListData;
				}
			}
		}
	}
	/**
	 * Same as the 6-byte branch of datatoInt3, using btoint4, but with no style check. It can run
	 * on any blob with three or more 6-byte records.
	 */
	public void datatoInt3wx() {
		if(mListData.size() > 0) {
			mListData.clear();
		}
		if(mListData1.size() > 0) {
			mListData1.clear();
		}
		List<IntModel> mm = new ArrayList<IntModel>();
		if(gData != null) {
			if(gData.length > 0) {
				for(int i=0;i<gData.length-6;i+=6) {
					int[] a =new int[3];
					a[0] = this.btoint4(gData[i],gData[i+1]);
					a[1] = this.btoint4(gData[i+2],gData[i+3]);
					a[2] = this.btoint4(gData[i+4],gData[i+5]);
					IntModel m 	= new IntModel(a);
					mListData.add(m);
					mm.add(m);
				}
				Comparator comp1 = new Comparator(){
				
					@Override
					public int compare(Object o1, Object o2) {
						IntModel a = (IntModel)o1; 
						IntModel b = (IntModel)o2;
						if(a.getData()[0] < b.getData()[0]){
							return -1;
						}else if(a.getData()[0] == b.getData()[0]){
							return 0;
						}else if(a.getData()[0] > b.getData()[0]){
							return 1;
						}
						return 0;
					}
					
				};
				Comparator comp2 = new Comparator(){
				
					@Override
					public int compare(Object o1, Object o2) {
						IntModel a = (IntModel)o1; 
						IntModel b = (IntModel)o2;
						if(a.getData()[1] < b.getData()[1]){
							return -1;
						}else if(a.getData()[1] == b.getData()[1]){
							return 0;
						}else if(a.getData()[1] > b.getData()[1]){
							return 1;
						}
						return 0;
					}
					
				};
				Comparator comp3 = new Comparator(){
					
					@Override
					public int compare(Object o1, Object o2) {
						IntModel a = (IntModel)o1; 
						IntModel b = (IntModel)o2;
						if(a.getData()[2] < b.getData()[2]){
							return -1;
						}else if(a.getData()[2] == b.getData()[2]){
							return 0;
						}else if(a.getData()[2] > b.getData()[2]){
							return 1;
						}
						return 0;
					}
					
				};
				Collections.sort(mm,comp1);
				mBaseValue3[0] = (mm.get(mm.size()/2).getData()[0] + mm.get((mm.size()/2)+1).getData()[0]) / 2;
				Collections.sort(mm,comp2);
				mBaseValue3[1] = (mm.get(mm.size()/2).getData()[1] + mm.get((mm.size()/2)+1).getData()[1]) / 2;
				Collections.sort(mm,comp3);
				mBaseValue3[2] = (mm.get(mm.size()/2).getData()[2] + mm.get((mm.size()/2)+1).getData()[2]) / 2;
				mListData1 = mListData;
			}
		}
	}
		/**
		 * Decodes unsigned 16-bit little-endian samples and appends them to mListData without
		 * clearing it first. mBaseValue[0] is the mean of the sorted elements at n/2 and n/2+1.
		 * Every exception is swallowed. With fewer than three samples, the list is still filled,
		 * but the baseline keeps its old value.
		 */
		public void datatoInt1(byte[] data) {
			try {
				if(data != null) {
					if(data.length > 0) {
						List<IntModel> mm = new ArrayList<IntModel>();
						for(int i=0;i<(data.length / 2);i++) {
							int a[] = new int[1];
							a[0] =this.btoint(data[(i*2)],data[(i*2) +1]);
							IntModel m = new IntModel(a);
							mListData.add(m);
							mm.add(m);
						}
						Comparator comp1 = new Comparator(){
							@Override
							public int compare(Object o1, Object o2) {
								IntModel a = (IntModel)o1; 
								IntModel b = (IntModel)o2;
								if(a.getData()[0] < b.getData()[0]){
									return -1;
								}else if(a.getData()[0] == b.getData()[0]){
									return 0;
								}else if(a.getData()[0] > b.getData()[0]){
									return 1;
								}
								return 0;
							}
							
						};
						Collections.sort(mm,comp1);
						mBaseValue[0] = (mm.get(mm.size()/2).getData()[0] + mm.get((mm.size()/2)+1).getData()[0]) / 2;
					}
				}
			}catch(Exception e) {
				
			}
		}
	// Each 6-byte record holds two signed samples and one unsigned sample; the last two bytes are returned separately
	public List<List<Integer>> datatoIntSPO2H(byte[] data){
			// The result holds five lists, in order: interleaved signed samples; the unsigned
			// third sample of each record; the last two bytes of data; the median of the signed
			// samples; and the median of the unsigned samples. It returns null for null or empty
			// input or on any exception.
			try {
				if(data != null) {
					if(data.length > 0) {
						List<Integer> listSrc1  = new ArrayList<Integer>();
						List<Integer> listSrc2  = new ArrayList<Integer>();
						List<Integer> listSrc3  = new ArrayList<Integer>();
						List<Integer> listSrc4 = new ArrayList<Integer>();
						List<Integer> listSrc4a = new ArrayList<Integer>();
						List<Integer> listSrc5 = new ArrayList<Integer>();
						List<Integer> listSrc5a = new ArrayList<Integer>();
						List<List<Integer>> listDestSrc  = new ArrayList<List<Integer>>();
						
						for(int i=0;i<(data.length / 6);i++) {
							int n1=(i*6);
							int n2=(i*6)+2;
							int a1 =this.btoint1(data[n1],data[n1 +1]);
							int a2 =this.btoint1(data[n2],data[n2 +1]);
							listSrc1.add(a1);
							listSrc1.add(a2);
							// listSrc4 and listSrc5 are separate copies because setBaseValue sorts
							// its argument in place, which would scramble the order of listSrc1
							// and listSrc2.
							listSrc4.add(a1);
							listSrc4.add(a2);
							int n5=(i*6)+4;
							int a5 =this.btoint(data[n5],data[n5 +1]);
							listSrc2.add(a5);
							listSrc5.add(a5);
						}
						// These trailing bytes are read as unsigned. When the length is a multiple
						// of 6, they are also the unsigned sample of the last record.
						listSrc3.add(data[data.length-2] & 0xFF);
						listSrc3.add(data[data.length-1] & 0xFF);
						listSrc4a.add(setBaseValue(listSrc4));
						listSrc5a.add(setBaseValue(listSrc5));
						listDestSrc.add(listSrc1);
						listDestSrc.add(listSrc2);
						listDestSrc.add(listSrc3);
						listDestSrc.add(listSrc4a);
						listDestSrc.add(listSrc5a);
						return listDestSrc;
					}
				}
			}catch(Exception e) {
				
			}
			return null;
		
	}	
	/**
	 * Sorts m in place and averages the elements at (n-1)/2 and (n-1)/2+1. For example, [5,1,9,3]
	 * becomes [1,3,5,9], and the result is (3+5)/2 = 4. With fewer than two elements, get throws
	 * and 0 is returned.
	 */
	private int setBaseValue(List<Integer> m) {
		try { 
			 Comparator comp1 = new Comparator(){
					@Override
					public int compare(Object o1, Object o2) {
						Integer a = (Integer)o1; 
						Integer b = (Integer)o2;
						if(a < b){
							return -1;
						}else if(a == b){
							return 0;
						}else if(a > b){
							return 1;
						}
						return 0;
					}
					
				};
				Collections.sort(m,comp1);
				int a = (m.get((m.size() - 1)/2) + m.get(((m.size() -1)/2) + 1) ) /2;
				return a;
		}catch(Exception ee) {
			return 0;
		}
	}
	//6-channel
	public void datatoInt6(byte[] data) {
			// Appends to mListData without clearing it and without scaling. The loop runs up to
			// the full length, so data must be a whole number of 6-byte records. A partial record
			// at the end indexes past the array.
			if(data != null) {
				if(data.length > 0) {
					for(int i=0;i<(data.length);i+=6) {
						int h1 = this.btoint(data[i],data[i+1],data[i+2]);
						int h2 = this.btoint(data[i+3],data[i+4],data[i+5]);
						int a[] = GetECGCountY(h1,h2);
						if(i == 0) {
							mBaseValue6 = a;
						}
						mListData.add(new IntModel(a));
					}
				}
			}
			
	}
	/**
	 * Derives six lead values from the two measured inputs: h[2] = II - I, h[3] = -(I + II) / 2,
	 * h[4] = (I - h[2]) / 2, h[5] = (II + h[2]) / 2. For I = 100 and II = 300: h[2] = 200, h[3] =
	 * -200, h[4] = -50, h[5] = 250. Integer division truncates toward zero.
	 */
	public int[] GetECGCountY(int I,int II) {
			int[] h = new int[6];
			h[0] = I;
			h[1] = II;
			h[2] = h[1] - h[0];
			h[3] = -(h[0] + h[1]) /2;
			h[4] = (h[0] - h[2]) /2;
			h[5] = (h[1] + h[2]) /2;
			return h;
	}
	/**
	 * Returns only the two inputs. The other four slots stay 0.
	 */
	public int[] GetECGCountY1(int I,int II) {
		int[] h = new int[6];
		h[0] = I;
		h[1] = II;
		return h;
}
	/**
	 * Unsigned 16-bit little-endian: 0x34,0x12 gives 0x1234 = 4660, in the range 0..65535.
	 */
	public  int btoint(byte b1,byte b2) {
			int a = (b2 &0xFF) <<8;
			a = a + (b1&0xFF);
			return a;
		}
	/**
	 * Unsigned 24-bit little-endian with b1 lowest: 0x01,0x00,0x01 gives 65537.
	 */
	public  int btoint(byte b1,byte b2,byte b3) {
			int a = (b3 & 0xFF) << 16;
			int a1 = (b2 & 0xFF) << 8;
			return  a+ a1 + (b1 & 0xFF);
		}
	/**
	 * The subtraction uses 65535 rather than 65536, so 65535 maps to 0 and 60001 maps to -5534.
	 * Values up to 60000 stay positive.
	 */
	public  int btoint1(byte b1,byte b2) {
			int a = (b2 &0xFF) <<8;
			a = a + (b1&0xFF);
			// Values above 60000 are treated as negative
			if(a > (60*1000) ) {
				return a - 65535;
			}
			return a ;
		}
	
	/**
	 * Keeps only the low 4 bits of b2, giving 0..4095: 0x34,0xA2 gives 0x234 = 564.
	 */
	public  int btoint3(byte b1,byte b2) {
			int a = (b2 &0xF) <<8;
			a = a + (b1&0xFF);
			return a;
		}
	 /**
	  * Big-endian 24-bit, the reverse of the three-byte btoint: b1 is the highest byte.
	  */
	 public  int btoint3(byte b1,byte b2,byte b3) {
			int a = (b1 & 0xFF) << 16;
			int a1 = (b2 & 0xFF) << 8;
			return  a+ a1 + (b3 & 0xFF);
		}
	 /**
	  * Decodes exactly as the two-byte btoint3 does.
	  */
	 public int btoint4(byte b1,byte b2) {
			int a = (b2 &0xF) <<8;
			a = a + (b1&0xFF);
			return a;
		}
	/**
	 * Shows the progress dialog on the calling thread, then does file work on a new thread. The
	 * PDF is reused if its name (record id, style, create time) already exists; otherwise it is
	 * downloaded from mUrl. With type1 true, the file is emailed. Otherwise mHandler gets message
	 * 13 with the path. A null file or IOException sends message 3 to show the failure dialog.
	 */
	public void createPDF(final String mUrl,final boolean type1) {
		
				IsBoolean.DialogShowMy(gFragmentHistoryViewBaseContext);
				new Thread() {
					public void run() {
						String sdcard = Environment.getExternalStorageDirectory().toString();
						File dir = new File(sdcard,"JalsaNorPDF");
						if(!dir.exists()) {
				     		 dir.mkdir();
				     	}
						File borDir = new File(dir,"Vendor");
						try {
							File subFile = new File(dir,JalsaNorData.grecordid+"-"+ECGShowHistoryAct.gECGShowHistoryActStyle+"-"+gCreateTime + "Vendor.pdf");
							if (!subFile.exists()) {
								// An empty placeholder file is created before the download helper
								// is given the target folder and create time. The helper's return
								// value replaces subFile, so it may be null.
								borDir.createNewFile();
								subFile = Util.DownloadFile(mUrl
											 ,borDir,dir,gCreateTime);
							}
							if(type1) {
								// Every branch hides the progress dialog before posting a result,
								// so none leaves it showing.
								IsBoolean.disShowProgress();
								if(subFile != null) {
									SendeMail(subFile.getPath());
								}else {
									Message.obtain(handler, 3).sendToTarget();
									IsBoolean.ontry("file " + subFile);
								}
							}else {
								IsBoolean.disShowProgress();

								if(subFile != null) {
									Message m = Message.obtain(mHandler, 13);
									Bundle mBundle = new Bundle();
									mBundle.putLong("cid", 0);
									mBundle.putString("fileUrl", subFile.toString());
									m.setData(mBundle);
									m.sendToTarget();
								}else {
									Message.obtain(handler, 3).sendToTarget();
									IsBoolean.ontry("flie "+subFile );
								}
							}
						} catch (IOException I) {
							IsBoolean.disShowProgress();
							Message.obtain(handler, 3).sendToTarget();
							IsBoolean.ontry("pdf " +I.getMessage() );
							I.printStackTrace();
						}
					};
				}.start();
			}
		
	/**
	 * Dismiss-only dialog raised by message 3 when a download or PDF step fails.
	 */
	private void showdlg() {
			new AlertDialog.Builder(gFragmentHistoryViewBaseContext).setTitle("提示")  
			.setMessage("下载失败").setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
				
			}).show();
		}
	/**
	 * Only "2" maps to the man string. Every other value, including an empty one, maps to woman,
	 * and a null value throws.
	 */
	private String getGender(String mGender) {
		if(mGender.equals("2")) {
			return getResources().getString(R.string.man);
		}else {
			return getResources().getString(R.string.woman);
		}
	}
	/**
	 * Formats in the default time zone, giving the time of day only.
	 */
	public static String getDateToStringHour(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
		return sf.format(d);
	}
	public static String getDateToString(long time) {
		Date d = new Date(time);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(d);
	}
	/**
	 * A value with fewer than 12 digits is taken as seconds and multiplied by 1000. The result is
	 * the current year minus the stored year, plus one, as a string: a stored year 30 years back
	 * gives "31". The day difference is only printed.
	 */
	public  String getDateToString1(long times) {
  	  System.out.println(times);
  	  if(String.valueOf(times).length() < 12 ) {
  		  times = times*1000;
  	  }
  	  long nowtime = System.currentTimeMillis();
      String dateTime = getDateToString(times); 
      String dt[] = dateTime.split("-");  
      String nowTime = getDateToString(nowtime);  
      String nowdt[] = nowTime.split("-");  
      int a = Integer.parseInt(nowdt[2]) ;
      int b = Integer.parseInt(dt[2]) ;
      System.out.println(a - b ) ; 
      return Integer.parseInt(nowdt[0]) - (Integer.parseInt(dt[0])) + 1 + "";
	}
	@SuppressWarnings("deprecation")
	public void CreatePDF(List<IntModel> listDestSrc,int[] mBool,int pagesize) {
		Second mSecond = new Second();
		try {
			CardioProvider provider = new CardioProvider();
	        Cursor mCursor = provider.query(CardioProvider.ACCOUNT_URI, new String[]{Accounts.ID,Accounts.FIRSTNAME,Accounts.LASTNAME,Accounts.DEVICEADDRESS,Accounts.STYLE,Accounts.DURATION,Accounts.GENDER,Accounts.BIRTHDAY,Accounts.CHANGETIME,Accounts.UPDATETIME,Accounts.FACENO,Accounts.BIRTHDAY}, "user = " + JalsaNorData.gAccount, null, null);
			if(mCursor.moveToFirst()) {
				String mgender = mCursor.getString(mCursor.getColumnIndex("gender"));
				String mName = mCursor.getString(mCursor.getColumnIndex("firstname")) + " " + mCursor.getString(mCursor.getColumnIndex("lastname"));
				int mAge = mCursor.getInt(mCursor.getColumnIndex(Accounts.BIRTHDAY));
				String mTitle = getResources().getString(R.string.name)+":"+mCursor.getString(mCursor.getColumnIndex("firstname")) + " " 
				   +getResources().getString(R.string.lastname)+":"+mCursor.getString(mCursor.getColumnIndex("lastname"));
				String mSex = getResources().getString(R.string.gender)+":"+getGender(mCursor.getString(mCursor.getColumnIndex("gender")));
				// The stored birthday is multiplied by 1000L here, so getDateToString1 normally
				// sees 12 or more digits and does not multiply again.
				String mAgestr = getResources().getString(R.string.age)+":"+this.getDateToString1(mCursor.getInt(mCursor.getColumnIndex(Accounts.BIRTHDAY)) * 1000L);
				mSecond.SetCursor(mTitle, mSex, mAgestr);
			}
		if(mBool.length == 1) {
			mSecond.StratSendPDF(listDestSrc, mBool,pagesize);
		}else {
			mSecond.StratSendPDF(listDestSrc, mBool,pagesize);
		}
		Message m = Message.obtain(mHandler, 13);
		Bundle mBundle = new Bundle();
		mBundle.putLong("cid", 0);
		mBundle.putString("fileUrl", mSecond.fileName.toString());
		m.setData(mBundle);
		m.sendToTarget();
		}catch(Exception e) {
			IsBoolean.ontry("create pdf " + e.getMessage());
		}
	}
	/**
	 * With no stored PDF number, the PDF is built locally and the fixed external-storage path
	 * named by R.string.borsampdf is mailed. Otherwise, message 2 makes createPDF download the
	 * stored PDF and mail it.
	 */
	public void sendMail(List<IntModel> listDestSrc,int[] mBool, int pagesize){
		if(gPDFfile == null) {
			CreatePDF(listDestSrc, mBool,pagesize) ;
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator + this.getResources().getString(R.string.borsampdf);
			Log.d("","path    " + path);
			SendeMail(path);
		}else {
			Message.obtain(handler, 2).sendToTarget();
		}
	}
		/**
		 * Uses the email of the first doctor row, ordered by descending ID. If no row exists, mail
		 * keeps its previous value. The subject and body are filled for English and Chinese
		 * locales only, and the file is attached as a PDF through ACTION_SEND.
		 */
		private void SendeMail(String fileName) {
			CardioProvider provider = new CardioProvider();
	        Cursor mCursor = provider.query(CardioProvider.DOCTER_URI, new String[]{DocterInfo.ID,DocterInfo.EMAIL}, null, null, Histories.ID + " DESC");
	        ContentValues mContentValues = new ContentValues();
	        if(mCursor.getCount() > 0) {
        		mCursor.moveToFirst();
        		mail = mCursor.getString(mCursor.getColumnIndex("email"));
        	}
	        String titilName = null;
			String mailBody = null;
	        String lan = Locale.getDefault().getLanguage();
			Log.d("","lan    " + lan);
	        if(lan.trim().equals("en")) {
	        	titilName = "ECG telemonitoring from："; 
				mailBody = "Doctor!         Hello Attached is a copy of my ECG, is guided by a single remote monitoring equipment acquisition. Trouble to help me see if there are unusual circumstances. Thank you!";
	        }else if(lan.trim().equals("zh")) {
				titilName = "心电图远程监护来自："; 
				mailBody = "医生！您好                     附件是我的一份心电图，是用单导远程监护设备采集的。麻烦帮我看下是否有异常情况。谢谢 !";
			}
				File f = new File(fileName); 
	            Intent mIntent = new Intent(Intent.ACTION_SEND);
	            Log.d("","intent    " + mIntent);
	    		mIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail});  //人员邮箱
	    		Log.d("","intent2    " + mIntent);
	    		mIntent.putExtra(Intent.EXTRA_SUBJECT, titilName + name); //邮件主题
	    		mIntent.putExtra(Intent.EXTRA_TEXT, doctername + mailBody);     //邮件正文
	    		mIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));//发送文件路径
	    		mIntent.setType("application/pdf");
	    		startActivity(mIntent);
		}

		/**
		 * Runs on a new thread. It first posts 8 to mHandler, then fetches the first page of up to
		 * 10 service orders. If an own order exists, the first one's oid is kept and initViewBase
		 * starts. With no orders, 9 goes to both handlers. A non-zero result code ends without
		 * further messages. Exceptions post 4 with the text, then 9.
		 */
		public void getService_order() {	
			new Thread() {
				public void run() {
					Util.SetHandMessage(mHandler, 8, 0);
					try{
						ResultModel<ServicePatientListResult> orders = JalsaNorData.gPatientServiceProxy.getService_order(1, 10);
						if(orders != null) {
							if(orders.getCode() == 0){
								if(orders.getData().getOwnorders() != null && orders.getData().getOwnorders().size() > 0){
									oid = ((OWNorders) orders.getData().getOwnorders().get(0)).getOid();
									initViewBase("");
								}else{
									Util.SetHandMessage(handler, 9, 0);
									Util.SetHandMessage(mHandler, 9, 0);
								}	
						 	}
						}
					}catch (Exception ex) {
						Message mm = Message.obtain(mHandler, 4);
						Bundle b = new Bundle();
						b.putString("message", ex.getMessage());
						mm.setData(b);
						mm.sendToTarget();
						Util.SetHandMessage(mHandler, 9, 0);
					}
				}
			}.start();
		}
		/**
		 * Runs on a new thread and fetches the service list for the record's style. On success, it
		 * sends handler message 4 with {price, count} of the first organization's service and
		 * returns. Otherwise mHandler gets message 4 with the error text, or with an empty bundle
		 * if the result is null.
		 */
		public void initViewBase(String a) {
			new Thread() {
				public void run() {
					Message mm = Message.obtain(mHandler, 4);
					Bundle b = new Bundle();
					try{
						// This uses the no-argument getStyle, which reads mStyle from the loaded
						// record, not the activity's style string.
						int style = getStyle();
						cservices = JalsaNorData.gPatientServiceProxy.getServiceList(1, 10, style, 0, "");
						if(cservices != null) {
							if(cservices.getCode() == 0) {
						   	  Util.SetHandMessage(handler, 4, new String[]{""+ ((OrganizationsModel) cservices.getData().getOrganizations().get(0)).getOrganizationServiceModel().getPrice(),""+ ((OrganizationsModel) cservices.getData().getOrganizations().get(0)).getOrganizationServiceModel().getCount()});
						   	  return;
							}else {
								b.putString("message", cservices.getMsg());
							}
						}
					 }catch (Exception ex) {
						 b.putString("message", ex.getMessage());
					 }
					 mm.setData(b);
					 mm.sendToTarget();  
				}
			}.start();
		}
		private Context mContext = null;
		private EditText shareView = null;
		private int oid = 0;
		/**
		 * type 0 shows s as the available count. type 1 shows a count of 0 with s as the price. OK
		 * passes the trimmed input to buy. Cancel posts 9 to mHandler. mContext must have been set
		 * by intiView.
		 */
		private void setinput(String s,int type) {
			shareView = null;
			shareView = new EditText(mContext);
			String ss = null;
			 if(type == 0) {
				  ss = "服务包当前设备类型，会诊可用条数:"+s;
			 }else {
				  ss = "服务包当前设备类型，会诊可用条数:0,当前价格:"+s;
			 }
			 
			 new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.srqbmm)).setIcon(android.R.drawable.ic_dialog_info)
			   .setMessage(ss).setView(shareView).setPositiveButton(getResources().getString(R.string.ok),
		       new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	String userid = null;
		        	userid = shareView.getText().toString().trim();
		        	buy(userid);
		        	dialog.dismiss();
		       }
		       }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	   dialog.dismiss();
		        	   Util.SetHandMessage(mHandler, 9, "");
		       }
		       }).show();
		}
		/**
		 * Runs on a new thread and posts 9 to mHandler first. It fetches a wallet token, then
		 * applies for a consultation with the stored oid and the record id cast to int. The
		 * password proof is MD5(MD5(pwd) + token). The outcome text goes to mHandler as message 4.
		 * A null response reaches the catch branch and produces the generic error text.
		 */
		private void buy(final String pwd) {
			new Thread() {
				public void run() {
					Util.SetHandMessage(mHandler, 9, "");
					ResultModel<TokenModel> key = null;
					Bundle b = new Bundle();
					try{
						key = JalsaNorData.gPatientServiceProxy.getWalletToken();
						key = JalsaNorData.gPatientServiceProxy.getconsultationapply(oid,(int)JalsaNorData.grecordid, MD5.getMD5(MD5.getMD5(pwd)+ key.getData().getToken()), null);
						if(key != null && key.getCode() == 0) {
							Log.e("yes", "buy");
							b.putString("message", "成功");
						}else {
							Log.e("error", "buy");
							b.putString("message", Util.getEorroCode(key.getCode(),mContext));
							
						}
						
					}catch(Exception e) {
						b.putString("message", "其它错误");
					}
					Message mm = Message.obtain(mHandler, 4);
					mm.setData(b);
					mm.sendToTarget();
				}
			}.start(); 
		}
		/**
		 * mStyle must be non-null. "7" and unlisted styles fall through to 1 here, unlike
		 * getStyle(String), which maps "7" to 7.
		 */
		public int getStyle() {
			if(mStyle.equals("6")) {
				return 2;
			}else if(mStyle.equals("3")) {
				return 4;
			}else if(mStyle.equals("1.6")) {
				return 3;
			}else if(mStyle.equals("1.5")) {
				return 5;
			}else if(mStyle.equals("8")) {
				return 8;
			}else if(mStyle.equals("9")) {
				return 9;
			}else if(mStyle.equals("10")) {
				return 10;
			}else {
				return 1;
			}
		}
		/**
		 * Spinner adapter whose drop-down rows come from the outer listSrc, not from the objects
		 * list passed to the constructor. Rows are shifted by one, so entry 0 is never listed.
		 */
		public class MyAdapter<T> extends ArrayAdapter<T> {
			private LayoutInflater mInflater;
			/**
			 * One holder shared by the whole adapter. Each getDropDownView call reassigns it
			 * before use.
			 */
			private ViewHolder holder;
			private View rootView = null;
			/**
			 * Toggles rootView visibility on messages 1 and 2. It does nothing while rootView is
			 * null.
			 */
			private SpinnerHandler handler = new SpinnerHandler();
			private class ViewHolder {  
		        public TextView txt;  
		        public ImageView image;  
		    }  
			
			@SuppressWarnings("static-access")
			public MyAdapter(Context context, int resource, List<T> objects) {
				super(context, resource, objects);
				mInflater = (LayoutInflater) ((Activity) context)
						.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			}

			/**
			 * 此方法只显示下拉列表的个数，ＩＴＥＭ总数应该减去首个ITEM
			 */
			@Override
			public int getCount() {
				return listSrc.size() -1;
			}
			@Override
			public View getDropDownView(final int position, View convertView, ViewGroup parent) {
				System.out.println("MyAdapter");
					if (convertView == null) {  
						// Minimum row size scales with gGirdSize: a grid size of 10 gives rows at
						// least 120 high and 200 wide.
						convertView = mInflater.inflate(R.layout.spinner_item1, null);  
						holder = new ViewHolder();  
						holder.txt = (TextView) convertView.findViewById(R.id.textView2);  
						holder.image = (ImageView)convertView.findViewById(R.id.imageView1);  
						holder.txt.setTextSize(18);
						convertView.setMinimumHeight((int)(JalsaNorData.gGirdSize * 12.0f));
						convertView.setMinimumWidth((int)(JalsaNorData.gGirdSize * 20.0f));
						convertView.setTag(holder);
					}else {
						holder = (ViewHolder) convertView.getTag();  
					}
					// The text and click position are set on every call, since convertView may be recycled.
					holder.txt.setText(listSrc.get(position + 1));  
					// A click sends message 1 to mHandPDF with the drop-down position, which is
					// one less than the listSrc index. setPDFHandler must have been called
					// beforehand.
					convertView.setOnClickListener(new android.view.View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Message m = Message.obtain(mHandPDF, 1);
								Bundle b = new Bundle();
								b.putInt("index", position);
								m.setData(b);
								m.sendToTarget();  
							}
						});
					return convertView;
			}
	
			
			private class SpinnerHandler extends Handler{
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
					case 1:
						if(rootView != null) {
						rootView.setVisibility(View.INVISIBLE);
						}
						break;
					case 2: 
						if(rootView != null) {
						rootView.setVisibility(View.VISIBLE); 
						}
						break;
					}
				}
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The view is styled here, then handed to ArrayAdapter.getView. ArrayAdapter
				// reuses a non-null convertView, and because position 0 is passed, the closed
				// spinner always shows the first item of the objects list.
				if (convertView == null && mContext != null) {
		            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_item, parent, false);
		        }

		        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		        tv.setTextSize(18);
		        tv.setTextColor(Color.WHITE);
		        return super.getView(0, convertView, parent);
			}
			/**
			 * After 100 ms, the handler sets rootView visible, if rootView is set.
			 */
			public void SetVisible() {
				handler.sendEmptyMessageDelayed(2, 100);
			}

	}
}

/*
 * Shows a user's stored measurement summaries as charts. A button picks a status: newer records
 * for it are fetched from the patient web service on a worker thread and inserted into the local
 * "qst" table, then every stored row for that status is read back, newest first. Rows are grouped
 * by calendar day into min, middle and max values and by month into value-count histograms and RR
 * pairs, and the resulting lists go to a chart fragment. Each step is chained through mHandler
 * messages, so network work stays off the main thread while database reads, grouping and fragment
 * changes run on it. The same handler also runs a PDF report download chosen from a list.
 */
package com.eltetec;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.FLoatModel;
import com.data.IntModel;
import com.data.IsBoolean;
import com.data.QSTModel;
import com.data.Util;
import com.data.JalsaNorData;
import com.data.ZFDataModel;
import com.jalsanor.PDFViewACT;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActChartQST extends FragmentActivity {
	private Button simple1 = null;
	private Button simple3 = null;
	private Button simple5 = null;
	private Button btabmp = null;
	/**
	 * Local database access used by the status query in init and by the inserts and full reads of
	 * the "qst" table.
	 */
	private CardioProvider cp = new CardioProvider();
	/**
	 * Query window in epoch seconds for the service call: starttime is one second past the newest
	 * stored endcreated for the status, or 0 when none exists; endtime is set to now in init.
	 */
	private int starttime=0;
	private int endtime =0;
	private ProgressBar pb ;
	/**
	 * Button index 1, 3, 5 or 7; it is also sent as the status value and passed to the chart
	 * fragment, and 7 takes the FragmentChartAbpmBase path instead of a load.
	 */
	private int mInt_LeadIndex = 1;
	/**
	 * Millisecond time of a row in the day currently being gathered; 0 means no day has started,
	 * which getTime treats as the first row.
	 */
	private long mLong_RMTime = 0;
	private boolean mBool_zf = false;
	private List<List <ZFDataModel>> mList_ZFData = new ArrayList<List <ZFDataModel>>();
	/**
	 * One ZF per closed month, built by getZFModel and attached to the first QST model at the end
	 * of getModelData.
	 */
	private List<ZF> mList_zf = new ArrayList<ZF>();
	/**
	 * Rows of the current day with their report URL (HR-group ints, ST floats, HRV floats), filled
	 * by sethrsthrv and reduced by setDayModelData.
	 */
	private List<IntModel> mList_intData = new ArrayList<IntModel>();
	private List<FLoatModel> mList_intDatast = new ArrayList<FLoatModel>();
	private List<FLoatModel> mList_intDatahrv = new ArrayList<FLoatModel>();
	/**
	 * Output lists of per-day models handed to the fragments; rows with activity text go to
	 * mList_ACTModel and join mList_QSTModel only under the HR test in getModelData.
	 */
	private List<QSTModel> mList_QSTModel = new ArrayList<QSTModel>();
	private List<QSTModel> mList_ACTModel = new ArrayList<QSTModel>();
	/**
	 * Raw arrays of the current month without URLs, consumed by getZFModel and cleared at each
	 * month change.
	 */
	private List<int[]> mList_intListZF = new ArrayList<int[]>();
	private List<float[]> mList_intListZFst = new ArrayList<float[]>();
	private List<float[]> mList_intListZFhrv = new ArrayList<float[]>();
	/**
	 * Targets that getDayModelData writes into; getModelData replaces them with fresh instances
	 * for each row before calling getTime.
	 */
	private QSTModel.HRModel mModel_hr ;
	private QSTModel.ST mModel_st ;
	private QSTModel.HRV mModel_hrv ;
	/**
	 * Column index read by all four comparators below; each caller sets it right before
	 * Collections.sort, so sorts must not interleave.
	 */
	private int mInt_compi =0;
	/**
	 * Millisecond time of the first row of the month being gathered; getZFModel reads it for the
	 * month's labels before getTime moves it on.
	 */
	private long mLong_OldTime = 0;
	private boolean mBool_OldTime =true;
	/**
	 * RR pairs of the current month from getRRS; replaced, not cleared, after each month so the
	 * stored RRS keeps its list.
	 */
	private List<int[]> mList_RRS = new ArrayList<int[]>();
	private List<RRS> mList_RRSMonth = new ArrayList<RRS>();
	/**
	 * Orders IntModel items ascending by getData()[mInt_compi]; used by setDayModelData for the HR
	 * list.
	 */
	Comparator comp = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			IntModel a =(IntModel) lhs;
			IntModel b =(IntModel) rhs;
			if(a.getData()[mInt_compi]<b.getData()[mInt_compi]){
				return -1;
			}
			else if(a.getData()[mInt_compi]==b.getData()[mInt_compi] )
				 {
				return 0 ;
				}
				else if(a.getData()[mInt_compi]>b.getData()[mInt_compi] ){
					return 1;
				}
				return 0 ;
		}
		
	};
	/**
	 * Same ordering for FLoatModel items; a NaN compared with anything falls through all three
	 * tests and returns 0.
	 */
	Comparator compst = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			FLoatModel a =(FLoatModel) lhs;
			FLoatModel b =(FLoatModel) rhs;
			if(a.getData()[mInt_compi]<b.getData()[mInt_compi]){
				return -1;
			}
			else if(a.getData()[mInt_compi]==b.getData()[mInt_compi] )
				 {
				return 0 ;
				}
				else if(a.getData()[mInt_compi]>b.getData()[mInt_compi] ){
					return 1;
				}
				return 0 ;
		}
		
	};
	
	
	/**
	 * Orders raw int[] rows by column mInt_compi for zfDatatoCount.
	 */
	Comparator comp1 = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			int[] a =(int[]) lhs;
			int[] b =(int[]) rhs;
			if(a[mInt_compi]<b[mInt_compi]){
				return -1;
			}
			else if(a[mInt_compi]==b[mInt_compi] )
				 {
				return 0 ;
				}
				else if(a[mInt_compi]>b[mInt_compi] ){
					return 1;
				}
				return 0 ;
		}
		
	};
	/**
	 * Orders raw float[] rows by column mInt_compi for zfDatatoCountst.
	 */
	Comparator comp2 = new Comparator() {
		@Override
		public int compare(Object lhs, Object rhs) {
			float[] a =(float[]) lhs;
			float[] b =(float[]) rhs;
			if(a[mInt_compi]<b[mInt_compi]){
				return -1;
			}
			else if(a[mInt_compi]==b[mInt_compi] )
				 {
				return 0 ;
				}
				else if(a[mInt_compi]>b[mInt_compi] ){
					return 1;
				}
				return 0 ;
		}
		
	};
	/** 文件下载操作  **/
	List<String[]> mList_Handsrc = null ;
	/**
	 * Dispatches the steps by msg.what, taking the payload as element 0 of the "value" list in the
	 * bundle: 0 reads stored rows, 1 starts a load (or shows FragmentChartAbpmBase for index 7), 2
	 * shows an error text, 3 shows the chart, 4 reports no data, 5 and 6 handle report downloads,
	 * 8 shows a wait dialog.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			ArrayList newList = new ArrayList();
			// Cases 3, 4 and 8 do not read newList, so they work with an empty bundle.
			newList = b.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				if(newList!=null)
					getModelData((int)newList.get(0));
				break; 
			case 1:
				if(newList!=null){
					if((int)newList.get(0)!=7)
						init((int)newList.get(0));
					else
						setFragmentabmp() ;
				}
				break; 
			case 2:
				if(newList!=null){
					Toast.makeText(getApplicationContext(), 
							(String)newList.get(0),Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:

					setFragment();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), 
						"No Data!",Toast.LENGTH_SHORT).show();
					IsBoolean.disShowProgress();
				break; 
			case 5:
				if(newList!=null){
					if(mList_Handsrc!=null)
						mList_Handsrc.clear();
					// Only the reference is replaced, so the previous list is emptied first; a
					// single entry downloads at once, several open a choice dialog.
					mList_Handsrc = (List<String[]>) newList.get(0);
					if(mList_Handsrc!=null&&mList_Handsrc.size()>0)
						if (mList_Handsrc.size() > 1)
							setDialog(mList_Handsrc);
						else
							downfile(mList_Handsrc.get(0)[0],
									mList_Handsrc.get(0)[1]);
					else
						Toast.makeText(getApplicationContext(), 
								"Url is Null!",Toast.LENGTH_SHORT).show();
				}
				break;
			case 6:
				// The payload is the position chosen in setDialog's list, used as an index into
				// mList_Handsrc.
				if(newList!=null&&mList_Handsrc!=null&&mList_Handsrc.size()>0)
					downfile(mList_Handsrc.get((int)newList.get(0))[0],mList_Handsrc.get((int)newList.get(0))[1]);
				break;
			case 8:
				IsBoolean.DialogShowMy(ActChartQST.this);
				break;
			}
		}
	};
	/***********************************************************************************************
	 * 初始化
	 ***********************************************************************************************/
	FragmentChartBase mFragmentChartBase = null;
	/** QST ALL **/
	private String[] mSrc_ListItem = new String[] {
			JalsaNorSQLiteOpenHelper.QST.ID, JalsaNorSQLiteOpenHelper.QST.RRS,
			JalsaNorSQLiteOpenHelper.QST.USER,
			JalsaNorSQLiteOpenHelper.QST.STARTCREATED,
			JalsaNorSQLiteOpenHelper.QST.ENDCREATED,
			JalsaNorSQLiteOpenHelper.QST.QST,
			JalsaNorSQLiteOpenHelper.QST.STATUS, JalsaNorSQLiteOpenHelper.QST.C,
			JalsaNorSQLiteOpenHelper.QST.S, JalsaNorSQLiteOpenHelper.QST.HR,
			JalsaNorSQLiteOpenHelper.QST.RR, JalsaNorSQLiteOpenHelper.QST.PR,
			JalsaNorSQLiteOpenHelper.QST.QT, JalsaNorSQLiteOpenHelper.QST.QTC,
			JalsaNorSQLiteOpenHelper.QST.QRS, JalsaNorSQLiteOpenHelper.QST.I,
			JalsaNorSQLiteOpenHelper.QST.II, JalsaNorSQLiteOpenHelper.QST.V1,
			JalsaNorSQLiteOpenHelper.QST.V2, JalsaNorSQLiteOpenHelper.QST.V4,
			JalsaNorSQLiteOpenHelper.QST.V6, JalsaNorSQLiteOpenHelper.QST.SDNN,
			JalsaNorSQLiteOpenHelper.QST.RMSSD, JalsaNorSQLiteOpenHelper.QST.PSI,
			JalsaNorSQLiteOpenHelper.QST.VLF, JalsaNorSQLiteOpenHelper.QST.LF,
			JalsaNorSQLiteOpenHelper.QST.HF, JalsaNorSQLiteOpenHelper.QST.HFNU,
			JalsaNorSQLiteOpenHelper.QST.URL, JalsaNorSQLiteOpenHelper.QST.ACT };

	/**
	 * findView ends by selecting the first button, which starts the first load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chart_qst);
		findView();
		
	}
	/**
	 * Runs on the main thread from message 1. Reads the newest stored endcreated for this account
	 * and status so the service is asked only for later records; with no row the window starts at
	 * 0 and everything up to now is requested.
	 */
	private void init(int staus){
				endtime =(int) (System.currentTimeMillis() / 1000);
				Cursor c = cp.select("qst",new String[] {JalsaNorSQLiteOpenHelper.QST.ID, JalsaNorSQLiteOpenHelper.QST.USER,
						JalsaNorSQLiteOpenHelper.QST.STARTCREATED, JalsaNorSQLiteOpenHelper.QST.ENDCREATED,
						JalsaNorSQLiteOpenHelper.QST.QST, JalsaNorSQLiteOpenHelper.QST.STATUS},
						JalsaNorSQLiteOpenHelper.QST.USER + " = " + JalsaNorData.gAccount + " and " +
								JalsaNorSQLiteOpenHelper.QST.STATUS +" = " +staus,
								 JalsaNorSQLiteOpenHelper.QST.ENDCREATED + " DESC ");
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					starttime = c.getInt(c.getColumnIndex("endcreated"))+1;
					System.out.println( Util.getDateToString(starttime*1000L));
					c.close();
				}else
					starttime=0;
				getData(staus);
	}
	/**
	 * Runs the service call on a new thread; the result comes back to the main thread only through
	 * mHandler messages.
	 */
	private void getData(final int staus){ 
			new Thread() {
				public void run() {
					getstatistic(staus);
				}
			}
			.start();
	}
	
	
	/**
	 * Inserts each returned record as one "qst" row, then sends what 0 so getModelData reads the
	 * table; any exception sends what 2 with its message instead, so no read follows.
	 */
	private void getstatistic(int staus){
		try {
			ResultModel<QSTModel> result = JalsaNorData.gPatientServiceProxy.getstatistic(starttime, endtime, staus);
			// A null result or non-zero code still sends what 0, so the stored rows are shown
			// without new ones.
			if (result != null && result.getCode() == 0) { 
			for(int i=0;i<result.getData().getL().size();i++){
				ContentValues values = new ContentValues();
				// Stores the account with its first and last character removed, whereas the
				// selects in init and getModelData put gAccount itself into the SQL text.
				values.put(JalsaNorSQLiteOpenHelper.QST.USER,
						JalsaNorData.gAccount.substring(1, JalsaNorData.gAccount.length()-1));
				values.put(JalsaNorSQLiteOpenHelper.QST.TIME,
						Util.getDateToString(result.getData().getL().get(i).getT()*1000L));// 创建时间
				values.put(JalsaNorSQLiteOpenHelper.QST.ENDCREATED,
						result.getData().getL().get(i).getT());// 结束时间
				values.put(JalsaNorSQLiteOpenHelper.QST.STATUS,
						staus);// 状态
				values.put(JalsaNorSQLiteOpenHelper.QST.C,
						result.getData().getL().get(i).getC());// 建议
				values.put(JalsaNorSQLiteOpenHelper.QST.S,
						result.getData().getL().get(i).getS());// 状态报告个数
				values.put(JalsaNorSQLiteOpenHelper.QST.ACT,
						result.getData().getL().get(i).getActivity());// 日记
				values.put(JalsaNorSQLiteOpenHelper.QST.URL,
						result.getData().getL().get(i).getReport_url());// 地址
		/** HR **/
				values.put(JalsaNorSQLiteOpenHelper.QST.HR,
						result.getData().getL().get(i).getHr());// hr
				values.put(JalsaNorSQLiteOpenHelper.QST.RR,
						result.getData().getL().get(i).getRr());// rr
				values.put(JalsaNorSQLiteOpenHelper.QST.PR,
						result.getData().getL().get(i).getPr());// pr
				values.put(JalsaNorSQLiteOpenHelper.QST.QT,
						result.getData().getL().get(i).getQt());// qt
				values.put(JalsaNorSQLiteOpenHelper.QST.QTC,
						result.getData().getL().get(i).getQtc());// qtc
				
				values.put(JalsaNorSQLiteOpenHelper.QST.QRS,
						result.getData().getL().get(i).getQrs());// qrs
				// ST leads are stored only for status 3 with a non-null ST part; other rows leave
				// those columns unset.
				if(staus==3){
					if(result.getData().getL().get(i).getSt()!=null){
				/** ST **/
				values.put(JalsaNorSQLiteOpenHelper.QST.I,
						result.getData().getL().get(i).getSt().getI());// i
				values.put(JalsaNorSQLiteOpenHelper.QST.II,
						result.getData().getL().get(i).getSt().getII());// ii
				values.put(JalsaNorSQLiteOpenHelper.QST.V1,
						result.getData().getL().get(i).getSt().getV1());// v1
				values.put(JalsaNorSQLiteOpenHelper.QST.V2,
						result.getData().getL().get(i).getSt().getV2());// v2
				values.put(JalsaNorSQLiteOpenHelper.QST.V4,
						result.getData().getL().get(i).getSt().getV4());// v4
				values.put(JalsaNorSQLiteOpenHelper.QST.V6,
						result.getData().getL().get(i).getSt().getV6());// v6
					}
				}
		/** HRV **/
				values.put(JalsaNorSQLiteOpenHelper.QST.SDNN,
						result.getData().getL().get(i).getSdnn());// sdnn
				values.put(JalsaNorSQLiteOpenHelper.QST.RMSSD,
						result.getData().getL().get(i).getRmssd());// rmssd
				values.put(JalsaNorSQLiteOpenHelper.QST.PSI,
						result.getData().getL().get(i).getPsi());// psi
				values.put(JalsaNorSQLiteOpenHelper.QST.VLF,
						result.getData().getL().get(i).getVlf());// vlf
				values.put(JalsaNorSQLiteOpenHelper.QST.LF,
						result.getData().getL().get(i).getLf());// lf
				values.put(JalsaNorSQLiteOpenHelper.QST.HF,
						result.getData().getL().get(i).getHf());// hf
				values.put(JalsaNorSQLiteOpenHelper.QST.HFNU,
						result.getData().getL().get(i).getHfnu());// hfnu
				// RR values are kept as one text joined by '-', e.g. [800, 820, 790] becomes
				// "800-820-790", which getRRS splits again; a null or empty array leaves the
				// column unset.
				if(result.getData().getL().get(i).getRrs()!=null&&result.getData().getL().get(i).getRrs().length>0){
					String Rrs = result.getData().getL().get(i).getRrs()[0] + "" ;
					for(int a=1;a<result.getData().getL().get(i).getRrs().length;a++)
						Rrs = Rrs +"-"+result.getData().getL().get(i).getRrs()[a];
					
					values.put(JalsaNorSQLiteOpenHelper.QST.RRS,Rrs+"" );// Rrs
				}
				System.out.println(" qst  insert  "+ cp.insert("qst", null, values));
			}
			}
			Util.SetHandMessage(mHandler, 0, staus);
		} catch (Exception e) {
			Util.SetHandMessage(mHandler, 2, e.getMessage());
		}		
	}
	/**
	 * Runs on the main thread after message 0. Walks this status's rows newest first and hands
	 * each to getTime, which gathers rows of one day; when a day closes, its min, middle and max
	 * values land in the current row's fresh HRModel, ST and HRV and a QSTModel is built. Ends by
	 * posting 3 when any model was built, else 4.
	 */
	private void getModelData(int staus){
		try {
			Cursor c = cp.select("qst", mSrc_ListItem,
					"user = " + JalsaNorData.gAccount
					+ " and status = "+staus,
					 JalsaNorSQLiteOpenHelper.QST.ENDCREATED + " DESC ");
			if (c != null && c.getCount() > 0) {
				c.moveToFirst(); 
				// i counts every row, including skipped ones, because each branch calls moveToNext
				// once; the last-row test below relies on that.
				for(int i=0;i<c.getCount();i++){
					QSTModel Model_hr = new QSTModel() ;
					mModel_hr = Model_hr.new HRModel() ;
					mModel_st = Model_hr.new ST() ;
					mModel_hrv = Model_hr.new HRV() ;
					// getRRS runs before the skip test and before getTime, so every row adds its
					// pairs, and a row opening a new month adds them before getZFModel hands the
					// list to the month being closed.
					getRRS(c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.RRS)));
					// Rows with neither activity text nor a heart rate are left out of the day
					// groups.
					if(c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.ACT))==null &&
							c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.HR))==0){
						c.moveToNext();
					}else{
						// getTime returns false while the row only extends the open day or starts
						// the first one; such rows build no model unless they are the last row,
						// which flushes the open day and month.
						if(!getTime(c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.ENDCREATED))*1000L, 
							new int[]{
								c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.HR)),
								c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.RR)),
								c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.PR)),
								c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.QT)),
								c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.QTC)),
								c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.QRS))},
								new float[]{
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.I)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.II)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.V1)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.V2)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.V4)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.V6))},
								new float[]{
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.SDNN)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.RMSSD)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.PSI)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.VLF)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.LF)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.HF)),
									c.getFloat(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.HFNU)),
								},
								c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.URL))
								)
							){
							// Not the last row: keep gathering.
							if(i!=c.getCount()-1){
								c.moveToNext();
								continue;
							}
							// Last row: summarise the open day into the fresh models, close the
							// month histogram and clear both groups, then fall through to build a
							// model.
							setDayModelData();
							getZFModel();
							clearhrsthrv();
							clearzfhrsthrv();
							}
						Model_hr.setC(c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.C)));
						Model_hr.setS(c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.S)));
						Model_hr.setStatus(c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.STATUS)));
						Model_hr.setT(c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.ENDCREATED)));
						// The date labels come from mLong_RMTime before it moves to this row, so
						// they name the day whose values setDayModelData just wrote, while C, S,
						// status, T, activity and URL below come from this row.
						String[] mm = Util.getDateToString(mLong_RMTime).split("-");
						mLong_RMTime = c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.ENDCREATED)) * 1000L;
						QSTModel.TimeModel Model_Time = Model_hr.new TimeModel();
						Model_Time.setYear(mm[0]);
						Model_Time.setMonth(mm[1]);
						Model_Time.setDay(mm[2]);
						Model_hr.setTm(Model_Time);
						Model_hr.setH(mModel_hr);
						Model_hr.setStm(mModel_st);
						Model_hr.setHrv(mModel_hrv);
						Model_hr.setActivity(c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.ACT)));
						Model_hr.setReport_url(c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.QST.URL)));
					// A model with activity text always goes to mList_ACTModel and joins
					// mList_QSTModel only when one of its HR min, middle or max is positive and
					// one of the three HR URLs is non-null; models without activity always join
					// mList_QSTModel.
					if(Model_hr.getActivity()!=null){
							mList_ACTModel.add(Model_hr);
							if((Model_hr.getH()!=null &&(Model_hr.getH().getHr()[0]>0 ||
									Model_hr.getH().getHr()[1]>0 ||
									Model_hr.getH().getHr()[2]>0))&&
									(Model_hr.getH().getHrurl()[0]!=null ||
									Model_hr.getH().getHrurl()[1]!=null ||
									Model_hr.getH().getHrurl()[2]!=null					
									))
								mList_QSTModel.add(Model_hr);}
						else
							mList_QSTModel.add(Model_hr);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {  
			e.printStackTrace(); 
		} 
		// The month histograms and RR lists reach the fragment only through the first model.
		if(mList_QSTModel!=null&&mList_QSTModel.size()>0){
			mList_QSTModel.get(0).setZf(mList_zf);
			mList_QSTModel.get(0).setRrsl(mList_RRSMonth);
		}
			pb.setVisibility(View.INVISIBLE);
		if(mList_QSTModel!=null&&mList_QSTModel.size()>0)
			Util.SetHandMessage(mHandler, 3, "");
		else
			Util.SetHandMessage(mHandler, 4, "");		
	}
	/**
	 * Compares the first three '-' parts of the row's formatted date with those of mLong_RMTime.
	 * Same day: row appended, returns false. Other day: the open day is summarised, the month
	 * closed too if year or month differ, a new day starts with this row, returns true. First row
	 * (mLong_RMTime 0): starts day and month, returns false. time 0 with a day open, or an
	 * exception, returns true.
	 */
	private boolean getTime(long time,int[] hr ,float[] st,float[] hrv,String url){
		try{
		String[] mm = Util.getDateToString(time).split("-");
		if(time!=0&&mLong_RMTime!=0){
			String[] mm_rm = Util.getDateToString(mLong_RMTime).split("-");
			if(mm[0].equals(mm_rm[0])&&mm[1].equals(mm_rm[1])&&mm[2].equals(mm_rm[2]))
			{	
				sethrsthrv(hr , st, hrv,url) ;
				setzfzhrsthrv(hr , st, hrv) ;
				return false;
			}
			else{
				setDayModelData();
				// Year or month changed: close the month's histograms while mLong_OldTime still
				// holds the old month, then move it to this row.
				if((mm[0].equals(mm_rm[0])&&!mm[1].equals(mm_rm[1]))||!mm[0].equals(mm_rm[0]))	{
					getZFModel();
					clearzfhrsthrv();
					mLong_OldTime = time;
				}
				// Cleared only after setDayModelData has read the day lists.
				clearhrsthrv();
				sethrsthrv(hr , st, hrv,url) ;
				setzfzhrsthrv(hr , st, hrv) ;
			}
		}else if(mLong_RMTime==0){
			clearhrsthrv();
			sethrsthrv(hr , st, hrv,url) ;
			setzfzhrsthrv(hr , st, hrv) ;
			mLong_RMTime = time;
			mLong_OldTime = time;
			mBool_OldTime = false;
			return false;
		}
		}catch(Exception e){
			
		}
			return true;
	}
	/**
	 * All three entries share the row's report URL so the day summary can link each min, middle
	 * and max to a report.
	 */
	private void sethrsthrv(int[] hr ,float[] st,float[] hrv,String url){
		mList_intData.add(new IntModel(hr, url));
		mList_intDatast.add(new FLoatModel(st, url));
		mList_intDatahrv.add(new FLoatModel(hrv, url));
	}
	
	/**
	 * The sorts in zfDatatoCount reorder these lists but do not change the arrays themselves.
	 */
	private void setzfzhrsthrv(int[] hr ,float[] st,float[] hrv){
		mList_intListZF.add(hr);
		mList_intListZFst.add(st);
		mList_intListZFhrv.add(hrv);
	}
	
	private void clearzfhrsthrv(){
		mList_intListZF.clear();
		mList_intListZFst.clear();
		mList_intListZFhrv.clear() ;		
	}
	
	private void clearhrsthrv(){
		mList_intData.clear() ;
		mList_intDatast.clear();
		mList_intDatahrv.clear();
	}
	
	/**
	 * Turns "800-820-790" into consecutive pairs [80, 82] and [82, 79], each value divided by 10
	 * with integer division; a single value gives no pair, and a non-numeric part throws
	 * NumberFormatException to getModelData's catch.
	 */
	private void getRRS(String Rrs){
		if(Rrs!=null){
			String[] rs = Rrs.split("-");
			if(rs!=null&&rs.length>0){
				for(int i=1;i<rs.length;i++)
				mList_RRS.add(new int[]{Integer.valueOf(rs[i-1])/10,Integer.valueOf(rs[i])/10});
			}
		}
	}
	
	/**
	 * Builds the month's histograms in one list, HR columns first, then each ST column, then each
	 * HRV column (6 + 6 + 7 = 19 for rows built by getModelData), labels it with the year and
	 * month of mLong_OldTime and stores the month's RR pairs beside it. With no month rows nothing
	 * happens, and mList_RRS carries on into the next month.
	 */
	private void getZFModel(){
		if(mList_intListZF!=null&&mList_intListZF.size()>0){
			// A new local list per month, so each ZF keeps its own.
			List<List <ZFDataModel>> mList_ZFData = new ArrayList<List <ZFDataModel>>();
			zfDatatoCount(mList_ZFData,mList_intListZF);
			zfDatatoCountst(mList_ZFData,mList_intListZFst,1);
			zfDatatoCountst(mList_ZFData,mList_intListZFhrv,2);
			String[] mm = Util.getDateToString(mLong_OldTime).split("-");
			mList_zf.add(new ZF(mList_ZFData,mm[0],mm[1]));
			mList_RRSMonth.add(new RRS(mList_RRS,mm[0],mm[1]));
			// A new list rather than clear(), since the RRS just added holds this one.
			mList_RRS = new ArrayList<int[]>();
		}
	}
	/**
	 * For each column, sorts the rows ascending by it and counts runs of equal values into
	 * ZFDataModel(count, value). Columns after the first are compared in tens: 812, 815, 830 in
	 * column 1 become 810, 810, 830 and give (2, 810) then (1, 830). Needs at least one row, as
	 * get(0) shows.
	 */
	private void zfDatatoCount(List<List <ZFDataModel>> mList_ZFData,List<int[]> mList_intList ){
		for(int j=0;j<mList_intList.get(0).length;j++){
			mInt_compi = j;
			Collections.sort(mList_intList,comp1);
			List<ZFDataModel>model = new ArrayList<ZFDataModel>();
			int num =1;
			for(int i=1;i<mList_intList.size();i++){
				int z  = mList_intList.get(i-1)[j];
				int z1 = mList_intList.get(i)[j];
				if(j>0)
				{
					z  = z /10*10;
					z1 = z1/10*10;;
				}
				if(z==z1)
					num = num+1;
				else{
					model.add(new ZFDataModel(num,z));// 集合
					num = 1;
				}
			}
			model.add(new ZFDataModel(num,mList_intList.get(mList_intList.size()-1)[j]));// 集合最后一个 
			mList_ZFData.add(model);
		}		
	}
	/**
	 * Float version of zfDatatoCount: num1 2 (HRV) compares values with the fraction dropped, so
	 * 41.7 and 41.2 form one run of 41; num1 1 (ST) compares exact float values.
	 */
	private void zfDatatoCountst(List<List <ZFDataModel>> mList_ZFData,List<float[]> mList_intList ,int num1){
		for(int j=0;j<mList_intList.get(0).length;j++){
			mInt_compi = j;
			Collections.sort(mList_intList,comp2);
			List<ZFDataModel>model = new ArrayList<ZFDataModel>();
			int num =1;
			for(int i=1;i<mList_intList.size();i++){
				float z  = mList_intList.get(i-1)[j];
				float z1 = mList_intList.get(i)[j];
				if(num1==2)
				{
					z  = (int)z ;
					z1 = (int)z1;;
				}
				if(z==z1)
					num = num+1;
				else{
					model.add(new ZFDataModel(num,z));// 集合
					num = 1;
				}
			}
			model.add(new ZFDataModel(num,mList_intList.get(mList_intList.size()-1)[j]));// 集合最后一个 
			mList_ZFData.add(model);
		}		
	}
	
	/**
	 * For each of the six HR columns, takes the first, the element at size / 2 and the last of the
	 * sorted lists as min, middle and max with those rows' URLs; 4 rows give indices 0, 2 and 3,
	 * one row gives the same row three times. The loop bound comes from the HR arrays, so the
	 * seventh HRV column is not summarised.
	 */
	private void setDayModelData(){
		if(mList_intData!=null&&mList_intData.size()>0){
			for(int j=0;j<mList_intData.get(0).getData().length;j++){
				mInt_compi = j;
				// All three lists are re-sorted per column, so the picks of one column may come
				// from different rows.
				Collections.sort(mList_intData, comp);
				Collections.sort(mList_intDatast,compst);
				Collections.sort(mList_intDatahrv,compst);
				int[] hr = new int[3];
				float[] st = new float[3];
				float[] hrv = new float[3];
				String[] url = new String[3] ;
				hr[0] = mList_intData.get(0).getData()[j];
				url[0] = mList_intData.get(0).getUrl();
				hr[1] = mList_intData.get(mList_intData.size()/2).getData()[j];
				url[1] = mList_intData.get(mList_intData.size()/2).getUrl();
				hr[2] = mList_intData.get(mList_intData.size()-1).getData()[j];
				url[2] = mList_intData.get(mList_intData.size()-1).getUrl();
				st[0] = mList_intDatast.get(0).getData()[j];
				st[1] = mList_intDatast.get(mList_intDatast.size()/2).getData()[j];
				st[2] = mList_intDatast.get(mList_intDatast.size()-1).getData()[j];
				mModel_st.getUrl()[j] = new String[] { mList_intDatast.get(0).getUrl(),
						mList_intDatast.get(mList_intDatast.size()/2).getUrl(),
						mList_intDatast.get(mList_intDatast.size()-1).getUrl() };
				hrv[0] = mList_intDatahrv.get(0).getData()[j];
				hrv[1] = mList_intDatahrv.get(mList_intDatahrv.size()/2).getData()[j];
				hrv[2] = mList_intDatahrv.get(mList_intDatahrv.size()-1).getData()[j];	
				getDayModelData(hr, j, url, st, hrv);
			}
		}
	}
	/**
	 * Column j picks the setters: 0 HR/I/SDNN, 1 RR/II/RMSSD, 2 PR/V1/PSI, 3 QT/V2/VLF, 4
	 * QTC/V4/LF, 5 QRS/V6/HF, matching the column order of the arrays built in getModelData.
	 */
	private void getDayModelData(int[] hr ,int num2,String[] url,float[] st,float[] hrv){
		switch(num2){
		case 0:
			mModel_hr.setHr(hr);
			mModel_hr.setHrurl( url) ;
			mModel_st.setI(st);
			mModel_hrv.setSdnn(hrv);
			break ;
		case 1:
			mModel_hr.setRr(hr);
			mModel_hr.setRrurl( url) ;
			mModel_st.setII(st);
			mModel_hrv.setRmssd(hrv);
			break;
		case 2:
			mModel_hr.setPr(hr);
			mModel_hr.setPrurl( url) ;
			mModel_st.setV1(st);
			mModel_hrv.setPsi(hrv);
			break;
		case 3:
			mModel_hr.setQt(hr);
			mModel_hr.setQturl( url) ;
			mModel_st.setV2(st);
			mModel_hrv.setVlf(hrv);
			break;
		case 4:	
			mModel_hr.setQtc(hr);
			mModel_hr.setQtcurl( url) ;
			mModel_st.setV4(st);
			mModel_hrv.setLf(hrv);
			break;
		case 5:
			mModel_hr.setQrs(hr);
			mModel_hr.setQrsurl( url) ;
			mModel_st.setV6(st);
			mModel_hrv.setHf(hrv);
			break;
		}
	}
	/**
	 * Used for index 7 in place of a load: puts a FragmentChartAbpmBase holding the activity's
	 * model lists and handler into R.id.qst_base and hides the progress dialog.
	 */
	private void setFragmentabmp(){
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction(); 
		final FragmentChartAbpmBase fragmentChartTwoSumQstBase = new FragmentChartAbpmBase() ;
		fragmentChartTwoSumQstBase.setData(mList_QSTModel,mList_ACTModel,mHandler,0,0,0,null,null);
		fragmentTransaction.replace(R.id.qst_base, fragmentChartTwoSumQstBase, "ActChartQST");
		fragmentTransaction.commit();
		IsBoolean.disShowProgress();
	}
	/** 文件下载操作  **/
	private void setDialog(final List<String[]> list){
		// The dialog closes only through a choice; a tap posts what 6 with the position, so the
		// download starts from the handler.
		try{
			final AlertDialog dlg = new AlertDialog.Builder(ActChartQST.this)
					.create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show(); 
			final Window window = dlg.getWindow();
			window.setContentView(R.layout.titlepopup_qstlist);
			final ListView view = (ListView) window.findViewById(R.id.list);
			view.setAdapter(new ArrayAdapter(ActChartQST.this,
					android.R.layout.simple_expandable_list_item_1, getData(list)));
			view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Util.SetHandMessage(mHandler, 6, position);
					dlg.cancel();
				}
			});
		}catch(Exception e){
			
		}
	}
	/**
	 * Labels are element [2] of each entry; overloads the thread-starting getData(int).
	 */
	private List<String> getData(List<String[]> list) {
		List<String> datalist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			datalist.add(list.get(i)[2]);
		}
 
		return datalist;
	}
	
	/**
	 * Keeps reports under external storage in the JalsaNorQSTPDF folder as "report" + name +
	 * ".pdf"; an existing file is opened without downloading again. The work runs on a new thread,
	 * and the wait dialog is dismissed both on success and on IOException.
	 */
	private void downfile(final String name,final String downUrl) {
		IsBoolean.DialogShowMy(ActChartQST.this);
		 new Thread() {
	            public void run() {
			String extStorageDirectory = Environment
					.getExternalStorageDirectory().toString();

			File LogFile = new File(extStorageDirectory, "JalsaNorQSTPDF");
			if (!LogFile.exists()) {
				LogFile.mkdir();
			}
			File tmpFolder = new File(LogFile, "report");
			File acgloxFile = null;
				try {
					acgloxFile = new File(LogFile, "report" + name + ".pdf");
					if (!acgloxFile.exists()) {
						// Creates an empty file named report in the folder before
						// Util.DownloadFile receives it with the folder and target path.
						tmpFolder.createNewFile();
						acgloxFile = Util.DownloadFile(downUrl,
								tmpFolder, LogFile, acgloxFile.toString());
					}
					IsBoolean.disShowProgress();

					
					getFile(acgloxFile.toString());

				} catch (IOException e) {
					IsBoolean.disShowProgress();
					IsBoolean.ontry("pdf " + e.getMessage());
					e.printStackTrace();
				}
	            }
	        }.start();
			
	}
	
	
	/**
	 * Starts PDFViewACT with the local path in "fileUrl" and a fixed "cid" of 10.
	 */
	private void getFile(final String name) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("cid", 10);
		bundle.putString("fileUrl", name);
		data.putExtras(bundle);
		data.setClass(this, PDFViewACT.class);
		startActivity(data);
	}
	/**
	 * 找到对把对应的XML文件设置为全局变量，方便使用
	 */
	private void findView() {
		// Each button click queues the wait dialog (what 8) before SetEnabled2 resets state and
		// queues the load for its index.
		simple1 = (Button) findViewById(R.id.button1);
		simple3 = (Button) findViewById(R.id.button2);
		simple5 = (Button) findViewById(R.id.button3);
		btabmp = (Button) findViewById(R.id.button4);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		SetEnabled2(simple1,1);
		simple1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.SetHandMessage(mHandler, 8, "");
				mInt_LeadIndex = 1;
				SetEnabled2(simple1,mInt_LeadIndex); 
			
			}
		});
		simple3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.SetHandMessage(mHandler, 8, "");
				mInt_LeadIndex = 3;
				SetEnabled2(simple3,mInt_LeadIndex);  
			}
		});
		simple5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.SetHandMessage(mHandler, 8, "");
				mInt_LeadIndex = 5; 
				SetEnabled2(simple5,mInt_LeadIndex);  
			}
		});
		btabmp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				Util.SetHandMessage(mHandler, 8, "");
				mInt_LeadIndex = 7; 
				SetEnabled2(btabmp,mInt_LeadIndex);
			}
		});	
	}
	/**
	 * Rebuilds the day list through getM before giving the models and the current index to a new
	 * FragmentChartBase in R.id.frame_qsts.
	 */
	private void setFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction(); 
			mFragmentChartBase = new FragmentChartBase() ;
			getM();
			mFragmentChartBase.setData(mList_QSTModel,mList_ACTModel, mHandler, mInt_LeadIndex);
			fragmentTransaction.replace(R.id.frame_qsts, mFragmentChartBase, "ActChartQST");
		fragmentTransaction.commit();
	}
	/**
	 * Must run before each load: getModelData and getTime append to these lists and treat
	 * mLong_RMTime 0 as the first row, so leftover data would merge into the next status. The
	 * pressed button is disabled and white, the others enabled, then what 1 carries the index.
	 */
	private void SetEnabled2(Button buttonDown,int index){
		pb.setVisibility(View.VISIBLE);
		mLong_RMTime = 0;
		mList_zf.clear();
		mList_RRSMonth.clear();
		mList_RRS.clear();
		clearhrsthrv();
		clearzfhrsthrv();
		 
		mList_QSTModel.clear(); 
		mList_ACTModel.clear(); 
		simple1.setEnabled(true);
		simple1.setTextColor(getResources().getColor(R.color.devide_line3));
		simple3.setEnabled(true);
		simple3.setTextColor(getResources().getColor(R.color.devide_line3));
		simple5.setEnabled(true);
		simple5.setTextColor(getResources().getColor(R.color.devide_line3));
		btabmp.setEnabled(true);
		btabmp.setTextColor(getResources().getColor(R.color.devide_line3));
		buttonDown.setEnabled(false);
		buttonDown.setTextColor(getResources().getColor(R.color.white));
		Util.SetHandMessage(mHandler, 1, index);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}
	/** 获取月份list */
	private int[] mStr_DayM = new int[] {28,27,26,25,24,23,22,21,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2};        
	/**
	 * Index 0 holds the date of the newest model with a positive HR max and index 1 the oldest,
	 * set by getMaxMonth; mStr_Month and mStr_year use the same layout.
	 */
	private int[] mStr_Day = new int[] {0,0}; 
	private int[] mStr_Month = new int[] {0,0}; 
	private int[] mStr_MonthM = new int[] {1,3,5,7,8,10,12};  
	private int[] mStr_year = new int[] {0,0};
	/**
	 * Refills the shared FragmentChartQstBase.mList_dayVcd with ints computed as year * 10000 +
	 * month * 100 + day, newest first, across the models' date range.
	 */
	private void getM(){
		FragmentChartQstBase.mList_dayVcd.clear();
		mStr_Day[0] = 0;
		mStr_Day[1] = 0;
		mStr_Month[0] = 0;
		mStr_Month[1] = 0;
		mStr_year[0] = 0;
		mStr_year[1] = 0;
		getMaxMonth();
		getYMDList();
	}
	/**
	 * Only models whose HR max is positive count. The first (newest) sets index 0 and adds its
	 * month's days from its own day down to 2, then the value with day part 0; every counted model
	 * overwrites index 1. Example: year Y, month 3, day 5 adds Y*10000 + 305, 304, 303, 302, then
	 * 300.
	 */
	private void getMaxMonth(){
		for(int i=0;i<mList_QSTModel.size(); i++){
			if(mList_QSTModel.get(i).getH().getHr()[2] > 0)
			{
				if( mStr_year != null && mStr_year[0]==0){
					//初始化days
					mStr_year[0] = Integer.valueOf(mList_QSTModel.get(i).getTm().getYear());
					mStr_Month[0] = Integer.valueOf(mList_QSTModel.get(i).getTm().getMonth());
					mStr_Day[0]   = Integer.valueOf(mList_QSTModel.get(i).getTm().getDay());
					for(int j=mStr_Day[0];j>1;j--){
						if(j > 1 )
						addDay(mStr_year[0] * 10000 + mStr_Month[0]* 100 + j);
					} 
					addDay(mStr_year[0] * 10000+ mStr_Month[0]* 100 + 0);
					
				}
			mStr_year[1] = Integer.valueOf(mList_QSTModel.get(i).getTm().getYear());//一时间来区分
			mStr_Month[1] = Integer.valueOf(mList_QSTModel.get(i).getTm().getMonth());
			mStr_Day[1] = Integer.valueOf(mList_QSTModel.get(i).getTm().getDay());
			}
		}
	}
	private void addDay(int day){
		FragmentChartQstBase.mList_dayVcd.add(day);
	}
	/**
	 * Fills the months between newest and oldest, one year back per step y. A newest month of
	 * January has no earlier month in its year, so that first step only moves month0 to 12. Years
	 * before the oldest add full months, skipping the newest month that getMaxMonth listed, and
	 * start at December once y > 0. The oldest year adds full months down to just above month1,
	 * then month1 down to day1.
	 */
	private void getYMDList(){ 
		int year0 = mStr_year[0];
		int year1 = mStr_year[1];
		int month0 = mStr_Month[0];
		int month1 = mStr_Month[1];
		int day0 = mStr_Day[0];
		int day1 = mStr_Day[1];
		for(int y=0;y<(year0-year1+1);y++){ 
			
			int m = month0;
			if(y == 0 && m == 1 )	{
				month0 = 12;
				m = month0;
				continue;
			}else if(year0 - y > year1){
				int d = year0 - y ;
				if(y > 0 ) m = month0 = 12;
				for(int i = m;i > 0;i--){
					if(!(y == 0 && i == month0)){
						getMaxMonthforFragment(i,d);
					}
				}
			}else{
				// When the years differ, the oldest month is added from its last day (getMonth)
				// down to day1; in the same year and month it is the newest month, already listed
				// by getMaxMonth.
				if(month0 - month1 == 0 ){
					if(!(year0 == year1)){
						int month_day = getMonth(month1,year1); 
						for(int pl=month_day;pl> day1 -1;pl--){
							addDay(year1 * 10000+ month1* 100 + pl);
						}
					} 
					break;
				}else{
					int d = year0 - y ;
						for(int i = month0;i > month1;i--){
							if(!(y == 0 && i == month0))
								getMaxMonthforFragment(i,d);
						} 
						getMonth321(month1,d);
						// Days 28 down to day1, after getMonth321 added the days above 28.
						for(int pl=28;pl> day1 -1;pl--){
							addDay(d * 10000+ month1* 100 + pl);
						}
				}
			}
		}
	}
	
	/**
	 * Month length: 29 for February when year % 4 == 0, else 28 through getDay321's default; 30
	 * for April, June, September and November; 31 otherwise.
	 */
	private int getMonth(int month1,int year1){
		if(month1 == 2){
			if( year1 % 4 == 0 ){
				return getDay321(2);
			}else{
				return getDay321(5);
			}
		}else if(month1 == 4 || month1 == 6 || month1 == 9 || month1 == 11){
			return getDay321(1);
		}else{
			return getDay321(0);
		}
		
	}
/**
 * Adds one whole month newest day first: the days above 28 from getMonth321, 28 down to 2 from
 * mStr_DayM, then the value with day part 0; day 1 is not added.
 */
private void getMaxMonthforFragment(int i,int year){
		getMonth321(i,year);
		for(int j=0;j<mStr_DayM.length;j++){
			addDay(year * 10000+ i* 100 + mStr_DayM[j]);
		}
		addDay(year * 10000+ i* 100 + 0);
	} 

	/**
	 * Adds only the days above 28 that the month has, with the same leap rule as getMonth, leaving
	 * 28 and below to the callers.
	 */
	private void getMonth321(int month, int year){
		if(month == 2){
			if( year % 4 == 0 ){
				getDay321(2, month, year);
			}else{
				getDay321(5, month, year);
			}
		}else if(month == 4 || month == 6 || month == 9 || month == 11){
			getDay321(1, month, year);
		}else{
			getDay321(0, month, year);
		}
	}
	/**
	 * Type 0 adds 31, 30 and 29; type 1 adds 30 and 29; type 2 adds 29; type 5, a February with
	 * year % 4 != 0, adds nothing.
	 */
	private void getDay321(int type, int month, int year){
		switch(type){
		case 0:
			addDay(year * 10000+ month* 100 + 31); 
			addDay(year * 10000+ month* 100 + 30); 
			addDay(year * 10000+ month* 100 + 29);  
			break;
		case 1:
			addDay(year * 10000+ month* 100 + 30); 
			addDay(year * 10000+ month* 100 + 29); 
			break;
		case 2:
			addDay(year * 10000+ month* 100 + 29); 
			break;
		case 5:
			break; 
		}
	}
	/**
	 * Month length for the same type codes; 5 or any other code falls to 28.
	 */
	private int getDay321(int type){
		switch(type){
		case 0:
			return 31;
		case 1:
			return 30;
		case 2:
			return 29;
		}
		return 28;
	}
	private void getTimeZ(List<QSTModel> list){
	}
	/**
	 * One month's histograms from getZFModel with that month's year and month text.
	 */
	public class ZF{
		List<List <ZFDataModel>> list;
		String year;
		String month;
		public ZF(List<List <ZFDataModel>> list, String year,
				String month) {  
			this.list = list;
			this.year = year;
			this.month = month;
		}
		public List<List <ZFDataModel>> getList() {
			return list;
		}
		public void setList(List<List <ZFDataModel>> list) {
			this.list = list;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
	}
	/**
	 * One month's RR pairs from getRRS, labelled like the matching ZF.
	 */
	public class RRS{
		List<int[]> list;
		String year;
		String month;
		public RRS(List<int[]> list, String year,
				String month) {  
			this.list = list;
			this.year = year;
			this.month = month;
		}
		public List<int[]> getList() {
			return list;
		}
		public void setList(List<int[]> list) {
			this.list = list;
		}
		public String getYear() {
			return year;
		}
		public void setYear(String year) {
			this.year = year;
		}
		public String getMonth() {
			return month;
		}
		public void setMonth(String month) {
			this.month = month;
		}
	}
}

/*
 * Fetches heart-recording statistics from JalsaNorData.gPatientServiceProxy on a background
 * thread. It groups them by calendar month and by day for five measures, a stoplight value and a
 * heart-rate scatter, and shows them in a FragmentChartPGWB placed in frame_chart1. findView
 * selects the first range and starts getDataThread, which runs getSDdata and then a second request
 * whose rows go through getStopLight, getQSData and getZFData. These methods share field builders,
 * month counters and maxima lists; getZFData must follow getQSData because its final setMaxHei
 * reads maxima that getQSData stores. The thread then posts message 0, mHandler rebuilds the chart
 * through init, and the range buttons call init again without fetching.
 */
package com.quarevex.chart;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.RecordStatisticsResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IntZFModel;
import com.data.IsBoolean;
import com.data.QSDataList;
import com.data.QSDataListModel;
import com.data.QSDataListModelMonth;
import com.data.QSDataListModelMonthList;
import com.data.QSDataModel;
import com.data.SDDataModel;
import com.data.SDDataModelList;
import com.data.SDDataMonthModel;
import com.data.StopLightList;
import com.data.StopLightModel;
import com.data.JalsaNorData;
import com.data.ZFDataList;
import com.data.ZFDataListModel;
import com.data.ZFDataListModelMonth;
import com.data.ZFDataListModelMonthList;
import com.data.ZFDataModel;
import com.quarevex.FragmentMain;
import com.jalsanor.R;
import com.widget.LJListView;
import com.widget.title.TitilBarBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FragmentChartPGWBbase extends FragmentChartPGWBStyle {
	public static TitilBarBase mMyTitleBarView;// 标题栏
	public static Bitmap[] gListBitmap = new Bitmap[11];
	public LJListView my;
	public TextView tx;
	public static Bitmap gPagebtm=null;
	private Context mContext = null;
	private View mBaseView = null;
	/**
	 * Y and X start from the screen dpi; onResume replaces Y with 45 grid cells of
	 * JalsaNorData.gGirdSize and sets X again, so values read before the first resume differ.
	 */
	public float Y = JalsaNorData.ydpi / 2.0F;
	public float X = JalsaNorData.xdpi - 20.0F;

	private List<IntZFModel> mDataZF = null;
	private List<Integer> mDataQS = null;
	public int[] skewing = { 100, 60 }; // 判断心慌心悸误差

	/**
	 * Days per month, January first, indexed by month - 1; mMonthList1 is the leap-year table,
	 * chosen wherever the year part of today's date is divisible by 4.
	 */
	private int[] mMonthList = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30,
			31 };
	private int[] mMonthList1 = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30,
			31 };

	public Button month1 = null,// 最近一月
			month3 = null,// 最近三月
			month6 = null,// 最近六月
			year1 = null;// 最近一年

	/**
	 * 30, 90, 180 and 360 days in seconds, e.g. 30 * 86400 = 2592000.
	 */
	public long[] timestamp = { 2592000, 7776000, 15552000, 31104000 };

	public int indexTimestamp = 0; // 默认1个月

	/**
	 * Each fetch appends one int[5] per sample here, in the RR, HR, QT, QTC, QRS column order of
	 * getDataThread, without clearing it first.
	 */
	public List<int[]> mListdata = new ArrayList<int[]>();// QT取低点 RR取高点 QRS取低点//
															// stopLight取低点
	private int[] mHeightMaxZF = new int[5];// 五个范围的zf值
	private int[] mHeightMaxQS = new int[5];// 五个范围的qs值
	private List<int[]> mListHeightMaxZF = new ArrayList<int[]>();// 五个范围的zf值
																	// 集合
	private List<int[]> mListHeightMaxQS = new ArrayList<int[]>();// 五个范围的qs值
																	// 集合

	public List<Comparator> mListComparator = new ArrayList<Comparator>();
	/**
	 * Labels in the column order of the int[5] rows built in getDataThread (0 RR, 1 HR, 2 QT, 3
	 * QTC, 4 QRS), with StopLight after them.
	 */
	public String[] mStringZFQS = { "RR", "HR", "QT", "QTC", "QRS","StopLight" }; // RR
																// ,HR,QT,QTC,QRS,StopLight
																// String值
	public int mEz = 5; // 默认5组

	public Cursor cor = null;

	// 3,12按周和月封装数据
	private QSDataListModel mQSDataListModel = new QSDataListModel();
	private QSDataListModelMonthList mQSDataListModelList = new QSDataListModelMonthList();
	private QSDataList mQSDataList = new QSDataList();
	private ZFDataListModel mZFDataListModel = new ZFDataListModel();
	private ZFDataListModelMonthList mZFDataListModelList = new ZFDataListModelMonthList();
	private ZFDataList mZFDataList = new ZFDataList();

	public int inum = 0;
	/**
	 * Set to 0 by month1 and to 1 by month3, and handed to the chart fragment in init; the first
	 * SetEnabled call in findView replaces the initial 1 before any chart is built.
	 */
	public int mMonthIndex = 1;// 显示1，3,6,12个月范围的动画
	public boolean mBoolStartGetData = true;

	/**
	 * Filled by coutList with the largest getSum of each month, series after series; setMaxHei
	 * reads it as five blocks of equal length.
	 */
	private List<Integer> zfmxheight = new ArrayList<Integer>();// 柱状高度最大值
	/**
	 * Filled by getQSdata with each month's highest day maximum in the same series-major order, so
	 * its blocks must match those of zfmxheight month for month.
	 */
	private List<Integer> qsmxheight = new ArrayList<Integer>();// 曲线高度最大值
	/**
	 * Holds the maximum of each day of the month that getQSdata is building; emptied when that
	 * month is closed.
	 */
	private List<Integer> qsvalue = new ArrayList<Integer>();// 曲线值的对比
	/**
	 * Day sums of the first month of the first series, filled by mHandler just before init passes
	 * it to the chart.
	 */
	private List<Integer> mMonthListday = new ArrayList<Integer>();// 一周 一月一下
	/**
	 * Month of the day group getQSdata is filling; 0 means no month is open, and it is set back to
	 * 0 after the last sample of each series.
	 */
	private int mMonth = 0;// 获取月份 周的第一组
	/**
	 * Last argument of both recordStatistics calls, set by SetIndex together with mPGWBNAME.
	 */
	private int mIndex=1;
	private String mPGWBNAME="";
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			{
				// Fills per-day totals from the first month of the first range only, when the
				// server gave any, then builds the chart if this screen is still shown. This runs
				// on the main thread.
				if (mQSDataList.getList().size() > 0)
					for(int i = 0;i<mQSDataList.getList().get(0).getList().size();i++)
						mMonthListday.add(mQSDataList.getList().get(0).getList(i).getSum());				
				
			}
				if (isAdded())
					init(mQSDataList, mZFDataList, mListHeightMaxZF, mListHeightMaxQS,stopList,mSDDataMonthModel);
				
				break;
		}
	}
};
	
	/**
	 * Used in getSDdata as 60 * hz / Y; with 200, a Y of 150 gives 80.
	 */
	int hz = 200;
	/**
	 * One SDDataMonthModel per month of scatter data from getSDdata, newest month first; cleared
	 * at the start of each fetch.
	 */
	List<SDDataMonthModel>mSDDataMonthModel = new ArrayList<SDDataMonthModel>();
	
	/**
	 * One StopLightModel per month from getStopLight; getDataThread empties its list before
	 * getStopLight fills it.
	 */
	StopLightList stopList = new StopLightList();
	// 创建主界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.viewpagerzf_fragment, null);
		IsBoolean.DialogShowMy(mContext);
		// findView also starts the first fetch, so mBaseView must be set before it runs.
		findView();
		
		return mBaseView;
	}

	

	private void init(QSDataList qSDataList, ZFDataList zFDataList,
			List<int[]> listHeightMaxZF, List<int[]> listHeightMaxQS, StopLightList stopList, List<SDDataMonthModel>mSDDataMonthModel) {

		// Replaces the chart fragment on every call, so the current month index and data are
		// passed in a new instance; also when the fetch ends after the app was left.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		
		FragmentChartPGWB fragmentChartCanvas1  = new FragmentChartPGWB();
		fragmentChartCanvas1.setData(qSDataList, zFDataList, listHeightMaxZF,
				listHeightMaxQS, mMonthIndex, stopList, mSDDataMonthModel,mMonthListday);
		ft.replace(R.id.frame_chart1, fragmentChartCanvas1);
		
		ft.commitAllowingStateLoss();

	}

	// 查找view
	private void findView() {
		month1 = (Button) mBaseView.findViewById(R.id.message);
		month3 = (Button) mBaseView.findViewById(R.id.pgwb);
		month6 = (Button) mBaseView.findViewById(R.id.healthlist);
		year1 = (Button) mBaseView.findViewById(R.id.myactivity);

		// month1 starts selected; SetEnabled with range 0 starts the first fetch, and the handler
		// message that the fetch posts renders the chart.
		month1.setEnabled(false);
		SetEnabled(month1, 0);

		month1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only switches the range and renders again from the lists already fetched; no
				// request is made.
				SetEnabled(v, 0, mQSDataList, mZFDataList, mListHeightMaxZF,
						mListHeightMaxQS, stopList, mSDDataMonthModel);
			}
		});

		month3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SetEnabled(v, 1, mQSDataList, mZFDataList, mListHeightMaxZF,
						mListHeightMaxQS, stopList, mSDDataMonthModel);
			}
		});

		month6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		year1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	/**
	 * Maps a selection to the request values: 1 gives mIndex 3 and adds ST to the requested names,
	 * 0 gives mIndex 1, and any other value gives mIndex 5. It only stores them, so the change
	 * acts on the next getDataThread run.
	 */
	public void SetIndex(int mIndex){
		
		if(mIndex == 1){
			this.mIndex=3;
			this.mPGWBNAME="HR,RR,QT,QTC,QRS,ST,STOPLIGHT";
		}else if(mIndex==0){
			this.mIndex=1;
			this.mPGWBNAME="HR,RR,QT,QTC,QRS,STOPLIGHT";
		}else{
			this.mIndex=5;
			this.mPGWBNAME="HR,RR,QT,QTC,QRS,STOPLIGHT";
		}
	}
	
	/**
	 * Marks v as the selected range by enabling all four buttons and then disabling v, and
	 * rebuilds the chart fragment from the given lists.
	 */
	private void SetEnabled(View v, int arg, QSDataList qSDataList,
			ZFDataList zFDataList, List<int[]> listHeightMaxZF,
			List<int[]> listHeightMaxQS, StopLightList stopList, List<SDDataMonthModel>mSDDataMonthModel) {

		mMonthIndex = arg;
		month1.setEnabled(true);
		month3.setEnabled(true);
		month6.setEnabled(true);
		year1.setEnabled(true);
		v.setEnabled(false);
		init(qSDataList, zFDataList, listHeightMaxZF, listHeightMaxQS,stopList,mSDDataMonthModel);

	}

	/**
	 * Same button handling as the other overload, but starts a new fetch instead of rendering; the
	 * chart appears when the thread posts message 0.
	 */
	private void SetEnabled(View v, int arg) {
		mMonthIndex = arg;
		getDataThread();
		month1.setEnabled(true);
		month3.setEnabled(true);
		month6.setEnabled(true);
		year1.setEnabled(true);
		v.setEnabled(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume");
		Y = JalsaNorData.gGirdSize * 45.0F;
		X = JalsaNorData.xdpi - 20.0F;
	}

	/**
	 * Runs on the fetch thread before the other request and fills mSDDataMonthModel with the
	 * scatter data of each month, walking back from the current month; an exception ends it with
	 * the months stored so far, and the fetch goes on.
	 */
	private void getSDdata(){
		try{
			int  intEnd=(int) (System.currentTimeMillis() / 1000),intStart=0;
			// Asks for the HR_SCATTER statistics from time 0 to now.
			ResultModel<RecordStatisticsResult> mResultModel = JalsaNorData.gPatientServiceProxy.recordStatistics(intStart, intEnd, "HR_SCATTER" ,mIndex);
			if (mResultModel.getCode() == 0 && mResultModel.getData() != null) {
				// The three parts are read as year, month and day of today.
				String [] st = getDateToString(intEnd*1000L).split("-");
				int mNowTime= getNowTime();
				int [] mMonthListTmp = null;
				if(st!=null&& st.length==3){
					if(Integer.valueOf(st[0])%4==0)
						mMonthListTmp = mMonthList1;
					else
						mMonthListTmp = mMonthList;
				}
				
				// This local shadows the field of the same name, so the range selection is left
				// untouched.
				int mMonthIndex = Integer.valueOf(st[1]);
				// Seconds since midnight on the first of the month: on day 15 at 10:00 it is 14 *
				// 86400 + 36000 = 1245600, so mTmpNestart is the start of this month.
				int mMonthCompent = (Integer.valueOf(st[2])-1)*24*60*60+mNowTime;
				int mTmpNestart = intEnd-mMonthCompent;
				// Only the first scatter list is read; each of its points carries a time X and a
				// list of Y values.
				int nSize = mResultModel.getData().getHr_scatter().get(0).size();
				
				List<SDDataModel> mSDDataModelM = new ArrayList<SDDataModel>();
				
				for(int i=0;i<nSize;i++){
					// Points newer than the month boundary are collected; the first older point
					// closes the month, and i-- runs that same point again against the earlier
					// boundary, so one point may close several empty months in a row. An empty month
					// is not stored, as it gives no bars, so the months line up with the pages.
					if(mResultModel.getData().getHr_scatter().get(0).get(i).getX()>mTmpNestart){
						// 相邻两个点组成一个散点
						for(int j = 0;j<mResultModel.getData().getHr_scatter().get(0).get(i).getY().size() - 1;j++)
						{
							// Each Y becomes 60 * hz / Y, e.g. 12000 / 150 = 80, and neighbours
							// form one (x, y) point, so a point with n values gives n - 1 pairs.
							mSDDataModelM.add(
									new SDDataModel(
											(int) (60 * hz/mResultModel.getData().getHr_scatter().get(0).get(i).getY().get(j)),
											(int) (60 * hz/mResultModel.getData().getHr_scatter().get(0).get(i).getY().get(j+1))
											)
									);
						}
					}
					else{
						List<SDDataModelList> mSDDataModelList = groupSDData(mSDDataModelM);
						
						SDDataMonthModel mSDDataMonthModellist = new SDDataMonthModel(mMonthIndex,mSDDataModelList);
						
						if (mSDDataModelList.size() > 0)
							mSDDataMonthModel.add(mSDDataMonthModellist);
						
						mSDDataModelM.clear();
						i--;
					
						
						// January steps back to December; the table is picked again from the year
						// part of today.
						if(mMonthIndex==1){
							if(Integer.valueOf(st[0])%4==0)
								mMonthListTmp = mMonthList1;
							else
								mMonthListTmp = mMonthList;
							
							mMonthIndex=12;
						}else{
							mMonthIndex--;
						}
						//计算间隔时间 及 存在的时间
						int TmpMine = intEnd-mTmpNestart;
						mTmpNestart=intEnd-mMonthListTmp[mMonthIndex-1]*24*60*60-TmpMine;
					}
					// The final month is stored after the last point, empty if it has no points.
					if(i==nSize-1){
						
						List<SDDataModelList> mSDDataModelList = groupSDData(mSDDataModelM);
						
						SDDataMonthModel mSDDataMonthModellist = new SDDataMonthModel(mMonthIndex,mSDDataModelList);
						
						mSDDataMonthModel.add(mSDDataMonthModellist);
					}
					}
			}
			
		
		}catch(Exception ex){
			
		}
        
		
	}
	
	/**
	 * Counts duplicate points: sorts by x, then within each run of equal x sorts by y, and emits
	 * one SDDataModelList per distinct (x, y) with its count; a month without points gives none.
	 */
	private List<SDDataModelList> groupSDData(List<SDDataModel> mSDDataModelM){
		
		// Equal x compare as 0, so each run of equal x is put in y order afterwards, before
		// counting.
		Collections.sort(mSDDataModelM, new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				SDDataModel p1 = (SDDataModel) obj1;
				SDDataModel p2 = (SDDataModel) obj2;
				if (p1.getX()<p2.getX()) {
					return -1;
				} else if (p1.getX() == p2.getX()) {
					return 0;
				} else if (p1.getX() > p2.getX()) {
					return 1;
				}
				return 0;

			}
		});
		
		Comparator mSDComparator = new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				SDDataModel p1 = (SDDataModel) obj1;
				SDDataModel p2 = (SDDataModel) obj2;
				if (p1.getY()<p2.getY()) {
					return -1;
				} else if (p1.getY() == p2.getY()) {
					return 0;
				} else if (p1.getY() > p2.getY()) {
					return 1;
				}
				return 0;

			}
			
		};
		
		List<SDDataModelList> mSDDataModelList = new ArrayList<SDDataModelList>();
		
		// An empty list returns an empty result before get(0) is reached.
		int mListsize = mSDDataModelM.size() ;
		if (mListsize == 0)
			return mSDDataModelList;
		
		List<SDDataModel> mSDDataModels= new ArrayList<SDDataModel>();
		
		mSDDataModels.add(mSDDataModelM.get(0));
		
		int count = 1;
		// count is the length of the current run of equal x held in mSDDataModels.
		for (int i = 1; i < mListsize; i++) {
			if (mSDDataModelM.get(i).getX() == mSDDataModelM.get(i-1)
					.getX()) {
				count++;
				mSDDataModels.add(mSDDataModelM.get(i));
			} else {
				
				// When x changes, the finished run is sorted by y and each run of equal y becomes
				// one entry with its count: y values 60, 60, 70 give (60, 2) and (70, 1).
				Collections.sort(mSDDataModels, mSDComparator);
				int count1 = 1;
				for (int k = 1; k < count; k++) {
					if (mSDDataModels.get(k).getY() == mSDDataModels
							.get(k - 1).getY()) {
						count1++;
					} else {
						mSDDataModelList.add(new SDDataModelList(mSDDataModels
								.get(k - 1), count1));
						count1 = 1;
					}
				}
				// The last y group of the run is added after the inner loop, which only adds a
				// group when the next y differs.
				mSDDataModelList.add(new SDDataModelList(mSDDataModels
						.get(count - 1), count1));
				
				mSDDataModels.clear();
				mSDDataModels.add(mSDDataModelM.get(i));
				count=1;
			}
		}
		
		

		// The final x run is never closed inside the loop, so it is counted here in the same way.
		int count2 = 1;
		for (int k = 1; k < count; k++) {
			if (mSDDataModels.get(k).getY() == mSDDataModels.get(k - 1)
					.getY()) {
				count2++;
			} else {
				mSDDataModelList.add(new SDDataModelList(mSDDataModels
						.get(k - 1), count2));
				count2 = 1;
			}
		}
		mSDDataModelList.add(new SDDataModelList(mSDDataModels
				.get(count - 1), count2));
		
		return mSDDataModelList;
		
	}
	
	/**
	 * 从服务器获取统计数据
	 */
	public void getDataThread() {
		// Runs both requests off the main thread; the lists and builders it resets are fields
		// shared with mHandler and the button listeners.
		new Thread() {
			public void run() {
				try {
					
					mSDDataMonthModel.clear();
					getSDdata();
					
					// The month lists and maxima are reset because coutList, getQSdata and
					// setMaxHei only add to them.
					stopList.getList().clear();
					zfmxheight.clear();
					qsmxheight.clear();
					mMonthListday.clear();
					if (mListHeightMaxZF.size() > 0)
						mListHeightMaxZF.clear();
					if (mListHeightMaxQS.size() > 0)
						mListHeightMaxQS.clear();
					if (mQSDataList.getList().size() > 0)
						mQSDataList.getList().clear();
					if (mZFDataList.getList().size() > 0)
						mZFDataList.getList().clear();

					// Second request: the series named in mPGWBNAME, from time 0 to now.
					int  intEnd=(int) (System.currentTimeMillis() / 1000),intStart=0;
					ResultModel<RecordStatisticsResult> mResultModel = JalsaNorData.gPatientServiceProxy
							.recordStatistics(intStart, intEnd, mPGWBNAME,mIndex);
					if (mResultModel.getCode() == 0
							&& mResultModel.getData() != null) {
						int tmpSize=0;
						// The five series and the stoplight are indexed together, so when their
						// lengths differ only the shortest common length is used.
						if (mResultModel.getData().getHr()
								.size() == mResultModel.getData().getQrs()
								.size()
								&& mResultModel.getData().getHr().size() == mResultModel
										.getData().getQt().size()
								&& mResultModel.getData().getHr().size() == mResultModel
										.getData().getQtc().size()
								&& mResultModel.getData().getHr().size() == mResultModel
										.getData().getRr().size())
							tmpSize = mResultModel.getData().getHr().size();
						else {
							// E.g. sizes 10, 9, 10, 10, 8 give 8, and a shorter stoplight list
							// lowers it further.
							int [] ltmp = new int[5];
							// 取各组size中的最小值
							ltmp[0] = mResultModel.getData().getHr().size();
							ltmp[1] = mResultModel.getData().getQrs().size();
							ltmp[2] = mResultModel.getData().getQt().size();
							ltmp[3] = mResultModel.getData().getQtc().size();
							ltmp[4] = mResultModel.getData().getRr().size();
							tmpSize= ltmp[0] ;
							for(int l =0;l<5;l++){
								if(tmpSize>ltmp[l])
									tmpSize=ltmp[l];
							}
						}
						if (tmpSize > mResultModel.getData().getStoplight().size())
							tmpSize = mResultModel.getData().getStoplight().size();
						int[] mminHR = null;
						List<int []> mListSourceData = new ArrayList<int[]>();
						List<int []> seconds_list = new ArrayList<int[]>();
						List<Integer> stopight_list = new ArrayList<Integer>();
						for (int i = 0; i < tmpSize; i++) {
							// Each sample becomes a row of values rounded down to tens (87 becomes
							// 80) and a row of the matching times, both in the column order RR,
							// HR, QT, QTC, QRS.
							mminHR = new int[5];
							int [] tmpSeconds = new int[5];
							
							mminHR[0] = ((int) (mResultModel.getData().getRr()
									.get(i).getY() / 10)) * 10;
							tmpSeconds[0] = (int) mResultModel.getData().getRr().get(i).getX();
							
							mminHR[1] = ((int) (mResultModel.getData().getHr()
									.get(i).getY() / 10)) * 10;
							tmpSeconds[1] = (int) mResultModel.getData().getHr().get(i).getX();
							
							mminHR[2] = ((int) (mResultModel.getData().getQt()
									.get(i).getY() / 10)) * 10;
							tmpSeconds[2] = (int) mResultModel.getData().getQt().get(i).getX();
							
							mminHR[3] = ((int) (mResultModel.getData().getQtc()
									.get(i).getY() / 10)) * 10;
							tmpSeconds[3] = (int) mResultModel.getData().getQtc().get(i).getX();
							
							mminHR[4] = ((int) (mResultModel.getData().getQrs()
									.get(i).getY() / 10)) * 10;
							tmpSeconds[4] = (int) mResultModel.getData().getQrs().get(i).getX();
							
							// Stoplight is read at the same index, within the common length.
							int tmpstoplight = (int)mResultModel.getData().getStoplight().get(i).getY();
							
							stopight_list.add(tmpstoplight);
							mListdata.add(mminHR);
							mListSourceData.add(mminHR);
							seconds_list.add(tmpSeconds);//秒数
						}
						
						// The grouping runs only when at least one sample came back; getQSData
						// must run before getZFData, because getZFData ends in setMaxHei, which
						// reads the qsmxheight that getQSData fills.
						if(mListSourceData!=null&&mListSourceData.size()>0&&seconds_list!=null && seconds_list.size()>0){
							
							getStopLight(stopight_list,seconds_list);
							
							getQSData(mListSourceData, seconds_list);
							// 获取柱状数据
							getZFData(mListSourceData, seconds_list);
							
						    setMonth3_12(mZFDataList,mQSDataList);
							
						}
						
					}
					// Posted also when the code is not 0, so the chart is rebuilt from the emptied
					// lists; the progress is closed on this path and on the exception path.
					Message.obtain(mHandler,0).sendToTarget();
					IsBoolean.disShowProgress();
				}

				catch (Exception ex) {
					IsBoolean.disShowProgress();
					ex.printStackTrace();// 打印异常堆栈信息
					// On an exception, the message text goes to FragmentMain's handler as message
					// 5 and no chart is built.
					Message msg = Message.obtain(
							FragmentMain.gFragmentMainHandler, 5);
					Bundle bundle = new Bundle();
					bundle.putString("message", ex.getMessage());
					msg.setData(bundle);
					msg.sendToTarget();
				}

			};
		}.start();
	}
	
	/**
	 * Splits stoplight values into calendar months, walking back from the current month; each
	 * month with values yields one StopLightModel appended to stopList, as each gives a page.
	 */
	private void getStopLight(List<Integer> stopight_list,
			List<int[]> listSourceData) {
		
		// 按月分组StopLight数据
		int intEnd=(int) (System.currentTimeMillis() / 1000);
		
		String [] st = getDateToString(intEnd*1000L).split("-");
		int mNowTime= getNowTime();
		int [] mMonthListTmp = null;
		// Returns without adding anything when the date does not split into three parts.
		if(st!=null&& st.length==3){
			if(Integer.valueOf(st[0])%4==0)
				mMonthListTmp = mMonthList1;
			else
				mMonthListTmp = mMonthList;
		}else{
			return;
		}
		
		int mMonthIndex = Integer.valueOf(st[1]);
		int mMonthCompent = (Integer.valueOf(st[2])-1)*24*60*60+mNowTime;
		// Start of the current month, computed as in getSDdata.
		int mTmpNestart = intEnd-mMonthCompent;
		
		int mStopLightSize = stopight_list.size();
		List<Integer> tmpstopList = new ArrayList<Integer>();
		for(int i =0;i<mStopLightSize;i++){
			// Reads element 0 of each seconds array, the RR time, as the sample time; samples must
			// arrive newest first, because each older sample that falls outside the window closes
			// the current month, moves the window one month back and is run again against it.
			if(listSourceData.get(i)[0]>mTmpNestart){
				tmpstopList.add(stopight_list.get(i));
			}else{
				
				StopLightModel mStopLightModel = new StopLightModel(mMonthIndex,tmpstopList);
				if (tmpstopList.size() > 0)
					stopList.setList(mStopLightModel);
				tmpstopList = new ArrayList<Integer>();
				i--;
				
				if(mMonthIndex==1){
					if(Integer.valueOf(st[0])%4==0)
						mMonthListTmp = mMonthList1;
					else
						mMonthListTmp = mMonthList;
					
					mMonthIndex=12;
				}else{
					mMonthIndex--;
				}
				//计算间隔时间 及 存在的时间
				int TmpMine = intEnd-mTmpNestart;
				mTmpNestart=intEnd-mMonthListTmp[mMonthIndex-1]*24*60*60-TmpMine;
			}
		}
		//存档最后一个月的数据
		StopLightModel mStopLightModel = new StopLightModel(mMonthIndex,tmpstopList);
		// Stored even when empty, so after a successful split stopList always ends with the oldest
		// month reached.
		stopList.setList(mStopLightModel);
		
		
	}

	private void setMonth3_12(ZFDataList mZFDataList2, QSDataList mQSDataList2) {
		for(int i=0;i<5;i++){
			try{
				for(int m = 0;m<mZFDataList2.getList(0).getList().size();m++){
					mZFDataList2.getList(i).getList(m);
					mZFDataList2.getList(i).getList(m).getList(0);
				}
			}catch(Exception e){
				break;
			}
		}
	}
	
	private void setMonth(List<int[]> sourceData ){
		Collections.sort(sourceData, new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				Integer p1 = (Integer) obj1;
				Integer p2 = (Integer) obj2;
				if (p1 < p2) {
					return -1;
				} else if (p1 == p2) {
					return 0;
				} else if (p1 > p2) {
					return 1;
				}
				return 0;

			}
		});
		
		
	}
	/**
	 * Splits each of the five series into days counted back from today, where qsIndex 1 is today
	 * since midnight, and sends each day's values to getQSdata; samples must come newest first.
	 */
	private void getQSData(List<int[]> sourceData, List<int[]> times_list) {

		int qsIndex = 1;
		int seconds = 0;
		int mEnd = (int) (System.currentTimeMillis() / 1000);
		int NowTime = getNowTime();
		List<Integer> mListTmp = new ArrayList<Integer>();

		for (int j = 0; j < 5; j++) {
			try {
					
					for (int i = 0; i < sourceData.size(); i++) {

						seconds = times_list.get(i)[j];
						Integer value = sourceData.get(i)[j];

						// A sample belongs to day qsIndex or a newer day when it is later than
						// midnight qsIndex - 1 days ago.
						if (seconds > (mEnd - NowTime) - (qsIndex - 1) * 86400) {
							mListTmp.add(value);
						} else {
							if (mListTmp != null && mListTmp.size() > 0) {

								// The day is closed with the previous sample's time, which lies
								// inside that day, so getQSdata files it under the right date.
								getQSdata(mListTmp, times_list.get(i - 1)[j],
										qsIndex, false, j);

								// Jumps over days without samples: with midnight M and qsIndex 1,
								// a sample at M - 90000 gives 90000 / 86400 + 1 = 2, so qsIndex
								// becomes 3, the day from M - 172800 to M - 86400.
								qsIndex = qsIndex
										+ (mEnd - NowTime
												- (qsIndex - 1) * 86400 - times_list
													.get(i)[j])
										/ 86400 + 1;
								mListTmp.clear();

								mListTmp.add(value);

							} else {
								qsIndex = qsIndex
										+ (mEnd - NowTime
												- (qsIndex - 1) * 86400 - times_list
													.get(i)[j])
										/ 86400 + 1;

								mListTmp.add(value);
							}
						}
						// The last sample closes its day with isLast, which also closes the month;
						// qsIndex and the day builder are then reset for the next series.
						if (i == sourceData.size() - 1) {

							getQSdata(mListTmp, seconds, qsIndex, true, j);
							mListTmp.clear();
							qsIndex = 1;
							mQSDataListModel = new QSDataListModel();
						}
					}
					
					// mQSDataList receives each series' month list in series order 0 to 4, and a
					// new builder is made for the next one.
					mQSDataList.setList(mQSDataListModelList);
					mQSDataListModelList = new QSDataListModelMonthList();

			} catch (Exception mEx) {
				// An exception ends the loop over series, so the later series are left out.
				String mStr = mEx.getMessage();
				break;
			}

		}

	}

	/**
	 * Rotates the series-major maxima into one int[5] per month: with mSize 2, zfmxheight [a0, a1,
	 * b0, b1, ...] gives month 0 as [a0, b0, c0, d0, e0]. Every series must have mSize months for
	 * the indexes to stay in range.
	 */
	private void setMaxHei(int mSize) {

		int[] mHeightMaxZF = null;// 五个范围的zf值
		int[] mHeightMaxQS = null;

		int[] bhightMaxZF = null;
		int[] bhightMaxQS = null;
		
		for (int j = 0; j < zfmxheight.size()/5; j++) {

			bhightMaxZF = new int[5];

			for (int k = 0; k < 5; k++) {
				bhightMaxZF[k] = zfmxheight.get(mSize * k + j);
			}
			
			bhightMaxQS= new int[5];

			for (int k = 0; k < 5; k++) {
				
				bhightMaxQS[k] = qsmxheight.get(mSize * k + j);

			}

			// Both rows are turned into axis tops by setHeightMaxQS, which changes them in place.
			mHeightMaxZF = setHeightMaxQS(bhightMaxZF);
		
			
			mHeightMaxQS = setHeightMaxQS(bhightMaxQS);
			

			mListHeightMaxZF.add(mHeightMaxZF);
			mListHeightMaxQS.add(mHeightMaxQS);

		}
	}

	/*
	 * 获取绘制曲线的数据列表
	 */
	private void getQSdata(List<Integer> sourceData, int seconds, int monthCount,
			boolean isLast, int j) {

		Comparator mCcomparator = new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				Integer p1 = (Integer) obj1;
				Integer p2 = (Integer) obj2;
				if (p1 < p2) {
					return -1;
				} else if (p1 == p2) {
					return 0;
				} else if (p1 > p2) {
					return 1;
				}
				return 0;

			}
		};

		Collections.sort(sourceData, mCcomparator);

		// mModel holds the day's minimum, maximum and integer average: 80, 90, 100 give [80, 100,
		// 90]; the sort above reorders the caller's list.
		int[] mModel = new int[3];
		mModel[0] = sourceData.get(0);
		mModel[1] = sourceData.get(sourceData.size() - 1);

		for (int i = 0; i < sourceData.size(); i++) {
			mModel[2] = mModel[2] + sourceData.get(i);
		}

		mModel[2] = mModel[2] / sourceData.size();

		QSDataModel mQSDataListModelTmp = null;

		String[] dateTime = getDateToString((long) seconds * 1000).split("-");

		if (dateTime != null && dateTime.length == 3) {
			// The first day of a series opens the month named by its date.
			if (mMonth == 0)
				mMonth = Integer.valueOf(dateTime[1]);

			if (mMonth == Integer.valueOf(dateTime[1])) {

				mQSDataListModelTmp = new QSDataModel(Integer
						.valueOf(dateTime[2]), mModel);
				mQSDataListModel.setZf(mQSDataListModelTmp);
				
				qsvalue.add(mModel[1]);

			} else {

				// A new month closes the open one: its largest day maximum goes to qsmxheight and
				// its days are filed under mMonth, then the new month opens with this day.
				Collections.sort(qsvalue, mCcomparator);
				qsmxheight.add(qsvalue.get(qsvalue.size() - 1));
				qsvalue.clear();

				QSDataListModelMonth mQSDataListModelMonth = new QSDataListModelMonth(
						mMonth, mQSDataListModel);

				mQSDataListModelList.setList(mQSDataListModelMonth);

				mMonth = Integer.valueOf(dateTime[1]);

				mQSDataListModel = new QSDataListModel();

				mQSDataListModelTmp = new QSDataModel(Integer
						.valueOf(dateTime[2]), mModel);
				mQSDataListModel.setZf(mQSDataListModelTmp);
				
				qsvalue.add(mModel[1]);
			
			}
			
			// The last day also closes its month and resets mMonth to 0, so the next series opens
			// its own first month.
			if (isLast) {
				
				Collections.sort(qsvalue, mCcomparator);
				qsmxheight.add(qsvalue.get(qsvalue.size() - 1));
				qsvalue.clear();

				QSDataListModelMonth mQSDataListModelMonth = new QSDataListModelMonth(
						mMonth, mQSDataListModel);

				mQSDataListModelList.setList(mQSDataListModelMonth);

				mQSDataListModel = new QSDataListModel();

				mMonth = 0;
			}
			
		}
	}

	/**
	 * Sorts data in place in ascending order and returns the same list.
	 */
	private List<Integer> sortIntegers(List<Integer> data) {

		Collections.sort(data, new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				Integer p1 = (Integer) obj1;
				Integer p2 = (Integer) obj2;
				if (p1 < p2) {
					return -1;
				} else if (p1 == p2) {
					return 0;
				} else if (p1 > p2) {
					return 1;
				}
				return 0;

			}
		});

		return data;

	}

	/**
	 * Counts each series' values per calendar month, newest month first, and files them through
	 * coutList into mZFDataList; each series restarts at the current month.
	 */
	private void getZFData(List<int[]> sourceData, List<int[]> times_list) {

		int seconds = 0;
		int month = 0;
		int mEnd = (int) (System.currentTimeMillis() / 1000);

		String[] st = getDateToString(mEnd * 1000L).split("-");
		int mNowTime = getNowTime();
		int[] mMonthListTmp = null;
		
		
		if (st != null && st.length == 3) {
			if (Integer.valueOf(st[0]) % 4 == 0)
				mMonthListTmp = mMonthList1;
			else
				mMonthListTmp = mMonthList;
		} else {
			return;
		}

		// month and mTmpNestart name the current month and its start, computed as in getSDdata.
		month = Integer.valueOf(st[1]);
		int mMonthCompent = (Integer.valueOf(st[2]) - 1) * 24 * 60 * 60
				+ mNowTime;
		int mTmpNestart = mEnd - mMonthCompent;

		List<Integer> mListTmp = new ArrayList<Integer>(); // 过滤单个范围的数据
		
		try {
			for (int j = 0; j < 5; j++) {
				// 每个范围都从本月起点开始
				int monthStart = mTmpNestart;
				for (int i = 0; i < sourceData.size(); i++) {

					seconds = times_list.get(i)[j];// 时间seconds[j]
					Integer value = (int) sourceData.get(i)[j];

					if (seconds > monthStart) {
						mListTmp.add(value);
					} else {
						// Values must be sorted first so equal values are next to each other for
						// counting in coutList. A month without samples (none yet this month, or
						// none between two months with samples) gives no bars, as it gives no
						// curve in getQSData; i-- runs this sample again against the earlier month.
						mListTmp = sortIntegers(mListTmp);
						if (mListTmp.size() > 0)
							coutList(mListTmp, month, j, false);
						mListTmp.clear();
						i--;

						if (month == 1) {
							if (Integer.valueOf(st[0]) % 4 == 0)
								mMonthListTmp = mMonthList1;
							else
								mMonthListTmp = mMonthList;

							month = 12;
						} else {
							month--;
						}
						
					
						// 计算间隔时间 及 存在的时间
						int TmpMine = mEnd - monthStart;
						// Moves monthStart back by the length of the month just entered, keeping
						// the time-of-day offset of the first boundary.
						monthStart = mEnd
								- mMonthListTmp[month - 1] * 24 * 60 * 60 - TmpMine;
					}
					
				}

				// The last sample always lands in a list before the loop ends, since i-- repeats
				// it until it fits, so this final list is never empty.
				mListTmp = sortIntegers(mListTmp);

				coutList(mListTmp, month, j, true);
				mListTmp.clear();
				
				
				/*
				 * 全部在一起添加
				 */
				month=Integer.valueOf(st[1]);
				// month was reset just above so the next series restarts at the current month; the
				// finished series' month list goes to mZFDataList and a new builder is made.
				mZFDataList.setList(mZFDataListModelList);
				mZFDataListModelList = new ZFDataListModelMonthList();
				// 获取五个范围最大值
				if (j == 4) {
					
					// The month count of series 0 is the block length that setMaxHei uses for all
					// five series.
					setMaxHei(mZFDataList.getList().get(0).getList().size());
				}
			
			}
		} catch (Exception ex) {
			String mEx = ex.getMessage();

		}

	}

	/**
	 * Rounds each of the five maxima up to an axis top from its leading digits: 87 gives (8 + 2) *
	 * 10 = 100, 5 gives 20, and 1234 shrinks to 12 with mSize 3, giving (1 + 2) * 1000 = 3000. The
	 * array is changed in place and returned.
	 */
	private int[] setHeightMaxQS(int[] bhightMaxQS) {

		int mSize = 1;
		
		for (int k = 0; k < 5; k++) {

			boolean mb = true;
			
			mSize = 1;

			while (mb) {
				
				if (bhightMaxQS[k]/10 >= 10) {
					bhightMaxQS[k] =bhightMaxQS[k]/ 10;
					mSize++;
				} else {
						bhightMaxQS[k] = (bhightMaxQS[k]/ 10 + 2) * power(10, mSize);
					mb = false;
					mSize = 1;
					
				}

			}

		}
		return bhightMaxQS;
	}

	/**
	 * Turns one sorted month of values into (count, value) models, one per distinct value, files
	 * them under month and records the largest getSum in zfmxheight. getZFData passes it only
	 * non-empty lists.
	 */
	private void coutList(List<Integer> mListTmp, int month, int j,
			boolean isLast) {

		ZFDataModel mZFDataModel1 = null;

		ZFDataListModel mZFDataListModel = new ZFDataListModel();

		if (mListTmp.size() == 1) {

			mZFDataModel1 = new ZFDataModel(1, mListTmp.get(0));

			mZFDataListModel.setZf(mZFDataModel1);

		} else {

			int inum = 1;
			// Counts runs of equal values: 70, 70, 80 gives (2, 70) when 80 arrives and (1, 80) at
			// the last index.
			for (int i = 1; i < mListTmp.size(); i++) {

				if (mListTmp.get(i - 1).intValue() == mListTmp.get(i).intValue()) {
					inum++;
				} else {
					mZFDataModel1 = new ZFDataModel(inum, mListTmp.get(i - 1));

					mZFDataListModel.setZf(mZFDataModel1);

					inum = 1;
				}

				// The last run is added at the final index, as no later value can close it.
				if (i == mListTmp.size() - 1) {

					mZFDataModel1 = new ZFDataModel(inum, mListTmp.get(i));

					mZFDataListModel.setZf(mZFDataModel1);

				}
			}

		}

		// 排序
		Comparator mComparator = new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				ZFDataModel p1 = (ZFDataModel) obj1;
				ZFDataModel p2 = (ZFDataModel) obj2;
				if (p1.getSum() < p2.getSum()) {
					return -1;
				} else if (p1.getSum() == p2.getSum()) {
					return 0;
				} else if (p1.getSum() > p2.getSum()) {
					return 1;
				}
				return 0;

			}
		};

		Comparator mCcomparator = new Comparator() {

			@Override
			public int compare(Object obj1, Object obj2) {
				ZFDataModel p1 = (ZFDataModel) obj1;
				ZFDataModel p2 = (ZFDataModel) obj2;
				if (p1.getValue() < p2.getValue()) {
					return -1;
				} else if (p1.getValue() == p2.getValue()) {
					return 0;
				} else if (p1.getValue() > p2.getValue()) {
					return 1;
				}
				return 0;

			}
		};

		ZFDataListModelMonth mZFDataListModelMonth = new ZFDataListModelMonth(
				month, mZFDataListModel);

		mZFDataListModelList.setList(mZFDataListModelMonth);

		// Sorted by getSum so that the last entry holds the largest one.
		Collections.sort(mZFDataListModel.getZf(), mComparator);

		zfmxheight.add(mZFDataListModel.getZf().get(
				mZFDataListModel.getZf().size() - 1).getSum());
	}

	/*
	 * 获取当前系统时间，返回当天已过的秒数
	 */
	private int getNowTime() {

		// Seconds since local midnight, read from the formatted time: 10:30:15 gives 37815.
		Date date = new Date();

		SimpleDateFormat mSimpleDateformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		String mStringDate = mSimpleDateformat.format(date);

		return Integer.valueOf(mStringDate.substring(11, 13)) * 60 * 60
				+ Integer.valueOf(mStringDate.substring(14, 16)) * 60
				+ Integer.valueOf(mStringDate.substring(17, 19));

	}

	// number代表数，digit代表多少位
	private int power(int number, int digit) {
		// Exponentiation by squaring over the bits of digit: power(10, 3) multiplies in 10 for bit
		// 0 and 100 for bit 1, giving 1000.
		int temp = digit;
		int mNum = 1;

		while (temp != 0) {
			if ((temp & 1) == 1)
				mNum *= number;
			number *= number;
			temp = temp >> 1;

		}
		return mNum;
	}

	private void getZFdata(List<Integer> sourceData, int month, int j,
			boolean b) {

	}

}

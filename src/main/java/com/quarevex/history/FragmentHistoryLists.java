/*
 * Shows the signed-in account's ECG history as a paged pull-to-refresh list, read from the local
 * historiesservice table that a web service fills. On refresh or load-more, a worker thread
 * fetches ten records from the service, inserts records not yet stored or updates only their rr
 * value, and then posts message 0 to the fragment's handler. That handler rebuilds or extends
 * mList from the local table through restartLoader. The shared counters gIntListIndex (a window of
 * 10 rows per step, newest RECORDID first) and isLoadorRefresh (0 replaces the list, any other
 * value appends) link these steps and are set before the worker starts. Tapping a row opens
 * ECGShowHistoryAct for that record, first downloading the waveform into the row's DATA column
 * when the column is empty.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.RecordListResult;
import com.torvovik.jalsanor.webserviceproxy.models.RecordModel;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.data.XMLUtil;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.title.TitilBarBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;
import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list fragment whose views are found in findView and filled in init; the two must run in that
 * order from onCreateView.
 */
public class FragmentHistoryLists extends FragmentHistory implements
		AdapterView.OnItemClickListener {

	/**
	 * Set from getActivity in onCreateView; when it is null, setview hands the record to the host
	 * handler instead of starting an activity.
	 */
	private Context mContext = null;
	/**
	 * Set true whenever a refresh or load-more starts, and cleared when the view is created;
	 * onResume reloads from the local table only while it is true. Being static, it is shared by
	 * every instance of the fragment.
	 */
	public static boolean mbooFragmentHistoryListl1 = false;
	private View mBaseView = null;
	private View mPopView = null;
	private XListView list;
	private CustomListView mListView;
	private TitilBarBase mTitleBarView;
	private Cursor cor = null;
	private JalsaNorAdapter1 ada = null;
	/**
	 * Handler supplied by the host through setHandler; it receives what 2 with an "id" bundle when
	 * there is no context to open a record, and what 5 with a "message" bundle when a download
	 * fails.
	 */
	private Handler mHandler = null;
	/**
	 * Created on the thread that runs onCreateView; refresh and load-more work is posted to it
	 * with zero delay, so that work runs after the current list callback returns.
	 */
	private Handler mHandler1 = null;
	private int mIndex = 1;
	private boolean mBool = true;
	
	
	
	/**
	 * Holds the FILENO value of the row last tapped; it is the waveform download address and is
	 * also written out by datatoInt1.
	 */
	private String url = null;
	private final String broadcastFragmentHistoryList1 = "com.quarevex.FragmentHistoryList1";

	/**
	 * num, rnum, time, stoplight, src and fidings hold the row last read by the item click
	 * handler; setview and datatoInt1 work from these values.
	 */
	int num = 0;
	int rnum = 0;
	int time = 0;
	int stoplight = 3;
	String src = null;
	String fidings = null;
	private ProgressBar progressBar = null;

	/**
	 * Lets a refresh on an empty list call startResetThread once; onRefresh1 clears it and
	 * onResume sets it again.
	 */
	private boolean bOnFresh = true;
	
	

	/**
	 * Number of 10-row pages the list covers; every local query uses limit 10 * gIntListIndex, so
	 * a value of 3 gives the 30 newest rows.
	 */
	private int gIntListIndex = 1;
	private int start = 0;
	/**
	 * Backing list given to mAdapter in init; restartLoader clears or appends to this same
	 * instance and then calls notifyDataSetChanged.
	 */
	private List<AppInfo> mList = new ArrayList<AppInfo>();
	private CustomListAdapter mAdapter;

	@Override
	public void setHandler(Handler mHandler) {

		this.mHandler = mHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mbooFragmentHistoryListl1 = false;
		mBaseView = inflater.inflate(R.layout.fragment_history_list1, null);
		JalsaNorData.gHistorySendClick = "FragmentHistoryList1";
		JalsaNorData.gHistoryClick = "FragmentHistoryList1";
		mHandler1 = new Handler();
   
		// A value of 0 makes the first reload after creation replace mList instead of appending to
		// it.
		isLoadorRefresh = 0;
		// findView must come first, because init uses mListView and progressBar must be found
		// before it is hidden below.
		findView();
		
		init();
		progressBar.setVisibility(View.INVISIBLE);
		return mBaseView;
	}

	@Override
	public void onResume() {
		System.out.println("onResume" + gIntListIndex);
		super.onResume();
		// With isLoadorRefresh at 1 or 3 by this point, restartLoader appends only the rows beyond
		// the current list size rather than rebuilding.
		if (mbooFragmentHistoryListl1 == true) {
			restartLoader();
		}
		bOnFresh = true;
	}

	/**
	 * Rebuilds or extends mList from the local table and ends the list widget's refresh or
	 * load-more state. It touches the adapter and views, so it runs through handler case 0 once a
	 * worker has stored a page.
	 */
	public void restartLoader() {
		System.out.println("restartLoader");

		CardioProvider cardioprovider = new CardioProvider();
		Cursor c = cardioprovider
				.query(CardioProvider.HISTORIES_SERVICE_URI,
						new String[] {
								JalsaNorSQLiteOpenHelper.Historiesservice.ID,
								JalsaNorSQLiteOpenHelper.Historiesservice.USER,
								JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
								JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
								JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
								JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
								JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
								JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
								JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID,
								JalsaNorSQLiteOpenHelper.Historiesservice.RR,
								JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
								JalsaNorSQLiteOpenHelper.Historiesservice.STYLE
								},
						"user = " + JalsaNorData.gAccount,
						null,
						JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
								+ " DESC  limit " + 10 * gIntListIndex);
		// A null cursor leaves mList and the list widget as they were.
		if (c != null) {
			int start= 0;
			// Outside a refresh, the rows already in mList are skipped, so only the newly reached
			// rows are appended. A refresh rebuilds from row 0.
			if(isLoadorRefresh != 0){
				start = mList.size();
			}else{
				start = 0;
			}
			List<AppInfo> list = new ArrayList<AppInfo>();
			c.moveToFirst();
			// For example, with 10 items in mList, gIntListIndex at 2 and a 20-row result, rows 10
			// to 19 become new items; a cursor no longer than mList adds nothing.
			for (int i = start; i < c.getCount(); i++) {
				c.moveToPosition(i);
				AppInfo appInfo = new AppInfo();
				appInfo.setid(c
						.getInt(c
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID)));
				appInfo.setResult(getResources().getString(R.string.symptom)
						+ ":"
						+ getSymptoms(c
								.getString(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM))));
				appInfo.setTime(getDateToString1(c.getLong(c.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.CREATED))));
				appInfo.setType(getStyle(c.getString(c.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE))));
				appInfo.setRr(c.getInt(c.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RR)));

				// FINDING holds a JSON object, and only its "findings" text is shown; if the JSON
				// does not parse, the raw column text is kept as the remark.
				String strfinding = c
						.getString(c
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FINDING));
				if (strfinding != null) {
					JSONObject json1;
					try {
						json1 = new JSONObject(strfinding);
						strfinding = json1.getString("findings");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// STOPLIGHT picks the icon and remark: 0 is green, 1 red, 2 yellow, and 3 gray
				// with the stopgray text; any other value leaves both the icon and the remark
				// unset.
				if (c.getInt(c
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0) {
					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.green2));

					// Only style "1" rows get the sinus-rhythm remark; other green rows show the
					// whole findings text.
					if (strfinding != null && strfinding.split("HR").length > 1
							&& c.getInt(c
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0
							&& getStyle(
									c.getString(c
											.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE)))
									.equals("1")) {
						// Uses the text between the first "HR" and the next comma as the remark.
						// For example, "Sinus HR 72bpm, normal" gives " 72bpm". A findings string
						// without text after "HR" is shown as is.
						String[] debg = strfinding.split("HR");
						String[] debg1 = debg[1].split(",");

						appInfo.setRemark(getResources().getString(
								R.string.sinusrhythm)
								+ ":" + debg1[0]);
					} else {
						appInfo.setRemark(strfinding);
					}

				} else if (c.getInt(c
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 1) {
					appInfo.setRemark(strfinding);

					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.red2));
				} else if (c.getInt(c
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 2) {
					appInfo.setRemark(strfinding);

					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.yellow2));
				} else if (c.getInt(c
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 3) {
					appInfo.setRemark(getResources().getString(
							R.string.stopgray));

					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.gray2));
				}
				list.add(appInfo);
			}
			// After a refresh, isLoadorRefresh becomes 3, so later calls such as the one from
			// onResume append rather than clear, until onRefresh1 sets it back to 0.
			if (isLoadorRefresh == 0) {
				mList.clear();
				isLoadorRefresh = 3;
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();

			} else {
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}
		}
	}

	/**
	 * Fills mList with the first window of local rows, attaches the adapter and the click handler,
	 * and then starts a refresh from the service. It adds to mList without clearing it, so it
	 * suits one call per created view.
	 */
	private void init() {
		CardioProvider cardioprovider = new CardioProvider();
		Cursor c = cardioprovider
				.query(CardioProvider.HISTORIES_SERVICE_URI,
						new String[] {
								JalsaNorSQLiteOpenHelper.Historiesservice.ID,
								JalsaNorSQLiteOpenHelper.Historiesservice.USER,
								JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
								JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
								JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
								JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
								JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
								JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
								JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID,
								JalsaNorSQLiteOpenHelper.Historiesservice.RR,
								JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
								JalsaNorSQLiteOpenHelper.Historiesservice.STYLE},
						"user = " + JalsaNorData.gAccount,
						null,
						JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
								+ " DESC  limit " + 10 * gIntListIndex);
		try {
			// With no local rows, the adapter starts empty and onRefresh1 takes its empty-list
			// branch.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					AppInfo appInfo = new AppInfo();

					appInfo.setid(c
							.getInt(c
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID)));
					appInfo.setResult(getResources()
							.getString(R.string.symptom)
							+ ":"
							+ getSymptoms(c.getString(c
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM))));
					appInfo.setTime(getDateToString1(c.getLong(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.CREATED))));
					appInfo.setType(getStyle(c.getString(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE))));
					appInfo.setRr(c.getInt(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RR)));

					String strfinding = c
							.getString(c
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FINDING));
					// As in restartLoader, a null FINDING is not parsed and stays null.
					if (strfinding != null) {
						JSONObject json1;
						try {
							json1 = new JSONObject(strfinding);
							strfinding = json1.getString("findings");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (c.getInt(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0) {
						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.green2));

						if (strfinding != null && strfinding.split("HR").length > 1
								&& c.getInt(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0
								&& getStyle(
										c.getString(c
												.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE)))
										.equals("1")) {
							String[] debg = strfinding.split("HR");
							String[] debg1 = debg[1].split(",");

							appInfo.setRemark(getResources().getString(
									R.string.sinusrhythm)
									+ ":" + debg1[0]);
						} else {
							appInfo.setRemark(strfinding);
						}

					} else if (c.getInt(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 1) {
						appInfo.setRemark(strfinding);

						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.red2));
					} else if (c.getInt(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 2) {
						appInfo.setRemark(strfinding);

						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.yellow2));
					} else if (c.getInt(c
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 3) {
						appInfo.setRemark(getResources().getString(
								R.string.stopgray));

						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.gray2));
					}
					mList.add(appInfo);
					c.moveToNext();
				}

			}
			// mList is never null here, so message 3 is always posted; the count text changes when
			// the handler runs, after the adapter is set below.
			if (mList != null) {
				Message.obtain(handler, 3).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mAdapter = new CustomListAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				 // The row is opened only when isFastDoubleClick returns true; otherwise the tap
				 // is ignored.
				 boolean fastdoubleclick = IsBoolean.isFastDoubleClick("R.id.myhistory");

				if (fastdoubleclick) {
					Log.e(" position ", " position " + position);
					// the list has a header row, so adapter positions are shifted by one
					AppInfo appInfo = (AppInfo) mAdapter
							.getItem(position - 1);

					Cursor c;
					CardioProvider cardioprovider = new CardioProvider();
					// Looks up the full stored row for the tapped record, including the DATA blob,
					// by account and RECORDID.
					c = cardioprovider
							.query(CardioProvider.HISTORIES_SERVICE_URI,
									new String[] {
											JalsaNorSQLiteOpenHelper.Historiesservice.ID,
											JalsaNorSQLiteOpenHelper.Historiesservice.USER,
											JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
											JalsaNorSQLiteOpenHelper.Historiesservice.RR,
											JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
											JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
											JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
											JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID,
											JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
											JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
											JalsaNorSQLiteOpenHelper.Historiesservice.STYLE },
									"user = " + JalsaNorData.gAccount
											+ " and recordid = "
											+ appInfo.getid(),
									null,
									JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
											+ " DESC");
					byte[] bs = null;
					if (c != null) {
						c.moveToFirst();
						// CREATED is read as an int here, while restartLoader reads it as a long
						// for display.
						time = c
								.getInt(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.CREATED));
						rnum = c
								.getInt(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID));
						num = c
								.getInt(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.ID));

						src = c
								.getString(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE));
						url = c
								.getString(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FILENO));
						stoplight = c
								.getInt(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT));

						fidings = c
								.getString(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FINDING));

						bs = c
								.getBlob(c
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.DATA));
					}

					// The style is published before the early return so that ECGShowHistoryAct
					// sees the tapped row's style; styles 9, 7, 10 and 12 stop here and open
					// nothing.
					ECGShowHistoryAct.gECGShowHistoryActStyle = src;
					if ((src.equals("9")) || (src.equals("7"))|| (src.equals("10"))|| (src.equals("12"))) {
						return;
					}
					// When no waveform is stored, it is downloaded from the FILENO address on a
					// new thread and saved into the row before the record opens.
					if (bs == null) {
						// 设置等待框
						final int rowId = num, light = stoplight;
						// Final copies are taken because a later tap may overwrite the shared
						// fields while the download is still running.
						final String fileUrl = url, style = src;
						new Thread() {
							@Override
							public void run() {
								try {
									// setprobar only posts to handler, so the bar changes on the
									// handler's thread and not on this worker.
									setprobar(true);

									byte[] bs = null;
									bs = Util.getHttpData(fileUrl);
									// A null download stores nothing and opens nothing; only the
									// progress bar is hidden again.
									if (bs != null) {
										CardioProvider cardioprovider = new CardioProvider();
										ContentValues cv = new ContentValues();

										cv.put(JalsaNorSQLiteOpenHelper.Histories.DATA,
														bs);
										// The blob is written to the row matched by its ID column,
										// which is the same value later passed to setview as the
										// "id" extra.
										int res = cardioprovider.updataSM(
												"historiesservice",
												cv,
												JalsaNorSQLiteOpenHelper.Histories.ID
														+ " = " + rowId, null);
										System.out.println(res);

										startThread();
										ECGShowHistoryAct.gECGShowHistoryActStyle = style;

										// Rows with stoplight 3 open with isdata false, and every
										// other value opens with true.
										if (light != 3) {
											setview(true, rowId, style);
										} else {
											setview(false, rowId, style);
										}

									}
									setprobar(false);

								} catch (Exception e) {
									// Any failure, including one from setview, hides the bar and
									// passes the exception message to the host handler as what 5;
									// nothing is sent while mHandler is null.
									setprobar(false);

									Bundle bd = new Bundle();
									bd.putString("message", e.getMessage());
									Message m = Message.obtain(mHandler, 5);
									m.setData(bd);
									if (m != null && bd != null
											&& mHandler != null) {
										m.sendToTarget();
									}
								}
							}
						}.start();
					} else {
						startThread();

						if (stoplight != 3) {
							setview(true, num, src);
						} else {
							setview(false, num, src);
						}
					}
				}
			}
		});

		onRefresh1();

	}

	/**
	 * Writes the waveform samples and RR values of the last tapped record to two outputs named
	 * from its CREATED time. It relies on a tap having set fidings, time and url, returns at once
	 * when fidings is null, and swallows any error.
	 */
	public void datatoInt1(byte[] bs) {
		try {
			if (fidings == null) {
				return;
			}
			if (bs != null && bs.length > 0) {
				List<Integer> list = new ArrayList<Integer>();
				String ss = "";
				// Each byte pair is one little-endian sample, and the loop stops before the last
				// two bytes, so 6 bytes give two values, from bytes 0-1 and 2-3.
				for (int j = 0; j < bs.length - 2; j +=2)
				{
					ss += btoint(bs[j], bs[j + 1]) + ",";
				}
				IsBoolean.ontry1(ss, "ECGData_" + Util.getDateToStringss(1000l * time));
				JSONObject json1 = new JSONObject(fidings);
				String  s1= json1.getString("qrs");
				JSONArray jsonAll1 = new JSONArray(s1);
				String strfinding = "";
				strfinding = "url_file:\r" + "\r" +"<!--Orignial data download link--!>\n" +url + "\n\n";
				strfinding += "findings:" + "<!--Analysis conclusion--!>\n" + json1.getString("findings") + "\n" + "\n";
				String s = "";
				if (jsonAll1 != null) {
					// Starts at index 1, so the first qrs entry is skipped; each RR is multiplied
					// by 50 and followed by a dot, so RR values 16 and 18 give "800.900.".
					for (int i = 1; i < jsonAll1.length(); i++) {
						JSONObject jo = (JSONObject) jsonAll1.get(i);
						s += (Integer.valueOf(jo.get("RR").toString()) * 50)
								+ ".";
					}
					s += "\n\n";
				}
				IsBoolean.ontry1(s, "RR_" + Util.getDateToStringss(1000l * time));

			}
		} catch (Exception ex) {
			String e = ex.getMessage();
		}
	}

	/**
	 * Created without an explicit Looper, so it is bound to the thread that constructs the
	 * fragment; worker threads post here so that list, adapter, bar and text changes happen on
	 * that thread. Code 0 reloads after a sync, 1 and 2 show and hide the bar, 3 updates the
	 * count, and 10 and 11 append or replace adapter items.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try{
					restartLoader();
					onLoad();
					// The count falls back to 10 only if mList were null.
					int a = 10;
					if(mList != null) { a = mList.size();}
					if(tx != null) tx.setText("  "+getResources().getString(R.string.recordcount) + a);
				}
				catch(Exception e){
				// If the reload throws, the matching completion call still ends the widget's
				// spinner for the current mode.
				if(isLoadorRefresh == 0){
					mListView.onRefreshComplete();
				}else{
					mListView.onLoadMoreComplete();
				}
				String ss = e.getMessage();
			}
				break;
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				progressBar.setVisibility(View.INVISIBLE);
				break;
			case 3:
				try{
				int a = 10;
				if(mList != null) { a = mList.size();}
				if(tx != null) tx.setText("  "+getResources().getString(R.string.recordcount) + a);
				
				}
				catch(Exception e){
					
				}
				break;
			case 10:
				if (mAdapter != null) {

					// msg.obj must be an ArrayList of AppInfo; its items are appended to the
					// adapter's list.
					mAdapter.mList.addAll((ArrayList<AppInfo>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();
				break;
			case 11:

				if (mAdapter != null) {
					// Replaces the adapter's list reference with msg.obj instead of copying items
					// into it.
					mAdapter.mList = (ArrayList<AppInfo>) msg.obj;
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * Can be called from any thread, because it only posts what 1 (show) or what 2 (hide) to
	 * handler.
	 */
	private void setprobar(boolean b) {
		if (b) {

			Message.obtain(handler, 1).sendToTarget();
		} else {
			Message.obtain(handler, 2).sendToTarget();
		}
	}

	/**
	 * Opens ECGShowHistoryAct with num in the "id" extra when the fragment has a context; without
	 * one, it sends the same bundle to the host handler as what 2.
	 */
	@Override
	public void setview(boolean isdata, long num, String style) {

		Intent mIntent1 = new Intent();
		if (mContext != null) {
			Bundle b = new Bundle();

			b.putLong("id", num);
			mIntent1.putExtras(b);

			mIntent1.setClass(mContext, ECGShowHistoryAct.class);
			startActivity(mIntent1);
		}
		else{

			Bundle b = new Bundle();
			b.putLong("id", num);


			Message m = Message.obtain(mHandler, 2);
			m.setData(b);
			m.sendToTarget();
		}

	}

	private void findView() {

		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewHis);

		// A pull-down runs onRefresh1 and reaching the bottom runs onLoadMore1; both usually
		// finish through handler case 0.
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
			    onRefresh1();

			}
		});

		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				Log.e("FragmentMain", "onLoad");
				onLoadMore1();
			}
		});
		tx = (TextView) mBaseView.findViewById(R.id.textView1);
		
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
		
	}
	
	private TextView tx;
	// 刷新loading标志
	private int isLoadorRefresh;
    private int mListFirstId = 0;
    private int mListLastId = 0;
	private int scrolledX = 0;
	private float scrolledY = 0;
	/**
	 * Reads the newest and oldest RECORDID within the current 10 * gIntListIndex window, because
	 * the order is DESC. With no rows, both keep their previous values, which start at 0.
	 */
	private void setid(){
        CardioProvider cardioprovider = new CardioProvider();
        Cursor cursor = cardioprovider.query(CardioProvider.HISTORIES_SERVICE_URI,new String[]{
                        JalsaNorSQLiteOpenHelper.Historiesservice.ID,
                        JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
                        JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID,},
                "user = "+JalsaNorData.gAccount,
                null,
                JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID+" DESC limit "+10*gIntListIndex);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            mListFirstId = cursor.getInt( cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID));
            cursor.moveToLast();
            mListLastId = cursor.getInt( cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID));
        }
    }

	/**
	 * Resets the window to one page and asks the service for the newest records. With stored rows
	 * it calls startResetThreadId using the newest RECORDID; with none it calls startResetThread,
	 * but only once until onResume sets bOnFresh again. When gBoolNet is false, the spinner ends
	 * at once.
	 */
	public void onRefresh1(){
		Log.d("wyj", "onRefresh1: ");
		gBoolFragmentHistory = false;
		mbooFragmentHistoryListl1 = true;
		gIntListIndex = 1;
		if (mList != null && mList.size() > 0)
		{
			if (JalsaNorData.gBoolNet) {
				mHandler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Set before the worker starts so that handler case 0 replaces mList
						// rather than appending.
						isLoadorRefresh = 0;
						setid();
						// If setid found no row, no request is made.
						if(mListFirstId != 0)
						    startResetThreadId(mListFirstId,0);
						System.out.println("onRefresh");
					}
				}, 0);

			}
			else
				mListView.onRefreshComplete();
		}
		else
		{
			if (bOnFresh == true && JalsaNorData.gBoolNet) {
				mHandler1.postDelayed(new Runnable() {
					@Override
					public void run() {
						isLoadorRefresh = 0;
						bOnFresh = false;
						startResetThread();
						System.out.println("onRefresh1");
					}
				}, 0);
			}
			else
				mListView.onRefreshComplete();


		}
	};

	/**
	 * Grows the window by one page and requests the ten records that come after the oldest one in
	 * it.
	 */
	public void onLoadMore1(){
		System.out.println("onLoadMore   0");
		gBoolFragmentHistory = false;
		mbooFragmentHistoryListl1 = true;
		System.out.println("onLoadMore");
		if (mList != null && JalsaNorData.gBoolNet) {
			mHandler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Set to 1 so the reload appends; gIntListIndex grows first so that setid and
					// the later reload both see the larger window, for example limit 20 at index
					// 2.
					isLoadorRefresh = 1;
					gIntListIndex++;
					setid();
					// With no local rows there is nothing to page from, so the index goes back
					// down and the spinner ends.
					if(mListLastId != 0)
                        startResetThreadId(mListLastId,1);
					else {
					    gIntListIndex--;
					    mListView.onLoadMoreComplete();
					}
					System.out.println("onLoadMore");
				}
			}, 0);
		}
		else
			mListView.onLoadMoreComplete();
	}
	
	/**
	 * On a new thread, syncs the first page of ten records from the service into historiesservice,
	 * then posts what 0 so the handler reloads the list. The post sits after the try block, so it
	 * is sent even when the service call or an insert throws.
	 */
	private void startResetThread() {

		new Thread() {
			@Override
			public void run() {

				CardioProvider cardioprovider = new CardioProvider();
				try {
					ResultModel result = JalsaNorData.gPatientServiceProxy.recordList(1,10);
					// A non-zero result code stores nothing, but the reload message is still
					// posted.
					if (result.getCode() == 0) {
						Cursor c;
						ContentValues cvvv;
						
						for (int i = 0; i < ((RecordListResult) result
								.getData()).getRecords().size(); i++) {
							c = cardioprovider
									.query(CardioProvider.HISTORIES_SERVICE_URI,
											new String[] {
													JalsaNorSQLiteOpenHelper.Historiesservice.ID,
													JalsaNorSQLiteOpenHelper.Historiesservice.USER,
													JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
													JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
													JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
													JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
													JalsaNorSQLiteOpenHelper.Historiesservice.RR,
													JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
													JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
													JalsaNorSQLiteOpenHelper.Historiesservice.STYLE
													},
											"user = "
													+ JalsaNorData.gAccount
													+ " and recordid = "
													+ ((RecordModel) ((RecordListResult) result
															.getData())
															.getRecords()
															.get(i)).getId(),
											null,
											JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
													+ " DESC");
							// A record is inserted only when no row for this account has its
							// RECORDID; an existing row only has its rr column set from
							// getConsultation_num.
							if (c == null || c.getCount() == 0) {
								cvvv = new ContentValues();
								cvvv.put(
										"recordid",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getId());
								cvvv.put(
										"fileno",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getFile_url());
								cvvv.put(
										"pdfno",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getFile_report());
								cvvv.put(
										"symptom",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getCondition());
								// Splitting on a single quote takes the text after the first
								// quote, so a quoted account 'abc' stores abc; an account without
								// a quote leaves USER unset.
								String[] sss = JalsaNorData.gAccount
										.split("'");
								if (sss != null && sss.length > 1) {
									cvvv.put(
											JalsaNorSQLiteOpenHelper.Histories.USER,
											sss[1]);
								}
                                String sstyle = getStyle(((RecordModel) ((RecordListResult) result
                                        .getData()).getRecords().get(
                                        i)).getType());

								cvvv.put(
										"style",
                                        sstyle);
								cvvv.put(
										"created",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getTested());
								cvvv.put(
										JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getId());
								// Parsing errors in ext are swallowed, so the record is still
								// inserted with whatever values were put before the failure.
								try{
									// ext shorter than 11 characters is not parsed, but it is
									// still stored raw under measure below.
									if(((RecordModel) ((RecordListResult) result
											.getData()).getRecords()
											.get(i)).getExt() != null && ((RecordModel) ((RecordListResult) result
											.getData()).getRecords()
											.get(i)).getExt().length() > 10) {

										JSONObject json1;
										json1 = new JSONObject(
												((RecordModel) ((RecordListResult) result
														.getData()).getRecords()
														.get(i)).getExt());
										cvvv.put(
												"findings",
												json1.toString());

										cvvv.put(
												"stoplight",
												json1.getString("stop_light"));
										String ss = json1
												.optString("avgbeats");
										// avgbeats is parsed only when it has more than two
										// characters and the style is not 1.6, 3 or 6; its first
										// and last characters are dropped, so text like [{...}]
										// becomes the object {...}.
										if (ss != null && ss.length() > 2 && !(sstyle.equals("1.6") || sstyle.equals("3") || sstyle.equals("6"))) {
											json1 = new JSONObject(
													ss.substring(
															1,
															ss.length() - 1));
											// jj is milliseconds per sample by integer division,
											// so hz 250 gives 4 and hz 300 gives 3; hz 0 throws,
											// and the catch leaves out hr, qt, pr, qrs and rr.
											int jj = 1000/json1.getInt("hz");
											cvvv.put(
													"hr",
													json1.getInt("HR"));
											// Each interval is a sample-index difference times jj;
											// for example, Qoff 100 and TEoff 200 at jj 4 give qt
											// 400.
											cvvv.put(
													"qt",
													Math.abs((json1.getInt("Qoff") - json1.getInt("TEoff"))* jj));
											cvvv.put(
													"pr",
													Math.abs((json1.getInt("Poff") - json1.getInt("Roff"))* jj));
											cvvv.put(
													"qrs",
													Math.abs((json1.getInt("Qoff") - json1.getInt("Joff"))* jj));
											cvvv.put(
													"rr",
													((RecordModel) ((RecordListResult) result
															.getData()).getRecords()
															.get(i)).getConsultation_num());
										}

									}

								} catch (Exception e) {
								}
								cvvv.put("measure",
																((RecordModel) ((RecordListResult) result
																		.getData()).getRecords()
																		.get(i)).getExt());
								System.out.println(" res  insert  " + cardioprovider.insert(
										"historiesservice", null, cvvv));
							} else {
								cvvv = new ContentValues();
								cvvv.put(
										"rr",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords()
												.get(i)).getConsultation_num());
								int ii = cardioprovider
										.updataSM("historiesservice",
												cvvv,
												"recordid =?",
												new String[] { String
														.valueOf(((RecordModel) ((RecordListResult) result
																.getData())
																.getRecords()
																.get(i)).getId()) });

							}

						}
					}

				} catch (Exception e1) {

				IsBoolean.ontry("history1 "+e1.getMessage());
					e1.printStackTrace();
				}
					Message.obtain(handler, 0).sendToTarget();

			}
		}.start();
	}
	/**
	 * Performs the same sync as startResetThread, but takes the page from recordNewList when
	 * isload is 0, or from recordNextList after Id otherwise. Errors go to IsBoolean.ontry, and
	 * what 0 is posted afterwards in every case.
	 */
	private void startResetThreadId(final int Id,final int isload) {

		new Thread() {
			@Override
			public void run() {

				CardioProvider cardioprovider = new CardioProvider();
				try {
					ResultModel result;
					// A refresh does not use Id; recordNewList receives 0L as its last argument.
					if(isload == 0)
						result = JalsaNorData.gPatientServiceProxy.recordNewList(1, 10,0L);
					else
						result = JalsaNorData.gPatientServiceProxy.recordNextList(1, 10,Id);
					if (result.getCode() == 0) {
						Cursor c;
						ContentValues cvvv;

						for (int i = 0; i < ((RecordListResult) result
								.getData()).getRecords().size(); i++) {
							c = cardioprovider
									.query(CardioProvider.HISTORIES_SERVICE_URI,
											new String[] {
													JalsaNorSQLiteOpenHelper.Historiesservice.ID,
													JalsaNorSQLiteOpenHelper.Historiesservice.USER,
													JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
													JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
													JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
													JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
													JalsaNorSQLiteOpenHelper.Historiesservice.RR,
													JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
													JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
													JalsaNorSQLiteOpenHelper.Historiesservice.STYLE
													},
											"user = "
													+ JalsaNorData.gAccount
													+ " and recordid = "
													+ ((RecordModel) ((RecordListResult) result
													.getData())
													.getRecords()
													.get(i)).getId(),
											null,
											JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
													+ " DESC");
							// The insert-or-update rule and the ext parsing are the same as in
							// startResetThread.
							if (c == null || c.getCount() == 0) {
								cvvv = new ContentValues();
								cvvv.put(
										"recordid",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getId());
								cvvv.put(
										"fileno",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getFile_url());
								cvvv.put(
										"pdfno",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getFile_report());
								cvvv.put(
										"symptom",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getCondition());
								String[] sss = JalsaNorData.gAccount
										.split("'");
								if (sss != null && sss.length > 1) {
									cvvv.put(
											JalsaNorSQLiteOpenHelper.Histories.USER,
											sss[1]);
								}
								String sstyle = getStyle(((RecordModel) ((RecordListResult) result
										.getData()).getRecords().get(
										i)).getType());

								cvvv.put(
										"style",
										sstyle);
								cvvv.put(
										"created",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getTested());
								cvvv.put(
										JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords().get(
												i)).getId());
								try{
									if(((RecordModel) ((RecordListResult) result
											.getData()).getRecords()
											.get(i)).getExt() != null && ((RecordModel) ((RecordListResult) result
											.getData()).getRecords()
											.get(i)).getExt().length() > 10) {

										JSONObject json1;
										json1 = new JSONObject(
												((RecordModel) ((RecordListResult) result
														.getData()).getRecords()
														.get(i)).getExt());
										cvvv.put(
												"findings",
												json1.toString());

										cvvv.put(
												"stoplight",
												json1.getString("stop_light"));
										String ss = json1
												.optString("avgbeats");
										if (ss != null && ss.length() > 2 && !(sstyle.equals("1.6") || sstyle.equals("3") || sstyle.equals("6"))) {
											json1 = new JSONObject(
													ss.substring(
															1,
															ss.length() - 1));
											int jj = 1000/json1.getInt("hz");
											cvvv.put(
													"hr",
													json1.getInt("HR"));
											cvvv.put(
													"qt",
													Math.abs((json1.getInt("Qoff") - json1.getInt("TEoff"))* jj));
											cvvv.put(
													"pr",
													Math.abs((json1.getInt("Poff") - json1.getInt("Roff"))* jj));
											cvvv.put(
													"qrs",
													Math.abs((json1.getInt("Qoff") - json1.getInt("Joff"))* jj));
											cvvv.put(
													"rr",
													((RecordModel) ((RecordListResult) result
															.getData()).getRecords()
															.get(i)).getConsultation_num());
										}

									}

								} catch (Exception e) {
								}
								cvvv.put("measure",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords()
												.get(i)).getExt());
								System.out.println(" res  insert  " + cardioprovider.insert(
										"historiesservice", null, cvvv));
							} else {
								cvvv = new ContentValues();
								cvvv.put(
										"rr",
										((RecordModel) ((RecordListResult) result
												.getData()).getRecords()
												.get(i)).getConsultation_num());
								int ii = cardioprovider
										.updataSM("historiesservice",
												cvvv,
												"recordid =?",
												new String[] { String
														.valueOf(((RecordModel) ((RecordListResult) result
																.getData())
																.getRecords()
																.get(i)).getId()) });

							}

						}
					}

				} catch (Exception e1) {

					IsBoolean.ontry("history1 id "+e1.getMessage());
				}
				Message.obtain(handler, 0).sendToTarget();

			}
		}.start();
	}

	/**
	 * On a new thread, creates 3lead_data.xml in external storage from the record's downloaded
	 * file, only if that file does not exist yet. Bytes 100 to 299 of the download are hex-encoded
	 * and passed to XMLUtil with the record; a null or shorter download throws and is caught and
	 * printed.
	 */
	private void getXML(final RecordModel rm) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = new File(Environment.getExternalStorageDirectory().toString() + "/3lead_data.xml");
					if (!file.exists()) {
						byte[] httpData = Util.getHttpData(rm.getFile_url());
						byte[] bs = new byte[200];
						System.arraycopy(httpData, 100, bs, 0, 200);
						new String(bs, "ISO-8859-1");
						String s = Util.byte2HexStr(bs);
						XMLUtil.XMLUtil(file, rm, s);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressWarnings("unused")
	private static int refreshCnt = 0;
	/**
	 * These values match handler cases 11 and 10.
	 */
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int LOAD_DATA_FINISH = 10;

	/**
	 * doInBackground starts startResetThread, which syncs on its own thread and posts what 0, then
	 * sleeps two seconds and posts what 0 again, so the list reloads twice.
	 */
	class MyAsyncTask1 extends AsyncTask<Void, Void, Void> {
		private Context context;

		private int index;

		public MyAsyncTask1(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings("unused")
		@Override
		protected Void doInBackground(Void... params) {

			try {
				System.out.println("MyAsyncTask1 ");
				startResetThread();

				Thread.sleep(2 * 1000);
				Message.obtain(handler, 0).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Maps a numeric type to the style text stored in the table: 2 and 6 both give "6", 4 gives
	 * "3", 5 gives "1.5", 3 gives "1.6", 7 and 8 keep their number, and any other value, such as 0
	 * or 1, gives "1".
	 */
	static String getStyle(int i) {
		if (i == 2 ) {
			return "6";
		} else if ( i == 4)
		{
			return "3";
		} else if ( i == 5)
		{
			return "1.5";
		}else if (i == 3) {
			return "1.6";
		}else if (i == 6) {
			return "6";

		}else if (i == 7) {
			return "7";

		}else if (i == 8) {
			return "8";

		}
		return "1";

	}

	/**
	 * Called by handler case 0 after each reload; its body is empty.
	 */
	private void onLoad() {

	}

	/**
	 * Row taps go to the anonymous listener installed in init; this body is empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Joins two bytes as an unsigned little-endian 16-bit value, with a as the low byte; masking
	 * stops sign extension, so a = 0x10 and b = 0x02 give 2 * 256 + 16 = 528, and a byte of -1
	 * counts as 255.
	 */
	public int btoint(byte a, byte b) {
		int a1 = (a & 0xFF);
		int b1 = (b & 0xFF);
		return b1 * 256 + a1;
	}

}

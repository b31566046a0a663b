/*
 * Shows the signed-in account's stored history records in a pull-to-refresh list and keeps that
 * local table filled from the web service. A CursorLoader (id 0) reads the historiesservice rows,
 * newest first, and onLoadFinished hands the cursor to init, which builds the adapter and the
 * click listener. onRefresh and onLoadMore start startResetThread, which fetches one page of ten
 * records on a background thread, inserts those not yet stored, then posts message 0 so the
 * handler restarts the loader and stops the list's refresh and load-more indicators. Clicking a
 * row downloads its data if it is not stored yet, then opens ECGShowHistoryAct. The static flag
 * set by onRefresh makes the next onResume reload the list.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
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
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.LJListView;
import com.widget.MyListView;
import com.widget.title.TitilBarBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FragmentHistoryList1 extends FragmentHistory implements
		LoaderManager.LoaderCallbacks<Cursor>, MyListView.OnRefreshLoadingMoreListener,
		LJListView.IXListViewListener {
	/**
	 * Reset to false in onCreateView and set to true by onRefresh; while it is true, onResume
	 * restarts the loader.
	 */
	public static boolean mbooFragmentHistoryListl1 = false;
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	private LJListView list;
	private Cursor cor = null;
	private FragmentHistory.JalsaNorAdapter1 ada = null;
	private Handler mHandler = null;
	private Handler mHandler1 = null;
	private TextView tx;
	private int mIndex = 1;
	private TitilBarBase mTitleBarView;
	private boolean mBool = true;
	private String url = null;
	private final String broadcastFragmentHistoryList1 = "com.quarevex.FragmentHistoryList1";
	@Override
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * num, stoplight and src hold the values the click loop read last. A stoplight of 3 makes
	 * setview get false, and any other value makes it get true.
	 */
	int num = 0;
	int stoplight = 3;
	String src = null;
	private ProgressBar progressBar = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mbooFragmentHistoryListl1 = false;
		mBaseView = inflater.inflate(R.layout.fragment_history_list, null);
		// Stores this class name in two shared JalsaNorData fields that other screens read.
		JalsaNorData.gHistorySendClick = "FragmentHistoryList1";
		JalsaNorData.gHistoryClick = "FragmentHistoryList1";
		findView();
		mHandler1 = new Handler();
		// Stays hidden until setprobar posts message 1 to the handler.
		progressBar.setVisibility(View.INVISIBLE);
		return mBaseView;
	}

	/**
	 * Lets onRefresh fetch while no adapter exists yet; the posted runnable clears it, so only one
	 * such fetch runs after each onResume.
	 */
	private boolean bOnFresh = true;
	/**
	 * Page number for load-more. onRefresh always asks for page 1, and onLoadMore increments this
	 * before using it, so the first load-more asks for page 2.
	 */
	private int gIntListIndex = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("Fragment 1", "onActivityCreated");
		// Uses loader id 0, the same id that restartLoader reruns.
		getLoaderManager().initLoader(0, null, this);

	}

	@Override
	public void onResume() {
		System.out.println("onResume" + gIntListIndex);
		super.onResume();
		if (mbooFragmentHistoryListl1) {
			restartLoader();
		}
		bOnFresh = true;
		list.onFresh();
	}

	/**
	 * Reruns the id-0 query so rows inserted by startResetThread appear; the new cursor arrives
	 * later in onLoadFinished. Exceptions are swallowed.
	 */
	public void restartLoader() {
		try {
			System.out.println("restartLoader");
			getLoaderManager().restartLoader(0, null, this);
			if (ada != null) {
				ada.notifyDataSetChanged();
			}

		} catch (Exception e) {
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		Log.e(" onCreateLoader ", " onCreateLoader1 ");
		try {
			// The account value is joined straight into the selection, so gAccount must already be
			// in SQL literal form, such as a quoted string.
			CursorLoader cl = new CursorLoader(mContext,
					CardioProvider.HISTORIES_SERVICE_URI, new String[] { JalsaNorSQLiteOpenHelper.Historiesservice.ID,
							JalsaNorSQLiteOpenHelper.Historiesservice.USER, JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
							JalsaNorSQLiteOpenHelper.Historiesservice.CREATED, JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
							JalsaNorSQLiteOpenHelper.Historiesservice.FILENO, JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
							JalsaNorSQLiteOpenHelper.Historiesservice.FINDING, JalsaNorSQLiteOpenHelper.Historiesservice.STYLE },
					"user = " + JalsaNorData.gAccount, null, JalsaNorSQLiteOpenHelper.Historiesservice.CREATED
							+ " DESC ");
			return cl;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cor) {
		try {
			// An empty result leaves the adapter, the count label and the click listener as they
			// were.
			if (cor.getCount() > 0) {
				cor.moveToFirst();
				// throws if the findings column is missing, which triggers the direct query below
				cor.getString(cor
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.FINDING));
				this.cor = cor;
				init();
			}

		} catch (Exception e) {
			// Queries the provider directly, outside the loader, and then builds the list from
			// that cursor.
			CardioProvider cp1 = new CardioProvider();
			this.cor = cp1.query(CardioProvider.HISTORIES_SERVICE_URI,
					new String[] { JalsaNorSQLiteOpenHelper.Historiesservice.ID, JalsaNorSQLiteOpenHelper.Historiesservice.USER,
							JalsaNorSQLiteOpenHelper.Historiesservice.DATA, JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
							JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT, JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
							JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM, JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
							JalsaNorSQLiteOpenHelper.Historiesservice.STYLE }, "user = " + JalsaNorData.gAccount, null,
					JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC");
			init();

		}

		System.out.println("onLoadFinished           ");
	}

	/**
	 * Creates a new adapter over the current cursor in mode 1 and sets the count label. The click
	 * listener is registered again on each call.
	 */
	private void init() {

		if (cor != null) {
			ada = new FragmentHistory.JalsaNorAdapter1(mContext, cor, 1);
			list.setAdapter(ada);
			System.out.println("init2");
			tx.setText("  " + getResources().getString(R.string.recordcount)
					+ cor.getCount());
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The click is handled only when IsBoolean.isFastDoubleClick returns true for this
				// key.
				if (IsBoolean.isFastDoubleClick("R.id.myhistory")) {
					Log.e(" position ", " position " + position);
					Cursor item = (Cursor) ada.getItem(position);
					item.moveToFirst();
					byte[] blob = null;
					// walk the cursor up to the clicked row, keeping the last row read
					for (int i = 0; i < position + 0; i++) {
						num = item.getInt(ada.COLUMN_INDEX_ID);
						src = item.getString(item.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE));
						url = item.getString(item.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FILENO));
						stoplight = item.getInt(item
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT));
						blob = item.getBlob(item
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.DATA));
						item.moveToNext();
					}
					ECGShowHistoryAct.gECGShowHistoryActStyle = src;
					// These styles are not opened in the viewer.
					if ((src.equals("9")) || (src.equals("7"))|| (src.equals("10"))|| (src.equals("12"))) {
						return;
					}
					if (blob == null) {
						// record data not stored locally yet: download it first
						final int rowId = num, light = stoplight;
						final String fileUrl = url, style = src;
						new Thread() {
							public void run() {
								try {
									// setprobar only posts messages to the handler, so the
									// progress bar changes on the handler's thread, not on this
									// one.
									setprobar(true);
									byte[] httpData = getHttpData(fileUrl);
									if (httpData != null) {
										CardioProvider cp = new CardioProvider();
										ContentValues cv = new ContentValues();
										cv.put(JalsaNorSQLiteOpenHelper.Histories.DATA, httpData);
										// Saves the downloaded bytes into the row's data column,
										// so the next click on it takes the local branch.
										System.out.println(cp.updataSM(
												"historiesservice",
												cv,
												JalsaNorSQLiteOpenHelper.Histories.ID + " = " + rowId,
												null));
										startThread();
										ECGShowHistoryAct.gECGShowHistoryActStyle = style;
										if (light != 3) {
											setview(true, rowId, style);
										} else {
											setview(false, rowId, style);
										}
									}
									setprobar(false);
								} catch (Exception e) {
									setprobar(false);
									Bundle bundle = new Bundle();
									bundle.putString("message", e.getMessage());
									// On failure the error text goes to the handler given through
									// setHandler as message 5, under the key message. Nothing is
									// sent if that handler is null.
									Message m = Message.obtain(mHandler, 5);
									m.setData(bundle);
									if (m != null && bundle != null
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
	}

	/**
	 * Message 1 shows the progress bar and message 2 hides it; see the handler below.
	 */
	private void setprobar(boolean b) {
		if (b) {
			Message.obtain(handler, 1).sendToTarget();
		} else {
			Message.obtain(handler, 2).sendToTarget();
		}
	}

	/**
	 * With a context it opens ECGShowHistoryAct and passes the row id under the key id; without
	 * one it sends the id to mHandler as message 2.
	 */
	@Override
	public void setview(boolean b, long id, String source) {
		Intent it = new Intent();
		if (mContext != null) {

			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			it.putExtras(bundle);
			it.setClass(mContext, ECGShowHistoryAct.class);
			startActivity(it);
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			Message m = Message.obtain(mHandler, 2);
			m.setData(bundle);
			m.sendToTarget();
		}

	}

	private void findView() {
		list = (LJListView) mBaseView.findViewById(R.id.listviewHis);
		list.setXListViewListener(this);
		tx = (TextView) mBaseView.findViewById(R.id.textView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
	}

	/**
	 * Fetches page 1, waits two seconds, then posts message 0. startResetThread posts its own
	 * message 0 when it finishes, so the loader is restarted twice.
	 */
	class MyAsyncTask1 extends AsyncTask<Void, Void, Void> {

		private Context context;
		private int index;

		public MyAsyncTask1(Context context, int i) {
			this.context = context;
			this.index = i;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				System.out.println("MyAsyncTask1");
				startResetThread(1);
				Thread.sleep(2000);
				Message.obtain(handler, 0).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * With an adapter and the network flag set, it fetches page 1. Without network it only stops
	 * the indicators. Without an adapter it fetches only while bOnFresh is true.
	 */
	@Override
	public void onRefresh() {
		gBoolFragmentHistory = false;
		mbooFragmentHistoryListl1 = true;
		System.out.println("onRefresh");
		if (ada != null) {
			if (JalsaNorData.gBoolNet) {
				mHandler1.postDelayed(new Runnable() {

					@Override
					public void run() {
						startResetThread(1);
						System.out.println("onRefresh");
					}
				}, 0);
			} else {
				onLoad();
			}
		} else {
			if (bOnFresh) {
				if (JalsaNorData.gBoolNet) {
					mHandler1.postDelayed(new Runnable() {

						@Override
						public void run() {
							bOnFresh = false;
							startResetThread(1);
							System.out.println("onRefresh");
						}
					}, 0);
				} else {
					onLoad();
				}
			}
		}
	}

	/**
	 * Asks the proxy for page index with ten records per page. A code of 0 means success; for any
	 * other code nothing is inserted.
	 */
	private void startResetThread(final int index) {
		new Thread() {
			public void run() {
				CardioProvider cp = new CardioProvider();
				try {
					ResultModel model = JalsaNorData.gPatientServiceProxy.recordList(index, 10);
					if (model.getCode() == 0) {
						RecordListResult result = (RecordListResult) model.getData();
						for (int i = 0; i < result.getRecords().size(); i++) {
							RecordModel record = (RecordModel) result.getRecords().get(i);
							// Checks whether this account already has a row with this record id,
							// so repeated refreshes do not duplicate rows.
							Cursor csr1 = cp.query(CardioProvider.HISTORIES_SERVICE_URI,
									new String[] {
											JalsaNorSQLiteOpenHelper.Historiesservice.ID,
											JalsaNorSQLiteOpenHelper.Historiesservice.USER,
											JalsaNorSQLiteOpenHelper.Historiesservice.DATA,
											JalsaNorSQLiteOpenHelper.Historiesservice.CREATED,
											JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT,
											JalsaNorSQLiteOpenHelper.Historiesservice.FILENO,
											JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM,
											JalsaNorSQLiteOpenHelper.Historiesservice.FINDING,
											JalsaNorSQLiteOpenHelper.Historiesservice.STYLE },
									"user = " + JalsaNorData.gAccount
											+ " and recordid = "
											+ record.getId(),
									null,
									JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
											+ " DESC");

							// only records not yet stored locally are inserted
							if (csr1 == null || csr1.getCount() == 0) {
								ContentValues cv = new ContentValues();
								// Every key read below must exist in the record's ext JSON. A
								// missing key throws, and that ends the loop for the rest of the
								// page.
								JSONObject d = new JSONObject(record.getExt());
								cv.put("recordid", Long.valueOf(record.getId()));
								cv.put("fileno",
										record.getFile_url());
								cv.put("pdfno",
										record.getFile_report());
								// Splitting on the single quote takes the bare account name, for
								// example 'abc' gives abc at index 1. Without a quote the user
								// column is left unset.
								String[] gAccountsub = JalsaNorData.gAccount.split("\'");
								if(gAccountsub != null && gAccountsub.length > 1){
									cv.put(JalsaNorSQLiteOpenHelper.Histories.USER, gAccountsub[1]);
								}
								cv.put("style",getStyle(record.getType()));
								cv.put("created",
										Long.valueOf(record.getCreated()));
								cv.put("findings",
										d.getString("findings"));
								// Joins six measures as name:value pairs separated by /./, in the
								// order RR, qrs, POFF, JOFF, TOFF, QOFF.
								cv.put("measure",
										"RR:"
												+ d.getString("RR")
												+ "/./qrs:"
												+ d.getString("qrs")
												+ "/./POFF:"
												+ d.getString("POFF")
												+ "/./JOFF:"
												+ d.getString("JOFF")
												+ "/./TOFF:"
												+ d.getString("TOFF")
												+ "/./QOFF:"
												+ d.getString("QOFF"));
								cv.put("stoplight",
										d.getString("stop_light"));
								System.out.println(" res  insert  "
										+ cp.insert("historiesservice",
												null, cv));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted after both success and failure, so the list always reloads and its
				// indicators always stop.
				Message.obtain(handler, 0).sendToTarget();
			}
		}.start();
	}

	/**
	 * Uses the mapping in FragmentHistoryLists, so both lists store the same style codes.
	 */
	private String getStyle(int type) {
		return FragmentHistoryLists.getStyle(type);
	}

	/**
	 * Message 0 reloads the list and stops both indicators; 1 and 2 change the progress bar's
	 * visibility. Other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				restartLoader();
				onLoad();
				break;
			case 1:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				progressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onLoadMore() {

		System.out.println("onLoadMore");
		// Waits two seconds before fetching the next page. gIntListIndex grows on each call and is
		// never reset here.
		mHandler1.postDelayed(new Runnable() {

			@Override
			public void run() {
				startResetThread(++gIntListIndex);
				System.out.println("onLoadMore");
			}
		}, 2000);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * Opens the URL and turns the whole response into bytes through InputStream2Bytes.
	 */
	private byte[] urlToByte(String strUrl) throws Exception {
		URL url = new URL(strUrl);
		InputStream inStream = url.openConnection().getInputStream();
		byte[] buffer = InputStream2Bytes(inStream);
		return buffer;
	}

	/**
	 * Decodes each 1024-byte read into a string, trims it and appends it, then encodes the joined
	 * text back to bytes. Returns null if reading throws.
	 */
	public byte[] InputStream2Bytes(InputStream is) {
		String str = "";
		byte[] readByte = new byte[1024];
		try {
			while (is.read(readByte, 0, 1024) != -1) {
				str += new String(readByte).trim();
			}
			return str.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Connection and HTTP errors are thrown to the caller; the click thread catches them and
	 * reports them as message 5.
	 */
	public static byte[] getHttpData(String url) throws Exception {
		URL http_url = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) http_url
				.openConnection();

		connection.setConnectTimeout(6000);
		connection.setDoInput(true);
		connection.setUseCaches(false); // 设置Cache缓存
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream datas = new ByteArrayOutputStream();
		int temp = 0;
		byte[] b = new byte[1024];
		try {
			while ((temp = in.read(b)) != -1) {
				// Writes only the temp bytes actually read, so the last, shorter chunk adds no
				// stale bytes from the buffer.
				datas.write(b, 0, temp);
			}
		} finally {
			in.close();
		}
		return datas.toByteArray();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more animations of the list.
	 */
	private void onLoad() {
		list.stopRefresh();
		list.stopLoadMore();
	}
}

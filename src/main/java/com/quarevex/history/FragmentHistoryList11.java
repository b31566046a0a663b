/*
 * Shows the current account's history records, newest first, from the local historiesservice
 * table, ten rows per page. Pull-to-refresh and load-more ask the patient service for records,
 * insert any that are not stored locally, and then send message 0 to the UI handler, which
 * rebuilds the list from local storage. gIntListIndex sets how many pages are read,
 * isLoadorRefresh chooses between replacing and appending, and mList backs the adapter. Tapping a
 * row downloads its ECG data if the row has none, stores it, and then opens ECGShowHistoryAct with
 * the row id.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.RecordListResult;
import com.torvovik.jalsanor.webserviceproxy.models.RecordModel;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.title.TitilBarBase;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;
import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page size is fixed at 10 everywhere: the local queries read 10 * gIntListIndex rows and every
 * server call asks for 10 records.
 */
public class FragmentHistoryList11 extends FragmentHistory implements
		OnItemClickListener {
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;

	/**
	 * The handler also handles the plain codes 0 to 3 below: 0 reloads after a sync, 1 and 2 show
	 * and hide the progress bar, and 3 refreshes the record count label.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	/**
	 * Static, so it is shared by every instance. onCreateView clears it and a refresh or load-more
	 * sets it; onResume reloads the list only while it is set.
	 */
	public static boolean mbooFragmentHistoryListl1 = false;

	private static int refreshCnt = 0;
	private Cursor cor = null;
	private TitilBarBase mTitleBarView;
	private JalsaNorAdapter1 ada = null;
	/**
	 * The host's handler, set through setHandler; it receives what 5 with a "message" string when
	 * a download fails, and what 2 with an "id" long when no context is available to open a
	 * record.
	 */
	private Handler mHandler = null;
	/**
	 * Created in onCreateView on the UI thread, so runnables posted to it by refresh and load-more
	 * run on that thread after the current callback returns.
	 */
	private Handler mHandler1 = null;
	private int mIndex = 1;
	private boolean mBool = true;
	private String url = null;
	private final String broadcastFragmentHistoryList1 = "com.quarevex.FragmentHistoryList1";
	/**
	 * num, stoplight, src and url hold the ID, STOPLIGHT, STYLE and FILENO of the last tapped row;
	 * they are overwritten on each tap.
	 */
	int num = 0;
	int stoplight = 3;
	String src = null;
	private ProgressBar progressBar = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Sent when a sync thread finishes, whether or not it failed. restartLoader rebuilds
			// or extends the list from the local table, and the label then shows mList's size, or
			// 10 if mList is null.
			case 0:

				try {
					restartLoader();
					onLoad();
					int cou = 10;
					if (mList != null) {
						cou = mList.size();
					}
					if (recordCountView != null) {
						recordCountView.setText("  "
								+ getResources().getString(R.string.recordcount)
								+ cou);
					}

				} catch (Exception ex) {

					// If the rebuild throws, the pending pull or load animation is still ended:
					// mode 0 means a refresh was running, and any other mode means a load-more.
					if (isLoadorRefresh == 0) {
						mListView.onRefreshComplete();
					} else {
						mListView.onLoadMoreComplete();
					}

					ex.getMessage();
				}
				break;

			// msg.obj must be an ArrayList<AppInfo>. It is appended to the adapter's list here and
			// replaces that list in REFRESH_DATA_FINISH below.
			case LOAD_DATA_FINISH:

				if (mAdapter != null) {

					mAdapter.mList.addAll((ArrayList<AppInfo>) msg.obj);
					mAdapter.notifyDataSetChanged();
				}
				mListView.onLoadMoreComplete();

				break;

			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
					mAdapter.mList = (ArrayList<AppInfo>) msg.obj;
					mAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
				break;

			case 1:
				// Codes 1 and 2 come from setprobar, which the download thread calls, so the
				// progress bar is only changed on the handler's thread.
				progressBar.setVisibility(View.VISIBLE);
				break;

			case 2:
				progressBar.setVisibility(View.INVISIBLE);
				break;

			case 3:
				// Sent by init once the first local page is read; it only updates the count label
				// and does not reload.
				try {
					int cou1 = 10;
					if (mList != null) {
						cou1 = mList.size();
					}
					if (recordCountView != null) {
						recordCountView.setText("  "
								+ getResources().getString(R.string.recordcount)
								+ cou1);
					}

				} catch (Exception ex) {
				}

				break;
			}
		}
	};

	@Override
	public void setHandler(Handler handler) {
		// Kept for messages to the host: download errors and open-record requests when the
		// fragment has no context.
		mHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mbooFragmentHistoryListl1 = false;
		mBaseView = inflater.inflate(R.layout.fragment_history_list1, null);
		// Both globals are set to the same name for code elsewhere that reads which history list
		// was opened.
		JalsaNorData.gHistorySendClick = "FragmentHistoryList1";
		JalsaNorData.gHistoryClick = "FragmentHistoryList1";
		mHandler1 = new Handler();
		// Mode 0 makes the first restartLoader replace the list rather than append to it.
		isLoadorRefresh = 0;
		// findView must run before init, because init sets the adapter and click listener on
		// mListView and posts a count update for recordCountView.
		findView();
		init();

		progressBar.setVisibility(View.INVISIBLE);
		return mBaseView;
	}

	@Override
	public void onResume() {
		System.out.println("onResume" + gIntListIndex);
		super.onResume();
		// Reloads only after this fragment has run a refresh or load-more, so returning from the
		// record viewer shows the rows that sync inserted.
		if (mbooFragmentHistoryListl1) {
			restartLoader();
		}
		// Allows one more full sync from the server if the list is still empty on the next pull.
		bOnFresh = true;

	}

	/**
	 * Rebuilds the visible list from the local table. Mode 0 replaces mList and ends the refresh
	 * animation; any other mode appends only rows past mList's current size and ends the load-more
	 * animation.
	 */
	public void restartLoader() {

		System.out.println("restartLoader");
		CardioProvider provider1 = new CardioProvider();
		// gAccount is put into the selection as is. The sync threads take the text between its
		// first two single quotes as the bare account, so it carries its own quoting.
		Cursor cor = provider1.query(CardioProvider.HISTORIES_SERVICE_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Historiesservice.ID,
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
						JalsaNorSQLiteOpenHelper.Historiesservice.STYLE }, "user = "
						+ JalsaNorData.gAccount, null,
				JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID + " DESC "
						+ " limit " + 10 * gIntListIndex);

		if (cor != null) {

			int lcount = 0;

			// In append mode the rows already in mList are skipped by starting the loop at its
			// size.
			if (isLoadorRefresh != 0) {
				lcount = mList.size();
			}

			List<AppInfo> s = new ArrayList<AppInfo>();
			cor.moveToFirst();
			// Outside a refresh, rows already shown are skipped: the query returns the first 10 *
			// gIntListIndex rows newest first, so with 20 shown and index 3, rows 20 to 29 are
			// appended. This depends on the local ordering not changing between loads.
			for (int i = lcount; i < cor.getCount(); i++) {
				cor.moveToPosition(i);

				AppInfo appInfo = new AppInfo();
				appInfo.setid(cor.getInt(cor
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID)));
				appInfo.setResult(getResources().getString(R.string.symptom)
						+ ":"
						+ getSymptoms(cor.getString(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM))));
				appInfo.setTime(getDateToString1(cor
						.getLong(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.CREATED))));
				appInfo.setType(getStyle(cor
						.getString(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE))));
				appInfo.setRr(cor
						.getInt(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RR)));

				String strFinding = findingText(cor
						.getString(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FINDING)));

				// STOPLIGHT picks the icon and remark: 0 is green, 1 red, 2 yellow and 3 gray with
				// a fixed remark. Any other value leaves both unset.
				if (cor.getInt(cor
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0) {
					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.green2));
					if (strFinding != null && strFinding.split("HR").length > 1
							&& cor.getInt(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0
							&& getStyle(
									cor.getString(cor
											.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE)))
									.equals("1")) {

						// For green style "1" records, the text after the first "HR" and before
						// the next comma is shown. A finding without text after "HR" is shown
						// as is.
						String[] sString = strFinding.split("HR");

						// For example, the finding "Sinus HR:75,PR:160" splits at "HR" into "Sinus
						// " and ":75,PR:160", then at the comma into ":75" and "PR:160", so the
						// remark becomes the sinus rhythm text, a colon, then ":75".
						sString = sString[1].split(",");

						appInfo.setRemark(getResources().getString(
								R.string.sinusrhythm)
								+ ":" + sString[0]);
					} else {
						appInfo.setRemark(strFinding);
					}
				} else if (cor
						.getInt(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 1) {
					appInfo.setRemark(strFinding);
					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.red2));
				} else if (cor
						.getInt(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 2) {
					appInfo.setRemark(strFinding);
					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.yellow2));
				} else if (cor
						.getInt(cor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 3) {

					appInfo.setRemark(getResources().getString(
							R.string.stopgray));
					appInfo.setAppIcon(getResources().getDrawable(
							R.drawable.gray2));

				}

				s.add(appInfo);

			}

			// After a refresh the mode becomes 3, not 0, so a later restartLoader, for example
			// from onResume, appends only rows beyond those already shown.
			if (isLoadorRefresh == 0) {

				mList.clear();
				isLoadorRefresh = 3;

				mList.addAll(s);

				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();

			} else {

				mList.addAll(s);
				mAdapter.notifyDataSetChanged();
				mListView.onLoadMoreComplete();
			}

		}

	}

	/**
	 * Fills mList with the first local page using the same row mapping as restartLoader, then sets
	 * up the adapter and the item click handling.
	 */
	private void init() {

		CardioProvider provider = new CardioProvider();
		Cursor cor = provider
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
								JalsaNorSQLiteOpenHelper.Historiesservice.STYLE },
						"user = " + JalsaNorData.gAccount,
						null,
						JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
								+ " DESC " + " limit " + 10 * gIntListIndex);
		try {

			// The loop walks the cursor with moveToNext from the first row, adding every row to
			// mList directly.
			if (cor != null && cor.getCount() > 0) {
				AppInfo appInfo;
				cor.moveToFirst();
				for (int i = 0; i < cor.getCount(); i++) {

					appInfo = new AppInfo();

					appInfo.setid(cor
							.getInt(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID)));
					appInfo.setResult(getResources().getString(
							R.string.symptom)
							+ ":"
							+ getSymptoms(cor
									.getString(cor
											.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM))));
					appInfo.setTime(getDateToString1(cor
							.getLong(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.CREATED))));
					appInfo.setType(getStyle(cor
							.getString(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE))));
					appInfo.setRr(cor
							.getInt(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RR)));

					String strFinding = findingText(cor
							.getString(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FINDING)));

					if (cor.getInt(cor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0) {
						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.green2));
						if (strFinding != null && strFinding.split("HR").length > 1
								&& cor.getInt(cor
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0
								&& getStyle(
										cor.getString(cor
												.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE)))
										.equals("1")) {

							String[] sString = strFinding.split("HR");

							sString = sString[1].split(",");

							appInfo.setRemark(getResources().getString(
									R.string.sinusrhythm)
									+ ":" + sString[0]);
						} else {
							appInfo.setRemark(strFinding);
						}
					} else if (cor
							.getInt(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 1) {
						appInfo.setRemark(strFinding);
						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.red2));
					} else if (cor
							.getInt(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 2) {
						appInfo.setRemark(strFinding);
						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.yellow2));
					} else if (cor
							.getInt(cor
									.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 3) {
						appInfo.setRemark(getResources().getString(
								R.string.stopgray));
						appInfo.setAppIcon(getResources().getDrawable(
								R.drawable.gray2));

					}
					mList.add(appInfo);

					cor.moveToNext();
				}

			} else if (cor.getCount() == 0) {
				onRefresh1();
			}

			if (mList != null) {
				// The count label is updated through the handler, after init returns, rather than
				// directly here.
				Message.obtain(handler, 3).sendToTarget();
			}

		} catch (Exception ex) {
			// onRefresh1 posts its work to mHandler1, so the sync starts only after init has
			// finished and the adapter below exists.
			onRefresh1();
		}

		// The adapter wraps mList itself, so later changes to mList followed by
		// notifyDataSetChanged show up in the list.
		mAdapter = new CustomListAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The tap is handled only when isFastDoubleClick returns true for this key.
				if (IsBoolean.isFastDoubleClick("R.id.myhistory")) {

					Log.e(" position ", " position " + position);

					// List positions are offset by one from adapter items, so the item at list
					// position 1 is adapter item 0.
					final AppInfo appInfo = (AppInfo) mAdapter
							.getItem(position - 1);

					CardioProvider provider = new CardioProvider();
					// Reads the full local row for the tapped record id under the current account,
					// including the DATA blob.
					Cursor cor = provider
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
											+ appInfo.getid(), null,
									JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
											+ " DESC");
					byte[] data = null;

					// Only the first matching row is read; its values replace those left by the
					// previous tap.
					if (cor != null) {
						cor.moveToFirst();
						num = cor
								.getInt(cor
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.ID));

						src = cor
								.getString(cor
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE));
						url = cor
								.getString(cor
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FILENO));
						stoplight = cor
								.getInt(cor
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STOPLIGHT));
						data = cor
								.getBlob(cor
										.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.DATA));
					}

					// The style is published before the viewer starts, since the viewer reads it
					// from this static field.
					ECGShowHistoryAct.gECGShowHistoryActStyle = src;
					if (data == null) {
						// the ECG data is not stored locally yet: download it first
						final int rowId = num, light = stoplight;
						final String fileUrl = url, style = src;
						new Thread() {
							public void run() {
								try {
									// Shows the progress bar through the handler while the file at
									// FILENO is downloaded.
									setprobar(true);
									byte[] bRaw = Util.getHttpData(fileUrl);
									if (bRaw != null) {
										CardioProvider provider = new CardioProvider();

										ContentValues args = new ContentValues();
										args.put(
												JalsaNorSQLiteOpenHelper.Histories.DATA,
												bRaw);
										// The downloaded bytes are written to DATA of the row with
										// this local ID, so the next tap on it opens the viewer
										// without downloading again.
										int res = provider
												.updataSM(
														"historiesservice",
														args,
														JalsaNorSQLiteOpenHelper.Histories.ID
																+ " = " + rowId,
														null);
										System.out.println(res);
										FragmentHistory.startThread();
										ECGShowHistoryAct.gECGShowHistoryActStyle = style;
										// A gray record, stoplight 3, passes false, but setview
										// only uses the id.
										if (light != 3) {
											setview(true, rowId, style);
										} else {
											setview(false, rowId, style);
										}
									}
									// Reached after any download attempt that did not throw. A
									// null download opens nothing and only hides the progress bar.
									setprobar(false);

								} catch (Exception ex) {
									setprobar(false);

									// The exception text goes to the host handler as what 5 under
									// "message"; the message is sent only if a host handler was
									// set.
									Bundle bundle = new Bundle();
									bundle.putString("message", ex.getMessage());
									Message msg = Message.obtain(mHandler, 5);
									msg.setData(bundle);
									if (msg != null && bundle != null
											&& mHandler != null) {
										msg.sendToTarget();
									}

								}

							}
						}.start();
					} else {

						// Data is already stored, so the viewer opens directly with the local row
						// ID.
						FragmentHistory.startThread();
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
	 * True sends code 1 and false sends code 2; the handler shows or hides the progress bar.
	 */
	private void setprobar(boolean boo) {

		if (boo) {
			Message.obtain(handler, 1).sendToTarget();
		} else {
			Message.obtain(handler, 2).sendToTarget();
		}
	}

	@Override
	public void setview(boolean bol, long index, String style) {

		Intent intent = new Intent();
		if (mContext != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("id", index);
			intent.putExtras(bundle);
			intent.setClass(mContext, ECGShowHistoryAct.class);
			startActivity(intent);
		} else {

			// With no context the same bundle goes to the host handler as what 2, so the host can
			// open the record.
			Bundle bundle = new Bundle();
			bundle.putLong("id", index);
			Message msg = Message.obtain(mHandler, 2);
			msg.setData(bundle);
			msg.sendToTarget();
		}

	}

	/**
	 * Gates the full sync when the list is empty: it is cleared once that sync is posted and set
	 * again in onResume.
	 */
	private boolean bOnFresh = true;

	/**
	 * Number of 10-row pages in the window: the local queries read 10 * gIntListIndex rows. A
	 * refresh resets it to 1 and a load-more adds one.
	 */
	private int gIntListIndex = 1;
	private int start = 0;
	/**
	 * The adapter's backing list; the handler and restartLoader change it on the UI thread and
	 * then notify the adapter.
	 */
	private List<AppInfo> mList = new ArrayList<AppInfo>();
	/**
	 * Newest and oldest record ids in the current window, set by setid and used as anchors for the
	 * server calls.
	 */
	private int mListFirstId = 0;
	private int mListLastId = 0;

	private int scrolledX = 0;
	private float scrolledY = 0;
	/**
	 * 0 means a refresh is pending and replaces the list, 1 means a load-more appends, and 3 is
	 * set after a refresh is applied; restartLoader appends for any value other than 0.
	 */
	private int isLoadorRefresh = 0;

	private CustomListView mListView;
	private CustomListAdapter mAdapter;
	private XListView list;
	private TextView recordCountView;

	/**
	 * Wires the pull-to-refresh and load-more callbacks to onRefresh1 and onLoadMore1, and finds
	 * the count label and progress bar.
	 */
	private void findView() {

		mListView = (CustomListView) mBaseView.findViewById(R.id.listviewHis);
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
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

		recordCountView = (TextView) mBaseView.findViewById(R.id.textView1);
		progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);

	}

	/**
	 * Reads the first and last RECORDID of the current window, newest first, into mListFirstId and
	 * mListLastId.
	 */
	private void setid() {
		CardioProvider provider = new CardioProvider();
		Cursor cor = provider
				.query(CardioProvider.HISTORIES_SERVICE_URI,
						new String[] {
								JalsaNorSQLiteOpenHelper.Historiesservice.ID,
								JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
								JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID },
						"user = " + JalsaNorData.gAccount,
						null,
						JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
								+ " DESC limit " + 10 * gIntListIndex);

		// With no rows both ids keep their previous values.
		if (cor.getCount() > 0) {
			cor.moveToFirst();
			mListFirstId = cor
					.getInt(cor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID));
			cor.moveToLast();
			mListLastId = cor
					.getInt(cor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID));
		}

	}

	/**
	 * Maps the server's record type to the style string stored with each record: for example, type
	 * 5 gives "1.5", types 2 and 6 both give "6", and unknown types give "1".
	 */
	private String getStyle(int str) {
		String sId = "1";

		if (str == 2) {
			sId = "6";
		} else if (str == 4) {
			sId = "3";
		} else if (str == 5) {
			sId = "1.5";
		} else if (str == 3) {
			sId = "1.6";
		} else if (str == 6) {
			sId = "6";
		} else {
			sId = "1";
		}

		return sId;

	}

	/**
	 * A refresh resets the window to one page, then asks the server either for records newer than
	 * the current newest id or, when the list is empty, for the first page.
	 */
	public void onRefresh1() {

		gBoolFragmentHistory = false;
		mbooFragmentHistoryListl1 = true;
		final int mi = 0;
		gIntListIndex = 1;
		// When the list already has rows, the newest local id anchors a request for newer records;
		// if setid finds no id, no request is made.
		if (mList != null && mList.size() > 0) {

			// Offline, the pull animation ends without fetching.
			if (JalsaNorData.gBoolNet) {

				mHandler1.postDelayed(new Runnable() {

					@Override
					public void run() {
						isLoadorRefresh = 0;
						setid();
						if (mListFirstId != 0) {
							startResetThreadId(mListFirstId, mi);
						}

						System.out.println("onRefresh");

					}
				}, 0);
			} else {
				mListView.onRefreshComplete();
			}

		} else {

			// An empty list syncs the first page only once until onResume sets bOnFresh again;
			// otherwise the pull just ends.
			if (bOnFresh) {
				if (JalsaNorData.gBoolNet) {

					mHandler1.postDelayed(new Runnable() {

						@Override
						public void run() {

							isLoadorRefresh = 0;
							bOnFresh = false;
							startResetThread();

							System.out.println("onRefresh1");

						}
					}, 0);
				} else {
					mListView.onRefreshComplete();
				}

			} else {
				mListView.onRefreshComplete();
			}
		}

	}

	public void onLoadMore1() {
		System.out.println("onLoadMore   0");
		gBoolFragmentHistory = false;
		mbooFragmentHistoryListl1 = true;

		// mi 1 makes startResetThreadId ask for records after the oldest id.
		final int mi = 1;
		System.out.println("onLoadMore");
		// Nothing is fetched while offline, and the list view's load-more animation is ended
		// here.
		if (mList != null) {

			if (JalsaNorData.gBoolNet) {

				mHandler1.postDelayed(new Runnable() {

					@Override
					public void run() {
						isLoadorRefresh = 1;
						// The page window grows before setid, so the last id refers to the bottom
						// of the larger window; the window is undone, and the load ended, if no id
						// is found.
						gIntListIndex++;
						setid();
						if (mListLastId != 0) {
							startResetThreadId(mListLastId, mi);
						} else {
							gIntListIndex--;
							mListView.onLoadMoreComplete();
						}

						System.out.println("onLoadMore");

					}
				}, 0);
			} else {
				mListView.onLoadMoreComplete();
			}
		}

	}

	/**
	 * Fetches the first 10 server records and inserts each one whose id has no local row for this
	 * account. Local rows are never updated here, and message 0 always follows, so the list
	 * reloads from the table.
	 */
	private void startResetThread() {

		new Thread() {
			public void run() {
				CardioProvider provider = new CardioProvider();
				try {

					ResultModel res = JalsaNorData.gPatientServiceProxy
							.recordList(1, 10);

					// Records are read only on code 0; any other code skips straight to the reload
					// message.
					if (res.getCode() == 0) {

						for (int i = 0; i < ((RecordListResult) res.getData())
								.getRecords().size(); i++) {

							Cursor cor = provider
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
													JalsaNorSQLiteOpenHelper.Historiesservice.STYLE },
											"user = "
													+ JalsaNorData.gAccount
													+ " and recordid = "
													+ ((RecordModel) (((RecordListResult) res
															.getData())
															.getRecords()
															.get(i))).getId(),
											null,
											JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
													+ " DESC");
							// A record counts as present if any local row for this account has its
							// id, so repeated syncs do not insert duplicates.
							if (cor == null || cor.getCount() == 0) {
								ContentValues args = new ContentValues();
								args.put(
										"recordid",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getId()));
								args.put(
										"fileno",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getFile_url()));
								args.put(
										"pdfno",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getFile_report()));

								// For example, the account 'abc' splits at the quote into "",
								// "abc" and "", so "abc" is stored as USER. An account without a
								// quote leaves USER unset.
								String account = JalsaNorData.gAccount;
								String[] ss = account.split("'");

								if (ss != null && ss.length > 1) {
									account = ss[1];
									args.put(
											JalsaNorSQLiteOpenHelper.Histories.USER,
											account);

								}
								// The style computed here also decides below whether the beat
								// measurements are parsed.
								String str = getStyle(((((RecordListResult) res
										.getData()).getRecords().get(i))
										.getType()));
								args.put(
										"style",
										str);
								args.put(
										"created",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getTested()));
								args.put(
										JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getId()));

								JSONObject object = null;
								try {
									// Only an ext string longer than 10 characters is parsed. Its
									// whole JSON goes to "findings", which findingText later reads
									// for the "findings" key.
									if (((((RecordListResult) res
											.getData()).getRecords().get(i))
											.getExt()) != null) {
										if (((((RecordListResult) res
												.getData()).getRecords().get(i))
												.getExt()).length() > 10) {
											object = new JSONObject(
													((RecordModel) (((RecordListResult) res
															.getData())
															.getRecords()
															.get(i))).getExt());
											args.put(
													"findings",
													object.toString());
											// getString throws if "stop_light" is missing; the
											// inner catch then keeps only the keys put so far, and
											// the record is still inserted.
											args.put(
													"stoplight",
													object.getString("stop_light"));
											JSONObject object1 = null;
											int hz = 0;
											String b = object.optString("avgbeats");
											// Beat values are parsed only for styles other than
											// "1.6", "3" and "6", and only when "avgbeats" has
											// more than its two wrapping characters.
											if (b != null && b.length() > 2 && !str.equals("1.6") && !str.equals("3") && !str.equals("6")) {
												// The first and last characters of avgbeats are
												// dropped, so a one-element array such as [{...}]
												// becomes the object inside it.
												object1 = new JSONObject(b.substring(1, b.length()-1));
												// milliseconds per sample
												hz = 1000/object1.getInt("hz");
												// For example, hz 250 gives 1000 / 250 = 4 ms per
												// sample, so an RR of 200 samples becomes 800. An hz
												// of 0 throws and ends the parsing in the inner
												// catch.
												args.put(
														"rr",
														object1.getInt("RR") * hz);
												args.put(
														"hr",
														object1.getInt("HR"));
												args.put(
														"qt",
														Math.abs((object1.getInt("Qoff")
																- object1.getInt("TEoff")) * hz));
												args.put(
														"pr",
														Math.abs((object1.getInt("Poff")
																- object1.getInt("Roff")) * hz));
												args.put(
														"qrs",
														Math.abs((object1.getInt("Qoff")
																- object1.getInt("Joff")) * hz));
												args.put(
														"rr",
														((RecordModel) (((RecordListResult) res
																.getData())
																.getRecords()
																.get(i)))
																.getConsultation_num());

											}
										}

									}
								} catch (Exception ex) {

								}

								// The raw ext text is always stored as "measure", even when it is
								// null or could not be parsed.
								args.put(
										"measure",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getExt()));

								long statussymo = provider
										.insert("historiesservice",
												null, args);

								System.out.println(" res  insert  "
										+ statussymo);
							}

						}

					}

				} catch (Exception ex) {
					IsBoolean.ontry("history1 " + ex.getMessage());

					ex.printStackTrace();

				}

				// Sent after success or failure, so the UI thread always reloads and ends the pull
				// or load animation.
				Message.obtain(handler, 0).sendToTarget();

			}

		}.start();
	}

	/**
	 * Like startResetThread, but anchored on a record id: mi 0 asks for records newer than it and
	 * any other value asks for records after it. New records are inserted the same way.
	 */
	private void startResetThreadId(final int id, final int mi) {

		new Thread() {
			public void run() {
				CardioProvider provider = new CardioProvider();
				try {
					ResultModel res;
					if (mi == 0) {

						res = JalsaNorData.gPatientServiceProxy.recordNewList(
								1, 10, id);
					} else {

						res = JalsaNorData.gPatientServiceProxy.recordNextList(
								1, 10, id);
					}

					// The insertion below mirrors startResetThread, including the account, style,
					// ext and beat handling.
					if (res.getCode() == 0) {
						for (int i = 0; i < ((RecordListResult) res.getData())
								.getRecords().size(); i++) {
							Cursor cor = provider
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
													JalsaNorSQLiteOpenHelper.Historiesservice.STYLE },
											"user = "
													+ JalsaNorData.gAccount
													+ " and recordid = "
													+ ((RecordModel) (((RecordListResult) res
															.getData()).getRecords().get(i)))
															.getId(),
											null,
											JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID
													+ " DESC");
							if (cor == null || cor.getCount() == 0) {
								ContentValues args = new ContentValues();
								args.put(
										"recordid",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getId()));
								args.put(
										"fileno",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getFile_url()));
								args.put(
										"pdfno",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getFile_report()));

								String account = JalsaNorData.gAccount;
								String[] ss = account.split("'");

								if (ss != null && ss.length > 1) {
									account = ss[1];
									args.put(
											JalsaNorSQLiteOpenHelper.Histories.USER,
											account);

								}
								String str = getStyle(((((RecordListResult) res
										.getData()).getRecords().get(i))
										.getType()));
								args.put(
										"style",
										str);

								args.put(
										"created",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getTested()));
								args.put(
										JalsaNorSQLiteOpenHelper.Historiesservice.CHECKID,
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getId()));

								JSONObject object = null;
								try {
									if (((((RecordListResult) res
											.getData()).getRecords().get(i))
											.getExt()) != null) {
										if (((((RecordListResult) res
												.getData()).getRecords().get(i))
												.getExt()).length() > 10) {
											object = new JSONObject(
													((RecordModel) (((RecordListResult) res
															.getData())
															.getRecords()
															.get(i))).getExt());
											args.put(
													"findings",
													object.toString());
											args.put(
													"stoplight",
													object.getString("stop_light"));
											JSONObject object1 = null;
											int hz = 0;
											String b = object.optString("avgbeats");
											if (b != null && b.length() > 2 && !str.equals("1.6") && !str.equals("3") && !str.equals("6")) {
												object1 = new JSONObject(b.substring(1, b.length()-1));
												// milliseconds per sample
												hz = 1000/object1.getInt("hz");
												args.put(
														"rr",
														object1.getInt("RR") * hz);
												args.put(
														"hr",
														object1.getInt("HR"));
												args.put(
														"qt",
														Math.abs((object1.getInt("Qoff")
																- object1.getInt("TEoff")) * hz));
												args.put(
														"pr",
														Math.abs((object1.getInt("Poff")
																- object1.getInt("Roff")) * hz));
												args.put(
														"qrs",
														Math.abs((object1.getInt("Qoff")
																- object1.getInt("Joff")) * hz));
												args.put(
														"rr",
														((RecordModel) (((RecordListResult) res
																.getData())
																.getRecords()
																.get(i)))
																.getConsultation_num());

											}
										}

									}
								} catch (Exception ex) {

								}

								args.put(
										"measure",
										((((RecordListResult) res
												.getData())
												.getRecords().get(i))
												.getExt()));

								long statussymo = provider
										.insert("historiesservice",
												null, args);

								System.out.println(" res  insert  "
										+ statussymo);
							}

						}

					}
				} catch (Exception ex) {
					// Failures are passed to IsBoolean.ontry, and the reload message below is
					// still sent.
					IsBoolean.ontry("history1 id " + ex.getMessage());

				}

				Message.obtain(handler, 0).sendToTarget();

			}

		}.start();
	}

	/**
	 * Called by the handler after every reload; it does nothing.
	 */
	private void onLoad() {

	}

	/**
	 * List taps go to the listener set in init, not to this method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Starts startResetThread, which returns as soon as its thread is started, then waits 2
	 * seconds and sends message 0. The list therefore reloads once after the pause and again when
	 * the sync thread ends.
	 */
	class MyAsyncTask1 extends AsyncTask<Void, Void, Void> {
		private Context context;
		private int index;

		public MyAsyncTask1(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				System.out.println("MyAsyncTask1 ");
				startResetThread();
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
	 * The findings of a stored finding: a finding that is not a JSON object with a "findings" key
	 * is kept as the raw stored text; a record without a finding has none.
	 */
	private static String findingText(String strFinding) {
		// For example, {"findings":"Sinus"} gives "Sinus". Plain text, or a JSON object without
		// that key, throws JSONException and is returned unchanged.
		if (strFinding != null) {
			try {
				JSONObject object = new JSONObject(strFinding);
				strFinding = object.getString("findings");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strFinding;
	}
}

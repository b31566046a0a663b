/*
 * Runs the history screen. It inflates the layout, looks up the title bar, avatar image, start
 * button and three tab buttons, and wires their listeners. Each accepted tab press enables the
 * other tabs, disables the pressed one and calls InitFragment with a code (6, 7 or 77). It also
 * records the choice in JalsaNorData.gHistoryClick. Several views and results are kept in static
 * fields that other classes read, and messages to gFragmentMainHandler report results and errors
 * to the host. The file also provides two list adapters (an AppInfo list and a database cursor),
 * label mapping for device style codes and symptom text, and a background PDF download with an
 * on-disk cache.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bluetooth4.BLbaseACT2;
import bluetooth4.HRPCollectorActivity;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.myImageView;
import com.widget.title.TitilBarBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "NewApi", "ResourceAsColor" })
public class FragmentHistory extends FragmentMain {

	private Context mContext = null;
	private View mBaseView = null;
	// Static, so other classes can reach the title bar. findView reassigns it on every
	// onCreateView, so it always refers to the most recently inflated layout.
	public static TitilBarBase mHisTitleBarView;
	private View mPopView = null;
	public Handler mHandlerFragmentHistory = null;
	public static Cursor cor;
	private boolean mBoolFragmentHistory = true;
	public static boolean gBoolFragmentHistory;

	private  Button button;
	private  ImageView imageBt;
	private myImageView myImage;
	private  TextView tx;
	// The static tab buttons are shared with SetBt. They are null until findView has run at least
	// once.
	public static Button bt1;
	private static Button serviceButton, consultation;
	private Cursor mCursor;
	public static byte[] byt;
	// Written by the background thread in startThread. It stays at its previous value, or null,
	// until that call returns successfully.
	public static ResultModel<ServicePatientListResult> cservices;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_history, null);
		// findView must run before init and the setEnabled calls, because those use the views it
		// looks up. Any exception is printed and the view is still returned, possibly only partly
		// wired.
		try {
			findView();
			init();
			bt1.setEnabled(false);
			serviceButton.setEnabled(true);
			// Starting state: the bt1 tab is selected (disabled), gHistoryClick is "servicedata",
			// and sub-fragment code 6 is loaded.
			JalsaNorData.gHistoryClick = "servicedata";
			InitFragment(6, 0);
		} catch (Exception e) {

			e.printStackTrace();
			System.out.println("mData is null");
		}

		return mBaseView;
	}

	// Selects the bt1 tab. The disabled button marks the active tab, and the other two are enabled
	// so they can be pressed.
	public static void SetBt() {
		bt1.setEnabled(false);
		serviceButton.setEnabled(true);
		consultation.setEnabled(true);
	}

	private void init() {
		mHisTitleBarView.SetVisible(4, 4, 4, 4, 4, 4);
		mHisTitleBarView.getRBt().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		imageBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens code 11 only when the account is set and differs from the fixed account
				// string. Otherwise the tap does nothing.
				if (IsBoolean.isFastDoubleClick("button.start")) {
					if (JalsaNorData.gAccount != null
							&& !JalsaNorData.gAccount.equals("'TorvovikAccont'"))
						InitFragment(11, 0);
				}
			}
		});
		tx.setText(JalsaNorData.gFirstName + " " + JalsaNorData.gLastName);
		getdrawable(handler);
		System.out.println("getdrawable");
		button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("imageBt")) {
					SetBt();
					JalsaNorData.gHistoryClick = "servicedata";
					// Code 6 is reloaded unless gHistorySendClick is exactly
					// "FragmentHistoryList".
					if (!JalsaNorData.gHistorySendClick
							.equals("FragmentHistoryList")) {
						InitFragment(6, 0);
					}
					Intent intent = new Intent();
					// The activity depends on gVersion. Above 17 it starts BLbaseACT2, and exactly
					// 17 starts HRPCollectorActivity. Below 17 no class is set and message 0 goes
					// to the main handler instead. For example, gVersion 16 sends the message
					// only.
					if (JalsaNorData.gVersion > 17) {

						intent.setClass(mContext, BLbaseACT2.class);
					} else if (JalsaNorData.gVersion == 17) {
						intent.setClass(mContext, HRPCollectorActivity.class);
					} else {
						Message.obtain(FragmentMain.gFragmentMainHandler, 0)
								.sendToTarget();
					}
					// getComponent stays null unless setClass ran, so startActivity is called only
					// in the first two gVersion branches.
					if (intent.getComponent() != null)
						FragmentHistory.this.startActivity(intent);
					// Both list fragments get their static flags set after every accepted press,
					// whichever activity was chosen.
					FragmentHistoryList.mbooFragmentHistoryListl = true;
					FragmentHistoryList1.mbooFragmentHistoryListl1 = true;
				}
				// Returning false leaves the touch unconsumed. The listener acts only on the press
				// (ACTION_DOWN), and the double-click gate limits repeated presses.
				return false;
			}
		});
		serviceButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("getcenter1Bt")) {

					// The service tab uses the same account check as imageBt. A press from a
					// missing or matching account changes nothing.
					if (JalsaNorData.gAccount != null
							&& !JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
						serviceButton.setEnabled(false);
						bt1.setEnabled(true);
						consultation.setEnabled(true);
						JalsaNorData.gHistoryClick = "servicedata";
						// Both this tab and bt1 set "servicedata", but this one loads code 7 while
						// bt1 loads code 6.
						InitFragment(7, 0);
						Log.d("clickservicedata", "clickservicedata");
					}
				}
				return false;
			}
		});
		bt1.setOnClickListener(newsOnClickListener1);
		consultation.setOnClickListener(newsOnClickListener2);
		// Sends message 4 to the main handler once all listeners are attached.
		Message.obtain(gFragmentMainHandler, 4).sendToTarget();
	}

	// Both tab listeners pass the same key, "newsOnClickListener", to isFastDoubleClick.
	private View.OnClickListener newsOnClickListener1 = new View.OnClickListener() {
		public void onClick(View view) {
			if (IsBoolean.isFastDoubleClick("newsOnClickListener")) {
				bt1.setEnabled(false);
				serviceButton.setEnabled(true);
				consultation.setEnabled(true);
				JalsaNorData.gHistoryClick = "servicedata";
				InitFragment(6, 0);
				Log.d("clickservicedata", "clickservicedata");
			}
		}
	};
	private View.OnClickListener newsOnClickListener2 = new View.OnClickListener() {
		public void onClick(View view) {
			if (IsBoolean.isFastDoubleClick("newsOnClickListener")) {
				bt1.setEnabled(true);
				serviceButton.setEnabled(true);
				consultation.setEnabled(false);
				JalsaNorData.gHistoryClick = "consultation";
				// The consultation tab is the only path that sets gHistoryClick to "consultation"
				// and loads code 77.
				InitFragment(77, 0);
				Log.d("clickservicedata", "clickservicedata");
			}
		}
	};

	@Override
	public void setHandler(Handler handler) {
		// Replaces gFragmentMainHandler. Every Message.obtain(gFragmentMainHandler, ...) in this
		// class then targets the new handler.
		gFragmentMainHandler = handler;
	}

	public void clickdata() {
		// Simulates a tap, so whatever click listener the title bar's center button has runs
		// synchronously.
		mHisTitleBarView.getcenterBt().performClick();
	}

	public void clickservicedata() {
		mHisTitleBarView.getcenter1Bt().performClick();
	}

	private void findView() {
		mHisTitleBarView = null;
		mHisTitleBarView = (TitilBarBase) mBaseView
				.findViewById(R.id.titilBarBase1);
		imageBt = (ImageView) mBaseView.findViewById(R.id.imageButton1);
		button = (Button) mBaseView.findViewById(R.id.startbutton);
		bt1 = (Button) mBaseView.findViewById(R.id.nati);
		serviceButton = (Button) mBaseView.findViewById(R.id.service);
		consultation = (Button) mBaseView.findViewById(R.id.consultation);
		tx = (TextView) mBaseView.findViewById(R.id.textView11);
	}

	public void setview(boolean flag, long id, String service_hr_file_path) {

		/* 创建Intent对象 */
		Intent intent = new Intent();
		mContext = getActivity();
		// When attached to an activity, this opens ECGShowHistoryAct with the id. When detached,
		// it sends message 2 with the same "id" bundle to the main handler.
		if (mContext != null) {
			/* 添加Bundle属性与值 */
			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			/* 将Bundle添加到Intent当中 */
			intent.putExtras(bundle);
			/* 指定intent要启动的类 */
			intent.setClass(mContext, ECGShowHistoryAct.class);
			/* 启动一个新的Activity */
			startActivity(intent);

		} else {
			/* 添加Bundle属性与值 */
			Bundle bundle = new Bundle();
			bundle.putLong("id", id);
			Message message = Message.obtain(gFragmentMainHandler, 2);
			message.setData(bundle);
			message.sendToTarget();
		}
	}

	// Runs the service-list request on a new thread with arguments 1, 10 and 2 and stores the
	// result in the static cservices. There is no synchronization. If the call throws, the stack
	// trace is printed and cservices keeps its previous value.
	public static void startThread() {
		new Thread() {
			@Override
			public void run() {
				try {
					cservices = JalsaNorData.gPatientServiceProxy.serviceList(
							1, 10, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	// Handles only what == 0, which copies mFragmentMainBitmap into imageBt when it is non-null.
	// Other message codes are ignored.
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (mFragmentMainBitmap != null) {
					imageBt.setImageBitmap(mFragmentMainBitmap);
				}
			}
		};
	};

	// Maps a device style code to a display label. For example, "9" gives the BloodPressure
	// string, "30" and "8" both give threeBLE30, and "7" returns a fixed literal. Any unlisted
	// code falls through to simpleBLE. A null input throws, because input.equals is called on it.
	public String getStyle(String input) {
		if (input.equals("1.6")) {
			return getResources().getString(R.string.simpleBLE1_6);
		} else if (input.equals("1.5")) {
			return getResources().getString(R.string.simpleBLE1_5);
		} else if (input.equals("3")) {
			return getResources().getString(R.string.threeBLE);
		} else if (input.equals("30")) {
			return getResources().getString(R.string.threeBLE30);
		}
		else if (input.equals("7")) {
			return "Holter Path(3CH)";
		} else if (input.equals("9")) {
			return getResources().getString(R.string.BloodPressure);
		} else if (input.equals("6")) {
			return getResources().getString(R.string.satelliteholter);
		} else if (input.equals("10")) {
			return getResources().getString(R.string.BloodPressure1);
		} else if (input.equals("12")) {
			return getResources().getString(R.string.xygen);
		} else if (input.equals("8")) {
			return getResources().getString(R.string.threeBLE30);
		}

		else {
			return getResources().getString(R.string.simpleBLE);
		}
	}

	// Null gives "", and text without "&&&&" is returned unchanged. Otherwise the part before the
	// first "&&&&" is split on ';'. For example, "a;b;c;d&&&&x" gives "a b;c;d;" plus "x", which
	// is "a b;c;d;x". Fields after the fourth and segments after the second are dropped.
	protected String getSymptoms(String input) {
		if (input == null) {
			return "";
		} else if (input.contains("&&&&")) {
			String[] findings = input.split("&&&&", -1);
			String results = findings[0];
			String[] sym = results.split(";");
			if (sym.length >= 4) {
				input = sym[0] + " " + sym[1] + ";" + sym[2] + ";" + sym[3]
						+ ";";

			}
			if (findings.length > 1)
				input += findings[1];
		}
		return input;
	}

	// Row data for CustomListAdapter. Each getter returns exactly what its setter stored, with no
	// conversion.
	public  class AppInfo {
		private int id;
		private Drawable appIcon;
		private String time;
		private String type;
		private String remark;
		private String result;
		/**
		 * Consultation count read by getState. A value of 0 leaves the row's count cell empty.
		 */
		private int rr;

		public int getRr() {
			return rr;
		}

		public void setRr(int rr) {
			this.rr = rr;
		}

		public int getid() {
			return id;
		}

		public void setid(int id) {
			this.id = id;
		}

		public Drawable getAppIcon() {
			return appIcon;
		}

		public void setAppIcon(Drawable appName) {
			this.appIcon = appName;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String result) {
			this.remark = result;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String edit) {
			this.result = edit;
		}

	}

	public int bytetoint(byte bt) {
		// The mask turns the signed byte into 0 to 255. For example, (byte) -1 becomes 255.
		int i = bt & 0xFF;
		return i;
	}

	public class CustomListAdapter extends BaseAdapter {

		public List<AppInfo> mList;
		private LayoutInflater mInflater;

		public CustomListAdapter(Context context, List<AppInfo> list) {
			mInflater = LayoutInflater.from(context);

			// A null list is replaced by an empty one, so getCount and getItem never dereference
			// null.
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<AppInfo>();
			}

		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		/**
		 * Row ids are simply the positions, and each call also prints the position.
		 */
		public long getItemId(int position) {
			System.out.println("getItemId = " + position);
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (getCount() == 0) {
				return null;
			}

			ViewHolder holder = null;
			View view = null;
			// New rows are inflated once and their views cached in a ViewHolder tag. Recycled rows
			// reuse the cached views, so only the text and image are reset.
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.history_item, null);

				holder.mImage = (ImageView) view
						.findViewById(R.id.imageView111);
				holder.result = (TextView) view.findViewById(R.id.result);
				holder.time = (TextView) view.findViewById(R.id.datetime);
				holder.type = (TextView) view.findViewById(R.id.textView3);
				holder.remark = (TextView) view.findViewById(R.id.textView1);
				holder.jigou = (TextView) view.findViewById(R.id.textView4);

				view.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			AppInfo mAppInfo = mList.get(position);

			holder.mImage.setImageDrawable(mAppInfo.getAppIcon());
			holder.result.setText(mAppInfo.getResult());
			holder.time.setText(mAppInfo.getTime());
			holder.type.setText(mAppInfo.getType());
			// The "&&&&" separator used in stored remarks is removed before display.
			holder.remark.setText(mAppInfo.getRemark().replace("&&&&", ""));

			// getState both colors the cell and returns its text.
			holder.jigou.setText(getState(mAppInfo.rr, holder.jigou));

			return view;

		}
	}

	// Both branches apply the same orange color. A zero input returns empty text, and any other
	// value returns a fixed label followed by the number, for example the label plus "3".
	private String getState(int input, TextView psr) {
		if (input == 0) {
			psr.setTextColor(getResources().getColor(R.color.orange));
			return "";
		} else {
			psr.setTextColor(getResources().getColor(R.color.orange));
			return "会诊次数:" + input;
		}
	}

	// Static, so it holds only view references and no link to the fragment. CustomListAdapter
	// fills and reads its fields.
	private static class ViewHolder {

		private ImageView mImage;
		private TextView time;
		private TextView result;
		private TextView remark;
		private TextView type;
		private TextView jigou;
	}

	@SuppressLint("ResourceAsColor")
	public class JalsaNorAdapter1 extends CursorAdapter {
		private LayoutInflater mInflater;
		final int COLUMN_INDEX_ID;

		@SuppressLint("NewApi")
		public JalsaNorAdapter1(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			// Looked up once, from the cursor passed in, so that cursor must be non-null.
			// getColumnIndex returns -1 when the column is absent.
			COLUMN_INDEX_ID = c
					.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.ID);

		}

		@Override
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public void bindView(View view, Context context, Cursor cursor) {
			try {

				ImageView image = ((ImageView) view
						.findViewById(R.id.imageView111));
				TextView symp = (TextView) view.findViewById(R.id.result);
				TextView time = (TextView) view.findViewById(R.id.datetime);
				TextView style = (TextView) view.findViewById(R.id.textView3);
				final TextView finding = ((TextView) view
						.findViewById(R.id.textView1));

				// The FINDING column may hold JSON. If it parses and has a "findings" string, that
				// string replaces the raw value; otherwise the raw value is kept and the exception
				// is swallowed. For example, {"findings":"X"} displays "X".
				String st = cursor.getString(cursor
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.FINDING));
				try {
					JSONObject ttt = new JSONObject(st);
					st = ttt.getString("findings");
				} catch (Exception e) {
				}
				symp.setText(getResources().getString(R.string.symptom) + ":"
						+ getSymptoms(cursor.getString(cursor
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.SYMPTOM))));
				long ac = cursor
						.getLong(cursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.CREATED));
				// The CREATED value is passed as a long to getDateToString1 for formatting.
				time.setText(getDateToString1(ac));
				String st1 = cursor.getString(cursor
						.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE));
				style.setText(getStyle(st1));
				// STOPLIGHT chooses the icon: 0 is green, 1 red, 2 yellow, and 3 gray with the
				// fixed stopgray text in place of the finding. Any other value sets neither the
				// icon nor the finding.
				if (cursor
						.getInt(cursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 0) {
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.green2));
					// The HR branch runs only when st has text after "HR", STOPLIGHT is 0, and
					// getStyle of the style column returns exactly "1". Otherwise the finding
					// shows st as is.
					if (st == null || st.split("HR").length <= 1
							|| cursor
									.getInt(cursor
											.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) != 0
							|| !getStyle(
									cursor.getString(cursor
											.getColumnIndex(JalsaNorSQLiteOpenHelper.Historiesservice.STYLE)))
									.equals("1"))
						finding.setText(st);
					else {
						// For example, st "A HR 72,B" gives hr[1] " 72,B" and aa[0] " 72". The
						// displayed text is the sinusrhythm label followed by ": 72".
						String[] hr = st.split("HR");
						String[] aa = hr[1].split(",");
						finding.setText(getResources().getString(
								R.string.sinusrhythm)
								+ ":" + aa[0]);
					}
				} else if (cursor
						.getInt(cursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 1) {
					finding.setText(st);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.red2));
				} else if (cursor
						.getInt(cursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 2) {
					finding.setText(st);
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.yellow2));
				} else if (cursor
						.getInt(cursor
								.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT)) == 3) {
					finding.setText(getResources().getString(R.string.stopgray));
					image.setImageDrawable(getResources().getDrawable(
							R.drawable.gray2));
				}

			} catch (Exception ee) {
				// Any exception while binding goes to the main handler as message 5, with the
				// exception text under "message". Views set before the failure keep their new
				// values.
				Message message = Message.obtain(gFragmentMainHandler, 5);
				Bundle bundle = new Bundle();
				bundle.putString("message", ee.getMessage());
				message.setData(bundle);
				message.sendToTarget();
			}

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(R.layout.history_item, parent, false);
		}

	}

	// Downloads are cached as "<id>Torvovik.pdf" in JalsaNorPDF on external storage. An existing
	// file is reused without downloading again.
	public void createPDF(final String fileUrl, boolean login, final int id) {
		// The progress dialog is shown before the thread starts. disShowProgress closes it on both
		// the success path and the IOException path.
		IsBoolean.DialogShowMy(getActivity());
		new Thread() {
			public void run() {
				String sdCardDir = Environment.getExternalStorageDirectory().toString();
				File documentFile = new File(sdCardDir, "JalsaNorPDF");
				if (!documentFile.exists()) {
					documentFile.mkdir();
				}
				String str = "Torvovik";
				// f, with no extension, is the target passed to DownloadFile1. f1, the ".pdf"
				// path, is the cache check. On a cache miss, f1 becomes whatever DownloadFile1
				// returns, which may be null.
				File f = new File(documentFile, id + str);
				try {

					File f1 = new File(documentFile, id + str + ".pdf");

					if (!f1.exists()) {
						f.createNewFile();
						f1 = Util.DownloadFile1(fileUrl, f, documentFile,
								id);
					}

					IsBoolean.disShowProgress();

					// A non-null file sends message 13 to the main handler, with "cid" set to 0
					// and "fileUrl" set to the local file path. A null result sends message 3 to
					// this fragment's handler and reports through ontry.
					if (f1 != null) {
						Message msg = Message.obtain(gFragmentMainHandler,
								13);
						Bundle bun = new Bundle();
						bun.putLong("cid", 0);
						bun.putString("fileUrl", f1.toString());
						msg.setData(bun);
						msg.sendToTarget();
					} else {
						Message msg = Message.obtain(handler, 3);
						msg.sendToTarget();
						IsBoolean.ontry("flie " + f1);
					}
				} catch (IOException de) {
					// An IOException from createNewFile or the download closes the dialog and
					// reports the exception text through ontry.
					IsBoolean.disShowProgress();
					IsBoolean.ontry("pdf " + de.getMessage());
					de.printStackTrace();
				}
			}
		}.start();
	}

}

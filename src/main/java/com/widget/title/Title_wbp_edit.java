/*
 * Shows a popup where the user picks a start and an end time of day, plus one interval for each
 * from a fixed list. It sends those settings to the device as a command and saves them as a
 * history row. It also lists earlier rows of the same kind. The constructor inflates the layout
 * and findView wires the controls, and show() displays the popup and loads the list. Outgoing byte
 * commands and errors go to the caller's handler as codes 9, 10 and 8; the internal mHandler runs
 * saving, reloading and progress-dialog steps. sendByte sets mInt_time, which saveDataBase and
 * gettimeS later read, so sendByte has to run before a save.
 */
package com.widget.title;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.CustomListView;

public class Title_wbp_edit extends PopupWindow {
	private Context context;
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;
	/**
	 * Written into the CHECKID column of every row this popup saves.
	 */
	private String mSrc_id = "";
	private Button bt1; 
	private Button bt2;
	private Button bt3; 
	private Button bt4;
	private Button bt;
	private CustomListView mView_list;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private DatePicker mDatePicker;
	private TimePicker tp1;
	private TimePicker tp2;
	/**
	 * Interval choices shared by the +/- buttons, saveDataBase and sendByte; each value is at most
	 * 120, so it still fits in one signed byte of the command.
	 */
	private String[] mSrcList_jg1 = { "15", "30", "45", "60", "90", "120" };
	private String[] mSrcList_jg2 = { "15", "30", "45", "60", "90", "120" };
	/**
	 * Index into mSrcList_jg1, kept within 0..5 by the +/- buttons; it starts at 0 ("15"), while
	 * mInt_jg2 starts at 1 ("30").
	 */
	private int mInt_jg1 = 0;
	private int mInt_jg2 = 1;
	private EditText edt;

	private Context mContext;
	/**
	 * Caller's handler: receives code 9 with command bytes, 10 with a row time and 8 with an error
	 * message.
	 */
	private Handler handler;
	public HistoryListAdapter mAdapter;
	private int mInt_listCount = 0;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			bundle.getParcelableArrayList("value");
			switch (msg.what) {
			case 0:
				saveDataBase();
				break;
			case 1: {
				setupdateList();
				break;
			}
			case 2:
				mAdapter.notifyDataSetChanged();
				break;
			case 3:
				// Code 3 shows the record-count text followed by the current list size.
				if (textView3 != null && list != null) {
					textView3.setText(mContext.getResources().getString(
							R.string.recordcount)
							+ list.size());
				}
				break;
			case 6:
				IsBoolean.DialogShowMy(mContext);
				break;
			case 7:
				IsBoolean.disShowProgress();
				break;
			}
		}
	};

	/**
	 * Same object that is handed to HistoryListAdapter, so clearing or filling it here changes
	 * what the adapter shows.
	 */
	private List<HistoryInfo> list = new ArrayList<HistoryInfo>();
	/**
	 * Reset by saveDataBase and added to by each gettimeS call.
	 */
	private String mSrc_me = "";
	/**
	 * Current time in seconds, captured when sendByte builds its command; saveDataBase uses it as
	 * the row's CREATED value and as the day for both stored times.
	 */
	private int mInt_time;

	/**
	 * One saved row: rr holds the start time and qt the end time, both in seconds; pr and hr hold
	 * the first and second interval; c holds the creation time in seconds.
	 */
	public class HistoryInfo {
		int rr;
		int hr;
		int qt;
		int pr;
		int c;
		String sym;
		String style;

		public int getRr() {
			return rr;
		}

		public void setRr(int rr) {
			this.rr = rr;
		}

		public int getHr() {
			return hr;
		}

		public void setHr(int hr) {
			this.hr = hr;
		}

		public int getQt() {
			return qt;
		}

		public void setQt(int qt) {
			this.qt = qt;
		}

		public int getPr() {
			return pr;
		}

		public void setPr(int pr) {
			this.pr = pr;
		}

		public int getC() {
			return c;
		}

		public void setC(int c) {
			this.c = c;
		}

		public String getSym() {
			return sym;
		}

		public void setSym(String sym) {
			this.sym = sym;
		}

		public String getStyle() {
			return style;
		}

		public void setStyle(String style) {
			this.style = style;
		}
	}

	private class HistoryViewHolder { // 自定义控件集合
		private TextView top;
		private TextView message;
		private TextView time;
		private TextView stutas;
		private Button cancle;
	}

	private int mInt_ProgramTime = 0;
	/**
	 * Sets a background drawable so that outside-touch dismissal takes effect, since PopupWindow
	 * on older platform versions ignores outside touches without a background.
	 */
	@SuppressLint("Instantiatable")
	public Title_wbp_edit(Context context, int width, int hight, int e,
			Handler handler, String mSrc_id) {
		this.mContext = context;
		this.mSrc_id = mSrc_id;
		this.handler = handler;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		this.setWidth(width);
		this.setHeight(hight);
		this.setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.wbp_title_edit, null);
		setContentView(view);
		findView();

	}

	public void show(View v) {
		v.getLocationOnScreen(mLocation);
		// Placed at x = JalsaNorData.xdpi and y = 0; the list is reloaded on every show.
		this.showAtLocation(v, popupGravity, (int) (JalsaNorData.xdpi), 0);
		setupdateList();
	}

	private void findView() {
		bt1 = (Button) getContentView().findViewById(R.id.button1);
		bt2 = (Button) getContentView().findViewById(R.id.button2);
		bt3 = (Button) getContentView().findViewById(R.id.button3);
		bt4 = (Button) getContentView().findViewById(R.id.button4);
		bt = (Button) getContentView().findViewById(R.id.enj);
		mView_list = (CustomListView) getContentView()
				.findViewById(R.id.list);
		textView1 = (TextView) getContentView().findViewById(R.id.textView1);
		textView2 = (TextView) getContentView().findViewById(R.id.textView2);
		textView3 = (TextView) getContentView().findViewById(R.id.count);
		tp1 = (TimePicker) getContentView().findViewById(R.id.timePicker1);
		// Defaults are 08:00 for the start time and 20:00 for the end time, both in 24-hour view.
		tp1.setIs24HourView(true);
		tp1.setCurrentHour(8);
		tp1.setCurrentMinute(0);
		resizeTimerPicker(tp1);
		tp2 = (TimePicker) getContentView().findViewById(R.id.timePicker2);
		tp2.setIs24HourView(true);
		tp2.setCurrentHour(20);
		tp2.setCurrentMinute(0);
		resizeTimerPicker(tp2);
		// The plus and minus buttons clamp their index to 0..5 and then show the list value. For
		// example, pressing plus at index 5 keeps "120".
		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInt_jg1 < 5) {
					mInt_jg1++;
				}
				textView1.setText(mSrcList_jg1[mInt_jg1]);
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInt_jg2 < 5) {
					mInt_jg2++;
				}
				textView2.setText(mSrcList_jg2[mInt_jg2]);
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInt_jg1 > 0) {
					mInt_jg1--;
				}
				textView1.setText(mSrcList_jg1[mInt_jg1]);
			}
		});
		bt4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mInt_jg2 > 0) {
					mInt_jg2--;
				}
				textView2.setText(mSrcList_jg2[mInt_jg2]);
			}
		});
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shows the progress dialog and clears the static flag before a command goes out;
				// the flag is shared by all instances.
				if (tp1.getCurrentHour() != null
						&& tp1.getCurrentMinute() != null) {
					IsBoolean.DialogShowMy(mContext);
					gBool_ProgramOrGetData = false;
					getProgram();
				}
			}
		});
	}

	private void init() {
	}

	private void saveDataBase() {
		try {
			// Cleared here because the two gettimeS calls below add to it.
			mSrc_me = "";
			long mInt_Time = System.currentTimeMillis();
			CardioProvider mCardioProvider = new CardioProvider();
			ContentValues mContentValues = new ContentValues();
			// The account string is kept wrapped in single quotes, which is why it can be placed
			// straight into the query in setupdateList. For example, "'abc'" splits into ["",
			// "abc"], and element 1 gives abc.
			if (JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
				mContentValues.put(Histories.USER, "TorvovikAccont");
			} else {
				String[] mStrArray_Acount = JalsaNorData.gAccount.split("'");
				if (mStrArray_Acount != null && mStrArray_Acount.length > 0) {
					mContentValues.put(Histories.USER, mStrArray_Acount[1]);
				}
			}
			// Start and end times are rebuilt on the day of mInt_time, using the picker hour and
			// minute with seconds set to 00, then parsed to an int count of seconds.
			mContentValues.put(
					Histories.RR,
					Integer.valueOf(gettimeS(mInt_time, String.valueOf(tp1.getCurrentHour()),
							String.valueOf(tp1.getCurrentMinute()))));
			mContentValues.put(
					Histories.QT,
					Integer.valueOf(gettimeS(mInt_time, String.valueOf(tp2.getCurrentHour()),
							String.valueOf(tp2.getCurrentMinute()))));

			// HR takes the second interval and PR the first, which matches how getView pairs qt
			// with hr and rr with pr.
			mContentValues.put(Histories.HR, Integer.valueOf(mSrcList_jg2[mInt_jg2]));
			mContentValues.put(Histories.PR, Integer.valueOf(mSrcList_jg1[mInt_jg1]));
			mContentValues.put(Histories.STYLE, 901);
			mContentValues.put(Histories.CREATED, mInt_time);
			mContentValues.put(Histories.CHECKID, mSrc_id);
			mContentValues.put(Histories.SYMPTOM,
					mContext.getResources().getString(R.string.dataing));
			long mCursor = mCardioProvider.insert("histories", null,
					mContentValues);
			// A positive row id triggers a list reload through code 1; any other result, or any
			// exception, is reported to the caller with code 8.
			if (mCursor > 0) {
				Util.SetHandMessage(mHandler, 1, "");
			} else {
				Util.SetHandMessage(handler, 8, "SQL error");
			}
		} catch (Exception e) {
			Util.SetHandMessage(handler, 8, e.getMessage());
		}
	}

	private void setupdateList() {
		CardioProvider mCardioProvider = new CardioProvider();
		Uri uri = CardioProvider.HISTORIES_URI;
		// Loads only rows for the current account with style 901, newest first by CREATED.
		Cursor c = mCardioProvider.query(uri,
				new String[] { Histories.ID, Histories.USER, Histories.DATA,
						Histories.CREATED, Histories.STOPLIGHT, Histories.FILENO,
						Histories.SYMPTOM, Histories.CHECKID,
						Histories.RECORDID, Histories.RR, Histories.MEASURE,
						Histories.PR, Histories.QT, Histories.HR,
						Histories.FINDING, Histories.STYLE }, "user = "
						+ JalsaNorData.gAccount + " and style = 901", null,
				Histories.CREATED + " DESC ");
		if (c != null) {
			// The list is cleared only when the cursor is non-null; if it is null, the old rows
			// stay.
			list.clear();
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				HistoryInfo mHistoryInfo = new HistoryInfo();
				mHistoryInfo.setRr(c.getInt(c.getColumnIndex(Histories.RR)));
				mHistoryInfo.setHr(c.getInt(c.getColumnIndex(Histories.HR)));
				mHistoryInfo.setQt(c.getInt(c.getColumnIndex(Histories.QT)));
				mHistoryInfo.setPr(c.getInt(c.getColumnIndex(Histories.PR)));
				mHistoryInfo.setC((c.getInt(c
						.getColumnIndex(Histories.CREATED))));
				mHistoryInfo.setSym(c.getString(c
						.getColumnIndex(Histories.SYMPTOM)));
				mHistoryInfo.setStyle(c.getString(c
						.getColumnIndex(Histories.STYLE)));
				c.moveToNext();
				list.add(mHistoryInfo);
			}

			// The adapter is rebuilt only when rows exist. With no rows, the existing adapter
			// still points at the now-empty shared list.
			if (list != null && list.size() > 0) {
				mAdapter = new HistoryListAdapter(mContext, list);
				mView_list.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mView_list.onRefreshComplete();
			}
		}

		// Code 7 hides the progress dialog and code 3 refreshes the count, and both are sent
		// whether or not the query returned a cursor.
		Util.SetHandMessage(mHandler, 7, "");
		Util.SetHandMessage(mHandler, 3, "");
	}

	public class HistoryListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public List<HistoryInfo> mList;

		public HistoryListAdapter(Context context, List<HistoryInfo> list) {
			mInflater = LayoutInflater.from(context);
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<HistoryInfo>();
			}
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			System.out.println("getItemId = " + position);
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (getCount() == 0)
					return null;

				HistoryViewHolder holder = null;
				// Reuses recycled rows through the holder stored as the view tag, so findViewById
				// runs only when a row is first inflated.
				if (convertView != null) {
					holder = (HistoryViewHolder) convertView.getTag();
				} else {

					holder = new HistoryViewHolder();
					convertView = mInflater.inflate(R.layout.act_abpm_listitme,
							null);

					holder.top = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.message = (TextView) convertView
							.findViewById(R.id.textView2);
					holder.time = (TextView) convertView
							.findViewById(R.id.textView3);
					holder.stutas = (TextView) convertView
							.findViewById(R.id.textView4);
					holder.cancle = (Button) convertView
							.findViewById(R.id.button2);
					// The row's cancel button is hidden, so lvButtonListener is not attached here.
					holder.cancle.setVisibility(View.INVISIBLE);
					convertView.setTag(holder);
				}
				HistoryInfo historyInfo = mList.get(position);
				String mSrc_time1 = mContext.getResources().getString(
						R.string.daystime);
				String mSrc_timecount = "";

				// Stored times are in seconds, so they are multiplied by 1000L as longs before
				// formatting. This avoids int overflow: for example, 1,700,000,000 × 1000 would
				// not fit in an int.
				mSrc_time1 += Util.getDateToStringss(historyInfo.getRr() * 1000L);
				mSrc_timecount = mSrc_time1
						+ "\n"
						+ mContext.getResources().getString(
								R.string.timeinterval) + historyInfo.getPr()
						+ "";
				String mSrc_time2 = mContext.getResources().getString(
						R.string.nstime);
				mSrc_time2 += Util.getDateToStringss(historyInfo.getQt() * 1000L);
				mSrc_timecount += mSrc_time2
						+ "\n"
						+ mContext.getResources().getString(
								R.string.timeinterval) + historyInfo.getHr()
						+ "";

				holder.top.setText(historyInfo.getSym());
				holder.message.setText(mSrc_timecount);
				holder.time.setText(Util.getDateToString1(historyInfo
						.getC()));
				holder.stutas.setText("");
			} catch (Exception e) {
			}
			return convertView;
		}

	}

	// 用给定的时、分替换时间戳当天的时间（秒置为00）
	private String gettimeS(int mInt_Time, String timeS, String timeS4) {
		// The hour is spliced into offsets 11–12, the minute into 14–15 and the seconds "00" into
		// 17–18 of the formatted string. For example, hour "8" becomes "08" through geth.
		String mSrc_time = Util.getDateToStringss((long) mInt_Time * 1000);
		String mSrc_time1 = mSrc_time.substring(0, 11) + geth(timeS)
				+ mSrc_time.substring(13);
		String mSrc_time2 = mSrc_time1.substring(0, 14) + getm(timeS4)
				+ mSrc_time1.substring(16);
		String mSrc_time3 = mSrc_time2.substring(0, 17) + "00"
				+ mSrc_time2.substring(19);
		mSrc_me += mSrc_time3;
		return Util.getTime(mSrc_time3);
	}

	private String geth(String h) {
		// Pads single-digit values to two characters so that the fixed offsets in gettimeS stay
		// aligned; getm does the same for minutes.
		if (h.length() == 1) {
			h = "0" + h;
		}
		return h;
	}

	private String getm(String m) {
		if (m.length() == 1) {
			m = "0" + m;
		}
		return m;
	}

	public void sendByte() {
		byte command[] = null;
		command = new byte[17];
		// Bytes 0–5 are a fixed header. Bytes 6–8 hold start hour, start minute and first
		// interval, and bytes 9–11 hold end hour, end minute and second interval.
		command[0] = -2;
		command[1] = -115;
		command[2] = -40;
		command[3] = -17;
		command[4] = 17;
		command[5] = 30;
		command[6] = (byte) tp1.getCurrentHour().intValue();
		command[7] = (byte) tp1.getCurrentMinute().intValue();
		command[8] = (byte) Integer.valueOf(mSrcList_jg1[mInt_jg1]).intValue();
		command[9] = (byte) tp2.getCurrentHour().intValue();
		command[10] = (byte) tp2.getCurrentMinute().intValue();
		command[11] = (byte) Integer.valueOf(mSrcList_jg2[mInt_jg2]).intValue();
		// Stored for the later saveDataBase call; the time sent to the device is shifted by
		// JalsaNorData.gInt_DeviceDiffTime.
		mInt_time = (int) (System.currentTimeMillis() / 1000);
		byte[] timeBytes = Util.intToBytes2(mInt_time
				- JalsaNorData.gInt_DeviceDiffTime);
		// Only the first four bytes from Util.intToBytes2 are copied, into positions 12–15.
		for (int i = 0; i < 4; i++) {
			command[i + 12] = timeBytes[i];
		}
		// The last byte is computed by Util.getbytehex over the whole array, so it must be set
		// after every other byte.
		command[16] = Util.getbytehex(command);
		Util.SetHandMessage(handler, 9, command);
		Log.e("act_abpm3  value", Util.byte2HexStr(command));
	}

	public void getProgram() {
		byte command[] = new byte[] {};

		Util.SetHandMessage(handler, 9, command);
	}

	public void send(int ssss) {
		// Stores the value passed in, then posts an empty command with code 9, as getProgram does.
		mInt_ProgramTime = ssss;
		byte command[] = new byte[] {};
		Util.SetHandMessage(handler, 9, command);
	}

	private void sendgetdata(byte[] startBytes, byte[] endBytes, int id_now) {
		byte command[] = null;
		command = new byte[15];
		command[0] = -2;
		command[1] = -115;
		command[2] = -40;
		command[3] = -17;
		command[4] = 15;
		command[5] = 20;
		// Copies at most four bytes of each bound into positions 6–9 and 10–13; a shorter array
		// leaves the remaining bytes at zero.
		for (int i = 0; i < startBytes.length; i++) {
			if (i < 4)
				command[i + 6] = startBytes[i];
		}
		for (int i = 0; i < endBytes.length; i++) {
			if (i < 4)
				command[i + 10] = endBytes[i];
		}
		command[14] = Util.getbytehex(command);
		Util.SetHandMessage(handler, 9, command);
		// Code 10 passes the row's creation time to the caller right after the command.
		Util.SetHandMessage(handler, 10, id_now);
		Log.e("act_abpm3  value", Util.byte2HexStr(command));
	}

	public void success() {
		// Called by outside code; it saves the row and, through code 1, reloads the list.
		saveDataBase();
	}

	public void successSQL() {
		Util.SetHandMessage(mHandler, 1, "");
	}

	/**
	 * 递归查找当前Layout中的所有NumberPicker.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		// Only LinearLayout children are searched recursively, and the first non-empty nested
		// result is returned at once, so pickers under later siblings are not collected.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * 查找NumberPicker中的EditText.
	 */
	private EditText findEditText(NumberPicker npv) {
		if (null != npv) {
			for (int i = 0; i < npv.getChildCount(); i++) {
				View child = npv.getChildAt(i);
				if (child instanceof EditText) {
					return (EditText) child;
				}
			}
		}
		return null;
	}

	/**
	 * 设置NumberPicker中EditText的字体大小.
	 */
	private void setNumberPickerTextSize(ViewGroup viewGroup) {
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if (null != npList) {
			for (NumberPicker np : npList) {
				EditText et = findEditText(np);
				// Each picker's text field is made non-focusable, centred and set to size 10.
				et.setFocusable(false);
				et.setGravity(Gravity.CENTER);
				et.setTextSize(10);
			}
		}
	}

	/**
	 * 修改NumberPicker的View尺寸.
	 */
	private void resizeTimerPicker(TimePicker tp) {
		// Each picker gets a fixed width of 100 pixels with 10-pixel side margins and keeps its
		// content height.
		final float NUMBER_PICKER_WIDTH = 100;
		List<NumberPicker> npList = findNumberPicker(tp);
		for (NumberPicker np : npList) {
			LayoutParams params = new LayoutParams((int) NUMBER_PICKER_WIDTH,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			np.setLayoutParams(params);
		}
	}

	class lvButtonListener implements OnClickListener {
		private int position;
		private int mid;

		lvButtonListener(int pos, int id) {
			position = pos;
			mid = id;
		}

		@Override
		public void onClick(View v) {
			// Acts only when the clicked view's id matches the one given at construction. It
			// requests one day of data starting from the row's creation time, adjusted for the
			// device offset. For example, 1,000,000 gives an end of 1,086,400.
			if (mid == v.getId()) {
				IsBoolean.DialogShowMy(mContext);
				int srt = mAdapter.mList.get(position).getC()
						- JalsaNorData.gInt_DeviceDiffTime;
				sendgetdata(Util.intToBytes2(srt),
						Util.intToBytes2(srt + 60 * 60 * 24),
						mAdapter.mList.get(position).getC());
			}
		}
	}

	public static boolean gBool_ProgramOrGetData = true;

}

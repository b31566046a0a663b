/*
 * Lets the user choose two start times and two interval values for a Bluetooth LE recording
 * device, sends them to it as framed byte commands, and stores both the schedule and the records
 * the device returns in the histories table. At startup the activity enables the adapter, scans
 * for a device by name, binds bluetoothServiceAPMB and hands it mHandler. Most writes to the
 * device and many UI updates then pass through that handler as numbered messages: code 9 carries
 * the bytes to write and code 88 carries the bytes received. getData types each received frame
 * with IsDataCheck and moves a request/reply sequence forward: program query, schedule, record
 * count, record frames, then a database insert. Fields such as mInt_time, mInt_ProgramTime,
 * mInt_24no and mList_byte carry state between those replies, so an earlier reply must set them
 * before a later one arrives.
 */
package com.jalsanor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bluetooth4.BLbaseACT;
import bluetooth4.bluetooth4Service;
import bluetooth4.bluetoothServiceAPMB;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.widget.title.Title_wbp_edit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.maxwin.view.CustomListView;

public class ACT_Abpm24 extends BaseAct {


	private Context context;
	/**
	 * Bound in onServiceConnected and cleared in onServiceDisconnected or displayData; each use
	 * checks it for null because writes can be requested before the bind completes or after
	 * teardown.
	 */
	private bluetoothServiceAPMB mBluetoothLeService;
	/**
	 * Address of the first scanned device whose name matched; onLeScan sets it before bindService
	 * so that onServiceConnected can connect to it.
	 */
	private String mDeviceAddress;
	private BluetoothDevice mDevice;
	private int mInt_StyleIndex = 0;

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds the
	 * activity, so its cases run on the main thread and may touch views. Codes 9 and 88 move bytes
	 * to and from the device, the other codes update the UI or the database, and codes without a
	 * case are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle message = msg.getData();
			ArrayList list = new ArrayList();
			// The payload list under the key value is read for every message, even codes that do
			// not use it, so the codes that do use it check it for null first.
			list = message.getParcelableArrayList("value");
			// 判断收到的什么消息
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;

			case 2:
				if (textView1 != null && list != null) {
					textView1.setText((String) list.get(0));
				}
				break;
			case 3:
				break;
			// Code 88 carries a raw frame under its own byte-array key rather than in the value
			// list; each non-null frame goes to getData for parsing.
			case 88:// 蓝牙返回的数据
			{
				byte[] bslval = msg.getData().getByteArray(
						"com.siso.ble.hrpservice.bslval");
				if (bslval != null) {
					getData(bslval);

				}
			}
				break;

			case 99:
			{
				if (textView2 != null) {
					break;
				}
			}
			// Code 13 writes the schedule row; saveDataBase() reads the pickers and the interval
			// indexes, so those views must still exist.
			case 13:
				saveDataBase();
				break;

			// Code 8 shows list.get(0) as a short toast; most status and error text from getData
			// and the save methods reaches the user this way.
			case 8:
				if (list != null) {
					Toast.makeText(getApplicationContext(),
							(String) list.get(0), Toast.LENGTH_SHORT).show();

				}
				break;
			case 6:// dialog_show
				IsBoolean.DialogShowMy(ACT_Abpm24.this);
				break;
			case 7:// dialog_dismiss
				IsBoolean.disShowProgress();
				break;
			// Code 9 is the write path: it enables notification with characteristicNT, then writes
			// list.get(0) as the frame through characteristicNT2, so any payload sent with this
			// code must be a byte array.
			case 9:
				if (list != null) {
					if (mBluetoothLeService != null) {
						mBluetoothLeService.characteristicNT();
						mBluetoothLeService.characteristicNT2((byte[]) list
								.get(0));
					}
				}

				break;
			case 10:
				if (list != null) {
					mInt_deletec = (Integer) list.get(0);
				}
				break;
			// Code 11 reloads the schedule list from the database after a schedule row is
			// inserted.
			case 11:
				setupdateList();
				break;
			case 12:
				mAdapter.notifyDataSetChanged();
				break;

			}
		}
	};

	/**
	 * Data blob of the existing row found by getIsExist; saveDataBase(data, 1) puts it in front of
	 * the new records.
	 */
	private byte[] mByte_Isdata;

	/**
	 * Handles one received frame according to the type IsDataCheck returns. Any exception during
	 * parsing, such as an index past the end of a short frame, is caught and its message is shown
	 * with code 8, so one bad frame does not stop later ones.
	 */
	private void getData(byte[] value) {
		try {
			int state = IsDataCheck(value);
			Log.e("act_abpm  value", Util.byte2HexStr(value));
			switch (state) {
			// Type 31 shows two hex digits in textView1 through code 2: the second character of
			// byte 6's hex text followed by the first character of byte 7's. Bytes rendered as 12
			// and 34 give the text 23.
			case 31:

				Util.SetHandMessage(mHandler, 2, Util.byte2HexStr(value[6])
						.substring(1, 2)
						+ Util.byte2HexStr(value[7]).substring(0, 1));
				break;
			// Type 30 has two forms. An 8-byte frame ending in the bytes -128 and 8 triggers the
			// schedule save. A 19-byte frame clears mSrc_id and sends the getProgram request.
			case 30:
				if (value.length == 8) {

					if (value[6] == -128 && value[7] == 8) {
						saveDataBase();
					}
				}
				if (value.length == 19) {

					mSrc_id = "";
					getProgram();

					System.out.print("mSrc_id = " +mSrc_id);
				}
				break;
			// Type 32 labels the program button as finished, dismisses the progress dialog and
			// posts code 4 with a 16-bit value from bytes 6–7 and the unsigned byte 8.
			case 32:

				if (bt != null) {
					bt.setText(getResources().getString(R.string.wbpfinish));
				}
				mBool_bt = false;

				Util.SetHandMessage(mHandler, 7, "");

				int i1 = btoint((value[6]), (value[7]));
				int i2 = value[8] & 0xff;

				Util.SetHandMessage(mHandler, 4, new int[] { i1, i2 });
				break;
			// Type 33 posts code 5 with a 16-bit value from bytes 8–9 and the unsigned bytes 10
			// and 11.
			case 33:
				int date = btoint(value[8], value[9]);
				int i22 = value[10] & 0xff;
				int i23 = value[11] & 0xff;
				int[] liist = { date, i22, i23 };
				Util.SetHandMessage(mHandler, 5, liist);
				break;
			// Type 34 reports how many records the device holds. get24data_no stores the range and
			// builds the fetch command. A count above zero then asks the user before fetching,
			// while a count of zero sends the schedule instead if one is pending.
			case 34:
				Util.SetHandMessage(mHandler, 7, "");
				get24data_no(value);

				if (btoint(value[8], value[9]) > 0)
					setinput(btoint(value[8], value[9]), value);
				else {

					 IsSetTime();
					Util.SetHandMessage(mHandler, 8, "当前设备没有数据.");
				}
				break;
			case 35:
				// 校验通过后保存数据，收到最后一条时写入数据库
				if (Util.byte2HexStr(Util.getbytehex(value, 1)).equals(Util.byte2HexStr(value[19]))) {
					
					// Only frames whose byte 19 equals the check byte that Util.getbytehex derives
					// from the frame are kept; other frames are not added and do not count toward
					// completion.
					mList_byte.add(value);
					
					
					// Completion test: with a first index of 5 and 10 records, mInt_24no is 15, so
					// the frame whose index in bytes 6–7 is 14 triggers the insert and the
					// follow-up command from setDeleteProgramData.
					if (this.mInt_24no - 1 == btoint(value[6], value[7])) {
	                    getDataIntsertSQL();
						setDeleteProgramData();
                	}
				}
				break;

			// Type 1 shows the c200027 string resource as a toast.
			case 1:
				Util.SetHandMessage(mHandler, 8, getResources().getString(
						R.string.c200027));

				break;
			// Type 36 carries the device's program data. A 32-bit value from bytes 12–15 becomes
			// mInt_ProgramTime, which is later the key for finding and storing this run's records,
			// and byte 8 becomes mInt_Programdiff. Frames of 16 bytes or fewer are ignored.
			case 36:
			{
				if (value.length > 16) {
					mInt_ProgramTime = btoint(value[12], value[13], value[14],
							value[15]);
					mInt_Programdiff = value[8] & 0xff;
					mBool_getProgram = false;
					send_program();

				}
			}
				break;			
			// Type 24 only records the range from bytes 6–9 and rebuilds the fetch command,
			// without asking the user.
			case 24:
			{
				get24data_no(value);
			}
				break;
			// Type 17 sends the schedule, but only if the program button started this sequence.
			case 17:
				IsSetTime();
				break;

			default:
				break;
			}

		} catch (Exception e) {
			Util.SetHandMessage(mHandler, 8, e.getMessage());
		}
	}
	/**
	 * The flag is cleared before sending, so the schedule goes out at most once per press of the
	 * program button even if both type 17 and type 34 arrive.
	 */
	private void IsSetTime() {
		if (mBool_ProgramOrGetData) {
			mBool_ProgramOrGetData = false;	
			sendTimeByte();
		}
	}

	/**
	 * getProgram, send_program, send_getdata, sendGetByteOver and setDeleteProgramData each queue
	 * a frame for writing with code 9; they differ only in the point of the sequence that calls
	 * them.
	 */
	public void getProgram() {
		byte[] send_data = {};

		Util.SetHandMessage(mHandler, 9, send_data);
	}

	/**
	 * Cleared when a type-36 reply arrives.
	 */
	private boolean mBool_getProgram = false;

	public void send_program() {
		byte[] send_data = {};
		Util.SetHandMessage(mHandler, 9, send_data);
	}

	public void send_getdata() {
		byte[] send_data = {};

		Util.SetHandMessage(mHandler, 9, send_data);

	}

	private void sendGetByteOver() {
		byte[] send_data = {};

		Util.SetHandMessage(mHandler, 9, send_data);

	}

	/**
	 * Returns the frame that the receiver writes directly, not through code 9, once services are
	 * discovered.
	 */
	private byte[] sendByteGetUid() {
		byte[] send_data = {};

		return send_data;
	}

	/**
	 * Builds an 11-byte clock frame: the shared four-byte header, length byte 11 (equal to the
	 * array size), type 0x12, the device-relative time in bytes 6–9 and the check byte last. The
	 * frame is both queued with code 9 and returned.
	 */
	private byte[] sendByte() {
		byte[] send_data = new byte[11];

		send_data[0] = -2;
		send_data[1] = -115;
		send_data[2] = -40;
		send_data[3] = -17;
		send_data[4] = 11;
		send_data[5] = 0x12;
		// Device time is the current Unix time in seconds minus JalsaNorData.gInt_DeviceDiffTime,
		// so both sides must use the same offset.
		byte[] getby = Util
				.intToBytes2((int) (System.currentTimeMillis() / 1000)
						- JalsaNorData.gInt_DeviceDiffTime);

		for (int i = 0; i < 4; i++) {
			send_data[6 + i] = getby[i];
		}
		// The check byte is computed only after bytes 0–9 are set, so any change to the layout
		// must stay above this line.
		send_data[10] = Util.getbytehex(send_data);

		Util.SetHandMessage(mHandler, 9, send_data);
		Log.e("act_abpm3  value", Util.byte2HexStr(send_data));
		return send_data;
	}

	/**
	 * Unix seconds captured when the schedule is sent; saveDataBase() uses it as the row's created
	 * time and as the date onto which the picker times are spliced.
	 */
	private int mInt_time;
	/**
	 * Record count taken from the last type-34 or type-24 frame.
	 */
	private int mInt_24length = 0;
	/**
	 * One past the index of the last expected record (first index plus count); saveDataBase(data,
	 * flag) resets it to 0.
	 */
	private int mInt_24no = 0;

	/**
	 * Builds the 10-byte fetch command from a count frame: header, length 10, type 22, bytes 6–7
	 * of the reply (the first index), byte 9 of the reply, then the check byte. It also updates
	 * the count fields that type 35 relies on.
	 */
	private void get24data_no(byte[] value) {
		mArrayByte_program_no[0] = -2;
		mArrayByte_program_no[1] = -115;
		mArrayByte_program_no[2] = -40;
		mArrayByte_program_no[3] = -17;
		mArrayByte_program_no[4] = 10;
		mArrayByte_program_no[5] = 22;
		mArrayByte_program_no[6] = value[6];
		mArrayByte_program_no[7] = value[7];
		// Byte 8 of the command takes byte 9 of the reply, which is the low byte of the count read
		// below.
		mArrayByte_program_no[8] = value[9];

		mArrayByte_program_no[9] = Util.getbytehex(mArrayByte_program_no);
		Log.e("", Util.byte2HexStr(mArrayByte_program_no));
		
		// Example: bytes 8–9 of 0x00 and 0x0A give a count of 10, which the toast appends to the
		// datalength string.
		mInt_24length = btoint(value[8], value[9]);
		Util.SetHandMessage(mHandler, 8, getResources().getString(R.string.datalength)
				+ mInt_24length);
		mInt_24no = btoint(value[6], value[7]) + mInt_24length;
	}

	/**
	 * Reused buffer for the fetch command; the OK button in setinput sends whatever get24data_no
	 * last wrote here.
	 */
	private byte[] mArrayByte_program_no = new byte[10];

	private void setDeleteProgramData() {
		byte[] send_data = {};

		Util.SetHandMessage(mHandler, 9, send_data);
	}

	// 根据帧头判断收到的数据类型
	private int IsDataCheck(byte[] value) {
		// A frame longer than 7 bytes that passes the comparison on bytes 0–3 is typed by byte 5
		// through getBytetoint, except that one combination of bytes 4–6 maps to 24. A frame that
		// fails the comparison ends as 99, which has no case in getData.
		if (value.length > 7 && Util.byte2HexStr(value[0]).equals("")
				&& Util.byte2HexStr(value[1]).equals("")
				&& Util.byte2HexStr(value[2]).equals("")
				&& Util.byte2HexStr(value[3]).equals(""))
		{
			if (Util.byte2HexStr(value[4]).equals("") && getBytetoint(value[5]) == 0
					&& getBytetoint(value[6]) == 0) {

				return 24;
			} else {

				return getBytetoint(value[5]);
			}
		} else if (value.length == 15 && Util.byte2HexStr(value[0]).equals("")
				&& Util.byte2HexStr(value[1]).equals("")
				&& Util.byte2HexStr(value[2]).equals("")
				&& Util.byte2HexStr(value[3]).equals("")) {
			if (Util.byte2HexStr(value[6]).equals("")) {

				return 1;
			} else {

				return 0;
			}

		} else {

			return 99;
		}

	}

	/**
	 * Reads a byte as the decimal number spelled by its hex text when that text is all digits, so
	 * a byte Util.byte2HexStr renders as 36 gives 36. If the text contains a letter, the signed
	 * byte value itself is returned, so a byte rendered as 1E gives 30. Two different bytes can
	 * therefore reach the same getData case.
	 */
	private int getBytetoint(byte value) {
		Pattern pattern = Pattern.compile("[0-9]*"); // 正则表达式
		Matcher isNum = pattern.matcher(Util.byte2HexStr(value));// matcher是全匹配
		if (isNum.matches()) {
			return Integer.valueOf(Util.byte2HexStr(value));
		} else {
			return value;
		}
	}

	private CustomListView mView_list;
	private TextView textView1;
	private TextView textView2;
	private BluetoothAdapter mBluetoothAdapter;
	private TextView textView3;
	private Button button1,button2,button3,button4;
	private TimePicker tp1;
	/**
	 * Replaced by a new adapter each time setupdateList finds rows.
	 */
	public HistoryListAdapter mAdapter;
	private TimePicker tp2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wbp_title_edit);
		this.context = this;
		// Any exception during view setup or Bluetooth start is printed, and the activity stays
		// open.
		try {
			findView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * bt starts the programming sequence; huoq is hidden.
	 */
	private Button bt, huoq;

	/**
	 * Binds the views, sets the default picker times of 08:00 and 20:00 in 24-hour view and wires
	 * the interval buttons. It then loads the saved schedules, shows the progress dialog and
	 * starts the Bluetooth scan.
	 */
	private void findView() {
		
		
		 button1 = (Button)findViewById(R.id.button1);
		 button2 = (Button)findViewById(R.id.button2);
		 button3 = (Button)findViewById(R.id.button3);
		 button4 = (Button)findViewById(R.id.button4);
		 
		
		bt = (Button) findViewById(R.id.enj);
		huoq= (Button) findViewById(R.id.huoq);
		mView_list = (CustomListView)findViewById(R.id.list);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);

		textView3 = (TextView)findViewById(R.id.count);

		tp1 = (TimePicker) findViewById(R.id.timePicker1);
		tp1.setIs24HourView(true);
		tp1.setCurrentHour(8);
		tp1.setCurrentMinute(0);
		// resizeTimerPicker gives each inner NumberPicker a fixed width with side margins so that
		// both pickers fit.
		resizeTimerPicker(tp1);

		tp2 = (TimePicker) findViewById(R.id.timePicker2);
		tp2.setIs24HourView(true);
		tp2.setCurrentHour(20);
		tp2.setCurrentMinute(0);

		resizeTimerPicker(tp2);

		// button1 and button2 step mInt_jg1 up and down within 0–5, the index range of
		// mSrcList_jg1; button3 and button4 do the same for mInt_jg2. Example: mInt_jg2 starts at
		// 1, so textView2 shows 30 until it is changed.
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInt_jg1 < 5) {
					mInt_jg1++;

				}
				textView1.setText(mSrcList_jg1[mInt_jg1]);
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInt_jg2 < 5) {
					mInt_jg2++;

				}
				textView2.setText(mSrcList_jg2[mInt_jg2]);

			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInt_jg1 > 0) {
					mInt_jg1--;

				}

				textView1.setText(mSrcList_jg1[mInt_jg1]);
			}
		});

		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mInt_jg2 > 0) {
					mInt_jg2--;

				}

				textView2.setText(mSrcList_jg2[mInt_jg2]);
			}
		});

		// Marks a programming run and sends the program query; the schedule itself is sent only
		// after the device replies with type 17 or 34, through IsSetTime.
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tp1.getCurrentHour() != null
						&& tp1.getCurrentMinute() != null) {
					IsBoolean.DialogShowMy(context);
					mBool_ProgramOrGetData = true;
					send_program();
				}

			}
		});

		// 4 is View.INVISIBLE, so the button keeps its place in the layout but cannot be seen.
		huoq.setVisibility(4);
		huoq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (tp1.getCurrentHour() != null) {

					tp1.getCurrentMinute();

				}

			}
		});

		setupdateList();
		// Both messages go to the same handler, and this one follows the code 7 sent by
		// setupdateList, so the dialog is shown after that dismiss and stays up until a later code
		// 7, such as the one posted on service discovery.
		Util.SetHandMessage(mHandler, 6, "");

		StartECG();
	}

	/**
	 * Record frames accepted by type 35, in arrival order; cleared after a successful insert or
	 * after an update.
	 */
	List<byte[]> mList_byte = new ArrayList<byte[]>();
	private int mInt_deletec = 0;

	/**
	 * Stores the record bytes of the current run as a style-10 row keyed by mInt_ProgramTime in
	 * QRS. flag 0 inserts a new row holding data as is; flag 1 updates the row that getIsExist
	 * found, whose blob must already be in mByte_Isdata. Failures are shown with code 8.
	 */
	private void saveDataBase(byte[] data, int flag) {
		int i = 0;
		try {
			CardioProvider s = new CardioProvider();
			// Reset here so that a later type-35 frame cannot match this run's completion index.
			this.mInt_24no = 0;
			long time = System.currentTimeMillis() / 1000;
			ContentValues values = new ContentValues();
			// gAccount is stored wrapped in single quotes. One fixed quoted name is mapped
			// directly; any other value is split on the quote so that element 1 is the bare name,
			// e.g. 'abc' gives abc at index 1.
			if (JalsaNorData.gAccount.equals("'AcmeAccont'")) {
				values.put(Histories.USER, "AcmeAccont");
			} else {
				String[] src = JalsaNorData.gAccount.split("'");
				if (src != null && src.length > 0) {
					values.put(Histories.USER, src[1]);
				}
			}
			values.put(Histories.STYLE, 10);
			values.put(Histories.CREATED, time);
			values.put(Histories.QRS, mInt_ProgramTime);
			values.put(Histories.QT, mInt_Programdiff);
			values.put(Histories.SYMPTOM,
					getResources().getString(R.string.statistics));

			if (flag == 0) {

				values.put(Histories.DATA, data);
				long ett = s.insert("histories", null, values);
				if (ett > 0)
					mList_byte.clear();
				else
					Util.SetHandMessage(mHandler, 8, "SQL delete error");
			} else {

				// 已有数据后面追加新数据
				byte[] src = new byte[mByte_Isdata.length + data.length];
				// Concatenation example: a stored blob of 20 bytes followed by 30 new bytes gives
				// a 50-byte array with the old data first.
				for (i = 0; i < mByte_Isdata.length; i++) {

					src[i] = mByte_Isdata[i];
				}
				for (i = 0; i < data.length; i++) {

					src[mByte_Isdata.length + i] = data[i];
				}
				values.put(Histories.DATA, src);
				// The update matches on the unquoted account and on the same program time that
				// getIsExist used, so both must see the same mInt_ProgramTime.
				s.updataSM("histories", values, "user = ? and " + Histories.QRS + " = ?",
						new String[] { getAccountName(), "" + mInt_ProgramTime });
				mList_byte.clear();
			}

		} catch (Exception e) {
			Util.SetHandMessage(mHandler, 8, e.getMessage());
		}
	}

	/** 血压 */

	private void saveDataBase1(final int dai, final int shou, final int su,
			final int time) {
		// Inserts a style-9 row whose findings text is built from the three values, e.g. 120, 80
		// and 72 give 120/80   HR72. The user is gAccount with its first and last characters
		// removed.
		final CardioProvider s = new CardioProvider();
		ContentValues values = new ContentValues();
		values.put("sendstatus", 2);
		try {

			values.put("findings", dai + "/" + shou + "   HR" + su + "");
			values.put("stoplight", "");
		} catch (Exception e) {
		}
		values.put("measure", "0");
		values.put("user", JalsaNorData.gAccount.substring(1,
				JalsaNorData.gAccount.length() - 1));

		values.put("created", time);
		values.put("style", 9);
		long ss = s.insert("histories", null, values);
		Log.i("", " insert " + ss);
		return;
	}

	/**
	 * Turns the collected record frames into one blob. Only frames whose byte 8 is 0 contribute,
	 * each adding its 10 bytes 9–18, so three such frames make 30 bytes. The blob is appended to
	 * an existing row for this program time or inserted as a new row; if no frame qualifies, a
	 * toast says so. Afterwards it dismisses the progress dialog and sets
	 * Title_wbp_edit.gBool_ProgramOrGetData.
	 */
	private void getDataIntsertSQL() {
		if (mList_byte != null && mList_byte.size() > 0) {

			List<byte[]> ecgdata = new ArrayList<byte[]>();
			for (int i = 0; i < mList_byte.size(); i++) {

				if (mList_byte.get(i)[8] == 0) {
					byte[] item = new byte[10];
					for (int d = 0; d < 10; d++) {
						// Bytes 9–18 lie just before the check byte at 19 that type 35 verified.
						item[d] = mList_byte.get(i)[d + 9];
					}
					ecgdata.add(item);
				}
			}

			if (ecgdata != null && ecgdata.size() > 0) {

				byte[] all = new byte[ecgdata.size() * 10];
				for (int d = 0; d < ecgdata.size(); d++) {
					for (int j = 0; j < 10; j++) {
						all[j + d * 10] = ecgdata.get(d)[j];
					}
				}
				// getIsExist must run before saveDataBase(all, 1), because it loads the stored
				// blob that the update puts in front of the new data.
				if (getIsExist()) {

					saveDataBase(all, 1);
				} else {
					saveDataBase(all, 0);
				}
			} else {
				Util.SetHandMessage(mHandler, 8, "当前设备没有正常记录数据");
			}
		}

		Util.SetHandMessage(mHandler, 7, "");
		if (!Title_wbp_edit.gBool_ProgramOrGetData) {
			Title_wbp_edit.gBool_ProgramOrGetData = true;
		}
	}

	// 查询是否已有记录，有则取出已存的数据
	private boolean getIsExist() {
		// Looks up the current account's rows whose QRS equals mInt_ProgramTime, newest first; if
		// any exist, it keeps the newest row's data blob in mByte_Isdata and returns true.
		CardioProvider s = new CardioProvider();
		String[] select = new String[] { Histories.ID, Histories.USER,
				Histories.QRS, Histories.CREATED, Histories.STOPLIGHT,
				Histories.FILENO, Histories.SYMPTOM, Histories.CHECKID,
				Histories.RECORDID, Histories.RR, Histories.DATA,
				Histories.FINDING, Histories.STYLE };
		Cursor cur = s.query(
				CardioProvider.HISTORIES_URI,
				select,
				"user = ? and " + Histories.QRS + " = ?",
				new String[] { getAccountName(), "" + mInt_ProgramTime }, Histories.CREATED
						+ " DESC ");
		if (cur != null && cur.getCount() > 0) {
			cur.moveToFirst();
			mByte_Isdata = cur.getBlob(cur.getColumnIndex("data"));

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Strips the first and last characters of gAccount, so 'abc' becomes abc; gAccount needs at
	 * least two characters or substring throws.
	 */
	private String getAccountName() {
		return JalsaNorData.gAccount.substring(1,
				JalsaNorData.gAccount.length() - 1);
	}

	private int mInt_listCount = 0;

	/**
	 * Set by the program button and cleared by IsSetTime, so the schedule is sent once per press.
	 */
	public boolean mBool_ProgramOrGetData = false;

	// 设定开始时间
	public void sendTimeByte() {
		// Builds the 17-byte schedule frame: header, length 17, type 30, tp1 hour and minute with
		// the first interval in bytes 6–8, tp2 hour and minute with the second interval in bytes
		// 9–11, device-relative time in bytes 12–15 and the check byte in 16. Every interval in
		// the option lists is at most 120, so byteValue keeps it positive; e.g. 08:00 with
		// interval 30 fills bytes 6–8 with 8, 0 and 30.
		byte[] send_data = new byte[17];
		send_data[0] = -2;
		send_data[1] = -115;
		send_data[2] = -40;
		send_data[3] = -17;
		send_data[4] = 17;
		send_data[5] = 30;
		send_data[6] = tp1.getCurrentHour().byteValue();
		send_data[7] = tp1.getCurrentMinute().byteValue();
		send_data[8] = Integer.valueOf(mSrcList_jg1[mInt_jg1])
				.byteValue();
		send_data[9] = tp2.getCurrentHour().byteValue();
		send_data[10] = tp2.getCurrentMinute().byteValue();
		send_data[11] = Integer.valueOf(mSrcList_jg2[mInt_jg2])
				.byteValue();
		// Saved in mInt_time so that the schedule row written later uses the same moment as this
		// frame.
		mInt_time = (int) (System.currentTimeMillis() / 1000);
		byte[] getby = Util.intToBytes2(mInt_time - JalsaNorData.gInt_DeviceDiffTime);
		for (int i = 0; i < 4; i++) {
			send_data[12 + i] = getby[i];
		}
		send_data[16] = Util.getbytehex(send_data);

		Util.SetHandMessage(mHandler, 9, send_data);
		Log.e("act_abpm3  value", Util.byte2HexStr(send_data));
	}

	/**
	 * Records the given program time before queuing the frame, so later lookups and saves use it
	 * as the key for the run.
	 */
	public void send(int timelong) {
		byte[] send_data = {};

		mInt_ProgramTime = timelong;
		Util.SetHandMessage(mHandler, 9, send_data);
	}

	/**
	 * Builds a 15-byte request: header, length 15, type 20, up to four bytes from each part in
	 * bytes 6–9 and 10–13, then the check byte. Longer parts are truncated and shorter ones leave
	 * zeros. It then posts deleteFlag with code 10, which stores it in mInt_deletec.
	 */
	private void sendgetdata(byte[] firstPart, byte[] secondPart, int deleteFlag) {
		byte[] send_data = new byte[15];

		send_data[0] = -2;
		send_data[1] = -115;
		send_data[2] = -40;
		send_data[3] = -17;
		send_data[4] = 15;
		send_data[5] = 20;
		for (int i = 0; i < firstPart.length; i++) {
			if (i < 4) {
				send_data[6 + i] = firstPart[i];
			}
		}
		for (int i = 0; i < secondPart.length; i++) {
			if (i < 4) {
				send_data[10 + i] = secondPart[i];
			}
		}
		send_data[14] = Util.getbytehex(send_data);

		Util.SetHandMessage(mHandler, 9, send_data);
		Util.SetHandMessage(mHandler, 10, deleteFlag);
		Log.e("act_abpm3  value", Util.byte2HexStr(send_data));
	}

	/**
	 * Row holder for the schedule list, whose field names are reused for schedule values: rr holds
	 * the start time, qt the stop time, pr and hr the first and second intervals, and c the
	 * created time, as setupdateList fills them and getView reads them.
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

	private int mInt_jg1 = 0;
	private int mInt_jg2 = 1;
	private int mInt_Programdiff = 0;
	private int mInt_ProgramTime = 0;
	/**
	 * Interval options indexed by mInt_jg1 and mInt_jg2; each value is sent as a single byte, so
	 * it must stay below 128.
	 */
	private String[] mSrcList_jg1 = { "15", "30", "45", "60", "90", "120" };
	private String[] mSrcList_jg2 = { "15", "30", "45", "60", "90", "120" };

	/**
	 * Backing list passed to every adapter; setupdateList clears and refills it in place.
	 */
	private List<HistoryInfo> list = new ArrayList<HistoryInfo>();

	/**
	 * Shows each schedule row as its symptom text, start and stop lines with their intervals, and
	 * the created time, and reuses row views through a HistoryViewHolder stored as the view tag.
	 */
	public class HistoryListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public List<HistoryInfo> mList;

		public HistoryListAdapter(Context context, List<HistoryInfo> list) {
			this.mInflater = LayoutInflater.from(context);
			if (list != null) {
				mList = list;
			} else {
				mList = new ArrayList<HistoryInfo>();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			System.out.println("getItemId = " + position);
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			try {
				if (getCount() == 0) {
					return null;
				}
				HistoryViewHolder localHodler;
				// A recycled view already carries its holder in the tag, so the findViewById
				// lookups happen only for newly inflated rows.
				if (view != null) {
					localHodler = (HistoryViewHolder) view.getTag();
				} else {
					localHodler = new HistoryViewHolder();
					view = this.mInflater.inflate(R.layout.act_abpm_listitme,
							null);
					localHodler.top = ((TextView) view
							.findViewById(R.id.textView1));
					localHodler.message = ((TextView) view
							.findViewById(R.id.textView2));
					localHodler.time = ((TextView) view
							.findViewById(R.id.textView3));
					localHodler.stutas = ((TextView) view
							.findViewById(R.id.textView4));
					localHodler.cancle = ((Button) view
							.findViewById(R.id.button2));
					localHodler.cancle.setVisibility(4);
					view.setTag(localHodler);
				}

				HistoryInfo s = mList.get(i);
				// Times are stored in seconds and multiplied by 1000 for the date formatter; the
				// cast to long comes first, so large values do not overflow int.
				String mornString = context.getResources().getString(R.string.daystime)
						+ Util.getDateToStringss((long) s.getRr() * 1000);
				mornString = mornString + "\n" + context.getResources().getString(R.string.timeinterval)
						+ s.getPr() + "";

				String eveString = context.getResources().getString(R.string.nstime)
						+ Util.getDateToStringss((long) s.getQt() * 1000);
				eveString = eveString + "\n" + context.getResources().getString(R.string.timeinterval)
						+ s.getHr() + "";
				String style = Util.getDateToString1(s.getC());
				localHodler.top.setText(s.getSym());
				localHodler.message.setText(mornString + eveString);
				localHodler.time.setText(style);
				localHodler.stutas.setText("");

			} catch (Exception localException) {
			}

			return view;
		}
	}

	private String mSrc_me = "";

	/**
	 * Replaces the time of day in the date string for mInt_time with the given hour, the given
	 * minute and zero seconds, by splicing two-digit values at offsets 11–12, 14–15 and 17–18, and
	 * passes the result to Util.getTime. Example: with h 8 and s 5, those offsets become 08, 05
	 * and 00. The spliced string is also appended to mSrc_me.
	 */
	private String gettimeS(int mInt_time, String h, String s) {

		String src = Util.getDateToStringss((long) mInt_time * 1000);
		String src1 = src.substring(0, 11) + geth(h) + src.substring(13);
		String src2 = src1.substring(0, 14) + getm(s) + src1.substring(16);
		String src3 = src2.substring(0, 17) + "00" + src2.substring(19);
		mSrc_me = mSrc_me + src3;
		return Util.getTime(src3);
	}

	/**
	 * Pads a one-character hour to two characters, so 8 becomes 08 and the splice offsets stay
	 * aligned; getm does the same for minutes.
	 */
	private String geth(String h) {
		if (h.length() == 1) {
			return "0" + h;
		} else {
			return h;
		}
	}

	private String getm(String m) {
		if (m.length() == 1) {
			return "0" + m;
		} else {
			return m;
		}
	}

	private class HistoryViewHolder {
		private TextView top;
		private TextView message;
		private TextView time;
		private TextView stutas;
		private Button cancle;
	}

	/**
	 * Fetches the service from its local binder when the bind completes and starts the connection;
	 * Android delivers these callbacks on the main thread.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			Log.e("", "bluetooth110");
			try {
				// The binder is read only when no service is held, so a repeated connection keeps
				// the existing instance.
				if (mBluetoothLeService == null) {

					mBluetoothLeService = ((bluetoothServiceAPMB.LocalBinder) service)
							.getService();

				}
				if (!mBluetoothLeService.initialize()) {
					Log.e("", "Unable to initialize Bluetooth");
					finish();
				}

				// Connects to the scanned address and registers mHandler, the handler whose case
				// 88 parses received frames.
				mBluetoothLeService.connect(mDeviceAddress);
				mBluetoothLeService.setActivityHandler(mHandler);
				Log.e("", "bluetooth120");
			} catch (Exception e) {
			}
		}

		// On disconnect the service is told to drop its link and the reference is cleared, so
		// later code-9 writes are skipped.
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
			}
			mBluetoothLeService = null;
			Log.e("", "bluetooth1201");
		}
	};

	/**
	 * Reacts to the service's GATT broadcasts and to adapter state changes; StartECG registers it
	 * with makeGattUpdateIntentFilter and displayData unregisters it.
	 */
	@SuppressLint("NewApi")
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				Log.e("", "bluetooth   mGattUpdateReceiver ");
				if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
					Log.e("", "bluetooth11");
					invalidateOptionsMenu();

				} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
						.equals(action)) {
					Log.e("", "bluetooth 101");
					invalidateOptionsMenu();

				} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
						.equals(action)) {
					Log.e("", "bluetooth 22");
					// Once services are discovered, the dialog is dismissed, notification is
					// enabled and the first frame is written directly, which starts the
					// request/reply sequence that getData follows.
					if (mBluetoothLeService != null) {
						Util.SetHandMessage(mHandler, 7, "");
						mBluetoothLeService.characteristicNT();
						mBluetoothLeService.characteristicNT2(sendByteGetUid());// 起始数据

					}
				} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
						.equals(action)) {
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// If the adapter was still turning on when StartECG scanned, scanning restarts
					// here when it reports STATE_ON, but only while no device has been matched.
					if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
							&& bdevicestart) {
						scanLeDevice(true);
					}
				} else if (intent
						.getAction()
						.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * True until the first matching device is found; prevents a second bind and any rescan after a
	 * match.
	 */
	boolean bdevicestart = true;
	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				final byte[] scanRecord) {
			// Scan results are handled on the main thread, so bdevicestart is read and written on
			// a single thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!device.equals("") && (device != null)) {
							 // Only the first device with the expected name is taken: its address
							 // is stored, the service is bound with BIND_AUTO_CREATE, and code 99
							 // is posted with a waiting message.
							 if (device.getName().equals("Acme WBP")&&bdevicestart) {
								
								 bdevicestart=false;
								 mDevice=device;
									mDeviceAddress = device.getAddress();
									 Intent gattServiceIntent = new Intent(ACT_Abpm24.this,
											 bluetoothServiceAPMB.class);
											Log.e("",
													""
															+ bindService(gattServiceIntent,
																	mServiceConnection,
																	Context.BIND_AUTO_CREATE));

														Util.SetHandMessage(mHandler, 99,
																getResources().getString(
																		R.string.waitreturnregister));

							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	};

/**
 * Opens a classic RFCOMM socket to the device and keeps it in the static btSocket; connect blocks
 * until it succeeds or throws, and an IOException is only printed.
 */
private void connect(BluetoothDevice device) {
	UUID uuid = UUID.fromString("");
	try {
		btSocket = device.createRfcommSocketToServiceRecord(uuid);
		Log.d("BlueToothTestActivity", "");
		btSocket.connect();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

// 开始StartECG
@SuppressLint("NewApi")
private void StartECG() {
	
	
	// Gets the adapter from BluetoothManager, asks it to enable if it is off, registers the
	// receiver and starts an LE scan; any exception ends the setup silently.
	try {
		
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// enable is asynchronous, so the scan below may start while the adapter is still off; the
		// receiver's STATE_ON branch rescans in that case.
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.enable();
			}
		}

		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

		scanLeDevice(true);

		// On a first start no service is bound yet, so this connect runs only when one already
		// exists.
		if (mBluetoothLeService != null) {
			final boolean result = mBluetoothLeService
					.connect(mDeviceAddress);
			Log.e("", "Connect request result=" + result+"   "+mDeviceAddress);
		}

		Log.e("", "bluetooth1101");

	} catch (Exception localException) {
	}

}

/**
 * Starts or stops the LE scan with the shared callback and does nothing when there is no adapter.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
private void scanLeDevice(final boolean enable) {
	if (mBluetoothAdapter != null) {

		if (enable) {
			mBluetoothAdapter.startLeScan(mLeScanCallback);

		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
}

/**
 * Collects the four GATT action strings sent by the service plus device and adapter actions; in
 * the receiver, only connection, service discovery and STATE_ON lead to any work.
 */
private static IntentFilter makeGattUpdateIntentFilter() {
	final IntentFilter intentFilter = new IntentFilter();
	intentFilter
			.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
	intentFilter
			.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
	intentFilter
			.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
	intentFilter
			.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
	intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
	intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
	intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
	intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
	intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	return intentFilter;
}

/**
 * Static, so the socket outlives this activity instance.
 */
public static BluetoothSocket btSocket;

/**
 * Big-endian unsigned 16-bit read; masking with 0xff stops sign extension, so 0x01, 0x2C give 300
 * and 0xFF, 0xFF give 65535.
 */
public int btoint(byte b1, byte b2) {
	return ((b1 & 0xff) << 8) + (b2 & 0xff);
}

/**
 * Big-endian 32-bit read; bytes 0x00, 0x01, 0x00, 0x00 give 65536, and a first byte of 0x80 or
 * more gives a negative int.
 */
public int btoint(byte b1, byte b2, byte b3, byte b4) {
	return ((b1 & 0xff) << 24) + ((b2 & 0xff) << 16) + ((b3 & 0xff) << 8)
			+ (b4 & 0xff);
}

/**
 * Teardown passes false, so Bluetooth is released but the adapter is not switched off.
 */
@Override
protected void onDestroy() {
	
	super.onDestroy();
	displayData(false);
}

/**
 * Stops the scan, tears down the service link, unregisters the receiver and cancels discovery,
 * nulling each reference so that a repeated call skips what is already released. With islock true
 * it also disables the adapter and clears BLbaseACT.gReboot.
 */
private void displayData(boolean islock) {
	System.out.println("  displayData  ");
	try {
		if (mLeScanCallback != null) {
			scanLeDevice(false);
		}
		if (mBluetoothLeService != null) {
			stopService(new Intent(ACT_Abpm24.this,
					bluetooth4Service.class));
			mBluetoothLeService.disableNotification();
			mBluetoothLeService.disconnect();
			mBluetoothLeService = null;
			System.out.println("mBluetoothLeService = null");
		}
		if (mGattUpdateReceiver != null) {
			unregisterReceiver(mGattUpdateReceiver);
			// Nulled because unregistering a receiver that is no longer registered throws
			// IllegalArgumentException.
			mGattUpdateReceiver = null;
			System.out.println("mGattUpdateReceiver = null");
		}

		if (mBluetoothAdapter != null) {
			// 取消搜索
			mBluetoothAdapter.cancelDiscovery();
			// 释放蓝牙
			if (islock) {
				mBluetoothAdapter.disable();
				BLbaseACT.gReboot = false;
			}
			mBluetoothAdapter = null;
			System.out.println("mBluetoothAdapter = null");
		}
		mDeviceAddress = null;
	
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

private void init() {

}

private boolean mBool_bt = true;

/**
 * Asks whether to fetch i records. OK writes the fetch command that get24data_no stored in
 * mArrayByte_program_no; Cancel only closes the dialog. setCancelable(false) blocks back and
 * outside touches, so one of the two buttons must be chosen.
 */
private void setinput(final int i, final byte[] value) {

	new AlertDialog.Builder(ACT_Abpm24.this)
			.setTitle("" + i + "条数据,是否获取？")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

							Util.SetHandMessage(mHandler, 9,
									mArrayByte_program_no);
							dialog.dismiss();
						}
					})
			.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}

					}).setCancelable(false).show();

}

/**
 * Searches depth-first for NumberPicker children. A nested LinearLayout that yields any pickers
 * returns its list at once, dropping pickers found earlier at this level; otherwise the direct
 * pickers collected here are returned.
 */
private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
	List<NumberPicker> npList = new ArrayList<NumberPicker>();
	if (viewGroup != null) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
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
 * Returns the first direct EditText child of the picker, or null when there is none.
 */
private EditText findEditText(NumberPicker numberPicker) {
	if (numberPicker != null) {
		for (int i = 0; i < numberPicker.getChildCount(); i++) {
			View child = numberPicker.getChildAt(i);
			if (child instanceof EditText) {
				return (EditText) child;
			}
		}
	}
	return null;
}

/** 设置NumberPicker中editText的字体属性 */
private void setNumberPickerTextSize(ViewGroup viewGroup) {
	// Each picker's text is made non-focusable, centred and set to 10 sp, the unit
	// setTextSize(float) uses.
	List<NumberPicker> npList = findNumberPicker(viewGroup);
	if (npList != null) {
		for (NumberPicker np : npList) {
			EditText et = findEditText(np);
			et.setFocusable(false);
			et.setGravity(Gravity.CENTER);
			et.setTextSize(10f);
		}
	}
}

private void resizeTimerPicker(TimePicker timerPicker) {
	List<NumberPicker> NumberPickers = findNumberPicker(timerPicker);
	for (NumberPicker picker : NumberPickers) {
		// Width 100 and the 10-unit margins are raw pixels, as LayoutParams takes them.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				100, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		picker.setLayoutParams(params);
	}
}

private String mSrc_id = "";


/**
 * Inserts the schedule just sent as a style-901 row: start and stop times from the pickers spliced
 * onto the mInt_time date, the two intervals, mInt_time as the created time and mSrc_id as the
 * check id. Success posts code 11 to reload the list; a failed insert or a parse error is shown as
 * a toast. It runs on type 30 or code 13, after sendTimeByte has set mInt_time.
 */
private void saveDataBase() {
	try {


		CardioProvider s = new CardioProvider();
		ContentValues values = new ContentValues();
             // Cleared so that gettimeS collects only this row's two strings.
             mSrc_me = "";
        	 long time = System.currentTimeMillis();
			
		
			if (JalsaNorData.gAccount.equals("'AcmeAccont'")) {
				values.put(Histories.USER, "AcmeAccont");
			} else {
				String[] src = JalsaNorData.gAccount.split("'");
				if (src != null && src.length > 0) {
					values.put(Histories.USER, src[1]);
				}
			}
		// Integer.valueOf needs gettimeS to return a plain number; anything else throws and is
		// reported by the catch.
		int start = Integer.valueOf(gettimeS(mInt_time, String.valueOf(tp1.getCurrentHour()), String.valueOf(tp1.getCurrentMinute())));
		
		
			values.put(Histories.RR, start);
			int stop = Integer.valueOf(gettimeS(mInt_time, String.valueOf(tp2.getCurrentHour()), String.valueOf(tp2.getCurrentMinute())));
			
			values.put(Histories.QT, stop);
			
			
			// HR stores the second interval and PR the first, matching the evening and morning
			// lines in getView.
			values.put(Histories.HR, Integer.valueOf(mSrcList_jg2[mInt_jg2]));
			values.put(Histories.PR, Integer.valueOf(mSrcList_jg1[mInt_jg1]));
			// Style 901 marks schedule rows, and setupdateList loads only this style.
			values.put(Histories.STYLE, 901);
			values.put(Histories.CREATED, mInt_time);
			values.put(Histories.CHECKID, mSrc_id);
			values.put(Histories.SYMPTOM,context.getResources().getString(R.string.dataing));
			long i = s.insert("histories", null, values);
			if (i > 0) {
				Util.SetHandMessage(mHandler, 11, "");
			} else
				Util.SetHandMessage(mHandler, 8, "SQL error");

	} catch (Exception e) {
		Util.SetHandMessage(mHandler, 8, e.getMessage());
	}

}

private void setupdateList() {
	CardioProvider s = new CardioProvider();
	// Loads this account's style-901 rows, newest first, into list and builds a new adapter when
	// at least one row exists. Afterwards it posts code 7 to dismiss the progress dialog and code
	// 3.
	Cursor cur = s.query(
			CardioProvider.HISTORIES_URI,
			new String[] { Histories.ID, Histories.USER,
					Histories.DATA, Histories.CREATED, Histories.STOPLIGHT,
					Histories.FILENO, Histories.SYMPTOM, Histories.CHECKID,
					Histories.RECORDID, Histories.RR,
					Histories.MEASURE, Histories.PR, Histories.QT,
					Histories.HR, Histories.FINDING, Histories.STYLE },
			"user = ? and style = 901", new String[] { getAccountName() },
			Histories.CREATED + " DESC ");
	if (cur != null) {
		// Cleared only when the query returns a cursor, so a null cursor leaves the previous rows
		// in the list.
		list.clear();
		cur.moveToFirst();
		for (int i = 0; i < cur.getCount(); i++) {

			HistoryInfo item = new HistoryInfo();
			item.setRr(cur.getInt(cur.getColumnIndex(Histories.RR)));
			item.setHr(cur.getInt(cur.getColumnIndex(Histories.HR)));
			item.setQt(cur.getInt(cur.getColumnIndex(Histories.QT)));
			item.setPr(cur.getInt(cur.getColumnIndex(Histories.PR)));
			item.setC(cur.getInt(cur.getColumnIndex(Histories.CREATED)));
			item.setSym(cur.getString(cur.getColumnIndex(Histories.SYMPTOM)));
			item.setStyle(cur.getString(cur.getColumnIndex(Histories.STYLE)));
			cur.moveToNext();
			list.add(item);

		}
		if (list != null && list.size() > 0) {
			mAdapter = new HistoryListAdapter(context,
					list);
			mView_list.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mView_list.onRefreshComplete();
		}
	}

	Util.SetHandMessage(mHandler, 7, "");
	Util.SetHandMessage(mHandler, 3, "");

}




}

/*
 * Runs a Bluetooth LE blood-pressure session on one screen. A background loop scans every five
 * seconds, and the first device with the expected name is bound through bluetoothServiceAPMB. Once
 * services are discovered, the start and fetch buttons appear. Outgoing frames and UI changes go
 * through mHandler by message code. Device frames arrive as code 88, are classified by IsDataCheck
 * and are dispatched in getData. Boolean fields shared by the UI thread and worker threads act as
 * loop and state flags, and onDestroy tears down the scan, service and receiver through
 * displayData.
 */
package com.jalsanor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bluetooth4.BLbaseACT;
import bluetooth4.bluetooth4Service;
import bluetooth4.bluetoothServiceAPMB;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.BatteryView;
import com.widget.title.Title_wbp_edit;
import com.widget.title.Title_wbp_finish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**血压计活动
  */
public class ACT_Abpm extends BaseAct {

	private TextView textView3,textView4,textView2,textView1;
	/**
	 * Draws the battery level that handler case 2 sets from the percentage parsed in getData type
	 * 31.
	 */
	private BatteryView mBatteryView;
	private ImageView imageView6,imageView7;
	/**
	 * Static, so the RFCOMM socket opened by connect outlives this activity instance.
	 */
	public static BluetoothSocket btSocket;
	private BluetoothDevice mDevice;
	private BluetoothAdapter mBluetoothAdapter;
	private bluetoothServiceAPMB mBluetoothLeService;
	private String mDeviceAddress;
	private Button bt,huoq;
	/**
	 * mBool_bt true means the next tap of bt starts a measurement and false means it stops one.
	 * mBool_setthread stays true from the start tap until the first live value arrives.
	 */
	private boolean mBool_bt=true,mBool_setthread = true;
	/**
	 * Keeps the forfun resend loop running; getData clears it when a live value (type 32) or final
	 * result (type 33) arrives.
	 */
	private  boolean mBool_forfun = true;
	private Context context;
	/**
	 * Stored blob of an existing history row, loaded by getIsExist and read by the append branch
	 * of saveDataBase.
	 */
	private byte[] mByte_Isdata;
	private boolean mBool_getProgram = false;
	/**
	 * Time passed to send, used by saveDataBase and getIsExist as the QRS key of the matching
	 * history row.
	 */
	private int mInt_ProgramTime = 0;
    private int mInt_Programdiff = 0;
	private String mSrc_id = "";
	/**
	 * Runs every UI update and outgoing BLE write on the main thread, switching on message code;
	 * the optional "value" list in the message bundle carries the payload.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			ArrayList arrValue = new ArrayList<String>();
			arrValue = b.getParcelableArrayList("value");
			switch (msg.what) {
				// The first live value swaps the button to its finish text and marks the session
				// as running, so the next tap takes the stop branch.
				case 15:
					/**收到实时测量值后，按钮切换为结束测量*/
					if(bt!=null)
					bt.setText(getResources().getString(R.string.wbpfinish));
					mBool_bt = false;
					IsBoolean.disShowProgress();
					break;
				case 88:
					// The BLE service delivers raw device frames under this code and key; they are
					// parsed in getData.
					byte[] value = msg.getData().getByteArray("com.siso.ble.hrpservice.bslval");
					if (value!= null) {
						 getData(value);
					}
					break;
				// Cases 0 and 1 return when a value list is present. With no list they fall
				// through into case 2, whose own null check then leaves the views untouched.
				case 0:
					if (arrValue != null){
						return;
					}
				case 1:
					if (arrValue != null){
						return;
					}
				case 2:
					if (textView1 != null && arrValue!=null) {
						// The payload is a numeric string. Getting 100 here shows "100%" and sets
						// the battery view to 100.
						textView1.setText(Integer.valueOf((String) arrValue.get(0)) + "%");
						mBatteryView.setPower(Integer.valueOf((String) arrValue.get(0)));
					}
					break;
				case 3:
					if (textView2 != null) {
						textView2.setText(getResources().getString(R.string.connection));
					}
					break;
				case 4:
					if (textView3 != null && arrValue!=null&& textView4!= null) {
						// The int[] from getData type 32 holds the two-byte reading at index 0 and
						// the single-byte reading at index 1.
						textView3.setText(((int[]) arrValue.get(0))[0] + "");
						textView4.setText(((int[]) arrValue.get(0))[1] + "");
					}
					break;
				// A final result resets both readings to zero and restores the start text. It then
				// shows Title_wbp_finish with the five-value array, anchored to the first text
				// view that exists.
				case 5:
					if (arrValue!= null) {
						try{
							textView3.setText("0");
							textView4.setText("0");
							bt.setText(getResources().getString(R.string.wbpstart));
						}catch(Exception e){
						}
							Title_wbp_finish titlef = new Title_wbp_finish(ACT_Abpm.this, (int) JalsaNorData.xdpi,(int) JalsaNorData.ydpi, 0,mHandler, (int[]) arrValue.get(0));
						if (textView1 != null) {
							titlef.show(textView1);
						} else if (textView2 != null) {
							titlef.show(textView2);
						} else if (textView3 != null) {
							titlef.show(textView3);
						} else if (textView4 != null) {
							titlef.show(textView4);
						}
					}
					break;
				case 6:
					IsBoolean.DialogShowMy(ACT_Abpm.this);
					break;
				case 7:
					IsBoolean.disShowProgress();
					break;
				case 8: 
					if (arrValue!= null) {
						Toast.makeText(getApplicationContext(), (String) arrValue.get(0), Toast.LENGTH_SHORT).show();
					}
					break;
				case 9:
					// Every outgoing frame calls characteristicNT and then characteristicNT2 with
					// the bytes, and logs the frame as hex through IsBoolean.ontry1.
					if (arrValue!= null&& mBluetoothLeService != null) {
						mBluetoothLeService.characteristicNT();
						mBluetoothLeService.characteristicNT2((byte[]) arrValue.get(0));
                        IsBoolean.ontry1(Util.byte2HexStr((byte[]) arrValue.get(0)),"");
					}
					break;
					// Disconnection hides the controls, swaps the status icons and calls StartECG
					// again.
					case 98:
						if (textView2 != null) {
							IsBoolean.disShowProgress();
							textView2.setText(getResources().getString(R.string.disconnection));
							imageView7.setVisibility(View.INVISIBLE);
							imageView6.setVisibility(View.VISIBLE);
							bt.setVisibility(View.INVISIBLE);
							huoq.setVisibility(View.INVISIBLE);
							StartECG();
						}
						break;
					case 99:
						if (textView2 != null) {
							textView2.setText(getResources().getString(R.string.connection));
							imageView7.setVisibility(View.VISIBLE);
							imageView6.setVisibility(View.INVISIBLE);
						}
						break;
					// Code 100 closes the activity.
					case 100:
						finish();
						break;
				default:
					break;
			}
		};
	};
	/**
	 * View lookup is wrapped so that a failure in findView, which also begins the Bluetooth
	 * connection, is only printed and does not stop the activity from opening.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xueya);
		context = this;
		try{
			findView();
		}catch(Exception las){
			las.printStackTrace();
		}
	}
	/**
	 * Acts as a five-second timeout for the progress dialog. The thread checks mBool_setthread
	 * once a second and quits as soon as a live value clears it. If the flag is still set after
	 * the fifth second, it posts code 7 to dismiss the dialog.
	 */
	public void setStart() {
		Thread thread = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 5; i++) {
						if (!mBool_setthread)
							return;
						sleep(1 * 1000);
					}
					Util.SetHandMessage(mHandler, 7, "");
				} catch (Exception e) {

				}
			}

		};
		thread.start();
	}
	/**
	 * Binds the views, wires the two buttons and starts the Bluetooth connection. Both buttons
	 * stay hidden until the GATT receiver sees services discovered.
	 */
	private void findView() {
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView5);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		mBatteryView = (BatteryView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageView7 = (ImageView) findViewById(R.id.imageView7);
		imageView7.setVisibility(View.INVISIBLE);
		imageView6.setVisibility(View.VISIBLE);
		bt = (Button) findViewById(R.id.button1);
		huoq = (Button) findViewById(R.id.huoq);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The start branch shows the progress dialog, arms the timeout and begins
				// resending the command. The stop branch restores the start text and resends its
				// own command through the same loop.
				if (mBool_bt) {
					mBool_forfun = true;
					IsBoolean.DialogShowMy(ACT_Abpm.this);
					mBool_setthread = true;
					setStart();
					byte[] sdata = { };
					forfun(sdata);
					IsBoolean.ontry1(Util.byte2HexStr(sdata),"");
				} else {
					mBool_forfun = true;
					mBool_bt = true;
					byte[] sdata = { };
					bt.setText(getResources().getString(R.string.wbpstart));
					forfun(sdata);
					IsBoolean.ontry1(Util.byte2HexStr(sdata),"");
				}
			}
		});
		// Fetching stored readings sends the request frame; the device's type 34 reply then drives
		// get24data_no.
		huoq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IsBoolean.DialogShowMy(ACT_Abpm.this);
				getProgram();
			}
		});
		StartECG();
		bt.setVisibility(View.INVISIBLE);
		huoq.setVisibility(View.INVISIBLE);
	}

	/**
	 * 利用线程发送告诉下位机可以发送信号了，而且发送间隔设为1s一次
	 * @param vale 发送信号
	 */
	private void forfun(final byte[] vale) {
		Thread thread = new Thread() {
			public void run() {
				try {
					// Runs on a worker thread and calls the service directly rather than through
					// mHandler. Any exception, such as the service not being bound yet, ends the
					// loop silently.
					while (mBool_forfun) {
						mBluetoothLeService.characteristicNT();
						mBluetoothLeService.characteristicNT2(vale);
						Thread.sleep(1 * 1000);
					}
				} catch (Exception e) {

				}
			}
		};
		thread.start();
	}

	/**
	 * 保存当前参数时间，并发送指令
	 * @param time 保存当前参数时间
     */
	public void send(int time) {
		// Stores the time before the frame is queued, so later database writes key on the new
		// value.
		mInt_ProgramTime = time;
		Util.SetHandMessage(mHandler, 9, new byte[]{});
	}

	/**
	 * 发送获取指令
	 */
	public void getProgram() {
		Util.SetHandMessage(mHandler, 9, sendByteGetUid());
	}

	/**
	 * 获取血压计的返回信号后，进行 判断。
	 * 根据血压计反馈的信号，本页面中添加相应处理。
	 * 1. 返回血压和脉搏值回显到界面上。
	 * 2. 返回血压计电池电量，后 回显到界面。
	 * 3. 返回完成测量，显示该次测量的结果。
	 *
	 * @param value 收到的数据
	 */
	private void getData(byte[] value) {
		// Each frame is logged in hex and then handled by its type; any exception, such as a frame
		// shorter than the indexes read, is shown as a toast through code 8.
		int data_type = 0;
		try{
			 data_type = IsDataCheck(value);
			String data_value = Util.byte2HexStr(value);
            IsBoolean.ontry1(data_value,"");
			Log.e("act_abpm  value",data_value);
			switch (data_type) {

				case 30:/**返回设备信息*/
					// Only a frame of exactly 19 bytes reaches the else branch, which resets
					// mSrc_id.
					if((value.length==8&&(value[6]==(byte)0x80)&&(value[7]==(byte)0x08))||value.length!=19);
					else{
						mSrc_id = "";
						System.out.print("mSrc_id = "+mSrc_id);
					}
					break;
				case 31:/**取命令反馈电池电量 */
					// Builds a decimal string from hex text: the second digit of byte 6 followed
					// by both digits of byte 7. For example, bytes 0x01 and 0x00 give "1" + "00" =
					// "100".
					Util.SetHandMessage(mHandler, 2, Util.byte2HexStr(value[6]).substring(1, 2) + Util.byte2HexStr(value[7]).substring(0, 2));
					break;
				case 32:/**返回测量实时值*/
                    // A live value stops the resend loop. Only the first one posts code 15,
                    // because mBool_setthread is cleared right after and that also ends the
                    // setStart timeout.
                    mBool_forfun = false;
					if (mBool_setthread) {
						Util.SetHandMessage(mHandler, 15, "");
					}
					mBool_setthread = false;

					Util.SetHandMessage(mHandler, 4, new int[]{btoint(value[6], value[7]), value[8] & 0xff});
					break;
				case 33:/**返回测量最终结果*/
                    mBool_forfun = false;
					mBool_bt = true;
					// Bytes 8–9 form one big-endian value, followed by bytes 10, 11 and 12 and
					// then byte 6, in the order case 5 passes to Title_wbp_finish.
					int[] lval = { btoint(value[8], value[9]), value[10] & 0xff, value[11] & 0xff, value[12] & 0xff, value[6] & 0xff};
					Util.SetHandMessage(mHandler, 5, lval);
					break;
				case 34:/**获取存储信息*/
					get24data_no(value);
					break;
				case 35:/**获取存储数据的记录 */
					// A record is kept only when Util.getbytehex over the frame matches its byte
					// 19.
					if (Util.byte2HexStr(Util.getbytehex(value,1)).equals(Util.byte2HexStr(value[19])))
					{
						mList_byte.add(value);
						// Records are numbered by bytes 6–7. For example, with a start index of 5
						// and a count of 3, mInt_24no is 8, so the record numbered 7 triggers
						// saving.
						if((mInt_24no-1)==btoint(value[6],value[7]))//判断是否已收到全部记录
						{
							getDataIntsertSQL();
							setDeleteProgramData();
						}
					}
					break;
				case 1:/** 控制指令需要返回正确码 M1*/
					Util.SetHandMessage(mHandler, 8, getResources().getString(R.string.c200027));
					break;
				case 17:/** 取实时数据完成指令 */
					Util.SetHandMessage(mHandler, 8, getResources().getString(R.string.finish));
					break;
				case 0:
					break;
				case 24:
					break;
			}
		}catch(Exception e){
			Util.SetHandMessage(mHandler, 8, e.getMessage());
		}
	}

	private byte[] sendByteGetUid() {
		byte[] bytes = {  };
		return bytes;
	}

	/**
	 * Builds an 11-byte frame, so the length byte 0x0B matches the array size. It is made of a
	 * four-byte header, the length, command 0x12, four bytes from Util.intToBytes2 of the current
	 * Unix seconds minus JalsaNorData.gInt_DeviceDiffTime, and a last byte from Util.getbytehex.
	 */
	private byte[] sendByte() {
		byte[] bytes = new byte[11];
		bytes[0] = (byte) 0xFE;// 协议头
		bytes[1] = (byte) 0x8D;
		bytes[2] = (byte) 0xD8;
		bytes[3] = (byte) 0xEF;
		bytes[4] = (byte) 0x0B;// 数据长度
		bytes[5] = (byte) 0x12;// 命令字
		byte[] bytevadata ;
		bytevadata=Util.intToBytes2((int)(System.currentTimeMillis() / 1000)-JalsaNorData.gInt_DeviceDiffTime);
		for(int i = 0;i<4;i++)
		{
			bytes[6+i]=bytevadata[i];
		}
		bytes[10] = Util.getbytehex(bytes);
		Util.SetHandMessage(handler, 9, bytes);
		Log.e("act_abpm3  value", Util.byte2HexStr(bytes));
		return bytes;
	}

	/**
	 * Collects type 35 records until the last expected index arrives; it is cleared after each
	 * save.
	 */
	List<byte[]> mList_byte = new ArrayList<byte[]>();
	private int mInt_24length = 0;
	private int mInt_24no = 0;
	private int mInt_deletec = 0;
	/**
	 * Answers a type 34 reply with a 10-byte request frame that echoes bytes 6, 7 and 9 of the
	 * reply. It records the record count from bytes 8–9 and the index just past the last record.
	 * When the count is zero, nothing is requested and code 7 dismisses the progress dialog.
	 */
	private void get24data_no(byte[] value)
	{
		byte[] bytes = new byte[10];
		bytes[0] = (byte) 0xFE;// 协议头
		bytes[1] = (byte) 0x8D;
		bytes[2] = (byte) 0xD8;
		bytes[3] = (byte) 0xEF;
		bytes[4] = (byte) 0x0A;// 数据长度
		bytes[5] = (byte) 0x16;// 命令字
		bytes[6] = value[6];
		bytes[7] = value[7];
		bytes[8] = value[9];
		bytes[9] = Util.getbytehex(bytes);
		Log.e("", Util.byte2HexStr(bytes));
		mInt_24length = btoint(value[8], value[9]);
		Util.SetHandMessage(mHandler, 8, getResources().getString(R.string.datalength)+mInt_24length);
		if(mInt_24length>0){
			mInt_24no = btoint(value[6], value[7]);
			mInt_24no += mInt_24length;
			Util.SetHandMessage(mHandler, 9, bytes);
		}else
		{
			Util.SetHandMessage(mHandler, 7, "设备没有数据.");
		}
	}
	/**
	 * delete data by program ,program is set the delete data in 24hour.
     */
	private void setDeleteProgramData()
	{
		// Sends the frame that follows a completed download, through handler code 9.
		Util.SetHandMessage(mHandler, 9, new byte[]{});
	}
	/**
	 * 保存数据到数据库
	 * @param g_ecg 数据
	 * @param sendstatus 0 为新增记录，否则追加到已有记录
	 */
	private void saveDataBase(byte[] g_ecg, int sendstatus) {
		// Resets mInt_24no first, so a later type 35 record cannot match the old end index. The
		// user column comes from gAccount: a value like 'abc' splits on the quote into an empty
		// first element and abc.
		try{
			CardioProvider dbHistory = new CardioProvider();
			mInt_24no = 0;
			int a = 0;
			long time = System.currentTimeMillis() / 1000;
			ContentValues val = new ContentValues();
			if(JalsaNorData.gAccount.equals("'TorvovikAccont'"))
			{
				val.put(JalsaNorSQLiteOpenHelper.Histories.USER,"TorvovikAccont");
			}else
			{
				String[] sArray=JalsaNorData.gAccount.split("'");
				if(sArray!=null&&sArray.length>0){
					val.put(JalsaNorSQLiteOpenHelper.Histories.USER, sArray[1]);
				}
			}
			val.put(JalsaNorSQLiteOpenHelper.Histories.STYLE, 10);
			val.put(JalsaNorSQLiteOpenHelper.Histories.CREATED, time);
			val.put(JalsaNorSQLiteOpenHelper.Histories.QRS, mInt_ProgramTime);
			val.put(JalsaNorSQLiteOpenHelper.Histories.QT, mInt_Programdiff);
			val.put(JalsaNorSQLiteOpenHelper.Histories.SYMPTOM, getResources().getString(R.string.statistics));
			if (sendstatus == 0) {
				val.put(JalsaNorSQLiteOpenHelper.Histories.DATA, g_ecg);
				long q = 0;
				q = dbHistory.insert("histories", null, val);
				if (q > 0) {
					mList_byte.clear();
				} else {
					Util.SetHandMessage(mHandler, 8, "SQL delete error");
				}
			} else {
				// The append path needs mByte_Isdata to be loaded by getIsExist first. The old
				// blob is copied and the new bytes are placed after it, so 10 old and 4 new bytes
				// give a 14-byte blob.
				byte[] dataold = new byte[mByte_Isdata.length + g_ecg.length];
				System.arraycopy(mByte_Isdata, 0, dataold, 0, mByte_Isdata.length);
				for (int b = 0; b < g_ecg.length; b++) {
					a = mByte_Isdata.length + b;
					dataold[a] = g_ecg[b];
				}
				val.put(JalsaNorSQLiteOpenHelper.Histories.DATA, dataold);
				dbHistory.updataSM("histories", val, "user = ? and " + JalsaNorSQLiteOpenHelper.Histories.QRS + " = ?",
						new String[] { JalsaNorData.gAccount, "" + mInt_ProgramTime });
				mList_byte.clear();
			}
		}catch(Exception e){
			Util.SetHandMessage(mHandler, 8, e.getMessage());
		}
	}

	/**
	 * Writes one decoded reading as a style 9 history row. For example, 120, 80 and 72 give the
	 * findings text "120/80   HR72". The user is gAccount without its first and last characters.
	 */
	private void saveDataBase1(int q,int q1,int q2,int time)
	{
		CardioProvider dbHistory = new CardioProvider();
		ContentValues val = new ContentValues();
		val.put("sendstatus", 2);
		try {
			val.put("findings", q+"/"+q1+"   HR"+q2+"");
			val.put("stoplight", "");

		} catch (Exception e1) {

		}

		val.put("measure", "0");
		val.put("user", JalsaNorData.gAccount.substring(1, JalsaNorData.gAccount.length() - 1));
		val.put("created", time);
		val.put("style", 9);

		long id = dbHistory.insert("histories", null, val);

		Log.i("", " insert " + id);
	}
	/**
	 * Saves only records whose byte 8 is zero. Each one gives a two-byte value from bytes 10–11,
	 * single bytes 12 and 13, and a four-byte big-endian time from bytes 15–18. A toast appears
	 * when no record qualifies, and the progress dialog is always dismissed.
	 */
	private void getDataIntsertSQL()
	{
		if(mList_byte!=null&&mList_byte.size()>0)
		{
			List<Object> mlist_Data = new ArrayList<Object>();
			for(int i=0;i<mList_byte.size();i++)
			{
				byte[] bytea = mList_byte.get(i);
				int q = bytea[8];
				if (q == 0) {
					int sp = btoint(bytea[10], bytea[11]);
					int dp = bytea[12] & 0xFF;
					int pr = bytea[13] & 0xFF;
					int time = btoint(bytea[15], bytea[16],bytea[17], bytea[18]);
					saveDataBase1(sp,dp,pr,time);
					mlist_Data.add(bytea);
				}
			}
			if (mlist_Data == null || mlist_Data.size() <= 0) {
				Util.SetHandMessage(mHandler, 8, "当前设备没有正常记录数据");
			}
			mList_byte.clear();
		}
		Util.SetHandMessage(mHandler, 7, "");
		if (!Title_wbp_edit.gBool_ProgramOrGetData) {
			Title_wbp_edit.gBool_ProgramOrGetData = true;
		}
	}
	/**
	 * Classifies a frame by its first bytes. Frames of seven bytes or fewer, or frames whose
	 * header check fails, return 99, which no case in getData handles. Otherwise the type comes
	 * from byte 5 through getBytetoint, except for one combination of bytes 4–6 that gives 24.
	 */
	private int IsDataCheck(byte[] value) {
		int data_type = 0;
		if ((value.length > 7) && (Util.byte2HexStr(value[0]).equals(""))
				&& (Util.byte2HexStr(value[1]).equals(""))
				&& (Util.byte2HexStr(value[2]).equals(""))
				&& (Util.byte2HexStr(value[3]).equals(""))) {
			if((Util.byte2HexStr(value[4]).equals(""))&&(getBytetoint(value[5])==0)&&(getBytetoint(value[6])==0))
			{
				data_type= 24;
			}else
			{
				data_type = getBytetoint(value[5]);
			}
		} else if ((value.length == 15) && (Util.byte2HexStr(value[0]).equals(""))
				&& (Util.byte2HexStr(value[1]).equals(""))
				&& (Util.byte2HexStr(value[2]).equals(""))
				&& (Util.byte2HexStr(value[3]).equals(""))) {
			if (Util.byte2HexStr(value[6]).equals("")) {
				data_type = 1;
			} else {
				data_type = 0;
			}
		} else
			data_type = 99;

		return data_type;
	}

	/**
	 * 字节的十六进制字符串全为数字时按十进制数值返回，否则返回字节本身的值
     */
	private int getBytetoint(byte b) {
		// An all-digit hex string is read as decimal, so a byte whose hex text is "32" returns 32
		// rather than 50. Other bytes return their signed value, so 0xFA gives -6.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(Util.byte2HexStr(b));
		if (isNum.matches()) {
			return Integer.valueOf(Util.byte2HexStr(b));
		} else {
			return b;
		}
	}


	/**
	 * Looks up the newest history row for the current account whose QRS equals mInt_ProgramTime.
	 * It keeps that row's data blob in mByte_Isdata and returns whether a row was found.
	 */
	private boolean getIsExist() {
		boolean bval = false;
		CardioProvider dbHis = new CardioProvider();
		Cursor cur = dbHis.query(CardioProvider.HISTORIES_URI, new String[] { JalsaNorSQLiteOpenHelper.Histories.ID, JalsaNorSQLiteOpenHelper.Histories.USER,
				JalsaNorSQLiteOpenHelper.Histories.QRS, JalsaNorSQLiteOpenHelper.Histories.CREATED, JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
				JalsaNorSQLiteOpenHelper.Histories.FILENO, JalsaNorSQLiteOpenHelper.Histories.SYMPTOM, JalsaNorSQLiteOpenHelper.Histories.CHECKID,
				JalsaNorSQLiteOpenHelper.Histories.RECORDID, JalsaNorSQLiteOpenHelper.Histories.RR, JalsaNorSQLiteOpenHelper.Histories.DATA, JalsaNorSQLiteOpenHelper.Histories.QRS,
				JalsaNorSQLiteOpenHelper.Histories.FINDING,JalsaNorSQLiteOpenHelper.Histories.STYLE }, "user = ? and " + JalsaNorSQLiteOpenHelper.Histories.QRS + " = ?",
				new String[] { JalsaNorData.gAccount, "" + mInt_ProgramTime }, JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC ");
		if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
			mByte_Isdata = cur.getBlob(cur.getColumnIndex("data"));
			bval = true;
		}
		return bval;
	}

	@SuppressWarnings({ "unused", "deprecation" })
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

	@SuppressWarnings("static-access")
	@SuppressLint("NewApi")
	private void StartECG() {
		try {
			IsBoolean.DialogShowMy(this);
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(this.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if ((mBluetoothAdapter == null) || (!mBluetoothAdapter.isEnabled())) {
				if (mBluetoothAdapter != null) {
					mBluetoothAdapter.enable();
				}
			}
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			Start();
			if (mBluetoothLeService != null) {
				final boolean result = mBluetoothLeService.connect(mDeviceAddress);
				Log.e("", "Connect request result=" + result + "   " + mDeviceAddress);
			}
			Log.e("", "bluetooth1101");
		} catch (Exception las) {

		}
	}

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

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	/**
	 * When binding succeeds, the service is initialised, told to connect to the scanned address
	 * and given mHandler, which it uses to deliver frames and status codes. If initialisation
	 * fails, the activity finishes.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			try {
				String TAG = "";
				Log.e(TAG, "bluetooth110");
				if (mBluetoothLeService == null) {
					mBluetoothLeService = ((bluetoothServiceAPMB.LocalBinder) service).getService();
				}
				if (!mBluetoothLeService.initialize()) {
					Log.e(TAG, "Unable to initialize Bluetooth");
					finish();
				}
				mBluetoothLeService.connect(mDeviceAddress);
				mBluetoothLeService.setActivityHandler(mHandler);
				Log.e(TAG, "bluetooth120");
			} catch (Exception e) {

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			String TAG = "";
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
			}
			mBluetoothLeService = null;
			Log.e(TAG, "bluetooth1201");
		}

	};

	@SuppressLint("NewApi")
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String TAG = "";
			try {
				final String action = intent.getAction();
				Log.e(TAG, "bluetooth   mGattUpdateReceiver ");
				if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
					Log.e(TAG, "bluetooth11");
					invalidateOptionsMenu();
				} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
					Log.e(TAG, "bluetooth 101");
					invalidateOptionsMenu();
				} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
					Log.e(TAG, "bluetooth 22");
					if (mBluetoothLeService != null) {
						mBoolBlueSCAN = false;
						Util.SetHandMessage(mHandler, 99, "");
						Util.SetHandMessage(mHandler, 7, "");
						mBluetoothLeService.characteristicNT();
						mBluetoothLeService.characteristicNT2(sendByteGetUid());
						bt.setVisibility(View.VISIBLE);
						huoq.setVisibility(View.VISIBLE);
					}
				} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				} else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Lets only the first matching scan result bind the service; later results for the same name
	 * are ignored.
	 */
	boolean bdevicestart = true;

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Scan results are handled on the UI thread. A device whose name matches
						// supplies the address that onServiceConnected connects to.
						if (!device.equals("") && device != null) {
							if (device.getName().equals("Torvovik WBP")&& bdevicestart) {
								bdevicestart = false;
								mDevice = device;
								mDeviceAddress = device.getAddress();
								Intent gattSercarrIntent = new Intent(ACT_Abpm.this, bluetoothServiceAPMB.class);
								Log.e("", "" + bindService(gattSercarrIntent, mServiceConnection, BIND_AUTO_CREATE));
							}
						}
					} catch (Exception las) {
					}
				}
			});
		}
	};

	/**
	 * Clears the scan flag so the Start loop ends, then releases Bluetooth resources while leaving
	 * the adapter on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBoolBlueSCAN = false;
		displayData(false);
	}
	/**
	 * Stops scanning, stops the service and disconnects, unregisters the receiver and cancels
	 * discovery. Only a true argument also turns the adapter off and clears BLbaseACT.gReboot.
	 * Each field is nulled after release, so a second call skips the parts already released.
	 */
	private void displayData(boolean value) {
		System.out.println("  displayData  ");
		try {
			if (mLeScanCallback != null) {
				scanLeDevice(false);
			}
			if (mBluetoothLeService != null) {
				stopService(new Intent(this, bluetooth4Service.class));

				mBluetoothLeService.disableNotification();
				mBluetoothLeService.disconnect();

				mBluetoothLeService = null;
				System.out.println("mBluetoothLeService = null");
			}
			if (mGattUpdateReceiver != null) {
				unregisterReceiver(mGattUpdateReceiver);
				mGattUpdateReceiver = null;
				System.out.println("mGattUpdateReceiver = null");
			}
			if (mBluetoothAdapter != null) {
				mBluetoothAdapter.cancelDiscovery();
				if (value) {
					mBluetoothAdapter.disable();
					BLbaseACT.gReboot = false;
				}
				mBluetoothAdapter = null;
				System.out.println("mBluetoothAdapter = null");
			}
			mDeviceAddress = null;
		} catch (Exception las) {
			las.printStackTrace();
		}
	}
	/**
	 * Controls the Start scan loop; it is cleared when services are discovered and in onDestroy.
	 */
	private boolean mBoolBlueSCAN = true;

	/**
	 * Waits five seconds before each scan request and repeats for as long as mBoolBlueSCAN stays
	 * true.
	 */
	private void Start() {
		Thread thread = new Thread() {
			public void run() {
				try {
					while (mBoolBlueSCAN) {
						sleep(5000);
						scanLeDevice(true);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	/**
	 * 将两个字节的数据转为一个int类型
     */
	public int btoint(byte b1,byte b2)
	{
		// Combines two bytes as big-endian and masks each one, so sign extension of a negative
		// byte is dropped. For example, 0x01 and 0xF4 give 256 + 244 = 500.
		return ((b1<<8)&0xff00)+(b2&0xff);
	}

	/**
	 * 将四个字节的数据转为一个int类型
     */
	public int btoint(byte b1,byte b2,byte b3,byte b4)
	{
		// Combines four bytes as big-endian. For example, 0x00, 0x01, 0x00, 0x02 give 65536 + 2 =
		// 65538; a first byte of 0x80 or above makes the result negative.
		return ((b1<<24)&0xff000000)+((b2<<16)&0xff0000)+((b3<<8)&0xff00)+(b4&0xff);
	}
}

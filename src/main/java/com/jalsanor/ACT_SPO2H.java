/*
 * Shows live pulse-oximeter readings received over Bluetooth LE and saves a summary to the history
 * table. onCreate finds the views and starts an LE scan. The first scanned device with the
 * expected name is bound to bluetoothServiceSPO2H, which is handed mHandler once the service
 * connects. Each packet delivered as message 88 is decoded by getData into four waveform samples
 * for the running view, plus SpO2 and heart-rate values that update the labels and are collected
 * into lists. The save button stores the medians of those lists through CardioProvider. onDestroy
 * tears down scanning, the service and the receiver, then passes a text log of every packet to
 * IsBoolean.ontry1.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import bluetooth4.BLbaseACT;
import bluetooth4.bluetooth4Service;
import bluetooth4.bluetoothServiceSPO2H;

import com.data.ByteToIntSPO2H;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.widget.run.ECGRuningViewSPO2H;
import com.widget.title.Title_wbp_edit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ACT_SPO2H extends BaseAct {

	private ECGRuningViewSPO2H view;
	/**
	 * Shared with the running view through setbtiListener; getData pushes each packet's four
	 * waveform samples into it.
	 */
	public ByteToIntSPO2H mByteToIntSPO2H = new ByteToIntSPO2H();
	private TextView textView1, textView2, textView3;
	private Context context;
	private Title_wbp_edit mACT_Abpm3;
	private Button bt;
	private boolean mBool_bt = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
		setContentView(R.layout.activity_spo2h);
		context = this;
		try {

			findView();

			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() {
		StartECG();
	}

	private void findView() {

		textView3 = (TextView) findViewById(R.id.textView3);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		bt = (Button) findViewById(R.id.button1);
		// Stays hidden until mHandler gets message 99 (device found) or message 4, so nothing can
		// be saved before a device is found.
		bt.setVisibility(View.INVISIBLE);

		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDataBase();
			}
		});

		this.view = (ECGRuningViewSPO2H) findViewById(R.id.view);
		this.view.setWH();
		this.view.setbtiListener(mByteToIntSPO2H);

	}

	/**
	 * Accumulates a hex dump and a decoded line per packet; onDestroy appends the packet count and
	 * hands the whole text to IsBoolean.ontry1.
	 */
	private String mSrc_by2 = "";
	private int mInt_cout = 0, mInt_cout1 = 0;
	private List<Integer> mList_xydata = new ArrayList<Integer>();
	private List<Integer> mList_hrdata = new ArrayList<Integer>();

	/**
	 * Expects at least 10 bytes: bytes 0-7 are four little-endian 16-bit samples, byte 8 is SpO2
	 * and byte 9 is heart rate, both read unsigned. A shorter array throws out of handleMessage.
	 */
	private void getData(byte[] _byte) {
		mSrc_by2 += Util.byte2HexStr(_byte) + "\n";

		mSrc_by2 += (btoint(_byte[0], _byte[1]) + " " + btoint(_byte[2],
				_byte[3]) + " " + btoint(_byte[4], _byte[5]) + " "
				+ btoint(_byte[6], _byte[7]) + " " + (_byte[8] & 0xFF) + " " + (_byte[9] & 0xFF))
				+ "\n";
		mInt_cout1++;

		int spo2 = _byte[8] & 0xFF;
		int hr = _byte[9] & 0xFF;
		mList_xydata.add(spo2);
		mList_hrdata.add(hr);

		// Both values reach the labels through mHandler messages 2 (HR) and 3 (SPO2H), which read
		// them back from the message's "value" list.
		Util.SetHandMessage(mHandler, 2, hr);
		Util.SetHandMessage(mHandler, 3, spo2);
		mByteToIntSPO2H.setData(new int[] {
				btoint(_byte[0], _byte[1]),
				btoint(_byte[2],_byte[3]), btoint(_byte[4], _byte[5]),
				btoint(_byte[6], _byte[7]) });

	}

	private void saveDataBase() {
		try {
			long created = System.currentTimeMillis();
			CardioProvider cp = new CardioProvider();
			ContentValues values = new ContentValues();

			// A fixed special account is stored without its quotes. Any other gAccount is expected
			// in the form 'name', so splitting on the quote gives ["", "name"] and index 1 is the
			// bare name.
			if (JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
				values.put(Histories.USER, "TorvovikAccont");
			} else {
				String scs[] = JalsaNorData.gAccount.split("\'");
				if (scs != null && scs.length > 0) {
					values.put(Histories.USER, scs[1]);
				}
			}
			values.put(Histories.STYLE, 12);
			values.put(Histories.SENDSTATUS, 2);
			// Stored in seconds, not milliseconds.
			values.put(Histories.CREATED, created / 1000);
			values.put(Histories.SYMPTOM, "无");

			// Each field is the median of every value collected since the screen opened, so a
			// reading of 0 appears when no packet arrived.
			values.put("findings", "SPO2H:"+getAcrValue(mList_xydata)
					+ "      HR:"+getAcrValue(mList_hrdata));
			values.put("stoplight", "HR");
			values.put("measure", "血氧1");
			// On a positive row id the success toast is posted and the screen closes. Otherwise
			// only an error toast is shown and the collected data stays in memory.
			if (cp.insert("histories", null, values) > 0) {
				Util.SetHandMessage(mHandler, 8, "success");
				finish();
			} else {
				Util.SetHandMessage(mHandler, 8, "SQL error");
			}
		} catch (Exception e) {
			Util.SetHandMessage(handler, 8, e.getMessage());
		}
	}

	/**
	 * Sorts the given list in place in ascending order and returns the element at index size/2.
	 * For even sizes this is the upper middle: [95, 98, 96, 97] sorts to [95, 96, 97, 98], and
	 * index 2 gives 97. An empty list gives 0.
	 */
	private int getAcrValue(List<Integer> data) {
		Collections.sort(data, new Comparator() {// 从小到大排序
					@Override
					public int compare(Object arg0, Object arg1) {
						Integer m = (Integer) arg0;
						Integer n = (Integer) arg1;

						if (m < n) {
							return -1;
						} else if (m == n) {
							return 0;
						} else if (m > n) {
							return 1;
						}
						return 0;

					}

				});
		if(data != null && data.size() >0){
			return data.get(data.size()/2);
		}else{
			return 0;
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			// The payload comes from the bundle's "value" list, and most cases use its first
			// element. The list is null when the message carries no such key.
			ArrayList value = new ArrayList();
			value = data.getParcelableArrayList("value");

			switch (msg.what) {
			case 8:
				if (value != null) {
					Toast.makeText(getApplicationContext(),
							(String) value.get(0), Toast.LENGTH_SHORT).show();
				}
				break;
			case 9:
				if (value != null) {
					// Same call the receiver makes when services are discovered; it lets the
					// activity trigger it again by message.
					mBluetoothLeService.characteristicNT();
				}
				break;
			case 4:
				if (textView3 != null) {
					if (value != null) {
						textView3.setText("");
						bt.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 88:
				// Raw packet bytes arrive under this bundle key rather than in the "value" list.
				byte[] _byte = msg.getData().getByteArray(
						"com.siso.ble.hrpservice.bslval");
				if (_byte != null) {
					getData(_byte);
				}
				break;
			case 6:
				IsBoolean.DialogShowMy(ACT_SPO2H.this);
				break;
			case 7:
				IsBoolean.disShowProgress();

				break;
			case 99:
				if (textView2 != null) {
					textView3.setText("");
					bt.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (textView2 != null) {
					textView2.setText("SPO2H:" + (Integer) value.get(0));
				}
				break;
			case 2:
				if (textView1 != null) {
					if (value != null) {
						textView1.setText("HR:" + (Integer) value.get(0));
					}
				}

				break;
			case 0:
				if (value != null) {
				}
				break;
			case 1:
				if (value != null) {
				}
				break;

			}

		}
	};

	/**
	 * Joins two bytes little-endian, b1 low and b2 high, and treats results above 60000 as
	 * negative by subtracting 65535. For example, 0x10, 0x27 gives 10000, while 0xFE, 0xFF gives
	 * 65534 - 65535 = -1.
	 */
	public int btoint(byte b1, byte b2) {
		int value = ((b2 & 0x00FF) << 8) | (b1 & 0x00FF);
		if (value > 60000) {
			value = value - 65535;
		}
		return value;
	}

	public static BluetoothSocket btSocket = null;

	/**
	 * Opens a classic RFCOMM socket using the standard Serial Port Profile UUID; connect() blocks
	 * the calling thread until it succeeds or throws.
	 */
	private void connect(BluetoothDevice device) {
		// 固定的UUID
		final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
		UUID uuid = UUID.fromString(SPP_UUID);
		try {
			btSocket = device.createRfcommSocketToServiceRecord(uuid);
			Log.d("BlueToothTestActivity", "开始连接...");
			btSocket.connect();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private BluetoothAdapter mBluetoothAdapter;
	private bluetoothServiceSPO2H mBluetoothLeService;
	private BluetoothDevice mDevice;
	private String mDeviceAddress;

	@SuppressLint("NewApi")
	private void StartECG() {
		try {
			final BluetoothManager bluetoothManager = (BluetoothManager) this
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			// enable() only starts switching the adapter on. The receiver's STATE_ON branch
			// restarts the scan once the adapter is actually on.
			if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
				if (mBluetoothAdapter != null)
					mBluetoothAdapter.enable();
			}

			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

			// Results come back in mLeScanCallback, which binds the service for the first matching
			// device.
			scanLeDevice(true);

			// On the first run the service is not bound yet, so this is skipped and the connect
			// happens in onServiceConnected instead.
			if (mBluetoothLeService != null) {
				final boolean result = mBluetoothLeService
						.connect(mDeviceAddress);
				Log.e("", "Connect request result=" + result + "   "
						+ mDeviceAddress);
			}

			Log.e("bluetooth4Contorl", "bluetooth1101");
		} catch (Exception e) {
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {

			try {
				Log.e("bluetooth4Contorl", "bluetooth110");

				if (mBluetoothLeService == null) {
					mBluetoothLeService = ((bluetoothServiceSPO2H.LocalBinder) service)
							.getService();
				}

				// finish() does not stop this method, so connect and setActivityHandler still run
				// after a failed initialize.
				if (!mBluetoothLeService.initialize()) {
					Log.e("", "Unable to initialize Bluetooth");
					finish();
				}
				// Automatically connects to the device upon successful start-up
				// initialization.

				mBluetoothLeService.connect(mDeviceAddress);
				// From here the service holds mHandler, and its messages (such as 88 for packets)
				// drive the screen.
				mBluetoothLeService.setActivityHandler(mHandler);

				Log.e("bluetooth4Contorl", "bluetooth120");
			} catch (Exception e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
			}
			mBluetoothLeService = null;
			Log.e("bluetooth4Contorl", "bluetooth1201");
		}

	};

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@SuppressLint("NewApi")
	private void scanLeDevice(final boolean enable) {
		if (mBluetoothAdapter != null) {
			if (enable) {
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			} else {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}

	@SuppressLint("NewApi")
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				final String action = intent.getAction();

				Log.e("bluetooth4Contorl", "bluetooth   mGattUpdateReceiver ");
				if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
					Log.e("bluetooth4Contorl", "bluetooth11");

					// Connection and disconnection only refresh the options menu; the labels are
					// driven by mHandler.
					invalidateOptionsMenu();

				} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
						.equals(action)) {
					Log.e("bluetooth4Contorl", "bluetooth 101");

					invalidateOptionsMenu();
				} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
						.equals(action)) {

					Log.e("bluetooth4Contorl", "bluetooth 22");
					if (mBluetoothLeService != null) {
						mBluetoothLeService.characteristicNT();
					}

				} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
						.equals(action)) {
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// Rescans only while no device has been matched yet, so turning the adapter on
					// after a match does not start a second bind.
					if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
							&& bdevicestart) {
						scanLeDevice(true);
					}
				} else if (intent.getAction().equals(
						"android.bluetooth.device.action.PAIRING_REQUEST")) {

				}
			} catch (Exception e) {
			}

		}
	};
	/**
	 * True until the first matching device is seen. It gates both binding in the scan callback and
	 * rescanning on adapter power-on.
	 */
	boolean bdevicestart = true;

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

			// Scan callbacks arrive off the main thread, so the work is posted to the UI thread
			// where bdevicestart and the fields are also read.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						if (!device.equals("") && device != null) {

							// A device whose getName() returns null throws here; the empty catch
							// swallows it, so that device is skipped.
							if (device.getName().equals("Samo4 pulse oximeter")) {
								if (bdevicestart) {
									bdevicestart = false;
									mDevice = device;
									mDeviceAddress = mDevice.getAddress();

									Intent gattServiceIntent = new Intent(
											ACT_SPO2H.this,
											bluetoothServiceSPO2H.class);

									Log.e("bl",
											"bl  1  "
													+ bindService(
															gattServiceIntent,
															mServiceConnection,
															BIND_AUTO_CREATE));

									// Shows the save button as soon as the device is found, before
									// any data has arrived.
									Util.SetHandMessage(mHandler, 99, "");

								}
							}

						}

					} catch (Exception e) {
					}

				}
			});
		}
	};

	/**
	 * Actions with no branch in onReceive, such as ACTION_FOUND or bond changes, only reach its
	 * log line.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}

	protected void onDestroy() {
		super.onDestroy();

		// Passing false leaves the Bluetooth adapter enabled and does not touch BLbaseACT.gReboot.
		displayData(false);

		mSrc_by2 += "\n" + mInt_cout1;
		IsBoolean.ontry1(mSrc_by2, "spo2h2");
		
	}

	/**
	 * Each resource is null-checked and then set to null, so a second call skips steps that were
	 * already done. Any exception stops the remaining steps.
	 */
	private void displayData(boolean state) {
		System.out.println("  displayData  ");
		try {

			if (mLeScanCallback != null) {
				scanLeDevice(false);
			}

			if (mBluetoothLeService != null) {
				this.stopService(new Intent(ACT_SPO2H.this,
						bluetooth4Service.class));

				// Notifications are turned off before the disconnect, while the service is still
				// connected.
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

				// Only with state true is the adapter switched off and the global reboot flag
				// cleared.
				if (state) {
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

	private void savefile(byte[] _byte) {
	}
}

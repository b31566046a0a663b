package com.jalsanor;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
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

import bluetooth4.bluetoothServiceSPO2H;

import com.data.ByteToIntSPO2H3;
import com.data.JalsaNorData;
import com.data.Util;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.widget.run.ECGRuningViewSPO2H3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血氧测量 (started by BLbaseACT2). The same measurement as ACT_SPO2H, with the same oximeter,
 * service, frame layout and saved record (histories style 12), but drawn with the SPO2H3 pair:
 * the frame's four samples go through ByteToIntSPO2H3 to the bar view ECGRuningViewSPO2H3.
 */
public class ACT_SPO2H3 extends BaseAct {

	private ECGRuningViewSPO2H3 view;
	public ByteToIntSPO2H3 mByteToIntSPO2H3 = new ByteToIntSPO2H3();
	private TextView textView1, textView2, textView3;
	private Button bt;
	private List<Integer> mList_xydata = new ArrayList<Integer>();
	private List<Integer> mList_hrdata = new ArrayList<Integer>();

	private BluetoothAdapter mBluetoothAdapter;
	private bluetoothServiceSPO2H mBluetoothLeService;
	private String mDeviceAddress;
	private boolean bdevicestart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_spo2h3);
		try {
			findView();
			StartECG();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		textView3 = (TextView) findViewById(R.id.textView3);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		bt = (Button) findViewById(R.id.button1);
		bt.setVisibility(View.INVISIBLE);
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDataBase();
			}
		});
		view = (ECGRuningViewSPO2H3) findViewById(R.id.view);
		view.setbtiListener(mByteToIntSPO2H3);
	}

	/**
	 * bytes 0..7: four little-endian samples, byte 8: SPO2, byte 9: HR.
	 */
	private void getData(byte[] _byte) {
		int spo2 = _byte[8] & 0xFF;
		int hr = _byte[9] & 0xFF;
		mList_xydata.add(spo2);
		mList_hrdata.add(hr);
		Util.SetHandMessage(mHandler, 2, hr);
		Util.SetHandMessage(mHandler, 3, spo2);
		mByteToIntSPO2H3.setData(new int[] {
				btoint(_byte[0], _byte[1]), btoint(_byte[2], _byte[3]),
				btoint(_byte[4], _byte[5]), btoint(_byte[6], _byte[7]) });
	}

	private void saveDataBase() {
		try {
			CardioProvider cp = new CardioProvider();
			ContentValues values = new ContentValues();
			if (JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
				values.put(Histories.USER, "TorvovikAccont");
			} else {
				String scs[] = JalsaNorData.gAccount.split("\'");
				if (scs != null && scs.length > 0) {
					values.put(Histories.USER, scs[1]);
				}
			}
			values.put(Histories.STYLE, 12);
			values.put(Histories.CREATED, System.currentTimeMillis() / 1000);
			values.put(Histories.SYMPTOM, "无");
			values.put("findings", "SPO2H:" + getAcrValue(mList_xydata)
					+ "      HR:" + getAcrValue(mList_hrdata));
			values.put("stoplight", "HR");
			values.put("measure", "血氧1");
			if (cp.insert("histories", null, values) > 0) {
				Util.SetHandMessage(mHandler, 8, "success");
				finish();
			} else {
				Util.SetHandMessage(mHandler, 8, "SQL error");
			}
		} catch (Exception e) {
			Util.SetHandMessage(mHandler, 8, e.getMessage());
		}
	}

	/** 中位数 (upper middle for an even count), 0 when nothing was received. */
	private int getAcrValue(List<Integer> data) {
		Collections.sort(data);
		if (data.size() > 0) {
			return data.get(data.size() / 2);
		}
		return 0;
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList value = msg.getData().getParcelableArrayList("value");
			switch (msg.what) {
			case 2:
				if (textView1 != null && value != null) {
					textView1.setText("HR:" + (Integer) value.get(0));
				}
				break;
			case 3:
				if (textView2 != null && value != null) {
					textView2.setText("SPO2H:" + (Integer) value.get(0));
				}
				break;
			case 8:
				if (value != null) {
					Toast.makeText(getApplicationContext(), (String) value.get(0), Toast.LENGTH_SHORT).show();
				}
				break;
			case 88:
				byte[] _byte = msg.getData().getByteArray(bluetoothServiceSPO2H.BSL_VALUE);
				if (_byte != null) {
					getData(_byte);
				}
				break;
			case 99:
				if (textView3 != null) {
					textView3.setText("");
					bt.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	/** Little-endian; values above 60000 are negative readings. */
	public int btoint(byte b1, byte b2) {
		int value = ((b2 & 0x00FF) << 8) | (b1 & 0x00FF);
		if (value > 60000) {
			value = value - 65535;
		}
		return value;
	}

	@SuppressLint({ "NewApi", "MissingPermission" })
	private void StartECG() {
		IntentFilter filter = new IntentFilter(bluetoothServiceSPO2H.ACTION_GATT_SERVICES_DISCOVERED);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mGattUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mGattUpdateReceiver, filter);
		}
		try {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
			scanLeDevice(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({ "NewApi", "MissingPermission" })
	@SuppressWarnings("deprecation")
	private void scanLeDevice(final boolean enable) {
		if (mBluetoothAdapter != null) {
			if (enable) {
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			} else {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((bluetoothServiceSPO2H.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e("ACT_SPO2H3", "Unable to initialize Bluetooth");
				finish();
			}
			mBluetoothLeService.connect(mDeviceAddress);
			mBluetoothLeService.setActivityHandler(mHandler);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (bluetoothServiceSPO2H.ACTION_GATT_SERVICES_DISCOVERED.equals(intent.getAction())
					&& mBluetoothLeService != null) {
				mBluetoothLeService.characteristicNT();
			}
		}
	};

	@SuppressLint("MissingPermission")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if ("Samo4 pulse oximeter".equals(device.getName()) && bdevicestart) {
						bdevicestart = false;
						mDeviceAddress = device.getAddress();
						scanLeDevice(false);
						bindService(new Intent(ACT_SPO2H3.this, bluetoothServiceSPO2H.class),
								mServiceConnection, BIND_AUTO_CREATE);
						Util.SetHandMessage(mHandler, 99, "");
					}
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		scanLeDevice(false);
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disableNotification();
			mBluetoothLeService.disconnect();
			unbindService(mServiceConnection);
			mBluetoothLeService = null;
		}
		unregisterReceiver(mGattUpdateReceiver);
	}
}

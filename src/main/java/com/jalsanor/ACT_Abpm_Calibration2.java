package com.jalsanor;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bluetooth4.bluetoothServiceAPMB;

import com.data.IsBoolean;
import com.data.Util;

import java.util.ArrayList;

/**
 * 血压计界面 静态压力模式 (FragmentMyView calibration dialog, item 0 "jtylms"). The read-only half
 * of ACT_Abpm_Calibration (item 1, "ylxzms"): the same cuff "Torvovik WBP" and service, the same
 * enter (0x2B) and exit (0x2E) frames, and the cuff pressure of each 0x37 reply is shown; nothing
 * is written to the cuff's calibration (no 0x2C / 0x2D frames).
 */
public class ACT_Abpm_Calibration2 extends BaseAct {
	private Button bt1;
	private TextView textView1, textView2;
	private ImageView img1, img2;

	private BluetoothAdapter mBluetoothAdapter;
	private bluetoothServiceAPMB mBluetoothLeService;
	private String mDeviceAddress;
	private boolean bdevicestart = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xueya_cali2);
		try {
			Util.SetHandMessage(mHandler, 6, "");
			findView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList lists = msg.getData().getParcelableArrayList("value");
			switch (msg.what) {
			case 1:
				if (lists == null && textView2 != null) {
					textView2.setText(getResources().getString(R.string.connection));
				}
				break;
			case 6:
				IsBoolean.DialogShowMy(ACT_Abpm_Calibration2.this);
				break;
			case 7:
				IsBoolean.disShowProgress();
				break;
			case 8:
				if (lists != null) {
					Toast.makeText(getApplicationContext(), (String) lists.get(0), Toast.LENGTH_SHORT).show();
				}
				break;
			case 9:
				if (mBluetoothLeService != null && lists != null) {
					mBluetoothLeService.characteristicNT();
					mBluetoothLeService.characteristicNT2((byte[]) lists.get(0));
				}
				break;
			case 88:
				byte[] dealData = msg.getData().getByteArray(bluetoothServiceAPMB.BSL_VALUE);
				if (dealData != null) {
					getData(dealData);
				}
				break;
			case 99:
				img2.setVisibility(View.VISIBLE);
				img1.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	private void findView() {
		bt1 = (Button) findViewById(R.id.button1);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		img1 = (ImageView) findViewById(R.id.imageView1);
		img2 = (ImageView) findViewById(R.id.imageView2);
		img2.setVisibility(View.INVISIBLE);
		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Util.SetHandMessage(mHandler, 6, "");
				Util.SetHandMessage(mHandler, 9, sendStart());
			}
		});
		StartECG();
	}

	private void getData(byte[] data) {
		try {
			switch (IsDataCheck(data)) {
			case 0:
				Util.SetHandMessage(mHandler, 7, "");
				textView2.setText(getResources().getString(R.string.connection));
				break;
			case 37:
				textView1.setText(getResources().getString(R.string.cuff) + " "
						+ btoint(data[6], data[7]) + "mmHg");
				break;
			}
		} catch (Exception e) {
			Util.SetHandMessage(mHandler, 8, e.getMessage());
		}
	}

	/** The enter frame of ACT_Abpm_Calibration.sendBt4. */
	private byte[] sendStart() {
		return new byte[] { (byte) 0xfe, (byte) 0x8d, (byte) 0xd8, (byte) 0xef, 0x07, 0x2b, 0x7c };
	}

	/** The exit frame of ACT_Abpm_Calibration.sendBt5. */
	private byte[] sendExit() {
		byte[] data = new byte[7];
		data[0] = (byte) 0xfe;
		data[1] = (byte) 0x8d;
		data[2] = (byte) 0xd8;
		data[3] = (byte) 0xef;
		data[4] = (byte) 0x07;
		data[5] = (byte) 0x2e;
		data[6] = Util.getbytehex(data);
		return data;
	}

	/**
	 * Replies start EF D8 8D FE: 0 = reply to the enter frame, 37 = cuff pressure, 99 = other.
	 */
	private int IsDataCheck(byte[] data) {
		if (data.length > 7 && Util.byte2HexStr(data[0]).equals("EF")
				&& Util.byte2HexStr(data[1]).equals("D8")
				&& Util.byte2HexStr(data[2]).equals("8D")
				&& Util.byte2HexStr(data[3]).equals("FE")) {
			if (Util.byte2HexStr(data[5]).equals("2B") && Util.byte2HexStr(data[7]).equals("FB")) {
				return 0;
			} else if (Util.byte2HexStr(data[5]).equals("37") && Util.byte2HexStr(data[4]).equals("09")) {
				return 37;
			}
		}
		return 99;
	}

	public int btoint(byte byte2, byte byte3) {
		return ((byte2 & 0xff) << 8) + (byte3 & 0xff);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Util.SetHandMessage(mHandler, 9, sendExit());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint({ "NewApi", "MissingPermission" })
	private void StartECG() {
		IntentFilter filter = new IntentFilter(bluetoothServiceAPMB.ACTION_GATT_SERVICES_DISCOVERED);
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
	private void scanLeDevice(boolean b) {
		if (mBluetoothAdapter != null) {
			if (b) {
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			} else {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((bluetoothServiceAPMB.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e("ACT_Abpm_Calibration2", "Unable to initialize Bluetooth");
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
			if (bluetoothServiceAPMB.ACTION_GATT_SERVICES_DISCOVERED.equals(intent.getAction())
					&& mBluetoothLeService != null) {
				Util.SetHandMessage(mHandler, 7, "");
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
					if ("Torvovik WBP".equals(device.getName()) && bdevicestart) {
						bdevicestart = false;
						mDeviceAddress = device.getAddress();
						scanLeDevice(false);
						bindService(new Intent(ACT_Abpm_Calibration2.this, bluetoothServiceAPMB.class),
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

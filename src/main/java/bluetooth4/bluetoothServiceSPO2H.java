package bluetooth4;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

/**
 * 血氧仪蓝牙服务 (BLE GATT), bound by ACT_SPO2H and ACT_SPO2H3. Same shape as bluetoothServiceAPMB
 * without the write side: connection state goes out as the broadcasts
 * com.example.bluetooth.le.ACTION_GATT_*, and every notification goes to the activity handler as
 * what=88 with the bytes under "com.siso.ble.hrpservice.bslval".
 * The oximeter's service and characteristic ids are not in the code, so after discovery the first
 * notifying characteristic of the device's own (non 0x18xx) services is used.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class bluetoothServiceSPO2H extends Service {
	private final static String TAG = "bluetoothServiceSPO2H";

	private final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	private final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	private final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	private final static String BSLVAL = "com.siso.ble.hrpservice.bslval";
	/** Client Characteristic Configuration descriptor (Bluetooth SIG 0x2902). */
	private final static UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private boolean mBool_notify = false;
	private Handler mActivityHandler = null;

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Connected to GATT server.");
				broadcastUpdate(ACTION_GATT_CONNECTED);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server.");
				mBool_notify = false;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				mNotifyCharacteristic = null;
				mBool_notify = false;
				for (BluetoothGattService service : gatt.getServices()) {
					String uuid = service.getUuid().toString();
					if (uuid.startsWith("000018") && uuid.endsWith("-0000-1000-8000-00805f9b34fb")) {
						continue;
					}
					for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
						if (mNotifyCharacteristic == null
								&& (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
							mNotifyCharacteristic = c;
						}
					}
				}
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			if (mActivityHandler != null && value != null) {
				Message msg = Message.obtain(mActivityHandler, 88);
				Bundle bundle = new Bundle();
				bundle.putByteArray(BSLVAL, value);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	};

	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder {
		public bluetoothServiceSPO2H getService() {
			return bluetoothServiceSPO2H.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mActivityHandler = null;
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		return super.onUnbind(intent);
	}

	public void setActivityHandler(Handler handler) {
		mActivityHandler = handler;
	}

	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Connects to the device with the given address; a second call for the same address
	 * reconnects the existing GATT.
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}

	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.disconnect();
	}

	/**
	 * 打开通知. The descriptor is written only the first time after each discovery.
	 */
	public void characteristicNT() {
		if (mBluetoothGatt == null || mNotifyCharacteristic == null || mBool_notify) {
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic, true);
		BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CCCD);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
		mBool_notify = true;
	}

	public void disableNotification() {
		if (mBluetoothGatt == null || mNotifyCharacteristic == null) {
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic, false);
		BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CCCD);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
		mBool_notify = false;
	}
}

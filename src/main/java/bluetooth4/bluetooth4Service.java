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
 * Bound BLE service for the ECG recorder used by bluetooth4Contorl / bluetooth4Contorl5 (Android
 * 4.3 and later). The activity binds it, calls initialize() and connect(mac), and enables the ECG
 * notification with characteristicNT() once ACTION_GATT_SERVICES_DISCOVERED is broadcast. Every
 * notification is handed to the activity handler as what=88 with the raw bytes under
 * "com.siso.ble.hrpservice.bslval". The ECG stream is service 0xFFB1, characteristic 0xFFB2 (the
 * same pair as com.torvovik.device.SimpleBLE).
 * bluetoothServiceAPMB and bluetoothServiceSPO2H extend it and choose another characteristic in
 * findNotifyCharacteristic.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class bluetooth4Service extends Service {
	private final String TAG = getClass().getSimpleName();

	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String BSL_VALUE = "com.siso.ble.hrpservice.bslval";
	public final static int DATA_MSG = 88;

	public final static UUID ECG_SERVICE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	public final static UUID ECG_CHARACTERISTIC = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	public final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	protected BluetoothGatt mBluetoothGatt;
	protected Handler mActivityHandler = null;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	/** Set once the notification is on, so that a second characteristicNT() writes nothing. */
	private boolean mBool_notify = false;

	public class LocalBinder extends Binder {
		public bluetooth4Service getService() {
			return bluetooth4Service.this;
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
		close();
		return super.onUnbind(intent);
	}

	public void setActivityHandler(Handler handler) {
		mActivityHandler = handler;
	}

	private void broadcastUpdate(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Connected to GATT server.");
				broadcastUpdate(ACTION_GATT_CONNECTED);
				onConnectionChanged(true);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server.");
				mBool_notify = false;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
				onConnectionChanged(false);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				mNotifyCharacteristic = findNotifyCharacteristic(gatt);
				mBool_notify = false;
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			Handler handler = mActivityHandler;
			if (handler != null && value != null) {
				Bundle bundle = new Bundle();
				bundle.putByteArray(BSL_VALUE, value);
				Message msg = Message.obtain(handler, DATA_MSG);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	};

	/**
	 * Gets the adapter from the BluetoothManager. Returns false when the device has no Bluetooth.
	 */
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
	 * Connects to the GATT server of the device with this MAC address. A second call for the same
	 * address reuses the existing BluetoothGatt. The result arrives as a broadcast.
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
		if (device == null) {
			return false;
		}
		close();
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
		close();
	}

	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		mBluetoothDeviceAddress = null;
		mNotifyCharacteristic = null;
	}

	/**
	 * Called after each connection broadcast; nothing more to do here.
	 */
	protected void onConnectionChanged(boolean connected) {
	}

	/**
	 * The characteristic whose notifications reach the activity handler: the ECG stream.
	 */
	protected BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGatt gatt) {
		BluetoothGattService service = gatt.getService(ECG_SERVICE);
		if (service == null) {
			Log.e(TAG, "ECG service not found");
			return null;
		}
		return service.getCharacteristic(ECG_CHARACTERISTIC);
	}

	/**
	 * The first characteristic with one of these properties in the device's own (non 0x18xx)
	 * services, for devices whose service and characteristic ids are not in the code.
	 */
	protected static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, int properties) {
		for (BluetoothGattService service : gatt.getServices()) {
			String uuid = service.getUuid().toString();
			if (uuid.startsWith("000018") && uuid.endsWith("-0000-1000-8000-00805f9b34fb")) {
				continue;
			}
			for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
				if ((c.getProperties() & properties) != 0) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Turns on the notification found after discovery, so that its values reach the activity
	 * handler as what=88. Only the first call after each discovery writes the descriptor: callers
	 * call it before every write, and another GATT write at the same moment would make the
	 * following one fail.
	 */
	public void characteristicNT() {
		if (!mBool_notify) {
			mBool_notify = setNotification(true);
		}
	}

	public void disableNotification() {
		setNotification(false);
		mBool_notify = false;
	}

	private boolean setNotification(boolean enabled) {
		if (mBluetoothGatt == null || mNotifyCharacteristic == null) {
			return false;
		}
		mBluetoothGatt.setCharacteristicNotification(mNotifyCharacteristic, enabled);
		BluetoothGattDescriptor descriptor = mNotifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
		return true;
	}
}

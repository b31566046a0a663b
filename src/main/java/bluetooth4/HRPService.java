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
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.data.JalsaNorData;

import java.util.UUID;

/**
 * Started and bound service behind HRPCollectorActivity (the Android 4.2 collector). It scans for
 * the ECG recorder, connects to it and forwards its notifications. Messages:
 * to the device list handler 5 = device found (Bundle BluetoothDevice.EXTRA_DEVICE, int "RSSI");
 * to the activity handler 1 = connected, 2 = disconnected, 3 = services discovered (the activity
 * then calls enableHRNotification), 20 = notification switched on, 4 = data (byte[]
 * "com.siso.ble.hrpservice.bslval"). When a device was chosen (JalsaNorData.gDevice), only that
 * address is reported by the scan.
 */
@SuppressLint("MissingPermission")
public class HRPService extends Service {
	private static final String TAG = "HRPService";

	public static final int HRP_CONNECT_MSG = 1;
	public static final int HRP_DISCONNECT_MSG = 2;
	public static final int HRP_READY_MSG = 3;
	public static final int HRP_VALUE_MSG = 4;
	public static final int GATT_DEVICE_FOUND_MSG = 5;
	public static final int HRP_NOTIFICATION_MSG = 20;
	public static final String BSL_VALUE = "com.siso.ble.hrpservice.bslval";

	public static final UUID ECG_SERVICE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	public static final UUID ECG_CHARACTERISTIC = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothAdapter mBtAdapter = null;
	private BluetoothGatt mBluetoothGatt = null;
	private Handler mActivityHandler = null;
	private Handler mDeviceListHandler = null;
	private boolean mScanning = false;

	public class LocalBinder extends Binder {
		public HRPService getService() {
			return HRPService.this;
		}
	}

	private final IBinder binder = new LocalBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		scan(false);
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		super.onDestroy();
	}

	public void setActivityHandler(Handler handler) {
		mActivityHandler = handler;
	}

	public void setDeviceListHandler(Handler handler) {
		mDeviceListHandler = handler;
	}

	private void sendMessage(Handler handler, int what, Bundle bundle) {
		if (handler == null)
			return;
		Message msg = Message.obtain(handler, what);
		if (bundle != null)
			msg.setData(bundle);
		msg.sendToTarget();
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (!TextUtils.isEmpty(JalsaNorData.gDevice) && !JalsaNorData.gDevice.equals(device.getAddress()))
				return;
			Bundle bundle = new Bundle();
			bundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, device);
			bundle.putInt("RSSI", rssi);
			sendMessage(mDeviceListHandler, GATT_DEVICE_FOUND_MSG, bundle);
		}
	};

	public void scan(boolean start) {
		if (mBtAdapter == null)
			return;
		if (start && !mScanning) {
			mScanning = mBtAdapter.startLeScan(mLeScanCallback);
		} else if (!start && mScanning) {
			mBtAdapter.stopLeScan(mLeScanCallback);
			mScanning = false;
		}
	}

	/**
	 * Stops the scan and opens a GATT connection. The connection to the same device is reused and
	 * one to another device is closed first, so repeated scan hits do not stack connections.
	 */
	public void connect(BluetoothDevice device, boolean autoconnect) {
		scan(false);
		if (mBluetoothGatt != null) {
			if (mBluetoothGatt.getDevice().equals(device)) {
				mBluetoothGatt.connect();
				return;
			}
			mBluetoothGatt.close();
		}
		mBluetoothGatt = device.connectGatt(this, autoconnect, mGattCallbacks);
	}

	/**
	 * Switches on the notification of the ECG characteristic; its values then arrive as
	 * message 4.
	 */
	public boolean enableHRNotification(BluetoothDevice device) {
		if (mBluetoothGatt == null)
			return false;
		BluetoothGattService service = mBluetoothGatt.getService(ECG_SERVICE);
		if (service == null) {
			Log.e(TAG, "ECG service not found");
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(ECG_CHARACTERISTIC);
		if (characteristic == null) {
			Log.e(TAG, "ECG characteristic not found");
			return false;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor == null)
			return false;
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		return mBluetoothGatt.writeDescriptor(descriptor);
	}

	private BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendMessage(mActivityHandler, HRP_CONNECT_MSG, null);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendMessage(mActivityHandler, HRP_DISCONNECT_MSG, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				sendMessage(mActivityHandler, HRP_READY_MSG, null);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				sendMessage(mActivityHandler, HRP_NOTIFICATION_MSG, null);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			Bundle bundle = new Bundle();
			bundle.putByteArray(BSL_VALUE, characteristic.getValue());
			sendMessage(mActivityHandler, HRP_VALUE_MSG, bundle);
		}
	};
}

package bluetooth4;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * 血压计蓝牙服务 (BLE GATT), bound by ACT_Abpm, ACT_Abpm24, ACT_Abpm_Calibration and
 * ACT_Abpm_Calibration2. The broadcasts, the what=88 messages and the notification are those of
 * bluetooth4Service; bare what=1 is sent on connect and bare what=98 on disconnect. The cuff's
 * service and characteristic ids are not in the code, so after discovery the first notifying and
 * the first writable characteristic of the device's own (non 0x18xx) services are used.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class bluetoothServiceAPMB extends bluetooth4Service {
	private BluetoothGattCharacteristic mWriteCharacteristic;

	public class LocalBinder extends bluetooth4Service.LocalBinder {
		@Override
		public bluetoothServiceAPMB getService() {
			return bluetoothServiceAPMB.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	protected BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGatt gatt) {
		mWriteCharacteristic = findCharacteristic(gatt, BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
		return findCharacteristic(gatt, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
	}

	@Override
	protected void onConnectionChanged(boolean connected) {
		Handler handler = mActivityHandler;
		if (handler != null) {
			Message.obtain(handler, connected ? 1 : 98).sendToTarget();
		}
	}

	/**
	 * Disconnection asked for by the activity: its handler is dropped first, so the what=98 of
	 * this disconnect (meant for a lost link) does not reach it. The GATT is closed in onUnbind.
	 */
	@Override
	public void disconnect() {
		mActivityHandler = null;
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/**
	 * 发送指令: writes one command frame to the cuff.
	 */
	public void characteristicNT2(byte[] value) {
		if (mBluetoothGatt == null || mWriteCharacteristic == null) {
			return;
		}
		mWriteCharacteristic.setValue(value);
		mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
	}
}

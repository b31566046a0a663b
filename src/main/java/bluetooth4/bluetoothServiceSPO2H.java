package bluetooth4;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.IBinder;

/**
 * 血氧仪蓝牙服务 (BLE GATT), bound by ACT_SPO2H and ACT_SPO2H3. The broadcasts, the what=88
 * messages and the notification are those of bluetooth4Service. The oximeter's service and
 * characteristic ids are not in the code, so after discovery the first notifying characteristic
 * of the device's own (non 0x18xx) services is used.
 */
@SuppressLint("MissingPermission")
public class bluetoothServiceSPO2H extends bluetooth4Service {

	public class LocalBinder extends bluetooth4Service.LocalBinder {
		@Override
		public bluetoothServiceSPO2H getService() {
			return bluetoothServiceSPO2H.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	protected BluetoothGattCharacteristic findNotifyCharacteristic(BluetoothGatt gatt) {
		return findCharacteristic(gatt, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
	}

	/**
	 * Only asks the device to disconnect: the GATT is closed in onUnbind, so the disconnection is
	 * still broadcast.
	 */
	@Override
	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}
}

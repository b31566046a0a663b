package bluetooth4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Device selection. It scans for BLE devices and lists them; the device tapped becomes the
 * recorder of the logged-in account: its MAC address goes to JalsaNorData.gDevice and to the
 * account row (deviceaddress, read back into gDevice at login by BaseAct / LoginActivity /
 * FragmentDia). The measuring screens then connect only to that address. Nothing is returned to
 * the caller.
 */
@SuppressLint("MissingPermission")
public class bluetooth4Select extends FragmentActivity {
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_PERMISSION = 3;
	private Button mBack = null;
	private TextView mCurrent;
	private ListView list;
	private BluetoothAdapter mBluetoothAdapter;
	private List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private List<Integer> mRssi = new ArrayList<Integer>();
	private DeviceAdapter mAdapter;
	private boolean mScanning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_ecg_prepare);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			finish();
			return;
		}
		mBack = (Button) findViewById(R.id.back);
		mCurrent = (TextView) findViewById(R.id.textView1);
		list = (ListView) findViewById(R.id.list);
		mCurrent.setText(JalsaNorData.gDevice == null ? "" : JalsaNorData.gDevice);
		mAdapter = new DeviceAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveDevice(mDevices.get(position).getAddress());
				finish();
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBluetoothAdapter == null)
			return;
		if (!hasBlePermissions(this)) {
			requestPermissions(getBlePermissions(), REQUEST_PERMISSION);
		} else if (!mBluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanLeDevice(false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (!hasBlePermissions(this))
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT && resultCode != Activity.RESULT_OK)
			finish();
	}

	/**
	 * Stores the address for the logged-in account. gAccount holds the name in single quotes.
	 */
	private void saveDevice(String address) {
		JalsaNorData.gDevice = address;
		ContentValues values = new ContentValues();
		values.put(JalsaNorSQLiteOpenHelper.Accounts.DEVICEADDRESS, address);
		getContentResolver().update(CardioProvider.ACCOUNT_URI, values,
				JalsaNorSQLiteOpenHelper.Accounts.USER + " = ?",
				new String[] { JalsaNorData.gAccount.replace("'", "") });
	}

	private void scanLeDevice(boolean enable) {
		if (enable && !mScanning) {
			mScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else if (!enable && mScanning) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			mScanning = false;
		}
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int index = mDevices.indexOf(device);
					if (index < 0) {
						mDevices.add(device);
						mRssi.add(rssi);
					} else {
						mRssi.set(index, rssi);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	};

	/**
	 * Runtime permissions that BLE scanning and connecting need on this Android version.
	 */
	static String[] getBlePermissions() {
		if (Build.VERSION.SDK_INT >= 31)
			return new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT };
		return new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
	}

	static boolean hasBlePermissions(Activity activity) {
		if (Build.VERSION.SDK_INT < 23)
			return true;
		for (String permission : getBlePermissions()) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * One row per device found: name, address, signal strength.
	 */
	private class DeviceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return mDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_prepare, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.textView1);
				holder.address = (TextView) convertView.findViewById(R.id.textView2);
				holder.rssi = (TextView) convertView.findViewById(R.id.textView3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BluetoothDevice device = mDevices.get(position);
			holder.name.setText(device.getName() == null ? device.getAddress() : device.getName());
			holder.address.setText(device.getAddress());
			holder.rssi.setText(mRssi.get(position) + " dBm");
			return convertView;
		}

		final class ViewHolder {
			TextView name;
			TextView address;
			TextView rssi;
		}
	}
}

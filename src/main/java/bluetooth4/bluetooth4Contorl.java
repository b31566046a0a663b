package bluetooth4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.data.ByteToInt;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.quarevex.ECG.FragmentECGLoading1;
import com.quarevex.ECG.FragmentECGLoading3;
import com.quarevex.ECG.FragmentECGRuningSmp;
import com.quarevex.ECG.FragmentECGfinish;
import com.quarevex.history.FragmentHistory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG collector for Android 4.3 and later (HRPCollectorActivity does the same job on 4.2). Started
 * by BLbaseACT / BLbaseACT2 with int extra "id": 1 ischemia (style "1.6", six segments), 2 burden
 * (style "1.5"), anything else convention (style "1"), the same mapping as HRPCollectorActivity's
 * prepare list. It connects through bluetooth4Service to the recorder chosen in bluetooth4Select
 * (JalsaNorData.gDevice; without one it opens bluetooth4Select instead).
 * Flow: FragmentECGLoading3 (connecting) -> first packet -> FragmentECGRuningSmp until
 * ByteToInt reports the buffer full -> for "1.6" FragmentECGLoading1 shows the next lead placement
 * and its button starts the next segment -> the record is inserted into histories ->
 * FragmentECGfinish (symptoms) -> ECGShowHistoryAct.
 */
@SuppressLint("MissingPermission")
public class bluetooth4Contorl extends FragmentActivity {
	public static final String TAG = "bluetooth4Contorl";
	/**
	 * Draws the running trace upside down (read by ECGRuningViewSmp).
	 */
	public static boolean gblueValueFZ = false;

	public static final int ECG_DATAFULL = 14;	// ByteToInt: buffer full, String "storeData"
	public static final int ECG_PROGRESS = 31;	// ByteToInt: transfer progress in percent, float "progress"
	public static final int ECG_FINISH = 19;	// FragmentECGfinish: done, int "recordid"
	public static final int ECG_NEXT = 24;		// FragmentECGLoading1/3: start the next segment
	public static final int ECG_MESSAGE = 28;	// FragmentECGfinish: toast text "messageblue"
	public static final int ECG_VALUE = 88;		// bluetooth4Service: one notification
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_PERMISSION = 3;

	private BluetoothAdapter mBluetoothAdapter;
	protected bluetooth4Service mBluetoothLeService;
	private String mDeviceAddress;
	private boolean mBound = false;
	private boolean mRegistered = false;
	protected ByteToInt mByteToInt;
	/**
	 * The running fragment of the current segment; null while waiting for its first packet.
	 */
	protected Fragment mRuning = null;
	/**
	 * Packets start a segment only when this is set: at once for the first segment, after the
	 * button of FragmentECGLoading1 (message 24) for the next ones.
	 */
	protected boolean isStart = true;
	protected boolean mFinish = false;
	protected int mStyleIndex = 0;
	/**
	 * Bytes per second of the stream, for the countdown: 200 Hz x 2 bytes.
	 */
	protected int mBytesSecond = 400;
	private int mSurplus = -1;
	private List<byte[]> mStyleData = new ArrayList<byte[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_ecg);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bundle = getIntent().getExtras();
		initStyle(bundle == null ? 0 : bundle.getInt("id"));
		DataQuery();
		mDeviceAddress = JalsaNorData.gDevice;
		if (TextUtils.isEmpty(mDeviceAddress)) {
			startActivity(new Intent(this, bluetooth4Select.class));
			finish();
			return;
		}
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		initloading();
	}

	protected void initStyle(int id) {
		if (id == 1)
			JalsaNorData.gStyle = "1.6";
		else if (id == 2)
			JalsaNorData.gStyle = "1.5";
		else
			JalsaNorData.gStyle = "1";
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mBluetoothAdapter == null || mBound)
			return;
		if (!bluetooth4Select.hasBlePermissions(this)) {
			requestPermissions(bluetooth4Select.getBlePermissions(), REQUEST_PERMISSION);
		} else if (!mBluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
		} else {
			StartECG();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (!bluetooth4Select.hasBlePermissions(this))
			finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT && resultCode != Activity.RESULT_OK)
			finish();
	}

	/**
	 * Registers for the GATT broadcasts and binds bluetooth4Service; the connection to the stored
	 * address is made in onServiceConnected.
	 */
	private void StartECG() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(bluetooth4Service.ACTION_GATT_CONNECTED);
		filter.addAction(bluetooth4Service.ACTION_GATT_DISCONNECTED);
		filter.addAction(bluetooth4Service.ACTION_GATT_SERVICES_DISCOVERED);
		if (Build.VERSION.SDK_INT >= 33)
			registerReceiver(mGattUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mGattUpdateReceiver, filter);
		mRegistered = true;
		mBound = bindService(new Intent(this, bluetooth4Service.class), mServiceConnection, BIND_AUTO_CREATE);
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((bluetooth4Service.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
				return;
			}
			mBluetoothLeService.setActivityHandler(mHandler);
			mBluetoothLeService.connect(mDeviceAddress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.e(TAG, "mGattUpdateReceiver " + action);
			if (bluetooth4Service.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				if (mBluetoothLeService != null) {
					mBluetoothLeService.characteristicNT();
					EventBus.getDefault().post(new BoundMessageEvent());
				}
			} else if (bluetooth4Service.ACTION_GATT_DISCONNECTED.equals(action)) {
				// The current segment is lost: back to its loading screen and connect again.
				if (!mFinish && mBluetoothLeService != null) {
					mRuning = null;
					initloading();
					mBluetoothLeService.connect(mDeviceAddress);
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case ECG_VALUE:
				byte[] bslval = bundle.getByteArray(bluetooth4Service.BSL_VALUE);
				if (mFinish || !isStart || bslval == null)
					break;
				// The first packet of a segment only opens the running screen.
				if (mRuning == null) {
					ft();
					break;
				}
				onPacket(bslval);
				break;
			case ECG_DATAFULL:
				if (mRuning != null && !mFinish)
					onDataFull(bundle.getString("storeData"));
				break;
			case ECG_PROGRESS:
				onProgress((int) bundle.getFloat("progress"));
				break;
			case ECG_NEXT:
				isStart = true;
				break;
			case ECG_FINISH:
				JalsaNorData.gboolbluetooth4ContorlClick = true;
				FragmentHistory.startThread();
				ECGShowHistoryAct.gECGShowHistoryActStyle = JalsaNorData.gStyle;
				Intent intent = new Intent();
				intent.setClass(bluetooth4Contorl.this, ECGShowHistoryAct.class);
				Bundle bundle1 = new Bundle();
				bundle1.putLong("id", bundle.getInt("recordid"));
				intent.putExtras(bundle1);
				startActivity(intent);
				finish();
				break;
			case ECG_MESSAGE:
				Toast toast = Toast.makeText(getApplicationContext(), bundle.getString("messageblue"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 200);
				toast.show();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};

	protected void replace(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_ecg, fragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Waiting screen of a segment: FragmentECGLoading3 for the first one (its line turns to
	 * "connected" on BoundMessageEvent), FragmentECGLoading1 with the lead image and the start
	 * button for the next ones.
	 */
	protected void initloading() {
		isStart = mStyleIndex == 0;
		if (mStyleIndex == 0) {
			FragmentECGLoading3 loading3 = new FragmentECGLoading3();
			loading3.setHand(mHandler);
			loading3.setIndex(0);
			replace(loading3);
		} else {
			FragmentECGLoading1 loading1 = new FragmentECGLoading1();
			loading1.setHand(mHandler);
			loading1.setIndex(mStyleIndex);
			replace(loading1);
		}
	}

	/**
	 * Starts a segment: a new buffer and decoder, and the running screen.
	 */
	protected void ft() {
		HeartRateData(JalsaNorData.gSecond);
		JalsaNorData.gCapacityIndex = 0;
		mSurplus = -1;
		mByteToInt = new ByteToInt();
		mByteToInt.setHandler(mHandler);
		mRuning = newRuning();
		replace(mRuning);
	}

	protected Fragment newRuning() {
		return new FragmentECGRuningSmp();
	}

	/**
	 * One packet of 16-bit little-endian samples at 200 Hz, appended to JalsaNorData.gData.
	 */
	protected void onPacket(byte[] bslval) {
		FragmentECGRuningSmp fragment = (FragmentECGRuningSmp) mRuning;
		if (fragment.ecg != null)
			fragment.ecg.setbtiListener(mByteToInt);
		mByteToInt.GetStyleResult1(bslval);
		setSurplus(fragment.tx);
	}

	/**
	 * Transfer progress in percent, for a style whose record comes in parts; none here.
	 */
	protected void onProgress(int progress) {
	}

	/**
	 * Shows the seconds left until the buffer is full.
	 */
	protected void setSurplus(TextView tx) {
		int surplus = (JalsaNorData.gCapacity - JalsaNorData.gCapacityIndex) / mBytesSecond;
		if (tx != null && surplus != mSurplus) {
			mSurplus = surplus;
			tx.setText(getResources().getString(R.string.noticeing) + ", Surplus " + surplus + "S");
		}
	}

	/**
	 * Style "1.6" records six segments, one per lead placement; every other style one.
	 */
	protected void onDataFull(String storeData) {
		mStyleData.add(JalsaNorData.gData);
		mRuning = null;
		if (JalsaNorData.gStyle.equals("1.6") && mStyleIndex < 5) {
			mStyleIndex++;
			initloading();
		} else {
			ECGfinish(getSaveData());
		}
	}

	/**
	 * "1.6": the second half of each of the six segments; otherwise the buffer without its first
	 * two seconds (800 bytes), as HRPCollectorActivity stores it.
	 */
	protected byte[] getSaveData() {
		if (JalsaNorData.gStyle.equals("1.6")) {
			int half = JalsaNorData.gData.length / 2;
			byte[] btStr = new byte[half * mStyleData.size()];
			for (int i = 0; i < mStyleData.size(); i++)
				System.arraycopy(mStyleData.get(i), half, btStr, half * i, half);
			return btStr;
		}
		byte[] mbt = new byte[JalsaNorData.gData.length - 800];
		System.arraycopy(JalsaNorData.gData, 800, mbt, 0, mbt.length);
		return mbt;
	}

	/**
	 * Saves the record and shows the finish screen, which adds the symptoms to that row.
	 */
	protected void ECGfinish(byte[] data) {
		mFinish = true;
		if (mBluetoothLeService != null)
			mBluetoothLeService.disableNotification();
		FragmentECGfinish mFragmentECGfinish = new FragmentECGfinish();
		mFragmentECGfinish.setFinishHandlde(mHandler);
		mFragmentECGfinish.mRecordId = DataInsert(data);
		replace(mFragmentECGfinish);
	}

	private int DataInsert(byte[] data) {
		ContentValues values = new ContentValues();
		// gAccount holds the account name in single quotes.
		values.put(JalsaNorSQLiteOpenHelper.Histories.USER, JalsaNorData.gAccount.replace("'", ""));
		values.put(JalsaNorSQLiteOpenHelper.Histories.DATA, data);
		values.put(JalsaNorSQLiteOpenHelper.Histories.STYLE, JalsaNorData.gStyle);
		values.put(JalsaNorSQLiteOpenHelper.Histories.CREATED, System.currentTimeMillis() / 1000);
		Uri uri = getContentResolver().insert(CardioProvider.HISTORIES_URI, values);
		return (int) ContentUris.parseId(uri);
	}

	/**
	 * Reads the recording length of the account (Duration); 5 s when there is none.
	 */
	private void DataQuery() {
		JalsaNorData.gSecond = 5;
		Cursor cursor = getContentResolver().query(CardioProvider.ACCOUNT_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.DURATION },
				JalsaNorSQLiteOpenHelper.Accounts.USER + " = ?",
				new String[] { JalsaNorData.gAccount.replace("'", "") }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int tep = cursor.getInt(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.DURATION));
				if (tep > 0)
					JalsaNorData.gSecond = tep;
			}
			cursor.close();
		}
	}

	/**
	 * Sizes JalsaNorData.gData for one segment, as HRPCollectorActivity.HeartRateData: style "1"
	 * (gSecond+5) s at 400 bytes per second, "1.5" 300 s, "1.6" 20 s.
	 */
	protected void HeartRateData(int gSecond) {
		if (JalsaNorData.gStyle.equals("1")) {
			JalsaNorData.gCapacity = (gSecond + 5) * 400;
		} else if (JalsaNorData.gStyle.equals("1.5")) {
			JalsaNorData.gCapacity = 120000;
			JalsaNorData.gSecond = 295;
		} else {
			JalsaNorData.gCapacity = 8000;
			JalsaNorData.gSecond = 15;
		}
		JalsaNorData.gData = new byte[JalsaNorData.gCapacity];
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothLeService != null) {
			mBluetoothLeService.disableNotification();
			mBluetoothLeService.disconnect();
			mBluetoothLeService = null;
		}
		if (mBound)
			unbindService(mServiceConnection);
		if (mRegistered)
			unregisterReceiver(mGattUpdateReceiver);
		stopService(new Intent(this, bluetooth4Service.class));
	}
}

/*
 * Finds a Bluetooth LE device by an exact advertised name, binds a GATT service to it and
 * exchanges short command frames with it from a calibration screen. findView wires the buttons and
 * then calls StartECG, which registers mGattUpdateReceiver and starts a scan. The first matching
 * scan result binds bluetoothServiceAPMB, and onServiceConnected connects and hands mHandler to
 * the service. Outgoing frames go through handler case 9, and incoming frames arrive as case 88
 * and pass through getData and IsDataCheck. mBluetoothLeService, bdevicestart and mHandler are
 * shared by the callbacks, and onDestroy undoes the setup through displayData.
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
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bluetooth4.BLbaseACT;
import bluetooth4.bluetooth4Service;
import bluetooth4.bluetoothServiceAPMB;

import com.data.IsBoolean;
import com.data.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 *  血压计界面  只做校准
 */

public class ACT_Abpm_Calibration extends BaseAct
{
	private Button bt1, bt2, bt3, bt4, bt5;
	private Context context;
	private TextView textView1, textView2;
	private EditText editText1;
	
	private ImageView img1, img2;

	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_xueya_cali);
		context = this;
		try {
			// Posts what=6, which case 6 turns into the dialog, before the views exist. Any
			// failure in findView or StartECG is only printed, which leaves the screen partly
			// wired.
			Util.SetHandMessage(mHandler, 6, "");    //弹出提示框
			findView();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	

	/**
	 * Static, so it outlives the activity; only the RFCOMM connect method assigns it.
	 */
	public static BluetoothSocket btSocket;
	/**
	 * Created on the thread that builds the activity, so it runs on the main looper. Each case may
	 * touch views, and each reads its payload from the "value" list in the message bundle.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			ArrayList lists = bundle.getParcelableArrayList("value");
			switch (msg.what) {

			// The progress dialog is closed only when a list was attached; case 1 does the reverse
			// and updates text only when no list is present.
			case 0:
				if (lists != null) {

					IsBoolean.disShowProgress();
					textView2.setText(getResources().getString(R.string.connection));
				}
				break;
			case 1:

				if (lists == null && textView2 != null) {
					textView2.setText(getResources().getString(R.string.connection));
				}

				break;
			case 2:

				if (textView2 != null) {
					textView2.setText(getResources().getString(R.string.connection));
				}
				break;
			case 6:

				IsBoolean.DialogShowMy(ACT_Abpm_Calibration.this);

				break;
			case 7:

				IsBoolean.disShowProgress();
		
				break;
			case 8:

				if (lists != null) {

					Toast.makeText(ACT_Abpm_Calibration.this.getApplicationContext(),
							(String) lists.get(0), Toast.LENGTH_SHORT).show();
				}

				break;
			// Raw reply frames come under their own bundle key rather than the "value" list, and
			// getData handles them.
			case 88:

				byte[] dealData = msg.getData().getByteArray(
						"com.siso.ble.hrpservice.bslval");
				if (dealData != null) {
					getData(dealData);

				}
				break;
			// Posted once a matching device is found, swapping the status images.
			case 99:

				img2.setVisibility(View.VISIBLE);
				img1.setVisibility(View.INVISIBLE);
				break;
			// The only path that writes to the device. The service's characteristicNT runs before
			// characteristicNT2 gets the frame, and nothing is sent while the service is unbound.
			case 9:

				if (mBluetoothLeService != null) {

					if (lists != null) {
						mBluetoothLeService.characteristicNT();
						mBluetoothLeService.characteristicNT2((byte[]) lists.get(0));
					}
				}

			
				break;


			default:

				break;
			}

		}

	};


	// Code to manage Service lifecycle.
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		// Runs after bindService in the scan callback succeeds. It keeps an existing service
		// reference, connects to the address saved from the scan, and only then registers mHandler
		// with the service.
		@Override
		public void onServiceConnected(final ComponentName componentName, IBinder service)

		{
			try {
				Log.e("bluetooth4Contorl", "bluetooth110");
				if (mBluetoothLeService == null) {
					mBluetoothLeService = ((bluetoothServiceAPMB.LocalBinder) service)
							.getService();
				}
				if (!mBluetoothLeService.initialize()) {
					Log.e("", "Unable to initialize Bluetooth");
					finish();
				}

				// Automatically connects to the device upon successful start-up
				// initialization.
				mBluetoothLeService.connect(mDeviceAddress);
				mBluetoothLeService.setActivityHandler(ACT_Abpm_Calibration.this.mHandler);
				Log.e("bluetooth4Contorl", "bluetooth120");

			} catch (Exception e) {
			}
		}

		// Clears the reference so case 9 and the receiver stop using a dead service.
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			if (mBluetoothLeService != null) {
				mBluetoothLeService.disconnect();
			}
			mBluetoothLeService = null;

			Log.e("bluetooth4Contorl", "bluetooth1201");
		}
	};

	/**
	 * Reacts only to the connection-state actions, service discovery and adapter state; other
	 * actions in the filter match no branch.
	 */
	@SuppressLint("NewApi")
	private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				final String action = intent.getAction();
				Log.e("bluetooth4Contorl", "bluetooth   mGattUpdateReceiver "
						+ "");

				if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
					Log.e("bluetooth4Contorl", "bluetooth11");
					invalidateOptionsMenu();
				} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
						.equals(action)) {
					Log.e("bluetooth4Contorl", "bluetooth 101");
					invalidateOptionsMenu();
				} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
						.equals(action)) {
					Log.e("bluetooth4Contorl", "bluetooth 22");
					if (mBluetoothLeService != null) {

						// Service discovery closes the progress dialog and enables notifications
						// so replies can reach case 88.
						Util.SetHandMessage(mHandler, 7, "");

					
						mBluetoothLeService.characteristicNT();   //打开

					}
				} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
						.equals(action)) {
				} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
					// Rescans only while bdevicestart is still true, that is, before any device
					// has been matched.
					if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
							BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
							&& bdevicestart) {
						scanLeDevice(true);
					}
				} else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {

				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * One-shot latch: the first matching scan result clears it, so later results and adapter state
	 * changes bind nothing.
	 */
	boolean bdevicestart = true;
	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {

			// Hops to the UI thread so the latch test and the field writes happen on the main
			// thread, in order.
			ACT_Abpm_Calibration.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!device.equals("") && device != null) {
							if (device.getName().equals("Torvovik WBP")) {
								// Test and clear happen together on the main thread, so two quick
								// scan hits bind the service only once.
								if (bdevicestart) {

									bdevicestart = false;

									mDevice = device;
									mDeviceAddress = device.getAddress();
									Intent intent = new Intent(
											ACT_Abpm_Calibration.this,
											bluetoothServiceAPMB.class);
										// BIND_AUTO_CREATE starts the service if needed; the
										// result is only logged, so a failed bind leaves the latch
										// cleared.
										boolean b = bindService(intent,
												mServiceConnection,
												bluetoothServiceAPMB.BIND_AUTO_CREATE);
										Log.e("bl", "bl  1  " + b);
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
	 * Must run after setContentView. It ends by calling StartECG, so the views that scan callbacks
	 * and handler cases touch already exist.
	 */
	private void findView() { 
		bt1 = (Button) findViewById(R.id.button1);
		bt1.setText(getResources().getString(R.string.calibration) + "0"
				+ "mmHg");
		bt2 = (Button) findViewById(R.id.button2);
		bt2.setText(getResources().getString(R.string.calibration) + "250"
				+ "mmHg");
		bt3 = (Button) findViewById(R.id.button3);
		bt4 = (Button) findViewById(R.id.button4);
		bt5 = (Button) findViewById(R.id.button5);
		
		
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		editText1 = (EditText) findViewById(R.id.editText1);

		img1 = (ImageView) findViewById(R.id.imageView1);
		img2 = (ImageView) findViewById(R.id.imageView2);

		img2.setVisibility(View.INVISIBLE);

		
		// 校准设置
		bt3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                try {
                    // sendBt3 parses the text field at click time. A non-numeric value throws from
                    // Integer.valueOf before its inner try, lands here, and is shown as a toast by
                    // case 8.
                    Util.SetHandMessage(mHandler, 9, sendBt3());
                } catch (NumberFormatException e) {
                    Util.SetHandMessage(mHandler, 8, e.getMessage());
                }
            }
        });
        // These frames are built once, here, and each click resends the same bytes.
        setonclick(bt2, sendBt2()); 
        setonclick(bt1, sendBt1()); 
        setonclick(bt5, sendBt5());     
		// Shows the dialog first and then sends the frame.
		bt4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Util.SetHandMessage(mHandler, 6, ""); 
			    Util.SetHandMessage(mHandler, 9, sendBt4());
			}
		}); 
	

		StartECG();
	}

	  /**
	   * Binds a fixed frame to a view together with that view's id.
	   */
	  private void setonclick(View view, byte[] mby) {
	        view.setOnClickListener(new lvButtonListener(mby, view.getId()));      
	    }
	  
	/**
	 * Holds one prebuilt frame per button and logs it as hex before posting it to case 9.
	 */
	class lvButtonListener implements android.view.View.OnClickListener {

        private byte[] mby;
        private int  mid;
      
        lvButtonListener(byte[] b, int id) {
            mby = b;
            mid = id;
            
        }

        public void onClick(View v) {
    
            // Sends only when the clicked view has the id captured at setup.
            if(mid == v.getId()) {
                Log.e("act_abpm  value", Util.byte2HexStr(mby));
                Util.SetHandMessage(mHandler, 9, mby);
            }
          
        }
    }
	
	/**
	 * Called from case 88 on the main thread. It acts on IsDataCheck's result, and any exception,
	 * such as missing resources, is reported as a toast by case 8.
	 */
	private void getData(byte[] data) {
		try
		{
		    int idata = IsDataCheck(data);
		    Log.e("act_abpm  value", Util.byte2HexStr(data));
		    // Result 1 and 99 fall to no-op branches.
		    switch (idata) {
            case 0:  Util.SetHandMessage(mHandler, 7, ""); 
            if (textView2 != null) {
                textView2.setText(getResources().getString(R.string.connection));
            }
               break;
               
            // Pressure is read as an unsigned big-endian pair from bytes 6 and 7. For example,
            // 0x01 and 0x2C give 256 + 44 = 300 mmHg.
            case 37: if (textView1 != null) {
                textView1.setText(getResources().getString(R.string.cuff) + " "
                    + btoint(data[6],data[7]) + "mmHg");
            }  break;
            case 99: break;

            default:
                break;
            }
		} catch (Exception e) {
				  Util.SetHandMessage(mHandler, 8,e.getMessage());
		}
		
	}
	
	/**
	 * Blocks the calling thread for ten seconds before asking the handler to close the progress
	 * dialog.
	 */
	public void setStart(){
		try
		{
			Thread.sleep(10000);
			 Util.SetHandMessage(mHandler, 7, ""); 
		} catch (Exception e) {
			
	    }
	}
	
	private  byte[] sendBt4(){
        return new byte[]{(byte)0xfe,(byte)0x8d,(byte)0xd8,(byte)0xef,0x07,0x2b,0x7c};
        
	}
	
	private  byte[] sendBt1(){
        return new byte[]{(byte)0xfe,(byte)0x8d,(byte)0xd8,(byte)0xef,0x09,0x2c,0x00,0x00,0x79};
        
    }
	private  byte[] sendBt2(){
        return new byte[]{(byte)0xfe,(byte)0x8d,(byte)0xd8,(byte)0xef,0x09,0x2c,0x00,(byte)0xfa,0x7f};
        
    }
	
	/**
	 * Builds a 9-byte frame from the number typed in editText1, using the same four-byte header
	 * and a final check byte.
	 */
	private  byte[] sendBt3(){
        byte[] data66= Util.intToBytes2(Integer.valueOf(editText1.getText().toString().trim()));
        
        try
        {
            byte[] data66s= new  byte[9];
            data66s[0] = (byte)0xfe;
            data66s[1] = (byte)0x8d;
            data66s[2] = (byte)0xd8;
            data66s[3] = (byte)0xef;
            
            data66s[4] = (byte)0x09;
            data66s[5] = (byte)0x2d;
            if (data66 != null)
            {
                // With four bytes it copies the last two into slots 6 and 7. Any other length
                // fills only slot 7 from the last byte and leaves slot 6 at zero.
                if (data66.length == 4)
                {
                    data66s[6] = data66[2];
                    data66s[7] = data66[3];
                } else
                {
                    data66s[7] = data66[data66.length - 1];
                }
            }
            // The check byte is computed over the whole array while slot 8 is still zero, matching
            // the order used in sendBt5.
            data66s[8] = Util.getbytehex(data66s);
            return data66s;
        } catch (Exception e)
        {
            // If anything fails after parsing, the frame falls back to the same bytes as sendBt2.
            return new byte[]{(byte)0xfe,(byte)0x8d,(byte)0xd8,(byte)0xef,0x09,0x2c,0x00,(byte)0xfa,(byte)0x7f};
        }
        
    }
	
	/**
	 * Same layout as sendBt4, but the check byte is computed instead of written in.
	 */
	private  byte[] sendBt5(){
        byte[] data66= new  byte[7];
        data66[0] = (byte)0xfe;
        data66[1] = (byte)0x8d;
        data66[2] = (byte)0xd8;
        data66[3] = (byte)0xef;
        
        data66[4] = (byte)0x07;
        data66[5] = (byte)0x2e;
        
        data66[6] = Util.getbytehex(data66); //校验值
        return data66;
        
    }
	
	/**
	 * Classifies a reply frame. Replies start with the same four header bytes as the outgoing
	 * frames, in reverse order. It returns 0 or 1 for the matched command replies, 37 for a
	 * pressure reading, and 99 for anything unrecognised. A frame of 7 bytes or fewer returns 99.
	 * A 15-byte frame is taken by the first branch, so the later 15-byte check never runs.
	 */
	private  int  IsDataCheck(byte[] data){
		if(data.length > 7){
		    if (Util.byte2HexStr(data[0]).equals("EF") 
	           && Util.byte2HexStr(data[1]).equals("D8") 
	              && Util.byte2HexStr(data[2]).equals("8D")
	                 && Util.byte2HexStr(data[3]).equals("FE"))
	        {
	            if (Util.byte2HexStr(data[5]).equals("2B")
	                  && Util.byte2HexStr(data[7]).equals("FB") )
	            {
	                  return 0;
	                
	            } else if (Util.byte2HexStr(data[5]).equals("2E")
	                     && Util.byte2HexStr(data[7]).equals("F8") )
	            {
	                  return 1;
	                
	            } else if (Util.byte2HexStr(data[5]).equals("37")
	                    && Util.byte2HexStr(data[4]).equals("09"))
	            {
                    return 37;
	                
	            }
	        }
	    }else if (data.length == 15) {
	         if (Util.byte2HexStr(data[0]).equals("EF") 
	                 && Util.byte2HexStr(data[1]).equals("D8") 
	                    && Util.byte2HexStr(data[2]).equals("8D")
	                       && Util.byte2HexStr(data[3]).equals("FE")) {
	             if(Util.byte2HexStr(data[6]).equals("EC")){
	                 return 1;
	             }else{
	                 return 0;
	             }
	         } 
	     }
		return 99;
	}
	
	/**
	 * If the byte's hex form is all digits, it is read as a decimal number: 0x25 gives "25" and
	 * then 25. Otherwise the signed byte value is used, so 0xFE gives -2.
	 */
	private int getBytetoint(byte _data)
	{
		int intin = 0;
		if (Pattern.compile("[0-9]*").matcher(Util.byte2HexStr(_data)).matches())
		{
			intin = Integer.valueOf(Util.byte2HexStr(_data));
		} else
		{
		    intin = _data;
		}
		return intin;
	}
     /**
      * Masking each byte with 0xff stops sign extension, so the result ranges from 0 to 65535.
      */
     public int btoint(byte byte2,byte byte3) 
     { 
       return ((byte2 & 0xff) << 8)+((byte3 & 0xff));
     }
     
     /**
      * Same packing over four bytes. A first byte of 0x80 or more sets the sign bit, so the int
      * comes out negative.
      */
     public int btoint(byte byte0,byte byte1,byte byte2,byte byte3) 
     { 
       return ((byte0 & 0xff) << 24)+((byte1 & 0xff) << 16)+((byte2 & 0xff) << 8)+((byte3 & 0xff));
     }
	
	/**
	 * Back sends the sendBt5 frame through case 9 and then finishes. The frame is only written if
	 * the service is still bound when the message is handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
		        Util.SetHandMessage(mHandler, 9, sendBt5());  
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Opens a classic RFCOMM socket using the standard Serial Port Profile UUID. connect blocks
	 * the calling thread, and a failure is only printed.
	 */
	@SuppressWarnings("unused")
	private void connect(BluetoothDevice device) {
		UUID MY_UUID = UUID
				.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			btSocket = device.createRfcommSocketToServiceRecord(MY_UUID);
			Log.d("BlueToothTestActivity", "开始连接...");
			btSocket.connect();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	
	/**
	 * Registers the receiver before scanning so adapter state changes during startup are seen.
	 */
	@SuppressLint("NewApi")
	private void StartECG() {
		try {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			// Turns Bluetooth on if it is off.
			if (mBluetoothAdapter == null
					|| !mBluetoothAdapter.isEnabled()) {

				// Bluetooth is switched on without asking the user. Scanning right after may find
				// nothing until the adapter is up; the receiver scans again once it reports
				// STATE_ON.
				if (mBluetoothAdapter != null) {
					mBluetoothAdapter.enable();
				}
			}
	
			registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
			scanLeDevice(true);
			// Connects only if a service is already bound; otherwise onServiceConnected makes the
			// connection later.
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

	/**
	 * Start and stop both use the same mLeScanCallback instance, so stopLeScan cancels the scan
	 * that startLeScan began.
	 */
	@SuppressLint("NewApi")
	@TargetApi(18)
	private void scanLeDevice(boolean b) {
		if (mBluetoothAdapter != null) {
			if (b) {
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
			else {
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}

	/**
	 * Set by StartECG and cleared by displayData; every adapter call checks it for null first.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Address of the latched device, used by both connect paths.
	 */
	private String mDeviceAddress;
	private bluetoothServiceAPMB mBluetoothLeService;
	/**
	 * Also listens for discovery, bond, pairing and scan-mode actions that onReceive does not act
	 * on.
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

	/**
	 * Saved from the scan but not read anywhere in this class.
	 */
	private BluetoothDevice mDevice;

	/**
	 * Tears down with adapter false, so the Bluetooth radio stays on.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		displayData(false);
	}

	/**
	 * Stops scanning, closes the service link, unregisters the receiver and drops the adapter. The
	 * adapter is switched off, and BLbaseACT.gReboot reset, only when the argument is true.
	 */
	private void displayData(boolean adapter) {
			System.out.println("  displayData  ");
			try {
				if (mLeScanCallback != null) {
					scanLeDevice(false);
				}

				if (mBluetoothLeService != null) {
				
					// Stops bluetooth4Service by class, which is not the bluetoothServiceAPMB
					// class bound earlier, then disables notifications and disconnects through the
					// bound reference.
					stopService(new Intent(ACT_Abpm_Calibration.this,
							bluetooth4Service.class));
					mBluetoothLeService.disableNotification();
					mBluetoothLeService.disconnect();
					
					mBluetoothLeService = null;

					System.out.println("mBluetoothLeService = null");
				}

				// Nulling the receiver after unregistering makes a second call skip this step
				// instead of unregistering twice.
				if (mGattUpdateReceiver != null) {
					unregisterReceiver(mGattUpdateReceiver);
					mGattUpdateReceiver = null;
					System.out.println("mGattUpdateReceiver = null");
				}

				
				if (mBluetoothAdapter != null) {

					mBluetoothAdapter.cancelDiscovery();
					if (adapter) {
						mBluetoothAdapter.disable();
						BLbaseACT.gReboot = false;
					}
					mBluetoothAdapter = null;

					System.out.println("mBluetoothAdapter = null");
				}
				
				mDeviceAddress = null;

			} catch (Exception aE) {
				aE.printStackTrace();
			}

	}


}

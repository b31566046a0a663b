/*
 * Runs one ECG recording session on Android. It starts and binds HRPService, scans for and
 * connects to a Bluetooth device, feeds the device's packets to a decoder, shows countdown
 * fragments, and saves the finished trace through a content provider. Control passes through
 * mHandler: worker threads, the service and the fragments post numbered messages, and the handler
 * swaps fragments, starts the next countdown thread or stores data. State is shared through static
 * fields of JalsaNorData (gStyle, gSecond, gCapacity, gData) and through boolean flags that the
 * background loops poll, so clearing a flag is how a loop is stopped.
 */
package bluetooth4;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.Toast;

import com.data.ByteToInt;
import com.data.CreatFiles;
import com.data.JalsaNorData;
import com.quarevex.ECG.FragmentECGLoading;
import com.quarevex.ECG.FragmentECGLoading1;
import com.quarevex.ECG.FragmentECGPrepare;
import com.quarevex.ECG.FragmentECGRuningSix;
import com.quarevex.ECG.FragmentECGRuningSmp;
import com.quarevex.ECG.FragmentECGfinish;
import com.quarevex.history.FragmentHistory;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HRPCollectorActivity extends FragmentActivity
{
	  private static final String strPsw="123456";
	    /**
	     * Message codes read by mHandler. The start threads post ECGREALY once a second,
	     * StartRuing posts ECGRUNING and then ECG_DATAFULL, and StartECG posts HEART_RATE_STARTED.
	     */
	    public static final int CONSULTATION_SEND=15;
	    public static final int CONSULTATION_OK=16;
	    public static final int 	ECGREALY=17;
	    public static final int  	ECG_START=12;
	    public static final int 	ECG_END=13;
	    public static final int 	ECG_DATAFULL=14;
	    public static final int 	ECGRUNING=38;
	    public static  int 	ECG_KEY_DOWN=20;

	    public static final String TAG = "HRPCollector";
	    Button 	mResetEE, mRead2a29, mRead2a25, mRead2a2a,
	                    mReadBsl, mdisableHrcp, mbtnHrmNoti,
	                    mSelectDevice, btn_conn;
	    private Context 							mContext 			= null;                                             
	    public static byte[] gHRdataByte=null;
	    public static boolean gBoolOne=true,gPlay=true,gBoolUPSM=true;
		public static boolean gBoolPlay=false,mBoolHRP_VALUE=true;
		private static boolean gBoolfalloff=true;
		public static int STATE_HOSTERY = 0;
	    /**
	     * Counts rounds of the start loops. Each initloading method resets it to 1, and only
	     * Start1 prints it.
	     */
	    private static int REQUEST_ENABLE_BT1=1;
		
		/**
		 * Sent by StartECG with a one-second delay; the handler answers it by asking for Bluetooth
		 * or by starting the scan.
		 */
		protected static final int   HEART_RATE_STARTED=0;
		/**
		 * Request code for the system enable-Bluetooth prompt, used from onResume and from the
		 * HEART_RATE_STARTED case.
		 */
		private static final int 			REQUEST_ENABLE_BT 	= 2;
	    private static final int 			REQUEST_SELECT_DEVICE 	= 1;
	    private static final int 			HRP_PROFILE_CONNECTED 	= 20;
	    private static final int 			HRP_PROFILE_DISCONNECTED= 21;
	    private static final int 			STATE_OFF 				= 10;
	    private static final int 			STATE_ON 				= 12;
	    private static final int 			STATE_READY 			= 10;
	    /**
	     * Message 1 sets this to HRP_PROFILE_CONNECTED and message 3 sets it to STATE_READY; it
	     * goes back to HRP_PROFILE_DISCONNECTED when the adapter turns off.
	     */
	    public int 									mState 					= HRP_PROFILE_DISCONNECTED;
		/**
		 * Second binding, created in StatrBlueTH. mbService becomes true once it connects, and
		 * displayData then unbinds it too. Both bindings write the same mService.
		 */
		private ServiceConnection 					onService 				= null;
		private boolean 							mbService 				= false;
		private HRPService 						 mService 				= null;

		private BluetoothDevice 					mDevice 				= null;
		private BluetoothAdapter 					mBtAdapter 				= null;
		private String mDeviceAddress;
		private byte[] mbslval;
		 private boolean mStartToCheck=true;
		 private boolean  mBoolTH=true;
		 private boolean   mBoolSM=true;
		 public static boolean mECGclick=false;
		 private boolean gBoolDX=false,gBoolBack=false;
		 private boolean bl1 = false;
	/**
	 * Time in milliseconds of the last data packet. Message 4 refreshes it, and the DataIsDone
	 * watchdog compares the clock against it.
	 */
	private long CONTINUE_TIME=1;
		 private long mExitTime=0;
		 private boolean mConnected =false,mBoolDoneIS=true,mBoolStartIS=true,mBoolDX=true,mBoolfalloff=true,mBoolServiceConnection=false;
		 private boolean mboolGatt=true;
		private String mStart=null;
		private boolean mBoolInsert=false;
		/**
		 * When mBoolTHr is true, the next packet starts a new watchdog. mBoolStartThr keeps the
		 * Start, Start1 and Start2 loops alive, and mBoolStartThr1 keeps the StartRuing loop
		 * alive.
		 */
		private boolean mBoolTHr=true,mBoolStartThr=true,mBoolStartThr1=true;
		 /**
		  * Set by StartConect (message 20), so that the next isDisplay call tears the session down
		  * exactly once.
		  */
		 private boolean mIsDisplay=false;
		 /**
		  * Running-trace fragments. When both are null, the next packet in message 4 creates one
		  * through ft or ft6.
		  */
		 private FragmentECGRuningSmp fragmentECGRuing=null;
		private FragmentECGRuningSix fragmentECGRuingL=null;
		 private FragmentECGLoading fragmentECGLoading=null;
		 private FragmentECGLoading1 fragmentECGLoading1=null;
		 /**
		  * Decoder for raw packets; message 4 attaches it to the running fragment's view as a
		  * listener and passes it each packet.
		  */
		 private ByteToInt mByteToInt;
		 private PowerManager powerManager=null;
        /**
         * Screen-dim lock taken in onCreate and released in onDestroy. Because it is not reference
         * counted, one release frees it no matter how often it was acquired.
         */
        private  PowerManager.WakeLock wakeLock=null;
        /**
         * For gStyle "1.6", counts the recordings taken so far (0 to 5) and holds each finished
         * gData buffer; DataInsert reads six entries.
         */
        private  int mStyleIndex=0;
        private List<byte[]> mStyleData = new ArrayList<byte[]>();
        /**
         * One-shot gate: ECG_DATAFULL acts only while this is true, and message 4 sets it again
         * when a new watchdog starts.
         */
        private  boolean mBoolfull=true;
        /**
         * Packets in message 4 are ignored until StatrBlueTH finds the service bound or message 24
         * arrives.
         */
        private boolean isStart=false;
        
        private FragmentECGPrepare fragmentECGPrepare=null;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ecg);
        try {
			mContext = getApplicationContext();
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			// A device without a Bluetooth adapter closes the screen at once; the return skips the
			// service start and the fragment setup.
			if(mBtAdapter==null)
				{
					Toast.makeText(this, "Bluetooth is not available",Toast.LENGTH_LONG).show();
					 finish();
					 return;									
				}
			 
			mStyleIndex=0;
			// Starts and binds the service before any fragment is shown, so the start countdown
			// can reach mService.
			init();
			System.out.println("onCreate");
		  mByteToInt=new ByteToInt();
		  mByteToInt.setHandler(mHandler);
		  // Style "6" goes straight to the loading countdown; other styles first show the prepare
		  // fragment, which gets the handler and can send message 21 to pick a style.
		  if(JalsaNorData.gStyle.equals("6"))
			  initloading1();
		  else
		  initloading0();
		  powerManager= (PowerManager) getSystemService(POWER_SERVICE);
		  wakeLock=powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
	  	              "My Lock");
		  // Without reference counting, the single release in onDestroy is enough even if acquire
		  // ran more than once.
		  wakeLock.setReferenceCounted(false);
	        wakeLock.acquire();
			} catch (Exception e) {
				// Any setup failure is written to the log file with a tag appended, and the
				// activity stays open.
				ontry(e.getMessage()+"258");
			}
       }
    /**
     * Appends the message to a text file through CreatFiles. Errors while writing are only
     * printed, so callers inside catch blocks cannot fail a second time.
     */
    public void ontry(String ex){
		try {

			CreatFiles mCreatFiles=new CreatFiles();
	        mCreatFiles.CreateText();
			 mCreatFiles.print(ex);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
    }
	/**
	 * Shows the prepare fragment and hands it the handler; no countdown starts here.
	 */
	private void initloading0()
    {
		REQUEST_ENABLE_BT1=1;
		try {
			FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
			fragmentECGPrepare = new FragmentECGPrepare();
			fragmentECGPrepare.setHand(mHandler);
			fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGPrepare);
			fragmentTransaction.commit();
		} catch (Exception e) {
			ontry(e.getMessage());
		}
    }
	/**
	 * Shows the loading fragment and starts the Start loop. Message 21 (style chosen) and onCreate
	 * for style "6" call it.
	 */
	private void initloading1()
    {
		REQUEST_ENABLE_BT1=1;
		System.out.println("initloading1");
		mBoolStartIS=true;
		try {
			FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
			fragmentECGLoading = new FragmentECGLoading();
			fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGLoading);
			fragmentTransaction.commit();
			Start();
		} catch (Exception e) {
			ontry(e.getMessage()+"258");
		}
		
    }
	/**
	 * The watchdog calls this when data stops. It first stops all loops and unbinds through
	 * displayData1, then shows a fresh loading fragment and runs Start1, which does not wait
	 * before the first try.
	 */
	private void initloading2()
    {
		displayData1();
		REQUEST_ENABLE_BT1=1;
		System.out.println("initloading2");
		mBoolStartIS=true;
		try {
			FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
			fragmentECGLoading = new FragmentECGLoading();
			fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGLoading);
			fragmentTransaction.commit();
			Start1();
		} catch (Exception e) {
			e.getMessage();
			ontry(e.getMessage()+"370");
		}
    }
	/**
	 * Loads the next recording of a "1.6" series. mBoolTHr is set so the first packet of that
	 * recording starts a new watchdog. The fragment is given mStyleIndex to show progress, and no
	 * thread starts here.
	 */
	private void initloading3()
    {
		mBoolTHr=true;
		displayData1();
		REQUEST_ENABLE_BT1=1;
		System.out.println("initloading3");
		mBoolStartIS=true;
		try {
			FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
			fragmentECGLoading1 = new FragmentECGLoading1();
			fragmentECGLoading1.setHand(mHandler);
			fragmentECGLoading1.setIndex(mStyleIndex);
			fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGLoading1);
			fragmentTransaction.commit();
		} catch (Exception e) {
			ontry(e.getMessage()+"370");
		}
	
    }
	/**
	 * Retry loop: wait 2 s, start a scan attempt, then count down 15 seconds in ECGREALY messages.
	 * If the flag survives the countdown, it tears the session down, shows a new loading fragment
	 * and loops again.
	 */
	private void Start()
	{
		mBoolStartThr=true;
			new Thread(){
				public void run()
				{
					while(mBoolStartThr)
					{
						try
						{
							REQUEST_ENABLE_BT1++;
							sleep(2000);
							// Only posts HEART_RATE_STARTED after a delay, so the scan runs during
							// the countdown below.
							StartECG();

							for(int i=15;i>0;i--)
							{
								if(mBoolStartThr)
								{
									Bundle mBundle=new Bundle();
									mBundle.putString("index","Surplus "+i+", ");
									Message msg = Message.obtain(mHandler, ECGREALY);
									msg.setData(mBundle);
									msg.sendToTarget();
									sleep(1000);
									
								}
							}
							// The flag is still set here only if no packet and no connection event
							// cleared it during the 15 ticks.
							if(mBoolStartThr)
							{
								mBoolDoneIS=false;
							displayData();
						    System.out.println(" Start Thread displayData ");
							// displayData has just cleared the flag, so it is set again here to
							// make the while loop run another round.
							mBoolStartThr=true;
							mBoolDoneIS=true;
							try {
								FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
								fragmentECGLoading = new FragmentECGLoading();
								fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGLoading);
								fragmentTransaction.commit();
							} catch (Exception e) {
							e.getMessage();
						}
						}
						}catch (InterruptedException e) {
							ontry(e.getMessage()+"370");
						}
					}
				}
			}.start();
					

	}
	/**
	 * Same retry loop as Start without the first pause and with a 10-tick countdown; it never
	 * tears down and just loops while mBoolStartThr holds.
	 */
	private void Start1()
	{
		System.out.println(" Start Thread "+ mBoolStartThr+"  "+ REQUEST_ENABLE_BT1);
		mBoolStartThr=true;
			new Thread(){
				public void run()
				{
					while(mBoolStartThr)
					{
						try
						{
							REQUEST_ENABLE_BT1++;
							StartECG();

							for(int i=10;i>0;i--)
							{
								if(mBoolStartThr)
								{
									Bundle mBundle=new Bundle();
									mBundle.putString("index","Surplus "+i+", ");
									Message msg = Message.obtain(mHandler, ECGREALY);
									msg.setData(mBundle);
									msg.sendToTarget();
									sleep(1000);
								}
							}
							if(mBoolStartThr)
						    System.out.println(" Start Thread displayData ");
						}catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
	}.start();

	}
	/**
	 * Variant started by message 24, which also sets isStart. It waits 1 s, takes the countdown
	 * prefix from a string resource and runs 10 ticks.
	 */
	private void Start2()
	{
		mBoolStartThr=true;
		new Thread(){
			public void run()
			{
				while(mBoolStartThr)
				{
					try
					{
						REQUEST_ENABLE_BT1++;
						sleep(1000);
						StartECG();
						for(int i=10;i>0;i--)
						{
							if(mBoolStartThr)
							{
								Bundle mBundle=new Bundle();
								mBundle.putString("index",getResources().getString(R.string.surplus)+i);
								Message msg = Message.obtain(mHandler, ECGREALY);
								msg.setData(mBundle);
								msg.sendToTarget();
								sleep(1000);
							}
						}
						if(mBoolStartThr)
						    System.out.println(" Start Thread displayData ");
					}catch (InterruptedException e) {
						ontry(e.getMessage()+"490");
					}
				}
			}
}.start();

	}
	/**
	 * Light stop: ends every loop and drops both running fragments, so the next packet rebuilds
	 * one. It unbinds mServiceConnection only when mBoolServiceConnection is set.
	 */
	private void displayData1()
    {
    	System.out.println("  displayData  ");
    	try {
            isStart=false;
			mBoolTH=false;
			mBoolStartThr=false;
    		mBoolStartThr1=false;
			mECGclick = false;
		
			if(fragmentECGRuing !=null)
				fragmentECGRuing =null;
			if(fragmentECGRuingL !=null)
				fragmentECGRuingL =null;
			mDeviceAddress=null;
            if(mBoolServiceConnection)
            {
            	unbindService(mServiceConnection);
            	System.out.println("mServiceConnection = null");
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    @SuppressLint("NewApi")
	private void StartECG()
    {
		// HEART_RATE_STARTED is handled on the main thread one second later, whichever thread
		// calls this.
		mHandler.sendEmptyMessageDelayed(HEART_RATE_STARTED, 1000);
    }
  	/**
  	 * Tears the session down once after a connect event has armed mIsDisplay, then disarms it; a
  	 * second call does nothing.
  	 */
  	private void isDisplay() {
  		mConnected =false;
  		if(mIsDisplay)
  		{
  			displayData();
  			mIsDisplay=false;
  		}
	}
	/**
	 * Full stop: ends all loops, unbinds both service connections, unregisters both receivers and
	 * stops HRPService. Exceptions are caught, so a repeated call, which finds receivers already
	 * unregistered, is swallowed.
	 */
	private void displayData()
    {
    	System.out.println("  displayData  ");
    	try {
            isStart=false;
			mBoolTH=false;
			mBoolStartThr=false;
    		mBoolStartThr1=false;
			mECGclick = false;
			unbindService(mServiceConnection);
			if(mbService)
				unbindService(onService);
			unregisterReceiver(deviceStateListener);
			unregisterReceiver(mReceiver);
			stopService(new Intent(this,HRPService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

	 /**
	  * Reads the account's duration and sizes the buffer through DataQuery before showing the
	  * single-lead running fragment and starting its countdown.
	  */
	 private void ft()
	 {
  		DataQuery();
  		FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
        
		if (fragmentECGRuing == null) {
			fragmentECGRuing = new FragmentECGRuningSmp();
		}

		fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGRuing);
		fragmentTransaction.commit();
		System.out.println("ft");
		StartRuing();
  		}
	 /**
	  * Six-lead counterpart of ft: same duration lookup and countdown, with FragmentECGRuningSix.
	  */
	 private void ft6()
	 {
		 System.out.println(" ft6 ");
 		DataQuery();
 		FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
       
		if (fragmentECGRuing == null) {
			fragmentECGRuingL = new FragmentECGRuningSix();
		}

		fragmentTransaction.replace(R.id.fragment_ecg, fragmentECGRuingL);
		fragmentTransaction.commit();
		System.out.println("ft");
		StartRuing();
 		}
	 /**
	  * Stops the start loop and arms isDisplay for a later teardown.
	  */
	 private void StartConect()
	 {
		 mBoolStartThr=false;
		 mIsDisplay=true;

	 }
	/**
	 * Recording countdown: one ECGRUNING per tick of about 1030 ms, then ECG_DATAFULL if not
	 * stopped. The loop repeats while mBoolStartThr1 holds, and the mBoolfull gate makes later
	 * ECG_DATAFULL posts harmless.
	 */
	private void StartRuing()
	{
		System.out.println("StartRuing");
		mBoolStartThr1=true;
	        new Thread(){
	            public void run()
	            {
	                while(mBoolStartThr1)
	                {
	                    try {
	                        sleep(1000);
								// gSecond + 5 ticks. For example, gSecond 15 gives 20 ticks, about
								// 20.6 s before ECG_DATAFULL.
								for(int i=JalsaNorData.gSecond+5;i>0;i--)
								{
									if(mBoolStartThr1)
									{								
										Bundle mBundle=new Bundle();
									    mBundle.putString("index",", Surplus "+i);
									    Message msg = Message.obtain(mHandler, ECGRUNING);
										msg.setData(mBundle);
										msg.sendToTarget();
									    sleep(1030);
									}
								}
							
								if(mBoolStartThr1)
							    Message.obtain(mHandler, ECG_DATAFULL).sendToTarget();
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        }.start();   
	}
		/**
		 * Watchdog started by the first packet of a recording. It checks once a second and ends
		 * after firing once, by clearing mBoolTH.
		 */
		private void DataIsDone()
		{
			System.out.println("DataIsDone      1");
			new Thread(){
		            public void run()
		            {
		                while(mBoolTH)
		                {
		                    try {
		                        sleep(1000);
		                        // no data received for more than 4 seconds: restart loading
		                        if((System.currentTimeMillis()-  CONTINUE_TIME) >4000)
		                        {
		                         	mBoolTH=false;
		                         	mBoolTHr=true;
		                         	mBoolDoneIS=true;
		                         	System.out.println("DataIsDone      2");
		                         	// Discards any partial "1.6" series, so a restart begins again
		                         	// from the first of six recordings.
		                         	mStyleIndex=0;
		                         	mStyleData.clear();
		                         	sleep(1000);
		                         	initloading2();
		                        	
		                        }
		                    } catch (InterruptedException e) {
		                        e.printStackTrace();
		                    }
		                }
		            }
		        }.start();
		}
	
		@SuppressLint("SimpleDateFormat")
		private int DataInsert(String mys) {
			long mt = System.currentTimeMillis() / 1000;
			ContentValues values = new ContentValues();
			if(JalsaNorData.gAccount.equals("'TorvovikAccont'"))
				{
				values.put(JalsaNorSQLiteOpenHelper.Histories.USER, "TorvovikAccont");
				}else
				{
					// Any other account holds a quoted name; splitting "'abc'" on the quote gives
					// ["", "abc"], so index 1 is the bare name.
					String[] spStr=JalsaNorData.gAccount.split("'");
					values.put(JalsaNorSQLiteOpenHelper.Histories.USER, spStr[1]);
					Log.i("", "   spStr[0]  "+spStr[1]);
				}
			if(JalsaNorData.gStyle.equals("6"))
			values.put("data",FragmentECGRuningSix.gSaveData );
			else if(JalsaNorData.gStyle.equals("1.6"))
			{
				// Keeps the second half of each of the six buffers, laid back to back. With an
				// 8000-byte gData, each copies 4000 bytes into a 24000-byte array at offsets 0,
				// 4000, and so on up to 20000.
				byte[] btStr=new byte[(JalsaNorData.gData.length/2)*6];
				for(int i=0;i<6;i++)
				{
					System.arraycopy(mStyleData.get(i),mStyleData.get(i).length/2,btStr,0+(mStyleData.get(i).length/2)*i, mStyleData.get(i).length/2);
				}
				values.put("data", btStr);
			}else
			{
				// Drops the first 800 bytes of the buffer; an 8000-byte gData stores 7200 bytes.
				byte[] mbt=new byte[JalsaNorData.gData.length-800];
				System.arraycopy(JalsaNorData.gData,800,mbt,0,(JalsaNorData.gData.length-800));
				values.put("data", mbt);	
			}
			values.put(JalsaNorSQLiteOpenHelper.Histories.STYLE,JalsaNorData.gStyle);
			values.put(JalsaNorSQLiteOpenHelper.Histories.CREATED, mt);
			values.put(JalsaNorSQLiteOpenHelper.Histories.SYMPTOM, mys);
			getContentResolver().insert(CardioProvider.HISTORIES_URI,
					values);
			mBoolInsert=true;

			Log.i("", "   DataInsert  "+mt);
			ECGShowHistoryAct.gECGShowHistoryActStyle=JalsaNorData.gStyle;
			// The new row is found by sorting on CREATED in descending order and taking the first
			// row's ID.
			Cursor cursor = getContentResolver()
					.query(CardioProvider.HISTORIES_URI,
							new String[] { JalsaNorSQLiteOpenHelper.Histories.ID, JalsaNorSQLiteOpenHelper.Histories.CREATED },
							null, null, JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC");

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				 return (cursor.getInt(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.ID)));

			}
			return 0;

			
		}
		
	private void StartECGView()
   {
		
	   // Message ECG_START begins the scan the same way HEART_RATE_STARTED does once Bluetooth is
	   // on.
	   StatrBlueTH();
   }
   /**
    * Stops both countdown loops and shows the finish fragment. That fragment gets the handler and
    * can send message 19 to save the trace.
    */
   private void ECGfinish()
   {
	   System.out.println(" ECGfinish ");
	   mBoolStartThr=false;
		mBoolStartThr1=false;
		FragmentTransaction fragmentTransaction = HRPCollectorActivity.this.getSupportFragmentManager().beginTransaction();
		FragmentECGfinish mFragmentECGfinish=new FragmentECGfinish();
		mFragmentECGfinish.setFinishHandlde(mHandler);
		fragmentTransaction.replace(R.id.fragment_ecg, mFragmentECGfinish);
		fragmentTransaction.commit();
		System.out.println(" ECGfinish1 ");
   }
    private void DataQuery() {
    	
    	Cursor cursor =getContentResolver().query(
    			CardioProvider.ACCOUNT_URI,
    			new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.DURATION }, "user = "
    					+ JalsaNorData.gAccount, null, null);
    	if(cursor!=null&&cursor.getCount()>0){
    	
              try {
      			cursor.moveToFirst();
      			int tep=(cursor.getInt(cursor
          				.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.DURATION)));
                  // A zero or negative duration changes nothing, so gSecond and gData keep their
                  // earlier values.
                  if(tep>0)
                  {
                	  JalsaNorData.gSecond=tep;
                	  HeartRateData(JalsaNorData.gSecond);
                  }
      		} catch (Exception e) {
      		}
      		cursor.close();
    	}else
    	{
    		// No matching account falls back to 5 seconds.
    		JalsaNorData.gSecond=5;
    		HeartRateData(JalsaNorData.gSecond);
    	}

    	
		Log.i("", "   DataQuery  ");
    }
   /**
    * Sets gCapacity from the style and allocates a new gData of that size. For example, style "6"
    * with 30 s gives (30+5)*960 = 33600 bytes, and style "1" gives (30+5)*400 = 14000.
    */
   public void HeartRateData(int gSecond)
   {
	   Log.d("1","LogoActivity.gStyle    "+JalsaNorData.gStyle);
	   if(JalsaNorData.gStyle.equals("6"))
	   {
		   JalsaNorData.gCapacity=(gSecond+5)*960;
	   }else if(JalsaNorData.gStyle.equals("1"))
			  JalsaNorData.gCapacity = (gSecond+5)*400;	
	   else if(JalsaNorData.gStyle.equals("1.5")){
		    // Style "1.5" ignores the argument and uses a fixed 120000 bytes and 295 s.
		    JalsaNorData.gCapacity=120000;
		    JalsaNorData.gSecond=295;
		    }else{
		    // Any other style, including "1.6", is fixed at 8000 bytes and 15 s, overriding the
		    // duration read from the account.
		    JalsaNorData.gCapacity = 8000;
		    JalsaNorData.gSecond =  15;
	   }
		 JalsaNorData.gData=new byte[JalsaNorData.gCapacity];
		 Log.d("1","LogoActivity.gStyle    "+JalsaNorData.gCapacity);
   }

    /**
     * Starts HRPService so it outlives the binding, binds it so the service gets the activity
     * handler, and listens for bond and adapter state changes.
     */
    private void init() 
    {
    	Log.d(TAG, "init() mService= " + mService);
		Intent bindIntent = new Intent(this, HRPService.class);
		 startService(bindIntent);
		 bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		
		IntentFilter filter=new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	
		registerReceiver(deviceStateListener, filter);
	}
    private BroadcastReceiver deviceStateListener=new BroadcastReceiver(){
	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
			BluetoothDevice mdevice=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int state=intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
			Log.d(TAG, "BluetoothDevice.ACTION_BOND_STATE_CHANGED");
			// Forgets the chosen device when its pairing is removed; the write is moved to the UI
			// thread, where the handler also reads mDevice.
			if(mdevice.equals(mDevice) && state==BluetoothDevice.BOND_NONE){				
				runOnUiThread(new Runnable(){
					public void run()
					{
						mDevice=null;
					}
				});
			}
		}
		
		if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
		{
			final int state=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			Log.d(TAG, "BluetoothAdapter.ACTION_STATE_CHANGED state is "+state);
			runOnUiThread(new Runnable(){
				public void run()
				{
					// Turning the adapter off clears the device and marks the profile
					// disconnected.
					if(state==BluetoothAdapter.STATE_OFF)
					{
						mDevice=null;
						mState=HRP_PROFILE_DISCONNECTED;
					}
				}
			});
		}
		
	}
};
    /**
     * Registered in onStart and unregistered in displayData; it takes no action on broadcasts.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent){
        	
		}     
	};
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d(TAG,"onStart() mService= " + mService);

	
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// onStart registers this receiver again each time it runs, and displayData unregisters it
		// once.
		registerReceiver(mReceiver, filter);
		
		
	}
	@Override
    public void onDestroy()
	{
		    	Log.d(TAG, "onDestroy"+"   =  null");
	    // The lock may already be free or never taken, so it is released only while held.
	    if(wakeLock!=null&&wakeLock.isHeld())
	    	wakeLock.release();
	    super.onDestroy();

	}

	 @Override
	 protected void onStop() {
		    	Log.d(TAG, "onStop");
		  super.onStop();

	 }
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		// Asks the user to turn Bluetooth on each time the screen resumes while it is off.
		if (!mBtAdapter.isEnabled()) {
			Log.i(TAG, "onResume - BT not enabled yet");
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
	}
    private ServiceConnection mServiceConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className,IBinder rawBinder) {
			// Gives the service the activity handler, so its messages (1 to 6, and the data in 4)
			// reach mHandler.
			mService = ((HRPService.LocalBinder) rawBinder).getService();
			Log.d(TAG, "onServiceConnected mService= " + mService);
			mService.setActivityHandler(mHandler);
		}

		public void onServiceDisconnected(ComponentName classname) 
		{
			mService = null;
		}
	};  
	private Handler 		  mHandler 				= new Handler()
	{
		@SuppressLint("NewApi")
		@Override
			public void handleMessage(Message msg)
			{
		    	Bundle bundle=msg.getData();
		    	switch(msg.what)
		    	{
		    	// With Bluetooth off, this only prompts; the start loop's next round tries again.
		    	case HEART_RATE_STARTED:
		    		if(!mBtAdapter.isEnabled())
					{
						Log.i(TAG, "onClick - BT not enabled yet");
					    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
					}					
		    		else
		    		{
		    			Log.d(TAG, "startscan Thread");
		    			StatrBlueTH();
		    		}
		    		break;
		    	case ECG_START:
		    		StartECGView();
		    		break;
		    	case ECG_END:
		    		System.out.println("ECG_DATAFULL 1");
		    		// Marks the data as complete, then tears down once if a connect event armed
		    		// isDisplay.
		    		mBoolDoneIS=true;
		    		isDisplay();
		    		break;
		    	case ECG_DATAFULL:
		    		System.out.println("ECG_DATAFULL 2");
		    		if(mBoolfull)
		    		{
		    			mBoolfull=false;
		    			// Indices 0 to 4 store the buffer and load the next recording; the sixth
		    			// arrival, at index 5, takes the else branch. That gives mStyleData six
		    			// entries for DataInsert.
		    			if(JalsaNorData.gStyle.equals("1.6")&&mStyleIndex<5)
	    				{
		    				System.out.println("ECG_DATAFULL 3");
		    				// Stores the gData reference and resets the write position for the
		    				// next recording.
		    				mStyleData.add(JalsaNorData.gData);
		    				JalsaNorData.gCapacityIndex=0;
	    					mStyleIndex++;
	    					mBoolDoneIS=false;
	    					mboolGatt=false;
	    					initloading3();
	    				}else{
	    					JalsaNorData.gCapacityIndex=0;
	    					mStyleData.add(JalsaNorData.gData);
	    					mBoolDoneIS=true;
			    			ECGfinish();
			    			isDisplay();
			    			}
		    		}
		    		break;
		    	case CONSULTATION_SEND:
		    		Toast.makeText(getApplicationContext(), bundle.getString("msg"),Toast.LENGTH_SHORT).show();
	    			break;    
		    	case 19:
		    		try {
		    			isDisplay();
		    			// Saves under the symptom text from the bundle, then opens the history
		    			// viewer on the new row ID and closes this screen.
		    			int mInt=DataInsert(bundle.getString("src"));
		    			JalsaNorData.gboolbluetooth4ContorlClick=true;
		    			FragmentHistory.startThread();
						Intent intent=new Intent();
						intent.setClass(HRPCollectorActivity.this, ECGShowHistoryAct.class);
						 Bundle bundle1=new Bundle();
					     bundle1.putLong("id", mInt); 
					     intent.putExtras(bundle1);
					    startActivity(intent);
						finish();
					} catch (Exception e) {
						ontry(e.getMessage()+"1191");
					}

		    		break;
			    case 4:
			    	Log.e(TAG, "mHandler.HRP_VALUE_MSG");
			    	// Data packet. It clears gListint and attaches the decoder to whichever
			    	// running fragment matches the style.
			    	if (isStart) {
			    			try {
			    				if(JalsaNorData.gListint!=null)
								JalsaNorData.gListint.clear();
								if(JalsaNorData.gStyle.equals("6")){
									if(fragmentECGRuingL!=null&&fragmentECGRuingL.ecg!=null&&mByteToInt!=null)
									{	
										fragmentECGRuingL.ecg.setbtiListener(mByteToInt);
										mBoolStartThr=false;
									}
								}else{
									if(fragmentECGRuing!=null&&fragmentECGRuing.ecg!=null&&mByteToInt!=null)
									{
										fragmentECGRuing.ecg.setbtiListener(mByteToInt);
										mBoolStartThr=false;
									}
								}
								 // The first packet after loading only creates the running
								 // fragment, sizes the buffer and starts the countdown. It is
								 // dropped by the return and does not reach the decoder.
								 if(fragmentECGRuing ==null&&fragmentECGRuingL ==null)
								 {
									try {
										  if(JalsaNorData.gStyle.equals("6")){
											  ft6();
										  }
										else{
											  ft();
										  }
										JalsaNorData.gCapacityIndex=0;
										mBoolStartThr=true;
										}
										 catch (Exception e) {
										  e.printStackTrace();
										}
									return;
								 }
								 // Each packet refreshes the watchdog clock; the first packet of a
								 // recording also starts the watchdog and reopens the ECG_DATAFULL
								 // gate.
								 CONTINUE_TIME=System.currentTimeMillis();
								 if(mBoolTHr)
								 {
									mBoolTHr=false;
									mBoolTH=true;
									mBoolStartThr=true;
									mBoolfull=true;
				                	DataIsDone();
				                	System.out.println("DataIsDone");
								 }
								 // Style "6" packets go to the six-lead decoder and every other
								 // style to the single-lead one.
								 byte[] bslval=msg.getData().getByteArray("com.siso.ble.hrpservice.bslval");
								 if(JalsaNorData.gStyle!=null&&bslval!=null)
									 if(JalsaNorData.gStyle.equals("6"))
										  mByteToInt.GetStyleResult6(bslval);
									else
									  mByteToInt.GetStyleResult1(bslval);
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    	}	
			    		break;
				case 	22:
					finish();
					break;
				case ECGREALY:
					try {
						// Writes the countdown text into the loading fragment, then falls through
						// to update the running fragment.
						String st=getResources().getString(R.string.content);
						 fragmentECGLoading.surplus.setText(bundle.getString("index")+st);
					} catch (Exception e) {
						ontry(e.getMessage()+"1148");
					}
					// falls through: also updates the running countdown text
		    	case ECGRUNING:
		    		try {
		    			String st=getResources().getString(R.string.noticeing);
		    			if (JalsaNorData.gStyle.equals("6")){
		    				if(fragmentECGRuingL!=null&&fragmentECGRuingL.tx!=null)
								fragmentECGRuingL.tx.setText(st + bundle.getString("index")+"S");
		    			}else{
		    				if(fragmentECGRuing!=null&&fragmentECGRuing.tx!=null)
								fragmentECGRuing.tx.setText(st + bundle.getString("index")+"S");
		    			}
		    				
					} catch (Exception e) {
						ontry(e.getMessage()+"1170");
					}
		    		break;
		    	case 1:
		    		// Message 1 from the service marks the profile as connected.
		    		mState = HRP_PROFILE_CONNECTED;
		    		break;
		    	case	2:
	    			Log.d(TAG,"mHandler.HRP_DISCONNECT_MSG");
	    			break;   	
		    	case 3:
		    		// After a 300 ms delay, message 6 enables heart-rate notifications on mDevice.
		    		new Thread(){
		    			public void run()
		    			{
		    				Log.d(TAG, "CONTINUE_TIME1");
		    				try {
		    					mState=STATE_READY;
		    					mHandler.sendEmptyMessageDelayed(6, 300);
		    				} catch (Exception e) {
		    				}
		    			}
		    		}.start();
		    		break;
		    	case 5:
		    		Log.d(TAG, "addDevice(device, rssi)5");
		    		// A found device with its RSSI is kept as mDevice and connected right away;
		    		// message 6 later uses mDevice.
		    		BluetoothDevice device=bundle.getParcelable(BluetoothDevice.EXTRA_DEVICE);
		    		int rssi=bundle.getInt("RSSI");
		    		Log.d(TAG, "device"+device+"         rssi"+rssi);
		    		mDevice=device;
		    		mService.connect(device, false);
		    		break;
		    	case 6:
		    		mService.enableHRNotification(mDevice);
		    		break;
		    	case 	20:
		    		StartConect();
		    		break;
		    	case 21:
		    		// posi 1 selects style "1.6", posi 2 selects "1.5", and any other value
		    		// selects "1"; the loading countdown then starts.
		    		int posi=bundle.getInt("posi");
		    		if(posi==1)
		    			JalsaNorData.gStyle="1.6";
		    		else if(posi==2)
		    			JalsaNorData.gStyle="1.5";
		    		else
		    			JalsaNorData.gStyle="1";
		    		initloading1();
		    		break;
		    	 case 	23:
		    		 if(fragmentECGLoading!=null)
		    			 fragmentECGLoading.image.setImageDrawable(getResources().getDrawable(R.drawable.torvovik_touch));
		    		break;
		    	 case 	24:
		    		 isStart=true;
		    		 Start2();
		    		 break;
		    	 case 	25:
		    		 bundle.getInt("index");
		    		 bundle.getString("text");
		    		 break;
		    	 case 	26:
		    		 String mStr1= getResources().getString(R.string.content);
		    		 if(fragmentECGLoading1!=null)
		    			 fragmentECGLoading1.text1.setText(bundle.getString("index")+"S"+","+mStr1);
		    		 break;
		    	case 27:
		    		// Opens bluetooth4Select and closes this screen.
		    		Intent intent=new Intent();
					intent.setClass(HRPCollectorActivity.this, bluetooth4Select.class);
					startActivity(intent);
					finish();
		    		break;
				case 28:
					// Shows the bundle's text centered, 200 pixels down.
					Toast toastModify = Toast.makeText(getApplicationContext(), bundle.getString("messageblue"), Toast.LENGTH_SHORT);
					toastModify.setGravity(Gravity.CENTER, 0, 200);
					toastModify.show();
					break;
				default:
					super.handleMessage(msg);
					}
			}
		};

		/**
		 * Starts HRPService and binds it again with onService, which gives it the handler as
		 * device-list handler.
		 */
		private void StatrBlueTH()
		{	    
			onService = new ServiceConnection() {
				
				@Override
				public void onServiceConnected(ComponentName name, IBinder rawBinder) {
					mService = ((HRPService.LocalBinder) rawBinder).getService();
					Log.d(TAG, "onServiceConnected         " + mService);
					if (mService != null) {
						mService.setDeviceListHandler(mHandler);

					}
					mbService = true;

					
				}
				
				@Override
				public void onServiceDisconnected(ComponentName name) {
					mService = null;		
				}
			};
			Intent mIntent=new Intent(this,HRPService.class);
				startService(mIntent);	
	        	bindService(new Intent(this, HRPService.class), onService, Context.BIND_AUTO_CREATE);
	        	
	        	// Binding is asynchronous, so this checks only whether mService was already set,
	        	// for example by the binding from init. If it was, packets are accepted and a scan
	        	// starts; otherwise this round does not scan.
	        	if(mService !=null)
	        	{
	        		isStart=true;
	        		mService.scan(true);
	        		
	        	}
		}

	
}

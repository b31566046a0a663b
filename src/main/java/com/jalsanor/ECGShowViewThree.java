/*
 * Shows one of three ECG lead views in a full-screen activity. onCreate reads a byte array from
 * the launching intent's "Index" extra and publishes mhand through ECGShowViewSix2s.gHandActivity,
 * so that class can post seek-bar progress messages here. Each of the three buttons stores its
 * index (0, 1 or 2) in ECGShowViewSix1Act.gIndex and then swaps a new FragmentHistoryViewSix1s
 * into the content frame. The index reaches the fragment only through that static field, not
 * through fragment arguments. findView clicks the first button itself, so a view appears as soon
 * as the screen opens.
 */
package com.jalsanor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.data.IsBoolean;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewSix1s;
import com.widget.showecg.ECGShowViewSix2list;
import com.widget.showecg.ECGShowViewSix2s;

public class ECGShowViewThree extends FragmentActivity {

	public byte[] mData = null;
	/**
	 * The message code that mhand treats as a seek-bar progress update; other codes are ignored.
	 */
	public  static  final int ECGDATA_2Seekbar = 15;
	public static Handler gHandView;
	public  static int gIndex;
	public  int mprogress = 0;
	public  float lprogress = 0;
	private Button bt1,bt2,bt3,bt4,bt5,bt6;
	private SeekBar skbar;
	private FragmentManager fm;
	private String[] limbLeadLabels = new String[] { "Ⅰ", "Ⅱ", "Ⅲ", "AVR", "AVL", "AVF" };
	private String[] precordialLeadLabels = new String[] { "Ⅰ", "Ⅱ", "V1", "V2", "V4", "V6" };
	
	
	/**
	 * Shows view index 0, but only when IsBoolean.isFastDoubleClick returns true for the key
	 * "newsOnClickListener". Buttons 2 and 3 have no such check.
	 */
	private OnClickListener newsOnClickListener1 = new OnClickListener(){	
		@Override
		public void onClick(View v) {
			if (IsBoolean.isFastDoubleClick("newsOnClickListener")){
				ShowSmp(0);
				findViewById(R.id.button1).setEnabled(true);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The static flag is set before setContentView, so it already holds when the layout is
		// built.
		ECGShowViewSix2list.gBoolInit = true;

		Intent intent = getIntent();
		Bundle data = new Bundle();

		data = (Bundle) getIntent().getExtras();
		// getExtras() must not be null here, or the call throws. mData is null if the "Index" key
		// is absent.
		mData = (byte[]) data.getByteArray("Index");

		fm =  getSupportFragmentManager();
		// The static handler is overwritten on every onCreate, so it points at the most recently
		// created instance.
		ECGShowViewSix2s.gHandActivity = mhand;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ecgdata_view_three);
		findView();
	}
//Button click related
	private  void		findView(){

		// mStyle must be non-null. When it is "1.6", the three buttons are relabelled I, II and
		// III.
		if (FragmentHistoryViewBase.mStyle.equals("1.6")){
			Button buttonTemp1 ;
			Button buttonTemp2;
			Button buttonTemp3;
			buttonTemp1= (Button) findViewById(R.id.button1);
			buttonTemp2 = (Button) findViewById(R.id.button2);
			buttonTemp3 = (Button) findViewById(R.id.button3);

			buttonTemp3.setText("III");
			buttonTemp1.setText("I");
			buttonTemp2.setText("II");
		} 
		findViewById(R.id.button2).setOnClickListener(new OnClickListener(){	
			@Override
			public void onClick(View v) {
				ShowSmp(1);
				findViewById(R.id.button2).setEnabled(true);
			}
		});	
		findViewById(R.id.button3).setOnClickListener(new OnClickListener(){	
			@Override
			public void onClick(View v) {
				ShowSmp(2);
				findViewById(R.id.button3).setEnabled(true);
			}
		});	
		findViewById(R.id.button1).setOnClickListener(newsOnClickListener1);	
		
		// performClick runs the listener synchronously, so view 0 is loaded during onCreate,
		// subject to the double-click check.
		findViewById(R.id.button1).performClick() ;		
	}
		/**
		 * Each call builds a new fragment and replaces whatever is in fl_content under the tag
		 * "MainActivity". The transaction is not added to the back stack, so Back closes the
		 * activity instead of stepping through earlier views.
		 */
		private void ShowSmp(int  TmpIndex) {
			
			ECGShowViewSix1Act.gIndex = TmpIndex;
			FragmentTransaction transaction = fm.beginTransaction();
			
			FragmentHistoryViewSix1s  yTextFragment = new FragmentHistoryViewSix1s();
			
			
			transaction.replace(R.id.fl_content, yTextFragment, "MainActivity"); 
			transaction.commit(); 			
		}
		
		private Handler mhand = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				
				case ECGDATA_2Seekbar:		

					try {
						Bundle data = msg.getData();
						// Progress is clamped to the range 0 to 1000: for example, 1250 becomes
						// 1000 and -5 becomes 0.
						mprogress = (int) data.getInt("progress");
						if(mprogress < 0 ){
							mprogress = 0;
						}else if(mprogress > 1000){
							mprogress = 1000; 
						}
						
						skbar.setProgress(mprogress);
						Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
					} catch (Exception e) {
					}
					
					break;
					
				default:
					break;
				}
			}
		};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case (KeyEvent.KEYCODE_BACK):
			// Only the ACTION_DOWN of Back finishes the activity. Other keys, and Back events with
			// other actions, fall through to the default case.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {				
				finish();		    	
		        return true;
			}		
		default:
			return super.onKeyDown(keyCode, event);
		}		
	}
}

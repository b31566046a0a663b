/*
 * Full-screen viewer that receives the byte array sent as "Index" into mData and shows one lead at
 * a time. Each of the six buttons stores its lead number, 0 to 5, in the static gIndex and
 * replaces fl_content with a new FragmentHistoryViewSix1s. onCreate registers mhand as
 * ECGShowViewSix2s.gHandActivity, so that view can push progress messages to it. findView relabels
 * the buttons for style "1.6" and then clicks button 1 so that lead 0 shows at once.
 */
package com.jalsanor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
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

public class ECGShowViewSix1Act extends FragmentActivity {
	
	public byte[] mData = null;
	private FragmentManager fm;
	public int mprogress=0;
	public float lprogress=0;
	private SeekBar skbar;
	public final static int ECGDATA_2Seekbar=15;
	public static Handler gHandView;
	public static int gIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECGShowViewSix2list.gBoolInit = true;
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Started without extras, bundle is null and this line throws.
		mData = bundle.getByteArray("Index");
		fm = getSupportFragmentManager();
		ECGShowViewSix2s.gHandActivity = mhand;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.ecgdata_view_six1);
		findView();
		
	}
	private String [] limbLeadLabels = {"Ⅰ", "Ⅱ", "Ⅲ", "AVR", "AVL", "AVF"};
	private String [] precordialLeadLabels = {"Ⅰ", "Ⅱ", "V1", "V2", "V4", "V6"};
	private void findView() {
		// Under style "1.6" the buttons read I, II, v1, v2, v4 and v6; other styles keep the
		// labels from the layout.
		if(FragmentHistoryViewBase.mStyle.equals("1.6")){
		    Button bt1 = (Button)findViewById(R.id.button1);
		    Button bt2 = (Button)findViewById(R.id.button2);	
		    Button bt3 = (Button)findViewById(R.id.button3);
		    Button bt4 = (Button)findViewById(R.id.button4);
		    Button bt5 = (Button)findViewById(R.id.button5);
		    Button bt6 = (Button)findViewById(R.id.button6);
		    bt1.setText("I");
		    bt2.setText("II");
		    bt3.setText("v1");
		    bt4.setText("v2");
		    bt5.setText("v4");
		    bt6.setText("v6");
		}
		findViewById(R.id.button1).setOnClickListener(newsOnClickListener1);
		// performClick runs newsOnClickListener1 straight away, so lead 0 is shown on open, but
		// only if the fast-click check passes.
		findViewById(R.id.button1).performClick();
	    findViewById(R.id.button2).setOnClickListener(new OnClickListener(){//监听响应事件

			@Override
			public void onClick(View v) {
				ShowSmp(1);
				findViewById(R.id.button2).setEnabled(true);
			}
		});
	    findViewById(R.id.button3).setOnClickListener(new OnClickListener(){//监听响应事件

			@Override
			public void onClick(View v) {
				ShowSmp(2);
				findViewById(R.id.button3).setEnabled(true);
			}
		});
	    findViewById(R.id.button4).setOnClickListener(new OnClickListener(){//监听响应事件

			@Override
			public void onClick(View v) {
				ShowSmp(3);
				findViewById(R.id.button4).setEnabled(true);
			}
		});
	    findViewById(R.id.button5).setOnClickListener(new OnClickListener(){//监听响应事件

			@Override
			public void onClick(View v) {
				ShowSmp(4);
				findViewById(R.id.button5).setEnabled(true);
			}
		});
	    findViewById(R.id.button6).setOnClickListener(new OnClickListener(){//监听响应事件

			@Override
			public void onClick(View v) {
				ShowSmp(5);
				findViewById(R.id.button6).setEnabled(true);
			}
		});
	}
	     //标签按钮
	 	private Button bt1,bt2,bt3,bt4,bt5,bt6;
	 	
	 	private OnClickListener newsOnClickListener1=new OnClickListener() {
	 		@Override
	 		public void onClick(View v) {
	 			// Only button 1 goes through isFastDoubleClick; buttons 2 to 6 call ShowSmp
	 			// directly.
	 			if(IsBoolean.isFastDoubleClick("newsOnClickListener")){
	 				ShowSmp(0);
	 				findViewById(R.id.button1).setEnabled(true);
	 			}
	 		}
	 	};
	 	private void ShowSmp(int index) {
			// gIndex is static and written before the transaction, so it holds the chosen lead by
			// the time the new fragment is committed.
			gIndex = index;
			androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
			FragmentHistoryViewSix1s fragmentECGSmp = new FragmentHistoryViewSix1s();
			ft.replace(R.id.fl_content, fragmentECGSmp, "MainActivity");
			ft.commit();
		}
	 	private Handler mhand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The progress value is clamped to 0..1000 before it is stored. For example, 1250
				// becomes 1000 and -5 becomes 0. Any exception in this block is ignored.
				if (msg.what == ECGDATA_2Seekbar) {
					try{
			    	int p = msg.getData().getInt("progress");
			    	if(p<0){
			    		p=0;
			    	}else if(p>1000){
			    		p = 1000;	
			    	}
			    	mprogress=p;
			    	skbar.setProgress(mprogress);
			    	Log.e("ECGDATA2Activity","mprogress   "+mprogress);
					}catch(Exception e){}
				}
			}
		};
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				 finish();
				 return true;
			}
			 return super.onKeyDown(keyCode, event);
		 }
}

/*
 * Full-screen viewer that reads a record id from the "Index" long extra into the static gId. It
 * registers mhand with ECGShowViewSix2s, so incoming progress messages are clamped and applied to
 * the seek bar. Every seek bar change is forwarded to the static gHandView as message 11 carrying
 * the progress value.
 */
package com.jalsanor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.widget.showecg.ECGShowViewSix2list;
import com.widget.showecg.ECGShowViewSix2s;

public class ECGShowViewSix2Act extends Activity {
	public int mprogress=0;
	public float lprogress=0;
	private SeekBar skbar;
	public final static int ECGDATA_2Seekbar=15;
	public static Handler gHandView;
	public static int gId;
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ECGDATA_2Seekbar) {
				try{
		    	// The value is clamped to 0..1000, so 1500 becomes 1000, and failures inside the
		    	// try are ignored.
		    	int p = msg.getData().getInt("progress");
		    	if(p<0){
		    		p=0;
		    	}else if(p>1000){
		    		p = 1000;	
		    	}
		    	mprogress=p;
		    	skbar.setProgress(mprogress);
		    	Log.e("ECGDATA2Activity","mprogress   "+mprogress);
				}catch(Exception e){
					
				}
		    	Log.e("ECGDATA2Activity","mprogress   "+mprogress);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECGShowViewSix2list.gBoolInit = true;
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// getLong returns 0 when "Index" is absent or holds another type.
		gId = (int)bundle.getLong("Index");
		ECGShowViewSix2s.gHandActivity = mhand;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.ecgdata_view);
		ECGShowViewSix2s eCGD = (ECGShowViewSix2s)findViewById(R.id.eCGDATAView1);
		 skbar = (SeekBar)findViewById(R.id.seekbar);
		 skbar.setProgress(0);
			skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}	
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					Bundle b = new Bundle();
					// fromUser is not checked, so progress changes made by mhand through
					// setProgress also send message 11 to gHandView.
					Message msg = Message.obtain(gHandView, 11);
				    b.putInt("progress", progress);
				    msg.setData(b);
				    msg.sendToTarget();
				    mprogress = progress;
				}
			});
		
	}
	
}

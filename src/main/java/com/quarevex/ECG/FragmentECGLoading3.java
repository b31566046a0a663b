/*
 * Follows the same step flow as FragmentECGLoading1 with its own layout, but hides the image and
 * leaves the instruction text unchanged. While started, it listens on the default EventBus. A
 * BoundMessageEvent sets text1 to the blueconnect3 string. The button, or a pending setBool(true),
 * sends message 24 to the handler from setHand and hides the button. setHand, setIndex and setBool
 * must precede onCreateView, because findView reads mIndex and mBool.
 */
package com.quarevex.ECG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bluetooth4.BoundMessageEvent;

import com.data.IsBoolean;
import com.jalsanor.R;
import com.widget.run.ECGRuningViewSmp;
import com.widget.title.TitilBarBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentECGLoading3 extends FragmentECG {

	private TitilBarBase mTitleBarView;
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	public ImageView image;
	public TextView text;
	public TextView text1;
	public Button surplus;
	private Handler hand;
	private int mIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_loading3, null);
		try {
			findView();
			init();
			ECGRuningViewSmp.gX1=30;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}
	public void onStart() {
	    super.onStart();
	    // Registering here and unregistering in onStop means events arrive only between these two
	    // calls.
	    EventBus.getDefault().register(this);
	}


	public void onStop() {
	    super.onStop();
	    EventBus.getDefault().unregister(this);
	}
	
	@Subscribe
	public void setText(BoundMessageEvent event){
		// text1 is null before findView, hence the check. Comparing with the current text skips
		// setText when the string is already shown.
		if(text1!=null&&!text1.getText().equals(getString(R.string.blueconnect3))){
			text1.setText(getString(R.string.blueconnect3));
		}
	}
	
	public void setHand(Handler hand1) {
		System.out.println("setHand");
		hand=hand1;
	}
	public void setIndex(int mIndex1) {
		mIndex=mIndex1;
		
	}
	
	private void init() {
		System.out.println("init");	
		surplus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click is acted on only when this shared check, keyed by the fixed string,
				// returns true.
				boolean fas = IsBoolean.isFastDoubleClick(("R.id.surplus"));
				if (fas) {						
					sendhand();						
				}				
			}
		});
	}
	private void sendhand() {
		Log.e("bluetooth4Contorl","sendhand  ");
		// what = 24 is posted to hand, which must already be set.
		Message.obtain(hand, 24).sendToTarget();
		surplus.setVisibility(View.INVISIBLE);
	}
	public  Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Bundle data=msg.getData();
			switch(msg.what){
			case 5:
				break;
			case 6:
				break;
				}
		}
	};
	private void findView() {
		System.out.println("findView");
		
		// The Button is found under the id textView2.
		surplus=(Button) mBaseView.findViewById(R.id.textView2);
		text=(TextView) mBaseView.findViewById(R.id.textView1);
		text1=(TextView) mBaseView.findViewById(R.id.textView22);
		image=(ImageView) mBaseView.findViewById(R.id.imageView1);
		// The image is hidden, yet a bitmap is still decoded and set below, so onDestroy has one
		// to recycle.
		image.setVisibility(View.INVISIBLE);
		Bitmap bitmap =null;
		// For an index outside 0 to 5, bitmap stays null and text1 keeps its layout text.
		if(mIndex==0){
			surplus.setVisibility(View.INVISIBLE);
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch);
		}else if(mIndex==1){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v1_2);
			text1.setText("");
		}else if(mIndex==2){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v2_2);
			text1.setText("");
		}else if(mIndex==3){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v4_2);
			text1.setText("");
		}else if(mIndex==4){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v6_2);
			text1.setText("");
		}else if(mIndex==5){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_ll_2);
			text1.setText("");
		}
		 BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
		 image.setBackgroundDrawable(bd);
		Log.e("bluetooth4Contorl","mBoolLoading  " +mBool);
		 // The flag is cleared before sending, so one setBool(true) triggers one send.
		 if(mBool){
			 mBool=false;
			 sendhand();
		 }
	}
	private boolean mBool=false;
	public void setBool(boolean mBool1){
		Log.e("bluetooth4Contorl","mBoolLoading  " +mBool1);
		mBool = mBool1;		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		BitmapDrawable bm = (BitmapDrawable) image.getBackground();
		// The background is cleared before the bitmap is recycled so the view cannot draw it
		// afterwards.
		image.setBackgroundResource(0);
		if (bm != null) {
			bm.setCallback(null);
			bm.getBitmap().recycle();
		}
	}
}

/*
 * Shows one step of a guided capture chosen by mIndex. Index 0 shows the base touch image and
 * hides the button. Indexes 1 to 5 each show their own image and instruction string and clear
 * text1. A button press that passes the double-click check sends message 24 to the handler from
 * setHand and hides the button. findView sends the same message once if setBool(true) came first.
 * setHand, setIndex and setBool must be called before onCreateView, because findView reads mIndex
 * and mBool there.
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

import com.data.IsBoolean;
import com.jalsanor.R;
import com.widget.run.ECGRuningViewSmp;
import com.widget.title.TitilBarBase;

public class FragmentECGLoading1 extends FragmentECG {

	private TitilBarBase mTitleBarView;
	private Context mContext = null;
	private View mBaseView = null;
	private View mPopView = null;
	public ImageView image;
	public TextView text;
	public TextView text1;
	public Button surplus;
	/**
	 * The target of sendhand's message; it must be set through setHand before any send.
	 */
	private Handler hand;
	/**
	 * Read only in findView, so changing it after the view exists has no visible effect.
	 */
	private int mIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_loading1, null);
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
		// Message.obtain sets hand as the target with what = 24, and sendToTarget posts it there.
		Message.obtain(hand, 24).sendToTarget();
		// Hiding the button keeps the step from being sent again by a further press.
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
		Bitmap bitmap = null;
		// For an index outside 0 to 5, no branch runs, bitmap stays null and the texts keep their
		// layout values.
		if(mIndex==0){
			surplus.setVisibility(View.INVISIBLE);
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch);
		}else if(mIndex==1){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v1_2);
			text1.setText("");
			text.setText(getResources().getString(R.string.sixlead2));
		}else if(mIndex==2){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v2_2);
			text1.setText("");
			text.setText(getResources().getString(R.string.sixlead3));
		}else if(mIndex==3){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v4_2);
			text1.setText("");
			text.setText(getResources().getString(R.string.sixlead4));
		}else if(mIndex==4){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_v6_2);
			text1.setText("");
			text.setText(getResources().getString(R.string.sixlead5));
		}else if(mIndex==5){
			 bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.torvovik_touch_ll_2);
			text1.setText("");
			text.setText(getResources().getString(R.string.sixlead6));
		}
		 BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
		 image.setBackgroundDrawable(bd);
		Log.e("bluetooth4Contorl","mBoolLoading  " +mBool);
		 // The flag is cleared before sending, so the send happens once per setBool(true).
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
		// The cast relies on findView having set a BitmapDrawable as the background.
		BitmapDrawable bm = (BitmapDrawable) image.getBackground();
		// The background is cleared before recycle so the view no longer draws the recycled
		// bitmap.
		image.setBackgroundResource(0);
		if (bm != null) {
			bm.setCallback(null);
			bm.getBitmap().recycle();
		}
	}
}

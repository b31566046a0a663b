/*
 * Shows a running ECG screen with a battery gauge that stays hidden until a level is pushed in.
 * onCreateView looks up the views, hides the gauge and its percentage text, and primes them with
 * the stored level. setPower stores a new level and posts message 36; the handler then makes both
 * views visible and applies the level. mIsStart is true once the view has been created.
 */
package com.quarevex.ECG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsanor.R;
import com.widget.BatteryView;
import com.widget.run.ECGRuningViewSmp;

public class FragmentECGRuningSmp extends FragmentECG {
	private Context mContext = null;
	private View mBaseView = null;
	private boolean mIsStart = false;
	private ListView list;
    public ECGRuningViewSmp ecg;
    public TextView tx;
    public TextView tx3;
    protected final static int HRP_VALUE_MSG = 10;
    private int max = 99;
    BatteryView power;
	/**
	 * The lookups run inside the try, so a missing view is printed and the inflated view is still
	 * returned.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_runing_smp, null);
		mIsStart = true;
		try {
			power = (BatteryView)this.mBaseView.findViewById(R.id.power);
			ecg = (ECGRuningViewSmp)this.mBaseView.findViewById(R.id.eCGShowView);
			tx = (TextView)this.mBaseView.findViewById(R.id.textView1);
			tx3 = (TextView)this.mBaseView.findViewById(R.id.textView3);
			power.setVisibility(View.INVISIBLE);
			tx3.setVisibility(View.INVISIBLE);
			power.setPower(max);
			tx3.setText(max+"%");
			ecg.dip2px(mContext, 90.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}
	/**
	 * Rounds by adding 0.5 before truncating: at density 2.0, 90 dp gives 90 * 2.0 + 0.5 = 180.5,
	 * returned as 180.
	 */
	public int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
    /**
     * The handler reads max when it runs, not when the message is posted, so two quick calls both
     * show the later level. Before the view exists the message does nothing, but the level is kept
     * for onCreateView.
     */
    public void setPower(int max){
    	this.max = max;
		final Message msg = Message.obtain(mHandler,36);
    	final Bundle bundle = new Bundle();
    	msg.sendToTarget();
    }
    
    public Handler mHandler =new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		Bundle b = msg.getData();
    		switch (msg.what) {
			case 36:
				if(power != null){
					power.setVisibility(View.VISIBLE);
					tx3.setVisibility(View.VISIBLE);
					power.setPower(max);
					tx3.setText(max+"%");
				}
				break;
			}
    	}
    };
	public boolean getIsStart() {
		return mIsStart;
	}
	
	public void setIsStart(boolean isStart) {
		this.mIsStart = isStart;
	}

}

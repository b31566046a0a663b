/*
 * Inflates the same running ECG layout, reallocates the shared gSaveData buffer and sizes the ECG
 * view from JalsaNorData.xdpi and a height derived from gGirdSize. It marks itself started once
 * the view exists. updata passes a byte array to a new thread that uploads it through
 * PatientServiceProxy, using the credentials in JalsaNorData.
 */
package com.quarevex.ECG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.PatientServiceProxy;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.run.ECGRuningViewTwo;

import java.io.ByteArrayInputStream;

public class FragmentECGRuningThreeone extends Fragment {
	private Context mContext = null;
	private View mBaseView = null;
	private boolean mIsStart = false;
    public ECGRuningViewTwo ecg;
    public TextView tx;
    protected final static int HRP_VALUE_MSG = 10;
    public static byte[] gSaveData;
    /**
     * Holds the array last passed to updata; the upload thread reads it from here when it runs,
     * not when it is started.
     */
    private byte[] mbyte;
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_runing_three, container,false);
		// Reallocated on every view creation; its size is 5310 bytes less than
		// JalsaNorData.gCapacity, so the allocation throws if gCapacity is below 5310.
		gSaveData = new byte[JalsaNorData.gCapacity-5310];
		ecg = (ECGRuningViewTwo)this.mBaseView.findViewById(R.id.eCGShowViewL1);
		tx = (TextView)this.mBaseView.findViewById(R.id.textView1);
		// A gGirdSize of 1.5 gives 1.5 * 40 * 6 + 140 = 500 for the height passed to SetWH.
		float ydpi = JalsaNorData.gGirdSize * 40.0F * 6.0F + 140.0F;
		ecg.SetWH(JalsaNorData.xdpi,ydpi);
		mIsStart = true;
		return mBaseView;
	}
	
	public boolean getIsStart() {
		return mIsStart;
	}
	
	public void setIsStart(boolean isStart) {
		this.mIsStart = isStart;
	}
	
	/**
	 * Returns at once. Each call starts its own thread, which builds a fresh PatientServiceProxy
	 * from the current appId, user id and token. Any exception there is printed and not reported
	 * back to the caller.
	 */
	private void updata(final byte[] mbyte) {
		this.mbyte=mbyte;
		new Thread() {
    		public void run() {
    			try {
    				PatientServiceProxy patientServiceProxy = new PatientServiceProxy();
    				patientServiceProxy.setAppId(JalsaNorData.appId);
    				patientServiceProxy.setUserId(String.valueOf(JalsaNorData.userId.getId()));
    				patientServiceProxy.setToken(JalsaNorData.token);
    				patientServiceProxy.fileUpload(new ByteArrayInputStream(FragmentECGRuningThreeone.this.mbyte));
                    
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		};
    		private String toString(long id) {
				return null;
			}
    	}.start();
	}
}

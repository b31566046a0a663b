/*
 * Builds a running ECG view whose width comes from JalsaNorData.xdpi and whose height is derived
 * from JalsaNorData.gGirdSize. Each view creation also replaces the shared static gSaveData
 * buffer. updata hands a byte array to a background thread that uploads it with the app id, user
 * id and token held in JalsaNorData at that moment.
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

public class FragmentECGRuningThree extends Fragment {
	private Context mContext = null;
	private View mBaseView = null;
	private boolean mIsStart = false;
    public ECGRuningViewTwo ecg;
    public TextView tx;
    protected final static int HRP_VALUE_MSG = 10;
    public static byte[] gSaveData;
    private byte[] mbyte;
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_runing_three, container,false);
		// Static, so every instance shares this buffer and each new view replaces it. Its length
		// is gCapacity minus 5310, so this throws when gCapacity is under 5310.
		gSaveData = new byte[JalsaNorData.gCapacity-5310];
		ecg = (ECGRuningViewTwo)this.mBaseView.findViewById(R.id.eCGShowViewL1);
		tx = (TextView)this.mBaseView.findViewById(R.id.textView1);
		// Height is gGirdSize * 240 + 140: a gGirdSize of 2 gives 2 * 40 * 6 + 140 = 620.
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
	 * The thread reads the mbyte field, not the parameter. A second call made before the first
	 * thread runs therefore changes what the first uploads. Upload errors are only printed.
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
    				patientServiceProxy.fileUpload(new ByteArrayInputStream(FragmentECGRuningThree.this.mbyte));
                    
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

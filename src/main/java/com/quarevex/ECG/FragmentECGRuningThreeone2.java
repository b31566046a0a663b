/*
 * Inflates a running ECG layout, sizes its view once on creation and flags itself as started.
 * updata sends a byte array to the patient service on a background thread, using the app id, user
 * id and token read from JalsaNorData when that thread runs.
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
import com.widget.run.ECGRuningViewTwo1;

import java.io.ByteArrayInputStream;

/**
 * Variant that uses ECGRuningViewTwo1 and takes both dimensions directly from JalsaNorData instead
 * of deriving the height.
 */
public class FragmentECGRuningThreeone2 extends Fragment {
	private Context mContext = null;
	private View mBaseView = null;
	private boolean mIsStart = false;
    public ECGRuningViewTwo1 ecg;
    public TextView tx;
    protected final static int HRP_VALUE_MSG = 10;
    /**
     * Last array given to updata; the upload thread reads this field when it runs, so a later call
     * can replace the bytes an earlier thread sends.
     */
    private byte[] mbyte;
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_runing_threeone2, container,false);
		ecg = (ECGRuningViewTwo1)this.mBaseView.findViewById(R.id.eCGShowViewL1);
		tx = (TextView)this.mBaseView.findViewById(R.id.textView1);
		// Within this class SetWH is called only here, so the view keeps these sizes until the
		// view is created again.
		ecg.SetWH(JalsaNorData.xdpi,JalsaNorData.ydpi);
		mIsStart = true;
		return mBaseView;
	}
	
	/**
	 * True once onCreateView has run; afterwards it changes only through setIsStart.
	 */
	public boolean getIsStart() {
		return mIsStart;
	}
	
	public void setIsStart(boolean isStart) {
		this.mIsStart = isStart;
	}
	
	/**
	 * Each call starts a separate thread and returns at once. Failures in building the proxy or
	 * uploading are printed and go no further.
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
    				patientServiceProxy.fileUpload(new ByteArrayInputStream(FragmentECGRuningThreeone2.this.mbyte));
                    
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

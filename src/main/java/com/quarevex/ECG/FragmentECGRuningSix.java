/*
 * Sets up a six-lead ECG display. onCreateView inflates the layout, allocates the static gSaveData
 * buffer, sizes the ECGRuningViewSix view and sets the started flag read through getIsStart.
 * updata keeps a byte array and uploads it on a new thread through PatientServiceProxy, using the
 * app id, user id and token from JalsaNorData. Exceptions in the upload are caught and printed.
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
import com.widget.run.ECGRuningViewSix;

import java.io.ByteArrayInputStream;

public class FragmentECGRuningSix extends Fragment {
	
	private Context mContext  = null;
	private View mBaseView = null;
	public ECGRuningViewSix ecg;
	/**
	 * Static, so every onCreateView replaces it with a new zeroed array shared by all instances.
	 */
	public static byte[] gSaveData;
	private byte[] mbyte;
	private boolean mIsStart = false;
	protected static final int HRP_VALUE_MSG = 10;
	public TextView tx;
	
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_ecg_runing_six,container, false);
		
		// 1770*3 is 5310, so gCapacity must be at least 5310. A smaller value makes the length
		// negative and throws NegativeArraySizeException.
		gSaveData = new byte[JalsaNorData.gCapacity - (1770*3)];
		ecg = (ECGRuningViewSix) mBaseView.findViewById(R.id.eCGShowViewL1);
		tx=(TextView) mBaseView.findViewById(R.id.textView1);
		// The height is gGirdSize*40*6+140; for example, gGirdSize 10 gives 10*40*6+140 = 2540.
		ecg.SetWH(JalsaNorData.xdpi, JalsaNorData.gGirdSize*40*6+140);
		mIsStart = true;
		return mBaseView;
	}
	public boolean getIsStart() {
		return mIsStart;
	}
	public void setIsStart(boolean mIsStart) {
		this.mIsStart = mIsStart;
	}
	/**
	 * 上传到服务器
	 * @param resource
	 */
	private void updata(byte[] resource){
		// The thread reads this field, not the argument, so it uploads whatever mbyte holds when
		// run executes.
		mbyte=resource;
		new Thread() {

			@Override
			public void run() {
				// Everything inside run is in the try, so a missing userId, a null mbyte or an
				// upload failure is only printed.
				try {
					PatientServiceProxy service = new PatientServiceProxy();
					service.setAppId(JalsaNorData.appId);
					service.setUserId(String.valueOf(JalsaNorData.userId.getId()));
					service.setToken(JalsaNorData.token);
					ByteArrayInputStream mByteArrayInputStream = new ByteArrayInputStream(
							mbyte);					
					service.fileUpload(mByteArrayInputStream);				
				} catch (Exception mException) {
					mException.printStackTrace();					
				}
			}

			private String toString(long l) {
				return null;
			}
		}.start();

	}
}

package com.quarevex.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.ECGShowViewSix1Act;
import com.jalsanor.R;
import com.widget.showecg.ECGShowViewSmps;

/**
 * Full-screen trace of one lead, hosted in R.id.fl_content by ECGShowViewSix1Act and the
 * ECGShowViewThree activity. The lead is ECGShowViewSix1Act.gIndex; the samples are those the
 * record view already loaded (gData, and mListData1 for the multi-lead styles).
 */
public class FragmentHistoryViewSix1s extends FragmentHistoryViewBase {
	private View mBaseView = null;
	private SeekBar skbar;
	public ECGShowViewSmps ecg;
	public int mprogress = 0;
	public static final int ECGDATA_2Seekbar = 15;
	// set by ECGShowViewSmps for styles "6" and "1.6"; takes the seek bar progress (what 11)
	public static Handler gHandView;

	private Handler mhand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == ECGDATA_2Seekbar) {
				int p = msg.getData().getInt("progress");
				if (p < 0) {
					p = 0;
				} else if (p > 1000) {
					p = 1000;
				}
				mprogress = p;
				skbar.setProgress(mprogress);
				Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ECGShowViewSmps.gHandActivity = mhand;
		mBaseView = inflater.inflate(R.layout.ecgdata_view_six1s, null);
		ecg = (ECGShowViewSmps) mBaseView.findViewById(R.id.eCGDATAView1);
		ecg.setData(gData);
		ecg.setData(mListData1, ECGShowViewSix1Act.gIndex);
		skbar = (SeekBar) mBaseView.findViewById(R.id.seekbar);
		skbar.setProgress(0);
		skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Bundle bundle = new Bundle();
				Message msg = Message.obtain(getHandView(), 11);
				bundle.putInt("progress", progress);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		});
		return mBaseView;
	}

	// ECGShowViewSmps registers its handler here for styles "6" and "1.6", and in
	// FragmentHistoryViewSmps for the others.
	private Handler getHandView() {
		if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6")
				|| ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.6")) {
			return gHandView;
		}
		return FragmentHistoryViewSmps.gHandView;
	}
}

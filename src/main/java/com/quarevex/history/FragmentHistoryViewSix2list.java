package com.quarevex.history;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.data.IsBoolean;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.widget.showecg.ECGShowViewSix2list;

/**
 * Record view for 6-lead recordings (two measured leads, 3 bytes each per sample): the whole
 * recording of every lead drawn as one strip (ECGShowViewSix2list), one under the other.
 */
public class FragmentHistoryViewSix2list extends FragmentHistoryViewBase {
	private View mBaseView = null;
	private TextView text7;
	private TextView hisresult;
	private ImageView image;
	// strips for the leads Ⅰ, Ⅱ, Ⅲ, AVR, AVL, AVF
	private static final int[] gLeadViews = { R.id.eCGShowView1, R.id.eCGShowView2,
			R.id.eCGShowView3, R.id.eCGShowView4, R.id.eCGShowView5, R.id.eCGShowView6 };

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		gFragmentHistoryViewBaseContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_historyview_six2list, null);
		gBackIndex = 0;
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}

	private void init() {
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
		}
		text7.setText(getDateToStringss(gCreateTime * 1000L));
		setInti(image, null, null, null, null, hisresult);
		// the strips share one static buffer and keep the first data they get until this is reset
		ECGShowViewSix2list.gBoolInit = true;
		for (int i = 0; i < gLeadViews.length; i++) {
			ECGShowViewSix2list lead = (ECGShowViewSix2list) mBaseView.findViewById(gLeadViews[i]);
			lead.SetECGData(gData, i);
			lead.setMinimumWidth((int) lead.GetWidgetXSize(i));
			lead.setMinimumHeight((int) lead.GetWidgetYSize(i));
		}
		mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}
		});
	}

	private void findView() {
		text7 = (TextView) mBaseView.findViewById(R.id.textView7);
		image = (ImageView) mBaseView.findViewById(R.id.imageView1);
		hisresult = (TextView) mBaseView.findViewById(R.id.textView5);
		mHisTitleBarView.SetStringLBt(R.string.back);
		mHisTitleBarView.SetVisible1(0, 4, 4, 4, 4, 4);
	}
}

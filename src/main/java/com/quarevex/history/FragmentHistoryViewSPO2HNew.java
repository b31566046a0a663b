package com.quarevex.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.widget.run.ECGshowViewSmpNew;

import java.util.List;

/**
 * Record view for SpO2 recordings (style "12"): one ECGshowViewSmpNew shows the ECG trace and the
 * SpO2 curve together, with the HR and SpO2 values stored at the end of the record.
 */
public class FragmentHistoryViewSPO2HNew extends FragmentHistoryViewSmp {
	private Context mContext = null;
	private View mBaseView = null;
	public int mprogress = 0;
	// [ECG samples, SpO2 samples, {spo2, HR}, ECG baseline, SpO2 baseline], see datatoIntSPO2H
	List<List<Integer>> mList_Spo2data = null;
	private TextView text1, text2, text3, text5, text7;
	private ImageView image;
	private TextView hisresult;
	private TextView btconsu;
	public static final int ECGDATA_2Seekbar = 15;
	// set by ECGshowViewSmpNew on every draw; takes the seek bar progress (what 11)
	public static Handler gHandView = null;
	private SeekBar skbar;
	public ECGshowViewSmpNew ecg;
	private MyAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		gFragmentHistoryViewBaseContext = mContext;
		ECGshowViewSmpNew.gHandActivity = mhand;
		mBaseView = inflater.inflate(R.layout.ecgdata_view_spo2h, null);
		gBackIndex = 0;
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mBoolSP = true;
	}

	private void init() {
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
			mList_Spo2data = datatoIntSPO2H(gData);
			setPDFHandler(mhand);
		}
		text7.setText(getDateToStringss((long) gCreateTime * 1000));
		ecg = (ECGshowViewSmpNew) mBaseView.findViewById(R.id.eCGDATAView1);
		ecg.setData(mList_Spo2data);
		// 100 grid cells wide (800 ECG samples), two panels of a third of the screen height
		ViewGroup.LayoutParams lp = ecg.getLayoutParams();
		lp.width = (int) (100 * JalsaNorData.gGirdSize);
		lp.height = (int) (JalsaNorData.ydpi / 3) * 2;
		ecg.setLayoutParams(lp);
		setInti(image, text1, text2, text3, text5, hisresult);
		btconsu.setText("");
		if (stoplight == 3) {
			text2.setVisibility(View.INVISIBLE);
		}
		text3.setVisibility(View.INVISIBLE);
		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("text2.start")) {
					if (!JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
						if (JalsaNorData.gBoolNet) {
							if (JalsaNorData.VipStyle == 0)
								getService_order();
							else
								InitFragment(9, 0);
						} else
							IsBoolean.NetShowDialog(mContext);
					}
				}
			}
		});
		text3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("text3.start")) {
					if (!JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
						if (JalsaNorData.gBoolNet) {
							if (gPDFfile != null)
								IsBoolean.DialogShowMy(mContext, "", getResources()
										.getString(R.string.yornload), null,
										handler, false, false, 0);
							else {
								IsBoolean.DialogShowMy(mContext, "", "Not Updata!", null,
										null, false, false, 0);
							}
						} else
							IsBoolean.NetShowDialog(mContext);
					}
				}
			}
		});
		mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}
		});
		listSrc.add(getResources().getString(R.string.baogao));
		listSrc.add(getResources().getString(R.string.detailed));
		listSrc.add(getResources().getString(R.string.send));
		adapter = new MyAdapter<String>(mContext, 1, listSrc);
		mHisTitleBarView.getRSP().setAdapter(adapter);
		mHisTitleBarView.getRSP().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				adapter.SetVisible();
				return false;
			}
		});
		skbar = (SeekBar) mBaseView.findViewById(R.id.seekbar);
		skbar.setProgress(0);
		skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Bundle bdata = new Bundle();
				Message msg = Message.obtain(gHandView, 11);
				bdata.putInt("progress", progress);
				msg.setData(bdata);
				msg.sendToTarget();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// spinner entry 0 shows (or creates) the report, any other entry mails it
				if (bundle.getInt("index") == 0) {
					if (gPDFfile != null)
						IsBoolean.DialogShowMy(mContext, "", getResources().getString(
								R.string.yornload), null, handler, false,
								false, 0);
					else {
						CreatePDF(mListData, mBaseValue, 3300);
					}
				} else {
					sendMail(mListData, mBaseValue, 3300);
				}
				break;
			case ECGDATA_2Seekbar:
				int progress = bundle.getInt("progress");
				if (progress < 0)
					progress = 0;
				if (progress > 1000)
					progress = 1000;
				mprogress = progress;
				skbar.setProgress(mprogress);
				Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
				break;
			default:
				break;
			}
		}
	};

	private void findView() {
		text1 = (TextView) mBaseView.findViewById(R.id.textView6);
		text2 = (TextView) mBaseView.findViewById(R.id.button1);
		text3 = (TextView) mBaseView.findViewById(R.id.button2);
		text7 = (TextView) mBaseView.findViewById(R.id.textView7);
		text5 = (TextView) mBaseView.findViewById(R.id.textView1);
		image = (ImageView) mBaseView.findViewById(R.id.imageView1);
		hisresult = (TextView) mBaseView.findViewById(R.id.textView5);
		btconsu = (TextView) mBaseView.findViewById(R.id.imagebt);
		mHisTitleBarView.SetStringLBt(R.string.back);
		mHisTitleBarView.SetVisible1(0, 4, 4, 4, 4, 4);
	}
}

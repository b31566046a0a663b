/*
 * Shows one stored SPO2H record as two waveform views with result text, and links the title bar,
 * spinner and buttons to order, PDF and mail actions. onCreateView inflates the layout and
 * registers mhand as the static activity handler of both waveform view classes. findView then
 * caches the widgets before init decodes gData into two series and hands them to the views; init
 * depends on the fields findView sets. mSeven chooses between the spinner-and-seekbar layout and
 * the single right-button layout. The remaining methods read 16-bit PCM samples and log a
 * frequency for each period found between waveform turns.
 */
package com.quarevex.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Environment;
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
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.ttm.FFT2;
import com.widget.run.ECGShowViewSPO2H2;
import com.widget.run.ECGshowViewSmp2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryViewSPO2H extends FragmentHistoryViewSmp {
	private Context mContext = null;
	private View mBaseView = null;
	public String mail = null;
	public String tomail = null;
	public String doctername = null;
	public String name = null;
	public String Buttonname = null;
	int index = 0;
	public int mprogress = 0;
	public float lprogress = 0;
	private boolean mSeven = true;
	/**
	 * Holds the two decoded series: index 0 feeds the SPO2H view and index 1 the ECG-style view.
	 * Any other size leaves both views without data.
	 */
	List<List<Integer>> mList_Spo2data = new ArrayList<List<Integer>>();
	private TextView text1, text2, text3, text4, text5, text7;
	private ImageView image;
	private TextView hisresult;
	private TextView btconsu;
	/**
	 * Matches the mhand case that moves the seekbar to a given position.
	 */
	public static final int ECGDATA_2Seekbar = 15;
	/**
	 * Receives what 11 with a "progress" extra each time the seekbar value changes.
	 */
	public static Handler gHandView = null;
	private SeekBar skbar;
	public ECGshowViewSmp2 ecg;
	private ECGShowViewSPO2H2 spo2h;
	public static Handler gHandView1 = null;
	private FragmentHistoryViewBase.MyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		gFragmentHistoryViewBaseContext = mContext;
		// Both view classes keep one static handler, so the most recently created fragment
		// receives their messages.
		ECGshowViewSmp2.gHandActivity=mhand;
		ECGShowViewSPO2H2.gHandActivity=mhand;
		mBaseView = inflater.inflate(R.layout.ecgdata_view1,null);
		FragmentHistoryViewBase.gBackIndex = 0;
		// A failure in findView or init is only printed, and the partly set up view is still
		// returned.
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}

	/**
	 * Takes effect only if called before onCreateView, because findView and init read mSeven only
	 * while the view is being built.
	 */
	public void setSeven(boolean seven) {
		mSeven = seven;
	}
	
	@Override
	public void onResume() {
		System.out.println("onResume");
		super.onResume();
		mBoolSP = true;
	}


	@Override
	public int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	protected void setViewLayoutParams(View view, int iWidth, int iHeight) {
		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = iWidth;
		lp.height = iHeight;
		view.setLayoutParams(lp);
	}

	private void init() {
		System.out.println("init-------------------------------init");
		// Decoding runs only when a history record id is set and the seven-item layout is used.
		// Otherwise mList_Spo2data stays empty and the size check below skips setData.
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0 && mSeven) {
			intiView();
			mList_Spo2data = datatoIntSPO2H(gData);
			setPDFHandler(mhand);
		}
		// The cast to long happens before the multiply, so converting seconds to milliseconds
		// cannot overflow int.
		text7.setText(getDateToStringss((long) gCreateTime * 1000));
		ecg = (ECGshowViewSmp2) (mBaseView.findViewById(R.id.eCGDATAView1));
		spo2h = (ECGShowViewSPO2H2) (mBaseView
				.findViewById(R.id.eCGShowViewSPOH1));
		if(mList_Spo2data!=null&&mList_Spo2data.size()==2){
			ecg.setData(mList_Spo2data.get(1));
			spo2h.setData(mList_Spo2data.get(0));
		}
		// Both views are 100 grid units wide. Their height is the int vertical dpi divided by 3,
		// so 320 dpi gives 106 pixels.
		setViewLayoutParams(ecg, (int) (100 * JalsaNorData.gGirdSize),
				(int) JalsaNorData.ydpi / 3);
		setViewLayoutParams(spo2h, (int) (100 * JalsaNorData.gGirdSize),
				(int) JalsaNorData.ydpi / 3);
		setInti(image, text1, text2, text3, text5, hisresult);
		btconsu.setText("");
		if (stoplight == 3) {
			text2.setVisibility(View.INVISIBLE);
		}
		// text3 is hidden here, so its click listener can only fire after the view is shown again.
		text3.setVisibility(View.INVISIBLE);
		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("text2.start")) {
					// Clicks do nothing for the account string 'TorvovikAccont', quotes included.
					if (!JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
						// With the network up, VipStyle 0 requests a service order and any other
						// value opens fragment 9. Without the network, a network dialog is shown.
						if (JalsaNorData.gBoolNet) {
							if (JalsaNorData.VipStyle==0)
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
							// An existing PDF leads to a confirmation dialog whose answer goes to
							// handler. Otherwise only a notice is shown.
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
					// The back button hands control to mHandler with what 0.
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}
		});

		if (!mSeven) {
			mHisTitleBarView.getRBt().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// This key is the same one the left title-bar button uses, so the two buttons
					// share one debounce.
					if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {

						if (gPDFfile != null)
							IsBoolean.DialogShowMy(mContext, "", getResources().getString(
									R.string.yornload), null, handler, false,
									false, 0);
						else {
							IsBoolean.DialogShowMy(mContext, "", "Not PDF!", null, null,
									false, false, 0);
						}
					}
				}
			});
		} else {
			// The spinner lists three entries in this order.
			listSrc.add(getResources().getString(R.string.baogao));
			listSrc.add(getResources().getString(R.string.detailed));
			listSrc.add(getResources().getString(R.string.send));
			adapter = new MyAdapter<String>(mContext, 1, listSrc);
			mHisTitleBarView.getRSP().setAdapter(adapter);
			// Returning false lets the spinner still handle the touch after the adapter has been
			// updated.
			mHisTitleBarView.getRSP().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					adapter.SetVisible();
					System.out.println("4");
					return false;
				}
			});
			skbar = (SeekBar) mBaseView.findViewById(R.id.seekbar);
			skbar.setProgress(0);
			skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// This also runs for setProgress calls made from mhand, so every position
					// change is forwarded to gHandView as what 11.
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
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// Index 0 asks to open an existing PDF or creates one. Any other index mails the
				// data instead.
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
				// Clamps the position to 0..1000, so 1200 becomes 1000 and -5 becomes 0.
				if (progress < 0)
					progress = 0;
				if (progress > 1000)
					progress = 1000;
				mprogress = progress;
				// skbar is only assigned in the mSeven branch of init, so it is null in the other
				// layout.
				if (skbar != null)
					skbar.setProgress(mprogress);
				Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
				break;
			default:
				break;
			}
		}
	};

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables get RGB_565 with no alpha at two bytes per pixel, and all others get
		// ARGB_8888. createBitmap throws if the intrinsic size is not positive.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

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
		// Only the fourth argument differs between the two layouts, matching the right button that
		// gets the detailed label when mSeven is false.
		if (mSeven) {
			mHisTitleBarView.SetVisible1(0, 4, 4, 4, 4, 4);
		} else {
			mHisTitleBarView.SetVisible1(0, 4, 4, 0, 4, 4);
			mHisTitleBarView.SetStringRBt(R.string.detailed);
		}
	}


	private void setTTM() {
		String filename = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/reverseme.pcm";
		File file = new File(filename);
		try {
			int SignalNoise = Math.round((90.70295f));
			FFT2 fft2 = new FFT2();

			Util.readFileSdcardFile(file.toString());

			byte[] b = new byte[1024];
			float[] src = new float[512];
			while (isAlive) {
				// little-endian 16-bit samples, high byte keeps its sign
				for (int i = 0, j = 0; i != 512; i++, j++) {
					src[i] = b[j + 1] << 8 | btoint(b[j]);
					// j steps twice per sample, so 1024 bytes fill the 512 floats.
					j++;
				}
				fft2.calculate(src);
			}
		} catch (Exception e) {

		}
	}

	public int btoint(byte b) {
		// Masking keeps the byte unsigned, so -1 becomes 255.
		return b & 0xFF;
	}

	@Override
	public int btoint(byte b1,byte b2) {
		// b1 is the high byte and b2 the low byte, giving a value in 0..65535. For example, 0x01
		// and 0xFF give 511.
		return ((b1 & 0xFF)<<8)+(b2 & 0xFF);
	}

	private void rdfile() {
		String filename = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/reverseme.pcm";
		File file = new File(filename);
		FileInputStream fl = null;
		try {
			fl = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
		}
		// The buffer size is the platform minimum for 11025 Hz mono 16-bit recording.
		byte[] buffer = new byte[AudioRecord.getMinBufferSize(11025,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT)];
		try {
			while (fl.read(buffer) != -1) {
				List<Integer> arrayList = new ArrayList<Integer>();
				List<Integer> in = new ArrayList<Integer>();


				for (int j = 0; j < buffer.length; j++) {
					// Each byte pair is read both ways: arrayList takes the first byte as high and
					// in takes the second byte as high.
					arrayList.add(btoint(buffer[j], (buffer[j+1])));
					j++;
					in.add(btoint(buffer[j], buffer[j-1]));

				}

				System.out.flush();
			}
		} catch (Exception e) {
			Log.e("AudioTrack", "Playback Failed");
		}

	}

	/**
	 * setTTM keeps looping for as long as this stays true.
	 */
	private boolean isAlive = true;

	// Walks the 16-bit samples from offset 1000 and logs the frequency of each detected period
	private byte[] setTTMa(byte[] b, float SignalNoise) {
		if (b == null)
			return null;
		if (b.length < 102)
			return null;

		// The sample in bytes 998..999 is the baseline, and the scan starts with the sample at
		// byte 1000.
		int theY0 = btoint(b[999], b[998]);
		int x = 1000;
		btoint(b[1001], b[1000]);
		boolean isFirst = true;
		// state 1 means the last step fell and state 2 means it rose, so a change of direction
		// marks a peak or a trough.
		int state = 0x0;
		int peakCount = 0;
		int troughCount = 0;
		int temp = 0x0;
		int lastRise = 0;
		int lastFall = 0;

		while (x < b.length) {
			int y = btoint(b[x + 1], b[x]);
			if (theY0 > y) {
				if (state == 2) {
					peakCount++;
					if (getb(isFirst, peakCount, troughCount)) {
						// Converts the byte distance since temp into samples. For example, temp
						// 1002 and x 1040 give (1044 - 1002) / 2 = 21 samples.
						int period = (x + 4 - temp) / 2;
						// The logged frequency is 1000 / (period * SignalNoise), followed by the
						// period itself.
						IsBoolean.ontry1(1.0f / (period * SignalNoise) * 1000.0f + "       " + period, "value");
						temp = x + 2;
						peakCount = 0;
						isFirst = false;
						troughCount = 0;
					}
				}
				// On the first fall after rises have been seen, temp is set so the first period is
				// measured from this turn.
				if (lastRise != 0 && lastFall == 0)
					temp = x + 2;
				state = 1;
				lastFall = y;
			} else {
				if (state == 1) {
					troughCount++;
					if (getb(isFirst, peakCount, troughCount)) {
						int period = (x + 4 - temp) / 2;
						IsBoolean.ontry1(1.0f / (period * SignalNoise) * 1000.0f + "       " + period, "value");
						temp = x + 2;
						peakCount = 0;
						isFirst = false;
						troughCount = 0;
					}
				}
				if (lastRise == 0 && lastFall != 0)
					temp = x + 2;
				state = 2;
				lastRise = y;
			}
			// Each step moves two bytes, one 16-bit sample.
			x += 2;
			theY0 = y;
		}
		// Every path returns null, so the periods are only visible in the log.
		return null;

	}

	// The first period ends after two turns, later ones after one peak and one trough
	private boolean getb(boolean first, int peaks, int troughs) {
		if (first) {
			if (peaks == 2 || troughs == 2)
				return true;
		} else if (peaks == 1 && troughs == 1) {
			return true;
		}
		return false;
	}

}

/*
 * Shows a stored ECG recording as six stacked grid bands, with a seek bar for scrolling, PDF
 * export or mailing, and title-bar controls. onCreateView inflates the layout, wires views through
 * findView and init, then sizes the ECG view from the grid size and gives it the recording data
 * and style. mhand is registered both as the ECG view's static activity handler and as the PDF
 * handler, and reacts to what codes 1, 15 and 16. Seek bar moves are forwarded to the static
 * gHandView with what 11, so the static fields here are shared by every instance.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.OnDoubleClickListener;
import com.jalsanor.R;
import com.widget.showecg.ECGShowViewSix1;
import com.widget.showecg.ECGShowViewSmp1_6;
import com.widget.title.TitlePopup;

public class FragmentHistoryViewSmp1_6 extends FragmentHistoryViewBase
		implements OnDoubleClickListener {
	public static boolean SmpOnDraw = false;

	private Context mContext = null;
	private View mBaseView = null;

	public String mail = null;
	public String tomail = null;
	public String doctername = null;
	public String name = null;
	public String Buttonname = null;
	public ECGShowViewSmp1_6 ecg;

	private TextView text7;
	private TextView text1;
	private Button btconsu;
	private ImageView image;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private SeekBar skbar;
	private TextView hisresult;
	private TitlePopup titlePopup;

	private ECGShowViewSix1 list = null;
	int index = 0;

	private byte[] mData = null;
	/**
	 * Target of seek-bar progress messages (what 11, key "progress"); it is static and is not
	 * assigned anywhere in this class.
	 */
	public static Handler gHandView = null;
	/**
	 * Last position received through message 15, always clamped to 0..1000 before use.
	 */
	public int mprogress = 0;

	public float lprogress = 0.0f;
	/**
	 * False right after message 15 moves the bar; true after any progress callback.
	 */
	private boolean mSeekbarbool = true;

	/**
	 * Bitmap holding the six grid bands that Draw paints; onCreateView wraps it as the ECG view
	 * background.
	 */
	private Bitmap mBackgrounpbtm = null;

	public static final int ECGDATA_2Seekbar = 15;
	public static final int ECGDATA_DOUBLE = 16;

	private Handler mhand = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();

			switch (msg.what) {

			// An "index" of 0 means PDF: if a PDF already exists the user is asked first,
			// otherwise one is created. Any other index mails. Style "6" passes 38000 as the third
			// argument, every other style passes 3300.
			case 1:
				int k = 0;
				k = bundle.getInt("index");
				if (k == 0) {
					if (gPDFfile != null) {
						IsBoolean.DialogShowMy(mContext, "",
								getResources().getString(R.string.yornload),
								null, handler, false, false, 0);
					} else {
						if (mStyle.equals("6")) {
							CreatePDF(mListData1, mBaseValue6, 38000);
						} else {
							CreatePDF(mListData1, mBaseValue6, 3300);
						}
					}

				} else {
					if (mStyle.equals("6")) {
						sendMail(mListData1, mBaseValue6, 38000);
					} else {
						sendMail(mListData1, mBaseValue6, 3300);
					}

				}
				break;
			// A double-tap request is handled the same way as OnDoubleClick, by sending what 1 to
			// mHandler.
			case ECGDATA_DOUBLE:
				Message.obtain(mHandler, 1).sendToTarget();
				break;

			case ECGDATA_2Seekbar:
				try {
					int i = bundle.getInt("progress");
					// Clamps to the bar's range, so 1200 becomes 1000 and -5 becomes 0.
					if (i < 0) {

						i = 0;
					} else if (i > 1000) {
						i = 1000;
					}
					mprogress = i;
					skbar.setProgress(mprogress);
					Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
					// setProgress has already run the listener, which set the flag to true, so
					// clearing it here marks the latest change as coming from this message.
					mSeekbarbool = false;
				} catch (Exception e) {

				}
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The shared base-class context is set before findView and init run, because those calls
		// use base-class members.
		gFragmentHistoryViewBaseContext = FragmentHistoryViewSmp1_6.this
				.getActivity();
		mContext = FragmentHistoryViewSmp1_6.this.getActivity();

		mBaseView = inflater.inflate(R.layout.fragment_historyviewsmp1_6, null);

		gBackIndex = 0;
		ECGShowViewSmp1_6.gHandActivity = mhand;

		// Any exception during setup is printed, and the partly wired view is still returned.
		try {
			findView();

			init();
			ecg = (ECGShowViewSmp1_6) mBaseView.findViewById(R.id.eCGShowView11);

			float linahight1 = 0.0f;
			int linahight2 = 0;
			// Height is six bands plus 70 px of margins. For example, grid 10 gives 35*10*6+70 =
			// 2170, and grid 7 gives 30*7*6+70 = 1330. A grid of exactly 8.5 matches neither of
			// the first two tests, so it falls to the 20x branch.
			if (JalsaNorData.gGirdSize > 8.5) {
				linahight1 = (float) (35.0f * JalsaNorData.gGirdSize * 6 + 70);
			} else if (JalsaNorData.gGirdSize > 6.0f
					&& JalsaNorData.gGirdSize < 8.5) {
				linahight1 = (float) (30.0f * JalsaNorData.gGirdSize * 6 + 70);
			} else {
				linahight1 = (float) (20.0f * JalsaNorData.gGirdSize * 6 + 70);
			}

			linahight2 = (int) linahight1;

			ecg.setMinimumHeight(linahight2);
			ecg.setMinimumWidth((int) (JalsaNorData.xdpi));

			BitmapDrawable bitmapDrawable = new BitmapDrawable(mBackgrounpbtm);
			ecg.setBackground(bitmapDrawable);
			ecg.setboolean(true);

			ecg.setData(mListData, mBaseValue6);

			ecg.setStyle(mStyle);
			// 双击事件
			registerDoubleClickListener(ecg, this);

			ecg.setPnum(100);
			ecg.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					System.out.println("setOnLongClickListener");
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});

			// 更多
			titlePopup = new TitlePopup(mContext,
					(int) (JalsaNorData.xdpi / 2), (int) (JalsaNorData.ydpi / 3), 0, null);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}

	private void init() {

		// View setup, data conversion and PDF handler registration run only when the activity id
		// is nonzero.
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
			datatoInt();
			setPDFHandler(mhand);
		}

		// gCreateTime is in seconds and is converted to milliseconds for formatting.
		text7.setText(getDateToStringss((long) (gCreateTime * 1000L)));
		setInti(image, text1, text2, text3, text5, hisresult);
		btconsu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (titlePopup != null)
					titlePopup.show(v);
			}
		});

		// text2 is hidden only for stoplight 3, while text3 is hidden unconditionally.
		if (stoplight == 3) {
			text2.setVisibility(View.INVISIBLE);
		}
		text3.setVisibility(View.INVISIBLE);
		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("text2.start")) {
					// The 'TorvovikAccont' account, compared with its quotes included, gets no
					// response from this button.
					if (!JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
						if (JalsaNorData.gBoolNet) {
							// VipStyle 0 starts a service order, and every other value opens
							// fragment 9.
							if (JalsaNorData.VipStyle == 0) {
								getService_order();
							} else {
								InitFragment(9, 0);
							}
						} else {
							IsBoolean.NetShowDialog(mContext);
						}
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
							if (gPDFfile != null) {
								IsBoolean.DialogShowMy(mContext, "",
										getResources().getString(
												R.string.yornload), null,
										handler, false, false, 0);
							}

						} else {
							IsBoolean.NetShowDialog(mContext);
						}
					}
				}
			}

		});

		mHisTitleBarView.getLBt().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
							// Back sends what 0 to mHandler.
							Message.obtain(mHandler, 0).sendToTarget();
						}
					}
				});

		listSrc.add(getResources().getString(R.string.baogao));
		listSrc.add(getResources().getString(R.string.detailed));
		listSrc.add(getResources().getString(R.string.send));

		MyAdapter<String> adapyte_rspinfo = new MyAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, listSrc);
		adapyte_rspinfo
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mHisTitleBarView.getRSP().setAdapter(adapyte_rspinfo);
		mHisTitleBarView.getRSP().setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long lagr3) {

						// A selection is only passed to isFastDoubleClick and triggers no other
						// action.
						IsBoolean.isFastDoubleClick("spinner");
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						System.out.println("2");
					}
				});
		mHisTitleBarView.getRSP().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				System.out.println("3");
				return false;
			}
		});
		mHisTitleBarView.getRSP().setOnFocusChangeListener(
				new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						System.out.println("4");
					}
				});
		// skbar is assigned here rather than in findView, and case 15 of mhand depends on it.
		skbar = (SeekBar) mBaseView.findViewById(R.id.seekbar);
		skbar.setProgress(0);
		skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// 拖动条停止拖动的时候调用
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			// 拖动条开始拖动的时候调用
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// 拖动条进度改变的时候调用
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				Bundle mBundle = new Bundle();

				// Every progress change is forwarded, including the ones made by setProgress in
				// case 15, so messages from the ECG view are echoed back to gHandView.
				Message msg = Message.obtain(gHandView, 11);

				mBundle.putInt("progress", progress);
				msg.setData(mBundle);
				msg.sendToTarget();
				mSeekbarbool = true;
			}
		});

	}

	private void findView() {
		text7 = (TextView) mBaseView.findViewById(R.id.textView7);
		text1 = (TextView) mBaseView.findViewById(R.id.textView6);
		text2 = (TextView) mBaseView.findViewById(R.id.button1);
		text3 = (TextView) mBaseView.findViewById(R.id.button2);
		text5 = (TextView) mBaseView.findViewById(R.id.textView1);
		image = (ImageView) mBaseView.findViewById(R.id.imageView1);
		btconsu = (Button) mBaseView.findViewById(R.id.imagebt);
		hisresult = (TextView) mBaseView.findViewById(R.id.textView5);

		mHisTitleBarView.SetStringLBt(R.string.back);
		mHisTitleBarView.SetVisible1(View.VISIBLE, View.INVISIBLE,
				View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
	}

	/**
	 * The first tap starts a thread that sleeps 350 ms. If a second tap arrives within that
	 * window, it fires OnDoubleClick and the pending single click is dropped; otherwise
	 * OnSingleClick runs through the handler. A null listener leaves the view's click listener
	 * unchanged.
	 */
	public static void registerDoubleClickListener(View view,
			final OnDoubleClickListener listener) {

		if (listener == null)
			return;

		view.setOnClickListener(new View.OnClickListener() {

			private static final int DOUBLE_CLICK_TIME = 350;
			private boolean waitDouble = true;// 判断是否双击事件
			// This Handler is created when registerDoubleClickListener runs, so single clicks are
			// delivered on that thread's looper, which is the main thread when called from
			// onCreateView.
			private Handler handler = new Handler() {

				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					// 在这里处理单击事件
					listener.OnSingleClick((View) msg.obj);
				}
			};

			@Override
			public void onClick(final View v) {

				if (waitDouble) {

					waitDouble = false;
					new Thread() {
						@Override
						public void run() {
							try {

								Thread.sleep(DOUBLE_CLICK_TIME);// 延迟350毫秒执行单击任务
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// With taps at 0 ms and 200 ms, the second tap resets waitDouble to
							// true, so when this check runs at 350 ms no single click is sent.
							if (!waitDouble) {
								waitDouble = true;
								Message msg = handler.obtainMessage();// 创建消息
								msg.obj = v;
								handler.sendMessage(msg);// 发送消息
							}
						}
					}.start();

				} else {
					waitDouble = true;
					listener.OnDoubleClick(v);
					System.out.println("OnDoubleClick");
				}
			}
		});

	}

	@Override
	public void OnDoubleClick(View onDoubleClickView) {
		System.out.println("OnDoubleClick ecgdata_view");
		// Shares the what 1 path used by message 16.
		Message.obtain(mHandler, 1).sendToTarget();
	}

	@Override
	public void OnSingleClick(View onSingleClickView) {
			
	}
	
	/**
	 * Paints the background bitmap as six bands, each rowhight tall, with a 10 px top margin and
	 * 10 px gaps between bands.
	 */
	private void Draw(){	
		float linahight1 = 0.0f;
		int linahight2 = 0;
		if (JalsaNorData.gGirdSize > 8.5) {
			linahight1 = (float) (35.0f * JalsaNorData.gGirdSize * 6 + 70);
		} else if (JalsaNorData.gGirdSize > 6.0f
				&& JalsaNorData.gGirdSize < 8.5) {
			linahight1 = (float) (30.0f * JalsaNorData.gGirdSize * 6 + 70);
		} else {
			linahight1 = (float) (20.0f * JalsaNorData.gGirdSize * 6 + 70);
		}

		// 每一导联网格的高度
		float rowhight = (linahight1 - 70) / 6;

		linahight2 = (int) linahight1;

		float gWidth = JalsaNorData.xdpi;

		float gHeight = linahight1;

		float[] topline = new float[6];
		float[] bottomline = new float[6];

		try {
			// On OutOfMemoryError, mBackgrounpbtm keeps its previous value.
			mBackgrounpbtm = Bitmap.createBitmap((int) JalsaNorData.xdpi,
					(int) gHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			
		}
		try{
		Canvas canvas = new Canvas(mBackgrounpbtm);
		for (int i = 0; i < 6; i++) {
			// With rowhight 350, band 0 spans 10..360 and band 1 spans 370..720. The last band
			// ends at 60+6*350 = 2160, inside the 2170 px bitmap.
			topline[i] = 10*i + 10 + i * rowhight;
			bottomline[i] = 10*i + 10 + (i + 1) * rowhight;
			DrawECGGird(canvas, 10,
					JalsaNorData.xdpi - 10, topline[i], bottomline[i]);
			
		}		
		} catch (OutOfMemoryError e){
			
					Canvas canvas = new Canvas(mBackgrounpbtm);
					for (int i = 0; i < 6; i++) {
						topline[i] = 10*i + 10 + i * rowhight;
						bottomline[i] = 10*i + 10 + (i + 1) * rowhight;
						DrawECGGird(canvas, 10,
								JalsaNorData.xdpi - 10, topline[i], bottomline[i]);
						
					}		
			
		}
		
	}
	
	/**
	 * Draws one band: thin lines every gGirdSize pixels, every fifth line in the thicker grid
	 * colour, and a rounded border around the band.
	 */
	private void DrawECGGird(Canvas canvas, float leftWidth, float rightWidth, float topline, float bottomline) {

		// 小格线画笔
		Paint ecgpaint = new Paint();
		ecgpaint.setStyle(Paint.Style.STROKE);
		ecgpaint.setColor(this.getResources()
				.getColor(R.color.gridinnerline));

		// 大格线画笔
		Paint cehuiEcgpaint = new Paint();
		cehuiEcgpaint.setStyle(Paint.Style.STROKE);
		cehuiEcgpaint.setColor(this
				.getResources().getColor(R.color.gridline));

		// The line count is the truncated width over the grid size. For example, (1080-10-10)/10
		// gives 106 vertical lines, for k = 0..105.
		float total = (rightWidth - leftWidth) / JalsaNorData.gGirdSize;

		int xnumber = (int) (total / 1);

		total = (bottomline - topline) / JalsaNorData.gGirdSize;

		int ynumber = (int) (total / 1);

		int j = 0, k = 0;

		total = JalsaNorData.gGirdSize;
		// 画竖线
		for (k = 0; k < xnumber; k++) {

			// At k = 5, 10 and so on the major colour is used. Index 0 is skipped because the
			// rounded border covers that edge.
			if ((k % 5) != 0) {
				canvas.drawLine(leftWidth + JalsaNorData.gGirdSize * k * 1,
						topline, leftWidth + JalsaNorData.gGirdSize * k * 1,
						bottomline, ecgpaint);
			} else {
				if (k != 0) {
					canvas.drawLine(leftWidth + JalsaNorData.gGirdSize * k * 1,
							topline,
							leftWidth + JalsaNorData.gGirdSize * k * 1,
							bottomline, cehuiEcgpaint);
				}
			}
		}

		// 画横线
		for (j = 0; j < ynumber; j++) {
			if ((j % 5) != 0) {
				canvas.drawLine(leftWidth, topline + JalsaNorData.gGirdSize * j
						* 1, rightWidth, topline + JalsaNorData.gGirdSize * j
						* 1, ecgpaint);
			} else {
				if (j != 0) {
					canvas.drawLine(leftWidth, topline
							+ JalsaNorData.gGirdSize * j * 1, rightWidth,
							topline + JalsaNorData.gGirdSize * j * 1,
							cehuiEcgpaint);
				}
			}
		}
		// The same paint is recoloured for the border, which has a 10 px corner radius.
		cehuiEcgpaint.setColor(this.getResources().getColor(
				R.color.gridrectline));
		canvas.drawRoundRect(new RectF(leftWidth, topline, rightWidth,
				 bottomline), 10, 10, cehuiEcgpaint);
	}
}

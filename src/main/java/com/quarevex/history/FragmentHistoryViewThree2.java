/*
 * Shows one stored ECG recording in a history fragment that uses ECGShowViewThree2 and its own
 * layout. onCreateView inflates the layout, runs findView and then init (which needs the views
 * findView looks up), and then sizes the chart and hands it the inherited data. The mhand handler
 * is published through ECGShowViewThree2.gHandActivity and setPDFHandler. It clamps seek-bar
 * progress, relays double taps to the base-class handler, and starts a PDF or mail export. Much of
 * the state, such as mListData, mBaseValue3, mStyle, gPDFfile and mHandler, comes from
 * FragmentHistoryViewBase.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.OnDoubleClickListener;
import com.jalsanor.R;
import com.widget.showecg.ECGShowViewThree;
import com.widget.showecg.ECGShowViewThree2;
import com.widget.title.TitlePopup;

public class FragmentHistoryViewThree2 extends FragmentHistoryViewBase implements OnDoubleClickListener{
	
	private Context mContext=null;
	private View mBaseView=null;

	public String mail=null;
	
	public String tomail=null;
	public String doctername=null;
	public String name=null;
	public String Buttonname=null;
	
	/**
	 * mhand handles these message codes: 15 carries a "progress" value for the seek bar, and 16
	 * relays a double tap.
	 */
	public static final int ECGDATA_2Seekbar = 15;
	/**
	 * This static field is the target of the what=11 messages that the seek-bar listener posts,
	 * and it is shared by every instance.
	 */
	public static Handler gHandView;
	public static final int ECGDATA_DOUBLE=16;
	
	private TextView text1;
	private TextView text2;
	private TextView text7;
	private TextView text3;
	private TextView text4;
	
	private ImageView image;
	private TextView  text5;
	private TextView  hisresult;
	public ECGShowViewThree2 ecg=null;
	private Button btconsu=null;
	private TitlePopup titlePopup;
	private   ECGShowViewThree list = null;
	/**
	 * The handler is created at construction with the Looper of the constructing thread, so each
	 * case runs on that thread.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
					case ECGDATA_2Seekbar:
							try {
								// Progress is clamped to 0..1000, so 1250 becomes 1000 and -3
								// becomes 0. Any exception in this block is swallowed.
								int infa2 = bundle.getInt("progress");
								if (infa2 < 0) {
									infa2 = 0;
								} else if (infa2 > 1000) {
									infa2 = 1000;
								}
								mprogress=infa2;
								skbar.setProgress(mprogress);
								Log.e("ECGDATA2Activity", "mprogress   "+mprogress);
								// This update clears mSeekbarbool, while onProgressChanged sets it
								// back to true.
								mSeekbarbool=false;
								
							} catch (Exception e) {
								
							}
						break;
					case ECGDATA_DOUBLE:
						// A double tap is relayed as message 1 to the base-class handler, matching
						// OnDoubleClick.
						Message.obtain(FragmentHistoryViewBase.mHandler, 1).sendToTarget();
						break;
					case 1:
						// An "index" of 0 asks for a PDF and any other value sends mail. When
						// gPDFfile is already set, a dialog answered through the inherited handler
						// is shown instead of creating a new file.
						if (0== bundle.getInt("index")) {
							if(null!=gPDFfile)
							{
								IsBoolean.DialogShowMy(mContext, "", getResources().getString(R.string.yornload),null, handler, false, false,0);
							}
							else
							{
								if(mStyle.equals("6"))
								{
									// The cast applies before the division, so a gFloat3 of 5400.7
									// yields 5400/54 = 100. Other styles use a fixed 37000.
									CreatePDF(mListData, mBaseValue3, (int) JalsaNorData.gFloat3/54);
								}
								else
								{
									CreatePDF(mListData, mBaseValue3,37000);
								}
							}
						}
						else 
						{
							// Mail gets the whole truncated gFloat3, not the value divided by 54.
							sendMail(mListData, mBaseValue3,(int) JalsaNorData.gFloat3);
						}
				break;
				default:
					break;
			}

		
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity serves both as this fragment's context and as the static base-class
		// context.
		gFragmentHistoryViewBaseContext=mContext=getActivity();
		mBaseView=inflater.inflate(R.layout.fragment_historyviewthree2,null);
		FragmentHistoryViewBase.gBackIndex=0;
		// Because this field is static, the chart reaches whichever fragment instance last ran
		// onCreateView.
		ECGShowViewThree2.gHandActivity=mhand;
		// Setup exceptions are printed and the partly built view is still returned.
		try 
		{
			findView();
			init();
			ecg =(ECGShowViewThree2) mBaseView.findViewById(R.id.eCGShowView11);
			// The height is 70 plus grid size × factor × 6. The factor is 35 above 8.5 (size 10
			// gives 2170), 30 strictly between 6 and 8.5 (size 7 gives 1330), and 20 otherwise
			// (size 5 gives 670). A size of exactly 6 or 8.5 uses 20.
			float gridhight;
			if(JalsaNorData.gGirdSize>8.5)
			{
				gridhight=70+JalsaNorData.gGirdSize*35*6;
			}
			else if (JalsaNorData.gGirdSize>6&&JalsaNorData.gGirdSize<8.5) 
			{
				gridhight=70+JalsaNorData.gGirdSize*30*6;
			}
			else
			{
				gridhight=70+JalsaNorData.gGirdSize*20*6;
			}
			ecg.setMinimumHeight((int)gridhight);
			ecg.setMinimumWidth((int)JalsaNorData.xdpi);
			// The chart shows the same list and baseline that mhand passes to CreatePDF and
			// sendMail.
			ecg.setData(mListData, mBaseValue3);
			ecg.setStyle(mStyle);
			registerDoubleClickListener(ecg,this);
			ecg.setPnum(100);
			// Returning false leaves the long press unconsumed.
			ecg.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					System.out.println("setOnLongClickListener");
					return false;
				}
			});
			// If construction fails, titlePopup stays null, which btconsu's listener checks.
			try {
				 titlePopup = new TitlePopup(mContext, 
						(int)(JalsaNorData.xdpi / 2),
						(int)(JalsaNorData.ydpi / 3),0,null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace(); 
		}
		return mBaseView;
	}
	/**
	 * With a null listener nothing is registered and the view keeps its earlier click handling.
	 */
	public static void registerDoubleClickListener(final View v,
            final OnDoubleClickListener listener) {
        // 监听器为null时不注册点击事件
        if (listener == null) {
            return;
        }
        v.setOnClickListener(new OnClickListener() {
            @SuppressLint("HandlerLeak")
			private boolean waitDouble = true; // 等待双击

            private static final int DOUBLE_CLICK_TIME = 350;// 判断双击时限

            // This handler belongs to the registering thread, so OnSingleClick runs there and not
            // on the sleeping thread.
            private Handler handler = new Handler() {

                @SuppressLint("HandlerLeak")
				public void handleMessage(android.os.Message msg) {
                    listener.OnSingleClick((View) msg.obj);
                };
            };

            // The first tap clears waitDouble and starts a thread that sleeps 350 ms. A second tap
            // within that time resets it and calls OnDoubleClick immediately, so the thread later
            // finds true and stays silent. Otherwise the thread posts the view for a single tap.
            @Override
            public void onClick(final View v) {
                if (waitDouble == true) {
                    waitDouble = false;// 第一次单击
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(DOUBLE_CLICK_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (waitDouble == false) {// 单击事件延时350毫秒执行         
                                waitDouble = true;
                                Message msg = handler.obtainMessage();// 向主线程发送一个msg作为返回单击事件
                                msg.obj = v;
                                handler.sendMessage(msg);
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
	public void OnDoubleClick(View v) {
		System.out.println("OnDoubleClick ecgdata_view");
        // A double tap on the chart posts message 1 to the inherited mHandler.
        Message.obtain(mHandler, 1).sendToTarget();
	}
	/**
	 * Single taps reach this method after the 350 ms delay and are ignored.
	 */
	@Override
	public void OnSingleClick(View v) {
		
	}
	
	private SeekBar skbar;
	
	int index=0;
	private byte[] mData=null;
	/**
	 * This is the last clamped value set by mhand, kept within 0..1000.
	 */
	public int mprogress=0;
	public float lprogress=0;
	private boolean mSeekbarbool=true;
	private void init()
	{
		// View setup, data conversion and PDF handler registration need a non-zero
		// gECGShowHistoryActID. The remaining steps always run.
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
			datatoInt3();
			setPDFHandler(mhand);
		}
		
		// Multiplying by 1000L is done in long arithmetic, turning seconds into milliseconds
		// without int overflow.
		text7.setText(this.getDateToStringss(gCreateTime*1000L));
		setInti(image,text1,text2,text3,text5,hisresult);
		btconsu.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(titlePopup!=null)
				{
					titlePopup.show(v);
				}
				
			}});
		
		
		// stoplight为3时隐藏报告按钮
		if (stoplight == 3)
		{
			text2.setVisibility(View.INVISIBLE);
		}
		
		// text3 is hidden unconditionally, yet it still receives the listener below.
		text3.setVisibility(View.INVISIBLE);
		text2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap continues only when isFastDoubleClick returns true for this button's
				// key.
				if(IsBoolean.isFastDoubleClick("text2.start"))
				{
					// For one fixed account value nothing happens. Otherwise, with network,
					// VipStyle 0 calls getService_order and other values open fragment 9, and
					// without network a dialog is shown.
					if(JalsaNorData.gAccount.equals("'TorvovikAccont'"))
					{
						
					}
					else 
					{
						if(JalsaNorData.gBoolNet)
						{
							if (JalsaNorData.VipStyle==0)
							{
								FragmentHistoryViewThree2.this.getService_order();
							}
							else
							{
								InitFragment(9,0);
							}
						}
						else
						{
							IsBoolean.NetShowDialog(mContext);
						}
					}
				}
			}
		});
		text3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IsBoolean.isFastDoubleClick("text3.start"))
				{
					if(JalsaNorData.gAccount.equals("'TorvovikAccont'"))
					{
						
					}
					else 
					{
						if(JalsaNorData.gBoolNet)
						{
							// The dialog's answer goes to the inherited handler.
							IsBoolean.DialogShowMy(mContext, "","Is Load PDF",null, handler, false, false,0);
						}
						else
						{
							IsBoolean.NetShowDialog(mContext);
						}
					}
				}
			}
		});
		mHisTitleBarView.getLBt().setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start"))
				{

					// The back button posts message 0 to the base-class handler.
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}});
		// These three strings are appended after anything the inherited listSrc already holds.
		listSrc.add(getResources().getString(R.string.baogao));
		listSrc.add(getResources().getString(R.string.detailed));
		listSrc.add(getResources().getString(R.string.send));
		MyAdapter<String> adapter = new MyAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, listSrc);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mHisTitleBarView.getRSP().setAdapter(adapter);
		mHisTitleBarView.getRSP().setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			// A selection only records the "spinner" key, and the returned value is ignored.
			IsBoolean.isFastDoubleClick("spinner");
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{
			System.out.println("2");
			}
			});
		
		mHisTitleBarView.getRSP().setOnTouchListener(new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("3");
			// Returning false leaves touch handling to the spinner.
			return false;
		}
		});
		
		mHisTitleBarView.getRSP().setOnFocusChangeListener(new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		System.out.println("4");
		}
		});
		
		skbar=(SeekBar) mBaseView.findViewById(R.id.seekbar);
		// The bar starts at 0, and mhand's progress case moves it afterward.
		skbar.setProgress(0);
		skbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
				
				// Any change, including one made by setProgress in mhand, posts what=11 to
				// gHandView and sets mSeekbarbool. fromuser is ignored.
				Bundle infobunle = new Bundle();
				Message infomsg = Message.obtain(FragmentHistoryViewThree2.gHandView, 11);
				infobunle.putInt("progress", progress);
				infomsg.setData(infobunle);
				infomsg.sendToTarget();
				mSeekbarbool=true;
				
			}
		});
	}

	/**
	 * This must follow the inflate because it reads mBaseView. It also sets the back label and
	 * keeps only the first title-bar slot visible.
	 */
	private void findView() {
		text1=(TextView) mBaseView.findViewById(R.id.textView6);
		text7=(TextView) mBaseView.findViewById(R.id.textView7);
		text2=(TextView) mBaseView.findViewById(R.id.button1);
		text3=(TextView) mBaseView.findViewById(R.id.button2);
		text5=(TextView) mBaseView.findViewById(R.id.textView1);
		image=(ImageView) mBaseView.findViewById(R.id.imageView1);
		btconsu=(Button) mBaseView.findViewById(R.id.imagebt);
		hisresult=(TextView) mBaseView.findViewById(R.id.textView5);
		mHisTitleBarView.SetStringLBt(R.string.back);
		mHisTitleBarView.SetVisible1(View.VISIBLE, View.INVISIBLE,
				 View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
	}
	

	


}

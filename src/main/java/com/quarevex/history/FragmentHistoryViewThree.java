/*
 * Shows one stored ECG recording in a history fragment. onCreateView inflates the layout, runs
 * findView and then init (which needs the views findView looks up), and then sizes the ECG chart
 * and hands it the inherited data. The mhand handler is published through
 * ECGShowViewThree.gHandActivity and setPDFHandler. It clamps seek-bar progress, relays double
 * taps to the base-class handler, and starts a PDF or mail export. Much of the state, such as
 * mListData, mBaseValue3, mStyle, gPDFfile and mHandler, comes from FragmentHistoryViewBase and is
 * not set up here.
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
import com.widget.title.TitlePopup;

public class FragmentHistoryViewThree extends FragmentHistoryViewBase implements OnDoubleClickListener{
	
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
	 * This is the target of the what=11 progress messages posted by the seek-bar listener. Because
	 * it is static, every instance shares it.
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
	public ECGShowViewThree ecg=null;
	private Button btconsu=null;
	private TitlePopup titlePopup;
	private   ECGShowViewThree list = null;
	/**
	 * The handler is created at construction with the Looper of the constructing thread, so every
	 * case below runs on that thread.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
					case ECGDATA_2Seekbar:
							try {
								// Progress is clamped to 0..1000 before display, so 1250 shows as
								// 1000 and -3 as 0. Any exception in this block is swallowed.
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
						// A double tap is turned into message 1 on the base-class handler, the
						// same as OnDoubleClick sends.
						Message.obtain(FragmentHistoryViewBase.mHandler, 1).sendToTarget();
						break;
					case 1:
						// An "index" of 0 asks for a PDF and any other value sends mail. If
						// gPDFfile is already set, a dialog whose answer goes to the inherited
						// handler replaces the creation.
						if (0== bundle.getInt("index")) {
							if(null!=gPDFfile)
							{
								IsBoolean.DialogShowMy(mContext, "", getResources().getString(R.string.yornload),null, handler, false, false,0);
							}
							else
							{
								if(mStyle.equals("6"))
								{
									// The cast binds before the division, so a gFloat3 of 5400.7
									// gives 5400/54 = 100. Styles other than "6" pass a fixed
									// 37000.
									int minutslength=(int)JalsaNorData.gFloat3/54;
									CreatePDF(mListData, mBaseValue3,minutslength);
								}
								else
								{
									CreatePDF(mListData, mBaseValue3,37000);
								}
							}
						}
						else 
						{
							// Mail receives the whole truncated gFloat3, not the value divided by
							// 54.
							sendMail(mListData, mBaseValue3,(int)JalsaNorData.gFloat3);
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
		// The activity becomes both this fragment's context and the static base-class context.
		gFragmentHistoryViewBaseContext=mContext=getActivity();
		mBaseView=inflater.inflate(R.layout.fragment_historyviewthree,null);
		FragmentHistoryViewBase.gBackIndex=0;
		// Because this field is static, the chart view reaches whichever fragment instance ran
		// onCreateView last.
		ECGShowViewThree.gHandActivity=mhand;
		// Any exception during setup is printed and the partly built view is still returned.
		try 
		{
			findView();
			init();

			ecg =(ECGShowViewThree) mBaseView.findViewById(R.id.eCGShowView11);
			// The height is 70 plus grid size × factor × 6. Above 8.5 the factor is 35 (size 10
			// gives 2170), strictly between 6 and 8.5 it is 30 (size 7 gives 1330), and otherwise
			// 20 (size 5 gives 670). A size of exactly 6 or 8.5 takes the last branch.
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
			// The chart draws the same list and baseline that mhand later passes to CreatePDF and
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
			// If construction fails, titlePopup stays null, and btconsu's listener checks for
			// that.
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
	 * A null listener returns early and leaves the view's existing click handling in place.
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

            // This handler is built on the thread that calls registerDoubleClickListener, so
            // OnSingleClick runs there rather than on the sleeping thread.
            private Handler handler = new Handler() {

                @SuppressLint("HandlerLeak")
				public void handleMessage(android.os.Message msg) {
                    listener.OnSingleClick((View) msg.obj);
                };
            };

            // The first tap clears waitDouble and starts a thread that sleeps 350 ms. A second tap
            // within that window sets waitDouble back to true and fires OnDoubleClick at once, so
            // the woken thread sends no single tap. Without a second tap, the thread posts the
            // view to the handler.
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
        // A double tap on the chart sends message 1 to the inherited mHandler.
        Message.obtain(mHandler, 1).sendToTarget();
	}
	/**
	 * Single taps are delivered after the delay but do nothing here.
	 */
	@Override
	public void OnSingleClick(View v) {
		
	}
	
	private SeekBar skbar;
	
	int index=0;
	private byte[] mData=null;
	/**
	 * This holds the last clamped value written by mhand, in the range 0..1000.
	 */
	public int mprogress=0;
	public float lprogress=0;
	private boolean mSeekbarbool=true;
	private void init()
	{
		// View setup, data conversion and the PDF handler hookup need a non-zero
		// gECGShowHistoryActID. Everything after this block runs regardless.
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0) {
			intiView();
			datatoInt3();
			setPDFHandler(mhand);
		}
		
		// The L suffix makes the product a long, turning seconds into milliseconds without int
		// overflow.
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
		
		// text3 is always hidden, though its listener below is still registered.
		text3.setVisibility(View.INVISIBLE);
		text2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button proceeds only when isFastDoubleClick returns true for its own key.
				if(IsBoolean.isFastDoubleClick("text2.start"))
				{
					// One fixed account value makes the tap do nothing. Otherwise, with network,
					// VipStyle 0 calls getService_order, any other VipStyle opens fragment 9, and
					// with no network a dialog is shown.
					if(JalsaNorData.gAccount.equals("'TorvovikAccont'"))
					{
						
					}
					else 
					{
						if(JalsaNorData.gBoolNet)
						{
							if (JalsaNorData.VipStyle==0)
							{
								FragmentHistoryViewThree.this.getService_order();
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
							// The dialog's answer is delivered to the inherited handler.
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

					// The back button sends message 0 to the base-class handler.
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}});
		// add appends, so any entries already in the inherited listSrc stay ahead of these three.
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
			// Selecting an item only records the call under the "spinner" key, and its result is
			// ignored.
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
			// Returning false lets the spinner handle the touch normally.
			return false;
		}
		});
		
		mHisTitleBarView.getRSP().setOnFocusChangeListener(new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
		System.out.println("4");
		}
		});
		
		skbar=(SeekBar) mBaseView.findViewById(R.id.seekbar);
		// The bar starts at 0 and is later moved by mhand's progress case.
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
				
				// Every change, including those caused by setProgress in mhand, posts what=11 with
				// the value to gHandView. fromuser is not checked.
				Bundle infobunle = new Bundle();
				Message infomsg = Message.obtain(FragmentHistoryViewThree.gHandView, 11);
				infobunle.putInt("progress", progress);
				infomsg.setData(infobunle);
				infomsg.sendToTarget();
				mSeekbarbool=true;
				
			}
		});
	}

	/**
	 * This reads from mBaseView, so it must run after the inflate. It also labels the back button
	 * and leaves only the first title-bar slot visible.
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

/*
 * Shows one stored ECG history record in a fragment. onCreateView inflates the layout, runs
 * findView then init, and sizes an ECGShowViewThreeWX chart before handing it the list data and
 * style. The private handler mhand is stored in ECGShowViewThreeWX.gHandActivity and passed to
 * setPDFHandler: what 1 builds a PDF or sends mail, ECGDATA_2Seekbar moves the seekbar, and
 * ECGDATA_DOUBLE forwards to mHandler. Seekbar changes go the other way, as what 11 messages to
 * the static gHandView. A double tap on the chart also posts what 1 to mHandler.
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
import com.widget.showecg.ECGShowViewThreeWX;
import com.widget.title.TitlePopup;

/**
 * Implements OnDoubleClickListener so it can register itself on the chart through
 * registerDoubleClickListener; only the double-click callback does any work.
 */
public class FragmentHistoryViewThreeWX extends FragmentHistoryViewBase implements OnDoubleClickListener {
    private Context mContext = null;
    private View mBaseView = null;
    
    private TextView text1;
    private TextView text7;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView hisresult;
    private Button btconsu;
    private ImageView image;
    
    public ECGShowViewThreeWX ecg;
    public   String mail    = null;
    public   String tomail  = null;
    public   String doctername = null;
    public   String name    = null;
    public   String Buttonname = null;
    private ECGShowViewThreeWX list=null;
    private TitlePopup titlePopup ;
    int index=0;
    private byte[] mData= null;
    
    /**
     * The handler clamps incoming values into this range before storing them here.
     */
    public int mprogress      =  0;//0-1000
    public float lprogress      =  0;
    private SeekBar skbar;
    /**
     * Set to true whenever the seekbar reports a change, and to false after mhand applies a
     * position from a message.
     */
    private boolean mSeekbarbool = true;
    
    public static final int ECGDATA_2Seekbar =15;
    public static final int ECGDATA_DOUBLE =16;
    /**
     * Receives seekbar progress as what 11 messages carrying a "progress" int.
     */
    public static Handler gHandView = null;

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds the fragment, and its cases touch views on that thread.
     */
    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            switch (msg.what) {
            case 1:
                // An "index" of 0 chooses the PDF path; any other value sends the record by mail
                // instead.
                if (data.getInt("index") == 0) {
                    // When gPDFfile is already set, a confirmation dialog wired to handler is
                    // shown instead of building a new file.
                    if (gPDFfile != null) {
                        IsBoolean.DialogShowMy(mContext, "", getResources().getString(R.string.yornload), null, handler, false, false, 0);
                    } else if (mStyle.equals("6")) {
                        // The cast binds before the division, so gFloat3 is truncated first and
                        // then divided as an int: 300.9 becomes 300, then 5.
                        CreatePDF(mListData, mBaseValue3, (int) JalsaNorData.gFloat3 / 54);
                    } else {
                        CreatePDF(mListData, mBaseValue3, (int) JalsaNorData.gFloat3);
                    }
                } else {
                    sendMail(mListData, mBaseValue3, (int) JalsaNorData.gFloat3);
                }
                break;
            case ECGDATA_2Seekbar:
                // Any exception in this case, such as skbar still being null, is dropped and the
                // message is ignored.
                try {
                    int progress = data.getInt("progress");
                    // keep the progress within 0-1000
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > 1000) {
                        progress = 1000;
                    }
                    mprogress = progress;
                    skbar.setProgress(mprogress);
                    Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
                    // setProgress notifies the change listener, which sets mSeekbarbool to true,
                    // so the flag is cleared after that call rather than before it.
                    mSeekbarbool = false;
                } catch (Exception e) {
                }
                break;
            case ECGDATA_DOUBLE:
                // Same effect as a double tap on the chart; see OnDoubleClick.
                Message.obtain(mHandler, 1).sendToTarget();
                break;
            default:
                break;
            }
        }
    };
    
    @Override  
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {  
        mContext = getActivity();
        gFragmentHistoryViewBaseContext = mContext;
    	mBaseView = inflater.inflate(R.layout.fragment_historyviewthree_wx, null);
    	gBackIndex = 0;
    	// Stores mhand in a static field of ECGShowViewThreeWX, replacing any handler placed there
    	// by an earlier instance.
    	ECGShowViewThreeWX.gHandActivity = mhand;
        try {
            // findView must run first, because init reads text1, text2, text3, text5, text7,
            // image, btconsu and hisresult, which stay null until found.
            findView();
            this.init();
            
    
            this.ecg = (ECGShowViewThreeWX) this.mBaseView
                    .findViewById(R.id.eCGShowView11);
            
            float ypix ;
            // The height is 70 plus six times the grid size times a factor picked by grid size:
            // gGirdSize 10 gives 70 + 35*10*6 = 2170, 7 gives 70 + 30*7*6 = 1330, and exactly 8.5
            // fails both tests and takes the last branch, 70 + 20*8.5*6 = 1090.
            ypix = 70f;
            if(JalsaNorData.gGirdSize>8.5)
            	ypix = ypix + (35f*JalsaNorData.gGirdSize)*6f ;
            else if(JalsaNorData.gGirdSize>6.0f&&JalsaNorData.gGirdSize<8.5)
            	ypix = ypix + (30f*JalsaNorData.gGirdSize)*6f ;
            else
            	ypix = ypix + (20f*JalsaNorData.gGirdSize)*6f ;
            
            this.ecg.setMinimumHeight((int) ypix);
            this.ecg.setMinimumWidth((int)JalsaNorData.xdpi);
            this.ecg.setData(mListData, mBaseValue3);
            ecg.setStyle(mStyle);
            //双击
            FragmentHistoryViewThreeWX.registerDoubleClickListener(this.ecg, this);
            this.ecg.setPnum(100);
            // Returning false leaves the long press unconsumed, so this listener only logs.
            ecg.setOnLongClickListener(new View.OnLongClickListener(){
            	@Override
				public boolean onLongClick(View v) {
            		System.out.println("setOnLongClickListener");
					return false;
				}
            	
            });
            try{
          	  	// Built in its own try, so a failure leaves titlePopup null, which the consult
          	  	// button's click checks, while the view is still returned.
          	  	titlePopup = new TitlePopup(mContext,(int) (JalsaNorData.xdpi / 2), (int) (JalsaNorData.ydpi / 3 ),0,null);
            }catch(Exception e)
            {
            	e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }  
        return this.mBaseView;  
    }

    private void init()
    {
	  	// intiView, datatoInt3wx and setPDFHandler run only when gECGShowHistoryActID is non-zero;
	  	// otherwise the fields are filled without that preparation.
	  	if(ECGShowHistoryAct.gECGShowHistoryActID!=0)
	  	{
	  		intiView();
	        datatoInt3wx();
	        setPDFHandler(mhand);
	  	}
		// gCreateTime is widened to long before the multiplication, so a seconds value above about
		// 2,147,483 does not overflow int when turned into milliseconds.
		text7.setText(getDateToStringss(((long)gCreateTime)*1000));
		setInti(image, text1, text2, text3, text5,hisresult);
		
		btconsu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(titlePopup!=null)
					titlePopup.show(v);
			}
		});
		
		
        // text2 is hidden only when stoplight is 3, while text3 is always hidden; both still get
        // click handlers below.
        if (stoplight == 3) {
            text2.setVisibility(Button.INVISIBLE);
        }
        text3.setVisibility(Button.INVISIBLE);
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when isFastDoubleClick returns true for this key. It then does
                // nothing for the fixed account string, shows a network dialog when gBoolNet is
                // false, and otherwise calls getService_order for VipStyle 0 or InitFragment(9, 0)
                // for any other value.
                if (IsBoolean.isFastDoubleClick("text2.start")) {
                    if (!JalsaNorData.gAccount.equals("'TorvovikAccont'")) {
                        if (JalsaNorData.gBoolNet) {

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
                        	// Asks, through a dialog wired to handler, whether to load the PDF.
                        	IsBoolean.DialogShowMy(mContext, "","Is Load PDF",null,handler,false,false,0);
                        } else {
                            IsBoolean.NetShowDialog(mContext);
                        }

                    }

                }
            }
        });
        mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start")) {
                    // The back button hands over to mHandler with what 0 instead of closing
                    // anything here.
                    Message.obtain(mHandler, 0).sendToTarget();
                }
            }
        });
  	  	// The three entries are appended to listSrc in this order, which is the order the spinner
  	  	// shows.
  	  	listSrc.add(getResources().getString(R.string.baogao));
  	  	listSrc.add(getResources().getString(R.string.detailed));
  	  	listSrc.add(getResources().getString(R.string.send));
  	  			
  	  	MyAdapter<String> adapter=new MyAdapter<String>(mContext,android.R.layout.simple_spinner_item,listSrc);
  	  	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	  	mHisTitleBarView.getRSP().setAdapter(adapter);
  	  	mHisTitleBarView.getRSP().setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				System.out.println("3");
					return false;
			}
  	  		
  	  	});
  	  	mHisTitleBarView.getRSP().setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				System.out.println("4");
				
			}
  	  		
  	  	});
        mHisTitleBarView.getRSP().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        
       
         @Override 
         public void onItemSelected(AdapterView<?> arg0, View arg1, 
                 int arg2, long arg3) { 
                    	 // A selection only feeds the "spinner" key into isFastDoubleClick, and
                    	 // its result is ignored.
                    	 IsBoolean.isFastDoubleClick("spinner");
                }
  
        	   @Override
               public void onNothingSelected(AdapterView<?> arg0) { 
                 System.out.println("2"); 
               } 
  
        }); 

        skbar = (SeekBar) mBaseView.findViewById(R.id.seekbar); 
  		skbar.setProgress(0);
  		skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
  			@Override
  			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
  				Bundle bundle = new Bundle();
  				// Each change, whether from a drag or from setProgress in mhand, is forwarded to
  				// gHandView as what 11 with the new value under "progress".
  				Message message = Message.obtain(gHandView,11);
  				bundle.putInt("progress", arg1);
  				message.setData(bundle);
  		    	message.sendToTarget();
  		    	mSeekbarbool = true;
  			}
  			@Override
  			public void onStartTrackingTouch(SeekBar arg0) {
  			}
  			
  			@Override
  			public void onStopTrackingTouch(SeekBar arg0) {
  			}
  		
  		});       
    }
    
    /**
     * Must run before init; it also sets the text and visibility flags of the title bar's left
     * button.
     */
    private void findView() {

    	text1 = (TextView) this.mBaseView.findViewById(R.id.textView6);
        text7 = (TextView) this.mBaseView.findViewById(R.id.textView7);
        text2 = (TextView) this.mBaseView.findViewById(R.id.button1);
        text3 = (TextView) this.mBaseView.findViewById(R.id.button2);
        text5 = (TextView) this.mBaseView.findViewById(R.id.textView1);
        image = (ImageView) this.mBaseView.findViewById(R.id.imageView1);
        btconsu = (Button) this.mBaseView.findViewById(R.id.imagebt);
        hisresult = (TextView) this.mBaseView.findViewById(R.id.textView5);
    	mHisTitleBarView.SetStringLBt(R.string.back);
    	mHisTitleBarView.SetVisible1(0, 4, 4, 4, 4, 4);
    }
    /*
     * 编写注册双击监听类，在这个方法里调用
     */
    public static void registerDoubleClickListener(View view,
            final OnDoubleClickListener listener) {
        if (null == listener)
            return;// 如果监听器为空则直接返回
        // Only the first click of a pair starts the timer thread, and the flag decides which
        // callback fires. For example, clicks at 0 ms and 200 ms set waitDouble to false and then
        // true, so OnDoubleClick runs at 200 ms, and the thread waking at 350 ms finds true and
        // stays silent. A lone click leaves the flag false, so the thread resets it and posts v to
        // handler for OnSingleClick.
        view.setOnClickListener(new View.OnClickListener() {
            private static final int DOUBLE_CLICK_TIME = 350;// 设置双击与单击时间差/ms
            // 如果超过这个时间差就判定是单击
            private boolean waitDouble = true;// 设置状态，true表示等待双击事件，false表示不等待，即单击
            // Created while registerDoubleClickListener runs, so OnSingleClick is delivered on
            // that thread's looper rather than on the sleeping worker thread.
            private Handler handler = new Handler() {
                @Override
                @SuppressLint("HandlerLeak")
                public void handleMessage(Message msg) {
                    listener.OnSingleClick((View) msg.obj);

                }
            };

            @Override
            public void onClick(View v) {
                if (waitDouble) {
                    waitDouble = false;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(DOUBLE_CLICK_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (waitDouble == false) {
                                waitDouble = true;
                                Message msg = handler.obtainMessage();// 使用同步消息队列处理
                                msg.obj = v;
                                handler.sendMessage(msg);
                            }
                        }
                    }.start();
                } else {
                    // Resetting here makes a third click start a new wait rather than count as
                    // another double click.
                    waitDouble = true;
                    listener.OnDoubleClick(v);
                    System.out.println("OnDoubleClick");
                }
            }
        });
    }

	@Override
	public void OnDoubleClick(View view) {
			System.out.println( "OnDoubleClick ecgdata_view");
			// Sends the same message as the ECGDATA_DOUBLE case of mhand; what mHandler does with
			// what 1 is decided there.
			Message.obtain(mHandler, 1).sendToTarget();
	}
	@Override
	public void OnSingleClick(View view) {
	}
    
}

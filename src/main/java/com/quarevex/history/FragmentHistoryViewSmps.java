/*
 * Shows one stored ECG history record: onCreateView inflates the layout, findView binds the
 * widgets, and init passes gData to the ECGShowViewSmps graph and wires the buttons for ordering a
 * report, confirming a PDF download and going back. The seek bar and the graph keep each other in
 * step through handlers: seek bar changes go to gHandView with code 11, and the graph posts
 * ECGDATA_2Seekbar messages to mhand, which moves the bar. mSeven picks between a full mode (menu
 * spinner, seek bar, popup) and a reduced mode where the right title button opens the PDF dialog.
 * Helpers at the end read 16-bit PCM samples from a file on external storage and estimate a period
 * from rises and falls in sample data.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.ttm.FFT2;
import com.widget.showecg.ECGShowViewSmps;
import com.widget.title.TitlePopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryViewSmps extends FragmentHistoryViewSmp
{
	private Context mContext = null;
	private View mBaseView = null;
	
	private TextView text1, text2, text3, text7,text4 ,text5;
	private Button btconsu;
	private SeekBar skbar;
	public ECGShowViewSmps ecg;
	public String mail = null, tomail = null, doctername = null, name = null,
			Buttonname = null;
	int index = 0;
	public int mprogress = 0;
	public float lprogress = 0;
	/**
	 * Receives seek bar progress as what 11 with a "progress" int; the fragment only sends to it
	 * and never assigns it.
	 */
	public static Handler gHandView;
	/**
	 * Message code the graph view posts to mhand to move the seek bar.
	 */
	public static final int ECGDATA_2Seekbar = 15;
	private ImageView image;
	private TitlePopup titlePopup;
	private TextView hisresult;
	/**
	 * Read by findView and init, so setSeven only has an effect when called before onCreateView.
	 */
	private boolean mSeven = true;
	private MyAdapter adapter;
	
	// 刷新控件
	private Handler mhand = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();
			switch (msg.what)
			{
			case ECGDATA_2Seekbar:
				// Clamped to 0..1000 before use, so 1200 becomes 1000 and -5 becomes 0.
				int temp = data.getInt("progress");
				if (temp < 0)
				{
					temp = 0;
				} else if (temp > 1000)
				{
					temp = 1000;
				}
				mprogress = temp;
				if (null != skbar)
				{
					skbar.setProgress(mprogress);
				}
				Log.e("ECGDATA2Activity", "mprogress   " + mprogress);
				break;
			case 1:
				// Index 0 asks for the PDF: if one exists the user confirms the download,
				// otherwise one is built from the record data; any other index sends it by mail.
				if (0 == data.getInt("index"))
				{
					// 已有PDF文件时弹出确认框，否则生成PDF
					if (null != gPDFfile)
					{
						// PDF文件
						 IsBoolean.DialogShowMy(mContext, "",
						 getResources().getString(R.string.yornload), null,
						 handler, false, false, 0);
					} else
					{
						CreatePDF(mListData, mBaseValue, 3300);
					}
				} else
				{
					sendMail(mListData, mBaseValue, 3300);

				}
				break;
			default:
				break;
			}
		};
	};

	private boolean isAlive = true;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The context is kept both here and in the shared field of the base class.
		gFragmentHistoryViewBaseContext = mContext = getActivity();
		// Registers mhand so the graph can report its position back to this fragment.
		ECGShowViewSmps.gHandActivity = mhand;
		// 扩展View
		mBaseView = inflater.inflate(R.layout.ecgdata_view_1s, null);
		gBackIndex = 0;
		try
		{
			// findView must run before init, which reads the views it binds; any failure posts
			// message 0 to mHandler, the same message the back button sends.
			findView();
			init();
		} catch (Exception e)
		{
			e.printStackTrace();
			Message.obtain(mHandler, 0).sendToTarget();
		}
		return mBaseView;
	}
	
	public void setSeven(boolean mSeven)
	{
		this.mSeven = mSeven;
	}

	public void onResume()
	{
		System.out.println("onResume");
		super.onResume();
		mBoolSP = true;
	}


	public int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values: 10dp at density 2.0 gives
		// 20.5, which truncates to 20.
		return (int) (dpValue * scale + 0.5f);
	}

	private void init()
	{
		System.out.println("init-------------------------------init");
		// The extra view setup, data conversion and PDF handler registration happen only for a
		// nonzero activity id in full mode.
		if (ECGShowHistoryAct.gECGShowHistoryActID != 0&&mSeven)
		{
			intiView();
			datatoInt1(gData);
			super.setPDFHandler(mhand);
		}
		// gCreateTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic,
		// so large values cannot overflow an int.
		text7.setText(getDateToStringss(gCreateTime * 1000L));
		ecg = (ECGShowViewSmps) mBaseView.findViewById(R.id.eCGDATAView1);
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/reverseme.pcm");
		
		ecg.setData(gData);

		ecg.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View arg0)
			{
				if (IsBoolean.isFastDoubleClick("R.id.ecg"))
				{
					System.out.println("setOnLongClickListener");
				}
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		setInti(image, text1, text2, text3, text5, hisresult);

		btconsu.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (null != titlePopup&&mSeven)
				{
					titlePopup.show(arg0);
				}
			}
		});
		
		// Ordering is hidden when stoplight is 3; text3 is hidden in every case, so its listener
		// only runs if something else shows it.
		if (stoplight == 3)
		{
			text2.setVisibility(View.INVISIBLE);
		}
		text3.setVisibility(View.INVISIBLE);
		text2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A click counts only if it is not a rapid repeat and the account differs from the
				// given literal; with a network, VipStyle 0 orders the service and any other value
				// opens fragment 9.
				if (IsBoolean.isFastDoubleClick("text2.start")&&!JalsaNorData.gAccount.equals("'TorvovikAccont'"))
				{
					if (JalsaNorData.gBoolNet)
					{
						if (JalsaNorData.VipStyle == 0)
						{
							getService_order();
						}else
						{
							InitFragment(9, 0);
						}	
					} else
					{
						IsBoolean.NetShowDialog(mContext);
					}
				}
			}
		});

		text3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (IsBoolean.isFastDoubleClick("text3.start")&&!JalsaNorData.gAccount.equals("'TorvovikAccont'"))
				{
					if (JalsaNorData.gBoolNet)
					{
						// With a PDF on hand the confirmation dialog uses handler; otherwise only
						// a notice is shown.
						if (null != gPDFfile)
						{
							// PDF文件
							IsBoolean.DialogShowMy(mContext, "",
									getResources().getString(R.string.yornload),
									null, handler, false, false, 0);
						} else
						{
							IsBoolean.DialogShowMy(mContext, "", "Not Updata!",
									null, null, false, false, 0);

						}
					} else
					{
						IsBoolean.NetShowDialog(mContext);
					}
				}
			}
		});

		mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start"))
				{
					Message.obtain(mHandler, 0).sendToTarget();
				}
			}
		});
		if(mSeven)
		{
			// The three spinner entries map to the report, details and send actions.
			listSrc.add(getResources().getString(R.string.baogao));
			listSrc.add(getResources().getString(R.string.detailed));
			listSrc.add(getResources().getString(R.string.send));
			adapter = new MyAdapter(mContext,
					1,
					listSrc);
			mHisTitleBarView.getRSP().setAdapter(adapter);
			mHisTitleBarView.getRSP().setOnTouchListener(new View.OnTouchListener()
			{
	
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent)
				{
					adapter.SetVisible();
					System.out.println("4");
					// Returning false lets the spinner still handle the touch after its entries
					// are made visible.
					return false;
				}
			});
			skbar = (SeekBar) mBaseView.findViewById(R.id.seekbar);
			skbar.setProgress(0);
			skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
	
				@Override
				public void onStopTrackingTouch(SeekBar seekBar)
				{
				}
	
				@Override
				public void onStartTrackingTouch(SeekBar seekBar)
				{
				}
	
				// fromUser is not checked, so progress set by mhand from the graph is also
				// forwarded to gHandView.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser)
				{
					Bundle bundle = new Bundle();
					Message msg = Message.obtain(gHandView,
							11);
					bundle.putInt("progress", progress);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			});
		}else
			{
				// Reduced mode: no spinner or seek bar, and the right title button opens the PDF
				// dialog.
				mHisTitleBarView.getRBt().setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v) {
						if (IsBoolean.isFastDoubleClick("mHisTitleBarViewl.start"))
						{
							if (null != gPDFfile)
							{
								// PDF文件
								IsBoolean.DialogShowMy(mContext, "",
										getResources().getString(R.string.yornload),
										null, handler, false, false, 0);
							} else
							{
								IsBoolean.DialogShowMy(mContext, "", "Not PDF!",
										null, null, false, false, 0);

							}						
							}							
					}
				});				
			}
		// The popup is as wide as xdpi and a third of ydpi tall, built after the click listener
		// that checks it for null.
		titlePopup = new TitlePopup(mContext,(int)JalsaNorData.xdpi, (int)(JalsaNorData.ydpi/3), Gravity.NO_GRAVITY,null);
		

    }
	
	public static Bitmap drawableToBitmap(Drawable drawable) {

        // Opaque drawables use RGB_565 to save memory; any other opacity keeps alpha with
        // ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // Bounds must be set to the bitmap size, or draw would paint with the drawable's existing
        // bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());

        drawable.draw(canvas);

        return bitmap;

    }


	
	private void findView()
	{
		text1 = (TextView) mBaseView.findViewById(R.id.textView6);
		text2 = (TextView) mBaseView.findViewById(R.id.button1);
		text3 = (TextView) mBaseView.findViewById(R.id.button2);
		text7 = (TextView) mBaseView.findViewById(R.id.textView7);
		text5 = (TextView) mBaseView.findViewById(R.id.textView1);
		image = (ImageView)mBaseView.findViewById(R.id.imageView1);
		hisresult = (TextView)mBaseView.findViewById(R.id.textView5);
		btconsu = (Button) mBaseView.findViewById(R.id.imagebt);
		// Both modes show the back label; the fourth visibility flag is 0 only in reduced mode,
		// where the right button gets its text.
		mHisTitleBarView.SetStringLBt(R.string.back);
		if(mSeven)
		{
			mHisTitleBarView.SetVisible1(0,4,4,4,4,4);
		}else
		{
			mHisTitleBarView.SetVisible1(0,4,4,0,4,4);
			mHisTitleBarView.SetStringRBt(R.string.detailed);
		}	
	}
	/**
	 * Reads the PCM file through Util, then, while isAlive holds, packs 1024 bytes into 512
	 * samples and passes them to FFT2.calculate.
	 */
	private void setTTM(){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/reverseme.pcm");
		try {
			Math.round(90.70295f);
			FFT2 fft =new FFT2();
			Util.readFileSdcardFile(file.toString());	
			byte[] buffera = new byte[1024];
			float[] buff = new float[512];
		while(isAlive){
			int i = 0;
			int j = 0;
			// 每两个字节拼成一个采样值
			while(i != 512)
			{
				// Little-endian: bytes 0x34 then 0x12 give 0x1234 (4660); only the low byte is
				// masked, so a high byte of 0xFF makes the sample negative.
				buff[i] = buffera[j + 1] << 8 | buffera[j] & 0xff;
				i++;
				j = j + 2;
			}
			fft.calculate(buff);
		}
		} catch (Exception e){
		}
	}
	// 统计波形的升降变化，估算频率并输出
	private byte[] setTTMa(byte[] src,float ksi){
		// Output goes only to IsBoolean.ontry1 logging; every path returns null.
		if(src == null) return null;
		if(src.length < 102)
			return null;
		int b,a,flag = 0,num1 = 0,num2 = 0,start = 0,end = 0,lastRise = 0,lastFall = 0;
		boolean k = true;
		// Samples are read with the even byte as the high byte, so bytes 0x01, 0x02 at 1000 give
		// 258; the scan starts at byte 1000, with the sample before it as the previous value.
		b = (int)btoint(src[999],src[998]);
		a = (int)btoint(src[1001],src[1000]);
		for(int j = 1000;j<src.length;j = j + 2)
		{			
			
			// A drop from the previous sample is a fall; flag 1 means the last step fell and 2
			// that it rose, so num1 counts rise-to-fall turns and num2 fall-to-rise turns.
			if(b > (a = (int)btoint(src[j+1],src[j])))
			{

					if(flag == 2){
						num1++;
						if(getb(k,num1,num2))
						{
							end = j+4;
							// The period is (end-start)/2 samples, with integer division before
							// scaling: 40 bytes give 20 samples, and with ksi 0.5 the logged value
							// is 1/10*1000 = 100.
							IsBoolean.ontry1(1/(float)((end-start)/2*ksi) *1000 + "       " +(end-start)/2,"value");
							start = j + 2;
							num1 = 0;
							num2 = 0;
							k = false;
						}
					}
					// While only one direction has been seen, the window start keeps moving
					// forward.
					if(lastRise != 0 && lastFall == 0)
					{
						start = j+2;
					}		
					flag = 1;
					lastFall = a;
					b = a;
			}
			else{	
				
					if(flag == 1){
						num2++;
						if(getb(k,num1,num2))
						{
						end = j+4;
						IsBoolean.ontry1(1/(float)((end-start)/2*ksi) *1000 + "       " +(end-start)/2,"value");
						start = j + 2;
						num1 = 0;
						num2 = 0;
						k = false;
						}
					}
					if(lastRise == 0 && lastFall != 0)
					{						
						start = j+2;						
					}
					
					flag = 2;
					lastRise = a;
					b = a;
				}
			}
		return null;
	}
	
	/**
	 * 读取文件内容
	 */
	private void rdfile(){
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/reverseme.pcm");
		FileInputStream bis = null;
		try {
			bis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
		}
		// The buffer size comes from the platform minimum for 11025 Hz mono 16-bit recording.
		int bufferedSize = AudioRecord.getMinBufferSize(11025, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int len;
        byte[] buffer = new byte[bufferedSize];
        List<Integer> al = null;
        List<Integer> ar = null;
        try  {
            while ((len = bis.read(buffer)) != -1){
                al = new ArrayList<Integer>();
                ar = new ArrayList<Integer>();
                // Each byte pair is stored both little-endian in al and big-endian in ar, with
                // fresh lists for every chunk read.
                for(int i=0; i<buffer.length; i+=2)
                {         
                	al.add(btoint(buffer[i],buffer[i+1]));
                	 ar.add(btoint(buffer[i+1],buffer[i]));
                }
                System.out.flush();
            } 
        } catch (Exception e) {
            Log.e("AudioTrack", "Playback Failed");
        }
	}
	
	/**
	 * The first period needs two turns of the same kind; once k is false, one turn of each kind is
	 * enough.
	 */
	private boolean getb(boolean k,int num1,int num2)
	{
		if(k)
			if(num1 == 2 || num2 ==2)
				return true;
			else
				return false;
		else
			if(num1 == 1 && num2 ==1)
				return true;
			else
				return false;
	}

	public int btoint(byte b){
		// Unsigned value 0..255, since the mask drops sign extension.
		return b&0xff;
	}	
	
	public int btoint(byte b,byte b1){
		// b1 is the high byte: b=0x34, b1=0x12 gives 0x1234 (4660); masking both keeps the result
		// in 0..65535.
		return ((b1&0xff)<<8 )+(b&0xff);
	}

}

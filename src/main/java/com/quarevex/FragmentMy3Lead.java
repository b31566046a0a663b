/*
 * Lets the user view, bind and unbind a device IMEI for the logged-in patient through the shared
 * patient service proxy. onCreateView inflates the layout, and findView wires the click listeners
 * and then starts fetching the current IMEI with setIMEI(0). setIMEI runs each service call on a
 * new thread and stores any returned IMEI in mImei. It then posts message 0 to the local handler,
 * which copies mImei into the face label on the handler's thread. Service messages are forwarded
 * to FragmentMain's handler as message 5, and the other buttons navigate through InitFragment or
 * FragmentMain messages.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.IMEIModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.widget.title.TitilBarBase;

/**
 * <p> 3-lead</p>
 * 3-lead
 */
public class FragmentMy3Lead extends FragmentMyView{ // 3-lead
	private Context mContext = null;	
	private View mBaseView = null;
	
	public static TitilBarBase mMyTitleBarView;
	private Button bt,stw,back,pin;	
	private View mPopView=null;
	private EditText shareView=null;
	private RelativeLayout re;
	/**
	 * Last IMEI reported by the service. The worker thread in setIMEI writes it before posting
	 * message 0, the handler thread reads it, and the unbind dialog passes it back as the
	 * argument.
	 */
	private String mImei=null;
	private TextView face;	

	/**
	 *  The handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			switch (id) {
			// show the current IMEI
			case 0:
				if (face!= null) {
					face.setText(mImei);
				}

				break;
				
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		mContext = this.getActivity();
		mBaseView = inflater.inflate(R.layout.device_select1, null);
		// Any exception while wiring the views is printed and swallowed, so the inflated layout is
		// still returned, possibly with some listeners not attached.
		try {
		    findView();
	 		init();
 		} catch (Exception e) {
 			e.printStackTrace();
 			System.out.println("mData is null");
		}		
		return mBaseView;
	}
	private void findView() {
		bt=(Button) mBaseView.findViewById(R.id.button2);
		stw=(Button) mBaseView.findViewById(R.id.button3);
		back=(Button) mBaseView.findViewById(R.id.button1);
		pin=(Button) mBaseView.findViewById(R.id.Button4);
		re=(RelativeLayout) mBaseView.findViewById(R.id.face);
		face = (TextView) mBaseView.findViewById(R.id.face1);
		face.setText("");
		// Clears the label, then starts the initial fetch (mode 0); src is not used in this mode.
		setIMEI(0, "");
		re.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (IsBoolean.isFastDoubleClick("R.id.face")) {
					new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.sfdqsbwbd))
					.setIcon(android.R.drawable.ic_dialog_info)
					// unbind the current device
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unbinds whichever IMEI was last shown; on success setIMEI blanks
							// mImei and the label.
							setIMEI(2,mImei);
							dialog.dismiss();
						}
					})
					.setNegativeButton(getResources().getString(R.string.cancel), null)
					.show();
				}
			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (IsBoolean.isFastDoubleClick("R.id.face")) {
					// A new EditText is made for each dialog, and the OK listener reads this
					// field, so it has to be assigned before the dialog is shown.
					shareView=new EditText(mContext);
					new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.jihuoma))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(shareView)
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Mode 1 binds the typed code exactly as entered, without trimming.
							setIMEI(1,shareView.getText().toString());
							dialog.dismiss();
						}
					})
					.setNegativeButton(getResources().getString(R.string.cancel), null)
					.show();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (IsBoolean.isFastDoubleClick("R.id.back")) {
					InitFragment(14, 0);
				}
			}
		});
		stw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (IsBoolean.isFastDoubleClick("R.id.back")) {
					// Navigation is delegated to FragmentMain by sending what 12 on its handler;
					// the pin button below sends what 32 the same way.
					Util.SetHandMessage(FragmentMain.gFragmentMainHandler, 12, 0);
				}
			}
		});
		pin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (IsBoolean.isFastDoubleClick("R.id.back")) {
					Util.SetHandMessage(FragmentMain.gFragmentMainHandler,32, 0);
				}
			}
		});
	}
	
	/**
	 * 0: fetch the bound IMEI, 1: bind the given code, otherwise unbind.
	 */
	public void setIMEI(final int m,final String src) {
		new Thread() {
			public void run() {
				// The mode picks the call: 0 queries the bound IMEI, 1 binds src, and any other
				// value calls setXImei with src (the unbind dialog uses 2).
				ResultModel result;
				try {
					if(m==0){
						result=JalsaNorData.gPatientServiceProxy.getImei();
					}
					else{
						if(m==1)
							result=JalsaNorData.gPatientServiceProxy.setImei(src);	
						else
					      result=JalsaNorData.gPatientServiceProxy.setXImei(src);}
					// Success means code 0, and only modes 0, 1 and 2 get success handling; a
					// non-zero code falls to the last branch, which only forwards the message. For
					// example, m=1 with code 0 forwards the message first, then takes the first
					// IMEI of the returned list and refreshes the label.
					if (result != null && result.getCode() == 0&&m==0) {
						// The data is cast to ServicePatientListResult and the first entry of its
						// IMEI list is used. An empty list or a different data type throws here,
						// and the exception is caught below before any message is sent.
						mImei=((IMEIModel)((ServicePatientListResult)(result.getData())).getImei().get(0)).getIme();
						Message.obtain(handler,0).sendToTarget();
						Bundle bundle = new Bundle();
						Message msgmsg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
						bundle.putString("message",result.getMsg());
					    msgmsg.setData(bundle);
					    msgmsg.sendToTarget();
					}
					else{
						
						if(result!=null&&result.getCode()==0&&m==2){
							// A successful unbind blanks the stored IMEI so the handler clears the
							// label.
							mImei="";
							
							Message.obtain(handler,0).sendToTarget();
							Bundle bundle = new Bundle();
							Message msgmsg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
							bundle.putString("message",result.getMsg());
						    msgmsg.setData(bundle);
						    msgmsg.sendToTarget();
							
						
							
						}else if(result!=null&&result.getCode()==0&&m==1){
							Bundle bundle = new Bundle();
							Message msgmsg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
							bundle.putString("message",result.getMsg());
						    msgmsg.setData(bundle);
						    msgmsg.sendToTarget();
							mImei=((IMEIModel)((ServicePatientListResult)(result.getData())).getImei().get(0)).getIme();
							Message.obtain(handler,0).sendToTarget();
							
						}else{
						Message msgmsg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
						Bundle bundle = new Bundle();
						bundle.putString("message",result.getMsg());
					    msgmsg.setData(bundle);
					    msgmsg.sendToTarget();}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * No further setup is done here; findView attaches all listeners.
	 */
	private void init() {
		
	}
 }

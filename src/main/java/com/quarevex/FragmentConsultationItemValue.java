/*
 * Shows the details of one organization picked from a consultation list and lets the user apply
 * for a consultation with it. onCreateView starts isbuy on a background thread to learn whether a
 * wallet is open. It then calls findView to bind the views and button listeners, and init to fill
 * them from the organization at the 1-based index given by setValue. The service button asks for a
 * wallet password, and buy(String) sends a hashed form of it together with a fresh wallet token.
 * The title bar's right button sends free text through setlistvalue instead. Worker threads report
 * through hand and through the handlers of FragmentHistoryViewBase and FragmentMain.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.MD5;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistoryViewBase;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;

public class FragmentConsultationItemValue extends FragmentConsultation{

	private Context mContext = null;
	private View mBaseView = null;
	/**
	 * 1-based position of the organization in the list, since every lookup uses index - 1.
	 * setValue must run before the view is created, because 0 makes get(-1) throw.
	 */
	private int index = 0;
	private String orName = null;
	private Button button = null;
	private Button button1 = null;
	private TextView text = null;
	private TextView text1 = null;
	private TextView text2 = null;
	private ImageView image = null;
	private ImageView imageButton2 = null;
	private Button service = null;
	int num = 0;
	private EditText shareView = null;
	
	/**
	 * Starts true and only isbuy's worker thread changes it, so a tap on the service button before
	 * that thread finishes still opens the password dialog.
	 */
	private boolean mBool_iswallte = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		this.mContext = getActivity();
		this.mBaseView = inflater.inflate(R.layout.consultation_view_value, null);
		FragmentHistoryViewBase.gBackIndex = 2;
		try
		{
			// isbuy returns as soon as its thread starts, so findView and init do not wait for the
			// wallet check.
			isbuy();
			findView();
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("mData is null");
			// Any exception during setup still returns the inflated view, and fields not yet
			// filled stay as inflated.
			return mBaseView;
		}
		return mBaseView;
	}

	private void init()
	{
		// Only a response with code 0 fills the views; the title bar listeners below are attached
		// either way.
		if(cservices != null && cservices.getCode() == 0){
			// Any failure, such as an index out of range, stops filling at that step without a
			// message, and the views set before it keep their values.
			try
			{
				text.setText(cservices.getData().getOrganizations().get(index - 1).getName());
				getdrawable(cservices.getData().getOrganizations().get(index - 1).getFace_url(), image, 0);
				image.setImageBitmap(bitmap);
				// With a service model, a count of 3 shows the sycc label followed by ": 3", while
				// a count of 0 or less shows the feiy label with the price. A null model leaves
				// text2 unchanged.
				if(cservices.getData().getOrganizations().get(index - 1).getOrganizationServiceModel() != null){
					if(cservices.getData().getOrganizations().get(index - 1).getOrganizationServiceModel().getCount() > 0){
						text2.setText(getResources().getString(R.string.sycc) + ": " + cservices.getData().getOrganizations().get(index - 1).getOrganizationServiceModel().getCount());
					}else{
						text2.setText(getResources().getString(R.string.feiy) + ": " + cservices.getData().getOrganizations().get(index - 1).getOrganizationServiceModel().getPrice());
					}
				}
				text1.setText(cservices.getData().getOrganizations().get(index - 1).getIntro());
			}
			catch (Exception e)
			{
			}
		}
		mHisTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				InitFragment(9, 0);
			}
		});
		mHisTitleBarView.getRBt().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a free-text dialog whose OK button hands off to setlistvalue, which reads
				// shareView. That is why a new EditText is made for each dialog.
				if(IsBoolean.isFastDoubleClick("FragmentConsultationItemValuebutton"))
				{
						shareView = null;
						shareView = new EditText(mContext);
					new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.zzsm)).setIcon(
							android.R.drawable.ic_dialog_info).setView(
		                            shareView).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
		                                    {
		                                public void onClick(DialogInterface dialog, int which)
		                                {
		                                	dialog.dismiss();
		                                	setlistvalue();
		                                }
		                                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() 
		                                    {
		                                public void onClick(DialogInterface dialog, int which){
		                                    dialog.dismiss();
		                                }}).show();
					}
			}
		});
	}
	
	private void findView()
	{
		// Shows only the first of the six title bar items and labels it back.
		mHisTitleBarView.SetVisible(View.VISIBLE, View.INVISIBLE,View.INVISIBLE,  View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
		mHisTitleBarView.SetStringLBt(R.string.back);
		text = (TextView)mBaseView.findViewById(R.id.textView1);
		text1 = (TextView)mBaseView.findViewById(R.id.textView2);
		text2 = (TextView)mBaseView.findViewById(R.id.textView3);
		image = (ImageView)mBaseView.findViewById(R.id.imageView1);
		imageButton2 = (ImageView)mBaseView.findViewById(R.id.imageButton2);
		service = (Button)mBaseView.findViewById(R.id.service);
		service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a wallet, no dialog opens; instead what 15 with the walltenoin text goes
				// to FragmentHistoryViewBase.mHandler.
				if(mBool_iswallte)//钱包已经开通
				{
					setinput();
				}
				else
					Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 15, getResources().getString(R.string.walltenoin));
			}
		});
		imageButton2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on ACTION_DOWN and only when the double-click guard allows this key.
				// Returning false leaves the event unconsumed, so the view's own handling still
				// runs.
				if(event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.myhistory"))
				{
					buy();
				}
				return false;
			}
		});
	}
	
	/**
	 * Asks for the wallet password, and OK passes the trimmed text to buy(String) before closing
	 * the dialog.
	 */
	private void setinput() {
		shareView = null;
		shareView = new EditText(mContext);
				
		new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.srqbmm)).setIcon(
				android.R.drawable.ic_dialog_info).setView(
                        shareView).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                                {
                            public void onClick(DialogInterface dialog, int which)
                            {
                            	buy(shareView.getText().toString().trim());
                            	dialog.dismiss();
                            }
                                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() 
                                {
                            public void onClick(DialogInterface dialog, int which){
                                dialog.dismiss();
                            }}).show();
	}
	
	/**
	 * On a worker thread, sends the organization id from FragmentHistoryViewBase.cservices to
	 * IsCollect. The reply message, or the exception message, goes to
	 * FragmentHistoryViewBase.mHandler as what 14, and no progress dialog is shown.
	 */
	private void buy() {
		new Thread()
		{
			public void run()
			{
				String str = null;
				try 
				{
					ResultModel resultModeltoken = JalsaNorData.gPatientServiceProxy.IsCollect((int)FragmentHistoryViewBase.cservices.getData().getOrganizations().get(index - 1).getId());
					if(resultModeltoken != null && resultModeltoken.getCode() == 0)
					{
						str = resultModeltoken.getMsg();
					}
					else
					{
						str = resultModeltoken.getMsg();
					}
				} 
				catch (Exception e) 
				{
					str = e.getMessage();
				}
				Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 14, str);
			}
		}.start();
	}
	
	/**
	 * Shows progress, fetches a wallet token, then applies for a consultation with the
	 * organization id, JalsaNorData.grecordid and MD5(MD5(password) + token). Success posts what
	 * 14 with "成功" and then what 0; failure posts what 14 with the text Util.getEorroCode gives
	 * for the failing code.
	 */
	private void buy(final String pass) {
		new Thread()
		{
			public void run()
			{
				try 
				{
					Message.obtain(hand, 1).sendToTarget();
					ResultModel resultModeltoken = JalsaNorData.gPatientServiceProxy.getWalletToken();
					if(resultModeltoken != null && resultModeltoken.getCode() == 0)
					{
						// The token is fetched just before this call on every attempt, so the hash
						// is always built from the latest token.
						ResultModel<TokenModel> resultModel = JalsaNorData.gPatientServiceProxy.getconsultationapply((int)FragmentHistoryViewBase.cservices.getData().getOrganizations().get(index - 1).getId(), (int)JalsaNorData.grecordid,MD5.getMD5(MD5.getMD5(pass) + ((TokenModel)resultModeltoken.getData()).getToken()),null);
						if(resultModel != null && resultModel.getCode() == 0)
						{
							Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 14, "成功");
							Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 0, "");
						}else{
							Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 14, Util.getEorroCode(resultModel.getCode(), mContext));
							
						}
					} 
					else
					{
						Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 14, Util.getEorroCode(resultModeltoken.getCode(), mContext));
					}
				} 
				catch (Exception e) 
				{
					Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 14, e.getMessage());
				}
				// Sent after the try/catch so the progress dialog closes on success, failure and
				// exception alike.
				Message.obtain(hand, 2).sendToTarget();
			}
		}.start();
	}
    
    /**
     * Code 0 from the wallet token call sets the flag true, code 200024 sets it false, and any
     * other code leaves it unchanged. An exception posts its message as what 14, and progress is
     * shown and hidden around the call.
     */
    private void isbuy() {
		new Thread()
		{
			public void run()
			{
				try 
				{
					Message.obtain(hand, 1).sendToTarget();
					ResultModel<TokenModel> resultModeltoken = JalsaNorData.gPatientServiceProxy.getWalletToken();
					if(resultModeltoken != null && resultModeltoken.getCode() == 0)
					{
						mBool_iswallte = true;
					} 
					else if (resultModeltoken.getCode() == 200024)
					{
						mBool_iswallte = false;
					}
				} 
				catch (Exception e) 
				{
					Util.SetHandMessage(FragmentHistoryViewBase.mHandler, 14, e.getMessage());
				}
				Message.obtain(hand, 2).sendToTarget();
			}
		}.start();
	}
	
	/**
	 * Must be called before the fragment's view is created; see index.
	 */
	public void setValue(int _index)
	{
		index = _index;
	}
	
	public void setSrc(String _orName)
	{
		orName = _orName;
	}
	
	/**
	 * On a worker thread, sends JalsaNorData.grecordid, the id of entry index - 1 in ls, a fixed
	 * password string and the dialog text. The reply message then goes to
	 * FragmentMain.gFragmentMainHandler as what 15 under the Bundle key "msg".
	 */
	private void setlistvalue()
	{
		new Thread() {
			public void run() {
				try {
					String str = "";
					if (shareView.getText().toString().trim() == null) {
						str = getResources().getString(R.string.github);
					} else {
						str = shareView.getText().toString().trim();
					}
					ResultModel result = JalsaNorData.gPatientServiceProxy
							.consultationApply(JalsaNorData.grecordid,
									ls.get(index-1).getId(), "123456",str);
					// num keeps the last reply code, and 0 triggers the navigation below.
					num = result.getCode();
					Message msg = Message.obtain(
							FragmentMain.gFragmentMainHandler, 15);
					Bundle b = new Bundle();
					b.putString("msg", result.getMsg());
					msg.setData(b);
					msg.sendToTarget();
					System.out.println(result.getMsg());
					// On success go back to the record, on the UI thread.
					if (num == 0) {
						// The fragment change must run on the UI thread, hence post. isAdded skips
						// it if the fragment was detached while the request ran.
						mBaseView.post(new Runnable() {
							public void run() {
								if (isAdded()) {
									// Style "6" leads to fragment 7, and any other style leads to
									// 8.
									if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("6"))
										InitFragment(7, 0);
									else
										InitFragment(8, 0);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * constructs the fragment. what 1 shows the progress dialog, 2 hides it, 3 shows a network
	 * error dialog, and other codes are ignored.
	 */
	public Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				IsBoolean.DialogShowMy(mContext);
				break;
			case 2:
				IsBoolean.disShowProgress();
				break;
			case 3:
				IsBoolean.NetShowDialog(mContext, "error");
				break;
			}
		}
	};
}

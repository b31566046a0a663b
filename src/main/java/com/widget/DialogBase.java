/*
 * Shows a waiting dialog whose button stays disabled while its progress bar runs, until a
 * DIALOG_SHOWMS message reaches the static gHandler, which hides the progress bar, shows the
 * message's "code" string and enables the button. Releasing the button, or pressing back once the
 * five-second guard has passed, clears RegisterActivity.dialog and dismisses. The views live in
 * static fields so the static handler, which holds no dialog instance, reaches the ones set by the
 * most recent onCreate.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsanor.R;
import com.jalsanor.RegisterActivity;

public class DialogBase extends Dialog{
	private  Context context;
	private int mTime = 0;
	public static final int DIALOG_SHOWMS = 10;
	public static final int DIALOG_SHOWMS_HISTORY = 11;
	 private static Button button;
	 private static ProgressBar dialogprogressBar;
	 private static TextView text ;
	public DialogBase(Context context) {
	    super(context);
	    this.context = context;
	}
	public DialogBase(Context context, int theme) {
	    super(context, theme);
	    this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.dialog_cardio);
	    
	    // Creation time that onKeyDown compares against; both readings go through the same int
	    // cast.
	    mTime = (int) System.currentTimeMillis();
	    
	    text = (TextView)findViewById(R.id.dialogtextView);
		button = (Button)findViewById(R.id.button1);
		text.setText(R.string.waitreturnregister);
		Log.e("TorvovikDialog", " SendEmeil  finish  1 ");
		button.setEnabled(false);
		dialogprogressBar = (ProgressBar)findViewById(R.id.dialogprogressBar);	 
		 button.setOnTouchListener(new View.OnTouchListener(){
			 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
						v.setBackgroundResource(R.drawable.login_input);
						Log.i("TestAndroid Button", "MotionEvent.ACTION_DOWN");
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.login_input);
						Log.i("TestAndroid Button", "MotionEvent.ACTION_UP");
						// Only the release closes the dialog, and the activity's reference is
						// cleared first; returning false leaves the touch to the button's normal
						// handling.
						RegisterActivity.dialog = null;
						dismiss();
					}
				return false;
				}
			}
		);
	 }
	 @SuppressLint("HandlerLeak") 
		public static Handler gHandler = new Handler() {
		@SuppressLint("ResourceAsColor") @Override
		public void handleMessage(Message msg) {

		// Any other message code, DIALOG_SHOWMS_HISTORY included, is ignored here.
		if (msg.what == DIALOG_SHOWMS) {
				dialogprogressBar.setVisibility(View.INVISIBLE);
				Bundle data = msg.getData();
				// An exception while setting the text is swallowed, and the button is enabled
				// either way.
				try{
					 text.setText(data.getString("code"));
				}catch(Exception e){
					
				}		
				button.setEnabled(true);
			}
		}
	};
	 public void SetResultString(){
		 dismiss();
	 }
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 {
		 if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
	        {
		 		// back only closes the dialog after it has been shown for more than 5 seconds
		 		int nCurTime = (int) System.currentTimeMillis();
		 		if((nCurTime - mTime) > 5000){
		 			RegisterActivity.dialog = null;
		 			dismiss();
		 		}
		 		// Back is consumed in both branches, so before five seconds it does nothing
		 		// instead of closing the dialog.
		 		return true;
	       }
		 		
	        return super.onKeyDown(keyCode, event);
	 }
}

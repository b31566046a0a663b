/*
 * Presents the register_fragment_info form for a new user's name, last name, gender, age, symptom
 * and tmrecord, then stores the profile and logs in. Keyboard input is disabled on every field.
 * Clicks instead open a text dialog, a gender picker or SelectAct, and the target field is
 * remembered in mEdit. Dialog answers reach mHandler as messages, and a SelectAct choice waiting
 * in RegisterActInfo.resSymptom is applied in onResume. Next writes the profile through
 * CardioProvider, calls LoginService with RegisterActivity's account and password, and moves to
 * MainActivity, while back paths return to LoginActivity.
 */
package com.jalsanor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

public class RegisterActInfo1 extends BaseAct {
	private Context mContext = null;
	private View mBaseView = null;
	private FragmentManager fm = null;
	private Button back,next;
	/**
	 * mEdit holds the field last clicked, and it receives the next dialog result or pending
	 * selection. While it is null, those results are discarded.
	 */
	EditText name,lastname,gender,age,symptom,tmrecord,mEdit=null;
	TextView text=null;
	Handler mHand=null;
	/**
	 * Selected gender index: 0 means the woman string, anything else the man string. It defaults
	 * to 0 and is stored as a number by cursorValue.
	 */
	int mSrc=0;
	public static String resSymptom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fragment_info);
		try {
			
			// Init depends on the views found here. Exceptions from either call are printed and
			// swallowed, so a failure leaves later listeners unattached.
			findView();
			Init();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void findView() {
		back=(Button) findViewById(R.id.button2);
		next=(Button) findViewById(R.id.button1);
		text=(TextView) findViewById(R.id.textView2);
		name=(EditText) findViewById(R.id.name);
		// With TYPE_NULL, tapping a field opens no soft keyboard, so the click listeners in Init
		// are the only way its text is set.
		name.setInputType(InputType.TYPE_NULL);
		lastname=(EditText) findViewById(R.id.lastname);
		lastname.setInputType(InputType.TYPE_NULL);
		gender=(EditText) findViewById(R.id.gender);
		gender.setInputType(InputType.TYPE_NULL);
		age=(EditText) findViewById(R.id.age);
		age.setInputType(InputType.TYPE_NULL);
		symptom=(EditText) findViewById(R.id.symptom);
		symptom.setInputType(InputType.TYPE_NULL);
		tmrecord=(EditText) findViewById(R.id.tmrecord);
		tmrecord.setInputType(InputType.TYPE_NULL);
	}

	private void Init() {
		// setFlags overwrites the whole flag set with the underline flag; it does not OR it into
		// the current flags.
		text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		text.setOnClickListener(new Button.OnClickListener(){// 创建监听  
            public void onClick(View v) {  
            	
            	DialogShowMy(RegisterActInfo1.this,getResources().getString(R.string.need),getResources().getString(R.string.bneed),null,null,false,false);
            }

			
    }); 
		
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The launch happens on ACTION_DOWN and only when IsBoolean.isFastDoubleClick
				// returns true for "R.id.back". Calling finish keeps this form from staying under
				// LoginActivity.
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.back")) {	
					Intent mIntent=new Intent();
					mIntent.setClass(RegisterActInfo1.this, LoginActivity.class);
					startActivity(mIntent);
					finish();
				}
				// The touch is not consumed. Only the press (ACTION_DOWN) is acted on, and the
				// debounce limits repeated launches.
				return false;
			}
		});
		next.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Uses the same guard and key string as the back button. The profile is saved by
				// cursorValue before LoginService runs and MainActivity opens. If any step throws,
				// the rest is skipped and the exception message appears as a toast.
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.back")) {	
					try {
						cursorValue();
						LoginService(context,RegisterActivity.RegisterAccount,RegisterActivity.RegisterPassWord,false,null);
						Intent mIntent=new Intent();
						mIntent.setClass(RegisterActInfo1.this, MainActivity.class);
						startActivity(mIntent);
						finish();
					} catch (Exception e) {
						showToast(e.getMessage());
					}

				}
				return false;
			}
		});
		name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Remembering the field first lets setEditValue know where the dialog's text
				// belongs.
				mEdit=name;
				DialogShow("Name");
				
			}
		});
		lastname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdit=lastname;
				DialogShow("LastName");
				
			}
		});
		age.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdit=age;
				DialogShow("Age");
				
				
			}
		});
		gender.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdit=gender;
				DialogShowSel();
				
				
			}
		});
		symptom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdit=symptom;
				Intent	mIntent=new Intent();
				Bundle mBundle=new Bundle();
				// SelectAct gets num 0 here and 1 from tmrecord. On return, onResume puts any
				// pending RegisterActInfo.resSymptom into mEdit, now this field.
				mBundle.putInt("num", 0);
				mIntent.putExtras(mBundle);
				mIntent.setClass(RegisterActInfo1.this, SelectAct.class);
				startActivity(mIntent);
				
			}
		});
		tmrecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEdit=tmrecord;
				Intent	mIntent=new Intent();
				Bundle mBundle=new Bundle();
				mBundle.putInt("num", 1);
				mIntent.putExtras(mBundle);
				mIntent.setClass(RegisterActInfo1.this, SelectAct.class);
				startActivity(mIntent);
			}
		});
	}

	private EditText shareView = null;
	protected void onResume() {
		super.onResume();
		// This reads the static field of RegisterActInfo, so a value set for either activity shows
		// up here too. A pending value is applied once to the last selected field and then cleared.
		if (RegisterActInfo.resSymptom!=null && mEdit!=null) {
			mEdit.setText(RegisterActInfo.resSymptom);
			RegisterActInfo.resSymptom=null;
		}
		System.out.println("onResume" );
	}
	private void DialogShow(String title){
		// Each call makes a new EditText for the dialog body, and shareView always refers to the
		// newest one for setEditValue.
		shareView = null;
		shareView = new EditText(this);
		new AlertDialog.Builder(this)             
		  .setTitle(title).setIcon( android.R.drawable.ic_dialog_info).setView(shareView)  
		   .setPositiveButton( getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {  
		       
		      @Override  
		     public void onClick(DialogInterface dialog, int which) { 
		    	  // The copy is queued on mHandler instead of done inline, so it happens after
		    	  // this callback finishes. Pressing cancel only dismisses, so the field keeps its
		    	  // old text.
		    	  Message.obtain(mHandler, 0).sendToTarget(); 
		        	dialog.dismiss();  
		      }  
		  }).setNegativeButton( getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {  
		      
		      @Override  
		      public void onClick(DialogInterface dialog, int which) {  
		            
		              dialog.dismiss();  
		          
		      }  
		  }).show();  
	}
	private void DialogShowSel(){  
		String[] alterStrs=new String[]{getResources().getString(R.string.woman),getResources().getString(R.string.man)};
		new AlertDialog.Builder(this)             
				.setTitle("Gender").  
		 setSingleChoiceItems(alterStrs, 0, new DialogInterface.OnClickListener() {  
             public void onClick(DialogInterface dialog, int which) {
            	 mSrc=which;
            	 Message.obtain(mHandler, 1).sendToTarget(); 
                 dialog.dismiss();  
             }  
         })  
         .show();  
	}
	/**
	 * Initialised with the activity, so it uses the looper of the constructing thread. Code 0
	 * copies dialog text, code 1 applies the gender choice, and other codes are dropped.
	 */
	public Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setEditValue();
				break;
			case 1:
				setEditValue1();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Skipped entirely when RegisterActivity.RegisterAccount is null. Otherwise the trimmed texts
	 * and mSrc form one row, and the account table is queried by user. If the query finds a row,
	 * it is updated with that row; if none, a new row is inserted.
	 */
	private void cursorValue() {
		new Intent().getExtras();
		ContentValues contentValues = new ContentValues();
		if (RegisterActivity.RegisterAccount!=null) {
		contentValues.put("firstname",name.getText().toString().trim());
		contentValues.put("lastname", lastname.getText().toString().trim());
		contentValues.put("gender",mSrc);
		contentValues.put("symptom",symptom.getText().toString().trim());
			contentValues.put("tmrecord",tmrecord.getText().toString().trim());
		CardioProvider cardioProvider = new CardioProvider();
		Cursor cs = cardioProvider.query(CardioProvider.ACCOUNT_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.USER, JalsaNorSQLiteOpenHelper.Accounts.PASS },
				"user = ?", new String[] { RegisterActivity.RegisterAccount }, null);
			if (cs.getCount() > 0) {
				
				cardioProvider.updataSM("account", contentValues,
						"user = ?", new String[] { RegisterActivity.RegisterAccount });
			} else {
				
				// Only the insert path needs the user column, because the update path selects its
				// row with "user = ?".
				contentValues.put(JalsaNorSQLiteOpenHelper.Accounts.USER, RegisterActivity.RegisterAccount);
				cardioProvider.insert(CardioProvider.ACCOUNT_URI, contentValues);
			}
		}
	}
	private int StringtoInt(String s) {

		int Family_ID = Integer.valueOf(s);
		return Family_ID;
	}
	
	private void setEditValue(){
		if (mEdit!=null) {
			// Reads whatever was typed in the latest dialog; DialogShow always creates shareView
			// before message 0 is sent.
			mEdit.setText(shareView.getText()); 
		}
	}
	private void setEditValue1(){
		if (mEdit!=null) {
			// mSrc 0 maps to the woman string, and any other value to the man string.
			if (mSrc==0) {
				mEdit.setText(getResources().getString(R.string.woman));
			}else{
				mEdit.setText(getResources().getString(R.string.man));
			}
		}
	}
	// Hides the soft keyboard when touching outside the inputs
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches left unconsumed by the child views reach this method.
		if ( event. getAction() == MotionEvent. ACTION_DOWN) {
			if ( getCurrentFocus() !=  null
					&&  getCurrentFocus().getWindowToken() !=  null)
				JalsaNorData.gManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager. HIDE_NOT_ALWAYS);
		}
		return super .onTouchEvent(event);
	}

	@Override
	public boolean  onKeyDown(int  keyCode, KeyEvent event) {
		// Returning true swallows every back key press, so the activity is never finished by the
		// default handler. LoginActivity is started only when isFastDoubleClick returns true for
		// "onKeyDown.r".
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (IsBoolean.isFastDoubleClick("onKeyDown.r")) {	
				Intent mIntent=new Intent();
				mIntent.setClass(RegisterActInfo1.this, LoginActivity.class);
				startActivity(mIntent);
				finish();
			}
			return  true ;
		}
		return  super .onKeyDown(keyCode, event);
	}
	
}

/*
 * Collects a registering user's profile on the register_fragment_info screen, saves it to the
 * account table, then logs in. All six input fields have keyboard input switched off, so clicks
 * drive entry. Name, last name and age open a text dialog, gender opens a two-item picker, and
 * symptom and tmrecord launch SelectAct. A value left in the static resSymptom is applied on
 * resume. Dialog results are posted as messages to mHandler, which writes into whichever field
 * mEdit last pointed at. Next stores the fields through CardioProvider, calls LoginService with
 * the account and password held by RegisterActivity, and opens MainActivity.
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

public class RegisterActInfo extends BaseAct {
	private Context mContext = null;
	private View mBaseView = null;
	private FragmentManager fm = null;
	private Button back,next;
	/**
	 * mEdit is the field whose click opened the current dialog or SelectAct, and dialog results
	 * and resSymptom are written into it. It stays null until the first field click, and until
	 * then those results are dropped.
	 */
	EditText name,lastname,gender,age,symptom,tmrecord,mEdit=null;
	TextView text=null;
	Handler mHand=null;
	/**
	 * Index of the chosen gender item: 0 for the woman string and 1 for the man string. It starts
	 * at 0, so 0 is saved if the picker is never used, and cursorValue stores this number rather
	 * than the shown text.
	 */
	int mSrc=0;
	/**
	 * Static, so it outlives this activity instance. onResume reads it and clears it.
	 */
	public static String resSymptom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fragment_info);
		try {
			
			// findView must run before Init because Init attaches listeners to the views it looks
			// up. An exception in either is only printed, which can leave the screen partly wired.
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
		// TYPE_NULL keeps the soft keyboard from opening for these fields, so their text changes
		// only through the click handlers set in Init.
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
		
		// setFlags replaces every paint flag with the underline flag alone instead of adding it to
		// the existing ones.
		text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		text.setOnClickListener(new Button.OnClickListener(){// 创建监听  
            public void onClick(View v) {  
                
                DialogShowMy(RegisterActInfo.this,getResources().getString(R.string.need),getResources().getString(R.string.bneed),null,null,false,false);
            }  
		});
		
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on the press itself, and only when IsBoolean.isFastDoubleClick returns true
				// for this key string. finish removes this screen, so pressing back in
				// LoginActivity does not come back here.
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.back")) {	
					Intent mIntent=new Intent();
					mIntent.setClass(RegisterActInfo.this, LoginActivity.class);
					startActivity(mIntent);
					finish();
				}
				// Returning false leaves the touch unconsumed. Only the press (ACTION_DOWN) is
				// acted on, and the debounce stops repeated navigation.
				return false;
			}
		});
		next.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Guarded like the back button, with the same key string. cursorValue runs first
				// so the profile is stored before LoginService and the switch to MainActivity. Any
				// exception from these steps stops the navigation and is shown as a toast with its
				// message.
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.back")) {	
					try {
						cursorValue();
						LoginService(context,RegisterActivity.RegisterAccount,RegisterActivity.RegisterPassWord,false,null);
						Intent mIntent=new Intent();
						mIntent.setClass(RegisterActInfo.this, MainActivity.class);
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
				// mEdit is set before the dialog opens so that the OK message posted by DialogShow
				// lands in this field.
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
				// The num extra marks this launch as 0 and the tmrecord launch as 1. When this
				// activity resumes, a pending resSymptom is written into mEdit, which now points
				// at symptom.
				mBundle.putInt("num", 0);
				mIntent.putExtras(mBundle);
				mIntent.setClass(RegisterActInfo.this, SelectAct.class);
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
				mIntent.setClass(RegisterActInfo.this, SelectAct.class);
				startActivity(mIntent);
			}
		});
		
	}

	private EditText shareView = null;
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first. A pending resSymptom is applied to the
		// current mEdit once and then cleared.
		if (resSymptom!=null && mEdit!=null) {
			mEdit.setText(resSymptom);
			resSymptom = null;
		}
		System.out.println("onResume" );
	}
	private void DialogShow(String title){
		// A fresh EditText is built for every dialog. shareView keeps the latest one so that
		// setEditValue can read what was typed after the dialog closes.
		shareView = null;
		shareView = new EditText(this);
		new AlertDialog.Builder(this)             
		  .setTitle(title).setIcon( android.R.drawable.ic_dialog_info).setView(shareView)  
		   .setPositiveButton( getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {  
		       
		      @Override  
		     public void onClick(DialogInterface dialog, int which) { 
		    	  // Posting to mHandler defers the copy to the message queue, so setEditValue runs
		    	  // after this click callback returns. Cancel posts nothing and leaves the field
		    	  // unchanged.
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
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. Code 0 comes from the text dialog, code 1 from the gender picker,
	 * and other codes are ignored.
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
	 * Does nothing when RegisterActivity.RegisterAccount is null. Otherwise it builds one row of
	 * trimmed field texts plus mSrc and queries the account by user. If the query returns any row,
	 * it updates the matching rows; if none, it inserts a new row.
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
				
				// The user column is added only on insert; an update finds the existing row
				// through the where clause instead.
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
			// Copies the text of the most recent dialog's EditText, which DialogShow creates
			// before message 0 can be posted.
			mEdit.setText(shareView.getText()); 
		}
	}
	private void setEditValue1(){
		if (mEdit!=null) {
			// Any mSrc other than 0 shows the man string.
			if (mSrc==0) {
				mEdit.setText(getResources().getString(R.string.woman));
			}else{
				mEdit.setText(getResources().getString(R.string.man));
			}
		}
	}
	// Hides the soft keyboard when touching outside the inputs
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumed.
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
		// Every back key press is consumed by returning true, so the default back handling never
		// runs. LoginActivity opens only when isFastDoubleClick returns true for "onKeyDown.r".
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (IsBoolean.isFastDoubleClick("onKeyDown.r")) {	
				Intent mIntent=new Intent();
				mIntent.setClass(RegisterActInfo.this, LoginActivity.class);
				startActivity(mIntent);
				finish();
			}
			return  true ;
		}
		return  super .onKeyDown(keyCode, event);
	}
	
}

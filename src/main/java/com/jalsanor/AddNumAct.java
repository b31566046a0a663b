/*
 * Adds an account. The OK touch looks up the trimmed user name in the local account table through
 * CardioProvider; a match shows a toast and closes. Otherwise, newThread asks the remote patient
 * service on a background thread. Codes 200003 and 200004 store the account locally. Any other
 * result opens a dialog through SetDialogShow with mHandler. A what-0 message on mHandler with a
 * true "bool" flag passes the user and password to RegisterActivity.
 */
package com.jalsanor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

public class AddNumAct extends BaseAct {

	private Button close, ok;
	private EditText user,ps;
	private ResultModel<Object> ls;

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_adduserinfo);
		findView();
	}

	private void findView() {
		close = (Button) findViewById(R.id.button2);
		close.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Acts only on the press, and only when IsBoolean.isFastDoubleClick allows this
				// key; returning false leaves the touch unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.close")) {
					finish();
				}
				return false;
			}
		});
		ok = (Button) findViewById(R.id.button1);
		user = (EditText) findViewById(R.id.user_name);
		ps = (EditText) findViewById(R.id.password);
		
		ok.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.ok")) {
					try {
						// Selects rows whose user column equals the trimmed input; any row found
						// means the account already exists.
						Cursor c = AddNumAct.this.getContentResolver().query(CardioProvider.ACCOUNT_URI, 
								new String[] {JalsaNorSQLiteOpenHelper.Accounts.ID,
								JalsaNorSQLiteOpenHelper.Accounts.USER, JalsaNorSQLiteOpenHelper.Accounts.PASS,
								JalsaNorSQLiteOpenHelper.Accounts.FACENO}, "user = ?",
								new String[] {user.getText().toString().trim()}, null);
						// A null cursor or zero rows falls through to the remote check.
						if((c != null && c.getCount() > 0)) {
							showToast(R.string.addsuccess1);
							finish();
							
						} else {
							newThread();
						}
					} catch(Exception e) {
						
					}
				}
				return false;
			}
		});
	}

	private void init() {
		
	}
	
	/**
	 * Only what 0 is handled; any exception while building the intent is shown as a toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Bundle bundle = msg.getData();
				try {
					if (bundle.getBoolean("bool")) {
						Bundle b = new Bundle();
						b.putString("user", user.getText().toString().trim());
						b.putString("ps", ps.getText().toString().trim());
						Intent intent = new Intent();
						intent.setClass(AddNumAct.this, RegisterActivity.class);
						intent.putExtras(b);
						startActivity(intent);
						finish();
					}
							
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}
		}
	};

	// 开启一个线程
	private void newThread() {
		showProgress(AddNumAct.this,R.string.register);
		new Thread() {
			public void run() {
				
				Bundle b = new Bundle();
				try {
					JalsaNorData.gPatientServiceProxy.setAppId(JalsaNorData.appId);
					// ls is a field so the catch block can still report its message if a later
					// step fails.
					ls = JalsaNorData.gPatientServiceProxy.accountQuery(user.getText().toString().trim());
					System.out.println("1");
					disShowProgress();
					// Either code stores the trimmed user and password locally, then closes.
					if ((ls != null && ls.getCode() == 200003) || (ls != null && ls.getCode() == 200004)) {
						
						ContentValues contentValues = new ContentValues();
						contentValues.put("user", user.getText().toString().trim());
						contentValues.put("password", ps.getText().toString().trim());
						AddNumAct.this.getContentResolver().insert(CardioProvider.ACCOUNT_URI, contentValues);
						finish();
						return;
					} else {
						SetDialogShow(AddNumAct.this, mHandler);
						Message.obtain(mHandlerbase, 1).sendToTarget();
						return;
					}
				} catch (Exception e) {
					if (ls != null) {
						b.putString("msg", ls.getMsg().toString().trim());
					} else {
						b.putString("msg", "network connection is failed");
					}
				}
				// Reached only from the catch block, since both branches above return; sends the
				// error text under key msg as what 0.
				Message msg = Message.obtain(mHandlerbase, 0);
				msg.setData(b);
				msg.sendToTarget();
			}
		}.start();
	}
}

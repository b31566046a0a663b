/*
 * Runs the first registration step: the user types an account name that must be an email address
 * or a mobile number, sets a password, and ticks an agreement box. The register button is enabled
 * only while the box is ticked and the account passes UidVerify, and each tick or account edit
 * re-checks this through setEnabled. A press starts a worker thread that calls the shared patient
 * service proxy and saves the user and password in the account provider. When the service returns
 * code 0, the UI thread swaps in FragmentRegisterInfo and records the account in
 * RegisterActivity.RegisterAccount for it.
 */
package com.quarevex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.CommonServiceProxy;
import com.torvovik.jalsanor.webserviceproxy.models.RegisterResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.RegisterActivity;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.DialogBase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragmentRegister extends Fragment {
	private Context mContext = null;
	private View mBaseView = null;
	private FragmentManager fm = null;
	private Button back;
	private Button register;
	private CheckBox agreeCheckBox;
	private CheckBox showPasswordBox;
	public DialogBase dialog = null;
	CommonServiceProxy patient = null;
	Bundle mBundle = null;
	Handler mHand = null;
	TextView text, text1;
	/**
	 * Mirrors the agreement checkbox so setEnabled can test it without reading the view.
	 */
	Boolean agreed = false;
	/**
	 * Written by the registration thread and read again at the end of that same thread to decide
	 * whether to move on.
	 */
	private ResultModel<RegisterResult> result;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		mContext=getActivity();
		fm=getFragmentManager();
		mBaseView = inflater.inflate(R.layout.register_fragment, null);
		// Any exception while wiring views is printed and swallowed, so a view is still returned.
		try{
			findView();
			Init();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return mBaseView;
	}
	private void findView() {
		back = (Button) mBaseView.findViewById(R.id.button2);
		register = (Button) mBaseView.findViewById(R.id.register);
		agreeCheckBox = (CheckBox) mBaseView.findViewById(R.id.checkBox1);
		text = (TextView) mBaseView.findViewById(R.id.user_name);
		text1 = (TextView) mBaseView.findViewById(R.id.password);
		// Stays disabled until setEnabled finds both the agreement and a valid account.
		register.setEnabled(false);
	}
	private void Init() {	
		/*
		 * 读取数据库保存的账号
		 */		
		Cursor cursor=mContext.getContentResolver().query(
				CardioProvider.ACCOUNT_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.USER,
						JalsaNorSQLiteOpenHelper.Accounts.PASS,
						}, null, null, null);
		if(cursor.getCount()>0 && cursor.moveToFirst()){
			cursor.getString(cursor
					.getColumnIndex("user"));
		}
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					agreed = true;
					setEnabled();
				}else{
					agreed = false;
					setEnabled();
				}
			}
		});
		if (showPasswordBox != null) {
			showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						text1.setInputType(144); //Show Password
					}
					else{
						text1.setInputType(129); //Hide Password
					}
				}
			});
		}
		back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				IsBoolean.isFastDoubleClick("R.id.back");
				return false;
			}
		});
		// Acts only on ACTION_DOWN, and only when IsBoolean.isFastDoubleClick returns true for
		// this key. A network connection and a valid account are also required before the worker
		// thread starts.
		register.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.register"))
				{
					if (IsBoolean.isNetConnect(mContext) && UidVerify()){
						newThread();
					}
				}
				// Returning false leaves the event unconsumed, so the button's normal touch
				// handling still runs.
				return false;
			}
		});
		// Only account edits re-check the button; password edits do not call setEnabled.
		text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setEnabled();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	/**
	 * The button is enabled only when both agreed and UidVerify() are true, and disabled in every
	 * other case.
	 */
	public void setEnabled(){
		if(agreed){
			if(UidVerify()){
			register.setEnabled(true);
			}else{
				register.setEnabled(false);
			}
		}else{
			register.setEnabled(false);
		}
	}
	public boolean UidVerify(){
		Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
		Matcher matcher = pattern.matcher(text.getText().toString().trim());
		return matcher.matches()||phone(text.getText().toString().trim());
	}
	private boolean phone(String s) {
		// Accepts 11 digits starting with 13x, with 15 followed by any digit but 4, or with 180 or
		// 185 to 189. For example, "13812345678" matches, while "15412345678" does not.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");  
        Matcher matcher = pattern.matcher(s);  
        return matcher.matches();  
	}
	
	public void FragmentReplace(){
		// The profile step saves its data against the account just registered.
		RegisterActivity.RegisterAccount = text.getText().toString().trim();
		// Hands this fragment's handler to the next step and replaces the content of the
		// fl_register container with it.
		FragmentTransaction t=getFragmentManager().beginTransaction();
		FragmentRegisterInfo f1=new FragmentRegisterInfo();
		f1.setHandler(mHand);
		t.replace(R.id.fl_register, f1,null);
		t.commit();
	}
	public void setHandler(Handler mHand){
		this.mHand = mHand;
	}
	/**
	 * Keeps the network call off the UI thread; the result lands in the shared result field.
	 */
	private void newThread(){
		new Thread()
		{
			@Override
			public void run()
			{
				try{
					JalsaNorData.gPatientServiceProxy.setAppId(JalsaNorData.appId);
					result=JalsaNorData.gPatientServiceProxy.register(text.getText()
							.toString().trim(), text1.getText().toString().trim(), 1);
					// A null result or a non-zero code still saves the typed credentials locally.
					if(result==null||result.getCode()!=0){
						
						ContentValues values = new ContentValues();				
						
						values.put("user", text.getText().toString().trim());
						values.put("password", text1.getText().toString().trim());
						
						/* 判断数据是否存在且记录 */
						Cursor cursor = mContext.getContentResolver()
								.query(CardioProvider.ACCOUNT_URI,
										new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID,
												JalsaNorSQLiteOpenHelper.Accounts.USER,
												JalsaNorSQLiteOpenHelper.Accounts.PASS, }, "user = ?", new String[] { text.getText().toString().trim() },
										null);
						// Updates the row when one already exists for this user; otherwise inserts
						// one, so each user name keeps one row.
						if (cursor.getCount() > 0) {
							mContext.getContentResolver().update(CardioProvider.ACCOUNT_URI, values,
									"user = ?", new String[] { text.getText().toString().trim() });
						} else {
							mContext.getContentResolver().insert(CardioProvider.ACCOUNT_URI, values);
						}

					}else{
						/*更新数据库数据*/
						ContentValues values = new ContentValues();				
						
						values.put("user", text.getText().toString().trim());
						values.put("password", text1.getText().toString().trim());
						
						/* 判断数据是否存在且记录 */
						Cursor cursor = mContext.getContentResolver()
								.query(CardioProvider.ACCOUNT_URI,
										new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID,
												JalsaNorSQLiteOpenHelper.Accounts.USER,
												JalsaNorSQLiteOpenHelper.Accounts.PASS, }, "user = ?", new String[] { text.getText().toString().trim() },
										null);
						if (cursor.getCount() > 0) {
							mContext.getContentResolver().update(CardioProvider.ACCOUNT_URI, values,
									"user = ?", new String[] { text.getText().toString().trim() });
						} else {
							mContext.getContentResolver().insert(CardioProvider.ACCOUNT_URI, values);
						}
					}
				}catch(Exception e){					
					e.printStackTrace();
				}
				// Fragment transactions must run on the UI thread, so the swap is posted to the
				// view instead of run here.
				if(result!=null&&result.getCode()==0){
					mBaseView.post(new Runnable() { public void run() { FragmentReplace(); } });
				}
			}
		}.start();
	}
}

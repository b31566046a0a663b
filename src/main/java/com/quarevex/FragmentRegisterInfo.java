/*
 * Runs the second registration step: it reads name, last name, gender, age, symptom and record
 * fields and stores them on the account row. That row is looked up by the user name that
 * FragmentRegister saved in RegisterActivity.RegisterAccount. It inflates its own layout and
 * declares its own view fields and handler, which hide the inherited ones. Its private findView
 * and Init replace nothing in the parent, so onCreateView wires only this screen.
 */
package com.quarevex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.data.IsBoolean;
import com.jalsanor.R;
import com.jalsanor.RegisterActivity;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

public class FragmentRegisterInfo extends FragmentRegister {
	private Context mContext = null;
	private View mBaseView = null;
	private FragmentManager fm = null;
	private Button back;
	private Button next;
	Handler mHand = null;
	RadioButton man,woman;
	EditText name,lastname,gender,age,symptom,tmrecord;
	/**
	 * Gender code stored with the profile: 2 for the man string, 1 for the woman string, and 0
	 * until either is entered.
	 */
	int selectedGender = 0;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		mContext=getActivity();
		fm=getFragmentManager();
		mBaseView = inflater.inflate(R.layout.register_fragment_info, null);
		try{
			findView();
			Init();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return mBaseView;
	}
	
	/**
	 * 描述： 初始化界面元素
	 * 
	 */
	private void findView() {
		back = (Button) mBaseView.findViewById(R.id.button2);
		next = (Button) mBaseView.findViewById(R.id.button1);
		name = (EditText) mBaseView.findViewById(R.id.name);
		lastname = (EditText) mBaseView.findViewById(R.id.lastname);
		gender = (EditText) mBaseView.findViewById(R.id.gender);
		age = (EditText) mBaseView.findViewById(R.id.age);
		symptom = (EditText) mBaseView.findViewById(R.id.symptom);
		tmrecord = (EditText) mBaseView.findViewById(R.id.tmrecord);		
	}
	private void Init() {	
		back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				IsBoolean.isFastDoubleClick("R.id.back");
				return false;
			}
		});
		next.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Saves the profile on ACTION_DOWN, and only when the fast double-click check
				// returns true.
				if(event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.back"))
				{
					cursorValue();
				}
				return false;
			}
		});
		symptom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		tmrecord.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				}
		});
	}
	
	//录入资料
	private void cursorValue(){
		ContentValues values = new ContentValues();
		values.put("firstname", name.getText().toString().trim());
		values.put("lastname", lastname.getText().toString().trim());
		// An empty age is left out of the values, so the stored age is not overwritten with an
		// empty value.
		if (!age.getText().toString().trim().isEmpty())
			values.put("age", StringtoInt(age.getText().toString().trim()));
		// Matches the typed gender against the localized man and woman strings. Any other text
		// keeps the previous code, so a first save with "x" stores 0.
		if (gender.getText().toString().trim().equals(getResources().getString(R.string.man)))
			selectedGender = 2;
		else if (gender.getText().toString().trim().equals(getResources().getString(R.string.woman)))
			selectedGender = 1;
		values.put("gender", selectedGender);
		values.put("symptom", symptom.getText().toString().trim());
		values.put("tmrecord", tmrecord.getText().toString().trim());
		Cursor cursor = mContext.getContentResolver().query(CardioProvider.ACCOUNT_URI,
										new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, 
												JalsaNorSQLiteOpenHelper.Accounts.USER,
												JalsaNorSQLiteOpenHelper.Accounts.PASS, }, "user = ?", new String[] { RegisterActivity.RegisterAccount },
										null);
		// Updates the row for the registered account when one exists; otherwise inserts the
		// profile values as a new row.
		if (cursor.getCount() > 0) {
			mContext.getContentResolver().update(CardioProvider.ACCOUNT_URI, values,
									"user = ?", new String[] { RegisterActivity.RegisterAccount });
		} else {
			mContext.getContentResolver().insert(CardioProvider.ACCOUNT_URI, values);
		}
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException for non-numeric text such as "12a", and that
	 * exception is not caught in cursorValue.
	 */
	private int StringtoInt(String str){
		int i = Integer.valueOf(str);
		return i;
	}
	
	/**
	 * Stores into this class's own mHand, which hides the parent's field of the same name.
	 */
	@Override
	public void setHandler(Handler mHand){
		this.mHand = mHand;
	}
}

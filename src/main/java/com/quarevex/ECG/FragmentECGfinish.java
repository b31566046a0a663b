/*
 * Records symptoms for a finished ECG recording. Four checkboxes and a text field fill the five
 * slots of src. syo1 holds patient info that arrives from the info popup through mHandler. On a
 * debounced button press, syo1 and the filled slots are joined into one string, written as the
 * symptom of the histories row mRecordId with sendstatus 0, and message 19 carrying that id goes
 * to the handler set through setFinishHandlde. mHandler also forwards popup message 2 to that
 * handler as message 28.
 */
package com.quarevex.ECG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.title.Title_paint_info;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentECGfinish extends FragmentECG {
	private Context mContext = null;
	private View mBaseView = null;
	/**
	 * Row _id in the histories table that the save updates and that message 19 carries; set it
	 * through setRecordId before the user saves.
	 */
	public int mRecordId = 0 ;
	/**
	 * Receives message 19 after a save and message 28 forwarded by mHandler; set it through
	 * setFinishHandlde before either can be sent.
	 */
	private Handler mHandler1 = null ;
	private EditText edit;
	private Button bt;
	/**
	 * Slots 0 to 3 hold the text of checked boxes 1 to 4, or null when unchecked. Slot 4 holds the
	 * symptom text field.
	 */
	private String[] src = new String[5];
	private CheckBox cb1,cb2,cb3,cb4;
	private TextView mTextView_info;
	private View mPopView = null;
	public TextView surplus;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Failures in findView or init are printed and the view is still returned, possibly
		// without its listeners.
		mBaseView = inflater.inflate(R.layout.fragment_ecg_finish, null);
		try {
			System.out.println(" ECGfinish onCreateView");
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}
	/**
	 * Patient info set by mHandler messages 0 and 1; it starts empty and heads the saved symptom
	 * string.
	 */
	String syo1 = "";
	private void init() {
		bt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns false so the button still handles the touch itself. Only the
				// press saves, not the moves, release or cancel that follow it; the debounce check
				// keeps rapid touches from saving twice.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& IsBoolean.isFastDoubleClick("btnext")) { 
					// With syo1 "a;b" and only box 1 and the text "x" filled, the result is
					// "a;b&&&&" + box 1 text + ";" + "x;". With syo1 empty, the "&&&&" separator
					// is left out.
					String info_record = syo1;
					if (TextUtils.isEmpty(info_record) == false) {
						info_record = info_record + "&&&&";
					}
					for (int i = 0; i < src.length; i++) {
						if(src[i] != null){
							info_record = info_record + src[i] + ";";
						}
					}
					CardioProvider mCardioProvider = new CardioProvider();
					// The cursor only gates the update on being non-null. The update is keyed by
					// mRecordId whether or not the query found a row.
					Cursor c = mCardioProvider.query(CardioProvider.HISTORIES_SERVICE_URI,new String[]{JalsaNorSQLiteOpenHelper.Historiesservice.ID},"_id = " + mRecordId , null,JalsaNorSQLiteOpenHelper.Historiesservice.RECORDID+" DESC ");
					if ((c != null) && (!info_record.equals("")) && (info_record != null)) {
						c.moveToFirst();
						ContentValues values = new ContentValues();
						values.put("symptom", info_record);
						values.put("sendstatus", 0);
						mCardioProvider.updataSM("histories", values, "_id =?",new String[] { String.valueOf(mRecordId) });
					}
					if (c != null) {
						c.close();
					}
                    // Sent on every debounced press, even when the record was empty and nothing
                    // was written.
                    Bundle bundle = new Bundle();
                    Message msg = Message.obtain(mHandler1,19);
                    bundle.putInt("recordid", mRecordId);
                    msg.setData(bundle);
                    msg.sendToTarget();
				}
				return false;
			}
		});
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView,  
		            boolean isChecked) {  
		        if (isChecked==true) {  
		        	src[0] =  getResources().getString(R.string.strenuousactivity1);
		        } else {
		        	src[0] = null;
		        }  
		    }  
		}); 
		
		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView,  
		            boolean isChecked) {  
		        if (isChecked==true) {  
		        	src[1] = getResources().getString(R.string.headache1);
		        } else {
		        	src[1] = null ;
		        }  
		    }  
		}); 
		
		cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView,  
		            boolean isChecked) {  
		        if (isChecked==true) {  
		        	src[2] = getResources().getString(R.string.havepain1);;
		        } else {
		        	src[2] = null ;
		        }  
		    }  
		}); 
		
		cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView,  
		            boolean isChecked) {  
		        if (isChecked==true) {  
		        	src[3] = getResources().getString(R.string.nervous1);
		        } else {
		        	src[3] = null ;
		        }
		    }
		}); 
		
		// Cleared text leaves src[4] as the empty string, not null, so a cleared field still adds
		// a lone ";" to the record.
		edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				src[4] = String.valueOf(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mTextView_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a 250 x 290 dp popup at mPopView and gives it mHandler, so its results
				// come back through messages 0, 1 and 2.
				Title_paint_info paint_info = new Title_paint_info(mContext,Util.dip2px(mContext, 250),Util.dip2px(mContext, 290),mHandler);
		    	paint_info.show(mPopView);
			}
		});
		
		// The birthday is multiplied by 1000 to get milliseconds. Age is the current year minus
		// the birth year, as parsed integers; month and day are ignored, so before the birthday it
		// is one year high.
		String yy = Util.getDateToStringYY(JalsaNorData.userId.getBirthday() * 1000L);
		int bday = Integer.valueOf(Util.getDateToStringYY(System.currentTimeMillis()));
		int bb = Integer.valueOf(yy);
		int age = bday - bb;
		String sex = getGender(JalsaNorData.userId.getSex());
		mTextView_info.setText(JalsaNorData.gFirstName + JalsaNorData.gLastName + ";" +sex +";"+age);
	}
	
    /**
     * Sex code 1 gives the woman string; every other value gives the man string.
     */
    private String getGender(int sex) {
    	if(sex == 1){
    		return getResources().getString(R.string.woman);
    	}
		return getResources().getString(R.string.man);
	}
  
	/**
	 * Reads a list under "value" from each message; messages without it are ignored. Each case
	 * takes only element 0.
	 */
	public Handler mHandler = new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		Bundle b = msg.getData();
	    		ArrayList strings = new ArrayList<String>();
	    		strings = b.getParcelableArrayList("value");
	    		if(strings != null){
						switch(msg.what ){
							case 0:
								String info = (String) strings.get(0);
								// With info "a;b;c;d;e" the view shows "a b;c;d". Fewer than four
								// parts show info unchanged. Either way the full info becomes
								// syo1.
								String [] strings1 = info.split(";");
								if(strings1 != null && strings1.length >= 4){
									mTextView_info.setText(strings1[0] + " "  + strings1[1] + ";" + strings1[2] + ";" + strings1[3]);
								}else{
									mTextView_info.setText((String) strings.get(0));
								}
								syo1 = info;
								break;
							case 1: 
								HashMap<String,String> map = (HashMap<String,String>) strings.get(0);
								StringBuilder stringBuilder = new StringBuilder();
								stringBuilder.delete(0, stringBuilder.length());
								String contact = map.get("firstname");
								stringBuilder.append(map.get("firstname"));
								stringBuilder.append(" ");
								// a ends up as the index after the space that follows the first
								// name: a first name "ab" gives a = 3, and index 2 is that space.
								int a = 1;	
								if(contact != null){
									a =  a +contact.length();
								}
								
								stringBuilder.append(map.get("lastname"));
								stringBuilder.append(";");
								stringBuilder.append(map.get("sex"));
								stringBuilder.append(";");
								stringBuilder.append(map.get("age"));
								// Only name, sex and age are shown; address, contact and idcard
								// are appended afterwards, so they reach only syo1.
								mTextView_info.setText(stringBuilder.toString());
								stringBuilder.append(";");
								stringBuilder.append(map.get("address"));
								stringBuilder.append(";");
								stringBuilder.append(map.get("contact"));
								stringBuilder.append(";");
								stringBuilder.append(map.get("idcard"));
								stringBuilder.append(";");
								// Turns the space after the first name into ";" in the stored
								// copy, so syo1 reads "first;last;sex;age;address;contact;idcard;"
								// while the display keeps the space.
								stringBuilder.replace(a-1,a, ";");
								info = stringBuilder.toString();
								syo1 = info;
								break;
							case 2:
								Log.e("FragmentECGfinish", "FragmentECGfinish");
								Bundle bundle = new Bundle();
								bundle.putString("messageblue", (String) strings.get(0));
								// Forwards the popup string unchanged to mHandler1 as message 28
								// under the key "messageblue".
								Message msg2 = Message.obtain(mHandler1,28);
								msg2.setData(bundle);
								msg2.sendToTarget();
								break;
							default:
								break;
						}
	    		}

	    	}
	};

	public void setFinishHandlde(Handler handler){
		this.mHandler1 = handler;
	}

	public void setRecordId(int mRecordId) {
		this.mRecordId = mRecordId;
	}
    
	/**
	 * init uses every view found here, so findView has to run first.
	 */
	private void findView(){
		mPopView = mBaseView.findViewById(R.id.line);
		cb1 = (CheckBox) mBaseView.findViewById(R.id.checkBox1);
		cb2 = (CheckBox) mBaseView.findViewById(R.id.checkBox2);
		cb3 = (CheckBox) mBaseView.findViewById(R.id.checkBox3);
		cb4 = (CheckBox) mBaseView.findViewById(R.id.checkBox4);
		edit = (EditText) mBaseView.findViewById(R.id.symptom);
		bt = (Button) mBaseView.findViewById(R.id.button1);
		mTextView_info = (TextView) mBaseView.findViewById(R.id.textView3);
	}
}

/*
 * Login screen that fills its fields from stored account rows, offers a dropdown of saved
 * accounts, and opens the login, tryout, registration and password recovery paths. Init1 rebuilds
 * five parallel lists from the account provider: gAccount, passSrc, gFaceUrl, gFaceData and
 * gFaceBitmap. The dropdown adapter and handler case 4 read those lists by the same position.
 * Touch listeners act only on ACTION_DOWN and pass through IsBoolean.isFastDoubleClick. Results
 * and UI updates arrive through mHandler as numbered messages.
 */
package com.jalsanor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistory;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Accounts;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseAct {

	private long mExitTime = 0;
	Context context = null;
	private EditText username,  password ,editText;
	private  View layout;
	/**
	 * Password per saved account, kept at the same index as the account name in gAccount, and
	 * filled only by Init1.
	 */
	List<String> passSrc = new ArrayList<String>();
	private EditText passedit;
	private  ImageButton imgbtn ;
	private DropdownAdapter adapter;
	private PopupWindow pop ;
	/**
	 * Static, so it is shared with anything else that reads LoginActivity.gAccount. Init1 fills it
	 * with every account except the tryout user, in ascending id order, and the other four lists
	 * follow the same index.
	 */
	public static List<String> gAccount = new ArrayList<String>();   
	public static List<Bitmap> gFaceBitmap = new ArrayList<Bitmap>();
	private RelativeLayout rl_user;
	private ImageView  image =null   ; 
	private   TextView  forgetps;
	/**
	 * Set when a dropdown row's close button is tapped, and read by handler case 0 to decide which
	 * user's rows to delete.
	 */
	private String  UserId = null ;
	private ImageView  imageIcon ;
	public static List<String> gFaceUrl = new ArrayList<String>();
	public static List<byte[]> gFaceData = new ArrayList<byte[]>() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before init, because init animates rl_user and Init1 writes into
		// username, password and image.
		setContentView(R.layout.login_activity);
		context = this;
		findView();
		//动画
		init();
		getViews(); //获取控件
		
		System.out.println("LoginActivity");
		// The adapter keeps a reference to the gAccount list object itself, so each Init1
		// clear-and-refill changes what it reports.
		adapter = new DropdownAdapter(this, gAccount);
		final ListView listView = new ListView(this);  
		listView.setAdapter(adapter);  
		//下拉框
		imgbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (IsBoolean.isFastDoubleClick("R.id.imgbtn")){
					// The first tap reloads the lists, then sizes the popup as one input-row
					// height per account plus one for the extra add-account row. For example, 3
					// accounts with a 120 px row give 480 px.
					if (pop == null) {
						Init1();
						pop = new PopupWindow(listView, layout.getWidth(),(gAccount.size()+1) * layout.getHeight());
						pop.showAsDropDown(layout);
						
					}else if (pop.isShowing()){
						pop.dismiss();
						pop = null;
					} else {
						pop.showAsDropDown(editText, 0, 0);
					}
				}
						
				}
			});

	}
	private void findView() {
		rl_user =(RelativeLayout) findViewById(R.id.input1);
		username = (EditText)findViewById(R.id.user_name);
		password = (EditText)findViewById(R.id.password);
		image    = (ImageView)findViewById(R.id.imageView1);
		forgetps = (TextView)findViewById(R.id.forgetps);
		
		//登陆
		findViewById(R.id.login).setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch listeners return false so the view's default handling still runs. Only
				// the press starts a login; the fast-double-click check drops a repeat within 800 ms.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& IsBoolean.isFastDoubleClick("R.id.loginLoginActivity")) {
					JalsaNorData.gIntFragmentClick = 0;
					// Passes the trimmed credentials and mHandler, the handler whose message codes
					// are handled below.
					LoginService(context , username.getText().toString().trim(),
							password.getText().toString().trim(), true,mHandler);
				}
				return false;
			}
		});
		
		findViewById(R.id.tryout).setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.tryout2311")) {
					JalsaNorData.gIntFragmentClick = 0; 
					TryoutLogin();
				}
				return false;
						
			}} );
		
		findViewById(R.id.register).setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.register")) {
					Intent  intent = new Intent();
					intent.setClass(LoginActivity.this, RegisterActivity.class);
					startActivity(intent);
					// finish removes the login screen, so backing out of registration does not
					// return here.
					finish();
				}
				return false;
			}});
		
		
		  
		
		forgetps.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.register")) {
					Intent  intent = new Intent();
					
					Bundle data  = new Bundle(); 
					// The trimmed user name goes under "id", so the recovery screen receives
					// whatever was typed.
					data.putString("id", username.getText().toString().trim());
					intent.putExtras(data);
					
					intent.setClass(LoginActivity.this, FlorgetPSActivity.class);
					startActivity(intent);
				}
				return false;
			}});
		
	}
	
	//试用登陆
	protected void TryoutLogin() {
		// Clears the face globals, so a tryout session carries no face from a previously loaded
		// account.
		JalsaNorData.gFaceData = null;
		JalsaNorData.gFaceurl = null;
		System.out.println("TryoutLogin");
		Cursor cursor = getContentResolver().query(CardioProvider.ACCOUNT_URI,
			new String[]{ Accounts.ID, Accounts.USER, Accounts.FIRSTNAME, Accounts.STYLE, Accounts.DEVICEADDRESS, Accounts.SN, Accounts.DURATION },
			"user = 'TorvovikAccont'",
			null,
			null
		);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Stored with surrounding single quotes, the same quoted form Init1 writes into
			// FaceAccount.
			JalsaNorData.gAccount = "'TorvovikAccont'";
			JalsaNorData.gStyle = cursor.getString(cursor.getColumnIndex("style"));
			JalsaNorData.gDevice = cursor.getString(cursor.getColumnIndex("deviceaddress"));
			JalsaNorData.gSn = cursor.getString(cursor.getColumnIndex("sn"));
			JalsaNorData.gSecond = cursor.getInt(cursor.getColumnIndex(Accounts.DURATION));
			JalsaNorData.gFirstName = "TryoutAccount";
		} else {
			//新建试用帐号
			JalsaNorData.gAccount = "'TorvovikAccont'";
			// On first tryout the row is created with just user, firstname and password. gStyle,
			// gDevice, gSn and gSecond stay unchanged in this branch.
			ContentValues values = new ContentValues();
			values.put("user", "TorvovikAccont");
			values.put("firstname", "TryoutAccount");
			values.put("password", "a");
			System.out.println(getContentResolver().insert(CardioProvider.ACCOUNT_URI, values));
		}
		FragmentHistory.gBoolFragmentHistory = true;
		// The offline notice is posted only if MainActivity has already published its handler.
		// Code 5 is that handler's own code.
		if (MainActivity.gMainActivityHandler != null) {
			Message msg = Message.obtain(MainActivity.gMainActivityHandler, 5);
			Bundle bd = new Bundle();
			bd.putString("message", getResources().getString(R.string.offline));
			msg.setData(bd);
			msg.sendToTarget();
		}
		Intent  intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Built without a Looper argument during activity construction, so messages run on the main
	 * thread and may touch views. The codes are: 0 deletes a confirmed account, 1 shows BaseAct's
	 * bitmap, 2 opens MainActivity, 3 and 5 show toasts, 4 fills the fields from a dropdown row, 6
	 * and 7 open and close the IsBoolean dialog.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			Bundle  bd = msg.getData();  
			// Read before the switch, for use by case 5, which toasts the first entry of the
			// "value" list.
			ArrayList nameList = bd.getParcelableArrayList("value");  
			
			switch (msg.what) {
			case 0:
				Bundle bundle =  msg.getData();
				// The name is removed from the list first. History rows are deleted only when the
				// message's "bool" flag is true, and the account row is always deleted. Init1 then
				// rebuilds every list so the indices line up again. If a delete throws, the toast
				// shows the error and the name stays out of the list until the next reload.
				gAccount.remove(UserId);
				adapter.notifyDataSetChanged() ;
				try {
					CardioProvider cp = new CardioProvider();
					if (bundle.getBoolean("bool")) {
						//删除历史
						long historyCount = cp.delete("Histories", "user = '" +UserId+"'", null);
						System.out.println(historyCount);
					}
					long accountCount = cp.delete("account", "user = '"+UserId+"'", null);
					System.out.println(accountCount);
					Init1();
				} catch (Exception e) {
					showToast(e.getMessage());
				} 
				break;
				case 1:
					if (mBaseActbitmap != null ) {
						image.setImageBitmap(mBaseActbitmap); 
					}
					break;
				case 2:
					Intent  intent = new Intent(); 
					intent.setClass(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					LoginActivity.this.finish();
					break;
				case 3:
					Bundle  data = msg.getData();
					Toast.makeText(getApplicationContext(), data.getString("message"), Toast.LENGTH_SHORT).show();
					break ;
				case 4:
					
					Bundle  bd1   = msg.getData();
					int    index  =  bd1.getInt("image");
					// Case 4 is sent only for rows whose gFaceData entry is non-null (see the
					// dropdown row listener), so the decode gets a byte array.
					image.setImageBitmap(BitmapFactory.decodeByteArray( gFaceData.get(index) ,0, gFaceData.get(index).length)) ;
					username.setText(gAccount.get(index) );
					password.setText( passSrc.get(index) );
					System.out.println("4" + "   account");
					break ;
				case 5:
					if (nameList != null ) {
						Toast.makeText(getApplicationContext(), (String) nameList.get(0), Toast.LENGTH_SHORT).show();
					}
					break ;
				case 6:
					IsBoolean.DialogShowMy(LoginActivity.this) ;
					break ;
				case 7:
					IsBoolean.disShowProgress() ;
					break ;
				}
				 
			}
		
	};
	private void init(){
		try {
			Animation  myAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_login);
			// Keeps the layout at the animation's final frame instead of snapping back.
			myAnimation.setFillAfter(true);
			rl_user.startAnimation(myAnimation);
			Init1();
		}catch (Exception e){}
	}

	private void Init1 ()
	{
		// Clearing all five lists first means each call rebuilds them from scratch rather than
		// appending duplicates.
		gAccount.clear();   
		gFaceUrl.clear();
		gFaceData.clear();
		passSrc.clear();
		gFaceBitmap.clear();
		 
		CardioProvider cp = new CardioProvider();
		Cursor cursor =cp.query(CardioProvider.ACCOUNT_URI,
			new String[]{ Accounts.ID, Accounts.AUTOLOGIN, Accounts.USER, Accounts.PASS, Accounts.FACENO,Accounts.FACEDATA, },//result的列值结果集
			"user <>'TorvovikAccont'" ,//where子句
			null,//参数的选择语句
			Accounts.ID + " ASC"//排序
		); 
		cp.select();
		if (cursor != null) {
			if(cursor.getCount() > 0){
				cursor.moveToFirst();
			// Each row appends exactly one entry to every list, using null for a missing face, so
			// index i means the same account in all five.
			for(int i =0 ; i < cursor.getCount(); i ++)
			{ 
				System.out.println(cursor.getInt(cursor.getColumnIndex(Accounts.ID)));
				// Only the row matching JalsaNorData.gAutoLoginAccount fills the input fields and
				// loads its face image.
				if (cursor.getString(cursor.getColumnIndex("user")).equals(JalsaNorData.gAutoLoginAccount)) {
					username.setText(cursor.getString(cursor.getColumnIndex("user")));
					password.setText(cursor.getString(cursor.getColumnIndex("password")));
					
					try {
						//显示自动登陆图片 
						@SuppressWarnings("unused")
						String  result1 = cursor.getString(cursor.getColumnIndex("faceno"));
						// FaceAccount is inherited and gets the user name wrapped in single
						// quotes.
						FaceAccount  = "'"+cursor.getString(cursor.getColumnIndex("user")) + "'"  ;  
						
						
						// The face is loaded when either the URL or the blob is present.
						// getdrawable receives mHandler, whose case 1 puts mBaseActbitmap into the
						// image view.
						if (cursor.getString(cursor.getColumnIndex("faceno"))!= null ||cursor.getBlob(cursor.getColumnIndex("facedata")) != null ) {
							JalsaNorData.gFaceurl =   cursor.getString(cursor.getColumnIndex("faceno")) ;
							JalsaNorData.gFaceData = cursor.getBlob(cursor.getColumnIndex("facedata")) ;
							// 更换图片						
							getdrawable(mHandler,JalsaNorData.gFaceurl ,JalsaNorData.gFaceData);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (cursor.getString(cursor.getColumnIndex("faceno"))!= null)gFaceUrl.add( cursor.getString(cursor.getColumnIndex("faceno")) );
				else gFaceUrl.add(null);
				if (cursor.getBlob(cursor.getColumnIndex("facedata")) != null )gFaceData.add( cursor.getBlob(cursor.getColumnIndex("facedata")) ) ;
				else gFaceData.add(null);
				gAccount.add( cursor.getString(cursor.getColumnIndex("user")));
				passSrc.add( cursor.getString(cursor.getColumnIndex(Accounts.PASS))  ); 
				if (cursor.getBlob(cursor.getColumnIndex("facedata")) == null  ){
					 gFaceBitmap.add(null);
				}else gFaceBitmap.add(BitmapFactory.decodeByteArray( cursor.getBlob(cursor.getColumnIndex("facedata")),0,cursor.getBlob(cursor.getColumnIndex("facedata")).length)); ;
				cursor.moveToNext();
			}
			cursor.close();
			 
			// Falls back to the first account when no row matched gAutoLoginAccount. With rows
			// alice and bob and an auto-login name of "carol", alice's name, password and face are
			// shown. This only runs inside the count > 0 branch, so index 0 exists.
			if (username.getText().toString().trim().equals("") || username.getText().toString().trim() ==null) {
				username.setText(gAccount.get(0));
				password.setText(passSrc.get(0));
				image.setImageBitmap(gFaceBitmap.get(0));
			}
		} 
		}
		 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and replaced by the exit prompt, so the activity is not closed
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
			showExitSystem( context  );
			return true;
		}
			
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press on empty screen area hides the keyboard through the shared gManager and
		// dismisses the popup. pop is left non-null, so the dropdown button reshows the same
		// popup.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus()!=null &&   getCurrentFocus().getWindowToken()!=null) {
				JalsaNorData.gManager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (pop != null) {
				pop.dismiss();
			}
		}
		return super.onTouchEvent(event);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the popup so it is not left attached to the window while the activity is
		// stopped.
		if (pop != null) {
			pop.dismiss();
		}
	}
	@Override
	public void onResume() {
		super.onResume(); 
		// Reloading here picks up accounts added in AddNumAct or deleted from the dropdown. On
		// launch it runs right after onCreate's init, so Init1 runs twice.
		Init1();
	}
	/**
	 * Rows 0 to size-1 are saved accounts, and row size is the add-account entry. The list's
	 * values are read by position rather than through getItem.
	 */
	class DropdownAdapter extends BaseAdapter { 
		private Context context;  //运行上下文  
		private List<String> list; //账号集合
		private LayoutInflater layoutInflater;
		private ImageButton close ;
		private TextView content ,content1;	
		private ImageView image1;
		public DropdownAdapter(Context context, List<String> list1) {
			this.context = context;	
			this.list    = list1;	
		}	
		
		@Override
		public int getCount() { 
			return   list.size()+1; //多出一行用于添加账号
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(final int position,  View convertView, ViewGroup parent) {  
			// convertView is ignored and a new row is inflated on every call. close, content,
			// content1 and image1 therefore hold only the most recently built row, and each
			// listener captures its own final position.
			View view = convertView;
			try {
			layoutInflater = LayoutInflater.from(context);				
			view = layoutInflater.inflate(R.layout.list_row1, null);
			close = (ImageButton) view.findViewById(R.id.close_row);
			content = (TextView) view.findViewById(R.id.text_row);
			content1 = (TextView) view.findViewById(R.id.text_row1);
		
			image1 = (ImageView)  view.findViewById(R.id.imageView1);
		
			// True only for position == list.size(). With 2 accounts, rows 0 and 1 show accounts
			// and row 2 shows the add-account entry.
			if (position > list.size()-1) {
				close.setVisibility(View.INVISIBLE);
				image1.setVisibility(View.INVISIBLE);
				content.setVisibility(View.INVISIBLE);
				content1.setText(getResources().getString(R.string.addnum));
				view.setBackground(getResources().getDrawable(R.drawable.button_color2_r));
				view.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("R.id.addnum")) {
							// Dismissing before opening AddNumAct leaves no popup behind, and
							// onResume reloads the lists when the user comes back.
							pop.dismiss();
							startActivity(new Intent(LoginActivity.this, AddNumAct.class));
						}
						return false;
					}});
			}else {
				content1.setVisibility(View.INVISIBLE);
				final String editContent = list.get(position);
				content.setText(list.get(position).toString());
				if (gFaceData.get(position) != null) { 
					image1.setImageBitmap(BitmapFactory.decodeByteArray( gFaceData.get(position) ,0, gFaceData.get(position).length)) ;
				}
				
				view.setOnTouchListener(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Copies the account name into the user field. A row with a face goes
						// through handler case 4, which sets the image, name and password. A row
						// without a face only gets its password set here.
						editText.setText(editContent); 
						if (gFaceData.get(position) != null) {
							Message msg =  Message.obtain(mHandler, 4);
							Bundle bd = new Bundle();		 
							bd.putInt("image", position);		
							msg.setData(bd);
							msg.sendToTarget();
						} else {
							password.setText(passSrc.get(position));
						}
						pop.dismiss(); 
						return false;
					} });
				
				// 删除单个帐号
				close.setOnClickListener(new View.OnClickListener() { 
					@Override
					public void onClick(View view) {
					    IsBoolean.DialogShowMy 
					    (LoginActivity.this, getResources().getString(R.string.deleteaccount), 
					    getResources().getString(R.string.yorndelete)+list.get(position).toString(),
					    getResources().getString(R.string.clearaccount),mHandler,false,
					    	false  ,0);
					 	// Assigned right after the confirm dialog opens, before any answer can
					 	// come back, so handler case 0 deletes this row's user.
					 	UserId = list.get(position).toString() ; 
					}
				}); 
			} 
			} catch (Exception e) {
			// Errors while building a row are dropped, and whatever view was built so far is
			// returned.
			e.getMessage();
		}
		return view;
		}	
	}
	
	public void getViews (){
		layout = (View)    findViewById(R.id.input);
		imgbtn = (ImageButton) findViewById(R.id.imgbtn);
		// editText points to the same user_name view as username, so the dropdown writes into the
		// login field.
		editText = (EditText) findViewById(R.id.user_name);
	}
	
	private EditText shareView=null;
	private void setinput() {
		shareView=null;
		shareView = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("请输入您忘记密码的账号.")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(shareView); 
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { 
            	// Code 6 opens the dialog first. A value that passes Util.checkPhone gets only the
            	// code 5 notice and no service call, and anything else goes to setWallet.
            	Util.SetHandMessage(mHandler, 6, ""); // 弹出显示
				  if (Util.checkPhone(shareView.getText().toString().trim())) {
					  Util.SetHandMessage(mHandler, 5, "密码已重置，请注意接收短信");
				 }else {
					 setWallet(shareView.getText().toString().trim());
				}
               dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
	}
	
	public void setWallet (final String   contacts )
	{
		// The service call runs on a background thread, and its outcome is reported only through
		// mHandler messages.
		new Thread(){
			public void run() {
				try {
					ResultModel<TokenModel> result = JalsaNorData.gPatientServiceProxy.getForgetPassWord(contacts);//找回密码
					// Success requires a non-null result with code 0. A null result, another code
					// or an exception all fall through to the failure message and code 7.
					Boolean bool = result != null && result.getCode() == 0;
					if (bool) {
						Util.SetHandMessage(mHandler, 5, "请去注册邮箱领取重置密码.");
						return ;
					}
				} catch (Exception e) {
				e.printStackTrace();
				}
				Util.SetHandMessage(mHandler, 5,"重置密码失败.");
				Util.SetHandMessage(mHandler, 7, "");
			};
		}.start();
		
	}
	
}

/*
 * Base activity that gives its subclasses shared dialog, toast and avatar helpers plus a
 * background login flow. LoginService runs on a worker thread. It reads the local account row
 * through CardioProvider, calls the remote service proxy held in JalsaNorData, and writes the
 * results back into both the JalsaNorData globals and the database. It then closes the waiting
 * dialog by posting what=3 to mHandlerbase, so dismissal happens on the UI thread. Callers get
 * results as Messages on their own Handler: what=3 with a "message" string for errors, and what=2
 * after the first successful login of this instance. SimInsert turns the stored name into 20-byte
 * records using a bundled GB2312 font and inserts a SIM contact.
 */
package com.jalsanor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovik.jalsanor.webserviceproxy.models.LoginResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.ServicePatientListResult;
import com.data.DictlistModel;
import com.data.IsBoolean;
import com.data.LangUtils;
import com.data.Util;
import com.data.JalsaNorData;
import com.quarevex.history.FragmentHistory;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BaseAct extends Activity {

	/**
	 * Created while the activity is constructed, so it posts to the main thread's looper.
	 */
	protected Handler handler = new Handler();
	/**
	 * Set in onCreate, so it stays null until then; the toast helpers and mHandlerbase cases 0, 3
	 * and 1 use it through the no-context overloads.
	 */
	protected Context context;
	private UpdateManager mUpdateManager;
	/**
	 * Vertical pixel offset added to the centred gravity of every toast shown by this class.
	 */
	private int ToastHeight = 200;
	private int ToasstTime = Toast.LENGTH_SHORT;
	/**
	 * Holds only the dialog built by showProgress(int); the waiting dialog from
	 * DialogShowMy(Context) goes into dlg instead.
	 */
	protected ProgressDialog pd;
	protected AlertDialog dlg = null;

	/**
	 * Handler and context for the what=1 confirmation dialog in mHandlerbase; SetDialogShow must
	 * fill them before that message is sent.
	 */
	protected Handler mHandler1 = null;
	protected Context context1 = null;
	/**
	 * Static, so one instance is shared by every activity that extends this class; the exit dialog
	 * calls change() on it before killing the process.
	 */
	protected static final MyObservable observable = new MyObservable();
	
	/**
	 * Written by the worker thread in getdrawable; readers should wait for the what=1 message,
	 * which is sent once this holds a decoded or downloaded image.
	 */
	protected Bitmap  mBaseActbitmap = null;
	protected String  FaceAccount = null;
	
	/**
	 * Starts true and is cleared by the first setOnAutoLogin call, so the login table is written
	 * at most once per activity instance.
	 */
	private  boolean mboolLogin = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses have to call
		// super.onCreate before their own setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

	}

	/**
	 * Builds a fresh ProgressDialog each call and overwrites pd; closeProgress dismisses only the
	 * most recent one.
	 */
	protected void showProgress(int id) {
		pd = new ProgressDialog(context);
		pd.setIcon(R.drawable.ic_launcher);
		pd.setTitle(R.string.app_name);
		pd.setMessage(getResources().getString(id));
		pd.show();
	}

	/**
	 * Shows the generic "Waiting" dialog instead of the resource text, and stores it in dlg so
	 * that disShowProgress can close it.
	 */
	protected void showProgress(Context context,int id) {
		DialogShowMy(context);
	}
	
	/**
	 * Safe to call from a worker thread: the dismissal runs in mHandlerbase case 3 on the main
	 * thread, and it closes both pd and dlg.
	 */
	protected void disShowProgress() {
		  Message.obtain(mHandlerbase,3).sendToTarget();
	}

	protected String getString(TextView tv) {
		return tv.getText().toString().trim();
	}

	protected String RTOString(int id) {
		return getResources().getString(id).trim();
	}

	/**
	 * Unlike disShowProgress, this must run on the UI thread and leaves dlg untouched; pd is
	 * nulled so a second call does nothing.
	 */
	protected void closeProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
	}

	protected void showErrorDialog(Context context,String msg) {
		DialogShowMy(context, RTOString(R.string.app_name), msg, null, null,
				false, false);
	}
	protected void showErrorDialog(String msg) {
		DialogShowMy(context, RTOString(R.string.app_name), msg, null, null,
				false, false);
	}
	/**
	 * Confirming this dialog notifies observable and then kills the process, because boolexit is
	 * passed as true.
	 */
	protected void showExitSystem(Context context) {

		DialogShowMy(context,
				RTOString(R.string.app_name),
				RTOString(R.string.exit), null, null, false, true);

	}

	/**
	 * killProcess ends the calling process at once, which includes when this is called from the
	 * exit dialog.
	 */
	protected static void KillProgress(Context pActivity){
		android.os.Process.killProcess(android.os.Process.myPid()); 
		ActivityManager activityManager = (ActivityManager)   pActivity.getSystemService (Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(pActivity.getPackageName());
	}
	
	/**
	 * All four overloads show a short toast centred horizontally and ToastHeight pixels below
	 * centre; the int versions take a string resource id.
	 */
	protected void showToast(Context context,int id) {
		Toast toast = Toast.makeText(context, id, ToasstTime);
			toast.setGravity(Gravity.CENTER, 0, ToastHeight);
			toast.show();
	}
	
	protected void showToast(Context context,CharSequence id) {
		Toast toast = Toast.makeText(context, id, ToasstTime);
			toast.setGravity(Gravity.CENTER, 0, ToastHeight);
			toast.show();
	}
	protected void showToast(int id) {
		Toast toast = Toast.makeText(context, id, ToasstTime);
		
			toast.setGravity(Gravity.CENTER, 0, ToastHeight);
			toast.show();
	}
	protected void showToast(CharSequence id) {
		Toast toast = Toast.makeText(context, id, ToasstTime);
		
			toast.setGravity(Gravity.CENTER, 0, ToastHeight);
			toast.show();
	}
	
	/**
	 * Must be called before mHandlerbase receives what=1; that case builds its dialog from these
	 * two fields.
	 */
	protected void SetDialogShow(Context context,Handler mHandler) {
		this.context1 = context;
		this.mHandler1 = mHandler;
    }
	
	@SuppressLint("ResourceAsColor")
	public static void DialogShowMy(Context context, String title, String msg,
			String substring, final Handler mHandler,boolean boolprogress,final boolean boolexit) {
		// Each call builds a new dialog held only by the listeners below. Because it is canceled
		// only through the buttons, a tap outside does not close it.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the default alert layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_cardio);
		final View button1 = window.findViewById(R.id.button1);
		final View button2 = window.findViewById(R.id.button2);
		// With boolprogress false the spinner is hidden but keeps its space in the layout, since
		// INVISIBLE, unlike GONE, is still measured.
		if(!boolprogress){
			final View  progressbar =   window.findViewById(R.id.dialogprogressBar);
			progressbar.setVisibility(View.INVISIBLE);
		}
		TextView data = (TextView) window.findViewById(R.id.dialogtextView);
		TextView header = (TextView) window.findViewById(R.id.textView1);
		header.setText(title);
		data.setText(msg);

		final CheckBox cb = (CheckBox) window.findViewById(R.id.checkBox1);
		// A null substring hides the checkbox; otherwise its label is the given text.
		if (substring != null) {
			cb.setText(substring);
			cb.setTextColor(R.color.green);
		} else {
			cb.setVisibility(View.INVISIBLE);
		}
		// button2 is the confirming button. It closes the dialog, sends what=0 with a "bool" extra
		// to mHandler when one is given, and, for exit dialogs, ends the process.
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				if (mHandler != null) {
					Message msg = Message.obtain(mHandler, 0);
					Bundle data = new Bundle();
					data.putBoolean("bool", cb.isEnabled());
					msg.setData(data);
					msg.sendToTarget();
				}
				if (boolexit){
					observable.change();
					KillProgress(context);
				}
			}
		});
		// button1 only closes the dialog and sends nothing to mHandler.
		button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	
	@SuppressLint("ResourceAsColor")
	public void DialogShowMy(Context context) {
		try {
		    // Stored in the dlg field, so mHandlerbase case 3 can cancel it later; a second call
		    // replaces the reference without closing the earlier dialog.
		    dlg = new AlertDialog.Builder(context).create();
			dlg.setCanceledOnTouchOutside(false);
			if(dlg!=null){
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_cardio);
			final View button1 = window.findViewById(R.id.button1);
			final View button2 = window.findViewById(R.id.button2);
			View data = window.findViewById(R.id.dialogtextView);
			TextView header = (TextView) window.findViewById(R.id.textView1);
			// Message text, checkbox and both buttons are hidden, so only code can close this
			// dialog, through what=3 to mHandlerbase.
			data.setVisibility(View.INVISIBLE);
			header.setText("Waiting");
			final View cb = window.findViewById(R.id.checkBox1);
				cb.setVisibility(View.INVISIBLE);
		
			button1.setVisibility(View.INVISIBLE);
			button2.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	@SuppressWarnings("static-access")
	protected void LoginService(final  Context context,final String Account,final String Password ,final boolean  bool,final Handler  handler) {
		System.out.println("LoginService ");
		FragmentHistory.gBoolFragmentHistory = true;
		// On a repeat auto-login with bool false no dialog is shown, although disShowProgress
		// still runs at the end.
		if(JalsaNorData.gAutoLoginAccount == null || bool)
		{
			showProgress(context, R.string.addNum);
		}
		IsBoolean.ontry("LoginService");
		new Thread() {

			public void run() {
			
					// With no network the attempt stops only if there is a handler to report to;
					// with a null handler it goes on to the service calls.
					if (IsBoolean.isNetConnect(context) == false && handler != null) {
						setNet(handler);
						return;
					}
					CardioProvider arg2 = new CardioProvider();
					// Looks up the local account row for this user; its columns feed setC now and
					// setFaceCursor after a successful login.
					Cursor cursor = arg2.query(CardioProvider.ACCOUNT_URI,
							new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,
									JalsaNorSQLiteOpenHelper.Accounts.LASTNAME, JalsaNorSQLiteOpenHelper.Accounts.DEVICEADDRESS, JalsaNorSQLiteOpenHelper.Accounts.STYLE,
									JalsaNorSQLiteOpenHelper.Accounts.DURATION,JalsaNorSQLiteOpenHelper.Accounts.GENDER,JalsaNorSQLiteOpenHelper.Accounts.SN,
									JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY,JalsaNorSQLiteOpenHelper.Accounts.CHANGETIME,JalsaNorSQLiteOpenHelper.Accounts.UPDATETIME,JalsaNorSQLiteOpenHelper.Accounts.FACENO,
									JalsaNorSQLiteOpenHelper.Accounts.FACEDATA },
							"user = ?", new String[] { Account }, null);
					try {
					// The account is kept wrapped in single quotes, e.g. abc becomes 'abc';
					// accountName strips them again before database updates.
					JalsaNorData.gAccount = "'" + Account + "'";
					System.out.println(JalsaNorData.gAccount);	
							// Cached local values load into the globals before the network calls,
							// so they are set even if login then fails.
							if(cursor != null && cursor.getCount() > 0){
							setC(cursor);
							}
					JalsaNorData.gConfigModel = JalsaNorData.gPatientServiceProxy.getConfig("1",JalsaNorData.appId);
					ResultModel<LoginResult> cc = JalsaNorData.gPatientServiceProxy.login(Account, Password);
					// Code 0 is the service's success value. Any other code is turned into a
					// message by Util.getEorroCode and sent as what=3.
					if (cc != null &&cc.getCode()==0) {
	
						// Token and user id are set on the proxy before setTimeZone, whose service
						// calls run after these two values are in place.
						JalsaNorData.gPatientServiceProxy.setToken(
								cc.getData().getToken());
						JalsaNorData.gPatientServiceProxy.setUserId(String
								.valueOf(cc.getData().getUser().getId()));
						setTimeZone();
						JalsaNorData.VipStyle = cc.getData().getUser().getBind_type();
						JalsaNorData.gFaceurl = cc.getData().getUser().getFace_url();
						JalsaNorData.userId = cc.getData().getUser();
						
						// Marks the row for auto-login and stores the password and face URL; the
						// update only matches an existing row, so a new account changes nothing
						// here.
						ContentValues values = new ContentValues();
						values.put(JalsaNorSQLiteOpenHelper.Accounts.FACENO, JalsaNorData.gFaceurl);
						values.put(JalsaNorSQLiteOpenHelper.Accounts.AUTOLOGIN, 1);
						values.put(JalsaNorSQLiteOpenHelper.Accounts.PASS, Password);
						System.out.println(" UPDATA AutoLogin  " + arg2.updataSM("account", values,
								"user = ?", new String[] { Account }));
	
						// Writes the login table and sends what=2, but only on this instance's
						// first call; setFaceCursor then inserts the account row when none
						// existed.
						setOnAutoLogin(Account,Password,handler);
						
						setFaceCursor(cursor, Password, Account, cc.getData().getUser().getBind_type());
                     	
					}else {
						Message msg = Message.obtain(handler,3);
						Bundle data = new Bundle();
						data.putString("message", Util.getEorroCode(cc.getCode(), BaseAct.this));
						msg.setData(data);
						msg.sendToTarget();
					}
				 // Runs after both the success and the failure path, loading the avatar from
				 // gFaceurl when no face bytes are cached.
				 setFaceUrl(cursor);	
				}catch(Exception e){
					
					Bundle data = new Bundle();		
					Message msg = null;
					// When a local account row exists, the generic login error goes to the main
					// activity as what=5 if that handler is set, otherwise to handler as what=3.
					if(cursor!= null &&cursor.getCount()>0){
						if( MainActivity.gMainActivityHandler != null){
							msg = Message.obtain( MainActivity.gMainActivityHandler,5);
							data.putString("message", getResources().getString(R.string.loginerror));	
						}
						else if(handler != null)
						{
							msg = Message.obtain(handler,3);
							data.putString("message", getResources().getString(R.string.loginerror));	
						}
					}else if(handler != null&&cursor!= null &&cursor.getCount()!=0){
						
							msg = Message.obtain(handler,3);
							data.putString("message", getResources().getString(R.string.loginerror));	
						
					}else{
						if(handler != null){
						msg = Message.obtain(handler,3);
						data.putString("message", e.getMessage());
						}
					}
					if (msg != null) {
						msg.setData(data);
						msg.sendToTarget();
					}
				}
				// Both calls run after every path except the early no-network return, so the
				// server language is set and any waiting dialog is closed.
				setLanguage();
				disShowProgress();
			}

		}.start();
}
	/**
	 * Reports the network failure as what=3 and closes the waiting dialog; with a null handler it
	 * does neither.
	 */
	private void setNet(final  Handler  handler){
		if(handler != null){
			Message msg = Message.obtain(handler,3);
			Bundle data = new Bundle();
			data.putString("message", getResources().getString(R.string.netfail));	
			msg.setData(data);
			msg.sendToTarget();
			disShowProgress();
		}
	}
	
	
	/**
	 * Copies the first row's columns into JalsaNorData; the caller has already checked that the
	 * cursor has at least one row.
	 */
	private void setC(Cursor cursor){
		cursor.moveToFirst();

			JalsaNorData.gStyle = cursor
					.getString(cursor
							.getColumnIndex("style"));
			JalsaNorData.gDevice = cursor
					.getString(cursor
							.getColumnIndex("deviceaddress"));
			JalsaNorData.gSn = cursor
					.getString(cursor
							.getColumnIndex("sn"));
			JalsaNorData.gSecond = cursor
					.getInt(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.DURATION));
			JalsaNorData.gFirstName = cursor
					.getString(cursor
							.getColumnIndex("firstname"));
			JalsaNorData.gLastName = cursor
					.getString(cursor
							.getColumnIndex("lastname"));
			JalsaNorData.gFaceData = cursor
					.getBlob(cursor
							.getColumnIndex("facedata"));
			JalsaNorData.gFaceurl = cursor
					.getString(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.FACENO));

	}
	
	private void setTimeZone(){
		
		try {
			TimeZone.getDefault().toString();

			Calendar aCalendar = Calendar.getInstance(Locale.getDefault());
			// whole-hour UTC offset, multiplied by ten
			float aa11 = aCalendar.get(Calendar.ZONE_OFFSET) / 60 / 60 / 1000;
			aa11 = aa11 * 10;
			int offet = (int) aa11;
			JalsaNorData.gPatientServiceProxy.getTimeZone(offet);
			// The dictionary names are appended to gDictList on every successful login, so
			// repeated logins add the same entries again.
			ResultModel<ServicePatientListResult> arrays = JalsaNorData.gPatientServiceProxy
					.getdictlist();
			if (arrays != null &&arrays.getCode()==0) {
				for (int i = 0; i < arrays.getData().getList().size(); i++) {
					JalsaNorData.gDictList.add(((DictlistModel) arrays.getData()
							.getList().get(i)).getName());
				}
	
			}
		} catch (Exception e) {
		}
	
	}
	
	/**
	 * Reconciles the local account row with the server profile, then refreshes the cached avatar.
	 * An empty cursor means a new account, which gets a row built from the server user.
	 */
	private void setFaceCursor(Cursor cursor,String Password,String Account,int  LoadService){
		try {
			int changetime ;
			int updatetime ;
		CardioProvider arg2 = new CardioProvider();
		 ContentValues values = new ContentValues();
		if(cursor != null && cursor.getCount() == 0){
		
			values.put(JalsaNorSQLiteOpenHelper.Accounts.USER, Account);
			values.put(JalsaNorSQLiteOpenHelper.Accounts.PASS, Password);
			values.put(JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,  JalsaNorData.userId.getFirst_name());
			values.put(JalsaNorSQLiteOpenHelper.Accounts.LASTNAME,  JalsaNorData.userId.getSecond_name());
			values.put(JalsaNorSQLiteOpenHelper.Accounts.GENDER, JalsaNorData.userId.getSex());
			values.put(JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY, JalsaNorData.userId.getBirthday());
			values.put(JalsaNorSQLiteOpenHelper.Accounts.LOADSERVICE, LoadService);
		    JalsaNorData.gFirstName = JalsaNorData.userId.getFirst_name();
		    JalsaNorData.gLastName = JalsaNorData.userId.getSecond_name();	
			System.out.println(arg2.insert(
					"account", null, values));
		}else
			{if(cursor != null && cursor.getCount() > 0){	
				 changetime = cursor.getInt(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.CHANGETIME));
				 updatetime = cursor.getInt(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.UPDATETIME));
				// A local change newer than the last sync wins: the row keeps its own name, gender
				// and birthday, and SetInfo gets them (its body here is empty). Otherwise the
				// server values overwrite the row and the name globals.
				if(changetime > updatetime){
					String  first = cursor.getString(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME));
					String  last = cursor.getString(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.LASTNAME));
					int sex = cursor.getInt(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.GENDER));
					int birthday = cursor.getInt(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY));
					SetInfo(first, last, sex, birthday);
					values.put(JalsaNorSQLiteOpenHelper.Accounts.PASS, Password);
					values.put(JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME, cursor.getString(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME)));
					values.put(JalsaNorSQLiteOpenHelper.Accounts.LASTNAME, cursor.getString(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.LASTNAME)));
					values.put(JalsaNorSQLiteOpenHelper.Accounts.GENDER, cursor.getInt(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.GENDER)));
					values.put(JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY, cursor.getInt(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY)));
					System.out.println("changetime > updatetime   "+changetime + "  " + updatetime    );
				}else{
					values.put(JalsaNorSQLiteOpenHelper.Accounts.PASS, Password);
					values.put(JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,  JalsaNorData.userId.getFirst_name());
					values.put(JalsaNorSQLiteOpenHelper.Accounts.LASTNAME,  JalsaNorData.userId.getSecond_name());
					values.put(JalsaNorSQLiteOpenHelper.Accounts.GENDER, JalsaNorData.userId.getSex());
					values.put(JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY, JalsaNorData.userId.getBirthday());
					JalsaNorData.gFirstName =  JalsaNorData.userId.getFirst_name();
					JalsaNorData.gLastName =  JalsaNorData.userId.getSecond_name();
					System.out.println("changetime < updatetime   "+changetime + "  " + updatetime  );
				}
			}
			System.out.println(arg2.updataSM("account", values,
					"user = ?", new String[] { Account }));
			
	        // A face URL ending in "?0" selects the bundled drawable; any other URL is downloaded
	        // and rounded. A URL shorter than two characters throws and lands in the catch below.
	        String  url = JalsaNorData.gFaceurl.substring(JalsaNorData.gFaceurl.length() - 2,JalsaNorData.gFaceurl.length());
	        Bitmap bitmap = null;
	        if(url.equals("?0")){
	        	bitmap =	BitmapFactory.decodeResource(getResources(),
								R.drawable.torvovik);
			}else{
				bitmap = 	getHttpBitmap(JalsaNorData.gFaceurl);
			}
		 // Saves the PNG bytes into gFaceData and into the account row; a null bitmap from a
		 // failed download leaves both unchanged.
		 getLoacalBitmapData(bitmap);
		}
		} catch (Exception e) {
			e.printStackTrace();		}
	}
	private void setFaceUrl(Cursor cursor){
		try {
			
			// Fetches the avatar only when no face bytes were loaded from the local row or by
			// setFaceCursor, but a URL is known.
			if(JalsaNorData.gFaceData == null && JalsaNorData.gFaceurl !=null) {
        	
				 Bitmap bitmap = null;
			        String  url = JalsaNorData.gFaceurl.substring(JalsaNorData.gFaceurl.length() - 2,JalsaNorData.gFaceurl.length());
			        if(url.equals("?0")){
			        	bitmap =	BitmapFactory.decodeResource(getResources(),
									R.drawable.torvovik);
					}else{
						bitmap = 	getHttpBitmap(JalsaNorData.gFaceurl);
					}
				getLoacalBitmapData(bitmap);
			}
				// For a new account, which has no local row, the image is fetched and stored again
				// even when face bytes are already cached.
				if(JalsaNorData.gFaceData != null && JalsaNorData.gFaceurl != null ){
				if(cursor != null && cursor.getCount() == 0){	
					Bitmap bitmap = null;
				        if(JalsaNorData.gFaceurl != null &&JalsaNorData.gFaceurl.substring(JalsaNorData.gFaceurl.length() - 2,JalsaNorData.gFaceurl.length()).equals("?0")){
				        	bitmap =	BitmapFactory.decodeResource(getResources(),
										R.drawable.torvovik);
						}else{
							bitmap = 	getHttpBitmap(JalsaNorData.gFaceurl);
						}
		   				getLoacalBitmapData(bitmap);
					}
				}
				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setLanguage(){
		
		try {
			Locale myLocale = getResources().getConfiguration().locale;
			String country = myLocale.getCountry();
			// Chooses by the device's country code and not its language, so CN and TW both send
			// 1001, and any country not listed sends 1002.
			if(country.equals("CN")||country.equals("TW")){
				JalsaNorData.gPatientServiceProxy.modifyLanguage(1001);
			}else if(country.equals("TR")){
				JalsaNorData.gPatientServiceProxy.modifyLanguage(1003);
			}else if(country.equals("IT")){
				JalsaNorData.gPatientServiceProxy.modifyLanguage(1004);
			}else if(country.equals("ES")){
				JalsaNorData.gPatientServiceProxy.modifyLanguage(1005);
			}else{
				JalsaNorData.gPatientServiceProxy.modifyLanguage(1002);
			}
		
		} catch (Exception e) {
	     	e.getMessage();
		}
	}
	
	
	public static void showInput(){
		
	}
	
	
	 public void  SetInfo(String First,String Last,int sex,int  birthday){
		
		
	}
	 
		/**
		 * For example, (byte) 0xB0 holds -80, and this returns 176.
		 */
		public  int bytetoint(byte b) {
			//Java  总是把  byte  当做有符处理；我们可以通过将其和  0xFF  进行二进制与得到它的无符值
			return b&0xFF;
			}
	 
	 /**
	  * Returns the same bitmap it was given, or null. As a side effect it replaces gFaceData with
	  * the PNG bytes and writes them to the row of the current account.
	  */
	 public Bitmap getLoacalBitmapData(Bitmap bitmap){
		 Bitmap result = null;
		 try {
		    if(bitmap != null) {
		    	result = bitmap;
		    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        // PNG is lossless, so the quality value 100 has no effect on the output.
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				ContentValues values = new ContentValues();
			    JalsaNorData.gFaceData = baos.toByteArray();
			    if( JalsaNorData.gFaceData !=  null){
			    values.put("facedata", JalsaNorData.gFaceData);
				new CardioProvider().updataSM("account", values, "user = ?", new String[] { accountName() });
					System.out.println("  getLoacalBitmapData  getLoacalBitmapData  getLoacalBitmapData ");
			    }
		    }
		 }catch(Exception e){
			 
		 }
		 return result;
	 }
	 
	
	 /**
	  * Undoes the quoting done in LoginService: 'abc' gives abc, while a value without both
	  * quotes, or null, is returned as is.
	  */
	 private static String accountName() {
		 String account = JalsaNorData.gAccount;
		 if (account != null && account.length() >= 2 && account.startsWith("'") && account.endsWith("'")) {
			 return account.substring(1, account.length() - 1);
		 }
		 return account;
	 }
	 
	 /**
	  * Like getLoacalBitmapData, but it updates only the in-memory gFaceData and writes nothing to
	  * the database; any failure, including a null bitmap, is dropped.
	  */
	 public void  getLoacalBitmapData1(Bitmap bitmap){
		 try {
		    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

				JalsaNorData.gFaceData = baos.toByteArray();
		 }catch(Exception e){
			 
		 }
	 }
	 
	 /**
	  * Returns PNG bytes without caching them; a null bitmap throws here because nothing is
	  * caught.
	  */
	 public  byte[] getLoacalBitmapData2(Bitmap bitmap){
		 
		    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		    	return baos.toByteArray();
	 }
	 
	    /**
	     * The returned stream reads directly from b, so later changes to the array show through.
	     */
	    public   InputStream     Byte2InputStream(byte[]   b)   {    
	    	InputStream     localInputStream=       new       ByteArrayInputStream(b);    
	    	return       localInputStream;    
	    } 

	 
	 /**
	  * gAutoLoginAccount is set on every call, and that skips the waiting dialog in later
	  * LoginService calls with bool false.
	  */
	 public void   setOnAutoLogin(String Account,String PassWorE,final  Handler  handler){
		 JalsaNorData.gAutoLoginAccount = Account;
		 // The login table is treated as holding a single entry: it is inserted when empty,
		 // otherwise every row is updated, since the selection is null.
		 if(mboolLogin == true&&handler != null){
			 
			 mboolLogin = false;
				CardioProvider arg2 = new CardioProvider();
				Cursor cursor = arg2.select();
				ContentValues values = new ContentValues();
				values.put(JalsaNorSQLiteOpenHelper.LOGIN.USER, Account);
				values.put(JalsaNorSQLiteOpenHelper.LOGIN.PASSWORD, PassWorE);
			if(cursor.getCount()==0){
				System.out.println(" UPDATA Login  " + arg2.insert("login", null, values));
			}else{
				System.out.println(" UPDATA Login  " + arg2
						.updataSM("login", values,
								null, null));
			}
			// what=2 tells the caller that the first successful login was saved; the branch
			// without a handler writes the same data but sends nothing.
			Message.obtain(handler, 2).sendToTarget();
		 }else if (mboolLogin == true){
			 mboolLogin = false;
				CardioProvider arg2 = new CardioProvider();
				Cursor cursor = arg2.select();
				ContentValues values = new ContentValues();
				values.put(JalsaNorSQLiteOpenHelper.LOGIN.USER, Account);
				values.put(JalsaNorSQLiteOpenHelper.LOGIN.PASSWORD, PassWorE);
				if(cursor.getCount() == 0){
					System.out.println(" UPDATA Login  " + arg2
							.insert("login", null,
									values));
				}else{
					System.out.println(" UPDATA Login  " + arg2
							.updataSM("login", values,
									null, null));
				}
	       
		 }
	 }
	 
	 
		@SuppressLint("HandlerLeak")
		protected Handler mHandlerbase = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// what=0 shows the bundle's "msg" string as a toast, placed like the showToast
					// helpers.
					Bundle data = msg.getData();
					Toast toast = Toast.makeText(context, data.getString("msg"),ToasstTime);
					
						toast.setGravity(Gravity.CENTER, 0, ToastHeight);
						toast.show();
					break;
				case 3:
					// what=3 closes whichever of pd and dlg exist; an exception from an already
					// dismissed window is dropped.
					try {
							if(pd!= null)
								pd.dismiss();
							if(dlg != null)
								dlg.cancel();
					} catch (Exception e) {
					}
					break;
				case 1:
					// what=1 shows a confirmation dialog whose confirm button reports to mHandler1
					// as what=0.
					DialogShowMy(context1,RTOString(R.string.adduserid), RTOString(R.string.isadduserid), null, mHandler1, false, false);
					break;
				
				case 5:
					break;
				default:
				}
			}
		};
		
		 /**
		  * Draws an anti-aliased rounded rectangle as a mask, then draws the source with SRC_IN so
		  * pixels are kept only inside it. The corners of the ARGB_8888 output stay transparent,
		  * and only the mask colour's full alpha matters.
		  */
		 public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		        Bitmap output =  Bitmap.createBitmap(bitmap.getWidth(), bitmap
		                .getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(output);

		        final int color = 0xff424242;
		        final Paint paint = new Paint();
		        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		        final RectF rectF = new RectF(rect);
		        float roundPx = pixels;
		        paint.setAntiAlias(true);
		        canvas.drawARGB(0, 0, 0, 0);
		        paint.setColor(color);
		        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		        canvas.drawBitmap(bitmap, rect, rect, paint);
		        return output;
		    }

		/**
		* Downloads an image from the given URL and rounds its corners.
		* @param url
		* @return the rounded bitmap, or null on failure
		* @throws Exception
		*/
		public static Bitmap getHttpBitmap(String url) throws Exception{
		// Only the connect timeout is set, at 6000 ms, so a slow read can still block the calling
		// thread; callers run this on worker threads.
		URL myFileUrl = null ;
		Bitmap bitmap = null ;
		try {
		myFileUrl = new URL(url);
		}catch (Exception e) {
		return null;
		}
		try {
		HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		conn.setConnectTimeout(6000);  
		conn.setDoInput(true);
		conn.setUseCaches(false);
		InputStream is = conn.getInputStream();
		// decodeStream returns null for data it cannot decode; toRoundCorner then throws, and the
		// catch turns that into null.
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
		
		return  toRoundCorner(bitmap, 8);
		} catch (Exception e) {
		return null;
		}

		}
		
		
		/**
		 * Returns the same bitmap it was given; nothing is written to the database or to
		 * JalsaNorData.
		 */
		public static Bitmap getLoacalBitmap(Bitmap bitmap) {
			
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			        ContentValues values = new ContentValues();
			        
				    values.put("facedata", baos.toByteArray());
			 
			 return bitmap;
		}
	/**
	 * Decodes d when it is present; otherwise it downloads JalsaNorData.gFaceurl, not url, and
	 * sends what=1 when done. A "?0" URL with no bytes loads the bundled drawable and sends no
	 * message.
	 */
	public void getdrawable(final Handler  handler,final String url,final byte[]  d){
		
				 new Thread() {
							public void run() {
								try {
									// A non-null url shorter than two characters makes substring
									// throw; the catch prints it, and mBaseActbitmap stays
									// unchanged.
									if( (url !=null&& !url.substring(url.length() - 2,url.length()).equals("?0") )||  d !=  null){
										if(d !=  null){
									     mBaseActbitmap = BitmapFactory.decodeByteArray(d, 0, d.length);
										}else{
										     mBaseActbitmap = getHttpBitmap(JalsaNorData.gFaceurl);
										}
										Message.obtain(handler, 1)
										.sendToTarget();
									}else{
										mBaseActbitmap = BitmapFactory.decodeResource(getResources(),
												R.drawable.torvovik);	
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
	}
	
	
	public void  SimInsert(Activity activity){
		String  taget = null;
		// The first and last names are joined with no separator. A null name appears as the text
		// "null", and the later font lookup treats those as plain characters.
		String  nametagte = JalsaNorData.gFirstName +JalsaNorData.gLastName;
		 System.out.println(nametagte);
		List<byte[]> bmpCache = new ArrayList<byte[]>();

		InputStream is  =null;
		  byte[]  buffer = null;
		// Only IOException from opening or reading the font asset is caught; other exceptions go
		// to the caller.
		try {
              is = getResources().getAssets().open("1616 gb2312 ssd1306.FON");
			  buffer = Util.getByteArrayFromFile(is);
		      int   gb2312 = 0;
		      // Counts the Chinese characters first, because every glyph record stores twice that
		      // count in byte 2.
		      for(int m=0;m<nametagte.length();m++){  
	        	  if(LangUtils.isChinese(nametagte.substring(m,m+1)))
	        	  gb2312 +=  1;
	        }  
	           for(int i=0; i<nametagte.length();i++){  	
	            	 String  bbb=nametagte.substring(i,i+1);
              	
	  			if(LangUtils.isChinese(nametagte.substring(i,i+1))){
	              	
		   			// GBK encodes GB2312 characters as two bytes from 0xA1, which the offset
		   			// formula below expects.
		   			byte[] sss = bbb.getBytes("GBK"); 
		   			    
		   			    // offset of the 32-byte 16x16 glyph in the GB2312 font file
		   			    int  insize = (((bytetoint(sss[0])  -161)*94+(bytetoint(sss[1]) - 161))*32);
		   			
		   			    byte[]   wr = new byte[20];
		   			    byte[]   w1 = new byte[20];
		   			
		   			 // Characters whose glyph would run past the end of the font data get no
		   			 // records.
		   			 if(buffer.length > insize+32){
		   			     // Each record is a 4-byte header followed by 16 glyph bytes: 0xFF, the
		   			     // length 16, twice the Chinese count, and the character's index in the
		   			     // name. Two records cover the 32-byte glyph.
		   			     for(int n =0; n<16; n++){
		   				     if(n == 0 ){
		   				    	 wr[0] = (byte) 0xFF;
		   				    	 wr[1] =  16; // 数据的长度
		   				    	 wr[2] = (byte) (gb2312 *2);
		   				    	
		   				    	 wr[3] = (byte)  i;  //  x 坐标
		   				     
		   				     }
		   				     wr[n + 4] =  buffer[insize + n];
		   			      }
		   			   bmpCache.add(wr);
		   			   
		   			   
		   		     for(int n1 =0; n1<16; n1++){
		   			     if(n1 == 0 ){
		   			    	  w1[0] = (byte) 0xFF;
		   			    	  w1[1] = 16; // 数据的长度
		   			    	  w1[2] = (byte) (gb2312 *2);
		   			    	  w1[3] = (byte)  i;    //  x 坐标
		   				
		   			     }
		   			      w1[n1 + 4] =  buffer[insize + n1+16];
		   		  }
		   			  bmpCache.add(w1);
		   			 }
		   			             
	    			}else{
	    				 // Non-Chinese characters are joined into one string, in order, and sent
	    				 // later as 0xEE text records.
	    				 if(taget == null){
	    					 taget = nametagte.substring(i,i+1);
	    				 }else{
	    					
	    					 taget += nametagte.substring(i,i+1);
	    				 }	
	    			}	
	    	    }
	            
	            if(taget!= null){
	            	 // A record is added only for the chunk u whose end passes the byte length.
	            	 // For 20 bytes, u=0 is skipped and u=1 copies bytes 16 to 19; header byte 3
	            	 // holds the total length.
	            	 for(int u = 0 ;u < (int)taget.getBytes().length / 16+1; u++){
	            			
	            			if(taget.getBytes().length < 16*(u+1)){
	            		 byte[]   iiii = new byte[20];
	            		 iiii[0] = (byte) 0xEE;
	            		 iiii[1] = 16; // 数据的长度
	            		 iiii[2] = 0;
	            		 iiii[3] = (byte) taget.getBytes().length; // 数据的长度
	            		 for(int y = 0;y < 16 ;y++){
	            			 if(taget.getBytes().length >16*u+y)
	            			  iiii[y + 4]  =  taget.getBytes()[16*u+y];
	            		 }
	            		    bmpCache.add(iiii);
	            		 }
	            	 }
	              }
	            
	            // Inserts a contact with fixed tag and number into the SIM's ADN store through the
	            // content resolver; the records built above are not used here.
	            Uri  uri = Uri.parse("content://icc/adn");   
	        	ContentValues    values = new ContentValues();    
	            values.put("tag", "Jones");    
	            values.put("number","10086");  
	      
	        	  Uri  HA = activity.getContentResolver().insert(uri, values);   
	            Log.d("1023", ">>>>>>new sim contact uri, " + HA.toString());  
         
		} catch (IOException e) {
			e.printStackTrace();
		}	
	
      
		
	}
		
		   
	
	
}

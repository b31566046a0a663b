/*
 * Shows and edits the signed-in account's profile: first name, last name, gender, birthday,
 * contact e-mail and face picture. It keeps both a local account row and a remote user record up
 * to date. onCreateView binds the views, then init loads the birthday and e-mail from the account
 * row and wires each row's click to setInit, which opens a dialog. Confirmed name, gender and date
 * choices go through setThread, which updates SettingInfoValue on a worker thread and then posts
 * UPDATA_THREAD so mHandler redraws the labels. A face picture passes from ShowPickDialog through
 * onActivityResult and startPhotoZoom to setPicToView, which leaves the cropped JPEG in isBm. The
 * save and back buttons call setValue, which writes the local row and then sends the profile,
 * birthday and any pending face to the service off the main thread.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.FileFaceResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Uses SettingInfo, SettingInfoValue and InitFragment from its base class. SettingInfoValue holds
 * the editable values by index: 0 first name, 1 gender label, 2 birthday text, 3 last name.
 * SettingInfo holds the matching captions.
 */
public class FragmentInfo extends FragmentMyView{
	private Context mContext = null;
	private View mBaseView = null;
	private RelativeLayout name,email,gender,birthday,lastname;
	private ListView listview1 = null;
	private TextView name1,email1,gender1,birthday1,lastname1;
	private ListView listview;
	private ArrayList<HashMap<String, Object>> listItem;
	private RelativeLayout face;
	private ImageView image;
	private Button button,button1;
	private DatePickerDialog.OnDateSetListener dateListener = null;
	/**
	 * JPEG bytes of the latest cropped face. setPicToView's worker thread fills it, and setValue's
	 * thread uploads it when it is non-null; nothing here clears it.
	 */
	private InputStream isBm = null;
	private InputStream isBm1 = null;
	private EditText shareView = null;
	/**
	 * Message code on mHandler that redraws the four labels from SettingInfoValue; 11 keeps it
	 * apart from code 0, which shows the face bitmap.
	 */
	private static final int UPDATA_THREAD = 11;
	/**
	 * Gender code from the gender dialog is the list index plus one, so 1 for woman and 2 for man,
	 * the same codes getGender returns.
	 */
	private int sex = 0;
	/**
	 * Label text of the chosen gender, copied into SettingInfoValue[1] by setThread case 1.
	 */
	private String Srcsex = null;
	private int swc = 0;
	/**
	 * Date picked in the date dialog, converted to seconds in setThread case 2.
	 */
	private Calendar cd = null;
	/**
	 * Birthday as Unix seconds; 0 means unknown, so setValue leaves the birthday column alone and
	 * the upload thread falls back to JalsaNorData.userId.
	 */
	private int birthdaytime = 0;
	private Button back = null;

	/**
	 * Handler for other code: message 6 leaves this screen through InitFragment(14, 0); other
	 * codes are ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				InitFragment(14, 0);
			}
		}
	};

	/**
	 * Resets JalsaNorData.gIntFragmentClick, then runs findView before init, because init's
	 * listeners use the fields findView sets. Any exception during setup is only printed, so a
	 * partly wired view can still be returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.system_setting_item2, null);
		JalsaNorData.gIntFragmentClick = 0;
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBaseView;
	}
		
	private void init() {

		getdrawable(mHandler);
		ContentResolver cr = mContext.getContentResolver();
		// Selects the account row whose user column equals JalsaNorData.gAccount, with the value
		// joined unquoted into the selection text.
		Cursor cursor = cr.query(CardioProvider.ACCOUNT_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID,
						JalsaNorSQLiteOpenHelper.Accounts.SN,
						JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY,
						JalsaNorSQLiteOpenHelper.Accounts.GENDER ,
						JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,
						JalsaNorSQLiteOpenHelper.Accounts.LASTNAME,
				JalsaNorSQLiteOpenHelper.Accounts.DURATION},
				"user = " + JalsaNorData.gAccount, null, null);
		// With no matching row, birthdaytime stays 0 and mSrc_email stays empty, so a later save
		// writes an empty sn.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			birthdaytime = cursor.getInt(cursor.getColumnIndex("birthday"));
			email1.setText(getResources().getString(R.string.docteremail)+"："+cursor.getString(cursor.getColumnIndex("sn")));
			mSrc_email = cursor.getString(cursor.getColumnIndex("sn"));
		}
		cursor.close();

		face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click handler acts only when IsBoolean.isFastDoubleClick returns true for
				// its key string.
				if(IsBoolean.isFastDoubleClick("R.id.face")){
				ShowPickDialog();}
			}
		});

		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsBoolean.isFastDoubleClick("R.id.name")){
				setInit(0);}
			}
		});
		
		lastname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsBoolean.isFastDoubleClick("R.id.name")){
				setInit(3);}
			}
		});

		gender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(IsBoolean.isFastDoubleClick("R.id.gender")){
				setInit(1);}
			}
		});

		birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(IsBoolean.isFastDoubleClick("R.id.birthday")){
				setInit(2);}
			}
		});
		// The picker gives year, zero-based month and day. Calendar.set keeps the current time of
		// day, so the stored seconds carry the present clock time on the chosen date.
		dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
				if(IsBoolean.isFastDoubleClick("R.id.dateListener")){
				cd = Calendar.getInstance();
				cd.set(arg1, arg2, arg3);
				setThread(2);}
			}
		};

		// Save leaves through InitFragment(14, 0) first and then persists the first name and
		// gender label. Back does the same two steps in the opposite order.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(IsBoolean.isFastDoubleClick("R.id.button")){
				System.out.println("FragmentInfo     save");
				InitFragment(14,0);
				setValue(SettingInfoValue[0],SettingInfoValue[1]);
				}
			}
			});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(IsBoolean.isFastDoubleClick("R.id.back")){
				System.out.println("FragmentInfo     back");
				setValue(SettingInfoValue[0],SettingInfoValue[1]);
				InitFragment(14,0);}
			}
			});

    	 // The e-mail dialog changes only mSrc_email and its label; nothing is written until a
    	 // save calls setValue.
    	 email.setOnClickListener(new View.OnClickListener() {
 		    @Override
 			public void onClick(View arg0) {
 		    	if(IsBoolean.isFastDoubleClick("R.id.back")){
 		    	setInit(5);}
 		    }
 	    });
	}


	/**
	 * Draws each label as caption, colon, value from SettingInfo and SettingInfoValue. It also
	 * hides the back button, so save is the visible way out.
	 */
	private void findView() {
		back = (Button) mBaseView.findViewById(R.id.button1);
		gender = (RelativeLayout) mBaseView.findViewById(R.id.gender);
		name = (RelativeLayout) mBaseView.findViewById(R.id.name);
		lastname = (RelativeLayout) mBaseView.findViewById(R.id.lastname);
		birthday = (RelativeLayout) mBaseView.findViewById(R.id.birthday);
		email = (RelativeLayout) mBaseView.findViewById(R.id.email);
		email1 = (TextView) mBaseView.findViewById(R.id.email1);
		
		
		gender1 = (TextView) mBaseView.findViewById(R.id.gender1);
		name1 = (TextView) mBaseView.findViewById(R.id.name1);
		lastname1 = (TextView) mBaseView.findViewById(R.id.lastname1);
		birthday1 = (TextView) mBaseView.findViewById(R.id.birthday1);

		face = (RelativeLayout) mBaseView.findViewById(R.id.face);
		image = (ImageView) mBaseView.findViewById(R.id.face2);
		gender1.setText(SettingInfo[1] + ":" +SettingInfoValue[1]);
		name1.setText(SettingInfo[0] + ":" +SettingInfoValue[0]);
		birthday1.setText(SettingInfo[2] + ":" +SettingInfoValue[2]);
		lastname1.setText(SettingInfo[3] + ":" +SettingInfoValue[3]);
		button = (Button) mBaseView.findViewById(R.id.button);
		back.setVisibility(View.INVISIBLE);
	}

	/**
	 * Bound to the looper of the thread that builds the fragment, so worker threads post here
	 * instead of touching views. Code 0 shows FragmentMain's rounded face bitmap; UPDATA_THREAD
	 * redraws the labels.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (FragmentMain.mFragmentMainBitmap != null) {
					image.setImageBitmap(FragmentMain.mFragmentMainBitmap);
				}
				break;
			case UPDATA_THREAD:
				gender1.setText(SettingInfo[1] + ":"+ SettingInfoValue[1]);
				lastname1.setText(SettingInfo[3] + ":" + SettingInfoValue[3]);
				name1.setText(SettingInfo[0] + ":" + SettingInfoValue[0]);
				birthday1.setText(SettingInfo[2] + ":" + SettingInfoValue[2]);
				break;
			}
		}
	};

	/**
	 * Opens the dialog for one field: 0 first name, 1 gender, 2 birthday, 3 last name, 5 e-mail.
	 * Any other value does nothing.
	 */
	private void setInit(int n) {
		switch (n) {
		case 0:
			shareView = null;
			shareView = new EditText(mContext);
			shareView.setText(SettingInfoValue[0]);
			// The hint shows the full current label, while the edit box holds only the bare value.
			shareView.setHint(name1.getText());
			new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.name))
					.setIcon(android.R.drawable.ic_dialog_info).setView(shareView)
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shareView.getText().toString();
							// setThread(0) reads shareView again on its worker thread, so
							// shareView must still be this dialog's EditText when that thread
							// runs.
							setThread(0);
							dialog.dismiss();
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
			break;
		case 1:
			final String[] lang = { getResources().getString(R.string.woman),
					getResources().getString(R.string.man) };
			// checkedSex is one-based. It starts at 2, which preselects man at index 1, unless the
			// current value equals the woman string; then it is 1 and index 0 is preselected.
			int checkedSex = 2;
			if (SettingInfoValue[1].equals(getResources().getString(R.string.woman))) {
				checkedSex = 1;
			}
			new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.gender))
					.setSingleChoiceItems(lang, checkedSex - 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Srcsex = lang[which];
									// which 0 (woman) gives sex 1 and which 1 (man) gives 2,
									// matching getGender.
									sex = which + 1;
									setThread(1);
									dialog.dismiss();
								}
							}).show();
			break;
		case 5:
			shareView = null;
			shareView = new EditText(mContext);
		    shareView.setHint(email1.getText()); 
				new AlertDialog.Builder(mContext)
						.setTitle(getResources().getString(R.string.pleaseinputemail))
						.setIcon(android.R.drawable.ic_dialog_info).setView(shareView)
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Empty input still replaces mSrc_email with an empty string.
								mSrc_email = shareView.getText().toString();
								email1.setText(getResources().getString(R.string.docteremail)+"："+mSrc_email);
								dialog.dismiss();
							}
						}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				break;
		case 3:
			shareView = null;
			shareView = new EditText(mContext);
			shareView.setText(SettingInfoValue[3]);
			shareView.setHint(lastname1.getText());
				new AlertDialog.Builder(mContext)
						.setTitle(getResources().getString(R.string.lastname))
						.setIcon(android.R.drawable.ic_dialog_info).setView(shareView)
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								shareView.getText().toString();
								setThread(3);
								dialog.dismiss();
							}
						}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				break;
		case 2:
			// The picker opens on today's date; the choice arrives in dateListener, which starts
			// setThread(2).
			Calendar c = Calendar.getInstance(Locale.CHINA);
			new DatePickerDialog(mContext, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
		}
	}

	/**
	 * The thread runs the case of its argument. Each case updates SettingInfoValue, and
	 * UPDATA_THREAD is posted even if the case throws, so the labels are redrawn either way.
	 */
	private void setThread(final int swc) {
		// Records the case in the swc field, while the thread itself reads the final parameter.
		this.swc = swc;
		new Thread() {
			@Override
			public void run() {
				try {
					switch (swc) {
					case 0:
						// Cases 0 and 3 read shareView on this worker thread, after the dialog has
						// been dismissed.
						setValue(shareView.getText().toString(), null, 0, 0);
						SettingInfoValue[0] = shareView.getText().toString();
						JalsaNorData.gFirstName = SettingInfoValue[0];
						break;
					case 3:
						setValue(null, shareView.getText().toString(), 0, 0);
						SettingInfoValue[3] = shareView.getText().toString();
						JalsaNorData.gLastName = SettingInfoValue[3];
						break;
					case 1:
						setValue("", null, sex, 0);
						SettingInfoValue[1] = Srcsex;
						break;
					case 2:
						// Converts milliseconds to Unix seconds, narrowed to int: 1234567890123 ms
						// becomes 1234567890. getTimeStampToDate then turns that back into
						// yyyy-MM-dd text for the label.
						birthdaytime = (int) (cd.getTimeInMillis() / 1000);
						setValue("", null, 0, birthdaytime);
						SettingInfoValue[2] = getTimeStampToDate(birthdaytime);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message.obtain(mHandler, UPDATA_THREAD).sendToTarget();
			}
		}.start();
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone. java.sql.Date
	 * extends java.util.Date, so SimpleDateFormat accepts it.
	 */
	public static String getDateToString(long milSecond) {
		String format = "yyyy-MM-dd HH:mm:ss";
		Date date = new Date(milSecond);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to download_face/fileName under external storage,
	 * replacing any file with that name. mkdir creates only that last folder, so the storage root
	 * must already exist.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		String path = Environment.getExternalStorageDirectory() + "/download_face/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume");
	}
	
	/**
	 * Takes Unix seconds and returns yyyy-MM-dd text in the default time zone.
	 */
	public static String getTimeStampToDate(int timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long lcc = Long.valueOf(timeStamp);
		int i = Integer.parseInt(String.valueOf(lcc));
		// Multiplying by 1000L does the arithmetic in long; in int, 1234567890 * 1000 would
		// overflow.
		String times = sdf.format(new Date(i * 1000L));
		return times;
	}
	/**
	 * JPEG of the face kept across saves: once filled, every later save writes it to the facedata
	 * column.
	 */
	private byte[] mByte = null;
	/**
	 * Saves the profile in two stages: a synchronous update of the local account row, then a
	 * worker thread that calls the service. name and gender are the first name and gender label;
	 * last name, e-mail, birthday and face come from fields and JalsaNorData. gender must not be
	 * null, because getGender calls equals on it.
	 */
	private void setValue(String name,String gender){
		if(drawable!=null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Rounds the face with corner 12. getLoacalBitmap also stores it as PNG in the
			// facedata column before it is encoded again here as JPEG at quality 100.
			Bitmap bitmap = getLoacalBitmap(toRoundCorner(drawable,12));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			isBm1 = new ByteArrayInputStream(baos.toByteArray());
			try {
				mByte = this.InputStreamTOByte(isBm1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		CardioProvider cp = new CardioProvider();
		ContentValues values = new ContentValues();
		// A null or empty name leaves the stored firstname as it is.
		if(name!=null&&!name.equals("")){
		values.put("firstname", name);}
		// Gender is written on every save: any label other than the man string stores 1.
		int sex1 = getGender(gender);
		values.put("gender", sex1);
		// sn is written with mSrc_email, the stored e-mail that init loads or the email dialog
		// replaces.
		values.put("sn", mSrc_email);
		if(birthdaytime!=0){
			values.put("birthday", birthdaytime);
		}
	    values.put("lastname", JalsaNorData.gLastName);
		values.put("changetime", System.currentTimeMillis()/1000);
		// These JPEG bytes also replace the PNG bytes that getLoacalBitmap put in
		// JalsaNorData.gFaceData.
		if(mByte!=null){values.put(JalsaNorSQLiteOpenHelper.Accounts.FACEDATA, mByte);
		JalsaNorData.gFaceData = mByte;
    }

		// The local row is updated before any network call, so the edits stay on the device even
		// if the service calls fail.
		int i = cp.updataSM("account", values, "user ="+JalsaNorData.gAccount, null);
		System.out.println(i+"setValue");
	    // Copies into final locals so the worker thread can read them.
	    final int sex0 =sex1;
		final String firstname = name;
		 
		new Thread() {
			@Override
			public void run() {
				try {
					ResultModel result = null;
					// With no local birthday, the value from JalsaNorData.userId is written back
					// into the field before it is sent.
					if(birthdaytime==0){
						birthdaytime = JalsaNorData.userId.getBirthday();
					}
					// Sends the first name, the global last name, gender code, birthday seconds
					// and e-mail in one call. Only code 0 counts as success; the sex, first name
					// and updatetime column are refreshed only then.
					result  = JalsaNorData.gPatientServiceProxy.userModify(firstname, JalsaNorData.gLastName, sex0, birthdaytime, mSrc_email);
				    System.out.println("birthdaytime"+birthdaytime);
					if(result!=null&&result.getCode()==0){
						JalsaNorData.userId.setSex(sex0);
						IsBoolean.ontry("userModify success:"+FragmentMain.getDateToStringss(System.currentTimeMillis()));
						JalsaNorData.gFirstName = firstname;
						long cc = System.currentTimeMillis();
						ContentValues values = new ContentValues();
						values.put(JalsaNorSQLiteOpenHelper.Accounts.UPDATETIME, cc/1000);
						int i = cp.updataSM("account",
								values,
								"user ="+JalsaNorData.gAccount,
								null);
						System.out.println(i+"setValue1");
					}
					// The birthday is also sent through its own call. On code 0, FragmentMain's
					// handler gets message 5 with the first call's message text under the
					// "message" key.
					ResultModel resultBirthday = JalsaNorData.gPatientServiceProxy.userModify(birthdaytime);
					if(resultBirthday!=null&&resultBirthday.getCode() == 0){
						Message msg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
						Bundle bundle = new Bundle();
						bundle.putString("message", result.getMsg());
						msg.setData(bundle);
						msg.sendToTarget();
					}
					// A pending face from setPicToView is uploaded. On success its URL goes into
					// JalsaNorData.gFaceurl and the faceno column.
					if (isBm != null) {
						ResultModel result1 = JalsaNorData.gPatientServiceProxy.userFace(isBm);    
						if(result1!=null&&result1.getCode()==0){
						 long cc = System.currentTimeMillis();
						 JalsaNorData.gFaceurl=((FileFaceResult)result1.getData()).getFace_url();
						 ContentValues values = new ContentValues();
						 values.put("faceno", JalsaNorData.gFaceurl);
						 values.put(JalsaNorSQLiteOpenHelper.Accounts.UPDATETIME, cc/1000);
		                 cp.updataSM("account", 
										values, 
										"user = " + JalsaNorData.gAccount,
										null);
	                 }
					
					}
				} catch (Exception e) {
					// Any exception ends the thread, so the steps after the call that threw are
					// skipped.
					System.out.println(e.getMessage());
				  e.printStackTrace();
				}
				
			}

		}.start();
		}
	
	/**
	 * Maps a gender label to its stored code: the man string gives 2, and any other text, woman
	 * included, gives 1.
	 */
	private int getGender(String sex) {
		if (sex.equals(getResources().getString(R.string.man))) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * Offers two picture sources, with request codes that onActivityResult switches on. Code 1
	 * picks from the gallery; code 2 captures with the camera into xiaoma.jpg at the root of
	 * external storage.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.setface))
				.setNegativeButton(getResources().getString(R.string.comf), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 1);
					}
				})
				.setPositiveButton(getResources().getString(R.string.pz), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"xiaoma.jpg")));
						startActivityForResult(intent, 2);
					}
				}).show();
	}

	/**
	 * Chains the steps: codes 1 and 2 pass the image to startPhotoZoom, whose crop comes back with
	 * code 3 to setPicToView. Code 2 reads the fixed capture file, because the camera was told to
	 * write to EXTRA_OUTPUT.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		switch (requestCode) {
		case 1:
			if (imageReturnIntent != null) {
				Uri uri = imageReturnIntent.getData();
				startPhotoZoom(uri);
			}
			break;
		case 2:
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/xiaoma.jpg");
			startPhotoZoom(Uri.fromFile(picture));
			break;
		case 3:
			if (imageReturnIntent != null) {
				setPicToView(imageReturnIntent);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
	}

	/**
	 * Asks a crop activity for a square 150 x 150 crop. return-data true makes it return the
	 * bitmap in the "data" extra, which setPicToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * On a worker thread, stores the cropped bitmap in FragmentMain.drawable, rounds it into
	 * FragmentMain.mFragmentMainBitmap and posts 0 to show it. It then leaves a JPEG of that
	 * bitmap in isBm for the next save.
	 */
	private void setPicToView(Intent picdata) {
		final Bundle extras = picdata.getExtras();
		if (extras != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						FragmentMain.drawable = extras.getParcelable("data");
						if (FragmentMain.drawable != null) {
							FragmentMain.mFragmentMainBitmap = getLoacalBitmap(FragmentMain.toRoundCorner(FragmentMain.drawable,12));
							Message.obtain(mHandler, 0).sendToTarget();
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						FragmentMain.mFragmentMainBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						isBm = new ByteArrayInputStream(baos.toByteArray());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Reads the stream in 1024-byte chunks, decodes each whole buffer with the platform charset,
	 * trims it and joins the pieces before encoding them back to bytes. Returns null if reading
	 * throws.
	 */
	public byte[] InputStream2Bytes(InputStream crunchifyStream) {
		final int BUFFER_SIZE = 1024;
		String str_return = "";
		byte[] buffer = new byte[BUFFER_SIZE];
		try {
			while (crunchifyStream.read(buffer, 0, BUFFER_SIZE) != -1) {
				str_return += (new String(buffer)).trim();
			}
			return str_return.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * E-mail written as sn and sent to the service; it starts empty until init or the e-mail
	 * dialog sets it.
	 */
	private String mSrc_email = "";

	/**
	 * Returns its input unchanged, but first encodes it as PNG at quality 100. Those bytes are
	 * kept in JalsaNorData.gFaceData and written to the facedata column of the current account
	 * row.
	 */
	public static Bitmap getLoacalBitmap(Bitmap mBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		ContentValues value = new ContentValues();
		JalsaNorData.gFaceData = baos.toByteArray();
		if(JalsaNorData.gFaceData!=null){
		value.put("facedata",
				baos.toByteArray());
		((CardioProvider) new CardioProvider()).updataSM(
				"account",
				value,
				"user = " + JalsaNorData.gAccount, null);}
		return mBitmap;
	}

	private void setValue(String firstname, String lastname, int sex, int birthday) {}

}

package com.quarevex;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovik.jalsanor.webserviceproxy.models.ConsultationPatientListResult;
import com.torvovik.jalsanor.webserviceproxy.models.LoginResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IsBoolean;
import com.data.Update;
import com.data.JalsaNorData;
import com.jalsanor.LoginActivity;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.title.TitilBarBase;

/**
 * Lists the stored accounts and lets the user switch to one of them, log out or go back. Tapping a
 * row logs that account in against the web service on a worker thread, then copies the account's
 * stored columns into the JalsaNorData globals.
 */
public class FragmentDia extends FragmentMain {
	private Context mContext = null;
	private View mBaseView = null;
	private ListView list = null;
	private Cursor cursor = null;
	private ResultModel<ConsultationPatientListResult> consultationPatientList = null;
	JalsaNorAdapter2 adapter = null;
	/**
	 * Row taps are handled only while this is true, together with the double-click check; it
	 * starts out true.
	 */
	private boolean mButtonEnabled = true;
	public static TitilBarBase mDiaTitleBarView;
	private Button back, logout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context comes from the host activity. The listeners, the progress dialog and the
		// logout intent use it later, so it stays null until onCreateView has run.
		mContext = getActivity();
		// Inflating with a null root means the layout root's own layout params are not applied;
		// the returned view becomes the fragment's view.
		mBaseView = inflater.inflate(R.layout.fragment_history_add, null);

		// findView must run before init, because init calls setOnClickListener on back, logout and
		// list. Any exception from either is printed and swallowed, and the partly set-up view is
		// still returned.
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");

		}

		return mBaseView;
	}

	/**
	 * Fills the list from the account table and attaches the three listeners. The adapter is set
	 * only when the query returns at least one row, but the listeners are attached whether or not
	 * it is.
	 */
	private void init() {
		CardioProvider provider = new CardioProvider();
		Cursor PatientListCursor = null;
		// Selects every account except the one whose user equals the fixed literal, sorted by id
		// ascending. The click handler repeats this same filter and sort, because it maps a list
		// position to a cursor row by index.
		PatientListCursor = provider.query(CardioProvider.ACCOUNT_URI,
				new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.USER,
						JalsaNorSQLiteOpenHelper.Accounts.PASS, JalsaNorSQLiteOpenHelper.Accounts.FACENO,
						JalsaNorSQLiteOpenHelper.Accounts.FACEDATA },
				"user <>'TorvovikAccont'", null, JalsaNorSQLiteOpenHelper.Accounts.ID + " ASC");

		if (PatientListCursor != null) {
			if (PatientListCursor.getCount() > 0) {

				// The flag value 1 is CursorAdapter.FLAG_AUTO_REQUERY.
				adapter = new JalsaNorAdapter2(mContext, PatientListCursor, 1);
				list.setDividerHeight(5);

				list.setAdapter(adapter);
			}

		}

		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				  // The handler acts only when IsBoolean.isFastDoubleClick returns true for this
				  // key string; each control passes its own key.
				  if (IsBoolean.isFastDoubleClick("R.id.back1")) {
					  InitFragment(5, 0);
				  }				
			}
		});
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				  // Logout deletes every row of the login table, since the selection is null. It
				  // then clears the update flag, opens LoginActivity, sends what 3 to the main
				  // fragment handler and clears the face globals.
				  if (IsBoolean.isFastDoubleClick("R.id.logout1")) {
					CardioProvider provider = new CardioProvider();
					System.out.println("delete login  "+provider.delete("login", null, null));
					 JalsaNorData.gBoolUpdate=false;
					 Intent intent = new Intent();
					    intent.setClass(mContext, LoginActivity.class);
					    startActivity(intent);
						Message.obtain(FragmentMain.gFragmentMainHandler, 3).sendToTarget(); 
						JalsaNorData.gFaceurl=null;
						JalsaNorData.gFaceData=null;
						Update.gUpdatebool=false; 
				}  
			}
		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				  if (IsBoolean.isFastDoubleClick("R.id.list1") && mButtonEnabled) {

				   System.out.println(position+"   "+list.getCount());
				   
				   CardioProvider provider = new CardioProvider();
					  
					Cursor PatientListCursor = null;
					// Same filter and order as in init, so cursor row jj lines up with the tapped
					// position. For example, tapping the third row (position 2) reads user and
					// pass from the cursor's third row.
					PatientListCursor = provider.query(CardioProvider.ACCOUNT_URI,
							new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID,
									JalsaNorSQLiteOpenHelper.Accounts.STYLE,
									JalsaNorSQLiteOpenHelper.Accounts.DEVICEADDRESS,
									JalsaNorSQLiteOpenHelper.Accounts.DURATION,
									JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,
									JalsaNorSQLiteOpenHelper.Accounts.LASTNAME,
									JalsaNorSQLiteOpenHelper.Accounts.USER,
									JalsaNorSQLiteOpenHelper.Accounts.PASS,
									JalsaNorSQLiteOpenHelper.Accounts.FACENO,
									JalsaNorSQLiteOpenHelper.Accounts.FACEDATA,
									JalsaNorSQLiteOpenHelper.Accounts.FACENO,
									 },
							"user <>'TorvovikAccont'", null, JalsaNorSQLiteOpenHelper.Accounts.ID + " ASC");
					
					if (PatientListCursor != null) {
						if (PatientListCursor.getCount() > 0) {	
							PatientListCursor.moveToFirst();
							
							   
						  // Advances through the cursor one row per pass. Only the pass where jj
						  // equals position starts a login thread; moveToNext runs on every pass.
						  for (int jj = 0; jj < PatientListCursor.getCount(); jj++) {
						  
							if (jj == position) {
								
								// The values are final so the anonymous Thread below can capture
								// them.
								final String account=PatientListCursor.getString(PatientListCursor.getColumnIndex("user"));
								final String pass=PatientListCursor.getString(PatientListCursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.PASS));
								
								// The network login runs off the UI thread and reports back only
								// through mHandler. It sends 1 before starting, 0 after a complete
								// success and 2 at the end in every case.
								new Thread() {
									@Override
									public void run() {
										try {
											Message.obtain(mHandler, 1).sendToTarget();
											CardioProvider provider = new CardioProvider();
											Cursor PatientListCursor = null;
											// the account name is escaped before it goes into the selection
											PatientListCursor = provider
													.query(CardioProvider.ACCOUNT_URI,
															new String[] { JalsaNorSQLiteOpenHelper.Accounts.ID,
																	JalsaNorSQLiteOpenHelper.Accounts.STYLE,
																	JalsaNorSQLiteOpenHelper.Accounts.DEVICEADDRESS,
																	JalsaNorSQLiteOpenHelper.Accounts.DURATION,
																	JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,
																	JalsaNorSQLiteOpenHelper.Accounts.LASTNAME,
																	JalsaNorSQLiteOpenHelper.Accounts.USER,
																	JalsaNorSQLiteOpenHelper.Accounts.SN,
																	JalsaNorSQLiteOpenHelper.Accounts.PASS,																	
																	JalsaNorSQLiteOpenHelper.Accounts.FACENO,
																	JalsaNorSQLiteOpenHelper.Accounts.FACEDATA,
																	JalsaNorSQLiteOpenHelper.Accounts.FACENO,
																	 },
															"user ="
																	+ DatabaseUtils.sqlEscapeString(String.valueOf(account)),
															null, JalsaNorSQLiteOpenHelper.Accounts.ID + " ASC");
											
											// Login counts as successful only when a result comes
											// back with code 0. With any other code no globals
											// change, and only message 2 follows.
											ResultModel<LoginResult> loginResult = JalsaNorData.gPatientServiceProxy
													.login(account, pass);
											if (loginResult != null
													&& loginResult.getCode() == 0) {
												
												Log.i("", " Update  setOnItemClickListener     "+account);
												JalsaNorData.gBoolUpdate=false;
												
												// Token and user id are stored on the shared proxy,
												// so later service calls act as this account.
												JalsaNorData.gPatientServiceProxy.setToken(loginResult
														.getData().getToken());
												JalsaNorData.gPatientServiceProxy
														.setUserId(String.valueOf(loginResult
																.getData().getUser().getId()));
												JalsaNorData.gFaceurl=loginResult
														.getData().getUser().getFace_url();
												JalsaNorData.userId=loginResult
														.getData().getUser();
												
												if (PatientListCursor != null) {

													if (PatientListCursor.getCount() > 0) {
														
														PatientListCursor.moveToFirst();
														
														// gAccount is stored wrapped in single quotes.
														// bindView compares against the same quoted form to
														// mark the current row, so both places must keep the
														// same wrapping.
														JalsaNorData.gAccount = "'"+PatientListCursor.getString(PatientListCursor.getColumnIndex("user"))+"'";
														JalsaNorData.gStyle = PatientListCursor.getString(PatientListCursor.getColumnIndex("style"));
														JalsaNorData.gDevice = PatientListCursor.getString(PatientListCursor.getColumnIndex("deviceaddress"));
														JalsaNorData.gSn = PatientListCursor.getString(PatientListCursor.getColumnIndex("sn"));
														JalsaNorData.gSecond = PatientListCursor.getInt(PatientListCursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.DURATION));
														JalsaNorData.gFirstName = PatientListCursor.getString(PatientListCursor.getColumnIndex("firstname"));
														JalsaNorData.gLastName = PatientListCursor.getString(PatientListCursor.getColumnIndex("lastname"));
														JalsaNorData.gFaceData= PatientListCursor.getBlob(PatientListCursor.getColumnIndex("facedata"));
														// This overwrites the face URL taken from the server
														// response a few lines above with the stored face
														// number column.
														JalsaNorData.gFaceurl= PatientListCursor.getString(PatientListCursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.FACENO));

														JalsaNorData.gPatientServiceProxy
																.setAppId(JalsaNorData.appId);
														
														// The chosen user and password are written to the
														// login table through updataSM with no selection.
														ContentValues values = new ContentValues();
														
														values.put(JalsaNorSQLiteOpenHelper.LOGIN.USER, account);
														values.put(JalsaNorSQLiteOpenHelper.LOGIN.PASSWORD, pass);
														
														
														System.out.println(" UPDATA Login  "+provider.updataSM("login", values, null, null));
					                                    
														// Message 0 is sent only after the globals and the
														// login row are updated, so InitFragment(5, 0) runs
														// with the new account already in place.
														Message.obtain(mHandler, 0).sendToTarget();

													}
												}
											}
										} catch (Exception ex) {
											// Any exception in the thread, such as a null pointer
											// from the response data, is reported as message 5
											// with a fixed text. It is sent only if the main
											// fragment handler exists.
											if (null != FragmentMain.gFragmentMainHandler) {
												Message msg = Message.obtain(
														FragmentMain.gFragmentMainHandler, 5);
												Bundle bundle = new Bundle();
												bundle.putString("message", "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3");
												msg.setData(bundle);
												msg.sendToTarget();
											}
										}
										
										// Reached on success, on a non-zero code and after an
										// exception, so the dialog opened by message 1 is
										// dismissed on each path.
										Message.obtain(mHandler, 2).sendToTarget();
									}
								}.start();

							}
								PatientListCursor.moveToNext();
							}
						}
					}
				  }
			}

		});

	}

	/**
	 * The three views are looked up from the inflated layout and must exist in
	 * fragment_history_add, or init fails with a null pointer.
	 */
	private void findView() {
		list = (ListView) mBaseView.findViewById(R.id.listView1);
		logout = (Button) mBaseView.findViewById(R.id.logout);
		back = (Button) mBaseView.findViewById(R.id.back);
		
	}

	/**
	 * Binds account rows into list_row views: the user name as title, the stored face image if
	 * there is one, and a marker on the current account's row.
	 */
	public class JalsaNorAdapter2 extends CursorAdapter {

		private LayoutInflater mInflater;
		final int COLUMN_INDEX_ID;

		@SuppressLint("NewApi")
		public JalsaNorAdapter2(Context context, Cursor c, int flags) {
			super(context, c, flags);
			mInflater = LayoutInflater.from(context);
			// The index is read once from the cursor given to the constructor; getColumnIndex
			// returns -1 when that column is not in the projection.
			COLUMN_INDEX_ID = c.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.ID);
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			try {
				// Each row gets a minimum height, and its delete button is hidden, so rows here
				// offer no delete action.
				view.setMinimumHeight(100);

				ImageButton deleteButton = (ImageButton) view
						.findViewById(R.id.close_row);

				ImageView faceImage = (ImageView) view
						.findViewById(R.id.imageView1);
				
				ImageView selected = (ImageView) view
						.findViewById(R.id.imageView2);
				TextView title = (TextView) view.findViewById(R.id.text_row);
				deleteButton.setVisibility(ImageView.INVISIBLE);
				
				title.setText(cursor.getString(cursor.getColumnIndex("user")));
				
				// The face blob is decoded into a bitmap only when it is non-null.
				byte[] faceData=cursor.getBlob(cursor.getColumnIndex("facedata"));
				if (faceData!=null) {
					faceImage.setImageBitmap(BitmapFactory.decodeByteArray(faceData , 0, faceData.length));
				}
				
			  // Wraps the row's user in single quotes to match the stored form of gAccount; for
			  // user "ann" it compares "'ann'" with gAccount.
			  if (("'" + cursor.getString(cursor.getColumnIndex("user")) + "'").equals(JalsaNorData.gAccount)) {
				  selected.setVisibility(ImageView.VISIBLE);
			  } else {
				  selected.setVisibility(ImageView.INVISIBLE);	
			  }

			} catch (Exception ex) {
				// Any failure while binding a row is sent to the main fragment handler as message
				// 5, carrying the exception's message text.
				Message msg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
				Bundle bundle = new Bundle();
				bundle.putString("message", ex.getMessage());
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// CursorAdapter calls newView only when it has no view to reuse, then calls bindView
			// to fill the row.
			return mInflater.inflate(R.layout.list_row, parent, false);
		}

	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates the
	 * fragment. Messages sent from the login thread are therefore handled on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 switches fragments after a successful login, 1 shows the progress dialog and 2
			// dismisses it; other codes are ignored.
			case 0:
				InitFragment(5, 0);
				break;
			case 1:
				 IsBoolean.DialogShowMy(mContext);	  
				 break;
			case 2:
				IsBoolean.disShowProgress();
				 break;
			default:
				break;
			}

		}
	};

}

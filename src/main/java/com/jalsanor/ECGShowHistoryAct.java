/*
 * Hosts one history-view fragment, chosen from the static style string, and acts on messages that
 * the fragment sends back through the shared mHandler. onCreate binds the title bar; init then
 * reads the record id from the launch extras and maps the style string to a fragment and an mStyle
 * code. Each Show method builds a new fragment, gives it mHandler and the title bar, and replaces
 * whatever is in fragment_view. The handler works by message code: it closes the screen, re-runs
 * setup, opens the detail, PDF or wallet screen, shows toasts, toggles the soft keyboard or hides
 * the progress dialog.
 */
package com.jalsanor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.data.IsBoolean;
import com.quarevex.FragmentEdit;
import com.quarevex.FragmentMyWallte;
import com.quarevex.history.FragmentHistoryViewSPO2HNew;
import com.quarevex.history.FragmentHistoryViewSix2list;
import com.quarevex.history.FragmentHistoryViewSmp1_6;
import com.quarevex.history.FragmentHistoryViewSmps;
import com.quarevex.history.FragmentHistoryViewThree;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewThree2;
import com.quarevex.history.FragmentHistoryViewThreeWX;
import com.quarevex.history.FragmentHistoryViewWBP;
import com.widget.title.TitilBarBase;

import consultation.consultationACT;

import java.util.ArrayList;
import java.util.List;

public class ECGShowHistoryAct extends FragmentActivity {
	
	/**
	 * Record id taken from the "id" long extra and narrowed to int. Because the field is static,
	 * it keeps its earlier value when the activity starts with no extras.
	 */
	public static int gECGShowHistoryActID = 0;
	/**
	 * Set from outside before launch. init calls equals on it directly, so a null value throws
	 * inside the try in onCreate and leaves no fragment shown.
	 */
	public static String gECGShowHistoryActStyle;
	private FragmentManager fm;
	private ArrayAdapter<String> adapter;
	/**
	 * Static, so code outside this activity can reach the title bar; findView rebinds it each time
	 * it runs.
	 */
	public static TitilBarBase mTitleBarView = null;
	private Context mContext = null;
	FragmentEdit fragmentEdit = null;
	FragmentHistoryViewSmps fragmentECGSmp = null;
	FragmentHistoryViewWBP fragmentECGSwbp = null;
	FragmentHistoryViewSPO2HNew fragmentECGSPO2H = null;
	FragmentHistoryViewThreeWX fragmentECGthreewx = null;
	 FragmentHistoryViewSmp1_6 fragmentECGSix1 = null;
	 FragmentHistoryViewSix2list fragmentECGSix2 = null;
	FragmentHistoryViewThree fragmentECGthree = null;
	FragmentHistoryViewThree2 fragmentECGthree2 = null;
	private List<String> listSrc = new ArrayList<String>();
	private Spinner spinner;
	private Bundle bundle;
	/**
	 * Code recorded by init for the chosen style. For example, "1.6" gives 2 and "7" gives 7,
	 * while "6", "10" and "12" leave it at its current value.
	 */
	private int mStyle = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyview_activity);
		fm = getSupportFragmentManager();
		// findView has to run before init, because init sets the back listener on the
		// mTitleBarView that findView binds. Any exception from either is swallowed, which leaves
		// the screen half set up with no message.
		try{
			findView();
			init();
			
		}catch(Exception e){
			e.getMessage();
		}
		
	}
	
	private void init() {
		
		startThread();
		Intent intent = getIntent();
	    ECGShowHistoryAct.this.bundle = new Bundle();
	    // The launch extras replace the empty Bundle made just above. With no extras, bundle is
	    // null and the id keeps its previous value.
	    bundle = this.getIntent().getExtras();
	    if(bundle!=null){
			// getLong returns 0 when "id" is absent, and the cast to int keeps only the low 32
			// bits.
			gECGShowHistoryActID = (int)bundle.getLong("id");
		}
	
		// Matches are exact string compares, so "3.0" falls through to the final else. Trace:
		// "3.5" shows the Three fragment and sets mStyle to 4.
		if(gECGShowHistoryActStyle.equals("3")||gECGShowHistoryActStyle.equals("3.5")||gECGShowHistoryActStyle.equals("3.6")){
	      ShowThree();
	      mStyle = 4;
		}else if(gECGShowHistoryActStyle.equals("8")||gECGShowHistoryActStyle.equals("30")){
			
			ShowThree31();
			mStyle = 8;
		}else if(gECGShowHistoryActStyle.equals("1.6")){
			ShowSix1();
			mStyle = 2;
		}else if(gECGShowHistoryActStyle.equals("1.5")){
			ShowSmp();
			mStyle = 5;
		}else if(gECGShowHistoryActStyle.equals("7")){
			ShowSmp7();
			mStyle = 7;
		}else if(gECGShowHistoryActStyle.equals("17")){
			// Style "17" only sets mStyle and installs no fragment, so fragment_view keeps
			// whatever it already holds.
			mStyle = 17;
		}else if(gECGShowHistoryActStyle.equals("6")){
			ShowSmpwx();
		}
		else if(gECGShowHistoryActStyle .equals("10")){
			ShowWbp();
		}
		else if(gECGShowHistoryActStyle .equals("12")){
			ShowSPO2H();
		}else{
			 // Unknown styles show the same Smps fragment as "1.5" and differ only in mStyle,
			 // which is 1 here instead of 5.
			 ShowSmp();
			mStyle = 1;
		}
		mTitleBarView.getLBt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button only closes the screen when IsBoolean.isFastDoubleClick returns
				// true for this key string.
				if(IsBoolean.isFastDoubleClick("mTitleBarView.getLBt().back"))
				finish();
			}
		});
	
	}

	private void findView() {
		mTitleBarView = (TitilBarBase)findViewById(R.id.titilBarBase1);
		mTitleBarView.SetVisible(0, 4, 4, 4, 4, 4);
	
}
	/**
	 * Installs FragmentEdit the same way the history views are installed, handing it mHandler and
	 * the title bar.
	 */
	private void ShowEdit() {
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentEdit = new FragmentEdit();
		fragmentEdit.setHandler(mHandler);
		fragmentEdit.setTitleBarView(mTitleBarView);
		
		// All Show methods replace into fragment_view under the same tag, so only one fragment
		// stays there. commit is asynchronous, so findFragmentById sees the new fragment only
		// after the transaction has run.
		ft.replace(R.id.fragment_view, fragmentEdit, "MainActivity");
		ft.commit();
	}
private void ShowSmp() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGSmp = new FragmentHistoryViewSmps();
		fragmentECGSmp.setHandler(mHandler);
		fragmentECGSmp.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGSmp, "MainActivity");
		ft.commit();
	}
	
	private void ShowSPO2H() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGSPO2H = new FragmentHistoryViewSPO2HNew();
		fragmentECGSPO2H.setHandler(mHandler);
		fragmentECGSPO2H.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGSPO2H, "MainActivity");
		ft.commit();
	}
    
	private void ShowWbp() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGSwbp = new FragmentHistoryViewWBP();
		fragmentECGSwbp.setHandler(mHandler);
		fragmentECGSwbp.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGSwbp, "MainActivity");
		ft.commit();
	}
	private void ShowSmpwx() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGthreewx = new FragmentHistoryViewThreeWX();
		fragmentECGthreewx.setHandler(mHandler);
		fragmentECGthreewx.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGthreewx, "MainActivity");
		ft.commit();
	}
	private void ShowSmp7() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGSmp = new FragmentHistoryViewSmps();
		// Same fragment class as ShowSmp, but setSeven(false) is called before the fragment is
		// attached; this path serves style "7".
		fragmentECGSmp.setSeven(false);
		fragmentECGSmp.setHandler(mHandler);
		fragmentECGSmp.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGSmp, "MainActivity");
		ft.commit();
	}
	private void ShowSix1() {
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGSix1 = new FragmentHistoryViewSmp1_6();
		fragmentECGSix1.setHandler(mHandler);
		fragmentECGSix1.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGSix1, "MainActivity");
		ft.commit();
	}

	private void ShowThree() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGthree = new FragmentHistoryViewThree();
		fragmentECGthree.setHandler(mHandler);
		fragmentECGthree.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGthree, "MainActivity");
		ft.commit();
	}
	private void ShowThree31() {
		
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
		fragmentECGthree2 = new FragmentHistoryViewThree2();
		fragmentECGthree2.setHandler(mHandler);
		fragmentECGthree2.setTitleBarView(mTitleBarView);
		ft.replace(R.id.fragment_view, fragmentECGthree2, "MainActivity");
		ft.commit();
	}
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, which is
	 * the main thread, so every case below runs on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
	    	
			Bundle b = msg.getData();
			ArrayList orgListData = new ArrayList<String>();
			// The "value" list is read before the switch for every message, and it is null when
			// the message carries no such list.
			orgListData = b.getParcelableArrayList("value");
			
			switch (msg.what) {
			case 0:
				finish();
				break;
			case 1:
				// The data source must match the fragment that init installed. "1.6" uses Six1 and
				// "3" uses the Three fragment. Every other style uses the fragment shown.
				if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("1.6")){
					bundle.putByteArray("Index", fragmentECGSix1.getmData());
				}else if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("3")){
					bundle.putByteArray("Index", fragmentECGthree.getmData());
				}else{
					bundle.putByteArray("Index", ((FragmentHistoryViewBase) fm.findFragmentById(R.id.fragment_view)).getmData());
				}
				intent.putExtras(bundle);
				// Only style "3" opens ECGShowViewThree. Every other style opens
				// ECGShowViewSix1Act, including "3.5" and "3.6", which also show the Three
				// fragment; that activity reads back the "Index" byte array.
				if(ECGShowHistoryAct.gECGShowHistoryActStyle.equals("3")){
				  intent.setClass(ECGShowHistoryAct.this, ECGShowViewThree.class); 
				}else{
				  intent.setClass(ECGShowHistoryAct.this, ECGShowViewSix1Act.class);
				}
				ECGShowHistoryAct.this.startActivity(intent);
				break;
			case 2:
				try{
					// Repeats the onCreate setup. init re-reads the extras and installs a new
					// fragment, so a style string changed in the meantime picks a different view.
					findView();
					init();
				}catch(Exception e){
					e.getMessage();
				}
				break;
			case 3:
				try{
					androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
					// Swaps a consultationACT fragment into the same container; any error is only
					// printed to stdout.
					ft.replace(R.id.fragment_view, new consultationACT(), "MainActivity");
					ft.commit();
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
				break;
			case 4 :
				Toast.makeText(getApplicationContext(), msg.getData().getString("message"), Toast.LENGTH_SHORT).show();
				break;
			case 5 :
				 InputMethodManager imm61 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				 // Case 5 always toggles the keyboard. Case 6 toggles it only when isActive
				 // reports false.
				 imm61.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换软键盘
				 boolean isOpen11 = imm61.isActive();//isOpen若返回true，则表示输入法打开
				 System.out.println("  isOpen   "+isOpen11);
				break;
			case 6 :
				 InputMethodManager imm18 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				 boolean isOpen12 = imm18.isActive();//isOpen若返回true，则表示输入法打开
				 if(!isOpen12){
				     imm18.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				 }
				break;
			case 8:
				IsBoolean.DialogShowMy(ECGShowHistoryAct.this);
				break;
			case 9:
				IsBoolean.disShowProgress();
				break;  
			case 13:
				Intent intent1 = new Intent();
				Bundle b2 = new Bundle();
				// Forwards the "cid" and "fileUrl" values from the message to PDFViewACT.
				b2.putLong("cid", msg.getData().getLong("cid"));
				b2.putString("fileUrl", msg.getData().getString("fileUrl"));
				intent1.putExtras(b2);
				intent1.setClass(ECGShowHistoryAct.this, PDFViewACT.class);
			    startActivity(intent1); 
				break;
			case 14:
				if(orgListData!=null)
				Toast.makeText(getApplicationContext(), (String) orgListData.get(0), Toast.LENGTH_SHORT).show();
				break;
			case 15:
				Toast.makeText(getApplicationContext(), (String) orgListData.get(0), Toast.LENGTH_SHORT).show();
				// Unlike case 14, there is no null check here, so a message without a "value" list
				// throws at the toast. The wallet screen is started through the empty intent
				// created at the top.
				intent.setClass(ECGShowHistoryAct.this, FragmentMyWallte.class);
		    	startActivity(intent);
				break;
			default:
				
				}
			}
	};
	@Override
	public void onResume() {
		super.onResume();
           // The first resume only records that it happened; later resumes reach the end with
           // nothing more to do.
           if (!resumed) {
            resumed = true;
            return;
        }
     }
	boolean resumed = false;
	 public void startThread(){
			
			Thread t = new Thread(){
				public void run(){
					
				}
			};
			t.start();
		}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back press closes the screen and returns true, so the default back handling does not
		 // also run.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			 finish();
			 return true;
		}
		 return super.onKeyDown(keyCode, event);
	 }

	}

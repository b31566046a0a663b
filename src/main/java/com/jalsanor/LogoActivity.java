/*
 * Shows the launch screen and routes the user on from it. It first stores connectivity, the
 * installed version and screen-derived sizes in JalsaNorData, then checks on a worker thread for
 * config and a newer release. If an update is offered, hand shows a dialog on the main thread.
 * Accepting downloads the APK into the JalsaNorDown folder on another thread, and completeHandler
 * shows progress in notification 100. The file is installed only if its package name and
 * signatures match the installed app. Every other path ends in findView, which waits two seconds
 * and opens the main screen or the login screen.
 */
package com.jalsanor;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.VersionModel;
import com.jalsanor.base.App;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * app首次启动界面
 */

public class LogoActivity extends BaseAct {

    /**logo图片显示控件**/
    private ImageView mImageView;

    /**
     * Public and static so other classes can read it. onCreate replaces it with the installed
     * versionName, and "1.0.0" stays only if that lookup throws.
     */
    public static String localVersion="1.0.0";

    /**
     * Both fields are set by downLoadNewApk and used later by completeHandler, so a progress
     * message must never arrive before a download has started.
     */
    private NotificationManager manager;

    private Notification notify;
    private UpdateManager mUpdateManager;


    TextView textView1;

    public LogoActivity() {

    }


    /**
     * Filled from string resources in init. WEEK runs from index 0 for Sunday to index 6 for
     * Saturday.
     */
    public static String[] WEEK=new String[7];
    public static String[] WEEK1=new String[3];


    /**
     * Holds the downloaded APK. start() deletes the whole folder when no update is offered, so old
     * packages don't pile up.
     */
    private File folder = new File(Environment.getExternalStorageDirectory().toString(),"JalsaNorDown");

    
    /**
     * Built on the main thread as an activity field, so handleMessage runs there and can show
     * dialogs and toasts that the worker threads cannot.
     */
    public Handler hand=new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		Bundle data = msg.getData();
    		
    		ArrayList ketstime=new ArrayList();
    		
    		// Read for every message, but only case 2 uses it. It expects element 0 to be a
    		// String[] of {download URL, version number}. A bundle without "value" yields null,
    		// which case 2 checks.
    		ketstime=data.getParcelableArrayList("value");
    		
    		switch (msg.what) {
    		
    		case 0:
    			
    			
    			// UpdateManager gets its download address from the "url" string in the message
    			// bundle before its check runs.
    			mUpdateManager=new UpdateManager(LogoActivity.this);
    			
    			mUpdateManager.setapkUrl(msg.getData().getString("url"));
    			
    			mUpdateManager.checkUpdateInfo();
    			
    			break;
    		
    		
    		// Runs the whole startup check again and tells the user that the network failed.
    		case 1:
    			
    			start();
    			
    			Toast.makeText(getApplicationContext(), "Network Failure", Toast.LENGTH_SHORT).show();
    			
    			break;
    			
    		case 2:
    			
    			
        		if(ketstime!=null)
        			showNoticeDialog(((String[])ketstime.get(0))[0],((String[])ketstime.get(0))[1]);
    			break;
    		
    		default:
    			break;
    		}

    		
    	}
    	
    };
    
	private File fileInstall;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_activity);
		
		init();
		
		// Connectivity is sampled once at launch and kept in a shared flag.
		if(!IsBoolean.isNetConnect(LogoActivity.this))
		{
			
			JalsaNorData.gBoolNet=false;
		}
		else 
		{
			
			JalsaNorData.gBoolNet=true;
		}
		
		textView1 = (TextView)this.findViewById(R.id.textView1);
		
		
		
		System.out.println("Product Model: " + android.os.Build.MODEL +","+android.os.Build.VERSION.SDK+","+ android.os.Build.VERSION.RELEASE);
		
		
		// If the package lookup throws, start() is skipped and the label shows the default
		// "1.0.0".
		try {
			PackageManager packageManager = getApplicationContext().getPackageManager();  
			PackageInfo packInfo;
		
			packInfo = packageManager.getPackageInfo(getPackageName(),0);

			localVersion = packInfo.versionName;
			
			
			// The app id goes onto the shared proxy before start() makes any call with it.
			JalsaNorData.gPatientServiceProxy.setAppId(JalsaNorData.appId);

			start();
		
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
			
        textView1.setText(localVersion);
        
	}
	
	public void start()
	{
		
		
		// Network calls can't run on the main thread. Results either go back through hand or
		// continue straight into findView.
		Thread extraThread = new Thread() {
			
			
			public void run() {
				
				try {
					
					JalsaNorData.gConfigModel = JalsaNorData.gPatientServiceProxy.getConfig("1",JalsaNorData.appId);

					// Only a non-null config with code 0 leads to the version check. Any other
					// reply, or any exception below, routes the user on at once.
					if(JalsaNorData.gConfigModel!= null && JalsaNorData.gConfigModel.getCode() == 0)
					{
						
						
						// An update is offered only when the reply has code 0, has data, and has a
						// version number that is neither null nor the text "null". The URL and
						// version then travel to hand as message 2.
						ResultModel<VersionModel> resultModel = JalsaNorData.gPatientServiceProxy.versionGet(App.localVersionName);
						
						if(resultModel.getCode() == 0 && 
								resultModel.getData()!=null && resultModel.getData().getVersion_no()!=null && !resultModel.getData().getVersion_no().equals("null"))
							
							Util.SetHandMessage(hand,2,new String[]{resultModel.getData().getFile_url(),resultModel.getData().getVersion_no()});
						else
						{
							
							if(folder.exists())
							{
								deleteFile(folder);
							}
							
							findView();
						}
						
					}
					else
					{
						findView();
					}
					
					
					
				
					
				} catch (Exception e) {
					findView();
				}
				
				
			}
			
		};
		
		
		extraThread.start();

	}

	/**
	 * @param url   版本下载地址
	 * @param OldCode 版本号
	 * 软件版本更新提示框
	 */
	private void showNoticeDialog(final String url,final String OldCode) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getResources().getString(R.string.rjbbgx));


		builder.setMessage(getResources().getString(R.string.yxdrjb));

		// Download closes the dialog and starts the APK download. That path still ends in findView
		// once the download has been started.
		builder.setPositiveButton(getResources().getString(R.string.xiaz),
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				downLoadNewApk(url, OldCode);
				
			}
		});

		// Both this button and cancelling the dialog, for example with Back, go straight to the
		// normal routing, so the user never stays stuck on the logo.
		builder.setNegativeButton(getResources().getString(R.string.yhzs),
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				findView();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				findView();
			}
		}).show();

	}

	/**延时后根据已保存的账号跳转到主界面或登录界面
	 * */
	private void findView()
	{
		
		mImageView=(ImageView)this.findViewById(R.id.logoimageView);
		

		// The two-second wait runs on its own thread so the logo stays visible without blocking
		// the main thread.
		Thread extraThread = new Thread() {
			public void run() {
				try {
					
					sleep(2000);
					
					Intent intent = new Intent();
					
					CardioProvider cardioProvider = new CardioProvider();

					// Only the first saved row is read. Its user and password become the
					// auto-login credentials.
					Cursor c=cardioProvider.select();
				
					// With no saved row the user goes to the login screen. "TorvovikAccount" also
					// goes to login, while any other saved account signs in automatically and
					// opens the main screen.
					if(c.getCount() > 0)
					{
						c.moveToFirst();
						
						JalsaNorData.gAccount = c.getString(c.getColumnIndex("user"));
						JalsaNorData.gAutoLoginAccount = c.getString(c.getColumnIndex("user"));
						JalsaNorData.gAutoLoginPS = c.getString(c.getColumnIndex("password"));
						
						if(!JalsaNorData.gAccount.equals("TorvovikAccount"))
						{
							JalsaNorData.gIntFragmentClick = 0;
							
			
							intent.setClass(LogoActivity.this,MainActivity.class);
							
							// Sign-in starts with the stored user and password before the main
							// screen opens below.
							LoginService(LogoActivity.this.context, c.getString(c.getColumnIndex("user")), JalsaNorData.gAutoLoginPS, false, null);
						}
						else
						{
							
							intent.setClass(LogoActivity.this,LoginActivity.class);
						}

						// finish() after startActivity removes the logo screen from the back
						// stack, so Back doesn't return to it.
						LogoActivity.this.startActivity(intent);
						
						LogoActivity.this.finish();

					}
					else
					{
						intent.setClass(LogoActivity.this,LoginActivity.class);

						LogoActivity.this.startActivity(intent);
						
						LogoActivity.this.finish();
					}
				
					
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				
			}

			
		};
		
		extraThread.start();
	}
	
	private void init() {
		
		JalsaNorData.gManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		// The API level is parsed from the SDK string, so "23" gives 23.
		JalsaNorData.gVersion = Integer.valueOf(Build.VERSION.SDK);
		
		DisplayMetrics dm = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenHeight = dm.heightPixels;
		
		
		WindowManager wm = this.getWindowManager();

		// These hold the display width and height in pixels, despite their names.
		JalsaNorData.xdpi = wm.getDefaultDisplay().getWidth();
		
		JalsaNorData.ydpi = wm.getDefaultDisplay().getHeight();

		JalsaNorData.gPenSize = JalsaNorData.ydpi/screenHeight;
		
		// One hundredth of the screen width left after subtracting dip2px(context, 20). For
		// example, a width of 720 with dip2px returning 40 gives 6.8.
		JalsaNorData.gGirdSize = (JalsaNorData.xdpi-Util.dip2px(context, 20))/100f;
		
		
		// These scale from the grid size. With 6.8, gFloat1 = 1641.4 × 1.5 = 2462.1, gFloat6 = 6.8
		// × 1346 = 9152.8, and gFloat3 = 14000 × 1.5 = 21000.
		JalsaNorData.gFloat1 = (float)(1641.4*(10.2/JalsaNorData.gGirdSize));
		
		JalsaNorData.gFloat6 = JalsaNorData.gGirdSize*1346;
		
		JalsaNorData.gFloat3 = (float)(14000*(10.2/JalsaNorData.gGirdSize));
		
		System.out.println(JalsaNorData.gFloat1+"    asd    "+JalsaNorData.gFloat6+"  JalsaNorData.gGirdSize  "+JalsaNorData.gGirdSize+"    "+Util.dip2px(this, 10f)+" Math.sqrt(100)  =  "+(10.2/JalsaNorData.gGirdSize)+"  JalsaNorData.gFloat3  "+JalsaNorData.gFloat3);
		
		JalsaNorData.gInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		WEEK[0]=getResources().getString(R.string.sunday);
		WEEK[1]=getResources().getString(R.string.monday);
		WEEK[2]=getResources().getString(R.string.tuesday);
		
		WEEK[3]=getResources().getString(R.string.wednesday);
		WEEK[4]=getResources().getString(R.string.thursday);
		WEEK[5]=getResources().getString(R.string.friday);
		WEEK[6]=getResources().getString(R.string.saturday);
		
		WEEK1[0]=getResources().getString(R.string.twoday);
		WEEK1[1]=getResources().getString(R.string.threeday);
		WEEK1[2]=getResources().getString(R.string.tuesday);
		
	}

	/**
	 * 下载新版本APK
	 * 
	 * @param url
	 */
	private void downLoadNewApk(String url,String version) 
	{
		
		try {
			
			// A custom RemoteViews layout is posted under id 100. completeHandler reuses that id
			// to update and then cancel the same notification.
			manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			notify = new Notification();
			
			notify.icon = R.drawable.ic_launcher;
			
			notify.contentView = new RemoteViews(context.getPackageName(),
					R.layout.view_notify_item);
			
			manager.notify(100, notify);

			// mkdir creates only the last folder level, so the storage root must already exist.
			if (!folder.exists()) 
				folder.mkdir();

			// The version goes into the file name, so version 2.1.0 is saved as jalsanor2.1.0.apk.
			fileInstall = new File(folder, "jalsanor"+version+".apk");
			
			// The empty file must exist before the download. downLoadSchedule posts -1 and returns
			// without downloading when it is missing.
			fileInstall.createNewFile();
			
			// The download runs on its own thread, so findView routes the user on without waiting
			// for it to finish.
			downLoadSchedule(url, completeHandler, context, fileInstall);
			
			findView();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets percentages from downLoadSchedule. Values below 100 update the text and the bar. A
	 * value of 100 or more cancels the notification and passes the file to installApk.
	 */
	private Handler completeHandler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what < 100) {
				
				notify.contentView.setTextViewText(R.id.notify_updata_values_tv,msg.what + "%");
				
				notify.contentView.setProgressBar(R.id.notify_updata_progress,100, msg.what, false);
				
				manager.notify(100, notify);
			
			} else {
				notify.contentView.setTextViewText(R.id.notify_updata_values_tv,"下载完成");
				
				notify.contentView.setProgressBar(R.id.notify_updata_progress,100, msg.what, false);
				
				manager.cancel(100);
				
				installApk(fileInstall);
			}

		};
	};

	public void downLoadSchedule(final String uri, final Handler handler,final Context ctx, final File fileInstall) {

		if (!fileInstall.exists()) {
			handler.sendEmptyMessage(-1);
			return;
		}

		new Thread() {

			@Override
			public void run() {
				super.run();
				
				try {
					
					URL url = new URL(uri);
					
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					        
					conn.setDoInput(true);
					        
					conn.connect();
					
					InputStream in = conn.getInputStream();
					
					long fileTotalLen = conn.getContentLength();
					
					// Reads the stream in 4 KB chunks and writes each one to the file before
					// checking progress.
					byte[] b = new byte[4096];
					
					int len;
					
					FileOutputStream fos = new FileOutputStream(fileInstall);
					
					int progress = 0;
					
					while ((len = in.read(b)) != -1) {
					
						fos.write(b, 0, len);
						
						// Progress is the size written so far as a percentage of the declared
						// length, e.g. 2,048,000 of 4,096,000 bytes gives 50. Integer math floors
						// it to 0..100. When the server sends no length, getContentLength() is -1,
						// the value stays 0 and 100 is posted once the stream ends.
						int secondProgress=fileTotalLen > 0 ? (int) (fileInstall.length() * 100 / fileTotalLen) : 0;
						
						// Posts only when the value changed and is a multiple of 10, 4 or 7. So 8,
						// 10 and 14 are sent while 9 and 11 are not. 100 passes as a multiple of
						// 10 and triggers install.
						if (progress != secondProgress&&(secondProgress%10==0||secondProgress%4==0||secondProgress%7==0)) {
							progress = secondProgress;
							handler.sendEmptyMessage(progress);
						}
					}
					
					fos.flush();
					
					fos.close();
					
					in.close();
					
					// With no declared length, no percentage was posted in the loop, so completion
					// is signalled here instead.
					if (fileTotalLen <= 0)
						handler.sendEmptyMessage(100);
					
				} catch (IOException e) {
					
					// After an I/O error the stack trace is printed and no completion message is
					// sent, so install never starts.
					e.printStackTrace();
				}
			}

		}.start();
	}

	private void installApk(File file) 
	{
		
		// Only an archive that passes hasOwnSignature goes to the installer. Any other downloaded
		// file is deleted.
		if (!hasOwnSignature(file)) {
			file.delete();
			return;
		}
		
		Intent intent = new Intent();
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.setAction(Intent.ACTION_VIEW);
		
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		
		context.startActivity(intent);
	}

	/**
	 * Accepts the archive only if it parses, has at least one signature and carries this app's
	 * package name. Its set of signing certificates must also equal the installed app's set. Both
	 * sides become HashSets, so order and duplicates don't matter.
	 */
	private boolean hasOwnSignature(File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !context.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null
					&& new HashSet<Signature>(Arrays.asList(own.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 
	 * 删除文件夹 
	 *  
	 * @param file 
	 */  
	public void deleteFile(File file) {  
		if (file.exists()) { // 判断文件是否存在  
			if (file.isFile()) { // 判断是否是文件  
				file.delete(); // 删除文件  
			} else if (file.isDirectory()) { // 否则如果它是一个目录  
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];  
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件  
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代  
				}  
			}  
			// The directory itself is deleted last, after the recursion has emptied it, because a
			// non-empty directory can't be deleted.
			file.delete();  
		}  
	}
	
}

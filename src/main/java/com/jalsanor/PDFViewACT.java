/*
 * Displays a local PDF whose path arrives as the "fileUrl" extra, and lets the user email it.
 * onCreate looks up the views and buttons first. init then reads the extras and loads the file
 * into PDFView at page mPageNumber. The send button takes the email from the first row of the
 * doctor table, sorted by descending id. It opens an ACTION_SEND intent with the PDF attached and
 * a subject and body chosen by device language.
 */
package com.jalsanor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.io.File;
import java.util.Locale;

public class PDFViewACT extends BaseAct{

	
	private PDFView mPdfView;

	private Button back;
	private Button send;
	
	private Long mCid;
	private TextView mTvFileLoadError;
	private Integer mPageNumber = 1;
	
	private String mAssetFileName="";
	private String mFileUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);

		// findViewById must run before init, because display loads into mPdfView, which is set
		// there.
		findViewById();
		initView();
		loadData();
		setListener();
		init();
	}
	public void init()
	{
		mCid = getIntent().getLongExtra("cid", 0);
		
		// "fileUrl" holds a file-system path. display opens it with new File rather than as a URL.
		mFileUrl=getIntent().getStringExtra("fileUrl");
		
		display(mFileUrl, false);
		
	}
	public void findViewById() {
		mPdfView = (PDFView) findViewById(R.id.pdfView);
		mTvFileLoadError = (TextView)findViewById(R.id.tv_tips);
		back = (Button) findViewById(R.id.button1);
		send = (Button) findViewById(R.id.button2);


		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					PDFViewACT.this.finish();
				}catch(Exception e)
				{}
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendeMail(mFileUrl);			
			}
		});

	}  
	
	/**
	 * Back finishes the screen, and the key is still passed on to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				finish();
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void initView() {
	}
	public void initData(String assetFileName) {
		display(assetFileName, false);
	}

	private void display(String assetFileName, boolean jump) {
		// jump resets the page to 1. init passes false, so the current mPageNumber, 1 unless
		// changed, is the page shown.
		if (jump)
			mPageNumber = 1;
		File file=new File(assetFileName);
		// If the path does not exist, nothing loads and mAssetFileName keeps its old value.
		if(file.exists())
		{
			mAssetFileName=assetFileName;
			mPdfView.fromFile(file).defaultPage(mPageNumber).load();
		}
	}
	
	
	private void SendeMail(String filePath)
	{
		CardioProvider pro = new CardioProvider();
		
		Cursor c = pro.query(CardioProvider.DOCTER_URI,new String[] {
				JalsaNorSQLiteOpenHelper.DocterInfo.ID,
				JalsaNorSQLiteOpenHelper.DocterInfo.EMAIL}, null, null,
				JalsaNorSQLiteOpenHelper.Histories.ID + " DESC");
				
			
			ContentValues content = new ContentValues();
			
			String email="";
			
			// If no doctor row exists, email stays "" and the recipient list holds a single empty
			// address.
			if(c.getCount()>0)
			{
			
				c.moveToFirst();
				
				email = c.getString(c.getColumnIndex("email"));
			}


		   String SUBJECT=null;
		   String MESSAGE=null;
		   
		   String language = Locale.getDefault().getLanguage();
		   
		   Log.d("", "lan    "+language);
	   
			   // Only "en" and "zh" get text. Any other language leaves SUBJECT and MESSAGE null.
			   if(language.trim().equals("en"))
			   {
				   SUBJECT="ECG telemonitoring from："; 
				   MESSAGE="Doctor!"
							 +"         Hello " +
							 "Attached is a copy of my ECG, is guided by a single remote monitoring equipment acquisition. " +
							 "Trouble to help me see if there are unusual circumstances. Thank you!";   
			   }
			   else if(language.trim().equals("zh"))
			   {
				   
				   SUBJECT="心电图远程监护来自："; 
				   
				   MESSAGE="医生！您好 "
				   +"                    附件是我的一份心电图，是用单导远程监护设备采集的。麻烦帮我看下是否有异常情况。谢谢 !";  
			   }
			   
			   
			
				
				
				File file = new File(filePath);//设置路径
		
				Intent intent = new Intent(Intent.ACTION_SEND);
		
				Log.d("", "intent    "+intent);
				
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				
				Log.d("", "intent2    "+intent);
		
				intent.putExtra(Intent.EXTRA_SUBJECT, ""+SUBJECT); // 主题
		
				intent.putExtra(Intent.EXTRA_TEXT, ""+MESSAGE); // 正文
		
				intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
				
				intent.setType("application/pdf");
				
				startActivity(intent);
	}
	public void loadData() {
	}

	public void setListener() {

	}
	
}

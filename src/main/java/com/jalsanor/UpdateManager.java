package com.jalsanor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Offers a new app version: a dialog asks whether to download it now; the apk is then
 * downloaded to JalsaNorDown on external storage with a progress dialog, and handed to the
 * package installer when it carries this app's package name and signatures (as LogoActivity
 * does for its own update).
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	private String apkUrl;

	/** Dialog title, "later" button, "download" button, message, cancel button of the download. */
	private String mTitle, mLater, mDownload, mMessage, mCancel;

	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	private TextView mProgressText;
	private int progress;
	private boolean interceptFlag = false;

	private File folder = new File(Environment.getExternalStorageDirectory().toString(), "JalsaNorDown");
	private File apkFile = new File(folder, "jalsanor.apk");

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				mProgressText.setText(progress + "%");
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	public UpdateManager(Context context) {
		this.mContext = context;
		mTitle = context.getResources().getString(R.string.rjbbgx);
		mLater = context.getResources().getString(R.string.yhzs);
		mDownload = context.getResources().getString(R.string.xiaz);
		mMessage = context.getResources().getString(R.string.yxdrjb);
		mCancel = context.getResources().getString(R.string.cancel);
	}

	public void setapkUrl(String url) {
		this.apkUrl = url;
	}

	/**
	 * @param title    dialog title
	 * @param later    negative button of the question ("later")
	 * @param download positive button of the question ("download")
	 * @param message  question text
	 * @param cancel   button that stops the running download
	 */
	public void setString(String title, String later, String download, String message, String cancel) {
		mTitle = title;
		mLater = later;
		mDownload = download;
		mMessage = message;
		mCancel = cancel;
	}

	/**
	 * Asks the user whether to download the new version now.
	 */
	public void checkUpdateInfo() {
		showNoticeDialog();
	}

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mTitle);
		builder.setMessage(mMessage);
		builder.setPositiveButton(mDownload, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(mLater, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mTitle);
		View v = LayoutInflater.from(mContext).inflate(R.layout.view_notify_item, null);
		mProgress = (ProgressBar) v.findViewById(R.id.notify_updata_progress);
		mProgressText = (TextView) v.findViewById(R.id.notify_updata_values_tv);
		mProgress.setMax(100);
		builder.setView(v);
		builder.setCancelable(false);
		builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		interceptFlag = false;
		new Thread() {
			@Override
			public void run() {
				try {
					if (!folder.exists()) {
						folder.mkdir();
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setDoInput(true);
					conn.connect();
					long length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					long count = 0;
					byte[] buf = new byte[4096];
					int numread;
					while (!interceptFlag && (numread = is.read(buf)) != -1) {
						fos.write(buf, 0, numread);
						count += numread;
						if (length > 0) {
							int p = (int) (count * 100 / length);
							if (p != progress) {
								progress = p;
								mHandler.sendEmptyMessage(DOWN_UPDATE);
							}
						}
					}
					fos.flush();
					fos.close();
					is.close();
					conn.disconnect();
					if (interceptFlag) {
						apkFile.delete();
					} else {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_ERROR);
				}
			}
		}.start();
	}

	private void installApk() {
		// An archive that is not this app, signed by the same signers, is deleted and not opened.
		if (!apkFile.exists() || !hasOwnSignature(apkFile)) {
			apkFile.delete();
			return;
		}
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	private boolean hasOwnSignature(File file) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName))
				return false;
			PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null
					&& new HashSet<Signature>(Arrays.asList(own.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

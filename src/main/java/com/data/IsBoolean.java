package com.data;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalsanor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared checks and small dialogs of the old screens: network state, the click gate, the waiting
 * dialog, message dialogs and the debug logs written to external storage.
 */
public class IsBoolean {
	/** Clicks on the same key closer together than this are dropped. */
	private static final long CLICK_INTERVAL = 800;
	private static Map<String, Long> mMapClickTime = new HashMap<String, Long>();
	private static AlertDialog mWaitDialog = null;
	private static final String LOG_DIR = "JalsaNorLog";

	/**
	 * True when a network connection is up.
	 */
	public static boolean isNetConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Click gate. Returns true when the click may be handled, that is when the same key was not
	 * clicked within the last CLICK_INTERVAL ms. Every call records the time under the key.
	 */
	public static synchronized boolean isFastDoubleClick(String key) {
		long now = System.currentTimeMillis();
		Long last = mMapClickTime.get(key);
		mMapClickTime.put(key, now);
		return last == null || now - last >= CLICK_INTERVAL;
	}

	/**
	 * Shows the waiting dialog (layout dialog_cardio with only the header "Waiting");
	 * disShowProgress closes it.
	 */
	public static void DialogShowMy(Context context) {
		disShowProgress();
		mWaitDialog = new AlertDialog.Builder(context).create();
		mWaitDialog.setCanceledOnTouchOutside(false);
		mWaitDialog.show();
		Window window = mWaitDialog.getWindow();
		window.setContentView(R.layout.dialog_cardio);
		TextView header = (TextView) window.findViewById(R.id.textView1);
		header.setText("Waiting");
		window.findViewById(R.id.dialogtextView).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.checkBox1).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button1).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button2).setVisibility(View.INVISIBLE);
	}

	/**
	 * Message dialog in the layout dialog_cardio, like BaseAct.DialogShowMy: header title, text
	 * msg, a check box labelled substring (hidden when null), the progress bar only when
	 * boolprogress. button2 (OK) closes it and sends message what, with the boolean "bool" of
	 * the check box, to mHandler when there is one, and ends the app when boolexit; button1
	 * (cancel) only closes it.
	 */
	public static void DialogShowMy(final Context context, String title, String msg,
			String substring, final Handler mHandler, boolean boolprogress,
			final boolean boolexit, final int what) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_cardio);
		View button1 = window.findViewById(R.id.button1);
		View button2 = window.findViewById(R.id.button2);
		if (!boolprogress) {
			window.findViewById(R.id.dialogprogressBar).setVisibility(View.INVISIBLE);
		}
		TextView data = (TextView) window.findViewById(R.id.dialogtextView);
		TextView header = (TextView) window.findViewById(R.id.textView1);
		header.setText(title);
		data.setText(msg);
		final CheckBox cb = (CheckBox) window.findViewById(R.id.checkBox1);
		if (substring != null) {
			cb.setText(substring);
			cb.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			cb.setVisibility(View.INVISIBLE);
		}
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				if (mHandler != null) {
					Message m = Message.obtain(mHandler, what);
					Bundle b = new Bundle();
					b.putBoolean("bool", cb.isChecked());
					m.setData(b);
					m.sendToTarget();
				}
				if (boolexit) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Closes the waiting dialog. May be called from any thread.
	 */
	public static void disShowProgress() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}

	/**
	 * Tells the user that there is no network.
	 */
	public static void NetShowDialog(Context context) {
		NetShowDialog(context, context.getResources().getString(R.string.netfail));
	}

	/**
	 * Shows a message in the layout dialog_cardio with the app name as header and only the OK
	 * button (button2).
	 */
	public static void NetShowDialog(Context context, String msg) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_cardio);
		window.findViewById(R.id.dialogprogressBar).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.checkBox1).setVisibility(View.INVISIBLE);
		window.findViewById(R.id.button1).setVisibility(View.INVISIBLE);
		TextView header = (TextView) window.findViewById(R.id.textView1);
		header.setText(context.getResources().getString(R.string.app_name));
		TextView data = (TextView) window.findViewById(R.id.dialogtextView);
		data.setText(msg);
		window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Debug log: one time-stamped line in JalsaNorLog/log.txt.
	 */
	public static void ontry(String msg) {
		Log.e("IsBoolean", "" + msg);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		write("log.txt", time + "  " + msg + "\n");
	}

	/**
	 * Debug dump: appends the text to JalsaNorLog/name.txt.
	 */
	public static void ontry1(String text, String name) {
		write(name + ".txt", text + "\n");
	}

	/**
	 * Debug dump: appends the text as it is, without a line break, to JalsaNorLog/ontry2.txt.
	 */
	public static void ontry2(String text) {
		write("ontry2.txt", text);
	}

	private static synchronized void write(String fileName, String text) {
		FileOutputStream fos = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			fos = new FileOutputStream(new File(dir, fileName), true);
			fos.write(text.getBytes("UTF-8"));
			fos.flush();
		} catch (Exception e) {
			Log.e("IsBoolean", "log write failed: " + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

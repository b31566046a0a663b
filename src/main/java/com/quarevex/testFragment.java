/*
 * Shows a history screen as a Fragment: onCreateView inflates the layout, findView looks up the
 * buttons and list and applies the hide flags, then init wires the touch listeners, fills the list
 * with ECG strip views and reads one history record's data blob. The hide flags and record id must
 * be set through setVisible, setVisible1 and setid before the view is created, since they are read
 * only then. One button builds a send intent that attaches a PDF from external storage, with
 * subject and body text chosen by the device language.
 */
package com.quarevex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.DialogBase;
import com.widget.run.ECGRuningViewSmp;

import java.io.File;
import java.util.Locale;

/**
 * Holds the record id and hide flags set by the hosting code, and the mail fields that sendMail
 * reads.
 */
public class testFragment extends Fragment implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private Context mContext = null;
	private View mBaseView = null;
	private Button button1, button2, button;
	/* 用于Email发送 */
	public String mail = null;
	public String tomail = null;
	public String doctername = null;
	public String name = null;
	private ListView list = null;
	/**
	 * Only its length is used: getCount returns it, so the list always has six rows.
	 */
	private static final String[] citys = new String[] { "杭州", "北京", "成都",
			"大连", "深圳", "南京", };
	private byte[] mData = null;
	int index = 0;
	private int mId = 0;
	/**
	 * When true, findView hides the middle button and button1's touch listener consumes every
	 * touch.
	 */
	private boolean hideButton = false;
	/**
	 * When true, findView hides both button and button2.
	 */
	private boolean hideAllButtons = false;

	public testFragment() {

	}

	private JalsaNorAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_historyview, null);
		// findView must run before init, because init uses the views it looks up.
		findView();
		init();
		return mBaseView;

	}

	private void init() {
		adapter = new JalsaNorAdapter();
		list.setAdapter(adapter);
		button1.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so after setVisible the button gets no
				// clicks; otherwise the event passes on.
				return hideButton;
			}
		});
		button2.setOnTouchListener(new View.OnTouchListener()// 发送邮件
		{
			/* 发送邮件 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts only on the press, and only when isFastDoubleClick with this key returns
				// true.
				if (event.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("button2")) {

					// One dialog is shared through JalsaNorData.gDialog, created and shown only if
					// none exists, and dismissed once sendMail returns.
					if (JalsaNorData.gDialog == null) {
						JalsaNorData.gDialog = new DialogBase(mContext,
								R.style.TorvovikDialog);
						JalsaNorData.gDialog.setContentView(R.layout.dialog_cardio);
						JalsaNorData.gDialog.show();
					}
					sendMail();
					JalsaNorData.gDialog.dismiss();
				}
				return false;
			}
		});

		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The result is ignored, and the call runs for every touch event, not only
				// presses.
				IsBoolean.isFastDoubleClick("button");
				return false;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> aParent, View aView,
					int aPosition, long aId) {
			}
		});

		// Selects the single row whose ID equals mId, newest first; mId is 0 unless setid was
		// called before the view was created.
		CardioProvider cp = new CardioProvider();
		Cursor cursor = cp
				.query(CardioProvider.HISTORIES_URI,
						new String[] { JalsaNorSQLiteOpenHelper.Histories.ID,
								JalsaNorSQLiteOpenHelper.Histories.USER,
								JalsaNorSQLiteOpenHelper.Histories.DATA,
								JalsaNorSQLiteOpenHelper.Histories.CREATED,
								JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
								JalsaNorSQLiteOpenHelper.Histories.FINDING,
								JalsaNorSQLiteOpenHelper.Histories.STYLE },
						JalsaNorSQLiteOpenHelper.Histories.ID + " = " + mId,
						null,
						JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC");
		// With no rows the count check skips getBlob and mData stays null.
		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			mData = cursor.getBlob(cursor
					.getColumnIndex("data"));
		}
		Log.i("1", "");
	}

	private void findView() {
		button1 = (Button) mBaseView.findViewById(R.id.button1);
		button2 = (Button) mBaseView.findViewById(R.id.button3);
		button = (Button) mBaseView.findViewById(R.id.button2);

		list = (ListView) mBaseView.findViewById(R.id.listView1);
		if (hideButton == true) {
			button.setVisibility(View.INVISIBLE);
		}
		if (hideAllButtons == true) {
			button.setVisibility(View.INVISIBLE);
			button2.setVisibility(View.INVISIBLE);
		}
	}

	public void setVisible() {
		hideButton = true;
	}

	public void setVisible1() {
		hideAllButtons = true;
	}

	public void setid(int i) {
		mId = i;
	}

	private void sendMail() {
		String text = null;
		String message = null;
		String lan = Locale.getDefault().getLanguage();// 判断手机语言
		Log.d("", "lan" + "    " + lan);
		// Only English and Chinese are matched; for any other language text and message stay null,
		// and concatenation puts the word null into the subject and body.
		if (lan.trim().equals("en")) {
			text = "ECG telemonitoring from：";
			message = "Doctor!         Hello Attached is a copy of my ECG, is guided by a single remote monitoring equipment acquisition. Trouble to help me see if there are unusual circumstances. Thank you!";
		} else if (lan.trim().equals("zh")) {
			text = "心电图远程监护来自：";
			message = "医生！您好                     附件是我的一份心电图，是用单导远程监护设备采集的。麻烦帮我看下是否有异常情况。谢谢 !";
		}

		// The PDF is taken from the root of external storage and passed as a file Uri.
		String filepath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "torvovik.pdf";
		Log.d("", "path" + "    " + filepath);
		File file = new File(filepath);
		Intent i = new Intent(Intent.ACTION_SEND);
		Log.d("", "intent" + "    " + i);
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { mail });
		Log.d("", "intent2" + "    " + i);
		i.putExtra(Intent.EXTRA_SUBJECT, text + name);
		i.putExtra(Intent.EXTRA_TEXT, doctername + message);
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// Receiving apps for ACTION_SEND are matched against this type.
		i.setType("application/pdf");
		startActivity(i);
	}

	/**
	 * Each row gets a new ECGRuningViewSmp built from its position; convertView is not reused.
	 */
	private class JalsaNorAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ECGRuningViewSmp ecgView = new ECGRuningViewSmp(mContext);
			ecgView.setData(position);
			// Height is 40 grid cells plus 10 pixels, so a gGirdSize of 10 gives 410.
			ecgView.setMinimumHeight((int) (JalsaNorData.gGirdSize * 40 + 10));
			ecgView.setMinimumWidth((int) (JalsaNorData.xdpi));
			return ecgView;
		}

		@Override
		public int getCount() {
			return citys.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are kept; rows are known only by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	/**
	 * None of the gesture callbacks consume events.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Touch listener of the fragment itself, which never consumes events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}

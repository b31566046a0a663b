/*
 * Shows one stored ECG record: init reads the history row chosen by setid, decodes its data blob
 * into six-lead samples through btoint and GetECGCountY, and hands them with two medians to the
 * ECGShowViewSix1 view. The host must call setButton, and setid, setid1, setVisible and the public
 * mail fields as needed, before onCreateView, because findView and init read them there. Title bar
 * touches navigate back according to the JalsaNorData.gHistorySendClick origin, open the
 * consultation screen, or, depending on that origin, post a consultation on a worker thread or
 * share a PDF through a mail intent.
 */
package com.quarevex.history;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torvovik.pdf.Second;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.data.IntModel;
import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.widget.DialogBase;
import com.widget.run.ECGRuningViewSmp;
import com.widget.showecg.ECGShowViewSix1;
import com.widget.title.TitilBarBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FragmentHistoryView extends FragmentHistory {
	private Context mContext = null;
	private View mBaseView = null;
	public String mail = null;
	public String tomail = null;
	public String doctername = null;
	public String name = null;
	public String Buttonname = null;
	private ECGShowViewSix1 list = null;
	int index = 0;
	/**
	 * Row ID of the history record that init loads.
	 */
	private int mId = 0;
	/**
	 * Consultation id sent by postApp; set through setid1.
	 */
	private int mId1 = 0;
	/**
	 * Set by setVisible; when true, findView leaves the consultation button hidden.
	 */
	private boolean bool = false;
	private boolean bool1 = false;
	private JalsaNorAdapter ada = null;
	private byte mData[] = null;
	/**
	 * mInt gets sorted to find the medians, while mInt1 holds the same IntModel objects in blob
	 * order for drawing.
	 */
	private List<IntModel> mInt = new ArrayList<IntModel>();
	private List<IntModel> mInt1 = new ArrayList<IntModel>();
	private TitilBarBase mTitleBarView;
	private TextView text;
	private TextView text1;
	private TextView text2;
	private Button button;
	private Button button1;
	private Button button2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_historyview1, null);
		// Any exception from findView or init is caught and printed, so the inflated layout is
		// still returned, possibly only partly filled.
		try {
			findView();
			init();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}
		return mBaseView;
	}

	private void init() {
		// 返回
		mTitleBarView.getLBt().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Acts only on the press (ACTION_DOWN) and only when IsBoolean.isFastDoubleClick
				// lets it through; returning false leaves the event unconsumed.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("button1")
						&& JalsaNorData.gHistorySendClick != null) {

					Log.d("", "lan    ");
					// The back target depends on which screen opened this one; an unknown or null
					// origin does nothing.
					if (JalsaNorData.gHistorySendClick.equals("FragmentDiaView")) {

						InitFragment(11, 0);
					}

					else if (JalsaNorData.gHistorySendClick
							.equals("FragmentHistoryList")) {
						InitFragment(5, 0);
					} else if (JalsaNorData.gHistorySendClick
							.equals("FragmentHistoryList1")) {
						InitFragment(5, 0);
					}
				}
				return false;
			}
		});
		// 发送
		mTitleBarView.getRBt().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Origin FragmentDiaView posts a consultation; any other origin, null included,
				// shares the PDF by mail.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("button2")) {

					if (JalsaNorData.gHistorySendClick != null
							&& JalsaNorData.gHistorySendClick
									.equals("FragmentDiaView")) {
						postApp();
					} else {

						// A dialog is created and shown only if none exists yet; sendMail runs on
						// the UI thread and returns once the activity is started, so the dismiss
						// follows right after.
						if (JalsaNorData.gDialog == null) {
							JalsaNorData.gDialog = new DialogBase(mContext,
									R.style.TorvovikDialog);
							JalsaNorData.gDialog
									.setContentView(R.layout.dialog_cardio);
							JalsaNorData.gDialog.show();
						}

						sendMail();

						JalsaNorData.gDialog.dismiss();
					}
				}
				return false;
			}
		});
		// 专家会诊
		mTitleBarView.getBt().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN && IsBoolean.isFastDoubleClick("button")) {
					InitFragment(9, 0);
				}
				return false;
			}
		});

		// Selects rows with ID equal to mId; with descending CREATED order, only the first row is
		// read below.
		Cursor cursor = new CardioProvider()
				.query(CardioProvider.HISTORIES_URI,
						new String[] { JalsaNorSQLiteOpenHelper.Histories.ID,
								JalsaNorSQLiteOpenHelper.Histories.USER,
								JalsaNorSQLiteOpenHelper.Histories.DATA,
								JalsaNorSQLiteOpenHelper.Histories.CREATED,
								JalsaNorSQLiteOpenHelper.Histories.STOPLIGHT,
								JalsaNorSQLiteOpenHelper.Histories.FINDING,
								JalsaNorSQLiteOpenHelper.Histories.STYLE,
								JalsaNorSQLiteOpenHelper.Histories.RECORDID },
						JalsaNorSQLiteOpenHelper.Histories.ID + " = " + mId,
						null,
						JalsaNorSQLiteOpenHelper.Histories.CREATED + " DESC");
		cursor.moveToFirst();
		// When no row matches, the text views are left unchanged and mData keeps its previous
		// value.
		if (cursor.getCount() > 0) {

			mData = cursor.getBlob(cursor
					.getColumnIndex("data"));
			// Stores the record id in the shared static JalsaNorData.grecordid.
			JalsaNorData.grecordid = cursor
					.getLong(cursor
							.getColumnIndex("recordid"));
			text.setText("诊断结果:"
					+ cursor.getString(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.FINDING)));
			text1.setText(cursor
					.getString(cursor
							.getColumnIndex(JalsaNorSQLiteOpenHelper.Histories.CREATED)));
		}
		cursor.close();
		Log.i("1", "");
		DatatoInt();

	}

	private void findView() {
		// The sixth visibility argument is the consultation button: it is visible, with its label
		// set, unless setVisible was called.
		if (bool) {
			mTitleBarView.SetVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
					View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		} else {
			mTitleBarView.SetVisible(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
					View.VISIBLE, View.INVISIBLE, View.VISIBLE);
			mTitleBarView.SetBt(getResources().getString(R.string.consultation));
		}
		mTitleBarView.SetStringLBt(R.string.back);
		// The right button reads "send" for any non-null origin other than FragmentDiaView, and
		// "payment" for FragmentDiaView or a null origin.
		if (JalsaNorData.gHistorySendClick != null
				&& !JalsaNorData.gHistorySendClick.equals("FragmentDiaView")) {
			mTitleBarView.SetStringRBt(R.string.send);
		} else {
			mTitleBarView.SetStringRBt(R.string.payment);
		}

		list = (ECGShowViewSix1) mBaseView.findViewById(R.id.eCGShowView11);
		text = (TextView) mBaseView.findViewById(R.id.textView1);
		text1 = (TextView) mBaseView.findViewById(R.id.textView2);
	}

	public void setButton(TitilBarBase t) {
		mTitleBarView = t;
	}

	public void setButtonText() {

		mTitleBarView.SetString("");
	}

	private void postApp() {

		// The network call runs off the UI thread; its result goes to
		// FragmentMain.gFragmentMainHandler as message 15, with the server text under "msg".
		Thread th = new Thread() {

			public void run() {
				try {
					ResultModel model = JalsaNorData.gPatientServiceProxy
							.consultationPost(mId1, 1, "不错");

					Log.i("", model.getMsg() + "   " + mId1 + "    1   "
							+ model.getData());
					Message msg = Message
							.obtain(
									FragmentMain.gFragmentMainHandler,
									15);
					Bundle b = new Bundle();
					b.putString("msg", model.getMsg());
					msg.setData(b);
					msg.sendToTarget();
					// On success go back to the consultation screen, on the UI thread.
					if (model.getCode() == 0) {
						// Navigation must run on the UI thread; isAdded skips it if the fragment
						// was detached while the request was in flight.
						mBaseView.post(new Runnable() {
							public void run() {
								if (isAdded()) {
									InitFragment(11, 0);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		th.start();

	}

	public void setbuttonname(String name) {
		Log.i("", "3");
		this.Buttonname = name;
	}

	public void setVisible() {
		Log.i("", "2");
		bool = true;
	}

	public void setVisible1() {
		bool1 = true;
	}

	public void setid(int id) {
		mId = id;
	}

	public void setid1(int id) {
		mId1 = id;

	}

	private void sendMail() {
		new Second();

		String mailTitle = null;
		String tem = null;
		// Only "en" and "zh" set the subject prefix and the body text; for other languages both
		// stay null.
		String abc = Locale.getDefault().getLanguage();
		Log.d("", "lan    " + abc);
		if (abc.trim().equals("en")) {
			mailTitle = "ECG telemonitoring from：";
			tem = "Doctor!         Hello Attached is a copy of my ECG, is guided by a single remote monitoring equipment acquisition. Trouble to help me see if there are unusual circumstances. Thank you!";
		}
		if (abc.trim().equals("zh")) {
			mailTitle = "心电图远程监护来自：";
			tem = "医生！您好                     附件是我的一份心电图，是用单导远程监护设备采集的。麻烦帮我看下是否有异常情况。谢谢 !";
		}

		// The attachment is torvovik.pdf at the external storage root, passed as a file Uri with
		// type application/pdf.
		File root = Environment.getExternalStorageDirectory();
		String path = root.getPath() + File.separator + "torvovik.pdf";
		Log.d("", "path    " + path);
		File file = new File(path);

		// The recipient is the public mail field, the subject is the title prefix plus name, and
		// the body is doctername followed by the fixed text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		Log.d("", "intent    " + intent);
		intent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { mail });
		Log.d("", "intent2    " + intent);
		// 설정한 메일로 전송
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTitle + name);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, doctername + tem);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		intent.setType("application/pdf");
		startActivity(intent);
	}

	private void DatatoInt() {
		// Each 6-byte group holds two little-endian 24-bit values, used as the first two leads;
		// for example, bytes 64 00 00 A0 00 00 give 100 and 160.
		for (int i = 0; i < mData.length; i += 6) {
			IntModel num = new IntModel(GetECGCountY(btoint(mData[i],
					mData[i + 1], mData[i + 2]), btoint(mData[i + 3],
					mData[i + 4], mData[i + 5])));
			mInt.add(num);
			mInt1.add(num);

		}
		try {

			// Sorting by lead 0 and then taking index size/2 gives its median: for 5 samples that
			// is index 2, and for 4 samples it is the upper middle, also index 2. An empty list
			// makes get throw, which the catch absorbs, so setData is skipped.
			Collections.sort(mInt, new Comparator() {
				public int compare(Object o1, Object o2) {

					IntModel p1 = (IntModel) o1;

					IntModel p2 = (IntModel) o2;

					if (p1.getData()[0] < p2.getData()[0]) {
						return -1;
					}

					else if (p1.getData()[0] == p2.getData()[0]) {
						return 0;
					}

					else if (p1.getData()[0] > p2.getData()[0]) {
						return 1;
					}

					return 0;

				}

			});
			int count = mInt.get(mInt.size() / 2).getData()[0];
			// The second sort reorders the same list by lead 1 to find its median, while mInt1
			// keeps the original order.
			Collections.sort(mInt, new Comparator() {
				public int compare(Object o1, Object o2) {

					IntModel p1 = (IntModel) o1;

					IntModel p2 = (IntModel) o2;

					if (p1.getData()[1] < p2.getData()[1]) {
						return -1;
					}

					else if (p1.getData()[1] == p2.getData()[1]) {
						return 0;
					}

					else if (p1.getData()[1] > p2.getData()[1]) {
						return 1;
					}

					return 0;

				}

			});
			int count1 = mInt.get(mInt.size() / 2).getData()[1];

			// The view receives the samples in recorded order together with the two medians.
			list.setData(mInt1, count, count1);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("mData is null");
		}

	}

	public int[] GetECGCountY(int bao, int number) {
		int count[] = new int[6];
		count[0] = bao;
		count[1] = number;

		count[2] = count[1] - count[0];

		count[3] = -(count[0] + count[1]) / 2;
		count[4] = (count[0] - count[2]) / 2;
		count[5] = (count[1] + count[2]) / 2;
		return count;

	}

	// Little-endian 24-bit value from three bytes
	public int btoint(byte a, byte b, byte c) {
		int i = 0;
		// Masking with 0xff prevents sign extension, so the result always lies in 0..16777215;
		// bytes 01 02 03 give 0x030201 = 197121.
		i = +(a & 0xff) + ((b & 0xff) << 8) + ((c & 0xff) << 16);
		return i;

	}

	/**
	 * Adapter with a single row that builds a fresh ECGRuningViewSmp on every getView call.
	 */
	private class JalsaNorAdapter extends BaseAdapter {

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ECGRuningViewSmp v = new ECGRuningViewSmp(mContext);
			v.setData(position);
			// Sizes scale with the grid size: a gGirdSize of 2.5 gives a height of (int)(10 + 100)
			// * 6 = 660 and a width of 50 * gSecond + 20.
			v.setMinimumHeight((int) ((10 + 40 * JalsaNorData.gGirdSize)) * 6);
			v.setMinimumWidth((int) ((20 * JalsaNorData.gGirdSize))
					* JalsaNorData.gSecond + 20);
			return v;
		}
	}
}

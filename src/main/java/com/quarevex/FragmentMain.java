package com.quarevex;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.data.JalsaNorData;
import com.jalsanor.BaseAct;
import com.jalsanor.R;
import com.quarevex.chart.FragmentChartHealthList;
import com.quarevex.chart.FragmentChartMsg;
import com.quarevex.chart.FragmentChartMyAct;
import com.quarevex.chart.FragmentChartPGWBStyle;
import com.quarevex.history.FragmentHistory;
import com.quarevex.history.FragmentHistoryList;
import com.quarevex.history.FragmentHistoryList1;
import com.quarevex.history.FragmentHistoryListcons;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the pages hosted by MainActivity. It keeps the handler of MainActivity, the face image
 * and the date helpers, and InitFragment switches pages by number.
 */
public class FragmentMain extends Fragment {

	/**
	 * Handler of MainActivity. Pages post to it: 0 no BLE collector, 2 open record "id", 3 log out,
	 * 4 home page ready, 5 toast "message", 13 open PDF "cid"/"fileUrl", 15 toast "msg", 16 accounts.
	 */
	public static Handler gFragmentMainHandler;
	/** Face with rounded corners, as shown in the title of the pages. */
	public static Bitmap mFragmentMainBitmap;
	/** Face as loaded or cropped, before the corners are rounded. */
	public static Bitmap drawable;

	public void setHandler(Handler handler) {
		gFragmentMainHandler = handler;
	}

	/**
	 * 5 home (FragmentHistory), 9 consultation, 11 and 12 consultation diary go into the
	 * MainActivity container fl_content. 6 local records, 7 server records and 77 consultations go
	 * into fragment_history of the home page; 21 messages, 22 health-index trends, 23 opinions and
	 * 24 activities go into fragment_chart of FragmentChart.
	 */
	public void InitFragment(int flag, int index) {
		FragmentManager fm = getFragmentManager();
		int container = R.id.fl_content;
		Fragment fr;
		switch (flag) {
		case 5:
			fr = new FragmentHistory();
			break;
		case 6:
			FragmentHistoryList list = new FragmentHistoryList();
			list.setHandler(gFragmentMainHandler);
			fr = list;
			fm = getChildFragmentManager();
			container = R.id.fragment_history;
			break;
		case 7:
			FragmentHistoryList1 list1 = new FragmentHistoryList1();
			list1.setHandler(gFragmentMainHandler);
			fr = list1;
			fm = getChildFragmentManager();
			container = R.id.fragment_history;
			break;
		case 77:
			FragmentHistoryListcons listcons = new FragmentHistoryListcons();
			listcons.setHandler(gFragmentMainHandler);
			fr = listcons;
			fm = getChildFragmentManager();
			container = R.id.fragment_history;
			break;
		case 9:
			fr = new FragmentConsultation();
			break;
		case 11:
		case 12:
			fr = new FragmentDiaView();
			break;
		case 21:
			fr = new FragmentChartMsg();
			fm = getChildFragmentManager();
			container = R.id.fragment_chart;
			break;
		case 22:
			fr = new FragmentChartPGWBStyle();
			fm = getChildFragmentManager();
			container = R.id.fragment_chart;
			break;
		case 23:
			fr = new FragmentChartHealthList();
			fm = getChildFragmentManager();
			container = R.id.fragment_chart;
			break;
		case 24:
			fr = new FragmentChartMyAct();
			fm = getChildFragmentManager();
			container = R.id.fragment_chart;
			break;
		default:
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(container, fr, "MainActivity");
		ft.commit();
	}

	/**
	 * Loads the face of the logged-in account off the UI thread: the stored bytes first, then the
	 * face url (a url ending "?0" has no face), else the default picture. Sets drawable and
	 * mFragmentMainBitmap, then sends what 0 to handler.
	 */
	public void getdrawable(final Handler handler) {
		final Resources res = getResources();
		new Thread() {
			public void run() {
				try {
					Bitmap bitmap = null;
					if (JalsaNorData.gFaceData != null) {
						bitmap = BitmapFactory.decodeByteArray(JalsaNorData.gFaceData, 0,
								JalsaNorData.gFaceData.length);
					} else if (JalsaNorData.gFaceurl != null && !JalsaNorData.gFaceurl.endsWith("?0")) {
						bitmap = BaseAct.getHttpBitmap(JalsaNorData.gFaceurl);
					}
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(res, R.drawable.torvovik);
					}
					drawable = bitmap;
					mFragmentMainBitmap = toRoundCorner(bitmap, 12);
					Message.obtain(handler, 0).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return BaseAct.toRoundCorner(bitmap, pixels);
	}

	/** Milliseconds to "yyyy-MM-dd". */
	public static String getDateToString(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(new Date(time));
	}

	/** Milliseconds to "HH:mm:ss". */
	public static String getDateToStringHour(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
		return sf.format(new Date(time));
	}

	/** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
	public static String getDateToStringss(long time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(new Date(time));
	}

	/** Name of the weekday in the language of the phone. */
	public static String DateToWeek(Date date) {
		SimpleDateFormat sf = new SimpleDateFormat("EEEE");
		return sf.format(date);
	}

	/**
	 * Short label of a time, seconds or milliseconds: the time for today, a prefix plus the time
	 * for one or two days back, the weekday for three to seven days back in the same month, and
	 * otherwise the full date.
	 */
	public String getDateToString1(long time) {
		// 秒级时间戳转换为毫秒
		if (String.valueOf(time).length() < 12) {
			time = time * 1000;
		}
		long t1 = System.currentTimeMillis();
		long t2 = time;
		String[] date1 = getDateToString(t2).split("-");
		String[] date2 = getDateToString(t1).split("-");
		if (date1.length == 3 && date2.length == 3) {
			int day = Integer.parseInt(date2[2]) - Integer.parseInt(date1[2]);
			boolean month = Integer.parseInt(date2[1]) == Integer.parseInt(date1[1])
					&& Integer.parseInt(date2[0]) == Integer.parseInt(date1[0]);
			if (day == 0 && month) {
				return getDateToStringHour(t2);
			} else if (day == 1 && month) {
				return getResources().getString(R.string.twoday) + getDateToStringHour(t2);
			} else if (day == 2 && month) {
				return getResources().getString(R.string.threeday) + getDateToStringHour(t2);
			} else if (day > 2 && day < 8 && month) {
				return DateToWeek(new Date(t2));
			} else {
				return getDateToStringss(t2);
			}
		}
		return "0";
	}

	/** Seconds or milliseconds to "yyyy-MM-dd HH:mm". */
	public String getDateToString2(long time) {
		if (String.valueOf(time).length() < 12) {
			time = time * 1000;
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(new Date(time));
	}
}

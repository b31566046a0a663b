package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.data.JalsaNorData;
import com.eltetec.ActChartQST;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.quarevex.FragmentEdit;
import com.quarevex.FragmentEditWidget;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewSix1s;
import com.widget.edit.ECGeditLineqs;
import com.widget.edit.ECGeditLineqsST;
import com.widget.edit.ECGeditZoomqs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens reached from one record's view: the full-screen leads and the caliper editor. */
public class LeadViewAndEditTest extends WebServiceTestBase {

	/**
	 * A double tap on a 3-lead record's trace opens the 3-lead full screen, a 6-lead ("1.6")
	 * record's the 6-lead one, with the record's bytes; a lead button shows that lead, and once
	 * the full screen is closed the record's back button still closes the record.
	 */
	@Test
	public void doubleTapShowsLeadsFullScreen() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		Object[][] cases = { { "3", 9, ECGShowViewThree.class }, { "1.6", 6, ECGShowViewSix1Act.class } };
		for (Object[] c : cases) {
			byte[] data = ecg((Integer) c[1], 3000);
			JalsaNorData.gStyle = (String) c[0];
			ECGShowHistoryAct record = openRecord(home, (String) c[0], saveMeasurement(data));
			View trace = record.findViewById(R.id.eCGShowView11);
			touch(trace);
			touch(trace);
			Intent next = nextStarted(record);
			assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
			assertArrayEquals(data, next.getByteArrayExtra("Index"));

			@SuppressWarnings("unchecked")
			FragmentActivity leads = Robolectric.buildActivity((Class<FragmentActivity>) c[2], next).setup().get();
			assertEquals(0, ECGShowViewSix1Act.gIndex);
			click(leads.findViewById(R.id.button3));
			assertEquals(2, ECGShowViewSix1Act.gIndex);
			assertTrue(leads.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentHistoryViewSix1s);
			leads.finish();

			click(ECGShowHistoryAct.mTitleBarView.getLBt());
			assertTrue(record.isFinishing());
		}
	}

	/**
	 * The caliper editor (the record fragment's InitFragment 13) on a 1-lead record that the
	 * home's uploader has had analysed takes the record's place: from the record's samples, the
	 * editing strip (caliper and zoom lines at the screen's width, over the grid it draws). The
	 * intervals beside it need the waves' offsets, which the server's analysis leaves out.
	 */
	@Test
	public void caliperEditorShowsRecord() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		JalsaNorData.gStyle = "1";
		int id = saveMeasurement(ecg(3, 3000));
		for (int i = 0; i < 400 && !uploaded(id); i++) { // the uploader makes a pass every 8 s
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		ECGShowHistoryAct record = openRecord(home, "1", id);
		// nothing in the tree asks for the editor (see the report); the record's fragment is asked
		// through its own public entry, as its host would
		((FragmentHistoryViewBase) record.getSupportFragmentManager().findFragmentById(R.id.fragment_view)).setInitFragment(13);
		shadowOf(Looper.getMainLooper()).idle();

		FragmentEdit edit = (FragmentEdit) record.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
		FragmentEditWidget widget = (FragmentEditWidget) edit.getFragmentManager().findFragmentById(R.id.fragment_edit);
		View line = widget.getView().findViewById(R.id.editline);
		assertTrue(line instanceof ECGeditLineqs);
		assertTrue(widget.getView().findViewById(R.id.editzoom) instanceof ECGeditZoomqs);
		assertEquals(record.getWindowManager().getDefaultDisplay().getWidth(), line.getLayoutParams().width);
		assertTrue(widget.getView().getBackground() instanceof BitmapDrawable);
	}

	/**
	 * On the QST screen's ST charts a tap on a lead's point of a day offers the report of the
	 * record that gave that lead's value, for each of the six leads, and a point of the rate chart
	 * that of its rate: here one record of the day has the shorter intervals, the other the lower
	 * ST on every lead.
	 */
	@Test
	public void stLeadPointLinksTheReportOfItsValue() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		long day = System.currentTimeMillis() / 1000 - 86400;
		String[] leads = { JalsaNorSQLiteOpenHelper.QST.I, JalsaNorSQLiteOpenHelper.QST.II, JalsaNorSQLiteOpenHelper.QST.V1,
				JalsaNorSQLiteOpenHelper.QST.V2, JalsaNorSQLiteOpenHelper.QST.V4, JalsaNorSQLiteOpenHelper.QST.V6 };
		for (int r = 0; r < 2; r++) {
			ContentValues row = new ContentValues();
			row.put(JalsaNorSQLiteOpenHelper.QST.USER, "alice@example.com");
			row.put(JalsaNorSQLiteOpenHelper.QST.STATUS, 3);
			row.put(JalsaNorSQLiteOpenHelper.QST.ENDCREATED, day + r * 60);
			row.put(JalsaNorSQLiteOpenHelper.QST.URL, "http://127.0.0.1:1/report/" + r);
			for (String interval : new String[] { JalsaNorSQLiteOpenHelper.QST.HR, JalsaNorSQLiteOpenHelper.QST.RR,
					JalsaNorSQLiteOpenHelper.QST.PR, JalsaNorSQLiteOpenHelper.QST.QT, JalsaNorSQLiteOpenHelper.QST.QTC,
					JalsaNorSQLiteOpenHelper.QST.QRS }) {
				row.put(interval, 80 - r * 20);
			}
			for (String lead : leads) {
				row.put(lead, r == 0 ? -0.1f : 0.1f);
			}
			new CardioProvider().insert("qst", null, row);
		}
		ActChartQST qst = Robolectric.buildActivity(ActChartQST.class).setup().get();
		click(qst.findViewById(R.id.button2));
		waitFor("the ST charts", () -> qst.findViewById(R.id.v6) != null);
		int[] buttons = { R.id.rr, R.id.pr, R.id.qt, R.id.qtc, R.id.qrs, R.id.v6 };
		for (int b = 0; b < 6; b++) {
			click(qst.findViewById(buttons[b]));
			assertEquals("http://127.0.0.1:1/report/0", offeredLinks(qst.findViewById(R.id.ECGeditLine2), 0).get(0)[1]);
		}
		// on the rate chart above them the day's three points (least, middle, most) lie on one spot
		// here: each offers its own record's report and rate
		List<String> rates = new ArrayList<>();
		for (String[] link : offeredLinks(qst.findViewById(R.id.ECGeditLine1), 2)) {
			rates.add(link[1].substring(link[1].lastIndexOf('/') + 1) + " " + link[2]);
		}
		assertEquals(Arrays.asList("1 HR:60.00", "0 HR:80.00", "0 HR:80.00"), rates);
	}

	/**
	 * Draws the chart and taps its marker-th point: the entries (time, report, "lead:value") it
	 * offers, taken from the message the screen would download the report on.
	 */
	@SuppressWarnings("unchecked")
	private static List<String[]> offeredLinks(ECGeditLineqsST line, int marker) throws Exception {
		line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
		Field drawn = ECGeditLineqsST.class.getDeclaredField("mList_DownToxy");
		drawn.setAccessible(true);
		float[] point = ((List<float[]>) drawn.get(line)).get(marker);
		List<Message> offers = new ArrayList<>();
		line.mACT_Hand = new Handler(Looper.getMainLooper(), m -> offers.add(Message.obtain(m)));
		long t = SystemClock.uptimeMillis();
		line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, offers.size());
		return (List<String[]>) offers.get(0).getData().getParcelableArrayList("value").get(0);
	}

	/** Opens the record as the home's lists do (message 2 with the row id) and builds it. */
	private static ECGShowHistoryAct openRecord(MainActivity home, String style, int id) {
		JalsaNorData.gHistoryClick = "FragmentHistoryList";
		ECGShowHistoryAct.gECGShowHistoryActStyle = style;
		Message m = Message.obtain(MainActivity.gMainActivityHandler, 2);
		Bundle b = new Bundle();
		b.putLong("id", id);
		m.setData(b);
		m.sendToTarget();
		Intent open = nextStarted(home);
		ECGShowHistoryAct record = Robolectric.buildActivity(ECGShowHistoryAct.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return record;
	}

	/** Whether the uploader has sent the record and kept the server's analysis on it. */
	private static boolean uploaded(int id) {
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI, new String[] { "sendstatus" },
				"_id = ?", new String[] { String.valueOf(id) }, null)) {
			return c.moveToFirst() && c.getInt(0) == 2;
		}
	}

	/** A sine trace, the same on every lead: 3-byte big-endian samples, bytesEach per sample. */
	private static byte[] ecg(int bytesEach, int samples) {
		byte[] data = new byte[bytesEach * samples];
		for (int i = 0; i < samples; i++) {
			int v = 0x800000 + (int) (20000 * Math.sin(i * 2 * Math.PI / 200));
			for (int k = i * bytesEach; k < (i + 1) * bytesEach; k += 3) {
				data[k] = (byte) (v >> 16);
				data[k + 1] = (byte) (v >> 8);
				data[k + 2] = (byte) v;
			}
		}
		return data;
	}
}

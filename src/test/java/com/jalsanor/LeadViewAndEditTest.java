package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.FragmentEdit;
import com.quarevex.FragmentEditWidget;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewSix1s;
import com.widget.edit.ECGeditLineqs;
import com.widget.edit.ECGeditZoomqs;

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

package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.stub.BleDeviceStub;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The background uploader (com.data.Update) that the home screen starts. */
public class RecordUploadTest extends WebServiceTestBase {

	/**
	 * Two measurements, at 60 and 120 beats a minute, are saved as the collector saves them; the
	 * uploader, one record a pass, sends the larger one in 1 MiB chunks and the smaller one in a
	 * single chunk, registers each with record_add at the time it was measured and keeps the
	 * server's analysis of its samples on the record (heart rate, stop light: green at 60, yellow
	 * at 120), with a copy among the server records.
	 */
	@Test
	public void newRecordsAreUploaded() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		byte[] small = recording(10, 60), large = recording(3400, 120);
		JalsaNorData.gStyle = "1";
		int first = saveMeasurement(small);
		JalsaNorData.gStyle = "1.5";
		int second = saveMeasurement(large);

		awaitUploaded(second);
		awaitUploaded(first);
		List<Map<String, Object>> records = server.records("alice@example.com");
		assertEquals(2, records.size());
		assertEquals(5, records.get(0).get("type"));
		assertArrayEquals(large, server.file((String) records.get(0).get("file_no")));
		assertEquals(1, records.get(1).get("type"));
		assertArrayEquals(small, server.file((String) records.get(1).get("file_no")));
		// row id, its server record, heart rate, stop light (and the record's test time is the row's)
		for (int[] row : new int[][] { { first, 1, 60, 0 }, { second, 0, 120, 2 } }) {
			try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI,
					new String[] { "recordid", "fileno", "hr", "stoplight", "created" }, "_id = ?", new String[] { String.valueOf(row[0]) }, null)) {
				c.moveToFirst();
				assertEquals(((Long) records.get(row[1]).get("id")).intValue(), c.getInt(0));
				assertEquals(records.get(row[1]).get("file_no"), c.getString(1));
				assertEquals(row[2], c.getInt(2));
				assertEquals(row[3], c.getInt(3));
				assertEquals(records.get(row[1]).get("tested"), c.getInt(4));
			}
		}
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_SERVICE_URI, new String[] { "recordid" },
				"user = ?", new String[] { "alice@example.com" }, null)) {
			assertEquals(2, c.getCount());
		}
	}

	/**
	 * The viewer's measures of uploaded records at 75 beats a minute are shown in ms whatever the
	 * record's rate: a 3-lead record at 160 Hz, and a "1.6" record at 200 Hz whose six lead
	 * placements (one after another) each stand on another baseline.
	 */
	@Test
	public void measuresShownInMsAtEachRate() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		byte[] threeLeads = new byte[10 * 160 * 9], placements = new byte[6 * 1000 * 2];
		for (int i = 0; i < threeLeads.length; i++) {
			threeLeads[i] = (byte) (0x400000 + 100 * BleDeviceStub.sample(i / 9, 160, 75) >> 8 * (2 - i % 3));
		}
		for (int i = 0; i < placements.length; i++) {
			placements[i] = (byte) (BleDeviceStub.sample(i / 2 % 1000, 200, 75) + 2000 * (i / 2000) >> 8 * (i % 2));
		}
		for (Object[] record : new Object[][] { { "3", threeLeads }, { "1.6", placements } }) {
			JalsaNorData.gStyle = (String) record[0];
			int id = saveMeasurement((byte[]) record[1]);
			awaitUploaded(id);
			ECGShowHistoryAct.gECGShowHistoryActStyle = (String) record[0];
			ECGShowHistoryAct viewer = Robolectric.buildActivity(ECGShowHistoryAct.class,
					new Intent(home, ECGShowHistoryAct.class).putExtra("id", (long) id)).setup().get();
			click(viewer.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getView().findViewById(R.id.imagebt));
			TextView rr = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.textView2);
			assertEquals((String) record[0], "RR: 800 ms", rr.getText().toString());
		}
	}

	/** Waits (up to 20 s: a pass every 8 s) until the record is sent and registered (status 2). */
	static void awaitUploaded(int id) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI, new String[] { "sendstatus" },
					"_id = ?", new String[] { String.valueOf(id) }, null)) {
				if (c.moveToFirst() && c.getInt(0) == 2) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("record " + id + " not uploaded");
	}
}

package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The background uploader (com.data.Update) that the home screen starts. */
public class RecordUploadTest extends WebServiceTestBase {

	/**
	 * Two measurements, at 60 and 120 beats a minute, are saved as the collector saves them; the
	 * uploader, one record a pass, sends the larger one in 1 MiB chunks and the smaller one in a
	 * single chunk, registers each with record_add and keeps the server's analysis of its samples
	 * on the record (heart rate, stop light: green at 60, yellow at 120), with a copy among the
	 * server records.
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
		// row id, its server record, heart rate, stop light
		for (int[] row : new int[][] { { first, 1, 60, 0 }, { second, 0, 120, 2 } }) {
			try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI,
					new String[] { "recordid", "fileno", "hr", "stoplight" }, "_id = ?", new String[] { String.valueOf(row[0]) }, null)) {
				c.moveToFirst();
				assertEquals(((Long) records.get(row[1]).get("id")).intValue(), c.getInt(0));
				assertEquals(records.get(row[1]).get("file_no"), c.getString(1));
				assertEquals(row[2], c.getInt(2));
				assertEquals(row[3], c.getInt(3));
			}
		}
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_SERVICE_URI, new String[] { "recordid" },
				"user = ?", new String[] { "alice@example.com" }, null)) {
			assertEquals(2, c.getCount());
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

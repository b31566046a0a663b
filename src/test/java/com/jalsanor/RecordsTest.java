package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.history.FragmentHistory;
import com.quarevex.history.FragmentHistoryList;
import com.quarevex.history.FragmentHistoryList1;
import com.quarevex.history.FragmentHistoryList11;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewSPO2HNew;
import com.quarevex.history.FragmentHistoryViewSmp1_6;
import com.quarevex.history.FragmentHistoryViewSmps;
import com.quarevex.history.FragmentHistoryViewThree;
import com.quarevex.history.FragmentHistoryViewThree2;
import com.quarevex.history.FragmentHistoryViewThreeWX;
import com.quarevex.history.FragmentHistoryViewWBP;
import com.widget.LJListView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The record lists of the records home (local and server) and the record viewer they open. */
public class RecordsTest extends WebServiceTestBase {

	private MainActivity home;

	/**
	 * A measurement saved while the local list is shown appears in it once the uploader has sent
	 * it (its UpdateMessage refreshes the list); a tap opens the viewer on that record, which shows
	 * the day it was measured.
	 */
	@Test
	public void localListShowsSavedMeasurementAndOpensIt() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
		FragmentHistoryList local = (FragmentHistoryList) list();
		JalsaNorData.gStyle = "1";
		int id = saveMeasurement(signal(2, 4000));
		waitLong("the record listed", () -> rows(local) == 1);

		Intent viewer = tap(local, 0);
		assertEquals(id, viewer.getLongExtra("id", 0));
		assertEquals("1", ECGShowHistoryAct.gECGShowHistoryActStyle);
		ECGShowHistoryAct act = Robolectric.buildActivity(ECGShowHistoryAct.class, viewer).setup().get();
		assertSame(FragmentHistoryViewSmps.class, shown(act).getClass());
		String measured = ((TextView) shown(act).getView().findViewById(R.id.textView7)).getText().toString();
		assertTrue(measured, measured.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	/**
	 * The server list fetches the records 10 a page, newest first, and keeps them in
	 * historiesservice (a type 2 record as style 6, a 3-lead one of type 4 as style 3); loading more
	 * adds the oldest one. A tap downloads the record's data, keeps it, and opens the viewer of its
	 * style on it.
	 */
	@Test
	public void serverListPagedAndRecordDownloaded() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		byte[] oldest = signal(2, 3000);
		server.addRecord("alice@example.com", 1, 1700000000, oldest);
		for (int i = 1; i <= 10; i++) {
			server.addRecord("alice@example.com", i == 10 ? 2 : i == 9 ? 4 : 1, 1700000000 + i,
					i == 9 ? signal(3, 3000) : signal(2, 3000));
		}
		home = logInToHome("alice@example.com", "secret1");
		touch(home.findViewById(R.id.service));
		FragmentHistoryList1 remote = (FragmentHistoryList1) list();
		waitFor("the first page", () -> rows(remote) == 10);
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_SERVICE_URI,
				new String[] { "recordid", "style" }, "user = ?", new String[] { "alice@example.com" }, "recordid")) {
			assertEquals(10, c.getCount());
			c.moveToLast();
			assertEquals(11, c.getLong(0));
			assertEquals("6", c.getString(1));
			c.moveToPrevious();
			assertEquals("3", c.getString(1));
		}
		click(row(remote, rows(remote)));
		waitLong("the next page", () -> rows(remote) == 11);

		Intent viewer = tap(remote, 10);
		assertEquals("1", ECGShowHistoryAct.gECGShowHistoryActStyle);
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_SERVICE_URI,
				new String[] { "data", "recordid" }, "_id = ?",
				new String[] { String.valueOf(viewer.getLongExtra("id", 0)) }, null)) {
			c.moveToFirst();
			assertArrayEquals(oldest, c.getBlob(0));
			assertEquals(1, c.getLong(1));
		}
		ECGShowHistoryAct act = Robolectric.buildActivity(ECGShowHistoryAct.class, viewer).setup().get();
		assertSame(FragmentHistoryViewSmps.class, shown(act).getClass());
		viewer = tap(remote, 1);
		assertEquals("3", ECGShowHistoryAct.gECGShowHistoryActStyle);
		act = Robolectric.buildActivity(ECGShowHistoryAct.class, viewer).setup().get();
		assertSame(FragmentHistoryViewThree.class, shown(act).getClass());
	}

	/**
	 * Loading more asks the server for the next page each time (30 records: 10, 20, then 30 rows);
	 * a refresh asks for the first page again, so a record added on the server since is listed.
	 */
	@Test
	public void serverListLoadsNextPagesAndRefreshFetchesNewRecord() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		for (int i = 1; i <= 30; i++) {
			server.addRecord("alice@example.com", 1, 1700000000 + i, signal(2, 3000));
		}
		home = logInToHome("alice@example.com", "secret1");
		touch(home.findViewById(R.id.service));
		FragmentHistoryList1 remote = (FragmentHistoryList1) list();
		waitFor("the first page", () -> rows(remote) == 10);
		click(row(remote, rows(remote)));
		waitLong("the second page", () -> rows(remote) == 20);
		click(row(remote, rows(remote)));
		waitLong("the third page", () -> rows(remote) == 30);

		server.addRecord("alice@example.com", 1, 1700000031, signal(2, 3000));
		((LJListView) remote.getView().findViewById(R.id.listviewHis)).onFresh();
		waitLong("the new record", () -> rows(remote) == 31);
	}

	/** Offline, the server list ends the refresh it starts on showing. */
	@Test
	public void serverListOfflineEndsRefresh() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
		ContentValues record = new ContentValues();
		record.put("user", "alice@example.com");
		record.put("recordid", 1);
		record.put("style", "1");
		new CardioProvider().insert("historiesservice", null, record);
		JalsaNorData.gBoolNet = false;
		try {
			touch(home.findViewById(R.id.service));
			ListView records = (ListView) list().getView().findViewById(R.id.listviewHis);
			waitFor("the list", () -> records.getAdapter() != null);
			assertEquals(home.getString(R.string.pull_to_refresh), text(records.getAdapter().getView(0, null, records)));
		} finally {
			JalsaNorData.gBoolNet = true;
		}
	}

	/**
	 * A Holter record (type 7, style 7) in the server list is not downloaded nor opened in the
	 * viewer, which reads no Holter record; the 1-lead record tapped after it opens.
	 */
	@Test
	public void serverListOpensNoHolterRecord() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		server.addRecord("alice@example.com", 1, 1700000000, signal(2, 3000));
		server.addRecord("alice@example.com", 7, 1700000001, signal(2, 3000));
		home = logInToHome("alice@example.com", "secret1");
		touch(home.findViewById(R.id.service));
		FragmentHistoryList1 remote = (FragmentHistoryList1) list();
		waitFor("the records", () -> rows(remote) == 2);

		press(remote, 0);
		assertEquals("7", ECGShowHistoryAct.gECGShowHistoryActStyle);
		Intent viewer = tap(remote, 1);
		assertEquals("1", ECGShowHistoryAct.gECGShowHistoryActStyle);
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_SERVICE_URI,
				new String[] { "_id", "data" }, null, null, "recordid")) {
			c.moveToFirst();
			assertEquals(viewer.getLongExtra("id", 0), c.getLong(0));
			c.moveToNext();
			assertNull(c.getBlob(1));
		}
	}

	/**
	 * The older server list (FragmentHistoryList11) fetches the records when none are stored, and
	 * lists each once also after the screen pauses and resumes (a record opened and closed).
	 */
	@Test
	public void olderServerListResumedListsRecordsOnce() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		server.addRecord("alice@example.com", 1, 1700000000, signal(2, 3000));
		server.addRecord("alice@example.com", 1, 1700000001, signal(2, 3000));
		logInToHome("alice@example.com", "secret1");
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
		Fragment remote = olderServerList(host);
		host.start().resume();
		waitFor("the records", () -> rows(remote) == 2);
		host.pause().resume();
		assertEquals(2, rows(remote));
	}

	/** The older server list shows at once all stored records, one without findings among them. */
	@Test
	public void olderServerListShowsRecordWithoutFindings() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		for (int id = 1; id <= 2; id++) {
			ContentValues record = new ContentValues();
			record.put("user", "alice@example.com");
			record.put("recordid", id);
			record.put("style", "1");
			record.put("findings", id == 1 ? "{\"findings\":\"regular rhythm\"}" : null);
			new CardioProvider().insert("historiesservice", null, record);
		}
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
		Fragment remote = olderServerList(host);
		host.start();
		assertEquals(2, rows(remote));
	}

	/**
	 * A record whose data is still downloading when another record is tapped keeps its download:
	 * the data goes into its own row and it opens, in the viewer of its own style, after the other.
	 */
	@Test
	public void olderServerListDownloadKeepsItsRecord() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		byte[] trace = signal(2, 3000);
		CountDownLatch served = new CountDownLatch(1);
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/trace", exchange -> {
			try {
				served.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, trace.length);
			exchange.getResponseBody().write(trace);
			exchange.close();
		});
		files.start();
		try {
			long[] ids = new long[2];
			for (int i = 0; i < 2; i++) {
				ContentValues record = new ContentValues();
				record.put("user", "alice@example.com");
				record.put("recordid", i + 1);
				record.put("style", i == 0 ? "1" : "3");
				record.put("fileno", "http://127.0.0.1:" + files.getAddress().getPort() + "/trace");
				if (i == 1) {
					record.put("data", signal(3, 3000));
				}
				ids[i] = new CardioProvider().insert("historiesservice", null, record);
			}
			ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
			Fragment remote = olderServerList(host);
			host.start().resume();
			press(remote, 1);
			press(remote, 0);
			assertEquals(ids[1], nextStarted(host.get()).getLongExtra("id", 0));
			served.countDown();
			assertEquals(ids[0], nextStarted(host.get()).getLongExtra("id", 0));
			assertEquals("1", ECGShowHistoryAct.gECGShowHistoryActStyle);
			try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_SERVICE_URI,
					new String[] { "data" }, null, null, "recordid")) {
				c.moveToFirst();
				assertArrayEquals(trace, c.getBlob(0));
				c.moveToNext();
				assertArrayEquals(signal(3, 3000), c.getBlob(0));
			}
		} finally {
			served.countDown();
			files.stop(0);
		}
	}

	/** Offline, a pull to refresh and a load more of the older server list end at once. */
	@Test
	public void olderServerListOfflineEndsRefreshAndLoadMore() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		ContentValues record = new ContentValues();
		record.put("user", "alice@example.com");
		record.put("recordid", 1);
		record.put("style", "1");
		new CardioProvider().insert("historiesservice", null, record);
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
		Fragment remote = olderServerList(host);
		host.start().resume();
		JalsaNorData.gBoolNet = false;
		try {
			assertRefreshAndLoadMoreEnd(remote);
		} finally {
			JalsaNorData.gBoolNet = true;
		}
	}

	/**
	 * Without any record, a pull to refresh after the first fetch and a load more of the older
	 * server list end at once.
	 */
	@Test
	public void olderServerListWithoutRecordsEndsRefreshAndLoadMore() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
		Fragment remote = olderServerList(host);
		host.start();
		// the first fetch, which finds nothing
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertRefreshAndLoadMoreEnd(remote);
	}

	/**
	 * The viewer shows each record with the fragment of its style (the collector's own insert
	 * saves it; the list sets the style before opening): 3-lead, 3-lead second form, 6-lead,
	 * single-lead 1.5 and 1, Holter (7), the 3-lead of style 6, blood pressure (10), SpO2 (12);
	 * style 17 shows nothing. Each viewer but the Holter one (setSeven(false), no record loaded)
	 * reads the record's data; a double tap on a trace of several leads opens them full-screen.
	 */
	@Test
	public void viewerChosenByRecordStyle() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
		Object[][] styles = { { "3", FragmentHistoryViewThree.class, signal(3, 3000) },
				{ "8", FragmentHistoryViewThree2.class, signal(3, 3000) },
				{ "1.6", FragmentHistoryViewSmp1_6.class, signal(2, 4000) },
				{ "1.5", FragmentHistoryViewSmps.class, signal(2, 60000) },
				{ "7", FragmentHistoryViewSmps.class, signal(2, 4000) },
				{ "6", FragmentHistoryViewThreeWX.class, signal(3, 3000) },
				{ "10", FragmentHistoryViewWBP.class, pressures(20) },
				{ "12", FragmentHistoryViewSPO2HNew.class, signal(2, 3000) },
				{ "17", null, signal(2, 4000) },
				{ "1", FragmentHistoryViewSmps.class, signal(2, 4000) } };
		for (Object[] style : styles) {
			ECGShowHistoryAct act = openViewer((String) style[0], (byte[]) style[2]);
			Fragment shown = shown(act);
			assertEquals((String) style[0], style[1], shown == null ? null : shown.getClass());
			if (shown != null && !style[0].equals("7")) {
				assertArrayEquals((String) style[0], (byte[]) style[2], FragmentHistoryViewBase.gData);
			}
			View trace = shown == null ? null : shown.getView().findViewById(R.id.eCGShowView11);
			if (trace != null) {
				// a double tap on the trace opens its leads full-screen with the record's data
				trace.performClick();
				trace.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				Intent full = shadowOf(act).getNextStartedActivity();
				assertEquals((String) style[0], style[0].equals("3") ? ECGShowViewThree.class.getName()
						: ECGShowViewSix1Act.class.getName(), full.getComponent().getClassName());
				assertArrayEquals((String) style[0], (byte[]) style[2], full.getByteArrayExtra("Index"));
			}
		}
	}

	/**
	 * A tap (press and release at the same moment) on the trace of a viewer with a slide (style 8
	 * and 1.5) starts no slide thread that fails.
	 */
	@Test
	public void tapOnTraceDoesNotFailSlideThread() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
		List<Throwable> failures = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
		try {
			Object[][] styles = { { "8", R.id.eCGShowView11, signal(3, 3000) },
					{ "1.5", R.id.eCGDATAView1, signal(2, 60000) } };
			for (Object[] style : styles) {
				View trace = shown(openViewer((String) style[0], (byte[]) style[2])).getView().findViewById((Integer) style[1]);
				long now = SystemClock.uptimeMillis();
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
					MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
					trace.dispatchTouchEvent(event);
					event.recycle();
				}
				Thread.sleep(500);
				assertEquals((String) style[0], List.of(), failures);
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}

	/** Adds a FragmentHistoryList11 to the host activity, which is not started yet. */
	private static Fragment olderServerList(ActivityController<FragmentActivity> host) {
		Fragment list = new FragmentHistoryList11();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
		return list;
	}

	/** Pulls the list down past its header and lets go, then clicks its footer. */
	private static void assertRefreshAndLoadMoreEnd(Fragment page) {
		ListView list = (ListView) page.getView().findViewById(R.id.listviewHis);
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(now, now, actions[i], 10, i == 0 ? 0 : 600, 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page.getString(R.string.pull_to_refresh), text(list.getAdapter().getView(0, null, list)));
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		click(((ViewGroup) footer).getChildAt(0));
		assertEquals(page.getString(R.string.click_load_more), text(footer));
	}

	/** The text of the view's first text view. */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = text(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	private Fragment list() {
		Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		assertSame(FragmentHistory.class, records.getClass());
		return records.getChildFragmentManager().findFragmentById(R.id.fragment_history);
	}

	/**
	 * Taps the list's row (after a touch that clears the double-click guard); returns the
	 * viewer's intent that the tap starts.
	 */
	private Intent tap(Fragment page, int index) {
		press(page, index);
		Intent next = nextStarted(home);
		assertEquals(ECGShowHistoryAct.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void press(Fragment page, int index) {
		ListView list = (ListView) page.getView().findViewById(R.id.listviewHis);
		int position = index + list.getHeaderViewsCount();
		touch(list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Saves a measurement of the given style and opens it in the record viewer. */
	private ECGShowHistoryAct openViewer(String style, byte[] data) throws Exception {
		JalsaNorData.gStyle = style;
		int id = saveMeasurement(data);
		ECGShowHistoryAct.gECGShowHistoryActStyle = style;
		Intent viewer = new Intent(home, ECGShowHistoryAct.class).putExtra("id", (long) id);
		return Robolectric.buildActivity(ECGShowHistoryAct.class, viewer).setup().get();
	}

	private static Fragment shown(ECGShowHistoryAct act) {
		return act.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
	}

	private static int rows(Fragment page) {
		ListView list = (ListView) page.getView().findViewById(R.id.listviewHis);
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(Fragment page, int index) {
		ListView list = (ListView) page.getView().findViewById(R.id.listviewHis);
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/**
	 * Waits (up to 30 s) until the condition holds, running the main looper and moving its clock
	 * on as time passes (the lists reload after a delay; the uploader makes a pass every 8 s).
	 */
	static void waitLong(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}

	/** A sine of the given samples, each as many bytes as given (little end first). */
	static byte[] signal(int bytesPerSample, int samples) {
		byte[] data = new byte[samples * bytesPerSample];
		for (int i = 0; i < samples; i++) {
			int v = (int) (2048 + 500 * Math.sin(2 * Math.PI * i / 200.0));
			for (int b = 0; b < bytesPerSample; b++) {
				data[i * bytesPerSample + b] = (byte) (v >> (8 * b));
			}
		}
		return data;
	}

	/** Blood-pressure readings as the cuff stores them, 10 bytes each. */
	private static byte[] pressures(int count) {
		byte[] data = new byte[count * 10];
		for (int i = 0; i < count; i++) {
			int time = 1700000000 + i * 1800;
			data[i * 10 + 1] = 0;
			data[i * 10 + 2] = (byte) (115 + i % 10);
			data[i * 10 + 3] = (byte) (75 + i % 5);
			data[i * 10 + 4] = (byte) (70 + i % 8);
			for (int b = 0; b < 4; b++) {
				data[i * 10 + 6 + b] = (byte) (time >> (8 * (3 - b)));
			}
		}
		return data;
	}
}

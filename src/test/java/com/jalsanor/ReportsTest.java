package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.data.JalsaNorData;
import com.data.QSTModel;
import com.data.SDDataMonthModel;
import com.data.StopLightList;
import com.data.StopLightModel;
import com.data.ZFDataModel;
import com.eltetec.ActChartQST;
import com.eltetec.FragmentChartBase;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;
import com.quarevex.chart.FragmentChartPGWBStyle;
import com.quarevex.chart.FragmentChartPGWBbase;
import com.quarevex.history.FragmentHistory;
import com.quarevex.history.FragmentHistoryViewBase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** PDF reports of records (made here or by the server), their viewer and mail, and the trend charts. */
public class ReportsTest extends WebServiceTestBase {

	/**
	 * "Report" in a record's menu makes the PDF of a record that has no server report yet (iText:
	 * the patient and the trace) under external storage and shows it; "send" in the viewer, or in
	 * the record's menu, mails that file to the saved doctor.
	 */
	@Test
	public void localReportMadeShownAndMailed() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		ContentValues names = new ContentValues();
		names.put("firstname", "Alice");
		names.put("lastname", "Smith");
		home.getContentResolver().update(CardioProvider.ACCOUNT_URI, names, "user = ?", new String[] { "alice@example.com" });
		ContentValues doctor = new ContentValues();
		doctor.put("email", "dr.who@example.com");
		new CardioProvider().insert("docterinfo", null, doctor);
		JalsaNorData.gStyle = "1";
		int id = saveMeasurement(RecordsTest.signal(2, 4000));
		ECGShowHistoryAct.gECGShowHistoryActStyle = "1";
		ECGShowHistoryAct record = Robolectric.buildActivity(ECGShowHistoryAct.class,
				new Intent(home, ECGShowHistoryAct.class).putExtra("id", (long) id)).setup().get();

		Spinner menu = FragmentHistoryViewBase.mHisTitleBarView.getRSP();
		click(menu.getAdapter().getDropDownView(0, null, menu));
		Intent shown = nextStarted(record);
		File pdf = new File(shown.getStringExtra("fileUrl"));
		assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "ecgreport.pdf"), pdf);
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		assertTrue(text, text.contains("Alice") && text.contains("Smith"));
		String page = new String(reader.getPageContent(1), "ISO-8859-1");
		// the trace: a blue segment per sample of the record
		assertEquals(4000, page.split("0 0 1 RG", -1).length - 1);
		reader.close();

		PDFViewACT viewer = Robolectric.buildActivity(PDFViewACT.class, shown).setup().get();
		assertTrue(((TextView) viewer.findViewById(R.id.pdfView)).getText().toString().startsWith("ecgreport.pdf"));
		click(viewer.findViewById(R.id.button2));
		Intent mail = nextStarted(viewer);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("dr.who@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(Uri.fromFile(pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// "send" in the record's menu makes the PDF again (and shows it) and mails it
		click(menu.getAdapter().getDropDownView(1, null, menu));
		assertEquals(PDFViewACT.class.getName(), nextStarted(record).getComponent().getClassName());
		mail = nextStarted(record);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * The record's report prints the average beat's intervals at 1000/hz ms a sample (160 Hz:
	 * 6.25 ms): QT over 50 samples 313 ms, RR over 160 samples 1000 ms.
	 */
	@Test
	public void localReportIntervalsInWholeMilliseconds() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		JalsaNorData.gStyle = "1";
		int id = saveMeasurement(RecordsTest.signal(2, 4000));
		ContentValues uploaded = new ContentValues();
		uploaded.put("sendstatus", 2);
		uploaded.put("measure", "{\"avgbeats\":[{\"hz\":160,\"HR\":60,\"RR\":160,\"Qoff\":10,\"TEoff\":60,"
				+ "\"Poff\":0,\"Roff\":20,\"TPoff\":8,\"Joff\":26}]}");
		home.getContentResolver().update(CardioProvider.HISTORIES_URI, uploaded, "_id = " + id, null);
		ECGShowHistoryAct.gECGShowHistoryActStyle = "1";
		ECGShowHistoryAct record = Robolectric.buildActivity(ECGShowHistoryAct.class,
				new Intent(home, ECGShowHistoryAct.class).putExtra("id", (long) id)).setup().get();

		Spinner menu = FragmentHistoryViewBase.mHisTitleBarView.getRSP();
		click(menu.getAdapter().getDropDownView(0, null, menu));
		PdfReader reader = new PdfReader(nextStarted(record).getStringExtra("fileUrl"));
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("QT: 313 ms") && text.contains("RR: 1000 ms"));
	}

	/**
	 * A server record's report: "report" in its menu asks first, then downloads the server's PDF
	 * of the record to JalsaNorPDF/<record id>-<style>-<created>Vendor.pdf and shows it; its page
	 * holds the findings and measures of the record's samples (the newer one at 120 beats a minute
	 * of two, the older at 60), without the measures the server does not take. Asked for again,
	 * that file is shown.
	 */
	@Test
	public void serverReportDownloadedAndShown() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		server.addRecord("alice@example.com", 1, 1699990000, recording(15, 60));
		Object id = server.addRecord("alice@example.com", 1, 1700000000, recording(15, 120)).get("id");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		touch(home.findViewById(R.id.service));
		Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		ListView list = (ListView) records.getChildFragmentManager().findFragmentById(R.id.fragment_history)
				.getView().findViewById(R.id.listviewHis);
		waitFor("the server record", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int row = list.getHeaderViewsCount();
		touch(list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		ECGShowHistoryAct record = Robolectric.buildActivity(ECGShowHistoryAct.class, nextStarted(home)).setup().get();

		Spinner menu = FragmentHistoryViewBase.mHisTitleBarView.getRSP();
		click(menu.getAdapter().getDropDownView(0, null, menu));
		click(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.button2));
		Intent shown = nextStarted(record);
		File pdf = new File(shown.getStringExtra("fileUrl"));
		assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "JalsaNorPDF/" + id + "-1-1700000000Vendor.pdf"), pdf);
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("Findings: regular rhythm, 120/min") && text.contains("HR: 120") && text.contains("RR: 500")
				&& !text.contains("QT"));

		// asked for again, the report already on the phone is shown without a download
		int requests = server.requestCount();
		click(menu.getAdapter().getDropDownView(0, null, menu));
		click(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.button2));
		assertEquals(pdf.getPath(), nextStarted(record).getStringExtra("fileUrl"));
		assertEquals(requests, server.requestCount());
	}

	/**
	 * The health-index tab of the chart page: a chart style asks the server for the statistics of
	 * the records (at 60 beats a minute, then at 120) and shows them month by month in the trend
	 * chart (one pager page a range), the measures the server does not take at 0, also over three
	 * months. A tall screen leaves room for the chart below the home page's tabs and the style list.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void healthIndexTrendsFromServerStatistics() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		int now = (int) (System.currentTimeMillis() / 1000);
		server.addRecord("alice@example.com", 1, now - 3600, recording(15, 120));
		server.addRecord("alice@example.com", 1, now - 40 * 86400, recording(15, 60));
		Fragment chart = healthIndex(logInToHome("alice@example.com", "secret1"));
		MainActivity home = (MainActivity) chart.getActivity();
		FragmentChartPGWBbase base = (FragmentChartPGWBbase) chart.getChildFragmentManager().findFragmentById(R.id.frame_chart);
		assertEquals(2, base.mListdata.size());
		assertArrayEquals(new int[] { 500, 120, 0, 0, 0 }, base.mListdata.get(0));
		assertArrayEquals(new int[] { 1000, 60, 0, 0, 0 }, base.mListdata.get(1));
		ViewPager pages = pages(chart);
		assertTrue(pages.getAdapter().getCount() > 0);
		// a tapped chart opens as a zoomable picture in a popup
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) pages.findViewById(R.id.listView1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ImageView picture = (ImageView) shadowOf(home.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_photo);
		assertSame(FragmentChartPGWBbase.gListBitmap[0], ((BitmapDrawable) picture.getDrawable()).getBitmap());

		// three months: the records of both months
		click(base.getView().findViewById(R.id.pgwb));
		assertTrue(pages(chart).getAdapter().getCount() > 0);
	}

	/** With no records the health-index tab shows a trend chart without pages, over one or three months. */
	@Test
	@Config(qualifiers = "h1200dp")
	public void healthIndexWithoutRecords() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		Fragment chart = healthIndex(logInToHome("alice@example.com", "secret1"));
		assertEquals(0, pages(chart).getAdapter().getCount());
		click(chart.getChildFragmentManager().findFragmentById(R.id.frame_chart).getView().findViewById(R.id.pgwb));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pages(chart).getAdapter().getCount());
	}

	/**
	 * Records of earlier months only (none yet this month) still give the trend chart its bars,
	 * and the heart-rate scatter its points.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void healthIndexWithoutRecordsThisMonth() throws Exception {
		Fragment chart = healthIndexOfTwoEarlierMonths();
		assertEquals(2, pages(chart).getAdapter().getCount());
		Field scatter = FragmentChartPGWBbase.class.getDeclaredField("mSDDataMonthModel");
		scatter.setAccessible(true);
		assertTrue(((List<SDDataMonthModel>) scatter.get(chart.getChildFragmentManager().findFragmentById(R.id.frame_chart)))
				.stream().anyMatch(month -> month.getSd().size() > 0));
	}

	/**
	 * Records of last month and two of a month two months further back (none in the months
	 * between and this month): each page, one a month with records, shows that month's bars,
	 * stoplight and heart-rate scatter.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void healthIndexMonthsWithRecordsOnePageEach() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 10);
		day.set(Calendar.HOUR_OF_DAY, 12);
		day.add(Calendar.MONTH, -1);
		server.addRecord("alice@example.com", 1, (int) (day.getTimeInMillis() / 1000), recording(15, 60));
		day.add(Calendar.MONTH, -2);
		for (int d : new int[] { 20, 2 }) {
			day.set(Calendar.DAY_OF_MONTH, d);
			server.addRecord("alice@example.com", 1, (int) (day.getTimeInMillis() / 1000), recording(15, 120));
		}
		Fragment chart = healthIndex(logInToHome("alice@example.com", "secret1"));
		Fragment base = chart.getChildFragmentManager().findFragmentById(R.id.frame_chart);
		assertEquals(2, pages(chart).getAdapter().getCount());
		Field stoplight = FragmentChartPGWBbase.class.getDeclaredField("stopList");
		stoplight.setAccessible(true);
		List<StopLightModel> lights = ((StopLightList) stoplight.get(base)).getList();
		assertEquals(2, lights.size());
		assertTrue(lights.get(0).getList().size() == 1 && lights.get(1).getList().size() == 2);
		Field scatter = FragmentChartPGWBbase.class.getDeclaredField("mSDDataMonthModel");
		scatter.setAccessible(true);
		List<SDDataMonthModel> points = (List<SDDataMonthModel>) scatter.get(base);
		assertEquals(2, points.size());
		assertTrue(points.get(0).getSd().size() > 0 && points.get(1).getSd().size() > 0);
	}

	/**
	 * The trend chart made again on the same screen (its view built anew loads the statistics
	 * again) shows the same months and scatter months, not each one twice.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void healthIndexLoadedAgain() throws Exception {
		Fragment chart = healthIndexOfTwoEarlierMonths();
		Fragment base = chart.getChildFragmentManager().findFragmentById(R.id.frame_chart);
		Field scatter = FragmentChartPGWBbase.class.getDeclaredField("mSDDataMonthModel");
		scatter.setAccessible(true);
		int months = ((List<?>) scatter.get(base)).size();
		Fragment shown = chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1);
		chart.getChildFragmentManager().beginTransaction().detach(base).commitNow();
		chart.getChildFragmentManager().beginTransaction().attach(base).commitNow();
		waitFor("the trend chart again", () -> chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1) != shown);
		assertEquals(2, pages(chart).getAdapter().getCount());
		assertEquals(months, ((List<?>) scatter.get(base)).size());
	}

	/**
	 * Leaving the chart page while the statistics are fetched: their late answer builds no chart
	 * and does not stop the app.
	 */
	@Test
	public void healthIndexLeftBeforeStatisticsArrive() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		server.addRecord("alice@example.com", 1, (int) (System.currentTimeMillis() / 1000) - 3600, recording(15, 60));
		MainActivity home = logInToHome("alice@example.com", "secret1");
		healthIndexFetching(home);
		home.findViewById(R.id.tab_history).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		statisticsFetched();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentHistory);
	}

	/** Leaving the app while the statistics are fetched: their late answer still builds the chart. */
	@Test
	public void healthIndexAppLeftBeforeStatisticsArrive() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		server.addRecord("alice@example.com", 1, (int) (System.currentTimeMillis() / 1000) - 3600, recording(15, 60));
		MainActivity home = logInToHome("alice@example.com", "secret1");
		Fragment chart = healthIndexFetching(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, new Bundle());
		statisticsFetched();
		assertTrue(chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1) != null);
	}

	/** The health index of an account with one record 40 days and one 100 days ago. */
	private Fragment healthIndexOfTwoEarlierMonths() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		int now = (int) (System.currentTimeMillis() / 1000);
		server.addRecord("alice@example.com", 1, now - 40 * 86400, recording(15, 60));
		server.addRecord("alice@example.com", 1, now - 100 * 86400, recording(15, 120));
		return healthIndex(logInToHome("alice@example.com", "secret1"));
	}

	/**
	 * Opens the chart page's health-index tab with its first style; returns the chart page once
	 * its trend chart is shown.
	 */
	private static Fragment healthIndex(MainActivity home) {
		Fragment chart = healthIndexFetching(home);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor("the trend chart", () -> chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1) != null);
		return chart;
	}

	/**
	 * Opens the chart page's health-index tab with its first style, without running the main
	 * looper after the tap: returns the chart page while its statistics are fetched.
	 */
	private static Fragment healthIndexFetching(MainActivity home) {
		click(home.findViewById(R.id.tab_chart));
		click(home.findViewById(R.id.pgwb));
		Fragment chart = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		FragmentChartPGWBStyle styles = (FragmentChartPGWBStyle) chart.getChildFragmentManager()
				.findFragmentById(R.id.fragment_chart);
		ListView list = styles.list;
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		chart.getChildFragmentManager().executePendingTransactions();
		return chart;
	}

	/** Waits for the health-index fetch to end, then runs the main looper. */
	private static void statisticsFetched() throws InterruptedException {
		for (Thread fetch : Thread.getAllStackTraces().keySet()) {
			if (fetch.getClass().getEnclosingClass() == FragmentChartPGWBbase.class) {
				fetch.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewPager pages(Fragment chart) {
		return (ViewPager) chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1).getView()
				.findViewById(R.id.tabpager);
	}

	/**
	 * The older health-index pager works from the local records as analysed on upload; a tapped
	 * chart opens as a picture that a finger drags and two fingers zoom.
	 */
	@Test
	public void localIndexChartOpensAsZoomablePicture() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		JalsaNorData.gStyle = "1";
		int id = saveMeasurement(RecordsTest.signal(2, 4000));
		RecordsTest.waitLong("the record analysed", () -> {
			try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI, new String[] { "hr" }, "_id = " + id, null, null)) {
				return c.moveToFirst() && c.getInt(0) == 60;
			}
		});
		ViewPageZFAct charts = Robolectric.buildActivity(ViewPageZFAct.class).setup().get();
		Field data = ViewPageZFAct.class.getDeclaredField("mListdata");
		data.setAccessible(true);
		assertArrayEquals(new int[] { 0, 60, 0, 0, 0 }, ((List<int[]>) data.get(charts)).get(0));
		ListView rows = (ListView) charts.findViewById(R.id.listView1);
		shadowOf(Looper.getMainLooper()).idle();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		ImageAct picture = Robolectric.buildActivity(ImageAct.class, nextStarted(charts)).setup().get();
		ImageView image = (ImageView) picture.findViewById(R.id.image);
		assertSame(ViewPageZFAct.gPagebtm, ((BitmapDrawable) image.getDrawable()).getBitmap());
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10, 10 }, { MotionEvent.ACTION_MOVE, 40, 30 },
				{ MotionEvent.ACTION_UP, 40, 30 } }) {
			image.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
		}
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		assertEquals(30f, m[Matrix.MTRANS_X], 0.01f);
		assertEquals(20f, m[Matrix.MTRANS_Y], 0.01f);

		// two fingers spread about (200, 200): the pinch starts at 300 px apart; at 600 twice the size
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int[] e : new int[][] { { MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100 },
				{ MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 300 } }) {
			image.dispatchTouchEvent(twoFingers(t, e[0], e[1]));
		}
		image.getImageMatrix().getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0.01f);
		assertEquals(2 * 30f - 200, m[Matrix.MTRANS_X], 0.01f);
	}

	/** Fingers at 200 - apart and 200 + apart on the line y = 200. */
	private static MotionEvent twoFingers(long t, int action, int apart) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 200 + (i == 0 ? -apart : apart);
			at[i].y = 200;
		}
		return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The QST / HRV statistics screen fetches the server's day summaries of the records (the rate
	 * and HRV of their samples) into the local qst table and charts them (FragmentChartBase with
	 * its QT chart).
	 */
	@Test
	public void qstStatisticsKeptAndCharted() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		int now = (int) (System.currentTimeMillis() / 1000);
		for (int t : new int[] { now - 3 * 86400, now - 2 * 86400, now - 2 * 86400 + 60, now - 86400 }) {
			server.addRecord("alice@example.com", 1, t, recording(15, t == now - 2 * 86400 + 60 ? 120 : 60));
		}
		logInToHome("alice@example.com", "secret1");
		ActChartQST qst = Robolectric.buildActivity(ActChartQST.class).setup().get();
		waitFor("the charts", () -> qst.getSupportFragmentManager().findFragmentById(R.id.frame_qsts) != null);
		assertSame(FragmentChartBase.class, qst.getSupportFragmentManager().findFragmentById(R.id.frame_qsts).getClass());
		try (Cursor c = new CardioProvider().select("qst", new String[] { "s", "hr", "qtc", "sdnn", "rrs", "url" },
				"user = 'alice@example.com' and status = 1", "endcreated")) {
			assertEquals(3, c.getCount());
			c.moveToPosition(1);
			assertEquals(2, c.getInt(0));
			// the day of a record at 60 beats a minute and one at 120: their mean rate, no QTc, and
			// the RR intervals of their 15 s in order (14 of 1000 ms, 29 of 500 ms) with their SDNN
			assertEquals(90, c.getInt(1));
			assertEquals(0, c.getInt(2));
			assertEquals(234.3f, c.getFloat(3), 0.05f);
			assertEquals(String.join("-", Collections.nCopies(14, "1000")) + "-" + String.join("-", Collections.nCopies(29, "500")),
					c.getString(4));
			assertTrue(c.getString(5).startsWith(server.getBaseUrl() + "/report/"));
		}
		View line = qst.findViewById(R.id.ECGeditLine1);
		line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
		Field drawn = line.getClass().getDeclaredField("mList_DownToxy");
		drawn.setAccessible(true);
		float[] point = ((List<float[]>) drawn.get(line)).get(0);
		long t = SystemClock.uptimeMillis();
		line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
		shadowOf(Looper.getMainLooper()).idle();
		// the day's three readings (least, middle, most) lie on one spot: a chooser offers them
		ListView readings = (ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.list);
		readings.performItemClick(readings.getAdapter().getView(0, null, readings), 0, 0);
		Intent shown = nextStarted(qst);
		PdfReader reader = new PdfReader(shown.getStringExtra("fileUrl"));
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("Findings: regular rhythm, 60/min") && text.contains("HR: 60"));
	}

	/**
	 * The QST screen's HRV histograms of a day kept in the qst table hold each measure under its
	 * own name: after SDNN, RMSSD, PSI, VLF and LF come HF, then HFNU.
	 */
	@Test
	public void qstHrvHistogramsInNamedOrder() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		logInToHome("alice@example.com", "secret1");
		ContentValues day = new ContentValues();
		day.put(JalsaNorSQLiteOpenHelper.QST.USER, "alice@example.com");
		day.put(JalsaNorSQLiteOpenHelper.QST.STATUS, 1);
		day.put(JalsaNorSQLiteOpenHelper.QST.ENDCREATED, System.currentTimeMillis() / 1000 - 86400);
		day.put(JalsaNorSQLiteOpenHelper.QST.HR, 60);
		day.put(JalsaNorSQLiteOpenHelper.QST.HF, 12.5f);
		day.put(JalsaNorSQLiteOpenHelper.QST.HFNU, 45f);
		new CardioProvider().insert("qst", null, day);
		ActChartQST qst = Robolectric.buildActivity(ActChartQST.class).setup().get();
		waitFor("the charts", () -> qst.getSupportFragmentManager().findFragmentById(R.id.frame_qsts) != null);
		Field models = ActChartQST.class.getDeclaredField("mList_QSTModel");
		models.setAccessible(true);
		// six interval histograms and six ST ones come first
		List<List<ZFDataModel>> month = ((List<QSTModel>) models.get(qst)).get(0).getZf().get(0).getList();
		assertEquals(12.5f, month.get(17).get(0).getValue(), 0f);
		assertEquals(45f, month.get(18).get(0).getValue(), 0f);
	}
}

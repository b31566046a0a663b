package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.data.JalsaNorData;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.chart.FragmentChartPGWBStyle;
import com.quarevex.chart.FragmentChartPGWBbase;
import com.quarevex.history.FragmentHistoryViewBase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** PDF reports of records (made here or by the server), their viewer and mail, and the trend charts. */
public class ReportsTest extends WebServiceTestBase {

	/**
	 * "Report" in a record's menu makes the PDF of a record that has no server report yet (iText,
	 * the patient and the trace, a page per strip) under external storage and shows it; "send" in
	 * the viewer mails that file to the saved doctor.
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
		reader.close();

		PDFViewACT viewer = Robolectric.buildActivity(PDFViewACT.class, shown).setup().get();
		assertTrue(((TextView) viewer.findViewById(R.id.pdfView)).getText().toString().startsWith("ecgreport.pdf"));
		click(viewer.findViewById(R.id.button2));
		Intent mail = nextStarted(viewer);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("dr.who@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(Uri.fromFile(pdf), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * A server record's report: "report" in its menu asks first, then downloads the server's PDF
	 * of the record to JalsaNorPDF/<created>Vendor.pdf and shows it; its page holds the record's
	 * findings and measures.
	 */
	@Test
	public void serverReportDownloadedAndShown() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		server.addRecord("alice@example.com", 1, 1700000000, RecordsTest.signal(2, 3000));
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
		assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "JalsaNorPDF/1700000000Vendor.pdf"), pdf);
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("Findings: sinus rhythm") && text.contains("HR: 72") && text.contains("QT: 400"));
	}

	/**
	 * The health-index tab of the chart page: a chart style asks the server for the statistics of
	 * the records and shows them month by month in the trend chart (one pager page a range).
	 */
	@Test
	public void healthIndexTrendsFromServerStatistics() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		int now = (int) (System.currentTimeMillis() / 1000);
		server.addRecord("alice@example.com", 1, now - 3600, RecordsTest.signal(2, 3000));
		server.addRecord("alice@example.com", 1, now - 86400 - 3600, RecordsTest.signal(2, 3000));
		MainActivity home = logInToHome("alice@example.com", "secret1");
		click(home.findViewById(R.id.tab_chart));
		click(home.findViewById(R.id.pgwb));
		Fragment chart = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		FragmentChartPGWBStyle styles = (FragmentChartPGWBStyle) chart.getChildFragmentManager()
				.findFragmentById(R.id.fragment_chart);
		ListView list = styles.list;
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		FragmentChartPGWBbase base = (FragmentChartPGWBbase) chart.getChildFragmentManager().findFragmentById(R.id.frame_chart);
		waitFor("the trend chart", () -> chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1) != null);
		assertEquals(2, base.mListdata.size());
		assertArrayEquals(new int[] { 830, 70, 400, 430, 90 }, base.mListdata.get(0));
		ViewPager pages = (ViewPager) chart.getChildFragmentManager().findFragmentById(R.id.frame_chart1).getView()
				.findViewById(R.id.tabpager);
		assertTrue(pages.getAdapter().getCount() > 0);
	}
}

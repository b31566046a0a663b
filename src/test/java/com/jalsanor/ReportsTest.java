package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.history.FragmentHistoryViewBase;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}

package com.jalsanor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalsanor.bean.RemoteRecord;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.ui.record.RemoteRecordDetailActivity;
import com.jalsanor.widget.fragment.ErrorFragment;
import com.jalsanor.widget.pdf.PdfFragment;
import com.jalsanor.widget.pdf.PdfViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Report screens of the newer generation: a record's server report and the PDF viewer,
 * each downloading the PDF from the web service and showing it.
 */
public class RecordReportTest extends WebServiceTestBase {

	private Activity home() {
		server.addAccount("ann@example.org", "secret1");
		Activity home = logInToHome("ann@example.org", "secret1");
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		return home;
	}

	private static Fragment shown(FragmentActivity screen) {
		return screen.getSupportFragmentManager().findFragmentById(R.id.pdfView);
	}

	private RemoteRecordDetailActivity remoteDetail(Activity home, int id) {
		RemoteRecord record = new RemoteRecord();
		record.setId(id);
		RemoteRecordDetailActivity.startWithRemoteRecord(home, record);
		Intent next = nextStarted(home);
		return Robolectric.buildActivity(RemoteRecordDetailActivity.class, next).setup().get();
	}

	@Test
	public void remoteReportOfARecordIsDownloadedAndShown() {
		Activity home = home();
		int id = ((Number) server.addRecord("ann@example.org", 1, (int) (System.currentTimeMillis() / 1000), new byte[400]).get("id")).intValue();

		RemoteRecordDetailActivity detail = remoteDetail(home, id);

		waitFor("the report", () -> shown(detail) instanceof PdfFragment);
	}

	@Test
	public void recordOfAnotherUserShowsTheErrorAndRefreshAsksAgain() {
		Activity home = home();
		server.addAccount("bob@example.org", "secret2");
		int id = ((Number) server.addRecord("bob@example.org", 1, (int) (System.currentTimeMillis() / 1000), new byte[400]).get("id")).intValue();

		RemoteRecordDetailActivity detail = remoteDetail(home, id);
		waitFor("the error", () -> shown(detail) instanceof ErrorFragment);
		Fragment error = shown(detail);

		click(error.getView().findViewById(R.id.btn_fragment_error_refresh));
		waitFor("the error again", () -> shown(detail) instanceof ErrorFragment && shown(detail) != error);
	}

	@Test
	public void pdfViewerDownloadsARemotePathOnceAndReusesIt() {
		Activity home = home();
		Object id = server.addRecord("ann@example.org", 1, (int) (System.currentTimeMillis() / 1000), new byte[400]).get("id");
		String url = server.getBaseUrl() + "/report/" + id;

		PdfViewActivity.start(home, url);
		Intent next = nextStarted(home);
		PdfViewActivity first = Robolectric.buildActivity(PdfViewActivity.class, next).setup().get();
		waitFor("the download", () -> shown(first) instanceof PdfFragment);
		String text = ((TextView) shown(first).getView()).getText().toString();

		int requests = server.requestCount();
		PdfViewActivity second = Robolectric.buildActivity(PdfViewActivity.class, next).setup().get();
		waitFor("the stored file", () -> shown(second) instanceof PdfFragment);
		assertEquals(text, ((TextView) shown(second).getView()).getText().toString());
		assertEquals(requests, server.requestCount());
	}
}

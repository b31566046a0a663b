package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalsanor.bean.RemoteRecord;
import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.ui.record.ExpandableRecordItem;
import com.jalsanor.ui.record.IntroductionRecordActivity;
import com.jalsanor.ui.record.RecordDetailItem;
import com.jalsanor.ui.record.RemoteRecordDetailActivity;
import com.jalsanor.ui.web.WebViewActivity;
import com.jalsanor.widget.fragment.ErrorFragment2;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.ui.home.record.LocalRecordAdapter;
import com.jalsanor.ui.home.record.LocalRecordGroup;
import com.jalsanor.ui.home.record.RecordFragmentPresenter;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.jalsanor.bus.UploadEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.db.entity.UploadTask;
import com.jalsanor.ui.record.LocalRecordDetailActivity;
import com.jalsanor.ui.record.LocalRecordNativeDetailActivity;
import com.jalsanor.widget.pdf.PdfFragment;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.pdf.EcgPdfGenerator;
import com.torvovik.pdf.HolterPdfGenerator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Record screens of the newer generation: the guided (introduction) report, the local
 * record's report and waveform, and the record list's filters.
 */
public class RecordDetailScreensTest extends WebServiceTestBase {

	/** The bus keeps its last value between tests; a screen of this test must not see an earlier one. */
	@Before
	public void forgetBusValues() throws Exception {
		Field bus = LiveEventBus.class.getDeclaredField("bus");
		bus.setAccessible(true);
		((Map<?, ?>) bus.get(LiveEventBus.get())).clear();
	}

	private Activity home() {
		server.addAccount("ann@example.org", "secret1");
		Activity home = logInToHome("ann@example.org", "secret1");
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		return home;
	}

	private int record(String account) {
		return ((Number) server.addRecord(account, 1, (int) (System.currentTimeMillis() / 1000), recording(15, 60)).get("id")).intValue();
	}

	private IntroductionRecordActivity introduction(Activity home, int id) {
		RemoteRecord record = new RemoteRecord();
		record.setId(id);
		IntroductionRecordActivity.startFromRemote(home, record);
		return Robolectric.buildActivity(IntroductionRecordActivity.class, nextStarted(home)).setup().get();
	}

	private static BaseQuickAdapter<?, ?> list(Activity screen, int id) {
		return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
	}

	@Test
	public void introductionShowsTheMeasuresAndLeadsToArticleAndFullReport() {
		Activity home = home();
		int id = record("ann@example.org");

		IntroductionRecordActivity intro = introduction(home, id);
		waitFor("the report", () -> intro.findViewById(R.id.reportList) != null && list(intro, R.id.reportList).getData().size() == 1);
		// the group of the record's two measures (heart rate, RR), opened
		assertEquals(3, list(intro, R.id.recordList).getData().size());
		assertEquals(2, ((ExpandableRecordItem) list(intro, R.id.recordList).getData().get(0)).getCount());
		waitForRowText(intro.findViewById(R.id.recordList), 1, R.id.title,
				((RecordDetailItem) list(intro, R.id.recordList).getData().get(1)).getFeature().getName());
		assertEquals(View.VISIBLE, intro.findViewById(R.id.contentContainer).getVisibility());

		click(((RecyclerView) intro.findViewById(R.id.reportList)).getChildAt(0));
		Intent article = nextStarted(intro);
		assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
		assertTrue(article.getStringExtra("URL").startsWith(server.getBaseUrl()));

		click(intro.findViewById(R.id.detailButton));
		assertEquals(RemoteRecordDetailActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
	}

	@Test
	public void introductionOfAnotherUsersRecordOrWithoutNetworkShowsTheErrorAndRefreshAsksAgain() {
		Activity home = home();
		server.addAccount("bob@example.org", "secret2");
		int id = record("bob@example.org");

		IntroductionRecordActivity intro = introduction(home, id);
		waitFor("the error", () -> intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout) instanceof ErrorFragment2);
		assertEquals(View.GONE, intro.findViewById(R.id.contentContainer).getVisibility());
		click(intro.findViewById(R.id.detailButton));
		assertEquals(null, org.robolectric.Shadows.shadowOf(intro).getNextStartedActivity());

		int requests = server.requestCount();
		androidx.fragment.app.Fragment error = intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout);
		click(error.getView().findViewById(R.id.btn_fragment_error_refresh));
		waitFor("the second request", () -> server.requestCount() > requests);
		waitFor("the error again", () -> intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout) != error);

		// no network: the error once more
		server.stop();
		androidx.fragment.app.Fragment again = intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout);
		click(again.getView().findViewById(R.id.btn_fragment_error_refresh));
		waitFor("the network error", () -> intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout) != again);
	}

	/** The record list's presenter (its fragment is missing): each popup's choice reaches the listener with all filters. */
	@Test
	public void recordFiltersReachTheListenerTogether() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.setTheme(R.style.AppTheme);
		TextView stoplight = new TextView(host), duration = new TextView(host), time = new TextView(host);
		host.setContentView(stoplight);
		RecordFragmentPresenter presenter = new RecordFragmentPresenter();
		java.util.List<String> changes = new java.util.ArrayList<>();
		presenter.setFilterListener((category, status, keyword, start, end, primary, secondary) ->
				changes.add(category + " " + status + " " + start + " " + end + " " + primary + " " + secondary));

		presenter.showStoplightPopup(stoplight, stoplight);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor("the list", () -> ((RecyclerView) popup.getContentView()).getChildCount() == 4);
		click(((RecyclerView) popup.getContentView()).getChildAt(3));
		assertEquals(host.getString(R.string.record_filter_stoplight_red), stoplight.getText().toString());
		assertTrue(!popup.isShowing());

		presenter.showDurationPopup(duration, stoplight);
		PopupWindow filter = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView durations = filter.getContentView().findViewById(R.id.durationList);
		waitFor("the durations", () -> durations.getChildCount() == 4);
		click(durations.getChildAt(2));
		click(filter.getContentView().findViewById(R.id.confirmButton));

		presenter.showTimeRangeFilter(time, host);
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) host.getSupportFragmentManager().getFragments().get(0);
		click(picker.getDialog().findViewById(R.id.clearButton));
		assertEquals(java.util.List.of("-1 2 0 0 -1 -1", "-1 -1 0 0 1 -1", "-1 -1 -1 -1 1 -1"), changes);
		assertEquals(host.getString(R.string.record_filter_all), time.getText().toString());
	}

	private static LocalRecord localRecord(long id, String pdfPath, String dataPath) {
		LocalRecord record = new LocalRecord();
		record.setId(id);
		record.setType(1);
		record.setCheckType(1);
		record.setDeviceName("JalsaNor UN");
		record.setPdfPath(pdfPath);
		record.setPdfDataPath(dataPath);
		return record;
	}

	private static UploadTask task(long recordId) {
		UploadTask task = new UploadTask();
		task.setRecordId(recordId);
		return task;
	}

	private static CharSequence subtitle(FragmentActivity screen) {
		return ((androidx.appcompat.app.AppCompatActivity) screen).getSupportActionBar().getSubtitle();
	}

	@Test
	public void localReportIsSharedAndFollowsItsUploadToTheGuidedReport() throws Exception {
		Activity home = home();
		File pdf = new File(home.getFilesDir(), "report.pdf");
		Files.write(pdf.toPath(), "%PDF-1.4 report".getBytes());
		LocalRecord record = localRecord(71, pdf.getPath(), "");
		LocalRecordDetailActivity.startWithRemoteFlag(home, record, true);
		LocalRecordDetailActivity detail = Robolectric.buildActivity(LocalRecordDetailActivity.class, nextStarted(home)).setup().get();
		waitFor("the report", () -> detail.getSupportFragmentManager().findFragmentById(R.id.pdfView) instanceof PdfFragment);

		detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent share = nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.jalsanor.file.path.share", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

		UploadEventBus.get().onUploadProgress(task(71), 40);
		UploadEventBus.get().onUploadFailure(task(72));
		assertEquals(detail.getString(R.string.record_uploading_progress_format, 40), subtitle(detail).toString());
		UploadEventBus.get().onUploadFailure(task(71));
		assertEquals(detail.getString(R.string.record_upload_failure), subtitle(detail).toString());
		// uploaded, but the server refuses to add a record whose file it never received
		UploadEventBus.get().onUploadSuccess(task(71));
		waitFor("the refusal", () -> detail.getString(R.string.record_add_failure).equals(String.valueOf(subtitle(detail))));

		// added (as the record bus tells): a UN record's check goes on to the guided report
		record.setFileReport(server.getBaseUrl() + "/report/1");
		detail.onAddSuccess(record);
		assertEquals(IntroductionRecordActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> drawn(LocalRecordNativeDetailActivity screen) throws Exception {
		Object view = screen.findViewById(R.id.ecgView);
		Field passages = view.getClass().getDeclaredField("passages");
		passages.setAccessible(true);
		Object passage = ((List<?>) passages.get(view)).get(0);
		Field points = passage.getClass().getDeclaredField("points");
		points.setAccessible(true);
		return (List<Integer>) points.get(passage);
	}

	private static List<Integer> list(int[] values) {
		List<Integer> list = new ArrayList<>();
		for (int v : values) list.add(v);
		return list;
	}

	@Test
	public void recordWithoutPdfIsDrawnFromItsSamplesWithAndWithoutFilter() throws Exception {
		Activity host = Robolectric.setupActivity(FragmentActivity.class);
		int[] samples = new int[400];
		byte[] data = new byte[800];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = 2048 + 3 * i + (i % 200 == 60 ? 800 : 0);
			data[2 * i] = (byte) samples[i];
			data[2 * i + 1] = (byte) (samples[i] >> 8);
		}
		File file = new File(host.getFilesDir(), "samples.dat");
		Files.write(file.toPath(), data);
		LocalRecord record = localRecord(81, "", file.getPath());
		record.setDeviceName("JalsaNor STDF");

		host.getSharedPreferences("app_settings", 0).edit().putBoolean("filter_enabled", false).commit(); // drawn raw first
		LocalRecordDetailActivity.start(host, record);
		LocalRecordDetailActivity detail = Robolectric.buildActivity(LocalRecordDetailActivity.class, nextStarted(host)).setup().get();
		Intent next = nextStarted(detail);
		assertTrue(detail.isFinishing());
		LocalRecordNativeDetailActivity waveform = Robolectric.buildActivity(LocalRecordNativeDetailActivity.class, next).setup().get();
		androidx.appcompat.widget.SwitchCompat filter = waveform.findViewById(R.id.filterSwitch);
		waitFor("the raw trace", () -> list(samples).equals(drawnOrNull(waveform))); // the switch redraws only what was read

		filter.setChecked(true);
		List<Integer> filtered = list(TorvovikDevice.fromName("JalsaNor STDF").filter(samples));
		waitFor("the filtered trace", () -> filtered.equals(drawnOrNull(waveform)));
	}

	private static List<Integer> drawnOrNull(LocalRecordNativeDetailActivity screen) {
		try {
			return drawn(screen);
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void missingSampleFileReportsErrorsAndExportsNothing() {
		Activity host = Robolectric.setupActivity(FragmentActivity.class);
		LocalRecord record = localRecord(91, "", new File(host.getFilesDir(), "gone.dat").getPath());
		LocalRecordNativeDetailActivity.start(host, record);
		LocalRecordNativeDetailActivity waveform = Robolectric.buildActivity(LocalRecordNativeDetailActivity.class, nextStarted(host)).setup().get();
		waitFor("the read error", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("gone.dat"));

		waveform.onOptionsItemSelected(new RoboMenuItem(R.id.pdf));
		waitFor("the export error", () -> waveform.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, Shadows.shadowOf(waveform).getNextStartedActivity());
	}

	/** The export's reports: each lead on ECG paper, three strips of 7 s a page; the Holter report its first minute. */
	@Test
	public void ecgAndHolterReportsHoldTheRecordsTraces() throws Exception {
		Activity host = Robolectric.setupActivity(FragmentActivity.class);
		byte[] threeLeads = new byte[9 * 160 * 20];
		File ecg = new File(host.getFilesDir(), "ecg.pdf"), holter = new File(host.getFilesDir(), "holter.pdf");
		assertTrue(new EcgPdfGenerator(host, ecg.getPath()).setData(threeLeads, 160, 9333, 3, 0x400800)
				.setReportName("Arrhythmia").setPatientInfo("Ann Lee", "1980-01-02", "woman", null, null, null, "JalsaNor PLUS", null, 0L)
				.generate());
		PdfReader reader = new PdfReader(ecg.getPath());
		assertEquals(3, reader.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("Ann Lee"));

		assertTrue(new HolterPdfGenerator(host, holter.getPath()).setData(new byte[2 * 200 * 300], 200, 840, 1, 2048)
				.setReportName("Holter").setPatientInfo("Ann Lee", "", "", null, null, null, "JalsaNor STDF", null, 0L, 300000L)
				.generate());
		reader = new PdfReader(holter.getPath());
		assertEquals(3, reader.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("Duration: 0 h 5 min"));
		assertTrue(!new EcgPdfGenerator(host, ecg.getPath()).generate());
	}

	/** The record list's local rows (their fragment is missing): a group opens its rows, which open the local or the server report. */
	@Test
	public void localRecordRowsOpenTheLocalAndTheServerReport() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		LocalRecord added = localRecord(101, "/x.pdf", "");
		added.setRecordId(7);
		RecyclerView rows = new RecyclerView(host);
		rows.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
		List<MultiItemEntity> groups = new ArrayList<>(List.of(new LocalRecordGroup(added)));
		rows.setAdapter(new LocalRecordAdapter(groups));
		host.setContentView(rows);
		waitFor("the group", () -> rows.getChildCount() == 1);

		click(rows.getChildAt(0));
		waitFor("its rows", () -> rows.getChildCount() == 3);
		click(rows.getChildAt(1));
		assertEquals(LocalRecordDetailActivity.class.getName(), nextStarted(host).getComponent().getClassName());
		click(rows.getChildAt(2));
		Intent remote = nextStarted(host);
		assertEquals(RemoteRecordDetailActivity.class.getName(), remote.getComponent().getClassName());
		assertEquals(7, remote.getIntExtra("RECORD_ID", 0));
	}
}

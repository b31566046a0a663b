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
import com.jalsanor.ui.record.RemoteRecordDetailActivity;
import com.jalsanor.ui.web.WebViewActivity;
import com.jalsanor.widget.fragment.ErrorFragment2;

import com.jalsanor.ui.home.record.RecordFragmentPresenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Record screens of the newer generation (#12): the guided (introduction) report, the local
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
		return ((Number) server.addRecord(account, 1, (int) (System.currentTimeMillis() / 1000), new byte[400]).get("id")).intValue();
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
		// the group of the five measures, opened
		assertEquals(6, list(intro, R.id.recordList).getData().size());
		assertEquals(5, ((ExpandableRecordItem) list(intro, R.id.recordList).getData().get(0)).getCount());
		assertEquals(View.VISIBLE, intro.findViewById(R.id.contentContainer).getVisibility());

		click(((RecyclerView) intro.findViewById(R.id.reportList)).getChildAt(0));
		Intent article = nextStarted(intro);
		assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
		assertTrue(article.getStringExtra("URL").startsWith(server.getBaseUrl()));

		click(intro.findViewById(R.id.detailButton));
		assertEquals(RemoteRecordDetailActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
	}

	@Test
	public void introductionOfAnotherUsersRecordShowsTheErrorAndRefreshAsksAgain() {
		Activity home = home();
		server.addAccount("bob@example.org", "secret2");
		int id = record("bob@example.org");

		IntroductionRecordActivity intro = introduction(home, id);
		waitFor("the error", () -> intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout) instanceof ErrorFragment2);
		assertEquals(View.GONE, intro.findViewById(R.id.contentContainer).getVisibility());
		click(intro.findViewById(R.id.detailButton));
		assertEquals(null, org.robolectric.Shadows.shadowOf(intro).getNextStartedActivity());

		int requests = server.requestCount();
		click(intro.getSupportFragmentManager().findFragmentById(R.id.errorLayout).getView()
				.findViewById(R.id.btn_fragment_error_refresh));
		waitFor("the second request", () -> server.requestCount() > requests);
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
}

package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.FragmentDiaView;
import com.quarevex.FragmentMy3Lead;
import com.quarevex.FragmentMyView;
import com.quarevex.FragmentMyWallte;
import com.quarevex.chart.FragmentChartHealthList;
import com.quarevex.chart.FragmentChartMsg;
import com.quarevex.chart.FragmentChartMyAct;
import com.quarevex.history.FragmentHistory;
import com.quarevex.history.FragmentHistoryList;
import com.quarevex.history.FragmentHistoryList1;
import com.quarevex.history.FragmentHistoryListcons;

import bluetooth4.BLbaseACT2;
import bluetooth4.bluetooth4Select;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen a log-in opens: its tabs, their pages and the pages they lead to. */
public class HomeTest extends WebServiceTestBase {

	private MainActivity home;

	private void logIn() {
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
	}

	/**
	 * The records home comes first, with the local records; its buttons switch to the server
	 * records and the consultations, and "start measurement" opens the measurement chooser and
	 * goes back to the local records; the avatar opens the consultation diary. The tabs show
	 * messages and settings; back returns from a settings page to settings, from any other page
	 * to the records home, and closes the app there.
	 */
	@Test
	public void tabsPagesAndBack() {
		logIn();
		FragmentHistory records = (FragmentHistory) page();
		assertSame(FragmentHistory.class, records.getClass());
		assertSame(FragmentHistoryList.class, child(records, R.id.fragment_history).getClass());
		touch(home.findViewById(R.id.service));
		assertSame(FragmentHistoryList1.class, child(records, R.id.fragment_history).getClass());
		click(home.findViewById(R.id.consultation));
		assertSame(FragmentHistoryListcons.class, child(records, R.id.fragment_history).getClass());

		touch(home.findViewById(R.id.startbutton));
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(BLbaseACT2.class.getName(), chooser.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(BLbaseACT2.class, chooser).setup().get().isFinishing());
		assertSame(FragmentHistoryList.class, child(records, R.id.fragment_history).getClass());
		assertTrue(home.findViewById(R.id.consultation).isEnabled());

		click(home.findViewById(R.id.imageButton1));
		assertSame(FragmentDiaView.class, page().getClass());
		back();
		click(home.findViewById(R.id.tab_chart));
		assertSame(FragmentChartMsg.class, child(page(), R.id.fragment_chart).getClass());
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.lead3select));
		assertSame(FragmentMy3Lead.class, page().getClass());
		back();
		assertSame(FragmentMyView.class, page().getClass());
		back();
		assertSame(FragmentHistory.class, page().getClass());
		assertFalse(home.isFinishing());
		back();
		assertTrue(home.isFinishing());
	}

	/**
	 * The try-out account is kept off the pages that need the server: the account page behind
	 * the avatar, the server records, and in settings the 3-lead recorder and the wallet.
	 */
	@Test
	public void tryOutKeptOffServerPages() {
		LoginActivity login = startToLogin();
		touch(login.findViewById(R.id.tryout));
		home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		click(home.findViewById(R.id.imageButton1));
		touch(home.findViewById(R.id.service));
		assertSame(FragmentHistory.class, page().getClass());
		assertSame(FragmentHistoryList.class, child(page(), R.id.fragment_history).getClass());
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.lead3select));
		click(home.findViewById(R.id.wallet3));
		assertSame(FragmentMyView.class, page().getClass());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/**
	 * Messages come 20 a page, newest first, with the text of their template; an invitation is
	 * answered with OK, which the server keeps, and its buttons go away.
	 */
	@Test
	public void messagesPagedAndInvitationAnswered() {
		logIn();
		for (int i = 0; i < 20; i++) {
			server.addMessage("alice@example.com", 4, "message.template.key4", "Dr Who");
		}
		long invitation = server.addMessage("alice@example.com", 3, "message.template.key3", "Dr Lee");
		click(home.findViewById(R.id.tab_chart));
		FragmentChartMsg messages = (FragmentChartMsg) child(page(), R.id.fragment_chart);
		waitFor("the first page", () -> rows(messages) == 20);
		View row = row(messages, 0);
		assertEquals("Dr Lee" + home.getString(R.string.key3), text(row, R.id.textView2));
		assertEquals(View.VISIBLE, row.findViewById(R.id.button1).getVisibility());

		click(row.findViewById(R.id.button1));
		waitFor("the answer", () -> server.message("alice@example.com", invitation).get("agree") != null);
		assertEquals(1, server.message("alice@example.com", invitation).get("agree"));
		assertEquals(View.INVISIBLE, row(messages, 0).findViewById(R.id.button1).getVisibility());
		assertEquals(View.INVISIBLE, row(messages, 0).findViewById(R.id.button2).getVisibility());

		loadMore(messages);
		assertEquals(21, rows(messages));
	}

	/** Doctors' opinions come 10 a page; loading more adds the older ones, each once. */
	@Test
	public void opinionsPaged() {
		logIn();
		for (int i = 0; i < 11; i++) {
			server.addOpinion("alice@example.com", "Ann", "Lee", "opinion " + i);
		}
		click(home.findViewById(R.id.tab_chart));
		click(home.findViewById(R.id.healthlist));
		FragmentChartHealthList opinions = (FragmentChartHealthList) child(page(), R.id.fragment_chart);
		waitFor("the first page", () -> rows(opinions) == 10);
		assertEquals("AnnLee", text(row(opinions, 0), R.id.textView1));
		assertEquals("opinion 10", text(row(opinions, 0), R.id.textView2));
		loadMore(opinions);
		assertEquals(11, rows(opinions));
		assertEquals("opinion 0", text(row(opinions, 10), R.id.textView2));
		loadMore(opinions);
		assertEquals(11, rows(opinions));
	}

	/**
	 * An activity is added in the pop-up (a day and a text; the server refuses it without text,
	 * and the refusal is shown) and then listed, once also when two refreshes run at a time.
	 */
	@Test
	public void activityAddedThroughPopup() throws InterruptedException {
		logIn();
		click(home.findViewById(R.id.tab_chart));
		click(home.findViewById(R.id.myactivity));
		FragmentChartMyAct diary = (FragmentChartMyAct) child(page(), R.id.fragment_chart);
		click(diary.getView().findViewById(R.id.add));
		View popup = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) popup.findViewById(R.id.datePicker1)).updateDate(2024, 0, 5);

		click(popup.findViewById(R.id.add));
		waitFor("the refusal", () -> "start_time and content are needed".equals(ShadowToast.getTextOfLatestToast()));
		click(diary.getView().findViewById(R.id.add));
		((EditText) popup.findViewById(R.id.editText1)).setText("walked 3 km");
		click(popup.findViewById(R.id.add));
		waitFor("the entry listed", () -> rows(diary) == 1);
		assertEquals("activity added", ShadowToast.getTextOfLatestToast());
		Map<String, Object> stored = server.activities("alice@example.com").get(0);
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(2024, 0, 5, 10, 0, 0);
		assertEquals((int) (day.getTimeInMillis() / 1000), stored.get("start_time"));
		assertEquals("walked 3 km", stored.get("detail"));
		assertTrue(text(row(diary, 0), R.id.textView2).endsWith("walked 3 km"));

		diary.onRefresh1();
		diary.onRefresh1();
		for (Thread fetch : Thread.getAllStackTraces().keySet()) {
			if (fetch.getClass().getEnclosingClass() == FragmentChartMyAct.class) {
				fetch.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(diary));
	}

	/**
	 * Settings: the test duration is saved for the account; the version check tells the app is
	 * the newest, offers a newer one, and reports a server it cannot reach; the entries open
	 * device selection, calibration and the wallet.
	 */
	@Test
	public void settings() {
		logIn();
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.testtime));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(30, JalsaNorData.gSecond);
		assertEquals(30, savedDuration("alice@example.com"));

		click(home.findViewById(R.id.devicesl));
		assertEquals(bluetooth4Select.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home.findViewById(R.id.wbpdevice));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(ACT_Abpm_Calibration.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home.findViewById(R.id.wallet3));
		assertEquals(FragmentMyWallte.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		click(home.findViewById(R.id.download));
		waitFor("the answer", () -> "Latest Version".equals(dialogText()));
		server.publishVersion("9.0", "new", new byte[] { 1 });
		click(home.findViewById(R.id.download));
		waitFor("the update offer", () -> home.getString(R.string.rjbbgx).equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		server.stop();
		click(home.findViewById(R.id.download));
		waitFor("the error", () -> "error".equals(dialogText()));
	}

	/**
	 * 3-lead recorder: none bound at first; a wrong activation code is refused with the server's
	 * message; the right one binds the device and shows its IMEI; unbinding clears it.
	 */
	@Test
	public void threeLeadDeviceBoundAndUnbound() {
		logIn();
		server.addGprsDevice("AC-123", "861234567890123");
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.lead3select));
		TextView imei = (TextView) home.findViewById(R.id.face1);
		assertEquals("", imei.getText().toString());

		bind("AC-999");
		waitFor("the refusal", () -> "wrong activation code".equals(ShadowToast.getTextOfLatestToast()));
		bind("AC-123");
		waitFor("the IMEI", () -> imei.getText().toString().equals("861234567890123"));
		assertEquals("device bound", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("861234567890123"), server.boundDevices("alice@example.com"));

		click(home.findViewById(R.id.face));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		waitFor("the unbinding", () -> "device unbound".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", imei.getText().toString());
		assertEquals(List.of(), server.boundDevices("alice@example.com"));
	}

	private void bind(String code) {
		click(home.findViewById(R.id.button2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		input.setText(code);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private static int savedDuration(String account) {
		try (Cursor c = new CardioProvider().query(CardioProvider.ACCOUNT_URI, new String[] { "duration" }, "user = ?",
				new String[] { account }, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private Fragment page() {
		return home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	private static Fragment child(Fragment parent, int container) {
		return parent.getChildFragmentManager().findFragmentById(container);
	}

	private void back() {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.listviewHis);
	}

	/** Rows of the page's list (its header and footer left out). */
	private static int rows(Fragment page) {
		ListView list = list(page);
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(Fragment page, int index) {
		ListView list = list(page);
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** A click on the list's "load more" footer; waits until the list is ready to load again. */
	private void loadMore(Fragment page) {
		ListView list = list(page);
		ViewGroup footer = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		int requests = server.requestCount();
		click(footer);
		waitFor("the next page", () -> server.requestCount() > requests
				&& ((TextView) footer.getChildAt(1)).getText().toString().equals(home.getString(R.string.click_load_more)));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The text of the message dialog (IsBoolean.NetShowDialog) shown last, or null. */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.dialogtextView);
		return text == null ? null : text.getText().toString();
	}
}

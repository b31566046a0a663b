package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.data.JalsaNorData;
import com.quarevex.FragmentConsultation;
import com.quarevex.FragmentConsultationItemValue;
import com.quarevex.FragmentMyWallte;
import com.quarevex.history.FragmentHistory;
import com.quarevex.history.FragmentHistoryList1;
import com.quarevex.history.FragmentHistoryViewSmps;

import consultation.consultationACT;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Consultation from a record: the organisations offering it for the record's device, keyword
 * search, collecting one, buying a service package and applying, all paid from the wallet.
 */
public class ConsultationTest extends WebServiceTestBase {

	private static final String ALICE = "alice@example.com";

	private MainActivity home;
	private ECGShowHistoryAct viewer;
	private long recordId;

	/**
	 * The record's "consultation" opens the organisations for its device (none bought yet); one
	 * chosen, its price is paid from the wallet with the payment password and the consultation
	 * is applied for on that record.
	 */
	@Test
	public void applyToOrganisationPaidFromWallet() throws Exception {
		long north = server.addOrganization("North Heart", "cardiology", 1, "30");
		server.addOrganization("South Clinic", "general", 1, "50");
		server.addOrganization("Lung Lab", "spirometry", 4, "20");
		openRecord(100);

		FragmentConsultation list = consultation();
		assertEquals(2, rows(list));
		FragmentConsultationItemValue org = choose(list, 0);
		assertEquals("North Heart", text(org, R.id.textView1));
		assertEquals("cardiology", text(org, R.id.textView2));
		click(org.getView().findViewById(R.id.service));
		answer("246810");
		waitFor("the consultation", () -> server.consultations(ALICE).size() == 1);
		Map<String, Object> c = server.consultations(ALICE).get(0);
		assertEquals(north, ((Map<?, ?>) c.get("organization")).get("id"));
		assertEquals(recordId, ((Map<?, ?>) c.get("record")).get("id"));
		assertEquals(70.0, server.balance(ALICE), 0.001);
	}

	/**
	 * A package bought from the consultation's package list gives an order; the record opened
	 * again, its "consultation" applies to that order's organisation and uses up one of its
	 * consultations instead of the price.
	 */
	@Test
	public void boughtPackageUsedForNextApplication() throws Exception {
		long north = server.addOrganization("North Heart", "cardiology", 1, "30");
		server.addPackage(north, "Heart x3", "60", 1, "single lead", 3);
		openRecord(100);
		FragmentConsultation list = consultation();
		click(list.getView().findViewById(R.id.filtrate));
		waitFor("the packages", () -> rows(list) == 1);
		clickRow(list, 0);
		answer("246810");
		waitFor("the purchase", () -> server.balance(ALICE) == 40.0);
		click(ECGShowHistoryAct.mTitleBarView.getLBt());
		assertTrue(viewer.isFinishing());

		viewer = Robolectric.buildActivity(ECGShowHistoryAct.class, viewer.getIntent()).setup().get();
		clickConsultation();
		answer("246810");
		waitFor("the consultation", () -> server.consultations(ALICE).size() == 1);
		assertEquals(north, ((Map<?, ?>) server.consultations(ALICE).get(0).get("organization")).get("id"));
		assertEquals(40.0, server.balance(ALICE), 0.001);
	}

	/**
	 * The search text finds the organisations whose name or introduction holds it; the keyword
	 * screen shows their names and a name tapped opens that organisation, which can be
	 * collected once.
	 */
	@Test
	public void keywordSearchAndCollect() throws Exception {
		server.addOrganization("North Heart", "cardiology", 1, "30");
		long south = server.addOrganization("South Heart", "cardiology and more", 1, "50");
		server.addOrganization("Clinic", "general", 1, "10");
		openRecord(100);
		FragmentConsultation list = consultation();
		ECGShowHistoryAct.mTitleBarView.getEditText().setText("Heart");
		click(ECGShowHistoryAct.mTitleBarView.getRBt());
		waitFor("the search", () -> rows(list) == 2);

		Handler handler = (Handler) field(viewer, "mHandler");
		handler.sendEmptyMessage(3);
		waitFor("the keyword screen", () -> shown() instanceof consultationACT);
		consultationACT keywords = (consultationACT) shown();
		keywords.onClick(new TextView(viewer) {
			{
				setText("South Heart");
			}
		});
		waitFor("the organisation", () -> shown() instanceof FragmentConsultationItemValue);
		FragmentConsultationItemValue org = (FragmentConsultationItemValue) shown();
		assertEquals("South Heart", text(org, R.id.textView1));
		touch(org.getView().findViewById(R.id.imageButton2));
		waitFor("collected", () -> "collected".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		touch(org.getView().findViewById(R.id.imageButton2));
		waitFor("refused", () -> "already collected".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		click(org.getView().findViewById(R.id.service));
		answer("246810");
		waitFor("the consultation", () -> server.consultations(ALICE).size() == 1);
		assertEquals(south, ((Map<?, ?>) server.consultations(ALICE).get(0).get("organization")).get("id"));
	}

	/** A search text with a space in it ("North Heart") finds the organisation of that name. */
	@Test
	public void keywordWithSpaceFindsOrganisation() throws Exception {
		server.addOrganization("North Heart", "cardiology", 1, "30");
		server.addOrganization("South Heart", "cardiology and more", 1, "50");
		server.addOrganization("Clinic", "general", 1, "10");
		openRecord(100);
		FragmentConsultation list = consultation();
		ECGShowHistoryAct.mTitleBarView.getEditText().setText("North Heart");
		click(ECGShowHistoryAct.mTitleBarView.getRBt());
		waitFor("the search", () -> rows(list) == 1);
		assertEquals("North Heart", text(choose(list, 0), R.id.textView1));
	}

	/**
	 * Without a wallet the service leads to the wallet screen. The server refuses to pay with a
	 * wrong payment password or more than the balance: no consultation, the balance kept.
	 */
	@Test
	public void paymentRefusals() throws Exception {
		server.addOrganization("North Heart", "cardiology", 1, "30");
		server.addAccount(ALICE, "secret1");
		server.addRecord(ALICE, 1, 1700000000, new byte[4000]);
		openRecordOf(ALICE, "secret1");
		FragmentConsultationItemValue org = choose(consultation(), 0);
		waitFor("the wallet check", () -> !(Boolean) field(org, "mBool_iswallte"));
		click(org.getView().findViewById(R.id.service));
		assertEquals(FragmentMyWallte.class.getName(), nextStarted(viewer).getComponent().getClassName());

		server.openWallet(ALICE, "246810");
		server.topUp(ALICE, 20);
		click(ECGShowHistoryAct.mTitleBarView.getLBt());
		waitFor("the organisations", () -> shown() instanceof FragmentConsultation && rows(shown()) == 1);
		FragmentConsultationItemValue paying = choose((FragmentConsultation) shown(), 0);
		click(paying.getView().findViewById(R.id.service));
		answer("wrong");
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("200025"));
		click(paying.getView().findViewById(R.id.service));
		answer("246810");
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("200026"));
		assertTrue(server.consultations(ALICE).isEmpty());
		assertEquals(20.0, server.balance(ALICE), 0.001);
	}

	/** Alice with a wallet of the given balance and one record, opened in the record viewer. */
	private void openRecord(double balance) throws Exception {
		server.addAccount(ALICE, "secret1");
		server.openWallet(ALICE, "246810");
		server.topUp(ALICE, balance);
		recordId = (Long) server.addRecord(ALICE, 1, 1700000000, new byte[4000]).get("id");
		openRecordOf(ALICE, "secret1");
	}

	/** Logs in and opens the account's newest server record as the server list does. */
	private void openRecordOf(String account, String password) {
		home = logInToHome(account, password);
		touch(home.findViewById(R.id.service));
		Fragment records = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		FragmentHistoryList1 remote = (FragmentHistoryList1) ((FragmentHistory) records).getChildFragmentManager()
				.findFragmentById(R.id.fragment_history);
		ListView list = (ListView) remote.getView().findViewById(R.id.listviewHis);
		waitFor("the record", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
		int position = list.getHeaderViewsCount();
		touch(list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent next = nextStarted(home);
		viewer = Robolectric.buildActivity(ECGShowHistoryAct.class, next).setup().get();
		assertSame(FragmentHistoryViewSmps.class, shown().getClass());
	}

	/** The record's "consultation". */
	private void clickConsultation() {
		waitFor("the record view", () -> shown() instanceof FragmentHistoryViewSmps);
		click(shown().getView().findViewById(R.id.button1));
	}

	/** The organisations screen the record's "consultation" opens when nothing is bought. */
	private FragmentConsultation consultation() {
		clickConsultation();
		waitFor("the organisations", () -> shown() instanceof FragmentConsultation);
		FragmentConsultation list = (FragmentConsultation) shown();
		waitFor("the list", () -> rows(list) > 0);
		return list;
	}

	private FragmentConsultationItemValue choose(FragmentConsultation list, int index) {
		clickRow(list, index);
		waitFor("the organisation", () -> shown() instanceof FragmentConsultationItemValue);
		return (FragmentConsultationItemValue) shown();
	}

	private Fragment shown() {
		return viewer.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
	}

	private static ListView listOf(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.listviewcons);
	}

	private static int rows(Fragment page) {
		ListView list = listOf(page);
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void clickRow(Fragment page, int index) {
		ListView list = listOf(page);
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static String text(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	/** Types the text into the input dialog just shown and confirms it. */
	static void answer(String text) {
		AlertDialog[] input = new AlertDialog[1];
		waitFor("the dialog", () -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d instanceof AlertDialog && shadowOf((AlertDialog) d).getView() instanceof EditText) {
					input[0] = (AlertDialog) d;
				}
			}
			return input[0] != null;
		});
		((EditText) shadowOf(input[0]).getView()).setText(text);
		click(input[0].getButton(DialogInterface.BUTTON_POSITIVE));
	}

	static Object field(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.FragmentDia;
import com.quarevex.FragmentMyAccount;
import com.quarevex.history.FragmentHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password change (settings code 17) and the account page (MainActivity message 16). */
public class MyAccountTest extends WebServiceTestBase {

	/**
	 * The new password is set on the server, which answers; the app then logs out to the login
	 * screen, where the new password logs in.
	 */
	@Test
	public void changedPasswordLogsOut() {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		openPasswordPage(home);
		changePassword(home, "secret1", "secret2", "secret2");
		Intent next = nextStarted(home);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("password changed", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
		assertEquals(0, loginRows());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.password)).setText("secret2");
		touch(login.findViewById(R.id.login));
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	/**
	 * The page refuses an empty or a repeated-differently new password and a wrong old password
	 * itself; the server's refusal (the account was logged in elsewhere, which ended this session)
	 * is shown, and the app stays logged in on the page.
	 */
	@Test
	public void passwordChangeRefused() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		openPasswordPage(home);
		changePassword(home, "secret1", "", "");
		assertEquals(home.getString(R.string.pinput), ShadowToast.getTextOfLatestToast());
		changePassword(home, "secret1", "secret2", "secret3");
		assertEquals(2, ShadowToast.shownToastCount());
		changePassword(home, "secret0", "secret2", "secret2");
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(home.getString(R.string.pinput), ShadowToast.getTextOfLatestToast());

		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("alice@example.com", "secret1").getCode());
		changePassword(home, "secret1", "secret2", "secret2");
		waitFor("the refusal", () -> ShadowToast.shownToastCount() == 4);
		assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
		assertTrue(page(home) instanceof FragmentMyAccount);
	}

	/**
	 * The account page lists the accounts saved on the device; a click logs another one in and
	 * opens its records page; an account whose saved password the server refuses changes
	 * nothing; "log out" forgets the log-in and goes to the login screen.
	 */
	@Test
	public void switchAccountAndLogOut() {
		long bob = server.addAccount("bob@example.com", "pw2");
		server.addAccount("alice@example.com", "secret1");
		saveAccount("carol@example.com", "pw3");
		saveAccount("bob@example.com", "pw2");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		ListView accounts = openAccounts(home);
		assertEquals(3, accounts.getCount());
		pick(accounts, 1);
		waitFor("the switch", () -> page(home) instanceof FragmentHistory);
		assertEquals("'bob@example.com'", JalsaNorData.gAccount);
		assertEquals(bob, JalsaNorData.userId.getId());
		assertNotNull(server.account("bob@example.com").get("token"));
		try (Cursor c = new CardioProvider().select()) {
			c.moveToFirst();
			assertEquals("bob@example.com", c.getString(c.getColumnIndex("user")));
		}

		accounts = openAccounts(home);
		Dialog before = ShadowDialog.getLatestDialog();
		pick(accounts, 0);
		waitFor("the refused log-in", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("'bob@example.com'", JalsaNorData.gAccount);
		assertTrue(page(home) instanceof FragmentDia);

		click(home.findViewById(R.id.logout));
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertEquals(0, loginRows());
	}

	private static Fragment page(MainActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	private static void openPasswordPage(MainActivity home) {
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.myaccount));
		assertTrue(page(home) instanceof FragmentMyAccount);
	}

	private static void changePassword(MainActivity home, String old, String password, String again) {
		((TextView) home.findViewById(R.id.user_name)).setText(old);
		((TextView) home.findViewById(R.id.password)).setText(password);
		((TextView) home.findViewById(R.id.password1)).setText(again);
		click(home.findViewById(R.id.save));
	}

	/** The settings page's button asks the home for the account page. */
	private static ListView openAccounts(MainActivity home) {
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.button));
		assertTrue(page(home) instanceof FragmentDia);
		return (ListView) home.findViewById(R.id.listView1);
	}

	private static void pick(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int loginRows() {
		try (Cursor c = new CardioProvider().select()) {
			return c.getCount();
		}
	}
}

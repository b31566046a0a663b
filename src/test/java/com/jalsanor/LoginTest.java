package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.ListView;

import com.data.JalsaNorData;
import com.data.Util;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends WebServiceTestBase {

	/**
	 * The login screen lists the saved accounts; one is deleted through the drop-down; another
	 * logs in: the server issues a token, the app takes the user, sends its time zone and
	 * language, loads the dictionary and opens the home screen.
	 */
	@Test
	public void savedAccountListDeleteAndLogIn() {
		long id = server.addAccount("alice@example.com", "secret1");
		server.addDictionaryEntries(2000, Build.MODEL);
		saveAccount("bob@example.com", "pw2");
		saveAccount("alice@example.com", "secret1");
		LoginActivity login = startToLogin();
		assertEquals(List.of("bob@example.com", "alice@example.com"), LoginActivity.gAccount);
		EditText user = (EditText) login.findViewById(R.id.user_name);
		EditText password = (EditText) login.findViewById(R.id.password);
		assertEquals("bob@example.com", user.getText().toString());

		click(login.findViewById(R.id.imgbtn));
		ListView list = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView();
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.close_row));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
		assertEquals(List.of("alice@example.com"), LoginActivity.gAccount);
		assertNull(savedPassword("bob@example.com"));

		user.setText("alice@example.com");
		password.setText("secret1");
		touch(login.findViewById(R.id.login));
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		waitFor("the language sent", () -> server.account("alice@example.com").get("language_id") != null);
		Map<String, Object> stored = server.account("alice@example.com");
		assertNotNull(stored.get("token"));
		assertNotNull(stored.get("time_zone"));
		assertEquals(1002, stored.get("language_id"));
		assertEquals(id, JalsaNorData.userId.getId());
		assertEquals(List.of(Build.MODEL), JalsaNorData.gDictList);
	}

	/** Picking a saved account without a face picture from the list fills in that account's password. */
	@Test
	public void pickingSavedAccountFillsItsPassword() {
		saveAccount("bob@example.com", "pw2");
		saveAccount("alice@example.com", "secret1");
		LoginActivity login = startToLogin();
		click(login.findViewById(R.id.imgbtn));
		ListView list = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView();
		touch(list.getAdapter().getView(1, null, list));
		assertEquals("alice@example.com", ((EditText) login.findViewById(R.id.user_name)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.password)).getText().toString());
	}

	/** A wrong password is refused with the text for the server's result code; no home screen. */
	@Test
	public void wrongPasswordIsRefused() {
		server.addAccount("alice@example.com", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.password)).setText("wrong");
		touch(login.findViewById(R.id.login));
		waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(Util.getEorroCode(200002, login), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(server.account("alice@example.com").get("token"));
	}

	/** Try-out logs in with the local try-out account and sends nothing to the server. */
	@Test
	public void tryOutLogsInLocally() {
		LoginActivity login = startToLogin();
		int requests = server.requestCount();
		touch(login.findViewById(R.id.tryout));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("'TorvovikAccont'", JalsaNorData.gAccount);
		assertEquals("a", savedPassword("TorvovikAccont"));
		assertEquals(requests, server.requestCount());
	}

	/** With the server unreachable, the log-in of a saved account shows the log-in error. */
	@Test
	public void unreachableServerShowsLoginError() {
		saveAccount("alice@example.com", "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		server.stop();
		((EditText) login.findViewById(R.id.user_name)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.password)).setText("secret1");
		touch(login.findViewById(R.id.login));
		waitFor("the log-in error", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.loginerror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}

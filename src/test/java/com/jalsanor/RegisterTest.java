package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.FragmentRegisterInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends WebServiceTestBase {

	/**
	 * Register from the login screen: the server stores the account, the profile step follows and
	 * saves the name and gender given there (no age) with this account only.
	 */
	@Test
	public void registerFromLoginScreen() throws Exception {
		saveAccount("bob@example.com", "pw2");
		LoginActivity login = startToLogin();
		touch(login.findViewById(R.id.register));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

		fillIn(register, "carol@example.com", "pw3");
		waitFor("the profile step", () -> profileStepShown(register));
		assertEquals("pw3", savedPassword("carol@example.com"));
		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("carol@example.com", "pw3").getCode());

		View profile = register.getSupportFragmentManager().findFragmentById(R.id.fl_register).getView();
		((TextView) profile.findViewById(R.id.name)).setText("Carol");
		((TextView) profile.findViewById(R.id.gender)).setText(register.getString(R.string.woman));
		touch(profile.findViewById(R.id.button1));
		assertEquals("Carol", firstName("carol@example.com"));
		assertNull(firstName("bob@example.com"));
		try (Cursor c = new CardioProvider().query(CardioProvider.ACCOUNT_URI, new String[] { "gender" }, "user = ?",
				new String[] { "carol@example.com" }, null)) {
			c.moveToFirst();
			assertEquals(1, c.getInt(0));
		}
	}

	private static String firstName(String account) {
		try (Cursor c = new CardioProvider().query(CardioProvider.ACCOUNT_URI, new String[] { "firstname" }, "user = ?",
				new String[] { account }, null)) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** Register stays off without an account; an account the server already has is refused. */
	@Test
	public void emptyOrExistingAccountIsRefused() throws Exception {
		configured();
		server.addAccount("alice@example.com", "secret1");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((CheckBox) register.findViewById(R.id.checkBox1)).setChecked(true);
		assertFalse(register.findViewById(R.id.register).isEnabled());

		fillIn(register, "alice@example.com", "other");
		// The screen saves the typed account on the device whatever the server answers.
		waitFor("the account saved on this device", () -> savedPassword("alice@example.com") != null);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(profileStepShown(register));
		assertEquals(0, JalsaNorData.gPatientServiceProxy.login("alice@example.com", "secret1").getCode());
	}

	/**
	 * Add another account, from the login screen's account list: one the server knows is saved
	 * on this device; an unknown one is offered for registration, registered, and saved beside the accounts already there.
	 */
	@Test
	public void addAnotherAccount() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		saveAccount("bob@example.com", "pw2");
		LoginActivity login = startToLogin();
		click(login.findViewById(R.id.imgbtn));
		ListView accounts = (ListView) shadowOf(login.getApplication()).getLatestPopupWindow().getContentView();
		touch(accounts.getAdapter().getView(accounts.getCount() - 1, null, accounts));
		assertEquals(AddNumAct.class.getName(), nextStarted(login).getComponent().getClassName());
		AddNumAct add = addAccount("alice@example.com", "secret1");
		waitFor("alice added", add::isFinishing);
		assertEquals("secret1", savedPassword("alice@example.com"));

		AddNumAct addNew = addAccount("dave@example.com", "pw4");
		waitFor("the offer to register", () -> offer(addNew) != null);
		click(offer(addNew).findViewById(R.id.button2));
		Intent next = shadowOf(addNew).getNextStartedActivity();
		assertEquals("dave@example.com", next.getStringExtra("user"));
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		assertEquals("pw4", RegisterActivity.RegisterPassWord);
		fillIn(register, "dave@example.com", "pw4");
		waitFor("the profile step", () -> profileStepShown(register));
		assertNotNull(server.account("dave@example.com"));
		assertEquals("pw2", savedPassword("bob@example.com"));
		assertEquals("secret1", savedPassword("alice@example.com"));
		assertEquals("pw4", savedPassword("dave@example.com"));
	}

	private AddNumAct addAccount(String account, String password) {
		AddNumAct add = Robolectric.buildActivity(AddNumAct.class).setup().get();
		((TextView) add.findViewById(R.id.user_name)).setText(account);
		((TextView) add.findViewById(R.id.password)).setText(password);
		touch(add.findViewById(R.id.button1));
		return add;
	}

	/** The "register this account?" dialog of AddNumAct, once shown. */
	private static Dialog offer(Activity add) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView text = d == null ? null : (TextView) d.findViewById(R.id.dialogtextView);
		return text != null && text.getText().toString().equals(add.getString(R.string.isadduserid)) ? d : null;
	}

	/** Types the account and password as the keyboard does (through the fields' input connections). */
	private static void fillIn(RegisterActivity register, String account, String password) {
		TextView passwordField = (TextView) register.findViewById(R.id.password);
		assertTrue(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
		((TextView) register.findViewById(R.id.user_name)).onCreateInputConnection(new EditorInfo()).commitText(account, 1);
		passwordField.onCreateInputConnection(new EditorInfo()).commitText(password, 1);
		((CheckBox) register.findViewById(R.id.checkBox1)).setChecked(true);
		assertTrue(register.findViewById(R.id.register).isEnabled());
		touch(register.findViewById(R.id.register));
	}

	private static boolean profileStepShown(RegisterActivity register) {
		return register.getSupportFragmentManager().findFragmentById(R.id.fl_register) instanceof FragmentRegisterInfo;
	}
}

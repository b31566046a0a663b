package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartUpTest extends WebServiceTestBase {

	/**
	 * A newer version on the server brings up the update dialog; "download" fetches the APK into
	 * external storage, where the signature check refuses it, deletes it and starts no installer;
	 * the start goes on to the login screen. The APK is an unsigned build of this package, from
	 * which PackageManager reads no signed archive (under Robolectric the installed app has no
	 * signers either, so no download could pass the check here).
	 */
	@Test
	public void newerVersionIsDownloadedAndRefusedWhenNotSignedLikeTheApp() throws Exception {
		server.publishVersion("1.3.3", "fixes", Files.readAllBytes(Paths.get("target/resources.ap_")));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(logo.getString(R.string.rjbbgx), shadowOf(dialog).getTitle().toString());

		File apk = new File(Environment.getExternalStorageDirectory(), "JalsaNorDown/jalsanor1.3.3.apk");
		int requests = server.requestCount();
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(apk.getParentFile().isDirectory());
		waitFor("the APK downloaded, checked and deleted", () -> server.requestCount() > requests && !apk.exists());

		Intent next = nextStarted(logo);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	/** "Later" in the update dialog goes on to the login screen. */
	@Test
	public void laterInTheUpdateDialogGoesOn() {
		server.publishVersion("1.3.3", "fixes", new byte[] { 1 });
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(LoginActivity.class.getName(), nextStarted(logo).getComponent().getClassName());
	}

	/** With a saved account the start logs it in on its own and goes to the home screen. */
	@Test
	public void savedAccountLogsInAutomatically() throws Exception {
		long id = server.addAccount("alice@example.com", "secret1");
		ContentValues saved = new ContentValues();
		saved.put("user", "alice@example.com");
		saved.put("password", "secret1");
		new CardioProvider().insert("login", null, saved);

		Intent next = start();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		waitFor("the automatic log-in", () -> JalsaNorData.userId != null);
		assertEquals(id, JalsaNorData.userId.getId());
		assertNotNull(server.account("alice@example.com").get("token"));
	}
}

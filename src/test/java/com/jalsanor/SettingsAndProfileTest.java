package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.data.JalsaNorData;
import com.google.gson.Gson;
import com.jalsanor.bean.Account;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.AppLaunchHelper;
import com.jalsanor.manager.ConfigManager;
import com.jalsanor.ui.me.ModifyAccountInfoActivity;
import com.jalsanor.ui.me.activition.Activate3GActivity;
import com.jalsanor.ui.me.setup.AboutUsActivity;
import com.jalsanor.ui.me.setup.FeedBackActivity;
import com.jalsanor.ui.me.setup.SetupActivity;
import com.jalsanor.ui.me.setup.SetupListDetailsActivity;
import com.jalsanor.utils.LocaleUtil;
import com.jalsanor.widget.zxing.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The newer profile, 3G activation and settings screens, each started with the intent its
 * own start helper builds. Real bitmaps, so the avatar reaches the server as a real picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndProfileTest extends WebServiceTestBase {

	private static final String PHONE = "13800000001";

	/** Empty name and missing sex are refused on the device; then the profile (sex and birthday set on the screen) and the compressed avatar are saved. */
	@Test
	public void profileAndAvatarAreSaved() throws Exception {
		logInNewer();
		ModifyAccountInfoActivity screen = started(ModifyAccountInfoActivity.class);
		waitFor("the mobile shown", () -> PHONE.equals(((EditText) screen.findViewById(R.id.mobileInput)).getText().toString()));
		int before = server.requestCount();
		click(screen.findViewById(R.id.saveButton));
		waitFor("the refusal", () -> screen.getString(R.string.patient_name_cannot_null).equals(ShadowToast.getTextOfLatestToast()));
		((EditText) screen.findViewById(R.id.nameInput)).setText("Alice");
		((EditText) screen.findViewById(R.id.addressInput)).setText("1 High Street");
		((EditText) screen.findViewById(R.id.emailInput)).setText("alice@mail.example");
		Thread.sleep(600); // past the button's half-second click window
		click(screen.findViewById(R.id.saveButton));
		waitFor("the refusal", () -> screen.getString(R.string.patient_sex_cannot_null).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.requestCount());

		click(screen.findViewById(R.id.man));
		((DatePicker) screen.findViewById(R.id.birthdayPicker)).updateDate(1990, 4, 17);
		click(screen.findViewById(R.id.avatarImage));
		IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File red = new File(screen.getCacheDir(), "red.png");
		Bitmap bitmap = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(red)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
		Thread.sleep(600);
		click(screen.findViewById(R.id.saveButton));
		waitFor("the profile saved", screen::isFinishing);
		Map<String, Object> stored = server.account(PHONE);
		assertEquals("Alice", stored.get("first_name"));
		assertEquals(2, stored.get("sex"));
		assertEquals((int) (new GregorianCalendar(1990, 4, 17).getTimeInMillis() / 1000), stored.get("birthday"));
		assertEquals("alice@mail.example", stored.get("email"));
		java.awt.image.BufferedImage face = ImageIO.read(new ByteArrayInputStream(server.face(PHONE)));
		assertTrue(face.getWidth() < 3000); // compressed before the upload
		assertEquals(stored.get("face_url"), AccountHolder.get().getAccount().getValue().getUser().getFace_url());
		assertEquals("Alice", AccountHolder.get().getAccount().getValue().getUser().getFirst_name());
	}

	/** Without the server the save fails with a message, the screen stays open and can save again. */
	@Test
	public void profileSaveShowsNetworkError() throws Exception {
		logInNewer();
		ModifyAccountInfoActivity screen = started(ModifyAccountInfoActivity.class);
		((EditText) screen.findViewById(R.id.nameInput)).setText("Alice");
		((EditText) screen.findViewById(R.id.addressInput)).setText("1 High Street");
		click(screen.findViewById(R.id.woman));
		server.stop();
		click(screen.findViewById(R.id.saveButton));
		waitFor("the error shown", () -> ShadowToast.shownToastCount() > 0);
		assertFalse(screen.isFinishing());
		waitFor("the button usable again", () -> screen.findViewById(R.id.saveButton).isEnabled());
	}

	/** Empty input sends nothing, a wrong code is refused by the server, the right one binds the device, which is then listed. */
	@Test
	public void device3GIsActivatedByItsCode() throws Exception {
		logInNewer();
		server.addGprsDevice("A1B2C3", "860000000000001");
		Activate3GActivity screen = started(Activate3GActivity.class);
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		int before = server.requestCount();
		click(screen.findViewById(R.id.activate));
		assertEquals(before, server.requestCount());
		((EditText) screen.findViewById(R.id.input)).setText("WRONG");
		Thread.sleep(600);
		click(screen.findViewById(R.id.activate));
		waitFor("the refusal", () -> "wrong activation code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(screen.isFinishing());
		((EditText) screen.findViewById(R.id.input)).setText("A1B2C3");
		Thread.sleep(600);
		click(screen.findViewById(R.id.activate));
		waitFor("the activation", screen::isFinishing);
		assertEquals(screen.getString(R.string.me_activation_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("860000000000001"), server.boundDevices(PHONE));
		assertEquals(0, list.getAdapter().getItemCount());

		Activate3GActivity again = started(Activate3GActivity.class);
		RecyclerView listed = again.findViewById(R.id.recyclerView);
		waitFor("the bound device listed", () -> listed.getAdapter().getItemCount() == 1);
		waitForRowText(listed, 0, R.id.imeText, "860000000000001");
	}

	/**
	 * A bound (VIP) account cannot bind again; unbinding is confirmed and ends the binding; then an
	 * empty scan is refused, an unknown code by the server, and the scanned code of an organisation binds to it.
	 */
	@Test
	public void doctorIsUnboundAndBoundByScannedCode() throws Exception {
		logInNewer();
		long oid = server.addOrganization("Heart Clinic", "ECG reading", 1, "10");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		SetupActivity setup = started(SetupActivity.class);
		clickRow(setup, 0);
		assertEquals(setup.getString(R.string.me_setup_bind_doctor_cannot), ShadowToast.getTextOfLatestToast());
		clickRow(setup, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the unbinding", () -> (Integer) server.account(PHONE).get("bind_type") == 2);
		waitFor("the account changed", () -> !AccountHolder.get().getAccount().getValue().getUser().isVip());

		scan(setup, "");
		assertEquals(setup.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		scan(setup, "999");
		waitFor("the refusal", () -> "no such organisation".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		scan(setup, String.valueOf(oid));
		waitFor("the binding", () -> (Integer) server.account(PHONE).get("bind_type") == 0);
		assertEquals(((Number) server.account(PHONE).get("oid")).longValue(), oid);
		waitFor("the account changed", () -> AccountHolder.get().getAccount().getValue().getUser().isVip());
	}

	/** The language list keeps the choice, which the next screen shows; the log-out leads to the login screen. */
	@Test
	public void languageIsChosenAndLogoutLeadsToLogin() throws Exception {
		logInNewer();
		SetupActivity setup = started(SetupActivity.class);
		row(setup, 2);
		waitForRowText(setup.findViewById(R.id.recyclerView), 2, R.id.titleText, setup.getString(R.string.me_setup_language));
		clickRow(setup, 2);
		Intent next = shadowOf(setup).getNextStartedActivity();
		SetupListDetailsActivity languages = Robolectric.buildActivity(SetupListDetailsActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		clickRow(languages, 4);
		assertEquals("it", LocaleUtil.getLanguage(languages));
		SetupListDetailsActivity shown = Robolectric.buildActivity(SetupListDetailsActivity.class, next).setup().get();
		assertEquals("it", shown.getResources().getConfiguration().getLocales().get(0).getLanguage());

		RecyclerView rows = setup.findViewById(R.id.recyclerView);
		click(((ViewGroup) row(setup, rows.getAdapter().getItemCount() - 1)).getChildAt(0)); // the log-out footer
		assertEquals(LoginActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppLaunchHelper.isLoginRequired());
		assertNull(AccountHolder.get().getAccount().getValue());
	}

	/** Empty feedback is refused on the device; written feedback reaches the server's log with the contact. */
	@Test
	public void feedbackIsSent() throws Exception {
		logInNewer();
		FeedBackActivity screen = started(FeedBackActivity.class);
		int before = server.requestCount();
		click(screen.findViewById(R.id.submitButton));
		waitFor("the refusal", () -> screen.getString(R.string.me_setup_feedback_null).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, server.requestCount());
		assertFalse(screen.isFinishing());
		((EditText) screen.findViewById(R.id.contentLayout).findViewById(R.id.contentInput)).setText("Great app");
		((EditText) screen.findViewById(R.id.contactInput)).setText("0123 456");
		click(screen.findViewById(R.id.submitButton));
		waitFor("the feedback sent", screen::isFinishing);
		String text = server.logTexts().get(0);
		assertTrue(text, text.startsWith("Great app\n0123 456\n"));
	}

	/** Feedback that cannot reach the server is not reported as sent: an error shows and the screen stays open. */
	@Test
	public void feedbackWithoutServerStaysOpen() throws Exception {
		logInNewer();
		FeedBackActivity screen = started(FeedBackActivity.class);
		((EditText) screen.findViewById(R.id.contentLayout).findViewById(R.id.contentInput)).setText("Great app");
		server.stop();
		click(screen.findViewById(R.id.submitButton));
		waitFor("the error shown", () -> ShadowToast.shownToastCount() > 0);
		assertNotEquals(screen.getString(R.string.me_setup_feedback_commit_success), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	/** The version check with no newer version on the server offers nothing. */
	@Test
	public void aboutUsFindsNoNewerVersion() throws Exception {
		logInNewer();
		server.publishVersion("1.2", 40, "older", new byte[] { 1 });
		AboutUsActivity screen = started(AboutUsActivity.class);
		int before = server.requestCount();
		click(screen.findViewById(R.id.checkVersionItem));
		waitFor("the version check", () -> server.requestCount() > before);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(screen.getSupportFragmentManager().findFragmentByTag("update_app"));
	}

	/** Logs the account in to the newer screens as their log-in does, with the newer /config. */
	private void logInNewer() throws Exception {
		configured();
		ConfigManager.getInstance().setConfig(ConfigManager.getInstance().fetchConfig().blockingFirst());
		server.addAccount(PHONE, "secret");
		String token = JalsaNorData.gPatientServiceProxy.login(PHONE, "secret").getData().getToken();
		AccountHolder.getInstance().saveAccount(new Gson().fromJson(new Gson().toJson(Map.of("token", token,
				"user", server.account(PHONE))), Account.class));
	}

	/** Starts the screen with the intent its start helper builds (a plain intent for the class). */
	private static <T extends AppCompatActivity> T started(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps the row at the position of the screen's list. */
	private static void clickRow(Activity screen, int position) {
		click(row(screen, position));
	}

	/** The row at the position of the screen's list, laid out. */
	private static View row(Activity screen, int position) {
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** Taps "bind doctor" and hands the scanner stand-in the code it reads; its answer goes back to the settings. */
	private void scan(SetupActivity setup, String code) throws InterruptedException {
		clickRow(setup, 0);
		IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		((EditText) capture.findViewById(R.id.scanInput)).setText(code);
		click(capture.findViewById(R.id.scanDone));
		assertTrue(capture.isFinishing());
		shadowOf(setup).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}

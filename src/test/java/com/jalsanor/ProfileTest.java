package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.quarevex.FragmentInfo;
import com.quarevex.FragmentMain;
import com.quarevex.FragmentMyDoc;
import com.quarevex.FragmentMyView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "me" pages of personal data (settings code 15) and of the doctor (code 16). Real bitmaps,
 * so that the avatar reaches the server as a real JPEG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends WebServiceTestBase {

	/**
	 * Name, last name, gender, birthday and e-mail are edited in their dialogs; a picture is taken
	 * from the gallery, then one from the camera, each cropped; saving sends the data and the
	 * cropped camera picture to the server, which then serves it at the account's face address.
	 */
	@Test
	public void personalDataAndAvatarSavedToServer() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.personalinfo));
		assertTrue(page(home) instanceof FragmentInfo);
		edit(home, R.id.name, R.id.name1, "Alice");
		edit(home, R.id.lastname, R.id.lastname1, "Smith");
		edit(home, R.id.email, R.id.email1, "alice@mail.example");
		click(home.findViewById(R.id.gender));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForText(home, R.id.gender1, home.getString(R.string.woman));
		click(home.findViewById(R.id.birthday));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1980, 4, 17);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		waitForText(home, R.id.birthday1, "1980-05-17");

		click(home.findViewById(R.id.face));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File red = picture(new File(home.getCacheDir(), "red.jpg"), Color.RED);
		shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
		crop(home);
		click(home.findViewById(R.id.face));
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(output.getPath()), Color.BLUE);
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(home);

		click(home.findViewById(R.id.button));
		waitFor("the picture saved", () -> server.face("alice@example.com") != null);
		assertTrue(page(home) instanceof FragmentMyView);
		Map<String, Object> stored = server.account("alice@example.com");
		assertEquals("Alice", stored.get("first_name"));
		assertEquals("Smith", stored.get("second_name"));
		assertEquals(1, stored.get("sex"));
		assertEquals("1980-05-17", new SimpleDateFormat("yyyy-MM-dd").format(new Date((Integer) stored.get("birthday") * 1000L)));
		assertEquals("alice@mail.example", stored.get("email"));
		waitFor("the server's answer shown", () -> "modified".equals(ShadowToast.getTextOfLatestToast()));
		BufferedImage face = ImageIO.read(new ByteArrayInputStream(server.face("alice@example.com")));
		assertEquals(150, face.getWidth());
		int center = face.getRGB(75, 75);
		assertTrue((center & 0xff) > 200 && (center >> 16 & 0xff) < 60);
		waitFor("the face address kept", () -> stored.get("face_url").equals(JalsaNorData.gFaceurl));
		try (Cursor c = new CardioProvider().query(CardioProvider.ACCOUNT_URI, new String[] { "faceno" }, "user = ?",
				new String[] { "alice@example.com" }, null)) {
			c.moveToFirst();
			assertEquals(stored.get("face_url"), c.getString(0));
		}
		assertEquals(150, BaseAct.getHttpBitmap(JalsaNorData.gFaceurl).getWidth());
	}

	/**
	 * The doctor's name, e-mail and phone are kept on the device (one doctor, edited in place),
	 * shown again on the page, and a report sent from the PDF view is addressed to that e-mail
	 * as a PDF.
	 */
	@Test
	public void doctorContactReceivesReports() {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.doctorname));
		assertTrue(page(home) instanceof FragmentMyDoc);
		((EditText) home.findViewById(R.id.user_name)).setText("Dr Grey");
		((EditText) home.findViewById(R.id.password)).setText("grey@clinic.example");
		((EditText) home.findViewById(R.id.password1)).setText("0123 456");
		click(home.findViewById(R.id.save));
		assertTrue(page(home) instanceof FragmentMyView);

		click(home.findViewById(R.id.doctorname));
		EditText email = (EditText) home.findViewById(R.id.password);
		assertEquals("grey@clinic.example", email.getText().toString());
		assertEquals("Dr Grey", ((EditText) home.findViewById(R.id.user_name)).getText().toString());
		email.setText("house@clinic.example");
		click(home.findViewById(R.id.save));
		try (Cursor c = new CardioProvider().query(CardioProvider.DOCTER_URI, new String[] { "firstname", "email", "phone" },
				null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("Dr Grey", c.getString(0));
			assertEquals("house@clinic.example", c.getString(1));
			assertEquals("0123 456", c.getString(2));
		}

		Intent report = new Intent(home, PDFViewACT.class).putExtra("fileUrl", new File(home.getCacheDir(), "report.pdf").getPath());
		PDFViewACT view = Robolectric.buildActivity(PDFViewACT.class, report).setup().get();
		click(view.findViewById(R.id.button2));
		Intent mail = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "house@clinic.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("application/pdf", mail.getType());
	}

	private static Fragment page(MainActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	/** Opens the row's dialog, types the text and confirms; waits for the row's label to show it. */
	private static void edit(MainActivity home, int row, int label, String text) {
		click(home.findViewById(row));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		waitForText(home, label, text);
	}

	private static void waitForText(MainActivity home, int label, String text) {
		waitFor(text, () -> ((TextView) home.findViewById(label)).getText().toString().endsWith(text));
	}

	/** A 300 x 200 JPEG of one colour, as a gallery or the camera leaves it. */
	private static File picture(File file, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Answers the crop request as the system cropper does: the picture at its data address, cut to
	 * the asked 150 x 150, returned under "data"; waits until the page shows it.
	 */
	private static void crop(MainActivity home) throws Exception {
		IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", request.intent.getAction());
		byte[] file = Files.readAllBytes(new File(request.intent.getData().getPath()).toPath());
		Bitmap picture = BitmapFactory.decodeByteArray(file, 0, file.length);
		Bitmap cropped = Bitmap.createScaledBitmap(picture, request.intent.getIntExtra("outputX", 0),
				request.intent.getIntExtra("outputY", 0), true);
		Bitmap before = FragmentMain.mFragmentMainBitmap;
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ImageView face = (ImageView) home.findViewById(R.id.face2);
		waitFor("the cropped picture", () -> FragmentMain.mFragmentMainBitmap != before
				&& face.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) face.getDrawable()).getBitmap() == FragmentMain.mFragmentMainBitmap);
	}
}

package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.PopupWindow;

import com.jalsanor.provider.CardioProvider;
import com.quarevex.history.FragmentHistoryViewSmps;

import bluetooth4.BLbaseACT2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Holter import: HolterAct finds the recorder's card among the mounted volumes (the folder that
 * stubs/bin/mount lists, USB_VOLUME) and packs its recording into one file with a histories row.
 */
public class HolterImportTest extends WebServiceTestBase {

	private final File volume = new File(System.getenv("USB_VOLUME"));
	private final File packs = new File(Environment.getExternalStorageDirectory(), "JalsaNorPDF");

	@Before
	public void emptyVolume() throws Exception {
		if (volume.exists()) {
			for (File f : volume.listFiles()) {
				Files.delete(f.toPath());
			}
		}
		volume.mkdirs();
	}

	/**
	 * The recorder's three files (INF, EVT, DCM) are packed into JalsaNorPDF/holter<ms> as a header
	 * and, per file, its length, name and contents (a LOST.DIR entry left out); the confirm button saves the path as a style-7
	 * record of the account, which the viewer opens.
	 */
	@Test
	public void recordingPackedAndSaved() throws Exception {
		server.addAccount("alice@example.com", "secret1");
		MainActivity home = logInToHome("alice@example.com", "secret1");
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		files.put("AR12ECG.INF", "Patient=alice\r\nLeads=3\r\nRate=128\r\n".getBytes(StandardCharsets.US_ASCII));
		files.put("AR12ECG.EVT", new byte[] { 1, 0, 0, 12, 2, 0, 3, 4 });
		byte[] samples = new byte[3 * 2 * 1280];
		for (int i = 0; i < samples.length; i += 2) {
			samples[i] = (byte) (100 * Math.sin(2 * Math.PI * i / 256));
		}
		files.put("AR12ECG.DCM", samples);
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			Files.write(new File(volume, f.getKey()).toPath(), f.getValue());
		}
		Files.write(new File(volume, "LOST.DIR").toPath(), new byte[] { 0 });
		// Android hands the volume's mounting to the receiver the manifest declares for it
		// (Robolectric's own broadcasts leave out the receivers' data schemes, so it is called here).
		Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume));
		ResolveInfo receiver = home.getPackageManager().queryBroadcastReceivers(mounted, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(home, mounted);

		touch(home.findViewById(R.id.startbutton));
		BLbaseACT2 chooser = Robolectric.buildActivity(BLbaseACT2.class, nextStarted(home)).setup().get();
		click(chooser.findViewById(R.id.relativelayout3));
		HolterAct holter = Robolectric.buildActivity(HolterAct.class, nextStarted(chooser)).setup().get();
		waitFor("the confirm popup", () -> popup() != null && popup().isShowing());

		File[] packed = packs.listFiles();
		assertEquals(1, packed.length);
		try (DataInputStream in = new DataInputStream(new FileInputStream(packed[0]))) {
			assertEquals(1, in.readInt());
			byte[] signature = new byte[50];
			in.readFully(signature);
			assertEquals("KonBio HOLTER RECORDING!!!***@@@$$$$", new String(signature, 0, 36, StandardCharsets.US_ASCII));
			for (int i = 0; i < 3; i++) {
				byte[] contents = new byte[in.readInt()];
				byte[] name = new byte[256];
				in.readFully(name);
				in.readFully(contents);
				assertArrayEquals(files.remove(new String(name, 0, 11, StandardCharsets.US_ASCII)), contents);
			}
			assertEquals(-1, in.read());
		}
		assertTrue(files.isEmpty());

		click(popup().getContentView().findViewById(R.id.button1));
		assertTrue(holter.isFinishing());
		long id;
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI,
				new String[] { "_id", "style", "data", "symptom" }, "user = ?", new String[] { "alice@example.com" }, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			id = c.getLong(0);
			assertEquals("7", c.getString(1));
			assertEquals(packed[0].toString(), new String(c.getBlob(2)));
			assertEquals("0%", c.getString(3));
		}
		ECGShowHistoryAct.gECGShowHistoryActStyle = "7";
		ECGShowHistoryAct act = Robolectric.buildActivity(ECGShowHistoryAct.class,
				new Intent(home, ECGShowHistoryAct.class).putExtra("id", id)).setup().get();
		assertSame(FragmentHistoryViewSmps.class,
				act.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getClass());
		assertTrue(read(new File(Environment.getExternalStorageDirectory(), "JalsaNorLog/HolterAct1.txt"))
				.contains("ACTION_MEDIA_MOUNTED"));
	}

	/**
	 * A volume is a recording only with three files ending INF, EVT or DCM in capitals: with a
	 * lower-case "evt" the screen goes on polling and packs nothing; named right, it is packed.
	 */
	@Test
	public void recordingNeedsThreeMatchingFiles() throws Exception {
		for (String name : new String[] { "AR12ECG.INF", "AR12ECG.DCM", "AR12ECG.evt" }) {
			Files.write(new File(volume, name).toPath(), name.getBytes(StandardCharsets.US_ASCII));
		}
		HolterAct holter = Robolectric.buildActivity(HolterAct.class).setup().get();
		File log = new File(Environment.getExternalStorageDirectory(), "JalsaNorLog/HolterAct.txt");
		waitFor("two passes over the volumes",
				() -> log.exists() && read(log).split("getExterPath 2").length > 2);
		assertNull(packs.listFiles());
		assertNull(popup());

		new File(volume, "AR12ECG.evt").renameTo(new File(volume, "AR12ECG.EVT"));
		waitFor("the confirm popup", () -> popup() != null);
		assertEquals(1, packs.listFiles().length);
		holter.finish();
	}

	/** Other files beside the recording's on the volume are not packed, only the INF, EVT and DCM files. */
	@Test
	public void otherFilesOnTheVolumeAreNotPacked() throws Exception {
		for (String name : new String[] { "AR12ECG.INF", "AR12ECG.EVT", "AR12ECG.DCM", "NOTES.TXT", "AR12ECG.BAK",
				"SETUP.INI", "PHOTO.JPG" }) {
			Files.write(new File(volume, name).toPath(), name.getBytes(StandardCharsets.US_ASCII));
		}
		HolterAct holter = Robolectric.buildActivity(HolterAct.class).setup().get();
		waitFor("the confirm popup", () -> popup() != null);
		Set<String> names = new HashSet<String>();
		try (DataInputStream in = new DataInputStream(new FileInputStream(packs.listFiles()[0]))) {
			in.readFully(new byte[54]);
			for (int i = 0; i < 3; i++) {
				byte[] contents = new byte[in.readInt()];
				in.readFully(new byte[256]);
				in.readFully(contents);
				names.add(new String(contents, StandardCharsets.US_ASCII));
			}
		}
		assertEquals(Set.of("AR12ECG.INF", "AR12ECG.EVT", "AR12ECG.DCM"), names);
		holter.finish();
	}

	private static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}

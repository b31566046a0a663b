package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.data.JalsaNorData;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.stub.BleDeviceStub;
import com.quarevex.ECG.FragmentECGLoading1;
import com.quarevex.ECG.FragmentECGLoading3;
import com.quarevex.ECG.FragmentECGRuningThreeone2;
import com.quarevex.ECG.FragmentECGfinish;
import com.quarevex.history.FragmentHistoryViewBase;

import bluetooth4.BLbaseACT2;
import bluetooth4.HRPCollectorActivity;
import bluetooth4.HRPService;
import bluetooth4.bluetooth4Select;
import bluetooth4.bluetooth4Service;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * ECG measurement with the recorder over Bluetooth: the device chooser, the collectors and the
 * record they save, with the recorder played by the stand-in (BleDeviceStub).
 */
public class EcgMeasurementTest extends WebServiceTestBase {

	private static final String ADDRESS = "00:11:22:33:44:55";
	private BleDeviceStub recorder;
	private MainActivity home;

	@Before
	public void recorderInRange() throws Exception {
		JalsaNorData.gDevice = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		bindable(bluetooth4Service.class);
		bindable(HRPService.class);
		recorder = BleDeviceStub.ecgRecorder(ADDRESS, "ECG recorder");
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
	}

	/**
	 * Settings "device": the scan lists the recorder; a tap makes it the account's recorder.
	 */
	@Test
	public void deviceChosenInSettings() {
		choose();
		assertEquals(ADDRESS, JalsaNorData.gDevice);
		try (Cursor c = new CardioProvider().query(CardioProvider.ACCOUNT_URI, new String[] { "deviceaddress" },
				"user = ?", new String[] { "alice@example.com" }, null)) {
			c.moveToFirst();
			assertEquals(ADDRESS, c.getString(0));
		}
	}

	/**
	 * 1-lead with the account's duration set to 10 s in settings: 15 s at 200 Hz after the frame
	 * that opens the running screen; the record is that without its first 2 s. The home's uploader
	 * sends it, and the server's analysis kept on it has the recorder's rate (100 a minute).
	 */
	@Test
	public void singleLeadRecorded() throws Exception {
		choose();
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.testtime));
		ListView times = ShadowAlertDialog.getLatestAlertDialog().getListView();
		times.performItemClick(times.getChildAt(0), 0, 0);
		click(home.findViewById(R.id.tab_history));
		Activity collector = collector(R.id.relativelayout);
		recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.singleLead(17, 100), 2);
		byte[] record = finish(collector, "1");
		byte[] sent = recorder.sent();
		assertArrayEquals(Arrays.copyOfRange(sent, 20 + 800, 20 + 6000), record);
		analysedAt(100);
	}

	/**
	 * 6-lead: six segments of 20 s, one per lead placement, each started from its placement
	 * screen; the record holds the second half of each, in order.
	 */
	@Test
	public void sixLeadRecorded() throws Exception {
		choose();
		Activity collector = collector(R.id.relativelayout1);
		Thread player = recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.singleLead(400), 2);
		Fragment[] placement = new Fragment[1];
		for (int lead = 1; lead < 6; lead++) {
			waitLong("placement " + lead, () -> shown(collector) instanceof FragmentECGLoading1 && shown(collector) != placement[0]);
			placement[0] = shown(collector);
			click(placement[0].getView().findViewById(R.id.textView2));
		}
		byte[] record = finish(collector, "1.6");
		player.interrupt();
		assertEquals(6 * 4000, record.length);
		byte[] sent = recorder.sent();
		for (int i = 0, from = 0; i < 6; i++) {
			from = indexOf(sent, Arrays.copyOfRange(record, i * 4000, i * 4000 + 4000), from) + 4000;
		}
	}

	/**
	 * 3-lead (30 s): part one live, channels 1 and 2 (5600 points); part two, channel 3 sent
	 * once the collector waits for it, serials from 0 again. The record holds each point's three
	 * samples, as the device sent them together; the server's analysis kept on it once uploaded
	 * has the recorder's rate (80 a minute).
	 */
	@Test
	public void threeLeadRecorded() throws Exception {
		choose();
		Activity collector = collector(R.id.relativelayout5);
		List<byte[]> partOne = BleDeviceStub.threeLead(false, 0, 1880, 80);
		List<byte[]> partTwo = BleDeviceStub.threeLead(true, 0, 940, 80);
		recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, partOne, 2);
		waitLong("part two", () -> shown(collector) instanceof FragmentECGRuningThreeone2);
		recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, partTwo, 2);
		byte[] record = finish(collector, "30");
		assertEquals(5597 * 9, record.length);
		for (int p = 0; p < 5597; p++) {
			// Point p of the record is the device's point p + 3: part one's first packet only opens the screen.
			byte[] one = partOne.get(1 + p / 3), two = partTwo.get((p + 3) / 6);
			byte[] point = Arrays.copyOfRange(record, p * 9, p * 9 + 9);
			assertArrayEquals("point " + p, concat(Arrays.copyOfRange(one, 2 + p % 3 * 6, 8 + p % 3 * 6),
					Arrays.copyOfRange(two, 2 + (p + 3) % 6 * 3, 5 + (p + 3) % 6 * 3)), point);
		}
		analysedAt(80);
	}

	/**
	 * The Android 4.2 collector (HRPCollectorActivity, with HRPService): the test type picked,
	 * the recorder found by its scan and connected; 1-lead of the account's 30 s.
	 */
	@Test
	public void olderCollectorRecordsSingleLead() throws Exception {
		JalsaNorData.gVersion = 17;
		touch(home.findViewById(R.id.startbutton));
		Intent next = nextStarted(home);
		assertEquals(HRPCollectorActivity.class.getName(), next.getComponent().getClassName());
		HRPCollectorActivity collector = Robolectric.buildActivity(HRPCollectorActivity.class, next).setup().get();
		ListView types = (ListView) shown(collector).getView().findViewById(R.id.list);
		touch(types);
		types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
		waitLong("the recorder connected", () -> {
			recorder.advertise();
			return recorder.listening(BleDeviceStub.ECG_CHARACTERISTIC);
		});
		recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.singleLead(40), 2);
		byte[] record = finish(collector, "1");
		assertArrayEquals(Arrays.copyOfRange(recorder.sent(), 20 + 800, 20 + 14000), record);
	}

	/** Bluetooth off: the collector asks to switch it on; declined, it closes. */
	@Test
	public void bluetoothOffAskedAndDeclined() throws Exception {
		choose();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Activity collector = open(R.id.relativelayout);
		Intent ask = shadowOf(collector).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(collector).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertTrue(collector.isFinishing());
	}

	/** No recorder chosen yet: the collector opens the device selection instead. */
	@Test
	public void noRecorderOpensSelection() throws Exception {
		Activity collector = open(R.id.relativelayout);
		assertEquals(bluetooth4Select.class.getName(), nextStarted(collector).getComponent().getClassName());
		assertTrue(collector.isFinishing());
	}

	/**
	 * The recorder lost while recording: the collector goes back to waiting, connects again, and
	 * records anew from the next frames.
	 */
	@Test
	public void disconnectRestartsRecording() throws Exception {
		choose();
		Activity collector = collector(R.id.relativelayout);
		Thread player = recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.singleLead(40), 2);
		waitLong("recording", () -> JalsaNorData.gCapacityIndex > 2000);
		player.interrupt();
		recorder.disconnect();
		waitLong("the recorder connected again", () -> shown(collector) instanceof FragmentECGLoading3
				&& recorder.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		int before = recorder.sent().length;
		recorder.play(BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.singleLead(40), 2);
		byte[] record = finish(collector, "1");
		assertArrayEquals(Arrays.copyOfRange(recorder.sent(), before + 20 + 800, before + 20 + 14000), record);
	}

	// ---------------------------------------------------------------------------------------

	/** Where the part was sent, at a frame's start from the given offset on. */
	private static int indexOf(byte[] in, byte[] part, int from) {
		for (int i = from; i + part.length <= in.length; i += 20) {
			if (Arrays.equals(in, i, i + part.length, part, 0, part.length)) {
				return i;
			}
		}
		throw new AssertionError("not sent");
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/** The settings' device selection, as the user makes it: scan, then a tap on the recorder. */
	private void choose() {
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.devicesl));
		Intent select = nextStarted(home);
		assertEquals(bluetooth4Select.class.getName(), select.getComponent().getClassName());
		bluetooth4Select screen = Robolectric.buildActivity(bluetooth4Select.class, select).setup().get();
		recorder.advertise();
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor("the recorder listed", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(screen.isFinishing());
		click(home.findViewById(R.id.tab_history));
	}

	/** Start, then the chooser's tile; returns the collector it opens. */
	private Activity open(int tile) throws Exception {
		touch(home.findViewById(R.id.startbutton));
		BLbaseACT2 chooser = Robolectric.buildActivity(BLbaseACT2.class, nextStarted(home)).setup().get();
		click(chooser.findViewById(tile));
		Intent next = nextStarted(chooser);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The collector the chooser's tile opens, once connected to the recorder. */
	private Activity collector(int tile) throws Exception {
		Activity collector = open(tile);
		String connected = collector.getString(R.string.blueconnect3);
		waitFor("the recorder connected", () -> shown(collector) instanceof FragmentECGLoading3
				&& connected.equals(((FragmentECGLoading3) shown(collector)).text1.getText().toString()));
		return collector;
	}

	/**
	 * Waits for the finish screen, saves it (its button), and checks that the viewer opens the
	 * new record of the style; returns the record's data.
	 */
	private byte[] finish(Activity collector, String style) {
		waitLong("the finish screen", () -> shown(collector) instanceof FragmentECGfinish);
		touch(shown(collector).getView().findViewById(R.id.button1));
		Intent viewer = nextStarted(collector);
		assertEquals(ECGShowHistoryAct.class.getName(), viewer.getComponent().getClassName());
		long id = viewer.getLongExtra("id", 0);
		byte[] data;
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI, new String[] { "data", "style", "user" },
				"_id = ?", new String[] { String.valueOf(id) }, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(style, c.getString(1));
			assertEquals("alice@example.com", c.getString(2));
			data = c.getBlob(0);
		}
		Robolectric.buildActivity(ECGShowHistoryAct.class, viewer).setup();
		assertArrayEquals(data, FragmentHistoryViewBase.gData);
		return data;
	}

	/** Waits until the home's uploader has sent the account's record and kept the server's heart rate of it. */
	private static void analysedAt(int bpm) {
		waitLong("the record analysed at " + bpm, () -> {
			try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI, new String[] { "hr" }, "user = ?",
					new String[] { "alice@example.com" }, null)) {
				return c.moveToFirst() && c.getInt(0) == bpm;
			}
		});
	}

	private static Fragment shown(Activity collector) {
		return ((FragmentActivity) collector).getSupportFragmentManager().findFragmentById(R.id.fragment_ecg);
	}

	/** Lets bindService reach the service, as the system would: created, its binder handed out. */
	private static void bindable(Class<? extends Service> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, type);
		Service service = Robolectric.buildService(type, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
				service.onBind(intent));
	}

	/** Waits (up to 30 s) running the main looper and moving its clock on as time passes. */
	private static void waitLong(String what, BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out waiting for " + what, condition.getAsBoolean());
	}
}

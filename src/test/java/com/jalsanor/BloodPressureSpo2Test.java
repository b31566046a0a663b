package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.JalsaNorData;
import com.data.Util;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.jalsanor.stub.BleDeviceStub;
import com.quarevex.history.FragmentHistoryViewBase;
import com.quarevex.history.FragmentHistoryViewSPO2HNew;
import com.widget.title.Title_wbp_edit;

import bluetooth4.BLFinishACT;
import bluetooth4.BLbaseACT;
import bluetooth4.BLbaseACT2;
import bluetooth4.bluetoothServiceAPMB;
import bluetooth4.bluetoothServiceSPO2H;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Blood pressure and SpO2 over Bluetooth: the cuff and the pulse oximeter played by the stand-in
 * (BleDeviceStub.cuff, BleDeviceStub.oximeter) through bluetoothServiceAPMB and
 * bluetoothServiceSPO2H.
 */
public class BloodPressureSpo2Test extends WebServiceTestBase {

	private MainActivity home;

	@Before
	public void loggedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		bindable(bluetoothServiceAPMB.class);
		bindable(bluetoothServiceSPO2H.class);
		server.addAccount("alice@example.com", "secret1");
		home = logInToHome("alice@example.com", "secret1");
	}

	/**
	 * SpO2 from the start button's chooser (ACT_SPO2H3), with Bluetooth off: the screen switches it
	 * on, takes only the oximeter of its name, shows each frame's SpO2 and HR, and saves their
	 * medians as a style-12 record, which the viewer opens.
	 */
	@Test
	public void spo2MeasuredAndSaved() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		BleDeviceStub other = BleDeviceStub.oximeter("00:11:22:33:44:01", "Other oximeter");
		BleDeviceStub oximeter = BleDeviceStub.oximeter("00:11:22:33:44:02", "Samo4 pulse oximeter");
		touch(home.findViewById(R.id.startbutton));
		BLbaseACT2 chooser = Robolectric.buildActivity(BLbaseACT2.class, nextStarted(home)).setup().get();
		click(chooser.findViewById(R.id.relativelayout4));
		Activity screen = started(chooser);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		other.advertise();
		assertTrue(shadowOf(other.getDevice()).getBluetoothGatts().isEmpty());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.button1).getVisibility());

		waitFor("the oximeter connected", () -> {
			oximeter.advertise();
			return oximeter.listening(BleDeviceStub.OXIMETER_NOTIFY);
		});
		List<byte[]> frames = BleDeviceStub.oximetry(75);
		for (byte[] frame : frames) {
			oximeter.notify(BleDeviceStub.OXIMETER_NOTIFY, frame);
		}
		byte[] last = frames.get(74);
		waitFor("the last reading", () -> ("HR:" + last[9]).equals(text(screen, R.id.textView1)));
		assertEquals("SPO2H:" + last[8], text(screen, R.id.textView2));

		click(screen.findViewById(R.id.button1));
		assertTrue(screen.isFinishing());
		int[] spo2 = new int[75], hr = new int[75];
		for (int i = 0; i < 75; i++) {
			spo2[i] = frames.get(i)[8];
			hr[i] = frames.get(i)[9];
		}
		Arrays.sort(spo2);
		Arrays.sort(hr);
		assertEquals("SPO2H:" + spo2[37] + "      HR:" + hr[37], viewSaved("12", FragmentHistoryViewSPO2HNew.class));
	}

	/**
	 * The older chooser (BLbaseACT, which nothing starts): row 5 opens ACT_SPO2H; saved before any
	 * frame came, the record holds zeros; an ECG record measured before it is still uploaded. Row 4
	 * opens the blood pressure screen.
	 */
	@Test
	public void olderChooserOpensBothScreens() throws Exception {
		BleDeviceStub oximeter = BleDeviceStub.oximeter("00:11:22:33:44:02", "Samo4 pulse oximeter");
		Activity screen = fromOlderChooser(5);
		assertSame(ACT_SPO2H.class, screen.getClass());
		waitFor("the oximeter found", () -> {
			oximeter.advertise();
			return screen.findViewById(R.id.button1).getVisibility() == View.VISIBLE;
		});
		JalsaNorData.gStyle = "1";
		int ecg = saveMeasurement(RecordsTest.signal(2, 4000));
		click(screen.findViewById(R.id.button1));
		assertEquals("SPO2H:0      HR:0", viewSaved("12", FragmentHistoryViewSPO2HNew.class));
		RecordUploadTest.awaitUploaded(ecg);
		assertSame(ACT_Abpm.class, fromOlderChooser(4).getClass());
	}

	/** The finish screen is the older chooser again, its six rows shown. */
	@Test
	public void finishScreenShowsTheChooser() {
		BLFinishACT screen = Robolectric.buildActivity(BLFinishACT.class).setup().get();
		assertEquals(6, ((ListView) screen.findViewById(R.id.list)).getCount());
	}

	/**
	 * Blood pressure (ACT_Abpm): connected to the cuff "Torvovik WBP", it shows the link and its
	 * buttons and sends the start command (blank in the code) every second. The link lost, it connects again (the
	 * notification switched on anew).
	 */
	@Test
	public void bloodPressureConnectsAndReconnects() throws Exception {
		BleDeviceStub cuff = BleDeviceStub.cuff("00:11:22:33:44:03", "Torvovik WBP");
		Activity screen = fromOlderChooser(4);
		waitFor("the cuff connected", () -> {
			cuff.advertise();
			return screen.findViewById(R.id.huoq).getVisibility() == View.VISIBLE;
		});
		assertEquals(screen.getString(R.string.connection), text(screen, R.id.textView2));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView7).getVisibility());
		click(screen.findViewById(R.id.button1));
		int before = cuff.written().size();
		waitFor("the start command sent again", () -> cuff.written().size() >= before + 2);
		assertEquals(0, cuff.written().get(before).length);

		cuff.disconnect();
		assertFalse(cuff.listening(BleDeviceStub.CUFF_NOTIFY));
		waitFor("connected again", () -> cuff.listening(BleDeviceStub.CUFF_NOTIFY)
				&& screen.getString(R.string.connection).equals(text(screen, R.id.textView2))
				&& screen.findViewById(R.id.button1).getVisibility() == View.VISIBLE);
		screen.finish();
	}

	/** Closed before any cuff was found, the blood pressure screen stops looking for one. */
	@Test
	public void bloodPressureStopsScanningWhenClosed() {
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(ACT_Abpm.class).setup().destroy();
		waitFor("the scan ended", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !earlier.contains(t) && t.getClass().getEnclosingClass() == ACT_Abpm.class));
	}

	/**
	 * Calibration (settings, cuff, item 1: ACT_Abpm_Calibration): the cuff's static pressure, the
	 * 0 and 250 mmHg points and a typed value sent as the cuff's frames, the exit frame on Back.
	 */
	@Test
	public void cuffCalibrated() throws Exception {
		BleDeviceStub cuff = BleDeviceStub.cuff("00:11:22:33:44:03", "Torvovik WBP");
		cuff.pressure = 182;
		Activity screen = calibration(1, cuff);
		click(screen.findViewById(R.id.button1));
		click(screen.findViewById(R.id.button2));
		((EditText) screen.findViewById(R.id.editText1)).setText("300");
		click(screen.findViewById(R.id.button3));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the exit frame", () -> cuff.written().size() == 5);
		List<byte[]> written = cuff.written();
		assertArrayEquals(frame(0x09, 0x2C, 0x00, 0x00), written.get(1));
		assertArrayEquals(frame(0x09, 0x2C, 0x00, 0xFA), written.get(2));
		assertArrayEquals(frame(0x09, 0x2D, 0x01, 0x2C), written.get(3));
		assertArrayEquals(frame(0x07, 0x2E), written.get(4));
		assertTrue(screen.isFinishing());
	}

	/**
	 * Calibrating with an empty or non-numeric value sends nothing and the screen goes on; the
	 * next valid value is the first calibration frame sent.
	 */
	@Test
	public void calibrationIgnoresValueThatIsNoNumber() throws Exception {
		BleDeviceStub cuff = BleDeviceStub.cuff("00:11:22:33:44:03", "Torvovik WBP");
		Activity screen = calibration(1, cuff);
		EditText value = (EditText) screen.findViewById(R.id.editText1);
		for (String text : new String[] { "", "12a" }) {
			value.setText(text);
			click(screen.findViewById(R.id.button3));
		}
		value.setText("300");
		click(screen.findViewById(R.id.button3));
		waitFor("the calibration frame", () -> cuff.written().size() == 2);
		assertArrayEquals(frame(0x09, 0x2D, 0x01, 0x2C), cuff.written().get(1));
		assertFalse(screen.isFinishing());
		screen.finish();
	}

	/** Static pressure mode (item 0: ACT_Abpm_Calibration2): the cuff's pressure, no calibrating. */
	@Test
	public void staticPressureShown() throws Exception {
		BleDeviceStub cuff = BleDeviceStub.cuff("00:11:22:33:44:03", "Torvovik WBP");
		cuff.pressure = 95;
		Activity screen = calibration(0, cuff);
		assertSame(ACT_Abpm_Calibration2.class, screen.getClass());
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.editText1 }) {
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		}
		screen.finish();
	}

	/**
	 * 24 h blood pressure program (ACT_Abpm24, which nothing starts): connected to "Acme WBP",
	 * the two measuring intervals step through 15..120 min within their ends, and the program
	 * button sends the program command.
	 */
	@Test
	public void program24hScreen() throws Exception {
		BleDeviceStub cuff = BleDeviceStub.cuff("00:11:22:33:44:04", "Acme WBP");
		Activity screen = Robolectric.buildActivity(ACT_Abpm24.class).setup().get();
		waitFor("the cuff connected", () -> {
			cuff.advertise();
			return cuff.listening(BleDeviceStub.CUFF_NOTIFY) && cuff.written().size() == 1;
		});
		for (int i = 0; i < 7; i++) {
			click(screen.findViewById(R.id.button1));
			click(screen.findViewById(R.id.button4));
		}
		assertEquals("120", text(screen, R.id.textView1));
		assertEquals("15", text(screen, R.id.textView2));
		click(screen.findViewById(R.id.button2));
		assertEquals("90", text(screen, R.id.textView1));
		click(screen.findViewById(R.id.enj));
		waitFor("the program command", () -> cuff.written().size() == 2);
		screen.finish();
	}

	/**
	 * A stored 24 h program is listed (by ACT_Abpm24 and by its edit window) with the day time
	 * and the day interval, then the night time and the night interval.
	 */
	@Test
	public void programListedWithEachTimesInterval() throws Exception {
		ContentValues program = new ContentValues();
		program.put(Histories.USER, "alice@example.com");
		program.put(Histories.STYLE, 901);
		program.put(Histories.RR, 1700000000);
		program.put(Histories.QT, 1700040000);
		program.put(Histories.PR, 15); // day interval
		program.put(Histories.HR, 30); // night interval
		program.put(Histories.CREATED, 1700000000);
		new CardioProvider().insert("histories", null, program);
		String interval = home.getString(R.string.timeinterval);
		String shown = home.getString(R.string.daystime) + Util.getDateToStringss(1700000000 * 1000L) + "\n" + interval + 15
				+ home.getString(R.string.nstime) + Util.getDateToStringss(1700040000 * 1000L) + "\n" + interval + 30;
		Activity screen = Robolectric.buildActivity(ACT_Abpm24.class).setup().get();
		Title_wbp_edit window = new Title_wbp_edit(home, 600, 800, 0, new Handler(Looper.getMainLooper()), "1");
		window.show(home.findViewById(R.id.tab_my));
		for (ListView rows : new ListView[] { screen.findViewById(R.id.list), window.getContentView().findViewById(R.id.list) }) {
			// row 0 is the list's refresh header
			View row = rows.getAdapter().getView(1, null, rows);
			assertEquals(shown, ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		}
		window.dismiss();
		screen.finish();
	}

	// ---------------------------------------------------------------------------------------

	/** A command frame as the app builds it: header, the given bytes, check byte. */
	private static byte[] frame(int... body) {
		byte[] f = new byte[5 + body.length];
		int[] head = { 0xFE, 0x8D, 0xD8, 0xEF };
		int sum = 0;
		for (int i = 0; i < f.length - 1; i++) {
			f[i] = (byte) (i < 4 ? head[i] : body[i - 4]);
			sum += f[i] & 0xFF;
		}
		f[f.length - 1] = (byte) -sum;
		return f;
	}

	/**
	 * Settings, the cuff, the mode's item: the screen connected to the cuff, asked for its static
	 * pressure (button4), showing it.
	 */
	private Activity calibration(int item, BleDeviceStub cuff) throws Exception {
		click(home.findViewById(R.id.tab_my));
		click(home.findViewById(R.id.wbpdevice));
		ListView modes = ShadowAlertDialog.getLatestAlertDialog().getListView();
		modes.performItemClick(modes.getAdapter().getView(item, null, modes), item, item);
		Activity screen = started(home);
		waitFor("the cuff connected", () -> {
			cuff.advertise();
			return cuff.listening(BleDeviceStub.CUFF_NOTIFY);
		});
		assertEquals(View.VISIBLE, screen.findViewById(R.id.imageView2).getVisibility());
		click(screen.findViewById(R.id.button4));
		String shown = screen.getString(R.string.cuff) + " " + cuff.pressure + "mmHg";
		waitFor("the pressure", () -> shown.equals(text(screen, R.id.textView1)));
		assertEquals(screen.getString(R.string.connection), text(screen, R.id.textView2));
		assertArrayEquals(frame(0x07, 0x2B), cuff.written().get(0));
		return screen;
	}

	private Activity fromOlderChooser(int row) throws Exception {
		BLbaseACT chooser = Robolectric.buildActivity(BLbaseACT.class).setup().get();
		ListView rows = chooser.list;
		// a tap after a pause, as in touch()
		Field clicks = IsBoolean.class.getDeclaredField("mMapClickTime");
		clicks.setAccessible(true);
		((Map<?, ?>) clicks.get(null)).clear();
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		assertTrue(chooser.isFinishing());
		return started(chooser);
	}

	private static Activity started(Activity from) throws Exception {
		Intent next = nextStarted(from);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * The account's one record of the style, opened by the viewer with the fragment of its
	 * style; returns its findings.
	 */
	private String viewSaved(String style, Class<?> view) {
		long id;
		String findings;
		try (Cursor c = new CardioProvider().query(CardioProvider.HISTORIES_URI, new String[] { "_id", "style", "findings" },
				"user = ? and style = ?", new String[] { "alice@example.com", style }, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			id = c.getLong(0);
			assertEquals(style, c.getString(1));
			findings = c.getString(2);
		}
		ECGShowHistoryAct.gECGShowHistoryActStyle = style;
		ECGShowHistoryAct act = Robolectric.buildActivity(ECGShowHistoryAct.class,
				new Intent(home, ECGShowHistoryAct.class).putExtra("id", id)).setup().get();
		assertSame(view, act.getSupportFragmentManager().findFragmentById(R.id.fragment_view).getClass());
		assertEquals(findings, FragmentHistoryViewBase.gFinding);
		return findings;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Lets bindService reach the service, as the system would: created, its binder handed out. */
	private static void bindable(Class<? extends Service> type) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, type);
		Service service = Robolectric.buildService(type, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
				service.onBind(intent));
	}
}

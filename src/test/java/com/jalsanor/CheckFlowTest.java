package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsanor.adapter.DeviceSelectAdapter;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.finish.CheckFinishActivity;
import com.jalsanor.stub.BleDeviceStub;
import com.jalsanor.ui.check.bloodsugar.BloodSugarConnectActivity;
import com.jalsanor.ui.check.bodyfat.BodyFatScaleActivity;
import com.jalsanor.ui.check.ing.CheckingHolterSevice;
import com.jalsanor.ui.check.offline.OffLineECGActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.ui.record.LocalRecordDetailActivity;

import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.utils.UuidUtil;
import com.torvovik.device.TorvovikDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The check flow as far as it is in the build.
 */
public class CheckFlowTest extends WebServiceTestBase {

	@Before
	public void bluetoothGranted() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** The screen the prepare page opens for the check type, started as it starts it. */
	private static Activity opened(TorvovikDevice device, int checkType) {
		Activity prepare = Robolectric.buildActivity(Activity.class).setup().get();
		CheckItem item = CheckItem.forType(checkType);
		switch (checkType) {
			case 5:
				OffLineECGActivity.start(prepare, device, item);
				return Robolectric.buildActivity(OffLineECGActivity.class, nextStarted(prepare)).setup().get();
			case 16:
				BodyFatScaleActivity.start(prepare, device, item);
				return Robolectric.buildActivity(BodyFatScaleActivity.class, nextStarted(prepare)).setup().get();
			case 2:
				BloodSugarConnectActivity.start(prepare, device, item);
				return Robolectric.buildActivity(BloodSugarConnectActivity.class, nextStarted(prepare)).setup().get();
			default:
				throw new AssertionError(checkType);
		}
	}

	private static TorvovikDevice found(BleDeviceStub stub) {
		return TorvovikDevice.create(new BleDevice(stub.getDevice(), -60));
	}

	private static void waitForToast(String text) {
		waitFor("the message " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * The prepare and bound-device pages' lists as the pages make them (the pages read the bound
	 * devices from the store as they render, x86-64 only): the header inflated into the list, the
	 * scanned devices in rows under it.
	 */
	@Test
	public void devicePagesListTheScannedDevices() {
		List<TorvovikDevice> scanned = new ArrayList<>(List.of(found(BleDeviceStub.ecgRecorder("00:11:22:33:44:55", "JalsaNor UN"))));
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		for (int[] layouts : new int[][]{{R.layout.activity_check_prepare, R.layout.activity_check_prepare_rv_item_head},
				{R.layout.activity_bound_device, R.layout.activity_bound_device_rv_item_head}}) {
			page.setContentView(layouts[0]);
			RecyclerView list = page.findViewById(R.id.recyclerView);
			DeviceSelectAdapter adapter = new DeviceSelectAdapter(scanned);
			adapter.addHeaderView(page.getLayoutInflater().inflate(layouts[1], list, false));
			list.setAdapter(adapter);
			waitForRowText(list, 1, R.id.nameText, "JalsaNor UN");
		}
	}

	/**
	 * A Holter check keeps running in the foreground, its notification naming the check item the
	 * intent carried.
	 */
	@Test
	public void holterServiceRunsInTheForegroundForItsCheckItem() {
		Application app = RuntimeEnvironment.getApplication();
		CheckingHolterSevice.startChecking(app, CheckItem.forType(9));
		Intent intent = shadowOf(app).getNextStartedService();
		CheckingHolterSevice service = Robolectric.buildService(CheckingHolterSevice.class, intent).create().startCommand(0, 1).get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Multi-lead Holter check running in the background",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("CHECKING_CHANNEL", notification.getChannelId());
	}

	/** A check ends on the finish page, which names the check and the device; Done closes it. */
	@Test
	public void checkEndsOnTheFinishPage() {
		Activity checking = Robolectric.buildActivity(Activity.class).setup().get();
		CheckFinishActivity.start(checking, TorvovikDevice.fromName("JalsaNor UN"), CheckItem.forType(1), new LocalRecord());
		CheckFinishActivity page = Robolectric.buildActivity(CheckFinishActivity.class, nextStarted(checking)).setup().get();
		waitFor("the page", () -> page.findViewById(R.id.finishButton).hasOnClickListeners());
		assertEquals("Arrhythmia check finished", String.valueOf(page.getSupportActionBar().getTitle()));
		assertEquals("JalsaNor UN", ((TextView) page.findViewById(R.id.deviceName)).getText().toString());
		click(page.findViewById(R.id.reportButton));
		Intent report = nextStarted(page);
		assertEquals(LocalRecordDetailActivity.class.getName(), report.getComponent().getClassName());
		assertTrue(report.getBooleanExtra("GO_REMOTE_RECORD", false));
		click(page.findViewById(R.id.finishButton));
		assertTrue(page.isFinishing());
	}

	/**
	 * The offline screen connects to the device and asks for the records in its memory: with the
	 * clock set, the read characteristic listened to, the count asked for (its command is blank:
	 * 20 zero bytes), the records come on the ECG characteristic.
	 */
	@Test
	public void offlineScreenAsksTheDeviceForItsRecords() {
		UUID read = UuidUtil.fromShort(0xffe1);
		BleDeviceStub stdf = BleDeviceStub.ecgRecorder("00:11:22:33:44:66", "JalsaNor STDF")
				.addWrite(UuidUtil.fromShort(0xfff0), UuidUtil.fromShort(0xfff1))
				.addNotify(UuidUtil.fromShort(0xffe0), read);
		opened(found(stdf), 5);
		waitFor("the records asked for", () -> stdf.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		assertTrue(stdf.listening(read));
		assertEquals(0x15, stdf.written().get(0)[0]);
		assertArrayEquals(new byte[20], stdf.written().get(1));
	}

	/** Without a device the screen closes; a device without memory says so; a lost link is told. */
	@Test
	public void offlineScreenErrors() {
		assertTrue(opened(null, 5).isFinishing());

		BleDeviceStub x3 = BleDeviceStub.ecgRecorder("00:11:22:33:44:55", "JalsaNor X3");
		opened(found(x3), 5);
		waitForToast("this device not support this method");
		x3.disconnect();
		waitForToast("The device was disconnected");
	}

	/**
	 * The scale is connected and asked for its result; its protocol is not in the app, so its
	 * answer is that it does not support it. A lost link is shown; without a device the screen
	 * closes.
	 */
	@Test
	public void bodyFatScaleIsAskedForItsResult() {
		// Its service ids are not in the code: one of its own.
		BleDeviceStub scale = new BleDeviceStub("00:11:22:33:44:99", "MEDXING-BMI")
				.addNotify(UuidUtil.fromShort(0xfff0), UuidUtil.fromShort(0xfff1));
		Activity screen = opened(found(scale), 16);
		TextView state = screen.findViewById(R.id.state);
		waitFor("the answer", () -> "this device not support this method".equals(
				((TextView) screen.findViewById(R.id.result)).getText().toString()));
		assertEquals("Connected", state.getText().toString());
		scale.disconnect();
		waitFor("the lost link", () -> "Disconnected".equals(state.getText().toString()));

		assertTrue(opened(null, 2).isFinishing());
	}

	/**
	 * The scale is connected only once the Bluetooth permissions are granted: not when their
	 * request is cancelled, nor when they are refused.
	 */
	@Test
	public void bodyFatScaleWaitsForThePermissions() {
		String[] asked = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION};
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
		BleDeviceStub scale = new BleDeviceStub("00:11:22:33:45:99", "MEDXING-BMI")
				.addNotify(UuidUtil.fromShort(0xfff0), UuidUtil.fromShort(0xfff1));
		Activity screen = opened(found(scale), 16);
		TextView state = screen.findViewById(R.id.state);
		screen.onRequestPermissionsResult(100, new String[0], new int[0]);
		int no = PackageManager.PERMISSION_DENIED;
		screen.onRequestPermissionsResult(100, asked, new int[]{no, no, no});
		assertEquals("", state.getText().toString());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		int yes = PackageManager.PERMISSION_GRANTED;
		screen.onRequestPermissionsResult(100, asked, new int[]{yes, yes, yes});
		waitFor("the connection", () -> "Connected".equals(state.getText().toString()));
	}
}

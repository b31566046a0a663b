package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.ing.CheckingViewModel;

import com.jalsanor.stub.BleDeviceStub;
import com.jalsanor.ui.check.ing.CheckingActivity;
import com.jalsanor.ui.check.ing.CheckingActivityNLead;
import com.jalsanor.ui.check.ing.CheckingHolterViewModel;
import com.jalsanor.ui.check.ing.CheckingSeatCoverActivity;
import com.jalsanor.ui.check.ing.NLeadCheckingViewModel;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.utils.UuidUtil;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.widget.ECGView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The checking screens that start without the record store (CheckingActivity, the Holter's
 * and the ischemia's read the saved records as they open, which needs ObjectBox's native library;
 * CheckingActivity reads them after setting its device up, so its check runs without it).
 */
public class CheckingScreensTest extends WebServiceTestBase {

	@Before
	public void bluetoothOn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	private static TorvovikDevice found(BleDeviceStub stub) {
		return TorvovikDevice.create(new BleDevice(stub.getDevice(), -60));
	}

	private static void waitForToast(String text) {
		waitFor("the message " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/**
	 * The 12-lead check connects and switches the recorder's stream on; its leads go to the ECG
	 * view and its heart rate to the screen; a lost link is told.
	 */
	@Test
	public void nLeadCheckStreamsTheRecorder() {
		UUID ecg = UuidUtil.fromShort(0xffc2);
		BleDeviceStub eightL = new BleDeviceStub("00:11:22:33:44:99", "JalsaNor 8L").addNotify(UuidUtil.fromShort(0xffc1), ecg);
		Activity prepare = Robolectric.buildActivity(Activity.class).setup().get();
		CheckingActivityNLead.start(prepare, found(eightL), CheckItem.forType(9));
		CheckingActivityNLead checking = Robolectric.buildActivity(CheckingActivityNLead.class, nextStarted(prepare)).setup().get();
		waitFor("the stream", () -> eightL.listening(ecg));

		for (byte[] frame : BleDeviceStub.twelveLead(12)) {
			eightL.notify(ecg, frame);
			shadowOf(Looper.getMainLooper()).idle();
		}
		NLeadCheckingViewModel viewModel = ViewModelProviders.of(checking).get(NLeadCheckingViewModel.class);
		waitFor("the heart rate", () -> viewModel.getHeartRate().getValue() != null);
		assertTrue("heart rate " + viewModel.getHeartRate().getValue(), Math.abs(viewModel.getHeartRate().getValue() - 72) <= 2);

		eightL.disconnect();
		waitForToast("The device was disconnected");
	}

	/**
	 * The seat cover's check is finished from its button; a device that recorded nothing gives an
	 * incomplete record and the screen closes; a lost link closes it too.
	 */
	@Test
	public void seatCoverCheckWithoutRecordOrLinkCloses() {
		BleDeviceStub un = BleDeviceStub.ecgRecorder("00:11:22:33:44:55", "JalsaNor UN");
		CheckingSeatCoverActivity checking = seatCover(un);
		click(checking.findViewById(R.id.finishButton));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Finish the check and save the record?", shadowOf(dialog).getMessage().toString());
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		waitForToast("The record is incomplete");
		assertTrue(checking.isFinishing());

		CheckingSeatCoverActivity lost = seatCover(un);
		un.disconnect();
		waitForToast("The device was disconnected");
		assertTrue(lost.isFinishing());
	}

	/**
	 * A saved record's MD5 written to a UN device: the screens hear "writeSuccess" once the device
	 * has taken it, then its answer (this one cannot answer on it: an empty answer, on which they
	 * send it again); from a device that cannot take it (no MD5 characteristic), only the empty one.
	 */
	@Test
	public void recordMd5IsAnsweredOnceTheDeviceHasTakenIt() {
		BleDeviceStub taking = BleDeviceStub.ecgRecorder("00:11:22:33:44:56", "JalsaNor UN")
				.addWrite(UuidUtil.fromShort(0xffa1), UuidUtil.fromShort(0xffa2));
		assertEquals(Arrays.asList("writeSuccess", null), md5Answers(taking));
		assertEquals("89abcdef01234567", new String(taking.written().get(0)));
		assertEquals(Collections.singletonList(null), md5Answers(BleDeviceStub.ecgRecorder("00:11:22:33:44:57", "JalsaNor UN")));
	}

	private static List<String> md5Answers(BleDeviceStub un) {
		CheckingViewModel viewModel = checking(un);
		List<String> answers = new ArrayList<>();
		LiveEventBus.get().with("checking_receiver_Base64", String.class).observeForever(answers::add);
		LocalRecord record = new LocalRecord();
		record.setFileMd5("0123456789abcdef0123456789abcdef");
		viewModel.sendRecord(record);
		waitFor("the answer", () -> answers.contains(null));
		return answers;
	}

	/** A check keeps what the device measures as its record (here the single-lead STD). */
	@Test
	public void checkKeepsWhatTheDeviceMeasures() {
		BleDeviceStub std = BleDeviceStub.ecgRecorder("00:11:22:33:44:58", "JalsaNor STD");
		CheckingViewModel viewModel = checking(std);
		send(std, BleDeviceStub.singleLead(2));
		assertArrayEquals(std.sent(), viewModel.getDevice().getCommandBytes());
	}

	/**
	 * The Holter check (UN): the samples the device releases at each block go to the screen's
	 * trace, and its record is still there when the screen, finishing, has let the device go
	 * before saving it.
	 */
	@Test
	public void holterCheckDrawsAndKeepsItsSamples() {
		BleDeviceStub un = BleDeviceStub.ecgRecorder("00:11:22:33:44:59", "JalsaNor UN");
		CheckingHolterViewModel viewModel = new CheckingHolterViewModel.ViewModelFactory(RuntimeEnvironment.getApplication(),
				found(un), CheckItem.forType(9)).create(CheckingHolterViewModel.class);
		List<Integer> drawn = new ArrayList<>();
		viewModel.getDevice().a((index, samples) -> Arrays.stream(samples).forEach(drawn::add));
		waitFor("the stream", () -> un.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		send(un, BleDeviceStub.packedLead(2, 50));
		viewModel.getDevice().disconnect();
		byte[] record = viewModel.getDevice().getCommandBytes();
		assertEquals(2 * 48 * 12, drawn.size());
		for (int i = 0; i < drawn.size(); i++) {
			assertEquals(BleDeviceStub.packedSample(i), (int) drawn.get(i));
			assertEquals(BleDeviceStub.packedSample(i), (record[2 * i] & 0xFF) | (record[2 * i + 1] & 0xFF) << 8);
		}
	}

	/** The 6L check shows its six leads, each on its passage of the ECG view. */
	@Test
	public void sixLeadCheckShowsItsSixLeads() throws Exception {
		BleDeviceStub sixL = BleDeviceStub.ecgRecorder("00:11:22:33:44:77", "JalsaNor 6L");
		ActivityController<CheckingActivity> checking = ecgCheck(sixL);
		send(sixL, BleDeviceStub.packedLead(1, 50));
		ECGView view = checking.get().findViewById(R.id.ecgView);
		assertEquals(6, field(view, "passageNumber"));
		assertFalse(((Collection<?>) field(((List<?>) field(view, "passages")).get(5), "pending")).isEmpty());
	}

	/** A two-part recorder's transfer, started when the check ends, is not started again when the app returns. */
	@Test
	public void returnToTheAppDoesNotRestartTheTransfer() throws Exception {
		BleDeviceStub plus = BleDeviceStub.ecgRecorder("00:11:22:33:44:78", "JalsaNor PLUS")
				.addWrite(UuidUtil.fromShort(0xfff0), UuidUtil.fromShort(0xfff1));
		ActivityController<CheckingActivity> checking = ecgCheck(plus);
		int before = plus.written().size();
		LiveEventBus.get().with("end_check", Boolean.class).setValue(true);
		waitFor("the transfer asked for", () -> plus.written().size() == before + 1);
		checking.get().onAppBackgroundChange(false);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, plus.written().size());
	}

	/** The ECG checking screen as the prepare page opens it for the device found, its stream on. */
	private static ActivityController<CheckingActivity> ecgCheck(BleDeviceStub stub) {
		Activity prepare = Robolectric.buildActivity(Activity.class).setup().get();
		CheckingActivity.start(prepare, found(stub), CheckItem.forType(1));
		ActivityController<CheckingActivity> checking = Robolectric.buildActivity(CheckingActivity.class, nextStarted(prepare));
		try {
			checking.setup();
		} catch (LinkageError noStoreOnArm) {
			// no ObjectBox on Arm: the saved records fail to load after the device is set up; the check goes on
		}
		waitFor("the stream", () -> stub.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		return checking;
	}

	/** The seat cover's check draws the samples the device sends on its wave view. */
	@Test
	public void seatCoverCheckDrawsItsWave() throws Exception {
		BleDeviceStub std = BleDeviceStub.ecgRecorder("00:11:22:33:44:58", "JalsaNor STD");
		CheckingSeatCoverActivity checking = seatCover(std);
		send(std, BleDeviceStub.singleLead(1));
		int[] lastFrame = new int[10];
		Arrays.setAll(lastFrame, i -> BleDeviceStub.sample(190 + i, 200));
		assertArrayEquals(lastFrame, (int[]) field(checking.findViewById(R.id.waveView), "wave"));
	}

	/** A view's own field, which it shows no getter for. */
	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** A checking screen shows the seconds counted so far. */
	@Test
	public void checkShowsItsSeconds() {
		CheckingSeatCoverActivity checking = seatCover(BleDeviceStub.ecgRecorder("00:11:22:33:44:55", "JalsaNor UN"));
		TextView seconds = checking.findViewById(R.id.timeText);
		waitFor("the seconds", () -> "00:01".equals(seconds.getText().toString()));
	}

	/** The ECG check's view model, its check started on the device found. */
	private static CheckingViewModel checking(BleDeviceStub stub) {
		CheckingViewModel viewModel = new CheckingViewModel.Factory(RuntimeEnvironment.getApplication(), found(stub),
				CheckItem.forType(1)).create(CheckingViewModel.class);
		viewModel.startCheck();
		waitFor("the stream", () -> stub.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		return viewModel;
	}

	private static void send(BleDeviceStub stub, List<byte[]> frames) {
		for (byte[] frame : frames) {
			stub.notify(BleDeviceStub.ECG_CHARACTERISTIC, frame);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static CheckingSeatCoverActivity seatCover(BleDeviceStub stub) {
		Activity prepare = Robolectric.buildActivity(Activity.class).setup().get();
		CheckingSeatCoverActivity.start(prepare, found(stub), CheckItem.forType(11));
		CheckingSeatCoverActivity checking = Robolectric.buildActivity(CheckingSeatCoverActivity.class, nextStarted(prepare)).setup().get();
		waitFor("the stream", () -> stub.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		return checking;
	}
}

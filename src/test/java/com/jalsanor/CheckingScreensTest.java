package com.jalsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.lifecycle.ViewModelProviders;

import com.jalsanor.bus.LiveEventBus;
import com.jalsanor.db.entity.LocalRecord;
import com.jalsanor.ui.check.ing.CheckingViewModel;

import com.jalsanor.stub.BleDeviceStub;
import com.jalsanor.ui.check.ing.CheckingActivityNLead;
import com.jalsanor.ui.check.ing.CheckingSeatCoverActivity;
import com.jalsanor.ui.check.ing.NLeadCheckingViewModel;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.utils.UuidUtil;
import com.torvovik.device.TorvovikDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The checking screens (#13) that start without the record store (CheckingActivity, the Holter's
 * and the ischemia's read the saved records as they open, which needs ObjectBox's native library).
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
	 * A saved record's MD5 written to a UN device that cannot take it (no MD5 characteristic): the
	 * screens hear "writeSuccess" and then an empty answer, on which they send it again.
	 */
	@Test
	public void recordMd5TheDeviceCannotTakeGivesAnEmptyAnswer() {
		BleDeviceStub un = BleDeviceStub.ecgRecorder("00:11:22:33:44:56", "JalsaNor UN");
		CheckingViewModel viewModel = new CheckingViewModel.Factory(RuntimeEnvironment.getApplication(), found(un),
				CheckItem.forType(1)).create(CheckingViewModel.class);
		viewModel.startCheck();
		waitFor("the stream", () -> un.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		List<String> answers = new ArrayList<>();
		LiveEventBus.get().with("checking_receiver_Base64", String.class).observeForever(answers::add);
		LocalRecord record = new LocalRecord();
		record.setFileMd5("0123456789abcdef0123456789abcdef");
		viewModel.sendRecord(record);
		waitFor("the answer", () -> answers.size() == 2);
		assertEquals(Arrays.asList("writeSuccess", null), answers);
	}

	private static CheckingSeatCoverActivity seatCover(BleDeviceStub stub) {
		Activity prepare = Robolectric.buildActivity(Activity.class).setup().get();
		CheckingSeatCoverActivity.start(prepare, found(stub), CheckItem.forType(11));
		CheckingSeatCoverActivity checking = Robolectric.buildActivity(CheckingSeatCoverActivity.class, nextStarted(prepare)).setup().get();
		waitFor("the stream", () -> stub.listening(BleDeviceStub.ECG_CHARACTERISTIC));
		return checking;
	}
}

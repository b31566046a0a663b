package com.jalsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.os.Parcel;

import com.jalsanor.stub.BleDeviceStub;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.blecore.exception.BleException;
import com.torvovik.blecore.exception.GattResult;
import com.torvovik.device.DeviceManager;
import com.torvovik.device.JalsanorEightL;
import com.torvovik.device.SampleSink;
import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.listener.TransferListener;
import com.torvovik.device.callback.ConnectCallback;
import com.torvovik.device.callback.DataCallback;
import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.utils.UuidUtil;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The newer devices (com.torvovik.device over the BLE SDK com.torvovik.blecore), each family
 * played by the stand-in: connected, its stream switched on (TorvovikDevice.write) and its frames
 * carried into the live callback, the sample sink, the record and the heart rate.
 */
public class DeviceLayerTest extends WebServiceTestBase {

	@Before
	public void bluetoothOn() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	/**
	 * The device found by a scan, connected, its stream switched on (to be recorded); what it
	 * delivers goes to live, its heart rate to heartRate.
	 */
	private static TorvovikDevice streaming(BleDeviceStub stub, UUID characteristic, ByteArrayOutputStream live,
			int[] heartRate) {
		TorvovikDevice device = TorvovikDevice.create(new BleDevice(stub.getDevice(), -60));
		device.setHeartRateListener(rate -> heartRate[0] = rate);
		boolean[] connected = new boolean[1];
		device.connect(new ConnectCallback() {
			@Override
			public void onConnected(TorvovikDevice d, BluetoothGatt gatt, int status) {
				connected[0] = d.equals(device);
			}

			@Override
			public void onDisconnected(boolean isActive, TorvovikDevice d, BluetoothGatt gatt, int status) {
			}

			@Override
			public void onConnectFailed(TorvovikDevice d, GattResult result) {
				throw new AssertionError(result.toString());
			}
		});
		waitFor("the connection", () -> connected[0]);
		device.write(new WriteCallback() {
			@Override
			public void onFailure(BleException exception) {
				throw new AssertionError(exception.toString());
			}

			@Override
			public void onData(byte[] data) {
				live.write(data, 0, data.length);
			}
		}, true);
		waitFor("the notifications", () -> stub.listening(characteristic));
		return device;
	}

	private static void send(BleDeviceStub stub, UUID characteristic, List<byte[]> frames) {
		for (byte[] frame : frames) {
			stub.notify(characteristic, frame);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static byte[] littleEndian(int count, java.util.function.IntUnaryOperator sample) {
		byte[] bytes = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			bytes[2 * i] = (byte) sample.applyAsInt(i);
			bytes[2 * i + 1] = (byte) (sample.applyAsInt(i) >> 8);
		}
		return bytes;
	}

	@Test
	public void packedRecorderDeliversItsBlocksRecordAndHeartRate() {
		BleDeviceStub x3 = BleDeviceStub.ecgRecorder("00:11:22:33:44:55", "JalsaNor X3");
		ByteArrayOutputStream live = new ByteArrayOutputStream();
		int[] heartRate = new int[1];
		TorvovikDevice device = streaming(x3, BleDeviceStub.ECG_CHARACTERISTIC, live, heartRate);

		send(x3, BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.packedLead(12, 50));

		// 12 blocks of 48 frames of 12 samples, released at each header, as 16-bit samples.
		byte[] expected = littleEndian(12 * 48 * 12, BleDeviceStub::packedSample);
		assertArrayEquals(expected, live.toByteArray());
		assertArrayEquals(expected, device.getCommandBytes());
		assertTrue("heart rate " + heartRate[0], Math.abs(heartRate[0] - 72) <= 2);
	}

	/** On Android 12 and older, where the framework calls the two-argument form, the frames still arrive. */
	@Test
	public void packedRecorderDeliversOnOlderAndroid() {
		BleDeviceStub un = BleDeviceStub.ecgRecorder("00:11:22:33:44:56", "JalsaNor UN");
		un.olderAndroid = true;
		ByteArrayOutputStream live = new ByteArrayOutputStream();
		streaming(un, BleDeviceStub.ECG_CHARACTERISTIC, live, new int[1]);

		send(un, BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.packedLead(1, 50));

		assertArrayEquals(littleEndian(48 * 12, BleDeviceStub::packedSample), live.toByteArray());
	}

	/** Filtering, the packed recorder X3 keeps a flat trace at its level. */
	@Test
	public void packedRecorderFiltersATrace() {
		assertArrayEquals(new int[]{2048, 2048}, TorvovikDevice.fromName("JalsaNor X3").processSamples(new int[]{2048, 2048}));
	}

	/**
	 * The packed recorders (UN, UN+, X3) fill each frame lost between counters 2 and 5 with 12
	 * zero samples: two fillers, so frame 5 stays in its place.
	 */
	@Test
	public void packedRecordersFillOnlyTheLostFrames() {
		String[] names = { "JalsaNor UN", "JalsaNor UN+", "JalsaNor X3" };
		for (int d = 0; d < names.length; d++) {
			BleDeviceStub stub = BleDeviceStub.ecgRecorder("00:11:22:33:45:0" + d, names[d]);
			ByteArrayOutputStream live = new ByteArrayOutputStream();
			streaming(stub, BleDeviceStub.ECG_CHARACTERISTIC, live, new int[1]);
			List<byte[]> frames = BleDeviceStub.packedLead(1, 50);
			send(stub, BleDeviceStub.ECG_CHARACTERISTIC, List.of(frames.get(0), frames.get(1), frames.get(2),
					frames.get(5), frames.get(48)));

			ByteArrayOutputStream expected = new ByteArrayOutputStream();
			expected.writeBytes(littleEndian(3 * 12, BleDeviceStub::packedSample));
			expected.writeBytes(new byte[2 * 12 * 2]);
			expected.writeBytes(littleEndian(12, i -> BleDeviceStub.packedSample(5 * 12 + i)));
			assertArrayEquals(names[d], expected.toByteArray(), live.toByteArray());
		}
	}

	/** Asked for status notifications, which it has none of, a UN answers with the failure half a second later. */
	@Test
	public void packedRecorderHasNoStatusNotifications() {
		String[] answer = new String[1];
		TorvovikDevice.fromName("JalsaNor UN").setNotify(new NotifyCallback() {
			@Override
			public void onFailure(BleException exception) {
				answer[0] = exception.getDescription();
			}

			@Override
			public void onData(byte[] data) {
				answer[0] = Arrays.toString(data);
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("this device not support this method", answer[0]);
	}

	@Test
	public void timedRecorderSetsItsClockThenStreamsSamples() {
		UUID command = UuidUtil.fromShort(0xfff1);
		BleDeviceStub stdf = BleDeviceStub.ecgRecorder("00:11:22:33:44:66", "JalsaNor STDF")
				.addWrite(UuidUtil.fromShort(0xfff0), command)
				.answer(BleDeviceStub.ECG_CHARACTERISTIC, frame -> frame[0] == 0 ? BleDeviceStub.singleLead(12) : List.of());
		ByteArrayOutputStream live = new ByteArrayOutputStream();
		int[] heartRate = new int[1];
		TorvovikDevice device = streaming(stdf, BleDeviceStub.ECG_CHARACTERISTIC, live, heartRate);

		// Connecting set the clock (15 15 YY MM DD hh mm ss), then the stream was asked for with
		// the blanked command (20 zero bytes).
		Calendar now = Calendar.getInstance();
		byte[] clock = stdf.written().get(0);
		assertArrayEquals(new byte[]{0x15, 0x15, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1)},
				Arrays.copyOf(clock, 4));
		assertEquals(20, clock.length);
		assertArrayEquals(new byte[20], stdf.written().get(1));
		assertArrayEquals(stdf.sent(), live.toByteArray());
		assertArrayEquals(stdf.sent(), device.getCommandBytes());
		assertTrue("heart rate " + heartRate[0], Math.abs(heartRate[0] - 72) <= 2);
	}

	@Test
	public void sixLeadRecorderDerivesTheLimbLeads() {
		BleDeviceStub sixL = BleDeviceStub.ecgRecorder("00:11:22:33:44:77", "JalsaNor 6L");
		ByteArrayOutputStream live = new ByteArrayOutputStream();
		TorvovikDevice device = streaming(sixL, BleDeviceStub.ECG_CHARACTERISTIC, live, new int[1]);

		send(sixL, BleDeviceStub.ECG_CHARACTERISTIC, BleDeviceStub.packedLead(2, 50));

		SampleSink sink = DeviceManager.getInstance().getSampleSink(device);
		int points = 2 * 48 * 6;
		int[] lead1 = sink.getSamples(1);
		int[] lead3 = sink.getSamples(3);
		assertEquals(points, lead1.length);
		for (int i = 0; i < points; i++) {
			assertEquals(BleDeviceStub.packedSample(2 * i), lead1[i]);
			assertEquals(BleDeviceStub.packedSample(2 * i + 1) - BleDeviceStub.packedSample(2 * i), lead3[i]);
		}
		assertArrayEquals(littleEndian(2 * points, BleDeviceStub::packedSample), device.getCommandBytes());

		// A frame whose first point has leads I and II of 200 and 150 and whose other points are 0:
		// the later points leave the first one's derived lead III in place.
		byte[] low = new byte[20];
		low[2] = (byte) 200;
		low[4] = (byte) 150;
		send(sixL, BleDeviceStub.ECG_CHARACTERISTIC, List.of(low));
		assertEquals(-50, sink.getSamples(3)[points]);
	}

	/**
	 * The three-channel recorder's second part, asked for once the first is in, goes into the
	 * record; a screen's own copy of the device (parceled in the intent) hears its transfer through
	 * the listeners it sets, its share as it comes and its end.
	 */
	@Test
	public void threeChannelRecorderTransfersItsSecondPartIntoTheRecord() {
		int[] asked = new int[1];
		BleDeviceStub plus = BleDeviceStub.ecgRecorder("00:11:22:33:44:88", "JalsaNor PLUS")
				.addWrite(UuidUtil.fromShort(0xfff0), UuidUtil.fromShort(0xfff1))
				.answer(BleDeviceStub.ECG_CHARACTERISTIC, frame -> BleDeviceStub.threeChannel(++asked[0] == 2, asked[0] == 1 ? 40 : 20));
		TorvovikDevice device = streaming(plus, BleDeviceStub.ECG_CHARACTERISTIC, new ByteArrayOutputStream(), new int[1]);
		waitFor("part one", () -> asked[0] == 1);
		assertTrue(device.isReady());
		Parcel parcel = Parcel.obtain();
		device.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		TorvovikDevice copy = TorvovikDevice.CREATOR.createFromParcel(parcel);
		assertTrue(copy.needsTransfer());
		int[] progress = new int[1];
		Boolean[] finished = new Boolean[1];
		copy.setListener((p, max) -> progress[0] = p);
		copy.setListener(new TransferListener() {
			@Override
			public void onTransferProgress(float share) {
			}

			@Override
			public void onTransferFinished(boolean success) {
				finished[0] = success;
			}
		});

		device.connect();
		waitFor("the end of the transfer", () -> finished[0] != null);
		assertTrue(finished[0]);

		// Part one had 120 points; part two ends within 50 points of it (at 72, 12 packets: 60 %),
		// and the record has as many points, each [channel 1 | channel 2 | channel 3] 24-bit
		// little-endian.
		assertEquals(60, progress[0]);
		byte[] record = device.getCommandBytes();
		assertEquals(72 * 9, record.length);
		for (int point = 0; point < 72; point++) {
			for (int channel = 1; channel <= 3; channel++) {
				int at = point * 9 + (channel - 1) * 3;
				assertEquals(BleDeviceStub.threeChannelSample(channel, point),
						(record[at] & 0xFF) | (record[at + 1] & 0xFF) << 8 | (record[at + 2] & 0xFF) << 16);
			}
		}
	}

	/** The three-channel recorder counts the heart rate from the ECG of its part one. */
	@Test
	public void threeChannelRecorderCountsTheHeartRate() {
		BleDeviceStub plus = BleDeviceStub.ecgRecorder("00:11:22:33:45:88", "JalsaNor PLUS")
				.addWrite(UuidUtil.fromShort(0xfff0), UuidUtil.fromShort(0xfff1))
				.answer(BleDeviceStub.ECG_CHARACTERISTIC, frame -> BleDeviceStub.threeChannel(false, 12 * 160 / 3));
		int[] heartRate = new int[1];
		streaming(plus, BleDeviceStub.ECG_CHARACTERISTIC, new ByteArrayOutputStream(), heartRate);
		waitFor("a heart rate of 72", () -> Math.abs(heartRate[0] - 72) <= 2);
	}

	/** Filtered, each lead of the 12-lead recorder goes to its own channel. */
	@Test
	public void twelveLeadRecorderFiltersEachLeadIntoItsChannel() {
		BleDeviceStub eightL = twelveLeadRecorder("00:11:22:33:45:99");
		TorvovikDevice device = streaming(eightL, TWELVE_LEAD_ECG, new ByteArrayOutputStream(), new int[1]);
		device.setConverterFilter(true);

		send(eightL, TWELVE_LEAD_ECG, BleDeviceStub.twelveLead(1));

		SampleSink sink = DeviceManager.getInstance().getSampleSink(device);
		for (int channel = 1; channel <= 12; channel++) {
			assertEquals(64, sink.getSamples(channel).length);
		}
	}

	/** Asked to set its clock without a day, the 12-lead recorder reports the failure and goes no further. */
	@Test
	public void twelveLeadRecorderSetsNoClockWithoutItsDay() {
		BleDeviceStub eightL = twelveLeadRecorder("00:11:22:33:46:99").addWrite(UuidUtil.fromShort(0xffa1),
				UuidUtil.fromShort(0xffa2));
		TorvovikDevice device = streaming(eightL, TWELVE_LEAD_ECG, new ByteArrayOutputStream(), new int[1]);
		boolean[] failed = new boolean[1];
		device.readWithParams(Map.of("time", "0"), new DataCallback() {
			@Override
			public void onFailure(BleException exception) {
				failed[0] = true;
			}

			@Override
			public void onData(byte[] data) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failed[0]);
		assertEquals(0, eightL.written().size());
	}

	/** A 12-lead recorder counts the heart rate of its own trace, a weaker one than the last recorder's. */
	@Test
	public void twelveLeadRecorderCountsItsOwnHeartRate() {
		int[] strong = new int[12 * 64];
		int[] weak = new int[strong.length];
		for (int p = 0; p < strong.length; p++) {
			strong[p] = BleDeviceStub.sample(p, 64);
			weak[p] = 2048 + (strong[p] - 2048) / 4;
		}
		new JalsanorEightL().detectBeats(strong);
		int[] heartRate = new int[1];
		JalsanorEightL next = new JalsanorEightL();
		next.setHeartRateListener(rate -> heartRate[0] = rate);
		next.detectBeats(weak);
		assertTrue("heart rate " + heartRate[0], Math.abs(heartRate[0] - 72) <= 2);
	}

	private static final UUID TWELVE_LEAD_ECG = UuidUtil.fromShort(0xffc2);

	/** The 12-lead recorder JalsaNor 8L at the address, its ECG on 0xFFC1/0xFFC2. */
	private static BleDeviceStub twelveLeadRecorder(String address) {
		return new BleDeviceStub(address, "JalsaNor 8L").addNotify(UuidUtil.fromShort(0xffc1), TWELVE_LEAD_ECG);
	}

	@Test
	public void twelveLeadRecorderDerivesItsLeadsAndRecordsBySecond() {
		UUID ecg = UuidUtil.fromShort(0xffc2);
		BleDeviceStub eightL = new BleDeviceStub("00:11:22:33:44:99", "JalsaNor 8L").addNotify(UuidUtil.fromShort(0xffc1), ecg);
		int[] heartRate = new int[1];
		TorvovikDevice device = streaming(eightL, ecg, new ByteArrayOutputStream(), heartRate);

		send(eightL, ecg, BleDeviceStub.twelveLead(12));

		SampleSink sink = DeviceManager.getInstance().getSampleSink(device);
		int[] lead3 = sink.getSamples(3);
		assertEquals(12 * 64, lead3.length);
		for (int p = 0; p < lead3.length; p++) {
			assertEquals(BleDeviceStub.twelveLeadSample(1, p) - BleDeviceStub.twelveLeadSample(0, p) + 4095, lead3[p]);
		}
		// A second of the 12 leads (16 bits each, by point) a frame; channel 7 is measured lead 3.
		byte[] record = device.getCommandBytes();
		assertEquals(12 * 1536, record.length);
		int at = (100 * 12 + 7) * 2;
		assertEquals(BleDeviceStub.twelveLeadSample(3, 100), (record[at] & 0xFF) | (record[at + 1] & 0xFF) << 8);
		assertTrue("heart rate " + heartRate[0], Math.abs(heartRate[0] - 72) <= 2);
	}
}

/*
 * Stand-in for the Bluetooth LE devices the app measures with, which are not rebuilt here: a
 * plain peripheral played through Robolectric's Bluetooth shadows. It has an address and a name,
 * answers LE scans (advertise), accepts GATT connections to it (connection state, service
 * discovery with its services, notification switched on through the client configuration
 * descriptor) and sends notifications of the frames it is given, as the framework hands them to a
 * BluetoothGattCallback. Everything it sent (sent()) and every frame the app wrote to it (written(),
 * which a device may answer) are kept for the tests to compare.
 *
 * Devices so far: ecgRecorder, the ECG recorder of the older screens (HRPService,
 * bluetooth4Service): service 0xFFB1, notify characteristic 0xFFB2, frames as ByteToInt reads
 * them (style "1": 16-bit little-endian samples at 200 Hz, 20 bytes a frame; 3-lead: 2-byte
 * big-endian serial + 18 bytes, part one two channels of 24-bit big-endian samples at 160 Hz,
 * part two the third channel with serials from 0 again). cuff, the blood pressure cuff (the
 * calibration protocol of ACT_Abpm_Calibration: commands FE 8D D8 EF, length, command, payload,
 * check byte; replies with the header reversed) and oximeter, the pulse oximeter (ACT_SPO2H's
 * frames: four 16-bit little-endian pleth samples, SpO2, HR); the code names no service ids for
 * either, so they have ids of their own here. The newer devices (com.torvovik.device, over its
 * BleManager): packedLead, the packed single-lead frames of JalsaNor UN, UN+ and X3 on 0xFFB1/0xFFB2;
 * JalsaNor STDF, TTM, STD and SimpleBLE send singleLead's frames there, started by a command
 * written to 0xFFF0/0xFFF1 (STDF, TTM); JalsaNor 6L sends packedLead's frames (leads I and II in turn);
 * JalsaNor PLUS sends threeChannel's two parts, each asked for by a command to 0xFFF0/0xFFF1; JalsaNor 8L
 * sends twelveLead's frames on 0xFFC1/0xFFC2.
 * Other devices add their services with addNotify /
 * addWrite and their frame builders below.
 */
package com.jalsanor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

public class BleDeviceStub {

	public static final UUID ECG_SERVICE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
	public static final UUID ECG_CHARACTERISTIC = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	public static final UUID CUFF_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID CUFF_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID CUFF_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	public static final UUID OXIMETER_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID OXIMETER_NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

	private final BluetoothDevice device;
	private final List<BluetoothGattService> services = new ArrayList<>();
	private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<byte[]> written = new ArrayList<>();
	private UUID answerOn;
	private Function<byte[], List<byte[]>> answer;
	/** The cuff's pressure in mmHg, as its sensor reads it. */
	public int pressure;
	/** Android 12 and older: the framework hands notifications to the two-argument form only. */
	public boolean olderAndroid;

	public BleDeviceStub(String address, String name) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		// A connection is answered as a device in range does: connected, then the app discovers.
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			for (BluetoothGattService service : services) {
				shadowOf(gatt).addDiscoverableService(service);
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					shadowOf(gatt).allowCharacteristicNotification(c);
				}
			}
			shadowOf(gatt).setGattCallback(new Link(shadowOf(gatt).getGattCallback()));
			main.post(() -> shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
					BluetoothProfile.STATE_CONNECTED));
		});
	}

	/** The ECG recorder of the older screens (service 0xFFB1, notify 0xFFB2). */
	public static BleDeviceStub ecgRecorder(String address, String name) {
		BleDeviceStub recorder = new BleDeviceStub(address, name);
		recorder.addNotify(ECG_SERVICE, ECG_CHARACTERISTIC);
		return recorder;
	}

	/** Adds a service with one characteristic that notifies (with its configuration descriptor). */
	public BleDeviceStub addNotify(UUID service, UUID characteristic) {
		BluetoothGattService s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(characteristic,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		s.addCharacteristic(c);
		services.add(s);
		return this;
	}

	/** Adds a characteristic the app writes to (to the service addNotify added, or to a service of its own). */
	public BleDeviceStub addWrite(UUID service, UUID characteristic) {
		BluetoothGattService s = null;
		for (BluetoothGattService each : services) {
			if (each.getUuid().equals(service)) {
				s = each;
			}
		}
		if (s == null) {
			s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			services.add(s);
		}
		s.addCharacteristic(new BluetoothGattCharacteristic(characteristic,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		return this;
	}

	/** What the device sends on the characteristic in answer to each frame written to it. */
	public BleDeviceStub answer(UUID characteristic, Function<byte[], List<byte[]>> device) {
		answerOn = characteristic;
		answer = device;
		return this;
	}

	/**
	 * The blood pressure cuff: acknowledges each command (EF D8 8D FE 08, the command, 80, check
	 * byte) and, asked for its static pressure (0x2B), also sends it (EF D8 8D FE 09 37, pressure
	 * big-endian, check byte). Frames without the header get no answer.
	 */
	public static BleDeviceStub cuff(String address, String name) {
		BleDeviceStub cuff = new BleDeviceStub(address, name);
		cuff.addNotify(CUFF_SERVICE, CUFF_NOTIFY).addWrite(CUFF_SERVICE, CUFF_WRITE);
		return cuff.answer(CUFF_NOTIFY, command -> {
			List<byte[]> reply = new ArrayList<>();
			if (command.length > 5 && (command[0] & 0xFF) == 0xFE && (command[1] & 0xFF) == 0x8D
					&& (command[2] & 0xFF) == 0xD8 && (command[3] & 0xFF) == 0xEF) {
				reply.add(cuffFrame(command[5], 0x80));
				if (command[5] == 0x2B) {
					reply.add(cuffFrame(0x37, cuff.pressure >> 8, cuff.pressure));
				}
			}
			return reply;
		});
	}

	/** A reply of the cuff: reversed header, total length, the command, payload, check byte. */
	public static byte[] cuffFrame(int command, int... payload) {
		byte[] frame = new byte[7 + payload.length];
		int[] head = { 0xEF, 0xD8, 0x8D, 0xFE, frame.length, command };
		int sum = 0;
		for (int i = 0; i < frame.length - 1; i++) {
			frame[i] = (byte) (i < 6 ? head[i] : payload[i - 6]);
			sum += frame[i] & 0xFF;
		}
		frame[frame.length - 1] = (byte) -sum;
		return frame;
	}

	/** The pulse oximeter (its frames: oximetry()). */
	public static BleDeviceStub oximeter(String address, String name) {
		return new BleDeviceStub(address, name).addNotify(OXIMETER_SERVICE, OXIMETER_NOTIFY);
	}

	/**
	 * Frames of the oximeter, 25 a second: four pleth samples of a pulse at 75/min (16 bits
	 * little-endian), then the SpO2 and the heart rate it reads, which wander between 95..99 % and
	 * 72..78 /min.
	 */
	public static List<byte[]> oximetry(int count) {
		List<byte[]> frames = new ArrayList<>();
		for (int n = 0; n < count; n++) {
			byte[] frame = new byte[10];
			for (int i = 0; i < 4; i++) {
				int v = (int) (2000 + 1500 * Math.sin(2 * Math.PI * (n * 4 + i) / 80.0));
				frame[2 * i] = (byte) v;
				frame[2 * i + 1] = (byte) (v >> 8);
			}
			frame[8] = (byte) (97 + Math.round(2 * Math.sin(n / 7.0)));
			frame[9] = (byte) (75 + Math.round(3 * Math.cos(n / 5.0)));
			frames.add(frame);
		}
		return frames;
	}

	/** Every frame the app has written to the device, in order. */
	public synchronized List<byte[]> written() {
		return new ArrayList<>(written);
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/** Answers the LE scans running now, once. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	/** The connections the app has opened to this device and not closed. */
	private List<BluetoothGatt> open() {
		List<BluetoothGatt> open = new ArrayList<>();
		for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
			if (!shadowOf(gatt).isClosed()) {
				open.add(gatt);
			}
		}
		return open;
	}

	/** The connection's characteristic, when the connection has switched its notification on. */
	private static BluetoothGattCharacteristic listened(BluetoothGatt gatt, UUID characteristic) {
		for (BluetoothGattService service : gatt.getServices()) {
			BluetoothGattCharacteristic c = service.getCharacteristic(characteristic);
			BluetoothGattDescriptor config = c == null ? null : c.getDescriptor(CLIENT_CONFIG);
			if (config != null && Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
				return c;
			}
		}
		return null;
	}

	/** Whether a connection has switched the characteristic's notification on. */
	public boolean listening(UUID characteristic) {
		for (BluetoothGatt gatt : open()) {
			if (listened(gatt, characteristic) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends one frame on the characteristic to every connection that has switched its
	 * notification on; returns whether one had.
	 */
	public synchronized boolean notify(UUID characteristic, byte[] frame) {
		boolean delivered = false;
		for (BluetoothGatt gatt : open()) {
			BluetoothGattCharacteristic c = listened(gatt, characteristic);
			if (c != null) {
				// As the framework: the value set on the characteristic, then the callback (whose
				// default hands it on to the older two-argument form).
				c.setValue(frame);
				if (olderAndroid) {
					shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
				} else {
					shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c, frame);
				}
				delivered = true;
			}
		}
		if (delivered) {
			sent.write(frame, 0, frame.length);
		}
		return delivered;
	}

	/**
	 * Sends the frames on the characteristic from a thread of its own, one every intervalMs, as
	 * the device streams; frames sent while no connection listens are lost, as on air.
	 */
	public Thread play(UUID characteristic, List<byte[]> frames, long intervalMs) {
		Thread player = new Thread(() -> {
			try {
				for (byte[] frame : frames) {
					notify(characteristic, frame);
					Thread.sleep(intervalMs);
				}
			} catch (InterruptedException e) {
				// stopped
			}
		});
		player.start();
		return player;
	}

	/**
	 * The device leaves: it forgets the notifications switched on, and every open connection
	 * reports the link lost.
	 */
	public void disconnect() {
		for (BluetoothGattService service : services) {
			for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
				if (c.getDescriptor(CLIENT_CONFIG) != null) {
					c.getDescriptor(CLIENT_CONFIG).setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				}
			}
		}
		for (BluetoothGatt gatt : open()) {
			shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
					BluetoothProfile.STATE_DISCONNECTED);
		}
	}

	/** Every byte notified so far, in order. */
	public synchronized byte[] sent() {
		return sent.toByteArray();
	}

	/** The computed trace (below) at 72 beats a minute. */
	public static int sample(int index, int rate) {
		return sample(index, rate, 72);
	}

	/**
	 * A computed ECG-like trace: bpm beats a minute (R wave 0.3 s into each, T wave 0.55 s) on a
	 * baseline that starts at 2048 and drifts up slowly (so no two stretches of it are alike), at
	 * the given rate.
	 */
	public static int sample(int index, int rate, int bpm) {
		double t = (index % (rate * 60 / bpm)) / (double) rate;
		return (int) (2048 + 900 * Math.exp(-Math.pow((t - 0.3) / 0.015, 2)) + 150 * Math.exp(-Math.pow((t - 0.55) / 0.05, 2))
				+ 40 * Math.sin(2 * Math.PI * index / rate) + index / 64);
	}

	/** singleLead at 72 beats a minute. */
	public static List<byte[]> singleLead(int seconds) {
		return singleLead(seconds, 72);
	}

	/**
	 * Style "1" frames of the ECG recorder: 10 samples of 16 bits little-endian at 200 Hz each, of
	 * the trace at bpm beats a minute.
	 */
	public static List<byte[]> singleLead(int seconds, int bpm) {
		List<byte[]> frames = new ArrayList<>();
		for (int n = 0; n < seconds * 20; n++) {
			byte[] frame = new byte[20];
			for (int i = 0; i < 10; i++) {
				int v = sample(n * 10 + i, 200, bpm);
				frame[2 * i] = (byte) v;
				frame[2 * i + 1] = (byte) (v >> 8);
			}
			frames.add(frame);
		}
		return frames;
	}

	/**
	 * 3-lead frames of the ECG recorder: count frames of a 2-byte big-endian serial (from first
	 * on) and 18 bytes; part one (third == false) 3 points of channels 1 and 2, part two 6 points
	 * of channel 3, each a 24-bit big-endian sample at 160 Hz, of the trace at bpm beats a minute.
	 */
	public static List<byte[]> threeLead(boolean third, int first, int count, int bpm) {
		List<byte[]> frames = new ArrayList<>();
		for (int n = 0; n < count; n++) {
			int serial = first + n;
			byte[] frame = new byte[20];
			frame[0] = (byte) (serial >> 8);
			frame[1] = (byte) serial;
			for (int i = 0; i < 6; i++) {
				int point = third ? serial * 6 + i : serial * 3 + i / 2;
				int v = 0x400000 + 100 * sample(point, 160, bpm) * (third ? 3 : 1 + i % 2);
				frame[2 + 3 * i] = (byte) (v >> 16);
				frame[3 + 3 * i] = (byte) (v >> 8);
				frame[4 + 3 * i] = (byte) v;
			}
			frames.add(frame);
		}
		return frames;
	}

	/** The trace of the packed recorders: the computed ECG at 320 Hz, lifted so that bit 12 is used. */
	public static int packedSample(int index) {
		return 2048 + sample(index, 320);
	}

	/**
	 * Frames of the single-lead recorders with packed samples (JalsaNor UN, UN+, X3): blocks of 48
	 * sample frames, each a 3-bit counter in bits 6-4 of byte 0, bit 12 of its 12 samples in bits
	 * 3-0 of byte 0 and in byte 1, then 6 groups of low byte, the two samples' bits 11-8, low byte;
	 * each block followed by a header frame (0x80 | battery, block number).
	 */
	public static List<byte[]> packedLead(int blocks, int battery) {
		List<byte[]> frames = new ArrayList<>();
		for (int n = 0; n < blocks * 48; n++) {
			byte[] frame = new byte[20];
			frame[0] = (byte) ((n % 8) << 4);
			for (int i = 0; i < 12; i++) {
				int v = packedSample(n * 12 + i);
				frame[(4 + i) / 8] |= (byte) (((v >> 12) & 1) << (7 - (4 + i) % 8));
				int group = 2 + i / 2 * 3;
				frame[group + 1] |= (byte) (((v >> 8) & 0xF) << (i % 2 == 0 ? 4 : 0));
				frame[group + (i % 2 == 0 ? 0 : 2)] = (byte) v;
			}
			frames.add(frame);
			if (n % 48 == 47) {
				frames.add(new byte[]{(byte) (0x80 | battery), (byte) (n / 48)});
			}
		}
		return frames;
	}

	/**
	 * Frames of the three-channel recorder JalsaNor PLUS, at 160 Hz: a 2-byte
	 * little-endian serial from 0, then in part one 3 points of ECG and respiration, in part two
	 * (the third channel, sent again from serial 0) 6 points, each a 24-bit little-endian value.
	 */
	public static List<byte[]> threeChannel(boolean partTwo, int count) {
		List<byte[]> frames = new ArrayList<>();
		for (int serial = 0; serial < count; serial++) {
			byte[] frame = new byte[20];
			frame[0] = (byte) serial;
			frame[1] = (byte) (serial >> 8);
			for (int i = 0; i < 6; i++) {
				int v = threeChannelSample(partTwo ? 3 : 1 + i % 2, partTwo ? serial * 6 + i : serial * 3 + i / 2);
				frame[2 + 3 * i] = (byte) v;
				frame[3 + 3 * i] = (byte) (v >> 8);
				frame[4 + 3 * i] = (byte) (v >> 16);
			}
			frames.add(frame);
		}
		return frames;
	}

	/** Channel 1, 2 or 3 of the three-channel recorder at a point. */
	public static int threeChannelSample(int channel, int point) {
		return 0x400000 + 100 * channel * sample(point, 160);
	}

	/** Measured lead 0-7 of the 12-lead recorder at a point (64 Hz, 12 bits). */
	public static int twelveLeadSample(int lead, int point) {
		return sample(point, 64) - 1024 + 100 * lead;
	}

	/**
	 * ECG frames of the 12-lead recorder JalsaNor 8L, one a second: A0 A1, count,
	 * type, length (2 bytes little-endian: the data and 6), 0, type 0x04, then per point (64 a
	 * second) its 8 measured leads in pairs of 12-bit values (low byte, the two high nibbles, low
	 * byte), and a check byte (XOR).
	 */
	public static List<byte[]> twelveLead(int seconds) {
		List<byte[]> frames = new ArrayList<>();
		for (int second = 0; second < seconds; second++) {
			byte[] frame = new byte[8 + 64 * 12 + 1];
			frame[0] = (byte) 0xA0;
			frame[1] = (byte) 0xA1;
			frame[2] = (byte) second;
			frame[3] = frame[7] = 0x04;
			frame[4] = (byte) (64 * 12 + 6);
			frame[5] = (byte) ((64 * 12 + 6) >> 8);
			for (int p = 0; p < 64; p++) {
				for (int pair = 0; pair < 4; pair++) {
					int a = twelveLeadSample(2 * pair, second * 64 + p);
					int b = twelveLeadSample(2 * pair + 1, second * 64 + p);
					int at = 8 + p * 12 + pair * 3;
					frame[at] = (byte) a;
					frame[at + 1] = (byte) ((a >> 8 & 0xF) << 4 | b >> 8 & 0xF);
					frame[at + 2] = (byte) b;
				}
			}
			for (int i = 0; i < frame.length - 1; i++) {
				frame[frame.length - 1] ^= frame[i];
			}
			frames.add(frame);
		}
		return frames;
	}

	/**
	 * The app's side of a connection as the device sees it: everything is handed on to the app's
	 * callback, and each write reaches the device, which answers it.
	 */
	private class Link extends BluetoothGattCallback {
		private final BluetoothGattCallback app;

		Link(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			app.onConnectionStateChange(gatt, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			app.onServicesDiscovered(gatt, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			app.onDescriptorWrite(gatt, descriptor, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
			app.onCharacteristicChanged(gatt, c, value);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
			app.onCharacteristicChanged(gatt, c);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
			byte[] frame = c.getValue() == null ? new byte[0] : c.getValue().clone();
			synchronized (BleDeviceStub.this) {
				written.add(frame);
			}
			app.onCharacteristicWrite(gatt, c, status);
			if (answer != null) {
				for (byte[] reply : answer.apply(frame)) {
					BleDeviceStub.this.notify(answerOn, reply);
				}
			}
		}
	}
}

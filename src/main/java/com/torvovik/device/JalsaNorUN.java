/*
 * Drives a one-channel ECG recorder over BLE. writeBufferWithOptions clears the cache and
 * subscribes to characteristic 0xFFB1/0xFFB2, and each notification goes through ConnectCallback
 * to processPacket, then decodePacket and detectBeats. ECG frames (top bit of byte 0 clear) hold
 * twelve 13-bit samples, which are cached as 24-byte chunks with zero chunks for frames lost per
 * their 3-bit counter. A header frame (top bit set) releases the cache to the sink and callback,
 * padded with zero chunks when its 8-bit counter shows lost blocks. A code is written to
 * 0xFFA1/0xFFA2 by writeString, then readMd5 listens there and its answer is kept in the static
 * tempBuff.
 */
package com.torvovik.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.torvovik.device.callback.ForwardNotifyCallback;
import com.torvovik.device.callback.NextStepWriteCallback;
import com.torvovik.blecore.data.BleDevice;
import com.torvovik.jni.util.HeartBeatCounter;
import com.torvovik.jni.util.QRSDetUtil;

import com.torvovik.device.callback.NotifyCallback;
import com.torvovik.device.callback.WriteCallback;
import com.torvovik.blecore.BleManager;
import com.jalsanor.R;
import com.torvovik.blecore.utils.EcgSampleDecoder;
import com.torvovik.blecore.utils.HexUtil;
import com.torvovik.blecore.utils.UuidUtil;

import java.util.Arrays;
import java.util.List;
import com.torvovik.blecore.callback.BleNotifyCallback;
import com.torvovik.blecore.exception.BleException;

class JalsaNorUN extends SimpleTorvovikDevice {


	private final int SAMPLING = 320;
	private final int ADUNIT = 800;

	private final int PASSAGE_NUMBERS = 1;
	private final int ECG_SUUID = 0xFFB1;
	private final int ECG_CUUID = 0xFFB2;
	private final int ECG_SUUID_MD5 = 0xFFA1;
	private final int ECG_CUUID_MD5 = 0xFFA2;


	private final int PART_ONE = 1;
	private final int POINTS_EACH_RECEIVED = 12;


	/**
	 * Counter (0..7) of the last ECG frame since the cache was reset; -1 means none yet, so the
	 * first frame after a reset or a header frame is never counted as a gap.
	 */
	private int mLastNum = -1;
	private static byte[] tempBuff;


	@Override
	public void writeBufferFlag(@NonNull SampleSink dataProvider, BleDevice bleDevice, WriteCallback notifyCallback, boolean discardLostData) {
		writeBufferWithOptions(dataProvider, bleDevice, notifyCallback, discardLostData, PART_ONE);
	}

	@Override
	public void writeBufferWithOptions(@NonNull SampleSink dataProvider, BleDevice bleDevice, WriteCallback notifyCallback, boolean discardLostData, int param) {

		resetCache();


		BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(ECG_SUUID).toString(), UuidUtil.fromShort(ECG_CUUID).toString(), new ConnectCallback(this, discardLostData, notifyCallback, dataProvider));

	}


	/**
	 * Chunks of the current block keyed 0..cacheCounter-1 in arrival order, zero chunks for lost
	 * frames included; cacheCounter is both the next key and the count to release.
	 */
	private SparseArray<byte[]> ecgCache = new SparseArray<byte[]>();
	private int cacheCounter;
	private static SampleSink dataProviderTemp;
	private String dataProviderMd5;
	byte[] pattern = null;
	float time;

	private static boolean IsInit = false;

	/**
	 * Built on the first call and kept, so a later len is ignored; for len 48, bytes 0-11 and
	 * 24-35 are 100 and bytes 12-23 and 36-47 are 50.
	 */
	private byte[] getPattern(int len) {
		if (pattern == null) {
			pattern = new byte[len];
			for (int i = 0; i < len; i++) {
				if (i % 24 < 12) {
					pattern[i] = 100;
				} else {
					pattern[i] = 50;
				}
			}
		}
		return pattern;
	}


	/**
	 * currentOffsetPoint counts every sample across calls; when a detection follows an earlier one
	 * (preOffsetPoint not 0), the two positions give a rate that beatDetector smooths before it is
	 * reported. A null array, as decodePacket gives for header frames, is skipped.
	 */
	public void detectBeats(int[] lSample) {

		if (lSample != null)
			for (int i = 0; i < lSample.length; i++) {
				int isQRS = 0;
				isQRS = QRSDetUtil.detect(SAMPLING, lSample[i], 0);

				currentOffsetPoint++;
				if (isQRS != 0) {
					if (preOffsetPoint != 0) {
						float hr = QRSDetUtil.getHeartRate(SAMPLING, (float) preOffsetPoint, (float) currentOffsetPoint);
						beatDetector.add((int) hr);
						int acHr = beatDetector.getHeartRate();
						if (heartRateListener != null)
							heartRateListener.onHeartRate(acHr);
					}
					preOffsetPoint = currentOffsetPoint;
				}
			}
	}


	/**
	 * Also drops the last header (mBatCache), so the next header frame is handled as the first one
	 * and releases all cached chunks without a gap check.
	 */
	private void resetCache() {
		mBatCache = null;
		cacheCounter = 0;
		ecgCache.clear();
		mLastNum = -1;
	}

	int[] mBatCache;


	/**
	 * Returns the chunk of an ECG frame and null for a header frame; chunks reach the sink and
	 * callback only when a later header frame arrives.
	 */
	private byte[] processPacket(SampleSink dataProvider, byte[] data, WriteCallback notifyCallback) {
		short[] sData = new short[data.length];
		for (int i = 0; i < data.length; i++) {
			sData[i] = (short) (data[i] & 0xff);
		}
		//第一个字节首位判断数据包类型
		int dataType = (sData[0] >> 7) & 0x01;
		if (dataType == 0) {
			int tempNum = (sData[0] >> 4) & 0x07;


			boolean drop = false;
			int gap = -1;
			if (mLastNum != -1 && tempNum != (mLastNum + 1) % 8) {
				drop = true;
				// Example: last 2 and now 5 gives a gap of 2; last 6 and now 1 gives 1 - 6 + 7 =
				// 2.
				gap = tempNum >= mLastNum ? tempNum - mLastNum - 1 : tempNum - mLastNum + 7;
//				drop 也许是1 也许是多个

			}

			mLastNum = tempNum;
			byte[] oneSixTeenChunk = intsToBytes(unpackSamples(sData));
			if (drop) {
				//加 丢的包
				for (int i = 0; i < gap; i++)
					ecgCache.put(cacheCounter++, newZeroBytes(oneSixTeenChunk.length));
			}
			ecgCache.put(cacheCounter++, oneSixTeenChunk);

			return oneSixTeenChunk;
		} else if (dataType == 1) {
			int[] curBatcache = parseHeader(sData);
			int lastPgres = 0;
			int nowPgres = 0;
			if (mBatCache != null)
				nowPgres = curBatcache[1];
			lastPgres = mBatCache == null ? cacheCounter : mBatCache[1];
			// 每个包序号对应48个数据包
			int offset = (mBatCache != null && nowPgres != (lastPgres + 1) % 256) ? nowPgres < lastPgres ? (256 + nowPgres - lastPgres) * 48 : (nowPgres - lastPgres) * 48 : -1;
			byte[] b = new byte[24];
			if (offset == -1) {
				// With no earlier header all cached chunks go out; after a following counter
				// exactly 48 go out, so 40 cached gives 40 chunks and then 8 zero chunks.
				offset = mBatCache == null ? cacheCounter : 48;
				for (int i = 0; i < offset; i++) {
					if (i < cacheCounter) {
						dataProvider.addData(ecgCache.get(i),1);
						notifyCallback.onData( ecgCache.get(i));
					} else {
						byte[] zb = newZeroBytes(b.length);
						dataProvider.addData(zb,1);
						notifyCallback.onData(zb);
					}
				}
				//dataProvider 缺的补0
			} else if (offset == cacheCounter) {
				for (int i = 0; i < cacheCounter; i++) {
					dataProvider.addData(ecgCache.get(i),1);
					notifyCallback.onData( ecgCache.get(i));
				}
			} else {
				// Releases offset chunks, cached ones first; 50 cached and offset 96 gives 50
				// cached and then 46 zero chunks.
				for (int i = 0; i < offset; i++) {
					if (i < cacheCounter) {
						dataProvider.addData(ecgCache.get(i),1);
						notifyCallback.onData( ecgCache.get(i));
					} else {
						byte[] zb = newZeroBytes(b.length);
						dataProvider.addData(zb,1);
						notifyCallback.onData(zb);
					}
				}
			}


			// resetCache nulls mBatCache, so the header is stored after it; resetting mLastNum as
			// well means frame gaps are not tracked across a header.
			resetCache();
			this.mBatCache = parseHeader(sData);
			return null;
		}
		return null;
	}

	/**
	 * 不带心率分析 返回ecg数组
	 */
	private int[] decodePacket(byte[] data) {

		short[] sData = new short[data.length];
		for (int i = 0; i < data.length; i++) {
			sData[i] = (short) (data[i] & 0xff);
		}

		//第一个字节首位判断数据包类型
		int dataType = (sData[0] >> 7) & 0x01;
		if (dataType == 0) {
			return unpackSamples(sData);
		} else if (dataType == 1) {
			return null;
		}
		return null;
	}


	private byte[] intsToBytes(int[] ints) {
		byte[] bytes = new byte[ints.length * 2];
		for (int i = 0; i < ints.length; i++) {
			bytes[i * 2] = (byte) (ints[i] & 0xff);
			bytes[i * 2 + 1] = (byte) ((ints[i] >> 8) & 0xff);
		}
		return bytes;

	}


	/**
	 * Bits 4-15 of the frame, counted from the top bit of byte 0, give bit 12 of samples 0-11.
	 * Each 24-bit step takes three bytes for two samples: the first is the low byte of sample A,
	 * the middle one's high and low nibbles are bits 8-11 of A and B, the third is the low byte of
	 * B. Example: 0x34, 0xA5, 0x7F with flags 1 and 0 give 0x1A34 = 6708 and 0x057F = 1407.
	 */
	private int[] unpackSamples(short[] sData) {
		{
			byte[] temp = new byte[12];
			for (int i = 4, j = 0; i <= 15; i++, j++) {
				temp[j] = (byte) ((sData[toByteIndex(i)] >> (7 - bitOffset(i))) & 1);
			}

			int[] ret = new int[12];
			for (int i = 16, j = 0; i <= 159; i += 24) {

				short ecgReceived = sData[toByteIndex(i)];

				byte ecgLastPart = (byte) ((sData[toByteIndex(i + 8)] >> 4) & 0xf);

				byte ecgLastPart1 = (byte) (sData[toByteIndex(i + 8)] & 0xf);

				// The j++ in the index runs before the right side, so temp[j - 1] is the flag of
				// the sample being written.
				ret[j++] = (((temp[j - 1] << 12) | ecgLastPart << 8) & 0xffff) | ecgReceived;
				ret[j++] = (((temp[j - 1] << 12) | ecgLastPart1 << 8) & 0xffff) | (sData[toByteIndex(i + 16)]);
			}
			return ret;


		}

	}

	private byte[] newZeroBytes(int lenth) {
		byte[] ret = new byte[lenth];
		Arrays.fill(ret, (byte) 0);
		return ret;
	}

	private static byte toByteIndex(int bit) {
		return bit == 0 ? (byte) 0 : (byte) (bit / 8);
	}

	private int[] parseHeader(short[] sData) {//只管电量和包序号
		int[] ret = new int[2];
		// Low seven bits of byte 0, below the frame-type flag, and byte 1 as the 0..255 block
		// counter.
		ret[0] = sData[0] & 0x7f;
		ret[1] = sData[1];

		return ret;
	}

	private int[] bytesToInts(byte[] bytes) {
		int[] ints = new int[(bytes.length) / 2];

		for (int i = 0; i < bytes.length / 2; i++) {
			ints[i] = EcgSampleDecoder.toInt(bytes[2 * i], bytes[2 * i + 1]);
		}
		return ints;
	}

	public static byte bitOffset(int bit) {


		if (bit == 0) {
			return 0;
		}
		byte ret = (byte) (bit % 8);
		return ret;
	}


	@Override
	public void failNotify(BleDevice bleDevice, NotifyCallback failCallback) {

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new NotifyDelayTask(this, failCallback), 500);

	}

	@Override
	public byte[] encodeBuffer(SampleSink dataProvider) {
		// Joins passage 1's chunks at a 24-byte stride on the first call and stores the result in
		// the sink; later calls return that stored buffer. No chunks for passage 1 gives null.
		if (dataProvider != null) {
			if (dataProvider.getBuffer() == null) {
				List<byte[]> aPassage = dataProvider.getChunks().get(1);
				if (aPassage == null) return null;
				byte[] bt = new byte[24 * aPassage.size()];
				for (int i = 0; i < aPassage.size(); i++) {
					byte[] ecg = aPassage.get(i);
					System.arraycopy(ecg, 0, bt, i * 24, ecg.length);
				}
				dataProvider.setBuffer(bt);


			}
			return dataProvider.getBuffer();
		}
		return null;
	}


	HeartBeatCounter beatDetector;

	JalsaNorUN() {
		converter = new JalsaNorUNConverter();
		QRSDetUtil.detect(160, 0, 1);
		QRSDetUtil.detect(200, 0, 1);
		QRSDetUtil.detect(320, 0, 1);
		beatDetector = new HeartBeatCounter();
	}

	private int preOffsetPoint = 0;
	private int currentOffsetPoint = 0;


	public static final Parcelable.Creator<JalsaNorUN> CREATOR = new ParcelCreator<>(JalsaNorUN::new, JalsaNorUN[]::new);


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as converter, active flag, state, the order the Parcel constructor reads; caches
		// and beat state are not written.
		dest.writeParcelable(converter, flags);
		dest.writeByte(this.active ? (byte) 1 : (byte) 0);
		dest.writeInt(this.state);
	}

	protected JalsaNorUN(Parcel in) {
		this.converter = in.readParcelable(IConverter.class.getClassLoader());
		this.active = in.readByte() != 0;
		this.state = in.readInt();
		QRSDetUtil.detect(160, 0, 1);
		QRSDetUtil.detect(200, 0, 1);
		QRSDetUtil.detect(320, 0, 1);
		beatDetector = new HeartBeatCounter();
	}

	public void readMd5(BleDevice bleDevice, WriteCallback writeCallback) {
		BleManager.getInstance().notify(bleDevice, UuidUtil.fromShort(ECG_SUUID_MD5).toString(), UuidUtil.fromShort(ECG_CUUID_MD5).toString(), new ReadMd5Callback(this, writeCallback));
	}


	public void sendCommand(BleDevice bleDevice, String cmdStr, WriteCallback writeCallback) {
		byte[] realCmd = EcgSampleDecoder.pad(16, cmdStr.getBytes());
		BleManager.getInstance().write(bleDevice, UuidUtil.fromShort(ECG_SUUID_MD5).toString(), UuidUtil.fromShort(ECG_CUUID_MD5).toString(), realCmd, new WriteStringCallback(this, bleDevice, writeCallback));
	}


	@Override
	public int getSampling() {
		return SAMPLING;
	}

	@Override
	public int getAdUnit() {
		return ADUNIT;
	}

	@Override
	public String getName() {
		return "JalsaNor UN";
	}

	@Override
	public int getPassageNumbers() {
		return PASSAGE_NUMBERS;
	}

	@Override
	@DrawableRes
	public int getDeviceIcon() {
		return R.drawable.ic_device_jalsanor_un;
	}

	@Override
	public void writeString(BleDevice bleDevice, String str, WriteCallback writeCallback) {
		// A non-empty str must have at least 24 characters, and characters 8-23 are sent. An empty
		// str resends the hex of the last answer, or returns with no callback if none has arrived.
		String md5;
		String cachedMd5 = HexUtil.toHexString(tempBuff);
		if (TextUtils.isEmpty(str)) {
			if (tempBuff == null) {

				return;
			} else {
				md5 = cachedMd5;
			}
		} else {
			md5 = str.substring(8, 24);
		}

		sendCommand(bleDevice, md5, writeCallback);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * ECG frames: cached and released in blocks at each header frame (processPacket) to the
	 * converter and the app, and their samples to the beat detection.
	 */
	private static class ConnectCallback extends BleNotifyCallback {
		private final JalsaNorUN device;
		private final WriteCallback callback;
		private final SampleSink sink;

		ConnectCallback(JalsaNorUN device, boolean discardLostData, WriteCallback callback, SampleSink sink) {
			this.device = device;
			// Built from the device's converter, the sink and the caller's callback; released
			// chunks and notify failures all go to it.
			this.callback = new ConverterCallback(device.converter, sink, discardLostData, callback);
			this.sink = sink;
		}

		@Override
		public void onNotifySuccess() {
		}

		@Override
		public void onNotifyFailure(BleException exception) {
			callback.onFailure(exception);
		}

		@Override
		public void onCharacteristicChanged(byte[] data) {
			// Each frame is parsed twice: processPacket caches it, while decodePacket gives its
			// samples to beat detection at once, before the block is released.
			device.processPacket(sink, data, callback);
			device.detectBeats(device.decodePacket(data));
		}
	}

	/** The fail callback: this model has no status notifications. */
	private static class NotifyDelayTask implements Runnable {
		private final NotifyCallback callback;

		NotifyDelayTask(JalsaNorUN device, NotifyCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			callback.onFailure(new BleException("this device not support this method"));
		}
	}

	/** The code characteristic's answer: kept (the last MD5 sent) and handed on. */
	private static class ReadMd5Callback extends ForwardNotifyCallback {

		ReadMd5Callback(JalsaNorUN device, WriteCallback callback) {
			super(callback);
		}

		@Override
		public void onCharacteristicChanged(byte[] data) {
			tempBuff = data;
			super.onCharacteristicChanged(data);
		}
	}

	/** The code written: then the device's answer is listened for. */
	private static class WriteStringCallback extends NextStepWriteCallback {
		WriteStringCallback(JalsaNorUN device, BleDevice bleDevice, WriteCallback callback) {
			super(callback, () -> {
				callback.onWritten();
				device.readMd5(bleDevice, callback);
			});
		}
	}
}

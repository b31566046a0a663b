/*
 * Turns notification packets from a two-part device download into stored packets, live samples and
 * an interleaved byte buffer. onData routes each packet by channel: channel 1 packets are stored
 * raw by serial and decoded into six live samples, channel 2 packets are stored raw once a
 * serial-0 packet opens part two, and channel 3 packets build a separate offline recording. The
 * end flags, offline session state and counters persist across calls and are kept through
 * parceling. readBuffer later joins the stored part-one and part-two packets into 9-byte points,
 * so its output only covers what both parts have delivered.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.Arrays;

class JalsaNorLTSConverter implements IConverter {

    /**
     * Used only while filter is true, both for live part-one samples and for filterValues.
     */
    private JalsaNorUNFilter mLTSFilter;

    /**
     * Set by the first serial-0 packet on channel 2; until then channel 2 packets are dropped.
     */
    private boolean startPartTwo;
    private final byte[] END_SYMBOL = new byte[]{};
    /**
     * Once set, onData ignores channels 1 and 2 for good, while channel 3 is still handled.
     */
    private boolean end;
    /**
     * True from the first offline data packet until the end marker; a data packet arriving while
     * it is false opens a new offline session.
     */
    private boolean offLineStart;
    /**
     * Offline duration in seconds, advanced once per offline data packet and reset at the end
     * marker.
     */
    private float offLineSecond;
    /**
     * Concatenated 18-byte payloads of the current offline session; null outside a session.
     */
    private byte[] offlineData;
    /**
     * Count of stored part-one packets, read once when part two begins and used as the progress
     * base.
     */
    private int partOneLength;
    private int partTwoLength;
    private boolean filter;
    /**
     * Points credited per offline packet when advancing offLineSecond.
     */
    private final int POINTS_EACH_RECEIVED_OFFLINE = 2;

    public JalsaNorLTSConverter() {
        mLTSFilter = new JalsaNorUNFilter();
    }

    @Override
    public void onSamples(@NonNull SampleSink sink, @NonNull int[] data, int channel, boolean firstSample) {

    }

    @Override
    public void onChannels(@NonNull SampleSink sink, @NonNull int[][] data, int channel, boolean firstSample) {

    }

    /**
     * Bytes 0–1 hold the serial and bytes 2–19 the 18-byte payload; onData has already padded
     * short packets to 20 bytes. Packets before the first serial 0 are discarded, so stored part
     * two always starts at serial 0. Progress assumes part two holds twice as many packets as part
     * one: with 100 part-one packets, 50 part-two packets give 50 / 200 = 0.25.
     */
    private void parseSecondPartPacket(SampleSink sink, byte[] bytes) {
        int serial = EcgSampleDecoder.toInt(bytes[0], bytes[1]);
        byte[] tripletData = new byte[18];
        System.arraycopy(bytes, 2, tripletData, 0, tripletData.length);
        if (startPartTwo) {
            sink.addPacket(serial, tripletData, 2);
            partTwoLength++;
            sink.setProgress(partTwoLength * 1.0f / (partOneLength * 2));
        } else {
            if (serial == 0) {
                startPartTwo = true;
                sink.beginPartTwo();
                sink.addPacket(serial, tripletData, 2);
                // Read only here, so part-one packets stored later do not change the progress
                // base.
                partOneLength = sink.getSparseChannels().get(1).size();
                partTwoLength++;
            }
        }
    }

    /**
     * A 1-byte packet is a status report and leaves the session untouched. Data packets are
     * zero-padded to 20 bytes and only their 18-byte payload is kept; the serial is dropped, so
     * payloads stay in arrival order.
     */
    private void parseOfflinePacket(SampleSink sink, byte[] bytes) {
        if (bytes.length == 1) {
            sink.setStatus(bytes[0]);
            return;
        }
        // The end marker hands the session over with the current wall-clock time and resets all
        // session fields, so the next data packet opens a new session.
        if (bytes.length == 10 && Arrays.equals(bytes, END_SYMBOL)) {
            offLineStart = false;
            offLineSecond = 0;
            if (offlineData != null) {
                sink.onOfflineData(System.currentTimeMillis(), offlineData);
            }
            offlineData = null;
            return;
        }
        if (bytes.length < 20) {
            bytes = Arrays.copyOf(bytes, 20);
        }
        if (!offLineStart) {
            offLineStart = true;
            sink.startOffline();
            offlineData = new byte[0];
        }

        // Grows the array by one payload per packet, copying the whole buffer each time.
        offlineData = Arrays.copyOf(offlineData, offlineData.length + 18);
        System.arraycopy(bytes, 2, offlineData, offlineData.length - 18, 18);

        final float samplingFrequency = 160f;
        // Each packet adds 2 / 160 = 0.0125 s, so 80 packets report 1.0 s.
        offLineSecond += (POINTS_EACH_RECEIVED_OFFLINE / samplingFrequency);
        sink.setOfflineTime(offLineSecond);
    }

    @Override
    public void onData(@NonNull SampleSink sink, @NonNull byte[] bytes, int channel, boolean firstSample) {
        // Offline packets are handled before the end check, so they keep being processed after the
        // live download has finished.
        if (channel == 3) {
            parseOfflinePacket(sink, bytes);
            return;
        }
        if (end) {
            return;
        }

        if (bytes.length == 10 && Arrays.equals(bytes, END_SYMBOL)) {
            end = true;
            sink.setFinished(true);
            return;
        }

        // Arrays.copyOf pads with zero bytes, so the fixed offsets used by the part parsers stay
        // within bounds.
        if (bytes.length < 20) {
            bytes = Arrays.copyOf(bytes, 20);
        }
        if (channel == 1) {
            parseFirstPartPacket(sink, bytes);
        } else if (channel == 2) {
            parseSecondPartPacket(sink, bytes);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.startPartTwo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.end ? (byte) 1 : (byte) 0);
        dest.writeByte(this.offLineStart ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.offLineSecond);
        dest.writeInt(this.partOneLength);
        dest.writeInt(this.partTwoLength);
        dest.writeByteArray(this.offlineData);
        dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mLTSFilter, flags);
    }

    protected JalsaNorLTSConverter(Parcel in) {
        this.startPartTwo = in.readByte() != 0;
        this.end = in.readByte() != 0;
        this.offLineStart = in.readByte() != 0;
        this.offLineSecond = in.readFloat();
        this.partOneLength = in.readInt();
        this.partTwoLength = in.readInt();
        // createByteArray returns null when null was written, so a closed offline session is
        // restored as null.
        this.offlineData = in.createByteArray();
        this.filter = in.readByte() != 0;
        this.mLTSFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    public static final Parcelable.Creator<JalsaNorLTSConverter> CREATOR = new ParcelCreator<>(JalsaNorLTSConverter::new, JalsaNorLTSConverter[]::new);

    /**
     * Stores the raw 18-byte payload under its serial in channel 1 for readBuffer, then decodes
     * six 24-bit samples for live display, passing them through the filter when it is on.
     */
    private void parseFirstPartPacket(SampleSink sink, byte[] bytes) {
        int serial = EcgSampleDecoder.toInt(bytes[0], bytes[1]);
        byte[] tripletData = new byte[18];
        System.arraycopy(bytes, 2, tripletData, 0, tripletData.length);

        sink.addPacket(serial, tripletData, 1);
        int[] tripleDate = decodeTriplets(tripletData);
        if (filter) {
            mLTSFilter.processWithCallback(tripleDate, sink, 1);
        } else {
            sink.addSamples(tripleDate, 1);
        }
    }

    /**
     * Splits the payload into six consecutive 3-byte groups, each converted by
     * EcgSampleDecoder.toInt24; the array must hold at least 18 bytes.
     */
    public int[] decodeTriplets(byte[] tripletData) {
        int[] decodedArr = new int[6];
        for (int i = 0; i < decodedArr.length; i++) {
            decodedArr[i] = EcgSampleDecoder.toInt24(tripletData[i * 3],
                    tripletData[i * 3 + 1],
                    tripletData[i * 3 + 2]);
        }
        return decodedArr;
    }

    @Override
    public byte[] readBuffer(SampleSink sink) {
        if (sink.getBuffer() == null) {
            int triplePointSize = 3;
            int saveEachPointSize = 3;
            SparseArray<byte[]> sparseArrayPart1 = sink.getSparseChannels().get(1);
            SparseArray<byte[]> sparseArrayPart2 = sink.getSparseChannels().get(2);
            final boolean fullRate = ConverterFlags.isFullRate(sparseArrayPart2);
            // Part two is counted in pairs. Example: 100 part-one and 180 part-two packets give
            // min(100, 90) = 90, minus 20 leaves 70 records of 54 bytes, 3780 bytes in all.
            int decodedArrLen = Math.min(sparseArrayPart1.size(), sparseArrayPart2.size() / 2);
            // The last 20 packets are left out of the converted data.
            final int leaveSeconds = 10;
            final int filterOffset = leaveSeconds * 2;
            decodedArrLen = decodedArrLen - filterOffset;
            if (decodedArrLen < 0) {
                decodedArrLen = 0;
            }
            byte[] data = new byte[decodedArrLen * 6 * triplePointSize * saveEachPointSize];
            byte[] commonBytes;
            byte[] channel1SamplesBytes;
            byte[] channel2SamplesBytes;
            for (int i = 0; i < decodedArrLen; i++) {
                // Records follow part one's sorted keys by position, not by consecutive serial
                // numbers.
                int keyAt = sparseArrayPart1.keyAt(i);
                commonBytes = sparseArrayPart1.get(keyAt);

                // A null entry is replaced by the nearest earlier part-one key that holds data, or
                // by the pad when no earlier key is left.
                if (commonBytes == null) {

                    int temp = keyAt;
                    while (commonBytes == null) {
                        temp--;
                        if (temp < 0) {
                            commonBytes = EcgSampleDecoder.pad(18, null);
                        } else {
                            commonBytes = sparseArrayPart1.get(temp);
                        }
                    }
                }
                channel1SamplesBytes = sparseArrayPart2.get(keyAt);

                // Steps back by 2, so the fallback key keeps the same even/odd parity as the
                // missing one.
                if (channel1SamplesBytes == null) {
                    int temp = keyAt;
                    while (channel1SamplesBytes == null) {
                        temp = temp - 2;
                        if (temp < 0) {
                            channel1SamplesBytes = EcgSampleDecoder.pad(18, null);
                        } else {
                            channel1SamplesBytes = sparseArrayPart2.get(temp);
                        }
                    }
                }
                channel2SamplesBytes = sparseArrayPart2.get(keyAt + 1);

                if (channel2SamplesBytes == null) {
                    while (channel2SamplesBytes == null) {
                        // This fallback moves keyAt itself; keyAt is not read again later in this
                        // iteration.
                        keyAt = keyAt - 2;
                        if (keyAt < 0) {
                            channel2SamplesBytes = EcgSampleDecoder.pad(18, null);
                        } else {
                            channel2SamplesBytes = sparseArrayPart2.get(keyAt + 1);
                        }
                    }
                }
                byte[] samples = new byte[54];
                byte[] temp;
                int index = 0;
                for (int j = 0; j < samples.length; j += 9) {
                    temp = new byte[]{
                            commonBytes[index * 3],
                            commonBytes[index * 3 + 1],
                            commonBytes[index * 3 + 2],
                            0, 0, 0, 0, 0, 0
                    };
                    // Points 0–2 take their pairs from the packet at key k and points 3–5 from key
                    // k+1, each pair being 6 bytes starting at index*6.
                    if (index < 3) {
                        temp[3] = channel1SamplesBytes[index * 6];
                        temp[4] = channel1SamplesBytes[index * 6 + 1];
                        temp[5] = channel1SamplesBytes[index * 6 + 2];
                        // In full-rate mode the third column repeats the pair's first value
                        // instead of taking its second value.
                        if (ConverterFlags.isFullRateEnabled() && fullRate) {
                            temp[6] = channel1SamplesBytes[index * 6];
                            temp[7] = channel1SamplesBytes[index * 6 + 1];
                            temp[8] = channel1SamplesBytes[index * 6 + 2];
                        } else {
                            temp[6] = channel1SamplesBytes[index * 6 + 3];
                            temp[7] = channel1SamplesBytes[index * 6 + 4];
                            temp[8] = channel1SamplesBytes[index * 6 + 5];
                        }
                    } else {
                        temp[3] = channel2SamplesBytes[(index - 3) * 6];
                        temp[4] = channel2SamplesBytes[(index - 3) * 6 + 1];
                        temp[5] = channel2SamplesBytes[(index - 3) * 6 + 2];
                        if (ConverterFlags.isFullRateEnabled() && fullRate) {
                            temp[6] = channel2SamplesBytes[(index - 3) * 6];
                            temp[7] = channel2SamplesBytes[(index - 3) * 6 + 1];
                            temp[8] = channel2SamplesBytes[(index - 3) * 6 + 2];
                        } else {
                            temp[6] = channel2SamplesBytes[(index - 3) * 6 + 3];
                            temp[7] = channel2SamplesBytes[(index - 3) * 6 + 4];
                            temp[8] = channel2SamplesBytes[(index - 3) * 6 + 5];
                        }
                    }
                    index++;
                    System.arraycopy(temp, 0, samples, j, temp.length);
                }
                // Record i is written at byte i*54; for example, record 2 starts at byte 108.
                System.arraycopy(samples, 0, data, samples.length * i, samples.length);
            }
            sink.setBuffer(data);
        }
        return sink.getBuffer();
    }

    @Override
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    @Override
    public int[] filterValues(int[] original) {
        return mLTSFilter.filterSamples(original);
    }
}

/*
 * Converts packets from the two-part download into per-channel chunk lists, live samples and a
 * final interleaved buffer. Channel 1 packets are split into ECG and respiration values, stored as
 * 3-byte chunks in lists 1 and 2 and shown live; channel 2 packets fill list 3 once the start of
 * part two is detected. The latest part-one serial, the part-one chunk count and the part-two
 * counters link the two phases and decide when the download ends. readBuffer then joins the three
 * lists point by point.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.torvovik.blecore.utils.EcgSampleDecoder;

import java.util.Arrays;
import java.util.List;

class JalsaNorPLUSConverter implements IConverter {
    private boolean startPartTwo;

    private boolean end;
    private int partOneLength;
    private int partTwoLength;
    /**
     * Serial of the most recent part-one packet; a part-two packet with a lower serial marks the
     * start of part two.
     */
    private int serial;
    /**
     * Limit on part-two packets rejected before part two starts; reaching it ends the download as
     * unsuccessful.
     */
    private final int WAIT_PART_TWO_POINTS = 480;
    private int waitPartTwoLength;
    private boolean filter;
    private JalsaNorUNFilter mPlusFilter;

    public JalsaNorPLUSConverter() {
        mPlusFilter = new JalsaNorUNFilter();
    }

    @Override
    public void onSamples(@NonNull SampleSink sink, @NonNull int[] data, int channel, boolean firstSample) {

    }

    @Override
    public void onChannels(@NonNull SampleSink sink, @NonNull int[][] data, int channel, boolean firstSample) {

    }

    /**
     * Keeps the serial for parseSecondPartPacket, then stores each of the three 6-byte groups as
     * an ECG chunk in list 1 and a respiration chunk in list 2, three chunks per list per packet.
     */
    private void parseSerialPacket(SampleSink sink, byte[] bytes) {
        serial = EcgSampleDecoder.toInt(bytes[0], bytes[1]);
        byte[] tripletData = new byte[18];
        System.arraycopy(bytes, 2, tripletData, 0, tripletData.length);

        for (int i = 0; i < 3; i++) {
            byte[] ecg = new byte[3];
            byte[] resp = new byte[3];
            ecg[0] = tripletData[i * 6];
            ecg[1] = tripletData[i * 6 + 1];
            ecg[2] = tripletData[i * 6 + 2];
            resp[0] = tripletData[i * 6 + 3];
            resp[1] = tripletData[i * 6 + 4];
            resp[2] = tripletData[i * 6 + 5];
            sink.addData(ecg, 1);
            sink.addData(resp, 2);
        }
        parseChannels(sink, tripletData);
    }

    private void parseSecondPartPacket(SampleSink sink, byte[] bytes) {
        int currentSerial = EcgSampleDecoder.toInt(bytes[0], bytes[1]);
        byte[] tripletData = new byte[18];
        System.arraycopy(bytes, 2, tripletData, 0, tripletData.length);
        // Part two starts at the first packet whose serial lies in [0, serial). Example: after
        // part one ends at serial 500, a packet with serial 0 starts part two and is itself
        // stored.
        if (!startPartTwo) {
            if (currentSerial >= 0 && currentSerial < serial) {
                startPartTwo = true;
                // List 1 gets three chunks per part-one packet, so this counts points, on the same
                // scale as the six points counted per part-two packet.
                partOneLength = sink.getChunks().get(1).size();
                sink.beginPartTwo();
            } else {
                // 480 packets that fail the start test end the session with setFinished(false).
                waitPartTwoLength++;
                if (waitPartTwoLength >= WAIT_PART_TWO_POINTS) {
                    end = true;
                    sink.setFinished(false);
                }
                return;
            }
        }
        for (int i = 0; i < 6; i++) {
            byte[] ecg = new byte[3];
            ecg[0] = tripletData[i * 3];
            ecg[1] = tripletData[i * 3 + 1];
            ecg[2] = tripletData[i * 3 + 2];
            sink.addData(ecg, 3);
            partTwoLength++;
        }
        // Example: 300 part-two points against 600 part-one points report 0.5.
        sink.setProgress(partTwoLength * 1.0f / partOneLength);
        final int overZeroOffset = 50;
        // Finished once part two comes within 50 points of part one. Example: with 600 part-one
        // points, 91 packets give 546 (off by 54) and 92 packets give 552 (off by 48), which ends
        // the download.
        if (Math.abs(partOneLength - partTwoLength) <= overZeroOffset) {
            end = true;
            sink.setFinished(true);
        }
    }

    @Override
    public void onData(@NonNull SampleSink sink, @NonNull byte[] bytes, int channel, boolean firstSample) {
        // No end marker is checked here; the session ends only through the two conditions in
        // parseSecondPartPacket.
        if (end) {
            return;
        }
        if (bytes.length < 20) {
            bytes = Arrays.copyOf(bytes, 20);
        }
        if (channel == 1) {
            parseSerialPacket(sink, bytes);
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
        dest.writeInt(this.partOneLength);
        dest.writeInt(this.partTwoLength);
        dest.writeInt(this.serial);
        dest.writeInt(this.waitPartTwoLength);
        dest.writeByte(this.filter ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mPlusFilter, flags);
    }

    protected JalsaNorPLUSConverter(Parcel in) {
        this.startPartTwo = in.readByte() != 0;
        this.end = in.readByte() != 0;
        this.partOneLength = in.readInt();
        this.partTwoLength = in.readInt();
        this.serial = in.readInt();
        this.waitPartTwoLength = in.readInt();
        this.filter = in.readByte() != 0;
        this.mPlusFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    public static final Parcelable.Creator<JalsaNorPLUSConverter> CREATOR = new ParcelCreator<>(JalsaNorPLUSConverter::new, JalsaNorPLUSConverter[]::new);

    /**
     * Decodes the three groups as 24-bit values and passes them to the sink as channels 1 and 2,
     * through the filter when it is on.
     */
    public void parseChannels(SampleSink sink, byte[] bytes) {
        int[] ecg = new int[3];
        int[] resp = new int[3];
        for (int i = 0; i < 3; i++) {
            ecg[i] = EcgSampleDecoder.toInt24(bytes[i * 6], bytes[i * 6 + 1], bytes[i * 6 + 2]);
            resp[i] = EcgSampleDecoder.toInt24(bytes[i * 6 + 3], bytes[i * 6 + 4], bytes[i * 6 + 5]);
        }

        if (filter) {
            mPlusFilter.processWithCallback(ecg, sink, 1);
            mPlusFilter.processWithCallback(resp, sink, 2);
        } else {
            sink.addSamples(ecg, 1);
            sink.addSamples(resp, 2);
        }
    }

    @Override
    public byte[] readBuffer(SampleSink sink) {
        if (sink.getBuffer() == null) {
            int triplePointSize = 3;
            boolean fullRate = ConverterFlags.hasFullRate(sink);
            List<byte[]> channel1Samples = sink.getChunks().get(1);
            List<byte[]> channel2Samples = sink.getChunks().get(2);
            List<byte[]> channel3Samples = sink.getChunks().get(3);
            byte[] data = new byte[channel3Samples.size() * 3 * triplePointSize];
            for (int i = 0; i < channel3Samples.size(); i++) {
                byte[] commonBytes = channel1Samples.get(i);
                byte[] channel1SamplesBytes = channel2Samples.get(i);
                byte[] channel2SamplesBytes = channel3Samples.get(i);
                // Null chunks fall back in a chain: list 1 to the pad, list 2 to a copy of list 1,
                // list 3 to a copy of list 2.
                if (commonBytes == null) {
                    commonBytes = EcgSampleDecoder.pad(3, null);
                }

                if (channel1SamplesBytes == null) {
                    channel1SamplesBytes = Arrays.copyOf(commonBytes, commonBytes.length);
                }
                if (channel2SamplesBytes == null) {
                    channel2SamplesBytes = Arrays.copyOf(channel1SamplesBytes, channel1SamplesBytes.length);
                }
                System.arraycopy(commonBytes, 0, data, i * 9, 3);
                System.arraycopy(channel1SamplesBytes, 0, data, i * 9 + 3, 3);

                if (ConverterFlags.isFullRateEnabled() && fullRate) {
                    System.arraycopy(channel1SamplesBytes, 0, data, i * 9 + 6, 3);
                } else {
                    System.arraycopy(channel2SamplesBytes, 0, data, i * 9 + 6, 3);
                }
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
        return mPlusFilter.filterSamples(original);
    }
}

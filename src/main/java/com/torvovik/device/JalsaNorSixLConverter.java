/*
 * Turns notification packets into six channels of samples and a battery level. onData sorts
 * packets by the top bit of byte 0. For a sample packet, unpackSamples reads bytes 0 to 19 into
 * twelve 13-bit values, and splitChannels builds six channels from them. Each channel then goes to
 * the sink, through the filter when setFilter turned it on. mLastNum carries the last packet
 * sequence from one call to the next so that a gap can be padded with zeros. Values kept while
 * persistent are joined later by readBuffer.
 */
package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class JalsaNorSixLConverter implements IConverter {
    /**
     * One filter instance serves all six channels; each processWithCallback call passes the
     * channel number 1 to 6.
     */
    private JalsaNorUNFilter mUNFilter;
    private boolean filter;
    private int mBattery = 0;
    /**
     * Sequence number 0-7 of the last sample packet, where -1 means none has been seen yet, so the
     * first packet never counts as a gap. It is not written to the parcel, so a restored converter
     * starts again from -1.
     */
    private int mLastNum = -1;

    public JalsaNorSixLConverter() {
        mUNFilter = new JalsaNorUNFilter();
    }

    /** 读取电池信息 **/
    private int readBattery(short[] data){
        // Low six bits of byte 0, giving 0 to 63; the top bit is the packet-type flag that onData
        // tests.
        return data[0] & 0xff & 0x3f;
    }

    /** 返回第firstBit位所在字节的index **/
    private static byte byteIndex(int firstBit) {
        if (firstBit == 0) {
            return 0;
        }
        return ((byte) (firstBit / 8));
    }

    /** 返回第FirstBit位在所在字节对应的0-7所在bit位 **/
    public static byte bitOffset(int firstBit) {
        // With bit 12 this gives 4, which unpackSamples turns into a right shift of 7 - 4 = 3.
        return ((byte) (firstBit % 8));
    }

    /** 解压缩原始数据字节数组为点数组 **/
    private int[] unpackSamples(short[] samples){
        // 所有通道模数下标都从0开始
        byte[] msbArray = new byte[12];
        // 头部第4 ~ 15位为各点的msb
        byte j = 0;
        // Header bits 4 to 15 are the low nibble of byte 0 and all of byte 1, one high bit per
        // sample; bits 0 to 3 hold the type flag and the sequence read in onData.
        for (int i = 4; i <= 15; i++) {
            msbArray[j] = (byte) ((samples[byteIndex(i)] >> (7 - bitOffset(i))) & 0b00000001);
            j++;
        }
        // 主循环，生成每个点的数组
        int[] lList = new int[12];
        j = 0;
        // Six rounds of 24 bits cover bytes 2 to 19. Each three bytes give two samples: the middle
        // byte's high nibble belongs to the first and its low nibble to the second. Example at i =
        // 16 with bytes 0x34, 0xA5, 0x78 and high bits 1 and 0: 1<<12 | 0xA<<8 | 0x34 = 6708, then
        // 0x5<<8 | 0x78 = 1400.
        for (int i = 16; i <= 159; i += 24){
            short lsbFrontByte = samples[byteIndex(i)];
            byte lsbBackByteHi = (byte) ((samples[byteIndex(i + 8)] >> 4) & 0b00001111);
            byte lsbBackByteLow =  (byte) (samples[byteIndex(i + 8)] & 0b00001111);
            int l1 = msbArray[j] << 12 | lsbBackByteHi << 8 | lsbFrontByte;
            lList[j] = l1;
            j++;
            int l2 = msbArray[j] << 12 | lsbBackByteLow << 8 | samples[byteIndex(i + 16)];
            lList[j] = l2;
            j++;
        }
        return lList;
    }

    /** 转换原始数据 **/
    @Override
    public void onData(@NonNull SampleSink sink, @NonNull byte[] value, int length, boolean persistent) {
        // Widened to 0-255 so the shifts and masks in unpackSamples see no sign bits.
        short[] arr = new short[value.length];
        for(int i = 0; i < value.length; i++){
            arr[i] = (short) (value[i] & 0xff);
        }
        int headByte = (arr[0] >> 7) & 0b00000001;
        if (headByte == 0){
            // Bits 6 to 4 of byte 0; the mask keeps only those three bits, so the sign of value[0]
            // does not matter.
            int packageSeq = (value[0] >> 4) & 0b00000111;
            // 包序号不连续时向通道1、2补零
            int nextSeq = (mLastNum + 1) % 8;
            if (mLastNum != -1 && packageSeq != nextSeq){
                int[] tmp = new int[6];
                Arrays.fill(tmp, 0);
                sink.addSamples(tmp, 1, persistent);
                sink.addSamples(tmp, 2, persistent);
            }
            mLastNum = packageSeq;
            int[] samplesInt = unpackSamples(arr);
            // 分通道处理; 根据配置状态决定是否滤波
            int chNum = 6;
            int[][] r = splitChannels(samplesInt);
            for(int i = 0; i < chNum; i++){
                if (filter){
                    mUNFilter.processWithCallback(r[i], sink, i+1);
                }else{
                    sink.addSamples(r[i], i+1, persistent);
                }
            }
            // 若文件保存状态,字节序列化保存原始数据
            if (persistent){
                // Stores the twelve unpacked, unfiltered values, not the six channels, as two
                // bytes each with the low byte first. Each packet therefore adds a 24-byte chunk
                // under key 1 for readBuffer.
                byte[] data =new byte[samplesInt.length * 2];
                for(int i = 0; i < samplesInt.length; i++){
                    // 低位在前
                    data[i*2] = (byte) (samplesInt[i] & 0xff);
                    data[i*2+1] = (byte) ((samplesInt[i] >> 8) & 0xff);
                }
                sink.addData(data, 1);
            }
        }else if(headByte == 1){
            // A packet with the top bit set only updates mBattery; it adds no samples and leaves
            // mLastNum unchanged.
            mBattery = readBattery(arr);
        }
    }

    @Override
    public void onSamples(@NonNull SampleSink sink, @NonNull int[] data, int chNumber, boolean persistent) {
    }

    @Override
    public void onChannels(@NonNull SampleSink sink, @NonNull int[][] data, int chNumber, boolean persistent) {
    }

    protected JalsaNorSixLConverter(Parcel in) {
        filter = in.readByte() != 0;
        mUNFilter = in.readParcelable(JalsaNorUNFilter.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (filter ? 1 : 0));
        dest.writeParcelable(mUNFilter, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<JalsaNorSixLConverter> CREATOR = new ParcelCreator<>(JalsaNorSixLConverter::new, JalsaNorSixLConverter[]::new);

    /**
     * Even-indexed samples form channel 0 and odd ones channel 1. Channels 2 to 5 are derived only
     * when both values exceed 100; otherwise all four are 0. Example: 1000 and 1200 give 200,
     * -1100, 1000 - 600 = 400 and 1200 - 500 = 700.
     */
    private int[][] splitChannels(int[] samples) {
        int[][] r = new int[6][6];
        for (int i = 0; i < (r[0]).length; i ++ ) {
            r[0][i] = samples[i * 2];
            r[1][i] = samples[i * 2 + 1];
            if ((r[0][i] > 100) && (r[1][i] > 100)) {
                r[2][i] = r[1][i] - r[0][i];
                r[3][i] = (int) (-0.5 * (r[1][i] + r[0][i]));
                r[4][i] = r[0][i] - (int) (r[1][i] * 0.5);
                r[5][i] = r[1][i] - (int) (r[0][i] * 0.5);
            } else {
                r[2][i] = 0;
                r[3][i] = 0;
                r[4][i] = 0;
                r[5][i] = 0;
            }
        }
        return r;
    }

    @Override
    public byte[] readBuffer(SampleSink sink) {
        // Built once from the key-1 chunks and cached in the sink; later calls return the cached
        // array even after more chunks arrive, and null when no chunk was stored.
        if (sink.getBuffer() == null) {
            List<byte[]> list = sink.getChunks().get(1);
            if (list == null) {
                return null;
            }
            // Each chunk gets a 24-byte slot; a shorter chunk leaves zeros at the end of its slot.
            int len = 24;// 每包12个点, 每点2字节
            byte[] field = new byte[list.size() * len];
            for (int i = 0; i < list.size(); i++) {
                byte[] sample = list.get(i);
                System.arraycopy(sample, 0, field, i * len, sample.length);
            }
            sink.setBuffer(field);
        }
        return sink.getBuffer();
    }

    @Override
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    @Override
    public int[] filterValues(int[] rawData) {
        return mUNFilter.filterSamples(rawData);
    }

    public int getBattery() {
        return mBattery;
    }
}

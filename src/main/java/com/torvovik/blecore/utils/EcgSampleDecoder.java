package com.torvovik.blecore.utils;

/**
 * The byte/int conversions of the device frames and record files: samples are little-endian
 * (16-bit as two bytes, 24-bit as three), commands are zero-padded to the length the device reads.
 */
public class EcgSampleDecoder {

    /** Two bytes, low first, as an unsigned value. */
    public static int toInt(byte lo, byte hi) {
        return (lo & 0xFF) | (hi & 0xFF) << 8;
    }

    /** Three bytes, low first, as an unsigned value. */
    public static int toInt24(byte lo, byte mid, byte hi) {
        return (lo & 0xFF) | (mid & 0xFF) << 8 | (hi & 0xFF) << 16;
    }

    /** The low 16 bits of a value as two bytes, low first. */
    public static byte[] toBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** The bytes copied into an array of the given length, zero-padded or cut; null gives zeros. */
    public static byte[] pad(int length, byte[] data) {
        byte[] out = new byte[length];
        if (data != null) {
            System.arraycopy(data, 0, out, 0, Math.min(length, data.length));
        }
        return out;
    }

    /** A byte written as a decimal number. */
    public static byte toByte(String value) {
        return (byte) Integer.parseInt(value);
    }
}

package com.torvovik.blecore.utils;

/** Bytes as text. */
public class HexUtil {

    /** Two lower-case hex digits a byte, no separators; null gives "". */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xFF));
            }
        }
        return sb.toString();
    }
}

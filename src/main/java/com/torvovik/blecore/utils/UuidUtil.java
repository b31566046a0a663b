package com.torvovik.blecore.utils;

import java.util.UUID;

/** 16-bit Bluetooth ids as full UUIDs (on the Bluetooth base UUID). */
public class UuidUtil {

    public static UUID fromShort(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}

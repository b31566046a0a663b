package com.torvovik.device.a;

/** The live samples of one channel (index 1, 2, ...), as a device delivers them. */
public interface g_2 {

    void onData(int index, int[] data);
}

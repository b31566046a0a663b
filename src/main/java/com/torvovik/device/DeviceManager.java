package com.torvovik.device;

import java.util.HashMap;
import java.util.Map;

/** The sample sink of each device in use (by name and address), made when first asked for. */
public class DeviceManager {

    private static final DeviceManager INSTANCE = new DeviceManager();

    private final Map<TorvovikDevice, SampleSink> sinks = new HashMap<>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public synchronized SampleSink getSampleSink(TorvovikDevice device) {
        SampleSink sink = sinks.get(device);
        if (sink == null) {
            sink = new SampleSink();
            sinks.put(device, sink);
        }
        return sink;
    }

    public synchronized boolean isRegistered(TorvovikDevice device) {
        return sinks.containsKey(device);
    }

    public synchronized void remove(TorvovikDevice device) {
        sinks.remove(device);
    }
}

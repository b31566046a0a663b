package com.torvovik.device;

import com.torvovik.blecore.exception.BleException;
import com.torvovik.device.callback.WriteCallback;

/**
 * The sample chunks a packed recorder (UN, UN+, X3) releases: to its converter, which hands their
 * samples to the sink's channel 1 as the other models' converters do, then to the app.
 */
class ConverterCallback implements WriteCallback {

    private final IConverter converter;
    private final SampleSink sink;
    private final boolean flag;
    private final WriteCallback callback;

    ConverterCallback(IConverter converter, SampleSink sink, boolean flag, WriteCallback callback) {
        this.converter = converter;
        this.sink = sink;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleException exception) {
        callback.onFailure(exception);
    }

    @Override
    public void onData(byte[] chunk) {
        converter.onData(sink, chunk, 1, flag);
        callback.onData(chunk);
    }
}

package com.jalsanor.bus;

import com.jalsanor.network.upload.UploadListenerHost;

/**
 * The one host of the record uploads' events, for the screens that follow an upload.
 */
public class UploadEventBus extends UploadListenerHost {

    private static final UploadEventBus INSTANCE = new UploadEventBus();

    public static UploadEventBus get() {
        return INSTANCE;
    }

    public static UploadEventBus getInstance() {
        return INSTANCE;
    }
}

package com.jalsanor.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The app's own storage on this device. */
public class DeviceUtil {

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}

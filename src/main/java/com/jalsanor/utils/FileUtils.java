package com.jalsanor.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * Downloaded report files, kept in the app's cache under the last part of their URL's path. A download
 * emits its progress as Integers (percent) and then the path of the saved file as a String.
 */
public class FileUtils {

    /** The file a URL is (or will be) saved to. */
    public static File getFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "download");
        dir.mkdirs();
        return new File(dir, Uri.parse(url).getLastPathSegment());
    }

    public static boolean exists(Context context, String url) {
        return getFile(context, url).exists();
    }

    public static File getDownloadedFile(Context context, String url) {
        return getFile(context, url);
    }

    public static boolean isFileDownloaded(Context context, String url) {
        return exists(context, url);
    }

    public static Flowable<Object> downloadFile(Context context, String url) {
        return download(context, url);
    }

    /** Fetches the URL into its file; the file appears only once it is complete. */
    public static Flowable<Object> download(Context context, String url) {
        return Flowable.create(emitter -> {
            File file = getFile(context, url);
            File part = new File(file.getPath() + ".part");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1 && !emitter.isCancelled()) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            emitter.onNext((int) (done * 100 / length));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (emitter.isCancelled()) {
                part.delete();
                return;
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot save " + file);
            }
            emitter.onNext(file.getPath());
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }
}

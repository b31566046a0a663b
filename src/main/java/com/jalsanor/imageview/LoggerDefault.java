package com.jalsanor.imageview;

import android.util.Log;

/**
 * The Logger LogManager starts with: each level goes to the matching android.util.Log method.
 */
public class LoggerDefault implements Logger {

    public int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public int v(String tag, String msg, Throwable exception) {
        return Log.v(tag, msg, exception);
    }

    public int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public int d(String tag, String msg, Throwable exception) {
        return Log.d(tag, msg, exception);
    }

    public int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public int i(String tag, String msg, Throwable exception) {
        return Log.i(tag, msg, exception);
    }

    public int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public int w(String tag, String msg, Throwable exception) {
        return Log.w(tag, msg, exception);
    }

    public int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public int e(String tag, String msg, Throwable exception) {
        return Log.e(tag, msg, exception);
    }
}

package com.jalsanor.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short messages of the newer screens: the outcome of an action (success), a refused or failed
 * one (warning, error), and plain information (info, notice).
 */
public class ToastUtils {

    public static void show(Context context, @StringRes int text) {
        show(context, context.getText(text));
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, @StringRes int text) {
        show(context, text);
    }

    public static void showInfo(Context context, @StringRes int text) {
        show(context, text);
    }

    public static void showNotice(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showWarning(Context context, @StringRes int text) {
        show(context, text);
    }

    public static void showWarning(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, @StringRes int text) {
        showError(context, context.getText(text));
    }

    public static void showError(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    /** Shown from the main thread also when called from a worker (FeedBackActivity checks its text on one). */
    private static void toast(Context context, CharSequence text, int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}

package com.jalsanor.widget.toast;

import android.content.Context;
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
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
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
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showError(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}

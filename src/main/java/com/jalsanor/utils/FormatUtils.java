package com.jalsanor.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

/**
 * Texts of the newer screens made of other texts: a format string filled with string resources,
 * and a person's name from its two parts.
 */
public class FormatUtils {

    /** The format resource with each %s filled by the text of one argument resource, in order. */
    public static String format(Context context, @StringRes int format, @StringRes int... args) {
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = context.getString(args[i]);
        }
        return context.getString(format, texts);
    }

    /** First and second name with a space between, leaving out an empty part. */
    public static String formatName(Context context, String firstName, String secondName) {
        if (TextUtils.isEmpty(firstName)) {
            return secondName == null ? "" : secondName;
        }
        if (TextUtils.isEmpty(secondName)) {
            return firstName;
        }
        return firstName + " " + secondName;
    }
}

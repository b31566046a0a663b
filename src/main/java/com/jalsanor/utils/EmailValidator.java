package com.jalsanor.utils;

import android.text.TextUtils;
import android.util.Patterns;

/** Checks of typed e-mail addresses and texts. */
public class EmailValidator {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isValid(CharSequence email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

package com.jalsanor.utils;

import android.content.Intent;
import android.net.Uri;

/** The intent that sends a report file to another app. */
public class ShareUtils {

    public static Intent createShareIntent(Uri uri, CharSequence subject, CharSequence text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}

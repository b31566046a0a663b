package com.jalsanor.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** What the entry screen sets up for itself: it is shown in portrait only. */
public class ActivityInitializer {

    public static void init(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}

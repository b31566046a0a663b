package com.jalsanor.utils;

import android.content.Context;
import android.content.res.TypedArray;

/** Resource ids listed in an array resource (icons or texts of a menu). */
public class DrawableUtil {

    public static int[] getResourceIds(Context context, int arrayResId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    public static int[] loadArray(Context context, int arrayResId) {
        return getResourceIds(context, arrayResId);
    }
}

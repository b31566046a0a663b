package com.jalsanor.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions from dp and sp to pixels, and the screen sizes the newer screens lay out with.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) dp2pxF(context, dp);
    }

    public static float dp2pxF(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2pxRounded(Context context, float dp) {
        return Math.round(dp2pxF(context, dp));
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The height the window's visible frame is measured against to tell a shown soft keyboard: the
     * whole screen's (KeyboardLayout).
     */
    public static int getDefaultKeyboardHeight(Context context) {
        return getScreenHeight(context);
    }
}

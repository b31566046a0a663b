package com.jalsanor.ui.check.bodyfat;

import android.content.Context;

import com.jalsanor.ui.check.DeviceResultActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.device.TorvovikDevice;

/** The body fat check (type 16) with the scale the prepare page found. */
public class BodyFatScaleActivity extends DeviceResultActivity {

    public static void start(Context context, TorvovikDevice device, CheckItem checkItem) {
        start(context, BodyFatScaleActivity.class, device, checkItem);
    }
}

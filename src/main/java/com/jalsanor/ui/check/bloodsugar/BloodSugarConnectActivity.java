package com.jalsanor.ui.check.bloodsugar;

import android.content.Context;

import com.jalsanor.ui.check.DeviceResultActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.device.TorvovikDevice;

/** The blood sugar check (type 2) with the glucose meter the prepare page found. */
public class BloodSugarConnectActivity extends DeviceResultActivity {

    public static void start(Context context, TorvovikDevice device, CheckItem checkItem) {
        start(context, BloodSugarConnectActivity.class, device, checkItem);
    }
}

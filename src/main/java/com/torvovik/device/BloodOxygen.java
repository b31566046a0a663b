package com.torvovik.device;

import android.os.Parcelable;

/** The pulse oximeter named MEDXING-SpO2. */
class BloodOxygen extends NamedDevice {

    public static final Parcelable.Creator<BloodOxygen> CREATOR = new ParcelCreator<>(in -> new BloodOxygen(), BloodOxygen[]::new);

    BloodOxygen() {
        super("MEDXING-SpO2");
    }
}

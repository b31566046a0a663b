package com.torvovik.device;

import android.os.Parcelable;

/** The blood pressure monitor named MEDXING-NIBP. */
class BloodPressure extends NamedDevice {

    public static final Parcelable.Creator<BloodPressure> CREATOR = new ParcelCreator<>(in -> new BloodPressure(), BloodPressure[]::new);

    BloodPressure() {
        super("MEDXING-NIBP");
    }
}

package com.torvovik.device;

import android.os.Parcelable;

/** The glucose meters whose names contain BeneCheck. */
class BloodSugar extends NamedDevice {

    public static final Parcelable.Creator<BloodSugar> CREATOR = new ParcelCreator<>(in -> new BloodSugar(), BloodSugar[]::new);

    BloodSugar() {
        super("BeneCheck");
    }
}

package com.torvovik.device;

import android.os.Parcelable;

/** The pulse oximeter named KS M6100P. */
class BloodOxygenKS extends NamedDevice {

    public static final Parcelable.Creator<BloodOxygenKS> CREATOR = new ParcelCreator<>(in -> new BloodOxygenKS(), BloodOxygenKS[]::new);

    BloodOxygenKS() {
        super("KS M6100P");
    }
}

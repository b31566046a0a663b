package com.torvovik.device;

import android.os.Parcelable;

/** The body fat scale named MEDXING-BMI. */
class BodyFatScale extends NamedDevice {

    public static final Parcelable.Creator<BodyFatScale> CREATOR = new ParcelCreator<>(in -> new BodyFatScale(), BodyFatScale[]::new);

    BodyFatScale() {
        super("MEDXING-BMI");
    }
}

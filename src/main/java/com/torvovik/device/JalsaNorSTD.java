package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The single-channel recorder named "JalsaNor STD": SimpleBLE's protocol (2-byte samples at
 * 200 Hz on 0xFFB1/0xFFB2, the STD converter), under its own name.
 */
class JalsaNorSTD extends SimpleBLE {

    public static final Parcelable.Creator<JalsaNorSTD> CREATOR = new ParcelCreator<>(JalsaNorSTD::new, JalsaNorSTD[]::new);

    JalsaNorSTD() {
    }

    protected JalsaNorSTD(Parcel in) {
        super(in);
    }

    @Override
    public String getName() {
        return "JalsaNor STD";
    }
}

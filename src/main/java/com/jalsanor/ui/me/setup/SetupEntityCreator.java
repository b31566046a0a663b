package com.jalsanor.ui.me.setup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SetupEntity's Parcelable creator.
 */
class SetupEntityCreator implements Parcelable.Creator<SetupEntity> {

    @Override
    public SetupEntity createFromParcel(Parcel source) {
        return new SetupEntity(source);
    }

    @Override
    public SetupEntity[] newArray(int size) {
        return new SetupEntity[size];
    }
}

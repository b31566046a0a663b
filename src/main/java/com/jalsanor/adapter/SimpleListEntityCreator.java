package com.jalsanor.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SimpleListEntity from a Parcel through its Parcel constructor.
 */
class SimpleListEntityCreator implements Parcelable.Creator<SimpleListEntity> {

    @Override
    public SimpleListEntity createFromParcel(Parcel source) {
        return new SimpleListEntity(source);
    }

    @Override
    public SimpleListEntity[] newArray(int size) {
        return new SimpleListEntity[size];
    }
}

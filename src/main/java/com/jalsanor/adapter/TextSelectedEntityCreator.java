package com.jalsanor.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TextSelectedEntity from a Parcel through its Parcel constructor.
 */
class TextSelectedEntityCreator implements Parcelable.Creator<TextSelectedEntity> {

    @Override
    public TextSelectedEntity createFromParcel(Parcel source) {
        return new TextSelectedEntity(source);
    }

    @Override
    public TextSelectedEntity[] newArray(int size) {
        return new TextSelectedEntity[size];
    }
}

package com.torvovik.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;
import java.util.function.IntFunction;

/** The CREATOR of the device classes: reads an object back with its constructor from a parcel. */
class ParcelCreator<T> implements Parcelable.Creator<T> {

    private final Function<Parcel, T> reader;
    private final IntFunction<T[]> arrays;

    ParcelCreator(Function<Parcel, T> reader, IntFunction<T[]> arrays) {
        this.reader = reader;
        this.arrays = arrays;
    }

    @Override
    public T createFromParcel(Parcel in) {
        return reader.apply(in);
    }

    @Override
    public T[] newArray(int size) {
        return arrays.apply(size);
    }
}

package com.torvovik.device;

import android.os.Parcel;

/**
 * The measuring devices of other makers the app knows by name only (pulse oximeters, blood
 * pressure monitor, scale, glucose meter): no ECG and no protocol of theirs is in the app, so
 * every operation answers "this device not support this method".
 */
abstract class NamedDevice extends SimpleTorvovikDevice {

    private final String name;

    NamedDevice(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSampling() {
        return 0;
    }

    @Override
    public int getAdUnit() {
        return 0;
    }

    @Override
    public int getPassageNumbers() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

/*
 * Holds one icon-and-text row as a drawable resource id, a string resource id and an int flag, and
 * can be sent through a Parcel.
 */
package com.jalsanor.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class SimpleListEntity implements Parcelable {

    @DrawableRes
    protected int iconRes;
    @StringRes
    protected int textRes;
    /**
     * Free int carried with the row; it stays 0 when a constructor does not set it.
     */
    private int flag;

    public SimpleListEntity(@DrawableRes int iconRes, @StringRes int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTextRes(@StringRes int textRes) {
        this.textRes = textRes;
    }

    public int getFlag() {
        return flag;
    }

    @NonNull
    @Override
    public String toString() {
        return "SimpleListEntity{" +
                "iconRes=" + iconRes +
                ", textRes='" + textRes + '\'' +
                ", flag=" + flag +
                '}';
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @StringRes
    public int getTextRes() {
        return textRes;
    }

    /**
     * Rebuilds entities from a Parcel; Android looks this up by the field name CREATOR.
     */
    public static final Creator<SimpleListEntity> CREATOR = new SimpleListEntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads iconRes, textRes and flag
        // in the same order.
        dest.writeInt(this.iconRes);
        dest.writeInt(this.textRes);
        dest.writeInt(this.flag);
    }

    protected SimpleListEntity(Parcel in) {
        this.iconRes = in.readInt();
        this.textRes = in.readInt();
        this.flag = in.readInt();
    }

    public SimpleListEntity(@DrawableRes int iconRes, @StringRes int textRes, int flag) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.flag = flag;
    }

    /**
     * Leaves all three values at 0 until the setters are called.
     */
    public SimpleListEntity() {
    }
}

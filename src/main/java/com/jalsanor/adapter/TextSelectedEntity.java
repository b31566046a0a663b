/*
 * Holds a selectable text row, made of a string resource id, a selected flag and an int flag. It
 * can be sent through a Parcel and can build lists of such rows from parallel arrays.
 */
package com.jalsanor.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class TextSelectedEntity implements Parcelable {

    private boolean selected;
    @StringRes
    private int textRes;
    private int flag;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

    public int getFlag() {
        return flag;
    }

    public int getTextRes() {
        return textRes;
    }

    public boolean getSelected() {
        return selected;
    }

    public static final Creator<TextSelectedEntity> CREATOR = new TextSelectedEntityCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true. The field order must match on both sides.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.textRes);
        dest.writeInt(this.flag);
    }

    protected TextSelectedEntity(Parcel in) {
        this.selected = in.readByte() != 0;
        this.textRes = in.readInt();
        this.flag = in.readInt();
    }


    public TextSelectedEntity(boolean selected, int textRes, int flag) {
        this.selected = selected;
        this.textRes = textRes;
        this.flag = flag;
    }

    public TextSelectedEntity() {

    }

    /**
     * Passing null as the whole varargs array reaches the null branch below, so every row starts
     * unselected.
     */
    public static List<TextSelectedEntity> create(@NonNull @StringRes int[] texts, @NonNull int[] flags) {
        return createWithFlags(texts, flags, null);
    }

    public static List<TextSelectedEntity> createWithFlags(@NonNull @StringRes int[] texts, @NonNull int[] flags, boolean... selectedArr) {
        Objects.requireNonNull(texts);
        Objects.requireNonNull(flags);
        // texts and flags must have the same length; unlike flags, selectedArr may be missing,
        // short or long.
        if (flags.length != texts.length) {
            throw new IllegalArgumentException("flags.length must be the same as resIds.length ");
        } else {
            // A null array gives all false. Otherwise copyOf pads with false or truncates to the
            // text count, so 3 texts with {true} give {true, false, false}. Passing no selected
            // values at all gives an empty array, which is padded to all false.
            if (selectedArr == null) {
                selectedArr = new boolean[texts.length];
            } else {
                selectedArr = Arrays.copyOf(selectedArr, texts.length);
            }
            List<TextSelectedEntity> datas = new ArrayList<>();
            for (int i = 0; i < texts.length; i++) {
                datas.add(new TextSelectedEntity(selectedArr[i], texts[i], flags[i]));
            }
            return datas;
        }
    }
}

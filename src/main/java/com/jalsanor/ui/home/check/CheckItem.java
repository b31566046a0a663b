package com.jalsanor.ui.home.check;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import com.jalsanor.R;

/**
 * One kind of check, known by its check type (the numbers CheckPrepareActivity routes by).
 */
public class CheckItem implements Parcelable {

    public static final Creator<CheckItem> CREATOR = new Creator<CheckItem>() {
        @Override
        public CheckItem createFromParcel(Parcel in) {
            return forType(in.readInt());
        }

        @Override
        public CheckItem[] newArray(int size) {
            return new CheckItem[size];
        }
    };

    private final int checkType;
    @StringRes
    private final int nameRes;
    @StringRes
    private final int descriptionRes;
    private final String reportName;

    private CheckItem(int checkType, @StringRes int nameRes, @StringRes int descriptionRes, String reportName) {
        this.checkType = checkType;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.reportName = reportName;
    }

    public static CheckItem forType(int checkType) {
        switch (checkType) {
            case 1:
                return new CheckItem(1, R.string.check_item_arrhythmia, R.string.check_item_arrhythmia_description, "Arrhythmia");
            case 2:
                return new CheckItem(2, R.string.check_item_blood_sugar, R.string.check_item_blood_sugar_description, "Blood Sugar");
            case 3:
                return new CheckItem(3, R.string.check_item_ischemia, R.string.check_item_ischemia_description, "Myocardial Ischemia Evaluation");
            case 4:
                return new CheckItem(4, R.string.check_item_holter, R.string.check_item_holter_description, "Holter");
            case 5:
                return new CheckItem(5, R.string.check_item_offline, R.string.check_item_offline_description, "Offline ECG");
            case 7:
                return new CheckItem(7, R.string.check_item_blood_oxygen, R.string.check_item_blood_oxygen_description, "Blood Oxygen");
            case 8:
                return new CheckItem(8, R.string.check_item_blood_pressure, R.string.check_item_blood_pressure_description, "Blood Pressure");
            case 9:
            case 10:
                return new CheckItem(checkType, R.string.check_item_holter_multi_lead, R.string.check_item_holter_multi_lead_description, "Holter");
            case 11:
                return new CheckItem(11, R.string.check_item_seat_cover, R.string.check_item_seat_cover_description, "Seat Cover ECG");
            case 16:
                return new CheckItem(16, R.string.check_item_body_fat_scale, R.string.check_item_body_fat_scale_description, "Body Fat Scale");
            default:
                return new CheckItem(checkType, R.string.check_item_ecg, R.string.check_item_ecg_description, "ECG");
        }
    }

    public static CheckItem fromType(int checkType) {
        return forType(checkType);
    }

    public int getCheckType() {
        return checkType;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    @StringRes
    public int getDescriptionRes() {
        return descriptionRes;
    }

    public String getReportName() {
        return reportName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkType);
    }
}

package com.jalsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doctor's order to the patient (patient_opinion: id, doctor{first_name, second_name}, content,
 * created in epoch s), listed in the message screen's first tab and paged in its detail screen.
 */
public class MedicalOrder implements Parcelable {

    private int id;
    private Doctor doctor;
    private String content;
    private int created;

    public MedicalOrder() {
    }

    public int getId() {
        return id;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getCreated() {
        return created;
    }

    public static class Doctor {
        private String first_name;
        private String second_name;

        public String getFirst_name() {
            return first_name;
        }

        public String getSecond_name() {
            return second_name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(created);
        dest.writeInt(doctor == null ? 0 : 1);
        if (doctor != null) {
            dest.writeString(doctor.first_name);
            dest.writeString(doctor.second_name);
        }
    }

    protected MedicalOrder(Parcel in) {
        id = in.readInt();
        content = in.readString();
        created = in.readInt();
        if (in.readInt() == 1) {
            doctor = new Doctor();
            doctor.first_name = in.readString();
            doctor.second_name = in.readString();
        }
    }

    public static final Creator<MedicalOrder> CREATOR = new Creator<MedicalOrder>() {
        @Override
        public MedicalOrder createFromParcel(Parcel source) {
            return new MedicalOrder(source);
        }

        @Override
        public MedicalOrder[] newArray(int size) {
            return new MedicalOrder[size];
        }
    };
}

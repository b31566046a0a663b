/*
 * Holds one patient activity record and moves it between Android components through Parcelable.
 * The act_type field picks both the localized label from getActivityType and the drawable from
 * getActivityIcon, while the other fields are plain storage. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order, because a Parcel stores values by
 * position and carries no field names.
 */
package com.jalsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.jalsanor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 患者动态.
 */

public class Activity implements Parcelable {
    // 活动类型
    public static final int TYPE_OTHER = 1; // 其他
    public static final int TYPE_MEDICINE = 2; // 服药
    public static final int TYPE_DIET = 3; // 饮食
    public static final int TYPE_MOTION = 4; // 体育运动

    /**
     * Source-retained, so it exists only for lint checks on int values and leaves nothing behind
     * at run time; it lists the four act_type codes declared above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_OTHER, TYPE_MEDICINE, TYPE_DIET, TYPE_MOTION})
    public @interface ActivityType {
    }

    /**
     * Android looks up this field by name when it rebuilds an Activity from a Parcel;
     * createFromParcel hands the Parcel straight to the protected constructor.
     */
    public static final Parcelable.Creator<Activity> CREATOR = new Parcelable.Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };

    /**
     * Leaves every int at 0 and detail null; 0 is none of the act_type codes, so a fresh object
     * shows the unknown label and the other icon until setAct_type is called.
     */
    public Activity() {
    }


    private int id;
    // 备注
    private String detail;
    // 创建时间
    private int created;
    // 出现时机
    private int type;
    // 开始服用时间
    private int start_time;
    // 1其他 2服药 3饮食 4体育运动
    private int act_type;

    public int getAct_type() {
        return act_type;
    }

    public void setAct_type(int act_type) {
        this.act_type = act_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    /**
     * Maps act_type to a string resource through the given Context; any value outside 1 to 4, such
     * as 0 on a fresh object, falls to the unknown label, so text is always assigned before
     * returning.
     */
    public String getActivityType(Context context) {
        String text;
        switch (act_type) {
            case TYPE_OTHER:
                text = context.getString(R.string.activity_type_other);
                break;
            case TYPE_MEDICINE:
                text = context.getString(R.string.activity_type_take_medicine);
                break;
            case TYPE_DIET:
                text = context.getString(R.string.activity_type_diet);
                break;
            case TYPE_MOTION:
                text = context.getString(R.string.activity_type_motion);
                break;
            default:
                text = context.getString(R.string.activity_type_unknown);
                break;
        }
        return text;
    }

    /**
     * Picks the icon resource for act_type; there is no separate unknown icon, so values outside 1
     * to 4 reuse the other icon, for example act_type 7 gives ic_activity_other.
     */
    public int getActivityIcon() {
        int resId;
        switch (act_type) {
            case TYPE_OTHER:
                resId = R.drawable.ic_activity_other;
                break;
            case TYPE_MEDICINE:
                resId = R.drawable.ic_activity_take_medicine;
                break;
            case TYPE_DIET:
                resId = R.drawable.ic_activity_diet;
                break;
            case TYPE_MOTION:
                resId = R.drawable.ic_activity_motion;
                break;
            default:
                resId = R.drawable.ic_activity_other;
                break;
        }
        return resId;
    }

    /**
     * Lists id, detail, created, type and start_time; act_type is not part of this text.
     */
    @Override
    @NonNull
    public String toString() {
        return "Activity{" +
                "id=" + id +
                ", detail='" + detail + '\'' +
                ", created=" + created +
                ", type=" + type +
                ", start_time=" + start_time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, detail, created, type, start_time, act_type; the constructor below
        // reads in exactly this order, so a new field must be added at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.detail);
        dest.writeInt(this.created);
        dest.writeInt(this.type);
        dest.writeInt(this.start_time);
        dest.writeInt(this.act_type);
    }

    protected Activity(Parcel in) {
        this.id = in.readInt();
        // readString returns null when null was written, so a null detail comes back as null.
        this.detail = in.readString();
        this.created = in.readInt();
        this.type = in.readInt();
        this.start_time = in.readInt();
        this.act_type = in.readInt();
    }
}

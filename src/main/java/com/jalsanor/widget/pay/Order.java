package com.jalsanor.widget.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PayDialog is asked to pay: the amount, what for (type), the subject shown to the payer,
 * and what it pays for: the package (type 2) or the record with the organisation (type 3).
 */
public class Order implements Parcelable {

    public static final int TYPE_TOP_UP = 0;
    public static final int TYPE_PACKAGE = 2;
    public static final int TYPE_CONSULTATION = 3;

    private final double amount;
    private final int type;
    private final String subject;
    private final long id;
    private final long organizationId;

    public Order(double amount, int type, String subject, long id, long organizationId) {
        this.amount = amount;
        this.type = type;
        this.subject = subject;
        this.id = id;
        this.organizationId = organizationId;
    }

    public double getAmount() { return amount; }
    public int getType() { return type; }
    public String getSubject() { return subject; }
    public long getId() { return id; }
    public long getOrganizationId() { return organizationId; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeInt(type);
        dest.writeString(subject);
        dest.writeLong(id);
        dest.writeLong(organizationId);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in.readDouble(), in.readInt(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}

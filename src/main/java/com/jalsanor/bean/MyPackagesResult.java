package com.jalsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of service_order: the packages the user has bought. An order is parcelled to its detail
 * screen.
 */
public class MyPackagesResult {

    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders == null ? new ArrayList<>() : orders;
    }

    public static class OrdersBean implements Parcelable {
        private int id;
        private int package_id;
        private int created;
        private String title;
        private String price;
        private Organization organization;
        private List<TypesBean> types;

        public int getId() { return id; }
        public int getPackage_id() { return package_id; }
        public int getCreated() { return created; }
        public String getTitle() { return title == null ? "" : title; }
        public String getPrice() { return price; }
        public Organization getOrganization() { return organization; }
        public List<TypesBean> getTypes() { return types == null ? new ArrayList<>() : types; }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(package_id);
            dest.writeInt(created);
            dest.writeString(title);
            dest.writeString(price);
            dest.writeParcelable(organization, flags);
            dest.writeTypedList(types);
        }

        protected OrdersBean(Parcel in) {
            id = in.readInt();
            package_id = in.readInt();
            created = in.readInt();
            title = in.readString();
            price = in.readString();
            organization = in.readParcelable(Organization.class.getClassLoader());
            types = in.createTypedArrayList(TypesBean.CREATOR);
        }

        public static final Creator<OrdersBean> CREATOR = new Creator<OrdersBean>() {
            @Override
            public OrdersBean createFromParcel(Parcel in) {
                return new OrdersBean(in);
            }

            @Override
            public OrdersBean[] newArray(int size) {
                return new OrdersBean[size];
            }
        };

        /** How many consultations of one device type ("name") the order bought. */
        public static class TypesBean implements Parcelable {
            private int type;
            private String name;
            private int count;

            public int getType() { return type; }
            public String getName() { return name == null ? "" : name; }
            public int getCount() { return count; }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(type);
                dest.writeString(name);
                dest.writeInt(count);
            }

            protected TypesBean(Parcel in) {
                type = in.readInt();
                name = in.readString();
                count = in.readInt();
            }

            public static final Creator<TypesBean> CREATOR = new Creator<TypesBean>() {
                @Override
                public TypesBean createFromParcel(Parcel in) {
                    return new TypesBean(in);
                }

                @Override
                public TypesBean[] newArray(int size) {
                    return new TypesBean[size];
                }
            };
        }
    }
}

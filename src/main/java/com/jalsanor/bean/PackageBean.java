package com.jalsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A service package on sale (service_package): its title, price, the consultations of each device
 * type it holds and the organisation that gives them. Parcelled to the package's detail screen.
 */
public class PackageBean implements Parcelable {

    private int id;
    private int oid;
    private String title;
    private String price;
    private int created;
    private int expired_day;
    private Organization organization;
    private List<TypesBean> types;

    public int getId() { return id; }
    public int getOid() { return oid; }
    public String getTitle() { return title == null ? "" : title; }
    public String getPrice() { return price; }
    public int getCreated() { return created; }
    public int getExpired_day() { return expired_day; }
    public Organization getOrganization() { return organization; }
    public List<TypesBean> getTypes() { return types == null ? new ArrayList<>() : types; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(oid);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeInt(created);
        dest.writeInt(expired_day);
        dest.writeParcelable(organization, flags);
        dest.writeTypedList(types);
    }

    protected PackageBean(Parcel in) {
        id = in.readInt();
        oid = in.readInt();
        title = in.readString();
        price = in.readString();
        created = in.readInt();
        expired_day = in.readInt();
        organization = in.readParcelable(Organization.class.getClassLoader());
        types = in.createTypedArrayList(TypesBean.CREATOR);
    }

    public static final Creator<PackageBean> CREATOR = new Creator<PackageBean>() {
        @Override
        public PackageBean createFromParcel(Parcel in) {
            return new PackageBean(in);
        }

        @Override
        public PackageBean[] newArray(int size) {
            return new PackageBean[size];
        }
    };

    /** How many consultations of one device type ("name") the package holds. */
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

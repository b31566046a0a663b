/*
 * Keeps a bound device's settings in a form ObjectBox can store and Android can parcel. The static
 * get copies name, address, passageNumbers, the ECG flag, sampling and adUnit from a
 * TorvovikDevice, leaving alias and the database key at their defaults. The icon is looked up from
 * the name on demand rather than stored.
 */
package com.jalsanor.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

import com.torvovik.device.TorvovikDevice;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * ObjectBox entity for a device already bound, built from a TorvovikDevice and passed between
 * components as a Parcelable.
 */
@Entity
public class AlreadyBoundDeviceEntity implements Parcelable {
    public static final Parcelable.Creator<AlreadyBoundDeviceEntity> CREATOR = new Parcelable.Creator<AlreadyBoundDeviceEntity>() {
        @Override
        public AlreadyBoundDeviceEntity createFromParcel(Parcel source) {
            return new AlreadyBoundDeviceEntity(source);
        }

        @Override
        public AlreadyBoundDeviceEntity[] newArray(int size) {
            return new AlreadyBoundDeviceEntity[size];
        }
    };
    /**
     * ObjectBox key: it stays 0 until the entity is first put, and then the box assigns it.
     */
    @Id
    private long id;
    /**
     * Indexed for lookups by name. getDeviceIcon also depends on this value.
     */
    @Index
    private String name;
    private String address;
    private int sampling;
    private int adUnit;
    private int passageNumbers;
    private String alias;
    private boolean isEcgDevice;

    /**
     * Returns null for a null device, so callers must check before storing. The result has id 0
     * and a null alias, so putting it inserts a new object instead of updating an existing bound
     * device.
     */
    public static AlreadyBoundDeviceEntity get(TorvovikDevice device) {
        if (null == device) {
            return null;
        }
        AlreadyBoundDeviceEntity deviceEntity = new AlreadyBoundDeviceEntity(device.getName(), device.getAddress(), device.getPassageNumbers(), device.isEcgDevice());
        deviceEntity.setSampling(device.getSampling());
        deviceEntity.setAdUnit(device.getAdUnit());
        return deviceEntity;
    }

    public AlreadyBoundDeviceEntity() {
    }

    /**
     * Leaves sampling and adUnit at 0; get fills them in afterwards.
     */
    public AlreadyBoundDeviceEntity(String name, String address, int passageNumbers, boolean isEcgDevice) {
        this.name = name;
        this.address = address;
        this.passageNumbers = passageNumbers;
        this.isEcgDevice = isEcgDevice;
    }

    /**
     * Must read the same types in the same order as writeToParcel. The boolean comes back from one
     * byte, and any non-zero value means true.
     */
    protected AlreadyBoundDeviceEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.address = in.readString();
        this.sampling = in.readInt();
        this.adUnit = in.readInt();
        this.passageNumbers = in.readInt();
        this.alias = in.readString();
        this.isEcgDevice = in.readByte() != 0;
    }

    /**
     * Resolves the icon from the stored name on every call, so it depends on TorvovikDevice.fromName
     * recognising that name.
     */
    @DrawableRes
    public int getDeviceIcon() {
        return TorvovikDevice.fromName(name).getDeviceIcon();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }

    public int getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(int adUnit) {
        this.adUnit = adUnit;
    }

    public int getPassageNumbers() {
        return passageNumbers;
    }

    public void setPassageNumbers(int passageNumbers) {
        this.passageNumbers = passageNumbers;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isEcgDevice() {
        return isEcgDevice;
    }

    public void setEcgDevice(boolean ecgDevice) {
        isEcgDevice = ecgDevice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.sampling);
        dest.writeInt(this.adUnit);
        dest.writeInt(this.passageNumbers);
        dest.writeString(this.alias);
        // The flag is written as one byte, 1 for true and 0 for false, matching the readByte check
        // in the Parcel constructor.
        dest.writeByte(this.isEcgDevice ? (byte) 1 : (byte) 0);
    }


}

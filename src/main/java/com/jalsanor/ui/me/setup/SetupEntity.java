/*
 * A settings row model holding a SetupItem plus title, summary and detail text. It is Parcelable
 * so rows can travel in Intents or Bundles. Parcelling writes the three strings and then the enum
 * ordinal, and the Parcel constructor reads them back in that same order.
 */
package com.jalsanor.ui.me.setup;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsanor.manager.AppLaunchHelper.SetupItem;

public class SetupEntity implements Parcelable {
    private SetupItem setupItem;
    private String title;
    private String summary;
    private String detail;

    public SetupEntity() {

    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public SetupItem getSetupItem() {
        return setupItem;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.detail);
        // -1 stands for a null setupItem, because ordinals are never negative. The constructor
        // that reads from a Parcel maps it back to null.
        dest.writeInt(this.setupItem == null ? -1 : this.setupItem.ordinal());
    }

    public SetupEntity(SetupItem setupItem, String title) {
        this.setupItem = setupItem;
        this.title = title;
    }

    public void setSetupItem(SetupItem setupItem) {
        this.setupItem = setupItem;
    }

    public SetupEntity(SetupItem setupItem, String title, String summary) {
        this.setupItem = setupItem;
        this.title = title;
        this.summary = summary;
    }

    public SetupEntity(SetupItem setupItem, String title, String summary, String detail) {
        this.setupItem = setupItem;
        this.title = title;
        this.summary = summary;
        this.detail = detail;
    }

    /**
     * Values must be read in the order writeToParcel wrote them. A stored ordinal of 2, for
     * example, becomes SetupItem.values()[2], so the order of the SetupItem enum decides which
     * item comes back.
     */
    protected SetupEntity(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.detail = in.readString();
        int tmpSetupItem = in.readInt();
        this.setupItem = tmpSetupItem == -1 ? null : SetupItem.values()[tmpSetupItem];
    }

    /**
     * Android's Parcelable machinery looks up this static field to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<SetupEntity> CREATOR = new SetupEntityCreator();
}

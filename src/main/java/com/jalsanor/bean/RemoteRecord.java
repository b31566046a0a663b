/*
 * Holds one remote record together with its list of attached CdataBean items, and turns its
 * numeric fields into display choices. The stoplight value sets both the colour resource and
 * whether the reference-range prompt is visible, while HR picks which prompt icon appears, so a
 * view reads these together. Both classes implement Parcelable by writing fields in a fixed order
 * and reading them back in that same order, so the two sides must change together. List getters
 * return an empty list instead of null.
 */
package com.jalsanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class RemoteRecord implements Parcelable {
    public static final Creator<RemoteRecord> CREATOR = new Creator<RemoteRecord>() {
        @Override
        public RemoteRecord createFromParcel(Parcel in) {
            return new RemoteRecord(in);
        }

        @Override
        public RemoteRecord[] newArray(int size) {
            return new RemoteRecord[size];
        }
    };
    private int id;
    private int type;
    private int tested;
    private int created;
    private String condition;
    private int flag;
    private int stoplight;
    private int consultation_num;
    private int report_time;
    private int updated;
    private String patient;
    private int HR;
    private String findings;
    /**
     * report_list and cdata stay null when never set or when the parcel carried null, so read them
     * through the getters, which substitute empty lists.
     */
    private List<String> report_list;

    private List<CdataBean> cdata;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTested() {
        return tested;
    }

    public void setTested(int tested) {
        this.tested = tested;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getStoplight() {
        return stoplight;
    }

    public void setStoplight(int stoplight) {
        this.stoplight = stoplight;
    }

    public int getConsultation_num() {
        return consultation_num;
    }

    public void setConsultation_num(int consultation_num) {
        this.consultation_num = consultation_num;
    }

    public int getReport_time() {
        return report_time;
    }

    public void setReport_time(int report_time) {
        this.report_time = report_time;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public int getHR() {
        return HR;
    }

    public void setHR(int HR) {
        this.HR = HR;
    }

    public String getFindings() {
        return findings;
    }

    public void setFindings(String findings) {
        this.findings = findings;
    }

    public List<String> getReport_list() {
        // A null field yields a fresh empty ArrayList that is not stored back, so adding to that
        // list changes nothing in the record. When the field is set, the stored list itself is
        // returned, and edits to it are kept.
        return null == report_list ? new ArrayList<>() : report_list;
    }

    public void setReport_list(List<String> report_list) {
        this.report_list = report_list;
    }

    @NonNull
    public List<CdataBean> getCdata() {
        // Follows the same rule as getReport_list: the result is never null, but the empty
        // fallback is detached from the record.
        return null == cdata ? new ArrayList<>() : cdata;
    }

    public void setCdata(List<CdataBean> cdata) {
        this.cdata = cdata;
    }

    public int getCDataCreated(int index) {
        // Reads the raw field rather than getCdata. It throws NullPointerException when cdata was
        // never set, and IndexOutOfBoundsException when index is outside 0 to size minus one, so
        // check getCdata().size() first.
        return cdata.get(index).getCreatedX();
    }

    @ColorRes
    public int getStopLightColor() {
        // stoplight 0 maps to green, 1 to red and 2 to yellow. Any other value, negative ones
        // included, falls through to gray.
        switch (stoplight) {
            case 0:
                return R.color.check_green;
            case 1:
                return R.color.check_red;
            case 2:
                return R.color.check_yellow;
            default:
                return R.color.gray;
        }
    }

    @DrawableRes
    public int getValueRangePromptSrc() {
        // The icon depends only on a strict comparison with 60: HR 59 gives the lower-reference
        // drawable, while 60 or 120 give the higher one. An HR left at its default of 0 also shows
        // the lower icon. getValueRangePromptVisible decides whether the icon is shown at all.
        return HR < 60 ? R.drawable.ic_lower_reference : R.drawable.ic_higher_reference;
    }

    public boolean getValueRangePromptVisible() {
        // The prompt is visible only for stoplight 1 or 2, the cases getStopLightColor colours red
        // and yellow; 0 and every unknown value hide it. Example: stoplight 2 with HR 130 gives
        // yellow and a visible higher-reference icon.
        switch (stoplight) {
            case 0:
                return false;
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw fields, so null strings and lists show as "null" here even though the
        // getters would return empty values.
        return "RemoteRecord{" +
                "id=" + id +
                ", type=" + type +
                ", tested=" + tested +
                ", created=" + created +
                ", condition='" + condition + '\'' +
                ", flag=" + flag +
                ", stoplight=" + stoplight +
                ", consultation_num=" + consultation_num +
                ", report_time=" + report_time +
                ", updated=" + updated +
                ", patient='" + patient + '\'' +
                ", HR=" + HR +
                ", findings='" + findings + '\'' +
                ", report_list=" + report_list +
                ", cdata=" + cdata +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the layout: values are appended in sequence with no keys. The
        // Parcel constructor must read exactly these types in exactly this order, or every later
        // field is shifted.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.tested);
        dest.writeInt(this.created);
        dest.writeString(this.condition);
        dest.writeInt(this.flag);
        dest.writeInt(this.stoplight);
        dest.writeInt(this.consultation_num);
        dest.writeInt(this.report_time);
        dest.writeInt(this.updated);
        dest.writeString(this.patient);
        dest.writeInt(this.HR);
        dest.writeString(this.findings);
        // A null list is written with a null marker, and createStringArrayList or
        // createTypedArrayList returns null for it on the reading side. The getters' empty-list
        // fallback therefore still applies after unparceling.
        dest.writeStringList(this.report_list);
        // Each element is flattened through CdataBean.writeToParcel, which is why the constructor
        // reads the list back with CdataBean.CREATOR.
        dest.writeTypedList(this.cdata);
    }

    public RemoteRecord() {
    }

    /**
     * Mirrors writeToParcel, so any field added there must be read here at the same position.
     */
    protected RemoteRecord(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.tested = in.readInt();
        this.created = in.readInt();
        this.condition = in.readString();
        this.flag = in.readInt();
        this.stoplight = in.readInt();
        this.consultation_num = in.readInt();
        this.report_time = in.readInt();
        this.updated = in.readInt();
        this.patient = in.readString();
        this.HR = in.readInt();
        this.findings = in.readString();
        this.report_list = in.createStringArrayList();
        this.cdata = in.createTypedArrayList(CdataBean.CREATOR);
    }

    public static class CdataBean implements Parcelable {
        public static final Creator<CdataBean> CREATOR = new Creator<CdataBean>() {
            @Override
            public CdataBean createFromParcel(Parcel in) {
                return new CdataBean(in);
            }

            @Override
            public CdataBean[] newArray(int size) {
                return new CdataBean[size];
            }
        };
        /**
         * These SerializedName annotations bind the JSON keys id, created and report_time to the
         * X-suffixed fields. Renaming the fields keeps the Gson mapping intact, but changing the
         * annotation strings breaks it.
         */
        @SerializedName("id")
        private int idX;
        private int state;
        @SerializedName("created")
        private int createdX;
        @SerializedName("report_time")
        private int report_timeX;
        private int oid;
        private String report_url;
        private String oname;

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getCreatedX() {
            return createdX;
        }

        public void setCreatedX(int createdX) {
            this.createdX = createdX;
        }

        public int getReport_timeX() {
            return report_timeX;
        }

        public void setReport_timeX(int report_timeX) {
            this.report_timeX = report_timeX;
        }

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public String getReport_url() {
            // Never returns null: an unset URL comes back as an empty string, so test with isEmpty
            // rather than a null check.
            return null == report_url ? "" : report_url;
        }

        public void setReport_url(String report_url) {
            this.report_url = report_url;
        }

        public String getOname() {
            return null == oname ? "" : oname;
        }

        public void setOname(String oname) {
            this.oname = oname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Follows the same ordering contract as the outer class: CdataBean(Parcel) must read
            // these seven values in exactly this order and type.
            dest.writeInt(this.idX);
            dest.writeInt(this.state);
            dest.writeInt(this.createdX);
            dest.writeInt(this.report_timeX);
            dest.writeInt(this.oid);
            dest.writeString(this.report_url);
            dest.writeString(this.oname);
        }

        public CdataBean() {
        }

        protected CdataBean(Parcel in) {
            this.idX = in.readInt();
            this.state = in.readInt();
            this.createdX = in.readInt();
            this.report_timeX = in.readInt();
            this.oid = in.readInt();
            this.report_url = in.readString();
            this.oname = in.readString();
        }
    }
}

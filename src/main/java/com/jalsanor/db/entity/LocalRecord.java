/*
 * Holds one stored measurement record as an ObjectBox entity: its file and report paths, upload
 * and timing data, a result flag and numeric value, the device that produced it, and a copy of the
 * person it belongs to. Most String getters return "" in place of null. The person fields are
 * filled either from an account through putAccount or from a patient through putPatient, and
 * hasPatient records which one was used. getPatientInfo and getPatientJson only produce output
 * when hasPatient is true. The class is Parcelable, and writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order.
 */
package com.jalsanor.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.jalsanor.R;
import com.jalsanor.utils.EmptyViewUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.annotation.Uid;

import org.json.JSONException;
import org.json.JSONObject;

@Entity
public class LocalRecord implements Parcelable {
    /**
     * ObjectBox primary key; an id of 0 marks an object not yet stored, and ObjectBox assigns a
     * new id when it is put.
     */
    @Id private long id;
    private int uid;
    private String filePath;
    private String pdfDataPath;
    private String pdfPath;

    private String fileNo;
    private int recordId;
    private String data;
    private String fileUrl;
    private String fileReport;

    // 停止灯  0--绿色灯，1--红色灯，2--黄色灯
    private int flag = -1;
    // 创建时间
    private long createdTime;
    /**
     * Stored and parcelled like the other timestamps but never set by this class itself; only
     * setEndTime changes it.
     */
    private long endTime;
    // 完成上传时间
    private long uploadTime;
    // 数据生成入库时间
    private long addTime;
    /**
     * Kept apart from checkType; both are plain ints with no meaning checked here, and both travel
     * through the Parcel.
     */
    private int type;
    private int checkType;
    // 症状，以 | 分隔
    private String condition;
    private String findings;
    @Uid(5471321609589190812L) private int value;

    /**
     * Independent of errorKey; each is stored, parcelled and set on its own.
     */
    private boolean error;
    private String ext;
    // profile照片
    @Transient
    private String profilePath;

    private String firstName;
    private String secondName;
    private int sex;
    private long birthDay;
    private String idCard;
    private String contactInfo;
    private String address;

    private boolean hasPatient;
    /**
     * Starts true for a new record; the Parcel constructor overwrites it with the sent value, so a
     * copy keeps a false setting.
     */
    private boolean uploadable = true;
    private String deviceName;
    private int devices_type;
    private String deviceMac;
    private String fileMd5;
    private boolean errorKey;

    /**
     * Unlike most String getters, getCallBackBase returns null as is, as do getDeviceMac and
     * getFileMd5.
     */
    private String callBackBase;


    /**
     * Stamps a new record with the current time in milliseconds. The Parcel constructor does not
     * call this one, so a parcelled copy keeps the sender's createdTime.
     */
    public LocalRecord() {
        createdTime = System.currentTimeMillis();
    }

    /**
     * Static, so it is never a stored property; setCondition(Iterable) joins symptoms with it.
     */
    @Transient
    public static final String SYMPTOMS_SPLITER = "|";

    public long getAddTime() { return addTime; }

    /**
     * This getter and most String getters below map a null field to "", so callers can skip null
     * checks. Direct field reads inside the class, such as in getPatientInfo, still see null.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public String getCallBackBase() { return callBackBase; }

    public int getCheckType() { return checkType; }

    /**
     * Returns the joined form, e.g. symptoms "cough" and "fever" set through the Iterable overload
     * come back as "cough|fever".
     */
    public String getCondition() {
        return condition == null ? "" : condition;
    }

    public String getContactInfo() {
        return contactInfo == null ? "" : contactInfo;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getData() {
        return data == null ? "" : data;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName == null ? "" : deviceName;
    }

    public int getDevices_type() {
        return devices_type;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExt() {
        return ext == null ? "" : ext;
    }

    public String getFileMd5() { return fileMd5; }

    public String getFileNo() {
        return fileNo == null ? "" : fileNo;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public String getFileReport() {
        return fileReport == null ? "" : fileReport;
    }

    public String getFileUrl() {
        return fileUrl == null ? "" : fileUrl;
    }

    public String getFindings() {
        return findings == null ? "" : findings;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public int getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public String getIdCard() {
        return idCard == null ? "" : idCard;
    }

    /**
     * Returns null whenever hasPatient is false, which is the case after putAccount. Fields are
     * copied raw, so a null name or address stays null in the result instead of becoming "".
     */
    public PatientInfo getPatientInfo() {
        if (hasPatient) {
            PatientInfo patientInfo = new PatientInfo();
            patientInfo.setFirstName(firstName);
            patientInfo.setSecondName(secondName);
            patientInfo.setSex(sex);
            patientInfo.setBirthDay(birthDay);
            patientInfo.setIdCard(idCard);
            patientInfo.setContactInfo(contactInfo);
            patientInfo.setAddress(address);
            patientInfo.setProfilePath(profilePath);
            return patientInfo;
        }
        return null;
    }

    /**
     * Returns "" when hasPatient is false. Every value is written as a string, and JSONObject.put
     * with a null value drops the key, so a missing idCard, contact or address is absent from the
     * JSON.
     */
    public String getPatientJson() {
        if (hasPatient) {
            JSONObject object = new JSONObject();
            try {
                object.put("firstName", firstName);
                object.put("secondName", secondName);
                object.put("sex", String.valueOf(sex));
                // birthDay is held in milliseconds; "born" is whole seconds, e.g. 946684800000
                // becomes "946684800".
                object.put("born", String.valueOf(birthDay / 1000L));
                // Age is derived from the millisecond birthDay, so it is computed fresh on each
                // call rather than stored.
                object.put("age", String.valueOf(EmptyViewUtils.calculateAge(birthDay)));
                object.put("contact", contactInfo);
                object.put("idcard", idCard);
                object.put("address", address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
        return "";
    }

    @NonNull public String getPdfDataPath() {
        return pdfDataPath == null ? "" : pdfDataPath;
    }

    public String getPdfPath() {
        return pdfPath == null ? "" : pdfPath;
    }

    public String getProfilePath() {
        return profilePath == null ? "" : profilePath;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getSecondName() {
        return secondName == null ? "" : secondName;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Maps the result flag to a color resource: 0 green, 1 red, 2 yellow. The default flag of -1
     * and any other value fall through to gray.
     */
    @ColorRes
    public int getStopLight() {
        switch (flag) {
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

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public int getValue() {
        return value;
    }

    /**
     * Picks the icon only from value: below 60 gives the lower icon, so 59 is lower and 60 is
     * higher. Whether the icon shows is decided separately by getValueRangePromptVisible.
     */
    @DrawableRes
    public int getValueRangePromptSrc() {
        if (value < 60) {
            return R.drawable.ic_lower_reference;
        }
        return R.drawable.ic_higher_reference;
    }

    /**
     * Only flags 1 and 2 show the range prompt; 0, the unset -1 and any other value hide it.
     */
    public boolean getValueRangePromptVisible() {
        switch (flag) {
            case 1:
            case 2:
                return true;
            case 0:
            default:
                return false;
        }
    }

    public boolean isError() {
        return error;
    }

    public boolean isErrorKey() { return errorKey; }

    public boolean isHasPatient() {
        return hasPatient;
    }

    public boolean isUploadable() {
        return uploadable;
    }

    /**
     * A null account leaves the record unchanged. Sets hasPatient to false, so the person data
     * filled here is not returned by getPatientInfo or getPatientJson. idCard and address are not
     * touched and keep any earlier values.
     */
    public void putAccount(AccountInfo account) {
        if (account == null) return;
        hasPatient = false;

        firstName = account.getFirst_name();
        secondName = account.getSecond_name();
        // Uses the mobile number unless it is null or empty, in which case the email is stored
        // instead.
        contactInfo = TextUtils.isEmpty(account.getMobile()) ?
                account.getEmail() :
                account.getMobile();
        sex = account.getSex();
        // The account birthday is in seconds and is widened to milliseconds to match the rest of
        // the class, e.g. 946684800 becomes 946684800000. The 1000L literal forces long arithmetic
        // before the product can overflow an int.
        birthDay = account.getBirthday() * 1000L;
        contactInfo = TextUtils.isEmpty(account.getMobile()) ?
                account.getEmail() :
                account.getMobile();
        profilePath = account.getFace_url();
    }

    /**
     * A null patient leaves the record unchanged. Copies every person field and sets hasPatient to
     * true; birthDay is taken as already in milliseconds, with no conversion, unlike putAccount.
     */
    public void putPatient(PatientInfo patient) {
        if (patient == null) return;
        hasPatient = true;

        firstName = patient.getFirstName();
        secondName = patient.getSecondName();
        sex = patient.getSex();
        birthDay = patient.getBirthDay();
        idCard = patient.getIdCard();
        contactInfo = patient.getContactInfo();
        address = patient.getAddress();
        profilePath = patient.getProfilePath();
    }

    public void setAddTime(long addTime) { this.addTime = addTime; }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public void setCallBackBase(String callBackBase) { this.callBackBase = callBackBase; }

    public void setCheckType(int checkType) { this.checkType = checkType; }

    /**
     * Joins each element's string form with "|", e.g. ["cough", "fever"] becomes "cough|fever"; an
     * empty iterable gives "". A List argument resolves to this overload, a String to
     * setCondition(String).
     */
    public void setCondition(Iterable conditions) {
        condition = TextUtils.join(SYMPTOMS_SPLITER, conditions);
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevices_type(int devices_type) { this.devices_type = devices_type; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    public void setError(boolean error) { this.error = error; }

    public void setErrorKey(boolean errorKey) { this.errorKey = errorKey; }

    public void setExt(String ext) { this.ext = ext; }

    public void setFileMd5(String fileMd5) { this.fileMd5 = fileMd5; }

    public void setFileNo(String fileNo) { this.fileNo = fileNo; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public void setFileReport(String fileReport) { this.fileReport = fileReport; }

    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }

    public void setFindings(String findings) { this.findings = findings; }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Turning hasPatient off also clears idCard, contactInfo and address, but keeps the names,
     * sex, birthDay and profilePath.
     */
    public void setHasPatient(boolean hasPatient) {
        this.hasPatient = hasPatient;
        if (!hasPatient) {
            idCard = null;
            contactInfo = null;
            address = null;
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPdfDataPath(String pdfDataPath) {this.pdfDataPath = pdfDataPath; }

    public void setPdfPath(String pdfPath) { this.pdfPath = pdfPath; }

    public void setProfilePath(String profilePath) { this.profilePath = profilePath; }

    public void setRecordId(int recordId) { this.recordId = recordId; }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUploadable(boolean uploadable) { this.uploadable = uploadable; }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Lists the person fields in full, so the output carries personal data. pdfDataPath and
     * checkType are not included in it.
     */
    @Override public String toString() {
        return "LocalRecord{" +
                "id=" + id +
                ", uid=" + uid +
                ", filePath='" + filePath + '\'' +
                ", pdfPath='" + pdfPath + '\'' +
                ", fileNo='" + fileNo + '\'' +
                ", recordId=" + recordId +
                ", data='" + data + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileReport='" + fileReport + '\'' +
                ", flag=" + flag +
                ", createdTime=" + createdTime +
                ", endTime=" + endTime +
                ", uploadTime=" + uploadTime +
                ", addTime=" + addTime +
                ", type=" + type +
                ", condition='" + condition + '\'' +
                ", findings='" + findings + '\'' +
                ", value=" + value +
                ", error=" + error +
                ", ext='" + ext + '\'' +
                ", profilePath='" + profilePath + '\'' +
                ", firstName='" + firstName + '\'' +
                ", secondName='" + secondName + '\'' +
                ", sex=" + sex +
                ", birthDay=" + birthDay +
                ", idCard='" + idCard + '\'' +
                ", contactInfo='" + contactInfo + '\'' +
                ", address='" + address + '\'' +
                ", hasPatient=" + hasPatient +
                ", uploadable=" + uploadable +
                ", deviceName='" + deviceName + '\'' +
                ", devices_type='" + devices_type + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", errorKey='" + errorKey + '\'' +
                ", callBackBase='" + callBackBase + '\'' +
                '}';
    }

    /**
     * No file descriptors are written into the Parcel, so no content flags are reported.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format: the Parcel constructor reads the same sequence, and
     * a field added or moved in one must be changed at the same position in the other. Booleans
     * are written as a byte of 1 or 0.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.uid);
        dest.writeString(this.filePath);
        dest.writeString(this.pdfDataPath);
        dest.writeString(this.pdfPath);
        dest.writeString(this.fileNo);
        dest.writeInt(this.recordId);
        dest.writeString(this.data);
        dest.writeString(this.fileUrl);
        dest.writeString(this.fileReport);
        dest.writeInt(this.flag);
        // deviceMac, fileMd5 and callBackBase sit right after flag here, not in field declaration
        // order; the reader relies on this exact placement.
        dest.writeString(this.deviceMac);
        dest.writeString(this.fileMd5);
        dest.writeString(this.callBackBase);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.uploadTime);
        dest.writeLong(this.addTime);
        dest.writeInt(this.type);
        dest.writeString(this.condition);
        dest.writeString(this.findings);
        dest.writeInt(this.value);
        dest.writeByte(this.error ? (byte) 1 : (byte) 0);
        dest.writeString(this.ext);
        dest.writeInt(this.checkType);
        // profilePath is @Transient, so ObjectBox does not store it, but it is still carried here
        // and survives being passed between components.
        dest.writeString(this.profilePath);
        dest.writeString(this.firstName);
        dest.writeString(this.secondName);
        dest.writeInt(this.sex);
        dest.writeLong(this.birthDay);
        dest.writeString(this.idCard);
        dest.writeString(this.contactInfo);
        dest.writeString(this.address);
        dest.writeByte(this.hasPatient ? (byte) 1 : (byte) 0);
        dest.writeByte(this.uploadable ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceName);
        dest.writeInt(this.devices_type);
        dest.writeByte(this.errorKey ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a record by reading the values in the order writeToParcel wrote them; a mismatch
     * shifts every later field. createdTime comes from the Parcel, not the current time.
     */
    protected LocalRecord(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readInt();
        this.filePath = in.readString();
        this.pdfDataPath = in.readString();
        this.pdfPath = in.readString();
        this.fileNo = in.readString();
        this.recordId = in.readInt();
        this.data = in.readString();
        this.fileUrl = in.readString();
        this.fileReport = in.readString();
        this.flag = in.readInt();
        this.deviceMac = in.readString();
        this.fileMd5 = in.readString();
        this.callBackBase = in.readString();
        this.createdTime = in.readLong();
        this.endTime = in.readLong();
        this.uploadTime = in.readLong();
        this.addTime = in.readLong();
        this.type = in.readInt();
        this.condition = in.readString();
        this.findings = in.readString();
        this.value = in.readInt();
        // Any nonzero byte reads as true, matching the 1 and 0 written for each boolean.
        this.error = in.readByte() != 0;
        this.ext = in.readString();
        this.checkType = in.readInt();
        this.profilePath = in.readString();
        this.firstName = in.readString();
        this.secondName = in.readString();
        this.sex = in.readInt();
        this.birthDay = in.readLong();
        this.idCard = in.readString();
        this.contactInfo = in.readString();
        this.address = in.readString();
        this.hasPatient = in.readByte() != 0;
        this.uploadable = in.readByte() != 0;
        this.deviceName = in.readString();
        this.devices_type = in.readInt();
        this.errorKey = in.readByte() != 0;
    }

    /**
     * Android needs this static field to rebuild LocalRecord objects and arrays from a Parcel.
     */
    public static final Creator<LocalRecord> CREATOR = new Creator<LocalRecord>() {
        @Override public LocalRecord createFromParcel(Parcel source) {
            return new LocalRecord(source);
        }

        @Override public LocalRecord[] newArray(int size) {
            return new LocalRecord[size];
        }
    };


    /**
     * Stores the string exactly as given, with no joining; getCondition returns it unchanged,
     * apart from mapping null to "".
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }
}

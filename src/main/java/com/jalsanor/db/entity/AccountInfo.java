/*
 * Stores one user account as an ObjectBox entity and carries it between Android components as a
 * Parcelable. Two identifiers coexist: entityId is the local database key, while id is an indexed
 * integer that holds TRIAL_ACCOUNT_ID for the built-in trial account. getTrialAccount builds that
 * account from string resources rather than stored data, and isVip derives membership from
 * bind_type. String getters turn null into an empty string, whereas toString and the parcel code
 * work on the raw fields.
 */
package com.jalsanor.db.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.jalsanor.R;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

@Entity
public class AccountInfo implements Parcelable {

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
    /**
     * These are the bind_type values known to isVip: the first two count as VIP and the third does
     * not.
     */
    public static final int BIND_TYPE_VIP = 0;
    public static final int BIND_TYPE_VIP_BY_ORGANIZATION = 1;
    public static final int BIND_TYPE_NO_VIP = 2;
    /**
     * id -1 代表试用用户
     */
    public static final int TRIAL_ACCOUNT_ID = -1;
    /**
     * ObjectBox primary key. By the library's rule, a value of 0 marks a new object, and the box
     * assigns the key when the object is put.
     */
    @Id
    private long entityId;
    private String accountName;
    private String password;

    /**
     * Indexed so that queries filtering on id avoid a full scan. It is separate from entityId and
     * is negative for the trial account.
     */
    @Index
    private int id;
    private String first_name;
    private String second_name;
    //unit: second
    private int birthday;
    private String mobile;
    private String email;
    private int sex;
    private int language_id;
    private String language_name;
    private int created;
    private int oid;
    private int did;
    private int bind_type;
    private int bind_time;
    private int login_time;
    private int wallet_state;
    private int time_zone;
    private String face_url;
    private String face_thumb;

    /**
     * getTrialAccount sets this to true; otherwise it stays false unless setTrial is called.
     */
    private boolean isTrial;

    public AccountInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch in position or type shifts every
     * following field.
     */
    protected AccountInfo(Parcel in) {
        entityId = in.readLong();
        accountName = in.readString();
        password = in.readString();
        id = in.readInt();
        first_name = in.readString();
        second_name = in.readString();
        birthday = in.readInt();
        mobile = in.readString();
        email = in.readString();
        sex = in.readInt();
        language_id = in.readInt();
        language_name = in.readString();
        created = in.readInt();
        oid = in.readInt();
        did = in.readInt();
        bind_type = in.readInt();
        bind_time = in.readInt();
        login_time = in.readInt();
        wallet_state = in.readInt();
        time_zone = in.readInt();
        face_url = in.readString();
        face_thumb = in.readString();
    }

    /**
     * 获得试用用户
     *
     * @return 试用用户
     */
    public static AccountInfo getTrialAccount(Context context) {
        // Each call builds a fresh object with entityId 0, so it is linked to no stored row until
        // saved. Names, email and phone come from the given context's string resources, so they
        // follow that context's configuration.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(context.getString(R.string.account_trial_name));
        accountInfo.setPassword("888888");
        accountInfo.setFirst_name(context.getString(R.string.account_trial_firstname));
        // Using TRIAL_ACCOUNT_ID means code that checks id can recognise this account, in addition
        // to the isTrial flag set below.
        accountInfo.setId(TRIAL_ACCOUNT_ID);
        // Birthday is kept in seconds, so the milliseconds are divided by 1000 and truncated:
        // 5,250 ms becomes 5.
        accountInfo.setBirthday((int) (System.currentTimeMillis() / 1000));
        accountInfo.setEmail(context.getString(R.string.account_trial_email));
        accountInfo.setMobile(context.getString(R.string.account_trial_phone));
        accountInfo.setSecond_name(context.getString(R.string.account_trial_secondname));
        accountInfo.setSex(1);
        accountInfo.setTrial(true);
        return accountInfo;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean trial) {
        isTrial = trial;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getAccountName() {
        // The field itself may stay null, so toString can print "null" while this getter returns
        // an empty string. The other String getters follow the same pattern.
        return null == accountName ? "" : accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return null == password ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirst_name() {
        return null == first_name ? "" : first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getSecond_name() {
        return null == second_name ? "" : second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return null == mobile ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return null == email ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(int language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return null == language_name ? "" : language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getBind_type() {
        return bind_type;
    }

    public void setBind_type(int bind_type) {
        this.bind_type = bind_type;
    }

    public int getBind_time() {
        return bind_time;
    }

    public void setBind_time(int bind_time) {
        this.bind_time = bind_time;
    }

    public int getLogin_time() {
        return login_time;
    }

    public void setLogin_time(int login_time) {
        this.login_time = login_time;
    }

    public int getWallet_state() {
        return wallet_state;
    }

    public void setWallet_state(int wallet_state) {
        this.wallet_state = wallet_state;
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public String getFace_url() {
        return null == face_url ? "" : face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public String getFace_thumb() {
        return null == face_thumb ? "" : face_thumb;
    }

    public void setFace_thumb(String face_thumb) {
        this.face_thumb = face_thumb;
    }

    public boolean isVip() {
        // Returns true for bind_type 0 or 1, and false for 2 or any other value. An int field
        // starts at 0, which equals BIND_TYPE_VIP, so an object whose bind_type was never set,
        // such as the trial account, reports true.
        return bind_type == BIND_TYPE_VIP || bind_type == BIND_TYPE_VIP_BY_ORGANIZATION;
    }

    @NonNull
    @Override
    public String toString() {
        return "AccountInfo{" +
                "entityId=" + entityId +
                ", accountName='" + accountName + '\'' +
                ", password='" + password + '\'' +
                ", id=" + id +
                ", first_name='" + first_name + '\'' +
                ", second_name='" + second_name + '\'' +
                ", birthday=" + birthday +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", sex=" + sex +
                ", language_id=" + language_id +
                ", language_name='" + language_name + '\'' +
                ", created=" + created +
                ", oid=" + oid +
                ", did=" + did +
                ", bind_type=" + bind_type +
                ", bind_time=" + bind_time +
                ", login_time=" + login_time +
                ", wallet_state=" + wallet_state +
                ", time_zone=" + time_zone +
                ", face_url='" + face_url + '\'' +
                ", face_thumb='" + face_thumb + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // entityId travels with the object, so an account rebuilt from the parcel keeps its
        // database key. Putting it again targets that same key rather than inserting a new object.
        dest.writeLong(this.entityId);
        dest.writeString(this.accountName);
        dest.writeString(this.password);
        dest.writeInt(this.id);
        dest.writeString(this.first_name);
        dest.writeString(this.second_name);
        dest.writeInt(this.birthday);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeInt(this.sex);
        dest.writeInt(this.language_id);
        dest.writeString(this.language_name);
        dest.writeInt(this.created);
        dest.writeInt(this.oid);
        dest.writeInt(this.did);
        dest.writeInt(this.bind_type);
        dest.writeInt(this.bind_time);
        dest.writeInt(this.login_time);
        dest.writeInt(this.wallet_state);
        dest.writeInt(this.time_zone);
        dest.writeString(this.face_url);
        dest.writeString(this.face_thumb);
    }

}

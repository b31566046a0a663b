/*
 * Holds one notification message and turns its stored fields into what a message list shows: an
 * icon, a title and readable text. getContent(Context) maps fixed template keys in the content
 * field to string resources, and for the invite key it defers to getFilterInviteMessage, which
 * reads the answer stored in AppSettings under the message id. IsClicked reads that same per-id
 * setting, so an invite's wording and its clicked state always follow the same stored value. The
 * type constants drive getIcon, getTitle and isInviteMessage, and the Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.jalsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.jalsanor.manager.AccountHolder;

import com.jalsanor.R;
import com.jalsanor.utils.EmailValidator;
import com.jalsanor.utils.AppSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Message implements Parcelable {
    /**
     * Type codes run from 0 to 9. The first seven are chained by adding one, so inserting a
     * constant among them shifts every later value, while MEDICAL_ORDER, DOCTOR_UNBIND and
     * PATIENT_UNBIND are fixed literals that assume NORMAL stays at 6.
     */
    public static final int MESSAGE_CONSULTATION = 0;
    public static final int MESSAGE_HEALTH = MESSAGE_CONSULTATION + 1;
    /**
     * 系统
     */
    public static final int MESSAGE_SYSTEM = MESSAGE_HEALTH + 1;

    /**
     * 邀请建档
     */
    public static final int MESSAGE_INVITE_PATIENT = MESSAGE_SYSTEM + 1;
    /**
     * 用户确认建档
     */
    public static final int MESSAGE_PATIENT_JOIN = MESSAGE_INVITE_PATIENT + 1;
    /**
     * 用户拒绝建档
     */
    public static final int MESSAGE_PATIENT_REFUSE = MESSAGE_PATIENT_JOIN + 1;
    /**
     * 普通message
     */
    public static final int MESSAGE_NORMAL = MESSAGE_PATIENT_REFUSE + 1;

    /**
     * 查看病历
     */
    public static final int MESSAGE_MEDICAL_ORDER = 7;

    /**
     * 医生的解绑消息
     */
    public static final int MESSAGE_DOCTOR_UNBIND = 8;

    /**
     * 用户主动解除绑定的消息
     */
    public static final int MESSAGE_PATIENT_UNBIND = 9;


    /**
     * 消息按钮没被点击
     */
    public static final int MESSAGE_BUTTON_NOT_CLICKED = 0;
    /**
     * Agree (1) and refuse (2) are the only values that IsClicked and getFilterInviteMessage treat
     * as answered; any other stored value, including 0, counts as not clicked.
     */
    public static final int MESSAGE_BUTTON_CLICKED_AGREE = 1;
    public static final int MESSAGE_BUTTON_CLICKED_REFUSE = 2;


    /**
     * SOURCE retention makes MessageType a lint-only check on setType and getType. Values read
     * back from a Parcel are not limited to these ten codes at runtime, which is why getIcon and
     * getTitle need their fallbacks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MESSAGE_CONSULTATION, MESSAGE_HEALTH, MESSAGE_SYSTEM, MESSAGE_INVITE_PATIENT,
            MESSAGE_PATIENT_JOIN, MESSAGE_PATIENT_REFUSE, MESSAGE_NORMAL, MESSAGE_MEDICAL_ORDER,
            MESSAGE_DOCTOR_UNBIND, MESSAGE_PATIENT_UNBIND})
    public @interface MessageType {
    }

    private int id;
    private String content;//*内容
    private int created;//*创建时间
    @MessageType
    private int type;//*类型
    private int from_id;
    private int from_type;
    private String from_name;
    private int iDeal;
    private String accessory;//配图，可以为空

    public Message() {
    }

    /**
     * Reads the answer stored in AppSettings under the message id written as a decimal string, so
     * id 42 reads key "42". Only a stored 1 or 2 returns true.
     */
    public boolean IsClicked() {
        int clicked = AppSettings.getInstance().getInt("" + id);
        if (clicked == MESSAGE_BUTTON_CLICKED_AGREE || clicked == MESSAGE_BUTTON_CLICKED_REFUSE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for an invite-family message (types 3 to 5) whose button has not yet been
     * answered; once 1 or 2 is stored for this id, it returns false.
     */
    public boolean IsInviteAndClicked() {
        return isInviteMessage() && !IsClicked();
    }

    /**
     * 绑定类型为0或1时为VIP用户
     */
    public boolean IsVip() {
        // The bind type comes from the signed-in account's user, not from this message, so every
        // Message instance gives the same answer at a given moment.
        int type_bind_type = getAccountUserBind_type();
        if (type_bind_type == 0
                || type_bind_type == 1) {
            return true;
        } else {
            return false;
        }
    }

    public String getAccessory() {
        return accessory == null ? "" : accessory;
    }

    public int getAccountUserBind_type() {
        // Walks AccountHolder's current account value down to its user on each call; nothing is
        // cached on the message.
        return AccountHolder.getInstance().getAccount().getValue().getUser().getBind_type();
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public int getCreated() {
        return created;
    }

    /**
     * 如果消息已经点击了，那么显示处理结果，否则，显示默认的邀请建档消息
     */
    public String getFilterInviteMessage(Context context, String doctorName) {
        // Uses the same AppSettings key as IsClicked: 1 yields the agree text, 2 the refuse text,
        // and anything else the invite text with doctorName filled into its format string.
        int clicked = AppSettings.getInstance().getInt("" + id);
        if (clicked == MESSAGE_BUTTON_CLICKED_AGREE) {
            return context.getString(R.string.message_invite_agree_content);
        } else if (clicked == MESSAGE_BUTTON_CLICKED_REFUSE) {
            return context.getString(R.string.message_invite_refuse_content);
        } else {
            return context.getString(R.string.message_invite_content, doctorName);
        }

    }

    public int getFrom_id() {
        return from_id;
    }

    public String getFrom_name() {
        return from_name == null ? "" : from_name;
    }

    public int getFrom_type() {
        return from_type;
    }

    @DrawableRes
    public int getIcon() {
        // Several types share an icon: the three invite types share one, the two unbind types
        // share one, and consultation and normal both use the normal icon.
        switch (type) {
            case MESSAGE_CONSULTATION:
                return R.drawable.ic_message_normal;
            case MESSAGE_HEALTH:
                return R.drawable.ic_message_health;
            case MESSAGE_SYSTEM:
                return R.drawable.ic_message_system;
            case MESSAGE_INVITE_PATIENT:
            case MESSAGE_PATIENT_JOIN:
            case MESSAGE_PATIENT_REFUSE:
                return R.drawable.ic_message_invite;
            case MESSAGE_NORMAL:
                return R.drawable.ic_message_normal;
            case MESSAGE_MEDICAL_ORDER:
                return R.drawable.ic_message_medical_order;
            case MESSAGE_DOCTOR_UNBIND:
            case MESSAGE_PATIENT_UNBIND:
                return R.drawable.ic_message_unbind;

        }
        // Any type outside 0 to 9, for example 12 read from a Parcel, falls through the switch to
        // the normal icon.
        return R.drawable.ic_message_normal;
    }

    public int getId() {
        return id;
    }

    @MessageType
    public int getType() {
        return type;
    }

    public CharSequence getTitle(Context context) {
        // Groups types exactly as getIcon does, so a message's title and icon always come from the
        // same family.
        switch (type) {
            case MESSAGE_CONSULTATION:
                return context.getText(R.string.message_type_normal);
            case MESSAGE_HEALTH:
                return context.getText(R.string.message_type_health);
            case MESSAGE_SYSTEM:
                return context.getText(R.string.message_type_system);
            case MESSAGE_INVITE_PATIENT:
            case MESSAGE_PATIENT_JOIN:
            case MESSAGE_PATIENT_REFUSE:
                return context.getText(R.string.message_type_invite);
            case MESSAGE_NORMAL:
                return context.getText(R.string.message_type_normal);
            case MESSAGE_MEDICAL_ORDER:
                return context.getText(R.string.message_type_medical_order);
            case MESSAGE_DOCTOR_UNBIND:
            case MESSAGE_PATIENT_UNBIND:
                return context.getText(R.string.message_type_unbind);
        }
        // Unknown types get the normal title, matching the icon fallback.
        return context.getText(R.string.message_type_normal);
    }

    public int getiDeal() {
        return iDeal;
    }

    /**
     * Covers types 3, 4 and 5, so the join and refuse results count as invite messages as well.
     */
    public boolean isInviteMessage() {
        return type == MESSAGE_INVITE_PATIENT || type == MESSAGE_PATIENT_JOIN ||
                type == MESSAGE_PATIENT_REFUSE;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(@MessageType int type) {
        this.type = type;
    }

    public void setiDeal(int iDeal) {
        this.iDeal = iDeal;
    }

    @NonNull
    @Override
    public String toString() {
        return "Message{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", created=" + created +
                ", type=" + type +
                ", from_id=" + from_id +
                ", from_type=" + from_type +
                ", from_name='" + from_name + '\'' +
                ", iDeal=" + iDeal +
                ", accessory='" + accessory + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel layout: the protected constructor reads the same nine
        // values in the same order, so a new field must be added at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.created);
        dest.writeInt(this.type);
        dest.writeInt(this.from_id);
        dest.writeInt(this.from_type);
        dest.writeString(this.from_name);
        dest.writeInt(this.iDeal);
        dest.writeString(this.accessory);
    }

    protected Message(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.created = in.readInt();
        //noinspection ResourceType
        this.type = in.readInt();
        this.from_id = in.readInt();
        this.from_type = in.readInt();
        this.from_name = in.readString();
        this.iDeal = in.readInt();
        this.accessory = in.readString();
    }

    /**
     * The platform uses this to rebuild messages and arrays of them from a Parcel; it delegates to
     * the protected constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Fixed template keys map to string resources, key3 goes through getFilterInviteMessage with
     * the sender name as the doctor name, and any other content is shown as is. For example,
     * content "hello" returns "hello", while empty content returns the unknown-content string.
     */
    public String getContent(Context context) {
        // Switching on a String needs a non-null value, so a null content is read as empty here.
        switch (getContent()) {
            case "message.template.key0":
                return context.getString(R.string.message_consulation_content);
            case "message.template.key3":
                // The result depends on the answer stored for this message id, so the same message
                // reads differently once its invite button has been answered.
                return getFilterInviteMessage(context, from_name);
            case "message.template.key4":
                return context.getString(R.string.message_invite_agree_content);
            case "message.template.key5":
                return context.getString(R.string.message_invite_refuse_content);
            case "message.template.key8":
                return context.getString(R.string.message_unbind_by_organization_content);
            case "message.template.key9":
                return context.getString(R.string.message_unbind_by_patient_content);
            default:
                // Reached for any content that is not one of the six keys above, including other
                // template-like strings that have no case here.
                if (EmailValidator.isEmpty(content)) {
                    return context.getString(R.string.message_unknown_content);
                } else {
                    return content;
                }
        }
    }
}

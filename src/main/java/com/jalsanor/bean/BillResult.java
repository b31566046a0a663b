/*
 * Holds a list of billing records, each with an optional organization, and lets the whole list
 * travel through a Parcel. BillResult wraps the list, BillBean carries one bill's amount, payment,
 * trade and status fields, and OrganizationBean carries the id and name nested inside a bill.
 * Parceling goes top down: writeTypedList calls BillBean.writeToParcel for each entry, which in
 * turn writes its organization, and reading mirrors this through each CREATOR. BillBean also turns
 * its numeric type and pay_style codes into localized text through a Context.
 */
package com.jalsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class BillResult implements Parcelable {
    public BillResult() {
    }

    /**
     * Android finds this field by name to rebuild a BillResult; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<BillResult> CREATOR = new Creator<BillResult>() {
        @Override
        public BillResult createFromParcel(Parcel in) {
            return new BillResult(in);
        }

        @Override
        public BillResult[] newArray(int size) {
            return new BillResult[size];
        }
    };
    private List<BillBean> list;

    /**
     * Never returns null: when no list was set, or the Parcel held none, a new empty ArrayList is
     * built on each call and not stored, so items added to that list are lost; setList is the way
     * to attach one.
     */
    @NonNull
    public List<BillBean> getList() {
        return list == null ? new ArrayList<BillBean>() : list;
    }

    public void setList(List<BillBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element through BillBean.writeToParcel; a
        // null list is written as a length of -1.
        dest.writeTypedList(this.list);
    }

    protected BillResult(Parcel in) {
        // Reads back what writeToParcel wrote through BillBean.CREATOR; a length of -1 gives a
        // null list, which getList then replaces with an empty one.
        this.list = in.createTypedArrayList(BillBean.CREATOR);
    }

    /**
     * One bill entry. Its String fields may hold null, but their getters turn null into an empty
     * string; organization has no such guard.
     */
    public static class BillBean implements Parcelable {
        public static final Creator<BillBean> CREATOR = new Creator<BillBean>() {
            @Override
            public BillBean createFromParcel(Parcel in) {
                return new BillBean(in);
            }

            @Override
            public BillBean[] newArray(int size) {
                return new BillBean[size];
            }
        };
        private int id;
        private int created;
        /**
         * Amount kept as text exactly as set; nothing here parses it as a number.
         */
        private String money;
        private String verdict;
        /**
         * Payment method code read by getPayType: 0 to 3 map to the balance, alipay, wechat and
         * paypal string resources.
         */
        private int pay_style;
        /**
         * Order kind code read by getOrderType: 0 to 4 map to the top-up, refund, buy, diagnosis
         * and gift string resources.
         */
        private int type;
        private String trade_no;
        private String pay_no;
        private int success;
        /**
         * Nested organization, written with writeParcelable, which also accepts null.
         */
        private OrganizationBean organization;

        public BillBean() {
        }

        public int getId() {
            return id;
        }

        public int getCreated() {
            return created;
        }

        public String getMoney() {
            return money == null ? "" : money;
        }

        public String getPay_no() {
            return pay_no == null ? "" : pay_no;
        }

        public String getTrade_no() {
            return trade_no == null ? "" : trade_no;
        }

        public String getVerdict() {
            return verdict == null ? "" : verdict;
        }

        public int getType() {
            return type;
        }

        /**
         * May return null, unlike the String getters, so callers must check it before calling
         * getName.
         */
        public OrganizationBean getOrganization() {
            return organization;
        }

        public int getSuccess() {
            return success;
        }

        public int getPay_style() {
            return pay_style;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPay_no(String pay_no) {
            this.pay_no = pay_no;
        }

        public void setPay_style(int pay_style) {
            this.pay_style = pay_style;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVerdict(String verdict) {
            this.verdict = verdict;
        }

        public void setOrganization(OrganizationBean organization) {
            this.organization = organization;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        /**
         * Starts from an empty string and replaces it only for codes 0 to 4; for example type 3
         * gives the order_type_diagnosis text and type 9 gives an empty string rather than a
         * fallback label.
         */
        public String getOrderType(Context context) {
            String typeName = "";
            switch (type) {
                case 0:
                    typeName = context.getString(R.string.order_type_topup);
                    break;
                case 1:
                    typeName = context.getString(R.string.order_type_refund);
                    break;
                case 2:
                    typeName = context.getString(R.string.order_type_buy);
                    break;
                case 3:
                    typeName = context.getString(R.string.order_type_diagnosis);
                    break;
                case 4:
                    typeName = context.getString(R.string.order_type_gift);
                    break;
            }
            return typeName;
        }

        /**
         * Same pattern for pay_style: 1 gives the alipay text, and any value outside 0 to 3 gives
         * an empty string.
         */
        public String getPayType(Context context) {
            String result = "";
            switch (pay_style) {
                case 0:
                    result = context.getString(R.string.balance);
                    break;
                case 1:
                    result = context.getString(R.string.alipay);
                    break;
                case 2:
                    result = context.getString(R.string.wechat);
                    break;
                case 3:
                    result = context.getString(R.string.paypal);
                    break;
            }
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The BillBean constructor must read these ten values in this exact order, since the
            // Parcel stores them by position.
            dest.writeInt(this.id);
            dest.writeInt(this.created);
            dest.writeString(this.money);
            dest.writeString(this.verdict);
            dest.writeInt(this.pay_style);
            dest.writeInt(this.type);
            dest.writeString(this.trade_no);
            dest.writeString(this.pay_no);
            dest.writeInt(this.success);
            // writeParcelable stores the class name ahead of the content so the reader can find
            // OrganizationBean's CREATOR; a null organization is written as a null marker.
            dest.writeParcelable(this.organization, flags);
        }

        protected BillBean(Parcel in) {
            this.id = in.readInt();
            this.created = in.readInt();
            this.money = in.readString();
            this.verdict = in.readString();
            this.pay_style = in.readInt();
            this.type = in.readInt();
            this.trade_no = in.readString();
            this.pay_no = in.readString();
            this.success = in.readInt();
            // The class loader of OrganizationBean lets readParcelable resolve that class when it
            // rebuilds the nested object; a null marker gives back null.
            this.organization = in.readParcelable(OrganizationBean.class.getClassLoader());
        }

        /**
         * Organization attached to a bill; getName turns a null name into an empty string.
         */
        public static class OrganizationBean implements Parcelable {
            public static final Creator<OrganizationBean> CREATOR = new Creator<OrganizationBean>() {
                @Override
                public OrganizationBean createFromParcel(Parcel in) {
                    return new OrganizationBean(in);
                }

                @Override
                public OrganizationBean[] newArray(int size) {
                    return new OrganizationBean[size];
                }
            };
            private int id;
            private String name;

            public OrganizationBean() {

            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The constructor below reads id and then name, matching this order.
                dest.writeInt(this.id);
                dest.writeString(this.name);
            }

            protected OrganizationBean(Parcel in) {
                this.id = in.readInt();
                this.name = in.readString();
            }
        }
    }
}

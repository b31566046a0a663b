/*
 * Holds one organization's profile, contact details, image references, a single service, a list of
 * services and a list of service packages; the services and packages have their own nested
 * Parcelable types. Outer String getters turn null into the empty string and the list getters turn
 * null into a new empty list, so callers can read without null checks. writeToParcel nests the
 * single service with writeParcelable and both lists with writeTypedList, and the Parcel
 * constructor reads them back in the same order using the matching class loader or CREATOR.
 * ServicesBean also formats either its price or its usage count for display.
 */
package com.jalsanor.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.jalsanor.R;

import java.util.ArrayList;
import java.util.List;

public class Organization implements Parcelable {

    private int id;
    private String name;//医院名称*
    private String intro;//简介*
    private int created;//创建时间*
    private int face_time;//用户可用面诊时间*
    private int type;//机构类型*
    private String address;//地址*
    private String telephone;//电话*
    private String contact;//联系人*
    private String email;//邮箱*
    private String nation_name;//国家名*
    private String provice_name;//省份名*
    private String city_name;//城市名*

    /**
     * The four image-related strings are stored independently; nothing in this class derives one
     * from another.
     */
    private String headpic_id;//头像ID
    private String face_url;//实际地址
    private String face_thumb;//头像缩略图地址
    private String head_thumb;//小头像（列表用）

    /**
     * The single service is kept apart from the services list, and nothing in this class links the
     * two or keeps them consistent.
     */
    private ServicesBean service;//服务
    private int role;//机构角色
    private List<ServicesBean> services;//服务状态
    /**
     * Parcelled as a typed list after services. As with services, a null value survives a Parcel
     * round trip, and only the getter replaces it with an empty list.
     */
    private List<ServicesPackageBean> ServicesPackage;
    /**
     * The no-argument constructor leaves every String and list null and every number 0; the
     * getters hide the nulls from readers.
     */
    public Organization() {
    }

    /**
     * Every String getter in Organization follows this pattern and returns "" in place of null,
     * while the setters store null as given.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getCity_name() {
        return city_name == null ? "" : city_name;
    }

    public String getContact() {
        return contact == null ? "" : contact;
    }

    public int getCreated() {
        return created;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getFace_thumb() {
        return face_thumb == null ? "" : face_thumb;
    }

    public int getFace_time() {
        return face_time;
    }

    public String getFace_url() {
        return face_url == null ? "" : face_url;
    }

    public String getHead_thumb() {
        return head_thumb == null ? "" : head_thumb;
    }

    public String getHeadpic_id() {
        return headpic_id == null ? "" : headpic_id;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNation_name() {
        return nation_name == null ? "" : nation_name;
    }

    public String getProvice_name() {
        return provice_name == null ? "" : provice_name;
    }

    public int getRole() {
        return role;
    }

    /**
     * Unlike the list getters, the single service is returned as stored and may be null.
     */
    public ServicesBean getService() {
        return service;
    }

    /**
     * When services is null, each call returns a fresh empty list, so adding to it changes nothing
     * on this object; call setServices to keep a list.
     */
    public List<ServicesBean> getServices() {
        return services == null ? new ArrayList<ServicesBean>() : services;
    }

    /**
     * Same rule as getServices: a list returned for a null field is temporary and is not stored
     * back.
     */
    public List<ServicesPackageBean> getServicesPackage() {
        return ServicesPackage == null ? new ArrayList<ServicesPackageBean>() : ServicesPackage;
    }

    public String getTelephone() {
        return telephone == null ? "" : telephone;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFace_thumb(String face_thumb) {
        this.face_thumb = face_thumb;
    }

    public void setFace_time(int face_time) {
        this.face_time = face_time;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public void setHead_thumb(String head_thumb) {
        this.head_thumb = head_thumb;
    }

    public void setHeadpic_id(String headpic_id) {
        this.headpic_id = headpic_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation_name(String nation_name) {
        this.nation_name = nation_name;
    }

    public void setProvice_name(String provice_name) {
        this.provice_name = provice_name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setService(ServicesBean service) {
        this.service = service;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list show
     * through getServices.
     */
    public void setServices(List<ServicesBean> services) {
        this.services = services;
    }

    public void setServicesPackage(List<ServicesPackageBean> ServicesPackage) {
        this.ServicesPackage = ServicesPackage;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // The nested service and both lists print through their own toString, so ServicesBean
        // entries show only the fields that its toString includes.
        return "Organization{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", intro='" + intro + '\'' +
                ", created=" + created +
                ", face_time=" + face_time +
                ", type=" + type +
                ", address='" + address + '\'' +
                ", telephone='" + telephone + '\'' +
                ", contact='" + contact + '\'' +
                ", email='" + email + '\'' +
                ", nation_name='" + nation_name + '\'' +
                ", provice_name='" + provice_name + '\'' +
                ", city_name='" + city_name + '\'' +
                ", headpic_id='" + headpic_id + '\'' +
                ", face_url='" + face_url + '\'' +
                ", face_thumb='" + face_thumb + '\'' +
                ", head_thumb='" + head_thumb + '\'' +
                ", service=" + service +
                ", role=" + role +
                ", services=" + services +
                ", ServicesPackage=" + ServicesPackage +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written here; the two nested types also return
        // 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the Parcel layout and must match the constructor field by field:
        // seventeen plain values, then the nested service, role, and the two typed lists.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeInt(this.created);
        dest.writeInt(this.face_time);
        dest.writeInt(this.type);
        dest.writeString(this.address);
        dest.writeString(this.telephone);
        dest.writeString(this.contact);
        dest.writeString(this.email);
        dest.writeString(this.nation_name);
        dest.writeString(this.provice_name);
        dest.writeString(this.city_name);
        dest.writeString(this.headpic_id);
        dest.writeString(this.face_url);
        dest.writeString(this.face_thumb);
        dest.writeString(this.head_thumb);
        // writeParcelable records the class name before the contents, which is why the constructor
        // passes ServicesBean's class loader to readParcelable; a null service is written as a
        // null marker and comes back as null.
        dest.writeParcelable(this.service, flags);
        dest.writeInt(this.role);
        // writeTypedList writes a count and then each element through its own writeToParcel. A
        // null list is written as -1 and createTypedArrayList returns null for it, so the field is
        // still null after the round trip.
        dest.writeTypedList(this.services);
        dest.writeTypedList(this.ServicesPackage);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; if the orders drift apart,
     * every later read is shifted and the rest of the object comes back garbled.
     */
    protected Organization(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.intro = in.readString();
        this.created = in.readInt();
        this.face_time = in.readInt();
        this.type = in.readInt();
        this.address = in.readString();
        this.telephone = in.readString();
        this.contact = in.readString();
        this.email = in.readString();
        this.nation_name = in.readString();
        this.provice_name = in.readString();
        this.city_name = in.readString();
        this.headpic_id = in.readString();
        this.face_url = in.readString();
        this.face_thumb = in.readString();
        this.head_thumb = in.readString();
        // The loader passed here must be able to load ServicesBean, or the nested service cannot
        // be rebuilt.
        this.service = in.readParcelable(ServicesBean.class.getClassLoader());
        this.role = in.readInt();
        // Each list uses its element type's CREATOR, the counterpart of writeTypedList above.
        this.services = in.createTypedArrayList(ServicesBean.CREATOR);
        this.ServicesPackage = in.createTypedArrayList(ServicesPackageBean.CREATOR);
    }

    /**
     * The platform uses this to rebuild organizations from a Parcel, including when they are
     * nested inside other parcelled objects.
     */
    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel source) {
            return new Organization(source);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };

    /**
     * One service entry with its price as text and its usage counts. Its Parcel layout is all nine
     * fields in declaration order.
     */
    public static class ServicesBean implements Parcelable

    {

        private int type;//服务类型
        private String price;//价格
        private int created;//创建时间
        private int all_day;//过期时间
        private int oid;//机构ID
        private int uid;//用户ID
        private int total_count;//总次数
        private int count;//已使用/面诊次数
        private int expired_time;//过期时间

        public int getAll_day() {
            return all_day;
        }

        public int getCount() {
            return count;
        }

        public int getCreated() {
            return created;
        }

        public int getExpired_time() {
            return expired_time;
        }

        public int getOid() {
            return oid;
        }

        /**
         * Unlike the outer class's getters, price is returned as stored and may be null.
         */
        public String getPrice() {
            return price;
        }

        /**
         * @return 次数小于等于0时显示价格，否则显示已用次数/总次数
         */
        public String getPriceOrCount(Context context) {
            // For example, count 3 and total_count 10 build "3/10" for times_format, while count 0
            // or any negative count sends price to currency_symbol_format instead.
            String priceOrCount = "";
            if (count <= 0) {
                priceOrCount = context.getString(R.string.currency_symbol_format, price);
            } else {
                // The fraction is plain concatenation done before formatting, so total_count is
                // printed even when it is 0, giving for example "2/0".
                String countString = count + "/" + total_count;

                priceOrCount = context.getString(R.string.times_format, countString);
            }

            return priceOrCount;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public void setAll_day(int all_day) {
            this.all_day = all_day;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setExpired_time(int expired_time) {
            this.expired_time = expired_time;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @NonNull
        @Override
        public String toString() {
            // Lists only type, price, created, all_day and oid; uid, both counts and expired_time
            // do not appear in this output.
            return "ServicesBean{" +
                    "type=" + type +
                    ", price='" + price + '\'' +
                    ", created=" + created +
                    ", all_day=" + all_day +
                    ", oid=" + oid +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the protected constructor below, field for field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.price);
            dest.writeInt(this.created);
            dest.writeInt(this.all_day);
            dest.writeInt(this.oid);
            dest.writeInt(this.uid);
            dest.writeInt(this.total_count);
            dest.writeInt(this.count);
            dest.writeInt(this.expired_time);
        }

        /**
         * A service made with this constructor has count 0, so getPriceOrCount takes the price
         * branch with whatever price has been set.
         */
        public ServicesBean() {
        }

        protected ServicesBean(Parcel in) {
            this.type = in.readInt();
            this.price = in.readString();
            this.created = in.readInt();
            this.all_day = in.readInt();
            this.oid = in.readInt();
            this.uid = in.readInt();
            this.total_count = in.readInt();
            this.count = in.readInt();
            this.expired_time = in.readInt();
        }

        /**
         * Referenced by Organization's Parcel constructor, both through readParcelable and through
         * createTypedArrayList, so renaming it breaks rebuilding the outer object.
         */
        public static final Creator<ServicesBean> CREATOR = new Creator<ServicesBean>() {
            @Override
            public ServicesBean createFromParcel(Parcel source) {
                return new ServicesBean(source);
            }

            @Override
            public ServicesBean[] newArray(int size) {
                return new ServicesBean[size];
            }
        };
    }

    /**
     * One service package offered by an organization. All four of its String getters return "" in
     * place of null, and its Parcel layout is all ten fields in declaration order.
     */
    public static class ServicesPackageBean implements Parcelable {

        private int id;
        private String title;
        private String content;
        private String price;
        private int oid;
        private int created;
        /**
         * types is a String and type is an int; the two are separate fields, set and parcelled
         * independently.
         */
        private String types;
        private int expired_day;
        private int delete_flag;
        private int type;

        public ServicesPackageBean() {
        }

        public String getContent() {
            return content == null ? "" : content;
        }

        public int getCreated() {
            return created;
        }

        public int getDelete_flag() {
            return delete_flag;
        }

        public int getExpired_day() {
            return expired_day;
        }

        public int getId() {
            return id;
        }

        public int getOid() {
            return oid;
        }

        public String getPrice() {
            return price == null ? "" : price;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public int getType() {
            return type;
        }

        public String getTypes() {
            return types == null ? "" : types;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public void setDelete_flag(int delete_flag) {
            this.delete_flag = delete_flag;
        }

        public void setExpired_day(int expired_day) {
            this.expired_day = expired_day;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        @NonNull
        @Override
        public String toString() {
            // Unlike ServicesBean, this toString prints every field.
            return "ServicesPackageBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", price='" + price + '\'' +
                    ", oid=" + oid +
                    ", created=" + created +
                    ", types='" + types + '\'' +
                    ", expired_day=" + expired_day +
                    ", delete_flag=" + delete_flag +
                    ", type=" + type +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the protected constructor, which createTypedArrayList reaches
            // through CREATOR when it rebuilds an Organization's package list.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.price);
            dest.writeInt(this.oid);
            dest.writeInt(this.created);
            dest.writeString(this.types);
            dest.writeInt(this.expired_day);
            dest.writeInt(this.delete_flag);
            dest.writeInt(this.type);
        }

        protected ServicesPackageBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.content = in.readString();
            this.price = in.readString();
            this.oid = in.readInt();
            this.created = in.readInt();
            this.types = in.readString();
            this.expired_day = in.readInt();
            this.delete_flag = in.readInt();
            this.type = in.readInt();
        }

        /**
         * Organization's Parcel constructor passes this to createTypedArrayList, so the outer
         * object cannot be rebuilt without it.
         */
        public static final Creator<ServicesPackageBean> CREATOR = new Creator<ServicesPackageBean>() {
            @Override
            public ServicesPackageBean createFromParcel(Parcel source) {
                return new ServicesPackageBean(source);
            }

            @Override
            public ServicesPackageBean[] newArray(int size) {
                return new ServicesPackageBean[size];
            }
        };
    }
}

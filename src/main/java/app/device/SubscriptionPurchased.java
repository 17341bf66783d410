package app.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionPurchased implements Parcelable {

    @k6.a_2
    @k6.c_2("orderId")
    private String orderId;
    @k6.a_2
    @k6.c_2("purchaseTime")
    private String purchaseTime;
    @k6.a_2
    @k6.c_2("skuId")
    private String skuId;
    @k6.a_2
    @k6.c_2("userId")
    private String userId;
    @k6.a_2
    @k6.c_2("fullName")
    private String fullName;
    @k6.a_2
    @k6.c_2("email")
    private String email;
    @k6.a_2
    @k6.c_2("dateOfBirth")
    private String dateOfBirth;
    @k6.a_2
    @k6.c_2("contactNo")
    private String contactNo;
    @k6.a_2
    @k6.c_2("country")
    private String country;

    public SubscriptionPurchased() {
    }

    /**
     * Reads nine strings in the exact order writeToParcel writes them. All are strings, including
     * purchaseTime and userId, so changing any field's type needs both methods updated together.
     */
    protected SubscriptionPurchased(Parcel in) {
        orderId = in.readString();
        purchaseTime = in.readString();
        skuId = in.readString();
        userId = in.readString();
        fullName = in.readString();
        email = in.readString();
        dateOfBirth = in.readString();
        contactNo = in.readString();
        country = in.readString();
    }

    public static final Creator<SubscriptionPurchased> CREATOR = new Creator<SubscriptionPurchased>() {
        @Override
        public SubscriptionPurchased createFromParcel(Parcel in) {
            return new SubscriptionPurchased(in);
        }

        @Override
        public SubscriptionPurchased[] newArray(int size) {
            return new SubscriptionPurchased[size];
        }
    };

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Quotes every value except purchaseTime and userId, and unset fields print as null. A fresh
     * instance therefore starts "SubscriptionPurchased{orderId='null', purchaseTime=null,
     * skuId='null', userId=null".
     */
    @Override
    public String toString() {
        return "SubscriptionPurchased{" +
                "orderId='" + orderId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", skuId='" + skuId + '\'' +
                ", userId=" + userId +
                ", fullName='" + fullName + '\'' +
                ", email='" + email + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", contactNo='" + contactNo + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    /**
     * Order: orderId, purchaseTime, skuId, userId, fullName, email, dateOfBirth, contactNo,
     * country. Any change must be mirrored in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(purchaseTime);
        dest.writeString(skuId);
        dest.writeString(userId);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(dateOfBirth);
        dest.writeString(contactNo);
        dest.writeString(country);
    }
}

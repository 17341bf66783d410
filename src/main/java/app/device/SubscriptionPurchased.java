/*
 * Carries a subscription order and the purchaser's details as nine string fields, with Gson JSON
 * names and Android parcelling. purchaseTime and dateOfBirth are kept as strings, so this class
 * never parses them. writeToParcel and the Parcel constructor go through the nine fields in one
 * fixed order, and toString prints every field.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscriptionPurchased implements Parcelable {

    /**
     * SerializedName fixes each JSON key, so renaming a Java field keeps the JSON key unchanged.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("orderId")
    private String orderId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("purchaseTime")
    private String purchaseTime;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("skuId")
    private String skuId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("userId")
    private String userId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("fullName")
    private String fullName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("email")
    private String email;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateOfBirth")
    private String dateOfBirth;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("contactNo")
    private String contactNo;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("country")
    private String country;

    public SubscriptionPurchased() {
    }

    /**
     * Reads from orderId through country in the same order writeToParcel writes them. All nine are
     * strings, so a field out of place would silently swap values instead of failing.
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

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor.
     */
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

    /**
     * The setters accept any string, including null, and do not check it.
     */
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
     * purchaseTime and userId are printed without quotes while the other fields are quoted, so
     * userId "42" shows as userId=42 and orderId "A1" as orderId='A1'. Null fields print as null.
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
     * This order must match the Parcel constructor field for field.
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

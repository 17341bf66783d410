/*
 * Bundles a SubscriptionPurchased with a secret key and a key list, for Gson under "secretKey",
 * "subscriptionPurchased" and "secretKeyList", and as an Android Parcelable. The parcel form holds
 * secretKey and then secretKeyList, and the Parcel constructor reads those two in that order.
 * toString includes the nested purchase through that class's own toString.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubscriptionPurchasedWrapper implements Parcelable {

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<SubscriptionPurchasedWrapper> CREATOR = new Creator<SubscriptionPurchasedWrapper>() {
        @Override
        public SubscriptionPurchasedWrapper createFromParcel(Parcel in) {
            return new SubscriptionPurchasedWrapper(in);
        }

        @Override
        public SubscriptionPurchasedWrapper[] newArray(int size) {
            return new SubscriptionPurchasedWrapper[size];
        }
    };
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("secretKey")
    private String secretKey;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("subscriptionPurchased")
    private SubscriptionPurchased subscriptionPurchased;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("secretKeyList")
    private List<String> secretKeyList;

    public SubscriptionPurchasedWrapper(){}

    /**
     * createStringArrayList gives back null when a null list was written, and a new ArrayList
     * otherwise.
     */
    protected SubscriptionPurchasedWrapper(Parcel in) {
        secretKey = in.readString();
        secretKeyList = in.createStringArrayList();
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSecretKeyList(List<String> secretKeyList) {
        this.secretKeyList = secretKeyList;
    }

    public void setSubscriptionPurchased(SubscriptionPurchased subscriptionPurchased) {
        this.subscriptionPurchased = subscriptionPurchased;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list prints through its own toString, for example secretKeyList=[a, b]. A null
     * subscriptionPurchased prints as null.
     */
    @Override
    public String toString() {
        return "SubscriptionPurchasedWrapper{" +
                "secretKey='" + secretKey + '\'' +
                ", subscriptionPurchased=" + subscriptionPurchased +
                ", secretKeyList=" + secretKeyList +
                '}';
    }

    /**
     * Must stay in step with the Parcel constructor: the string first, then the list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(secretKey);
        dest.writeStringList(this.secretKeyList);
    }
}

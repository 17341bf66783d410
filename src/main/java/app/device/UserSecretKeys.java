/*
 * Pairs a UserProfile with a secret key and a key list, for Gson and for Android parcelling.
 * Unlike DeviceSecretKeys, the parcel puts secretKey before the nested user, and both sides follow
 * that order. The list goes last, and a null list reads back as null.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserSecretKeys implements Parcelable {
    public static final Creator<UserSecretKeys> CREATOR = new Creator<UserSecretKeys>() {
        @Override
        public UserSecretKeys createFromParcel(Parcel in) {
            return new UserSecretKeys(in);
        }

        @Override
        public UserSecretKeys[] newArray(int size) {
            return new UserSecretKeys[size];
        }
    };
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("user")
    private UserProfile user;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("secretKey")
    private String secretKey;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("secretKeyList")
    private List<String> secretKeyList;

    public UserSecretKeys(){}

    protected UserSecretKeys(Parcel in) {
        secretKey = in.readString();
        // UserProfile's class loader lets readParcelable find that class's CREATOR. A user that
        // was written as null comes back as null.
        user = in.readParcelable(UserProfile.class.getClassLoader());
        secretKeyList = in.createStringArrayList();
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSecretKeyList(List<String> secretKeyList) {
        this.secretKeyList = secretKeyList;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // secretKey goes first, then the nested user, then the list, mirroring the Parcel
        // constructor.
        dest.writeString(secretKey);
        dest.writeParcelable(user, flags);
        dest.writeStringList(this.secretKeyList);
    }
}

/*
 * Holds a user's id, name, email, date of birth and contact number, for Gson and Android
 * parcelling. dateOfBirth is a long here, unlike the string form in SubscriptionPurchased; this
 * class does not fix its unit. writeToParcel and the Parcel constructor share the order userId,
 * fullName, email, dateOfBirth, contactNo.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile implements Parcelable {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("userId")
    private long userId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("fullName")
    private String fullName;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("email")
    private String email;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dateOfBirth")
    private long dateOfBirth;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("contactNo")
    private String contactNo;

    public UserProfile() {
    }

    /**
     * Longs and strings alternate in this order, so a mismatch with writeToParcel would read a
     * string slot as a long.
     */
    protected UserProfile(Parcel in) {
        userId = in.readLong();
        fullName = in.readString();
        email = in.readString();
        dateOfBirth = in.readLong();
        contactNo = in.readString();
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /**
     * userId is the only field with a getter; the other fields leave the object through Gson or
     * the Parcel.
     */
    public long getUserId() {
        return userId;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setDateOfBirth(long dateOfBirth) {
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

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * This order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeLong(dateOfBirth);
        dest.writeString(contactNo);
    }
}

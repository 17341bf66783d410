/*
 * Pairs a DeviceInfo with one secret key and a list of keys, for Gson under "device", "secretKey"
 * and "secretKeyList", and for Android parcelling. The device is nested with writeParcelable, so
 * DeviceInfo's own writeToParcel and CREATOR handle its fields inside this parcel.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceSecretKeys implements Parcelable {

    /**
     * CREATOR hands each parcel to the protected constructor, which reads the fields back.
     */
    public static final Creator<DeviceSecretKeys> CREATOR = new Creator<DeviceSecretKeys>() {
        @Override
        public DeviceSecretKeys createFromParcel(Parcel in) {
            return new DeviceSecretKeys(in);
        }

        @Override
        public DeviceSecretKeys[] newArray(int size) {
            return new DeviceSecretKeys[size];
        }
    };
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("device")
    private DeviceInfo device;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("secretKey")
    private String secretKey;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("secretKeyList")
    private List<String> secretKeyList;

    public DeviceSecretKeys(){}

    /**
     * Must read device, secretKey and then secretKeyList, the same order writeToParcel uses. A
     * null list written by writeStringList comes back as null, not empty.
     */
    protected DeviceSecretKeys(Parcel in) {
        // Passing DeviceInfo's class loader lets readParcelable find that class and its CREATOR. A
        // device that was written as null reads back as null.
        device = in.readParcelable(DeviceInfo.class.getClassLoader());
        secretKey = in.readString();
        secretKeyList = in.createStringArrayList();
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setSecretKeyList(List<String> secretKeyList) {
        this.secretKeyList = secretKeyList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel form holds these three values, in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(secretKey);
        // writeStringList records the length and then each string, so the list order and any null
        // elements survive the round trip.
        dest.writeStringList(this.secretKeyList);
    }
}

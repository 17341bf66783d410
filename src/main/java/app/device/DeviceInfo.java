/*
 * Holds a device's identifiers and the id of the user that owns it. Gson reads and writes it under
 * the listed JSON names, and Android components pass it as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the eight fields in one order: deviceId, the six strings, then
 * userId, because a Parcel is read back by position. CREATOR rebuilds instances through that
 * constructor, and the no-argument constructor and setters fill an instance before it is
 * serialized.
 */
package app.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    /**
     * Expose takes effect when Gson is built to exclude unannotated fields; every field here
     * carries it. SerializedName maps deviceId to the JSON key "id".
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    private long deviceId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imei1")
    private String imei1;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("imei2")
    private String imei2;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("androidId")
    private String androidId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("serialNo")
    private String serialNo;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("uuid")
    private String uuid;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pseudoCode")
    private String pseudoCode;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("userId")
    private long userId;

    public DeviceInfo(){

    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering a field, or adding one on only
     * one side, shifts every later value. A string written as null comes back as null.
     */
    protected DeviceInfo(Parcel in) {
        deviceId = in.readLong();
        imei1 = in.readString();
        imei2 = in.readString();
        androidId = in.readString();
        serialNo = in.readString();
        uuid = in.readString();
        pseudoCode = in.readString();
        userId = in.readLong();
    }

    /**
     * newArray only allocates a typed array of nulls, which the framework then fills.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getAndroidId() {
        return androidId;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getPseudoCode() {
        return pseudoCode;
    }

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    /**
     * deviceId and userId have setters but no getters in this class; Gson and the Parcel read the
     * fields directly.
     */
    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setPseudoCode(String pseudoCode) {
        this.pseudoCode = pseudoCode;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The field order here is the contract with the Parcel constructor: two longs surround six
     * strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deviceId);
        dest.writeString(imei1);
        dest.writeString(imei2);
        dest.writeString(androidId);
        dest.writeString(serialNo);
        dest.writeString(uuid);
        dest.writeString(pseudoCode);
        dest.writeLong(userId);
    }
}

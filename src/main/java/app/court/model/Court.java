/*
 * Names one court by id and name, maps both from JSON keys, and parcels them as a long followed by
 * a string.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Court implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("court_name")
    private String courtName;

    public Court(){}

    /**
     * Reads id and then courtName, matching writeToParcel's order.
     */
    protected Court(Parcel in) {
        id = in.readLong();
        courtName = in.readString();
    }

    public static final Creator<Court> CREATOR = new Creator<Court>() {
        @Override
        public Court createFromParcel(Parcel in) {
            return new Court(in);
        }

        @Override
        public Court[] newArray(int size) {
            return new Court[size];
        }
    };

    /**
     * Builds a court from a name alone; id stays 0 until setId or JSON fills it.
     */
    public Court(String CourtName){
        this.courtName=CourtName;
    }

    public String getCourtName() {
        return courtName;
    }

    public long getId() {
        return id;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(courtName);
    }
}

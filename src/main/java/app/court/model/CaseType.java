/*
 * Names one case type by id and text, mapped from the JSON keys id and case_type, and parcelled as
 * a long followed by a string.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaseType implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("case_type")
    private String caseType;

    public CaseType(){}

    /**
     * Reads id and then caseType, matching writeToParcel.
     */
    protected CaseType(Parcel in) {
        id = in.readLong();
        caseType = in.readString();
    }

    public static final Creator<CaseType> CREATOR = new Creator<CaseType>() {
        @Override
        public CaseType createFromParcel(Parcel in) {
            return new CaseType(in);
        }

        @Override
        public CaseType[] newArray(int size) {
            return new CaseType[size];
        }
    };

    /**
     * Builds a type from its text alone; id stays 0 until setId or JSON fills it.
     */
    public CaseType(String caseType){
        this.caseType=caseType;
    }

    public String getCaseType() {
        return caseType;
    }

    public long getId() {
        return id;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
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
        dest.writeString(caseType);
    }
}

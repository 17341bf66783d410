package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Names one case stage by id and title, maps both from JSON keys, and parcels them as a long
 * followed by a string.
 */
public class CaseStage implements Parcelable {

    @SerializedName("id")
    long id;

    @SerializedName("stage_title")
    String stageTitle;

    public CaseStage(){}

    protected CaseStage(Parcel in) {
        // Reads id and then stageTitle, the order writeToParcel uses.
        id = in.readLong();
        stageTitle = in.readString();
    }

    public static final Creator<CaseStage> CREATOR = new Creator<CaseStage>() {
        @Override
        public CaseStage createFromParcel(Parcel in) {
            return new CaseStage(in);
        }

        @Override
        public CaseStage[] newArray(int size) {
            return new CaseStage[size];
        }
    };

    /**
     * Builds a stage from a title alone; id stays 0 until setId or JSON fills it.
     */
    public CaseStage(String stageTitle){
        this.stageTitle=stageTitle;
    }

    public long getId() {
        return id;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(stageTitle);
    }
}

package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a case's synopsis, numeric status with its display text, closing explanation and two
 * timestamps, mapped from JSON keys and parcelled. The six-argument constructor stamps createdAt
 * with the current wall-clock time in milliseconds, while lastModifiedAt comes from the caller.
 * The no-argument constructor, which Gson can use, leaves both at 0 until JSON or setters fill
 * them. Parcel order is caseId, synopsis, status, statusText, closingExplanation, createdAt,
 * lastModifiedAt, not the declaration order, and reader and writer must match.
 */
public class CaseSummary implements Parcelable {


    /**
     * The JSON key case_closing_explanation comes from the annotation, not from the field name.
     */
    @SerializedName("case_closing_explanation")
    private String closingExplanation;


    @SerializedName("case_id")
    private long caseId;

    @SerializedName("synopsis")
    private String synopsis;


    /**
     * Status code and statusText are stored separately; nothing here keeps the text in step with
     * the code.
     */
    @SerializedName("case_status")
    private int status;

    @SerializedName("case_status_text")
    private String statusText;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("last_modified_at")
    private long lastModifiedAt;

    public CaseSummary(){}

    /**
     * Example: two calls made about one second apart give createdAt values about 1000 apart, even
     * when both pass the same lastModifiedAt.
     */
    public CaseSummary(long caseId,String synopsis, int status, String statusText, String caseClosingExplanation,
                       long lastModifiedAt){
        this.caseId=caseId;
        this.synopsis=synopsis;
        this.status=status;
        this.statusText=statusText;
        this.closingExplanation =caseClosingExplanation;
        // Taken from the clock at construction rather than from a parameter, so callers cannot
        // supply it here.
        this.createdAt=System.currentTimeMillis();
        this.lastModifiedAt=lastModifiedAt;
    }

    /**
     * Reads in the exact order writeToParcel writes; a null text field comes back as null.
     */
    protected CaseSummary(Parcel in) {
        caseId = in.readLong();
        synopsis = in.readString();
        status = in.readInt();
        statusText = in.readString();
        this.closingExplanation =in.readString();
        createdAt = in.readLong();
        lastModifiedAt = in.readLong();
    }

    public static final Creator<CaseSummary> CREATOR = new Creator<CaseSummary>() {
        @Override
        public CaseSummary createFromParcel(Parcel in) {
            return new CaseSummary(in);
        }

        @Override
        public CaseSummary[] newArray(int size) {
            return new CaseSummary[size];
        }
    };

    public String getClosingExplanation() {
        return closingExplanation;
    }

    public long getCaseId() {
        return caseId;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setClosingExplanation(String closingExplanation) {
        this.closingExplanation = closingExplanation;
    }
    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(caseId);
        dest.writeString(synopsis);
        dest.writeInt(status);
        dest.writeString(statusText);
        dest.writeString(this.closingExplanation);
        // CreatedAt is written as stored, so an unparcelled copy keeps the original time instead
        // of taking a new one.
        dest.writeLong(createdAt);
        dest.writeLong(lastModifiedAt);
    }
}

/*
 * Holds a text note attached to a case, with creation and last-modified times as longs, mapped
 * from JSON keys by Gson and parcelled for passing between components. No code here sets either
 * time; they come from JSON or from the setters. The Parcel constructor and writeToParcel both use
 * the order id, caseId, note, createdAt, lastModifiedOn, and they must stay identical.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaseNote implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("case_id")
    private long caseId;

    @SerializedName("note")
    private String note;

    /**
     * Holds whatever long the JSON or a setter supplies; nothing here stamps the time itself.
     */
    @SerializedName("created_at")
    private long createdAt;

    /**
     * Maps to the JSON key last_modified_on, which differs from other classes' key spellings, so
     * the annotation decides what is read.
     */
    @SerializedName("last_modified_on")
    private long lastModifiedOn;

    public CaseNote(){}

    /**
     * Three longs surround the single string; keep this order identical to writeToParcel.
     */
    protected CaseNote(Parcel in) {
        id = in.readLong();
        caseId = in.readLong();
        // Returns null if null was written for the note.
        note = in.readString();
        createdAt = in.readLong();
        lastModifiedOn = in.readLong();
    }

    public static final Creator<CaseNote> CREATOR = new Creator<CaseNote>() {
        @Override
        public CaseNote createFromParcel(Parcel in) {
            return new CaseNote(in);
        }

        @Override
        public CaseNote[] newArray(int size) {
            return new CaseNote[size];
        }
    };

    public long getCaseId() {
        return caseId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public long getLastModifiedOn() {
        return lastModifiedOn;
    }

    public String getNote() {
        return note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModifiedOn(long lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the Parcel constructor; any change must be made in both places.
        dest.writeLong(id);
        dest.writeLong(caseId);
        dest.writeString(note);
        dest.writeLong(createdAt);
        dest.writeLong(lastModifiedOn);
    }
}

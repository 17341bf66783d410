/*
 * Holds one hearing entry for a case: court, case number, party, particular, year, stage and three
 * long dates, filled by Gson from the SerializedName keys and passed as a Parcelable. Two extra
 * fields, position and flagged, are transient. Gson skips transient fields and writeToParcel
 * leaves these two out, so they live only on one instance and read 0 and false on any deserialised
 * or unparcelled copy. The Parcel constructor and writeToParcel must list the eleven mapped fields
 * in one order.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaseHearing implements Parcelable  {

    @SerializedName("entry_id")
    private long entryId;
    @SerializedName("case_id")
    private long caseId;
    @SerializedName("prev_date")
    private long prevDate;
    @SerializedName("court_name")
    private String courtName;
    @SerializedName("case_no")
    private String caseNo;
    @SerializedName("party_name")
    private String partyName;
    @SerializedName("particular")
    private String particular;
    /**
     * Year is kept as a String, not a number.
     */
    @SerializedName("year")
    private String year;
    @SerializedName("stage")
    private String stage;
    @SerializedName("next_date")
    private long nextDate;
    @SerializedName("reg_date")
    private long regDate;

    /**
     * Transient, so it is neither written to nor read from JSON by Gson, and it is left out of the
     * parcel as well.
     */
    private transient int position;
    private transient boolean flagged;
    /**
     * Read order must match writeToParcel exactly: three longs, then six strings, then two longs;
     * any string written as null reads back as null.
     */
    protected CaseHearing(Parcel in) {
        entryId = in.readLong();
        caseId = in.readLong();
        prevDate = in.readLong();
        courtName = in.readString();
        caseNo = in.readString();
        partyName = in.readString();
        particular = in.readString();
        year = in.readString();
        stage = in.readString();
        nextDate = in.readLong();
        regDate = in.readLong();
    }

    public static final Creator<CaseHearing> CREATOR = new Creator<CaseHearing>() {
        @Override
        public CaseHearing createFromParcel(Parcel in) {
            return new CaseHearing(in);
        }

        @Override
        public CaseHearing[] newArray(int size) {
            return new CaseHearing[size];
        }
    };

    public long getCaseId() {
        return caseId;
    }

    public String getCaseNo() {
        return caseNo;
    }

    /**
     * Returns only what setPosition stored on this same instance; otherwise 0.
     */
    public int getPosition() {
        return position;
    }

    public String getCourtName() {
        return courtName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getEntryId() {
        return entryId;
    }

    /**
     * False unless setFlagged ran on this very instance, since the flag survives neither Gson nor
     * parcelling.
     */
    public boolean getFlagged() {
        return flagged;
    }

    public long getNextDate() {
        return nextDate;
    }

    public String getParticular() {
        return particular;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getPrevDate() {
        return prevDate;
    }

    public long getRegDate() {
        return regDate;
    }

    public String getStage() {
        return stage;
    }

    public String getYear() {
        return year;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setNextDate(long nextDate) {
        this.nextDate = nextDate;
    }

    public void setParticular(String particular) {
        this.particular = particular;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPrevDate(long prevDate) {
        this.prevDate = prevDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Gson can use this constructor; every field starts at 0, false or null until JSON or setters
     * fill it.
     */
    public CaseHearing() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeLong(caseId);
        dest.writeLong(prevDate);
        dest.writeString(courtName);
        dest.writeString(caseNo);
        dest.writeString(partyName);
        dest.writeString(particular);
        dest.writeString(year);
        dest.writeString(stage);
        dest.writeLong(nextDate);
        dest.writeLong(regDate);
    }
}

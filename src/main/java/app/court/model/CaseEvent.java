/*
 * Carries an event id, a kind code and a timestamp as a Parcelable, with no JSON key mapping. The
 * two-argument constructor leaves kind at 0 until setKind is called. Parcelling writes kind first,
 * then eventId and timestamp, which is not the declaration order, and the Parcel constructor reads
 * them back in that same order.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseEvent implements Parcelable {

    private long eventId;

    private int kind;

    private long timestamp;

    public CaseEvent(){}

    /**
     * Sets only id and timestamp, so kind stays 0 here.
     */
    public CaseEvent(long eventId, long timestamp) {
        this.eventId = eventId;
        this.timestamp = timestamp;
    }

    protected CaseEvent(Parcel in) {
        // Reads kind before eventId to mirror writeToParcel; changing one order without the other
        // would swap values between fields.
        kind = in.readInt();
        eventId = in.readLong();
        timestamp = in.readLong();
    }

    public static final Creator<CaseEvent> CREATOR = new Creator<CaseEvent>() {
        @Override
        public CaseEvent createFromParcel(Parcel in) {
            return new CaseEvent(in);
        }

        @Override
        public CaseEvent[] newArray(int size) {
            return new CaseEvent[size];
        }
    };

    public long getEventId() {
        return eventId;
    }

    public int getKind() {
        return kind;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeLong(eventId);
        dest.writeLong(timestamp);
    }
}

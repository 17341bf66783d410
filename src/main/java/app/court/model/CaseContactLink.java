/*
 * Holds one link between a case and a contact, with a primary-contact value. Gson fills it from
 * JSON through the SerializedName keys, and it travels between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the four fields in the same order (id,
 * caseId, contactId, primaryContact), or values end up in the wrong fields after unparcelling.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaseContactLink implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("case_id")
    private long caseId;

    @SerializedName("contact_id")
    private long contactId;

    /**
     * Stored as an int, not a boolean, and parcelled with writeInt; nothing here gives particular
     * values a meaning.
     */
    @SerializedName("tn_is_primary_contact")
    private int primaryContact;

    /**
     * Gson can use this no-argument constructor and then set fields from the matching JSON keys.
     */
    public CaseContactLink(){}

    protected CaseContactLink(Parcel in) {
        id = in.readLong();
        caseId = in.readLong();
        contactId = in.readLong();
        primaryContact = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<CaseContactLink> CREATOR = new Creator<CaseContactLink>() {
        @Override
        public CaseContactLink createFromParcel(Parcel in) {
            return new CaseContactLink(in);
        }

        @Override
        public CaseContactLink[] newArray(int size) {
            return new CaseContactLink[size];
        }
    };

    public long getCaseId() {
        return caseId;
    }

    public long getContactId() {
        return contactId;
    }

    public long getId() {
        return id;
    }

    public int getPrimaryContact() {
        return primaryContact;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data holds no file descriptors.
        return 0;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrimaryContact(int primaryContact) {
        this.primaryContact = primaryContact;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(caseId);
        dest.writeLong(contactId);
        dest.writeInt(primaryContact);
    }
}

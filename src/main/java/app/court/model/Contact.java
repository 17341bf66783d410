/*
 * Holds a contact's id, name, number and extra info, mapped from JSON keys and parcelled in that
 * field order. Equality looks only at name and number, so contacts with different ids or extra
 * info still compare equal. hashCode uses only the name length, which any two equal contacts
 * share, so hash-based collections group them correctly.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Contact implements Parcelable {

    @SerializedName("contact_id")
    private long contactId;

    @SerializedName("contact_name")
    private String contactName;

    @SerializedName("contact_number")
    private String contactNumber;

    @SerializedName("contact_extra_info")
    private String extraInfo;

    public Contact() {
    }

    /**
     * Sets all four fields; the no-argument form leaves them at 0 and null for Gson or setters.
     */
    public Contact(long contactId, String contactName, String contactNumber, String extraInfo) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.extraInfo=extraInfo;
    }

    /**
     * Order matches writeToParcel: id, name, number, extra info.
     */
    protected Contact(Parcel in) {
        contactId = in.readLong();
        contactName = in.readString();
        contactNumber = in.readString();
        this.extraInfo=in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public String getExtraInfo() {
        return extraInfo;
    }

    public long getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also returns false for null, and accepts subclass instances.
        if (!(obj instanceof Contact)) return false;
        Contact contact = (Contact) obj;
        // Each field is compared null-safely: both null counts as a match, one null does not.
        // Example: ("abc", null) equals ("abc", null) but not ("abc", "123").
        return (contactName == null ? contact.contactName == null : contactName.equals(contact.contactName)) &&
                (contactNumber == null ? contact.contactNumber == null : contactNumber.equals(contact.contactNumber));
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    @Override
    public int hashCode() {
        // Example: names "abc" and "xyz" both hash to 3, so they share a bucket and equals
        // decides; a null name hashes to 0.
        return contactName == null ? 0 : contactName.length();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(contactName);
        dest.writeString(contactNumber);
        dest.writeString(extraInfo);
    }
}

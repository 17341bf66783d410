/*
 * Records one payment on a case: an int amount, paid-on and creation times as longs, and a
 * free-text detail, mapped from JSON keys and parcelled. The Parcel order is id, caseId,
 * paidOnDate, amount, createdAt, detail, with the single string last; reading and writing must
 * keep it identical. No code here fills paidOnDate or createdAt; they come from JSON or the
 * setters.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Payment implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("case_id")
    private long caseId;

    @SerializedName("paid_on_date")
    private long paidOnDate;

    /**
     * An int caps the amount at 2147483647.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("detail")
    private String detail;

    public Payment(){}

    /**
     * Four longs with an int after the third, then the string; any mismatch with writeToParcel
     * shifts every later field.
     */
    protected Payment(Parcel in) {
        id = in.readLong();
        caseId = in.readLong();
        paidOnDate = in.readLong();
        amount = in.readInt();
        createdAt = in.readLong();
        // Returns null if null was written for detail.
        detail = in.readString();
    }

    public int getAmount() {
        return amount;
    }

    public long getCaseId() {
        return caseId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getPaidOnDate() {
        return paidOnDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetail() {
        return detail;
    }

    public long getId() {
        return id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setPaidOnDate(long paidOnDate) {
        this.paidOnDate = paidOnDate;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Android looks up this static field by name to rebuild payments and payment arrays from a
     * Parcel.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(caseId);
        dest.writeLong(paidOnDate);
        dest.writeInt(amount);
        dest.writeLong(createdAt);
        dest.writeString(detail);
    }
}

/*
 * Pairs a case id with an int amount, mapped from the JSON keys case_id and amount and parcelled
 * as a long followed by an int.
 */
package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaseFee implements Parcelable {

    @SerializedName("case_id")
    private long caseId;

    /**
     * An int caps the amount at 2147483647.
     */
    @SerializedName("amount")
    private int amount;

    public CaseFee(){}

    /**
     * Must read caseId and then amount, the order writeToParcel uses.
     */
    protected CaseFee(Parcel in) {
        caseId = in.readLong();
        amount = in.readInt();
    }

    public int getAmount() {
        return amount;
    }

    public long getCaseId() {
        return caseId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCaseId(long caseId) {
        this.caseId = caseId;
    }

    public static final Creator<CaseFee> CREATOR = new Creator<CaseFee>() {
        @Override
        public CaseFee createFromParcel(Parcel in) {
            return new CaseFee(in);
        }

        @Override
        public CaseFee[] newArray(int size) {
            return new CaseFee[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(caseId);
        dest.writeInt(amount);

    }
}

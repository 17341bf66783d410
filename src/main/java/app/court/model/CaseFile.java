package app.court.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a file by name and size plus an int sequence, and passes between components as a
 * Parcelable with no JSON mapping. The two-argument constructor leaves sequence at 0 for
 * setSequence to fill in. Fields travel in the order sequence, fileName, fileSize on both write
 * and read, and the two sides must stay in step.
 */
public class CaseFile implements Parcelable {

    private int sequence;

    private String fileName;

    private long fileSize;

    public CaseFile(){}

    /**
     * Sequence is not set here and starts at 0.
     */
    public CaseFile(String fileName, long fileSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    protected CaseFile(Parcel in) {
        sequence = in.readInt();
        // Parcel.readString returns null when null was written, so fileName may come back null.
        fileName = in.readString();
        fileSize = in.readLong();
    }

    public static final Creator<CaseFile> CREATOR = new Creator<CaseFile>() {
        @Override
        public CaseFile createFromParcel(Parcel in) {
            return new CaseFile(in);
        }

        @Override
        public CaseFile[] newArray(int size) {
            return new CaseFile[size];
        }
    };

    public int getSequence() {
        return sequence;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
    }
}

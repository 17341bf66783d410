/*
 * Carries one file's name, path, MIME type, parent folder and backup time across components as a
 * Parcelable, together with a progress counter and its maximum. The counters are plain longs, and
 * their unit depends on which setter fills them: setWrittenEntries and setTotalEntries store entry
 * counts, while onProgress and onTotalBytes store byte counts. Several getters are aliases for the
 * same field. For example, getFilePath, getPath and getFileId all return filePath.
 */
package app.listener;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One backup or restore file (a table's JSON file or the ZIP) and how far it has been written,
 * read or uploaded. The backup service keeps one per file, keyed like "all_cases_file_dto", and
 * hands the map, or one entry, on as an intent extra.
 */
public class ProgressListener implements Parcelable {

    private String fileName;
    private String filePath;
    private String mimeType;
    private String parentFolderPath;
    private String backupTime;
    /**
     * Both counters start at 0 and are never clamped, so progress can exceed max, and max can stay
     * 0.
     */
    private long progress;
    private long max;

    public ProgressListener() {
    }

    public ProgressListener(String fileName, String filePath, String mimeType, String parentFolderPath, String backupTime) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.parentFolderPath = parentFolderPath;
        this.backupTime = backupTime;
    }

    /**
     * Java evaluates the arguments left to right, so the five readString calls take the strings in
     * the order writeToParcel wrote them. The two longs must then follow in that same order.
     */
    protected ProgressListener(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        progress = in.readLong();
        max = in.readLong();
    }

    public static final Creator<ProgressListener> CREATOR = new Creator<ProgressListener>() {
        @Override
        public ProgressListener createFromParcel(Parcel in) {
            return new ProgressListener(in);
        }

        @Override
        public ProgressListener[] newArray(int size) {
            return new ProgressListener[size];
        }
    };

    /**
     * The field order here is the wire format that the Parcel constructor reads back, so adding or
     * reordering a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(mimeType);
        dest.writeString(parentFolderPath);
        dest.writeString(backupTime);
        dest.writeLong(progress);
        dest.writeLong(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDisplayName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }

    public String getFileId() {
        return filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setParentFolderPath(String parentFolderPath) {
        this.parentFolderPath = parentFolderPath;
    }

    public void setBackupTime(String backupTime) {
        this.backupTime = backupTime;
    }

    public long getProgress() {
        return progress;
    }

    public long getProgressSize() {
        return progress;
    }

    public long getTotal() {
        return max;
    }

    public long getTotalSize() {
        return max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setMax(long max) {
        this.max = max;
    }

    /**
     * Entry counts are widened from int and go into the same progress field that onProgress fills
     * with byte counts.
     */
    public void setWrittenEntries(int writtenEntries) {
        this.progress = writtenEntries;
    }

    public void setTotalEntries(int totalEntries) {
        this.max = totalEntries;
    }

    public void onProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Auto-unboxing means a null totalBytes throws NullPointerException here instead of storing a
     * value.
     */
    public void onTotalBytes(Long totalBytes) {
        this.max = totalBytes;
    }
}

package app.events;

import app.listener.ProgressListener;

/**
 * Posted on the event bus when a backup step ends ("SD CARD BACK-UP", "FULL BACK-UP COMPLETED",
 * "CLOUD BACK-UP COMPLETED", ...), with the backup file and who asked for it.
 */
public class BackupEvent {

    private final String eventName;
    private final long time;
    private final ProgressListener backupFile;
    private final String source;

    public BackupEvent(String eventName, long time, ProgressListener backupFile) {
        this(eventName, time, backupFile, null);
    }

    public BackupEvent(String eventName, long time, ProgressListener backupFile, String source) {
        this.eventName = eventName;
        this.time = time;
        this.backupFile = backupFile;
        this.source = source;
    }

    public String getEventName() {
        return eventName;
    }

    public String getType() {
        return eventName;
    }

    public ProgressListener getBackupFile() {
        return backupFile;
    }

    public ProgressListener getFileInfo() {
        return backupFile;
    }

    public String getSource() {
        return source;
    }
}
